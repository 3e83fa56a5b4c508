package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.Resources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Manages the application's toolbars. Each window gets the standard toolbars, customized by the
 * {@link ToolBarCustomizer}s, and the toolbars the customizers name. Buttons are made from the
 * application's actions.
 * <p>
 * The toolbar style is a set of bits: 8 makes toolbars floatable and 16 gives them rollover
 * (flat) buttons.
 *
 * @see ApplicationUIManager#getToolBarsUI()
 */
public class ApplicationToolBarsUI extends ApplicationUI {
    /**
     * The toolbar customizers.
     */
    private List<ToolBarCustomizer> toolBarCustomizers = Collections.synchronizedList(new ArrayList<ToolBarCustomizer>());

    /**
     * The toolbars installed in each window, dropped by dereferenceAllToolBars.
     */
    private Map<Container, List<Container>> windowToolBars = Collections.synchronizedMap(new HashMap<Container, List<Container>>());

    private boolean usesToolBars = true;

    private int toolBarsStyle;

    private Dimension largeButtonSize;

    private Dimension smallButtonSize;

    private Dimension largeButtonSizeAndText;

    /**
     * Creates the toolbars UI.
     *
     * @param application the application
     */
    public ApplicationToolBarsUI(GUIApplication application) {
        super(application);
    }

    /**
     * Whether windows get toolbars. The default is true.
     *
     * @return true if toolbars are used
     */
    public boolean isUsesToolBars() {
        return usesToolBars;
    }

    /**
     * Sets whether windows get toolbars.
     *
     * @param usesToolBars true if toolbars are used
     */
    public void setUsesToolBars(boolean usesToolBars) {
        this.usesToolBars = usesToolBars;
    }

    /**
     * Whether all bits of a style are set.
     *
     * @param style the style bits, for example 8 for floatable toolbars
     * @return true if all of them are set
     */
    public boolean isToolBarsStyle(int style) {
        // All bits must match. A style of 24 (8 and 16) is true only when both are set, and 0 is
        // always true.
        return (toolBarsStyle & style) == style;
    }

    /**
     * Sets the style bits of new toolbars.
     *
     * @param style the style bits
     */
    public void setToolBarsStyle(int style) {
        this.toolBarsStyle = style;
    }

    /**
     * Sets the size of buttons that show an action's large icon.
     *
     * @param size the size, or null for the natural size
     */
    public void setLargeButtonSize(Dimension size) {
        this.largeButtonSize = size;
    }

    /**
     * Sets the size of buttons that show an action's small icon.
     *
     * @param size the size, or null for the natural size
     */
    public void setSmallButtonSize(Dimension size) {
        this.smallButtonSize = size;
    }

    /**
     * Sets the minimum size of buttons that show their text below the large icon. When set,
     * every button shows its text that way.
     *
     * @param size the size, or null to show icons only
     */
    public void setLargeButtonSizeAndText(Dimension size) {
        this.largeButtonSizeAndText = size;
    }

    /**
     * Gets the name of the standard toolbar, the "ApplicationToolBarsUI.standard" resource.
     *
     * @return the name
     */
    public String getStandardToolBarName() {
        return Resources.getInstance(GUIApplication.class, "resources").getString("ApplicationToolBarsUI.standard");
    }

    /**
     * Creates the standard toolbars: one toolbar, named after {@link #getStandardToolBarName()},
     * with the new, open, print, cut, copy and paste buttons.
     *
     * @return the standard toolbars
     */
    public Container[] createStandardToolBars() {
        Container toolBar = defaultToolBar(getStandardToolBarName());
        addToolBarButton(toolBar, "new");
        addToolBarButton(toolBar, "open");
        if (getApplication().getPrinter() != null) {
            addToolBarButton(toolBar, "print");
        }
        addToolBarSeparator(toolBar);
        addToolBarButton(toolBar, "cut");
        addToolBarButton(toolBar, "copy");
        addToolBarButton(toolBar, "paste");
        return new Container[]{toolBar};
    }

