/*
 * Menu item that carries one column filter and shows that filter's name as its label, so its
 * executor can read the chosen filter back through the getter.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

/**
 * 列フィルタを一つ選ぶメニュです。メニュ文字列はフィルタの名前です。
 */
public class NamedFilterMenuItemInfo extends DefaultMenuItemInfo {

	private NamedFilter namedFilter;

	public NamedFilterMenuItemInfo(NamedFilter namedFilter) {
		super("menu.inscrt.namedFilter");
		this.namedFilter = namedFilter;
		// A null filter fails here with a NullPointerException, before any label is set.
		setMenuString(namedFilter.getName());
	}

	public NamedFilter getNamedFilter() {
		return namedFilter;
	}
}
