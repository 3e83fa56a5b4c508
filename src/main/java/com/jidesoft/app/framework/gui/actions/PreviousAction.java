package com.jidesoft.app.framework.gui.actions;

import com.jidesoft.app.framework.gui.DataViewEvent;

import java.awt.event.ActionEvent;

public class PreviousAction extends ActiveStateAction
{
    private static final long serialVersionUID = 4261402061517899437L;

    public PreviousAction()
    {
        setEnabled(false);
    }

	public void actionPerformedDetached(ActionEvent actionEvent)
	{
        getApplication().getApplicationUIManager().getWindowsUI().previousDataViewToFront();
	}
	

    public void dataViewActivated(DataViewEvent event) 
    {
        if (!event.isPrimary())
            return;
        
        // This needs at least two primary models to have a previous one to bring forward.
        if (event.getApplication().getPrimaryDataModelCount() > 1)
            setEnabled (true);
        
    }
    
    public void dataViewClosed(DataViewEvent event) 
    {
        if (!event.isPrimary())
            return;
        
        // Closing down to one primary model or none disables the action.
        // The windows UI counts the views still open: an MDI frame tells of its closing while its
        // model is still among the application's models.
        if (event.getApplication().getApplicationUIManager().getWindowsUI().getPrimaryDataViewCount() <= 1)
            setEnabled (false); 
    }
}
