package com.jidesoft.app.framework;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Converts a resource path to an <code>ImageIcon</code>.
 * <p/>
 * The path is looked up as a class path resource. With an icon root class it is relative to the
 * package of that class (a leading '/' makes it absolute), otherwise relative to the class path
 * root. An icon root path, if set, is put in front of relative paths. An empty path, or one that
 * names no resource, converts to <code>null</code>.
 */
public class IconConverter implements ObjectConverter {

    /**
     * With iconRoot set, Class.getResource resolves a relative path against its package and treats
     * a leading '/' as absolute.
     */
    private Class<?> iconRoot;
    private String iconRootPath;

    /**
     * Create a converter that loads icons relative to the class path root.
     */
    public IconConverter() {
    }

    /**
     * Create a converter that loads icons relative to the package of a class.
     *
     * @param iconRoot the class icon paths are relative to.
     */
    public IconConverter(Class<?> iconRoot) {
        this.iconRoot = iconRoot;
    }

    /**
     * Set the class whose package icon paths are relative to.
     *
     * @param iconRoot the class, or <code>null</code> for the class path root.
     */
    public void setIconRoot(Class<?> iconRoot) {
        this.iconRoot = iconRoot;
    }

    /**
     * Set a folder put in front of relative icon paths, for example <code>"resources"</code>.
     *
     * @param iconRootPath the folder, or <code>null</code> for none.
     */
    public void setIconRootPath(String iconRootPath) {
        this.iconRootPath = iconRootPath;
    }

    /**
     * Load the icon at the given resource path.
     *
     * @return the <code>ImageIcon</code>, or <code>null</code> if the path is empty or not found.
     */
    public Object fromString(String string, ConverterContext context) {
        URL url = findIcon(string);
        return url != null ? new ImageIcon(url) : null;
    }

    public boolean supportFromString(String string, ConverterContext context) {
        // Nothing is loaded here; the check only tests that the resource exists, so fromString
        // repeats the lookup.
        return findIcon(string) != null;
    }

    /**
     * @return the description of the icon, which for a loaded icon is its location.
     */
    public String toString(Object object, ConverterContext context) {
        // ImageIcon(URL) sets the description to the URL text, so this gives the resource
        // location, not the path passed to fromString.
        return object instanceof ImageIcon ? ((ImageIcon) object).getDescription() : null;
    }

    public boolean supportToString(Object object, ConverterContext context) {
        return object instanceof ImageIcon;
    }

    private URL findIcon(String path) {
        if (path == null || path.trim().length() == 0) {
            return null;
        }
        path = path.trim();
        // Only relative paths get the prefix. For example, root "resources" and "open.png" give
        // "resources/open.png", while "/open.png" stays as it is.
        if (iconRootPath != null && iconRootPath.length() > 0 && !path.startsWith("/")) {
            path = iconRootPath + "/" + path;
        }
        if (iconRoot != null) {
            return iconRoot.getResource(path);
        }
        // The context class loader is tried first, and the loader of this class is used when the
        // thread has none.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = IconConverter.class.getClassLoader();
        }
        // ClassLoader names never start with '/', so "/icons/a.png" becomes "icons/a.png".
        return loader.getResource(path.startsWith("/") ? path.substring(1) : path);
    }
}
