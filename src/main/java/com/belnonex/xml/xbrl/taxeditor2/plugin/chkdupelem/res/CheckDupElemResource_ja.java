/*
 * Supplies the Japanese texts for the same keys as the default bundle. The _ja suffix on the class
 * name lets ResourceBundle pick this class for a Japanese locale under RESOURCE_NAME. A key
 * missing here falls back to the default English bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res;

import java.util.ListResourceBundle;

/**
 * 日本語リソースバンドルのクラスです。
 * 
 */
public final class CheckDupElemResource_ja extends ListResourceBundle {
	/**
	 * Rows follow the same key order as the default bundle, and MSG_CHECK_COMP keeps the {0}
	 * placeholder so the same formatting call works in both languages.
	 */
	static final Object[][] contents = {
			{
					CheckDupElemResourceKeys.MENU_CHECK_DUP_ELEM,
					"重複要素のチェック"
			},
			{
					CheckDupElemResourceKeys.LABEL_BASIC_SETTING,
					"基本設定"
			},
			{
					CheckDupElemResourceKeys.LABEL_ADVANCED_SETTING,
					"拡張設定"
			},
			{
					CheckDupElemResourceKeys.LABEL_LABEL_ROLE,
					"対象ラベルロール"
			},
			{
					CheckDupElemResourceKeys.LABEL_CONCORDANCE_RATE_OF_LABELS,
					"文字列の一致率(%)"
			},
			{
					CheckDupElemResourceKeys.LABEL_NUMBER_OF_DIFFERENT_CHARACTERS,
					"異なる文字の数"
			},
			{
					CheckDupElemResourceKeys.LABEL_CHECK_ELEMENTS_IN_THE_SAME_SCHEMA,
					"同一スキーマ内の重複も検出する"
			},
			{
					CheckDupElemResourceKeys.LABEL_SAME_XLINK_ROLE,
					"ラベルの拡張リンクロールの違いを考慮する"
			},
			{
					CheckDupElemResourceKeys.LABEL_DELETE_NUMBER,
					"数字や区切り文字を無視する"
			},
			{
					CheckDupElemResourceKeys.LABEL_IGNORE_CASE,
					"大文字小文字を区別しない"
			},
			{
					CheckDupElemResourceKeys.LABEL_USE_EDITOR_VIEW,
					"要素の表示にエディタービュー設定を使う"
			},
			{
					CheckDupElemResourceKeys.LABEL_TARGET,
					"比較対象"
			},
			{
					CheckDupElemResourceKeys.LABEL_ELEM_NAME,
					"要素名"
			},
			{
					CheckDupElemResourceKeys.LABEL_LABEL,
					"ラベル"
			},
			{
					CheckDupElemResourceKeys.BUTTON_NEXT_DIFF,
					"次の差分を見る"
			},
			{
					CheckDupElemResourceKeys.BUTTON_PREV_DIFF,
					"前の差分を見る"
			},
			{
					CheckDupElemResourceKeys.MSG_CHECKING,
					"要素のチェックを行っています"
			},
			{
					CheckDupElemResourceKeys.MSG_CHECK_COMP,
					"チェックが完了しました({0} ms)"
			},
			{
					CheckDupElemResourceKeys.MSG_FAILED_TO_PROCESS_TAXONOMY,
					"タクソノミーの処理に失敗しました"
			},
			{
					CheckDupElemResourceKeys.MSG_INPUT_CONCORDANCE_RATE,
					"0から100の整数を入力して下さい"
			},
			{
					CheckDupElemResourceKeys.MSG_INPUT_NUMBER_OF_CHARACTERS,
					"非負整数を入力して下さい"
			}
	};

	/**
	 * Returns the static array directly, and ListResourceBundle reads it to build this bundle's
	 * key table.
	 */
	protected Object[][] getContents() {
		return contents;
	}
}
