package com.belnonex.xml.xbrl.validation.util;

/**
 *  <p>Receive notification of the occurrence of an exceptions, error messages 
 *     and other various situation while HrefExtractor.</P>
 *  <p>contracts by clients.</P>
 *
 * 
 */
public interface HrefExtractorHandler {


    /**
     * Receive notification of an FatalError.
     *
     * @param exception The Exception to be reported
     */
    void fatalError(HrefExtractorException exception);

    /**
     * Receive notification of an Error.
     *
     * @param exception The Exception to be reported
     */
    void error(HrefExtractorException exception);

    /**
     * Receive notification of an Warning.
     *
     * @param exception The Exception to be reported
     */
    void warning(HrefExtractorException exception);
    
    /**
     * Receive notification of an Message.
     *
     * @param message The Message to be reported
     */
    void message(String message);
    
    /**
     * Receive notification of an Information.
     *
     * @param exception The Exception to be reported
     */
    void information(HrefExtractorException exception);
    
}
