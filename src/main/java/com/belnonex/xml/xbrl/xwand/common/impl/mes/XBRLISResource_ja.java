/*
 * Japanese-language resource bundle that maps string message codes to error texts, mostly about
 * conflicting settings on schema attribute and element declarations and on instance facts with
 * nil, precision or decimals. The base-name suffix lets ResourceBundle select it for the Japanese
 * locale; lookups go through the pairs that getContents supplies.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class XBRLISResource_ja extends ListResourceBundle implements
		Serializable {

	private static final long serialVersionUID = -4388142944132357083L;

	/**
	 * Each row is a key and its message; keys are plain strings, so "101a" is a key of its own,
	 * and the $1 and $2 markers in some texts are left for the caller to fill in.
	 */
	static final Object[][] contents = new Object[][] {
		{"0","内部エラーです：$1"},

		{"1001","fixed属性値が設定されている属性宣言に対してdefault属性値を設定することは出来ません。"},
		{"1002","use属性値がoptional以外に設定されている属性宣言に対してdefault属性値を設定することは出来ません。"},
		{"1003","default属性値が設定されている属性宣言に対してfixed属性値を設定することは出来ません。"},
		{"1004","ref属性値が設定されている属性宣言に対してform属性値を設定することは出来ません。"},
		{"1005","ref属性値が設定されている属性宣言に対してname属性値を設定することは出来ません。"},
		{"1006","name属性値が設定されている属性宣言に対してref属性値を設定することは出来ません。"},
		{"1007","単純型の内容モデルが設定されている属性宣言に対してref属性値を設定することは出来ません。"},
		{"1008","form属性値が設定されている属性宣言に対してref属性値を設定することは出来ません。"},
		{"1009","type属性値が設定されている属性宣言に対してref属性値を設定することは出来ません。"},
		{"1010","単純型の内容モデルが設定されている要素宣言または属性宣言に対してtype属性値を設定することは出来ません。"},
		{"1011","ref属性値が設定されている属性宣言に対してtype属性値を設定することは出来ません。"},
		{"1012","default属性値が設定されている属性宣言に対してuse属性値をoptional以外に設定することは出来ません。"},
		{"1013","type属性値が設定されている要素宣言或いは属性宣言に対して単純型を設定することは出来ません。"},
		{"1014","ref属性値が設定されている属性宣言に対して単純型を設定することは出来ません。"},
		{"1015","内容モデルが設定されている要素宣言に対してtype属性値を設定することは出来ません。"},
		{"1016","金額項目以外を定義している要素宣言にbalance属性を設定することは出来ません。"},
		{"1017","タプル定義{$1}$2に複合内容型以外の型を持たせることは出来ません。"},
		{"1018","項目定義{$1}$2に項目型以外の型を持たせることは出来ません。"},
		{"1019","要素宣言{$1}$2は複合内容型以外の型を持っているためタプル定義になることは出来ません。"},
		{"101a","要素宣言{$1}$2は項目型以外の型を持っているため項目定義になることは出来ません。"},
		{"1020","periodType属性またはbalance属性が設定されている要素宣言をタプルの代替グループにすることは出来ません。"},
		{"1021","abstract属性が真に設定されている要素宣言をタプルの代替グループにすることは出来ません。"},
		{"1030","タプルの代替グループに所属する要素宣言のabstract属性を真にすることは出来ません。"},
		{"1031","タプルの代替グループに所属する要素宣言にperiodType属性を設定することは出来ません。"},
		{"1032","タプルの代替グループに所属する要素宣言にbalance属性を設定することは出来ません。"},
		{"1033","金額項目を定義している要素宣言以外にbalance属性を設定することは出来ません。"},
		{"1034","type属性値が設定されている要素宣言に対して内容モデルを設定することは出来ません。"},
		{"1037","匿名単純型が設定されている要素宣言に対して内容モデルを設定することは出来ません。"},
		{"1038","内容モデルが設定されている要素宣言に対して匿名単純型を設定することは出来ません。"},

		{"1040","nil属性値が'true'であるため、タプルの子要素を設定することは出来ません。"},
		{"1041","nil属性値が'true'であるため、項目の値を設定することは出来ません。"},
		{"1042","precision属性値とdecimals属性値に同時に値を設定することは出来ません。"},
		{"1043","要素宣言のnillable属性値が'false'であるため、nil属性を'true'に設定することは出来ません。"},
		{"1044","項目の値が設定されているため、nil属性を'true'に設定することは出来ません。"},
		{"1045","タプルの子要素が設定されているため、nil属性を'true'に設定することは出来ません。"},
		{"1046","precision属性或いはdecimals属性が設定されているため、nil属性を'true'に設定することは出来ません。"},
		{"1047","nil属性値が'true'であるため、precision属性を設定することは出来ません。"},
		{"1048","nil属性値が'true'であるため、decimals属性を設定することは出来ません。"},
		{"1049","モデルグループが設定されている型定義に対してグループ参照を設定することは出来ません。"},
		{"1050","グループ参照が設定されている型定義に対してモデルグループを設定することは出来ません。"},
	};

	/**
	 * Hands ListResourceBundle the shared static array itself, the same instance on every call,
	 * rather than a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
