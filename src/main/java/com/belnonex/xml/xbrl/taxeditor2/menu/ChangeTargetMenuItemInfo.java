/*
 * Defines the menu item that changes the target schema for additions, with an ID and a
 * resource-based label.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

 /**
 * 追加対象schema変更メニュー情報クラス。
 */
public class ChangeTargetMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.changetarget";

    static {
        // This runs once when the class is initialized, before any constructor reads the message.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	/**
	 * コンストラクタ
	 */
	public ChangeTargetMenuItemInfo() {
		super(ID);
		// The key name differs from the class name, so renaming either one does not affect the
		// other.
		this.setMenuString(MessageCreator.createMessage("taxeditor.menu.changeAdditionTargetSchema"));
	}
}
