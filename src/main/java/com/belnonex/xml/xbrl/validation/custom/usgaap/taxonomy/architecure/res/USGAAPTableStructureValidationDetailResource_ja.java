/*
 * Supplies the Japanese detail-log text for USGAAP table-structure validation as a
 * ListResourceBundle keyed by four-digit code strings. A caller gets it through ResourceBundle
 * lookup using this class's base name without the _ja suffix and a Japanese locale, then fetches a
 * message by its code. The bundle only maps codes to text and performs no validation itself.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * USGAAP タクソノミの複雑なテーブル定義に対する妥当性検証の詳細内容ログの日本語リソースです.<br>
 */
public class USGAAPTableStructureValidationDetailResource_ja extends ListResourceBundle {
	/**
	 * Each row is one key/value pair: the code string, then its message. Codes 1003 to 1018 cover
	 * the structure and label suffixes of Table, Axis, Domain, Member and Line Items elements, and
	 * 1023 to 1027 flag targetRole on definition arcs. Codes 1020 to 1022 check presentation
	 * relationships against definition links, and 2001 to 2005 check the same in the reverse
	 * direction. Where placeholders appear, $1 is the extended link role and $2 to $5 carry the
	 * other values. ListResourceBundle returns the text unchanged, so $n must be substituted after
	 * lookup.
	 */
	static final Object[][] contents = { { "1001",
		"タクソノミーに表示リンクが存在しません。" },
		{ "1003",
			"'Table'要素の標準ラベルの末尾が'[Table]'ではありません。拡張リンクロール='$1', hypercube='$2', 標準ラベル='$3'" },
		{ "1005",
			"'Table'要素が'Axis'要素と'Line Items'要素以外の子要素を持っています。拡張リンクロール='$1', hypercube='$2' inappropriate element='$3'" },
		{ "1006", "'Table'要素の子供に'Line Items'要素が存在しません。拡張リンクロール='$1', hypercube='$2'" },
		{ "1007", "'Table'要素の子供に複数の'Line Items'要素が存在します。拡張リンクロール='$1', hypercube='$2'" },
		{ "1008", "'Table'要素の子供に'Axis'要素が存在しません。拡張リンクロール='$1', hypercube='$2'" },
		{ "1009", "'Line Items'要素が'Table'要素の末っ子ではありません。拡張リンクロール='$1', hypercube='$2' primary item='$3'" },
		{ "1010", "'Axis'要素の標準ラベルの末尾が'[Axis]'ではありません。拡張リンクロール='$1', dimension item='$2', 標準ラベル='$3'" },
		{ "1011",
			"'Line Items'要素の標準ラベルの末尾が'[Line Items]'ではありません。拡張リンクロール='$1', primary item='$2', 標準ラベル='$3'" },
		{ "1012",
			"'Line Items'要素が'xbrli:stringItemType'型を継承した抽象要素ではありません。拡張リンクロール='$1', primary item='$2', type='$3'" },
		{ "1013", "'Axis'要素の子供に'Domain'要素が存在しません。拡張リンクロール='$1', dimension item='$2'" },
		{ "1014",
			"'Axis'要素が'Domain'要素以外の子要素を持っています。拡張リンクロール='$1', dimension item='$2' inappropriate element='$3'" },
		{ "1015", "'Axis'要素の子供に複数の'Domain'要素が存在します。拡張リンクロール='$1', dimension item='$2'" },
		{ "1016",
			"'Domain'要素が'Domain'要素と'Member'要素以外の子要素を持っています。拡張リンクロール='$1', domain item='$2' inappropriate element='$3'" },
		{ "1017",
			"'Member'要素の標準ラベルの末尾が'[Member]'ではありません。拡張リンクロール='$1', domain member='$2', 標準ラベル='$3'" },
		{ "1018",
			"'Member'要素が'Member'要素以外の子要素を持っています。拡張リンクロール='$1', domain member='$2' inappropriate element='$3'" },
		{ "1019",
			"タクソノミーに定義リンクが存在しません。" },
		{ "1020", "表示リンクの拡張リンクロールと同じものが定義リンクに存在しません。拡張リンクロール='$1'" },
		{ "1021",
			"表示リンクの'parent-child'関係性に対応する、定義リンクの関係性が存在しません。拡張リンクロール='$1', source='$2', target='$3', corresponding arcrole='$4'" },
		{ "1022",
			"表示リンクの'Axis'要素と'Domain'要素の'parent-child'関係性に対応する、定義リンクの'dimension-default'関係性が存在しません。 拡張リンクロール='$1', source='$2', target='$3'" },
		{ "1023",
			"'has-hypercube'関係性の定義アークがxbrldt:targetRole属性を持っています。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
		{ "1024",
			"'hypercube-dimension'関係性の定義アークがxbrldt:targetRole属性を持っています。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
		{ "1025",
			"'dimension-domain'関係性の定義アークがxbrldt:targetRole属性を持っています。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
		{ "1026",
			"'domain-member'関係性の定義アークがxbrldt:targetRole属性を持っています。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
		{ "1027",
			"'dimension-default'関係性の定義アークがxbrldt:targetRole属性を持っています。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
		{ "2001", "定義リンクの拡張リンクロールと同じものが表示リンクに存在しません。拡張リンクロール='$1'" },
		{ "2002",
			"定義リンクの'has-hypercube'関係性と同じものが表示リンクに存在しません。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4'" },
		{ "2003",
			"定義リンクの'hypercube-dimension'関係性と同じものが表示リンクに存在しません。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4'" },
		{ "2004",
			"定義リンクの'dimension-domain'関係性と同じものが表示リンクに存在しません。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4'" },
		{ "2005",
			"定義リンクの'domain-member'関係性と同じものが表示リンクに存在しません。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4'" },
		{ "2006",
			"表示リンクは'parent-child'関係性以外のものを含んでいます。拡張リンクロール='$1', source='$2', target='$3', arcrole='$4'" },
		{ "2007",
			"'Line Items'要素がprimary item要素以外の子孫要素を持っています。拡張リンクロール='$1', line item='$2' inappropriate element='$3'" },
		{ "2008",
			"'Domain'要素の標準ラベルの末尾が'[Domain]'ではありません。拡張リンクロール='$1', domain item='$2', 標準ラベル='$3'" },
		{ "2009",
			"表示リンクに'Table'要素を持たない'Axis'要素が存在します。拡張リンクロール='$1' dimension item='$2'" },
		{ "2010",
			"表示リンクに'Table'要素を持たない'Domain'要素が存在します。拡張リンクロール='$1' domain item='$2'" } };

	/**
	 * 妥当性検証の詳細内容ログ一覧を取得します.<br>
	 * 本メソッドは、ListResourceBundle#getContents()をオーバーライドします。<br>
	 *
	 * @return 詳細内容ログ一覧
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the static array itself, not a copy. ListResourceBundle reads these pairs into
		// its own lookup map on the first lookup, so later edits to the array do not reach that
		// instance. A null key or value in any row makes that first lookup throw
		// NullPointerException. A code with no row here, such as "1002", makes getString throw
		// MissingResourceException unless a parent bundle supplies it.
		return contents;
	}
}
