/*
 * Japanese message table with the same keys as ManifestResource, picked by ResourceBundle when the
 * default locale is Japanese. Most keys are built from the same constants, so a renumbered code
 * changes both tables together. The literal keys 2201 to 2203 and the word keys must be kept in
 * step with the default table by hand.
 */
package com.belnonex.xml.xbrl.manifest.processor.res;

import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;

import java.util.ListResourceBundle;

/**
 * マニフェストファイルを処理するクラスに対するリソース
 *
 */
public class ManifestResource_ja extends ListResourceBundle {

	/**
	 * Placeholder indexes match the default table. For example, for code 2004, {0} is the link
	 * role, {1} the starting item and {2} the ending item, so one set of arguments formats
	 * correctly in both languages. Entries are in a different order from the default table, which
	 * does not matter because lookup is by key.
	 */
	static final Object[][] contents =
		new Object[][] {

			{String.valueOf(ManifestResource.MSG_LOADING_INSTANCE),"インスタンス ''{0}'' を読み込んでいます..."},
			{String.valueOf(ManifestResource.MSG_LOADING_MANIFEST),"マニフェストを読み込んでいます..."},
			{String.valueOf(ManifestResource.MSG_ANALYZING_TOC),"目次定義を解析しています..."},
			{String.valueOf(ManifestResource.MSG_PROCESSING_SECTION),"セクション ''{0}''を処理しています..."},
			{String.valueOf(ManifestResource.MSG_GENERATING_HTML),"HTMLを生成しています..."},

			{String.valueOf(ManifestProcessorException.ERROR_ELEMENT_NOT_DEFINED_IN_EXTENDED_LINK_ROLE),"目次項目が指定された拡張リンクロールに定義されていません。 目次項目 : {1}, 拡張リンクロール : {0}"},
			{String.valueOf(ManifestProcessorException.ERROR_ENDING_ELEMENT_NOT_DEFINED_UNDER_STARTING_ELEMENT),"終了目次項目が開始目次項目の配下に定義されていません。 開始目次項目 : {1}, 終了目次項目: {2}, 拡張リンクロール : {0}"},
			{"2201","テーブルに表示するファクトが存在しません。 目次項目 : {0}, Table2D: {1}"},
			{"2202","条件にマッチするコンテキストが存在しません。 目次項目 : {0}, Table2D : {1}, 要素 : {2}, 内容 : {3}"},
			{"2203","ディメンジョンのメンバーが１つも定義されていません。 目次項目 : {0}, Table2D : {1}, Dimension : {2}"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_INVALID_MANIFEST),"マニフェストの定義が正しくありません。"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_FAILED_TO_LOAD_INLINE_XBRL_FILE),"Inline XBRLファイルの読み込みに失敗しました : {0}"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_TOC_TREE_NOT_DEFINED),"目次ツリーが定義されていません。 拡張リンクロール: {0}"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM),"ユーザープログラム内で例外が発生しました。"},
			{String.valueOf(ManifestProcessorException.FATAL_ERROR_INTERNAL_ERROR),"内部エラーが発生しました。"},
			{"Section", "セクション : {0}" },
			{"Footnote", "脚注"},
			{"LoadFailed", "マニフェストファイルの読み込みに失敗しました。"},
			{"InvalidNamespaceURI", "不当な名前空間URIです : ''{0}''"},
			{"InvalidElement", "不当な要素です : ''{0}''"},
			{"ElementNotFound", "要素が見つかりません : ''{0}''"},
			{"InvalidAttribute", "不当な属性です : ''{0}'' = ''{1}''"},
			{"AttributeNotFound", "属性が見つかりません : ''{0}''"},
			{"InstanceNotFound", "インスタンスが見つかりません : ID = ''{0}''"}

		};

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents() {
		// Returns the shared static array that ListResourceBundle reads to answer key lookups for
		// the Japanese locale.
		return contents;
	}
}

// end of file
