package com.belnonex.xml.xbrl.framework.common.plugin.loader;

public class ManifestPluginFactoryLoader extends AbstractPluginFactoryLoader {
}
