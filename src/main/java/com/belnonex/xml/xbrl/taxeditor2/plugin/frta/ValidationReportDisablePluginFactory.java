/*
 * Offers ValidationReportDisablePlugin under the id plugin.frtafrisdisablereporting to taxonomy
 * editors, instance creators and components whose class name ends in
 * IntegratedViewInstanceCreator. createPlugin builds a new plugin object on each call.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class ValidationReportDisablePluginFactory implements PluginFactory {

    public static final String ID = "plugin.frtafrisdisablereporting";

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Disable FRTA/FRIS Validation Report Plugin";
    }

    public String getDescription() {
        return "This plugin disables menus for reporting FRTA/FRIS validation result";
    }

    public String getVersion() {
        return "0.01";
    }

    public boolean isAvailable(EditorComponent component) {
        // The suffix test accepts a class with that name ending in any package. A null component
        // fails both instanceof tests and then throws NullPointerException at getClass().
        if (component instanceof TaxonomyEditor || component instanceof InstanceCreator || component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            return true;
        }
        return false;
    }

    public Plugin createPlugin() {
        return new ValidationReportDisablePlugin();
    }

}
