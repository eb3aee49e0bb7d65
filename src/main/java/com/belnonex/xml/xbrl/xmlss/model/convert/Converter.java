/*
 * Two-way conversion contract; in both methods the first argument is read and the second filled.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

public interface Converter {

	public void convertToXMLSS(Object object,Object xlsxObject,WorkbookConverterOption option);
	public void convertToXSSF(Object object,Object xlsxObject,WorkbookConverterOption option);
}
