package com.jidesoft.app.framework;

import com.jidesoft.app.framework.gui.ApplicationUIManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.DefaultObjectConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;
import com.jidesoft.utils.SystemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Localized resources that may be inherited by a class hierarchy.
 * Implementation uses a ResourceBundle and provides extra funtionality to
 * inherit resources within a class hierarchy so that a resource in a superclass
 * can be identified with a base key that is prepended with its class name.
 * Subclasses then can use the same access key or override the local value without affecting the original.
 * This supports localization for core class components.
 */
public class Resources implements ConverterContextSupport {

    /**
     * Static list of Resources listeners.
     */
    private static List<ResourcesListener> listeners = Collections.synchronizedList(new ArrayList<ResourcesListener>());
    /**
     * Shared cache of initialized resources.
     */
    private static Map<ClassLoader, Map<String, Resources>> bundleCache =
            Collections.synchronizedMap(new HashMap<ClassLoader, Map<String, Resources>>());
    /**
     * Name of system property that can be used to override the default bundle name.
     */
    public static final String DEFAULT_BUNDLE_NAME_PROPERTY = "jdaf.bundle.name";
    /**
     * Default ResourceBundle name. If the value of the <code>DEFAULT_BUNDLE_NAME_PROPERTY</code>
     * system property is not <code>null</code> it will be used as the default bundle name. Otherwise
     * the default bundle name will be: resources.
     */
    public static final String defaultBundleName = "resources";
    private String bundleName;
    /**
     * Context of object converters to be set for this Resources object.
     */
    private ConverterContext converterContext;
    /**
     * Locale to use for Resource bundle lookups.
     */
    private Locale locale;
    /**
     * Backing resource bundle.
     */
    private ResourceBundle bundle;
    /**
     * Type this resources instance is bound to.
     */
    private Class<?> type;
    private static boolean checked;

    static void enableChecks() {
        checked = true;
    }

    static void disableChecks() {
        checked = false;
    }

    private Resources(Class<?> type, String bundleName) {
        if (!checked) {
            try {
                if (Lm.class.getDeclaredMethods().length != 29) {
                    System.err.println("The Lm class is invalid, exiting ...");
                    System.exit(-1);
                }
            } catch (Exception e) {
                System.exit(-1);
            }
            if (!Q.zz(512)) { // DesktopApplication product
                LookAndFeelFactory.installDefaultLookAndFeel();
                Lm.showInvalidProductMessage(DesktopApplication.class.getName(), 512);
            }
        }
        // A null bundle name falls back to the system property or "resources".
        if (bundleName == null) {
            this.bundleName = getDefaultBundleName();
        } else {
            this.bundleName = bundleName;
        }
        // The locale is fixed when the instance is built. Cached instances ignore a later
        // Locale.setDefault until clearBundleCache forces them to be rebuilt.
        this.locale = Locale.getDefault();
        // Package-qualified name, e.g. "a.b.resources" for a.b.Foo. findBundle strips the package
        // again for class-relative loading.
        String nameSpace = type != null ?
                (type.getPackage() != null ? type.getPackage().getName() + "." : "") + this.bundleName
                : this.bundleName;
        bundle = loadBundle(type, nameSpace);
        // This tests the package of Resources itself, not of type, so every instance starts with
        // the same context name. getInstance then renames it to the cache namespace.
        if (getClass().getPackage() != null) {
            converterContext = new ConverterContext(getClass().getPackage().toString(), this);
        } else {
            converterContext = new ConverterContext(this.bundleName, this);
        }
    }

    private ResourceBundle loadBundle(Class<?> type, String bundleName) {
        try {
            return findBundle(type, bundleName, locale, ApplicationUIManager.getVariant());
        } catch (RuntimeException e) {
            if (type != null) {
                return findBundle(type, bundleName, locale, ApplicationUIManager.getVariant());
            }
            throw e;
        }
    }

    /**
     * Candidates run from least to most specific, and each file found becomes the parent of the
     * next one found. The result is the most specific file present, and lookups in it fall back
     * through the less specific ones. With bundle "resources", locale en_US and variant V, the
     * order is resources, resources_V, resources_en, resources_en_V, resources_en_US,
     * resources_en_US_V and so on.
     */
    private ResourceBundle findBundle(Class<?> type, String bundleName, Locale locale, String variant) throws MissingResourceException {
        if (type != null && type.getPackage() != null) {
            String pkg = type.getPackage().getName();
            // Class.getResource resolves relative names against the class's own package, so the
            // package prefix added by the caller is removed. For type a.b.Foo, "a.b.resources"
            // becomes "resources", which is then looked up as a/b/resources*.properties.
            if (bundleName.startsWith(pkg)) {
                bundleName = bundleName.substring(pkg.length() + 1);
            }
        }
        // Dots become path separators: "x.y" is looked up as x/y*.properties. Without a type, the
        // system class loader resolves it from the class path root.
        bundleName = bundleName.replace('.', '/');
        String[] candidates = new String[]{
                bundleName + ".properties",
                bundleName + "_" + variant + ".properties",
                bundleName + "_" + locale.getLanguage() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + variant + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + variant + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + ".properties",
                bundleName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + "_" + variant + ".properties"};

        ResourceBundle rootBundle = null;
        for (String name : candidates) {
            URL url;
            if (type != null) {
                url = type.getResource(name);
            } else {
                url = ClassLoader.getSystemResource(name);
            }
            if (url != null) {
                // A candidate that exists but cannot be read yields null and is skipped. The chain
                // continues from the last file that did load.
                ResourceBundle bundle = loadUrlBundle(url, rootBundle);
                if (bundle != null) {
                    rootBundle = bundle;
                }
            }
        }
        // Thrown only when none of the candidates could be found or loaded.
        if (rootBundle == null) {
            throw new MissingResourceException("Cannot find resource bundle", type != null ? type.getCanonicalName() : "[Root]", locale.toString());
        }
        return rootBundle;
    }

