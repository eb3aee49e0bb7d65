package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;

/**
 * An error handler used by default.
 */
public final class DefaultErrorHandler implements MappingErrorHandler {

    /**
     * Outputs an error to standard error.
     * @param ex Error exception.
     * @throws MappingProcessorException Error exception.
     */
    public void error(MappingProcessorException ex) throws MappingProcessorException {
        // Only prints the message. None of these methods throws, despite the throws clause, so no
        // error, fatal or not, is propagated from this handler.
        System.err.println("[ERROR] " + ex.getMessage());
    }

    /**
     * Outputs a fatal error to standard error.
     * @param ex FatalError exception.
     * @throws MappingProcessorException FatalError exception.
     */
    public void fatalError(MappingProcessorException ex) throws MappingProcessorException {
        // A fatal error is reported the same way as the others and is not rethrown here.
        System.err.println("[FATAL ERROR] " + ex.getMessage());
    }

    /**
     * Outputs a warning to standard error.
     * @param ex Warning exception.
     * @throws MappingProcessorException Warning exception.
     */
    public void warning(MappingProcessorException ex) throws MappingProcessorException {
        System.err.println("[WARNING] " + ex.getMessage());
    }

    /**
     * Outputs a message to standard error.
     * @param ex Message exception.
     * @throws MappingProcessorException Message exception.
     */
    public void message(MappingProcessorException ex) throws MappingProcessorException {
        System.err.println("[MESSAGE] " + ex.getMessage());
    }

}
