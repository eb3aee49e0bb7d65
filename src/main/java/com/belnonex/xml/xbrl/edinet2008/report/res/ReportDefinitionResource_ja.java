/*
 * Supplies the Japanese text for report-definition processing as a ListResourceBundle, which
 * ResourceBundle.getBundle picks for a Japanese locale because of the _ja suffix. Each entry pairs
 * an edinetReport.* key with a message pattern. Key prefixes give the severity (MESSAGE, WARNING,
 * ERROR, FATAL_ERROR) and the stage: DOCINFO for the document-information model, PRESINFO for the
 * presentation-information model, and REPORTDEF for the HTML conversion definition. The numbered
 * {n} placeholders take arguments when the pattern is formatted.
 */
package com.belnonex.xml.xbrl.edinet2008.report.res;

import java.util.ListResourceBundle;

public class ReportDefinitionResource_ja extends ListResourceBundle {
	
    /**
     * Each row is {key, pattern}, and lookups must match a key character for character.
     * Placeholders run from {0} up to {3}, so the argument count differs per key. Where an
     * argument is wrapped as ''{2}'', java.text.MessageFormat turns each doubled apostrophe into
     * one literal quote, so the value prints inside single quotes.
     */
    static final Object[][] contents = {
	// Messages
	{"edinetReport.MESSAGE_PROCESSING_DOCINFO", "文書情報データモデルを生成しています"},
	{"edinetReport.MESSAGE_PROCESSING_PRESINFO", "表示情報データモデルを生成しています"},
	{"edinetReport.MESSAGE_PROCESSING_REPORTDEF", "HTML変換定義体を生成しています"},

	{"edinetReport.MESSAGE_CREATED_DISPINFO", "文書情報データモデルを生成しました"},
	{"edinetReport.MESSAGE_CREATED_PRESINFO", "表示情報データモデルを生成しました"},
	{"edinetReport.MESSAGE_CREATED_REPORTDEF", "HTML変換定義体を生成しました"},
	

	// Errors
	{"edinetReport.ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED", "名称リンク拡張リンクロールが設定されていません。: {0}"},
	{"edinetReport.ERROR_DOCINFO_NO_COLUMNS", "出力する列がありません。: {0}"},
	{"edinetReport.ERROR_DOCINFO_INVALID_COLUMN_VALUES", "列の有無に関する入力値が正しくありません。: {0}"},
	{"edinetReport.ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED", "表示リンク拡張リンクロールが設定されていません。:  {0}, {1}"},
	{"edinetReport.ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED", "計算リンク拡張リンクロールが設定されていません。 : {0}, {1}"},
	{"edinetReport.ERROR_DOCINFO_NO_CONTEXTS", "列のコンテキストが１つも設定されていません。 :  {0}, {1}"},
	{"edinetReport.WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED", "未定義の拡張リンクロールが設定されています。 : {0}, {1}, ''{2}''"},
	{"edinetReport.WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED", "未定義のコンテキストが設定されています。 : {0}, {1}, {2}, ''{3}''"},
	{"edinetReport.WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND", "２つ以上の値が入力されています。 :  {0}, {1}"},
	
	{"edinetReport.ERROR_PRESINFO_INVALID_ELEMENT", "この位置に使用できない要素が指定されています。:  {0}"},
	{"edinetReport.ERROR_PRESINFO_ELEMENT_NOT_FOUND", "必要な要素が存在しません。 :  {0}"},
	{"edinetReport.ERROR_PRESINFO_TOO_MANY_ELEMENTS", "要素の数が多すぎます。 :  {0}"},
	{"edinetReport.ERROR_PRESINFO_EMPTY_ELEMENT_CONTENT", "要素の内容がありません。 : {0}"},
	{"edinetReport.ERROR_PRESINFO_TOO_LONG_ELEMENT_CONTENT", "要素の内容が最大長を超えています。 : {0}, ''{1}''"},
	{"edinetReport.ERROR_PRESINFO_INVALID_ELEMENT_CONTENT", "要素の内容が正しくありません。 : {0}, ''{1}''"},
	{"edinetReport.WARNING_PRESINFO_UNMATCHED_INSTANCE_COUNT", "InstanceCount要素の値とInstanceInformation要素の数が一致していません。"},
	{"edinetReport.ERROR_PRESINFO_DUPLICATE_HTML_FILENAME", "HTMLファイル名が重複しています。 : ''{0}''"},
	{"edinetReport.ERROR_PRESINFO_INVALID_SPLIT_MAX_SIZE", "SplitMaxSize要素にSplitMinSize要素の値よりも小さい値が設定されています。 : {0}"},
	
	{"edinetReport.ERROR_REPORTDEF__INCONSISTENT_STATEMENT_ID", "表示情報に指定された財務諸表IDは、文書情報において報告対象ではありません。 : ''{0}''"},
	{"edinetReport.WARNING_REPORTDEF_UNMATCHED_COLUMN_COUNT", "列の数が文書情報と表示情報で一致していません。 : {0}"},
	{"edinetReport.WARNING_REPORTDEF_STATEMENT_INFORMATION_NOT_FOUND", "文書情報において報告対象となっている財務諸表が、表示情報で定義されていません。 : {0}"},

	{"edinetReport.FATAL_ERROR_DOCINFO_ERROR_FOUND", "エラーがあるため、文書情報データモデルを生成できません。"},
	{"edinetReport.FATAL_ERROR_PRESINFO_ERROR_FOUND", "エラーがあるため、表示情報データモデルを生成できません。"},
	{"edinetReport.FATAL_ERROR_PRESINFO_FAILED_TO_LOAD", "表示情報ファイルの読み込みに失敗しました。"},
	{"edinetReport.FATAL_ERROR_REPORTDEF_NO_OUTPUT_STATEMENTS", "出力対象の財務諸表が１つもないため、HTML変換定義体を生成できません。"},
	{"edinetReport.FATAL_ERROR_REPORTDEF_ERROR_FOUND", "エラーがあるため、HTML変換定義体を生成できません。"},
	{"edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM", "ユーザープログラム内で例外が発生しました。"},
	
	{"edinetReport.ERROR_INTERNAL", "内部エラーです。 : {0}"},
    };

    /**
     * ListResourceBundle reads this array to build its key lookup. This returns the shared static
     * array itself, so editing its rows changes every bundle of this class.
     */
    protected Object[][] getContents() {
	return contents;
    }
}
