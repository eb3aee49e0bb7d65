/*
 * Defines the menu entry for relating calculation link roles to contexts; the superclass receives
 * the command key, and the constructor then sets the localized label.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 「計算リンクのロールとコンテキストの関係を設定する」メニュです。実行する処理はメニュを置くペインがMenuExecutorで設定します。
 */
public class CalculationXLinkRoleContextRelationshipMenuItemInfo extends DefaultMenuItemInfo {

	public CalculationXLinkRoleContextRelationshipMenuItemInfo() {
		super("menu.inscrt.calculationXLinkRoleContextRelationship");
		setMenuString(MessageCreator.createMessage("inscrt.labelCalculation"));
	}
}
