/*
 * Publishes the dimension plugin to the framework under a fixed id and hands out new
 * XBRLDimensionPlugin objects on request. Constructing the factory also registers the dimension
 * icon resolver with the shared Swing utilities, so dimension icons can be resolved once the
 * factory exists.
 */
package com.belnonex.xml.xbrl.tool.dimension.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.swing.xwand.XWandIconResolver;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIconResolver;

public class XBRLDimensionPluginFactory implements PluginFactory {
    public static final String ID = "plugin.xbrldimension";

    /**
     * A single static resolver is shared by every factory instance; each constructor call passes
     * this same object.
     */
    private static XWandIconResolver ICON_RESOLVER = new DimensionIconResolver();

    public XBRLDimensionPluginFactory() {
        XWandSwingUtils.addIconResolver(ICON_RESOLVER);
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "XBRL Dimension Plugin";
    }

    public String getDescription() {
        return "";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * Accepts exactly the editors that XBRLDimensionPlugin.initialize acts on: the two instanceof
     * checks plus the class-name suffix match.
     */
    public boolean isAvailable(EditorComponent editor) {
        if (editor instanceof InstanceCreator || editor instanceof TaxonomyEditor
                || editor.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            return true;
        } else {
            return false;
        }
    }

    public Plugin createPlugin() {
        return new XBRLDimensionPlugin();
    }

}
