/*
 * Builds a JMenuBar from the registered providers. Top-level menus with the same id are merged,
 * keeping the order they were first seen, and each group becomes one JMenu. The children of a
 * group are pooled, sorted and placed relatively by order(), and sub-menus are merged the same
 * way, recursively. Each created item is bound to its info by a state listener that copies text,
 * icon, enablement, visibility and check state. These listeners are recorded so that the next
 * createJMenuBar or dispose detaches them from the infos. The visibility manager, when set, hides
 * entries by id at build time only.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import com.belnonex.xml.xbrl.framework.common.visibility.VisibilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * メニュプロバイダからメニュバーを作ります。
 * 同じIDのメニュは一つにまとめ、子はメニュ順(getMenuOrder)で並べます。
 * {@link RelativeMenuItemPosition} の項目は基準の項目の前後に置きます。
 * 作られたメニュ項目は情報の状態(表示文字列、有効、表示)の変更に追従します。
 */
public class DefaultMenuBarCreator implements MenuBarCreator {

	private List providers = new ArrayList();

	private VisibilityManager visibilityManager;

	/**
	 * 作ったメニュ項目と情報に登録した状態リスナ(破棄用)
	 */
	private Map registeredListeners = new LinkedHashMap();

	public void addMenuProvider(MenuProvider provider) {
		if (provider != null)
			providers.add(provider);
	}

	public void clear() {
		providers.clear();
	}

	public void setVisibilityManager(VisibilityManager visibilityManager) {
		this.visibilityManager = visibilityManager;
	}

	public JMenuBar createJMenuBar() {
		// Listeners from the previous bar are detached first, so its items stop following their
		// infos.
		removeListeners();
		JMenuBar menuBar = new JMenuBar();
		List topMenus = new ArrayList();
		Map merged = new LinkedHashMap();
		for (int i = 0; i < providers.size(); i++) {
			MenuProvider provider = (MenuProvider) providers.get(i);
			for (int j = 0; j < provider.getMenuCount(); j++) {
				MenuInfo menu = provider.getMenu(j);
				// Ids are map keys, so menus with a null id also merge into one group.
				List group = (List) merged.get(menu.getId());
				if (group == null) {
					group = new ArrayList();
					merged.put(menu.getId(), group);
					topMenus.add(group);
				}
				group.add(menu);
			}
		}
		for (int i = 0; i < topMenus.size(); i++) {
			List group = (List) topMenus.get(i);
			JMenu menu = createMenu(group);
			if (menu != null)
				menuBar.add(menu);
		}
		return menuBar;
	}

	/**
	 * 同じIDのメニュ情報をまとめて一つのメニュを作ります。
	 */
	private JMenu createMenu(List infos) {
		// The first info of a group decides visibility and supplies the menu's own text and state;
		// later infos with the same id add only children. If the first is hidden, the children of
		// the others are dropped too.
		MenuInfo first = (MenuInfo) infos.get(0);
		if (! isShown(first))
			return null;
		final JMenu menu = new JMenu();
		bind(menu, first);
		List children = new ArrayList();
		for (int i = 0; i < infos.size(); i++) {
			MenuInfo info = (MenuInfo) infos.get(i);
			for (int j = 0; j < info.getChildCount(); j++)
				children.add(info.getChild(j));
		}
		// Sorting happens before grouping, so a merged sub-menu sits where its first member falls
		// in the order.
		List ordered = order(children);
		// 子のメニュも同じIDでまとめる
		Map subMenus = new LinkedHashMap();
		List entries = new ArrayList();
		for (int i = 0; i < ordered.size(); i++) {
			MenuItemInfo child = (MenuItemInfo) ordered.get(i);
			if (child instanceof MenuInfo) {
				// Sub-menus merge only with siblings under the same parent.
				List group = (List) subMenus.get(child.getId());
				if (group == null) {
					group = new ArrayList();
					subMenus.put(child.getId(), group);
					entries.add(group);
				}
				group.add(child);
			} else {
				entries.add(child);
			}
		}
		for (int i = 0; i < entries.size(); i++) {
			Object entry = entries.get(i);
			if (entry instanceof List) {
				JMenu sub = createMenu((List) entry);
				if (sub != null)
					menu.add(sub);
			} else {
				MenuItemInfo child = (MenuItemInfo) entry;
				if (! isShown(child))
					continue;
				JMenuItem item;
				// Check box infos get a JCheckBoxMenuItem so the selection can show their state.
				if (child instanceof CheckBoxMenuItemInfo)
					item = new JCheckBoxMenuItem();
				else
					item = new JMenuItem();
				bind(item, child);
				menu.add(item);
			}
		}
		return menu;
	}

