/*
 * Windows XP styling of a multiple-document desktop: internal frames sit in a desktop pane, and a
 * small pane of iconify, restore and close buttons appears at the top right of the root window's
 * layered pane while the front frame is maximized. installWindow builds that pane once, on the
 * first frame. It also hooks listeners that move the pane whenever the layered pane gains or loses
 * a child, resizes or is shown. Each frame's "maximum" property then strips or restores its title
 * bar and toggles the pane. The maximize, minimize, normalize and restore overrides set the shared
 * maximizeWindows flag and bring the target to the front, and arrangement is handed to a
 * replaceable WindowArranger.
 */
package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.AbstractDataModel;
import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataModelException;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.GUIApplicationAction;
import com.jidesoft.app.framework.gui.MDIApplicationWindowsUI;
import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.SystemInfo;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * UI delegate for an MDIApplication, WindowsXP Look and Feel. The LAF-specific aspects of MDIApplications are
 * implemented here.
 * 
 */
public class WindowsXPMDIApplicationWindowsUI extends MDIApplicationWindowsUI {


	// window remote controls
	private RemoteWindowControlsPane remoteControls;
	/**
	 * Receives the desktop pane's bounds from arrangeWindows and can be replaced through
	 * setWindowArranger.
	 */
	private WindowArranger windowArranger;

	public WindowsXPMDIApplicationWindowsUI(GUIApplication application) {
		super(application);
		// The main window starts maximized, and the arranger is built with no arguments, unlike
		// the SDI delegate's.
		setMaximizeMainWindow(true);
		windowArranger = new WindowArranger();
	}

	public void init(ApplicationUIManager applicationUI) {
		super.init(applicationUI);
		getDesktopPane().setBackground(SystemColor.GRAY);
	}

	public void openRootWindow() {
		// Runs only while the root window is not yet open. When only one document may be open, a
		// new data model is created and its first window is maximized before the root window is
		// shown. A DataModelException is logged, and the root window is still shown.
		if (isRootWindowOpen() == false) {
			if (getApplication().isAllowsMultipleOpens() == false) {
				try {
					setRootWindowOpen();
					getApplication().newData(null);
					maximizeWindow(getWindows()[0]);
				} catch (DataModelException ex) {
					DesktopApplication.logError("Error opening Root Window.", ex);
				}
			}
			getRootWindow().setVisible(true);
			setRootWindowOpen();
		}
	}

	/**
	 * Returns baseName unchanged unless a model already has that name or it is the default name.
	 * Otherwise start is the count of primary models beginning with baseName plus one, and a new
	 * model gets that number as a suffix. The suffix rises until no model has the name. Example:
	 * two models match, so start is 3, and a new model gets base3, or base4 if base3 is taken. A
	 * model that is not new keeps baseName unless it is taken, and then becomes base4.
	 */
	public String uniqueWindowName(DataModel model, String baseName) {
		String name = null;
		String defaultName = AbstractDataModel.getDefaultName();
		if (getApplication().getDataModel(baseName) != null || baseName.equals(defaultName)) {
			int start = getApplication().getPrimaryDataModelsBeginningWith(baseName);
			start++;
			name = baseName + (model.isNew() ? Integer.toString(start) : "");
			int offset = 1;
			while (getApplication().getDataModel(name) != null) {
				name = baseName + (start + offset++);
			}
		} else {
			name = baseName;
		}
		return name;
	}

