package com.belnonex.xml.xbrl.inscrt2.plugin.rendering;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * Factory for the rendering OOXML report plugin.
 * 
 */
public class RenderingOOXMLReportPluginFactory implements PluginFactory
{
	/** The id of this plugin */
	public static final String ID="plugin.inscrt.renderingooxmlreportplugin";
	
	/**
	* Returns the unique identifier of this factory.
	* 
	* @return returns the unique identifier
	*/
	public String getId()
	{
		return ID;
	}
	
	/**
	* Returns the name of the plugin that this factory creates.
	* 
	* @return the name of the plugin
	*/
	public String getName()
	{
		return "Rendering OOXML Plugin";
	}
	
	/**
	* Returns the description of the plugin that this factory creates.
	* 
	* @return the description of the plugin
	*/
	public String getDescription()
	{
		return "This plugin enables to create a instance report in ooxml format by rendering link";
	}
	
	/**
	* Returns the version of the plugin that this factory creates.
	* 
	* @return the version of the plugin
	*/
	public String getVersion()
	{
		// This is a fixed string and is not derived from the build.
		return "0.01";
	}

	/**
	* Judges if this plugin is available or not for the specified editor component.
	* 
	* @param editorComponent the editor component
	* @return if available, returns true, otherwise false
	*/
	public boolean isAvailable(EditorComponent editorComponent)
	{
		// This matches the InstanceCreator cast in RenderingOOXMLReportPlugin.initialize.
		if (editorComponent instanceof InstanceCreator) return true;
		else return false;
	}
	
	/**
	* Creates a plugin object.
	* 
	* @return a plugin object
	*/
	public Plugin createPlugin()
	{
		// Each call returns a new plugin with its own model factory and menu items, and no state
		// is shared.
		return new RenderingOOXMLReportPlugin();
	}
}
