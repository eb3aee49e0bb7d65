/*
 * Describes the table-link previewer plugin to the plugin framework and creates a new
 * TableLinkPreviewerPlugin on each createPlugin call. The framework can check isAvailable before
 * offering the plugin, which accepts only taxonomy editors and instance creators.
 */
package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * This class creates a tablelinkpreviwer plugin.
 */
public class TableLinkPreviewerPluginFactory implements PluginFactory {
	/** Description */
	private static final String DESCRIPTION = "This plugin adds a menu to create tablelink previewer";

	/** Name */
	private static final String NAME = "Tablelink Previerwer";
	
	/** ID */
	public static final String ID = "plugin.taxeditor.tablelinkpreviewer";

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
	 */
	public String getName() {
		return NAME;
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
	 */
	public String getDescription() {
		return DESCRIPTION;
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
	 */
	public String getVersion() {
		// A fixed version string reported to the framework.
		return "0.01";
	}

	/**
	 * True only for TaxonomyEditor or InstanceCreator components. Any other editor gets no
	 * previewer.
	 */
	public boolean isAvailable(EditorComponent editor) {
		if (editor instanceof TaxonomyEditor) {
			return true;
		} else if(editor instanceof InstanceCreator) {
			return true;
		}
		return false;
	}

	/* (Non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		// Each call returns a fresh plugin with its own menu, source and window state.
		return new TableLinkPreviewerPlugin();
	}
}
