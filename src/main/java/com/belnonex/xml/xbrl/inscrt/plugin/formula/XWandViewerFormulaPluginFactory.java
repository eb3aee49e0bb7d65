/*
 * Describes the formula plugin with a fixed id, name, description and version, and creates a new
 * plugin instance on each createPlugin call. It offers the plugin only to components whose runtime
 * class name ends in IntegratedViewInstanceCreator.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class XWandViewerFormulaPluginFactory implements PluginFactory
{
	private static final String DESCRIPTION ="This is a plugin for formula linkbase";
	private static final String NAME = "Formula linkbase plugin";
	public static final String ID = "plugin.xwviewer.formula";


	public XWandViewerFormulaPluginFactory() {
	}

	public String getId()
	{
		return ID;
	}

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

	public boolean isAvailable(EditorComponent comp)
	{
		Class clazz = comp.getClass();


		// The test matches the end of the fully qualified runtime class name, so any package
		// matches. A subclass whose own name ends differently does not match.
		if(clazz.getName().endsWith("IntegratedViewInstanceCreator")){
			return true;
		}
		else {
			return false;
		}
	}

	public Plugin createPlugin()
	{
		return new XWandViewerFormulaPlugin();
	}
}
