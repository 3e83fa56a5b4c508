/*
 * Keeps an ordered list of the menu items in one group and mirrors every insertion, replacement
 * and removal into a Swing menu, so the list and the menu components must change together. When
 * the anchor item is itself a JMenu, the group lives inside that submenu, which is disabled while
 * empty and enabled once items are inserted. Otherwise the items sit in the root menu right after
 * the anchor's position, which is found again by identity scan on each call, with an optional
 * separator owned by the group in front of them. A group anchored to another group follows that
 * group's last item, so groups can chain one after another, and compareTo orders groups by that
 * anchor position.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * A group of menu items placed inside a root menu, either after an anchor item or
 * inside an anchor submenu.
 */
public class MenuGroup implements Comparable<MenuGroup>, MenuConstants {
	/**
	 * Supplies the default menu item factories, action lookup by id and menu indentation used
	 * after each change.
	 */
	private ApplicationMenuBarsUI menuBarsUI;
	private JMenuItem anchorItem;
	/**
	 * When non-null this takes precedence over anchorItem, both in getAnchorObject and when
	 * getAnchorItem resolves the actual anchor.
	 */
	private MenuGroup anchorGroup;
	private JMenu rootMenu;
	private boolean useSeparators;
	/**
	 * The separator this group inserted before its first item; null when none was inserted, and
	 * cleared when the group empties or separators are turned off.
	 */
	private JSeparator separator;

	/**
	 * Group members in group order; the pos arguments of the insert methods index into this list,
	 * not into the menu.
	 */
	private List<JMenuItem> menuItems;

	protected MenuGroup(ApplicationMenuBarsUI menuBarsUI) {
		this.menuBarsUI = menuBarsUI;
		menuItems = Collections.synchronizedList(new ArrayList<JMenuItem>());
		useSeparators = true;
	}

	public MenuGroup(ApplicationMenuBarsUI menuBarsUI, JMenu rootMenu) {
		this(menuBarsUI);
		// The cast picks the JMenuItem overload; a null anchor makes getAnchorIndex return -1, so
		// the group's items go to the top of the root menu.
		setAnchorItem(rootMenu, (JMenuItem) null);
		// Only this constructor calls the loadMenus hook, which does nothing here.
		loadMenus();
	}

	public MenuGroup(ApplicationMenuBarsUI menuBarsUI, JMenu rootMenu, JMenuItem anchorItem) {
		this(menuBarsUI);
		setAnchorItem(rootMenu, anchorItem);
	}

	public MenuGroup(ApplicationMenuBarsUI menuBarsUI, JMenu rootMenu, MenuGroup anchorGroup) {
		this(menuBarsUI);
		setAnchorItem(rootMenu, anchorGroup);
	}

	public Object getAnchorObject() {
		return anchorGroup != null ? anchorGroup : anchorItem;
	}

	public void loadMenus() {
	}

	public ApplicationMenuBarsUI getMenuBarsUI() {
		return menuBarsUI;
	}

	public boolean isUseSeparators() {
		return useSeparators;
	}

	public void setUseSeparators(boolean useSeparators) {
		this.useSeparators = useSeparators;
		// Only removal happens here; turning separators back on does not reinsert one until the
		// group becomes empty and receives a first item again.
		if (!useSeparators && separator != null) {
			rootMenu.remove(separator);
			separator = null;
		}
	}

	public void setAnchorItem(JMenu rootMenu, JMenuItem jm) {
		anchorItem = jm;
		this.rootMenu = rootMenu;
		// A submenu anchor starts disabled and is enabled by the first insertion.
		if (isManagedAsSubmenu()) {
			anchorItem.setEnabled(false);
		}
	}

	public void setAnchorItem(JMenu rootMenu, MenuGroup anchorGroup) {
		// A group anchored to itself would make getAnchorItem call itself without end.
		if (anchorGroup == this) {
			throw new IllegalArgumentException("A MenuGroup cannot have itself as an AnchorItem.");
		}
		this.anchorGroup = anchorGroup;
		this.rootMenu = rootMenu;
	}