    /**
     * Load a UrlBundle from a url object.
     *
     * @param urlBundle  URLBundle to load.
     * @param rootBundle root Bundle. May be null.
     * @return ResourceBundle.
     */
    private ResourceBundle loadUrlBundle(Object urlBundle, ResourceBundle rootBundle) {
        if (urlBundle instanceof URL) {
            try {
                BufferedReader bufferedReader = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    // Both branches read the file as ISO-8859-1. The stream is closed in finally
                    // after the bundle constructor has read all of it.
                    if (SystemInfo.isJdk6Above()) {
                        bufferedReader = new BufferedReader(new InputStreamReader(((URL) urlBundle).openStream(), "ISO-8859-1"));
                        return new UrlBundle(bufferedReader, rootBundle);
                    } else {
                        bufferedInputStream = new BufferedInputStream(((URL) urlBundle).openStream());
                        return new UrlBundle(bufferedInputStream, rootBundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reset the Resources cache.
     */
    public static void clearBundleCache() {
        // Dropped instances are rebuilt on the next getInstance, re-reading files with the
        // then-current default locale and variant.
        bundleCache.clear();
    }

    /**
     * Get bundle map for the passed classLoader.
     * <p/>
     * If no bundle map is found for the passed classLoader, one will be added to the root
     * map and then returned.
     *
     * @param classLoader ClassLoader corresponding to the bundle map required.
     * @return Map containing Resources (bundles) registered for the ClassLoader.
     */
    private static Map<String, Resources> bundleMapFor(ClassLoader classLoader) {
        // A null loader, meaning no type or a bootstrap class, maps to the system loader, so all
        // untyped bundles share one map.
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        Map<String, Resources> cl_bundles = bundleCache.get(classLoader);
        if (cl_bundles == null) {
            cl_bundles = Collections.synchronizedMap(new HashMap<String, Resources>());
            bundleCache.put(classLoader, cl_bundles);
        }
        return cl_bundles;
    }

    /**
     * Register a global Resources listener.
     *
     * @param listener ResourcesListener to add.
     */
    public static void addResourcesListener(ResourcesListener listener) {
        // Duplicates are ignored, so a listener registered twice is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a global Resources listener.
     *
     * @param listener ResourcesListener to remove.
     */
    public static void removeResourcesListener(ResourcesListener listener) {
        listeners.remove(listener);
    }

    /**
     * Get Resources instance for a given type.
     *
     * @param type ResourcesBundle type.
     * @return Resources instance.
     */
    public static Resources getInstance(Class<?> type) {
        return getInstance(type, getDefaultBundleName());
    }

    /**
     * Get the base resources that are not bound to a type using the
     * <code>defaultBundleName</code> bundle name.
     * <br>
     * This method is a convenience method for:
     * <pre>
     * Resources.getInstance(null, defaultBundleName);
     * </pre>
     *
     * @return Resources instance bound to a null type and using the
     *         <code>defaultBundleName</code>.
     */
    public static Resources getInstance() {
        return getInstance(getDefaultBundleName());
    }

    /**
     * Get Resources instance that is not bound to a type with the named bundle.
     *
     * @param bundleName ResourceBundle to locate.
     * @return Resources instance.
     */
    public static Resources getInstance(String bundleName) {
        return getInstance(null, bundleName);
    }

    /**
     * Get Resources instance for a given class and bundle name.
     *
     * @param type       ResourcesBundle type.
     * @param bundleName Bundle name.
     * @return Resources instance.
     */
    public static Resources getInstance(Class<?> type, String bundleName) {
        // Bundle names may use '/', '\' or '.' as separators; "x/y" and "x\y" both become "x.y".
        // Results are cached per class loader, keyed by package plus bundle name, e.g.
        // "a.b.resources" for a.b.Foo, or just "resources" without a type.
        if (bundleName == null) {
            bundleName = getDefaultBundleName();
        }
        bundleName = bundleName.replace('/', '.').replace('\\', '.');
        String nameSpace = type != null ?
                (type.getPackage() != null ? type.getPackage().getName() + "." : "") + bundleName
                : bundleName;
        Map<String, Resources> cl_bundles = bundleMapFor(type != null ? type.getClassLoader() : null);
        Resources resources = cl_bundles.get(nameSpace);
        if (resources == null) {
            if (exists(type, bundleName)) {
                resources = new Resources(type, bundleName);
                // Renames the shared converter context to the namespace it is cached under.
                resources.getConverterContext().setName(nameSpace);
                cl_bundles.put(nameSpace, resources);
            } else {
                // The type's own package has no such bundle, so the nearest superclass in another
                // package that has one supplies it. A null type or a lineage without the bundle
                // ends in the exception below.
                Class<?> parent = findParentWithBundle(type, bundleName);
                resources = parent != null ? getInstance(parent, bundleName) : null;
                if (resources == null) {
                    throw new MissingResourceException(
                            "No Resources can be found for the given class or in the class lineage:" +
                                    " " + (type != null ? type.getName() : "null"),
                            type != null ? type.getName() : "null", bundleName);
                }
                // The instance belongs to the parent and is shared. Its converter context name is
                // overwritten with the child's namespace, so the last namespace registered wins.
                resources.getConverterContext().setName(nameSpace);
                // parent is non-null here, since resources could only be found through it. The
                // child's namespace is stored in the parent's class loader map.
                cl_bundles = bundleMapFor(parent.getClassLoader());
                cl_bundles.put(nameSpace, resources);
                // listeners are notified with the class that owns the bundle
                type = parent;
            }
            // Listeners run only when an instance is first cached under this namespace. They run
            // over a snapshot, so a listener may add or remove listeners during the callback.
            ResourcesListener[] lst = listeners.toArray(new ResourcesListener[listeners.size()]);
            for (ResourcesListener listener : lst) {
                listener.resourcesInitialized(type, bundleName, resources);
            }
        }
        return resources;
    }

    /**
     * Get underlying ResourceBundle associated with this Resources object.
     *
     * @return ResourceBundle bound to this Resources.
     */
    public ResourceBundle getResourceBundle() {
        return bundle;
    }

    /**
     * Get the default bundle name that will be used for the default Resources
     * object.
     * <br>
     * The default name will be gotoen from the <code>DEFAULT_BUNDLE_NAME_PROPERTY</code>
     * system property if it is set, otherwise the default bundle name will be <code>resources</code>.
     *
     * @return default bundle name.
     */
    public static String getDefaultBundleName() {
        String systemDefaultResourceSource = System.getProperty(DEFAULT_BUNDLE_NAME_PROPERTY);
        // A blank property value is ignored. A non-blank value is returned untrimmed.
        if (systemDefaultResourceSource != null && !systemDefaultResourceSource.trim().equals("")) {
            return systemDefaultResourceSource;
        }
        return defaultBundleName;
    }

    /**
     * Find first available parent class that has a resource bundle file located
     * (only superclasses in a different package than their subclass are checked).
     *
     * @param type       Object to use as a source for parent.
     * @param bundleName Bundle name to locate.
     * @return Class parent found or null if no parent has the resource bundle.
     */
    private static Class<?> findParentWithBundle(Class<?> type, String bundleName) {
        // Only superclasses whose package differs from their direct subclass are checked. A
        // same-package superclass would resolve to the bundle already found missing, and a
        // superclass whose getPackage() is null is also skipped. For a.b.Foo extends a.b.Base
        // extends c.Widget, only c.Widget is tested. The walk stops at Object, for which exists()
        // is always false.
        if (type != null && type.getSuperclass() != null) {
            while (type != null) {
                if (type.getSuperclass() != null && type.getSuperclass().getPackage() != null && !type.getSuperclass().getPackage().equals(type.getPackage())) {
                    type = type.getSuperclass();
                    if (exists(type, bundleName)) {
                        return type;
                    }
                } else {
                    type = type.getSuperclass();
                }
            }
        }
        return null;
    }

    /**
     * Get String resource for a given class and base key.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return String representation of resource.
     */
    public static String getString(Class<?> type, String key) {
        return getString(type, key, null, null);
    }

    /**
     * Get String resource for a given class and base key.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @param args Optional arguments to dynamically format the resource.
     * @return String representation of resource.
     */
    public static String getString(Class<?> type, String key, Object args) {
        return getString(type, key, null, args);
    }

    /**
     * Get String resource for a given class and base key from named bundle.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @param args       Optional arguments to dynamically format the resource.
     * @return String representation of resource.
     */
    public static String getString(Class<?> type, String key, String bundleName, Object args) {
        return getInstance(type, bundleName).getString(key, args);
    }

    /**
     * Get int resource for a given class and base key.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return int representation of resource.
     */
    public static int getInt(Class<?> type, String key) {
        return getInt(type, key, null);
    }

    /**
     * Get int resource for a given class and base key.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @return int representation of resource.
     */
    public static int getInt(Class<?> type, String key, String bundleName) {
        return getInstance(type, bundleName).getInt(key);
    }

    /**
     * Get long resource for a given class and base key .
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return long representation of resource.
     */
    public static long getLong(Class<?> type, String key) {
        return getLong(type, key, null);
    }

    /**
     * Get long resource for a given class and base key in named bundle.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @return long representation of resource.
     */
    public static long getLong(Class<?> type, String key, String bundleName) {
        return getInstance(type, bundleName).getLong(key);
    }

    /**
     * Get float resource for a given class and base key.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return float representation of resource.
     */
    public static float getFloat(Class<?> type, String key) {
        return getFloat(type, key, null);
    }

    /**
     * Get float resource for a given class and base key in named bundle.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @return float representation of resource.
     */
    public static float getFloat(Class<?> type, String key, String bundleName) {
        return getInstance(type, bundleName).getFloat(key);
    }

    /**
     * Get double resource for a given class and base key.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return double representation of resource.
     */
    public static double getDouble(Class<?> type, String key) {
        return getDouble(type, key, null);
    }

    /**
     * Get double resource for a given class and base key in named bundle.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @return double representation of resource.
     */
    public static double getDouble(Class<?> type, String key, String bundleName) {
        return getInstance(type, bundleName).getDouble(key);
    }

    /**
     * Get boolean resource for a given class and base key in named bundle.
     * Will return <code>true</code> if the resource is
     * <code>"true"</code>, <code>false</code> otherwise.
     *
     * @param type       Type of resource.
     * @param key        Key to locate resource.
     * @param bundleName ResourceBundle name.
     * @return boolean representation of resource.
     */
    public static boolean getBoolean(Class<?> type, String key, String bundleName) {
        return getInstance(type, bundleName).getBoolean(key);
    }

    /**
     * Get boolean resource for a given class and base key in default bundle.
     * Will return <code>true</code> if the resource is
     * <code>"true"</code>, <code>false</code> otherwise.
     *
     * @param type Type of resource.
     * @param key  Key to locate resource.
     * @return boolean representation of resource.
     */
    public static boolean getBoolean(Class<?> type, String key) {
        return getBoolean(type, key, null);
    }

    /**
     * Get Object resource of claimed type for a given class and base key in default
     * bundle.
     *
     * @param type   Type of resource.
     * @param key    Key to locate resource.
     * @param claims The target type converted object.
     * @return Object representation of resource.
     */
    public static Object getObject(Class<?> type, String key, Class<?> claims) {
        return getObject(type, key, null, claims);
    }

    /**
     * Get Object resource with a claimed type for a given class and base key in named
     * bundle.
     *
     * @param type   Type of resource.
     * @param key    Key to locate resource.
     * @param bundle ResourceBundle name.
     * @param claims The target type converted object.
     * @return Object representation of resource.
     */
    public static Object getObject(Class<?> type, String key, String bundle, Class<?> claims) {
        return getInstance(type, bundle).getObject(key, claims);
    }

    /**
     * Add a custom converter to support converting text properties from Property
     * files to objects.
     *
     * @param clazz     Class of object to support.
     * @param converter ObjectConverter to convert a string representation to the
     *                  converted object.
     * @see ObjectConverter
     */
    public void addObjectConverter(Class<?> clazz, ObjectConverter converter) {
        ObjectConverterManager.registerConverter(clazz, converter, converterContext);
    }

    /**
     * Remove a converter registered to support custom objects from this converter
     * context.
     *
     * @param clazz Class to be unregistered.
     */
    public void removeObjectConverter(Class<?> clazz) {
        ObjectConverterManager.unregisterConverter(clazz, converterContext);
    }

    /**
     * Get the registered converter associated with a particular class which can convert that
     * class from a string for the current Resources.
     *
     * @param clazz Class to get converter for.
     * @return ObjectConverter for the passed class.
     */
    public ObjectConverter getObjectConverter(Class<?> clazz) {
        return ObjectConverterManager.getConverter(clazz, converterContext);
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    /**
     * bind swaps this temporarily and restores it after converting one value.
     */
    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    /**
     * The constructor does not assign this field; it stays null until setType is called.
     */
    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    /**
     * Tests whether a resource is found for a given bundle key.
     *
     * @param key Key to lookup.
     * @return true if resource is found for the key, false otherwise.
     */
    public boolean has(String key) {
        // ResourceBundle.getString also searches the parent chain, so a key defined only in a less
        // specific file counts as present.
        try {
            bundle.getString(key);
        } catch (MissingResourceException e) {
            return false;
        }
        return true;
    }

    /**
     * Get the class resources with a given key that exists either in the type of
     * class passed or in one of its parent lineage.
     * <p/>
     * Lookup is for the key as given (not prefixed with the class name).
     *
     * @param type   Type to lookup resource.
     * @param bundle Bundle to lookup resource.
     * @param key    Bundle key to lookup.
     * @return Resources containing the bundle or <code>null</code> if key cannot be
     *         found for either the passed type or a parent class.
     */
    public Resources getResourcesForKey(Class<?> type, String bundle, String key) {
        // This instance is always checked first, even when the type has no qualifying parent. Each
        // later candidate comes from the next superclass in another package that has the bundle.
        Resources localResources = this;
        do {
            if (localResources.has(key)) {
                return localResources;
            }
            type = findParentWithBundle(type, bundle);
            localResources = type != null ? getInstance(type, bundle) : null;
        } while (localResources != null);
        return null;
    }

    /**
     * Get an inherited key for the requested key in the passed class. This method will
     * return the inherited key that belongs to the nearest class in the lineage
     * of the passed class.
     * <p/>
     * If the class key does not exist in the lineage, the lowest leaf class
     * (the one passed to the method) will be prefixed to the key and returned.
     *
     * @param type Class to retrieve inherited key for.
     * @param key  String key to inherit.
     * @return String class key with prefix applied. It is not guaranteed that this method
     *         will return a valid key, it simply applies the proper prefixing to the requested key in the
     *         context of the passed class.
     */
    public String getInheritedKey(Class<?> type, String key) {
        // The fallback is the leaf class's prefixed key. For Foo extends Base and key "title" it
        // tries "Foo.title", then "Base.title", up to "Object.title", all in this bundle only, and
        // returns "Foo.title" if none exists.
        String leafKey = getSimpleName(type) + "." + key;
        while (type != null) {
            String classKey = getSimpleName(type) + "." + key;
            if (has(classKey)) {
                return classKey;
            }
            type = type.getSuperclass();
        }
        return leafKey;
    }

    /**
     * Get the inherited Resources key for a class in the passed class lineage.
     * <p/>
     * Keys are prefixed in the form <code>[simple class name].[resource key]</code>. The lookup
     * starts with the passed class and walks up its superclasses, switching to the Resources
     * of a superclass where one can be located, until a Resources defining the prefixed key
     * is found.
     *
     * @param type       Class to locate key.
     * @param bundleName Name of bundle to lookup.
     * @param key        Key to identify resource.
     * @return ResourceEntry representing the matching Resources that the key could be resolved
     *         to and its associated key or null if resolution cannot be made.
     */
    public ResourceEntry getInheritedResource(Class<?> type, String bundleName, String key) {
        // Resolves a class-prefixed key in three stages. First the prefixed key is searched up the
        // lineage in the current bundle; an ancestor's key found there wins at once. Next the
        // exact leaf key is searched in the bundles of superclasses in other packages. Only then
        // does the loop move to the superclass and repeat with that class's Resources.
        Resources localResources = this;
        Resources thisResources = this;
        String classKey = getSimpleName(type) + "." + key;
        while (true) {
            String inheritedKey = localResources.getInheritedKey(type, key);
            // getInheritedKey returns the leaf key both when it exists and when nothing was found,
            // so only a different key proves an ancestor match.
            if (!inheritedKey.equals(classKey)) {
                classKey = inheritedKey;
                break;
            }
            // Null here is not final: the loop reassigns it below unless the top of the lineage is
            // reached.
            localResources = localResources.getResourcesForKey(type, bundleName, classKey);
            if (localResources != null) {
                break;
            }
            type = type.getSuperclass();
            if (type == null) {
                break;
            }
            try {
                // This uses the default bundle name, not bundleName. A superclass without such a
                // bundle keeps searching in this instance's bundle under the superclass prefix.
                localResources = getInstance(type);
            } catch (RuntimeException re) {
                localResources = thisResources;
            }
            classKey = getSimpleName(type) + "." + key;
        }
        // Reached only after walking past Object without a match.
        if (localResources == null) {
            return null;
        }
        return new ResourceEntry(localResources, classKey);
    }

    /**
     * Get the String resource represented by the given key.
     * <p/>
     * If string parts need to be dynamicaly formatted, key parts must be enclosed
     * with '${}' notation. This method will take the current Resources object
     * and treat the value enclosed within the '${}' delimiters as a key to format
     * the value. For example:
     * <pre>
     * <code>
     * main.title=FormS
     * main.about=About ${main.title}
     * </code>
     * </pre>
     * Getting the value of the key <code>main.about</code> would retrieve the string:<br><br>
     * <pre>
     * <code>
     * About FormS
     * </code>
     * </pre>
     *
     * @param key Ket to lookup value.
     * @return String resource or an empty string if the key does not exist.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Get the String resource represented by the given key and substitute the
     * argument objects in the formated string. Array arguments are formatted with
     * a <code>java.text.MessageFormat</code>, other arguments with an <code>ObjectFormat</code>.
     *
     * @param key  Resource Key.
     * @param args Object arguments to dynamically format the resource string.
     * @return String describing the internal resource.
     */
    public String getString(String key, Object args) {
        // ${} tokens are expanded from this same Resources before args are applied. Array args go
        // to MessageFormat, where single quotes act as escapes, so "it's {0}" loses the
        // apostrophe. A missing key returns "" instead of throwing.
        try {
            String value = bundle.getString(key);
            if (value.indexOf("${") != -1) {
                value = new ResourceFormat(value).format(this);
            }
            if (args == null) {
                return value;
            }
            if (args.getClass().isArray()) {
                return MessageFormat.format(value, (Object[]) args);
            } else {
                return ObjectFormat.format(value, args);
            }
        } catch (MissingResourceException re) {
            return "";
        }
    }

    /**
     * Get class prefixed String resource represented by the given key.
     * This is the main public access to the bundle.
     *
     * @param type       Type of resource.
     * @param bundleName ResourceBundle name.
     * @param key        Key to locate resource.
     * @return String representation of resource or empty String "" if it does not
     *         exist or an exception occurred.
     */
    public String getClassString(Class<?> type, String bundleName, String key) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return "";
        }
        return entry.getResources().getString(entry.getKey());
    }

    /**
     * Get String resource respresented by class prefix base key.
     *
     * @param type       Type to retrieve resource.
     * @param bundleName Name of bundle to locate resource.
     * @param key        Key to lookup and retrieve resource.
     * @param args       Object arguments to dynamically format the resource string.
     * @return String resource or empty string if resource is not found for a given
     *         key or exception occurs (null or default resource key not found).
     */
    public String getClassString(Class<?> type, String bundleName, String key, Map<?, ?> args) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return "";
        }
        return entry.getResources().getString(entry.getKey(), args);
    }

    /**
     * Get Object resource of claimed type representing the value of the resource
     * bundle represented by this Resources object.
     * <p/>
     * This method will lookup the converter registered in this Resources converter context
     * for the passed class. If only the default converter <code>DefaultObjectConverter</code>
     * {@link DefaultObjectConverter} is found there, the globally registered converter is used.
     *
     * @param key    Key to lookup object.
     * @param claims Claimed type to return object.
     * @return Object converted from the resource or <code>null</code> if the converted
     *         object is not an instance of the passed claims class.
     */
    public Object getObject(String key, Class<?> claims) {
        // Fall back to the globally registered converter when this context only has the default one.
        ConverterContext context = converterContext;
        // If this context only has the default converter but a specific converter is registered
        // globally, the global one is used with a null context. If both are default, this context
        // is kept.
        ObjectConverter converter = ObjectConverterManager.getConverter(claims, converterContext);
        if (converter instanceof DefaultObjectConverter) {
            converter = ObjectConverterManager.getConverter(claims);
            if (!(converter instanceof DefaultObjectConverter)) {
                context = null;
            }
        }
        Object o = null;
        if (converter != null) {
            try {
                // A missing key converts the empty string. A conversion failure is logged and
                // yields null, and so does a result that is not an instance of claims.
                o = converter.fromString(getString(key), context);
                o = claims.isInstance(o) ? o : null;
            } catch (Exception e) {
                DesktopApplication.logError("Error converting property: " + key, e);
            }
        }
        return o;
    }

    /**
     * Get Object resource of claimed type representing the value of the resource
     * bundle represented by this Resources object.
     * <p/>
     * This method will lookup the class prefixed key in the class lineage and convert
     * its value with {@link #getObject(String, Class)}.
     *
     * @param type       Class type calling resource.
     * @param bundleName ResourceBundle name to lookup for type.
     * @param key        Key to lookup object.
     * @param claims     Claimed type to return object.
     * @return Object converted from the resource or <code>null</code> if it cannot be found.
     */
    public Object getClassObject(Class<?> type, String bundleName, String key, Class<?> claims) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return null;
        }
        return entry.getResources().getObject(entry.getKey(), claims);
    }

    /**
     * Get the Integer resource represented by the given key.
     *
     * @param key Key to lookup resource.
     * @return Integer resource represented by key or 0 if it cannot be parsed as
     *         a number or the key does not exist.
     */
    public int getInt(String key) {
        try {
            // A missing key gives "", which fails to parse, so 0 is returned. A stored "0" looks
            // the same as a missing key.
            return Integer.parseInt(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get class prefixed Integer resource represented by key.
     *
     * @param type Type requesting resource.
     * @param key  Key to lookup resource.
     * @return Integer resource or 0 if the resource does not exist or it cannot
     *         be parsed as an Integer representation.
     */
    public int getClassInt(Class<?> type, String key) {
        // Uses this instance's bundle name, whereas getClassDouble and getClassBoolean take the
        // bundle name as an argument.
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return 0;
        }
        return entry.getResources().getInt(entry.getKey());
    }

    /**
     * Get Long resource represented by key.
     *
     * @param key Key to lookup resource.
     * @return Long resource or 0 if it cannot be parsed as an Long representation
     *         or the key does not exist.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get Long resource represented by class prefixed key.
     *
     * @param type Type requesting resource.
     * @param key  Key to lookup resource.
     * @return Long resource or 0 if the resource does not exist or it cannot
     *         be parsed as a Long representation.
     */
    public long getClassLong(Class<?> type, String key) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return 0;
        }
        return entry.getResources().getLong(entry.getKey());
    }

    /**
     * Get Float resource represented by key.
     *
     * @param key Key to lookup resource.
     * @return Float resource or 0 if it cannot be parsed as an Float representation
     *         or the key does not exist.
     */
    public float getFloat(String key) {
        try {
            return Float.parseFloat(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get Float resource represented by class prefixed key.
     *
     * @param type Type requesting resource.
     * @param key  Key to lookup resource.
     * @return Float resource or 0 if the resource does not exist or it cannot
     *         be parsed as a Float representation.
     */
    public float getClassFloat(Class<?> type, String key) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return 0;
        }
        return entry.getResources().getFloat(entry.getKey());
    }

    /**
     * Get Double resource represented by key.
     *
     * @param key Key to lookup resource.
     * @return Double resource or 0 if it cannot be parsed as an Double representation
     *         or the key does not exist.
     */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get Double resource represented by class prefixed key.
     *
     * @param type       Type requesting resource.
     * @param bundleName ResourcesBundle name to lookup for type.
     * @param key        Key to lookup resource.
     * @return Double resource or 0 if the resource does not exist or it cannot
     *         be parsed as a Double representation.
     */
    public double getClassDouble(Class<?> type, String bundleName, String key) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return 0;
        }
        return entry.getResources().getDouble(entry.getKey());
    }

