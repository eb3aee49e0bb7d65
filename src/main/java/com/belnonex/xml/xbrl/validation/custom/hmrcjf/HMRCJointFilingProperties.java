package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

/**
 * <h1>Property for HMRC Joint Filing Validator</h1>
 */
public interface HMRCJointFilingProperties {

	/**
	 * This is the property key; its value is matched elsewhere by this exact case-sensitive
	 * string.
	 */
	public static final String NEW_USABLE_TRANSLATE_RULE_NAMESPACE = "newUsableTranslateRuleNamespace";

}
