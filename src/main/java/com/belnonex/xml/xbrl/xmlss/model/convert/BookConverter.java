/*
 * Converts a whole workbook in either direction between the POI XSSFWorkbook and the XMLSS
 * Workbook model. Each direction first walks the sheets in order, creating one destination sheet
 * per source sheet and passing the pair to a WorkSheetConverter built for this workbook pair. It
 * then converts workbook-level options through the shared WorkbookOptionConverter, with the POI
 * workbook wrapped in XSSFWorkbookOptions.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.xmlss.model.convert.xssf.XSSFWorkbookOptions;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * ブックを変換します。
 *
 */
public class BookConverter implements Converter {

    WorkbookOptionConverter optionConverter = new WorkbookOptionConverter();

    public void convertToXMLSS(Object source, Object dest, WorkbookConverterOption option) {
        XSSFWorkbook xssfWorkbook = (XSSFWorkbook)source;
        Workbook workbook = (Workbook)dest;

        convertSheetsToXMLSS(xssfWorkbook, workbook, option);

        optionConverter.convertToXMLSS(new XSSFWorkbookOptions(xssfWorkbook), workbook.getWorkbookOptions(), option);
    }

    public void convertToXSSF(Object source, Object dest, WorkbookConverterOption option) {
        final XSSFWorkbook xssfWorkbook = (XSSFWorkbook)dest;
        final Workbook workbook = (Workbook)source;

        // Sheets are converted before options, so the POI workbook already holds every sheet when
        // the options are applied.
        convertSheetsToXSSF(workbook, xssfWorkbook, option);

        optionConverter.convertToXSSF(workbook.getWorkbookOptions(), new XSSFWorkbookOptions(xssfWorkbook), option);
    }

    private void convertSheetsToXMLSS(XSSFWorkbook xssfWorkbook, Workbook workbook, WorkbookConverterOption option) {

        WorkSheetConverter sheetConverter = new WorkSheetConverter(workbook, xssfWorkbook);
        WorksheetList worksheets = workbook.getWorksheets();

        // Sheets are appended in POI index order, so the model list keeps the tab order, with
        // names taken from the workbook's sheet-name table.
        for(int i=0; i < xssfWorkbook.getNumberOfSheets(); i++) {
            XSSFSheet sheet = xssfWorkbook.getSheetAt(i);
            Worksheet xmlssSheet = new Worksheet();
            xmlssSheet.setName(xssfWorkbook.getSheetName(i));
            sheetConverter.convertToXMLSS(sheet, xmlssSheet, option);
            worksheets.add(xmlssSheet);
        }
    }

    private void convertSheetsToXSSF(Workbook workbook, XSSFWorkbook xssfWorkbook, WorkbookConverterOption option) {

        WorkSheetConverter sheetsConverter = new WorkSheetConverter(workbook, xssfWorkbook);
        WorksheetList worksheets = workbook.getWorksheets();

        for (int i = 0; i < worksheets.size(); i++) {
            Worksheet sheet = worksheets.get(i);
            // The POI sheet is created with the model sheet's name, and POI requires sheet names
            // to be unique within a workbook.
            sheetsConverter.convertToXSSF(sheet, xssfWorkbook.createSheet(sheet.getName()), option);
        }
    }

}
