/*
 * Tells the plugin framework this plugin's id, name, description and version. It offers the plugin
 * only to taxonomy editors and builds a new instance on request.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * Factory class of {@link OptimizeResourcePlugin}.
 * 
 */
public final class OptimizeResourcePluginFactory implements PluginFactory {

	/**
	 * Identification String.
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.optres";

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
	 */
	public String getId() {
		// Same string as this plugin's package name.
		return ID;
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
	 */
	public String getName() {
		return "Optimize Resources Plugin";
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
	 */
	public String getDescription() {
		return "";
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
	 */
	public String getVersion() {
		return "0.01";
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public boolean isAvailable(EditorComponent editor) {
		// Gates createPlugin for this editor; a null editor fails instanceof and counts as
		// unavailable.
		return (editor instanceof TaxonomyEditor);
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		// No caching, so each call yields an independent plugin with its own fields.
		return new OptimizeResourcePlugin();
	}

}
