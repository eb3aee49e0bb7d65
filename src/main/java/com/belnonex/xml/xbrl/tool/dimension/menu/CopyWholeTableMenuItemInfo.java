/*
 * Defines the menu entry that copies a whole table: it registers the dimension plugin resource
 * bundle, then gives the entry its ID, a localized label and the mnemonic P.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * テーブル全体をコピーするメニュー
 */
public class CopyWholeTableMenuItemInfo extends DefaultMenuItemInfo
{
	public static final String ID="inscrt.dimension.edit.copywholetable";

	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		// A static initializer runs when the class is initialized, so it always runs before the
		// constructor's createMessage call below.
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	/*-----------------------------------------------------------------------
	 * コンストラクタ
	 *-----------------------------------------------------------------------*/
	/**
	 * CopyWholeTableMenuItemInfo オブジェクトを構築します。
	 */
	public	CopyWholeTableMenuItemInfo()
	{
		super(ID);

		setMenuString(MessageCreator.createMessage("xbrldimension.menuCopyWholeTable"));
		setMnemonic('P');
	}
}