	protected void installWindow(Container frame, DataView dataView) {
		// The pane is created hidden, on the palette layer above the frames, only for the first
		// installed frame. The two listeners keep it pinned to the top right as the layered pane's
		// children or size change.
		if (remoteControls == null) {
			remoteControls = new RemoteWindowControlsPane();
			remoteControls.setVisible(false);
			getRootWindow().getLayeredPane().add(remoteControls, JLayeredPane.PALETTE_LAYER);
			getRootWindow().getLayeredPane().addContainerListener(new ContainerListener() {
				public void componentAdded(final ContainerEvent e) {
					layoutControls();
				}

				public void componentRemoved(final ContainerEvent e) {
					layoutControls();
				}
			});
			getRootWindow().getLayeredPane().addComponentListener(new ComponentListener() {
				public void componentResized(ComponentEvent e) {
					layoutControls();
				}

				public void componentMoved(ComponentEvent e) {
				}

				public void componentShown(ComponentEvent e) {
					layoutControls();
				}

				public void componentHidden(ComponentEvent e) {
				}
			});
		}
		// Treats frame as a JInternalFrame with a Basic UI. Maximizing removes the title bar and
		// border, and the remote pane is shown only when multiple opens are allowed. Un-maximizing
		// calls updateUI, which reinstalls the UI delegate and with it the title bar and border.
		frame.addPropertyChangeListener("maximum", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				JInternalFrame frame = (JInternalFrame) e.getSource();
				if ((Boolean) e.getNewValue()) {
					((BasicInternalFrameUI) frame.getUI()).setNorthPane(null);
					frame.setBorder(null);
					frame.validate();
					remoteControls.setVisible(getApplication().isAllowsMultipleOpens());
				} else {
					frame.updateUI();
					frame.validate();
					remoteControls.setVisible(false);
				}
			}
		});
		super.installWindow(frame, dataView);
		// In maximized-windows mode a new frame is maximized if it is not already. Either way, the
		// pane becomes visible only if the frame ends up maximized and multiple opens are allowed.
		boolean maximize = isMaximizeWindows();
		if (maximize) {
			maximize = ((JInternalFrame) frame).isMaximum();
			if (!maximize) {
				maximizeWindow(frame);
			}
			maximize = ((JInternalFrame) frame).isMaximum();
		} else {
			maximize = ((JInternalFrame) frame).isMaximum();
		}
		if (maximize) {
			remoteControls.setVisible(getApplication().isAllowsMultipleOpens());
		}
	}

	public Dimension getPreferredMaximumWindowSize() {
		// The screen size loses 29 pixels of height when a tray is supported, and its width is
		// capped at 1024. Example: a 1280x1024 screen with tray support gives 1024x995.
		Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
		boolean useTray = SystemInfo.supportsTray();
		if (useTray) {
			desktopSize.height -= 29;
		}
		if (desktopSize.width > 1024) {
			desktopSize.width = 1024;
		}
		return desktopSize;
	}

	public void arrangeWindows() {
		// Does nothing without a front window. The front window is normalized first, then each
		// window gets resize capture turned off and is restored. The first non-resizable window
		// ends the method before arranging, leaving earlier windows restored. The arranger then
		// gets the desktop pane's full bounds at origin 0,0.
		Container activeWindow = getFrontWindow();
		if (activeWindow != null) {
			normalizeWindow(activeWindow);
		} else {
			return;
		}

		Container windows[] = getWindows();
		for (Container window : windows) {
			captureResizeOff(window);
			if (((JInternalFrame) window).isResizable()) {
				restoreWindow(window);
			} else {
				return;
			}
		}

		windowArranger.arrangeWindows(this, new Rectangle(0, 0, getDesktopPane().getSize().width, getDesktopPane().getSize().height));

	}

	public void maximizeWindow(Container target) {
		super.maximizeWindow(target);
		setMaximizeWindows(true);
		// On runtimes older than JDK 1.5, maximizeAll also maximizes every other frame and brings
		// the target to the front.
		if (!SystemInfo.isJdk15Above()) {
			maximizeAll(target);
		}
	}

	/**
	 * Calls super.maximizeWindow so this class's maximizeWindow, which calls maximizeAll before
	 * JDK 1.5, is not re-entered for each frame.
	 */
	public void maximizeAll(Container target) {
		Container windows[] = getWindows();
		for (Container window1 : windows) {
			JInternalFrame window = (JInternalFrame) window1;
			if (window != target && !window.isMaximum()) {
				super.maximizeWindow(window);
			}
		}
		windowToFront(null, target);
		setMaximizeWindows(true);
	}

	/**
	 * Only the other frames that are currently maximized are minimized; then the target comes to
	 * the front and the maximize-windows flag is cleared.
	 */
	public void minimizeAll(Container target) {
		Container windows[] = getWindows();
		for (Container window1 : windows) {
			JInternalFrame window = (JInternalFrame) window1;
			if (window != target && window.isMaximum()) {
				super.minimizeWindow(window);
			}
		}
		windowToFront(null, target);
		setMaximizeWindows(false);
	}

	public void minimizeWindow(Container target) {
		super.minimizeWindow(target);
		setMaximizeWindows(false);
		// Needs the pane that installWindow creates. Other maximized frames are minimized along
		// with the target.
		remoteControls.setVisible(false);
		minimizeAll(target);
	}

	/**
	 * Also normalizes every other frame that is maximized or iconified, through super so this
	 * override is not re-entered; frames already normal are left alone.
	 */
	public void normalizeWindow(Container target) {
		super.normalizeWindow(target);
		setMaximizeWindows(false);
		Container windows[] = getWindows();
		for (Container window1 : windows) {
			JInternalFrame window = (JInternalFrame) window1;
			if (window != target) {
				if (window.isMaximum()) {
					super.normalizeWindow(window);
				} else if (window.isIcon()) {
					super.normalizeWindow(window);
				}
			}
		}
		windowToFront(null, target);
	}

	/**
	 * Same pattern as normalizeWindow, applying restore to the target and to every other maximized
	 * or iconified frame.
	 */
	public void restoreWindow(Container target) {
		super.restoreWindow(target);
		setMaximizeWindows(false);
		Container windows[] = getWindows();
		for (Container window1 : windows) {
			JInternalFrame window = (JInternalFrame) window1;
			if (window != target) {
				if (window.isMaximum()) {
					super.restoreWindow(window);
				} else if (window.isIcon()) {
					super.restoreWindow(window);
				}
			}
		}
		windowToFront(null, target);
	}

	public WindowArranger getWindowArranger() {
		return windowArranger;
	}

	public void setWindowArranger(WindowArranger arranger) {
		windowArranger = arranger;
	}

	public RemoteWindowControlsPane getRemoteControls() {
		return remoteControls;
	}

	public void dataViewActivated(final DataViewEvent e) {
		super.dataViewActivated(e);
		// Relies on installWindow having created the pane. Button visibility follows the activated
		// frame's maximizable, iconifiable and closable flags, and the pane is moved again because
		// its width may have changed.
		remoteControls.updateControls((JInternalFrame) e.getWindow());
		layoutControls();
	}

	public void dataViewClosed(final DataViewEvent e) {
		super.dataViewClosed(e);
		// The pane is hidden once the last window closes.
		if (getWindowCount() == 0) {
			remoteControls.setVisible(false);
		}
	}

	private void layoutControls() {
		// Returns quietly until the pane exists. The pane's right edge is then aligned with the
		// layered pane's at y 0. Example: an 800-pixel-wide layered pane and a 54-pixel pane put
		// it at x 746.
		if (remoteControls == null) {
			return;
		}
		Dimension layeredSize = getRootWindow().getLayeredPane().getSize();
		Point location = new Point(layeredSize.width - remoteControls.getSize().width, 0);
		remoteControls.setLocation(location);

		getRootWindow().validate();

	}

	/**
	 * Iconify, restore and close buttons for the front window, shown at the top right of the layered pane while
	 * windows are maximized.
	 */
	public class RemoteWindowControlsPane extends JPanel {

		private static final long serialVersionUID = 3690192157340612665L;
		Icon normalIcon;
		Icon iconifyIcon;
		Icon closeIcon;
		JButton normalButton;
		JButton iconifyButton;
		JButton closeButton;
		/**
		 * Every button made by newButton shares buttonSize. getPreferredSize overwrites and
		 * returns the one preferredSize instance.
		 */
		Dimension buttonSize;
		Dimension preferredSize;

		private RemoteWindowControlsPane() {
			setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
			// The top inset is 4 pixels with the Jide action framework and 2 otherwise.
			if (getApplicationUIManager().isUseJideActionFramework()) {
				setBorder(new EmptyBorder(4, 0, 0, 1));
			} else {
				setBorder(new EmptyBorder(2, 0, 0, 1));
			}
			normalIcon = new ImageIcon(getClass().getResource("images/win_min.png"));
			iconifyIcon = new ImageIcon(getClass().getResource("images/win_iconify.png"));
			closeIcon = new ImageIcon(getClass().getResource("images/win_close.png"));

			preferredSize = new Dimension();
			buttonSize = new Dimension(16, 15);

			// Buttons are added in iconify, restore, close order. Each action works on whichever
			// window is in front when it is clicked.
			GUIApplicationAction action = new GUIApplicationAction(null, iconifyIcon) {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformedDetached(ActionEvent e) {
					try {
						((JInternalFrame) getFrontWindow()).setIcon(true);
					} catch (PropertyVetoException ex) {
						// iconifying was vetoed, leave the frame as it is
					}
				}
			};
			iconifyButton = newButton(action);
			add(iconifyButton);
			action = new GUIApplicationAction(null, normalIcon) {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformedDetached(ActionEvent e) {
					normalizeWindow(getFrontWindow());
				}
			};
			normalButton = newButton(action);
			add(normalButton);

			buttonSize = new Dimension(16, 15);
			action = new GUIApplicationAction(null, closeIcon) {

				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformedDetached(ActionEvent e) {
					((JInternalFrame) getFrontWindow()).doDefaultCloseAction();
				}
			};
			closeButton = newButton(action);
			add(closeButton);
			// JLayeredPane has no layout manager by default, so the pane needs an explicit size to
			// appear.
			setSize(getPreferredSize());
		}

		public void updateControls(JInternalFrame target) {
			normalButton.setVisible(target.isMaximizable());
			iconifyButton.setVisible(target.isIconifiable());
			closeButton.setVisible(target.isClosable());
			setSize(getPreferredSize());
			validate();
			invalidate();
			repaint();
		}

		public JButton newButton(Action action) {
			JideButton button = new JideButton(action);

			button.setFocusable(false);
			// Not focusable, so clicking a button does not move keyboard focus onto it.
			button.setPreferredSize(buttonSize);
			button.putClientProperty("hideActionText", Boolean.FALSE);
			button.setButtonStyle(2);
			button.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
			return button;
		}

		/**
		 * Ignores the layout: the height is fixed at 19, and each child adds 3 pixels plus 15 if
		 * visible. Example: with all three buttons shown the width is 54; with only close shown it
		 * is 24.
		 */
		public Dimension getPreferredSize() {
			preferredSize.height = 19;
			preferredSize.width = 0;
			for (int i = 0; i < getComponentCount(); i++) {
				preferredSize.width += 3 + (getComponent(i).isVisible() ? 15 : 0);
			}
			return preferredSize;
		}
	}

}
