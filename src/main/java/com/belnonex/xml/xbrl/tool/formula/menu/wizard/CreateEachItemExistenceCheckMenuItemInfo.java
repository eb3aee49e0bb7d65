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

    /**
     * Holds the class object after the first lookup, so it is loaded only once.
     */
    static Class menuItemInfoClass;
    // 本クラスのクラスローダでリソースバンドルを登録
    static {
        // Registers the formula editor bundle with the class loader of this class, so the message
        // keys used in the constructor resolve through that loader.
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                    (menuItemInfoClass == null?
                       (menuItemInfoClass =
                           loadClass("com.belnonex.xml.xbrl.tool.formula.menu.wizard.CreateEachItemExistenceCheckMenuItemInfo")):
                        menuItemInfoClass).getClassLoader());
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

    /**
     * A missing class becomes a NoClassDefFoundError carrying the original exception as its cause,
     * so static initialisation fails with an Error.
     */
    private static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
        }
    }

}
