package com.jidesoft.app.framework.gui;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;

/**
 * SplitApplicationUI is an ApplicationUI that supports optional panels around
 * a primary application component.
 * 
 */
public class SplitApplicationUI extends ApplicationUI {
	/**
	 * Split mode in which the outer split pane is split vertically.
	 */
	public static final int VERTICAL_SPLIT = 0;

	/**
	 * Split mode in which the outer split pane is split horizontally.
	 */
	public static final int HORIZONTAL_SPLIT = 1;

	/**
	 * Constant used to indicate a JideSplitPane should be placed above a main component.
	 */
	public static final int NORTH = 1;

	/**
	 * Constant used to indicate a JideSplitPane should be placed below a main component.
	 */
	public static final int SOUTH = 2;

	/**
	 * Constant used to indicate a JideSplitPane should be placed to the east a main component.
	 */
	public static final int EAST = 4;

	/**
	 * Constant used to indicate a JideSplitPane should be placed to the west a main component.
	 */
	public static final int WEST = 8;

	/**
	 * Read only when a window's split container is installed, so a window keeps the nesting it was
	 * built with. The divider accessors read the outer pane's orientation to pick the outer or inner pane.
	 */
	private int splitMode = HORIZONTAL_SPLIT;

	// Maps each window to its outermost split panel.
	private Map<Container, Container> splitContainers = Collections.synchronizedMap(new HashMap<Container, Container>());
	/**
	 * Per window: index 0 is the outer JideSplitPane and index 1 the inner one. Which of them
	 * holds a given side depends on the split mode.
	 */
	private Map<Container, List<JideSplitPane>> dividerPanes = Collections.synchronizedMap(new HashMap<Container, List<JideSplitPane>>());
	/**
	 * Per window, side panels in fixed order: 0 west, 1 north, 2 east, 3 south. The side constants
	 * are bit values (1, 2, 4, 8), not indexes, so every side lookup maps them by hand.
	 */
	private Map<Container, List<Container>> userPanels = Collections.synchronizedMap(new HashMap<Container, List<Container>>());
	/**
	 * Per window, the centre panel that holds the primary application component.
	 */
	private Map<Container, Container> primaryContainers = Collections.synchronizedMap(new HashMap<Container, Container>());

	public SplitApplicationUI(GUIApplication application) {
		super(application);
	}

	/**
	 * Get the way the primary application frame is split. Default value
	 * is SplitApplicationUI.HORIZONTAL_SPLIT
	 * 
	 * @return An int indicating if the internal split is vertical or
	 * horizontal.
	 */
	public int getSplitMode() {
		return splitMode;
	}

	/**
	 * Set a mode indicating how the split panes component is split.
	 * 
	 * @param mode One of SplitApplicationUI.VERTICAL_SPLIT or
	 * SplitApplicationUI.HORIZONTAL_SPLIT.
	 * @throws IllegalArgumentException if the mode is unacceptable.
	 */
	public void setSplitMode(int mode) {
		if (mode == HORIZONTAL_SPLIT || mode == VERTICAL_SPLIT) {
			splitMode = mode;
		} else {
			throw new IllegalArgumentException("Split Mode must be either HORIZONTAL_SPLIT or VERTICAL_SPLIT");
		}
	}

