package com.belnonex.xml.xbrl.inscrt.plugin.edittaxonomy;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * Factory of the plug-in that edits the taxonomy of the instance in the instance creator.
 */
public class EditTaxonomyPluginFactory implements PluginFactory {

	public static final String ID = "plugin.inscrt.edittaxonomy";

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Edit Taxonomy";
	}

	public boolean isAvailable(EditorComponent editor) {
		return editor instanceof InstanceCreator;
	}

	public Plugin createPlugin() {
		return new EditTaxonomyPlugin();
	}
}
