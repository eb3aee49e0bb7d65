/*
 * Loads the sample mapping with DefaultMappingParser, edits it in memory through
 * AddMappingCommand, EditMappingCommand and MoveMappingCommand, and checks the result. Most checks
 * save the tree to a string and parse it back, so they read the reloaded tree, not the edited one.
 * The first test depends on call order: the add runs before the edit, and the undos run in
 * reverse, so that the saved markup can be compared with the loaded text once both are undone. The
 * third test builds nested repeat mappings by splicing text into the loaded markup before parsing.
 */
package com.belnonex.xml.xbrl.mappingeditor.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocationUtils;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/**
 * A mapping edited through the mapping editor's commands (a cell mapped to a concept added, a
 * mapped cell moved), saved with DefaultMappingParser as MappingEditor.saveMapping does and read
 * back; the commands undone give the mapping as it was read.
 */
public class MappingEditCommandsTest {

    private static final String MAPPING = "/com/belnonex/xml/xbrl/sheetmapping/mapping.xml";

    /**
     * Drops any XML declaration and the whitespace between tags, so two serialisations compare
     * equal when only formatting differs; for example "<a>\n  <b/>" becomes "<a><b/>", while
     * whitespace inside text content is kept.
     */
    private static String markup(String xml) {
        return xml.replaceAll("<\\?xml[^>]*\\?>", "").replaceAll(">\\s+<", "><").trim();
    }

    /**
     * Serialises the tree into memory, so the reload and the final comparison need no file.
     */
    private static String save(RootMapping root) throws Exception {
        StringWriter out = new StringWriter();
        new DefaultMappingParser().saveMappingDefinition(root, new StreamResult(out));
        return out.toString();
    }

    @Test
    public void editedMappingIsSavedReadBackAndUndone() throws Exception {
        InputStream in = getClass().getResourceAsStream(MAPPING);
        // Kept as text so it can be parsed now and compared with the saved form at the end.
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        DefaultMappingParser parser = new DefaultMappingParser();
        RootMapping root = parser.loadMappingDefinition(new StreamSource(new StringReader(text)));

        // B2 of the first sheet mapped to the previous year's Cost
        SingleItemLocation sales = (SingleItemLocation) ((SingleMapping) root.getChild(0)).getMapLocation(false);
        // The new concept reuses the filter and attribute setting of the first mapping's XBRL
        // side, so the later check that its filter id is "previous" holds only if that first
        // mapping carries such a filter.
        SingleItemLocation cost = new SingleItemLocation("http://example.com/ex", "Cost",
                sales.getFilter(), sales.getItemAttributeSetting());
        // The cell is read back below as row 1, column 1, which the comment above names B2, so
        // rows and columns count from zero; the reload expects the added mapping at index 3, the
        // last of four children.
        AddMappingCommand add = new AddMappingCommand(this, root, new Mapping[] {
                new DefaultSingleMapping(new SingleSheetMapLocation(0, 1, 1), cost) });
        add.execute();
        // the first mapping's cell moved from B1 to B4
        SingleMapping first = (SingleMapping) root.getChild(0);
        // Each mapping is paired with its new location and its old one; the old location is read
        // here, before execute, while it is still the original.
        EditMappingCommand edit = new EditMappingCommand(this, new Mapping[] { first },
                new SingleMapLocation[] { new SingleSheetMapLocation(0, 3, 1) },
                new SingleMapLocation[] { first.getMapLocation(false) }, null, false);
        edit.execute();

        // Saving and reparsing shows the edits survive serialisation, not only that the in-memory
        // tree changed.
        RootMapping back = parser.loadMappingDefinition(new StreamSource(new StringReader(save(root))));
        assertEquals(4, back.getChildCount());
        // getMapLocation(true) gives the sheet side and false the XBRL side, as the casts in this
        // test show; row 3 is B4 in zero-based counting.
        SingleSheetMapLocation moved = (SingleSheetMapLocation) ((SingleMapping) back.getChild(0)).getMapLocation(true);
        assertEquals(3, moved.getRow());
        assertEquals(1, moved.getColumn());
        SingleMapping added = (SingleMapping) back.getChild(3);
        SingleSheetMapLocation cell = (SingleSheetMapLocation) added.getMapLocation(true);
        assertEquals(1, cell.getRow());
        assertEquals(1, cell.getColumn());
        SingleItemLocation concept = (SingleItemLocation) added.getMapLocation(false);
        assertEquals("Cost", concept.getElementName());
        assertEquals("previous", concept.getFilter().getId());

        // Undone in the reverse order of execution, so each command sees the tree as it left it.
        edit.undo();
        add.undo();
        // Both sides pass through markup, so the XML declaration and indentation are ignored but
        // the same elements, attributes and order are required.
        assertEquals(markup(text), markup(save(root)));
    }

    @Test
    public void mappingsDroppedOntoTheirOwnPlaceStayThere() throws Exception {
        RootMapping root = new DefaultMappingParser().loadMappingDefinition(
                new StreamSource(getClass().getResourceAsStream(MAPPING)));
        Mapping first = root.getChild(0), second = root.getChild(1), third = root.getChild(2);
        // Moves the second and third mappings to index 1, where the second already sits; the
        // asserts require the order to stay 0, 1, 2 with the very same objects.
        new MoveMappingCommand(this, root, 1, new Mapping[] { second, third }).execute();
        assertSame(first, root.getChild(0));
        assertSame(second, root.getChild(1));
        assertSame(third, root.getChild(2));
    }

    @Test
    public void cellInsideANestedRepeatHasTheInnerRepeatAsParent() throws Exception {
        InputStream in = getClass().getResourceAsStream(MAPPING);
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        // a repeat of rows 3 and 4 (row 1 of its parent) inside a repeat of rows 2 to 5
        String repeat = "<repeatMapping><sheetRepeatMappingInformation column=\"0\" columnSize=\"3\" "
            + "defaultMaxRepeatCount=\"1\" row=\"%d\" rowSize=\"%d\" sheetNumber=\"0\"/><repeatMappingInformation/>";
        // String.replace puts the two nested repeats, already closed, before each mapping element
        // with converter conv0; the outer repeat has row 2 and rowSize 4 (rows 2 to 5), the inner
        // one row 1 and rowSize 2, read as relative to the outer repeat.
        RootMapping root = new DefaultMappingParser().loadMappingDefinition(new StreamSource(new StringReader(text.replace(
            "<mapping converter=\"conv0\">", String.format(repeat, 2, 4) + String.format(repeat, 1, 2)
            + "</repeatMapping></repeatMapping><mapping converter=\"conv0\">"))));
        // In the parsed tree the outer repeat sits at index 2 of the root and its child 0 is the
        // inner repeat.
        Mapping inner = ((RepeatMapping) root.getChild(2)).getChild(0);
        // Row 4, column 1 lies inside both repeats; getParentMapping must return the inner one,
        // not the outer.
        assertSame(inner, SheetMapLocationUtils.getParentMapping(root, new SingleSheetMapLocation(0, 4, 1), true));
    }
}
