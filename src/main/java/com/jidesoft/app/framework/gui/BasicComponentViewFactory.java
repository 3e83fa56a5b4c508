package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.BasicDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;
import com.jidesoft.app.framework.DesktopApplication;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A DataViewFactory whose views each show a new instance of one component class. The class needs
 * a public no-argument constructor. A text component shows and takes the data of a
 * <code>BasicDataModel</code> as text.
 *
 * @see GUIApplication#run(String, int, Class, ApplicationFeature)
 */
public class BasicComponentViewFactory implements DataViewFactory {
    private Class<? extends JComponent> componentClass;

    /**
     * Creates a factory of the given component class.
     *
     * @param componentClass the component class, or null for an empty JPanel
     */
    public BasicComponentViewFactory(Class<? extends JComponent> componentClass) {
        // A null class becomes JPanel, so componentClass is never null afterwards and getName in
        // the catch block cannot fail.
        this.componentClass = componentClass == null ? JPanel.class : componentClass;
    }

    /**
     * Creates a view showing a new instance of the component class. A failure is logged and null
     * returned.
     */
    public DataView createDataView(DataModel dataModel) {
        try {
            // Each call builds a new component, so two views never share one. The model plays no
            // part in building it.
            return new ComponentView(componentClass.getDeclaredConstructor().newInstance());
        }
        catch (Exception e) {
            // Reflection failures and exceptions thrown by the constructor itself both land here.
            // Callers must therefore handle a null view.
            DesktopApplication.logError("Unable to create a " + componentClass.getName(), e);
            return null;
        }
    }

    /**
     * A DataView whose view component is the given component.
     */
    private static class ComponentView implements DataView {
        private final JComponent component;

        ComponentView(JComponent component) {
            this.component = component;
        }

        public Object getViewComponent() {
            return component;
        }

        public void init(DesktopApplication application) {
        }

        public void updateModel(DataModel dataModel) throws DataModelException {
            // For a non-text component or a model that is not a BasicDataModel, nothing is copied
            // in either direction.
            if (component instanceof JTextComponent && dataModel instanceof BasicDataModel) {
                ((BasicDataModel) dataModel).setData(((JTextComponent) component).getText());
            }
        }

        public void updateView(DataModel dataModel) throws DataModelException {
            if (component instanceof JTextComponent && dataModel instanceof BasicDataModel) {
                // Null data is shown as empty text, and any other object through toString. A later
                // updateModel then stores a String, not the original object type.
                Object data = ((BasicDataModel) dataModel).getData();
                ((JTextComponent) component).setText(data == null ? "" : data.toString());
            }
        }
    }
}
