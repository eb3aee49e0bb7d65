/*
 * Japanese variant of the same bundle: ResourceBundle picks it for Japanese locales by its suffix,
 * and the six keys stay the same.
 */
package com.belnonex.xml.xbrl.processor.mes;

import java.util.ListResourceBundle;

public class Res_ja extends ListResourceBundle {
	static final Object[][] contents = new String[][] {
			{ "presentation", "プレゼンテーション" },
			{ "calculation", "計算" },
			{ "definition", "定義" },
			{ "label", "ラベル" },
			{ "reference", "リファレンス" },
			{ "footnote", "脚注" },
		};
    public Object[][] getContents() {
		return contents;
    }
}
