package com.jidesoft.app.framework.activity;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.ProgressEvent;
import com.jidesoft.app.framework.ProgressListener;
import com.jidesoft.app.framework.gui.DataViewAdapter;
import com.jidesoft.app.framework.gui.DataViewEvent;
import com.jidesoft.app.framework.gui.DataViewLayeredPane;
import com.jidesoft.app.framework.gui.GUIApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * Handles blocking the UI while an activity is running.  Only starts blocking if this.isBlocking() returns false.
 * GlassPaneBlock creates a glass pane and installs it on a data view or a top level window
 */
public class GlassPaneBlock implements ProgressListener {

	// reference to the application
	private GUIApplication application;

	// reference to the data view being blocked
	DataView dataView;

	// is whole window blocked or just data view
	private boolean blockWindow;

	// keep track of each window's old glass pane
	private Map<Component, Component> savedGlassPanes = new HashMap<Component, Component>();

	// release data view?
	private boolean releaseView;

	Object source;  // the progress event source

	// block all primary data views instead of a single one; defaults to false
	private boolean focusTracking;

	// listener that cancels the activity when the data view is closed; added once
	private DataViewAdapter viewClosedListener;

	/**
	 * Creates a new glass pane block for the focused data view without locking the whole window
	 *
	 * @param application reference to the jide application
	 */
	public GlassPaneBlock(GUIApplication application) {
		this.application = application;
		this.blockWindow = false;
		this.releaseView = true;
	}

	/**
	 * Creates a new glass pane block for the focused data view.
	 *
	 * @param application reference to the jide application
	 * @param blockWindow whether or not to block the view only or the entire window
	 */
	public GlassPaneBlock(GUIApplication application, boolean blockWindow) {
		this.application = application;
		this.blockWindow = blockWindow;
		this.releaseView = true;
	}

	/**
	 * Creates a new glass pane block for the specified data view without locking the whole window
	 *
	 * @param application reference to the jide application
	 * @param dataView    reference to the data view being blocked
	 */
	public GlassPaneBlock(GUIApplication application, DataView dataView) {
		this(application, dataView, false);
	}

	/**
	 * Creates a new glass pane block for the specified data view.
	 *
	 * @param application reference to the jide application
	 * @param dataView    reference to the data view being blocked
	 * @param blockWindow whether or not to block the view only or the entire window
	 */
	public GlassPaneBlock(GUIApplication application, DataView dataView, boolean blockWindow) {
		this.application = application;
		this.dataView = dataView;
		this.blockWindow = blockWindow;
	}

	/**
	 * Reports whether a glass pane is already in place; progressStart and progressProgressing use
	 * it to avoid stacking a second block.
	 */
	public boolean isBlocking() {
		if (blockWindow) {
			if (dataView == null) {
				// With no view there is no window to inspect, so a remembered pane from
				// blockWindow or blockDataView stands in as the signal.
				return !savedGlassPanes.isEmpty();
			}
			else {
				// The window counts as blocked while it holds a pane installed here, whose original is
				// remembered; a cast failure occurs if the view component is not a JComponent.
				Container frame = ((JComponent) dataView.getViewComponent()).getTopLevelAncestor();
				return savedGlassPanes.containsKey(frame);
			}
		}
		else {
			// Non-window mode asks the layered pane of the current view; a null view is passed
			// through as is.
			DataViewLayeredPane layeredPane = application.getApplicationUIManager().getWindowsUI().getDataViewLayeredPane(dataView);
			return layeredPane != null && layeredPane.getGlassPane() != null;
		}
	}

	public void setBlockWindow(boolean blockWindow) {
		this.blockWindow = blockWindow;
	}

	public boolean isBlockWindow() {
		return blockWindow;
	}

	public void progressStart(ProgressEvent e) {
		if (!isBlocking()) {
			startBlocking(e);
		}
	}

	/**
	 * Lets a block begin on a progress update when the start event was missed or the block was
	 * already lifted.
	 */
	public void progressProgressing(ProgressEvent e) {
		if (!isBlocking()) {
			startBlocking(e);
		}
	}

