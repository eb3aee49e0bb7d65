/*
 * Holds the bundle name and the lookup key strings for the validation service plugin's messages.
 * RESOURCE_NAME is the fully qualified class name of the base bundle, and ValidationServiceTask
 * registers it with MessageCreator using this class's class loader. Each key constant serves as
 * the key in both the English and the Japanese bundles, and as the argument to
 * MessageCreator.createMessage. Every key starts with the xwandservice. prefix.
 */
package com.belnonex.xml.xbrl.tool.service.res;

/**
 *  XWand検証サービスのリソースキーです。<br>
 *  
 */
public abstract class XWandServicePluginResourceKeys
{
	/** リソース名 */
	public static final String RESOURCE_NAME = XWandServicePluginResource.class.getName();

	/**
	 * Key values must stay unique, because the bundles are keyed by the string, and two constants
	 * with the same value would share one text.
	 */
	public static final String labelValidate = "xwandservice.labelValidate";
	public static final String errNoFilesForValidation = "xwandservice.errNoFilesForValidation";

	/**
	 * ValidationServiceTask uses this key for its task name.
	 */
	public static final String labelValidationReport = "xwandservice.labelValidationReport";
	public static final String labelValidationToBePerformed = "xwandservice.labelValidationToBePerformed";
	public static final String labelPerformThisValidation = "xwandservice.labelPerformThisValidation";
	public static final String labelShowDetails = "xwandservice.labelShowDetails";
	public static final String labelHideDetails = "xwandservice.labelHideDetails";
	public static final String labelOutputFolder = "xwandservice.labelOutputFolder";
	public static final String labelValidationTarget = "xwandservice.labelValidationTarget";
	public static final String labelTaxonomy = "xwandservice.labelTaxonomy";
	public static final String labelInstance = "xwandservice.labelInstance";
	public static final String labelXBRLDesc = "xwandservice.labelXBRLDesc";
	public static final String labelInlineXBRLDesc = "xwandservice.labelInlineXBRLDesc";
	public static final String labelXBRLDimensionsDesc = "xwandservice.labelXBRLDimensionsDesc";
	public static final String labelFormula = "xwandservice.labelFormula";
	public static final String labelFormulaDesc = "xwandservice.labelFormulaDesc";
	public static final String labelOutputUnsatisfiedAssertions = "xwandservice.labelOutputUnsatisfiedAssertions";
	public static final String labelSpecifyFormulaTaxonomy = "xwandservice.labelSpecifyFormulaTaxonomy";
	public static final String labelFRISDesc = "xwandservice.labelFRISDesc";
	public static final String labelFRTADesc = "xwandservice.labelFRTADesc";
	public static final String labelSelectAll = "xwandservice.labelSelectAll";
	public static final String labelDeselectAll = "xwandservice.labelDeselectAll";
	public static final String labelSelect = "xwandservice.labelSelect";
	public static final String labelDeselect = "xwandservice.labelDeselect";
	public static final String labelName = "xwandservice.labelName";
	public static final String labelDescription = "xwandservice.labelDescription";
	public static final String labelQuery = "xwandservice.labelQuery";
	public static final String labelQueryDesc = "xwandservice.labelQueryDesc";
	/**
	 * These two keys label the alternative success rules for a query validation: success when the
	 * results are empty, or success when results exist.
	 */
	public static final String labelSuccessWhenResultsAreEmpty = "xwandservice.labelSuccessWhenResultsAreEmpty";
	public static final String labelSuccessWhenResultsAreNotEmpty = "xwandservice.labelSuccessWhenResultsAreNotEmpty";
	public static final String labelManualCheck = "xwandservice.labelManualCheck";
	public static final String errInputName  = "xwandservice.errInputName";
	public static final String errNameAlreadyUsed = "xwandservice.errNameAlreadyUsed";
	public static final String errInputQuery = "xwandservice.errInputQuery";
	public static final String labelConfigName = "xwandservice.labelConfigName";
	/**
	 * Its text says a configuration name may not start with a dot or contain the listed
	 * characters.
	 */
	public static final String errInvalidName = "xwandservice.errInvalidName";
	public static final String labelDefault = "xwandservice.labelDefault";
	public static final String labelValidationConfiguration = "xwandservice.labelValidationConfiguration";
	public static final String labelAddValidationConfiguration = "xwandservice.labelAddValidationConfiguration";
	public static final String labelEditValidationConfiguration = "xwandservice.labelEditValidationConfiguration";
	public static final String labelRemoveValidationConfiguration = "xwandservice.labelRemoveValidationConfiguration";
	/**
	 * Changing a value here needs no edit in the bundles, which refer to the constants, but any
	 * use of the old literal string elsewhere would stop matching.
	 */
	public static final String msgConfirmRemoveConfig = "xwandservice.msgConfirmRemoveConfig";
}
