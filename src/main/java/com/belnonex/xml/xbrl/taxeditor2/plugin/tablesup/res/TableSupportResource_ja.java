/*
 * Japanese-locale variant of the label bundle, which ResourceBundle lookup picks for ja.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.res;

import java.util.ListResourceBundle;

public class TableSupportResource_ja extends ListResourceBundle {

	static final Object[][] contents = {
		{TableSupportResourceKeys.MENU_IMPORT, "テーブルリンク用スキーマ"}
	};

	protected Object[][] getContents() {
		return contents;
	}
}