	/**
	 * メニュ順で並べ、相対位置の項目を基準の項目の前後に移します。
	 */
	private static List order(List items) {
		List list = new ArrayList(items);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				// Compares by the sign of the difference rather than casting it to int, so orders
				// 0.5 and 0.7 give -1 instead of 0; Collections.sort is stable, so equal orders
				// keep provider order.
				double d = ((MenuItemInfo) o1).getMenuOrder() - ((MenuItemInfo) o2).getMenuOrder();
				return d < 0 ? -1 : (d > 0 ? 1 : 0);
			}
		});
		List relatives = new ArrayList();
		// Walks backwards so that removing by index does not shift unvisited items; inserting at 0
		// keeps the relative items in sorted order.
		for (int i = list.size() - 1; i >= 0; i--) {
			Object o = list.get(i);
			// Relative items with a null reference stay at their sorted place.
			if (o instanceof RelativeMenuItemPosition && ((RelativeMenuItemPosition) o).getMenuIdRef() != null) {
				relatives.add(0, o);
				list.remove(i);
			}
		}
		for (int i = 0; i < relatives.size(); i++) {
			RelativeMenuItemPosition pos = (RelativeMenuItemPosition) relatives.get(i);
			int index = -1;
			for (int j = 0; j < list.size(); j++) {
				// The search includes relative items already placed, so one can anchor on another
				// placed before it.
				if (pos.getMenuIdRef().equals(((MenuItemInfo) list.get(j)).getId())) {
					index = j;
					break;
				}
			}
			// For example, with [a, b] and a reference to "a", an item placed after lands at 1,
			// giving [a, item, b], and one placed before gives [item, a, b]; if the anchor is
			// missing, the item is appended.
			if (index < 0)
				list.add(pos);
			else
				list.add(pos.isAfter() ? index + 1 : index, pos);
		}
		return list;
	}

	private boolean isShown(MenuItemInfo info) {
		// Without a manager, or for an item with no id, the entry is always built; later
		// visibility changes come only from info.isVisible through update.
		return visibilityManager == null || info.getId() == null || visibilityManager.isVisible(info.getId());
	}

	/**
	 * メニュ項目を情報に結び付けます。
	 */
	private void bind(final AbstractButton button, final MenuItemInfo info) {
		// Copies the current state before the listener exists, so the item starts correct.
		update(button, info);
		MenuItemInfoStateListener listener = new MenuItemInfoStateListener() {
			public void menuItemInfoStateChanged(MenuItemInfo menuItemInfo) {
				update(button, info);
			}
		};
		info.addMenuItemInfoStateListener(listener);
		// Recorded so removeListeners can detach it on the next build or on dispose.
		registeredListeners.put(listener, info);
		// A JMenu gets no action listener; it only opens its popup.
		if (! (button instanceof JMenu)) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The state is copied from the button before the executor runs, so the
					// executor sees the new state.
					if (info instanceof CheckBoxMenuItemInfo)
						((CheckBoxMenuItemInfo) info).setState(button.isSelected());
					if (info.isEnabled() && info.getMenuExecutor() != null)
						info.getMenuExecutor().execute(info);
				}
			});
		}
	}

	private static void update(AbstractButton button, MenuItemInfo info) {
		String text = info.getMenuString();
		// For example, "Open" on an item that opens a dialog shows "Open...".
		if (info.isMenuWithDialog() && text != null)
			text = text + "...";
		button.setText(text);
		button.setIcon(info.getMenuIcon());
		button.setToolTipText(info.getDescription());
		button.setEnabled(info.isEnabled());
		button.setVisible(info.isVisible());
		// A mnemonic of 0 leaves the button's current mnemonic as is.
		if (info.getMnemonic() != 0)
			button.setMnemonic(info.getMnemonic());
		// JMenu is a JMenuItem subclass whose setAccelerator throws an Error, so menus are
		// excluded.
		if (button instanceof JMenuItem && ! (button instanceof JMenu))
			((JMenuItem) button).setAccelerator(info.getAccelerator());
		if (info instanceof CheckBoxMenuItemInfo)
			button.setSelected(((CheckBoxMenuItemInfo) info).getState());
	}

	private void removeListeners() {
		// The keys are copied first, and the map is cleared afterwards in one step.
		Object[] listeners = registeredListeners.keySet().toArray();
		for (int i = 0; i < listeners.length; i++) {
			MenuItemInfo info = (MenuItemInfo) registeredListeners.get(listeners[i]);
			info.removeMenuItemInfoStateListener((MenuItemInfoStateListener) listeners[i]);
		}
		registeredListeners.clear();
	}

	public void dispose() {
		// Providers are cleared as well, so a later createJMenuBar gives an empty bar until
		// providers are added again.
		removeListeners();
		providers.clear();
	}
}