	public JMenu getRootMenu() {
		return rootMenu;
	}

	public JMenuItem getAnchorItem() {
		// Example: if the anchor group holds items x and y, this group's anchor is y, so its items
		// follow y in the root menu.
		if (anchorGroup != null) {
			if (anchorGroup.isManagedAsSubmenu()) {
				return anchorGroup.getAnchorItem();
			}
			// An empty anchor group hands on its own anchor, so this group still lands in the
			// right place.
			if (anchorGroup.getMenuItemCount() == 0) {
				return anchorGroup.getAnchorItem();
			}
			return anchorGroup.getMenuItem(anchorGroup.getMenuItemCount() - 1);
		}
		return anchorItem;
	}

	public JMenuItem[] getMenuItems() {
		// Returns a fresh array, so callers can remove items while walking it.
		return menuItems.toArray(new JMenuItem[menuItems.size()]);
	}

	public Action[] getActions() {
		List<Action> actionList = new ArrayList<Action>();
		for (JMenuItem jmi : menuItems) {
			if (jmi.getAction() != null) {
				actionList.add(jmi.getAction());
			}
		}
		return actionList.toArray(new Action[actionList.size()]);
	}

	public JMenuItem getMenuItem(int pos) {
		return menuItems.get(pos);
	}

	public JMenuItem getMenuItem(Action action) {
		for (JMenuItem jmi : menuItems) {
			// Actions are matched by identity, not equals.
			if (jmi.getAction() == action) {
				return jmi;
			}
		}
		return null;
	}

	public int getMenuItemCount() {
		return menuItems.size();
	}

	public int getMenuItemIndex(JMenuItem mi) {
		return menuItems.indexOf(mi);
	}

	public int getActionIndex(Action action) {
		for (int i = 0; i < menuItems.size(); i++) {
			JMenuItem jmi = menuItems.get(i);
			if (jmi.getAction() == action) {
				return i;
			}
		}
		return -1;
	}

	public boolean isManagedAsSubmenu() {
		// Submenu mode depends only on the type of anchorItem; an anchor group alone never selects
		// it.
		return anchorItem instanceof JMenu;
	}

