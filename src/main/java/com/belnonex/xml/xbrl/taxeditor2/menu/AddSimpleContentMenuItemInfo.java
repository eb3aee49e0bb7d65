/*
 * Configures the menu item for adding simple content data, with a label, a menu icon and the
 * mnemonic M.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  文字列内容データ追加メニュー情報クラス。
 */
public class AddSimpleContentMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addsimplecontent";
    static {
        // Static initialization precedes every constructor call, so this comes before the label is
        // looked up.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public AddSimpleContentMenuItemInfo() {

        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addsimplecontent"));
        this.setMenuIcon(ToolBarIcons.ADD_SIMPLE_CONTENT_ICON);
        // M is used as the mnemonic, while the add-simple-type item takes S.
        this.setMnemonic(KeyEvent.VK_M);
    }
}
