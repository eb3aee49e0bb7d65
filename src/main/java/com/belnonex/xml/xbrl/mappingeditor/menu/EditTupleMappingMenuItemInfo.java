/*
 * Defines the enabled Edit Tuple Mapping menu item, identified by "menu.edit.edittuplemapping",
 * whose text comes from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * EditTupleMapping Menu情報を保持します
 */
public class EditTupleMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.edittuplemapping";
	/**
	 * コンストラクタ
	 */
	public EditTupleMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and label share one key, so they always match each other.
		setDescription(MessageCreator.createMessage("mappingeditor.menuEditTupleMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuEditTupleMapping"));
	}
}
