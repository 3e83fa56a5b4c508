package com.jidesoft.app.framework.gui.plaf.crossplaf;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A repository of Icons for this Crossplatform implementation.
 * <p/>
 * Administers access to the icons of the toolbarButtonGraphics repository.
 */
public class CrossPlatformIconsFactory {

/**
   * The Icon repository contains <i>general</i> icons.
   */
    public static final String ICON_CATEGORY_GENERAL = "general";

/**
   * The Icon repository contains <i>text</i> icons.
   */
    public static final String ICON_CATEGORY_TEXT = "text";

/**
   * The Icon repository contains <i>development</i> icons.
   */
    public static final String ICON_CATEGORY_DEVELOPMENT = "development";

/**
   * The Icon repository contains <i>navigation</i> icons.
   */
    public static final String ICON_CATEGORY_NAVIGATION = "navigation";

/**
   * The Icon repository contains <i>table</i> icons.
   */
    public static final String ICON_CATEGORY_TABLE = "table";

/**
   * The Icon repository contains <i>media</i> icons.
   */
    public static final String ICON_CATEGORY_MEDIA_ = "media";

  /**
   * Computed once, when the class is initialized, and never updated after that.
   */
  protected static boolean graphicsRepositoryAvailable;

  static {
    ImageIcon ii = null;
    // Probes one known icon; if it is missing, the whole repository counts as unavailable.
    ii = getImageIcon(ICON_CATEGORY_GENERAL, "Open16.gif");
    graphicsRepositoryAvailable = (ii != null);
  }

/**
   * Private constructor to save it from getting used.
   */
    private CrossPlatformIconsFactory() {
    }

/**
   * Tells whether the toolBarButtonGraphics Graphics repository is available.
   *
   * @return true if the Graphics repository is available.
   */
    public static boolean isGraphicsRepositoryAvailable() {
        return graphicsRepositoryAvailable;
    }

/**
   * Gets an ImageIcon from within a group of icons pertaining to a category.<br>
   *
   * @param category the category in which to search for the Image.
   * @param iconName the name (or the file name) pertaining to the icon
   * @return an ImageIcon from within a group of icons pertaining to a category, or null if it isn't found.
   */
    public static ImageIcon getImageIcon(String category, String iconName) {
        // For example, category "general" and icon "Open16.gif" give
        // "toolbarButtonGraphics/general/Open16.gif".
        final String path = "toolbarButtonGraphics/" + category + "/" + iconName;
            // Looked up through the system class loader, so icons visible only to other class
            // loaders are not found.
            final URL url = ClassLoader.getSystemResource(path);

            if (url != null) {
                return new ImageIcon(url);
            }
        else {
            return null;
        }
    }

}
