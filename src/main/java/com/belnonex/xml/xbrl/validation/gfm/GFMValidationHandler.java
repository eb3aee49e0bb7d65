package com.belnonex.xml.xbrl.validation.gfm;

/**
 * A GFMValidationHandler object handles warnings and errors that occur in the process of the validation.
 *
 */ 

public interface GFMValidationHandler {

    /**
     * Handle error.
     * 
     * @param e A GFMValidationException which contains information on the error.
     */
    void error(GFMValidationException e);


    /**
     * Handle warning.
     * 
     * @param e A GFMValidationException which contains information on the warning.
     */
    void warning(GFMValidationException e);

    /**
     * Handle message. This is not a warning or an error but a message.
     * 
     * @param e A GFMValidationException which contains information on the message.
     */
    void message(GFMValidationException e);
}
