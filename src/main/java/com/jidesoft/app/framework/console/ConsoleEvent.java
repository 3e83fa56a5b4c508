package com.jidesoft.app.framework.console;

import com.jidesoft.app.framework.DataModel;

import java.util.EventObject;

/**
 * An extension of EventObject for a console. The primary difference is that the
 * source is explicitly typed as a console.
 * 
 */
public class ConsoleEvent extends EventObject {
    private static final long serialVersionUID = 3258126955793559864L;
    private DataModel dataModel;

    /**
     * Constructor takes a ConsoleView that's the source and vending the event,
     * and a DataModel.
     * 
     * @param view source console.
     * @param dataModel data model.
     */
    public ConsoleEvent(ConsoleView view, DataModel dataModel) {
        super(view);
        this.dataModel = dataModel;
    }

    /**
     * Returns the ConsoleView that's the source and vending the event.
     * 
     * @return console.
     */
    public ConsoleView getConsole() {
        // The cast holds because the only constructor takes a ConsoleView as the source.
        return (ConsoleView) getSource();
    }

    /**
     * Returns the DataModel associated with the event.
     * 
     * @return data model.
     */
    public DataModel getDataModel() {
        return dataModel;
    }

    /**
     * Convenience method that returns the source console's application, or null
     * if it is not a ConsoleApplication.
     * 
     * @return console application.
     */
    public ConsoleApplication getConsoleApplication() {
        ConsoleApplication app = getConsole().getApplication();
        // Returns null, not a ClassCastException, when the console's application is absent or of
        // another kind.
        if (app instanceof ConsoleApplication) {
            return (ConsoleApplication) app;
        } else {
            return null;
        }
    }
}
