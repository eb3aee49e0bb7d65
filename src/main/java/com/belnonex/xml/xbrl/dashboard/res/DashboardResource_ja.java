/*
 * Supplies the Japanese dashboard texts in the same key/value table form as DashboardResource, and
 * ResourceBundle.getBundle selects it for Japanese locales by the _ja suffix on the base name. Its
 * table lists the same keys as the base bundle, in the same order; any key it lacked would be
 * served from DashboardResource as the parent bundle. The display strings are written as Unicode
 * escapes, which the Java compiler converts before parsing, so the source file stays ASCII. Like
 * the English bundle, it lets a system property, here DB_TOOL_NAME_JA, replace the tool name once
 * at class initialization, independently of the English override.
 */
package com.belnonex.xml.xbrl.dashboard.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle for Japanese.
 */
public class DashboardResource_ja  extends ListResourceBundle{
  /**
   * Default tool name, kept as Unicode escapes like the rest of the table and used unless
   * DB_TOOL_NAME_JA is set; it must stay non-null, since ListResourceBundle rejects null values
   * when loading.
   */
  private static String toolName = "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9 \u30C0\u30C3\u30B7\u30E5\u30DC\u30FC\u30C9";
  static {
    // Read once, when this class is first initialized, so the property must be set beforehand. The
    // block precedes contents, and static initializers run in source order, which is what lets the
    // two tool-name entries see the override.
    String dbToolNameJa = System.getProperty("DB_TOOL_NAME_JA");
    // DB_TOOL_NAME_EN has no effect here; each bundle reads only its own property, so setting just
    // one leaves the other bundle's name at its default.
    if (dbToolNameJa != null) {
      toolName = dbToolNameJa;
    }
  }
  /**
   * Same keys as the English table, each mapped to an escaped string. In the open-with entry the
   * tool name comes first and the escaped suffix follows, unlike the English text, where the name
   * comes last; for example, with DB_TOOL_NAME_JA=Viewer the value starts with "Viewer". A
   * repeated key here would keep only its later value once ListResourceBundle fills its map.
   */
  static final Object[][] contents = {
      {"dashboard.menuOpenInstances", "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u3092\u958B\u304F"},
      {"dashboard.menuCopyWholeTable", "\u8868\u5168\u4F53\u3092\u30AF\u30EA\u30C3\u30D7\u30DC\u30FC\u30C9\u306B\u30B3\u30D4\u30FC"},
      {"dashboard.menuQuickReport", "\u30AF\u30A4\u30C3\u30AF\u30EC\u30DD\u30FC\u30C8"},
      {"dashboard.menuLabelDisplaySetting", "\u30E9\u30D9\u30EB\u8868\u793A\u8A2D\u5B9A"},
      {"dashboard.menuShowValueDetail", "\u8A73\u7D30\u60C5\u5831\u3092\u8868\u793A"},
      {"dashboard.menuShowValuesForEachInstance", "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u3054\u3068\u306B\u5024\u3092\u8868\u793A"},
      {"dashboard.labelTaxonomy", "\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC"},
      {"dashboard.labelInstance", "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9"},
      {"dashboard.labelFiles", "\u30D5\u30A1\u30A4\u30EB"},
      {"dashboard.labelDimension", "\u30C7\u30A3\u30E1\u30F3\u30B8\u30E7\u30F3"},
      {"dashboard.toolName", toolName},
      {"dashboard.xwexplore.open", toolName + "\u3067\u958B\u304F"},
      {"dashboard.labelMergeTaxonomy", "\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC\u3092\u5408\u6210\u3059\u308B"},
      {"dashboard.labelViewMode", "\u8868\u793A\u30E2\u30FC\u30C9"},
      {"dashboard.labelDimensions", "\u30C7\u30A3\u30E1\u30F3\u30B8\u30E7\u30F3"},
      {"dashboard.labelPresentationLink", "\u8868\u793A\u30EA\u30F3\u30AF"},
      {"dashboard.menuExportToExcel", "Excel\u5F62\u5F0F\u3067\u30A8\u30AF\u30B9\u30DD\u30FC\u30C8"},
      {"dashboard.labelNowProcessing", "\u51E6\u7406\u4E2D\u3067\u3059..."},
      {"dashboard.pageList", "\u30DA\u30FC\u30B8\u30EA\u30B9\u30C8"},
      {"dashboard.labelSearch", "\u691C\u7D22"},
      {"dashboard.labelShowSearchField", "\u691C\u7D22\u30D5\u30A3\u30FC\u30EB\u30C9\u3092\u8868\u793A"},
      {"dashboard.labelHideSearchField", "\u691C\u7D22\u30D5\u30A3\u30FC\u30EB\u30C9\u3092\u96A0\u3059"},
      {"dashboard.labelName", "\u540D\u524D"},
      {"dashboard.labelAddFormulaSetting", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u8A2D\u5B9A\u306E\u8FFD\u52A0"},
      {"dashboard.labelEditFormulaSetting", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u8A2D\u5B9A\u306E\u7DE8\u96C6"},
      {"dashboard.mergeTaxonomiesOfEachInstance", "\u5404\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u306E\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC\u3092\u5408\u6210\u3059\u308B"},
      {"dashboard.specifyViewTaxonomy", "\u6BD4\u8F03\u8868\u793A\u7528\u306E\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC\u3092\u6307\u5B9A\u3059\u308B"},
      {"dashboard.specifyFormula", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u306E\u9069\u7528\u7D50\u679C\u3092\u8868\u793A\u3059\u308B"},
      {"dashboard.mergeInputInstances", "\u5165\u529B\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u306E\u5024\u3068\u5408\u6210"},
      {"dashboard.formulaSetting", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u8A2D\u5B9A"},
      {"dashboard.noFormulaSetting", "(\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u8A2D\u5B9A\u304C\u3042\u308A\u307E\u305B\u3093)"},
      {"dashboard.errSpecifyInstances", "\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044"},
      {"dashboard.errSpecifyTaxonomy", "\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044"},
      {"dashboard.errNoFormulaSetting", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u8A2D\u5B9A\u304C\u5B9A\u7FA9\u3055\u308C\u3066\u3044\u307E\u305B\u3093"},
      {"dashboard.errSpecifyName", "\u540D\u524D\u3092\u6307\u5B9A\u3057\u3066\u304F\u3060\u3055\u3044"},
      {"dashboard.errNameAlreadyUsed", "\u3053\u306E\u540D\u524D\u306F\u65E2\u306B\u4F7F\u7528\u3055\u308C\u3066\u3044\u307E\u3059"},
      {"dashboard.menuCopyTable", "\u30C6\u30FC\u30D6\u30EB\u5168\u4F53\u3092\u30B3\u30D4\u30FC"},
      {"dashboard.menuOpenBrowser", "\u30D6\u30E9\u30A6\u30B6\u3092\u958B\u304F"},
      {"dashboard.labelConsolidatedAxis", "\u9023\u7D50\uFF0F\u500B\u5225"},
      {"dashboard.labelConsolidated", "\u9023\u7D50"},
      {"dashboard.labelNonConsolidated", "\u500B\u5225"},
      {"dashboard.menuDuplicateThisWindow", "\u3053\u306E\u30A6\u30A4\u30F3\u30C9\u30A6\u3092\u8907\u88FD"},
      {"dashboard.labelFormulaParameter", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u30D1\u30E9\u30E1\u30FC\u30BF\u5024\u306E\u5165\u529B"},
      {"dashboard.labelFormula", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9"},
      {"dashboard.labelTaxonomyIncludingFormula", "\u30D5\u30A9\u30FC\u30DF\u30E5\u30E9\u30EA\u30F3\u30AF\u30D9\u30FC\u30B9\u3092\u542B\u3080\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC"},
      {"dashboard.labelFormulaOutTax", "\u51FA\u529B\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC"},
      {"dashboard.labelSameAsTaxonomyOfInstance", "\u5165\u529B\u30A4\u30F3\u30B9\u30BF\u30F3\u30B9\u306E\u30BF\u30AF\u30BD\u30CE\u30DF\u30FC\u3092\u4F7F\u7528"},
      {"dashboard.menuEmptyRowsColumns", "\u7A7A\u306E\u884C\uFF0F\u5217\u3092\u8868\u793A\u3057\u306A\u3044"},
      {"dashboard.labelDrillDown", "\u30C9\u30EA\u30EB\u30C0\u30A6\u30F3"},
      {"dashboard.labelSelectedItemInSeveralPages", "\u9078\u629E\u3055\u308C\u305F\u9805\u76EE\u306F\u8907\u6570\u306E\u30DA\u30FC\u30B8\u306B\u51FA\u73FE\u3057\u3066\u3044\u307E\u3059\u3002\u8868\u793A\u3059\u308B\u30DA\u30FC\u30B8\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
      {"dashboard.labelTableLayoutWillBeChanged", "\u9078\u629E\u3055\u308C\u305F\u9805\u76EE\u3092\u8868\u793A\u3059\u308B\u305F\u3081\u3001\u30C6\u30FC\u30D6\u30EB\u306E\u30EC\u30A4\u30A2\u30A6\u30C8\u304C\u5909\u66F4\u3055\u308C\u307E\u3059"},
      {"dashboard.labelSelectPage", "\u30DA\u30FC\u30B8\u306E\u9078\u629E"},
      {"dashboard.errSelectPage", "\u30DA\u30FC\u30B8\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044"},
      {"dashboard.labelComputedValues", "\u8A08\u7B97\u3055\u308C\u305F\u5024"},
      {"dashboard.labelInputValues", "\u5165\u529B\u5024"}};

  /**
   * Returns the shared static table itself; ListResourceBundle reads the pairs from it to build
   * its lookup, and lookups for keys not in it pass on to the parent DashboardResource bundle.
   */
  @Override
  protected Object[][] getContents() {
    return contents;
  }
}
