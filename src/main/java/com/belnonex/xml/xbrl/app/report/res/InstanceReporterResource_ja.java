/*
 * Supplies the Japanese text for the report viewer's parse, file I/O and table-processing messages
 * as a ListResourceBundle, looked up by string key. Messages containing {0} or {1} are
 * MessageFormat patterns filled by the caller, and the doubled single quotes around ''{0}'' print
 * as literal quotes around the argument. Entries ending in " : " with no placeholder expect the
 * caller to append the detail text, such as a file name or exception message.
 */
package com.belnonex.xml.xbrl.app.report.res;

import java.util.ListResourceBundle;

/**
 *
 *報告書ビューア（Instance表対応）用のリソースバンドル
 */
public class InstanceReporterResource_ja extends ListResourceBundle
{
	//リソース
	static final Object[][] contents =
	{
		//パーサ
		{ "report.parse_duplicateTableName",
			"tableDefinition要素のname属性値が重複しています。"
		},
		{ "report.parse_duplicateId",
			"IDが重複しています。"
		},
		{ "report.parse_invalidValue",
			"不当な値が指定されました。"
		},
		{ "report.parse_invalidRegexp",
			"不当な正規表現です。"
		},
		{ "report.parse_contextGroupingRuleNotFound",
			"指定されたIDを持つcontextGroupingRule要素が存在しません。"
		},
		{ "report.parse_invalidXPathExpression",
			"不当なXPath式です。"
		},
		{ "report.parse_undeclaredPrefix",
			"宣言されていない接頭辞です : {0}"
		},
		{ "report.parse_xlinkRoleNotSpecified",
			"プレゼンテーションリンクの拡張リンクロールが指定されていない列があります。 : テーブル {0}"
		},

		//ファイル入出力エラー
		{ "report.parse_loadError",
			"読み込みエラーです : "
		},
		
		//内部処理など(テーブル出力エラーなど）
		{ "report.parse_loadReportDefinition",
			"レポート定義を読み込んでいます"
		},
		{ "report.process_processTable",
			"テーブル''{0}''を処理しています"
		},
		{ "report.process_completed",
			"完了しました"
		},
		{ "report.process_warningXLinkRoleNotFound",
			"マッチする拡張リンクロールが見つかりませんでした。テーブルの出力をスキップします。"
		},
		{ "report.process_warningContextNotFound",
			"マッチするコンテキストが見つからなかったため、出力されない列があります。"
		},
		{ "report.process_warningStartOrEndItemNotFound",
			"期首項目または期末項目の値が見つからないため、コンテキストグループ {0}の列は出力されません。"
		},
		{ "report.process_warningLabelNotFound",
			"要素 {0} のラベルが見つかりませんでした。"
		},
		{ "report.process_warningValueNotFound",
			"値が見つからないため、コンテキストグループ {0} の列は出力されません。"
		},
		{ "report.process_warningNoOutputColumns",
			"出力する列がないため、テーブルの出力をスキップします。"
		},
		{ "report.process_warningContextIdNotFound",
			"ID {0} を持つコンテキストが見つかりません"
		},

		{ "report.process_errorParameterProviderNotSpecified",
			"外部パラメタ ''{0}''を解決するためのParameterProviderが設定されていません。"
		},
		{ "report.process_errorInvalidScale",
			"不当なスケールの値です : {0}"
		},
		{ "report.process_errorInvalidRegexp",
			"不当な正規表現です : {0}"
		},
		{ "report.process_errorInvalidFormat",
			"不当なフォーマット文字列です : {0}"
		},
		{ "report.process_errorFailedToLoadCSS",
			"CSSファイルの読み込みに失敗しました : {0}"
		},
		{ "report.process_errorExceptionOccurredInUserProgram",
			"ユーザープログラム内で例外が発生しました。"
		},
		{ "report.process_errorSaveError",
			"書き込みエラーです : "
		},
		{ "report.process_errorInternalError",
			"内部エラーが発生しました :"
		},
		{ "report.parse_nodeAndValue",
			"ノード : {0} , 値 : {1}"
		},
		{ "report.process_tableName",
			"テーブル"
		},
	};

	//リソースの返却
	protected Object[][] getContents()
	{
		// Returns the shared static array itself. ListResourceBundle builds its key lookup from
		// these pairs, so each first element must be a String key and each second the message, and
		// keys should stay unique across the table.
		return contents;
	}
}
