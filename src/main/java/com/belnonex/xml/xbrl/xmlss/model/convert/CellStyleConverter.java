/*
 * Converts cell and row styles between POI XSSFCellStyle and the XMLSS Style model, passing each
 * aspect to six converters in a fixed order: alignment, fill colour, font, borders, number format,
 * lock. Reading from POI, a style equal to one already seen reuses its generated ID, while a new
 * one gets the next free ID and is added to the workbook's style container. Writing to POI, one
 * XSSFCellStyle is created per style ID and shared by later cells with that ID. Both caches live
 * on the instance, so one converter serves a whole workbook; free sets them to null and belongs
 * after the last conversion.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.AlignmentConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.BorderConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.ColorConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.FontConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.FormatConverter;
import com.belnonex.xml.xbrl.xmlss.model.convert.style.LockConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * セル/行のスタイルを変換します。
 *
 * 
 */
public class CellStyleConverter implements Converter {

    private Workbook workbook;
    private XSSFWorkbook xssfWorkbook;

    private AlignmentConverter alignmentConverter;
    private ColorConverter colorConverter;
    private FontConverter fontConverter;
    private BorderConverter borderConverter;
    private FormatConverter formatConverter;
    private LockConverter lockConverter;

    private HashMap styleIdMap;
    private HashMap xssfStyleMap;

    private List generatedStyleIds;
    private int reusedStyleCount = 0;
    private int createdStyleCount = 0;

