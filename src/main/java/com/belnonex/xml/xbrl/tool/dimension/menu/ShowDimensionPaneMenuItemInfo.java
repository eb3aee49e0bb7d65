/*
 * Defines a check-box menu entry that toggles display of the dimension pane. It extends the
 * check-box base class instead of the plain menu base, and sets only its ID and label.
 */
package com.belnonex.xml.xbrl.tool.dimension.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ディメンションペインの表示を切り替えるチェックボックス型メニュー
 */
public class ShowDimensionPaneMenuItemInfo extends DefaultCheckBoxMenuItemInfo
{
	public static final String ID="inscrt.dimension.view.hidedimensionpane";

	/**
	 * リソースバンドルの登録。全体で 1 回だけ実行される。
	 */
	static {
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	/*-----------------------------------------------------------------------
	 * コンストラクタ
	 *-----------------------------------------------------------------------*/
	/**
	 * ShowDimensionPaneMenuItemInfo オブジェクトを構築します。
	 */
	public	ShowDimensionPaneMenuItemInfo()
	{
		// The ID goes to the check-box base class; this constructor sets no initial checked state,
		// which is left to the base class.
		super(ID);

		setMenuString(MessageCreator.createMessage("xbrldimensionplugin.showDimensionPane"));
	}
}
