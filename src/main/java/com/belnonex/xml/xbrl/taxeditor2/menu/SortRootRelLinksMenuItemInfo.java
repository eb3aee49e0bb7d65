/*
 * Builds the view-menu check-box entry "menu.view.sortrootrellinks" with a localized label, an
 * explicitly unchecked state and mnemonic R; no bundle is registered here.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * ルートの関係リンクをソートするメニューのIDを保持するクラス.
 */
public class SortRootRelLinksMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.view.sortrootrellinks";

    /**
     * コンストラクタ.
     */
    public SortRootRelLinksMenuItemInfo() {
        super(ID);

        setMenuString(MessageCreator.createMessage(
                "taxeditor.menuSortRootRelLinks"));
        // Starts unchecked, as SortXLinkRolesMenuItemInfo does.
        setState(false);
        setMnemonic(KeyEvent.VK_R);
    }
}
