/*
 * Factory for the integrated-view Inline XBRL report plugin. Loading the class registers the
 * integrated-view resource bundle. The plugin is offered only to InstanceCreator editors, and only
 * while the report function reports itself available.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.rendering.edit.function.IntegratedViewRenderingInlineXBRLReportFunction;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class IntegratedViewInlineXBRLReportPluginFactory implements
        PluginFactory {
    public static final String ID = "plugin.integratedview.reportinlinexbrl";

    static {
        // Runs once when the class is initialized and uses this class's loader, so the bundle is
        // looked up through the same loader as the plugin's classes.
        MessageCreator.addResourceBundle(
            IntegratedViewResourceKeys.RESOURCE_NAME,
            IntegratedViewInlineXBRLReportPluginFactory.class.getClassLoader());

    }

    public String getId() { return ID; }

    public String getName() {
        return
        "Integrated View Inline XBRL Report Plugin";
    }

    public String getDescription() {
        return
        "Integrated View Inline XBRL Report Plugin";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * Both conditions must hold. Because of short-circuit evaluation,
     * IntegratedViewRenderingInlineXBRLReportFunction.isAvailable is called only for
     * InstanceCreator editors.
     */
    public boolean isAvailable(EditorComponent editorComponent) {
        if (editorComponent instanceof InstanceCreator &&
                IntegratedViewRenderingInlineXBRLReportFunction.isAvailable())
            return true;
        return false;
    }

    public Plugin createPlugin() {
        return new IntegratedViewInlineXBRLReportPlugin();
    }

}
