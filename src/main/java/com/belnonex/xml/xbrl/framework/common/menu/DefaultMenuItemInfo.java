/*
 * Holds one menu item's display data (label, description, icons, accelerator, mnemonic, order,
 * flags and the executor run on selection) and tells registered state listeners about changes.
 * Most setters store the value and then call fireStateChanged; setMenuOrder and setMenuExecutor
 * only store it. isEnabled and isVisible combine the item's own flag with an optional
 * DefaultMenuStateController, which records its items so it can make them notify when its own
 * decision changes.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * メニュ項目の情報のデフォルト実装です。状態を変更すると状態リスナに通知します。
 */
public class DefaultMenuItemInfo implements MenuItemInfo {

	private String id;

	private String menuString;

	private String description;

	private Icon menuIcon;

	private Icon toolbarSmallIcon;

	private Icon toolbarLargeIcon;

	private KeyStroke accelerator;

	private int mnemonic;

	private double menuOrder;

	/**
	 * Items start enabled and visible, and the base controller ANDs its flags with these, so it
	 * can only narrow them.
	 */
	private boolean enabled = true;

	private boolean visible = true;

	private boolean menuWithDialog = false;

	private MenuExecutor menuExecutor;

	/**
	 * 状態コントローラ(ない場合 null)
	 */
	private DefaultMenuStateController menuStateController;

	/**
	 * 状態リスナリスト
	 */
	private List stateListeners = new ArrayList();

	/**
	 * コンストラクタ
	 * @param id メニュ項目のID
	 */
	public DefaultMenuItemInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getMenuString() {
		return menuString;
	}

	public void setMenuString(String menuString) {
		this.menuString = menuString;
		fireStateChanged();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		fireStateChanged();
	}

	public Icon getMenuIcon() {
		return menuIcon;
	}

	public void setMenuIcon(Icon icon) {
		this.menuIcon = icon;
		fireStateChanged();
	}

	public Icon getToolbarSmallIcon() {
		return toolbarSmallIcon;
	}

	public void setToolbarSmallIcon(Icon icon) {
		this.toolbarSmallIcon = icon;
		fireStateChanged();
	}

	public Icon getToolbarLargeIcon() {
		return toolbarLargeIcon;
	}

	public void setToolbarLargeIcon(Icon icon) {
		this.toolbarLargeIcon = icon;
		fireStateChanged();
	}

	public KeyStroke getAccelerator() {
		return accelerator;
	}

	public void setAccelerator(KeyStroke accelerator) {
		this.accelerator = accelerator;
		fireStateChanged();
	}

	public int getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(int mnemonic) {
		this.mnemonic = mnemonic;
		fireStateChanged();
	}

	public void setMnemonic(char mnemonic) {
		// Stores the upper-case code, so setMnemonic('e') and setMnemonic('E') both store 69.
		setMnemonic((int) Character.toUpperCase(mnemonic));
	}

	public double getMenuOrder() {
		return menuOrder;
	}

	public void setMenuOrder(double menuOrder) {
		this.menuOrder = menuOrder;
	}

	public boolean isEnabled() {
		// With a controller, the stored flag is handed to it and its answer is returned; for
		// example, a stored true under a controller built as (false, true) gives false.
		return menuStateController != null ? menuStateController.isEnabled(enabled) : enabled;
	}

	public void setEnabled(boolean enabled) {
		// The early return on an unchanged value means listeners hear nothing when nothing
		// changed.
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		fireStateChanged();
	}

	public boolean isVisible() {
		return menuStateController != null ? menuStateController.isVisible(visible) : visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		fireStateChanged();
	}

	public boolean isMenuWithDialog() {
		return menuWithDialog;
	}

	public void setMenuWithDialog(boolean menuWithDialog) {
		this.menuWithDialog = menuWithDialog;
		fireStateChanged();
	}

	public MenuExecutor getMenuExecutor() {
		return menuExecutor;
	}

	public void setMenuExecutor(MenuExecutor menuExecutor) {
		this.menuExecutor = menuExecutor;
	}

	/**
	 * 有効・表示の状態をコントローラに従わせます。
	 * @param controller 状態コントローラ(null の場合は設定された状態のままです)
	 */
	public void setMenuStateController(DefaultMenuStateController controller) {
		// Uninstalling from the old controller first stops it from notifying this item after
		// replacement, and the closing notification lets listeners re-read isEnabled and
		// isVisible, which may now differ.
		if (menuStateController != null)
			menuStateController.uninstall(this);
		menuStateController = controller;
		if (controller != null)
			controller.install(this);
		fireStateChanged();
	}

	public void addMenuItemInfoStateListener(MenuItemInfoStateListener listener) {
		// Null and duplicate listeners are ignored, so each listener is called once per change.
		if (listener != null && ! stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	public void removeMenuItemInfoStateListener(MenuItemInfoStateListener listener) {
		stateListeners.remove(listener);
	}

	/**
	 * 状態の変更を状態リスナに通知します。
	 */
	protected void fireStateChanged() {
		// Copies the listeners first, so one may add or remove listeners while being notified
		// without disturbing this loop.
		MenuItemInfoStateListener[] listeners = (MenuItemInfoStateListener[])
				stateListeners.toArray(new MenuItemInfoStateListener[stateListeners.size()]);
		for (int i = 0; i < listeners.length; i++)
			listeners[i].menuItemInfoStateChanged(this);
	}

	public String toString() {
		// Falls back to the ID until a menu string is set.
		return menuString != null ? menuString : id;
	}
}
