/*
 * Supplies the Japanese-locale texts for the sheet-mapping import plugin through the
 * ListResourceBundle lookup, which chooses this class by its _ja suffix for a Japanese locale.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping;

import java.util.ListResourceBundle;

public class SheetMappingResource_ja extends ListResourceBundle {

	/**
	 * Each row pairs a "sheetmapping." key with its text (prompts, labels, menu text and error
	 * messages); the msgStart text holds a newline, so it shows as two lines.
	 */
	static final Object[][] messages = new Object[][] {
		{"sheetmapping.msgSucceeded", "インポートに成功しました" },
		{"sheetmapping.msgFailed", "インポートに失敗しました" },
		{"sheetmapping.msgStart", "Excelを起動し、インポート対象シートの全てのセルを選択してクリップボードにコピーしてください。\n準備ができたら了解ボタンを押してください"},
		{"sheetmapping.msgName", "名前 : "},
		{"sheetmapping.msgDescription", "説明 : "},
		{"sheetmapping.msgSelectMapping", "マッピング定義の選択"},
		{"sheetmapping.msgNoName", "(名前なし)"},
		{"sheetmapping.errNoInstance", "XBRLインスタンスが読み込まれていません"},
		{"sheetmapping.errTaxonomy", "サポートされていないタクソノミです"},
		{"sheetmapping.errEmptyClipboard", "クリップボードにデータがコピーされていません"},
		{"sheetmapping.errInvalidData", "クリップボードにコピーされているデータが不当です"},
		{"sheetmapping.errNoMapping", "このインスタンスとシートデータに適用できるマッピング定義がありません"},
		{"sheetmapping.menuImport", "Excel から値をインポート"},
		{"sheetmapping.labelMappingFile", "マッピング定義ファイル"},
		{"sheetmapping.labelExcelFile", "Excelファイル"},
	};
	
	/**
	 * Returns the shared static array itself rather than a copy, as ListResourceBundle requires
	 * key/value pairs.
	 */
	protected Object[][] getContents() {
		return messages;
	}
}