	public void progressEnd(ProgressEvent e) {
		// bail if already unblocked
		if (!isBlocking()) {
			return;
		}

		try {
			// unblock only the data view unless blocking windows or tracking focus
			if (!focusTracking && !blockWindow) {
				unblockDataView(dataView);
			}

			// unblock everything else we were concerned about
			else if (blockWindow) {

				// unblock the front most window
				Container frontWindow = this.application.getApplicationUIManager().getWindowsUI().getFrontWindow();
				if (frontWindow != null) {
					unblockWindow(frontWindow);
				}

				// unblock the rest
				Window[] windows = Window.getWindows();
				if (windows != null && windows.length > 0) {
					for (Window window : windows) {
						// Only windows whose original pane was saved by blocking are restored,
						// whether or not they are visible now.
						if (window != frontWindow && savedGlassPanes.containsKey(window)) {
							unblockWindow(window);
						}
					}
				}
			}
			else if (focusTracking) {
				DataModel[] dataModels = application.getPrimaryDataModels();
				for (DataModel dataModel : dataModels) {
					DataView view = application.getDataView(dataModel);
					if (view != null) {
						unblockDataView(view);
					}
				}
			}
		}
		finally {
			// Runs even when an unblock step throws, so the next progressStart always begins with
			// no saved pane and, for focus-picked views, with no view.
			this.savedGlassPanes.clear();
			if (releaseView) {
				this.dataView = null;
			}
		}
	}

	private void startBlocking(ProgressEvent e) {
		// bail if already blocking
		if (isBlocking()) {
			return;
		}

		// get the activity
		source = e.getSource();

		// use the focused view when no data view was given
		if (releaseView) {
			if (!focusTracking) {
				// Replaces any view given to a constructor that leaves releaseView true; the two
				// dataView constructors leave it false, so their view is kept.
				dataView = application.getFocusedView();
			}
		}

		// block the data view or as many windows as you need to
		if (!focusTracking && !blockWindow) {
			blockDataView(dataView);
		}
		else if (blockWindow) {
			Container frontWindow = this.application.getApplicationUIManager().getWindowsUI().getFrontWindow();
			if (frontWindow != null) {
				blockWindow(frontWindow);
			}

			// block the rest
			Window[] windows = Window.getWindows();
			if (windows != null && windows.length > 0) {
				for (Window window : windows) {
					if (window != frontWindow && window.isVisible()) {
						blockWindow(window);
					}
				}
			}
		}
		else if (focusTracking) {
			DataModel[] dataModels = application.getPrimaryDataModels();
			for (DataModel dataModel : dataModels) {
				DataView view = application.getDataView(dataModel);
				if (view != null) {
					blockDataView(view);
				}
			}
		}

		// cancel the activity if the data view is closed
		if (viewClosedListener == null) {
			viewClosedListener = new DataViewAdapter() {
				@Override
				public void dataViewClosed(DataViewEvent e) {
					// The listener is added once and never removed, so it reads the dataView and
					// source fields as they are when the view closes, not as they were when it
					// was added.
					if (e.getDataView() == dataView && source instanceof Activity) {
						if (((Activity) source).isRunning()) {
							((Activity) source).cancel();
						}
					}
				}
			};
			application.addDataViewListener(viewClosedListener);
		}
	}

	/**
	 * Installs a new blocking glass pane on a root pane container and remembers the one it
	 * replaced; other containers are left alone.
	 */
	public void blockWindow(Container component) {
		// set the glass pane on the data panel's parent until it has been disposed or progressEnd is called
		Component glassPane = null;

		// blocking a window switches this block to window mode
		this.blockWindow = true;

		// get the existing glass pane
		if (this.blockWindow) {
			if (component instanceof RootPaneContainer) {
				glassPane = defaultGlassPane();
				savedGlassPanes.put(component, ((RootPaneContainer) component).getGlassPane());
				((RootPaneContainer) component).setGlassPane(glassPane);
			}
		}

		if (glassPane == null) {
			return;
		}

		// A BlockingPanel is told to swallow input instead of simply being shown.
		if (glassPane instanceof BlockingPanel) {
			((BlockingPanel) glassPane).setBlockInput(true);
		}
		else {
			glassPane.setVisible(true);
		}
	}

