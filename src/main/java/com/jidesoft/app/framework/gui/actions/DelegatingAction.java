package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.ActionResourcesBinding;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.ResourcesBinding;
import com.jidesoft.app.framework.gui.GUIApplicationAction;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;

/**
 * This class provides an implementation of Action that, rather than doing
 * anything on it's own, simply calls a named method on some target. If the
 * target is not specified and the Action is installed in a GUIActionManager,
 * the GUIApplication will be the target. The method name is specified using
 * the targetMethodName property. The method signature can be one of: <br>
 *   targetMethod(ActionEvent event) <br>
 *   targetMethod() <br>
 */
public class DelegatingAction extends GUIApplicationAction
{
	private static final long serialVersionUID = 1L;
	private Object target;
	private String targetMethodName;
	private boolean detached;
	
	public DelegatingAction(String targetMethodName)
	{
		this.targetMethodName = targetMethodName;
	}
	
	/**
	 * Create a DelegatingAction that calls targetMethodName on target
	 * when actionPerformed is called
	 * @param target
	 * @param targetMethodName
	 */
	public DelegatingAction(Object target, String targetMethodName)
	{
		this.target = target;
		this.targetMethodName = targetMethodName;
	}
	
	public DelegatingAction(Object target, String targetMethodName, String actionKey, Icon smallIcon)
	{
		super(actionKey, smallIcon);
		this.target = target;
		this.targetMethodName = targetMethodName;
	}

	public DelegatingAction(Object target, String targetMethodName, String resourceBundleName)
	{
		super(resourceBundleName);
		this.target = target;
		this.targetMethodName = targetMethodName;
	}
	
	protected void install(DesktopApplication application)
	{
		// This fills only an empty target, so a target set by a constructor or setTarget() is
		// kept.
		if (target == null)
			target = getApplication();
	}
	
	@Override
    public void actionPerformed(ActionEvent event)
	{
	    // A detached action goes through the superclass dispatch instead of calling the target
	    // directly.
	    if (detached)
	    {
	        super.actionPerformed(event);
	        return;
	    }
			
		// This only runs when detached is false, so a non-detached action calls the target method
		// inline.
		actionDetatchedPerformed(event);
	}

    public void actionPerformedDetached(ActionEvent actionEvent)
	{
		actionDetatchedPerformed(actionEvent);
	}

    public void actionDetatchedPerformed(ActionEvent actionEvent)
	{
		try
		{
			// Only the single ActionEvent signature is passed here. Any failure is logged and not
			// rethrown, so a wrong method name or a null target never breaks the caller.
			JDAFUtils.callAny(target, targetMethodName, new Class [] { ActionEvent.class }, new Object [] { actionEvent });
		}
		catch (Exception e)
		{
			String errorMessage = "Error Calling Delegate Method.";
            // A reflective call wraps the target's own exception, so it is unwrapped to log the
            // real cause.
            if (e instanceof InvocationTargetException)
            	DesktopApplication.logError(errorMessage, ((InvocationTargetException)e).getTargetException());
            else
            	DesktopApplication.logError(errorMessage, e);
		}
	}

	public Object getTarget()
	{
		return target;
	}

	public void setTarget(Object target)
	{
		this.target = target;
	}
	
	public String getTargetMethodName()
	{
		return targetMethodName;
	}

	public void setTargetMethodName(String targetMethodName)
	{
		this.targetMethodName = targetMethodName;
	}

    public boolean isDetached()
    {
        return detached;
    }

    public void setDetached(boolean detached)
    {
        this.detached = detached;
    }

    public ResourcesBinding getResourcesBinding()
    {
        ActionResourcesBinding binding = (ActionResourcesBinding) super.getResourcesBinding();
        // Resources for this action are looked up from the system root rather than the default
        // root.
        binding.setUseSystemRoot(true);
        return binding;
    }
}
