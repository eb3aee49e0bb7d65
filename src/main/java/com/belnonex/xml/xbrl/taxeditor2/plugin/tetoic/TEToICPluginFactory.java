/*
 * Describes the plugin to the framework through PluginFactory. It gives the plugin an id, a name,
 * a description and a version, and builds a new TEToICPlugin on request.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class TEToICPluginFactory implements PluginFactory
{
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic";

    public String getId()
    {
        return ID;
    }

    public String getName()
    {
        return "Taxonomy Editor to Instance Creator Plugin";
    }

    public String getDescription()
    {
        return "Taxonomy Editor to Instance Creator Plugin";
    }

    public String getVersion()
    {
        return "0.01";
    }

    /**
     * This check matches the cast in TEToICPlugin.initialize, which needs a TaxonomyEditor.
     */
    public boolean isAvailable(EditorComponent component)
    {
        return component instanceof TaxonomyEditor;
    }

    /**
     * Each call returns a fresh plugin with its own editor and taxonomySet fields.
     */
    public Plugin createPlugin()
    {
        return new TEToICPlugin();
    }
}
