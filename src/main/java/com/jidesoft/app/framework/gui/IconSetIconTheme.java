package com.jidesoft.app.framework.gui;

import com.jidesoft.icons.IconSetManager;
import com.jidesoft.utils.SystemInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 * An icon theme that maps action keys to icon names resolved through an IconSetManager.
 */
public class IconSetIconTheme extends IconTheme {
	private Map<String, String> actionIconMap = new HashMap<String, String>();

	private IconSetManager iconSetManager;

	private ImageIcon smallApplicationIcon;

	private ImageIcon largeApplicationIcon;

	private int preferredSmallIconSize;

	private int preferredLargeIconSize;

	private boolean newIconAvailable;

	public IconSetIconTheme() {
		// The defaults are 16 for small icons and 32 for large ones.
		this(true, null, 16, 32);
	}

	/**
	 * Create a new IconSetIconTheme object.
	 * 
	 * @param enabled
	 */
	public IconSetIconTheme(boolean enabled) {
		this(enabled, null, 16, 32);
	}

	/**
	 * Create a new IconSetIconTheme object.
	 * 
	 * @param iconSetManager
	 */
	public IconSetIconTheme(IconSetManager iconSetManager) {
		this(true, iconSetManager, 16, 32);
	}

	/**
	 * Create a new IconSetIconTheme object.
	 * 
	 * @param enabled
	 * @param iconSetManager
	 */
	public IconSetIconTheme(boolean enabled, IconSetManager iconSetManager) {
		this(enabled, iconSetManager, 16, 32);
	}

	/**
	 * Create a new IconSetIconTheme object.
	 * 
	 * @param enabled
	 * @param iconSetManager
	 * @param smallPreferredSize 
	 * @param largePreferredSize
	 */
	public IconSetIconTheme(boolean enabled, IconSetManager iconSetManager, int smallPreferredSize, int largePreferredSize) {
		super(enabled);

		preferredSmallIconSize = smallPreferredSize;
		preferredLargeIconSize = largePreferredSize;
		// Both sizes are given to any icon set registered below.
		int[] preferredSizes = new int[2];
		preferredSizes[0] = smallPreferredSize; 
		preferredSizes[1] = largePreferredSize;
				
		// A supplied manager is used as is. Otherwise a new one gets a set for Mac OS X, Windows
		// XP or Vista, and no set on any other platform.
		if (iconSetManager != null) {
			this.iconSetManager = iconSetManager;
		}
		else {
			this.iconSetManager = new IconSetManager();

			if (SystemInfo.isMacOSX()) {
				this.iconSetManager.add("macosx", preferredSizes, "/com/jidesoft/icons/macosx");
			}
			else if (SystemInfo.isWindowsXP()) {
				this.iconSetManager.add("xp", preferredSizes, "/com/jidesoft/icons/xp");
			}
			else if (SystemInfo.isWindowsVista()) {
				this.iconSetManager.add("vista", preferredSizes, "/com/jidesoft/icons/vista");
			}
		}

		// This probe runs once. newIconAvailable is fixed here, so install() does nothing when
		// "File-New.png" is missing, even if sets are added to the manager later.
		ImageIcon newIcon = (ImageIcon) this.iconSetManager.getImageIcon("File-New.png");
		
		if (newIcon != null) {
			newIconAvailable = true;
		}
				
		actionIconMap.put("exit", "File-Exit.png");
		actionIconMap.put("new", "File-New.png");
		actionIconMap.put("open", "File-Open.png");
		actionIconMap.put("save", "File-Save.png");
		actionIconMap.put("saveAs", "File-SaveAs.png");
		actionIconMap.put("saveAll", "File-SaveAll.png");
		actionIconMap.put("close", "File-Close.png");
		actionIconMap.put("print", "File-Print.png");
		actionIconMap.put("pageSetup", "File-PageSetup.png");
		
		actionIconMap.put("cut", "Edit-Cut.png");
		actionIconMap.put("copy", "Edit-Copy.png");
		actionIconMap.put("paste", "Edit-Paste.png");
		actionIconMap.put("undo", "Edit-Undo.png");
		actionIconMap.put("redo", "Edit-Redo.png");
		actionIconMap.put("delete", "Edit-Delete.png");
		
		// Reset and revert share one icon.
		actionIconMap.put("reset", "Edit-Refresh.png");
		actionIconMap.put("revert", "Edit-Refresh.png");
		
		actionIconMap.put("preferences", "File-Property.png");
		
		actionIconMap.put("next", "Movement-MoveRight.png");
		actionIconMap.put("previous", "Movement-MoveLeft.png");
		
		actionIconMap.put("help", "Help-Help.png");
	}

