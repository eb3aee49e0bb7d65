/*
 * Registers the query plugin with the plugin framework. It identifies itself by ID, offers itself
 * only to supported editors, and creates a fresh QueryPlugin on each request.
 */
package com.belnonex.xml.xbrl.query.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class QueryPluginFactory implements PluginFactory {

    public static final String ID = "plugin.editor.query";

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Query Plugin";
    }

    public String getDescription() {
        return "Query Plugin";
    }

    public String getVersion() {
        return "0.01";
    }

    /**
     * instanceof admits subclasses of TaxonomyEditor and InstanceCreator. The name test matches
     * any class whose fully qualified name ends with IntegratedViewInstanceCreator, whatever its
     * package.
     */
    public boolean isAvailable(EditorComponent component) {
        if (component instanceof TaxonomyEditor ||
            component instanceof InstanceCreator ||
            component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            return true;
        } else {
            return false;
        }
    }

    public Plugin createPlugin() {
        return new QueryPlugin();
    }
}
