package com.belnonex.xml.xbrl.tool.sheeticTL.config;

/**
 * Writes the messages of the config file builder to standard output.
 */
public class DefaultConfigFileMessageHandler implements ConfigFileMessageHandler {

    public void message(String message) {
        System.out.println(message);
    }
}
