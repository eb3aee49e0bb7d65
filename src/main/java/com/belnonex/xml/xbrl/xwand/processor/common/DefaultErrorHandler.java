package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * Prints XBRL processor messages to standard error.
 */
public final class DefaultErrorHandler implements XBRLErrorHandler {

    public DefaultErrorHandler() {
    }

    /**
     * Prints the message prefixed with [ERROR].
     */
    public void error(XBRLProcessorException e) throws XBRLProcessorException {
        // No method here throws, so processing always continues after any message, even a fatal
        // one.
        System.err.println("[ERROR] " + e.getMessage());
    }

    /**
     * Prints the message prefixed with [FATAL ERROR].
     */
    public void fatalError(XBRLProcessorException e)
            throws XBRLProcessorException {
        System.err.println("[FATAL ERROR] " + e.getMessage());
    }

    /**
     * Prints the message prefixed with [WARNING].
     */
    public void warning(XBRLProcessorException e) throws XBRLProcessorException {
        System.err.println("[WARNING] " + e.getMessage());
    }

    /**
     * Prints the message prefixed with [MESSAGE].
     */
    public void message(XBRLProcessorException e) throws XBRLProcessorException {
        // Output goes only to standard error. Nothing is recorded, so callers cannot ask
        // afterwards whether errors occurred.
        System.err.println("[MESSAGE] " + e.getMessage());

    }

}
