/*
 * Builds the edit-menu check-box entry "menu.edit.selectRelatedElements" on
 * DefaultCheckBoxMenuItemInfo, with a localized label and mnemonic S; unlike the sort check boxes
 * it never calls setState, so its initial check state is whatever the superclass sets.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「関連づいている要素を選択」メニューのIDを保持するクラス.
 */
public class SelectRelatedElementsMenuItemInfo extends
        DefaultCheckBoxMenuItemInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.edit.selectRelatedElements"; 

    
    static {
        // Runs once at class initialization, so the bundle is added before the constructor
        // resolves "taxeditor.menu.selectRelatedElements".
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    

    /**
     * コンストラクタ.
     */
    public SelectRelatedElementsMenuItemInfo() {
        super(ID);

        setMenuString(
                MessageCreator.createMessage(
                        "taxeditor.menu.selectRelatedElements"));
        setMnemonic(KeyEvent.VK_S);
    }

}
