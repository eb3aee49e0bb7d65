/*
 * Default bundle giving the menu key its English label; ResourceBundle falls back here when no
 * locale variant matches.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.res;

import java.util.ListResourceBundle;

public class RenderingSupportResource extends ListResourceBundle {
	protected Object[][] getContents() {
		return contents;
	}
	static final Object[][] contents = new Object[][]{
		{RenderingSupportResourceKeys.MENU_IMPORT, "Rendering Schemas"},
	};

}
