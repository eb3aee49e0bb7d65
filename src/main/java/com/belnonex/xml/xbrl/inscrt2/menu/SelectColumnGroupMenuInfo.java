/*
 * Menu container rather than a single item, so child items can be added under it with addChild;
 * its label comes from a message key.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「表示する列のグループを選ぶ」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class SelectColumnGroupMenuInfo extends DefaultMenuInfo {

	public SelectColumnGroupMenuInfo() {
		super("menu.inscrt.selectColumnGroup");
		setMenuString(MessageCreator.createMessage("inscrt.labelColumns"));
	}
}
