// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.docking;

import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * Arranges the dockable frames of a window: the workspace fills the middle of the window's content
 * pane and each frame is shown in a panel on its side of the workspace, in the order of its index.
 * It also saves which frames are hidden, and the window bounds, in the file
 * <code>&lt;layout directory&gt;/&lt;profile key, or "default"&gt;.layout</code> (a properties file)
 * or in the user preferences, and restores them.
 */
public class DockingManager implements LayoutPersistence {
    /**
     * The side above the workspace.
     */
    public static final int NORTH = 1;
    /**
     * The side below the workspace.
     */
    public static final int SOUTH = 2;
    /**
     * The side right of the workspace.
     */
    public static final int EAST = 4;
    /**
     * The side left of the workspace.
     */
    public static final int WEST = 8;

    private final RootPaneContainer holder;
    private final JPanel outer = new JPanel(new BorderLayout());
    private final JPanel inner = new JPanel(new BorderLayout());
    private final JPanel workspace = new JPanel(new BorderLayout());
    private final Map<Integer, JPanel> sides = new HashMap<Integer, JPanel>();
    private final Map<String, DockableFrame> frames = new LinkedHashMap<String, DockableFrame>();
    // the last loaded layout, also applied to frames added after loading
    private final Properties loadedLayout = new Properties();
    private String layoutDirectory;
    private String profileKey;
    private boolean usePref;
    private boolean xmlFormat;
    private boolean useFrameState;
    private boolean useFrameBounds;
    private int initSplitPriority;

