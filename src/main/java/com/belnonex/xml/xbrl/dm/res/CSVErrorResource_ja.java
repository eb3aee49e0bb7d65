/*
 * Gives the Japanese texts for the same CSV error codes as CSVErrorResource. ResourceBundle lookup
 * picks this class for a Japanese locale because its name is the base name plus _ja. Each row must
 * use the same Integer.toHexString key as the default table, or that message falls back to the
 * English text.
 */
package com.belnonex.xml.xbrl.dm.res;

import java.util.ListResourceBundle;

/**
 * Japanese error message resource for CSV output settings and definitions.
 *
 */
public class CSVErrorResource_ja extends ListResourceBundle {

	public CSVErrorResource_ja() {
	}

	/**
	 * The markers keep their meaning despite the different word order: in the invalid-value
	 * message, $1 is still the setting and $2 its value.
	 */
	static final Object[][] contents = {
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_EXTRA_INFO), "追加情報はありません。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_FORMAT), "出力設定の形式が不正です。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_KEY), "出力設定'$1'は規定されていません。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_OUTPUT_SETTING_VALUE), "出力設定'$1'の値'$2'は規定されていません。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_ARGUMENTS), "引数が指定されていません。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_ARGUMENT), "引数が不正です。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_PARENTHESIS_LACKING), "'('または')'が不足しています。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_QUOT_LACKING), "'\"'が不足しています。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_NO_DEFINITIONS), "定義がありません。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_ENDS_WITH_BACKSLASH), "'\\'で終わっています。"},
        {Integer.toHexString(CSVErrorResourceKeys.MSG_INVALID_ESCAPE_SEQUENCE), "エスケープシーケンスが不正です。"},
	};

	protected Object[][] getContents() {
		return contents;
	}
}
