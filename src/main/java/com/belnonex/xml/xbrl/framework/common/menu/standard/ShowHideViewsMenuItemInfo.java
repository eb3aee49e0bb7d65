/*
 * Item with ID menu.window.showhideviews, labelled from the message key
 * framework.menuShowHideViews and marked as opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ビューの表示・非表示」メニュです。
 */
public class ShowHideViewsMenuItemInfo extends DefaultMenuItemInfo {

	public ShowHideViewsMenuItemInfo() {
		super("menu.window.showhideviews");
		setMenuString(MessageCreator.createMessage("framework.menuShowHideViews"));
		setMenuWithDialog(true);
	}
}
