/*
 * Describes and creates the plugin that adds spreadsheet taxonomy loading: it reports a fixed id,
 * name, description and version, accepts only Platform components, and returns a new
 * SpreadSheetTaxonomyLoadPlugin on each createPlugin call. The Platform check in isAvailable
 * matches the cast that SpreadSheetTaxonomyLoadPlugin.initialize performs.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class SpreadSheetTaxonomyLoadPluginFactory implements PluginFactory {

	/**
	 * Id of this PlugIn
	 */
	public static final String ID = "plugin.taxeditor.load.xmlss";
	
	public String getId() {
	    return(ID);
	}

	public String getName() {
	    return("Loading XML Spread Sheet");
	}
	
	public String getDescription() {
	    return("This is a plugin for loading XML Spread sheet");
	}

	public String getVersion() {
	    return("0.01");
	}

	public boolean isAvailable(EditorComponent edComp) {
		if(edComp instanceof Platform) 
			return(true);

		return(false);
	}
	
	public Plugin createPlugin() {
	    return(new SpreadSheetTaxonomyLoadPlugin());
	}
}
