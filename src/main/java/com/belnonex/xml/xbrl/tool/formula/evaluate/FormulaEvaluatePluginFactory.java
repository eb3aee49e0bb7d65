/*
 * Supplies FormulaEvaluatePlugin instances to the plugin framework and reports a fixed id, name,
 * description and version. isAvailable limits the plugin to FormulaEditor editors, which is the
 * type FormulaEvaluatePlugin.initialize casts its editor to.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.tool.formula.FormulaEditor;

/**
 * PluginFactory that generate FormulaEvaluatePlugin.
 */
public class FormulaEvaluatePluginFactory implements PluginFactory {

    private static final String DESCRIPTION = "This is a plugin for formula linkbase";
    private static final String NAME = "Formula linkbase plugin";
    /**
     * Public identifier the framework uses to tell this plugin apart from others.
     */
    public static final String ID = "plugin.inscreator.formula";
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
     */
    public String getId() {
        return ID;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
     */
    public String getName() {
        return NAME;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    public String getDescription() {
        return DESCRIPTION;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion() {
        return "0.01";
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent editor) {
        // Any other editor type gets no plugin, so the cast in FormulaEvaluatePlugin.initialize
        // never sees one.
        if (editor instanceof FormulaEditor) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        return new FormulaEvaluatePlugin();
    }

}
