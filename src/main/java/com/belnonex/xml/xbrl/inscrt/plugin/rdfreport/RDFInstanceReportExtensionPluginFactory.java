/*
 * Describes the RDF report plugin to the framework and creates instances of it. isAvailable
 * reports true only when the editor is an Editor holding the same descriptor manager property that
 * the plugin reads during initialization.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.rdfreport;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class RDFInstanceReportExtensionPluginFactory implements PluginFactory {

    public static final String ID = "plugin.inscrt.report.rdf";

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

    public boolean isAvailable(EditorComponent editor) {
        // Any Throwable raised while checking, including one from the property lookup, is
        // swallowed and reported as unavailable instead of propagating.
        try {
            if(!(editor instanceof Editor)){
                return false;
            }
            return ((Editor)editor).getProperty("InstanceReporterDescriptorManager") != null;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public Plugin createPlugin() {
        return new RDFInstanceReportExtensionPlugin();
    }
}
