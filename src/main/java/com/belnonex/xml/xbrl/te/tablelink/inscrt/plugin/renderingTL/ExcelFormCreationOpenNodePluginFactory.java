package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * The factory of the plugin through which the creation of an template instance
 * from the rendering information is performed.
 * 
 */
public class ExcelFormCreationOpenNodePluginFactory implements PluginFactory {
    
    /** The ID. */
    public static final String ID = "plugin.taxeditor.create.instance.tablelink.extra";
    
    /**
     * Constructor.
     */
    public ExcelFormCreationOpenNodePluginFactory() {
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    
    public Plugin createPlugin() {
        // Each call returns a new plugin, so no state is shared between editors.
        return new ExcelFormCreationOpenNodePlugin();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    
    public String getDescription() {
        // The description is empty.
        return "";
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
        // This fixed English name is reported to the plugin framework. It is not taken from the
        // resource manager.
        return "Tablelink template instance creating";
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    
    public String getVersion() {
        // This version string is fixed and reported as given.
        return "0.01";
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    
    public boolean isAvailable(EditorComponent editor) {

        // Only instance creator editors get this plugin. This matches the plugin itself, which
        // adds its menu item only for them.
        if (editor instanceof InstanceCreator) {
            return true;
        }

        return false;
    }
}
