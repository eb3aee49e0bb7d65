/*
 * Builds the edit-menu check-box entry "menu.edit.selectRelatedLinks" with a localized label and
 * mnemonic L; setState is not called, so the initial check state is whatever
 * DefaultCheckBoxMenuItemInfo sets.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「関連XLinkを選択」メニューのIDを保持するクラス.
 */
public class SelectRelatedLinksMenuItemInfo extends DefaultCheckBoxMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.edit.selectRelatedLinks"; 

    
    static {
        // Runs once at class initialization, before the constructor looks up
        // "taxeditor.menu.selectRelatedLinks".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    

    /**
     * コンストラクタ.
     */
    public SelectRelatedLinksMenuItemInfo() {
        super(ID);

        setMenuString(
                MessageCreator.createMessage(
                        "taxeditor.menu.selectRelatedLinks"));
        // mnemonic設定
        setMnemonic(KeyEvent.VK_L); 
    }

}
