package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.sheeticTL;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * Tablelink template instance creating plugin factory.
 */
public class TablelinkTemplateInstanceCreatePluginFactory implements PluginFactory
{
	///////////////////
	//Plugin ID
	///////////////////
    public static final String ID = "plugin.taxeditor.create.instance.tablelink";
    
	/**
	 *   Create the plugin.
	 * @return  New plugin instance.
	 */
	public Plugin createPlugin()
	{
		// Each call returns a new plugin object; this factory caches nothing and shares nothing
		// between calls.
		return new TablelinkTemplateInstanceCreatePlugin();
	}

	/**
	 *
	 * 	Returns the plugin description.
	 * @return the plugin description string.
	 * @uml.property  name="description"
	 */
	public String getDescription()
	{
		return "";
	}

	/**
	 * 
	 * 	Returns the plugin unique ID.
	 * @return the plugin ID tag.
	 * @uml.property  name="id"
	 */
	public String getId()
	{
		// Returns the static ID constant, so every factory object reports the same identifier.
		return this.ID;
	}

	/**
	 * 
	 * 	Returns the plugin name.
	 * @return the plugin name.
	 * @uml.property  name="name"
	 */
	public String getName()
	{
		return "Tablelink template instance creating";
	}

	/**
	 * 
	 * 	Returns the plugin version.
	 * @return the plugin version information string.
	 * @uml.property  name="version"
	 */
	public String getVersion()
	{
		return "0.01";
	}

	/**
	 * 
	 * 	Check whether this plugin is available for the component
	 * on which it is invoked.
	 * @param component the target editor component. 
	 * @return true if the component is an instance creator, false otherwise.
	 */
	public boolean isAvailable(EditorComponent component)
	{
		// Only components that are an InstanceCreator, or a subclass of it, offer this plugin; a
		// null component is not an instance of anything, so it yields false.
		if (component instanceof InstanceCreator)
		{
			return true;
		}
		return false;
	}

}
