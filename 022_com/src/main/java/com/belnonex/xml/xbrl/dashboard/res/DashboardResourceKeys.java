/*
 * Holds the lookup keys for the dashboard texts as string constants, so callers can name a message
 * by field instead of repeating the literal. Each value must equal a key in the contents tables of
 * DashboardResource and DashboardResource_ja; a key missing from both makes
 * ResourceBundle.getString throw MissingResourceException. RESOURCE_NAME is the fully qualified
 * name of DashboardResource, which is the base-name form that ResourceBundle.getBundle takes and
 * from which it derives locale variants such as DashboardResource_ja. The class is abstract, so it
 * cannot be instantiated and serves only as a holder for these names.
 */
package com.belnonex.xml.xbrl.dashboard.res;

/**
 * Resource keys.
 */
public abstract class DashboardResourceKeys {
	/** Resource name. */
	public static final String RESOURCE_NAME = DashboardResource.class.getName();
	/**
	 * These keys are compile-time constants, so the Java compiler copies their values into calling
	 * classes; after changing one, callers must be recompiled and both bundles updated.
	 * RESOURCE_NAME above comes from a method call and is therefore read at run time instead.
	 */
	public final static String menuOpenInstances = "dashboard.menuOpenInstances";
	public final static String menuCopyWholeTable = "dashboard.menuCopyWholeTable";
	public final static String menuQuickReport = "dashboard.menuQuickReport";
	public final static String menuShowValueDetail = "dashboard.menuShowValueDetail";
	public final static String menuLabelDisplaySetting = "dashboard.menuLabelDisplaySetting";
	public final static String menuShowValuesForEachInstance = "dashboard.menuShowValuesForEachInstance";
	public final static String labelTaxonomy = "dashboard.labelTaxonomy";
	public final static String labelInstance = "dashboard.labelInstance";
	public final static String labelFiles = "dashboard.labelFiles";
	/**
	 * Distinct from labelDimensions below; both keys map to the same English text but are looked
	 * up separately.
	 */
	public final static String labelDimension = "dashboard.labelDimension";
	public final static String toolName = "dashboard.toolName";
	/**
	 * Field name and key differ here. Each bundle builds this entry's text from its tool name at
	 * class initialization, so the text follows DB_TOOL_NAME_EN or DB_TOOL_NAME_JA.
	 */
	public final static String menuOpenFromXWExplore = "dashboard.xwexplore.open";
	public final static String labelMergeTaxonomy = "dashboard.labelMergeTaxonomy";
	public final static String labelViewMode = "dashboard.labelViewMode";
	public final static String labelPresentationLink = "dashboard.labelPresentationLink";
	public final static String labelDimensions = "dashboard.labelDimensions";
	public final static String menuExportToExcel = "dashboard.menuExportToExcel";
	public final static String labelNowProcessing = "dashboard.labelNowProcessing";
	/**
	 * The key drops the "label" prefix that the field carries, so searching the bundles for
	 * "dashboard.labelPageList" finds nothing.
	 */
	public final static String labelPageList = "dashboard.pageList";
	public final static String labelSearch = "dashboard.labelSearch";
	public final static String labelShowSearchField = "dashboard.labelShowSearchField";
	public final static String labelHideSearchField = "dashboard.labelHideSearchField";
	public final static String labelName = "dashboard.labelName";
	public final static String labelAddFormulaSetting = "dashboard.labelAddFormulaSetting";
	public final static String labelEditFormulaSetting = "dashboard.labelEditFormulaSetting";
	/**
	 * From here through labelNoFormulaSettings, the keys omit the "label" prefix of their field
	 * names; for example, labelSpecifyFormula maps to "dashboard.specifyFormula".
	 */
	public static final String labelMergeTaxonomiesOfEachInstance = "dashboard.mergeTaxonomiesOfEachInstance";
	public static final String labelSpecifyViewTaxonomy = "dashboard.specifyViewTaxonomy";
	public static final String labelSpecifyFormula = "dashboard.specifyFormula";
	public static final String labelMergeInputInstances = "dashboard.mergeInputInstances";
	public static final String labelFormulaSetting = "dashboard.formulaSetting";
	/**
	 * The field name is plural but the key is singular ("noFormulaSetting"); errNoFormulaSettings
	 * below follows the same pattern.
	 */
	public static final String labelNoFormulaSettings = "dashboard.noFormulaSetting";
	public static final String errSpecifyInstances = "dashboard.errSpecifyInstances";
	public static final String errSpecifyTaxonomy = "dashboard.errSpecifyTaxonomy";
	public static final String errNoFormulaSettings = "dashboard.errNoFormulaSetting";
	public static final String errSpecifyName = "dashboard.errSpecifyName";
	public static final String errNameAlreadyUsed = "dashboard.errNameAlreadyUsed";
	public static final String menuCopyTable = "dashboard.menuCopyTable";
	public static final String menuOpenBrowser = "dashboard.menuOpenBrowser";
	public static final String labelConsolidatedAxis = "dashboard.labelConsolidatedAxis";
	public static final String labelConsolidated = "dashboard.labelConsolidated";
	public static final String labelNonConsolidated = "dashboard.labelNonConsolidated";
	public static final String menuDuplicateThisWindow = "dashboard.menuDuplicateThisWindow";
	public static final String labelFormulaParameter = "dashboard.labelFormulaParameter";
	public static final String labelFormula = "dashboard.labelFormula";
	public static final String labelTaxonomyIncludingFormula = "dashboard.labelTaxonomyIncludingFormula";
	/**
	 * The key is abbreviated to "labelFormulaOutTax", while the field spells out Taxonomy.
	 */
	public static final String labelFormulaOutTaxonomy = "dashboard.labelFormulaOutTax";
	/**
	 * Field and key use different wording; the key string is what both bundles list.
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
	 * Adding a message means adding a constant here and a matching pair to both bundles. If only
	 * the base bundle has the pair, Japanese locales fall back to the English text.
	 */
	public static final String labelInputValues = "dashboard.labelInputValues";
}
