package com.belnonex.xml.xbrl.xlink.processor;

import org.w3c.dom.Node;

/**
 * StderrMessageReporter
 * Standard error output for message.
 */
class StderrMessageReporter implements XLinkMessageReporter {

    /**
     * The node is ignored, and only the message text is printed.
     */
    public void pushMessage(String message, Node node) {
        System.err.println(message);
    }
}
