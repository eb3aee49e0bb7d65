package com.belnonex.xml.xbrl.rendering.wordmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.html.CSS;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The WordprocessingML output of a rendered table, written into the Word template (an empty
 * document made with POI, supplied on the test classpath because the product's template.docx is
 * not in the source) and read back by POI and by OOXMLContent.
 */
public class MappedWordMLTranslatorTest {

    private static DynamicTableCell cell(int rowSpan, int colSpan, String text) {
        return new DynamicTableCell(rowSpan, colSpan, new StaticInlineImpl(text));
    }

    /**
     * The local names of the children of the first WordprocessingML element named name, in a
     * one-cell table whose table and cell both carry the class "s" of css.
     */
    private static String styledChildren(String css, String name) {
        DynamicTable table = new DynamicTable();
        table.setUserAttrs(new UserAttrsImpl(null, "styleID", "s"));
        DynamicTableRow row = new DynamicTableRow();
        DynamicTableCell c = cell(1, 1, "Net sales");
        c.setUserAttrs(new UserAttrsImpl(null, "styleID", "s"));
        row.addCell(c);
        table.addRow(row);
        MappedWordMLTranslator translator = new MappedWordMLTranslator();
        translator.setCSSContent(css);
        Node parent = translator.createWordDocument(table).getElementsByTagNameNS(WordMLUtils.WORDML_URI, name).item(0);
        String names = "";
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            names += " " + n.getLocalName();
        }
        return names.trim();
    }

    @Test
    public void cellBordersComeBeforeItsShading() {
        assertEquals("tcBorders shd", styledChildren(".s { background-color: #ffcc00; border-bottom: 1px solid #000000 }", "tcPr"));
    }

    @Test
    public void bordersComeTopLeftBottomRight() {
        String css = ".s { border-bottom: 1px solid #000000; border-left: 1px solid #000000 }";
        assertEquals("left bottom", styledChildren(css, "tblBorders"));
        assertEquals("left bottom", styledChildren(css, "tcBorders"));
    }

    @Test
    public void aTopBorderShorthandGivesNoOtherSide() {
        Style style = new StyleContext().addStyle("s", null);
        style.addAttribute(CSS.Attribute.BORDER_TOP, "1px solid #ff0000");
        assertEquals("FF0000", BorderProperty.createInstance(style, "top").getColor());
        assertNull(BorderProperty.createInstance(style, "bottom"));
    }

    @Test
    public void renderedTableIsWrittenAsWordDocument() throws Exception {
        DynamicTable table = new DynamicTable();
        DynamicTableRow header = new DynamicTableRow();
        header.addCell(cell(1, 1, "Item"));
        header.addCell(cell(1, 1, "2024"));
        table.addRow(header);
        DynamicTableRow row = new DynamicTableRow();
        row.addCell(cell(1, 1, "Net sales"));
        row.addCell(cell(1, 1, "1,200"));
        table.addRow(row);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MappedWordMLTranslator().outputMappedWordFile(table, out);

        XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(1, doc.getTables().size());
        XWPFTable t = (XWPFTable) doc.getTables().get(0);
        assertEquals(2, t.getNumberOfRows());
        assertEquals("Item", t.getRow(0).getCell(0).getText());
        assertEquals("Net sales", t.getRow(1).getCell(0).getText());
        assertEquals("1,200", t.getRow(1).getCell(1).getText());
        doc.close();

        // Without a fact field no instance is embedded: the package gets no custom XML part.
        OOXMLContent content = new OOXMLContent(new ByteArrayInputStream(out.toByteArray()));
        assertNull(content.getPart("customXml/item1.xml"));
    }
}
