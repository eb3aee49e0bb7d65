/*
 * Makes the sheet mapping plugin available to the plugin framework. It reports a fixed id, name,
 * description and version, and limits the plugin to components whose runtime class is exactly
 * XWandExplorer.
 */
package com.belnonex.xml.xbrl.mappingeditor.explore.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * {@link XWExplorerSheetMappingOpenPlugin}を作成するためのファクトリクラスです。
 * 
 */
public class XWExplorerSheetMappingOpenPluginFactory implements PluginFactory {

    public static final String ID = "plugin.xwexplore.open.sheetmapping";

    private static final Class XW_EXPLORE_CLASS;
    static {
        // The class literal is resolved inside a try, so if XWandExplorer cannot be loaded the
        // error is swallowed and the field stays null instead of breaking this class's
        // initialization.
        Class clazz = null;
        try {
            clazz = XWandExplorer.class;
        } catch (Throwable ignore) {
        }
        XW_EXPLORE_CLASS = clazz;
    }

    public XWExplorerSheetMappingOpenPluginFactory() {
        super();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        return new XWExplorerSheetMappingOpenPlugin();
    }

    public String getDescription() {
        return "This plugin enables to open files using Instance Dashboard in XWand Explorer";
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "XWand Explorer Extension for Instance Dashboard";
    }

    public String getVersion() {
        return "0.01";
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent component) {
        // Classes are compared by name rather than with instanceof, so a subclass of XWandExplorer
        // does not match. A null field makes the method return false for every component.
        if (XW_EXPLORE_CLASS != null && component.getClass().getName().equals(XW_EXPLORE_CLASS.getName())) {
            return true;
        }
        return false;
    }

}
