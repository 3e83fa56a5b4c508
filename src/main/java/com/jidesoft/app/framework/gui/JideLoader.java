package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFUtils;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.plaf.windowsxp.WindowsXPApplicationUIManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.RootPaneContainer;

/**
 * Utility class for dynamically loading JDAF classes and creating JDAF objects at runtime.
 */
public class JideLoader {
     /**
      * Availability cache: -1 means not yet probed, 1 means the class loaded, 0 means it did not.
      * Each probe runs Class.forName at most once per JVM.
      */
     private static int actionFrameworkState = -1;
     private static int dockingFrameworkState = -1;
     private static int documentPaneState = -1;

     // resolve the availability flags when the class is loaded
     static {
          isJideDockingFrameworkAvailable();
          isJideDockingFrameworkAvailable();
          isJideDocumentPaneAvailable();
     }

     /**
      * Private constructor because this class has only static methods.
      */
     private JideLoader() {
     }

     /**
      * Determines whether the JDAF Action Framework is available.
      *
      * @return True if the class is on the classpath and may be dynamically loaded, false if it does not exist.
      */
     public static boolean isJideActionFrameworkAvailable() {
          // The action framework is treated as present only if CommandBar can be loaded. Any
          // failure, including errors thrown during linking, counts as absent.
          if (actionFrameworkState == -1) {
               try {
                    Class.forName("com.jidesoft.action.CommandBar");

                    actionFrameworkState = 1;
               }
               catch (Exception e) {
                    actionFrameworkState = 0;
               }
               catch (Error err) {
                    actionFrameworkState = 0;
               }
          }

          return (actionFrameworkState == 1);
     }

     /**
      * Determines whether the JDAF Docking Framework is available.
      *
      * @return True if the class is on the classpath and may be dynamically loaded, false if it does not exist.
      */
     public static boolean isJideDockingFrameworkAvailable() {
          // Same lazy probe as above, keyed on DockableFrame.
          if (dockingFrameworkState == -1) {
               try {
                    Class.forName("com.jidesoft.docking.DockableFrame");

                    dockingFrameworkState = 1;
               }
               catch (Exception e) {
                    dockingFrameworkState = 0;
               }
               catch (Throwable err) {
                    dockingFrameworkState = 0;
               }
          }

          return (dockingFrameworkState == 1);
     }

     /**
      * Determines whether the JDF DocumentPane is available.
      *
      * @return True if the class is on the classpath and may be dynamically loaded, false if it does not exist.
      */
     public static boolean isJideDocumentPaneAvailable() {
          // Same lazy probe as above, keyed on DocumentPane.
          if (documentPaneState == -1) {
               try {
                    Class.forName("com.jidesoft.document.DocumentPane");

                    documentPaneState = 1;
               }
               catch (Exception e) {
                    documentPaneState = 0;
               }
               catch (Error err) {
                    documentPaneState = 0;
               }
          }

          return (documentPaneState == 1);
     }

     /**
      * Determines whether the object is only a JAF object.
      *
      * @param manager The ApplicationUIManager.
      * @param object  An instance of a JComponent suspected of being a JAF type.
      * @return True if the suspect is a JAF type, false if not.
      */
     public static boolean isJAFOnlyWindow(ApplicationUIManager manager, Object object) {
         // The result is false whenever the manager does not use the action framework, even if the
         // object is a bar holder.
         boolean bRet;

          try {

               // The assignment is intentional: a false flag is both the test result and the
               // return value.
               if (bRet = manager.isUseJideActionFramework()) {
                  return Class.forName("com.jidesoft.action.DefaultDockableBarHolder").isInstance(object);
               }

            } catch (ClassNotFoundException e) {
               bRet = false;
            }

          return bRet;
     }

     /**
      * Determines whether the object is only a JDF object.
      *
      * @param manager The ApplicationUIManager.
      * @param object  An instance of a JComponent suspected of being a JDF type.
      * @return True if the suspect is a JDF type, false if not.
      */
     public static boolean isJDFOnlyWindow(ApplicationUIManager manager, Object object) {
            // Returns true for a DefaultDockableHolder that is not also a bar-and-docking holder
            // while the action framework is in use. In every other case the answer comes from
            // whether the object is a DefaultInternalFrameDockableHolder.
            boolean bRet;

               try {

                    if (bRet = manager.isUseJideDockingFramework()) {
                       // The assignment keeps true for a plain docking holder unless the check
                       // below replaces it.
                       if (bRet = Class.forName(
                             "com.jidesoft.docking.DefaultDockableHolder").isInstance(
                             object)) {

                          // This is entered only when the action framework is in use and the
                          // object is a DefaultDockableBarDockableHolder. Such a window is
                          // reported as JDF-only only if it is also an internal-frame holder.
                          if (!((! manager.isUseJideActionFramework()) ||
                             (manager.isUseJideActionFramework() &&
                                  ! Class.forName(
                                    "com.jidesoft.action.DefaultDockableBarDockableHolder").isInstance(
                                    object)))) {

                             bRet = Class.forName(
                                   "com.jidesoft.docking.DefaultInternalFrameDockableHolder").isInstance(
                                   object);
                          }
                       }
                       else {

                          // This is not a frame holder, so in MDI an internal-frame holder still
                          // counts as a JDF window.
                          bRet = Class.forName(
                                "com.jidesoft.docking.DefaultInternalFrameDockableHolder").isInstance(
                                object);
                       }
                    }
                 } catch (ClassNotFoundException e) {
                    bRet = false;
                 }
          return bRet;
     }


