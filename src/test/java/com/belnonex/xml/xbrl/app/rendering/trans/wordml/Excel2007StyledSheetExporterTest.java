/*
 * Each test builds a Book of DefaultStyledSheet pages holding LabelGridCell text, turns it into an
 * OOXML package with Excel2007StyledSheetExporter.createOOXMLContent, writes that package into a
 * byte array, and parses the bytes again with POI. The assertions check which cell texts become
 * numbers and which stay strings, how cell spans become merged regions, and how each sheet appears
 * in the package's relationship and content-type parts.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * The Excel 2007 output: a book written into the OOXML template (an empty workbook made with POI,
 * supplied on the test classpath because the product's template.xlsx is not in the source) and
 * read back by POI and by OOXMLContent.
 */
public class Excel2007StyledSheetExporterTest {

    @Test
    public void bookIsWrittenAsWorkbookWithSheetsStringsNumbersAndMerges() throws Exception {
        Book book = new Book();
        DefaultStyledSheet sheet = new DefaultStyledSheet(3, 3);
        // The arguments after the text are row, column, row span and column span: the assertion
        // below finds this cell at A1 merged with B1, so the 2 is the column span.
        sheet.addCell(new LabelGridCell("Net sales", 0, 0, 1, 2, null));
        // The comma is read as a grouping separator, so "1,234.5" is stored as the number 1234.5.
        sheet.addCell(new LabelGridCell("1,234.5", 1, 0, 1, 1, null));
        // Digits followed by a letter fail the number check and stay text.
        sheet.addCell(new LabelGridCell("12a", 1, 1, 1, 1, null));
        book.addSheet("Report", sheet);
        DefaultStyledSheet second = new DefaultStyledSheet(1, 1);
        // A leading minus sign is kept, so "-7" becomes -7.0 on the second sheet.
        second.addCell(new LabelGridCell("-7", 0, 0, 1, 1, null));
        book.addSheet("Notes", second);

        OOXMLContent content = Excel2007StyledSheetExporter.createOOXMLContent(book);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        content.write(out);

        XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, wb.getNumberOfSheets());
        Sheet report = wb.getSheet("Report");
        assertEquals("Net sales", report.getRow(0).getCell(0).getStringCellValue());
        assertEquals(1234.5, report.getRow(1).getCell(0).getNumericCellValue(), 0.0);
        assertEquals("12a", report.getRow(1).getCell(1).getStringCellValue());
        // Only the one cell spanning two columns yields a merge; cells with 1 by 1 spans add none.
        assertEquals(1, report.getNumMergedRegions());
        // Both sides go through formatAsString, so the comparison does not depend on how the range
        // text is spelled.
        assertEquals(CellRangeAddress.valueOf("A1:B1").formatAsString(), report.getMergedRegion(0).formatAsString());
        assertEquals(-7.0, wb.getSheet("Notes").getRow(0).getCell(0).getNumericCellValue(), 0.0);

        // read back as an OOXML package: the workbook's relationship part lists the two sheets
        OOXMLContent reread = new OOXMLContent(new ByteArrayInputStream(out.toByteArray()));
        OOXMLRelationshipFile rels = reread.getRelationshipForPart("xl/workbook.xml");
        assertNotNull(rels);
        assertEquals("xl/_rels/workbook.xml.rels", rels.getPartName());
        // The second sheet added to the book is expected as worksheet part sheet2.xml, registered
        // with the worksheet content type.
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml",
                reread.getContentTypeFile().getContentType("/xl/worksheets/sheet2.xml"));
        wb.close();
    }

    /** Text of digits with several dots, or a lone comma, is no number: it is stored as a string. */
    @Test
    public void dottedDigitsAndLoneCommaAreWrittenAsText() throws Exception {
        Book book = new Book();
        DefaultStyledSheet sheet = new DefaultStyledSheet(1, 2);
        // Several dots make the text no decimal number, so it must come back as a string cell.
        sheet.addCell(new LabelGridCell("2.1.7", 0, 0, 1, 1, null));
        sheet.addCell(new LabelGridCell(",", 0, 1, 1, 1, null));
        book.addSheet("Report", sheet);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Excel2007StyledSheetExporter.createOOXMLContent(book).write(out);

        XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        Sheet report = wb.getSheet("Report");
        assertEquals("2.1.7", report.getRow(0).getCell(0).getStringCellValue());
        assertEquals(",", report.getRow(0).getCell(1).getStringCellValue());
        wb.close();
    }
}
