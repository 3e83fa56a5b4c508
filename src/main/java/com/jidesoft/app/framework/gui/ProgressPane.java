package com.jidesoft.app.framework.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A panel showing the progress of an activity: a message label, a progress bar running from 0 to
 * 100 and a secondary message label below it.
 *
 * @see ProgressDialogRequest
 */
public class ProgressPane extends JPanel {
    private static final long serialVersionUID = -3362518294728850913L;

    private JLabel label;

    private JProgressBar progressBar;

    private JLabel secondaryLabel;

    /**
     * Creates a progress pane with empty messages.
     */
    public ProgressPane() {
        // A vertical gap of 6 pixels separates the message, the bar and the secondary message.
        super(new BorderLayout(0, 6));
        label = new JLabel("");
        progressBar = new JProgressBar(0, 100);
        // Only the width is fixed, at 300 pixels. The height stays the bar's own preferred height,
        // which is read before the new size is set.
        progressBar.setPreferredSize(new Dimension(300, progressBar.getPreferredSize().height));
        secondaryLabel = new JLabel("");
        add(label, BorderLayout.NORTH);
        add(progressBar, BorderLayout.CENTER);
        add(secondaryLabel, BorderLayout.SOUTH);
        // Leaves 6 pixels of space on every side of the pane.
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /**
     * Gets the progress bar.
     *
     * @return the progress bar
     */
    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Gets the label showing the main message.
     *
     * @return the label
     */
    public JLabel getLabel() {
        return label;
    }

    /**
     * Gets the label showing the secondary message.
     *
     * @return the secondary label
     */
    public JLabel getSecondaryLabel() {
        return secondaryLabel;
    }
}
