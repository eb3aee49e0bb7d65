/*
 * Defines a floatable perspective whose panes cannot be moved, with a fixed id, a plain display
 * name and the small dashboard icon.
 */
package com.belnonex.xml.xbrl.dashboard;

import com.belnonex.xml.xbrl.dashboard.image.DashboardIcons;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;

import javax.swing.Icon;

public class DashboardPerspective extends FloatablePerspective{

	public static final String ID = "perspective.dashboard";
	
	/**
	 * Pane moving is turned off for every instance, including those made by newInstance.
	 */
	public DashboardPerspective() {
		setMovePaneEnabled(false);
	}

	/**
	 * return id.
	 * @return id
	 */
	public String getId() {
		return ID;
	}
	
	public EditorCore newInstance()
	{
		return new DashboardPerspective();
	}

	public void dispose()
	{
		super.dispose();
	}
	
	public void init()
	{
		super.init();
	}

	public String getDisplayName() {
		return "Dashboard";
	}
	
	public Icon getIcon() {
		return DashboardIcons.DASHBOARD_SMALL_ICON;
	}

}
