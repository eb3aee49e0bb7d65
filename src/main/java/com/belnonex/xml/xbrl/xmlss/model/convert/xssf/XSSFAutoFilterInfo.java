package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class XSSFAutoFilterInfo {

    XSSFSheet sheet;

    /**
     * 
     * CONSTRUCTOR.
     * @param sheet
     */
    public XSSFAutoFilterInfo(XSSFSheet sheet) {
        this.sheet = sheet;
    }
   
    
    /**
     * Sets the sheet's auto filter over the given cell range.
     * @param rowStart
     * @param rowEnd
     * @param columnStart
     * @param columnEnd
     */
    public void setAutoFilter(int rowStart, int rowEnd, int columnStart, int columnEnd) {
        // CellRangeAddress takes first row, last row, first column and last column in that order.
        // Indices are 0-based and inclusive.
        sheet.setAutoFilter(new CellRangeAddress(rowStart, rowEnd, columnStart, columnEnd));
    }
}
