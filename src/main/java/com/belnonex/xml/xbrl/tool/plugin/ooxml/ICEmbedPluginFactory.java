/*
 * Describes the OOXML embed plugin to the plugin framework and builds a new ICEmbedPlugin on each
 * createPlugin call, offering it only to editors that are InstanceCreator instances.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class ICEmbedPluginFactory implements PluginFactory {
    public final static String ID = "plugin.inscreator.ooxml.embed";
    
    public ICEmbedPluginFactory() {
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "OOXML embed plugin";
    }

    public String getDescription() {
        return "This is a plugin for OOXML";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * Any other editor type, and null, yields false.
     */
    public boolean isAvailable(EditorComponent editor) {
        if (editor instanceof InstanceCreator)
            return true;
        else
            return false;
    }

    public Plugin createPlugin() {
        return new ICEmbedPlugin();
    }

}
