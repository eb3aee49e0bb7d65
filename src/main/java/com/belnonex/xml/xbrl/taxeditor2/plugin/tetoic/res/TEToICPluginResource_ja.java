/*
 * Japanese bundle that ListResourceBundle picks for the ja locale through the _ja suffix, with the
 * same two keys as the default bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.tetoic.res;

import java.util.ListResourceBundle;

public class TEToICPluginResource_ja extends ListResourceBundle {

	final static Object[][] contents = {
		{TEToICPluginResourceKeys.MENU_NEW_INSTANCE, "編集中のタクソノミーを使ってインスタンスを新規に作成"},
		{TEToICPluginResourceKeys.MSG_TAXONOMY_HAS_ERRORS, "タクソノミーにエラーが存在します。インスタンスクリエータを起動する前にエラーを修正して下さい。"}		
	};

	protected Object[][] getContents() {
		return contents;
	}
}
