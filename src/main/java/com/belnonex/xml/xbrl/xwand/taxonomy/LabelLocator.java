package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * LabelLocatorインターフェース
 */
public interface LabelLocator extends Locator {
	/**
	 * ラベルロール定数(label)
	 */
	public static final String ROLE_LABEL = "http://www.xbrl.org/2003/role/label";

	/**
	 * ラベルロール定数(terse)
	 */
	public static final String ROLE_TERSE = "http://www.xbrl.org/2003/role/terseLabel";

	/**
	 * ラベルロール定数(verboseLabel)
	 */
	public static final String ROLE_VERBOSE_LABEL = "http://www.xbrl.org/2003/role/verboseLabel";

	/**
	 * ラベルロール定数(positiveLabel)
	 */
	public static final String ROLE_POSITIVE_LABEL = "http://www.xbrl.org/2003/role/positiveLabel";

	/**
	 * ラベルロール定数(positiveTerseLabel)
	 */
	public static final String ROLE_POSITIVE_TERSE_LABEL = "http://www.xbrl.org/2003/role/positiveTerseLabel";

	/**
	 * ラベルロール定数(positiveVerboseLabel)
	 */
	public static final String ROLE_POSITIVE_VERBOSE_LABEL = "http://www.xbrl.org/2003/role/positiveVerboseLabel";

	/**
	 * ラベルロール定数(negativeLabel)
	 */
	public static final String ROLE_NEGATIVE_LABEL = "http://www.xbrl.org/2003/role/negativeLabel";

	/**
	 * ラベルロール定数(negativeTerseLabel)
	 */
	public static final String ROLE_NEGATIVE_TERSE_LABEL = "http://www.xbrl.org/2003/role/negativeTerseLabel";

	/**
	 * ラベルロール定数(negativeVerboseLabel)
	 */
	public static final String ROLE_NEGATIVE_VERBOSE_LABEL = "http://www.xbrl.org/2003/role/negativeVerboseLabel";

	/**
	 * ラベルロール定数(zeroLabel)
	 */
	public static final String ROLE_ZERO_LABEL = "http://www.xbrl.org/2003/role/zeroLabel";

	/**
	 * ラベルロール定数(zeroTerseLabel)
	 */
	public static final String ROLE_ZERO_TERSE_LABEL = "http://www.xbrl.org/2003/role/zeroTerseLabel";

	/**
	 * ラベルロール定数(zeroVerboseLabel)
	 */
	public static final String ROLE_ZERO_VERBOSE_LABEL = "http://www.xbrl.org/2003/role/zeroVerboseLabel";

	/**
	 * ラベルロール定数(totalLabel)
	 */
	public static final String ROLE_TOTAL_LABEL = "http://www.xbrl.org/2003/role/totalLabel";

	/**
	 * ラベルロール定数(periodStartLabel)
	 */
	public static final String ROLE_PERIOD_START_LABEL = "http://www.xbrl.org/2003/role/periodStartLabel";

	/**
	 * ラベルロール定数(periodEndLabel)
	 */
	public static final String ROLE_PERIOD_END_LABEL = "http://www.xbrl.org/2003/role/periodEndLabel";

	/**
	 * ラベルロール定数(documentation)
	 */
	public static final String ROLE_DOCUMENTATION = "http://www.xbrl.org/2003/role/documentation";

	/**
	 * ラベルロール定数(definitionGuidance)
	 */
	public static final String ROLE_DEFINITION_GUIDANCE = "http://www.xbrl.org/2003/role/definitionGuidance";

	/**
	 * ラベルロール定数(disclosureGuidance)
	 */
	public static final String ROLE_DISCLOSURE_GUIDANCE = "http://www.xbrl.org/2003/role/disclosureGuidance";

	/**
	 * ラベルロール定数(presentationGuidance)
	 */
	public static final String ROLE_PRESENTATION_GUIDANCE = "http://www.xbrl.org/2003/role/presentationGuidance";

	/**
	 * ラベルロール定数(measurementGuidance)
	 */
	public static final String ROLE_MEASUREMENT_GUIDANCE = "http://www.xbrl.org/2003/role/measurementGuidance";

	/**
	 * ラベルロール定数(commentaryGuidance)
	 */
	public static final String ROLE_COMMENTARY_GUIDANCE = "http://www.xbrl.org/2003/role/commentaryGuidance";

	/**
	 * ラベルロール定数(exampleGuidance)
	 */
	public static final String ROLE_EXAMPLE_GUIDANCE = "http://www.xbrl.org/2003/role/exampleGuidance";
}
