/*
 * Callback that receives an integer progress value together with a text message.
 */
package com.belnonex.xml.xbrl.versioning.processor;

public interface ProgressEventHandler {

    public void process(int value, String message);

}