	public int getAnchorIndex() {
		if (this.anchorItem == null && anchorGroup == null) {
			return -1;
		}
		// Linear identity scan of the root menu; -1 when the resolved anchor is not one of its
		// direct components.
		for (int i = 0; i < rootMenu.getMenuComponentCount(); i++) {
			if (rootMenu.getMenuComponent(i) == getAnchorItem()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gets the menu item index in the root menu, or in the anchor submenu when the
	 * group is managed as a submenu.
	 *
	 * @param action the action for the menu item
	 * @return the menu item index. -1 if not found.
	 */
	public int getMenuItemPosition(Action action) {
		// Positions count every component of the menu, including separators and items from other
		// groups.
		int startIndex = 0;
		if (isManagedAsSubmenu()) {
			for (int i = startIndex; i < ((JMenu) anchorItem).getMenuComponentCount(); i++) {
				Component me = ((JMenu) anchorItem).getMenuComponent(i);
				if (me instanceof JMenuItem && ((JMenuItem) me).getAction() == action) {
					return i;
				}
			}
			return -1;
		}
		for (int i = startIndex; i < rootMenu.getMenuComponentCount(); i++) {
			Component me = rootMenu.getMenuComponent(i);
			if (me instanceof JMenuItem && ((JMenuItem) me).getAction() == action) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Gets the menu item index in the root menu, or in the anchor submenu when the
	 * group is managed as a submenu.
	 *
	 * @param mi the menu item
	 * @return the menu item index. -1 if not found.
	 */
	public int getMenuItemPosition(JMenuItem mi) {
		if (isManagedAsSubmenu()) {
			for (int i = 0; i < ((JMenu) anchorItem).getMenuComponentCount(); i++) {
				Component me = ((JMenu) anchorItem).getMenuComponent(i);
				if (me == mi) {
					return i;
				}
			}
			return -1;
		}
		for (int i = 0; i < rootMenu.getMenuComponentCount(); i++) {
			Component me = rootMenu.getMenuComponent(i);
			if (me == mi) {
				return i;
			}
		}
		return -1;
	}

	public JMenuItem defaultMenuItem(final Action action) {
		if (action == null) {
			return null;
		}
		else if (action.getValue(Action.SELECTED_KEY) != null) {
			final JCheckBoxMenuItem jcbmi = menuBarsUI.defaultCheckBoxMenuItem(action);
			jcbmi.setSelected(action.getValue(Action.SELECTED_KEY) == Boolean.TRUE);
			// The selection listener is only added on Mac OS X or before JDK 6
			if (!SystemInfo.isMacOSX() && SystemInfo.isJdk6Above()) {
				return jcbmi;
			}
			action.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getPropertyName().equals(Action.SELECTED_KEY)) {
						jcbmi.setSelected(((Action) evt.getSource()).getValue(Action.SELECTED_KEY) == Boolean.TRUE);
					}
				}
			});
			return jcbmi;
		}
		else {
			return menuBarsUI.defaultMenuItem(action);
		}
	}

	public JMenuItem insertMenuItem(Action action, int pos) {
		// An action already in the group returns its existing item, which is not moved to pos.
		JMenuItem rc = getMenuItem(action);
		if (rc != null) {
			return rc;
		}
		rc = defaultMenuItem(action);
		if (rc != null) {
			insertMenuItem(rc, pos);
		}
		return rc;
	}

	public void insertMenuItem(JMenuItem rc, int pos) {
		// pos may equal the item count, which appends, but may not exceed it.
		if (getMenuItemCount() >= pos) {
			// Managed as a submenu: items go into the anchor menu itself
			if (isManagedAsSubmenu()) {
				JMenu jmi = (JMenu) anchorItem;
				menuItems.add(pos, rc);
				if (getMenuItemCount() != 0) {
					jmi.insert(rc, pos);
				}
				else {
					jmi.add(rc);
				}
			}
			else {
				// Menu position of the resolved anchor; the group's items begin right after it,
				// past the separator slot.
				int offset = getAnchorIndex();
				if (offset != -1) {
					if (menuItems.size() == 0 && useSeparators) {
						// The separator is inserted right after the anchor unless the anchor is
						// followed only by a separator already. The first item then lands after
						// that slot at offset + 2.
						if (rootMenu.getMenuComponentCount() != offset + 2
						    || !(rootMenu.getMenuComponent(offset + 1) instanceof JSeparator)) {
							rootMenu.insertSeparator(offset + 1);
							separator = (JSeparator) rootMenu.getMenuComponent(offset + 1);
						}
						rootMenu.insert(rc, offset + 2);
					}
					else {
						// Example: anchor at 3 with separators on and pos 1 gives 3+1+1+1=6,
						// leaving anchor 3, separator 4, item 0 at 5 and the new item at 6.
						rootMenu.insert(rc, offset + pos + (useSeparators ? 1 : 0) + 1);
					}
					menuItems.add(pos, rc);
				}
				else {
					// With no anchor in the root menu offset is -1, so offset+pos+1 is just pos
					// and the group occupies the top of the root menu.
					if (useSeparators) {
						if (menuItems.size() == 0) {
							if (rootMenu.getMenuComponentCount() > 0) {
								// The separator goes in at 0 and the first item is then inserted
								// at 0 ahead of it, so the separator divides the group from the
								// existing content below.
								rootMenu.insertSeparator(0);
								separator = (JSeparator) rootMenu.getMenuComponent(0);
							}
							rootMenu.insert(rc, offset + pos + 1);
						}
						else {
							rootMenu.insert(rc, offset + pos + 1);
						}
					}
					else {
						rootMenu.insert(rc, offset + pos + 1);
					}
					menuItems.add(pos, rc);
				}
			}
			// The submenu becomes usable once it holds an item.
			if (isManagedAsSubmenu()) {
				anchorItem.setEnabled(true);
			}
			// Indentation is reapplied to the whole root menu after each insertion.
			if (getMenuBarsUI().isIndentMenus()) {
				getMenuBarsUI().indentMenu(getRootMenu());
			}
		}
		else {
			throw new IndexOutOfBoundsException("Insert index out of bounds." +
			                                    getMenuItemCount() +
			                                    " < pos=" +
			                                    pos);
		}
	}

	/**
	 * Separators added here are not recorded in menuItems, so they do not count toward
	 * getMenuItemCount or the pos of later items.
	 */
	public void insertSeparator(int pos) {
		if (getMenuItemCount() >= pos) {
			// Managed as a submenu: separators go into the anchor menu itself
			if (isManagedAsSubmenu()) {
				JMenu jmi = (JMenu) anchorItem;
				if (getMenuItemCount() != 0) {
					jmi.insertSeparator(pos);
				}
				else {
					jmi.addSeparator();
				}
			}
			else {
				int offset = getAnchorIndex();
				if (offset != -1) {
					if (menuItems.size() == 0 && useSeparators) {
						// Adding the group separator takes the place of the requested one
						if (rootMenu.getMenuComponentCount() != offset + 2
						    || !(rootMenu.getMenuComponent(offset + 1) instanceof JSeparator)) {
							rootMenu.insertSeparator(offset + 1);
							separator = (JSeparator) rootMenu.getMenuComponent(offset + 1);
						}
						else {
							// When the anchor is followed only by a separator, that one is reused
							// as the group's, and the requested separator goes after it at offset
							// + 2.
							rootMenu.insertSeparator(offset + 2);
						}
					}
					else {
						rootMenu.insertSeparator(offset + pos + (useSeparators ? 1 : 0) + 1);
					}
				}
				else {
					if (useSeparators) {
						if (menuItems.size() == 0) {
							if (rootMenu.getMenuComponentCount() > 0) {
								rootMenu.insertSeparator(0);
								separator = (JSeparator) rootMenu.getMenuComponent(0);
							}
							else {
								rootMenu.insertSeparator(offset + pos + 1);
							}
						}
						else {
							rootMenu.insertSeparator(offset + pos + 1);
						}
					}
					else {
						rootMenu.insertSeparator(offset + pos + 1);
					}
				}
			}
			if (isManagedAsSubmenu()) {
				anchorItem.setEnabled(true);
			}
		}
		else {
			throw new IndexOutOfBoundsException("Insert index out of bounds." +
			                                    getMenuItemCount() +
			                                    " < pos=" +
			                                    pos);
		}
	}

	/**
	 * Returns null when the UI has no action registered under the id.
	 */
	public JMenuItem addMenuItem(String actionId) {
		Action action = menuBarsUI.getAction(actionId);
		if (action != null) {
			return addMenuItem(action);
		}
		else {
			return null;
		}
	}

	public JMenuItem addMenuItem(Action action) {
		if (action == null) {
			return null;
		}

		// Adding an action twice returns the first item instead of creating a second one.
		JMenuItem rc = getMenuItem(action);
		if (rc != null) {
			return rc;
		}
		rc = defaultMenuItem(action);
		if (rc != null) {
			addMenuItem(rc);
		}
		return rc;
	}

	public void addMenuItem(JMenuItem menuItem) {
		// Appends, because pos equal to the count is the last allowed position.
		insertMenuItem(menuItem, getMenuItemCount());
	}

	public JMenuItem removeMenuItem(Action action) {
		JMenuItem rc = getMenuItem(action);
		if (rc != null) {
			removeMenuItem(rc);
		}
		return rc;
	}

	public void removeMenuItem(JMenuItem jmi) {
		if (isManagedAsSubmenu()) {
			JMenu jm = (JMenu) anchorItem;
			// On an empty group nothing is removed.
			if (menuItems.size() != 0) {
				menuItems.remove(jmi);
				if (jm.getMenuComponentCount() != 0) {
					jm.remove(jmi);
				}
				if (menuItems.size() == 0) {
					getAnchorItem().setEnabled(false);
				}
			}
		}
		else {
			int anchorIndex = getAnchorIndex();
			// If the anchor cannot be located in the root menu, neither the list nor the menu
			// changes.
			if (anchorIndex != -1) {
				if (menuItems.size() != 0) {
					menuItems.remove(jmi);
					rootMenu.remove(jmi);
					// Removing the last item also takes out the separator this group inserted.
					if (menuItems.size() == 0 && useSeparators) {
						if (separator != null) {
							rootMenu.remove(separator);
							separator = null;
						}
					}
				}
			}
			else {
				// Without an anchor in the root menu the item is removed from the list and menu
				// regardless.
				menuItems.remove(jmi);
				rootMenu.remove(jmi);
				if (useSeparators && menuItems.size() == 0 && separator != null) {
					rootMenu.remove(separator);
					separator = null;
				}
			}
		}
		if (isManagedAsSubmenu()) {
			anchorItem.setEnabled(menuItems.size() != 0);
		}
		// Indentation is reapplied after removal too, as after insertion.
		if (getMenuBarsUI().isIndentMenus()) {
			getMenuBarsUI().indentMenu(getRootMenu());
		}
	}

	/**
	 * An action already in the group returns its existing item and nothing at index is replaced.
	 */
	public JMenuItem replaceMenuItem(Action action, int index) {
		if (action == null) {
			return null;
		}

		JMenuItem rc = getMenuItem(action);
		if (rc != null) {
			return rc;
		}
		rc = defaultMenuItem(action);
		if (rc != null) {
			replaceMenuItem(rc, index);
		}
		return rc;
	}

	/**
	 * Replaces the menu item at index.
	 *
	 * @param jmi   The JMenuItem to replace the old one.
	 * @param index The index of the old menuitem that should be replaced.
	 */
	public void replaceMenuItem(JMenuItem jmi, int index) {
		// In submenu mode index is both the list index and the submenu component index.
		if (isManagedAsSubmenu()) {
			JMenu jm = (JMenu) anchorItem;
			if (menuItems.size() != 0) {
				menuItems.set(index, jmi);
				jm.remove(index);
				jm.insert(jmi, index);
			}
			return;
		}
		int anchorIndex = getAnchorIndex();
		if (anchorIndex == -1 || menuItems.size() == 0) {
			return;
		}
		// Here index is a root menu position, such as one from getMenuItemPosition, and the old
		// item must belong to this group because its list slot is found by indexOf.
		JMenuItem jmiOld = (JMenuItem) rootMenu.getMenuComponent(index);
		menuItems.set(menuItems.indexOf(jmiOld), jmi);
		rootMenu.remove(index);
		rootMenu.insert(jmi, index);
	}

	public JMenuItem[] removeAll() {
		// Works from a snapshot so each removal does not disturb the iteration; the removed items
		// are returned.
		JMenuItem[] jmis = getMenuItems();
		for (JMenuItem jmi : jmis) {
			removeMenuItem(jmi);
		}
		return jmis;
	}

	public int compareTo(MenuGroup menuGroup) {
		// Groups whose anchor is not in the root menu compare as -1 and sort before every located
		// group.
		return new Integer(this.getAnchorIndex()).compareTo(menuGroup.getAnchorIndex());
	}
}