	/**
	 * Builds the nested split panes for a window once; a second call for an already installed
	 * window does nothing. In horizontal mode, west, the inner pane and east sit side by side, and
	 * the inner pane stacks north, the centre and south. Vertical mode swaps the two nestings.
	 */
	protected void installSplitContainer(Container pane) {
		if (!splitContainers.containsKey(pane)) {

			JPanel outermost = new JPanel(new BorderLayout(0, 0));
			outermost.setOpaque(false);

			JPanel framePanel = new JPanel(new BorderLayout(0, 0));
			framePanel.setOpaque(false);

			// Build out panels for possible side components.
			JPanel westPanel = new JPanel(new BorderLayout(0, 0));
			JPanel northPanel = new JPanel(new BorderLayout(0, 0));
			JPanel eastPanel = new JPanel(new BorderLayout(0, 0));
			JPanel southPanel = new JPanel(new BorderLayout(0, 0));

			westPanel.setOpaque(false);
			northPanel.setOpaque(false);
			eastPanel.setOpaque(false);
			southPanel.setOpaque(false);

			// Side panels start hidden and only appear once a side component is set or
			// setSplitVisible shows them.
			westPanel.setVisible(false);
			northPanel.setVisible(false);
			eastPanel.setVisible(false);
			southPanel.setVisible(false);

			// Build out the split panes.
			JideSplitPane innerPane = null;
			JideSplitPane outerPane = null;
			if (splitMode == HORIZONTAL_SPLIT) {
				outerPane = new JideSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				innerPane = new JideSplitPane(JSplitPane.VERTICAL_SPLIT);

				outerPane.add(westPanel, "flexible");
				outerPane.add(innerPane, "vary");
				outerPane.add(eastPanel, "flexible");

				innerPane.add(northPanel, "flexible");
				innerPane.add(framePanel, "vary");
				innerPane.add(southPanel, "flexible");
			} else {
				outerPane = new JideSplitPane(JSplitPane.VERTICAL_SPLIT);
				innerPane = new JideSplitPane(JSplitPane.HORIZONTAL_SPLIT);

				outerPane.add(northPanel, "flexible");
				outerPane.add(innerPane, "vary");
				outerPane.add(southPanel, "flexible");

				innerPane.add(westPanel, "flexible");
				innerPane.add(framePanel, "vary");
				innerPane.add(eastPanel, "flexible");
			}

			outermost.add(outerPane, BorderLayout.CENTER);

			// The pane must be a RootPaneContainer, or this cast throws ClassCastException.
			Container main = JideLoader.getMainContainer(getApplicationUIManager(), (RootPaneContainer) pane);
			LayoutManager mainLayout = main.getLayout();

			// The outermost panel is added with no constraint, which lands in CENTER only under
			// BorderLayout, so any other layout is replaced first.
			if (mainLayout instanceof BorderLayout == false) {
				main.setLayout(new BorderLayout(0, 0));
			}
			main.add(outermost);
			// All four maps are filled before the dividers are set, because setDividerLocation
			// looks up both the divider and the primary container maps.
			splitContainers.put(pane, outermost);

			List<JideSplitPane> dividers = new ArrayList<JideSplitPane>();
			dividers.add(outerPane);
			dividers.add(innerPane);
			dividerPanes.put(pane, dividers);

			List<Container> panels = new ArrayList<Container>();
			panels.add(westPanel);
			panels.add(northPanel);
			panels.add(eastPanel);
			panels.add(southPanel);
			userPanels.put(pane, panels);

			primaryContainers.put(pane, framePanel);
			// Pushes every side to the window edge so the side panels start collapsed. For an
			// 800x600 window, west and north sit at 0, east at 800 and south at 600.
			setDividerLocation(pane, WEST, 0);
			setDividerLocation(pane, NORTH, 0);
			setDividerLocation(pane, EAST, pane.getSize().width);
			setDividerLocation(pane, SOUTH, pane.getSize().height);
			// Those calls also size the centre panel from the window, still 0x0 here; unset, the
			// window packs to the view.
			framePanel.setPreferredSize(null);
		}
	}

	/**
	 * Drops only this object's bookkeeping for the window. The panels already added to the window
	 * stay where they are.
	 */
	protected void uninstallSplitContainer(Container pane) {
		splitContainers.remove(pane);
		dividerPanes.remove(pane);
		userPanels.remove(pane);
		primaryContainers.remove(pane);
	}

	/**
	 * Adds the component to the primary container of the given window.
	 */
	public void installPrimaryComponent(Container pane, Container focus, Component component) {
		Container main = splitContainers.get(pane);
		if (main != null || focus != null)
			main = primaryContainers.get(pane);
		if (main == null)
			throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
		// The primary container uses BorderLayout, so the component fills the centre.
		main.add(component, BorderLayout.CENTER);
		main.invalidate();
	}
	

