package com.jidesoft.app.framework.gui.plaf.crossplaf;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.actions.HelpAction;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ActionMap;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;

/**
 * Manages the cross-platform user interface for the Application Framework.
 * <p/>
 * This is an aggregator of all the Application user interfaces.
 *
 * @see GUIApplication
 * @see ApplicationUIManager
 */
public class CrossPlatformApplicationUIManager extends ApplicationUIManager {

    // Shared by the cross-platform UI classes; raised when the standard toolbars are created.
    public static int counter;

/**
   * Create a new instance of this ApplicationUIManager. This class manages user interface features
   * of the cross-platform look and feel.
   *
   * @param aWindowsUI user interface manager for the application's windows.
   * @param aDialogsUI user interface manager for the application's dialogs.
   * @param aMenuBarsUI user interface manager for the application's menubars and menu items.
   * @param aToolBarsUI user interface manager for the application's toolbars and buttons on the toolbars.
   */
    public CrossPlatformApplicationUIManager(CrossPlatformApplicationWindowsUI aWindowsUI, CrossPlatformApplicationDialogsUI aDialogsUI, CrossPlatformApplicationMenuBarsUI aMenuBarsUI, CrossPlatformApplicationToolBarsUI aToolBarsUI) {
        super(aWindowsUI, aDialogsUI, aMenuBarsUI, aToolBarsUI);
    }

/**
   * Install the cross-platform look and feel and the JIDE extension. Errors are logged.
   *
   * @param a the GUIApplication
   */
    @Override
    public void installLookAndFeel(GUIApplication a) {
        try {
            if (SystemInfo.isMacOSX()) {
                // Property set only on OSX and before the look and feel is installed.
                System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
            }

            // Any exception from these steps is logged and the rest of the block is skipped, so
            // the minimum size or the JIDE extension may be missing.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            // Give option dialogs a minimum size.
            UIManager.getDefaults().put("OptionPane.minimumSize", new DimensionUIResource(420, 90));
            LookAndFeelFactory.installJideExtension();
        }
        catch (Exception e) {
            DesktopApplication.logError("Error installing L&F.", e);
        }
    }

  /**
   * Install our Actions into the GUIApplication and then add the extra help actions.
   *
   * @param a the GUIApplication
   */
    @Override
    public void installActions(GUIApplication a) {
        // The superclass must fill the map first, so "help" exists when it is copied below.
        super.installActions(a);

        ActionMap actionMap = a.getActionMap();

        // helpTOC shares the help action.
        actionMap.put("helpTOC", actionMap.get("help"));
        // These keys are used by createStandardHelpMenu when the application has help.
        actionMap.put("helpIndex", new HelpAction("Index"));
        actionMap.put("helpSearch", new HelpAction("Search"));
        actionMap.put("helpTutorial", new HelpAction("Tutorial"));
    }
}
