/*
 * Supplies Japanese message texts for US GAAP Table structure validation errors, looked up by a
 * numeric string code through the standard ListResourceBundle mechanism, so
 * ResourceBundle.getBundle picks it for a Japanese locale through the _ja suffix. Codes 1001 to
 * 1019 report concept node problems and missing links, and 1020 to 1027 report definition-link
 * relationship problems. Codes 2001 to 2010 mostly report presentation-link problems. The codes
 * are not contiguous: 1002 and 1004 have no row, so a lookup for them goes to a parent bundle or
 * throws MissingResourceException.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * US GAAP Table構造バリデーション結果メッセージを格納するリソースクラス(日本語)
 */

public class USGAAPTableStructureValidationMessageResource_ja  extends ListResourceBundle{

	/**
	 * Keys are strings, so callers must pass "1003" rather than the integer 1003.
	 * ListResourceBundle turns these rows into its lookup table on the first query and throws
	 * NullPointerException at that point if any key or value is null.
	 */
	static final Object[][] contents =	
	{
		//-------------------------------------------------------
		// US GAAP Table構造用のメッセージの定義.
		// 1001 : Table構造（概念ノード）用エラーメッセージ.
		// 2001 : Table構造（関係性）用エラーメッセージ.
		//-------------------------------------------------------
		
		// Table構造-概念ノード用エラーメッセージ
		
		// タクソノミーに表示リンクが存在しない.
		{"1001","タクソノミーに表示リンクが存在しません。"},
		// Table要素の標準ラベルの末尾が[Table]ではない.
		{"1003","'Table'要素の標準ラベルの末尾が'[Table]'ではありません。"},
		// Table要素の子孫にAxis要素,Line Items要素以外の要素を持っている.
		{"1005","'Table'要素が'Axis'要素と'Line Items'要素以外の子要素を持っています。"},
		// Table要素の子にLine Items要素が存在しない.
		{"1006","'Table'要素の子供に'Line Items'要素が存在しません。"},
		// Table要素の子に複数のLine Items要素が存在する.
		{"1007","'Table'要素の子供に複数の'Line Items'要素が存在します。"},
		// Table要素の子にAxis要素が存在しない.
		{"1008","'Table'要素の子供に'Axis'要素が存在しません。"},
		// Line Items要素がTable要素の末っ子ではない.
		{"1009","'Line Items'要素が'Table'要素の末っ子ではありません。"},
		// Axis要素の標準ラベルの末尾が[Axis]ではない.
		{"1010","'Axis'要素の標準ラベルの末尾が'[Axis]'ではありません。"},
		// Line Items要素の標準ラベルの末尾が[Line Items]ではない.
		{"1011","'Line Items'要素の標準ラベルの末尾が'[Line Items]'ではありません。"},
		// Line Items要素がxbrli:stringItemType型を継承した抽象要素ではない.
		{"1012","'Line Items'要素が'xbrli:stringItemType'型を継承した抽象要素ではありません。"},
		// Axis要素にDomain要素が存在しない.
		{"1013","'Axis'要素の子供に'Domain'要素が存在しません。"},
		// Axis要素の子孫にDomain要素以外がいる.
		{"1014","'Axis'要素が'Domain'要素以外の子要素を持っています。"},
		// Axis要素の子に複数のDomain要素が存在する.
		{"1015","'Axis'要素の子供に複数の'Domain'要素が存在します。"},
		// Domain要素の子孫にMember要素以外がいる.
		{"1016","'Domain'要素が'Domain'要素と'Member'要素以外の子要素を持っています。"},
		// Member要素の標準ラベルの末尾が[Member]ではない.
		{"1017","'Member'要素の標準ラベルの末尾が'[Member]'ではありません。"},
		// Member要素の子孫にMember要素以外がいる.
		{"1018","'Member'要素が'Member'要素以外の子要素を持っています。"},
		// Table構造に関して、そもそも定義リンクに存在しない
		{"1019","タクソノミーに定義リンクが存在しません。"},
		
		// Table構造-関係性用エラーメッセージ(定義リンク側)
		{"1020","表示リンクの拡張リンクロールと同じものが定義リンクに存在しません。"},
		{"1021","表示リンクの'parent-child'関係性に対応する、定義リンクの関係性が存在しません。"},
		{"1022","表示リンクの'Axis'要素と'Domain'要素の'parent-child'関係性に対応する、定義リンクの'dimension-default'関係性が存在しません。"},
		{"1023","'has-hypercube'関係性の定義アークがxbrldt:targetRole属性を持っています。"},
		{"1024","'hypercube-dimension'関係性の定義アークがxbrldt:targetRole属性を持っています。"},
		{"1025","'dimension-domain'関係性の定義アークがxbrldt:targetRole属性を持っています。"},
		{"1026","'domain-member'関係性の定義アークがxbrldt:targetRole属性を持っています。"},
		{"1027","'dimension-default'関係性の定義アークがxbrldt:targetRole属性を持っています。"},
		
		// Table構造-表示リンク側のエラーメッセージ
		{"2001","定義リンクの拡張リンクロールと同じものが表示リンクに存在しません。"},
		{"2002","定義リンクの'has-hypercube'関係性と同じものが表示リンクに存在しません。"},
		{"2003","定義リンクの'hypercube-dimension'関係性と同じものが表示リンクに存在しません。"},
		{"2004","定義リンクの'dimension-domain'関係性と同じものが表示リンクに存在しません。"},
		{"2005","定義リンクの'domain-member'関係性と同じものが表示リンクに存在しません。"},
		{"2006","表示リンクは'parent-child'関係性以外のものを含んでいます。"},
		{"2007","'Line Items'要素がprimary item要素以外の子孫要素を持っています。"},
		{"2008","'Domain'要素の標準ラベルの末尾が'[Domain]'ではありません。"},
		{"2009","表示リンクに'Table'要素を持たない'Axis'要素が存在します。"},
		{"2010","表示リンクに'Table'要素を持たない'Domain'要素が存在します。"},
		
	};
	
	/**
	 * ListResourceBundle calls this when the bundle first needs its lookup table, and it hands
	 * back the shared static array rather than a copy.
	 */
	protected Object[][] getContents(){
		return contents;
	}
}
