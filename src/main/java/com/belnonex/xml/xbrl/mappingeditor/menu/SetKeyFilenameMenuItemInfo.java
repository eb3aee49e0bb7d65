/*
 * Defines the enabled Set Key Filename menu item under "menu.edit.setkeyfilename", with localized
 * text from one key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * SetKeyFilename のMenu情報を保持します。
 */
public class SetKeyFilenameMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.setkeyfilename";
	/**
	 * コンストラクタ
	 */
	public SetKeyFilenameMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// One key feeds both description and label; the Clear Key Filename item uses the matching
		// clear key.
		setDescription(MessageCreator.createMessage("mappingeditor.menuSetKeyFilename"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuSetKeyFilename"));
	}

}