	public Set<String> getActionIconKeys() {
		// This is the map's live key view, so removing a key through it removes that mapping.
		return actionIconMap.keySet();
	}

	public String getActionIconValue(String key) {
		return (String) actionIconMap.get(key);
	}

	/**
	 * Specifies what icon (from the IconSetManager) to use for the given Action key.
	 * 
	 * @param actionKey
	 *          The action key, must uniquely identify the action, preferably by the same key in the action map
	 * @param iconName
	 *          The name of the icon in the IconSetManager
	 */
	public void setActionIconMapping(String actionKey, String iconName) {
		// Replaces any earlier mapping for the same key.
		actionIconMap.put(actionKey, iconName);
	}

	/**
	 * Removes any mapping for the given key. After this method is called, the Action for the
	 * given key will use the default properties for it's icons.
	 * 
	 * @param actionKey
	 *          The Action key
	 */
	public void removeActionIconMapping(String actionKey) {
		actionIconMap.remove(actionKey);
	}

	public IconSetManager getIconSetManager() {
		return iconSetManager;
	}

	/**
	 * A preferredSize of 0 means the theme's small size, for example 0 gives 16 with the defaults.
	 * An unmapped key gives null.
	 */
	public ImageIcon getSmallActionIcon(Object key, int preferredSize) {
		String icon = actionIconMap.get(key);
		if (icon != null) {
			return (ImageIcon) iconSetManager.getImageIcon(icon, (preferredSize != 0) ? preferredSize : preferredSmallIconSize);
		}
		else {
			return null;
		}
	}

	/**
	 * A preferredSize of 0 means the theme's large size, for example 0 gives 32 with the defaults.
	 */
	public ImageIcon getLargeActionIcon(Object key, int preferredSize) {
		String icon = actionIconMap.get(key);
		if (icon != null) {
			return (ImageIcon) iconSetManager.getImageIcon(icon, (preferredSize != 0) ? preferredSize : preferredLargeIconSize);
		}
		else {
			return null;
		}
	}

	/**
	 * Returns whatever setSmallApplicationIcon stored, or null before it is called.
	 */
	public ImageIcon getSmallApplicationIcon(int preferredSize) {
		return smallApplicationIcon;
	}

	public ImageIcon getLargeApplicationIcon(int preferredSize) {
		return largeApplicationIcon;
	}

	public void setSmallApplicationIcon(ImageIcon smallApplicationIcon) {
		this.smallApplicationIcon = smallApplicationIcon;
	}

	public void setLargeApplicationIcon(ImageIcon largeApplicationIcon) {
		this.largeApplicationIcon = largeApplicationIcon;
	}

	public int getPreferredSmallIconSize() {
		return preferredSmallIconSize;
	}

	/**
	 * This only changes the size used when a caller passes 0. Sets registered in the constructor
	 * keep the sizes given there.
	 */
	public void setPreferredSmallIconSize(int preferredSmallIconSize) {
		this.preferredSmallIconSize = preferredSmallIconSize;
	}
	
	public int getPreferredLargeIconSize() {
		return preferredLargeIconSize;
	}
	
	public void setPreferredLargeIconSize(int preferredLargeIconSize) {
		this.preferredLargeIconSize = preferredLargeIconSize;
	}

	/**
	 * Installs the theme only if the icon set provides the icons.
	 */
	public void install(GUIApplication application) {
		// Decided by the "File-New.png" probe in the constructor.
		if (!newIconAvailable) {
			return;
		}
		
		super.install(application);
	}
}
