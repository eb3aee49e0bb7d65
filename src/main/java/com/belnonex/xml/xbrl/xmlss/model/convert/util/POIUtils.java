/*
 * Static helpers that bridge XSSF sheets and XMLSS values: scanning a sheet's rows for its widest
 * row, converting between a cell's row and column and its reference string, and scaling column
 * widths between XMLSS points and POI's units of 1/256 of a character. The lookups walk every row
 * and cell on each call and fall back to fixed defaults when nothing matches.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.util;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class POIUtils {

    /**
     * Returns the largest last cell number over the sheet's rows, or -1.
     * @param sheet
     * @return
     */
    public static int getExpandedColumnCount(XSSFSheet sheet) {
        // getLastCellNum is one past the last cell index, so a row with cells A to C gives 3; -1
        // remains when no row exists.
        short result = -1;
        for (int i = 0; i <= sheet.getLastRowNum(); i++)
        {
            XSSFRow row = sheet.getRow(i);
            if (row != null && row.getLastCellNum() > result)
            {
                result = row.getLastCellNum();
            }
        }
        return result;
    }

    /**
     * 获取容器内单元格的坐标
     * @param sheet
     * @param rowNumber
     * @param columnNumber
     * @return
     */
    public static String getCellReferenceByCellPosition(XSSFSheet sheet, int rowNumber, int columnNumber)
    {
        // Returned when the row or the cell at that position is absent.
        String result = "A1";
        Object cellRef = null;
        XSSFRow row = sheet.getRow(rowNumber);
        if (row != null) { 
            XSSFCell cell = row.getCell(columnNumber);
            if (cell != null) {    
                result = cell.getReference();  
            }
        }
        return result;
    }

    /**
     * 获取容器内单元格的行坐标及列坐标
     * @param sheet
     * @param cellReference
     * @return
     */
    public static CellPosition getCellPositionByCellReference(XSSFSheet sheet, String cellReference)
    {
        // Kept when no existing cell has the reference, including a null reference.
        CellPosition result = new CellPosition(1, 1);
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            XSSFRow row = sheet.getRow(i);
            if (row != null) {
                for (int j = 0; j < row.getLastCellNum(); j++) {
                    XSSFCell cell = row.getCell(j);
                    if (cell != null) {
                        // Later matches overwrite earlier ones, and the scan continues after a
                        // match.
                        if (cell.getReference().equals(cellReference)) {
                            result = new CellPosition(i, j);
                        }
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * XMLSS段落的列宽转换为POI的设置
     * XMLSS段落的列宽单位pt
     * POI属性的列宽单位1/256个字符宽度(256个字符宽)
     * @param columnWidth
     * @return
     */
    public static int XMLSSToXSSFOfColumnWidth(float columnWidth) {

        int result = 256 * 10;
        if (columnWidth > 0) {
            // The division is truncated before scaling, so 50pt gives 8 * 256 = 2048; zero or
            // negative widths give 2560.
            result = (int) (columnWidth / 6) * 256;
        }
        return result;
    }
    
    /**
     * XMLSS段落的默认列宽转换为POI的设置
     * XMLSS段落的默认列宽单位pt
     * POI属性的默认列宽单位1/256个字符宽度(256个字符宽)
     * @param columnWidth
     * @return
     */
    public static int XMLSSToXSSFOfDefaultColumnWidth(float columnWidth) {

        int result = 1;
        if (columnWidth > 0) {
            // For example 100pt gives (int) 1.85 = 1 character; zero or negative input also gives
            // 1.
            result = (int) (columnWidth / 54.0);
        }
        return result;
    }

    /**
     * POI的列宽转换为XMLSS段落的设置
     * @param columnWidth
     * @return
     */
    public static int XSSFToXMLSSOfColumnWidth(int columnWidth) {

        // Integer division first: 2048 gives 8 * 6 = 48, and 2000 gives 7 * 6 = 42.
        return columnWidth / 256 * 6;
    }
    
}
