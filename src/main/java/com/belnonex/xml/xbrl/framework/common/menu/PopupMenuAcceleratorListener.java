/*
 * Callback given the popup menu item about to run through its accelerator.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * ポップアップメニュの項目がアクセラレータキーで実行される直前に呼び出されるリスナです。
 */
public interface PopupMenuAcceleratorListener {

	void menuAccelerated(MenuItemInfo info);
}
