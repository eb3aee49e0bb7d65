/*
 * Tests the spreadsheet-XML export and the helpers it uses. A styled sheet is put in a Book,
 * written by XMLSSExcelCreator into a byte buffer, then parsed back with a namespace-aware DOM
 * parser so its Worksheet, Row, Cell, Data and Style elements can be checked. Other tests cover
 * DefaultRichText.parseHTML splitting marked-up text into coloured runs,
 * ColorPalette.replaceColors choosing which slots to overwrite, an IOException from the output
 * stream reaching the caller, and StyledSheetHTMLExporter accepting a cell whose style is null.
 */
package com.belnonex.xml.xbrl.swing.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.report.xmlss.model.ColorPalette;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLSSExcelCreatorTest {

    /**
     * Namespace the tests use to look up the export's elements and attributes; matching by
     * namespace instead of by prefix means the checks hold whatever prefix the writer declares.
     */
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    /**
     * Runs the real export into memory and parses the bytes back. Namespace awareness has to be
     * switched on before newDocumentBuilder is called, or the getElementsByTagNameNS and
     * getAttributeNS lookups in the tests would find nothing.
     */
    private Document export(Book book) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLSSExcelCreator().createExcel(book, out);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Returns the index-th descendant with that local name in document order, at any depth and not
     * only among direct children; if there are fewer matches, item returns null, so a missing
     * element surfaces in the caller as a NullPointerException.
     */
    private static Element child(Element e, String name, int index) {
        return (Element) e.getElementsByTagNameNS(SS, name).item(index);
    }

    @Test
    public void styledSheetBecomesWorkbook() throws Exception {
        DefaultStyledSheet sheet = new DefaultStyledSheet(3, 3);
        GridCellStyle style = new GridCellStyle();
        // Arguments run row, column, row span, column span, which the third cell's placement bears
        // out. Spanning 2 columns gives MergeAcross 2 - 1 = 1; only the text outside the tags,
        // "ab", is written.
        sheet.addCell(new LabelGridCell("<html>a<font color=\"#ff0000\">b</font></html>", "note", 0, 0, 1, 2, style));
        // The shown text "1,234.5" differs from the BigDecimal value, so the Number assertion
        // below proves that the Data element takes the value and not the label.
        sheet.addCell(new LabelObjectGridCell("1,234.5", null, new BigDecimal("1234.5"), 2, 0, 1, 1, null));
        // Hides the middle row, zero-based row 1, which is empty anyway; the check is that no Row
        // element is written for it.
        sheet.setHiddenRow(1, true);
        Book book = new Book();
        book.addSheet("S1", sheet);

        Document doc = export(book);
        Element ws = child(doc.getDocumentElement(), "Worksheet", 0);
        assertEquals("S1", ws.getAttributeNS(SS, "Name"));

        // the rich text is written as its plain text, the span as MergeAcross, the style by ID
        Element row1 = child(ws, "Row", 0);
        Element cell = child(row1, "Cell", 0);
        assertEquals("1", cell.getAttributeNS(SS, "MergeAcross"));
        assertEquals("s0", cell.getAttributeNS(SS, "StyleID"));
        Element data = child(cell, "Data", 0);
        assertEquals("String", data.getAttributeNS(SS, "Type"));
        assertEquals("ab", data.getTextContent());
        // The cell's StyleID must match the ID of a Style element declared in the same document.
        assertEquals("s0", child(doc.getDocumentElement(), "Style", 0).getAttributeNS(SS, "ID"));

        // the hidden row is left out and the next row keeps its place by its Index
        NodeList rows = ws.getElementsByTagNameNS(SS, "Row");
        // 3 rows minus the hidden one leaves 2 Row elements.
        assertEquals(2, rows.getLength());
        Element row3 = (Element) rows.item(1);
        // Index is one-based, so zero-based row 2 becomes "3". Without it the row would slide up
        // into the hidden row's place.
        assertEquals("3", row3.getAttributeNS(SS, "Index"));
        Element number = child(child(row3, "Cell", 0), "Data", 0);
        assertEquals("Number", number.getAttributeNS(SS, "Type"));
        assertEquals("1234.5", number.getTextContent());
    }

    @Test
    public void parseHTMLSplitsColoredParts() {
        // Input that does not start with the html marker is taken literally: tags and entities
        // stay as typed, in a single run with no colour.
        RichText plain = DefaultRichText.parseHTML("a<b>&amp;");
        assertEquals(1, plain.getSubTextCount());
        assertEquals("a<b>&amp;", plain.toString());
        assertNull(plain.getSubText(0).getColor());

        // Expected split: "x\n<" with no colour, "r" red, "b" blue, "r" red again, "&" with no
        // colour, which makes 5 runs. <br> becomes a newline and entities are decoded.
        RichText rt = DefaultRichText.parseHTML(
            "<html>x<br>&lt;<font color='red'>r<font color=\"#0000ff\">b</font>r</font>&amp;</html>");
        assertEquals("x\n<rbr&", rt.toString());
        assertEquals(5, rt.getSubTextCount());
        assertEquals("x\n<", rt.getSubText(0).getString());
        assertNull(rt.getSubText(0).getColor());
        // A colour name such as 'red' resolves to the AWT constant, while a hex colour is kept as
        // written and can be read back through getColorString.
        assertEquals(Color.red, rt.getSubText(1).getColor());
        assertEquals("#0000ff", rt.getSubText(2).getColorString());
        // the inner font's end brings the outer colour back
        assertEquals("r", rt.getSubText(3).getString());
        assertEquals(Color.red, rt.getSubText(3).getColor());
        assertNull(rt.getSubText(4).getColor());
    }

    @Test
    public void parseHTMLEndingInAnOpenBracket() {
        // A trailing "<" with no tag after it is dropped, and the text before it is kept.
        assertEquals("a", DefaultRichText.parseHTML("<html>a<").toString());
    }

    @Test
    public void paletteReplacesOnlyMissingColors() {
        ColorPalette palette = new ColorPalette();
        // Color.red is already in the palette and takes no slot, so only 0x123456 is placed, and
        // it goes into the last slot.
        List colors = new ArrayList();
        colors.add(Color.red);
        colors.add(new Color(0x123456));
        palette.replaceColors(colors);
        int last = palette.getColorCount() - 1;
        assertTrue(palette.isReplaced(last));
        assertEquals(new Color(0x123456), palette.getColor(last));
        assertFalse(palette.isReplaced(last - 1));
        // Apart from the last slot, no slot is marked replaced, checked here at the next-to-last
        // slot and at slot 2.
        assertFalse(palette.isReplaced(2));
    }

    @Test
    public void paletteKeepsAUserColorAlreadyInTheLastSlot() {
        ColorPalette palette = new ColorPalette();
        int last = palette.getColorCount() - 1;
        Color inLast = palette.getColor(last);
        List colors = new ArrayList();
        // The colour already in the last slot is asked for again; that slot is kept, and the new
        // colour goes to the next slot down.
        colors.add(inLast);
        colors.add(new Color(0x123456));
        palette.replaceColors(colors);
        assertEquals(inLast, palette.getColor(last));
        assertEquals(new Color(0x123456), palette.getColor(last - 1));
    }

    @Test
    public void failedWriteIsReported() throws Exception {
        DefaultStyledSheet sheet = new DefaultStyledSheet(1, 1);
        sheet.addCell(new LabelGridCell("a", 0, 0, 1, 1, null));
        Book book = new Book();
        book.addSheet("S1", sheet);
        // a stream that fails, as on a full disk
        OutputStream full = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        // The IOException must reach the caller. If createExcel returned normally, fail() marks
        // the test as failed; the empty catch is the passing path.
        try {
            new XMLSSExcelCreator().createExcel(book, full);
            fail("a failed write must not pass as a written workbook");
        } catch (IOException expected) {
        }
    }

    @Test
    public void htmlExportTakesCellWithoutStyle() {
        DefaultStyledSheet sheet = new DefaultStyledSheet(1, 1);
        // A null style is the case under test; exportToHTML must still write the text into a td
        // element.
        sheet.addCell(new LabelGridCell("a", 0, 0, 1, 1, null));
        Document doc = StyledSheetHTMLExporter.exportToHTML(sheet);
        assertEquals("a", doc.getElementsByTagName("td").item(0).getTextContent());
    }
}
