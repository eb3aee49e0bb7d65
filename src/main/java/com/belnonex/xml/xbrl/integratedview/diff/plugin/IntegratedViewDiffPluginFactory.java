/*
 * Describes the integrated-view diff plugin to the framework with a fixed id, name, empty
 * description and version, and builds a new IntegratedViewDiffPlugin on each createPlugin call.
 * isAvailable limits it to IntegratedViewInstanceCreator editors.
 */
package com.belnonex.xml.xbrl.integratedview.diff.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.integratedview.IntegratedViewInstanceCreator;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class IntegratedViewDiffPluginFactory implements PluginFactory
{
    private static final String DESCRIPTION = "";
    private static final String NAME = "XBRL Diff Viewer Plugin for Integrated View";

    /**
     * The value equals this class's fully qualified name and is what getId returns.
     */
    public static final String ID = "com.belnonex.xml.xbrl.integratedview.diff.plugin.IntegratedViewDiffPluginFactory";

    static
    {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME,
            IntegratedViewDiffPluginFactory.class.getClassLoader());
	
	MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            IntegratedViewDiffPluginFactory.class.getClassLoader());
    }


    
    public String getId()
    {
        return IntegratedViewDiffPluginFactory.ID;
    }

    
    public String getName()
    {
        return IntegratedViewDiffPluginFactory.NAME;
    }

    
    public String getDescription()
    {
        return IntegratedViewDiffPluginFactory.DESCRIPTION;
    }

    
    public String getVersion()
    {
        return "0.01";
    }

    
    /**
     * instanceof is false for null, so a null editor gets false rather than an exception, and
     * subclasses of IntegratedViewInstanceCreator also count as available.
     */
    public boolean isAvailable(EditorComponent editor)
    {
	return (editor instanceof IntegratedViewInstanceCreator);
    }

    
    /**
     * A fresh plugin is returned on each call, so the editor reference one plugin keeps is not
     * shared with another.
     */
    public Plugin createPlugin()
    {
        return new IntegratedViewDiffPlugin();
    }
}
