/*
 * Menu entry for tablelink template instance generation. It is registered under the ID below,
 * enabled from construction and labelled with resource message 101.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.sheeticTL.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;

/**
 * Tablelink template instance generation menu information
 */
public class TablelinkTemplateInstanceMenuInfo extends DefaultMenuInfo
{
	public static final String ID 			= "menu.tablelink.tempate.instance";
	/**
	 * Construct menu information.
	 */
	public TablelinkTemplateInstanceMenuInfo()
	{
		super(ID);
		setEnabled(true);
		setMenuString(TLResourceManager.getMsg(101,null));
	}
}
