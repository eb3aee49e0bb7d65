package com.belnonex.xml.xbrl.taxeditor2.plugin.reporter;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * Plugin Factory for Taxonomy Reporter. Generates <code>TaxonomyReporterPlugin</code>.
 */
public class TaxonomyReporterPluginFactory implements PluginFactory
{
	private static final String DESCRIPTION = "This plugin adds a menu to create taxonomy report";
	private static final String NAME = "Taxonomy Reporter";
	
	/**
	 * The plugin's menu item IDs embed this ID, as in
	 * "menu.plugin.taxeditor.taxonomyreporter.builtin".
	 */
	public static final String ID = "plugin.taxeditor.taxonomyreporter";
	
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
	
	/**
	 * Determines whether <code>Plugin</code>s created by this factory can be attached to <code>editor</code>.
	 * @link com.belnonex.xml.xbrl.framework.common.plugin.Plugin
	 */
	public boolean isAvailable(EditorComponent editor)
	{
		// The plugin's initialize casts its component to TaxonomyEditor, so only TaxonomyEditor
		// instances, including subclasses, are accepted.
		if (editor instanceof TaxonomyEditor)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns an instance of <code>TaxonomyReporterPlugin</code>
	 * @link com.belnonex.xml.xbrl.taxeditor2.plugin.reporter.TaxonomyReporterPlugin
	 */
	public Plugin createPlugin()
	{
		// Each call returns a new plugin with its own state.
		return new TaxonomyReporterPlugin();
	}
}
