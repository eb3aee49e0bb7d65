/*
 * Describes the query butler plugin through a fixed id, name, empty description and version
 * string. isAvailable restricts it to XWandExplorer components, and createPlugin builds a new
 * XWExplorerQueryButlerPlugin.
 */
package com.belnonex.xml.xbrl.analysis.xwexplorer.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

public class XWExplorerQueryButlerPluginFactory implements PluginFactory{
    private final static String DESCRIPTION = "";
    private final static String NAME = "Service Validation Plugin";
    public final static String ID = "plugin.explorer.querybutler";
    
    public XWExplorerQueryButlerPluginFactory(){
    }
    
    public String getId() {
        return ID;
    }

    public String getName() {
        return NAME;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public String getVersion() {
        return "0.01";
    }

    public boolean isAvailable(EditorComponent component) {
        // A null component yields false, because instanceof is false for null.
        if(component instanceof XWandExplorer) return true;
        else return false;
    }

    public Plugin createPlugin() {
        // Each call returns a fresh instance, so no plugin object is shared between components.
        return new XWExplorerQueryButlerPlugin();
    }
}
