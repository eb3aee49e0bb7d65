/*
 * Registers an IdentifierItemIconResolver with XWandSwingUtils each time the factory is
 * constructed, and that is where its effect lies. isAvailable returns false for every component
 * and createPlugin returns null, so the framework gets no plugin from it.
 */
package com.belnonex.xml.xbrl.rendering.edit.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.rendering.edit.image.IdentifierItemIconResolver;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;

public class TOCItemIconPluginFactory implements PluginFactory {
	
	public static final String ID = "plugin.rendering.icons";
	
	/**
	 * Registration happens on construction, before any call to isAvailable.
	 */
	public TOCItemIconPluginFactory() {
		XWandSwingUtils.addIconResolver(new IdentifierItemIconResolver());
	}
	

	public String getId() {
		return ID;
	}

	public String getName() {
		return "TOCItemIcons";
	}

	public String getDescription() {
		return "TOC Item/Tuple Icon Plugin";
	}

	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent component) {

		return false;
	}

	public Plugin createPlugin() {
		return null;
	}

}
