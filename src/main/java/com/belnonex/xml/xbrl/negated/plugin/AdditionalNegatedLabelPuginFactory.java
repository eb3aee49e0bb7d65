/*
 * Describes the negated-label plugin to the plugin framework and builds it on request. It reports
 * a fixed id, name, description and version, and accepts only Platform contexts. Each createPlugin
 * call returns a new plugin object.
 */
package com.belnonex.xml.xbrl.negated.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class AdditionalNegatedLabelPuginFactory implements PluginFactory {
	public final static String ID = "plugin.negatedlabel";
	
	public String getId() {
		return AdditionalNegatedLabelPuginFactory.ID;
	}

	public String getName() {
		return "Negated Label Plugin";
	}

	public String getDescription() {
		return "This plugin enables to handle additional negated label roles";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent context) {
		// Any other EditorComponent, or null, gives false, since instanceof is false for null.
		if (context instanceof Platform) {
			return true;
		} else {
			return false;
		}
	}

	public Plugin createPlugin() {
		return new AdditionalNegatedLabelPlugin();
	}

}
