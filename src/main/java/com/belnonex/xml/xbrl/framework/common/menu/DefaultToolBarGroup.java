/*
 * Holds an identified, named, ordered list of menu items forming one tool bar group; items may
 * repeat, and changes send no notifications.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * ツールバーグループのデフォルト実装です。
 */
public class DefaultToolBarGroup implements ToolBarGroup {

	private String id;

	private String name;

	private List menuItems = new ArrayList();

	public DefaultToolBarGroup(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// The constructor sets no name, so getName returns null until this is called.
		this.name = name;
	}

	public void addMenuItem(MenuItemInfo info) {
		menuItems.add(info);
	}

	public void removeMenuItem(MenuItemInfo info) {
		menuItems.remove(info);
	}

	public int getMenuItemCount() {
		return menuItems.size();
	}

	public MenuItemInfo getMenuItem(int index) {
		return (MenuItemInfo) menuItems.get(index);
	}
}
