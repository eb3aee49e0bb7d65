/*
 * Factory that offers the GFM validation plugin. It is available only to InstanceCreator editors
 * or to editors whose class name ends with a fixed suffix, and each createPlugin call returns a
 * fresh plugin.
 */
package com.belnonex.xml.xbrl.validation.gfm.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class GFMValidationPluginFactory implements PluginFactory {

	private static final String DESCRIPTION = "This plugin adds a menu of global filing manual validation";

	private static final String NAME = "GFM Validation Plugin";

	public static final String ID = "plugin.inscrt.gfm";

	public String getId() {
		return ID;
	}

	public String getName() {
		return NAME;
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	public String getVersion() {
		return "0.01"; //$NON-NLS-1$
	}

	public boolean isAvailable(EditorComponent ed) {
		if (ed instanceof InstanceCreator)
			return true;
		// A plain name match, so an editor of any package whose class name has this suffix
		// qualifies, even if it is not an InstanceCreator.
		if (ed.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
			return true;
		}
		return false;
	}

	public Plugin createPlugin() {
		return new GFMValidationPlugin();
	}

}
