/*
 * Describes an enabled, dialog-opening menu item with mnemonic X. No bundle is registered here, so
 * the integrated-view bundle must already be registered for its label key to resolve.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * プレフィクス表示メニューアイテム情報
 */
public class ShowPrefixMapMenuItemInfo extends DefaultMenuItemInfo {

    /** IDを表す文字列 */
    public static final String ID = "menu.view.showprefixmap";

    /**
     * コンストラクタ
     */
    public ShowPrefixMapMenuItemInfo() {
        super(ID);

        this.setEnabled(true);

        setMenuString(MessageCreator.createMessage("integratedview.menuViewPrefix"));
        setMnemonic(KeyEvent.VK_X);
        setMenuWithDialog(true);
    }
}
