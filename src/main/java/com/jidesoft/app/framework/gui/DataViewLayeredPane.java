package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The container a windows UI places a <code>DataView</code> in. The view component sits in a
 * content panel that fills this pane; an optional glass pane on a higher layer covers the view
 * alone, for example to block its input while an activity runs.
 *
 * @see ApplicationWindowsUI#getDataViewLayeredPane(DataView)
 */
public class DataViewLayeredPane extends JLayeredPane {
    private static final long serialVersionUID = 4281379052278637910L;

    private DataView dataView;

    /**
     * The panel between this pane and the view component.
     */
    private JPanel contentPanel;

    private Component glassPane;

    /**
     * Creates a pane for the given view. A view without a component leaves the pane empty.
     *
     * @param dataView the DataView
     */
    public DataViewLayeredPane(DataView dataView) {
        this.dataView = dataView;
        contentPanel = new JPanel(new BorderLayout());
        // The cast needs the view component to be an AWT Component, or it throws
        // ClassCastException. A null component is allowed and leaves the content panel empty.
        Component viewComponent = (Component) dataView.getViewComponent();
        if (viewComponent != null) {
            contentPanel.add(viewComponent, BorderLayout.CENTER);
        }
        // The content panel sits on the default layer, below the glass pane on MODAL_LAYER, so a
        // glass pane always paints over the view.
        add(contentPanel, DEFAULT_LAYER);
    }

    /**
     * Gets the DataView shown in this pane.
     *
     * @return the DataView
     */
    public DataView getDataView() {
        return dataView;
    }

    /**
     * Gets the view component of the DataView.
     *
     * @return the component returned by the view's getViewComponent
     */
    public JComponent getDataViewComponent() {
        // This cast needs the view component to be a JComponent, though the constructor only needs
        // a Component.
        return (JComponent) dataView.getViewComponent();
    }

    /**
     * Gets the glass pane covering the view.
     *
     * @return the glass pane, or null if there is none
     */
    public Component getGlassPane() {
        return glassPane;
    }

    /**
     * Sets the glass pane covering the view, replacing any earlier one. Null removes it.
     *
     * @param glassPane the glass pane or null
     */
    public void setGlassPane(Component glassPane) {
        // The old glass pane is removed first, so MODAL_LAYER never holds two of them.
        if (this.glassPane != null) {
            remove(this.glassPane);
        }
        this.glassPane = glassPane;
        if (glassPane != null) {
            add(glassPane, MODAL_LAYER);
        }
        // A newly added component has zero bounds until the next layout, so the glass pane only
        // covers the view after revalidate runs doLayout.
        revalidate();
        repaint();
    }

    /**
     * Makes the content panel and the glass pane fill this pane.
     */
    @Override
    public void doLayout() {
        // Every child gets the full bounds, whatever its layer, so the glass pane covers exactly
        // the area of the view.
        for (Component component : getComponents()) {
            component.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // The size comes from the content panel, and the glass pane is ignored. An explicitly set
        // size takes precedence.
        return isPreferredSizeSet() ? super.getPreferredSize() : contentPanel.getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : contentPanel.getMinimumSize();
    }
}
