package com.belnonex.xml.xbrl.tool.sheeticTL.config;

/**
 * Receives the messages of the config file builder.
 */
public interface ConfigFileMessageHandler {

    public void message(String message);
}
