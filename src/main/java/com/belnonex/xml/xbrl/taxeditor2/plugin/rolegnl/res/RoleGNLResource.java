/*
 * Default English bundle supplying both menu labels, keyed by the RoleGNLResourceKeys constants;
 * ListResourceBundle serves them through getContents.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.res;

import java.util.ListResourceBundle;

/**
 * Resources for role type
 */
public class RoleGNLResource extends ListResourceBundle {

	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs a key with its text, and each key should appear once.
	 */
	static final Object[][] contents = {
	// I18N の対象になる文字列をここに書く
			{ RoleGNLResourceKeys.MENU_ROLE, "Extended link roles" },
			{ RoleGNLResourceKeys.MENU_GEN_ROLE_GNL, "Generate generic links for extended link roles" }
	};

}
