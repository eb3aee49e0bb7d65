package com.belnonex.xml.xbrl.frta;

/**
 * Receives the message of each FRTA finding as the validator reports it.
 */
public interface FRTAMessageReporter {

    void frtaMessage(String message);
}
