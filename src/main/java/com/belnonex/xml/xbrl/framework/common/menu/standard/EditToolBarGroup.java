/*
 * Tool bar group with the fixed ID toolbar.edit and the literal, untranslated name Edit.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;

/**
 * 標準の「編集」ツールバーグループです。
 */
public class EditToolBarGroup extends DefaultToolBarGroup {

	public EditToolBarGroup() {
		super("toolbar.edit");
		setName("Edit");
	}
}
