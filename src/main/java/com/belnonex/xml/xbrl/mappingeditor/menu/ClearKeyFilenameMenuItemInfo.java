/*
 * Defines the enabled Clear Key Filename menu item, identified by "menu.edit.clearkeyfilename",
 * whose text comes from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ClearKeyFilename Menu情報を保持します
 */
public class ClearKeyFilenameMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.clearkeyfilename";
	/**
	 * コンストラクタ
	 */
	public ClearKeyFilenameMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and menu string share one key, so they always match; this item is the
		// counterpart of Set Key Filename.
		setDescription(MessageCreator.createMessage("mappingeditor.menuClearKeyFilename"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuClearKeyFilename"));
	}

}
