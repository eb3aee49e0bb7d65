/*
 * Routes XBRL processor errors, fatal errors, warnings and messages to a console editor pane, each
 * with its own level, or to standard error when no pane is set. None of the four methods throws,
 * so a report never ends in an exception from this handler.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler;

import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * The default XBRL error handler take error, fatal error , warning and message
 * eventuation.
 * 
 */
public class DefaultXBRLErrorHandler implements XBRLErrorHandler {

    /** The console editor pane. */
    private ConsoleEditorPane consoleEditorPane = null;
    
    /**
     * Instantiates a new default XBRL error handler.
     */
    public DefaultXBRLErrorHandler() {
    }

    /**
     * Sets the console editor pane.
     * 
     * @param consoleEditorPane
     *            the console editor pane
     */
    public void setConsoleEditorPane(ConsoleEditorPane consoleEditorPane) {
        // Can be called again at any time to switch the target; passing null sends later output
        // back to standard error.
        this.consoleEditorPane = consoleEditorPane;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
     */
    
    public void error(XBRLProcessorException exception) throws XBRLProcessorException {
        // Each report uses a fixed level: error 2, fatal error 3, message 0, warning 1, the same
        // numbers the other handlers in this package pass to log.
        if (consoleEditorPane != null) {
            consoleEditorPane.log(2, exception.getMessage());
        } else {
            // Without a pane only the exception message reaches standard error; the level and the
            // stack trace are not printed.
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
     */
    
    public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
        if (consoleEditorPane != null) {
            consoleEditorPane.log(3, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
     */
    
    public void message(XBRLProcessorException exception) throws XBRLProcessorException {
        // A message also arrives here as an exception, unlike the plain string the dimension and
        // table linkbase handlers take, and only its text is logged.
        if (consoleEditorPane != null) {
            consoleEditorPane.log(0, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
     */
    
    public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
        if (consoleEditorPane != null) {
            consoleEditorPane.log(1, exception.getMessage());
        } else {
            System.err.println(exception.getMessage());
        }

    }


}
