/*
 * Publishes the dimension table plugin under a fixed id and creates a new XBRLDimensionTablePlugin
 * on each request.
 */
package com.belnonex.xml.xbrl.tool.dimension.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class XBRLDimensionTablePluginFactory implements PluginFactory {
    public static final String ID = "plugin.xbrldimensiontable";

    public String getId() {
        return ID;
    }

    public String getName() {
        return "XBRL Dimension Table View Plugin";
    }

    public String getDescription() {
        return "";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * Only real InstanceCreator instances qualify, with no class-name match, which keeps the cast
     * in XBRLDimensionTablePlugin.initialize from failing.
     */
    public boolean isAvailable(EditorComponent editor) {
        if (editor instanceof InstanceCreator) {
            return true;
        } else {
            return false;
        }
    }

    public Plugin createPlugin() {
        return new XBRLDimensionTablePlugin();
    }

}
