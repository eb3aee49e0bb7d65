/*
 * Copies an auto-filter range from the XMLSS AutoFilter model into the POI-side
 * XSSFAutoFilterInfo, turning the model's 1-based rows and columns into the 0-based indexes POI
 * uses.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFAutoFilterInfo;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class AutoFilterConverter implements Converter {

    private Workbook workbook;
    private XSSFWorkbook xssfWorkbook;

    public AutoFilterConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
        this.workbook = workbook;
        this.xssfWorkbook = xssfWorkbook;
    }

    public void convertToXMLSS(Object source, Object dest, WorkbookConverterOption option) {
        AutoFilter autfilter = (AutoFilter)dest;
        XSSFAutoFilterInfo autofilterInfo = (XSSFAutoFilterInfo)source;
    }

    public void convertToXSSF(Object source, Object dest, WorkbookConverterOption option) {
        // A null source leaves dest unchanged, and when filtering is off nothing is set either.
        if(source == null) return;
        
        AutoFilter autofilter = (AutoFilter)source;
        XSSFAutoFilterInfo autofilterInfo = (XSSFAutoFilterInfo)dest;
        
        if(autofilter.isAutoFilterOn()) {
            // Example: rows 1 to 10 and columns 2 to 4 become rows 0 to 9 and columns 1 to 3.
            autofilterInfo.setAutoFilter(
                    autofilter.getStartRow() - 1,
                    autofilter.getEndRow() - 1,
                    autofilter.getStartColumn() - 1,
                    autofilter.getEndColumn() - 1
                    );
        }
    }

}