	/**
	 * In window mode blocks the view's top level window, or the front window when the view is
	 * null; otherwise covers only the view's layered pane.
	 */
	public void blockDataView(DataView dataView) {
		Component glassPane = null;
		if (this.blockWindow) {
			Component window = dataView == null ? this.application.getApplicationUIManager().getWindowsUI().getFrontWindow()
					: ((JComponent) dataView.getViewComponent()).getTopLevelAncestor();

			if (window instanceof RootPaneContainer) {
				// create a glass pane just for this data model
				glassPane = defaultGlassPane();

				// backup existing glass pane (for restore)
				savedGlassPanes.put(window, ((RootPaneContainer) window).getGlassPane());

				// install the new glass pane
				((RootPaneContainer) window).setGlassPane(glassPane);
			}
		}
		else if (dataView != null) {
			// create a glass pane just for this data model
			glassPane = defaultGlassPane();

			// retrieve its data view panel and set its glass pane
			DataViewLayeredPane layeredPane = this.application.getApplicationUIManager().getWindowsUI().getDataViewLayeredPane(dataView);
			if (layeredPane != null) {
				layeredPane.setGlassPane(glassPane);
			}
		}
		if (glassPane == null) {
			return;
		}

		if (glassPane instanceof BlockingPanel) {
			((BlockingPanel) glassPane).setBlockInput(true);
		}
		else {
			// make the new glass pane visible
			glassPane.setVisible(true);
		}

	}

	/**
	 * Mirrors blockDataView; the saved glass panes are cleared afterwards whether or not anything
	 * was restored.
	 */
	public void unblockDataView(DataView dataView) {
		try {
			// the glass pane being removed
			Component glassPane = null;
			if (blockWindow) {
				Component window = dataView == null ? this.application.getApplicationUIManager().getWindowsUI().getFrontWindow()
						: ((JComponent) dataView.getViewComponent()).getTopLevelAncestor();
				if (!(window instanceof RootPaneContainer)) {
					return;
				}

				glassPane = ((RootPaneContainer) window).getGlassPane();
				if (glassPane instanceof BlockingPanel) {
					((BlockingPanel) glassPane).setBlockInput(false);
				}

				// hide glass pane
				else if (glassPane != null) {
					glassPane.setVisible(false);
				}

				// restore existing glass pane
				if (savedGlassPanes.get(window) != null) {
					((RootPaneContainer) window).setGlassPane(savedGlassPanes.get(window));
				}
			}
			else if (dataView != null) {
				DataViewLayeredPane layeredPane = this.application.getApplicationUIManager().getWindowsUI().getDataViewLayeredPane(dataView);
				if (layeredPane == null) {
					return;
				}
				glassPane = layeredPane.getGlassPane();

				if (glassPane instanceof BlockingPanel) {
					((BlockingPanel) glassPane).setBlockInput(false);
				}

				// hide glass pane
				else if (glassPane != null) {
					glassPane.setVisible(false);
				}

				// remove the glass pane
				layeredPane.setGlassPane(null);
			}
		}
		finally {
			this.savedGlassPanes.clear();
		}
	}

	public void unblockWindow(Container component) {
		try {
			// the glass pane being removed from the window
			Component glassPane = null;
			if (this.blockWindow) {
				if (!(component instanceof RootPaneContainer)) {
					return;
				}
				glassPane = ((RootPaneContainer) component).getGlassPane();
				if (glassPane instanceof BlockingPanel) {
					((BlockingPanel) glassPane).setBlockInput(false);
				}

				// hide glass pane
				else if (glassPane != null) {
					glassPane.setVisible(false);
				}
				// restore existing glass pane
				if (this.savedGlassPanes.get(component) != null) {
					((RootPaneContainer) component).setGlassPane(this.savedGlassPanes.get(component));
				}
			}
		}
		finally {
			this.savedGlassPanes.remove(component);
		}
	}

	/**
	 * Override to supply a different glass pane; the BlockingPanel branches above only apply when
	 * the result is a BlockingPanel.
	 */
	protected Component defaultGlassPane() {
		return new BlockingPanel();
	}


}
