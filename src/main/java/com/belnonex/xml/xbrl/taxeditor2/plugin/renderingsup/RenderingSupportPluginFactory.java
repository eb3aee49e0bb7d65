/*
 * Tells the plugin framework how to identify the rendering support plugin and how to create it.
 * The plugin is offered for any Editor component, and each createPlugin call returns a new,
 * uninitialized instance that the framework then initializes with a component.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public final class RenderingSupportPluginFactory implements PluginFactory {
    public static final String ID 
        = "com.belnonex.xml.xbrl.taxeditor2.plugin.renderingstdsup";
    
    public RenderingSupportPluginFactory() {}

    /** {@inheritDoc} */
    public String getId() {
        return ID;
    }

    /** {@inheritDoc} */
    public String getName() {
        return "Rendering Support Plugin";
    }

    /** {@inheritDoc} */
    public String getDescription() {
        return "";
    }

    /** {@inheritDoc} */
    public String getVersion() {
        return "0.01";
    }

    /** {@inheritDoc} */
    public boolean isAvailable(EditorComponent editor) {
        // This is false for null and for components that are not Editors, which keeps the cast in
        // RenderingSupportPlugin.initialize valid.
        return (editor instanceof Editor);
    }

    /** {@inheritDoc} */
    public Plugin createPlugin() {
        return new RenderingSupportPlugin();
    }
}
