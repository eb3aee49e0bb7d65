/*
 * Lets the plugin framework find the report extension: it returns fixed identity strings, creates
 * InstanceReportExtensionPlugin instances, and reports itself available only for editors that
 * carry an InstanceReporterDescriptorManager property.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.report;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * Plugin factory to extends instance report feature
 *
 */
public class InstanceReportExtensionPluginFactory implements PluginFactory {
    /**
     * ID
     */
    public static final String ID = "plugin.inscrt.report";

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

    /**
     * True only when the component is an Editor whose manager property is non-null. Any Throwable
     * from the lookup counts as unavailable and is not propagated.
     */
    public boolean isAvailable(EditorComponent component) {
        try {
            if (!(component instanceof Editor))
                return false;
            return (((Editor)component).getProperty("InstanceReporterDescriptorManager") != null);
        } catch (Throwable t) {
            return false;
        }
    }

    public Plugin createPlugin() {
        return new InstanceReportExtensionPlugin();
    }
}
