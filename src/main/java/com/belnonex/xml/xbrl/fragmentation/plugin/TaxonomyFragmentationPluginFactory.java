/*
 * Registers the taxonomy fragmentation plugin with the plugin framework. It reports a fixed id,
 * name, description and version, and offers itself only to taxonomy editor components. Each
 * createPlugin call builds a new plugin instance.
 */
package com.belnonex.xml.xbrl.fragmentation.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class TaxonomyFragmentationPluginFactory implements PluginFactory {
	public final static String ID = "plugin.taxeditor.taxonomy.fragmentation";

	public TaxonomyFragmentationPluginFactory() {
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Taxonomy Fragmentation Plugin";
	}

	public String getDescription() {
		return "Plugin for taxonomy fragmentation";
	}

	public String getVersion() {
		return "0.07";
	}

	/**
	 * Any other component type, and null, gives false, since instanceof is false for null.
	 */
	public boolean isAvailable(EditorComponent component) {
		if (component instanceof TaxonomyEditor) {
			return true;
		}
		return false;
	}

	public Plugin createPlugin() {
		return new TaxonomyFragmentationPlugin();
	}
}
