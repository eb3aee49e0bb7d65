package com.belnonex.xml.xbrl.gl.srcd.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * The factory class for the SRCD Process InstanceCreator plugin.
 */
public class SRCDProcessPluginFactory implements PluginFactory {

	/** The plugin description. */
	private static final String DESCRIPTION = "This is a plugin to process SRCD conversion against GL Instance.";

	/** The plugin name. */
	private static final String NAME = "SRCD Processing";

	/** The plugin id. */
	public static final String ID = "plugin.inscreator.srcd.process";

	/** The plugin version. */
	public static final String VERSION = "0.1";

	/** 
	 * Creates a plugin factory.
	 */
	public SRCDProcessPluginFactory() {
	} //~ SRCDProcessPluginFactory()

	/**
	 * Returns the id of this plugin factory. 
	 * @return the id of this plugin factory.
	 */
	public String getId() {
		return ID;
	} //~ getId() 

	/**
	 * Returns the name of this plugin factory.
	 * @return the name of this plugin factory.
	 */
	public String getName() {
		return NAME;
	} //~ getName() 

	/** 
	 * Returns the version of this plugin factory.
	 * @return the version of this plugin factory. 
	 */
	public String getVersion() {
		return VERSION;
	} //~ getVersion() 

	/**
	 * Returns the description this plugin factory.
	 * @return the description this plugin factory. 
	 */
	public String getDescription() {
		return DESCRIPTION;
	} //~ getDescription() 

	/**
	 * Checks whether the specified editor can create a plugin. 
	 * @param editor the editor in which the plugin will be inserted.
	 * @return <code>true</code> if the editor is an InstanceCreator, <code>false</code> otherwise.
	 */
	public boolean isAvailable(EditorComponent editor) {
		// initialize casts the editor to InstanceCreator, so this check is what keeps that cast
		// from failing.
		if (editor instanceof InstanceCreator) {
			return true;
		} else {
			return false;
		}
	} //~ isAvailable()

	/** 
	 * Creates a new SRCDProcessPlugin.
	 * @return a new SRCDProcessPlugin object.
	 */
	public Plugin createPlugin() {
		
		// Each call returns a new plugin with its own option and state, so nothing is shared
		// between editors.
		return new SRCDProcessPlugin();
	} //~ createPlugin()

} //~ SRCDProcessPluginFactory
