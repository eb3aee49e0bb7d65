/*
 * Builds a DefaultMenuInfo for the order-attribute update, with a localized label and mnemonic B.
 * Its no-argument constructor delegates to one taking an ID, so a caller can reuse the same label
 * and mnemonic under another ID. setEnabled is never called.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * 「order属性を更新」メニューのIDを保持するクラス.
 * 
 */
public class UpdateOrderAttrMenuInfo extends DefaultMenuInfo {

    /** メニュー識別ID */
    public static final String ID = "menu.tool.updateOrderAttr"; 

    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


    /**
     * コンストラクタ.
     */
    public UpdateOrderAttrMenuInfo() {
        // Chains to the one-argument constructor with the default ID, so both constructors set up
        // the label and mnemonic in one place.
        this(ID);
    }

    /**
     * コンストラクタ.
     * 
     */
    public UpdateOrderAttrMenuInfo(String id) {
        // The passed id becomes this menu's identifier; the label and mnemonic do not depend on
        // it, and the static ID field stays "menu.tool.updateOrderAttr".
        super(id);

        setMenuString(MessageCreator.createMessage(
                "taxeditor.menu.updateOrderAttr"));

        setMnemonic(KeyEvent.VK_B);
    }
}
