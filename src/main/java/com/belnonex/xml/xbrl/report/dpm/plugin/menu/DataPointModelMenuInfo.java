/*
 * Menu entry registered under the id "menu.dpm", enabled from construction, whose label is message
 * 206 fetched from DPMResourceManager with null arguments.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.report.dpm.plugin.swing.DPMResourceManager;

public class DataPointModelMenuInfo extends DefaultMenuInfo {

	public static final String ID = "menu.dpm";
	
	public DataPointModelMenuInfo() {
		
		super(ID);
		setEnabled(true);
		setMenuString(DPMResourceManager.getMsg(206, null));
		
	}
	
}