	/**
	 * Removes the component from the primary container of the given window.
	 */
	public void uninstallPrimaryComponent(Container pane, Container focus, Component component) {
		Container main = splitContainers.get(pane);
		if (main != null || focus != null)
			main = primaryContainers.get(pane);
		if (main == null)
			throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
		main.remove(component);
		main.invalidate();
	}
	
	
	/**
	 * Get the primary container intended to accept an application block, or
	 * null if the split container has not yet been installed.
	 * 
	 * @param frame The top level frame holding the component.
	 * @return The primary Container, or null if no primary Container is known.
	 */
	public Container getPrimaryContainer(Container frame) {
		return primaryContainers.get(frame);
	}
	
	
	/**
	 * Get the outermost split container of the frame, or null if the split
	 * container has not yet been installed.
	 * 
	 * @param frame The top level frame holding the component.
	 * @return The split Container, or null if no split Container is known.
	 */
	public Container getSplitContainer(Container frame) {
		return splitContainers.get(frame);
	}

	/**
	 * Install a component on the split pane layer. For the WEST side, if no
	 * component was installed there before and the component
	 * getPreferredSize() is not null, its width will be used to set the split
	 * panes divider location.
	 * 
	 * @param primaryComponent The frame that will get a UI component added to it
	 * @param sideComponent A specific side component.
	 */
	public void setUserComponent(Container primaryComponent, Component sideComponent, int side) {
		// Throws if the window has no installed split container. Any existing component on the
		// chosen side is replaced.
		List side_panels = (List) userPanels.get(primaryComponent);
		if (side_panels == null)
			throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");
		if (sideComponent == null)
			throw new IllegalArgumentException("Component cannot be null.");

		boolean useSize = false;
		switch (side) {
		case NORTH: {
			if ((((Container) side_panels.get(1)).getComponentCount()) != 0) {
				((Container) side_panels.get(1)).removeAll();
			}
			((Container) side_panels.get(1)).add(sideComponent, BorderLayout.CENTER);
			((Container) side_panels.get(1)).setVisible(true);
			((Container) side_panels.get(1)).invalidate();
			return;
		}

		case SOUTH: {
			if ((((Container) side_panels.get(3)).getComponentCount()) != 0) {
				((Container) side_panels.get(3)).removeAll();
			}
			((Container) side_panels.get(3)).add(sideComponent, BorderLayout.CENTER);
			((Container) side_panels.get(3)).setVisible(true);
			((Container) side_panels.get(3)).invalidate();
			return;
		}

		case EAST: {
			if ((((Container) side_panels.get(2)).getComponentCount()) != 0) {
				((Container) side_panels.get(2)).removeAll();
			}
			((Container) side_panels.get(2)).add(sideComponent, BorderLayout.CENTER);
			((Container) side_panels.get(2)).setVisible(true);
			((Container) side_panels.get(2)).invalidate();
			return;
		}

		// The west divider is sized from the component's preferred width only when the side was
		// empty. Replacing a west component keeps the current divider position.
		case WEST: {
			if ((((Container) side_panels.get(0)).getComponentCount()) != 0) {
				((Container) side_panels.get(0)).removeAll();
			} else {
				useSize = (sideComponent.getPreferredSize() != null);
			}
			((Container) side_panels.get(0)).add(sideComponent, BorderLayout.CENTER);
			if (useSize) {
				// For example, a preferred width of 220 moves the west divider to 220.
				setDividerLocation(primaryComponent, side, sideComponent.getPreferredSize().width);
			}

			((Container) side_panels.get(0)).setVisible(true);
			return;
		}

		}
		// Reached only for a value other than NORTH, SOUTH, EAST or WEST.
		throw new IllegalArgumentException("Unknown side. " + side);
	}

