/*
 * Supplies the query-table rendering plugin to the editor framework. The static block registers
 * the integrated-view message bundle with this class's loader once, when the class is initialized.
 * isAvailable picks the editor components that get the plugin, and createPlugin builds a new
 * RenderingQueryTablePlugin on each call.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class RenderingQueryTablePluginFactory implements PluginFactory {
	public static final String ID = "plugin.query.rendering";
	
	static {
		MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, RenderingQueryTablePluginFactory.class.getClassLoader());
	}
	




	public RenderingQueryTablePluginFactory() {
	}
	

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "Rendering Query Table Plugin";
	}

	public String getDescription() {
		return "Rendering Query Table Plugin";
	}

	public String getVersion() {
		return "0.01";
	}

	/**
	 * Instance creators and taxonomy editors match by type, and any class whose qualified name
	 * ends with IntegratedViewInstanceCreator matches by name, whatever its package. A null
	 * component fails both instanceof tests and then throws at getClass.
	 */
	public boolean isAvailable(EditorComponent component) {
		if(component instanceof InstanceCreator || component instanceof TaxonomyEditor) {
			return true;
		} else if(component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
			return true;
		}
		return false;
	}

	public Plugin createPlugin() {
		return new RenderingQueryTablePlugin();
	}

}
