/*
 * Holds Japanese message templates for the UK guide validator as a ListResourceBundle, keyed by
 * numeric code strings. Java's ResourceBundle machinery reads the pairs through getContents and
 * answers lookups by key. Most templates end with quoted "$1" or "$2" placeholders for values such
 * as element names, context ids, file names or system ids; this class never fills them. Code 5001
 * and the two 4xxx codes take no placeholder.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide.mes;

import java.util.ListResourceBundle;

public class UKGuideValidatorResource_ja extends ListResourceBundle {
	/**
	 * Each row is a key and message pair. ListResourceBundle rejects a null key or value when the
	 * bundle loads. Row order does not affect lookup, so 5001 appearing before 3001 changes
	 * nothing.
	 */
	final static Object[][] contents = {
			{"0", "0"},
			{"1001", "ラインアイテムが許可されていないDimensionメンバーを使用しています。 dimension=\"$1\", contextId=\"$2\""},
			{"1002", "同一コンテキストを参照する同一要素が異なる値を持っています。 element=\"$1\", contextId=\"$2\""},
			{"1003", "同一コンテキストを参照する同一子要素がタプル内に出現しています。 element=\"$1\", contextId=\"$2\""},
			{"1004", "同一ピリオドを参照した、その他としてラベル付けされている要素が、複数のアイテムにタグ付けされています。 element=\"$1\", contextId=\"$2\""},
			{"1005", "必須な要素がタグ付けされていません。 name=\"$1\""},
			{"1006", "数値の精度を表現するために、decimals属性ではなく、precision属性が使われています。 element=\"$1\", contextId=\"$2\""},
			{"1007", "エンティティの識別スキームが正しくありません。 contextId=\"$1\""},
			{"1008", "UK-IFRSの表示ビューに現れない要素がタグ付けされています。 element=\"$1\", contextId=\"$2\""},
			{"1010", "基本タクソノミーの要素の定義が拡張タクソノミーで変更されています。 element=\"$1\""},
			{"1011", "基本タクソノミーの要素の表示が拡張タクソノミーで変更されています。 element=\"$1\""},
			{"1012", "プライマリアイテムが、ハイパーキューブにリンクされていないディメンジョンメンバーを使用しています。 hypercube=\"$1\""},
			{"1013", "ディメンジョンがコンテキストのシナリオ要素を使って定義されています。 hypercube=\"$1\""},
			{"2001", "抽象要素のラベルの末尾が'[heading]'または'[explanation]'ではありません。 label=\"$1\", element=\"$2\""},
			{"2002", "UKタクソノミーで許可されていないデータ型が使われています。 type=\"$1\", element=\"$2\""},
			{"2003", "デフォルトのDimensionメンバーのラベルの末尾が'[default]'ではありません。 label=\"$1\", element=\"$2\""},
			{"2004", "タプルのヘッダ要素のラベルの末尾が'[grouping]'ではありません。 label=\"$1\", element=\"$2\""},
			{"2005", "タクソノミーの拡張が見つかりました。 namespace=\"$1\", systemId=\"$2\""},
			{"2006", "拡張子の不適切なタクソノミーファイルが見つかりました。 filename=\"$1\", systemId=\"$2\""},
			{"2010", "レポートされないデータがタグ付けされています。 element=\"$1\", contextId=\"$2\""},
			{"2011", "'Currencies'ディメンジョンが金銭の通貨を特定するために使われています。 element=\"$1\", contextId=\"$2\""},
			{"2012", "Inline XBRL文書から生成されるXBRLインスタンス文書のファイル名が命名規約に則していません。 filename=\"$1\""},
			{"2013", "ディメンジョンのドメインメンバーが抽象要素として定義されていません。 element=\"$1\""},
			{"2014", "異なるハイパーキューブで使われる同一ディメンジョンが、異なるディメンジョンのデフォルトを持っています。 dimension=\"$1\""},
			{"2015", "ハイパーキューブが、'all'の関係でプライマリアイテムにリンクされていない。 hypercube=\"$1\""},
			{"2016", "計算リンクベースが見つかりました。 systemId=\"$1\""},
			{"5001", "参照するUKタクソノミーのシステム識別子が正しくありません。"},
			{"3001", "XBRL UK文書の検証中にエラーが発生しました。 error=\"$1\""},
			{"4001", "指定されたプロパティ名はサポートしていません。"},
			{"4002", "指定されたプロパティ値はサポートしていません。"}
		};

		/**
		 * ListResourceBundle calls this when it first needs the data and builds its lookup table
		 * from the rows.
		 */
		public Object[][] getContents() {
			return contents;
		}
}
