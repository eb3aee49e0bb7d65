/*
 * Defines the menu entry with ID menu.tool.formulasetting, enabled and flagged as opening a
 * dialog. Its text comes from the menuFormulaSetting message key, which is "Formula Setting" in
 * the English bundle.
 */
package com.belnonex.xml.xbrl.inscrt.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 数式リンクベース設定ダイアログを開くメニュー情報。
 */

public class FormulaSettingMenuItemInfo extends DefaultMenuItemInfo
{
    public final static String ID = "menu.tool.formulasetting";

    public FormulaSettingMenuItemInfo()
    {
        super(ID);
        setEnabled(true);
        setMenuWithDialog(true);
        setMenuString(MessageCreator.createMessage(FormulaEvalResourceKeys.menuFormulaSetting));
    }
}
