/*
 * Describes the OOXML embedding plugin and creates it. The factory offers the plugin only to a
 * component whose runtime class is exactly XWandExplorer, not a subclass.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * Plugin Factory for XWand Explorer for embedding XBRL into OOXML.
 * 
 */
public class XWExploreEmbedPluginFactory implements PluginFactory {
    public static final String ID = "plugin.xwexplore.ooxml.embed";
    
    /**
     * It stays null when XWandExplorer cannot be resolved; isAvailable then returns false for
     * every component.
     */
    private static Class explorerClass;
    
    static {
        // Resolving the class literal can throw a linkage error if the class is absent. Catching
        // Throwable still lets this factory class load.
        try {
            explorerClass = XWandExplorer.class;
        } catch (Throwable e){
            explorerClass = null;
        }
    }
    
    /**
     * Creates a plugin factory.
     */
    public XWExploreEmbedPluginFactory() {
        super();
    }


    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
     */
    public String getId() {
        return ID;
    }
    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
     */
    public String getName() {
        return "XWand Explore Extension for embedding XBRL into OOXML";
    }
    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    public String getDescription() {
        return "XWand Explore Extension for embedding XBRL into OOXML";
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent component) {
        // The comparison uses == on Class objects, so a subclass of XWandExplorer does not
        // qualify.
        if (explorerClass!=null && component.getClass()==explorerClass){
            return true;
        }
        return false;
    }
    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        return new XWExploreEmbedPlugin();
    }
}
