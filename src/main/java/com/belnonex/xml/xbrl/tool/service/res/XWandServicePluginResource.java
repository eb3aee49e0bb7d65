/*
 * Default English message bundle for the validation service plugin, mapping each key constant of
 * XWandServicePluginResourceKeys to its display text. Because it is the base bundle named by
 * RESOURCE_NAME, ResourceBundle uses it for any locale without a more specific bundle, and as the
 * parent of the Japanese bundle it supplies any key that bundle lacks. The labels cover the
 * validation dialog, the kinds of validation offered, query validation rules and the management of
 * validation configurations; the err and msg entries hold input error and confirmation texts.
 */
package com.belnonex.xml.xbrl.tool.service.res;

import java.util.ListResourceBundle;

/**
 *  XWand検証サービスにおいて使用されるリソースです。<br>
 *  
 */
public class XWandServicePluginResource extends ListResourceBundle
{
	/** リソースキーと値の組のリスト */
	static final Object[][] contents =
	{
		{ XWandServicePluginResourceKeys.labelValidate,		"Validate" },
		{ XWandServicePluginResourceKeys.errNoFilesForValidation,			"Could not find target files" },
		{ XWandServicePluginResourceKeys.labelValidationReport,				"Validation Report" },
		{ XWandServicePluginResourceKeys.labelValidationToBePerformed,		"Validations to be performed :" },
		{ XWandServicePluginResourceKeys.labelPerformThisValidation,		"Perform this validation" },
		{ XWandServicePluginResourceKeys.labelShowDetails,					"Show Details" },
		{ XWandServicePluginResourceKeys.labelHideDetails,					"Hide Details" },
		{ XWandServicePluginResourceKeys.labelOutputFolder,					"Output Folder" },
		{ XWandServicePluginResourceKeys.labelValidationTarget,				"Validation Target" },
		{ XWandServicePluginResourceKeys.labelTaxonomy,		"Taxonomy" },
		{ XWandServicePluginResourceKeys.labelInstance,		"Instance" },
		{ XWandServicePluginResourceKeys.labelXBRLDesc,		"Validation based on XBRL Specification 2.1" },
		{ XWandServicePluginResourceKeys.labelInlineXBRLDesc,		"Validation based on Inline XBRL Specification 1.0" },
		{ XWandServicePluginResourceKeys.labelXBRLDimensionsDesc,		"Validation based on XBRL Dimensions" },
		{ XWandServicePluginResourceKeys.labelFormula,		"Formula" },
		{ XWandServicePluginResourceKeys.labelFormulaDesc,		"Validation based on Formula Linkbase" },
		{ XWandServicePluginResourceKeys.labelOutputUnsatisfiedAssertions,		"Output unsatisfied assertions only" },
		{ XWandServicePluginResourceKeys.labelSpecifyFormulaTaxonomy,		"Specify taxonomy containing formula linkbase" },
		{ XWandServicePluginResourceKeys.labelFRISDesc,		"Validation based on FRIS" },
		{ XWandServicePluginResourceKeys.labelFRTADesc,		"Validation based on FRTA" },
		{ XWandServicePluginResourceKeys.labelSelectAll,	"Select All" },
		{ XWandServicePluginResourceKeys.labelDeselectAll,	"Deselect All" },
		{ XWandServicePluginResourceKeys.labelSelect,		"Select" },
		{ XWandServicePluginResourceKeys.labelDeselect,		"Deselect" },
		{ XWandServicePluginResourceKeys.labelName,			"Name" },
		{ XWandServicePluginResourceKeys.labelDescription,	"Description" },
		{ XWandServicePluginResourceKeys.labelQuery,		"Query" },
		{ XWandServicePluginResourceKeys.labelQueryDesc,		"Validation based on XWand Query" },
		{ XWandServicePluginResourceKeys.labelSuccessWhenResultsAreEmpty,		"Validation will success when query results are empty" },
		{ XWandServicePluginResourceKeys.labelSuccessWhenResultsAreNotEmpty,	"Validation will success when query results exist" },
		{ XWandServicePluginResourceKeys.labelManualCheck,	"Manual check" },
		{ XWandServicePluginResourceKeys.errInputName,		"Input name" },
		{ XWandServicePluginResourceKeys.errNameAlreadyUsed,"This name is already used" },
		{ XWandServicePluginResourceKeys.errInputQuery,		"Input query" },
		{ XWandServicePluginResourceKeys.labelConfigName,	"Configuration Name" },
		{ XWandServicePluginResourceKeys.errInvalidName,	"This name starts with a dot or contains an unacceptable character( \\ / : * ? \" < > | )" },
		{ XWandServicePluginResourceKeys.labelDefault,		"(Default)" },
		{ XWandServicePluginResourceKeys.labelValidationConfiguration,		"Validation Configuration" },
		{ XWandServicePluginResourceKeys.labelAddValidationConfiguration,	"Add Validation Configuration" },
		{ XWandServicePluginResourceKeys.labelEditValidationConfiguration,	"Edit Validation Configuration" },
		{ XWandServicePluginResourceKeys.labelRemoveValidationConfiguration,"Remove Validation Configuration" },
		{ XWandServicePluginResourceKeys.msgConfirmRemoveConfig,			"Are you sure to remove this validation configuration?" },
	};

	/**
	 *  リソースキーと値の組のリストを取得します。<br>
	 *
	 *  @return リソースキーと値の組の配列
	 */
	protected Object[][] getContents()
	{
		// ListResourceBundle calls this on first lookup and copies the pairs into its own map, so
		// every key and value must be non-null, or a NullPointerException is thrown. If a key
		// repeats, the later pair wins. In the errInvalidName text the source escapes yield a
		// single backslash and a double quote. A key added here but not to the keys class can be
		// reached only by its literal string.
		return contents;
	}
}