	// Used to help with shared component situations.
	public void removeUserComponent(Container primaryComponent, int side) {
		List side_panels = (List) userPanels.get(primaryComponent);
		if (side_panels == null)
			throw new IllegalStateException("SplitApplicationUI is not property initialized to accept a component for the given window.");

		switch (side) {
		case NORTH: {
			if ((((Container) side_panels.get(1)).getComponentCount()) != 0) {
				((Container) side_panels.get(1)).removeAll();
			}
			((Container) side_panels.get(1)).setVisible(false);
			primaryComponent.validate();
			return;
		}

		case SOUTH: {
			if ((((Container) side_panels.get(3)).getComponentCount()) != 0) {
				((Container) side_panels.get(3)).removeAll();
			}
			((Container) side_panels.get(3)).setVisible(false);
			primaryComponent.validate();
			return;
		}

		case EAST: {
			if ((((Container) side_panels.get(2)).getComponentCount()) != 0) {
				((Container) side_panels.get(2)).removeAll();
			}
			((Container) side_panels.get(2)).setVisible(false);
			primaryComponent.validate();
			return;
		}

		case WEST: {
			if ((((Container) side_panels.get(0)).getComponentCount()) != 0) {
				((Container) side_panels.get(0)).removeAll();
			}
			((Container) side_panels.get(0)).setVisible(false);
			primaryComponent.validate();
			return;
		}
		}
		throw new IllegalArgumentException("Unknown side. " + side);
	}

	/**
	 * Return the side the component is pinned to, or -1 if it is not pinned.
	 * 
	 * @param primaryComponent The application frame
	 * @param comp The component contained in the frame to position
	 * @return An int indicating the side the component is on. -1 if the
	 * compnent is not installed to a side.
	 */
	public int getUserComponentSide(Container primaryComponent, Component comp) {
		// Compares by identity and checks sides in the order north, south, east, west, returning
		// the first match.
		if (getUserComponent(primaryComponent, NORTH) == comp)
			return NORTH;
		if (getUserComponent(primaryComponent, SOUTH) == comp)
			return SOUTH;
		if (getUserComponent(primaryComponent, EAST) == comp)
			return EAST;
		if (getUserComponent(primaryComponent, WEST) == comp)
			return WEST;
		return -1;
	}

	/**
	 * Return the Component associated with a specific fixed side. May return
	 * null in situations where no Component has been registered to the split
	 * pane location.
	 * 
	 * @param primaryComponent The application frame
	 * @param side An int describing one of the four GUI sides of the
	 * application frame- NORTH, SOUTH, EAST, or WEST.
	 * @return The Component managed by the framework at the given side of the
	 * screen, or null if no Component has been added to that location.
	 */
	public Component getUserComponent(Container primaryComponent, int side) {
		// Returns null when the window has no split container or when the side is unknown. Each
		// side panel holds at most one component, at index 0.
		List side_panels = (List) userPanels.get(primaryComponent);
		if (side_panels == null)
			return null;
		switch (side) {
		case NORTH:
			return ((((Container) side_panels.get(1)).getComponentCount()) != 0 ? ((Container) side_panels.get(1)).getComponent(0) : null);
		case SOUTH:
			return ((((Container) side_panels.get(3)).getComponentCount()) != 0 ? ((Container) side_panels.get(3)).getComponent(0) : null);
		case EAST:
			return ((((Container) side_panels.get(2)).getComponentCount()) != 0 ? ((Container) side_panels.get(2)).getComponent(0) : null);
		case WEST:
			return ((((Container) side_panels.get(0)).getComponentCount()) != 0 ? ((Container) side_panels.get(0)).getComponent(0) : null);
		}
		return null;
	}

	/**
	 * Set ability to show a Component at a fixed side of the application frame.
	 * 
	 * @param primaryComponent The top level application frame.
	 * @param side An int representing the split location to display on. Valid
	 * values are NORTH, SOUTH, EAST, or WEST.
	 */
	public void setSplitVisible(Container primaryComponent, int side, boolean flag) {
		// Unknown sides are ignored. The window must already be installed, or the list lookup
		// fails with a NullPointerException.
		List side_panels = userPanels.get(primaryComponent);
		switch (side) {
		case NORTH:
			((Container) side_panels.get(1)).setVisible(flag);
			return;
		case EAST:
			((Container) side_panels.get(2)).setVisible(flag);
			return;
		case SOUTH:
			((Container) side_panels.get(3)).setVisible(flag);
			return;
		case WEST:
			((Container) side_panels.get(0)).setVisible(flag);
			return;
		default:
			return;
		}
	}

