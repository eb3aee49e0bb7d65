/*
 * Factory that offers the explorer Inline XBRL plugin only to components whose class is exactly
 * XWandExplorer. That class is looked up by name when the factory loads.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class XWExplorerInlineXBRLOpenPluginFactory implements PluginFactory{
	public static final String ID = "plugin.xwexplorer.open.inlinexbrl";
	/**
	 * Left null when the lookup fails; the static block catches any Throwable, including the
	 * NoClassDefFoundError thrown by loadClass.
	 */
	private static Class XW_EXPLORER_CLASS;
	static{
		try{
			XW_EXPLORER_CLASS = loadClass("com.belnonex.xml.xbrl.xwexplorer.XWandExplorer");
		}catch(Throwable e){
			XW_EXPLORER_CLASS = null;
		}
	}
	public String getId() {
		return ID;
	}
	public String getName() {
		return "XWand Explorer Extension for inline XBRL";
	}
	public String getDescription() {
		return "This plugin enables to open inline XBRL file in XWand Explorer";
	}
	public String getVersion() {
		return "0.01";
	}
	public boolean isAvailable(EditorComponent targetComponent) {
		// Compares classes for identity, so subclasses of the explorer are not accepted.
		if(XW_EXPLORER_CLASS != null && targetComponent.getClass() == XW_EXPLORER_CLASS) {
			return true;
		}
		return false;
	}
	public Plugin createPlugin() {
		return new XWExplorerInlineXBRLOpenPlugin();
	}
	static Class loadClass(String name) {
		try{
			return Class.forName(name);
		}catch(ClassNotFoundException e){
			// Rethrows ClassNotFoundException as NoClassDefFoundError, keeping the original
			// exception as its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
