/*
 * Factory for the explorer open plugin. It offers the plugin only when the explorer class could be
 * loaded and the component's class is exactly that class.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * <code>XWExplorerDashboardOpenPluginFactory</code>.
 */
public class XWExplorerDashboardOpenPluginFactory implements PluginFactory {
	public static final String ID = "plugin.xwexplore.open.dashboard";
	
	/**
	 * Resolved once in the static block.
	 */
	private static Class explorerClass;
	
	static {
		// XWandExplorer がロードできない場合は null
		Class cls = null;
		// Any Throwable from resolving the class literal is caught, so this factory still loads
		// when the explorer classes are absent.
		try {
			cls = XWandExplorer.class;
		} catch (Throwable th) {
		}
		explorerClass = cls;
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
	 */
	public String getId() {
		return ID;
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
	 */
	public String getName() {
		return "XWand Explore Extension for Instance Dashboard";
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
	 */
	public String getDescription() {
		return "This plugin enables to open files using Instance Dashboard in XWand Explore";
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
	 */
	public String getVersion() {
		return "0.01";
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public boolean isAvailable(EditorComponent component) {
		// The exact class comparison rejects subclasses of the explorer, unlike the instanceof
		// check in the plugin's initialize.
		if ((explorerClass != null)
				&& (component.getClass() == explorerClass)) {
			return true;
		} else {
			return false;
		}
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
	 */
	public Plugin createPlugin() {
		return new XWExplorerDashboardOpenPlugin();
	}
}
