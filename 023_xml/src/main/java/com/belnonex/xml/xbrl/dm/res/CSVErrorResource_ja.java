/*
 * Japanese counterpart of the CSV error bundle, with the same keys and placeholders.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

public class CSVErrorResource_ja extends ListResourceBundle {

	/**
	 * Any key missing here falls back to the English base bundle, which is this bundle's parent in
	 * ResourceBundle lookup.
	 */
	static final Object[][] contents = {
		{"1001", "追加情報はありません。"},
		{"2001", "出力設定の形式が不正です。"},
		{"2002", "出力設定'$1'は規定されていません。"},
		{"2003", "出力設定'$1'の値'$2'は規定されていません。"},

		{"3001", "引数が指定されていません。"},
		{"3002", "引数が不正です。"},
		{"3003", "'('または')'が不足しています。"},
		{"3004", "'\"'が不足しています。"},
		{"3005", "定義がありません。"},
		{"3006", "'\\'で終わっています。"},
		{"3007", "エスケープシーケンスが不正です。"},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
