/*
 * Supplies the Japanese display text for the integrated view's comparison (diff) feature as
 * key/value pairs that Java's ResourceBundle lookup serves when the Japanese locale is requested,
 * chosen by the _ja suffix on the base bundle name. Entries are grouped by comment into menu and
 * button captions, dialog and window labels, and error messages. Every key carries the
 * integratedviewdiff. prefix and every value is a String, so callers can read them with getString.
 * Keys such as labelFactsAppearOnlyInPrevious map to short result words shown in the comparison
 * view rather than to full sentences.
 */
package com.belnonex.xml.xbrl.integratedview.diff.res;

import java.util.ListResourceBundle;

/**
 * Each row of contents must be a two-element array whose first element is a String key and whose
 * second is the localized value. A key missing here is looked up in the parent bundle, and
 * getString throws MissingResourceException if no bundle in the chain has it. Adding a key means
 * adding a row to the matching group so that every locale variant keeps the same key set.
 */
public class IntegratedViewDiffResource_ja extends ListResourceBundle {

    /**
     * contents
     */
    static final Object[][] contents =
    {
    	// メニュー・ボタン
    	{"integratedviewdiff.outputFolder", "出力フォルダ"},
		{"integratedviewdiff.labelOutputDestination", "出力先"},
		{"integratedviewdiff.menuCompare", "比較"},
		{"integratedviewdiff.menuLoadTargetInstance", "比較対象のインスタンスを読み込む"},
		{"integratedviewdiff.menuComparisonOptionSetting", "比較オプション設定"},
		{"integratedviewdiff.menuShowDiffInfoOnTable", "差分情報をテーブルに表示する"},
		{"integratedviewdiff.menuViewTaxonomyDiffInfo", "タクソノミーの差分情報を表示する"},
		{"integratedviewdiff.menuViewInstanceDiffInfo", "インスタンスの差分情報を表示する"},
		{"integratedviewdiff.menuReportDiffInfo", "差分情報をレポート"},
		{"integratedviewdiff.menuReportFactComparision", "ファクト比較結果をレポート"},
		{"integratedviewdiff.menuReportFactComparisionSingle", "ファクト比較結果をレポート(統合レポート)"},
		{"integratedviewdiff.menuLoadAdditionalSchemaLinkbaseToTgt", "スキーマ/リンクベースの追加読み込み"},

		// ダイアログとウィンドウのラベル
		{"integratedviewdiff.labelTaxonomyDiffInfo", "タクソノミーの差分情報"},
		{"integratedviewdiff.labelInstanceDiffInfo", "インスタンスの差分情報"},
		{"integratedviewdiff.labelDiffOption", "オプション"},
		{"integratedviewdiff.labelDiffMapping", "マッピング"},
		{"integratedviewdiff.labelNone", "(なし)"},
		{"integratedviewdiff.labelLegend", "凡例"},
		{"integratedviewdiff.labelLegendOfComparisonView", "比較ビューの凡例"},
		{"integratedviewdiff.labelTargetDocuments", "対象文書"},
		{"integratedviewdiff.labelCompareExtensionTaxonomyOnly", "標準タクソノミーは比較しない"},
		{"integratedviewdiff.labelCurrent", "現在"},
		{"integratedviewdiff.labelPrevious", "以前"},
		{"integratedviewdiff.labelXLinkRole", "拡張リンクロール"},
		{"integratedviewdiff.labelElement", "要素"},
		{"integratedviewdiff.labelLabel", "ラベル"},
		{"integratedviewdiff.labelDocLabel", "ドキュメンテーションラベル"},
		{"integratedviewdiff.labelLabelRole", "ラベルロール"},
		{"integratedviewdiff.labelName", "名前"},
		{"integratedviewdiff.labelFact", "ファクト"},
		{"integratedviewdiff.labelFacts", "ファクト"},
		{"integratedviewdiff.labelFootnote", "脚注"},
		{"integratedviewdiff.labelDiffType", "差分の種類"},
		{"integratedviewdiff.labelObservation", "比較結果"},
		{"integratedviewdiff.labelContextId", "コンテキストID"},
		{"integratedviewdiff.labelUnitId", "単位ID"},
		{"integratedviewdiff.labelFactsAppearOnlyInPrevious", "削除"},
		{"integratedviewdiff.labelFactsAppearOnlyInCurrent", "追加"},
		{"integratedviewdiff.labelFactsCountUnmatch", "出現数が異なる"},
		{"integratedviewdiff.labelFactModified", "変更"},
		{"integratedviewdiff.labelOtherThanFactModified", "変更(ファクト以外)"},
		{"integratedviewdiff.labelOther", "その他"},
		{"integratedviewdiff.labelFactComparisonSetting", "ファクト比較設定"},
		{"integratedviewdiff.labelIgnorePeriods", "日付情報を無視"},
		{"integratedviewdiff.labelIgnoreIdentifiers", "識別子情報を無視"},
		{"integratedviewdiff.labelSkipDimensionPages", "Dimensionページをスキップ"},
		{"integratedviewdiff.labelOutputDefaultMember", "デフォルトメンバーの情報を出力"},
		{"integratedviewdiff.labelOutputOnlyCurrentColumn", "値列以外は「現在」の列のみを出力"},
		{"integratedviewdiff.labelIgnoreItemWithDiffELRMember", "Dimensionメンバーの拡張リンクロールがページの拡張リンクロールと異なる項目は出力しない"},
		{"integratedviewdiff.labelOutputFormatSetting", "出力形式設定"},
		{"integratedviewdiff.labelOutputColumnSetting", "出力列設定"},
		{"integratedviewdiff.labelUnit", "単位"},
		{"integratedviewdiff.labelValue", "値"},
		{"integratedviewdiff.labelScheme", "スキーム"},
		{"integratedviewdiff.labelOptionSettng", "オプション設定"},
		{"integratedviewdiff.labelMappingInfo", "マッピング情報"},
		{"integratedviewdiff.labelNsURIMapping", "名前空間URIマッピング"},
		{"integratedviewdiff.labelSysIdMapping", "システム識別子マッピング"},
		{"integratedviewdiff.labelXlRoleMapping", "拡張リンクロールマッピング"},
		{"integratedviewdiff.labelArcroleMapping", "アークロールマッピング"},
		{"integratedviewdiff.labelResRoleMapping", "リソースロールマッピング"},
		{"integratedviewdiff.labelAxis", "軸"},
		{"integratedviewdiff.labelDomain", "ドメイン"},
		{"integratedviewdiff.labelMember", "メンバー"},
		{"integratedviewdiff.labelHighlighting", "差分をハイライト"},
		{"integratedviewdiff.labelHighlightingDisabled", "ハイライト無効"},

		// エラーメッセージ
		{"integratedviewdiff.errNoPagesToOutput", "出力するページがありません"},
		{"integratedviewdiff.errNoColumnSelected", "少なくとも1つの列が「表示列」に含まれなければなりません"},
    };

    /**
     * {@inheritDoc}
     */
    protected Object[][] getContents() {
        // Returns the same shared array on every call. ListResourceBundle reads it into its own
        // lookup table the first time a key is requested, so this is where the rows above become
        // visible to getString and getKeys.
        return contents;
    }
}
