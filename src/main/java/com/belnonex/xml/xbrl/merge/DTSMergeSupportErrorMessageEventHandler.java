package com.belnonex.xml.xbrl.merge;

/**
 * handler for receiving error messages.
 */
public interface DTSMergeSupportErrorMessageEventHandler {
    
    /**
     * fatal error.
     * @param exception exception instance.
     */
    public void fatalError(DTSMergeSupportException exception);
    
    /**
     * error.
     * @param exception exception instance.
     */
    public void error(DTSMergeSupportException exception);
    
    /**
     * warning.
     * @param exception exception instance.
     */
    public void warning(DTSMergeSupportException exception);
    
    /**
     * information.
     * @param exception exception instance.
     */
    public void information(DTSMergeSupportException exception);
}
