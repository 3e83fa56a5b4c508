package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFUtils;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * A delegating command for ConsoleCommands. This allow commands to be delegated
 * to POJO commands, those with (ActionEvent) signatures. The target and
 * methodName may be injected or set in the constructor. If no target is set,
 * the application is used as the target.
 * 
 * @see ConsoleCommand
 * @see ConsoleView
 */
public class DelegatingCommand extends ConsoleCommand {
    private static final long serialVersionUID = 1L;

    private Object target;
    private String targetMethodName;

    /**
     * Constructor that sets the target and method name.
     * 
     * @param target object.
     * @param methodName method name.
     */
    public DelegatingCommand(Object target, String methodName) {
        super();
        this.target = target;
        this.targetMethodName = methodName;
    }

    /**
     * Constructor that sets the target method name.
     * 
     * @param methodName method name.
     */
    public DelegatingCommand(String methodName) {
        super();
        this.targetMethodName = methodName;
    }

    /**
     * Constructor that sets the target method name and prompt.
     * 
     * @param methodName method name.
     * @param prompt command prompt.
     */
    public DelegatingCommand(String methodName, String prompt) {
        super(prompt);
        this.targetMethodName = methodName;
    }

    /**
     * Constructor that sets the target method name, prompt, and help.
     * 
     * @param methodName method name.
     * @param prompt command prompt.
     * @param help command help.
     */
    public DelegatingCommand(String methodName, String prompt, String help) {
        super(prompt, help);
        this.targetMethodName = methodName;
    }

    /**
     * Constructor that sets the target, method name, prompt, and help.
     * 
     * @param target target object.
     * @param methodName method name.
     * @param prompt command prompt.
     * @param help command help.
     */
    public DelegatingCommand(Object target, String methodName, String prompt,
            String help) {
        super(prompt, help);
        this.target = target;
        this.targetMethodName = methodName;
    }

    /**
     * Delegates the command to an ActionEvent signature. Errors are logged.
     * 
     * @param e ActionEvent event.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            Object object = target;
            // With no explicit target, the method is looked up on the application, so it must
            // define a public-style method taking one ActionEvent.
            if (target == null) {
                object = getApplication();
            }
            // The method is resolved by name and the single parameter type ActionEvent on each
            // call, so changing either name only takes effect on the next invocation.
            JDAFUtils.callAny(object, targetMethodName,
                    new Class[] { ActionEvent.class },
                    new Object[] { e });
        } catch (Exception e2) {
            String message = "Error calling delegate method. " + targetMethodName;
            // Reflection wraps exceptions thrown by the delegate, so the underlying cause is
            // logged instead of the wrapper.
            if (e2 instanceof InvocationTargetException) {
                DesktopApplication.logError(message, ((InvocationTargetException) e2).getTargetException());
            } else {
                DesktopApplication.logError(message, e2);
            }
        }
    }

    /**
     * Returns the target object.
     * 
     * @return target object.
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Sets the target object.
     * 
     * @param target target object.
     */
    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * Returns the target method name.
     * 
     * @return target method name.
     */
    public String getTargetMethodName() {
        return targetMethodName;
    }

    /**
     * Sets the target method name.
     * 
     * @param targetMethodName method name.
     */
    public void setTargetMethodName(String targetMethodName) {
        this.targetMethodName = targetMethodName;
    }

}
