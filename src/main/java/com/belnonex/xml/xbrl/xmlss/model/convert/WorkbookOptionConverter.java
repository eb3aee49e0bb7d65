/*
 * Copies the workbook structure-protection flag, the window-protection flag and the active sheet
 * between XMLSS WorkbookOptions and XSSFWorkbookOptions, the same three values in each direction.
 * This converter holds no fields, unlike the others, so one instance can serve any workbook pair.
 * Every value is copied as read, with no range or null check.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookOptions;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFWorkbookOptions;

public class WorkbookOptionConverter implements Converter {

	@Override
	public void convertToXMLSS(Object object, Object xlsxObject,WorkbookConverterOption option) {
		WorkbookOptions workbookOptions = (WorkbookOptions) xlsxObject;// xml
		XSSFWorkbookOptions workbookOptionsxlsx = (XSSFWorkbookOptions) object;
		
		workbookOptions.setProtectStructure(workbookOptionsxlsx.isProtectStructure());
		workbookOptions.setProtectWindows(workbookOptionsxlsx.isProtectWindows());
		workbookOptions.setActiveSheet(workbookOptionsxlsx.getActiveSheet());
		
	}

	@Override
	public void convertToXSSF(Object object, Object xlsxObject,WorkbookConverterOption option) {
		
		WorkbookOptions workbookOptions = (WorkbookOptions) object;// xml
		XSSFWorkbookOptions workbookOptionsxlsx = (XSSFWorkbookOptions) xlsxObject;
		
		workbookOptionsxlsx.setProtectStructure(workbookOptions.protectStructure());
		workbookOptionsxlsx.setProtectWindows(workbookOptions.protectWindows());
		workbookOptionsxlsx.setActiveSheet(workbookOptions.getActiveSheet());
		
	}
}
