package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * Creates TableSupportPlugin. It reports availability only for Editor instances, since the plugin
 * casts to Editor.
 */
public final class TableSupportPluginFactory implements PluginFactory
{
    /** the plugin id. */
    public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup";

    /** the plugin name. */
    private static final String NAME = "Table Link Support Plugin";
    /** the plugin description. */
    private static final String DESCRIPTION = "";


    /**
     * Returns the plugin id.
     * @return the plugin id.
     */
    public String getId()
    {
        return (ID);
    }

    /**
     * Returns the plugin name.
     * @return the plugin name.
     */
    public String getName()
    {
        return (NAME);
    }

    /**
     * Returns the plugin description.
     * @return the plugin description.
     */
    public String getDescription()
    {
        // The description is an empty string.
        return (DESCRIPTION);
    }

    /**
     * Returns the version of the plugin.
     * @return the version of the plugin.
     */
    public String getVersion()
    {
        // Fixed version string. It is not read from any build data.
        return ("0.01");
    }

    /**
     * Checks whether or not the plugin is available.
     * @param editor the editor.
     * @return <CODE>true</CODE> if the plugin is available, <CODE>false</CODE> otherwise.
     */
    public boolean isAvailable(EditorComponent editor)
    {
        return (editor instanceof Editor);
    }

    /**
     * Creates a new plugin.
     * @return the plugin.
     */
    public Plugin createPlugin()
    {
        return (new TableSupportPlugin());
    }
}