    /**
     * Get Boolean resource.
     *
     * @param key Key to lookup resource.
     * @return Boolean resource. Will return <code>true</code> if the value
     *         is <code>"true"</code>, <code>false</code> if the value is anything else
     *         or the key does not exist or it cannot be parsed as a Boolean representation.
     */
    public boolean getBoolean(String key) {
        try {
            // Case-sensitive: "TRUE" or "yes" give false.
            return "true".equals(getString(key));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Get Boolean resource represented by class prefixed key.
     *
     * @param type       Type requesting resource.
     * @param bundleName ResourceBundle name to lookup for type.
     * @param key        Key to lookup resource.
     * @return Boolean resource or false if the resource does not exist or it cannot
     *         be parsed as a Boolean representation. Will return <code>true</code>
     *         only if the value is <code>"true"</code>, <code>false</code> otherwise.
     */
    public boolean getClassBoolean(Class<?> type, String bundleName, String key) {
        ResourceEntry entry = getInheritedResource(type, bundleName, key);
        if (entry == null) {
            return false;
        }
        return entry.getResources().getBoolean(entry.getKey());
    }

    /**
     * Binds the bean object to appropriate resources.
     * <p/>
     * If the object is <code>Resourceful</code> and not resource bindable, nothing is bound.
     * Otherwise the binding provided by the <code>Resourceful</code> object is used, or a
     * <code>BeanResourcesBinding</code> if none is provided.
     *
     * @param target Object to bind.
     * @throws ResourcesBindingException raised if a bundle cannot be loaded or located.
     */
    public static void bind(Object target) throws ResourcesBindingException {
        ResourcesBinding binding = null;
        // A Resourceful target that is not bindable is left untouched. Any other target, or a
        // bindable one without its own binding, gets a BeanResourcesBinding.
        if (target instanceof Resourceful && ((Resourceful) target).isResourceBindable()) {
            binding = ((Resourceful) target).getResourcesBinding();
        } else if (target instanceof Resourceful) {
            // if resourceful but not bindable resourcefully, exit.
            return;
        }
        binding = binding == null ? new BeanResourcesBinding() : binding;
        bind(target, binding);
    }

    /**
     * Binds the bean object to appropriate resources using the passed resource bindings.
     * <p/>
     * Each resource key of the binding is resolved to a value of the key type and passed
     * to the binding. Keys that cannot be resolved are skipped.
     *
     * @param target   Object to bind.
     * @param bindings ResourceBindings to use to locate resource bundles.
     * @throws ResourcesBindingException if a bundle cannot be loaded or located.
     */
    public static void bind(Object target, ResourcesBinding bindings) throws ResourcesBindingException {
        if (bindings == null) {
            throw new NullPointerException("ResourcesBinding may not be null.");
        }
        // If not bindable, exit.
        if (target instanceof Resourceful && !((Resourceful) target).isResourceBindable()) {
            return;
        }
        String bundle = bindings.getResourceBundleName();
        // if no specific bundle for class, use default bundle name.
        if (bundle == null) {
            bundle = getDefaultBundleName();
        }
        try {
            Resources baseResource = null;
            try {
                // System-root bindings use the untyped bundle found from the class path root.
                // Otherwise the target class's bundle is used, which may fall back to a superclass
                // bundle in another package.
                baseResource =
                        bindings.isUseSystemRoot() ? getInstance(bundle) : getInstance(target.getClass(), bundle);
            } catch (MissingResourceException mre) {
                throw new ResourcesBindingException(
                        "Unable to locate the resource bundle " + bundle +
                                " a the class location of " + target.getClass(), mre);
            }
            for (Object key : bindings.getResourceKeys(target)) {
                String keyName = bindings.getResourceKeyName(key);
                Class<?> keyType = bindings.getResourceKeyType(key);
                ConverterContext context = bindings.getResourceKeyConverterContext(key);
                Object value = null;
                try {
                    ResourceEntry entry = null;
                    // With system root bindings a key found in the root bundle is used directly.
                    // Otherwise polymorphic bindings search the class prefixed key up the type lineage,
                    // and other bindings search the plain key in the bundles of the type lineage.
                    if (bindings.isUseSystemRoot() && baseResource.has(keyName)) {
                        entry = new ResourceEntry(baseResource, keyName);
                    } else if (bindings.isPolymorphic()) {
                        entry = baseResource.getInheritedResource(bindings.getBindTarget(target).getClass(), bundle, keyName);
                    } else {
                        Resources resources = baseResource.getResourcesForKey(bindings.getBindTarget(target).getClass(), bundle, keyName);
                        entry = resources != null ? new ResourceEntry(resources, keyName) : null;
                    }
                    // Unresolved keys are skipped, and bindings.bind is not called for them.
                    if (entry == null) {
                        continue;
                    }
                    Resources resources = entry.getResources();
                    ConverterContext oldContext = resources.getConverterContext();
                    String key1 = entry.getKey();
                    if (keyType == String.class) {
                        value = resources.getString(key1);
                    } else if (keyType == Integer.TYPE) {
                        value = resources.getInt(key1);
                    } else if (keyType == Long.TYPE) {
                        value = resources.getLong(key1);
                    } else if (keyType == Float.TYPE) {
                        value = resources.getFloat(key1);
                    } else if (keyType == Double.TYPE) {
                        value = resources.getDouble(key1);
                    } else if (keyType == Boolean.TYPE) {
                        value = resources.getBoolean(key1);
                    } else {
                        // Instances are cached and shared, so the swapped context is visible to
                        // every user of this Resources until it is restored. It is restored in
                        // finally even when conversion throws.
                        if (context != null) {
                            resources.setConverterContext(context);
                        }
                        try {
                            Object o = resources.getObject(key1, keyType);
                            value = o;
                        } finally {
                            if (context != null) {
                                resources.setConverterContext(oldContext);
                            }
                        }
                    }
                    bindings.bind(target, value, key, key1);
                } catch (MissingResourceException e) {
                    // missing keys are skipped
                }
            }
        } catch (MissingResourceException e) {
            // Per-key misses are caught inside the loop, so this catch only covers failures that
            // occur outside the per-key resolution.
            throw new ResourcesBindingException("Error locating resource in bundle \"" + (bundle != null ? bundle : getDefaultBundleName()) + "\" for the class " + target, e);
        }
    }

    /**
     * Determines if a ResourceBundle for a given class name and a specific bundle is present at the CLASSPATH
     * location of the class.
     *
     * @param clazz      Class to check.
     * @param bundleName Bundle name to check for existence.
     * @return boolean, <code>true</code> if resource bundle is found, <code>false</code> otherwise.
     */
    public static boolean exists(Class<?> clazz, String bundleName) {
        // Object.class never has a bundle, which ends every superclass walk.
        if (clazz == Object.class) {
            return false;
        }
        try {
            String nameSpace = "";
            nameSpace =
                    clazz != null ? (clazz.getPackage() != null ? clazz.getPackage().getName() + "." : "") + bundleName : bundleName;
            if (clazz != null) {
                try {
                    // The package-qualified name is tried with the class's loader first and, on
                    // failure, with the loader of Resources itself.
                    ResourceBundle.getBundle(nameSpace, Locale.getDefault(), clazz.getClassLoader());
                } catch (RuntimeException e) {
                    ResourceBundle.getBundle(nameSpace, Locale.getDefault());
                }
            } else {
                ResourceBundle.getBundle(bundleName, Locale.getDefault());
            }
            // The standard getBundle search applies its own locale fallback but never the
            // application variant suffixes that findBundle tries. A bundle present only as a
            // variant file is reported as missing.
            return true;
        } catch (MissingResourceException mre) {
            return false;
        }
    }

    /**
     * Get the simple name for a given class. it will trim the package name and return only the class
     * name. It is typically used to generate base keys for your resources as in
     * <code>Resources.getSimpleName(getClass()) + ".key"</code>
     *
     * @param clazz Class to get name for.
     * @return Simple class name.
     */
    public static String getSimpleName(Class<?> clazz) {
        // Takes the text after the last dot: "a.b.Outer$Inner" gives "Outer$Inner", so nested
        // classes keep the '$' in their key prefix.
        return clazz.getName().substring(clazz.getName().lastIndexOf(".") + 1);
    }

    /**
     * Gets the class package or empty string if no package for the class.
     *
     * @param clazz Class to determine package.
     * @return Class package name or empty string if no package.
     */
    public static String getPackageName(Class<?> clazz) {
        // "a.b.Foo" gives "a.b". A class with no package gives "".
        return clazz.getPackage() != null ? clazz.getName().substring(0, clazz.getName().lastIndexOf(".")) : "";
    }

    /**
     * Create empty property files in a given directory for the platform suffixes
     * CP, LINUX_gnome, LINUX_kde, MAC and WIN. Existing files are left untouched.
     * <br>
     * If the bundle is specified it will be used as the base name, otherwise {@code [defaultBundleName].properties} will be used.
     *
     * @param folder   Folder to place bundles.
     * @param bundle   String bundle name (without locale information)
     * @param language Locale to generate keys.
     * @throws java.io.IOException If files cannot be written.
     */
    public static void createResourceFiles(File folder, String bundle, Locale language) throws IOException {
        if (folder == null || !folder.isDirectory()) {
            throw new IllegalArgumentException("Directory is not valid.");
        }
        if (language == null) {
            language = Locale.getDefault();
        }
        if (bundle == null) {
            // The suffix is placed before the extension: bundle "resources" and locale en_US give
            // "resources_en_US_WIN.properties". An empty country gives
            // "resources_en__WIN.properties".
            bundle = getDefaultBundleName();
        }
        if (bundle.endsWith(".properties")) {
            bundle = bundle.substring(0, bundle.length() - ".properties".length());
        }
        File f = new File(folder, bundle + "_" + language.getLanguage() + "_" + language.getCountry() + "_CP.properties");
        // Files are created empty and existing ones are never overwritten.
        if (!f.exists()) {
            f.createNewFile();
        }
        f = new File(folder, bundle + "_" + language.getLanguage() + "_" + language.getCountry() + "_LINUX_gnome.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        f = new File(folder, bundle + "_" + language.getLanguage() + "_" + language.getCountry() + "_LINUX_kde.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        f = new File(folder, bundle + "_" + language.getLanguage() + "_" + language.getCountry() + "_MAC.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        f = new File(folder, bundle + "_" + language.getLanguage() + "_" + language.getCountry() + "_WIN.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
    }

    /**
     * Property bundle loaded from a URL with a parent bundle.
     */
    private static class UrlBundle extends PropertyResourceBundle {

        /**
         * Creates a PropertyResourceBundle using the given <code>InputStream</code>.
         * The stream is read using the ISO 8859-1 character encoding. Unicode values
         * are escaped using a slash and the character <b>u</b> followed by the 4 HEX
         * digits corresponding to the hexadecimal representation of the Unicode value.
         * <p/>
         * If the java system version is JDK6 and above, the readered version of the
         * constructor is used instead, also with ISO 8859-1 encoding.
         *
         * @param stream input stream.
         */
        public UrlBundle(InputStream stream, ResourceBundle parent) throws IOException {
            super(stream);
            // The parent is set after this file is read; keys missing here are looked up in the
            // less specific parent.
            setParent(parent);
        }

        /**
         * Creates a PropertyResourceBundle using the given <code>Reader</code>.
         * This constructor can be used to use other character encodings than the
         * 8 859-1 character encoding encoding standard but is only available from
         * JDK 6 and above.
         *
         * @param reader reader to load.
         * @throws IOException If Reader cannot be opened.
         */
        public UrlBundle(Reader reader, ResourceBundle parent) throws IOException {
            super(reader);
            setParent(parent);
        }
    }

    /**
     * Simple extension to provide extra token substitution for the property file.
     */
    private static class ResourceFormat extends ObjectFormat {

        private static final long serialVersionUID = 1L;

        /**
         * Create a new format for the given pattern.
         *
         * @param elvis pattern containing '${}' tokens.
         */
        public ResourceFormat(String elvis) {
            super(elvis);
        }

        /**
         * Configure the supported tokens in this format.
         * <br>
         * Every extracted token that is not yet part of this object is added as a
         * resource token; existing tokens are kept.
         */
        @Override
        public void configureELFormatTokens() {
            // A token repeated in the pattern is added only once.
            for (String token : extractELFormatTokens()) {
                if (getToken(token) == null) {
                    addToken(new ResourceToken(token));
                }
            }
        }

        /**
         * Token to represent objects in formatted strings.
         * <br>
         * This token can be extended for further customization..
         */
        private class ResourceToken extends ObjectFormat.ELFormatToken {

            private static final long serialVersionUID = 1L;

            /**
             * Create a new token.
             *
             * @param token Token to create.
             */
            public ResourceToken(String token) {
                super(token);
            }

            /**
             * Retrieves the substitution values required to format this token.
             *
             * @param locator Object resource locator.
             * @return Substitution text or actual token if it cannot be found.
             */
            @Override
            public String getSubstitution(Object locator) {
                String key = getToken();
                // Strips the "${" and "}" delimiters: "${main.title}" becomes "main.title".
                key = key.substring(2, key.length() - 1);
                if (locator instanceof Resources) {
                    String value = ((Resources) locator).getString(key);
                    // A missing key and a key with an empty value both leave the token text
                    // unchanged in the output.
                    return value.equals("") ? getToken() : value;
                } else {
                    // Without a Resources locator, the bare key replaces the token.
                    return key;
                }
            }
        }
    }

    /**
     * Descriptor for a given key and Resources instance that is the origin of the key.
     */
    public static class ResourceEntry {

        private Resources resources;
        private String key;

        /**
         * Entries are created only by Resources, pairing a key with the instance that resolved it.
         */
        private ResourceEntry(Resources resources, String key) {
            this.resources = resources;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public Resources getResources() {
            return resources;
        }
    }
}
