/*
 * Sets up the menu item for adding complex content data, with a label, a menu icon and the
 * mnemonic key C.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 複合型内容データ追加メニュー情報クラス。
 */
public class AddComplexContentMenuItemInfo extends DefaultMenuItemInfo {

    public static final String ID = "menu.edit.addcomplexcontent";
    static {
        // Because this runs during class initialization, the message key in the constructor is
        // always resolved after this call.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public AddComplexContentMenuItemInfo() {

        // The identifier is handed to the superclass before any other setup, as Java requires.
        super(ID);
        this.setMenuString(MessageCreator.createMessage("taxeditor.menu.addcomplexcontent"));
        this.setMenuIcon(ToolBarIcons.ADD_COMPLEX_CONTENT_ICON);
        this.setMnemonic(KeyEvent.VK_C);
    }
}
