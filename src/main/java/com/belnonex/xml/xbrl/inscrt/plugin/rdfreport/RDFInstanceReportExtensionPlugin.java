/*
 * Adds the RDF report descriptor to the editor's instance reporter descriptor manager when the
 * plugin is initialized. The manager is looked up on the editor, cast to Editor, by property name,
 * and dispose does nothing.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.rdf.RDFInstanceReporterDescriptor;

public class RDFInstanceReportExtensionPlugin implements Plugin {

    public void initialize(EditorComponent editor) {
        InstanceReporterDescriptorManager man = 
                (InstanceReporterDescriptorManager)((Editor)editor).getProperty("InstanceReporterDescriptorManager");
        // When the editor has no descriptor manager, initialization ends without registering
        // anything.
        if(man == null){
            return;
        }
        
        man.addDescriptor(new RDFInstanceReporterDescriptor());
    }
    public void dispose() {
    }
}
