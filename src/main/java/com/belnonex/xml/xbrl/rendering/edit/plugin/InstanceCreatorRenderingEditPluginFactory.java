/*
 * Factory that returns the rendering edit plugin's ID, name, description and version, and creates
 * a new InstanceCreatorRenderingEditPlugin on each request.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class InstanceCreatorRenderingEditPluginFactory implements
        PluginFactory {
    public static final String ID = "plugin.inscrt.rendering.edit";

    public String getId() {
        return ID;

    }

    public String getName() {
        return "Rendering Edit Plugin";
    }

    public String getDescription() {
        return "Rendering Edit Plugin";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * Accepts any InstanceCreator, and also any editor whose class name ends in
     * IntegratedViewInstanceCreator even if that class is not an InstanceCreator subtype. Every
     * other editor is rejected.
     */
    public boolean isAvailable(EditorComponent editorComponent) {
        if (editorComponent instanceof InstanceCreator)
            return true;
        if (editorComponent.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            return true;
        }
        return false;
    }

    public Plugin createPlugin() {
        return new InstanceCreatorRenderingEditPlugin();
    }

}