    public CellStyleConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
        this.workbook = workbook;
        this.xssfWorkbook = xssfWorkbook;
        initConverters();
    }

    private void initConverters() {
        this.alignmentConverter = new AlignmentConverter();
        this.colorConverter = new ColorConverter();
        this.fontConverter = new FontConverter(this.workbook, this.xssfWorkbook);
        this.borderConverter = new BorderConverter();
        this.formatConverter = new FormatConverter(this.workbook, this.xssfWorkbook);
        this.lockConverter = new LockConverter();

        // styleIdMap maps POI styles to generated IDs for reading; xssfStyleMap maps IDs to
        // created POI styles for writing.
        this.styleIdMap = new HashMap();
        this.xssfStyleMap = new HashMap();

        this.generatedStyleIds = new ArrayList();
    }

    public void free() {
        this.styleIdMap = null;
        this.xssfStyleMap = null;
    }

    public void convertToXMLSS(Object source, Object dest, WorkbookConverterOption option) {
        XSSFCell xssfCell = (XSSFCell)source;
        Cell xmlssCell = (Cell)dest;

        XSSFCellStyle cellStyle = xssfCell.getCellStyle();

        // style cache
        //   this cache prevents to generate same styles
        //   in a sheet and workbook.
        //
        XSSFCellStyle reusableXSSFStyle = findExistingStyle(cellStyle);

        if(reusableXSSFStyle != null) {
            // not need to generate a new style.
            // set reusable style id to a style of cell.
            xmlssCell.setStyleID((String)this.styleIdMap.get(reusableXSSFStyle));
        } else {
            // generate new style object.
            Style style = new Style(generateStyleId(cellStyle));
            // The ID is set on the cell before the style is filled in and cached.
            xmlssCell.setStyleID(style.getID());

            // convert style from cell style
            convertStyleToXMLSS(cellStyle, style, option);

            // PACK: stores a style to cache.
            this.styleIdMap.put(cellStyle, style.getID());
            // PACK: adds a style to the style container.
            this.workbook.getStyles().putStyle(style.getID(), style);
        }

    }

    public void convertToXSSF(Object source, Object dest, WorkbookConverterOption option) {
        XSSFCell xssfCell = (XSSFCell)dest;
        Cell xmlssCell = (Cell)source;

        xssfCell.setCellStyle(getOrCreateCellStyle(xmlssCell, option));

    }

    private XSSFCellStyle getOrCreateCellStyle(Cell xmlssCell, WorkbookConverterOption option) {
        Style style = null;
        String styleID = null;

        // Without a style ID both the style and the key stay null; HashMap allows a null key, so
        // all such cells share one POI style that is created once and left unconverted.
        if(xmlssCell.getStyleID() != null) {
            styleID = xmlssCell.getStyleID();
            style = this.workbook.getStyles().getStyle(styleID);
        }

        XSSFCellStyle xssfCellStyle;

        // 同一スタイルが存在する場合はスタイルコンテナのキャッシュから取得
        if(this.xssfStyleMap.containsKey(styleID)) {
            xssfCellStyle = (XSSFCellStyle)this.xssfStyleMap.get(styleID);
            this.reusedStyleCount++;
        } else {
            // The new style is cached under its ID before conversion, so every later cell with
            // that ID receives this same object.
            xssfCellStyle = this.xssfWorkbook.createCellStyle();
            // PACK: stores a spreadsheet style to cache.
            this.xssfStyleMap.put(styleID, xssfCellStyle);
            convertStyleToXSSF(style, xssfCellStyle, option);
            this.createdStyleCount++;
        }

        return xssfCellStyle;
    }

    public void convertToXSSFRowStyle(Row xmlssRow, XSSFRow xssfRow, WorkbookConverterOption option) {
        Style style = null;
        if(xmlssRow.getStyleID() != null) {
            style = this.workbook.getStyles().getStyle(xmlssRow.getStyleID());
        }

        if(style == null) {
            return;
        }

        // Row styles are not cached, so each call creates a new POI style even for repeated IDs.
        XSSFCellStyle xssfCellStyle = this.xssfWorkbook.createCellStyle();
        convertStyleToXSSF(style, xssfCellStyle, option);
        xssfRow.setRowStyle(xssfCellStyle);
    }

    public void convertToXMLSSRowStyle(XSSFRow xssfRow, Row xmlssRow) {

    }


    private void convertStyleToXMLSS(XSSFCellStyle source, Style dest, WorkbookConverterOption option) {
        // Without a POI style nothing is copied and dest keeps its defaults.
        if(source == null) {
            return;
        }

        // horizontal and vertical alignment
        this.alignmentConverter.convertToXMLSS(source, dest, option);

        // interior
        this.colorConverter.convertToXMLSS(source, dest, option);
        // fonts
        this.fontConverter.convertToXMLSS(source, dest, option);

        // borders
        this.borderConverter.convertToXMLSS(source, dest, option);

        // display format of cell value
        this.formatConverter.convertToXMLSS(source, dest, option);

        // locked
        this.lockConverter.convertToXMLSS(source, dest, option);
    }

    private void convertStyleToXSSF(Style source, XSSFCellStyle dest, WorkbookConverterOption option) {
        if(source == null) {
            return;
        }
        this.alignmentConverter.convertToXSSF(source, dest, option);
        this.colorConverter.convertToXSSF(source, dest, option);
        this.fontConverter.convertToXSSF(source, dest, option);
        this.borderConverter.convertToXSSF(source, dest, option);
        this.formatConverter.convertToXSSF(source, dest, option);
        this.lockConverter.convertToXSSF(source, dest, option);
    }

    private String generateStyleId(XSSFCellStyle style) {
        // IDs run s, s1, s2 and so on: each call tries s, then s with the attempt count, until a
        // name not yet in generatedStyleIds is found.
        String prefix = "s";
        String styleId = prefix;
        int numberOfAttempt = 0;

        while(this.generatedStyleIds.contains(styleId)) {
            numberOfAttempt++;
            styleId = new StringBuffer().append(prefix).append(numberOfAttempt).toString();
        }

        this.generatedStyleIds.add(styleId);
        return styleId;
    }

    private XSSFCellStyle findExistingStyle(XSSFCellStyle styl) {
        XSSFCellStyle ret = null;

        // The scan is linear in the number of distinct styles converted so far.
        Iterator styleList = this.styleIdMap.keySet().iterator();
        while(styleList.hasNext()) {
            XSSFCellStyle st= (XSSFCellStyle)styleList.next();
            if(styl.equals(st)) {
                ret = st;
                break;
            }
        }

        return ret;
    }


}
