package com.belnonex.xml.xbrl.merge;

/**
 * handler for progress of process.
 */
public interface ProgressEventHandler {
    
    /**
     * process
     * 
     * @param rate process rate.
     * @param message message.
     */
    public void process(int rate, String message);
}
