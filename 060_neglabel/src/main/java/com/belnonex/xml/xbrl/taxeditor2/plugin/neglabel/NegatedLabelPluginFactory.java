/*
 * Gives the plugin registry a fixed id, name, empty description and version for the negated-label
 * plugin, and builds a new NegatedLabelPlugin on each createPlugin call. The plugin is offered
 * only when the editor context is a Platform.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public final class NegatedLabelPluginFactory implements PluginFactory
{
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.neglabel";
    private static final String NAME = "Negated Label Plugin";
    private static final String DESCRIPTION = "";

    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public String getDescription()
    {
        return DESCRIPTION;
    }

    @Override
    public String getVersion()
    {
        return "0.01";
    }

    @Override
    public boolean isAvailable(EditorComponent context)
    {
        // Any other EditorComponent, and a null context, fail the instanceof test, so the plugin
        // is not offered there.
        return context instanceof Platform;
    }

    @Override
    public Plugin createPlugin()
    {
        return new NegatedLabelPlugin();
    }
}
