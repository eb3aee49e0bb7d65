/*
 * Describes an enabled menu item with mnemonic X and a label from
 * integratedview.menuXBRLValidation. Registering the bundle in the static initializer guarantees
 * the key is available before the constructor performs its message lookup.
 */
package com.belnonex.xml.xbrl.integratedview.menu;

import java.awt.event.KeyEvent;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * XBRL検証メニューアイテム情報
 */
public class XBRLValidateMenuItemInfo extends DefaultMenuItemInfo {

    /** IDを表す文字列 */
    public static final String ID = "menu.tool.validation.xbrlvalidation";

    static {
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ
     */
    public XBRLValidateMenuItemInfo() {
        super(ID);

        this.setEnabled(true);

        setMenuString(MessageCreator.createMessage("integratedview.menuXBRLValidation"));
        setMnemonic(KeyEvent.VK_X);
    }
}
