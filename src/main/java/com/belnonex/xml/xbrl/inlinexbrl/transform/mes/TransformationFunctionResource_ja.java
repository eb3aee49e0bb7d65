/*
 * Japanese texts for the same three codes; ResourceBundle.getBundle selects this class when the
 * requested locale's language is Japanese.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.mes;

import java.util.ListResourceBundle;

public class TransformationFunctionResource_ja
extends ListResourceBundle
{
	static final Object[][] contents = {
		{"0", "内部エラーです。"},
		{"1", "入力値が関数の入力パターンにマッチしていません。"},
		{"2", "入力値の変換に失敗しました。"}
	};

	public Object[][] getContents(){
		return contents;
	}
}
