/*
 * Japanese text for this package's Swing user interface, supplied to Java's ResourceBundle lookup
 * for a Japanese locale through the standard _ja bundle suffix. Each entry maps a numeric string
 * key to its text, and the keys are grouped by hundreds: dialog labels and buttons, result
 * messages, status texts, sheet headings, output options and input-format hints.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import java.util.ListResourceBundle;

public class TLResource_ja extends ListResourceBundle{
	
	/**
	 * Key and value pairs that ListResourceBundle reads when a lookup first needs them. Every key
	 * here must be a distinct string, and neither a key nor a value may be null.
	 */
	static final Object[][] messages = {
		//Message
		{"101"					, "Excelフォームの作成 (Table Linkbase)"},
		{"102"					, "Excelフォームの作成 (Open node対応)"},
		{"103"					, "Excelフォームの出力設定 (Open node対応)"},
		{"201"					, "Excelフォームの出力設定"},
		{"202"					, "取消"},
		{"203"					, "了解"},
		{"204"					, "コンテキストの設定:"},
		{"205"					, "ユニットの設定:"},
		{"206"					, "出力先:"},
		{"207"					, "'期日'に'終了日'と同じ日付を設定する"},
		{"208"					, "通貨:"},
		{"209"					, "通貨を入力してください。:"},
		{"210"					, "詳細設定"},
		{"211"					, "(Dir)\\"},
		{"212"					, "マッピングファイル:"},
		{"213"					, "マニフェストファイル:"},
		{"214"					, "XBRLインスタンス:"},
		{"215"					, "Excelフォーム:"},
		{"216"					, "Excelフォームと定義ファイル"},
		{"217"					, "新規"},
		{"218"					, "既存"},
		{"219"					, "スキーマの名前空間URIを元にサブフォルダを作成する"},
		{"220"					, "フォルダ"},
		
		{"301"					, "出力しました"},
		{"302"					, "出力すべきタクソノミーがありません。"},
		{"303"					, "Table Linkbaseが定義されていないため、Excelフォームは出力できません。"},
		
		{"401"					, "Status"},
		{"402"					, "Ready."},
		{"403"					, "Status:"},

	
		{"500"					, "Default Aspect"},
		{"501"					, "アスペクト情報の種別"},
		{"502"					, "アスペクトの値"},
		{"503"					, "項番"},
		{"504"					, "テーブルの名前です。リンクをクリックすると該当するシートに移動します。"},
		{"505"					, "テーブルの概要です。"},
		{"506"					, "提出のチェックです。"},
		
		{"600"					, "出力ファイル"},
		{"601"					, "シート オプション"},
		{"602"					, "入力セル以外のセルを保護する"},
		{"603"					, "テーブルの繰り返し回数 (Z軸に繰り返しのテーブル定義がある場合) : "},
		{"604"					, "正整数を指定して下さい。"},
		
		{"701"					, "入力ファイルが不適切です。Excelファイルを指定してください。"},
		{"702"					, "Excelファイルが不適切です。すでにExcelフォームのシートが含まれています。"},
		{"703"					, "'positive'もしくは'negative'を指定してください。'positive'は'報告する'、'negative'は'報告しない'ことを意味します。"},
		{"704"					, "入力フォーマット："},
		{"705"					, "期間もしくは時点のフォーマットを選択し、適切な日付を入力してください。入力例： 2016-04-01, 2017-03-31"},
		{"706"					, "識別子とスキームをカンマで区切って指定してください。入力例： foo, http://foo.com"},
	};
	
	
	

	/**
	 * Returns the shared static array itself rather than a copy, so changing the array at runtime
	 * would change the texts that lookups return.
	 */
	protected Object[][] getContents() {
		return messages;
	}
}
