/*
 * Plugin factory that reports a fixed id, name, empty description and version string, and builds a
 * new DataPointModelReportPlugin on every createPlugin call.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class DataPointModelReportPluginFactory implements PluginFactory {
	
	// IDおよび名称
	public static final String ID = "plugin.taxeditor.report.dpm";
	private static final String NAME = "Data Point Model output to Excel Spread Sheet";
	private static final String DESCRIPTION = "";

	public String getId() {
		return ID;
	}

	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public String getVersion() {
		return "0.01";
	}

	/**
	 * Only a TaxonomyEditor makes this plugin available; any other component, or null, fails the
	 * instanceof test and returns false.
	 */
	public boolean isAvailable(EditorComponent c) {
		if (c instanceof TaxonomyEditor) return true;
		return false;
	}

	public Plugin createPlugin() {
		return new DataPointModelReportPlugin();
	}
	
}
