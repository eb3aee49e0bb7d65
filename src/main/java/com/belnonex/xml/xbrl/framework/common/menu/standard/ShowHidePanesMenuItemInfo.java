/*
 * Item with ID menu.window.showhidepanes, labelled from the message key
 * framework.menuShowHidePanes and marked as opening a dialog, so its label gains an ellipsis.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「ペインの表示・非表示」メニュです。
 */
public class ShowHidePanesMenuItemInfo extends DefaultMenuItemInfo {

	public ShowHidePanesMenuItemInfo() {
		super("menu.window.showhidepanes");
		setMenuString(MessageCreator.createMessage("framework.menuShowHidePanes"));
		setMenuWithDialog(true);
	}
}
