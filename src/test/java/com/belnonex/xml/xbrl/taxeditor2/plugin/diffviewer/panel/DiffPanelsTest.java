package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.belnonex.xml.xbrl.diff.DiffEngineJobsTest;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffPanelBase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance.DiffPanelIns;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy.DiffPanelTax;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;

/**
 * The diff viewer's window once a comparison has run (XBRLDiffViewerPlugin.openDiffWindow): the
 * panels get editor views and label settings, then the result, and show the two sides row by
 * row, an empty row facing what only one side has. Same two taxonomies and instances as
 * DiffEngineJobsTest: v2 adds concept Tax, removes the arc Profit-Cost, changes the label of
 * Sales; in the instances the value of Sales changes and the context FY2025 is added.
 */
public class DiffPanelsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    private final DiffEngineJobsTest loader = new DiffEngineJobsTest();

    private static void prepare(DiffPanelBase panel, com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo diff) {
        EditorView first = new EditorView();
        EditorView second = new EditorView();
        panel.setFirstEditorView(first);
        panel.setSecondEditorView(second);
        DiffViewerUtils.setLabelInfo(diff, first, second);
    }

    /** Each row as "Kind:type", the kind being the node class without "DiffNodeFor". */
    private static List rows(DiffTablePanel table) {
        List out = new ArrayList();
        for (int r = 0; r < table.getRowCount(); r++) {
            DiffNode node = table.getDiffNodeAt(r);
            String kind = node.getClass().getName().substring(node.getClass().getName().indexOf("DiffNodeFor") + 11);
            if (node.getObject() instanceof ElementDecl) kind += " " + ((ElementDecl) node.getObject()).getName();
            out.add(kind + ":" + node.getDiffType().getType());
        }
        return out;
    }

    private static void assertSides(String first, String second, DiffSubPanel panel) {
        assertEquals(first, rows(panel.getFirstDiffTablePanel()).toString());
        assertEquals(second, rows(panel.getSecondDiffTablePanel()).toString());
    }

    @Test
    public void taxonomyPanelsShowOnlyTheDifferentRowsFacingEachOther() throws Exception {
        TaxonomySet v1 = loader.loadTaxonomy("v1/shop.xsd");
        TaxonomySet v2 = loader.loadTaxonomy("v2/shop.xsd");
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(v1, v2);

        DiffPanelTax panel = new DiffPanelTax(null);
        prepare(panel, diff);
        panel.setShowOnlyDifferentRowsEnabled(true);
        panel.setDiff(null, v1, v2, diff);

        assertSides("[EmptyRow:0]", "[ElementDecl Tax:1]", panel.getDiffSubPanelForElementDecls());
        assertSides("[XLinkRole:0, RelationLink:0, RelationLinkModel:2]",
                "[XLinkRole:0, RelationLink:0, EmptyRow:0]", panel.getDiffSubPanelForPresentationLink());
        assertSides("[XLinkRole:0, ElementDecl Sales:0, ResourceLinkModel:3]",
                "[XLinkRole:0, ElementDecl Sales:0, ResourceLinkModel:3]", panel.getDiffSubPanelForLabelLink());
        assertSides("[]", "[]", panel.getDiffSubPanelForCalculationLink());

        // The tabs with differences carry an icon, the others none.
        assertNotNull(panel.getTabbedPane().getIconAt(1));
        assertNotNull(panel.getTabbedPane().getIconAt(2));
        assertNull(panel.getTabbedPane().getIconAt(3));
        assertNotNull(panel.getTabbedPane().getIconAt(5));
    }

    /** The selection as the table's copy command puts it on a clipboard. */
    private static String copy(JTable table) throws Exception {
        Clipboard clipboard = new Clipboard("test");
        table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        return (String) clipboard.getData(DataFlavor.stringFlavor);
    }

    @Test
    public void copyFollowsTheColumnsAsTheUserHasOrderedThem() throws Exception {
        TaxonomySet v1 = loader.loadTaxonomy("v1/shop.xsd");
        TaxonomySet v2 = loader.loadTaxonomy("v2/shop.xsd");
        TaxonomySetDiffInfo diff = new XBRLDiffProcessor().compare(v1, v2);
        DiffPanelTax panel = new DiffPanelTax(null);
        prepare(panel, diff);
        panel.setShowOnlyDifferentRowsEnabled(true);
        panel.setDiff(null, v1, v2, diff);

        // The row of concept Tax, which only the second side has: its marker, then its name.
        JTable table = panel.getDiffSubPanelForElementDecls().getSecondDiffTablePanel().getTable();
        table.selectAll();
        String[] cells = copy(table).trim().split("\t");
        assertEquals(2, cells.length);

        // The user drags the first column behind the second.
        table.moveColumn(0, 1);
        table.selectAll();
        assertEquals(cells[1] + "\t" + cells[0], copy(table).trim());
    }

    @Test
    public void instancePanelsShowTheChangedFactAndTheAddedContext() throws Exception {
        TaxonomySet set = loader.loadTaxonomy("v1/shop.xsd");
        Instance v1 = loader.loadInstance(set, "v1/shop-instance.xml");
        Instance v2 = loader.loadInstance(set, "v2/shop-instance.xml");
        InstanceDiffInfo diff = new XBRLDiffProcessor().compare(v1, v2);

        DiffPanelIns panel = new DiffPanelIns(null);
        prepare(panel, diff);
        panel.setDiff(null, v1, v2, diff);

        DiffSubPanel[] panels = panel.getDiffSubPanels();
        assertSides("[UserElement:3, UserElement:0]", "[UserElement:3, UserElement:0]", panels[1]);
        assertSides("[Context:0, EmptyRow:0]", "[Context:0, Context:1]", panels[2]);
        assertSides("[Unit:0]", "[Unit:0]", panels[3]);
        assertNull(panel.getTabbedPane().getIconAt(3));
    }
}
