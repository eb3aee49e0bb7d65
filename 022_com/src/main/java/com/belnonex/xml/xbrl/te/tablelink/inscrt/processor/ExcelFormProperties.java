/*
 * Property names accepted by ExcelFormGenerator.setProperty, compared with equals against the name
 * passed in; each routes its value to one template setting.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

/**
 * ExcelFormProperties
 * The properties constants for generating excel template.
 */
public interface ExcelFormProperties {
	public static final String IDENTIFIER = "http://www.belnonex.com/xml/xwand/identifier";
	public static final String SCHEME = "http://www.belnonex.com/xml/xwand/scheme";
	public static final String STARTDATE = "http://www.belnonex.com/xml/xwand/startdate";
	public static final String ENDDATE = "http://www.belnonex.com/xml/xwand/enddate";
	/**
	 * The value must take the form prefix:localname, such as iso4217:EUR, for a measure to be
	 * created from it.
	 */
	public static final String CURRENCY = "http://www.belnonex.com/xml/xwand/currency";
	public static final String EXCEL_FILENAME = "http://www.belnonex.com/xml/xwand/excel-filename";
	public static final String TEMPLATE_INSTANCE_FILENAME = "http://www.belnonex.com/xml/xwand/instance-filename";
	public static final String MAPPING_FILENAME = "http://www.belnonex.com/xml/xwand/mapping-filename";
}
