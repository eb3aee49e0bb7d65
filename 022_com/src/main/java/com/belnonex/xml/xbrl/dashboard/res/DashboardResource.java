/*
 * Supplies the English dashboard texts as a ListResourceBundle: a static table maps each
 * "dashboard." key to its display string, and getContents hands that table to the ResourceBundle
 * machinery. Because the class has no locale suffix, it is the base bundle that
 * ResourceBundle.getBundle falls back to when no more specific bundle, such as
 * DashboardResource_ja, matches. The tool name can be replaced by the DB_TOOL_NAME_EN system
 * property, read once at class initialization, and that name is also spliced into the open-with
 * menu text.
 */
package com.belnonex.xml.xbrl.dashboard.res;

import java.util.ListResourceBundle;

/**
 * Resource bundle for English.
 */
public class DashboardResource extends ListResourceBundle {
  /**
   * Default tool name, used unless the static block below replaces it; it must stay non-null
   * because ListResourceBundle throws a NullPointerException on a null value when it loads the
   * table.
   */
  private static String toolName = "Instance Dashboard";
  static {
    // Runs once, during class initialization, so the property must be set before the bundle is
    // first loaded, and later changes are not seen. Static initializers run in source order, so
    // this block has to stay above contents or the table would be built with the default name.
    String dbToolNameEn = System.getProperty("DB_TOOL_NAME_EN");
    if (dbToolNameEn != null) {
      // Any non-null value replaces the default unchanged, with no trimming or checking.
      toolName = dbToolNameEn;
    }
  }
  /**
   * Each entry is a {key, value} pair, and ListResourceBundle puts the pairs into a map, so a
   * repeated key would keep only its later value. Both toolName entries are evaluated here; for
   * example, with DB_TOOL_NAME_EN=Viewer the open entry becomes "Open file(s) using Viewer".
   */
  static final Object[][] contents = {
      {"dashboard.menuOpenInstances", "Open Instances"},
      {"dashboard.menuCopyWholeTable", "Copy Whole Table to Clipboard"},
      {"dashboard.menuQuickReport", "Quick Report"},
      {"dashboard.menuLabelDisplaySetting", "Label Display Setting"},
      {"dashboard.menuShowValueDetail", "Show Detail Information"},
      {"dashboard.menuShowValuesForEachInstance", "Show Values For Each Instance"},
      {"dashboard.labelTaxonomy", "Taxonomy"},
      {"dashboard.labelInstance", "Instance"},
      {"dashboard.labelFiles", "Files"},
      {"dashboard.labelDimension", "Dimensions"},
      {"dashboard.toolName", toolName},
      {"dashboard.xwexplore.open", "Open file(s) using " + toolName},
      {"dashboard.labelMergeTaxonomy", "Merge Taxonomies"},
      {"dashboard.labelViewMode", "View Mode"},
      {"dashboard.labelDimensions", "Dimensions"},
      {"dashboard.labelPresentationLink",  "Presentation Link"},
      {"dashboard.menuExportToExcel", "Export to Excel"},
      {"dashboard.labelNowProcessing", "Now Processing..."},
      {"dashboard.pageList", "Page List"},
      {"dashboard.labelSearch", "Search"},
      {"dashboard.labelShowSearchField", "Show search field"},
      {"dashboard.labelHideSearchField", "Hide search field"},
      {"dashboard.labelName", "Name"},
      {"dashboard.labelAddFormulaSetting", "Add Formula Setting"},
      {"dashboard.labelEditFormulaSetting", "Edit Formula Setting"},
      {"dashboard.mergeTaxonomiesOfEachInstance", "Merge taxonomies of each instance"},
      {"dashboard.specifyViewTaxonomy", "Specify taxonomy for comparison view"},
      {"dashboard.specifyFormula", "View results of formulas"},
      {"dashboard.mergeInputInstances", "Merge with facts in input instance documents"},
      {"dashboard.formulaSetting", "Formula Setting"},
      {"dashboard.noFormulaSetting", "(No formula settings)"},
      {"dashboard.errSpecifyInstances", "Specify at least one instance"},
      {"dashboard.errSpecifyTaxonomy", "Specify taxonomy"},
      {"dashboard.errNoFormulaSetting", "No formula settings are defined"},
      {"dashboard.errSpecifyName", "Specify name"},
      {"dashboard.errNameAlreadyUsed", "This name is already used"},
      {"dashboard.menuCopyTable", "Copy Whole Table"},
      {"dashboard.menuOpenBrowser", "Open Browser"},
      {"dashboard.labelConsolidatedAxis", "Consolidated/Non-consolidated"},
      {"dashboard.labelConsolidated", "Consolidated"},
      {"dashboard.labelNonConsolidated", "Non-consolidated"},
      {"dashboard.menuDuplicateThisWindow", "Duplicate This Window"},
      {"dashboard.labelFormulaParameter", "Input Formula Parameter Values"},
      {"dashboard.labelFormula", "Formula"},
      {"dashboard.labelTaxonomyIncludingFormula", "Taxonomy Containing Formula Linkbase"},
      {"dashboard.labelFormulaOutTax", "Output Taxonomy"},
      {"dashboard.labelSameAsTaxonomyOfInstance", "Use taxonomy of input instance"},
      {"dashboard.menuEmptyRowsColumns", "Hide Empty Rows/Columns"},
      {"dashboard.labelDrillDown", "Drill Down"},
      {"dashboard.labelSelectedItemInSeveralPages", "Selected object appears in several pages. Select the page to be displayed."},
      {"dashboard.labelTableLayoutWillBeChanged", "Table layout will be changed to show the selected object."},
      {"dashboard.labelSelectPage", "Select Page"},
      {"dashboard.errSelectPage", "Select page"},
      {"dashboard.labelComputedValues", "Computed Values"},
      {"dashboard.labelInputValues", "Input Values"}};

  /**
   * ListResourceBundle calls this when it builds its lookup table; the static array itself is
   * returned, not a copy, so every instance shares the same pairs.
   */
  @Override
  protected Object[][] getContents() {
    return contents;
  }
}
