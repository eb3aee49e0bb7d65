package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler;

import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;

/**
 * The default R N error handler take error, fatal error , warning and message
 * eventuation.
 * 
 */
public class DefaultRNErrorHandler implements TableLinkbaseProcessErrorHandler {

    /** The console editor pane. */
    private ConsoleEditorPane consoleEditorPane = null;
    
    /**
     * Instantiates a new default R n error handler.
     */
    public DefaultRNErrorHandler() {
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
     * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#error(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
     */
    
    public void error(TableLinkbaseProcessException exception) {
        // The pane is checked on every call, so setting or clearing it between calls takes effect
        // on the next report.
        if (consoleEditorPane != null) {
            // Errors use level 2. The levels here are 0 for message, 1 for warning, 2 for error
            // and 3 for fatal. Only the message text is logged, not the exception type or stack
            // trace.
            consoleEditorPane.log(2, exception.getMessage());
        } else {
            // With no console pane set, the same text goes to System.err.
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#fatalError(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
     */
    
    public void fatalError(TableLinkbaseProcessException exception) {
        if (consoleEditorPane != null) {
            // Fatal errors use level 3. The method returns normally, so the fatal case does not
            // stop the caller here.
            consoleEditorPane.log(3, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#message(java.lang.String)
     */
    
    public void message(String message) {
        if (consoleEditorPane != null) {
            // Plain messages use level 0 and are logged as given, with no exception around them.
            consoleEditorPane.log(0, message);
        } else {
            System.err.println(message);
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler#warning(com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException)
     */
    
    public void warning(TableLinkbaseProcessException exception) {
        if (consoleEditorPane != null) {
            // Warnings use level 1.
            consoleEditorPane.log(1, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }


}
