/*
 * Japanese counterpart of the group definition error bundle, with the same keys and the same $1 to
 * $4 placeholders.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

public class GDErrorResource_ja extends ListResourceBundle {

	/**
	 * Keys missing here resolve through the English parent bundle.
	 */
	static final Object[][] contents = {
		{"1001", "追加情報はありません。"},
		{"2001", "要素'$1'に子要素'$2'がありません。"},
		{"2002", "要素'$1'はこの位置に出現できません。"},
		{"2003", "要素'$1'に$2属性がありません。"},
		{"2004", "要素'$1'に$2属性を設定することは出来ません。"},
		{"2005", "要素'$1'の$2属性値'$3'は型'$4'に対して妥当ではありません。"},
		{"2006", "要素'$1'の$2属性値'$3'は規定されていません。"},
		{"2007", "要素'$1'の複数の子要素'$2'において日付を表すname属性値が使用されています。"},

		{"3001", "要素'$1'のrange属性値'$2'ではコンテキスト'$3'が所属するグループを決定できません。range属性値を変更する必要があります。"},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
