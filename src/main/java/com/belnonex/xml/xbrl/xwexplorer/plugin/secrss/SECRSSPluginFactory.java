/*
 * Describes the SEC RSS plugin to the plugin framework by a fixed id, name, description and
 * version. It reports the plugin available only for an XWandExplorer parent and builds a new
 * SECRSSPlugin on each createPlugin call.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.secrss;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

public class SECRSSPluginFactory implements PluginFactory
{
    public SECRSSPluginFactory()
    {
    }

    // implementation of PluginFactory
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

    public boolean isAvailable(EditorComponent parent)
    {
        // Any other parent, including null, reports false, since instanceof is false for null.
        return parent instanceof XWandExplorer;
    }

    public Plugin createPlugin()
    {
        return new SECRSSPlugin();
    }

    private static final String NAME = "XWand Explorer SEC RSS Plugin";
    private static final String DESCRIPTION = "XWand Explorer SEC RSS Plugin";
    public static final String ID = "com.belnonex.xml.xbrl.xwexplorer.plugin.secrss";
}
