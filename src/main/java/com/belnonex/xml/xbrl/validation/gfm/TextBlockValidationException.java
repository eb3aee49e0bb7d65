package com.belnonex.xml.xbrl.validation.gfm;

/**
 * A TextBlockValidationException represents an exception thrown in the process of the validation of a text block.
 *
 */

public class TextBlockValidationException extends Exception {

    /**
     * Keeps the underlying cause so the failure of a text block check can be traced.
     */
    public TextBlockValidationException(String message, Throwable t) {
        super(message, t);
    }

    public TextBlockValidationException(String message) {
        super(message);
    }
}
