/*
 * Describes the Role GNL plugin to the plugin framework with a fixed id, name and description. It
 * offers the plugin only to TaxonomyEditor instances and builds a new RoleGNLPlugin for each
 * createPlugin call.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * Plugin factory of RoleGNLPlugin
 */
public class RoleGNLPluginFactory
    implements PluginFactory
{
    private static final String NAME = "Role GNL Plugin";
    private static final String DESCRIPTION = "Role GNL Plugin";
    /**
     * Value returned by getId, equal to the plugin's package name.
     */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl";

    /*
     * (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
     */
    public String getId()
    {
        return ID;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
     */
    public String getName()
    {
        return NAME;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription
     * ()
     */
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion()
    {
        return "0.01";
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable
     * (com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent editor)
    {
        // Other editor types are not offered the plugin. This matches RoleGNLPlugin.initialize,
        // which builds its menu and operator only for a TaxonomyEditor.
        if(editor instanceof TaxonomyEditor){
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin()
    {
        // Each call returns a separate instance, so each editor's plugin keeps its own editor,
        // taxonomy set and resolver.
        return new RoleGNLPlugin();
    }
}
