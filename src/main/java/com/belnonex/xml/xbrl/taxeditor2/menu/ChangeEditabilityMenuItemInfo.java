/*
 * Defines the menu item that switches a linkbase between editable and non-editable, with an ID and
 * a label only.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  Linkbase編集・非編集メニュー情報クラス。
 */
public class ChangeEditabilityMenuItemInfo extends DefaultMenuItemInfo {
    public static final String ID = "menu.edit.changeeditability";
    static {
        // Static initialization precedes the constructor, so this always comes before the label
        // lookup.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public ChangeEditabilityMenuItemInfo() {
        super(ID);
        // No icon or keyboard setting is given, so those stay at the superclass defaults.
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.changeEditability"));
	}
}
