/*
 * Describes and creates the report-only variant of the spreadsheet taxonomy reporter, a new
 * SpreadSheetTaxonomyReportOnlyPlugin per createPlugin call. It shares its name and availability
 * rules with SpreadSheetTaxonomyReportPluginFactory and differs only in id and plugin class.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class SpreadSheetTaxonomyReportOnlyPluginFactory implements PluginFactory {
	
	public static final String ID = "plugin.taxeditor.taxonomyreporter.xmlssreportonly";
	
	public String getId() {
	    return(ID);
	}

	public String getName() {
	    return("Taxonomy Reporter output to XML Spread Sheet");
	}
	
	public String getDescription() {
	    return("");
	}

	public String getVersion() {
	    return("0.01");
	}

	public boolean isAvailable(EditorComponent edComp) {
	    if ((edComp instanceof TaxonomyEditor) || (edComp instanceof InstanceCreator))
	    	return (true);
	    
	    // Other hosts are matched by class-name suffix, so any class whose fully qualified name
	    // ends in IntegratedViewInstanceCreator or TaxonomyViewer qualifies, in any package;
	    // edComp must be non-null here.
	    String name = edComp.getClass().getName();
	    if ((name.endsWith("IntegratedViewInstanceCreator")) || (name.endsWith("TaxonomyViewer")))
	    	return (true);
	    else
	    	return (false);
	}

	public Plugin createPlugin() {
	    return(new SpreadSheetTaxonomyReportOnlyPlugin());
	}
}