	/**
	 * Return true if the side is currently visible.
	 */
	public boolean isSplitVisible(Container primaryComponent, int side) {
		// The window must already be installed. An unknown side reports false.
		List sidePanels = (List) userPanels.get(primaryComponent);
		switch (side) {
		case NORTH:
			return (((Container) sidePanels.get(1)).isVisible() ? true : false);
		case EAST:
			return (((Container) sidePanels.get(2)).isVisible() ? true : false);
		case SOUTH:
			return (((Container) sidePanels.get(3)).isVisible() ? true : false);
		case WEST:
			return (((Container) sidePanels.get(0)).isVisible() ? true : false);
		default:
			return false;
		}
	}

	/**
	 * This implementation moves the lineation of the split panes to suit the
	 * provided side. Note the algorithm is sensitive to the split mode.
	 * 
	 * @param primaryComponent The top level application frame.
	 * @param side The side lineation group either NORTH, SOUTH, EAST, or WEST.
	 * @param location The location value for the provided lineation group.
	 */
	public void setDividerLocation(Container primaryComponent, int side, int location) {
		// Index 0 of a JideSplitPane divider is the one after its first pane and index 1 the one
		// after its second. So west and north always use 0, and east and south always use 1, on
		// whichever pane holds that side.
		List dividers = dividerPanes.get(primaryComponent);
		if (((JideSplitPane) dividers.get(0)).getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			switch (side) {
			case NORTH:
				((JideSplitPane) dividers.get(1)).setDividerLocation(0, location);
				// Also sets the centre panel's preferred size, using 100 for the axis that is not
				// being moved. For example, WEST at 200 gives a preferred size of 200x100.
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(100, location));
				return;
			case SOUTH:
				((JideSplitPane) dividers.get(1)).setDividerLocation(1, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(100, location));
				return;
			case EAST:
				((JideSplitPane) dividers.get(0)).setDividerLocation(1, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(location, 100));
				return;
			case WEST:
				((JideSplitPane) dividers.get(0)).setDividerLocation(0, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(location, 100));
				return;
			}
		} else {
			switch (side) {
			case NORTH:
				((JideSplitPane) dividers.get(0)).setDividerLocation(0, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(100, location));
				return;
			case SOUTH:
				((JideSplitPane) dividers.get(0)).setDividerLocation(1, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(100, location));
				return;
			case EAST:
				((JideSplitPane) dividers.get(1)).setDividerLocation(1, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(location, 100));
				return;
			case WEST:
				((JideSplitPane) dividers.get(1)).setDividerLocation(0, location);
				primaryContainers.get(primaryComponent).setPreferredSize(new Dimension(location, 100));
				return;
			}
		}

	}

	/**
	 * This implementation will retrieve the lineation of the split panes to
	 * suit the provided side.
	 * 
	 * @param primaryComponent The top level application frame.
	 * @param side The side lineation group either NORTH, SOUTH, EAST, or WEST.
	 * @return An int of the divider position.
	 * @throws IllegalArgumentException if the side value is not recognized.
	 */
	public int getDividerLocation(Container primaryComponent, int side) {
		// Must use the same side-to-pane mapping as setDividerLocation, so a value that is set can
		// be read back.
		List dividers = dividerPanes.get(primaryComponent);
		if (((JideSplitPane) dividers.get(0)).getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			switch (side) {
			case NORTH:
				return ((JideSplitPane) dividers.get(1)).getDividerLocation(0);
			case SOUTH:
				return ((JideSplitPane) dividers.get(1)).getDividerLocation(1);
			case EAST:
				return ((JideSplitPane) dividers.get(0)).getDividerLocation(1);
			case WEST:
				return ((JideSplitPane) dividers.get(0)).getDividerLocation(0);
			}
		} else {
			switch (side) {
			case NORTH:
				return ((JideSplitPane) dividers.get(0)).getDividerLocation(0);
			case SOUTH:
				return ((JideSplitPane) dividers.get(0)).getDividerLocation(1);
			case EAST:
				return ((JideSplitPane) dividers.get(1)).getDividerLocation(1);
			case WEST:
				return ((JideSplitPane) dividers.get(1)).getDividerLocation(0);
			}
		}
		// Reached only for an unrecognized side. If the window has no split container, the earlier
		// lookup throws a NullPointerException instead.
		throw new IllegalArgumentException("Divider side not recognized.");
	}
}
