/*
 * Default-locale resource bundle holding the English menu label for the MENU_IMPORT key.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.res;

import java.util.ListResourceBundle;

public class TableSupportResource extends ListResourceBundle {

	static final Object[][] contents = {
		{TableSupportResourceKeys.MENU_IMPORT, "Table Link Schemas"}
	};

	protected Object[][] getContents() {
		return contents;
	}
}
