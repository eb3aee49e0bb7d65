/*
 * Defines the enabled Select Subtree menu item under "menu.edit.selectsubtree", with its text
 * taken from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * SelectSubTree Menu を保持する Menu情報クラス
 */
public class SelectSubTreeMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.selectsubtree";
	/**
	 * コンストラクタ
	 */
	public SelectSubTreeMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// The key is spelled "menuSelectSubtree" with a lowercase t; it supplies both description
		// and label.
		setDescription(MessageCreator.createMessage("mappingeditor.menuSelectSubtree"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuSelectSubtree"));
	}

}
