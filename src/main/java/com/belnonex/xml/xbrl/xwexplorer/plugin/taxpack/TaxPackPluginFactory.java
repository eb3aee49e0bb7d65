package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * Factory class for the taxonomy package plug-in.<br>
 * <br>
 */
public class TaxPackPluginFactory implements PluginFactory {

    /** name of plug-in */
    private static final String NAME = "XWand Explorer Taxonomy Package Plugin";

    /** plug-in description */
    private static final String DESCRIPTION = "XWand Explorer Taxonomy Package Plugin";
    
    /** Plugin ID */
    public static final String ID = "com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack";

    /** constructor */
    public TaxPackPluginFactory() {
        // do nothing
    }

    /**
     * Returns the ID for a plug-in created by this instance.
     */
    public String getId() {
        // This ID is returned unchanged and is separate from the display name below.
        return ID;
    }

    /**
     * Returns the name of a plug-in created by this instance.
     */
    public String getName() {
        return NAME;
    }

    /**
     * Returns the description of a plug-in created by this instance.
     */
    public String getDescription() {
        return DESCRIPTION;
    }

    /**
     * Returns the version of a plug-in created by this instance.
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * Judges that to be available for argument host editor.
     */
    public boolean isAvailable(EditorComponent editor) {

        // The cast to Object keeps this a plain runtime type test, so the plug-in is offered to
        // that one host editor type and to no other.
        return (editor instanceof XWandExplorer);
    }

    /**
     * Creates a instance of plug-in.
     */
    public Plugin createPlugin() {
        return new TaxPackPlugin();
    }

}