    /**
     * Creates the toolbars of a window: the standard toolbars, each given to every customizer,
     * then the toolbars the customizers name, each filled by the customizers naming it.
     *
     * @param frame the window
     * @return the toolbars by name, in creation order; empty when toolbars are not used
     */
    public Map<String, Container> createToolBars(JFrame frame) {
        Map<String, Container> toolBars = new LinkedHashMap<String, Container>();
        if (!isUsesToolBars()) {
            return toolBars;
        }
        // One copy of the customizer list serves both passes, so both see the same customizers.
        ToolBarCustomizer[] customizers = getToolBarCustomizers();
        Container[] standardToolBars = createStandardToolBars();
        if (standardToolBars != null) {
            for (Container toolBar : standardToolBars) {
                if (toolBar == null) {
                    continue;
                }
                for (ToolBarCustomizer customizer : customizers) {
                    // Each standard toolbar is given to every customizer before it is entered in
                    // the map under its name. A later toolbar with the same name replaces the
                    // earlier entry.
                    customizer.customizeStandardToolBar(toolBar.getName(), toolBar, this);
                }
                toolBars.put(toolBar.getName(), toolBar);
            }
        }
        for (ToolBarCustomizer customizer : customizers) {
            String[] names = customizer.getToolbarNames();
            if (names == null) {
                continue;
            }
            for (String name : names) {
                // A customizer naming a toolbar that already exists, whether standard or made for
                // an earlier customizer, fills that same toolbar instead of a new one.
                Container toolBar = toolBars.get(name);
                if (toolBar == null) {
                    toolBar = defaultToolBar(name);
                    toolBars.put(name, toolBar);
                }
                customizer.createApplicationToolBar(name, toolBar, this);
            }
        }
        return toolBars;
    }

    /**
     * Installs a toolbar in a window. Plain toolbars are placed in a row at the top of the
     * content pane; under the action framework its bars are docked by the window.
     *
     * @param toolBar the toolbar
     * @param frame   the window
     */
    public void installToolBar(Container toolBar, JFrame frame) {
        ApplicationUIManager manager = getApplicationUIManager();
        // The per-window list is made on the first install into that window.
        List<Container> installed = windowToolBars.get(frame);
        if (installed == null) {
            installed = new ArrayList<Container>();
            windowToolBars.put(frame, installed);
        }
        // Only containers that are not a JToolBar are docked by the framework. A JToolBar still
        // goes into the content pane row even when the framework is in use.
        if (manager.isUseJideActionFramework() && !(toolBar instanceof JToolBar)) {
            JideLoader.installDockableBar(manager, frame, toolBar);
        }
        else {
            // All plain toolbars of a window share one row, the parent of the first of them.
            Container row = null;
            // The row is found through the first installed JToolBar that still has a parent. If
            // every one has been taken out, a new row is made.
            for (Container c : installed) {
                if (c instanceof JToolBar && c.getParent() != null) {
                    row = c.getParent();
                    break;
                }
            }
            if (row == null) {
                // Leading alignment with no gaps packs the toolbars side by side from the start
                // edge.
                row = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                Container contentPane = frame.getContentPane();
                // With a BorderLayout the row takes the NORTH slot; with any other layout it
                // becomes the first child.
                if (contentPane.getLayout() instanceof BorderLayout) {
                    contentPane.add(row, BorderLayout.NORTH);
                }
                else {
                    contentPane.add(row, 0);
                }
            }
            row.add(toolBar);
        }
        // Docked bars are recorded as well, so dereferenceAllToolBars can take them off by name.
        installed.add(toolBar);
    }

    /**
     * Drops this UI's references to the toolbars of a window that is going away, and takes
     * action framework bars off the window.
     *
     * @param window the window
     */
    public void dereferenceAllToolBars(Container window) {
        // Removing the entry drops the references. A window that never got a toolbar returns here.
        List<Container> installed = windowToolBars.remove(window);
        if (installed == null) {
            return;
        }
        ApplicationUIManager manager = getApplicationUIManager();
        for (Container toolBar : installed) {
            // Only docked framework bars are taken off, by name. Plain JToolBars stay in the
            // content pane, and only the reference is dropped.
            if (manager.isUseJideActionFramework() && !(toolBar instanceof JToolBar) && window instanceof JFrame) {
                JideLoader.uninstallDockableBar(manager, (JFrame) window, toolBar.getName());
            }
        }
    }

    /**
     * Creates an empty toolbar: an action framework bar when that framework is used, otherwise
     * a JToolBar following the toolbar style.
     *
     * @param name the toolbar name
     * @return the toolbar
     */
    public Container defaultToolBar(String name) {
        Container toolBar = JideLoader.createToolBar(getApplicationUIManager(), name);
        if (toolBar == null) {
            JToolBar bar = new JToolBar(name);
            bar.setFloatable(isToolBarsStyle(8));
            bar.setRollover(isToolBarsStyle(16));
            toolBar = bar;
        }
        // The name is set on both kinds of toolbar, since createToolBars keys its map by it and
        // dereferenceAllToolBars uninstalls docked bars by it.
        toolBar.setName(name);
        return toolBar;
    }

