/*
 * Mirrors the start, progress, end and reset events of a long-running task onto one Swing target:
 * a progress bar, progress pane, infinite progress panel, label, text component or one of two
 * status bar item classes. The target is either given directly or looked up by component name in
 * the front window at each start, and is then cleared after the end or reset so the next run looks
 * it up again. Each callback tests the target's type in turn and updates only the branches that
 * match. Status bar items are matched by class name and driven through reflective calls whose
 * failures are ignored. The text shown comes from extractStatusMessage, which returns either a
 * percentage or a message from the activity.
 */
package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.ProgressPane;
import com.jidesoft.swing.InfiniteProgressPanel;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.text.JTextComponent;

/**
 * A simple implementation of {@link com.jidesoft.app.framework.ProgressListener} that provides
 * feedback of progress events to certain components of interest. Supported components are a {@link
 * javax.swing.JProgressBar}, a {@link com.jidesoft.app.framework.gui.ProgressPane}, a {@link
 * com.jidesoft.swing.InfiniteProgressPanel}, a {@link javax.swing.JLabel}, a {@link
 * javax.swing.text.JTextComponent} and the JIDE progress and label status bar items.
 *
 */
public class ProgressFeedback implements ProgressListener {
    /**
     * Used only in progressStart, to reach the front window where the named component is searched
     * for.
     */
    private GUIApplication application;
    private String bindName;
    /**
     * Current target of all updates; when bound it is null between runs and is filled by
     * progressStart.
     */
    private Component component;
    /**
     * Shown when work ends or is reset if percentages are off, and set as the status bar item's
     * default status at start.
     */
    private String completionText = "Ready";
    /**
     * When true, every text shown is the formatted percentage instead of an activity message, and
     * bars paint their string.
     */
    private boolean showProgressPercent;
    /**
     * Gates setComponentVisible: when false the target's visibility is never changed by the start,
     * end or reset callbacks.
     */
    private boolean hideShow;
    /**
     * When true, progressEnd pauses briefly and then calls progressReset, clearing the values it
     * just showed.
     */
    private boolean reset;
    /**
     * True when the target is found by name rather than held; it makes the end and reset callbacks
     * drop the target.
     */
    private boolean bound;

    /**
     * Client property key read from the target; a Boolean true makes extractStatusMessage prefer
     * the activity's secondary status message.
     */
    public static final String USE_SECONDARY_STATUS_MESSAGE = "com.jidesoft.app.framework.activity.ProgressFeedback.useSecondaryStatusMessage";

    public ProgressFeedback(GUIApplication app, String bindName, boolean hideInitially, boolean reset) {
        this.application = app;
        this.bindName = bindName;
        this.hideShow = hideInitially;
        // Marked bound even if bindName is null; progressStart then skips the lookup and leaves
        // component as is.
        this.bound = true;
        this.reset = reset;
    }

    public ProgressFeedback(GUIApplication app, String bindName, boolean hideInitially) {
        this.application = app;
        this.bindName = bindName;
        this.hideShow = hideInitially;
        // Unlike the four-argument form, this one leaves reset false, so the display is not
        // cleared after the end.
        this.bound = true;
    }

    public ProgressFeedback(GUIApplication app, String bindName) {
        this(app, bindName, false);
    }

    public ProgressFeedback(Component component, boolean hideInitially, boolean reset) {
        this.component = component;
        // Hidden at once, since a directly held target is never looked up and would otherwise be
        // visible before the first start.
        if (hideInitially)
            this.component.setVisible(false);
        this.reset = reset;
    }

    public ProgressFeedback(Component component) {
        this(component, false, false);
    }

