/*
 * Defines the enabled Remove Tuple Mapping menu item, identified by
 * "menu.edit.removetuplemapping", with localized text from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * RemoveTupleMapping Menuを保持する Menu情報クラス
 */
public class RemoveTupleMappingMenuItemInfo  extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.removetuplemapping";
	/**
	 * コンストラクタ
	 */
	public RemoveTupleMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label share the key "mappingeditor.menuRemoveTupleMapping", so both read
		// the same.
		setDescription(MessageCreator.createMessage("mappingeditor.menuRemoveTupleMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuRemoveTupleMapping"));
	}
}
