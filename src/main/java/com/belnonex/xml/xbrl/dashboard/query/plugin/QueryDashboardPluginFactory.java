/*
 * Describes the query plugin by id, name, description and version, and creates it. The plugin is
 * offered only to Dashboard components, and each createPlugin call returns a fresh
 * QueryDashboardPlugin.
 */
package com.belnonex.xml.xbrl.dashboard.query.plugin;

import com.belnonex.xml.xbrl.dashboard.Dashboard;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * QueryDashboardPluginFactory is the Query Plugin Factory implementation class. 
 * 
 *
 */
public class QueryDashboardPluginFactory implements PluginFactory {

	public static final String ID = "plugin.dashboard.queryplugin";

	public String getId() {
		return ID;
	}

	public String getName() {
      return "Query Plugin";
	}

	public String getDescription() {
      return "Query Plugin";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent editorComponent) {
		// instanceof is false for null, so a null component is reported as unavailable.
		if (editorComponent instanceof Dashboard) {
			return true;
		} else {
			return false;
		}
	}

	public Plugin createPlugin() {
		// No instance is cached, so each editor that gets the plugin holds its own
		// QueryDashboardPlugin.
		return new QueryDashboardPlugin();
	}
    
}
