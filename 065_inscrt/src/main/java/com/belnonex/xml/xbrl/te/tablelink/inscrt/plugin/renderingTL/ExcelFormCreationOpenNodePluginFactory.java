/*
 * Registers the table-linkbase template instance plugin with the plugin framework. It hands out a
 * new ExcelFormCreationOpenNodePlugin on each call and offers it only to editors that are instance
 * creators or have the id "editor.tableic".
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class ExcelFormCreationOpenNodePluginFactory implements PluginFactory {
	
	public static final String ID = "plugin.taxeditor.create.instance.tablelink.extra";
	
	/**
	 * A new plugin per call, so each editor keeps its own state.
	 */
	public Plugin createPlugin() {
		return new ExcelFormCreationOpenNodePlugin();
	}

	public String getDescription() {
		return "";
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return "Tablelink template instance creating";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent component) {
		if( component instanceof InstanceCreator  ){return true;}
		if( component.getId().equals("editor.tableic")  ){return true;}

		return false;
	}

}
