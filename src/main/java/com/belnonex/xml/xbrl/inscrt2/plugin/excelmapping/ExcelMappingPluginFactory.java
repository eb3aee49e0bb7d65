package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * ExcelMappingPluginFactory
 *
 */
public class ExcelMappingPluginFactory implements PluginFactory {

    /**
     * The identifier of this plugin.
     */
    public static final String ID = "plugin.inscrt.sheetmapping";

    /**
     * Get the identifier of this plugin
     * @return the identifier of this plugin
     */
    public String getId() {
        return ID;
    }
    
    /**
     * Get the name of this plugin.
     * @return the name of this plugin
     */
    public String getName() {
        return "Sheet Mapping Plugin";
    }

    /**
     * Get the help description of this plugin.
     * @return the description of this plugin
     */
    public String getDescription() {
        return "This plugin enables to import values from excel sheet";
    }

    /**
     * Get the version of this plugin.
     * @return the version of this plugin
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * Check whether this plugin is available in the specified editor
     * or not.
     * @param editor a editor component.
     * @return true if the editor is an instance creator.
     */
    public boolean isAvailable(EditorComponent editor) {
        boolean result = false;
        // Only InstanceCreator editors qualify, which is the type ExcelMappingPlugin.initialize
        // casts to.
        if (editor instanceof InstanceCreator) {
            result = true;
        }
        return result;
    }
    
    /**
     * Create the plugin object.
     * @return a created plugin.
     */
    public Plugin createPlugin() {
        // Each call makes a new plugin with its own instance reference and file panel.
        return new ExcelMappingPlugin();
    }
}
