package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.JDAFConstants;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.UIManager;

/**
 * This class describes the set of button options that a user is to be
 * presented in a dialog. DialogOptions are represented as a list of
 * name, button-string pairs. This object should be used when
 * requesting information from a user via a dialog, such as
 * allowing the user to indicate whether or not to save a document
 * with modifications. Additional buttons are specified in the form
 * ("name", "button-string") pairs where name is the name of the
 * button that will be used in the returned DialogResponse, and
 * "button-string" is the string that will be displayed to the
 * user. Names must be unique as there is only one button for each of
 * the names.
 * <p>
 * DialogOptions also supports a model of canonical buttons that can be
 * requested by the application including "AFFIRMATIVE", "NO", "CANCEL",
 * and "HELP."
 */
public class DialogOptions extends LinkedHashMap<Object, Object>
implements JDAFConstants, ButtonNames {
    private static final long serialVersionUID = -4929752965724500720L;


    /**
     * Name of property used to suppress the inclusion of the
     * canonical AFFIRMATIVE, NO, and CANCEL buttons as canoncial
     * iconography does not exist for this set.
     */
    public static final String SUPPRESS_CANONICAL_ICONS_PROPERTY =
        "DialogOptions.suppressPositionalIcons";

    /**
     * Name used to bind an affirmative button (e.g. "yes," "ok," etc.)
     */
    public static final String YES_BUTTON = "AFFIRMATIVE";

    /**
     * Name used to bind a negative button (e.g. "no," etc.)
     */
    public static final String NO_BUTTON = "NO";

    /**
     * Name used to bind a cancel button
     */
    public static final String CANCEL_BUTTON = "CANCEL";

    /**
     * Name used to bind a help button
     */
    public static final String HELP_BUTTON = "HELP";


    /**
     * Name indicating the default button
     */
    private String defaultButton;

    /**
     * List of button names current in this list
     */
    private List<String> buttons = new ArrayList<String>();





    // Constructor(s)

    /**
     * Create a DialogOptions with a default "AFFIRMATIVE" button.
     */
    public DialogOptions() {
        // The map key is the name "AFFIRMATIVE" and the value is the localized "ok" text; buttons
        // also records the name so isButton("AFFIRMATIVE") is true from the start.
        putButton(YES_BUTTON, getButtonString("ok"));
        // The default is held as button text, not a name, so it matches the value stored under
        // YES_BUTTON when the "ok" and "OK" lookups resolve to the same string.
        defaultButton = getButtonString("OK");
    }


    /**
     * Create a DialogOptions such as would be used in a dialog displaying
     * a set of options at the bottom of the dialog. This method allows
     * the caller to specify any of a set of standard buttons (e.g. yes,
     * no, cancel, etc.) as well as a list of non-standard buttons to be
     * added. The yes button string may be set to null or "" in which
     * case a localized string is looked up via getButtonString().
     *
     * @param yes the string for the yes button. Defaults to "yes" for YES_NO and YES_NO_CANCEL
     * @param no the string for a NO button, or null for no such button.
     * @param cancel the string for a CANCEL button, or null for no such button.
     * @param otherButtons An array of Strings representing the names of the other buttons.
     */
    public static DialogOptions createDialogButtons(String yes, String no, String cancel, String[] otherButtons) {
        return buildButtons(yes, no, cancel, otherButtons, true);
    }


    /**
     * Helper method that actually creates the dialog buttons based upon
     * whether not the YES_BUTTON was to be included.
     *
     * @param yes an optional string for the yes button
     * @param no an optional string for the NO button
     * @param cancel an optional string for a CANCEL button
     * @param otherButtons and optional array of buttons to be included
     * @param yesDefault should the yes button be included
     */
    private static DialogOptions buildButtons(String               yes,
                                              String               no,
                                              String               cancel,
                                              String[]             otherButtons,
                                              boolean              yesDefault) {
        // The no-argument constructor has already put an AFFIRMATIVE button, so every path below
        // either replaces it or removes it.
        DialogOptions options = new DialogOptions();
        boolean defaultSet = false;

        // The YES button is optional, so only create one for YES dialogs
        if (yesDefault) {
            // A null or empty yes string falls back to the localized "yes" text.
            yes = buttonTextOrDefault(yes, "yes");
            options.defaultButton = yes;
            options.putButton(DialogOptions.YES_BUTTON, yes);
            defaultSet = true;
        }
        else if (yes != null) {
            options.putButton(DialogOptions.YES_BUTTON, yes);
            options.defaultButton = yes;
            defaultSet = true;
        }
        else {
            // Dropping the constructor's AFFIRMATIVE entry keeps a cancel-only set from showing an
            // unwanted OK button.
            options.remove(DialogOptions.YES_BUTTON);
        }

        // NO buttons are required for YES_NO and YES_NO_CANCEL
        if (no != null) {
            options.putButton(DialogOptions.NO_BUTTON, no);
            // The first button present, in the order yes, no, cancel, becomes the default.
            if (!defaultSet) {
                options.defaultButton = no;
                defaultSet = true;
            }
        }

        // CANCEL buttons are required for YES_CANCEL and YES_NO_CANCEL
        if (cancel != null) {
            options.putButton(DialogOptions.CANCEL_BUTTON, cancel);
            // Cancel becomes the default only when neither yes nor no was added.
            if (!defaultSet)
                options.defaultButton = cancel;
        }

        // Add any other buttons requested
        if (otherButtons != null) {
            for (int i = 0; i < otherButtons.length; i++) {
                // Extra buttons are keyed "OTHER1", "OTHER2", and so on in array order. They go
                // through put rather than putButton, so their text is stored as given, and they
                // are tracked in buttons so getCanonicalButtons includes them.
                options.put("OTHER" + (i + 1), otherButtons[i]);
                options.buttons.add("OTHER" + (i + 1));
            }
        }

        return options;
    }


    /**
     * Create a "cancel"-only DialogOptions. If cancelString is null
     * or empty, the localized "cancel" string is used.
     * @param cancelString the string for the cancel button
     * @return the created DialogOptions
     */
    public static DialogOptions createCancelButtons(String cancelString) {
        // Passing yesDefault false with a null yes removes the AFFIRMATIVE button, so only CANCEL
        // remains.
        return buildButtons(null, null, buttonTextOrDefault(cancelString, "cancel"),
                            null, false);
    }


    /**
     * Create an "ok"-only DialogOptions. If yesString is null or
     * empty, the localized "ok" string is used.
     * @param yesString the string for the ok button
     * @return the created DialogOptions
     */
    public static DialogOptions createYesButtons(String yesString) {
        // The "ok" default is resolved here so createDialogButtons does not fall back to "yes".
        return createDialogButtons(buttonTextOrDefault(yesString, "ok"),
                                   null, null, null);
    }


    /**
     * Null or empty strings fall back to the localized "yes" and "no" texts; there is no cancel
     * button.
     */
    public static DialogOptions createYesNoButtons(String yesString, String noString) {
        return createDialogButtons(buttonTextOrDefault(yesString, "yes"),
                                   buttonTextOrDefault(noString, "no"), null, null);
    }


    /**
     * The affirmative text defaults to "ok", not "yes", to match an OK/Cancel pair.
     */
    public static DialogOptions createYesCancelButtons(String yesString, String cancelString) {
        return createDialogButtons(buttonTextOrDefault(yesString, "ok"), null,
                                   buttonTextOrDefault(cancelString, "cancel"), null);
    }


    /**
     * Each null or empty string falls back to its localized default.
     */
    public static DialogOptions createYesNoCancelButtons(String yesString, String noString, String cancelString) {
        return createDialogButtons(buttonTextOrDefault(yesString, "yes"),
                                   buttonTextOrDefault(noString, "no"),
                                   buttonTextOrDefault(cancelString, "cancel"),
                                   null);
    }




    /**
     * Create a "standard" dialog such as that created by a JOptionPane
     * requesting one of the "ok", "ok-cancel", "yes-no", or "yes-no-cancel"
     * button sets.  The value dialogStyle must be one of ApplicationDialogsUI.
     * {OK, OK_CANCEL, YES_NO, YES_NO_CANCEL}_DIALOG.
     *
     * @param dialogStyle One of the {OK, OK_CANCEL, YES_NO, YES_NO_CANCEL}_DIALOG
     * @exception IllegalArgumentException if a dialogStyle is not one of the supported standard dialog styles
     */
    public static DialogOptions createStandardDialogButtons(int dialogStyle) {
        DialogOptions dialogOptions = null;
        // The case values are literal ints; any other value raises IllegalArgumentException.
        switch (dialogStyle) {
        case -1: // OK_DIALOG
            dialogOptions = createYesButtons(null);
            break;
        case 2: // OK_CANCEL_DIALOG
            dialogOptions = createYesCancelButtons(null, null);
            break;
        case 0: // YES_NO_DIALOG
            dialogOptions = createYesNoButtons(null, null);
            break;
        case 1: // YES_NO_CANCEL_DIALOG
            dialogOptions = createYesNoCancelButtons(null, null, null);
            break;
        default:
            throw new IllegalArgumentException("DialogOptions: The dialogStyle " +
                                               "must be one of OK_DIALOG, OK_CANCEL_DIALOG, " +
                                               "YES_NO_DIALOG, or YES_NO_CANCEL_DIALOG");
        }
        return dialogOptions;
    }





    /**
     * Associate a new button/text with this DialogOptions.
     */
    public void putButton(String name, String text) {
        // The stored value is the caller's text, or the localized string for the name when the
        // text is null or empty.
        super.put(name,
                  buttonTextOrDefault(text, name));
        // Adding the same name twice puts it in buttons twice, while the map keeps a single entry.
        buttons.add(name);
    }


    /**
     * Return the name of the default button.
     */
    public String getDefaultButton() {
        // When no default is set, the affirmative button's text is returned, or null if there is
        // none.
        return ((defaultButton == null) ?
                getButton(YES_BUTTON) :
                defaultButton);
    }

    /**
     * Set the default button.
     */
    public void setDefaultButton(String button) {
        defaultButton = button;
    }


    /**
     * Remove a button.
     *
     * @param key name of button to be removed
     */
    @Override
    public Object remove(Object key) {
        // Only the YES button can be removed
        if (!key.equals(YES_BUTTON))
            return null;
        // List.remove(Object) removes only the first occurrence of the name.
        buttons.remove(YES_BUTTON);
        return super.remove(key);
    }


    /**
     * Return the string for a button currently in this panel
     */
    public String getButton(String name) {
        Object button = get(name);
        return ((button == null) ? null : button.toString());
    }


    /**
     * Return true iff the button represented by name is a current
     * button in this object.
     */
    public boolean isButton(String name) {
        return buttons.contains(name);
    }


    /**
     * Returns a list of the buttons in this panel (from left to right)
     * in canonical order of AFFIRMATIVE, NO, CANCEL, HELP, followed by
     * any other buttons.
     */
    public List<String> getCanonicalButtons() {
        List<String> theButtons = new ArrayList<String>();

        // The first pass collects the non-canonical buttons tracked in buttons, in insertion
        // order.
        for (Iterator<Object> i = keySet().iterator(); i.hasNext(); ) {
            String name = i.next().toString();
            if (!((name.equals(YES_BUTTON)) ||
                  (name.equals(CANCEL_BUTTON)) ||
                  (name.equals(NO_BUTTON)) ||
                  (name.equals(HELP_BUTTON))) &&
                (isButton(name))) {
                theButtons.add(getButton(name));
            }
        }

        // If a help button was added, add it first before adding
        // others as going in reverse order
        if (getButton(HELP_BUTTON) != null)
            theButtons.add(0, getButton(HELP_BUTTON));

        // These three are always inserted, so slots 0 to 2 hold null for any button that is
        // absent.
        theButtons.add(0, getButton(CANCEL_BUTTON));
        theButtons.add(0, getButton(NO_BUTTON));
        theButtons.add(0, getButton(YES_BUTTON));
        return theButtons;
    }


    /**
     * Get the response code (Affirmative, Negative, Cancel) for the
     * specified button.
     */
    public int getResponseCode(String buttonTitle) {
        // A null title maps to cancel (2), for example when the dialog is closed without a button.
        if (buttonTitle == null)
            return 2;

        String buttonString = getButton(YES_BUTTON);
        if ((buttonString != null) && (buttonString.equals(buttonTitle)))
            return 0;

        buttonString = getButton(NO_BUTTON);
        if ((buttonString != null) && (buttonString.equals(buttonTitle)))
            return 1;

        buttonString = getButton(CANCEL_BUTTON);
        // A title that matches no canonical button returns -1.
        return ((buttonString == null) ? -1 :
                (buttonString.equals(buttonTitle)) ? 2 : -1);
    }






    // Utility methods...


    /**
     * Will return a localized string representing the specified
     * button. The "save", "open" and "CANCEL" keys are taken from the
     * FileChooser defaults. Otherwise the "OptionPane.xxxButtonText"
     * value from the UIManager is used, then "Button.xxx" from the
     * button resources, and lastly "DialogOptions.xxxButtonText" from
     * the DialogOptions resources. If no value is found, null is
     * returned.
     */
    public static String getButtonString(String k) {
        // Make sure we have a lower-case version of the string so we
        // can find properties in the UIManager and any resources
        // files.
        k = (Character.isLowerCase(k.charAt(0)) ? k : k.toLowerCase());

        // If a lookup throws, the RuntimeException is swallowed and the method returns this "" or
        // whatever s held at that point.
        String s = "";
        try {
            // k has been lowercased, so the checks against "CANCEL" and "AFFIRMATIVE" on the lines
            // below can match only when the caller passed those names with an uppercase first
            // letter.
            if (k.equals("save"))
                return UIManager.getDefaults().getString("FileChooser.saveButtonText");
            else if (k.equals("open"))
                return UIManager.getDefaults().getString("FileChooser.openButtonText");
            else if (k.equals(CANCEL_BUTTON))
                return UIManager.getDefaults().getString("FileChooser.cancelButtonText");
            k = (k.equals(DialogOptions.YES_BUTTON) ? "yes" : k);

            // If the string isn't found, look in the swing resources
            // for it, and lastly in the default resource bindings.
            if (((s = UIManager.getString("OptionPane." + k + "ButtonText")) == null) &&
                ((s = Resources.getInstance(ButtonPanel.class, "buttons").getString("Button." + k)) == null))
                s = Resources.getString(DialogOptions.class, "DialogOptions." + k + "ButtonText",
                                        "resources", null);
        }
        catch (RuntimeException re) {}

        return s;
    }


    /**
     * If the specified button is non-null and non-empty, it will be
     * returned. Otherwise, the JDAF value for the specified button
     * will be returned.
     *
     * @param buttonString String representing the button
     * @param name The non-null id of the button
     */
    private static String buttonTextOrDefault (String buttonString, String name) {
        // An empty string counts as missing, so callers can pass "" to get the localized default.
        return ((buttonString == null) || buttonString.equals("") ?
                getButtonString(name) : buttonString);
    }
}
