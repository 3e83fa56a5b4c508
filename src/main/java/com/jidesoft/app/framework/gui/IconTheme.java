package com.jidesoft.app.framework.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;

/**
 * A set of icons for the actions and the application. Installing a theme puts its small and large
 * icons on every action of the application's action map, except actions whose "LockIcon" value is
 * <code>Boolean.TRUE</code>, and gives its application icons to the UI manager. A theme can be
 * installed directly or added as an <code>ApplicationFeature</code>.
 */
public abstract class IconTheme extends ApplicationFeature {
    /**
     * When false, install returns at once and records nothing, so uninstall has nothing to
     * restore.
     */
    private boolean enabled;

    /**
     * The value is only stored and returned here.
     */
    private int variation;

    /**
     * Keep icons an action already has.
     */
    private boolean checkOverride;

    /**
     * The small and large icons the actions had before install, for uninstall.
     */
    private Map<Action, Object[]> replacedIcons = new HashMap<Action, Object[]>();

    /**
     * The UI manager and its small and large icons before install, for uninstall.
     */
    private ApplicationUIManager replacedUIManager;
    /**
     * These are set together with replacedUIManager: index 0 holds the small icon and index 1 the
     * large icon.
     */
    private ImageIcon[] replacedApplicationIcons;

    /**
     * Creates a theme of variation 0 that replaces the actions' icons.
     *
     * @param enabled false makes install do nothing
     */
    public IconTheme(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Creates an enabled theme.
     *
     * @param variation     the icon variation, interpreted by the subclass
     * @param checkOverride true to keep icons that the actions already have
     */
    public IconTheme(int variation, boolean checkOverride) {
        this.enabled = true;
        this.variation = variation;
        this.checkOverride = checkOverride;
    }

    /**
     * Gets the icon variation.
     *
     * @return the variation
     */
    public int getVariation() {
        return variation;
    }

    /**
     * Tells whether the icons of an action are locked against themes.
     *
     * @param action the action
     * @return true if the action's "LockIcon" value is Boolean.TRUE
     */
    public static boolean checkIconLock(Action action) {
        // Only Boolean.TRUE locks the icons. Null, FALSE or any other value leaves the action
        // themable.
        return Boolean.TRUE.equals(action.getValue("LockIcon"));
    }

    /**
     * Puts the theme's icons on the unlocked actions of the application and on its UI manager.
     * Icons the theme does not have leave the current ones in place.
     *
     * @param application the application
     */
    public void install(GUIApplication application) {
        if (!enabled) {
            return;
        }
        ActionMap actionMap = application.getActionMap();
        // allKeys includes the keys of parent action maps, and it can return null, which the next
        // line handles.
        Object[] keys = actionMap.allKeys();
        if (keys != null) {
            for (Object key : keys) {
                Action action = actionMap.get(key);
                if (action == null || checkIconLock(action)) {
                    continue;
                }
                // Size 0 asks for the theme's default size.
                ImageIcon smallIcon = getSmallActionIcon(key, 0);
                ImageIcon largeIcon = getLargeActionIcon(key, 0);
                // Only the first install records the originals. A second install then cannot
                // overwrite them with this theme's icons, so uninstall still restores the icons
                // from before the theme.
                if (!replacedIcons.containsKey(action)) {
                    replacedIcons.put(action, new Object[]{action.getValue(Action.SMALL_ICON), action.getValue(GUIApplicationAction.LARGE_ICON)});
                }
                // With checkOverride the test reads the current icon. After an earlier install,
                // that icon is this theme's own.
                if (smallIcon != null && (!checkOverride || action.getValue(Action.SMALL_ICON) == null)) {
                    action.putValue(Action.SMALL_ICON, smallIcon);
                }
                if (largeIcon != null && (!checkOverride || action.getValue(GUIApplicationAction.LARGE_ICON) == null)) {
                    action.putValue(GUIApplicationAction.LARGE_ICON, largeIcon);
                }
            }
        }

        ApplicationUIManager uiManager = application.getApplicationUIManager();
        // Only the first install records the manager and its icons. A later install on another
        // application keeps the first manager as the target of uninstall.
        if (replacedUIManager == null) {
            replacedUIManager = uiManager;
            replacedApplicationIcons = new ImageIcon[]{uiManager.getSmallIcon(), uiManager.getLargeIcon()};
        }
        ImageIcon smallApplicationIcon = getSmallApplicationIcon(0);
        if (smallApplicationIcon != null) {
            uiManager.setSmallIcon(smallApplicationIcon);
        }
        ImageIcon largeApplicationIcon = getLargeApplicationIcon(0);
        if (largeApplicationIcon != null) {
            uiManager.setLargeIcon(largeApplicationIcon);
        }
    }

    /**
     * Gives the actions and the UI manager back the icons they had before install.
     *
     * @param application the application
     */
    public void uninstall(GUIApplication application) {
        // Every recorded action is restored, including those whose icons the theme left alone. An
        // original null is put back as null.
        for (Map.Entry<Action, Object[]> entry : replacedIcons.entrySet()) {
            entry.getKey().putValue(Action.SMALL_ICON, entry.getValue()[0]);
            entry.getKey().putValue(GUIApplicationAction.LARGE_ICON, entry.getValue()[1]);
        }
        // The map is cleared so the next install records the icons as they are at that time.
        replacedIcons.clear();
        // The application argument is not used here. The UI manager icons go back to the manager
        // recorded at install, and only once.
        if (replacedUIManager != null) {
            replacedUIManager.setSmallIcon(replacedApplicationIcons[0]);
            replacedUIManager.setLargeIcon(replacedApplicationIcons[1]);
            replacedUIManager = null;
        }
    }

    /**
     * Gets the small icon for an action.
     *
     * @param actionKey the key of the action in the action map
     * @param size      the preferred size, 0 for the theme's default
     * @return the icon, or null if the theme has none
     */
    public abstract ImageIcon getSmallActionIcon(Object actionKey, int size);

    /**
     * Gets the large icon for an action.
     *
     * @param actionKey the key of the action in the action map
     * @param size      the preferred size, 0 for the theme's default
     * @return the icon, or null if the theme has none
     */
    public abstract ImageIcon getLargeActionIcon(Object actionKey, int size);

    /**
     * Gets the small application icon.
     *
     * @param size the preferred size, 0 for the theme's default
     * @return the icon, or null if the theme has none
     */
    public abstract ImageIcon getSmallApplicationIcon(int size);

    /**
     * Gets the large application icon.
     *
     * @param size the preferred size, 0 for the theme's default
     * @return the icon, or null if the theme has none
     */
    public abstract ImageIcon getLargeApplicationIcon(int size);
}
