package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.IconConverter;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.app.framework.gui.actions.ExitAction;

import javax.swing.ImageIcon;

/**
 * The default icon theme for applications built on the Java Desktop Application Framework.  Gets
 * large and small icons for actions and applications from Resources bundles and converts
 * them with {@link com.jidesoft.app.framework.IconConverter}.
 */
public class StandardIconTheme extends IconTheme
{
    /**
     * Used to declare that Windows icons should be supported
     */
    public static int WINDOWS_MODERN_VARIATION = 500;

    
    /**
     * The converter and application stay null until setApplication or install runs, and getIcon
     * throws until then.
     */
    private IconConverter converter;
    private Resources resources = Resources.getInstance(ExitAction.class, "resources");
    private GUIApplication application;


    // -----------------------
    // Constructors
    // -----------------------
    
    /**
     * Constructor.
     */
    public StandardIconTheme()
    {
        this(0, false);
    }
    
    /**
     * Constructor.
     * @param variation The icon variation to be used.
     */
    public StandardIconTheme(int variation)
    {
        this(variation, false);
    }

    /**
     * Constructor.
     * @param variation The icon variation to be used.
     * @param checkOverride Passed on to the IconTheme constructor.
     */
    public StandardIconTheme(int variation, boolean checkOverride)
    {
        super(variation, checkOverride);
        checkVariation();
    }

    
    // -----------------------
    // Methods
    // -----------------------
    
    protected ImageIcon getIcon(String resourceName)
    {
        if (converter == null)
            throw new IllegalStateException("No GUIApplication class defined.");
            
        return (ImageIcon)converter.fromString(resourceName, null);
    }

    
    public ImageIcon getLargeActionIcon(Object actionId, int type)
    {
        if (getVariation() != WINDOWS_MODERN_VARIATION)
        {
            // Other variations look up the path under "<id>.Action.LargeIcon" in the ExitAction
            // bundle.
            return getIcon(resources.getString(actionId + ".Action.LargeIcon"));
        }
        
        // For example, id "Exit" gives "images/xp/Exit_large.png".
        return getIcon("images/xp/" + actionId + "_large.png");
    }
    
    
    public ImageIcon getLargeApplicationIcon(int type)
    {
        return getIcon(Resources.getInstance(GUIApplication.class, "resources").getString("Application.LargeIcon"));
    }


    public ImageIcon getSmallActionIcon(Object actionId, int type)
    {
        if (getVariation() != WINDOWS_MODERN_VARIATION)
        {
            return getIcon(resources.getString(actionId + ".Action.SmallIcon"));
        }
        
        // Small icons have no suffix, so "Exit" gives "images/xp/Exit.png".
        return getIcon("images/xp/" + actionId + ".png");
    }


    public ImageIcon getSmallApplicationIcon(int type)
    {
        return getIcon(Resources.getInstance(GUIApplication.class, "resources").getString("Application.SmallIcon"));
    }

    
    public void setApplication(GUIApplication application)
    {
        this.application = application;
        // Icon paths resolve relative to the UI manager's class.
        converter = new IconConverter(application.getApplicationUIManager().getClass());
    }

    
    public GUIApplication getApplication()
    {
        return application;
    }
    
    public void install(GUIApplication app)
    {
        setApplication(app);
        super.install(app);
    }
    
    
    private void checkVariation()
    {
        // Only WINDOWS_MODERN_VARIATION is checked. It throws from the constructor unless the
        // variant is "WIN".
        if (getVariation() == 0) return;
        if (getVariation() != WINDOWS_MODERN_VARIATION) return;
        if (!ApplicationUIManager.getVariant().equals("WIN"))
            throw new IllegalArgumentException("Windows Modern icons can only be used on a Windows OS.");
    }
}
