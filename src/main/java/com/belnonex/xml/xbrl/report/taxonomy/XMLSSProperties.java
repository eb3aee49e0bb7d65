/*
 * String keys for the taxonomy report options (CSV support, default namespace use, comments) and
 * for loading and saving the data point model conversion, plus the YES and NO value strings.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

public interface XMLSSProperties {
	public final static String SUPPORT_CSV = "com.belnonex.xml.xbrl.report.taxonomy.supportCSV";
	public final static String YES = "yes";
	public final static String NO = "no";
	public final static String USE_DEFAULT_NAMESPACE = "com.belnonex.xml.xbrl.report.taxonomy.useDefaultNamespace";
	public final static String COMMENTS = "com.belnonex.xml.xbrl.report.taxonomy.comments";
	
	public final static String LOAD_DATA_POINT_MODEL = "com.belnonex.xml.xbrl.convert.dpm";
	public final static String SAVE_CONVERTED_XMLSS = "com.belnonex.xml.xbrl.convert.dpm.save";
}