    /**
     * Creates the manager of the window and puts its workspace in the centre of the content pane.
     */
    public DockingManager(RootPaneContainer holder) {
        this.holder = holder;
        for (int side : new int[]{NORTH, SOUTH, EAST, WEST}) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, side == EAST || side == WEST ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
            panel.setVisible(false);
            sides.put(side, panel);
        }
        inner.add(workspace, BorderLayout.CENTER);
        outer.add(inner, BorderLayout.CENTER);
        arrangeSides();
        holder.getContentPane().add(outer, BorderLayout.CENTER);
    }

    /**
     * Returns the container for the window's main content.
     */
    public Container getWorkspace() {
        return workspace;
    }

    /**
     * Sets which sides take the corners: with 0 the north and south sides span the whole width,
     * otherwise the east and west sides span the whole height.
     */
    public void setInitSplitPriority(int initSplitPriority) {
        this.initSplitPriority = initSplitPriority;
        arrangeSides();
    }

    private void arrangeSides() {
        JPanel northSouth = initSplitPriority == 0 ? outer : inner;
        JPanel eastWest = initSplitPriority == 0 ? inner : outer;
        northSouth.add(sides.get(NORTH), BorderLayout.NORTH);
        northSouth.add(sides.get(SOUTH), BorderLayout.SOUTH);
        eastWest.add(sides.get(EAST), BorderLayout.EAST);
        eastWest.add(sides.get(WEST), BorderLayout.WEST);
        outer.revalidate();
    }

    /**
     * Adds the frame on its side (west for an unknown side), replacing a frame with the same key. It
     * is shown unless the loaded layout has it hidden.
     */
    public void addFrame(DockableFrame frame) {
        DockableFrame old = frames.put(frame.getKey(), frame);
        if (old != null && old != frame && old.getParent() != null) {
            Container parent = old.getParent();
            parent.remove(old);
            updateSide(parent);
        }
        frame.dockingManager = this;
        JPanel side = sides.containsKey(frame.getInitSide()) ? sides.get(frame.getInitSide()) : sides.get(WEST);
        int at = 0;
        for (Component other : side.getComponents()) {
            if (other != frame && ((DockableFrame) other).getInitIndex() <= frame.getInitIndex()) {
                at++;
            }
        }
        side.add(frame, at);
        frame.setVisible(!"hidden".equals(loadedLayout.getProperty("frame." + frame.getKey())));
        updateSide(side);
    }

    /**
     * Removes the frame with the key, if there is one.
     */
    public void removeFrame(String key) {
        DockableFrame frame = frames.remove(key);
        if (frame != null) {
            frame.dockingManager = null;
            Container parent = frame.getParent();
            if (parent != null) {
                parent.remove(frame);
                updateSide(parent);
            }
        }
    }

    /**
     * Returns the frame with the key, or null.
     */
    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    /**
     * Shows the hidden frame with the key and tells its listeners.
     */
    public void showFrame(String key) {
        setFrameHidden(key, false);
    }

    /**
     * Hides the shown frame with the key and tells its listeners.
     */
    public void hideFrame(String key) {
        setFrameHidden(key, true);
    }

    private void setFrameHidden(String key, boolean hidden) {
        DockableFrame frame = frames.get(key);
        if (frame == null || frame.isHidden() == hidden) {
            return;
        }
        frame.setVisible(!hidden);
        updateSide(frame.getParent());
        frame.fireDockableFrameEvent(!hidden);
    }

    /**
     * Shows a side panel only while it has a shown frame.
     */
    private void updateSide(Container side) {
        boolean shown = false;
        for (Component frame : side.getComponents()) {
            shown |= frame.isVisible();
        }
        side.setVisible(shown);
        outer.revalidate();
        outer.repaint();
    }

    /**
     * Returns the directory of the layout file.
     */
    public String getLayoutDirectory() {
        return layoutDirectory;
    }

    /**
     * Sets the directory of the layout file.
     */
    public void setLayoutDirectory(String layoutDirectory) {
        this.layoutDirectory = layoutDirectory;
    }

    /**
     * Sets the name of the layout; null stands for "default".
     */
    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    /**
     * Sets whether the layout is kept in the user preferences instead of the file.
     */
    public void setUsePref(boolean usePref) {
        this.usePref = usePref;
    }

    /**
     * Sets whether the layout file is written and read as XML.
     */
    public void setXmlFormat(boolean xmlFormat) {
        this.xmlFormat = xmlFormat;
    }

    /**
     * Sets whether loading a layout restores the window state (for example maximized).
     */
    public void setUseFrameState(boolean useFrameState) {
        this.useFrameState = useFrameState;
    }

    /**
     * Sets whether loading a layout restores the window bounds.
     */
    public void setUseFrameBounds(boolean useFrameBounds) {
        this.useFrameBounds = useFrameBounds;
    }

    /**
     * Shows every frame and forgets the loaded layout.
     */
    public void resetToDefault() {
        loadedLayout.clear();
        for (String key : new ArrayList<String>(frames.keySet())) {
            setFrameHidden(key, false);
        }
    }

    /**
     * Restores the saved layout: hides the frames saved hidden, shows the others and, as set,
     * restores the window bounds and state. Without a saved layout it resets to the default.
     */
    public void loadLayoutData() {
        Properties layout = readLayout();
        if (layout == null) {
            resetToDefault();
            return;
        }
        loadedLayout.clear();
        loadedLayout.putAll(layout);
        for (String key : new ArrayList<String>(frames.keySet())) {
            setFrameHidden(key, "hidden".equals(layout.getProperty("frame." + key)));
        }
        Component window = (Component) holder;
        String[] bounds = layout.getProperty("bounds", "").split(",");
        if (useFrameBounds && bounds.length == 4) {
            window.setBounds(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]),
                    Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3]));
        }
        if (useFrameState && window instanceof Frame && layout.getProperty("state") != null) {
            ((Frame) window).setExtendedState(Integer.parseInt(layout.getProperty("state")));
        }
    }

    /**
     * Saves which frames are hidden, the window bounds and the window state.
     */
    public void saveLayoutData() {
        Properties layout = new Properties();
        for (DockableFrame frame : frames.values()) {
            layout.setProperty("frame." + frame.getKey(), frame.isHidden() ? "hidden" : "shown");
        }
        Component window = (Component) holder;
        Rectangle bounds = window.getBounds();
        layout.setProperty("bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
        if (window instanceof Frame) {
            layout.setProperty("state", String.valueOf(((Frame) window).getExtendedState()));
        }
        writeLayout(layout);
    }

    private String profileName() {
        return profileKey != null ? profileKey : "default";
    }

    private Preferences preferences() {
        return Preferences.userNodeForPackage(DockingManager.class).node(profileName());
    }

    private File layoutFile() {
        return new File(layoutDirectory, profileName() + ".layout");
    }

    /**
     * Returns the saved layout, or null when none is saved.
     */
    private Properties readLayout() {
        Properties layout = new Properties();
        try {
            if (usePref) {
                Preferences node = preferences();
                for (String name : node.keys()) {
                    layout.setProperty(name, node.get(name, ""));
                }
                return layout.isEmpty() ? null : layout;
            }
            if (!layoutFile().isFile()) {
                return null;
            }
            InputStream in = new FileInputStream(layoutFile());
            try {
                if (xmlFormat) {
                    layout.loadFromXML(in);
                }
                else {
                    layout.load(in);
                }
            }
            finally {
                in.close();
            }
            return layout;
        }
        catch (IOException | BackingStoreException e) {
            throw new IllegalStateException("Cannot read the layout " + profileName(), e);
        }
    }

    private void writeLayout(Properties layout) {
        try {
            if (usePref) {
                Preferences node = preferences();
                node.clear();
                for (String name : layout.stringPropertyNames()) {
                    node.put(name, layout.getProperty(name));
                }
                node.flush();
                return;
            }
            File file = layoutFile();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                if (xmlFormat) {
                    layout.storeToXML(out, "Layout");
                }
                else {
                    layout.store(out, "Layout");
                }
            }
            finally {
                out.close();
            }
        }
        catch (IOException | BackingStoreException e) {
            throw new IllegalStateException("Cannot write the layout " + profileName(), e);
        }
    }
}
