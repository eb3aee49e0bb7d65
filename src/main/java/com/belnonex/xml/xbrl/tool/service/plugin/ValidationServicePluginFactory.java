/*
 * Lets the plugin framework identify the validation service plugin and create new instances of it.
 * The plugin is offered only to editor components whose runtime class name ends with
 * IntegratedViewInstanceCreator.
 */
package com.belnonex.xml.xbrl.tool.service.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class ValidationServicePluginFactory
    implements PluginFactory {
    
    public static final String ID = "plugin.service.validation";

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Service Validation Plugin";
    }

    public String getDescription() {
        return "";
    }

    public String getVersion() {
        return "0.01";
    }

    public boolean isAvailable(EditorComponent editorComponent) {
        
        // The test compares the suffix of the fully qualified class name, so a class with that
        // ending in any package qualifies.
        if (editorComponent.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each call returns a new, uninitialized plugin.
     */
    public Plugin createPlugin() {
        return new ValidationServicePlugin();
    }

}
