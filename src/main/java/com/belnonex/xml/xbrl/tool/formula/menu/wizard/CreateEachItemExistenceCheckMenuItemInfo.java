package com.belnonex.xml.xbrl.tool.formula.menu.wizard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 * (機能)
 * 各項目の存在チェック式作成を行う機能を提供するメニュー情報を取り扱うクラス
 */
public class CreateEachItemExistenceCheckMenuItemInfo extends DefaultMenuItemInfo {

    /**
     * (構造)
     * メニュー情報ID
     */
    public static final String ID = "menu.edit.createeachitemexistencecheck"; //$NON-NLS-1$

    // 本クラスのクラスローダでリソースバンドルを登録
    static {
        // Registers the formula editor bundle with the class loader of this class, so the message
        // keys used in the constructor resolve through that loader.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                    CreateEachItemExistenceCheckMenuItemInfo.class.getClassLoader());
    }

    /**
     * (機能)
     * コンストラクタ
     */
    public CreateEachItemExistenceCheckMenuItemInfo() {
        super(ID);
        // 編集可能か
        this.setEnabled(true);
        // メニュー文字列の設定
        this.setMenuString(MessageCreator.createMessage("formulaEditor.menuCreateSingleItemExistenceCheck"));
        // このメニューは、ダイアログを表示するメニューか？
        this.setMenuWithDialog(true);

        // ニーモニックの設定
        this.setMnemonic(KeyEvent.VK_E);
    }

}
