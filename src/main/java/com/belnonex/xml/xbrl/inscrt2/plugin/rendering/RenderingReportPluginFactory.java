/*
 * Describes the rendering report plugin to the plugin framework: a fixed ID, name, description and
 * version. The plugin is offered only for instance-creator editors, and every createPlugin call
 * builds a new, unshared RenderingReportPlugin.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * Plugin Factory for RenderingReportPlugin
 * 
 */
public class RenderingReportPluginFactory implements PluginFactory {

	/**
	 * The plugin also uses this ID as the key when it registers its configuration component, so
	 * changing it changes where the properties are filed.
	 */
	public static final String ID = "plugin.inscrt.renderingreportplugin";
	
	/**
	 * Constructor
	 */
	public RenderingReportPluginFactory() {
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
		return "Rendering Plugin";
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
	 */
	public String getDescription() {
		return "This plugin enables to create a instance report by rendering link";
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
	public boolean isAvailable(EditorComponent target) {
		// instanceof is false for null, so a null target is reported as unavailable.
		return	target instanceof InstanceCreator;
	}

	/*
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		// Each call returns a fresh plugin with no state shared with earlier ones.
		return new RenderingReportPlugin();
	}

}
