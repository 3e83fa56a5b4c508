package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The content of a message dialog: an icon beside the message and an optional subtitle, above a
 * <code>DialogButtonsPanel</code> built from the request's <code>DialogOptions</code>. With a
 * subtitle the message is shown as a bold heading. The outer margin is read from the optional
 * resource <code>MessagePane.border</code> ("top,left,bottom,right").
 *
 * @see MessageDialogRequestHandler
 */
public class MessagePane extends JPanel {
    private static final long serialVersionUID = -5118327270529637201L;

    /**
     * Wrap width used when the request gives no preferred width.
     */
    private static final int DEFAULT_MESSAGE_WIDTH = 360;

    private DialogOptions options;

    private DialogButtonsPanel buttonPanel;

    private boolean suppressCanonicalButtons;

    /**
     * Creates a message pane.
     *
     * @param message        the message
     * @param subtitle       the subtitle, or null for none
     * @param icon           the icon, or null for none
     * @param options        the buttons to show
     * @param preferredWidth the width at which the texts wrap; 0 or less for the default width
     */
    public MessagePane(String message, String subtitle, Icon icon, DialogOptions options, int preferredWidth) {
        // The gaps of 12 pixels separate the icon, the texts and the buttons.
        super(new BorderLayout(12, 12));
        this.options = options;

        // Example: a preferred width of 0 or -5 gives a wrap width of 360.
        int width = preferredWidth > 0 ? preferredWidth : DEFAULT_MESSAGE_WIDTH;
        // The derived fonts below need the look and feel to define "Label.font".
        Font font = UIManager.getFont("Label.font");
        // An empty subtitle counts as none, so the message then keeps the plain font.
        boolean hasSubtitle = subtitle != null && subtitle.length() > 0;

        JPanel texts = new JPanel();
        texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
        texts.setOpaque(false);
        // A null or empty message adds no text, so the pane may show only a subtitle.
        if (message != null && message.length() > 0) {
            texts.add(createText(message, hasSubtitle ? font.deriveFont(Font.BOLD) : font, width));
        }
        if (hasSubtitle) {
            texts.add(Box.createVerticalStrut(8));
            // The subtitle is one point smaller than the label font. Example: 13 points gives 12.
            texts.add(createText(subtitle, font.deriveFont(Font.PLAIN, font.getSize2D() - 1f), width));
        }
        add(texts, BorderLayout.CENTER);

        if (icon != null) {
            JPanel iconPanel = new JPanel(new BorderLayout());
            iconPanel.setOpaque(false);
            // NORTH keeps the icon at the top beside a tall message instead of centering it
            // vertically.
            iconPanel.add(new JLabel(icon), BorderLayout.NORTH);
            add(iconPanel, BorderLayout.WEST);
        }

        // The canonical icons are shown at first, which matches the field's default of false.
        buttonPanel = new DialogButtonsPanel(options, false);
        add(buttonPanel, BorderLayout.SOUTH);

        Border border = null;
        Resources resources = Resources.getInstance(MessagePane.class, "resources");
        // Without the resource, the default margin below is used. With it, the value is converted
        // to an EmptyBorder.
        if (resources.has("MessagePane.border")) {
            border = (Border) resources.getObject("MessagePane.border", EmptyBorder.class);
        }
        setBorder(border != null ? border : BorderFactory.createEmptyBorder(12, 12, 12, 12));
    }

    /**
     * Gets the panel holding the buttons. It reports the chosen button through its "Selected"
     * property.
     *
     * @return the button panel
     */
    public DialogButtonsPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Sets whether the buttons are shown without their canonical icons. A change replaces the button
     * panel, so listeners must be added to {@link #getButtonPanel()} afterwards.
     *
     * @param suppressCanonicalButtons true to suppress the canonical icons
     */
    public void setSuppressCanonicalButtons(boolean suppressCanonicalButtons) {
        // An unchanged setting keeps the current panel, along with the listeners added to it.
        if (this.suppressCanonicalButtons == suppressCanonicalButtons) {
            return;
        }
        this.suppressCanonicalButtons = suppressCanonicalButtons;
        // Only one panel stays in SOUTH. Listeners on the removed panel do not carry over to the
        // new one.
        remove(buttonPanel);
        buttonPanel = new DialogButtonsPanel(options, suppressCanonicalButtons);
        add(buttonPanel, BorderLayout.SOUTH);
        revalidate();
    }

    /**
     * Creates a read-only text that wraps at the given width, or at its own width if narrower.
     */
    private Component createText(String text, Font font, int width) {
        JTextArea area = new JTextArea(text);
        area.setFont(font);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setBorder(null);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        // Both texts are left aligned in the vertical BoxLayout. Mixed alignments would shift one
        // against the other.
        area.setAlignmentX(Component.LEFT_ALIGNMENT);

        FontMetrics metrics = area.getFontMetrics(font);
        int textWidth = 0;
        // The widest explicit line sets the width. Example: lines of 200 and 300 pixels give 300.
        for (String line : text.split("\n")) {
            textWidth = Math.max(textWidth, metrics.stringWidth(line));
        }
        // A few pixels more than the text, so a line that fits is not wrapped for the caret.
        textWidth += area.getInsets().left + area.getInsets().right + 4;
        // Sizing the area first makes its preferred height follow the wrapped lines.
        area.setSize(Math.min(textWidth, width), Short.MAX_VALUE);
        // Fixing the preferred size keeps the height computed at this width. Example: a widest
        // line of 500 pixels wrapped at 360 keeps the height of the wrapped lines.
        area.setPreferredSize(area.getPreferredSize());
        return area;
    }
}
