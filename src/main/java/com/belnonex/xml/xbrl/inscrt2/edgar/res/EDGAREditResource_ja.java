/*
 * Supplies the Japanese texts for the same keys as the English EDGAREditResource bundle;
 * ResourceBundle lookup picks this class for Japanese locales because of its _ja suffix.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.res;

import java.util.ListResourceBundle;

/**
 * 日本語メッセージリソース。
 */
public class EDGAREditResource_ja extends ListResourceBundle {
	/**
	 * A key missing from this table falls back to the English text through the bundle's parent
	 * chain.
	 */
	final static Object[][] contents = new Object[][] {
			// ラベル
			{EDGAREditResourceKeys.labelPasteAsHTML, "HTMLとして貼り付け"},
			{EDGAREditResourceKeys.labelCorrectContent, "内容を修正"},
			{EDGAREditResourceKeys.labelSelectAll, "全て選択"},
			{EDGAREditResourceKeys.labelClear, "クリア"},
			
			{EDGAREditResourceKeys.menuTextBlock, "テキストブロック"},
			{EDGAREditResourceKeys.menuEditTextBlock, "テキストブロックの編集"},
			{EDGAREditResourceKeys.menuOpenBrowser, "ブラウザを開く"},
			{EDGAREditResourceKeys.labelError, "エラー"},
			{EDGAREditResourceKeys.labelCorrectManually, ""
						+ "自動的に修正することのできないエラーがあります。\n"
						+ "手動で修正してください。"},
	};

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
