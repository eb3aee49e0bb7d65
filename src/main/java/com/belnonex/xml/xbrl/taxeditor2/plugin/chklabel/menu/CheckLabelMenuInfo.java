/*
 * Defines the label-check menu item: a fixed id, text read from the plugin bundle under
 * MENU_CHECK_LABEL, and a position relative to an existing tool-menu item.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res.CheckLabelResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Taxonomy Editorが提供するメニュー項目にラベルチェック機能のメニュー項目を追加する設定を表すクラスです。
 */
public class CheckLabelMenuInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
	/**
	 * メニュー項目ID
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu.chklabel";

    /**
     * コンストラクタ
     */
	public CheckLabelMenuInfo() {
    	super(ID);
    	
    	// The text is resolved once, at construction, so the bundle must already be registered;
    	// CheckLabelPlugin's static block does this before initialize creates the item.
    	setMenuString(MessageCreator.createMessage(CheckLabelResourceKeys.MENU_CHECK_LABEL));
    }

    /**
     * 当該メニュー項目を追加する基準メニュー項目のIDを取得します。
     * @return メニュー項目ID
     */
    @Override
    public String getMenuIdRef() {
    	// Ties placement to this id; if no item carries it, the position depends on how the menu
    	// manager handles an unknown reference.
    	return "menu.tool.divLabelByLang";
    }

    /**
     * 当該メニュー項目を基準メニュー項目の後[下]に追加します。
     * @return true（基準メニュー項目の後に追加）
     */
    public boolean isAfter() {
    	return true;
    }
}