     /**
      * Determines whether the object is a JAF and JDF object.
      *
      * @param manager The ApplicationUIManager.
      * @param object  An instance of a JComponent suspected of being a JAF and JDF type.
      * @return True if the suspect is a JAF and JDF type, false if not.
      */
     public static boolean isJAFAndJDFWindow(ApplicationUIManager manager, Object object) {
            // True only when both frameworks are in use and the object is a
            // DefaultDockableBarDockableHolder. A missing class yields false.
            boolean bRet;

         try {
               // Both assignments are deliberate. Short-circuiting leaves bRet false as soon as
               // either framework flag is off.
               if(( bRet = manager.isUseJideActionFramework() ) && ( bRet = manager.isUseJideDockingFramework() ))
                  bRet = Class.forName( "com.jidesoft.action.DefaultDockableBarDockableHolder" ).isInstance( object );
         } catch (ClassNotFoundException e) {
            bRet = false;
         }

          return bRet;
     }

     /**
      * Creates a JFrame from the JDAF or JDF library that matches the current setup.
      * Using the values through com.jidesoft.app.framework.JDAFUtils.systemPropertyInstance you can specify which
      * instance of a JFrame subclass to instantiate.
      * <dl>
      * <dt>jdaf.dockablebar</dt><dd>An instance of a JFrame subclass that has a DockableBarManager.</dd>
      * <dt>jdaf.dockable</dt><dd>An instance of a JFrame subclass that has a DockingManager.</dd>
      * <dt>jdaf.window</dt><dd>An instance of a JFrame subclass.</dd>
      * </dl>
      *
      * @param manager The ApplicationUIManager.
      * @return A JDAF or JDF JFrame subtype if available, a JFrame otherwise.
      */
     public static JFrame createCompatibleFrame(ApplicationUIManager manager) {
          JFrame container = null;
          // May be null. The null and non-null cases pick different constructors below so the
          // frame opens on the configured screen.
          GraphicsConfiguration graphicsConfiguration = manager.getWindowsUI().getGraphicsConfiguration();

		try {
				// The combined bar-and-docking holder is used only for SDI. In MDI the docking
				// lives in each internal frame instead (see createCompatibleInternalFrame).
				if( !manager.isMDI() && manager.isUseJideActionFramework() && manager.isUseJideDockingFramework()) {
                        String string = "jdaf.dockablebar";
                        // When "jdaf.dockablebar" is unset, the "jdaf.dockable" override is
                        // consulted instead for the class to instantiate.
                        if (System.getProperty(string) == null) {
                                string = "jdaf.dockable";
                        }

                        if (graphicsConfiguration != null) {
                                container = (JFrame) JDAFUtils.systemPropertyInstance(string, "com.jidesoft.action.DefaultDockableBarDockableHolder",
                                        new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                        }
						else {
                                container = (JFrame) JDAFUtils.systemPropertyInstance(string, "com.jidesoft.action.DefaultDockableBarDockableHolder");
                        }

                        // Both managers of the combined holder must be configured. Each keeps its
                        // own layout directory and frame-state flags.
                        Object dockableBarManager = JDAFUtils.callGet(container, "getDockableBarManager");

                        if (manager.getApplication().getDataDirectory() != null) {
                                JDAFUtils.callSet(dockableBarManager, "setLayoutDirectory",
                                        manager.getApplication().getDataDirectory().toString());
                        }

						// Frame bounds are restored from the layout, but the frame state is not.
						JDAFUtils.callSetBoolean(dockableBarManager, "setUseFrameState", false);
                        JDAFUtils.callSetBoolean(dockableBarManager, "setUseFrameBounds", true);
                        Object dockingManager = JDAFUtils.callGet(container, "getDockingManager");
                        if (manager.getApplication().getDataDirectory() != null) {
                                JDAFUtils.callSet(dockingManager, "setLayoutDirectory",
                                        manager.getApplication().getDataDirectory().toString());
                        }
						JDAFUtils.callSetBoolean(dockingManager, "setUseFrameState", false);
                        JDAFUtils.callSetBoolean(dockingManager, "setUseFrameBounds", true);
                } else if (manager.isUseJideActionFramework()) {

                                // As in the branch above, this passes the property name to
                                // systemPropertyInstance.
                                String string = "jdaf.dockablebar";
                                if (System.getProperty(string) == null) {
                                        string = "jdaf.dockable";
                                }

                                if (graphicsConfiguration != null) {
                                        container = (JFrame) JDAFUtils.systemPropertyInstance(string, "com.jidesoft.action.DefaultDockableBarHolder",
                                                new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                                }
								else {
                                        container = (JFrame) JDAFUtils.systemPropertyInstance(string, "com.jidesoft.action.DefaultDockableBarHolder");
                                }

                                Object dockableBarManager = JDAFUtils.callGet(container, "getDockableBarManager");

                                if (manager.getApplication().getDataDirectory() != null) {
                                        JDAFUtils.callSet(dockableBarManager, "setLayoutDirectory",
                                                manager.getApplication().getDataDirectory().toString());
                                }

								JDAFUtils.callSetBoolean(dockableBarManager, "setUseFrameState", false);
                                JDAFUtils.callSetBoolean(dockableBarManager, "setUseFrameBounds", true);
                } else if (!manager.isMDI() && manager.isUseJideDockingFramework()) {

						if (graphicsConfiguration != null) {
                                container = (JFrame) JDAFUtils.systemPropertyInstance("jdaf.dockable", "com.jidesoft.docking.DefaultDockableHolder",
                                        new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                        }
						else {
                                container = (JFrame) JDAFUtils.systemPropertyInstance("jdaf.dockable", "com.jidesoft.docking.DefaultDockableHolder");
                        }
                        Object dockingManager = JDAFUtils.callGet(container, "getDockingManager");
                        if (manager.getApplication().getDataDirectory() != null) {
                                JDAFUtils.callSet(dockingManager, "setLayoutDirectory",
                                        manager.getApplication().getDataDirectory().toString());
                        }
						JDAFUtils.callSetBoolean(dockingManager, "setUseFrameState", false);
                        JDAFUtils.callSetBoolean(dockingManager, "setUseFrameBounds", true);
                }

                // The layout persistence of whichever holder was built gets the data directory
                // too, so the delete, has, load and save helpers find the same files.
                if (container != null && manager.getApplication().getDataDirectory() != null) {
                        JDAFUtils.callSet(manager.getLayoutPersistence(container), "setLayoutDirectory",
                                manager.getApplication().getDataDirectory().toString());
                }
        } catch (Exception e) {
                // Any reflective failure is logged and the plain JFrame fallback below takes over.
                // A half-configured holder can remain if the failure came after construction.
                DesktopApplication.logError("Error creating compatible frame", e);
        }

		// The fallback runs when no framework branch matched or when construction failed. It can
		// be overridden with "jdaf.window".
		if (container == null) {
                //Create a graphics configuration based frame if one is possible
                if (graphicsConfiguration != null) {
                        container = (JFrame) JDAFUtils.systemPropertyInstance("jdaf.window", "javax.swing.JFrame",
                                new Class[]{GraphicsConfiguration.class}, new Object[]{graphicsConfiguration});
                }
				else {
                        container = (JFrame) JDAFUtils.systemPropertyInstance("jdaf.window", "javax.swing.JFrame");

                }
        }
		// Tags the root pane so code holding only the window can reach the owning application.
		container.getRootPane().putClientProperty("JDAF Application",manager.getApplication());
        // The split container is installed after the final frame type is known, so it wraps the
        // frame that is actually returned.
        if (manager.isSplitUI()) {
               manager.getSplitUI().installSplitContainer(container);
        }

        return container;
     }

     /**
      * Deletes the current user layout files.
      *
      * @param manager   The ApplicationUIManager.
      * @param container A Container containing a LayoutPersistence.
      * @return True if the file was deleted, false if not.
      */
     public static boolean deleteLayoutData(ApplicationUIManager manager, Container container) {
           // Returns false when there is no layout persistence, the file does not exist, the
           // delete fails, or an exception occurs.
           boolean bRet;
          try {
                  LayoutPersistence layoutPersistence = (LayoutPersistence) manager.getLayoutPersistence(container);
               // The file name comes from "jdaf.defaultLayout.name" plus ".layout". For example,
               // an unset property gives "default.layout" in the persistence's layout directory.
               String layoutFile = System.getProperty("jdaf.defaultLayout.name");
               if ( layoutFile == null) {
                  layoutFile = "default";
               }

               if( layoutPersistence != null ) {
                  File file = new File( layoutPersistence.getLayoutDirectory(),layoutFile + ".layout" );
                        // The assignment is intentional: a missing file returns false without
                        // trying to delete it.
                        if (bRet = file.exists()) {
                           bRet = file.delete();
                     }
                }
                else
                     bRet = false;
          } catch (Exception e) {
               DesktopApplication.logError("Error deleting for layout data file",e);
               bRet = false;
          }
          return bRet;
     }

     /**
      * Determines whether the user layout files exist or not.
      *
      * @param manager   The ApplicationUIManager.
      * @param container A Container containing a LayoutPersistence.
      * @return True if the file exists, false if not.
      */
     public static boolean hasLayoutData(ApplicationUIManager manager, Container container) {
          try {
                  LayoutPersistence layoutPersistence = (LayoutPersistence) manager.getLayoutPersistence(container);
               // Uses the same name rule as deleteLayoutData, so both look at the same file.
               String layoutFile = System.getProperty("jdaf.defaultLayout.name");
               if ( layoutFile == null) {
                  layoutFile = "default";
               }
               // A null persistence means no layout data rather than an error.
               return (layoutPersistence == null ? false : new File( layoutPersistence.getLayoutDirectory(),layoutFile + ".layout" ).exists() );

          } catch (Exception e) {
               DesktopApplication.logError("Error checking for layout data",e);
          }
          // Reached only after an exception, which is logged and reported as no layout data.
          return false;
     }

     /**
      * Creates the appropriate JComponent to accommodate JDAF and JDF use in an Application configured for MDI.
      * <dl>
      * <dt>jdaf.mdi.dockable</dt><dd>An instance of a JInternalFrame subclass that have a DockingManager.</dd>
      * <dt>jdaf.mdi.window</dt><dd>An instance of a JInternalFrame subclass.</dd>
      * </dl>
      *
      * @param manager The ApplicationUIManager.
      * @return The created JInternalFrame.
      */
     public static JInternalFrame createCompatibleInternalFrame(ApplicationUIManager manager) {
          JInternalFrame container = null;

          try {
               // A docking internal frame is built only when docking is enabled and the
               // application is MDI. Otherwise the plain fallback below is used.
               if (manager.isUseJideDockingFramework() && manager.isMDI()) {
                  container = (JInternalFrame)JDAFUtils.systemPropertyInstance("jdaf.mdi.dockable",
                        "com.jidesoft.docking.DefaultInternalFrameDockableHolder");
                  Object dockingManager = JDAFUtils.callGet(container, "getDockingManager");
                  // Same frame-state policy as the top-level frames: bounds are restored, state is
                  // not.
                  JDAFUtils.callSetBoolean(dockingManager, "setUseFrameState", false);
                  JDAFUtils.callSetBoolean(dockingManager, "setUseFrameBounds", true);

               }
          }
          catch (Exception e) {
               DesktopApplication.logError("Error creating DockingManager for MDI architecture.", e);
          }

          // Also reached when creating the docking holder threw. The "jdaf.mdi.window" property
          // can override the class.
          if (container == null)
                 container = (JInternalFrame)JDAFUtils.systemPropertyInstance("jdaf.mdi.window", "javax.swing.JInternalFrame");

          // Same application tag and split handling as createCompatibleFrame, applied to the
          // internal frame.
          container.getRootPane().putClientProperty("JDAF Application",manager.getApplication());
          if (manager.isSplitUI()) {
               manager.getSplitUI().installSplitContainer(container);
          }
          return container;
     }

     /**
      * A convenience method for retrieving the JDF main Container.
      *
      * @param manager The ApplicationUIManager.
      * @param frame   The RootPaneContainer to use.
      * @return The JDF container that represents a main Container.
      */
     public static Container getMainContainer(ApplicationUIManager manager, RootPaneContainer frame) {
          Container container;

          try {
               Object containerInterface;

               // The JAF-only check comes first. Windows matching neither framework use the
               // content pane.
               if (isJAFOnlyWindow(manager, frame)) {
                    Object dockableBarManager = JDAFUtils.callGet(frame, "getDockableBarManager");
                    // A null manager yields a null container, not the content pane, so callers can
                    // receive null.
                    containerInterface = (dockableBarManager == null ? null : JDAFUtils.callGet(dockableBarManager, "getMainContainer"));
               }
               else if ( isJDFOnlyWindow(manager,frame)  || isJAFAndJDFWindow(manager,frame)) {
                    Object dockingManager = JDAFUtils.callGet(frame, "getDockingManager");
                    // Docking windows expose their workspace as the main area, not the content
                    // pane.
                    containerInterface = (dockingManager == null ? null : JDAFUtils.callGet(dockingManager, "getWorkspace"));
               }
               else
                    containerInterface = frame.getContentPane();

               container = (Container)containerInterface;
          }
          catch (Exception e) {
               DesktopApplication.logError("Error accessing MainContainer.", e);
               // A failed reflective lookup or a cast that does not fit falls back to the content
               // pane.
               container = frame.getContentPane();
          }

          return container;
     }

     /**
      * Creates the correct menuBar type.
      * <dl>
      * <dt>jdaf.dockble.menubar</dt><dd>An instance of a CommandMenuBar subclass.</dd>
      * <dt>jdaf.menubar</dt><dd>An instance of a JMenuBar subclass.</dd>
      * </dl>
      *
      * @param manager The ApplicationUIManager.
      * @return The appropriate JMenubar.
      */
	public static JMenuBar createMenuBar(ApplicationUIManager manager) {

        try {
			// A plain JMenuBar is used on Mac OS X even with the action framework enabled.
			if ((!manager.isUseJideActionFramework()) || ( SystemInfo.isMacOSX() )) {
               return (JMenuBar)JDAFUtils.systemPropertyInstance("jdaf.menubar", "javax.swing.JMenuBar");
				}

               // The property name is spelled "jdaf.dockble.menubar", matching the list in the
               // method documentation.
               Object barContainer = JDAFUtils.systemPropertyInstance("jdaf.dockble.menubar","com.jidesoft.action.CommandMenuBar");
               // The bar key is taken from the "MenuBar.text" resource of GUIApplication.
               JDAFUtils.callSet(barContainer, "setKey",
                          Resources.getInstance(GUIApplication.class, "resources").getString(
                                       "MenuBar.text"));
               JDAFUtils.callSetBoolean(barContainer, "setStretch", true);
               JDAFUtils.callSetInt(barContainer, "setInitMode", 2);
               JDAFUtils.callSetBoolean(barContainer, "setFloatable", true);
               // Rearranging is enabled only for the WindowsXP UI manager.
               JDAFUtils.callSetBoolean(barContainer, "setRearrangable", (manager instanceof WindowsXPApplicationUIManager));
			return (JMenuBar) barContainer;
        }
		catch (Exception e) {
               // Any failure builds the plain menu bar below instead, so this method does not
               // return null while that construction succeeds.
               e.printStackTrace();
          }

          return (JMenuBar)JDAFUtils.systemPropertyInstance("jdaf.menubar", "javax.swing.JMenuBar");
     }

     /**
      * Creates the correct toolbar type.
      * <dl>
      * <dt>jdaf.dockable.toolbar</dt><dd>An instance of a CommandBar subclass.</dd>
      * </dl>
      *
      * @param manager The ApplicationUIManager.
      * @param keyId   The key used to identify the CommandBar object in a list of DockableBars.
      * @return An appropriate Container.
      */
	public static Container createToolBar(ApplicationUIManager manager, String keyId) {

         try {
			// Returns null when the action framework is not in use or construction fails. Callers
			// must handle a missing toolbar.
			if( manager.isUseJideActionFramework() ) {
               Object barContainer = JDAFUtils.systemPropertyInstance("jdaf.dockable.toolbar","com.jidesoft.action.CommandBar");
               // The key identifies this bar among the dockable bars. The same string is later
               // passed to uninstallDockableBar.
               JDAFUtils.callSet(barContainer, "setKey", keyId);
               JDAFUtils.callSetInt(barContainer, "setInitMode", 2);
               JDAFUtils.callSetInt(barContainer, "setInitIndex", 1);
               // Floating is allowed only when toolbar style 8 is set on the toolbars UI.
               JDAFUtils.callSetBoolean(barContainer, "setFloatable", manager.getToolBarsUI().isToolBarsStyle(8));
			return (Container) barContainer;
			}
         }
		catch (Exception e) {
               e.printStackTrace();
          }

          return null;
     }

     /**
      * Installs the JDF DockableFrame for use with the appropriate JDF Frame window.
      *
      * @param manager   The ApplicationUIManager.
      * @param frame     The JFrame.
      * @param container A Container containing a JComponent
      */
	public static void installDockableFrame(ApplicationUIManager manager, Object frame, Container container) {

            try {
				// Does nothing unless docking is in use. Failures are logged, not thrown.
				if (manager.isUseJideDockingFramework()) {
                       Object dockingManager = frame.getClass().getMethod("getDockingManager", (Class[]) null).invoke(frame, (Object[]) null);
                       // addFrame is looked up with a DockableFrame parameter, so the container
                       // must be a DockableFrame or the invoke fails and is logged.
                       dockingManager.getClass().getMethod("addFrame", new Class[]{Class.forName("com.jidesoft.docking.DockableFrame")})
                                .invoke(dockingManager,
                                                new Object[]{container});
				} }
			catch (Exception e) {
                    DesktopApplication.logError("Error installing DockableFrame.", e);
               }
     }

     /**
      * Installs the JDAF DockableBarFrame for use with the appropriate JDAF Frame window.
      *
      * @param manager   The ApplicationUIManager.
      * @param frame     The JFrame.
      * @param container A Container containing a JComponent
      */
	public static void installDockableBar(ApplicationUIManager manager, JFrame frame, Container container) {

               // Every failure here is swallowed, so a bar that cannot be installed is silently
               // absent.
               try {
				if (manager.isUseJideActionFramework()) {
                       Class actionInterface = Class.forName("com.jidesoft.action.DefaultDockableBarHolder");
                       Class dockingInterface = null;

					// A frame that is neither a bar holder nor a docking holder is skipped without
					// error.
					if (!actionInterface.isAssignableFrom(frame.getClass())) {
                            dockingInterface = Class.forName("com.jidesoft.docking.DefaultDockableHolder");
					if (!dockingInterface.isAssignableFrom(frame.getClass()))
                       return;
                    }

                    Class frameClass = frame.getClass();

                    Object dockableBarManager = frameClass.getMethod("getDockableBarManager", (Class[]) null).invoke(frame,
                                         (Object[]) null);
                       // The container must be a DockableBar for addDockableBar to accept it.
                       dockableBarManager.getClass().getMethod("addDockableBar",
                                         new Class[]{Class.forName("com.jidesoft.action.DockableBar")}).invoke(dockableBarManager,
                                         new Object[]{container});
				}
			}
			catch (Exception e) {
                    // ignored
               }
     }

     /**
      * Removes the DockableBar from use with the appropriate JDF Frame window.
      *
      * @param manager  The ApplicationUIManager.
      * @param frame    The JFrame to use.
      * @param barIndex The key used to identify the CommandBar.
      */
	public static void uninstallDockableBar(ApplicationUIManager manager, JFrame frame, String barIndex) {

        // Mirrors installDockableBar. barIndex is the key given to createToolBar, not a position.
        try {
			if (manager.isUseJideActionFramework()) {
                       Class actionInterface = Class.forName("com.jidesoft.action.DefaultDockableBarHolder");
                       Class dockingInterface = null;

					if (!actionInterface.isAssignableFrom(frame.getClass())) {
                            dockingInterface = Class.forName("com.jidesoft.docking.DefaultDockableHolder");
					if (!dockingInterface.isAssignableFrom(frame.getClass()))
                       return;
                    }

                    Class frameClass = frame.getClass();

                    Object dockableBarManager = frameClass.getMethod("getDockableBarManager", (Class[]) null).invoke(frame,
                                         (Object[]) null);
                       dockableBarManager.getClass().getMethod("removeDockableBar", new Class[]{String.class}).invoke(
                                         dockableBarManager, new Object[]{barIndex});
				}
			}
			catch (Exception e) {
                // ignored
            }
     }

     /**
      * Inserts a separator between objects on a JDAF CommandBar if using JAF.
      *
      * @param manager   The ApplicationUIManager.
      * @param container A JDF CommandBar.
      */
	public static void addSeparator(ApplicationUIManager manager, Container container) {

        try {
               // Plain containers get no separator. Reflective failures are ignored.
               if (manager.isUseJideActionFramework()) {
                    container.getClass().getMethod("addSeparator", (Class[]) null).invoke(container, (Object[]) null);
               }
			}
			catch (Exception e) {
               // ignored
          }
     }

    /**
     * Invocation handler backing the proxy for DocumentPane's TabbedPaneCustomizer. Only
     * "customize" does work; every other method returns null.
     */
    public static class TabbedPaneCustomizerProxy implements InvocationHandler {
        public Object invoke(Object object, Method method, Object[] objects) throws Throwable {
                try {

                        if (method.getName().equals("customize")) {
                                // The first argument of customize is the pane being set up.
                                JideTabbedPane pane = (JideTabbedPane) objects[0];
                                pane.setOpaque(false);
                                pane.setUseDefaultShowCloseButtonOnTab(false);
                                pane.setShowCloseButton(true);
                                pane.setShowCloseButtonOnTab(true);
                                // Tab shapes follow the platform variant. The Windows shape
                                // applies only while the Windows look and feel is installed.
                                if (JideSwingUtilities.equals(ApplicationUIManager.getVariant(), "WIN") &&
                                            LookAndFeelFactory.isLnfInUse("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
                                        pane.setTabShape(1);
                                } else if (JideSwingUtilities.equals(ApplicationUIManager.getVariant(),
                                        "LINUX_gnome")) {
                                        pane.setTabShape(10);
                                } else if (JideSwingUtilities.equals(ApplicationUIManager.getVariant(), "LINUX_kde")) {
                                        pane.setTabShape(10);
                                }
                        }
                }
                catch (Exception e) {
                        // Only the message survives; the original exception is not attached as the
                        // cause.
                        throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
                }
                return null;
        }
    }

    /**
     * Creates a JDF DocumentPane for use within the TDIApplicationUI.  For this to work properly, the TDIApplicationUI
     * object must be reference by the ApplicationUIManager.
     *
     * @return The correct instance of a TabbedPane.
     */
     public static Component createCompatibleTDIComponent(ApplicationUIManager manager) {
          Component customizeTabbedPane = null;

          // The DocumentPane path is tried first. Any exception there is logged and falls through
          // to a plain JideTabbedPane.
          if ( manager.isUseJideDocumentPane() ) {

               try {
                       // A factory supplied by the tabbed UI takes precedence over the
                       // "jdaf.tdi.documenttabbedpane" property.
                       DocumentPaneFactory aDocumentPaneFactory = manager.getTabbedUI().getDocumentPaneFactory();
                       if (aDocumentPaneFactory != null) {
                               customizeTabbedPane = manager.getTabbedUI().getDocumentPaneFactory().createDocumentPane();
              } else {
                    customizeTabbedPane = (Component)JDAFUtils.systemPropertyInstance("jdaf.tdi.documenttabbedpane","com.jidesoft.document.DocumentPane");
                       }

                // set customizer
                Class[] customizerClasses = new Class[]{getTabbedPaneCustomizerClass()};
                // The proxy is defined in the pane's class loader so the customizer interface type
                // matches the one the pane expects.
                Object tabbedPaneCustomizer = Proxy.newProxyInstance(customizeTabbedPane.getClass().getClassLoader(),
                                    customizerClasses,
                                    new TabbedPaneCustomizerProxy());
                JDAFUtils.callAny(customizeTabbedPane, "setTabbedPaneCustomizer", customizerClasses,
                                    new Object[]{tabbedPaneCustomizer});
                return customizeTabbedPane;
             }
             catch (Exception e) {
                    DesktopApplication.logError("Error creating compatible TDI Component.", e);
             }
          }

          // This fallback applies the same close-button settings as the customizer but no tab
          // shape.
          customizeTabbedPane = (Component) JDAFUtils.systemPropertyInstance("jdaf.tdi.tabbedpane", "com.jidesoft.swing.JideTabbedPane");
          JideTabbedPane tabbedPane = (JideTabbedPane)customizeTabbedPane;
          tabbedPane.setOpaque(false);
          tabbedPane.setUseDefaultShowCloseButtonOnTab(false);
          tabbedPane.setShowCloseButton(true);
          tabbedPane.setShowCloseButtonOnTab(true);

          return customizeTabbedPane;
       }

     /**
      * Creates a DocumentComponent which works within a TDI DocumentPane object.
      *
      * @param ui          A TDIApplicationUI object.
      * @param component   A JComponent used to represent a DataView.
      * @param title       A String value used to refer to the DataView.
      * @param tooltip     A String value used as a tooltip.
      * @param icon        An icon used in representing a graphic on a tab.
      * @return An instance of a DocumentComponent.
      * @throws Exception If an error occurs in DataView loading.
      */
	public static Object createDocumentComponent(TDIApplicationUI ui, JComponent component, String title, String tooltip, Icon icon) throws Exception {
        // Returns null when DocumentPane cannot be loaded.
        Object aDocumentComponent=null;

        if ( isJideDocumentPaneAvailable() ) {

			DocumentPaneFactory aDocumentPaneFactory = ui.getDocumentPaneFactory();
			if (aDocumentPaneFactory != null) {
				// The factory may return null. In that case the default DocumentComponent is built
				// below.
				aDocumentComponent = ui.getDocumentPaneFactory().createDocumentComponent(component, title, tooltip, icon);
			}

			if (aDocumentComponent == null) {
					aDocumentComponent = JDAFUtils.systemPropertyInstance("jdaf.tdi.documentcomponent",
								"com.jidesoft.document.DocumentComponent",
								new Class[] { JComponent.class, String.class, String.class, Icon.class },
								new Object[] { component, title, tooltip, icon });
			}

			// Every document component gets a listener proxy that forwards activation,
			// deactivation and closing to the TDI UI.
			Object aDocumentComponentListener = Proxy.newProxyInstance(aDocumentComponent.getClass().getClassLoader(),
					new Class[] { Class.forName("com.jidesoft.document.DocumentComponentListener") },
					new DocumentComponentListenerProxy(ui));
			JDAFUtils.callAny(aDocumentComponent, "addDocumentComponentListener",
					new Class[] { Class.forName("com.jidesoft.document.DocumentComponentListener") },
					new Object[] { aDocumentComponentListener });
		}

        return aDocumentComponent;
     }

     /**
      * Returns the TabbedPaneCustomizer interface.
      *
      * @return The TabbedPaneCustomizer interface.
      * @throws Exception If an error occurs in component loading.
      */
	public static Class<?> getTabbedPaneCustomizerClass() throws Exception {
		// getClasses lists only public member types, so the customizer must be public to be found.
		// Returns null if it is absent.
		Class[] aClasses = Class.forName("com.jidesoft.document.DocumentPane").getClasses();
		for (Class cls : aClasses) {
			if (cls.getName().equals("com.jidesoft.document.DocumentPane$TabbedPaneCustomizer"))
				return cls;
		}
		return null;
	}

     /**
      * Sets the layout format to be either text or xml.
      *
      * @param manager The ApplicationUIManager
      * @param frame   The Object used to control DataView presentation.
      * @param enabled True to enable xml format, false to use non xml.
      */
	public static void setXmlFormat(ApplicationUIManager manager, Object frame, boolean enabled) {
          try {
               // A frame that is not a Container throws ClassCastException, which is caught and
               // logged.
               Object layoutPersistence = manager.getLayoutPersistence((Container)frame);
			if (layoutPersistence == null)
                    return;
               JDAFUtils.callSetBoolean(layoutPersistence, "setXmlFormat", enabled);
			}
			catch (Exception e) {
               DesktopApplication.logError("Error reset to default", e);
          }
     }

     /**
      * Resets the layout options to defaults for the current application.
      *
      * @param manager The ApplicationUIManager
      * @param frame   The Object used to control DataView presentation.
      */
	public static void resetToDefault(ApplicationUIManager manager, Object frame) {
          // The persistence is pointed at the default profile before resetting. Preferences are
          // turned off first so the profile key takes effect.
          try {
               Object layoutPersistence = manager.getLayoutPersistence((Container)frame);
               if( layoutPersistence != null ) {
                  String defaultFile = System.getProperty("jdaf.defaultLayout.name");
                  if ( defaultFile == null) {
                     defaultFile = "default";
                  }
                  JDAFUtils.callSetBoolean( layoutPersistence, "setUsePref", false );
                  JDAFUtils.callSet( layoutPersistence, "setProfileKey",defaultFile) ;
                  JDAFUtils.callAny( layoutPersistence, "resetToDefault",null);
               }
          } catch (Exception e) {
               DesktopApplication.logError("Error reset to default", e);
            }
     }

     /**
      * Loads the JDF layout for the current application.
      *
      * @param manager The ApplicationUIManager
      * @param frame   The Object used to control DataView presentation.
      */
	public static void loadLayoutData(ApplicationUIManager manager, Object frame) {
          // Same setup as resetToDefault, in the same order, before loading.
          try {
               Object layoutPersistence = manager.getLayoutPersistence((Container)frame);
               if( layoutPersistence != null ) {
                  String defaultFile = System.getProperty("jdaf.defaultLayout.name");
                  if ( defaultFile == null) {
                     defaultFile = "default";
					}
                  JDAFUtils.callSetBoolean( layoutPersistence, "setUsePref", false );
                  JDAFUtils.callSet( layoutPersistence, "setProfileKey",defaultFile) ;
                  JDAFUtils.callAny( layoutPersistence, "loadLayoutData",null);
                  }
			}
			catch (Exception e) {
               DesktopApplication.logError("Error loading layoutData", e);
            }

     }

     /**
      * Saves the JDF layout for the current application.
      *
      * @param manager The ApplicationUIManager
      * @param frame   The Object used to control DataView presentation.
      */
	public static void saveLayoutData(ApplicationUIManager manager, Object frame) {
          // Saves to whatever profile the persistence currently holds. The load and reset helpers
          // set that profile to the default name.
          try {
               Object layoutPersistence = manager.getLayoutPersistence((Container)frame);
               if (layoutPersistence != null ) {
                  JDAFUtils.callAny( layoutPersistence, "saveLayoutData",null);
                  }
			}
			catch (Exception e) {
               DesktopApplication.logError("Error saving layoutData", e);
            }
     }

    /**
     * A proxy class handling DocumentComponentListener events.
     */
    public static class DocumentComponentListenerProxy implements InvocationHandler {
        private TDIApplicationUI ui = null;

        public DocumentComponentListenerProxy(TDIApplicationUI ui) {
            this.ui = ui;
        }

        /**
         * Every listener method is funnelled through here. Only names starting with
         * "documentComponent" are acted on.
         */
        public Object invoke(Object object, Method method, Object[] objects) throws Throwable {
            try {
  
				if (method.getName().startsWith("documentComponent")) {
                        Object documentEvent = objects[0];
                        // A missing document component makes the event a no-op.
                        Object documentComponent = JDAFUtils.callGet(documentEvent, "getDocumentComponent");
					if (documentComponent == null) {
						return null;
					}
                        // The tab content must be a DataViewLayeredPane. Any other component fails
                        // the cast and is rethrown as a RuntimeException.
                        DataViewLayeredPane component = (DataViewLayeredPane) JDAFUtils.callGet(documentComponent, "getComponent");
                        JComponent dataViewComponent = component.getDataViewComponent();

					if (method.getName().equals("documentComponentActivated")) {
                            documentComponentActivated(dataViewComponent);
					}

					if (method.getName().equals("documentComponentDeactivated")) {
                            documentComponentDeactivated(dataViewComponent);
					}
				if (method.getName().equals("documentComponentClosing"))
					documentComponentClosing(dataViewComponent,documentComponent);
       				}
            }
            catch (Exception e) {
                StackTraceElement[] stack = e.getStackTrace();
				for (StackTraceElement el : stack) {
                    System.err.println(el);
                }
                throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
            }
            finally {
              // Runs after every call, including early returns, so the flag set in
              // documentComponentClosing lasts only for that one listener call.
              ui.documentClosing =false;
            }
            return null;
        }

         /**
          * Forwards tab activation as a DataView event, only for tabs that map to a DataView.
          */
         public void documentComponentActivated(Component dataViewComponent) {
                 DataView dataView = ui.getDataViewFromTabbedComponent(dataViewComponent);
                 if (dataView != null) {
                    DataViewEvent event = new DataViewEvent(ui.getApplication(), dataView, true, 445681);
                    ui.getApplication().fireDataViewEvent(event);
                 }
             }

         public void documentComponentDeactivated(Component dataViewComponent) {
                 DataView dataView = ui.getDataViewFromTabbedComponent(dataViewComponent);
                 if (dataView != null) {
                    DataViewEvent event = new DataViewEvent(ui.getApplication(), dataView, true, 445682);
                    ui.getApplication().fireDataViewEvent(event);
                 }
             }

             public void documentComponentClosing(Component dataViewComponent, Object documentComponent) throws Exception {
                // Re-entry guard: a closing notification raised while one is being handled is
                // ignored.
                if (ui.documentClosing)
                   return;
                ui.documentClosing = true;
                DataView dataView = ui.getDataViewFromTabbedComponent(dataViewComponent);
                // With no model the tab's closing flag is left unchanged.
                DataModel dataModel = ui.getApplication().getDataModel(dataView);
                if (dataModel == null) {
                    return;
                }
                // Closing is first allowed only for a clean model. The event fired next may save
                // or close it.
                JDAFUtils.callSetBoolean(documentComponent, "setAllowClosing", !dataModel.isDirty());
                DataViewEvent event = new DataViewEvent(ui.getApplication(), dataView, true, 445679);
                ui.getApplication().fireDataViewEvent(event);
                // The final decision follows the model's state after the event: closing is allowed
                // only if the model ended up closed.
                if (dataModel.isClosed()) {
                    JDAFUtils.callSetBoolean(documentComponent, "setAllowClosing", true);
                }
                else
                   JDAFUtils.callSetBoolean(documentComponent, "setAllowClosing", false);
             }
    }
}
