/*
 * Registers the RDF report descriptor with an editor's reporter descriptor manager when the plugin
 * is initialized; dispose does nothing.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport2;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.rdf2.RDFInstanceReporterDescriptor;

public class RDF2InstanceReportExtensionPlugin implements Plugin {
	public void dispose() {
	}

	public void initialize(EditorComponent ec) {
		// The cast assumes an Editor, which the factory's isAvailable checks first; without the
		// manager property the plugin leaves the editor unchanged.
		Editor ed = (Editor)ec;
		InstanceReporterDescriptorManager desman = (InstanceReporterDescriptorManager)ed.getProperty("InstanceReporterDescriptorManager");
		if (desman == null) {
			return;
		}
		desman.addDescriptor(new RDFInstanceReporterDescriptor());
	}
}
