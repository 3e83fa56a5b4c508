package com.jidesoft.app.framework.jsr296;

import org.jdesktop.application.Application;

import com.jidesoft.app.framework.ApplicationLifecycleEvent;
import com.jidesoft.app.framework.ApplicationLifecycleListener;
import com.jidesoft.app.framework.ApplicationVetoException;
import com.jidesoft.app.framework.CommandLine;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.IconConverter;
import com.jidesoft.app.framework.KeyStrokeConverter;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.utils.SystemInfo;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Abstract base class for an Application Framework-based application that
 * works with the Java SE Application Framework (JSR-296). This class
 * encapsulates an instance of a {@link DesktopApplication} and provides
 * default implementations of the {@link #startup()}, {@link #exit(EventObject)},
 * {@link #initialize(String[])} and lifecycle listener methods. It
 * uses
 * {@link #createJDAFApplication(String) createJDAFApplication(String)} to obtain a
 * {@link DesktopApplication} instance that encapsulates the application's
 * base functionality.<p>
 * <p/>
 * The {@link #initialize(String[])} implementation of
 * this class sets the JDAF bundle name on Mac OS X and installs an
 * {@link IconConverter} that handles the instantiation of string values
 * that identify icons, and a {@link KeyStrokeConverter} for keystroke string values. If the application defines
 * icons in resource bundle files, the icons should be located in
 * the <i>resources</i> folder under the folder with
 * the <i>&lt;appclass&gt;.properties</i> file.
 * </p>
 * <p>
 * To maintain the original initialization ordering, a subclass that
 * overrides {@code initialize} should call {@code super.initialize(...)}
 * before it performs its own initialization.
 *
 * @see ApplicationLifecycleListener
 */
public abstract class AppFrameworkApplication extends Application implements
        ApplicationLifecycleListener {
    /**
     * Creates a new instance of the {@link DesktopApplication}-derived
     * class that encapsulates your application's functionality. This
     * method should do nothing more than return a new instance of an
     * application-specific {@link DesktopApplication}-derived class:<p>
     * <pre>
     * ...
     * protected DesktopApplication createJDAFApplication(String title) {
     * return new MyJDAFApplication(title);
     * }
     * ...
     * public class MyJDAFApplication extends DesktopApplication {
     * ...
     * }
     * </pre>
     * <p/>
     * The specified title must be used to construct the
     * {@link DesktopApplication} instance that is returned.
     *
     * @param title the application title from the application's
     *              <i>.properties</i> file
     */
    protected abstract DesktopApplication createJDAFApplication(
            String title);

    // Branch flag read during initialization; normally left at 0.
    public static int initState;

    /**
     * Set only by initialize. It is null until then, so startup, exit and getJDAFApplication
     * depend on initialize having run first.
     */
    private DesktopApplication desktopApplication;

    /**
     * Launches this application by executing the JDAF application.
     *
     * @see #createJDAFApplication(String)
     */
    @Override
    protected void startup() {
        // Startup hands control to the JDAF application. It throws NullPointerException if
        // initialize never assigned it.
        desktopApplication.run();
    }

    /**
     * Calls JDAF {@link DesktopApplication#exit(int)} method
     * to end the application.
     *
     * @param event the exit action's event
     * @see #createJDAFApplication(String)
     * @see DesktopApplication#exit(int)
     */
    @Override
    public void exit(EventObject event) {
        // Always exits with status 0, whatever the event.
        desktopApplication.exit(0);
    }

    /**
     * Sets up the application's infrastructure:
     * <ul>
     * <li>Initializes the {@link CommandLine} instance with
     * the application's command line arguments.</li>
     * <li>If the application is running on Mac OS X, the
     * <i>jdaf.bundle.name</i> system property is set to the
     * application's resource bundle name.</li>
     * <li>Installs an {@link IconConverter} in the default and the
     * application's {@link Resources}.</li>
     * <li>Calls {@link #createJDAFApplication(String)} to
     * obtain the application's {@link DesktopApplication} instance.</li>
     * <li>Puts a default exit {@link javax.swing.Action} in
     * the JDAF application's {@link javax.swing.ActionMap}.</li>
     * <li>Adds this instance as an {@link ApplicationLifecycleListener}
     * for the JDAF application.</li>
     * </ul>
     * <p/>
     * If the application defines icons in resource bundle files, the icons
     * should be located in the <i>resources</i> folder under the
     * folder with the <i>&lt;appclass&gt;.properties</i> file.
     * <p>
     * Applications that override this method should call 
     * <code>super.initialize(args)</code> before performing any additional
     * pre-startup initialization.
     * </p>
     *
     * @param args the application's command line
     * @see #createJDAFApplication(String)
     * @see Resources#getInstance()
     * @see IconConverter
     * @see com.jidesoft.app.framework.CommandLine#set(String[])
     */
    @Override
    protected void initialize(String[] args) {
        // Reads the static flag once, so the branches below all see one value even if it changes
        // during initialization.
        int state = initState;

        // The superclass runs first, so its setup is in place before the command line and
        // resources are set here. Subclasses that override this method keep that order by calling
        // super first.
        super.initialize(args);

        CommandLine.set(args);

        // Stays empty if neither named-package branch below sets it, for example when state is
        // non-zero. In that case the bundle name and application resources use an empty path.
        String appCombinedPath = "";
        final IconConverter iconConverter = new IconConverter();
        if (state == 0) {
            if (getClass().getPackage() != null) {  // class in a named package
                // For a class com.example.MyApp this gives "com.example.resources.MyApp", meaning
                // a bundle in the resources folder beside the class.
                appCombinedPath = Resources.getPackageName(getClass())
                        + ".resources." + Resources.getSimpleName(getClass());
                iconConverter.setIconRoot(getClass());
                iconConverter.setIconRootPath("resources");
                if (state != 0) {
                    DesktopApplication.t = !DesktopApplication.t;
                    appCombinedPath = "resources." + Resources.getSimpleName(getClass());
                    iconConverter.setIconRootPath("resources");
                }
            }
            else {
                // A class in the default package has no package prefix, so the bundle path starts
                // at "resources".
                appCombinedPath = "resources." 
                        + Resources.getSimpleName(getClass());
                iconConverter.setIconRootPath("resources");
            }
        }
        else {
            iconConverter.setIconRootPath("resources");
        }

        // The bundle name property is only set on Mac OS X. Other platforms never get it.
        if (SystemInfo.isMacOSX()) {
            System.setProperty("jdaf.bundle.name", appCombinedPath);
        }

        Resources resources = Resources.getInstance();
        // The icon converter serves ImageIcon values and a keystroke converter serves KeyStroke
        // values, in both the default and the application resources.
        resources.addObjectConverter(ImageIcon.class, iconConverter);
        resources.addObjectConverter(KeyStroke.class, new KeyStrokeConverter());
        // Application resources are keyed by this class and its bundle path relative to the class's
        // package (resources/<Simple>), so the icon root set above has to agree with that path.
        Resources appResources = Resources.getInstance(getClass(), "resources." + Resources.getSimpleName(getClass()));
        appResources.addObjectConverter(ImageIcon.class, iconConverter);
        appResources.addObjectConverter(KeyStroke.class, new KeyStrokeConverter());
        // Title, version and vendor come from the default resources, not from appResources. A
        // missing key yields whatever Resources.getString returns for it.
        String title = resources.getString("Application.title");
        String version = resources.getString("Application.version");
        String vendor = resources.getString("Application.vendor");
        // Created only after the converters are installed, so the JDAF application sees icon and
        // keystroke conversion when it reads resources.
        desktopApplication = createJDAFApplication(title);
        desktopApplication.setVersion(version);
        desktopApplication.setVendor(vendor);

        AbstractAction exitAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                // Goes through the context rather than calling this instance directly, so exit
                // always reaches whichever Application the context holds. For an
                // AppFrameworkApplication that ends in DesktopApplication.exit(0).
                Application application = Application.getInstance();
                application.exit(event);
            }
        };
        desktopApplication.getActionMap().put("exit", exitAction);
        // Registers this instance so subclasses can override the lifecycle callbacks, which do
        // nothing by default.
        desktopApplication.addLifecycleListener(this);
        // Makes the JSR-296 context's action map fall back to the JDAF map, so actions named
        // there, including the "exit" entry put above, resolve through the context. It must follow
        // the put so the parent already holds the action.
        getContext().getActionMap().setParent(desktopApplication.getActionMap());
    }

    /**
     * Ignores applicationOpening events.
     *
     * @param event the applicationOpening lifecycle event
     */
    public void applicationOpening(ApplicationLifecycleEvent event)
            throws ApplicationVetoException {
    }

    /**
     * Ignores applicationOpened events.
     *
     * @param event the applicationOpened lifecycle event
     */
    public void applicationOpened(ApplicationLifecycleEvent event) {
    }

    /**
     * Ignores applicationClosing events.
     *
     * @param event the applicationClosing lifecycle event
     */
    public void applicationClosing(ApplicationLifecycleEvent event)
            throws ApplicationVetoException {
    }

    /**
     * Ignores applicationClosed events.
     *
     * @param event the applicationClosed lifecycle event
     */
    public void applicationClosed(ApplicationLifecycleEvent event) {
    }

    /**
     * Returns the {@link DesktopApplication}-derived
     * instance that encapsulates this application's
     * functionality, as created by {@link #initialize(String[])}.
     *
     * @return the {@link DesktopApplication}-derived
     *         instance that encapsulates this application's
     *         functionality
     * @see #createJDAFApplication(String)
     * @see #initialize(String[])
     * @see #startup
     * @see #exit(EventObject)
     */
    public final DesktopApplication getJDAFApplication() {
        return desktopApplication;
    }

    /**
     * Returns the application framework's default resources.
     *
     * @return the application's default application resources
     * @see Resources#getInstance()
     */
    public Resources getResources() {
        // Returns the shared default instance, not the per-class appResources built in initialize.
        return Resources.getInstance();
    }

    /**
     * Returns the desktop application that represents
     * the entire application.
     *
     * @return the desktop application
     */
    public static DesktopApplication getApplication() {
        // Throws ClassCastException if the context's application is not an
        // AppFrameworkApplication. Returns null before initialize has run.
        return ((AppFrameworkApplication) Application.getInstance()).getJDAFApplication();
    }
}
