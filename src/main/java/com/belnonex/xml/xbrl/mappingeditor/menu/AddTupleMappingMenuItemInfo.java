/*
 * Defines the enabled Add Tuple Mapping menu item under "menu.edit.addtuplemapping", taking its
 * text from a message key.
 */
package com.belnonex.xml.xbrl.mappingeditor.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * AddTupleMapping Menu 情報を保持します
 */
public class AddTupleMappingMenuItemInfo extends DefaultMenuItemInfo {
	public static final String ID = "menu.edit.addtuplemapping";
	/**
	 * コンストラクタ
	 */
	public AddTupleMappingMenuItemInfo() {
		super(ID);
		setEnabled(true);
		// Description and menu string share the "mappingeditor.menuAddTupleMapping" key, so they
		// always match.
		setDescription(MessageCreator.createMessage("mappingeditor.menuAddTupleMapping"));
		setMenuString(MessageCreator.createMessage("mappingeditor.menuAddTupleMapping"));
	}

}
