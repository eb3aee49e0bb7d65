package com.belnonex.xml.xbrl.tool.factdetail.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * <h4>Responsibility</h4>
 * <p>
 * Create a FactDetailPlugin which adds the Fact Detail pane.
 * </p>
 * <h4>Detail of design</h4>
 * <p>
 * Please refer to
 * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory
 * </p>
 */
public class FactDetailPluginFactory implements PluginFactory {

	public static final String ID = "plugin.pane.factdetail";

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
	 */
	@Override
	public String getId() {
		return ID;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
	 */
	@Override
	public String getName() {
		return "Fact Detail Plugin";
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription
	 * ()
	 */
	public String getDescription() {
		return "This plugin adds Fact Detail pane";
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion
	 * ()
	 */
	public String getVersion() {
		return "0.01";
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(
	 * com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	@Override
	public boolean isAvailable(EditorComponent component) {
		// Must cover the same editors that FactDetailPlugin classifies: TaxonomyEditor and
		// TaxonomyViewer as taxonomy, the rest as instance. Subclasses also match, and name-suffix
		// matching needs no compile-time type. A null component throws NullPointerException at
		// getClass.
		if (component instanceof InstanceCreator
				|| component instanceof TaxonomyEditor
				|| component.getClass()
						.getName().endsWith("IntegratedViewInstanceCreator") ||
				component				
					.getClass().getName().endsWith("TaxonomyViewer")
				) {
			return true;
		}
		return false;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	@Override
	public Plugin createPlugin() {
		// A new plugin is returned on every call, so no state is shared between editors.
		return new FactDetailPlugin();
	}

}
