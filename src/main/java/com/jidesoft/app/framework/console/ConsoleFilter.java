package com.jidesoft.app.framework.console;

/**
 * An interface for a simple filter in a ConsoleView. This filter allows caller
 * like Tables, Lists, or others to have their data processed the way they want.
 * Note that this is the simplest filter, so it may be up to inheriting classes
 * to provide the order of filtering if that's critical.
 * 
 * @see ConsoleView
 */
public interface ConsoleFilter {
    /**
     * Method to filter a piece of input data.
     * 
     * @param data input data.
     * @param source source of data.
     * @return filtered data.
     */
    String filterInput(String data, String source);

    /**
     * Method to filter a piece of output data.
     * 
     * @param data output data.
     * @param source source of data.
     * @param append append flag.
     * @return filtered data.
     */
    String filterOutput(String data, String source, boolean append);
}
