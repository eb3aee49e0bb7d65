/*
 * Holds the string keys of the dashboard message bundle, together with the bundle's base name, as
 * constants. Callers pass these constants to MessageCreator, and DashboardResource uses them as
 * its row keys. The class is abstract and has no instance members, so it serves only as a
 * namespace for these values.
 */
package com.belnonex.xml.xbrl.dashboard.res;

/**
 *
 * A plugin resource keys class.
 * These informations should be stored into resource .
 */
public abstract class DashboardResourceKeys {
  /**
   * Evaluates to the fully qualified name of DashboardResource. Taking the class literal does not
   * initialise that class, so there is no initialisation cycle even though DashboardResource in
   * turn reads these keys.
   */
  public static final String RESOURCE_NAME = DashboardResource.class.getName();

  /**
   * Each key is a compile-time constant that is inlined into the classes that use it. A changed
   * value therefore takes effect in those classes only after they are recompiled.
   */
  public static final String menuOpenInstances = "dashboard.menuOpenInstances";
  public static final String menuCopyWholeTable = "dashboard.menuCopyWholeTable";
  public static final String menuQuickReport = "dashboard.menuQuickReport";
  public static final String menuShowValueDetail = "dashboard.menuShowValueDetail";
  public static final String menuLabelDisplaySetting = "dashboard.menuLabelDisplaySetting";
  public static final String menuShowValuesForEachInstance = "dashboard.menuShowValuesForEachInstance";
  public static final String labelTaxonomy = "dashboard.labelTaxonomy";
  public static final String labelInstance = "dashboard.labelInstance";
  public static final String labelFiles = "dashboard.labelFiles";
  public static final String labelDimension = "dashboard.labelDimension";
  public static final String toolName = "dashboard.toolName";
  /**
   * Here the key text does not follow the field name. The explorer's open function reads this key
   * for its menu label.
   */
  public static final String menuOpenFromXWExplore = "dashboard.xwexplore.open";
  public static final String labelMergeTaxonomy = "dashboard.labelMergeTaxonomy";
  public static final String labelViewMode = "dashboard.labelViewMode";
  public static final String labelPresentationLink = "dashboard.labelPresentationLink";
  /**
   * This is a different key from labelDimension, though both map to the same text.
   */
  public static final String labelDimensions = "dashboard.labelDimensions";
  public static final String menuExportToExcel = "dashboard.menuExportToExcel";
  public static final String labelNowProcessing = "dashboard.labelNowProcessing";
  /**
   * Several keys drop the "label" prefix of their field names, as here and in the formula keys
   * that follow. When searching for where a key is used, search by its value rather than by the
   * field name.
   */
  public static final String labelPageList = "dashboard.pageList";
  public static final String labelSearch = "dashboard.labelSearch";
  public static final String labelShowSearchField = "dashboard.labelShowSearchField";
  public static final String labelHideSearchField = "dashboard.labelHideSearchField";
  public static final String labelName = "dashboard.labelName";
  public static final String labelAddFormulaSetting = "dashboard.labelAddFormulaSetting";
  public static final String labelEditFormulaSetting = "dashboard.labelEditFormulaSetting";
  public static final String labelMergeTaxonomiesOfEachInstance = "dashboard.mergeTaxonomiesOfEachInstance";
  public static final String labelSpecifyViewTaxonomy = "dashboard.specifyViewTaxonomy";
  public static final String labelSpecifyFormula = "dashboard.specifyFormula";
  public static final String labelMergeInputInstances = "dashboard.mergeInputInstances";
  public static final String labelFormulaSetting = "dashboard.formulaSetting";
  public static final String labelNoFormulaSettings = "dashboard.noFormulaSetting";
  public static final String errSpecifyInstances = "dashboard.errSpecifyInstances";
  public static final String errSpecifyTaxonomy = "dashboard.errSpecifyTaxonomy";
  public static final String errNoFormulaSettings = "dashboard.errNoFormulaSetting";
  public static final String errSpecifyName = "dashboard.errSpecifyName";
  public static final String errNameAlreadyUsed = "dashboard.errNameAlreadyUsed";
  /**
   * This key is separate from menuCopyWholeTable and has its own shorter text.
   */
  public static final String menuCopyTable = "dashboard.menuCopyTable";
  public static final String menuOpenBrowser = "dashboard.menuOpenBrowser";
  public static final String labelConsolidatedAxis = "dashboard.labelConsolidatedAxis";
  public static final String labelConsolidated = "dashboard.labelConsolidated";
  public static final String labelNonConsolidated = "dashboard.labelNonConsolidated";
  public static final String menuDuplicateThisWindow = "dashboard.menuDuplicateThisWindow";
  public static final String labelFormulaParameter = "dashboard.labelFormulaParameter";
  public static final String labelFormula = "dashboard.labelFormula";
  public static final String labelTaxonomyIncludingFormula = "dashboard.labelTaxonomyIncludingFormula";
  public static final String labelFormulaOutTaxonomy = "dashboard.labelFormulaOutTax";
  /**
   * The field name and the key differ: the key says SameAs where the field says Use.
   */
  public static final String labelUseTaxonomyOfInstance = "dashboard.labelSameAsTaxonomyOfInstance";
  public static final String menuEmptyRowsColumns = "dashboard.menuEmptyRowsColumns";
  public static final String labelDrillDown = "dashboard.labelDrillDown";
  public static final String labelSelectedItemInSeveralPages = "dashboard.labelSelectedItemInSeveralPages";
  public static final String labelTableLayoutWillBeChanged = "dashboard.labelTableLayoutWillBeChanged";
  public static final String labelSelectPage = "dashboard.labelSelectPage";
  public static final String errSelectPage = "dashboard.errSelectPage";
  public static final String labelComputedValues = "dashboard.labelComputedValues";
  /**
   * A key added here needs a matching row in DashboardResource before its text resolves from that
   * bundle.
   */
  public static final String labelInputValues = "dashboard.labelInputValues";

}
