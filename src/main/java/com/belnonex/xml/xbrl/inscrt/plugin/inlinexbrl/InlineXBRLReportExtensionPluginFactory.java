/*
 * Describes the inline XBRL report extension to the plugin framework and decides whether it
 * applies: it is offered only when the consortium function flag is on and the editor is an Editor
 * carrying an InstanceReporterDescriptorManager property, and createPlugin hands back a plugin
 * that registers the descriptor.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.util.CommonConstants;

public class InlineXBRLReportExtensionPluginFactory implements PluginFactory {

    public static final String ID = "plugin.inscrt.report.inlinexbrl";

    public InlineXBRLReportExtensionPluginFactory() {
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Instance Creator Report Extension for inline XBRL";
    }

    public String getDescription() {
        return "This plugin enables to extend report feature of Instance Creator";
    }

    public String getVersion() {
        return "0.01";
    }
    
    public boolean isAvailable(final EditorComponent editor) {
    	if(!CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
    		return false;
    	}    	
    	
        // Any failure while probing the editor, errors included, is reported as unavailable rather
        // than propagated.
        try {
        	if(!(editor instanceof Editor)) {
        		return false;
        	}        	
            Object manager =
                ((Editor)editor).getProperty("InstanceReporterDescriptorManager");
            return manager != null;    
        } catch(Throwable t) {
            return false;
        }    
    }

    /**
     * Each call builds a new plugin instance; none is cached.
     */
    public Plugin createPlugin() {
        return new InlineXBRLReportExtensionPlugin();
    }
}
