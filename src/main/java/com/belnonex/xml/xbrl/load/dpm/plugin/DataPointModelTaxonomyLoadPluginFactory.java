/*
 * Describes the DPM load plugin to the plugin framework with fixed texts and creates a new plugin
 * instance on each createPlugin call. isAvailable offers it only to Platform components.
 */
package com.belnonex.xml.xbrl.load.dpm.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class DataPointModelTaxonomyLoadPluginFactory implements PluginFactory
{
	private static final String DESCRIPTION = "This is a plugin for loading DPM Spread sheet";
	private static final String NAME = "Loading Data Point Model Spread Sheet";
	public static final String ID = "plugin.taxeditor.load.dpm";

	@Override
	public String getId()
	{
		return ID;
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	public String getDescription()
	{
		return DESCRIPTION;
	}

	public String getVersion()
	{
		return "0.01";
	}

	@Override
	public boolean isAvailable(EditorComponent platform)
	{
		// instanceof is false for null, so a null component also gets false.
		if (platform instanceof Platform)
		{
			return true;
		}
		return false;
	}

	@Override
	public Plugin createPlugin()
	{
		return new DataPointModelTaxonomyLoadPlugin();
	}

}
