package com.jidesoft.app.framework;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Binds resources to the values of an <code>Action</code>.
 * <p/>
 * Each action value is looked up under the key <code>[actionKey].Action.[valueKey]</code>, for
 * example <code>exit.Action.Name</code> or <code>exit.Action.AcceleratorKey</code>, and put into
 * the action with <code>putValue</code>. By default the standard Swing values are bound:
 * <code>Name</code>, <code>ShortDescription</code>, <code>LongDescription</code>,
 * <code>SmallIcon</code> (an icon path), <code>AcceleratorKey</code> (a
 * <code>KeyStroke.getKeyStroke</code> text such as <code>ctrl N</code>), <code>MnemonicKey</code>
 * (a key code number) and <code>ActionCommandKey</code>. Further values are added with
 * {@link #addActionProperty(String, Class)}.
 */
public class ActionResourcesBinding extends BeanResourcesBinding {

    /**
     * This array and DEFAULT_PROPERTY_TYPES are parallel, so they must stay the same length and
     * order.
     */
    private static final String[] DEFAULT_PROPERTIES = {
            Action.NAME, Action.SHORT_DESCRIPTION, Action.LONG_DESCRIPTION, Action.SMALL_ICON,
            Action.ACCELERATOR_KEY, Action.MNEMONIC_KEY, Action.ACTION_COMMAND_KEY};

    /**
     * MNEMONIC_KEY pairs with Integer.TYPE, so the mnemonic resource is a key code number.
     */
    private static final Class<?>[] DEFAULT_PROPERTY_TYPES = {
            String.class, String.class, String.class, ImageIcon.class,
            KeyStroke.class, Integer.TYPE, String.class};

    private String actionKey;
    private Action action;

    /**
     * Create a binding of the standard action values.
     *
     * @param actionKey the key prefix of the action's resources, usually its action map key. It
     *                  may be <code>null</code> and set later.
     * @param action    the action receiving the values.
     */
    public ActionResourcesBinding(String actionKey, Action action) {
        this(actionKey, action, DEFAULT_PROPERTIES, DEFAULT_PROPERTY_TYPES);
    }

    /**
     * Create a binding of the given action values.
     *
     * @param actionKey     the key prefix of the action's resources.
     * @param action        the action receiving the values.
     * @param properties    the action value keys to bind.
     * @param propertyTypes the types of the values, in the order of the keys.
     */
    public ActionResourcesBinding(String actionKey, Action action, String[] properties, Class<?>[] propertyTypes) {
        super(properties, propertyTypes);
        // The action key may stay null until setActionKey is called.
        this.actionKey = actionKey;
        this.action = action;
    }

    /**
     * Register the converters action resources need on a Resources: icons are loaded relative
     * to the passed class and accelerators are read as key strokes.
     *
     * @param resources the Resources to configure.
     * @param iconRoot  the class icon paths are relative to.
     */
    public static void installActionConverters(Resources resources, Class<?> iconRoot) {
        // These register converters for the two default types that are not read as text: icons,
        // with paths resolved against iconRoot, and key strokes.
        resources.addObjectConverter(ImageIcon.class, new IconConverter(iconRoot));
        resources.addObjectConverter(KeyStroke.class, new KeyStrokeConverter());
    }

    /**
     * Add an action value to bind, or change the type of one already bound.
     *
     * @param valueKey the action value key, for example <code>"LargeIcon"</code>.
     * @param type     the type the resource is converted to.
     */
    public void addActionProperty(String valueKey, Class<?> type) {
        addProperty(valueKey, type);
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    /**
     * Action keys are not prefixed with a class name.
     *
     * @return <code>false</code>.
     */
    @Override
    public boolean isPolymorphic() {
        // With false, the key is exactly actionKey.Action.valueKey, with no class-name prefix.
        return false;
    }

    /**
     * The bound action, which may differ from the object the resources are located with.
     */
    @Override
    public Object getBindTarget(Object target) {
        // The action always wins; the passed target is used only when no action was given.
        return action != null ? action : target;
    }

    /**
     * @return <code>[actionKey].Action.[valueKey]</code>.
     */
    @Override
    public String getResourceKeyName(Object key) {
        // For example, action key "exit" and value key "Name" give "exit.Action.Name".
        return actionKey + ".Action." + key;
    }

    /**
     * Put the value into the action under its value key.
     */
    @Override
    public void bind(Object target, Object value, Object key, String resolvedKey) {
        ((Action) getBindTarget(target)).putValue(key.toString(), value);
    }
}
