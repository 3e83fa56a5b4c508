package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.HelpSource;
import com.jidesoft.app.framework.ObjectFormat;
import com.jidesoft.app.framework.Resourceful;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.ResourcesBinding;
import com.jidesoft.app.framework.ResourcesBindingException;
import com.jidesoft.app.framework.gui.GUIApplicationAction;
import com.jidesoft.app.framework.gui.HelpKey;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * This action is used to get application context sensitive help.
 * The help topic is fetched from a resource bundle at the key
 * <actionKey>.<topic>.Action.* or just the key if
 * the topic is null. The navigates to the help using the
 * application's help source.
 */
public class HelpAction extends GUIApplicationAction implements Resourceful {
	private static final long serialVersionUID = 2938619692521895486L;
	private String helpTopic;

	/**
	 * Create a HelpAction that opens the "TOC" help topic.
	 */
	public HelpAction()
	{
		super("");
		helpTopic = "TOC";
	}

	/**
	 * Create a HelpAction that uses helpTopic for an object context override
	 * @param helpTopic
	 */
	public HelpAction(String helpTopic) {
		super("");
		this.setResourceBindable(true);
		this.helpTopic = helpTopic;
		try {        	
			Resources.bind(this, getResourcesBinding());
		} catch (ResourcesBindingException e) {
			DesktopApplication.logError("Error binding HelpAction resoures for topic: " + helpTopic, e);
		}
	}

	/**
	 * Create a HelpAction that uses helpTopic for an object context override
	 * @param name the action name
	 * @param helpTopic
	 */
	public HelpAction(String name, String helpTopic) {
		super(name);
		this.setResourceBindable(true);
		this.helpTopic = helpTopic;
		try {        	
			Resources.bind(this, getResourcesBinding());
		} catch (ResourcesBindingException e) {
			DesktopApplication.logError("Error binding HelpAction resoures for topic: " + helpTopic, e);
		}
	}

	@Override
	public void actionPerformedDetached(ActionEvent actionEvent) {
		HelpSource helpSource = getApplication().getHelp();
		if (helpSource == null)
			return;

		// A topic taken from the application context takes priority over this action's own
		// helpTopic.
		Object topic = HelpKey.extractHelpTopic(getApplication());
		if (topic == null)
			helpSource.openHelp(helpTopic);
		else
			helpSource.openHelp(topic);
	}

	public String getHelpTopic() {
		return helpTopic;
	}

	public void setHelpTopic(String helpTopic) {
		this.helpTopic = helpTopic;
	}

	protected void install(DesktopApplication application) {
		super.install(application);
		// The name is run through ObjectFormat with the application's properties, so placeholders
		// in it are filled once installed.
		putValue(Action.NAME, ObjectFormat.format((String)getValue(Action.NAME), getApplication().asMap()));
	}

	public ResourcesBinding getResourcesBinding()
	{
		// The "help" action key becomes the prefix for every resource lookup.
		ActionResourcesBinding actionResourcesBinding = new ActionResourcesBinding("help", this);
		HelpResourcesBinding helpResourcesBinding = new HelpResourcesBinding(actionResourcesBinding);
		return helpResourcesBinding;
	}

	/**
	 * Class for customizing the the routing of properties for this class.
	 * It deviates from the default by adding the context to the lookup
	 * key in the resource bundle.
	 */
	private class HelpResourcesBinding extends ActionResourcesBinding
	{
		public HelpResourcesBinding(ActionResourcesBinding actionResourcesBinding)
		{
			super(actionResourcesBinding.getActionKey(), 
					HelpAction.this, actionResourcesBinding.getProperties(), 
					actionResourcesBinding.getPropertyTypes());
			// Lookups always use the "resources" bundle, whatever bundle the wrapped binding
			// named.
			setResourceBundleName("resources");
		}

		public String getResourceKeyName(Object key)
		{
			String context;
			// Example: with topic "TOC" and key "Name", the resource key is
			// "help.TOC.Action.Name". With a null topic it is just "Name".
			if (helpTopic == null)
				context = key.toString();
			else
				context = getActionKey() + "." + HelpAction.this.helpTopic + ".Action." + key;

			return context;
		}
	}
}
