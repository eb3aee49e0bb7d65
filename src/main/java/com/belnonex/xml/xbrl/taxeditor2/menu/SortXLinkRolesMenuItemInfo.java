/*
 * Builds the view-menu check-box entry "menu.view.sortxlinkroles", which starts unchecked and uses
 * mnemonic X; no bundle is registered here.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * XLinkロールをソートするメニューのIDを保持するクラス.
 */
public class SortXLinkRolesMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.view.sortxlinkroles";

    /**
     * コンストラクタ.
     */
    public SortXLinkRolesMenuItemInfo() {
        super(ID);

        // "taxeditor.menuSortXLinkRoles" is also the label key of ReorderXLinkRolesMenuItemInfo,
        // which uses the same mnemonic X.
        setMenuString(
                MessageCreator.createMessage("taxeditor.menuSortXLinkRoles"));
        setState(false);
        setMnemonic(KeyEvent.VK_X);
    }

}
