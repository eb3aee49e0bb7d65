/*
 * Adds a MappingEditorFactory to the platform when the plugin is initialized with a Platform and
 * ignores any other component; MappingEditorPluginFactory creates this plugin, and dispose
 * releases nothing.
 */
package com.belnonex.xml.xbrl.mappingeditor.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.mappingeditor.MappingEditorFactory;

/**
 * Plugin that supports Mapping feature
 */
public class MappingEditorPlugin implements Plugin {

	/**
	 * Initialize plugin
	 * 
	 * @param component EditorComponent
	 */
	public void initialize(EditorComponent component) {
		if (component instanceof Platform) {
			Platform platform = (Platform) component;
			String className = platform.getClass().getName();
			// The flag is true when the runtime class name does not end in
			// StandaloneMappingEditorPlatform, so a platform class with that suffix passes false;
			// the check compares the name as text, not the type.
			boolean isStandalone = !className.endsWith("StandaloneMappingEditorPlatform");

			platform.addEditorFactory(new MappingEditorFactory(isStandalone));
			
		}
	}

	/**
	 * Disposes plugin
	 */
	public void dispose() {
	}
}
