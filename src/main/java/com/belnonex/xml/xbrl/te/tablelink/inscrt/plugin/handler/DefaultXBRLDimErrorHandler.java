package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;

/**
 * The default XBRL dimension error handler take error, fatal error , warning
 * and message eventuation.
 * 
 */
public class DefaultXBRLDimErrorHandler implements XBRLDimensionErrorHandler {

    /** The console editor pane. */
    private ConsoleEditorPane consoleEditorPane = null;

    /**
     * Instantiates a new default XBRL dimension error handler.
     */
    public DefaultXBRLDimErrorHandler() {
    }

    /**
     * Sets the console editor pane.
     * 
     * @param consoleEditorPane
     *            the console editor pane
     */
    public void setConsoleEditorPane(ConsoleEditorPane consoleEditorPane) {
        // Passing null is allowed and sends later output back to System.err.
        this.consoleEditorPane = consoleEditorPane;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#error(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
     */
    public void error(XBRLDimensionException exception) {
        // The pane is checked on every call, so setting or clearing it between calls takes effect
        // on the next report.
        if (consoleEditorPane != null) {
            // Errors use level 2. The levels here are 0 for message, 1 for warning, 2 for error
            // and 3 for fatal. Only the message text is logged.
            consoleEditorPane.log(2, exception.getMessage());
        } else {
            // With no console pane set, the same text goes to System.err.
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#fatalError(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
     */
    public void fatalError(XBRLDimensionException exception) {
        if (consoleEditorPane != null) {
            // Fatal errors use level 3. The method returns normally and throws nothing back.
            consoleEditorPane.log(3, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#message(java.lang.String)
     */
    public void message(String message) {
        if (consoleEditorPane != null) {
            // Plain messages use level 0 and are logged as given.
            consoleEditorPane.log(0, message);
        } else {
            System.err.println(message);
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler#warning(com.belnonex.xml.xbrl.dimension.XBRLDimensionException)
     */
    public void warning(XBRLDimensionException exception) {
        if (consoleEditorPane != null) {
            // Warnings use level 1.
            consoleEditorPane.log(1, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }

}
