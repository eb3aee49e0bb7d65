/*
 * Keeps menu providers in registration order and finds items by ID by walking each provider's
 * top-level menus and, depth first, all their descendants.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * メニュマネージャのデフォルト実装です。
 */
public class DefaultMenuManager implements MenuManager {

	private List providers = new ArrayList();

	public void addMenuProvider(MenuProvider provider) {
		if (provider != null && ! providers.contains(provider))
			providers.add(provider);
	}

	public void removeMenuProvider(MenuProvider provider) {
		providers.remove(provider);
	}

	public int getMenuProviderCount() {
		return providers.size();
	}

	public MenuProvider getMenuProvider(int index) {
		return (MenuProvider) providers.get(index);
	}

	public MenuItemInfo getMenuItemInfoById(String id) {
		MenuItemInfo[] infos = getMenuItemInfosById(id);
		// Returns the first match in provider order and then depth-first order, or null when
		// nothing matches.
		return infos.length > 0 ? infos[0] : null;
	}

	public MenuItemInfo[] getMenuItemInfosById(String id) {
		List result = new ArrayList();
		for (int i = 0; i < providers.size(); i++) {
			MenuProvider provider = (MenuProvider) providers.get(i);
			for (int j = 0; j < provider.getMenuCount(); j++)
				collect(provider.getMenu(j), id, result);
		}
		return (MenuItemInfo[]) result.toArray(new MenuItemInfo[result.size()]);
	}

	private static void collect(MenuItemInfo info, String id, List result) {
		// A null ID matches nothing, yet the walk still visits every child.
		if (id != null && id.equals(info.getId()))
			result.add(info);
		// Only MenuInfo entries have children, so plain items end the recursion.
		if (info instanceof MenuInfo) {
			MenuInfo menu = (MenuInfo) info;
			for (int i = 0; i < menu.getChildCount(); i++)
				collect(menu.getChild(i), id, result);
		}
	}
}
