/*
 * Supplies a list of top-level menus in insertion order; unlike the managers, it accepts
 * duplicates and null, and remove drops the first equal entry.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * メニュプロバイダのデフォルト実装です。
 */
public class DefaultMenuProvider implements MenuProvider {

	private List menus = new ArrayList();

	public void addMenu(MenuInfo menu) {
		menus.add(menu);
	}

	public void removeMenu(MenuInfo menu) {
		menus.remove(menu);
	}

	public int getMenuCount() {
		return menus.size();
	}

	public MenuInfo getMenu(int index) {
		return (MenuInfo) menus.get(index);
	}
}
