/*
 * Option key and the yes/no strings stored under it; isYes tests for YES.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

public interface WorkbookConverterProperties {
	public String SKIP_STYLE_CONVERT = "com.belnonex.xml.xbrl.xmlss.model.convert.style_convert";
	
	public String YES = "yes";
	public String NO = "no";
}
