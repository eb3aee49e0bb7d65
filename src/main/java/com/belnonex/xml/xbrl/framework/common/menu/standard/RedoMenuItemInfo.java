/*
 * Menu item with the fixed ID menu.edit.redo whose label is looked up from the message key
 * framework.menuRedo.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「やり直し」メニュです。
 */
public class RedoMenuItemInfo extends DefaultMenuItemInfo {

	public RedoMenuItemInfo() {
		super("menu.edit.redo");
		setMenuString(MessageCreator.createMessage("framework.menuRedo"));
	}
}
