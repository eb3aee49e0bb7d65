/*
 * Japanese message bundle for the validation service plugin, which ResourceBundle selects for
 * Japanese locales through the _ja suffix on the base bundle name. It holds the same keys as the
 * English base bundle, in the same order, with Japanese texts. Because the base bundle is its
 * parent, a key added only to the base still resolves, but shows English text. Entries should be
 * kept in step with XWandServicePluginResourceKeys whenever keys are added or renamed.
 */
package com.belnonex.xml.xbrl.tool.service.res;

import java.util.ListResourceBundle;

/**
 *  XWand検証サービスにおいて使用されるリソースです。<br>
 *  
 */
public class XWandServicePluginResource_ja extends ListResourceBundle
{
	/** リソースキーと値の組のリスト */
	static final Object[][] contents =
	{
		{ XWandServicePluginResourceKeys.labelValidate,		"検証" },
		{ XWandServicePluginResourceKeys.errNoFilesForValidation,			"対象となるファイルが見つかりませんでした" },
		{ XWandServicePluginResourceKeys.labelValidationReport,				"バリデーションレポート" },
		{ XWandServicePluginResourceKeys.labelValidationToBePerformed,		"実行されるバリデーション :" },
		{ XWandServicePluginResourceKeys.labelPerformThisValidation,		"このバリデーションを実行する" },
		{ XWandServicePluginResourceKeys.labelShowDetails,					"詳細を表示" },
		{ XWandServicePluginResourceKeys.labelHideDetails,					"詳細を隠す" },
		{ XWandServicePluginResourceKeys.labelOutputFolder,					"出力フォルダ" },
		{ XWandServicePluginResourceKeys.labelValidationTarget,				"バリデーション対象" },
		{ XWandServicePluginResourceKeys.labelTaxonomy,		"タクソノミー" },
		{ XWandServicePluginResourceKeys.labelInstance,		"インスタンス" },
		{ XWandServicePluginResourceKeys.labelXBRLDesc,		"XBRL2.1仕様に基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelInlineXBRLDesc,		"Inline XBRL1.0仕様に基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelXBRLDimensionsDesc,		"XBRL Dimension仕様に基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelFormula,		"フォーミュラ" },
		{ XWandServicePluginResourceKeys.labelFormulaDesc,		"フォーミュラリンクベースに基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelOutputUnsatisfiedAssertions,		"エラーとなったAssertionのみを出力する" },
		{ XWandServicePluginResourceKeys.labelSpecifyFormulaTaxonomy,		"フォーミュラリンクベースを含むタクソノミーを指定する" },
		{ XWandServicePluginResourceKeys.labelFRISDesc,		"FRISに基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelFRTADesc,		"FRTAに基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelSelectAll,	"全て選択" },
		{ XWandServicePluginResourceKeys.labelDeselectAll,	"全て非選択" },
		{ XWandServicePluginResourceKeys.labelSelect,		"選択" },
		{ XWandServicePluginResourceKeys.labelDeselect,		"非選択" },
		{ XWandServicePluginResourceKeys.labelName,			"名前" },
		{ XWandServicePluginResourceKeys.labelDescription,	"説明" },
		{ XWandServicePluginResourceKeys.labelQuery,		"クエリー" },
		{ XWandServicePluginResourceKeys.labelQueryDesc,		"XWand Queryに基づくバリデーション" },
		{ XWandServicePluginResourceKeys.labelSuccessWhenResultsAreEmpty,		"クエリー結果が空の場合にバリデーションを成功とみなす" },
		{ XWandServicePluginResourceKeys.labelSuccessWhenResultsAreNotEmpty,	"クエリー結果が存在する場合にバリデーションを成功とみなす" },
		{ XWandServicePluginResourceKeys.labelManualCheck,	"目視チェック" },
		{ XWandServicePluginResourceKeys.errInputName,		"名前を入力してください" },
		{ XWandServicePluginResourceKeys.errNameAlreadyUsed,"この名前はすでに使用されています" },
		{ XWandServicePluginResourceKeys.errInputQuery,		"クエリーを入力してください" },
		{ XWandServicePluginResourceKeys.labelConfigName,	"設定の名前" },
		{ XWandServicePluginResourceKeys.errInvalidName,	"名前がドットから始まっているか、使用できない文字を含んでいます ( \\ / : * ? \" < > | )" },
		{ XWandServicePluginResourceKeys.labelDefault,		"(デフォルト)" },
		{ XWandServicePluginResourceKeys.labelValidationConfiguration,		"バリデーション設定" },
		{ XWandServicePluginResourceKeys.labelAddValidationConfiguration,	"バリデーション設定の追加" },
		{ XWandServicePluginResourceKeys.labelEditValidationConfiguration,	"バリデーション設定の編集" },
		{ XWandServicePluginResourceKeys.labelRemoveValidationConfiguration,"バリデーション設定の削除" },
		{ XWandServicePluginResourceKeys.msgConfirmRemoveConfig,			"このバリデーション設定を削除してよろしいですか？" },
	};

	/**
	 *  リソースキーと値の組のリストを取得します。<br>
	 *
	 *  @return リソースキーと値の組の配列
	 */
	protected Object[][] getContents()
	{
		// Returns the shared static array, which ListResourceBundle reads once into its lookup map
		// on first use. Each pair therefore needs a non-null key and value, and a key repeated in
		// the array keeps only its later text. As in the English bundle, the errInvalidName
		// escapes produce a literal backslash and a double quote in the shown message.
		return contents;
	}
}
