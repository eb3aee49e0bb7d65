package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

/**
 * The log message output handler which prints to the console
 */
public class ConsoleLogHandler implements LogHandler {

    /** Constructor */
    public ConsoleLogHandler() {
    }

    /**
     * Output the log message to the console
     */
    public void log(String message) {
        // Messages go to standard error, kept apart from standard output.
        System.err.println(message);
    }
}
