/*
 * Keeps an ordered list of child menu items under one menu entry, and after each add, remove or
 * clear it calls the inherited fireStateChanged so state listeners can rebuild the menu.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 子のメニュ項目を持つメニュの情報のデフォルト実装です。
 */
public class DefaultMenuInfo extends DefaultMenuItemInfo implements MenuInfo {

	/**
	 * 子リスト
	 */
	private List children = new ArrayList();

	public DefaultMenuInfo(String id) {
		super(id);
	}

	/**
	 * 子のメニュ項目を追加します。
	 */
	public void addChild(MenuItemInfo child) {
		children.add(child);
		fireStateChanged();
	}

	public void removeChild(MenuItemInfo child) {
		children.remove(child);
		fireStateChanged();
	}

	public void removeAllChildren() {
		children.clear();
		fireStateChanged();
	}

	public int getChildCount() {
		return children.size();
	}

	public MenuItemInfo getChild(int index) {
		// The index must be in 0 to getChildCount()-1, or the list throws
		// IndexOutOfBoundsException.
		return (MenuItemInfo) children.get(index);
	}
}
