package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;
import com.jidesoft.app.framework.DataViewFactory;

/**
 * A factory implementation for ConsoleView instances. Each call creates a new
 * console.
 * 
 * @see ConsoleView
 */
public class ConsoleViewFactory implements DataViewFactory {

    /**
     * Creates an instance of ConsoleView.
     * 
     * @param model data model.
     * @return data view.
     */
    public DataView createDataView(DataModel model) {
        // The model is not used; every view starts as an empty console.
        return new ConsoleView();
    }
    
}
