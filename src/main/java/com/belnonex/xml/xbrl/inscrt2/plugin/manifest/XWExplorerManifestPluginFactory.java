/*
 * Describes and creates XWExplorerManifestPlugin for the plugin framework. The static block
 * registers the plugin's message bundle and looks up the explorer class by name, so the factory
 * still loads when that class is absent. isAvailable then accepts only panes whose runtime class
 * is exactly that class. Each constructed factory also registers an icon resolver.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.image.IdentifierItemIconResolver;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.res.ManifestPluginResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XWExplorerManifestPluginFactory implements PluginFactory
{
	public static final String ID = "plugin.xwexplore.manifest";
    
    /**
     * Stays null when the explorer class cannot be loaded, which makes isAvailable always false.
     */
    private static Class XW_EXPLORE_CLASS;
    
    static
    {
    	MessageCreator.addResourceBundle(ManifestPluginResourceKeys.RESOURCE_NAME,
                XWExplorerManifestPluginFactory.class.getClassLoader());
    	
        try
        {
        	XW_EXPLORE_CLASS = Class.forName("com.belnonex.xml.xbrl.xwexplorer.XWandExplorer");
        }
        catch(Throwable e)
        {
        	XW_EXPLORE_CLASS = null;
        }
    }

	public XWExplorerManifestPluginFactory()
	{
		// Runs once per factory instance, so each new factory adds another resolver.
		XWandSwingUtils.addIconResolver(new IdentifierItemIconResolver());
	}
	public String getId()
	{
		return ID;
	}

	public String getName()
	{
		return "XWand Explorer Extension for Manifest";
	}

	public String getDescription()
	{
		return "This plugin provides manifest functionalities for XWand Explorer";
	}

	public String getVersion()
	{
		return "0.01";
	}

	public boolean isAvailable(EditorComponent editorPane)
	{
		// An exact class comparison, so subclasses of the explorer are rejected even though the
		// plugin's initialize would accept them through instanceof.
		if(XW_EXPLORE_CLASS != null &&
				editorPane.getClass() == XW_EXPLORE_CLASS)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Plugin createPlugin()
	{
		return new XWExplorerManifestPlugin();
	}

}
