/*
 * Menu item tied to one unit or to none: a unit's ID becomes the label, while null takes the
 * all-units label from a message key. The getter may therefore return null.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * 単位を一つ選ぶメニュです。nullの単位はすべての単位を表します。
 */
public class SelectUnitMenuItemInfo extends DefaultMenuItemInfo {

	private Unit unit;

	public SelectUnitMenuItemInfo(Unit unit) {
		super("menu.inscrt.selectUnit");
		this.unit = unit;
		setMenuString(unit != null ? unit.getId()
				: MessageCreator.createMessage("inscrt.labelAllUnits"));
	}

	public Unit getUnit() {
		return unit;
	}
}
