/*
 * Adapts single-document window handling to macOS: each data view gets its own frame, while the
 * root frame is shrunk to nothing and moved off-screen. installWindow registers each primary data
 * model with this object as a property listener, and propertyChange then copies that model's dirty
 * state onto the frame that shows it. Window sizing, cascading and the maximum window size follow
 * their own layout rules, and closing all views first asks one combined save question. A nested
 * resize capture watches mouse events inside a window to decide when a resize counts as the user's
 * own.
 */
package com.jidesoft.app.framework.gui.plaf.macosx;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.ApplicationWindowsUI;
import com.jidesoft.app.framework.gui.GUIApplication;
import com.jidesoft.app.framework.gui.SDIApplicationWindowsUI;
import com.jidesoft.app.framework.gui.UserResizeCapture;
import com.jidesoft.app.framework.gui.filebased.MacOSXFileDialogValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * OSX version of ApplicationWindowsUI
 */
public class MacOSXApplicationWindowsUI extends SDIApplicationWindowsUI {

    public MacOSXApplicationWindowsUI(GUIApplication application) {
        super(application);
        // The starting point the packing path in sizeWindow moves a fresh window to.
        setLastLocation(new Point(220, 90));
        setExitApplicationOnLastDataView(false); // close dock item, application is
        // still running
    }

    public boolean supportsRootWindow() {
        return true;
    }

    /**
     * When OSXProperties.b is false, this keeps trying names until no data model has one,
     * numbering past the current primary model count; e.g. name "Untitled" that is taken, with 2
     * primary models, yields "Untitled 3", then "Untitled 4".
     */
    public String uniqueWindowName(DataModel model, String name) {
        boolean condition = OSXProperties.b;
        int index = 1;
        String result = name;
        do {
            if (getApplication().getDataModel(result) == null) {
                break;
            }
            result = name + " " + (getApplication().getPrimaryDataModelCount() + index++);
            if (condition) return result;
        } while (!condition);
        return result;
    }

    protected void installWindow(Container parentContainer, DataView dataView) {
        boolean condition = OSXProperties.b;
        super.installWindow(parentContainer, dataView);
        if (!condition) {
            if (dataView == null) return;
        }
        // The view component must be a JComponent for this cast; the empty 14-pixel bottom border
        // leaves space along the window's lower edge.
        JComponent c = (JComponent) dataView.getViewComponent();
        c.setBorder(BorderFactory.createEmptyBorder(0, 0, 14, 0));

        DataModel model = getApplication().getDataModel(dataView);
        if (!condition) {
            if (model == null) return;
        }
        if (!condition) {
            if (!model.isPrimary()) return;
        }
        // Registering here is what lets propertyChange receive this model's "Dirty" changes.
        model.addPropertyChangeListener(this);
    }

    /**
     * With OSXProperties.b false, a screen wider than 1024 is capped to at most 1024 by 766; e.g.
     * 1440x900 gives 1024x766, while 1024x768 is returned unchanged.
     */
    public Dimension getPreferredMaximumWindowSize() {
        Dimension result = Toolkit.getDefaultToolkit().getScreenSize();

        if (!OSXProperties.b) {
            if (result.width > 1024) {
                result.width = Math.min(1024, result.width);
                result.height = Math.min(766, result.height);
            }
        }

        return result;
    }

    public void cascadeWindows() {
        boolean condition = OSXProperties.b;
        Container[] windows = getWindows();

        Container[] containerArray = windows;
        for (int i = 0, iMax = containerArray.length; i < iMax;) {
            Container window = containerArray[i];
            // Each window is restored before it is repositioned, so that a maximized window also
            // takes part in the cascade.
            restoreWindow(window);
            i++;
            if (condition) break;

        }

        // The offset comes from a resource string and must parse as an int, or parseInt throws
        // NumberFormatException.
        int offset = Integer.parseInt(Resources.getInstance(GUIApplication.class, "resources").getString("ApplicationWindowsUI.cascadeOffset"));

        // Windows are placed from last to first: the last sits at (2, offset), and each earlier
        // one steps diagonally from the window after it; with offset 20 and three windows they
        // land at (42,60), (22,40) and (2,20).
        for (int i = windows.length - 1; i >= 0; i--) {
            if (i != windows.length - 1) {
                Point p = windows[i + 1].getLocation();
                windows[i].setLocation(new Point(p.x + offset, p.y + offset));
                sizeToFitWindow(windows[i]);
            }
            else {
                windows[i].setLocation(new Point(2, offset));
                sizeToFitWindow(windows[i]);
            }
            if (condition) break;
        }
    }

