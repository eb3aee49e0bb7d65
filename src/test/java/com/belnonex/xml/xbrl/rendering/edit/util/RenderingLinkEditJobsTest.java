package com.belnonex.xml.xbrl.rendering.edit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactory;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactoryTest;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.trans.html.XBRLHTMLTranslator;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.rendering.edit.component.StaticElementStyledSheetCreator;
import com.belnonex.xml.xbrl.rendering.edit.panel.property.StaticValuePropertyModel;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingLinkbaseCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.TitledComponent;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The rendering edit job behind the licence check, as RenderingInstanceEditPane2 runs it once the
 * instance is set: the rendering definitions of the taxonomy are read into the document root, a
 * value is changed through its property model (the property table's edit), and the rendering
 * linkbase is cleared and written again from the document root (updateLinkbase). Saving the file
 * goes through XBRLProcessor, so the rewritten linkbase is read back from the taxonomy set: its
 * definitions read again and rendered.
 */
public class RenderingLinkEditJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    private final List errors = new ArrayList();

    @Test
    public void editedDefinitionIsWrittenBackToTheRenderingLinkbase() throws Exception {
        Instance instance = XBRLRenderingModelFactoryTest.load(errors, new ArrayList());
        DimensionalInstance dimIns = new XBRLDimensionProcessor().createDimensionalInstance(instance);
        DocumentRoot root = new RenderingLinkProcessor().buildTaxonomyRenderingMetaInformation(
                instance.getTaxonomySet()).getDocumentRoot().get(0);
        StaticValue title = (StaticValue) ((TitledComponent) root.getContents().get(0).getContainedComponents().get(0))
                .getTitle().getValues().get(0);
        assertEquals("Sales report", title.getValue());

        // the property table's edit of the value's "text" (a typed backslash-n stands for a line break)
        StaticValuePropertyModel model = new StaticValuePropertyModel();
        assertTrue(model.isSupportedObject(title));
        assertEquals("text", model.getPropertyName(0));
        model.setPropertyValue(title, "text", "Sales by quarter\\nunaudited");
        assertEquals("Sales by quarter\nunaudited", title.getValue());

        // updateLinkbase: the rendering linkbase cleared and written again from the document root
        Linkbase linkbase = RenderingLinkEditUtils.getRenderingLinkbase(dimIns);
        assertTrue(linkbase.getSystemId(), linkbase.getSystemId().endsWith("render-rendering.xml"));
        RenderingLinkEditUtils.clearLinkbase(linkbase);
        assertEquals(null, RenderingLinkEditUtils.getRenderingLinkbase(dimIns));
        new RenderingLinkbaseCreator().output(root, linkbase);
        assertEquals(linkbase, RenderingLinkEditUtils.getRenderingLinkbase(dimIns));

        // read back: the definitions read again from the taxonomy set carry the edit, and render it
        DocumentRoot again = new RenderingLinkProcessor().buildTaxonomyRenderingMetaInformation(
                instance.getTaxonomySet()).getDocumentRoot().get(0);
        StaticValue reread = (StaticValue) ((TitledComponent) again.getContents().get(0).getContainedComponents().get(0))
                .getTitle().getValues().get(0);
        assertEquals("Sales by quarter\nunaudited", reread.getValue());
        XBRLStaticRenderingModel rendered = new XBRLRenderingModelFactory().createStaticRenderingModel(instance);
        String text = new XBRLHTMLTranslator().createHTMLDocument(rendered.getRootElement()).getDocumentElement().getTextContent();
        assertTrue(text, text.indexOf("Sales by quarter") >= 0);
        assertTrue(text, text.indexOf("Sales report") < 0);
        assertTrue(text, text.indexOf("Sales: 1500") >= 0);
        assertEquals("[]", errors.toString());
    }

    /**
     * The form view's grid of a table: a cell spanning two rows that is not first in its row keeps
     * its column, and the lower row's own cell takes the first column.
     */
    @Test
    public void formGridPlacesTheCellsBesideARowSpan() {
        DynamicTableRow top = new DynamicTableRow();
        top.addCell(new DynamicTableCell(1, 1, new StaticInlineImpl("A")));
        top.addCell(new DynamicTableCell(2, 1, new StaticInlineImpl("B")));
        DynamicTableRow bottom = new DynamicTableRow();
        bottom.addCell(new DynamicTableCell(1, 1, new StaticInlineImpl("C")));
        DynamicTable table = new DynamicTable();
        table.addRow(top);
        table.addRow(bottom);
        StyledSheet sheet = new StaticElementStyledSheetCreator().createTableStyleSheet(table);
        assertEquals(2, sheet.getColumnCount());
        assertEquals("B", sheet.getValue(0, 1));
        assertEquals("C", sheet.getValue(1, 0));
    }
}
