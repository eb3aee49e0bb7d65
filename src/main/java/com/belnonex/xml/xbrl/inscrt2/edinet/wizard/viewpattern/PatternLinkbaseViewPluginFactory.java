/*
 * Plugin factory that names and describes the pattern linkbase viewer and creates a new
 * PatternLinkbaseViewPlugin on request. It offers the plugin only to editors that are
 * EdinetInstanceCreator instances.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.edinet.EdinetInstanceCreator;

public class PatternLinkbaseViewPluginFactory implements PluginFactory
{
    public static final String      ID = "plugin.inscrt.viewpatternlinkbase";

    public String getId()
    {
        return ID;
    }

    public PatternLinkbaseViewPluginFactory()
    {
        super();
    }

    public String getName()
    {
        return "Pattern Linkbase Viewer";
    }

    public String getDescription()
    {
        return "This plugin enables to view pattern linkbases";
    }

    public String getVersion()
    {
        return "0.01";
    }

    /**
     * True only for an EdinetInstanceCreator editor; a null editor fails the instanceof test. Any
     * Throwable raised during the check also yields false.
     */
    public boolean isAvailable(EditorComponent editor)
    {
        boolean    res = false;

        try
        {
            if (editor instanceof EdinetInstanceCreator)
            {
                res = true;
            }
        }
        catch (Throwable t){}

        return res;
    }

    /**
     * Each call returns a fresh plugin with no state.
     */
    public Plugin createPlugin()
    {
        return new PatternLinkbaseViewPlugin();
    }
}
