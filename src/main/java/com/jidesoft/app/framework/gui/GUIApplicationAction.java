package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.AbstractApplicationAction;
import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.ResourcesBinding;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public abstract class GUIApplicationAction extends AbstractApplicationAction {

	private static final long serialVersionUID = 1240234473525632540L;
	
	public static final String LARGE_ICON = "LargeIcon";
	public static final String SELECTED_KEY = "SwingSelectedKey";
	
	public GUIApplicationAction() {
		super();
	}

	public GUIApplicationAction(String id) {
		this(id, null, null);
	}

	public GUIApplicationAction(String id, Icon smallIcon) {
		this(id, smallIcon, null);
	}

	public GUIApplicationAction(String id, Icon smallIcon, Icon largeIcon) {
		super(id, smallIcon);
		putValue(LARGE_ICON, largeIcon);
	}
	
	/**
	 * Overridden here to defer the work to actionPerformedDetatched, which is invoked later on the
	 * event dispatch thread. This method isn't really intended to be extended.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent evt) {
		// The application is resolved once and stored as a property, so later calls to
		// getApplication() find it without the event.
		if (getApplication() == null) putValue("Application", getApplication(evt));

		// A new thread schedules the work on the event dispatch thread.
		new Thread(){
			public void run(){
				SwingUtilities.invokeLater(
					new Runnable(){
						public void run(){
							actionPerformedDetatched(evt);				
						}
					}
				);
			}
		}.start();

		// The pressed state is reset at once, while the detached work may still be pending, so the
		// button or menu item does not stay drawn as pressed.
		if (evt.getSource() instanceof JButton) {
			((JButton) evt.getSource()).getModel().setPressed(false);
		} else if (evt.getSource() instanceof JMenuItem) {
			((JMenuItem) evt.getSource()).getModel().setPressed(false);
		}
	}

	/**
	 * Threaded used by the AbstractApplicationAction concrete classes.
	 * @deprecated use actionPerformedDetached.
	 */
	@Deprecated
	public void actionPerformedDetatched(ActionEvent event){
		// Subclasses that still override the old misspelled name keep working; otherwise the call
		// reaches actionPerformedDetached.
		actionPerformedDetached(event);
	}
	
	/**
	 * Threaded used by the AbstractApplicationAction concrete classes.
	 */
	public void actionPerformedDetached(ActionEvent event){
		// no-op. This method is designed to be extended by concrete subclasses
	}
	
	/**
	 * Retrieves the <code>GUIApplication</code> associate with this action. This methods checks the
	 * action properties before it attempts to resolve the <code>GUIApplication</code> via the 
	 * <code>ActionEvent</code>.
	 * 
	 * @param action the ActionEvent.
	 * @return the <code>GUIApplication</code> or <code>null</code> if it cannot be resolved.
	 */
	public GUIApplication getApplication(ActionEvent action){
		GUIApplication application = getApplication();
		if (application == null){
			if (action.getSource() instanceof JComponent) {
				// This is used only when no "Application" property is set. It returns null when
				// the source is not a JComponent or its window maps to no application.
				application = ApplicationWindowsUI.getApplicationFromWindow(
					((JComponent) action.getSource()).getTopLevelAncestor());
			}
		}
		return application;
	}
	
	/**
	 * Retrieves the <code>GUIApplication</code> stored in the "Application" property of this action.
	 * If the property is not set or isn't a <code>GUIApplication</code> instance this method will
	 * return <code>null</code>.
	 * 
	 * @return the <code>GUIApplication</code> or <code>null</code> if it cannot be resolved.
	 */
	public GUIApplication getApplication(){
		GUIApplication a;
		try {
			// A value that is not a GUIApplication throws ClassCastException, which is caught here
			// and turned into null.
			a = (GUIApplication) getValue("Application");
		} catch (RuntimeException e){
			a = null;
		}
		return a;
	}
	
	/**
	 * Retrieves the focused <code>DataModel</code>. This is a convenience method that actually extracts
	 * the focus <code>DataModel</code> from the associated <code>GUIApplication</code>. If no application
	 * can be resolved this method will return <code>null</code>. If the application does not have
	 * a focused <code>DataModel</code> then this method will return <code>null</code>.
	 * 
	 * @return the focused <code>DataModel</code> or <code>null</code> if an application cannot be resolved
	 * or if there is no focused <code>DataModel</code> available.
	 */
	public DataModel getFrontDataModel(){
		DataModel data = null;
		if (getApplication() != null) data = getApplication().getFocusedModel();
		return data;
	}
	
	/**
	 * Retrieves the focused <code>DataView</code>. This is a convenience method that actually extracts
	 * the focus <code>DataView</code> from the associated <code>GUIApplication</code>. If no application
	 * can be resolved this method will return <code>null</code>. If the application does not have
	 * a focused <code>DataView</code> then this method will return <code>null</code>.
	 * 
	 * @return the focused <code>DataView</code> or <code>null</code> if an application cannot be resolved
	 * or if there is no focused <code>DataView</code> available.
	 */
	public DataView getFrontDataView(){
		DataView view = null;
		if (getApplication() != null){
			DataModel data = getApplication().getFocusedModel();
			// A focused model may have no view. In that case the result is null.
			if (data != null) view = getApplication().getDataView(data);
		}
		return view;
	}

	/**
	 * Retrieves the <code>ResourcesBinding</code>. This method creates an ActionResourcesBinding 
	 * for this action that additionally binds the LARGE_ICON and SELECTED_KEY properties.
	 */
	public ResourcesBinding getResourcesBinding(){
		// The key passed is null. Any actionKey is set later by
		// GUIApplicationActionMap.bindResourcesToAction, which fills it in when it is missing.
		ActionResourcesBinding binding = new ActionResourcesBinding(null, this);
		binding.addActionProperty(LARGE_ICON, ImageIcon.class);
		binding.addActionProperty(SELECTED_KEY, Boolean.class);
		return binding;
	}
}
