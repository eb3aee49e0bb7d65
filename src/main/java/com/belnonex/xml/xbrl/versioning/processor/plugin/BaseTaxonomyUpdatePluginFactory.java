/*
 * Plugin factory that gives the base-taxonomy updater a fixed id, name, description and version,
 * and offers it only for taxonomy editors. createPlugin builds a new
 * BaseTaxonomyUpdateInstanceCreatorPlugin on each call, so the stored source set and menu state
 * are not shared between plugins.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * Plugin factory for creating published taxonomy updating plugin.
 */
public class BaseTaxonomyUpdatePluginFactory implements PluginFactory {

    /**
     * Public constant that getId returns.
     */
    public static final String ID = "plugin.taxeditor.update.dts";

    private static final String NAME = "Base Taxonomy Document Updater";

    private static final String DESCRIPTION = "This is a plugin for updating extension taxonomy to new version of discoverable taxonomy set";

    /**
     * Constructor
     */
    public BaseTaxonomyUpdatePluginFactory() {
    }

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
        // The version string is a literal here rather than a constant.
        return "0.01";
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent editor) {
        // Every other editor type yields false, and so does null, because instanceof is false for
        // null.
        if (editor instanceof TaxonomyEditor) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin() {
        // A fresh plugin on each call; none is cached.
        return new BaseTaxonomyUpdateInstanceCreatorPlugin();
    }
}
