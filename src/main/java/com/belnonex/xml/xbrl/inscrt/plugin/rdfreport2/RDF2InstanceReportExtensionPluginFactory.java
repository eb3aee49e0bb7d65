/*
 * Creates the RDF report plugin and reports it usable only for an Editor that already holds an
 * InstanceReporterDescriptorManager property, the same property the plugin reads when it is
 * initialized.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport2;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class RDF2InstanceReportExtensionPluginFactory implements PluginFactory {

	public static final String ID = "plugin.inscrt.report.rdf2";
	
	public String getId() {
		return ID;
	}

	public String getName() {
		return "Instance Creator Report Extension";
	}

	public String getDescription() {
		return "This plugin enables to extend report feature of Instance Creator";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent ec) {
		// Any exception or error raised during the check counts as unavailable instead of
		// propagating.
		try {
			if (!(ec instanceof Editor)) {
				return false;
			}
			Editor ed = (Editor)ec;
			Object desman = ed.getProperty("InstanceReporterDescriptorManager");
			if (desman == null) {
				return false;
			}
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	public Plugin createPlugin() {
		return new RDF2InstanceReportExtensionPlugin();
	}

}
