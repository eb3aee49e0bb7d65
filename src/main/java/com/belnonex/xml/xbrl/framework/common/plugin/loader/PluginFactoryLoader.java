package com.belnonex.xml.xbrl.framework.common.plugin.loader;

public interface PluginFactoryLoader {
}
