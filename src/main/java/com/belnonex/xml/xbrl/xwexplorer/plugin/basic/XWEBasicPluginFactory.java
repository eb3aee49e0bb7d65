/*
 * Describes the basic plugin to the framework through a fixed ID, name, description and version.
 * It reports itself as available only for XWandExplorer components and creates the plugin on
 * request. The plugin is then initialized separately with the component.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

public class XWEBasicPluginFactory implements PluginFactory {
    /** このプラグインファクトリのID */
    public static final String ID = "com.belnonex.xml.xbrl.xwexplorer.plugin.basic";
    /** プラグインの名称 */
    private static final String PLUGIN_NAME = "XWand Explorer Basic Plugin";
    /** プラグインの説明 */
    private static final String PLUGIN_DESC = "XWand Explorer Basic Plugin";
    /** プラグインのバージョン */
    private static final String PLUGIN_VERS = "0.01";
    
    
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
        return PLUGIN_NAME;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    public String getDescription() {
        return PLUGIN_DESC;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion() {
        return PLUGIN_VERS;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent plat) {
        // Only XWandExplorer instances, including subclasses, qualify; null fails instanceof and
        // returns false.
        if (plat instanceof XWandExplorer) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        // Each call returns a new, uninitialized plugin, so no editor state is shared between
        // instances.
        return new XWEBasicPlugin();
    }
}
