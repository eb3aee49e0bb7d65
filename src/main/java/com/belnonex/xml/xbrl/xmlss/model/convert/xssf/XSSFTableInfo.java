/*
 * Holds an XSSFSheet and presents its layout as XMLSS table attributes: rows, expanded column and
 * row counts, default column width and row height, plus full-row and full-column values and a
 * style id that are stored only in this object. Width and height accessors convert between XMLSS
 * strings and POI values on each call, while the sheet itself can be swapped through its setter.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert.xssf;

import com.belnonex.xml.xbrl.xmlss.model.convert.util.POIUtils;

import java.util.ArrayList;

import org.apache.poi.xssf.usermodel.XSSFSheet;

public class XSSFTableInfo {

    private XSSFSheet sheet;

    /**
     * Stored here only; nothing in this class writes it to the sheet.
     */
    private int fullColumns = 1;

    private int fullRows = 1;

    private String styleID = "";

    /**
     * CONSTRUCTOR.
     * @param sheet
     */    
    public XSSFTableInfo(XSSFSheet sheet) {
        this.sheet = sheet;
    }
    

    /**
     * 收集容器内的Row(包含null)。
     * @return ArrayList<XSSFRow> ArrayList<XSSFRow>
     */
    private ArrayList collectRows(XSSFSheet sheet) {

        ArrayList result = new ArrayList();
        // Size is last row index plus one, with null entries for missing rows so list positions
        // match row indices.
        for (int i = 0; i < sheet.getLastRowNum() + 1; i++)
        {
            result.add(sheet.getRow(i));
        }
        return result;
    }

    public void setXSSFSheet(XSSFSheet result) {
        this.sheet = result;
    }

    /**
     * @return the sheet
     */
    public XSSFSheet getXSSFSheet() {
        return sheet;
    }


    public ArrayList getXSSFRowList() {
        return collectRows(sheet);

    }

    public int getExpandedColumnCount() {
        
        return POIUtils.getExpandedColumnCount(sheet);
    }


    public int getExpandedRowCount() {

        // Zero-based index of the last row as POI reports it.
        return sheet.getLastRowNum();
    }

    public void setFullColumns(int result) {
        fullColumns = result;
    }


    public int getFullColumns() {

        return fullColumns;
    }


    public void setFullRows(int result) {
        fullRows = result;
    }

    public int getFullRows() {

        return fullRows;
    }


    public void setDefaultColumnWidth(String result) {
        int columnWidth = 0;
        
        if (result.indexOf(".") != -1 ) {
            // Both branches divide by 7 and truncate: "70" gives 10 and "12.5" gives 1.
            columnWidth = (int) (Double.parseDouble(result)/7.00D);
        } else {
            columnWidth = (Integer.parseInt(result)/7);
        }
        sheet.setDefaultColumnWidth(columnWidth);
    }

    public String getDefaultColumnWidth() {

        // Character width times 256 then back through the converter yields character width times
        // 6, for example 8 gives "48".
        return Integer.toString(POIUtils.XSSFToXMLSSOfColumnWidth(sheet.getDefaultColumnWidth() * 256));
    }

    public void setDefaultRowHeight(String result) {
        if (result == null || result.length() <= 0) {
            // Used for a null or empty value before parsing.
            result = "13.5";  //默认值
        }
        sheet.setDefaultRowHeightInPoints(Float.parseFloat(result));
    }

    public String getDefaultRowHeight() {

        return Float.toString(sheet.getDefaultRowHeightInPoints());
    }

    public void setStyleID(String result) {
        this.styleID = result;
    }


    /**
     * @return the styleID
     */
    public String getStyleID() {
        return styleID;
    }

}
