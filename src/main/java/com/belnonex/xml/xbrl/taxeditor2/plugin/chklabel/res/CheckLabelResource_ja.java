/*
 * Supplies the Japanese texts for the label-check plugin under the same keys as
 * CheckLabelResource. ResourceBundle selects this class for the ja locale and treats the English
 * class as its parent.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res;

import java.util.ListResourceBundle;

/**
 * ラベルチェック機能プラグインの日本語リソースです。<br>
 *
 */
public class CheckLabelResource_ja extends ListResourceBundle {
	/**
	 * Each placeholder index carries the same argument as in the English row, because one argument
	 * array fills either pattern. For example, {2} is the verbose label and {3} the standard
	 * label. Every English key has a row here, so no Japanese lookup falls back to English text.
	 */
	static final Object[][] contents = { 
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu.checkLabel" , "ラベルのチェック"},
		
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checking" , "ラベルのチェックを行っています"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.checkcomp" , "ラベルのチェックが完了しました({0} ms)"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.failedToProcessTaxonomy" , "タクソノミーの処理に失敗しました"},
		
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabel" , "プレゼンテーションリンクから参照されている要素にラベルが設定されていません: 要素=''{0}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noLabelForLang" , "プレゼンテーションリンクから参照されている要素にラベルが設定されていません: 要素=''{0}'', 言語=''{1}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.emptyLabel" , "ラベルに空文字列が設定されています: 要素=''{0}'', 言語=''{1}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.labelHasLeadingOrTrailingSpace" , "ラベルの前後に空白が存在します: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.standardNotContainedInVerbose" , "標準ラベルの文言がverboseラベルに含まれていません: 要素=''{0}'', 言語=''{1}'', verbose ラベル=''{2}'', 標準ラベル=''{3}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.nonEnglishCharContained" , "ラベルに非英語文字が含まれています: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.upperAndLowerCaseMixed" , "大文字と小文字がラベルの中に不規則に含まれています: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.noJapaneseCharContained" , "ラベルに日本語文字が含まれていません: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.sameLabel" , "同一内容のラベルが同じ要素で既に定義されています: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
		{"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg.duplicateLabel" , "同一言語のラベルが同じ要素で既に定義されています: 要素=''{0}'', 言語=''{1}'', ラベル=''{2}''"},
	};

	/**
	 * キーと値の組を返します。
	 * @return キーと値の組
	 */
	@Override
	protected Object[][] getContents() {
		// As in the English bundle, returns the shared array for ListResourceBundle to index.
		return contents;
	}
}
