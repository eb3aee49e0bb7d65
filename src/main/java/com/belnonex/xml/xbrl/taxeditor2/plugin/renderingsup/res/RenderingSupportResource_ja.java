/*
 * Japanese bundle for the same menu key; ResourceBundle picks it for Japanese locales over the
 * default English label.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.res;

import java.util.ListResourceBundle;

public class RenderingSupportResource_ja extends ListResourceBundle {
	protected Object[][] getContents() {
		return contents;
	}
	static final Object[][] contents = new Object[][]{
		{RenderingSupportResourceKeys.MENU_IMPORT, "レンダリング用スキーマ"},
	};

}
