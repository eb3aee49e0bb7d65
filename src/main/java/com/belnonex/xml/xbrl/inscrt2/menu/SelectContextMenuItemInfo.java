/*
 * Menu item tied to one context or to none: a context's ID becomes the label, while null takes the
 * all-contexts label from a message key. The getter returns whatever was passed, null included, so
 * callers must test for null.
 */
package com.belnonex.xml.xbrl.inscrt2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテキストを一つ選ぶメニュです。nullのコンテキストはすべてのコンテキストを表します。
 */
public class SelectContextMenuItemInfo extends DefaultMenuItemInfo {

	private Context context;

	public SelectContextMenuItemInfo(Context context) {
		super("menu.inscrt.selectContext");
		this.context = context;
		setMenuString(context != null ? context.getId()
				: MessageCreator.createMessage("inscrt.labelAllContexts"));
	}

	public Context getContext() {
		return context;
	}
}
