package com.jidesoft.app.framework.gui;

/**
 * The ids of the standard menus and of the standard menu groupings of an
 * {@link ApplicationMenuBarsUI}.
 */
public interface MenuConstants {
    /** The id of the File menu. */
    public static final String FILE_MENU = "fileMenu";
    /** The id of the Edit menu. */
    public static final String EDIT_MENU = "editMenu";
    /** The id of the Window menu. */
    public static final String WINDOW_MENU = "windowMenu";
    /** The id of the Help menu. */
    public static final String HELP_MENU = "helpMenu";

    /** The grouping of the new items of the File menu. */
    public static final String FILE_MENU_NEW = "fileMenu.new";
    /** The grouping of the open and close items of the File menu. */
    public static final String FILE_MENU_OPEN = "fileMenu.open";
    /** The grouping of the save items of the File menu. */
    public static final String FILE_MENU_SAVE = "fileMenu.save";
    /** The grouping of the print items of the File menu. */
    public static final String FILE_MENU_PRINT = "fileMenu.print";
    /** The grouping of the application's own File menu items. */
    public static final String FILE_MENU_USER = "fileMenu.user";

    /** The grouping of undo and redo in the Edit menu. */
    public static final String EDIT_MENU_UNDO = "editMenu.undo";
    /** The grouping of the clipboard items of the Edit menu. */
    public static final String EDIT_MENU_EDIT = "editMenu.edit";
    /** The grouping of special edit items. */
    public static final String EDIT_MENU_EDIT_SPECIAL = "editMenu.editspecial";
    /** The grouping of the application's own Edit menu items. */
    public static final String EDIT_MENU_USER = "editMenu.user";
    /** The grouping of the preferences item. */
    public static final String MENU_PREFERENCES = "menu.preferences";

    /** The grouping of the arrange items of the Window menu. */
    public static final String WINDOW_MENU_ARRANGE = "windowMenu.arrange";
    /** The grouping of the application's own Window menu items. */
    public static final String WINDOW_MENU_USER = "windowMenu.user";

    /** The grouping of the help items of the Help menu. */
    public static final String HELP_MENU_HELP = "helpMenu.help";
    /** The grouping of the application's own Help menu items. */
    public static final String HELP_MENU_USER = "helpMenu.user";
    /** The grouping of the about item. */
    public static final String HELP_MENU_ABOUT = "helpMenu.about";
}
