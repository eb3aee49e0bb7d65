/*
 * Tool bar group with the fixed ID toolbar.view and the literal, untranslated name View.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;

/**
 * 標準の「表示」ツールバーグループです。
 */
public class ViewToolBarGroup extends DefaultToolBarGroup {

	public ViewToolBarGroup() {
		super("toolbar.view");
		setName("View");
	}
}
