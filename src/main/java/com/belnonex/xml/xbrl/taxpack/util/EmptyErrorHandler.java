/*
 * Implements every error-handler callback with an empty body, so each reported message, warning,
 * error and fatal error is discarded and none is rethrown.
 */
package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

/**
 * The class is not final, so a subclass can override only some of the callbacks.
 */
public class EmptyErrorHandler implements TaxPackErrorHandler {

    public void message(TaxPackProcessorException exception) throws TaxPackProcessorException {
    }

    public void warning(TaxPackProcessorException exception) throws TaxPackProcessorException {
    }

    public void error(TaxPackProcessorException exception) throws TaxPackProcessorException {
    }

    public void fatalError(TaxPackProcessorException exception) throws TaxPackProcessorException {
    }

}