    /**
     * Adds a button for an action of the application's action map.
     *
     * @param target    the toolbar
     * @param actionKey the action map key
     * @return the button, or null if there is no such action
     */
    public AbstractButton addToolBarButton(Container target, String actionKey) {
        return addToolBarButton(target, getApplication().getActionMap().get(actionKey));
    }

    /**
     * Adds a button for an action.
     *
     * @param target the toolbar
     * @param action the action
     * @return the button, or null if the action is null
     */
    public AbstractButton addToolBarButton(Container target, Action action) {
        if (action == null) {
            return null;
        }
        AbstractButton button = defaultToolBarButton(action);
        target.add(button);
        return button;
    }

    /**
     * Adds a separator to a toolbar.
     *
     * @param target the toolbar
     */
    public void addToolBarSeparator(Container target) {
        if (target instanceof JToolBar) {
            ((JToolBar) target).addSeparator();
        }
        else {
            JideLoader.addSeparator(getApplicationUIManager(), target);
        }
    }

    /**
     * Creates a configured toolbar button for an action: a toggle button for an action with a
     * selected state, otherwise a plain button.
     *
     * @param action the action
     * @return the button
     */
    public AbstractButton defaultToolBarButton(Action action) {
        // Any non-null selected value, including false, makes a toggle button, which then follows
        // the action's selected state.
        AbstractButton button = action.getValue(Action.SELECTED_KEY) != null ? new JToggleButton(action) : new JButton(action);
        configureButton(button);
        return button;
    }

    /**
     * Configures a toolbar button. A button whose action has an icon shows the icon only (the
     * large one at the large button size, if set), with the action name as tool tip. When the
     * large size with text is set, the text is shown below the large icon instead. A button
     * without an icon keeps its text and natural size.
     *
     * @param button the button
     */
    public void configureButton(AbstractButton button) {
        // The button never takes focus, so clicking it leaves focus where it was.
        button.setFocusable(false);
        Action action = button.getAction();
        Icon largeIcon = action == null ? null : (Icon) action.getValue(GUIApplicationAction.LARGE_ICON);
        // A button with neither its own icon nor a large action icon keeps its text and natural
        // size.
        if (button.getIcon() == null && largeIcon == null) {
            return;
        }
        if (largeButtonSizeAndText != null) {
            if (largeIcon != null) {
                button.setIcon(largeIcon);
            }
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            // The preferred size is read after the icon and text position are set, so it covers
            // the text below the icon. Each side is then raised to the minimum: for example, 40x52
            // against 48x48 gives 48x52.
            Dimension size = button.getPreferredSize();
            setButtonSize(button, new Dimension(Math.max(size.width, largeButtonSizeAndText.width),
                    Math.max(size.height, largeButtonSizeAndText.height)));
            return;
        }
        // The action's name is hidden on the button and shown as the tool tip instead, unless the
        // button already has one.
        button.setHideActionText(true);
        if (button.getToolTipText() == null && action != null && action.getValue(Action.NAME) != null) {
            button.setToolTipText(action.getValue(Action.NAME).toString());
        }
        // The large icon is used only when both it and the large size are set. Otherwise the small
        // size applies to any button that has an icon.
        if (largeIcon != null && largeButtonSize != null) {
            button.setIcon(largeIcon);
            setButtonSize(button, largeButtonSize);
        }
        else if (button.getIcon() != null && smallButtonSize != null) {
            setButtonSize(button, smallButtonSize);
        }
    }

    /**
     * Minimum, preferred and maximum are all set, so layouts that read any of them give the button
     * this exact size.
     */
    private static void setButtonSize(AbstractButton button, Dimension size) {
        button.setMinimumSize(size);
        button.setPreferredSize(size);
        button.setMaximumSize(size);
    }

    /**
     * Adds a toolbar customizer.
     *
     * @param customizer the customizer
     */
    public void addToolBarCustomizer(ToolBarCustomizer customizer) {
        // Duplicates, as judged by equals, are ignored, so each customizer runs once per toolbar.
        if (!toolBarCustomizers.contains(customizer)) {
            toolBarCustomizers.add(customizer);
        }
    }

    /**
     * Removes a toolbar customizer.
     *
     * @param customizer the customizer
     */
    public void removeToolBarCustomizer(ToolBarCustomizer customizer) {
        toolBarCustomizers.remove(customizer);
    }

    /**
     * Gets all toolbar customizers.
     *
     * @return the customizers
     */
    public ToolBarCustomizer[] getToolBarCustomizers() {
        // Returns a copy, so callers can loop over it while customizers are added or removed.
        return toolBarCustomizers.toArray(new ToolBarCustomizer[0]);
    }
}
