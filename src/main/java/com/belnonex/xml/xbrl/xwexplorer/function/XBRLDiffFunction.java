package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface XBRLDiffFunction {

	/**
	 * Keys for setProperty. The four reporter keys share the VersioningReporter class-name prefix.
	 */
	public static final String PROP_KEY_LANGUAGE = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE";
	public static final String PROP_KEY_LABEL = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL";
	public static final String PROP_KEY_LABELS = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS";
	public static final String PROP_KEY_CATEGORY = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY";
	/**
	 * This merge-type key is not in the reporter namespace. It sits under the xwexplorer function
	 * package.
	 */
	public static final String PROP_KEY_MERGE_TYPE = "com.belnonex.xml.xbrl.xwexplorer.function.mergeType";
	/**
	 * The constants are boxed so they fit setProperty's Object parameter. new Short makes distinct
	 * objects, so compare with equals, not ==. Numerically BOTH (3) is UPDATE (1) OR COMMIT (2).
	 */
	public static final Short MERGE_TYPE_NONE = new Short((short) 0);
	public static final Short MERGE_TYPE_UPDATE = new Short((short) 1);
	public static final Short MERGE_TYPE_COMMIT = new Short((short) 2);
	public static final Short MERGE_TYPE_BOTH = new Short((short) 3);

	
	/**
	 * Identity key for function lookup, distinct from every other interface's TYPE.
	 */
	static final FunctionType TYPE = new FunctionType();

	/**
	 * set property, such as merge information.
	 * @param propertyKey
	 * @param propertyValue
	 */
	public void setProperty(String propertyKey, Object propertyValue);

	/**
	 * show taxonomy difference in summary
	 * @param tax1
	 * @param tax2
	 */
	public void showTaxonomyDiff(TaxonomySet tax1, TaxonomySet tax2);

	/**
	 * report taxonomy difference in html report
	 * @param tax1
	 * @param tax2
	 * @param reportPath
	 */
	public void reportTaxonomyDiff(TaxonomySet tax1, TaxonomySet tax2, String reportPath);

	/**
	 * show taxonomy difference in summary
	 * @param systemId1
	 * @param systemId2
	 */
	public void showTaxonomyDiff(String systemId1, String systemId2);

	/**
	 * report taxonomy difference in html report
	 * @param systemId1
	 * @param systemId2
	 * @param reportPath
	 */
	public void reportTaxonomyDiff(String systemId1, String systemId2, String reportPath);

	/**
	 * show instance difference summary
	 * @param ins1
	 * @param ins2
	 */
	public void showInstanceDiff(Instance ins1, Instance ins2);

	/**
	 * report instance difference in html report
	 * @param ins1
	 * @param ins2
	 * @param reportPath
	 */
	public void reportInstanceDiff(Instance ins1, Instance ins2, String reportPath);

	/**
	 * show instance difference in summary
	 * @param systemId1
	 * @param systemId2
	 */
	public void showInstanceDiff(String systemId1, String systemId2);

	/**
	 * report instance difference in html report.
	 * @param systemId1
	 * @param systemId2
	 * @param reportPath
	 */
	public void reportInstanceDiff(String systemId1, String systemId2, String reportPath);
}
