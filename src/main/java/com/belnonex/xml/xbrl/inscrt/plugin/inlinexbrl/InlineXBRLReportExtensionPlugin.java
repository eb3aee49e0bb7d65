/*
 * Registers an inline XBRL reporter descriptor with the descriptor manager that the editor exposes
 * as a property, so reporting can offer inline XBRL output; dispose does nothing.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptorManager;
import com.belnonex.xml.xbrl.inscrt2.report.inlinexbrl.InlineXBRLReporterDescriptor;

public class InlineXBRLReportExtensionPlugin implements Plugin {
    public InlineXBRLReportExtensionPlugin() {}
    public void initialize(EditorComponent editor) {
        // The cast assumes the component is an Editor, which the factory's isAvailable also
        // requires.
        InstanceReporterDescriptorManager manager =
            (InstanceReporterDescriptorManager)((Editor)editor).getProperty("InstanceReporterDescriptorManager");
        // Without a manager there is nowhere to register, so initialization quietly does nothing.
        if(manager == null) {
            return;
        }
        
        InlineXBRLReporterDescriptor inlineXBRLReporterDescriptor = new InlineXBRLReporterDescriptor();
        manager.addDescriptor(inlineXBRLReporterDescriptor);
    }

    public void dispose() {        
    }
}
