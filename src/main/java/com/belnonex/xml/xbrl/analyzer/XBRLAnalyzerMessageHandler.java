/*
 * Receives progress text one message per call, such as the runner's "Analyzing" notices.
 */
package com.belnonex.xml.xbrl.analyzer;

public interface XBRLAnalyzerMessageHandler {
    public void message(String message);
}
