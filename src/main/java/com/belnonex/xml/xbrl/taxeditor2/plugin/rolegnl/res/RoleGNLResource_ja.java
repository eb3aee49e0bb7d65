/*
 * Japanese variant of RoleGNLResource. ResourceBundle picks it for the ja locale from the _ja
 * suffix and falls back to the default bundle for keys absent here.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.rolegnl.res;

import java.util.ListResourceBundle;

public class RoleGNLResource_ja extends ListResourceBundle {

	protected Object[][] getContents() {
		return contents;
	}

	static final Object[][] contents = {
	// I18N は en　語をデフォルトとして，その他の言語は個別にリソースを作成
			// ここに日本の文字列を書く
			{ RoleGNLResourceKeys.MENU_ROLE, "拡張リンクロール" },
			{ RoleGNLResourceKeys.MENU_GEN_ROLE_GNL, "拡張リンクロールに対するジェネリックリンクを作成する" }
	};

}
