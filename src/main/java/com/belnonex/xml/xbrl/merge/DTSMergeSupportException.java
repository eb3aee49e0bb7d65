package com.belnonex.xml.xbrl.merge;

/**
 * exception for merge support framework
 */
public class DTSMergeSupportException extends Exception {
    /**
     * Carries only a message, which the default error handler prints.
     */
    public DTSMergeSupportException(String message) {
        super(message);
    }
}