    /**
     * Indicates that work is beginning, and configures the targeted component appropriately.
     */
    public void progressStart(ProgressEvent event) {
        if (bound)
            if (bindName != null) {
                // Searches only the window in front at this moment; if nothing carries the name
                // the whole start is skipped, and the later callbacks then find a null target and
                // do nothing.
                findComponent(application.getApplicationUIManager().getWindowsUI().getFrontWindow(), bindName);
                if (component == null)
                    return;
            }

        if (component instanceof JProgressBar) {
            JProgressBar bar = (JProgressBar) component;
            bar.setIndeterminate(event.isIndeterminate());
            // Determinate bars are fixed to the range 0 to 100 so that the event's percent can be
            // set as the value directly.
            if (!event.isIndeterminate()) {
                bar.setMinimum(0);
                bar.setMaximum(100);
            }
            // Set even when indeterminate, so the value is already right if the bar later becomes
            // determinate.
            bar.setValue(event.getProgressPercent());
            bar.setStringPainted(showProgressPercent);
            if (showProgressPercent)
                bar.setString(extractStatusMessage(event));
        }

        if (component instanceof ProgressPane) {
            JProgressBar bar = ((ProgressPane) component).getProgressBar();
            bar.setStringPainted(showProgressPercent);
            if (showProgressPercent)
                bar.setString(extractStatusMessage(event));
            bar.setIndeterminate(event.isIndeterminate());
            if (!event.isIndeterminate()) {
                bar.setMinimum(0);
                bar.setMaximum(100);
            }
            bar.setValue(event.getProgressPercent());
        }

        // Matched by exact class name, so subclasses are not handled here, and its methods are
        // reached by name through JDAFUtils; any exception, such as a missing method, is
        // swallowed.
        if (isComponentOfClass(component, "com.jidesoft.status.ProgressStatusBarItem")) {
            try {
                JDAFUtils.callSetInt(component, "setProgress", event.getProgressPercent());
                JDAFUtils.callSet(component, "setDefaultStatus", completionText);
                JDAFUtils.callSet(component, "setProgressStatus", extractStatusMessage(event));

                // A cancel callback is installed only when the event comes from an activity that
                // can be cancelled, so the item's cancel control then calls Activity.cancel.
                if ((event.getSource() instanceof Activity) && ((Activity) event.getSource()).isCanCancel())
                    JDAFUtils.callAny(component, "setCancelCallback", new Class[] {
                            CancelCallbackHandler.getCancelCallbackClass(component)
                    }, new Object[] {
                            CancelCallbackHandler.newInstance(component, (Activity) event.getSource())
                    });
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (isComponentOfClass(component, "com.jidesoft.status.LabelStatusBarItem")) {
            try {
                JDAFUtils.callSet(component, "setText", completionText);
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (component instanceof InfiniteProgressPanel)
            ((InfiniteProgressPanel) component).start();

        if (component instanceof JTextComponent) {
            JTextComponent jtc = (JTextComponent) component;
            // With percentages on, the text is replaced; otherwise it is cleared so that
            // progressProgressing can append one line per message.
            if (showProgressPercent)
                ((JTextComponent) component).setText(extractStatusMessage(event));
            else
                jtc.setText("");
            // Made read-only while the text is used as a progress log.
            jtc.setEditable(false);
        }

        if (component != null)
            setComponentVisible(component, true);
    }

    /**
     * Relies on the target that progressStart resolved; no lookup happens here, so a bound target
     * that was not found leaves this a no-op.
     */
    public void progressProgressing(ProgressEvent event) {
        if (component instanceof JProgressBar) {
            ((JProgressBar) component).setValue(event.getProgressPercent());
            if (showProgressPercent)
                ((JProgressBar) component).setString(extractStatusMessage(event));
        }

        if (component instanceof ProgressPane) {
            ((ProgressPane) component).getProgressBar().setValue(event.getProgressPercent());
            if (showProgressPercent)
                ((ProgressPane) component).getProgressBar().setString(extractStatusMessage(event));
            ((ProgressPane) component).getLabel().setText(extractStatusMessage(event));
        }

        if (isComponentOfClass(component, "com.jidesoft.status.ProgressStatusBarItem")) {
            try {
                JDAFUtils.callSetInt(component, "setProgress", event.getProgressPercent());
                JDAFUtils.callSet(component, "setProgressStatus", extractStatusMessage(event));
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (component instanceof JLabel)
            ((JLabel) component).setText(extractStatusMessage(event));

        if (isComponentOfClass(component, "com.jidesoft.status.LabelStatusBarItem")) {
            try {
                JDAFUtils.callSet(component, "setText", extractStatusMessage(event));
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (component instanceof JTextComponent) {
            if (showProgressPercent)
                ((JTextComponent) component).setText(extractStatusMessage(event));
            else
                append((JTextComponent) component, extractStatusMessage(event));
        }
    }

    public void progressEnd(ProgressEvent event) {
        if (component instanceof InfiniteProgressPanel)
            ((InfiniteProgressPanel) component).stop();

        if (component instanceof JProgressBar) {
            ((JProgressBar) component).setValue(100);
            if (showProgressPercent) {
                ((JProgressBar) component).setString(extractStatusMessage(event));
            }
        }

        if (component instanceof ProgressPane) {
            ((ProgressPane) component).getProgressBar().setValue(100);
            if (showProgressPercent)
                ((ProgressPane) component).getProgressBar().setString(extractStatusMessage(event));
            ((ProgressPane) component).getLabel().setText("");
        }

        if (isComponentOfClass(component, "com.jidesoft.status.ProgressStatusBarItem")) {
            try {
                JDAFUtils.callSetInt(component, "setProgress", event.getProgressPercent());
            }
            catch (Exception e) {
              // ignored
            }

            if (showProgressPercent)
                try {
                    JDAFUtils.callSet(component, "setDefaultStatus", extractStatusMessage(event));
                    JDAFUtils.callSet(component, "setProgressStatus", extractStatusMessage(event));
                }
                catch (Exception e) {
                  // ignored
                }
            else
                try {
                    JDAFUtils.callSet(component, "setDefaultStatus", completionText);
                    JDAFUtils.callSet(component, "setProgressStatus", completionText);
                }
                catch (Exception e) {
                  // ignored
                }
        }

        if (component instanceof JLabel)
            if (showProgressPercent)
                ((JLabel) component).setText(extractStatusMessage(event));
            else
                ((JLabel) component).setText(completionText);

        if (isComponentOfClass(component, "com.jidesoft.status.LabelStatusBarItem")) {
            if (showProgressPercent)
                try {
                    JDAFUtils.callSet(component, "setText", extractStatusMessage(event));
                }
                catch (Exception e) {
                  // ignored
                }
            else
                try {
                    JDAFUtils.callSet(component, "setText", completionText);
                }
                catch (Exception e) {
                  // ignored
                }
        }

        if (component instanceof JTextComponent) {
            if (showProgressPercent) {
                ((JTextComponent) component).setText(extractStatusMessage(event));
            }
            else
                append((JTextComponent) component, completionText);
        }

        if (component != null)
            setComponentVisible(component, false);

        if (reset) {
            try {
                // The short pause runs on the calling thread, leaving the final values visible
                // briefly before progressReset clears them.
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
              // ignored
            }
            // When bound, progressReset already clears the target, so the clearing below has no
            // further effect in that case.
            progressReset();
        }

        if (bound)
            component = null;
    }

    /**
     * Brings every supported target back to empty: values to 0, texts to empty strings, and status
     * bar items to completionText.
     */
    public void progressReset() {
        if (component instanceof InfiniteProgressPanel)
            ((InfiniteProgressPanel) component).stop();

        if (component instanceof JProgressBar) {
            ((JProgressBar) component).setValue(0);
            ((JProgressBar) component).setString("");
        }

        if (component instanceof ProgressPane) {
            ((ProgressPane) component).getProgressBar().setValue(0);
            ((ProgressPane) component).getProgressBar().setString("");
            ((ProgressPane) component).getLabel().setText("");
        }

        if (isComponentOfClass(component, "com.jidesoft.status.ProgressStatusBarItem")) {
            try {
                JDAFUtils.callSetInt(component, "setProgress", 0);
            }
            catch (Exception e) {
              // ignored
            }
            try {
                JDAFUtils.callSet(component, "setDefaultStatus", completionText);
                JDAFUtils.callSet(component, "setProgressStatus", completionText);
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (component instanceof JLabel)
            ((JLabel) component).setText("");

        if (isComponentOfClass(component, "com.jidesoft.status.LabelStatusBarItem")) {
            try {
                JDAFUtils.callSet(component, "setText", "");
            }
            catch (Exception e) {
              // ignored
            }
        }

        if (component instanceof JTextComponent)
            ((JTextComponent) component).setText("");

        if (component != null)
            setComponentVisible(component, false);

        if (bound)
            component = null;
    }

    public String getBindName() {
        return bindName;
    }

    public void setBindName(String bindName) {
        this.bindName = bindName;
        // A null name turns lookup off, so a component that is then held stays in place after end
        // and reset.
        bound = bindName != null;
    }

    public String getCompletionText() {
        return completionText;
    }

    public void setCompletionText(String completionText) {
        this.completionText = completionText;
    }

    public boolean isShowProgressPercent() {
        return showProgressPercent;
    }

    public void setShowProgressPercent(boolean showProgressPercent) {
        this.showProgressPercent = showProgressPercent;
    }

    public boolean isHideShow() {
        return hideShow;
    }

    public void setHideShow(boolean hideShow) {
        this.hideShow = hideShow;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * Adds text to the target text component.  If the component is empty its text is replaced by the message;
     * otherwise a new line with the message is appended unless the last line already equals the message.
     *
     * @param target the text component to append to
     * @param msg    the message to append
     */
    protected void append(JTextComponent target, String msg) {
        // String.split drops trailing empty strings, so an empty text gives the single element ""
        // and a text ending in a newline compares its last non-empty line.
        String[] s = target.getText().split("\n");
        if ((s.length == 1) && (s[0].equals(""))) {
            target.setText(msg);
            return;
        }
        // For example, text "a\nb" with msg "b" stays unchanged, while msg "c" gives "a\nb\nc".
        if (!s[s.length - 1].equals(msg))
            target.setText(target.getText() + "\n" + msg);
    }

    protected void findComponent(Container frame, String name) {
        // Overwrites the target, with whatever JDAFUtils returns when nothing carries the name.
        component = JDAFUtils.findComponentByName(frame, name);
    }

    protected String extractStatusMessage(ProgressEvent event) {
        String result = null;

        // The percent format multiplies by 100, so a progress of 0.42 is shown as 42% in an
        // English locale; activity messages are not consulted.
        if (showProgressPercent)
            return NumberFormat.getPercentInstance().format(event.getProgress());

        // Events from anything other than an Activity carry no message, so they show an empty
        // string.
        if (!(event.getSource() instanceof Activity))
            return "";

        Activity activity = (Activity) event.getSource();

        Boolean useSecondary = component == null ? null : (Boolean) ((JComponent) component).getClientProperty(USE_SECONDARY_STATUS_MESSAGE);
        // Only an explicit true selects the secondary message; an absent property or false goes
        // straight to the primary one.
        if (useSecondary != null) {
            if (useSecondary)
                result = activity.getSecondaryStatusMessage();
        }

        // fall back to the primary status message, then to the activity name
        if (result == null) {
            result = activity.getStatusMessage();
        }
        // An empty or null message falls back to the activity name; an empty secondary message
        // also lands here, skipping the primary message.
        if ((result == null) || ("".equals(result)))
            result = activity.getName();

        return result;
    }

    private void setComponentVisible(Component component, boolean visible) {
        if (hideShow)
            component.setVisible(visible);
    }

    private boolean isComponentOfClass(Component component, String className) {
        // A null target never matches, so every status bar item branch is skipped when no
        // component was found.
        return (component == null) ? false : component.getClass().getName().equals(className);
    }

    /**
     * Invocation handler behind the dynamic proxy that a status bar item gets as its cancel
     * callback; it forwards the cancel call to one activity.
     */
    private static class CancelCallbackHandler implements InvocationHandler {

        private Activity activity;

        public CancelCallbackHandler(Activity activity) {
            this.activity = activity;
        }

        public static Object newInstance(Object component, Activity activity) {
            try {
                // The proxy is created in the component's class loader, so the callback interface
                // found on that class can be implemented.
                return Proxy.newProxyInstance(component.getClass().getClassLoader(), new Class[] {
                        getCancelCallbackClass(component)
                }, new CancelCallbackHandler(activity));
            } catch (Exception e) {
                // Any failure, including no callback interface being found, yields null, which is
                // then passed on as the callback argument.
                return null;
            }
        }

        public static Class<?> getCancelCallbackClass(Object component) {
            // getClasses lists the public member classes, inherited ones included; the first whose
            // name contains CancelCallback is taken.
            Class[] classes = component.getClass().getClasses();
            for (Class c : classes) {
                if (c.getName().indexOf("CancelCallback") != -1)
                    return c;
            }
            return null;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only cancelPerformed has an effect; every call to the proxy returns null.
            if (method.getName().equals("cancelPerformed"))
                activity.cancel();
            return null;
        }
    }
}
