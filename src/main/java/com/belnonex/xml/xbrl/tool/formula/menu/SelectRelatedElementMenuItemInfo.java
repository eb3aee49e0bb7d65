/*
 * Describes the View menu's related-elements toggle as a check box entry that starts checked, with
 * its label from the formula editor bundle and S as its mnemonic.
 */
package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * [表示]-[関連する概念を選択]メニューに対応するメニューアイテム情報クラス
 *
 */
public class SelectRelatedElementMenuItemInfo extends DefaultCheckBoxMenuItemInfo {
    
    /** [関連する概念を選択]メニューの固有ID */
    public static final  String ID = "menu.view.selectrelatedelements";
    
    static {
        // Unlike the edit entries, this registers the bundle without passing a class loader.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * コンストラクタ
     */
    public SelectRelatedElementMenuItemInfo() {
        super(ID);
        // The check box starts selected; unlike the plain entries, this constructor makes no
        // setEnabled call.
        setState( true );
        setMenuString(MessageCreator.createMessage("formulaEditor.menuSelectRelatedElements"));
        setMnemonic(KeyEvent.VK_S);
    }
}
