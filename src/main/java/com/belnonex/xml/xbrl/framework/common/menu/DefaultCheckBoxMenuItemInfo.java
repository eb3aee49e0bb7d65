/*
 * Holds the checked state, which starts false unless given. State listeners are notified only when
 * the value actually changes.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * チェックボックスのメニュ項目の情報のデフォルト実装です。
 */
public class DefaultCheckBoxMenuItemInfo extends DefaultMenuItemInfo implements CheckBoxMenuItemInfo {

	private boolean state;

	public DefaultCheckBoxMenuItemInfo(String id) {
		this(id, false);
	}

	public DefaultCheckBoxMenuItemInfo(String id, boolean state) {
		super(id);
		this.state = state;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		// Setting the current value fires nothing, so a click that already matches the stored
		// state causes no extra update.
		if (this.state == state)
			return;
		this.state = state;
		fireStateChanged();
	}
}
