/*
 * Supplies the English display text for the dashboard as a ListResourceBundle whose keys are the
 * constants of DashboardResourceKeys. The fully qualified name of this class is the RESOURCE_NAME
 * that the plugins pass to MessageCreator.addResourceBundle. A lookup of menuOpenFromXWExplore,
 * for example, resolves to "Open file(s) using Instance Dashboard". Under ResourceBundle naming
 * rules this base class is the fallback when no locale-specific class with the same base name
 * provides a key.
 */
package com.belnonex.xml.xbrl.dashboard.res;

import java.util.ListResourceBundle;

/**
 *
 * Resource bundle of the dashboard messages.
 */
public class DashboardResource extends ListResourceBundle {
  /**
   * Each row is a key/value pair. ListResourceBundle rejects a null key or value with
   * NullPointerException, and it keeps only one value per key, so keys should be unique. Distinct
   * keys may share text: labelDimension and labelDimensions both read "Dimensions". A key that has
   * no row here is not resolved by this bundle.
   */
  final static Object[][] contents = {
          { DashboardResourceKeys.menuOpenInstances, "Open Instances" },
          { DashboardResourceKeys.menuCopyWholeTable, "Copy Whole Table to Clipboard" },
          { DashboardResourceKeys.menuQuickReport, "Quick Report" },
          { DashboardResourceKeys.menuLabelDisplaySetting, "Label Display Setting" },
          { DashboardResourceKeys.menuShowValueDetail, "Show Detail Information" },
          { DashboardResourceKeys.menuShowValuesForEachInstance, "Show Values For Each Instance" },
          { DashboardResourceKeys.labelTaxonomy, "Taxonomy" },
          { DashboardResourceKeys.labelInstance, "Instance" },
          { DashboardResourceKeys.labelFiles, "Files" },
          { DashboardResourceKeys.labelDimension, "Dimensions" },
          { DashboardResourceKeys.toolName, "Instance Dashboard" },
          { DashboardResourceKeys.menuOpenFromXWExplore, "Open file(s) using Instance Dashboard" },
          { DashboardResourceKeys.labelMergeTaxonomy, "Merge Taxonomies" },
          { DashboardResourceKeys.labelViewMode, "View Mode" },
          { DashboardResourceKeys.labelPresentationLink, "Presentation Link" },
          { DashboardResourceKeys.labelDimensions, "Dimensions" },
          { DashboardResourceKeys.menuExportToExcel, "Export to Excel" },
          { DashboardResourceKeys.labelNowProcessing, "Now Processing..." },
          { DashboardResourceKeys.labelPageList, "Page List" },
          { DashboardResourceKeys.labelSearch, "Search" },
          { DashboardResourceKeys.labelShowSearchField, "Show search field" },
          { DashboardResourceKeys.labelHideSearchField, "Hide search field" },
          { DashboardResourceKeys.labelName, "Name" },
          { DashboardResourceKeys.labelAddFormulaSetting, "Add Formula Setting" },
          { DashboardResourceKeys.labelEditFormulaSetting, "Edit Formula Setting" },
          { DashboardResourceKeys.labelMergeTaxonomiesOfEachInstance, "Merge taxonomies of each instance" },
          { DashboardResourceKeys.labelSpecifyViewTaxonomy, "Specify taxonomy for comparison view" },
          { DashboardResourceKeys.labelSpecifyFormula, "View results of formulas" },
          { DashboardResourceKeys.labelMergeInputInstances, "Merge with facts in input instance documents" },
          { DashboardResourceKeys.labelFormulaSetting, "Formula Setting" },
          { DashboardResourceKeys.labelNoFormulaSettings, "(No formula settings)" },
          { DashboardResourceKeys.errSpecifyInstances, "Specify at least one instance" },
          { DashboardResourceKeys.errSpecifyTaxonomy, "Specify taxonomy" },
          { DashboardResourceKeys.errNoFormulaSettings, "No formula settings are defined" },
          { DashboardResourceKeys.errSpecifyName, "Specify name" },
          { DashboardResourceKeys.errNameAlreadyUsed, "This name is already used" },
          { DashboardResourceKeys.menuCopyTable, "Copy Whole Table" },
          { DashboardResourceKeys.menuOpenBrowser, "Open Browser" },
          { DashboardResourceKeys.labelConsolidatedAxis, "Consolidated/Non-consolidated" },
          { DashboardResourceKeys.labelConsolidated, "Consolidated" },
          { DashboardResourceKeys.labelNonConsolidated, "Non-consolidated" },
          { DashboardResourceKeys.menuDuplicateThisWindow, "Duplicate This Window" },
          { DashboardResourceKeys.labelFormulaParameter, "Input Formula Parameter Values" },
          { DashboardResourceKeys.labelFormula, "Formula" },
          { DashboardResourceKeys.labelTaxonomyIncludingFormula, "Taxonomy Containing Formula Linkbase" },
          { DashboardResourceKeys.labelFormulaOutTaxonomy, "Output Taxonomy" },
          { DashboardResourceKeys.labelUseTaxonomyOfInstance, "Use taxonomy of input instance" },
          { DashboardResourceKeys.menuEmptyRowsColumns, "Hide Empty Rows/Columns" },
          { DashboardResourceKeys.labelDrillDown, "Drill Down" },
          { DashboardResourceKeys.labelSelectedItemInSeveralPages, "Selected object appears in several pages. Select the page to be displayed." },
          { DashboardResourceKeys.labelTableLayoutWillBeChanged, "Table layout will be changed to show the selected object." },
          { DashboardResourceKeys.labelSelectPage, "Select Page" },
          { DashboardResourceKeys.errSelectPage, "Select page" },
          { DashboardResourceKeys.labelComputedValues, "Computed Values" },
          { DashboardResourceKeys.labelInputValues, "Input Values" }
  };

  /**
   * Returns the shared array itself, not a copy. ListResourceBundle reads it once, on the first
   * lookup, into its own table, so later changes to the array are not seen.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
