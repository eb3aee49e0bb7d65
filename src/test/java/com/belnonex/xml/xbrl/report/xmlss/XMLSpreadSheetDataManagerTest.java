/*
 * Fills a Workbook model through XMLSpreadSheetDataManager's static helpers and writes it into an
 * empty DOM document with XMLSpreadSheetDOMWriter. The tests then find styles, columns, cells and
 * pane data by namespace URI. One test parses a hand-written book with XMLSpreadSheetDOMReader to
 * check how ActivePane and the pane data are read. The last test checks addRow's marking flag on
 * the model alone, without writing anything.
 */
package com.belnonex.xml.xbrl.report.xmlss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

public class XMLSpreadSheetDataManagerTest {

    /**
     * Namespace of the spreadsheet elements and attributes; each lookup here passes it, so
     * elements written without it would not be found.
     */
    private static final String SS = "urn:schemas-microsoft-com:office:spreadsheet";

    /** A sheet filled through the manager is written with its styles, columns and typed cells. */
    @Test
    public void writesSheetBuiltByManager() throws Exception {
        Workbook workbook = new Workbook();
        // Fills the workbook's style list; the written document is later expected to hold a Style
        // element whose ID is STYLE_COLUMN_HEAD's.
        XMLSpreadSheetDataManager.loadStyles(workbook.getStyles());
        Worksheet sheet = new Worksheet();
        sheet.setName("List");
        workbook.getWorksheets().add(sheet);
        Table table = sheet.getTable();
        // One style and one width per column: two columns, 30 and 200 wide.
        XMLSpreadSheetDataManager.addColumn(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL,
                Constants.STYLE_NOBORDER_CELL }, new String[] { "30", "200" }, table);
        // This overload takes one type for the whole row, so both header cells are String.
        XMLSpreadSheetDataManager.addRow(new Style[] { Constants.STYLE_COLUMN_HEAD,
                Constants.STYLE_COLUMN_HEAD }, new String[] { "No", "Name" }, "String", table);
        // This overload takes a type per cell, so "1" is written as Number.
        XMLSpreadSheetDataManager.addRow(new Style[] { Constants.STYLE_NOBORDER_NUM_CELL,
                Constants.STYLE_NOBORDER_CELL }, new String[] { "1", "Assets" },
                new String[] { "Number", "String" }, table);

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        XMLSpreadSheetDOMWriter.write(document, workbook);

        assertNotNull(styleElement(document, Constants.STYLE_COLUMN_HEAD.getID()));
        NodeList columns = document.getElementsByTagNameNS(SS, "Column");
        assertEquals(2, columns.getLength());
        assertEquals("200", ((Element) columns.item(1)).getAttributeNS(SS, "Width"));
        NodeList cells = document.getElementsByTagNameNS(SS, "Cell");
        // Two rows of two cells give four Cell elements in document order, so item 2 is the first
        // cell of the data row, the "1".
        assertEquals(4, cells.getLength());
        Element number = (Element) cells.item(2);
        assertEquals(Constants.STYLE_NOBORDER_NUM_CELL.getID(), number.getAttributeNS(SS, "StyleID"));
        Element data = (Element) number.getElementsByTagNameNS(SS, "Data").item(0);
        assertEquals("Number", data.getAttributeNS(SS, "Type"));
        assertEquals("1", data.getTextContent());
    }

    /** Without a split, the active cell is written into pane 3, the only pane there is. */
    @Test
    public void activeCellWithoutSplitIsWrittenIntoPaneThree() throws Exception {
        Workbook workbook = new Workbook();
        Worksheet sheet = new Worksheet();
        sheet.setName("List");
        // The active cell is row 2, column 1, and no split is set.
        sheet.getWorksheetOptions().setActiveRow(2);
        sheet.getWorksheetOptions().setActiveColumn(1);
        workbook.getWorksheets().add(sheet);

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        XMLSpreadSheetDOMWriter.write(document, workbook);

        NodeList numbers = document.getElementsByTagNameNS("urn:schemas-microsoft-com:office:excel", "Number");
        // Exactly one Number element in the excel namespace means one pane was written, and its
        // number must be 3.
        assertEquals(1, numbers.getLength());
        assertEquals("3", numbers.item(0).getTextContent());
    }

    /** ActivePane gives the active pane; a pane without ActiveCol leaves the active column at 0. */
    @Test
    public void activePaneIsReadAsThePaneNotTheColumn() throws Exception {
        // ActivePane is 2. Pane 3 carries no active cell; pane 2 has ActiveRow 4 and no ActiveCol.
        String xml = "<Workbook xmlns='" + SS + "' xmlns:x='urn:schemas-microsoft-com:office:excel'>"
                + "<Worksheet><x:WorksheetOptions><x:SplitHorizontal>1</x:SplitHorizontal>"
                + "<x:ActivePane>2</x:ActivePane><x:Panes><x:Pane><x:Number>3</x:Number></x:Pane>"
                + "<x:Pane><x:Number>2</x:Number><x:ActiveRow>4</x:ActiveRow></x:Pane></x:Panes>"
                + "</x:WorksheetOptions></Worksheet></Workbook>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // DocumentBuilderFactory is not namespace aware by default; without this call the x:
        // elements would carry no namespace URI.
        factory.setNamespaceAware(true);
        Workbook workbook = XMLSpreadSheetDOMReader.read(factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))));

        WorksheetOptions options = workbook.getWorksheets().get(0).getWorksheetOptions();
        // The active pane must be 2, the row must come from pane 2's ActiveRow, and the column
        // stays 0 because no ActiveCol is given.
        assertEquals(2, options.getActivePane());
        assertEquals(4, options.getActiveRow());
        assertEquals(0, options.getActiveColumn());
    }

    /** A marked row swaps only the no-border styles for the duplicate-marking ones. */
    @Test
    public void markedRowUsesDuplicateStyles() {
        Table table = new Table();
        Row row = XMLSpreadSheetDataManager.addRow(new Style[] { Constants.STYLE_NOBORDER_CELL,
                Constants.STYLE_NOBORDER_WRAP_CELL, Constants.STYLE_NOBORDER_NUM_CELL,
                Constants.STYLE_BORDER_CELL }, new String[] { "a", "b", "1", "c" },
                new String[] { "String", "String", "Number", "String" }, table, true);
        // addRow appends the row it returns to the table.
        assertEquals(1, table.getRows().size());
        assertEquals("NoBorderDuplicateCell", row.get(0).getStyleID());
        assertEquals("NoBorderDuplicateWrapCell", row.get(1).getStyleID());
        assertEquals("NoBorderDuplicateNumberCell", row.get(2).getStyleID());
        assertEquals(Constants.STYLE_BORDER_CELL.getID(), row.get(3).getStyleID());
        assertEquals("Number", row.get(2).getType());
    }

    private static Element styleElement(Document document, String id) {
        NodeList styles = document.getElementsByTagNameNS(SS, "Style");
        for (int i = 0; i < styles.getLength(); i++) {
            Element style = (Element) styles.item(i);
            if (id.equals(style.getAttributeNS(SS, "ID"))) {
                return style;
            }
        }
        return null;
    }
}
