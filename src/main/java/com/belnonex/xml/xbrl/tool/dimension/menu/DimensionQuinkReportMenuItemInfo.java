/*
 * Defines the quick report menu entry with only an ID, a localized label and mnemonic D; it sets
 * no dialog flag, accelerator or icon.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * クイックレポートの Menu メニュー
 */
public class DimensionQuinkReportMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="xbrldimension.menu.quickreport";

	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	public	DimensionQuinkReportMenuItemInfo()
	{
		super(ID);

		// The label comes from the key xbrldimension.menuQuickReport in the bundle registered
		// above.
		setMenuString(MessageCreator.createMessage("xbrldimension.menuQuickReport"));
		setMnemonic('D');
	}
}
