/*
 * Factory the platform uses to decide which editor components get the label search plugin and to
 * create it. isAvailable accepts only Editor instances, and among those only instance creators,
 * taxonomy editors and classes whose names end in one of three suffixes. Each createPlugin call
 * returns a new plugin.
 */
package com.belnonex.xml.xbrl.tools.plugin.labelsearch;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class LabelSearchPluginFactory implements PluginFactory
{

    public static final String ID = "plugin.editor.labelsearch";

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
     */
    public String getId()
    {
        return ID;
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
     */
    public String getName()
    {
        return "Label Search Plugin";
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
     */
    public String getDescription()
    {
        return "Label Search Plugin";
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
     */
    public String getVersion()
    {
        return "0.01";
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
     */
    public boolean isAvailable(EditorComponent ec)
    {
        // Only Editor components can be accepted; anything else falls through to false.
        if (ec instanceof Editor)
        {
            if (ec instanceof InstanceCreator)
            {
                return true;
            }
            
            if (ec instanceof TaxonomyEditor)
            {
                return true;
            }
            
            // These classes are matched by the end of their fully qualified name, not by type, so
            // a class named, for example, "x.y.TaxonomyViewer" in any package is accepted.
            String className = ec.getClass().getName();
            
            if (className.endsWith("Dashboard"))
            {
                return true;
            }
            
            if (className.endsWith("IntegratedViewInstanceCreator"))
            {
                return true;
            }

            if (className.endsWith("TaxonomyViewer"))
            {
                return true;
            }
        }
        else if (ec instanceof Platform)
        {
            Platform platform = (Platform) ec;
            
        }
        // Reached for every Platform and for editors that match none of the checks above.
        return false;
    }

    /*
     * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
     */
    public Plugin createPlugin()
    {
        // A new plugin per call, so each editor gets its own LabelSearch.
        Plugin plugin = new LabelSearchPlugin();
        return plugin;
    }

}