    public void sizeWindow(Container window) {
        boolean condition = OSXProperties.b;
        captureResizeOff(window);

        sizeAndPosition(window);

        if (!condition) {
            if (isMaximizeWindows()) {
                cascadeWindow(window);
                maximizeWindow(window);
                return;
            }
        }

        Dimension type = getPreferredWindowSize();

        if (!condition) {
            if (type != null) return;

            type = window.getSize();
        }

        if (!condition) {
            if (type.height != 0) return;
        }

        if (!condition) {
            if (window.getSize().width != 0) return;
        }

        // Pack a window that has not been sized yet.
        JFrame frame;
        // Only a JFrame can be packed here; the packed window then goes to the last location, is
        // cascaded and is fitted to the screen.
        frame = (JFrame) window;
        frame.pack();

        window.setLocation(getLastLocation());
        cascadeWindow(window);
        sizeToFitWindow(window);
    }

    protected void initRootWindow(JFrame mainFrame) {
        // A zero size at y -200 with no decorations keeps the root frame out of sight, while each
        // data view still has its own frame.
        mainFrame.setSize(0, 0);
        mainFrame.setLocation(0, -200);
        mainFrame.setUndecorated(true);
    }


    public boolean closeAllDataViews() {
        boolean condition = OSXProperties.b;
        DataModel[] models = getApplication().getPrimaryDataModels();
        MacOSXFileDialogValidator fd = new MacOSXFileDialogValidator(getApplication());
        // Asks one save question for all primary models at once; the returned option decides
        // whether and how closing goes on.
        int option = fd.showSaveAlertGlobalDialog(models, true);

        if (!condition) {
            // Option 2 cancels: the close cycle is marked to be skipped and false tells the caller
            // nothing was closed.
            if (option == 2) {
                setSkipCloseCycle(true);
                return false;
            }

            if (!condition) {
                // Option 1 clears the dirty flag on every primary model before the superclass
                // closes the views.
                if (option == 1) {
                    for (int i = 0, iMax = models.length; i < iMax;) {
                        DataModel m = models[i];
                        m.setDirty(false);
                        i++;
                        if (condition) return super.closeAllDataViews();
                        if (condition) return super.closeAllDataViews();
                    } // for
                    return super.closeAllDataViews();
                } // if
            }
        }

        return super.closeAllDataViews();

    }

    public void propertyChange(PropertyChangeEvent evt) {
        boolean condition = OSXProperties.b;
        super.propertyChange(evt);
        if (!condition) {
            if (!(evt.getSource() instanceof DataModel)) return;
        }
        if (!condition) {
            if (!evt.getPropertyName().equals("Dirty")) return;
        }
        DataModel model = (DataModel) evt.getSource();
        JFrame w = (JFrame) getDataViewWindow(getApplication().getDataView(model));
        if (!condition) {
            if (w == null) return;
        }
        // "windowModified" is the root pane client property the Aqua look and feel reads to mark a
        // frame as holding unsaved changes.
        w.getRootPane().putClientProperty("windowModified", evt.getNewValue());
    }

    protected UserResizeCapture defaultUserResizeListener(Container w) {
        return new OSXUserResizeCapture(w);
    }

    /**
     * Records a new window size only after a mouse event has landed inside the window below its
     * top strip; mouse events elsewhere turn capturing off again.
     */
    protected static class OSXUserResizeCapture extends ApplicationWindowsUI.AbstractUserResizeCapture implements ComponentListener {
        private AWTEventListener eventListener = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                boolean condition = OSXProperties.b;
                Object source = e.getSource();
                if (!condition) {
                    if (!(source instanceof JComponent)) return;
                }
                if (((JComponent) source).getTopLevelAncestor() != getWindow()) return;
                Point p = ((MouseEvent) e).getPoint();
                // Mouse points are relative to the source component, so they are converted to
                // screen coordinates to compare with the window's bounds.
                SwingUtilities.convertPointToScreen(p, (Component) source);
                Rectangle sr = getWindow().getBounds();
                // leave out the top 30 pixels of the window
                sr.height -= 30;
                sr.y += 30;
                if (!condition) {
                    if (!sr.contains(p)) {
                        setCaptureSize(false);
                        return;
                    }
                }
                setCaptureSize(true);
            }
        };

        public OSXUserResizeCapture(Container w) {
            super(w);
            // The listener is added to the Toolkit for the whole application, so it sees mouse
            // events from every window; the check on the top-level ancestor limits it to this one.
            Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.MOUSE_EVENT_MASK);
            getWindow().addComponentListener(this);
        }

        public void dispose() {
            super.dispose();
            // The Toolkit keeps the global listener until it is removed, so dispose must be called
            // for each capture that is no longer used.
            Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
        }

        public void componentResized(ComponentEvent e) {
            if (!OSXProperties.b) {
                // With OSXProperties.b false, a resize made while capturing is off is not stored
                // as the user's size.
                if (!isCaptureSize()) return;
            }
            setUserSize(getWindow().getSize());
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }
    }
}
