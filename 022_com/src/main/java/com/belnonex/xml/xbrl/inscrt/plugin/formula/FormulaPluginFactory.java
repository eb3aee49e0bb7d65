/*
 * Describes the formula plugin to the plugin framework and creates it, offering it only to
 * instance creator editors.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class FormulaPluginFactory implements PluginFactory {

	public static final String ID = "plugin.inscreator.formula";
	
	public FormulaPluginFactory() {}
	
	public String getId() {
		return ID;
	}

	public String getName() {
		return "Formula linkbase plugin";
	}

	public String getDescription() {
		return "This is a plugin for formula linkbase";
	}

	public String getVersion() {
		return "0.01";
	}

	/**
	 * Any other editor type, including null, yields false.
	 */
	public boolean isAvailable(EditorComponent editor) {
		if (editor instanceof InstanceCreator) {
			return true;
		}
		return false;
	}

	/**
	 * Each call returns a new, uninitialized plugin.
	 */
	public Plugin createPlugin() {
		return new FormulaPlugin();
	}
}
