package com.belnonex.xml.xbrl.taxeditor2.plugin.frta;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * PluginProviderFactory for FRTAPluginProvider.
 */
public class FRTAPluginFactory implements PluginFactory {

    /** Id */
    public static final String ID = "plugin.taxeditor.frta";

    /**
     * Constructor.
     */
    public FRTAPluginFactory() {
    }

    /**
     * Returns the identifier.
     *
     * @return the identifier.
     */
    public String getId() {
        return ID;
    }

    /**
     * Returns the name of the plugin. This information may be shown on the UI.
     *
     * @return the name
     */
    public String getName() {
        return "FRTA Validation Plugin";
    }

    /**
     * Returns the description of the plugin.
     *
     * @return the description
     */
    public String getDescription() {
        return "This plugin adds a menu of FRTA validation";
    }

    /**
     * Returns the version number.
     *
     * @return the version number
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * Inquires whether the plugin for the specified editor component was available or not.
     * The toolkit checks the component through this method and dynamically exports the plugin
     * for the specified component.
     *
     * @return "true" when the plugin was available
     */
    public boolean isAvailable(EditorComponent component) {
        boolean result = false;

        // A null component throws NullPointerException here. The second test matches by class-name
        // suffix, so any class whose name ends with "IntegratedViewInstanceCreator" qualifies.
        if (component instanceof TaxonomyEditor || component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
            result = true;
        }

        return result;
    }

    /**
     * Creates the plugin.
     *
     * @return the plugin created
     */
    public Plugin createPlugin() {
        // Each call returns a new, uninitialized plugin.
        return new FRTAPlugin();
    }
}
