/*
 * Builds an icon for a file extension by having the system FileSystemView supply the icon of a
 * temporary file with that extension, then copying that icon's image into this ImageIcon. The
 * constructor validates the extension and calls loadIcon at once.
 */
package com.jidesoft.app.framework.gui.filebased;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.filechooser.FileSystemView;

public class FileIcon extends ImageIcon {
    private static final long serialVersionUID = 3258134647995971376L;
    
    private String fileType;
    public FileIcon(String fileType) {
        // Only null, or text containing '.' or '*', is rejected: "txt" passes, while ".txt" and
        // "*" throw.
        if ((fileType == null) || (fileType.indexOf(".") != -1) || (fileType.indexOf("*") != -1)) {
            throw new IllegalArgumentException("Invalid fileType (" + fileType + "). " + "File type should be alphabetic characters only.");
        }
        this.fileType = fileType;
        
        loadIcon();
    }
    
    protected void loadIcon() {
        try {
            // Yields a file such as fff123.txt on disk, which is deleted right after the lookup; a
            // failure to create it leaves the image unset.
            File tmp = File.createTempFile("fff", '.' + fileType);
            Icon icon = FileSystemView.getFileSystemView().getSystemIcon(tmp);
            tmp.delete();
            
            if (icon instanceof ImageIcon) {
                setImage(((ImageIcon)icon).getImage());
            }
            else {
                setImage(toImage(icon));
            }
        }
        catch (IOException ex) {
            Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error loading an icon for the file type (" + fileType + ").", ex);
        }
    }
    
    private Image toImage(Icon icon) {
        if (icon == null) {
            return null;
        }
        
        if (!(icon instanceof ImageIcon)) {
            // A zero icon width or height makes this constructor throw IllegalArgumentException.
            BufferedImage image = new BufferedImage(
                icon.getIconWidth(),
                icon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
            
            Graphics2D g = image.createGraphics();
            icon.paintIcon(new JLabel(), g, 0, 0);
            
            return image;
        }
        
        return ((ImageIcon)icon).getImage();
    }   
}
