/*
 * Defines the menu entry that opens the setting for a table's maximum cell count. Unlike the other
 * entries shown, it registers and reads the dimension tool bundle rather than the dimension plugin
 * bundle.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class MaxCellCountSettingMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID = "dimensiontable.menu.maxcellcountsetting";
	
	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME);
	}

	public MaxCellCountSettingMenuItemInfo()
	{
		super(ID);
		
		setMenuString(MessageCreator.createMessage(
				"dimensiontool.menuMaxCellCount"));
		setMenuWithDialog(true);
		setMnemonic('O');
	}
   }
