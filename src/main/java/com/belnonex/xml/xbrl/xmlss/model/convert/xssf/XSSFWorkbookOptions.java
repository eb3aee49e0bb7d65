/*
 * Exposes workbook-level structure and window protection and the active sheet of an XSSFWorkbook
 * as simple properties, reading and writing straight through to the wrapped workbook and keeping
 * no state of its own. Each boolean setter picks the matching lock or unlock call.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XSSFWorkbookOptions {

    private XSSFWorkbook workbook;

    /**
     * 
     * CONSTRUCTOR.
     * @param xssfWorkbook
     */
    public XSSFWorkbookOptions(XSSFWorkbook xssfWorkbook) {

        this.workbook = xssfWorkbook;
    }

    public boolean isProtectStructure() {
        
        return workbook.isStructureLocked();
    }


    public void setProtectStructure(boolean result) {
        if (result){
            workbook.lockStructure();
        } else {
            workbook.unLockStructure();
        }
    }


    public boolean isProtectWindows() {

        return workbook.isWindowsLocked();
    }


    public void setProtectWindows(boolean result) {
        if (result){
            workbook.lockWindows();
        } else {
            workbook.unLockWindows();
        }
    }


    /**
     * Zero-based sheet index.
     */
    public int getActiveSheet() {
        return workbook.getActiveSheetIndex() ;
    }


    public void setActiveSheet(int index) {
        workbook.setActiveSheet(index);
    }

}
