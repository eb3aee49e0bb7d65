package com.belnonex.xml.xbrl.taxeditor2.plugin.reporter;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * Registered under ID and creates one TaxonomyReporterPlugin per call.
 */
public class TaxonomyReporterPluginFactory implements PluginFactory{

	public static final String ID = "plugin.taxeditor.taxonomyreporter";

	/**
	 * Returns the unique plug-in ID.
	 */
	public String getId(){
		return ID;
	}
	
	/**
	 * Returns the plug-in name.
	 */
	public String getName(){
		return "Taxonomy Reporter";
	}

	/**
	 * Returns the plug-in description.
	 */
	public String getDescription(){
		return "This plugin adds a menu to create taxonomy report";
	}
	
	/**
	 * Returns the plug-in version.
	 */
	public String getVersion(){
		return "0.01";
	}

	/**
	 * Returns whether this plug-in is available for the specified editor component.
	 */
	public boolean isAvailable(EditorComponent component){
		// Required because TaxonomyReporterPlugin.initialize casts its argument to TaxonomyEditor.
		if(component instanceof TaxonomyEditor){
			return true;
		}
		return false;
	}

	/**
	 * Creates a plug-in instance.
	 */
	public Plugin createPlugin(){
		return new TaxonomyReporterPlugin();
	}
}
