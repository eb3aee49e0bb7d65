package com.belnonex.xml.xbrl.tool.formula.menu;

import com.belnonex.xml.xbrl.framework.common.menu.MenuInfo;

/**
 * 数式リンクベースエディタにおける MenuInfo。
 * 
 */
public interface FormulaEditorMenuInfo extends MenuInfo, FormulaEditorMenuItemInfo
{
}
