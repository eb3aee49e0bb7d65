/*
 * Factory that describes the dashboard plugin and creates it for Platform components. The static
 * block registers the dashboard message bundle, loaded through the dashboard resource class's
 * class loader, when this class is initialized, so dashboard messages resolve before any plugin is
 * created.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * <code>DashboardPluginFactory</code>.
 */
public class DashboardPluginFactory implements PluginFactory {
	/**
	 * Identifier returned by getId.
	 */
	public static final String ID = "plugin.factory.dashboard";
	
	static {
		MessageCreator.addResourceBundle(
			DashboardResourceKeys.RESOURCE_NAME, 
			DashboardResourceKeys.class.getClassLoader());
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
	 */
	public String getId() {
		return ID;
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
	 */
	public String getName() {
		return "Instance Dashboard Plugin";
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
	 */
	public String getDescription() {
		return "This plugin enables to use Instance Dashboard";
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
	 */
	public String getVersion() {
		return "0.01";
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public boolean isAvailable(EditorComponent component) {
		// instanceof also admits Platform subclasses; this matches DashboardPlugin.initialize,
		// which acts only on a Platform.
		if (component instanceof Platform) {
			return true;
		} else {
			return false;
		}
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		// Each call returns a new plugin instance.
		return new DashboardPlugin();
	}
}
