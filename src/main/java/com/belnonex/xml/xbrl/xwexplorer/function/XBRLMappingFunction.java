package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface XBRLMappingFunction {

	/**
	 * Keys for setProperty. This interface takes the values as plain Object and fixes no value
	 * type.
	 */
	public static final String PROP_KEY_VER_REPORTS = "com.belnonex.xml.xbrl.xwexplorer.function.versioningReports";
	public static final String PROP_KEY_CONTINUOUS = "com.belnonex.xml.xbrl.xwexplorer.function.continuous";

	
	/**
	 * This is a separate instance from XBRLDiffFunction.TYPE, so a lookup for one never returns
	 * the other.
	 */
	static final FunctionType TYPE = new FunctionType();

	/**
	 * set property.
	 * @param propertyKey
	 * @param propertyValue
	 */
	public void setProperty(String propertyKey, Object propertyValue);

	/**
	 * show taxonomy transition status in summary
	 * @param tax1
	 * @param tax2
	 */
	public void showTaxonomyMapping(TaxonomySet tax1, TaxonomySet tax2);

	/**
	 * show taxonomy transition status in summary
	 * @param systemId1
	 * @param systemId2
	 */
	public void showTaxonomyMapping(String systemId1, String systemId2);

	/**
	 * show instance transition status in summary
	 * @param ins1
	 * @param ins2
	 */
	public void showInstanceMapping(Instance ins1, Instance ins2);

	/**
	 * show instance transition status in summary
	 * @param systemId1
	 * @param systemId2
	 */
	public void showInstanceMapping(String systemId1, String systemId2);
}
