/*
 * Describes the formula plugin to the plugin framework through a fixed id, name, description and
 * version. It creates a new FormulaPlugin for each request, and only for editors that are an
 * InstanceCreator.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class FormulaPluginFactory implements PluginFactory {
    private static final String NAME = "Formula linkbase plugin";
    private static final String DESCRIPTION = "This is a plugin for formula linkbase";
    public FormulaPluginFactory()
    {
    }
    public String getId()
    {
        return ID;
    }
    public String getName()
    {
        return NAME;
    }
    public String getDescription()
    {
        return DESCRIPTION;
    }
    public String getVersion()
    {
        return "0.01";
    }

    /**
     * Every other editor component is refused, so the plugin is offered only to instance-creating
     * editors.
     */
    public boolean isAvailable(EditorComponent editor)
    {
        if( editor instanceof InstanceCreator)
        {
            return true;
        }
        return false;
    }

    /**
     * A new plugin object is made on each call; none is cached.
     */
    public Plugin createPlugin()
    {
        return new FormulaPlugin();
    }

    public static final String ID = "plugin.inscreator.formula";
}
