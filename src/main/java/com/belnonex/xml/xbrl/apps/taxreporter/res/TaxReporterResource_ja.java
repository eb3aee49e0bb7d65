/*
 * Supplies the Japanese text for the same tax reporter keys, so ResourceBundle.getBundle picks it
 * over the base bundle when the requested locale's language is Japanese. Its rows mirror the base
 * table key for key. A key left out here would still resolve, through the parent chain, to the
 * English string.
 */
package com.belnonex.xml.xbrl.apps.taxreporter.res;

import java.util.ListResourceBundle;

public class TaxReporterResource_ja extends ListResourceBundle
{
	/**
	 * Row order does not affect lookup, because the superclass builds a map from the pairs. The
	 * errNoPrintOption translation keeps the {0} placeholder but moves it to the start of the
	 * sentence, so any caller filling it must pass the same argument as for the English text.
	 */
	final static Object[][] contents = {
		{TaxReporterResourceKeys.msgRemoveLabel , "ラベルを削除してもよろしいですか？"},
		{TaxReporterResourceKeys.msgRemoveReport , "このレポートを削除してもよろしいですか？"},
		{TaxReporterResourceKeys.comQuickReport , "クイックレポート"},
		{TaxReporterResourceKeys.labelComponent , "コンポーネント:"},
		{TaxReporterResourceKeys.comCustomReport , "カスタムレポート"},
		{TaxReporterResourceKeys.errReportDefNotFound , "レポートの定義が見つかりません"},
		{TaxReporterResourceKeys.labelDetail , "詳細"},
		{TaxReporterResourceKeys.labelEnterReportName , "レポート名を入力してください"},
		{TaxReporterResourceKeys.labelGenerateReport , "レポートの生成"},
		{TaxReporterResourceKeys.labelLabelLangAndRole , "ラベルの言語およびロール"},
		{TaxReporterResourceKeys.labelOption , "ラベルオプション"},
		{TaxReporterResourceKeys.errNoInformationFound , "レポートの情報が見つかりません"},
		{TaxReporterResourceKeys.errNoPrintOption , "{0} に対する出力オプションが定義されていません"},
		{TaxReporterResourceKeys.errSpecifyBrowser , "ブラウザを設定してください(「ツール」-「オプション」)"},
		{TaxReporterResourceKeys.labelReportName , "レポート名"},
		{TaxReporterResourceKeys.comReportTaxonomy , "タクソノミーのレポート"},
		{TaxReporterResourceKeys.labelSelectAll , "全て選択"},
		{TaxReporterResourceKeys.errSpecifyReportName , "レポート名を指定してください"},
		{TaxReporterResourceKeys.errItemMove , "この項目はその方向には移動できません"},
		{TaxReporterResourceKeys.errReportNameAlreadyUsed , "その名前はすでに使用されています。別なレポート名を指定してください"},
		{TaxReporterResourceKeys.errLangAndRoleAlreadyUsed , "この言語とロールの組み合わせは既に選択されています"},
		{TaxReporterResourceKeys.labelSelectReports , "出力するレポートを選んでください"},
		{TaxReporterResourceKeys.labelOutput , "出力"},
		{TaxReporterResourceKeys.labelSelectItems , "レポートに出力する項目を選択してください:"},
		{TaxReporterResourceKeys.labelOutputConfiguration , "出力設定"},
		{TaxReporterResourceKeys.labelPresLink , "プレゼンテーションリンク"},
		{TaxReporterResourceKeys.labelDefLink , "定義リンク"},
		{TaxReporterResourceKeys.labelCalcLink , "計算リンク"},
		{TaxReporterResourceKeys.labelLabelLink , "ラベルリンク"},
		{TaxReporterResourceKeys.labelRefLink , "リファレンスリンク"},
		{TaxReporterResourceKeys.labelSchema , "スキーマ"},
		{TaxReporterResourceKeys.msgOutputCompleted , "出力しました"},
		{TaxReporterResourceKeys.errSelectElementsOrLabel , "要素名とラベルをいずれか１つもしくは両方選択してください"},
		{TaxReporterResourceKeys.errSelectLangAndRole , "言語とロールを選択してください"},
		{TaxReporterResourceKeys.errInitReportFolder , "レポート用フォルダの初期化に失敗しました"}
	};

  /**
   * As in the base bundle, each call returns the same array instance. ListResourceBundle reads it
   * once, when the first key is looked up.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
