/*
 * Reports each of the four severities by printing the exception's message to standard error after
 * a bracketed severity tag. None of the methods rethrows, so every report returns normally, even a
 * fatal one.
 */
package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

public final class DefaultErrorHandler implements TaxPackErrorHandler {

    public void message(TaxPackProcessorException exception) throws TaxPackProcessorException {
        // A null message prints as "null" because string concatenation converts it, so a warning
        // with message "x" prints "[WARNING] x".
        System.err.println("[MESSAGE] " + exception.getMessage());
    }

    public void warning(TaxPackProcessorException exception) throws TaxPackProcessorException {
        System.err.println("[WARNING] " + exception.getMessage());
    }

    public void error(TaxPackProcessorException exception) throws TaxPackProcessorException {
        System.err.println("[ERROR] " + exception.getMessage());
    }

    public void fatalError(TaxPackProcessorException exception) throws TaxPackProcessorException {
        System.err.println("[FATAL ERROR] " + exception.getMessage());
    }

}
