/*
 * Builds the button row of a dialog from a DialogOptions list of button labels and reports which
 * button the user chose. The constructor binds layout properties from resources, then initButtons
 * turns each label into a button whose Action is stored in buttonActions under a role key, so
 * callers can later enable, fetch or trigger it by that key. Pressing a non-help button runs
 * SelectAction, which calls setSelected and fires a "Selected" property change.
 * installDefaultCloseOperation and CloseAction build on that event to dispose the window or select
 * the cancel label, while help buttons open the application's help source instead.
 */
package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.BeanResourcesBinding;
import com.jidesoft.app.framework.HelpSource;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.ResourcesBindingException;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.utils.SystemInfo;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class DialogButtonsPanel extends ButtonPanel
{
    private static final long  serialVersionUID        = -6405930442920858574L;

    /**
     * Property fired by setSelected each time a button is chosen, even when the same label is
     * chosen again.
     */
    public static final String SELECTED_PROPERTY_NAME  = "Selected";

    private DialogOptions      options;

    /**
     * Actions keyed by role rather than label: "AFFIRMATIVE", "NO", "CANCEL" and "HELP" for the
     * first four positions, and the label itself for any later button.
     */
    private Map<String, Action> buttonActions;

    /**
     * First button whose label equals the options' default button, or the affirmative button if
     * none matches; set once by initButtons.
     */
    private JButton            initialFocusButton;

    /**
     * Label of the last chosen button, or null before any choice or after CloseAction found no
     * cancel action.
     */
    private String             selected;

    /**
     * When true, buttons at positions 0 to 2 with no icon of their own get no fallback yes/ok, no
     * or cancel icon.
     */
    private boolean            suppressCanonicalIcons;

    public DialogButtonsPanel(DialogOptions options)
    {
        this(options, false);
    }
    
    public DialogButtonsPanel(DialogOptions options, boolean suppressCanonicalIcons)
    {
        this.options                = options;
        this.suppressCanonicalIcons = suppressCanonicalIcons;
        this.buttonActions          = new HashMap<String, Action>();
        
        try
        {
            // Resource values are applied to these ButtonPanel layout properties before any button
            // is added; a binding failure is rethrown unchecked, so construction fails instead of
            // continuing with default layout.
            Resources.bind(this, new BeanResourcesBinding(new String[]
                {
                    "alignment",
                    "buttonGap",
                    "groupGap",
                    "oppositeButtonOrder",
                    "buttonOrder"
                }));
        }
        catch (ResourcesBindingException e)
        {
            throw new RuntimeException(e);
        }
        
        // Must run after options and buttonActions are set, since it reads the former and fills
        // the latter.
        initButtons();
    }
    
    public void installDefaultCloseOperation()
    {
        // Any Selected event disposes the panel's top-level window, so a repeated or null
        // selection closes it too; the panel must be inside a window by then, since
        // getTopLevelAncestor otherwise returns null.
        addPropertyChangeListener(SELECTED_PROPERTY_NAME, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
               JComponent source = (JComponent)event.getSource();
               Window     window = (Window)source.getTopLevelAncestor();
               
               window.dispose();
            }            
        });
    }

    /**
     * Walks the canonical labels in order and uses each label's position to choose its place in
     * the panel, its map key and its icon; null labels are skipped but still use up a position and
     * a mnemonic slot.
     */
    void initButtons()
    {
        String ok     = DialogOptions.getButtonString("ok");
        String yes    = DialogOptions.getButtonString("yes");
        String no     = DialogOptions.getButtonString("no");
        String cancel = DialogOptions.getButtonString("cancel");
        
        options.getButton("CANCEL");

        String [] labels            = options.getCanonicalButtons().toArray(new String[0]);
        boolean   oppositeOrdering  = !SystemInfo.isLinux();
        
        // size constraint 1 everywhere except Linux, where 0 is used
        setSizeConstraint(oppositeOrdering ? 1 : 0);
        
        // One entry per label, aligned with labels by index, which relies on getCanonicalButtons
        // returning the same order both times.
        Integer [] mnemonics        = calculateMnumonics();

        for (int i = 0; i < labels.length; i++)
        {
            String buttonLabel = labels[i];
            
            if (buttonLabel != null)
            {
                String      buttonKey    = null;
                Action      action       = null;
                JButton     button       = null;
                boolean     makeInvisible = false;

                // The help label gets a HelpAction carrying the options' help topic; on Mac OS X
                // its button is built from the icon only, with a wide right empty border, and its
                // click is routed through executeButtonAction("HELP").
                if (buttonLabel.equals(options.getButton("HELP")))
                {
                    Object helpTopic = options.get("com.jidesoft.app.framework.helptopic");
                    action = new HelpAction(buttonLabel, helpTopic);
                    makeInvisible = SystemInfo.isMacOSX();
                }
                else
                    action = new SelectAction(buttonLabel);

                // Mnemonics are never set on Mac OS X; elsewhere the key is the character code of
                // the label's first non-blank character when no earlier label claimed it.
                if (mnemonics[i] != null && !SystemInfo.isMacOSX())
                    action.putValue("MnemonicKey", mnemonics[i]);
                
                if (makeInvisible)
                {
                    button = new JButton(getButtonIcon(buttonLabel));
                    button.setBorder(BorderFactory.createEmptyBorder(0,0,0,50));
                	button.addActionListener( new ActionListener()
                	{
						public void actionPerformed(ActionEvent e)
						{
							executeButtonAction("HELP");
						}                    		
                	});
                }
                else
                    button = new JButton(action);

                // Only the first match wins, so a later button with the same label cannot take
                // focus.
                if (initialFocusButton == null)
                {
                    if (buttonLabel.equals(options.getDefaultButton()))
                        initialFocusButton = button;
                }

                // Example with labels Yes, No, Cancel: Yes is AFFIRMATIVE, No goes to ALTERNATIVE
                // because there are more than two labels and is stored as "NO", and Cancel becomes
                // CANCEL.
                switch (i)
                {
                case 0:
                {
                    buttonKey = "AFFIRMATIVE";
                    addButton(button, "AFFIRMATIVE");
                    buttonActions.put(buttonKey, action);

                	// Without a themed icon, a Yes or OK label takes the yes icon when the options
                	// hold more than two entries and the ok icon otherwise; other labels end with
                	// a null icon.
                	Icon icon = getButtonIcon(buttonLabel);
                	
                	if (icon == null && ! suppressCanonicalIcons)
                	{
                		if (buttonLabel.equals(yes))
                			icon = getButtonIcon(options.size() > 2 ? yes : ok);
                		else if (buttonLabel.equals(ok))
                			icon = getButtonIcon(options.size() > 2 ? yes : ok);
                	}
                	
                	action.putValue(Action.SMALL_ICON, icon);
                    break;
                }
                    
                case 1:
                {
                    Icon icon = getButtonIcon(buttonLabel);
                    
                    if (icon != null)
                    {
                    	action.putValue(Action.SMALL_ICON, icon);
                    }
                    else
                    {
                    	if (! suppressCanonicalIcons)
                    		icon = getButtonIcon(no);
                   		action.putValue(Action.SMALL_ICON, icon);
                    }
                    
                    // With only two labels the second button sits in the cancel slot except on Mac
                    // OS X, where it stays an alternative; the stored key is "NO" either way, so
                    // getButtonAction("CANCEL") finds nothing in a two-button dialog.
                    if (SystemInfo.isMacOSX() && labels.length == 2)
                    {
                        addButton(button, "ALTERNATIVE");
                    }
                    else if (labels.length > 2)
                    {
                        addButton(button, "ALTERNATIVE");
                    }
                    else
                    {
                        addButton(button, "CANCEL");
                    }
                    
                    buttonActions.put("NO", action);
                    
                    break;
                }
                   
                case 2:
                {
                    Icon icon = getButtonIcon(buttonLabel);
                    
                    buttonKey = "CANCEL";
                    addButton(button, "CANCEL");
                    
                    // The cancel string's icon is the fallback unless canonical icons are
                    // suppressed; the action is stored under "CANCEL" in both branches.
                    if (icon == null)
                    {
                        icon = suppressCanonicalIcons ? null : getButtonIcon(cancel);
                        action.putValue(Action.SMALL_ICON, icon);
                        buttonActions.put(buttonKey, action);
                    }
                    else
                    {
                        action.putValue(Action.SMALL_ICON, icon);
                        buttonActions.put(buttonKey, action);
                    }
                    
                    break;
                }
                // A fourth label is placed and keyed as help whether or not it is the help label.
                case 3:
                    action.putValue(Action.SMALL_ICON, getButtonIcon(buttonLabel));
                    addButton(button, "HELP");

                    buttonActions.put("HELP", action);
                    break;
                // Fifth and later buttons are stored under their own label, so callers address
                // them by that text.
                default:
                    action.putValue(Action.SMALL_ICON, getButtonIcon(buttonLabel));
                    addButton(button, "ALTERNATIVE");

                    buttonActions.put(buttonLabel, action);
                    break;
                }   
            }
        }
    
        // Fallback when no label matched the default button.
        if (initialFocusButton == null)
            initialFocusButton = (JButton)getButtonByName(options.getButton("AFFIRMATIVE"));
    }
    
    public static DialogButtonsPanel getDialogButtons(DialogEvent event)
    {
        Dialog dialog = event.getDialog();
        
        // Returns null for dialogs that are not a StandardDialog; for those that are, the button
        // panel is cast to DialogButtonsPanel and the cast fails for any other panel type.
        if (!(dialog instanceof StandardDialog))
            return null;
        
        return (DialogButtonsPanel)((StandardDialog)event.getDialog()).getButtonPanel();
    }
	
    public boolean isSuppressCanonicalIcons()
    {
    	return suppressCanonicalIcons;
    }
    
    public String getSelected()
    {
        return selected;
    }

    /**
     * Example: choosing OK twice fires null to OK the second time, so listeners still hear it;
     * after a null selection, a second null fires with the cancel string as the old value.
     */
    public void setSelected(String newSelected)
    {
        String oldSelected = selected;
        
        selected = newSelected;
        
        if (oldSelected != null && oldSelected.equals(newSelected))
        {
            // a null old value makes sure the event is delivered for an unchanged selection
            firePropertyChange(SELECTED_PROPERTY_NAME, null, newSelected);
            return;
        }

        if (oldSelected == null && newSelected == null)
            oldSelected = DialogOptions.getButtonString("cancel");
        
        firePropertyChange(SELECTED_PROPERTY_NAME, oldSelected, newSelected);
    }
    
    public Action getButtonAction(String identifier)
    {
        return buttonActions.get(identifier);
    }
    
    public void setButtonEnabled(String identifier, boolean enabled)
    {
        Action a = buttonActions.get(identifier);

        if (a != null)
            a.setEnabled(enabled);
    }
    
    /**
     * Runs the action directly with this panel as source and the action's name as command, so it
     * works for an icon-only button and does nothing for an unknown key.
     */
    public void executeButtonAction(String identifier)
    {
        Action a = buttonActions.get(identifier);

        if (a != null)
            a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) a.getValue(Action.NAME)));
    }
    
    public JButton getInitalFocusButton()
    {
        return initialFocusButton;
    }

	/**
	 * Icons come from a Map stored in UIManager under DialogButtonsPanel.buttonIcons, keyed by
	 * button label; any other value or a missing key yields null.
	 */
	private Icon getButtonIcon(Object key)
	{
		Object icons = UIManager.get("DialogButtonsPanel.buttonIcons");
		
		if (!(icons instanceof Map))
			return null;
		
		return (Icon)((Map<?,?>) icons).get(key);
	}        

    /**
     * For each label adds the character code of its trimmed first character, or null when the
     * label is null, empty or its character was already taken; matching is case-sensitive.
     * Example: OK, Cancel, Close gives 79, 67, null because Close repeats C.
     */
    protected Integer[] calculateMnumonics()
    {
    	List<Integer> mnemonics = new ArrayList<Integer>();
    	String[]      labels      = options.getCanonicalButtons().toArray(new String[0]);
    	
        for (String label : labels)
        {
            boolean found = false;
            
            for (int j = 0; j < labels.length; j++)
            {
                if (label != null)
                {
                    String key = label;

                    if (key.length() > 0)
                    {
                        key = key.trim();
                    }
                    else
                        continue;
                    
                    Integer mnemonic = (int) key.charAt(0);
                    
                    if (mnemonics.indexOf(mnemonic) == -1)
                    {
                        found = true;
                        mnemonics.add(mnemonic);
                        break;
                    }
                }
            }
            
            if (!found)
                mnemonics.add(null);
        }   
        
        return mnemonics.toArray(new Integer[mnemonics.size()]);
    }

    /**
     * Action for every non-help label; its name and action command are both the label, and
     * performing it records that label as the selection.
     */
    private class SelectAction extends AbstractAction 
    {
        private static final long serialVersionUID = 1L;

        public SelectAction(String name)
        {
            putValue(NAME, name);
            putValue(ACTION_COMMAND_KEY, name);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            String name = (String)getValue(NAME);
            
            setSelected(name);    
        }
    }

    /**
     * On Mac OS X no NAME is set, so the label is kept only as the action command.
     */
    private class HelpAction extends AbstractAction 
    {
        public HelpAction(String name, Object helpTopic)
        {
        	if (!SystemInfo.isMacOSX())
        		putValue(NAME, name);
        	
            putValue(ACTION_COMMAND_KEY, name);
            
            putValue("com.jidesoft.app.framework.helptopic", helpTopic);
        }
        
        /**
         * Falls back to the "TOC" topic and finds the application through the top-level window of
         * the event source, which must be a JComponent; without an application or help source it
         * does nothing.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object helpTopic = getValue("com.jidesoft.app.framework.helptopic");
            
            if (helpTopic == null)
                helpTopic = "TOC";
            
            Object source = event.getSource();
            
            GUIApplication application 
                = ApplicationWindowsUI.getApplicationFromWindow(((JComponent)source).getTopLevelAncestor());
            
            if (application == null) 
                return;
            
            HelpSource helpSource = application.getHelp();
            
            if (helpSource == null) 
                return;
            
            helpSource = application.getHelp();
            helpSource.openHelp(helpTopic);
        }
    }
    
    /**
     * Selects the name of the action stored under "CANCEL", or null when there is none, so
     * listeners get the same event a cancel click would give.
     */
    public class CloseAction extends AbstractAction
    {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent event)
        {
			Action cancelAction = DialogButtonsPanel.this.getButtonAction("CANCEL");
			
			if (cancelAction == null)
				DialogButtonsPanel.this.setSelected(null);
			else
			{
			    String selection = (String)cancelAction.getValue("Name");
			    
				DialogButtonsPanel.this.setSelected(selection);
			}
        }
    }

	/**
	 * Each call returns a new action bound to this panel.
	 */
	public Action defaultCloseAction()
	{
		return new CloseAction();
	}
}
