package com.belnonex.xml.xbrl.rendering.wordmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Test;

/**
 * The WordprocessingML output of a rendered table, written into the Word template (an empty
 * document made with POI, supplied on the test classpath because the product's template.docx is
 * not in the source) and read back by POI and by OOXMLContent.
 */
public class MappedWordMLTranslatorTest {

    private static DynamicTableCell cell(int rowSpan, int colSpan, String text) {
        return new DynamicTableCell(rowSpan, colSpan, new StaticInlineImpl(text));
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
