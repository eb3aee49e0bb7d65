/*
 * Describes the concept-merge plugin to the plugin framework with a fixed id, name, description
 * and version, and offers it only inside a taxonomy editor.
 */
package com.belnonex.xml.xbrl.merge.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * @version 0.07
 */
public class MergePluginFactory implements PluginFactory{

    public final static String ID = "plugin.taxeditor.merge.concept";
    
    public String getId() {
        return ID;
    }

    public String getName() {
        return "Merge Plugin";
    }

    public String getDescription() {
        return "Plugin for merge taxonomoy concept";
    }

    public String getVersion() {
        return "0.07";
    }

    /**
     * Returns true when the parent is a TaxonomyEditor or a subclass of one. Any other component
     * gets false, and so does null, because instanceof is false for null.
     */
    public boolean isAvailable(EditorComponent parent) {
        if(parent instanceof TaxonomyEditor)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Each call builds a new MergePlugin, so no plugin instance is shared between callers.
     */
    public Plugin createPlugin() {
        return new MergePlugin();
    }

}
