/*
 * Describes the versioning report plugin to the plugin framework. It gives fixed id, name,
 * description and version strings, reports the plugin available only for an XWandExplorer
 * component, and builds a new VersioningReportPlugin on every createPlugin call.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 *  バージョニングリポートプラグインのファクトリクラス。 <br>
 *  
 */
public class VersioningReportPluginFactory implements PluginFactory {

	public static final String ID = "com.belnonex.xml.xbrl.xwexplorer.plugin.verrep";

	public	String getId() {
		return ID;
	}

	public String getName() {
		return "XWand Explorer Versioning Report Plugin";
	}

	public String getDescription() {
		return "XWand Explorer Versioning Report Plugin";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent editor) {
		// instanceof is false for null, so a null editor also makes the plugin unavailable.
		return (editor instanceof XWandExplorer);
	}

	public Plugin createPlugin() {
		return new VersioningReportPlugin();
	}

}
