package com.belnonex.xml.xbrl.mappingeditor.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Factory of plugin that supports Mapping feature
 */
public class MappingEditorPluginFactory implements PluginFactory {

	/**
	 * Plugin ID
	 */
	public static final String ID = "plugin.mappingeditor";

	static {
		// Runs once, when this class is loaded, before any plugin is created, so the mapping
		// editor messages can be looked up by the time the editor factory is added. The keys
		// class's loader is passed so the bundle is resolved from the loader that holds the
		// plugin's classes.
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME,
			MappingEditorResourceKeys.class.getClassLoader());
	}

	/**
	 * Returns plugin ID
	 * 
	 * @return plugin ID
	 */
	public String getId() {
		// A constant, so other code can refer to this plugin by ID without creating a factory.
		return ID;
	}

	/**
	 * Returns the name of plugin
	 * 
	 * @return the name of plugin
	 */
	public String getName() {
		return "Mapping Editor Plugin";
	}

	/**
	 * Returns the description of plugin
	 * 
	 * @return the description of plugin
	 */
	public String getDescription() {
		return "This plugin enables to use mapping editor";
	}

	/**
	 * Returns plugin version
	 * 
	 * @return plugin version
	 */
	public String getVersion() {
		return "0.01";
	}

	/**
	 * Checks if given EditorComponent is supported its loading.
	 * 
	 * @param component EditorComponent
	 * @return true if supported otherwise false
	 */
	public boolean isAvailable(EditorComponent component) {
		// Must stay in step with the check in MappingEditorPlugin.initialize. If this accepted
		// more types, the plugin would be loaded for components it then silently ignores.
		if (component instanceof Platform) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Returns plugin
	 * 
	 * @return plugin
	 */
	public Plugin createPlugin() {
		return new MappingEditorPlugin();
	}
}
