/*
 * Plugin that, when initialized on a Platform, registers a DashboardFactory (built with true)
 * titled with Dashboard.NAME, so the platform can create dashboards. Any other component is
 * ignored, and dispose does nothing.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.dashboard.Dashboard;
import com.belnonex.xml.xbrl.dashboard.DashboardFactory;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

/**
 * <code>DashboardPlugin</code>.
 */
public class DashboardPlugin implements Plugin {
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	public void initialize(EditorComponent component) {
		if (component instanceof Platform) {
			Platform platform = (Platform) component;
			DashboardFactory factory = new DashboardFactory(true);
			factory.setHistoryTitle(Dashboard.NAME);
			platform.addEditorFactory(factory);
		}
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() {
	}
}
