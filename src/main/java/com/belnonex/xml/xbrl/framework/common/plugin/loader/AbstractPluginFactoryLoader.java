package com.belnonex.xml.xbrl.framework.common.plugin.loader;

public abstract class AbstractPluginFactoryLoader implements PluginFactoryLoader {
}
