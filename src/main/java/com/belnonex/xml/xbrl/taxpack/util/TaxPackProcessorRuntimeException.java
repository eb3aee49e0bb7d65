package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;

/** This class act as a wrapper of TaxPackProcessorException that let it be a RuntimeException.
 *
 * @see com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException
 */
public class TaxPackProcessorRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -7200993740614603249L;

    /**
     * Lets a checked processor exception pass through interfaces that cannot declare it. Unwrap it
     * with getTaxPackProcessorException.
     */
    public TaxPackProcessorRuntimeException(TaxPackProcessorException cause) {
        super(cause);
    }

    public TaxPackProcessorException getTaxPackProcessorException() {
        // The cast holds because the only constructor sets the cause, and Throwable does not let
        // initCause replace a cause once it is set.
        return (TaxPackProcessorException) getCause();
    }

}
