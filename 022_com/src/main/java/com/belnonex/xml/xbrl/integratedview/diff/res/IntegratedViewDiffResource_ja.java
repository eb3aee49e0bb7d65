/*
 * Supplies the Japanese display strings for the integrated view's comparison feature: menu items,
 * column and legend labels, option labels, mapping categories and one error message. The class is
 * a ListResourceBundle whose only job is to hand back a fixed key/value table, and the _ja suffix
 * lets ResourceBundle lookup choose it for a Japanese locale when the base bundle is requested by
 * name. Callers look strings up by their integratedviewdiff.* keys, so renaming a key here stops
 * it resolving wherever the old key is still used.
 */
package com.belnonex.xml.xbrl.integratedview.diff.res;

import java.util.ListResourceBundle;

public class IntegratedViewDiffResource_ja extends ListResourceBundle{

  /**
   * Each inner array is one pair: a String key followed by its display text. Keys must stay
   * unique, because ListResourceBundle loads the pairs into a map and a repeated key would
   * silently replace the earlier entry. Different keys may share one text, as labelFact and
   * labelFacts do. For example, labelFactsAppearOnlyInPrevious and labelFactsAppearOnlyInCurrent
   * show the words for deleted and added.
   */
  static final Object[][] contents = {
    {"integratedviewdiff.outputFolder",
     "出力フォルダ"
    }, {
    "integratedviewdiff.labelOutputDestination",
    "出力先"
  }, {
    "integratedviewdiff.menuCompare",
    "比較"
  }, {
    "integratedviewdiff.menuLoadTargetInstance",
    "比較対象のインスタンスを読み込む"
  }, {
    "integratedviewdiff.menuComparisonOptionSetting",
    "比較オプション設定"
  }, {
    "integratedviewdiff.menuShowDiffInfoOnTable",
    "差分情報をテーブルに表示する"
  }, {
    "integratedviewdiff.menuViewTaxonomyDiffInfo",
    "タクソノミーの差分情報を表示する"
  }, {
    "integratedviewdiff.menuReportDiffInfo",
    "差分情報をレポート"
  }, {
    "integratedviewdiff.menuReportFactComparision",
    "ファクト比較結果をレポート"
  }, {
    "integratedviewdiff.menuReportFactComparisionSingle",
    "ファクト比較結果をレポート(統合レポート)"
  }, {
    "integratedviewdiff.labelTaxonomyDiffInfo",
    "タクソノミーの差分情報"
  }, {
    "integratedviewdiff.labelDiffOption",
    "オプション"
  }, {
    "integratedviewdiff.labelDiffMapping",
    "マッピング"
  }, {
    "integratedviewdiff.labelNone",
    "(なし)"
  }, {
    "integratedviewdiff.labelLegend",
    "凡例"
  }, {
    "integratedviewdiff.labelLegendOfComparisonView",
    "比較ビューの凡例"
  }, {
    "integratedviewdiff.labelTargetDocuments",
    "対象文書"
  }, {
    "integratedviewdiff.labelCompareExtensionTaxonomyOnly",
    "標準タクソノミーは比較しない"
  }, {
    "integratedviewdiff.labelCurrent",
    "現在"
  }, {
    "integratedviewdiff.labelPrevious",
    "以前"
  }, {
    "integratedviewdiff.labelXLinkRole",
    "拡張リンクロール"
  }, {
    "integratedviewdiff.labelElement",
    "要素"
  }, {
    "integratedviewdiff.labelLabel",
    "ラベル"
  }, {
    "integratedviewdiff.labelLabelRole",
    "ラベルロール"
  }, {
    "integratedviewdiff.labelName",
    "名前"
  }, {
    "integratedviewdiff.labelFact",
    "ファクト"
  }, {
    "integratedviewdiff.labelFacts",
    "ファクト"
  }, {
    "integratedviewdiff.labelFootnote",
    "脚注"
  }, {
    "integratedviewdiff.labelDiffType",
    "分類"
  }, {
    "integratedviewdiff.labelObservation",
    "比較結果"
  }, {
    "integratedviewdiff.labelContextId",
    "コンテキストID"
  }, {
    "integratedviewdiff.labelUnitId",
    "単位ID"
  }, {
    "integratedviewdiff.labelFactsAppearOnlyInPrevious",
    "削除"
  }, {
    "integratedviewdiff.labelFactsAppearOnlyInCurrent",
    "追加"
  }, {
    "integratedviewdiff.labelFactsCountUnmatch",
    "出現数が異なる"
  }, {
    "integratedviewdiff.labelFactModified",
     "変更"
  }, {
    "integratedviewdiff.labelOtherThanFactModified",
    "変更(ファクト以外)"
  }, {
    "integratedviewdiff.labelOther",
    "その他"
  }, {
    "integratedviewdiff.labelFactComparisonSetting",
    "ファクト比較設定"
  }, {
    "integratedviewdiff.labelIgnorePeriods",
    "日付情報を無視"
  }, {
    "integratedviewdiff.labelIgnoreIdentifiers",
    "識別子情報を無視"
  }, {
    "integratedviewdiff.labelSkipDimensionPages",
    "Dimensionページをスキップ"
  }, {
    "integratedviewdiff.labelOutputDefaultMember",
    "デフォルトメンバーの情報を出力"
  }, {
    "integratedviewdiff.labelOutputOnlyCurrentColumn",
    "値列以外は「現在」の列のみを出力"
  }, {
    "integratedviewdiff.labelOutputColumnSetting",
    "出力列設定"
  }, {
    "integratedviewdiff.labelUnit",
    "単位"
  }, {
    "integratedviewdiff.labelValue",
    "値"
  }, {
    "integratedviewdiff.labelScheme",
    "スキーム"
  }, {
    "integratedviewdiff.labelMappingInfo",
    "マッピング情報"
  }, {
    "integratedviewdiff.labelNsURIMapping",
    "名前空間URI"
  }, {
    "integratedviewdiff.labelSysIdMapping",
    "システム識別子"
  }, {
    "integratedviewdiff.labelXlRoleMapping",
    "拡張リンクロール"
  }, {
    "integratedviewdiff.labelArcroleMapping",
    "アークロール"
  }, {
    "integratedviewdiff.labelResRoleMapping",
    "リソースロール"
  }, {
    "integratedviewdiff.errNoPagesToOutput",
    "出力するページがありません"
  }    };

  /**
   * ListResourceBundle calls this when the bundle is first searched, and it returns the same
   * static table on every call rather than building a new one.
   */
  protected Object[][] getContents() {
    return contents;
  }

}
