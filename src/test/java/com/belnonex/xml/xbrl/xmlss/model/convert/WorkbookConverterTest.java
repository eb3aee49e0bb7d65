/*
 * Parses the book.xml resource with a namespace-aware DOM parser into the xmlss Workbook model,
 * converts it with WorkbookConverter to an XSSF workbook, and checks cell values, cell and row
 * styles, frozen panes and fonts. Several tests change the model read from book.xml before
 * converting, so one resource covers several cases. The last test converts back from XSSF to
 * SpreadsheetML.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontFamily;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * A SpreadsheetML book read into the xmlss model and converted to an XSSF (Excel 2007) workbook:
 * its cells and the borders, alignment and fill of their style.
 */
public class WorkbookConverterTest {

    @Test
    public void spreadsheetMLBookIsConvertedToXSSF() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness must be set on the factory before newDocumentBuilder, because
        // SpreadsheetML puts its elements in namespaces.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(getClass().getResource("book.xml").toString());
        Workbook book = XMLSpreadSheetDOMReader.read(doc);

        XSSFWorkbook xssf = new WorkbookConverter().XMLSSToXSSF(book);

        XSSFSheet sheet = xssf.getSheet("Items");
        assertEquals("Concept", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("Sales", sheet.getRow(1).getCell(0).getStringCellValue());
        // A delta of 0.0 requires the number to come through exactly.
        assertEquals(100.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 0.0);

        // The header cell in row 0, column 1 carries the style checked below: a medium bottom
        // border, a thin top border, left and top alignment, and a solid fill.
        XSSFCell head = sheet.getRow(0).getCell(1);
        XSSFCellStyle style = head.getCellStyle();
        assertEquals(BorderStyle.MEDIUM, style.getBorderBottomEnum());
        assertEquals(BorderStyle.THIN, style.getBorderTopEnum());
        assertEquals(HorizontalAlignment.LEFT, style.getAlignmentEnum());
        assertEquals(VerticalAlignment.TOP, style.getVerticalAlignmentEnum());
        assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPatternEnum());
    }

    /**
     * Same parse as in the first test, so each test below gets its own model to change.
     */
    private Workbook readBook() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return XMLSpreadSheetDOMReader.read(factory.newDocumentBuilder().parse(getClass().getResource("book.xml").toString()));
    }

    @Test
    public void frozenPaneScrollsFromTheCellAfterTheFrozenPart() throws Exception {
        Workbook book = readBook();
        WorksheetOptions options = book.getWorksheets().get(0).getWorksheetOptions();
        // One frozen column and two frozen rows give a left column of 1 and a top row of 2 in the
        // XSSF pane, the first column and row after the frozen part.
        options.setSplitVertical(1);
        options.setSplitHorizontal(2);

        PaneInformation pane = new WorkbookConverter().XMLSSToXSSF(book).getSheet("Items").getPaneInformation();

        assertEquals(1, pane.getVerticalSplitLeftColumn());
        assertEquals(2, pane.getHorizontalSplitTopRow());
    }

    @Test
    public void rowStyleIsGivenToTheXSSFRow() throws Exception {
        Workbook book = readBook();
        // Row 1 is given the style Head, which the font test shows the header cell uses, so the
        // XSSF row style must carry that style's solid fill.
        book.getWorksheets().get(0).getTable().getRows().get(1).setStyleID("Head");

        XSSFRow row = new WorkbookConverter().XMLSSToXSSF(book).getSheet("Items").getRow(1);

        assertNotNull(row.getRowStyle());
        assertEquals(FillPatternType.SOLID_FOREGROUND, row.getRowStyle().getFillPatternEnum());
    }

    @Test
    public void swissFontFamilyStaysSwiss() throws Exception {
        Workbook book = readBook();
        Style head = book.getStyles().getStyle("Head");
        // The font flag is set along with the family, so the style is converted with a font that
        // has the Swiss family.
        head.setFont(true);
        head.setFontFamily("Swiss");

        XSSFCellStyle style = new WorkbookConverter().XMLSSToXSSF(book).getSheet("Items").getRow(0).getCell(1).getCellStyle();

        assertEquals(FontFamily.SWISS.getValue(), style.getFont().getFamily());
    }

    @Test
    public void xssfSheetWithoutPanesIsConvertedToSpreadsheetML() throws Exception {
        XSSFWorkbook xssf = new WorkbookConverter().XMLSSToXSSF(readBook());

        // Round trip: a sheet converted without panes must still come back with WorksheetOptions,
        // and its active pane must be 0.
        Workbook back = new WorkbookConverter().XSSFToXMLSS(xssf);

        assertNotNull(back.getWorksheets().get(0).getWorksheetOptions());
        assertEquals(0, back.getWorksheets().get(0).getWorksheetOptions().getActivePane());
    }
}
