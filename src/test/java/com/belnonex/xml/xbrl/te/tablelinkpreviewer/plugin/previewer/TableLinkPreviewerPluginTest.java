/*
 * Drives the table linkbase previewer inside a taxonomy editor platform started as its main does.
 * Two taxonomy sets are loaded through XBRLProcessor using the editor's own entity resolver; each
 * is handed to the editor, and then the previewer's menu item is clicked. preview polls the open
 * windows until either the table viewer frame or a dialog shows, so one helper serves both the
 * table case and the no-table message. The test reads the concept column of the viewer's grid and
 * then the message text, disposing each window on the event thread. The JVM-wide default
 * SpecialLabelRoleManager is saved before the whole run and restored after it.
 */
package com.belnonex.xml.xbrl.te.tablelinkpreviewer.plugin.previewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPlatformTest;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPlatform;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui.TableViewerFrmImpl;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

import org.junit.Rule;
import org.junit.Test;

/**
 * The table linkbase previewer of conf/taxeditor2.plugins behind the licence check: in the taxonomy
 * editor platform (built and initialized as its main does), a taxonomy with a table linkbase is
 * loaded by XBRLProcessor with the editor's own entity resolver (the table support plug-in serves
 * the table schema) and handed to the editor; View > Preview Table opens the table's window with a
 * row a concept (its builtinPreviewer lays the table out over an instance that
 * XBRLProcessor.newInstance makes). A taxonomy without a table is reported in a message. Needs a
 * display (Xvfb).
 */
public class TableLinkPreviewerPluginTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/";

    /**
     * Depth-first search of a menu tree for the first JMenuItem whose text equals the given one;
     * each sub-element's own submenus are searched before its later siblings, and null comes back
     * when nothing matches.
     */
    private static JMenuItem find(MenuElement m, String text) {
        MenuElement[] subs = m.getSubElements();
        for (int i = 0; i < subs.length; i++) {
            Component c = subs[i].getComponent();
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                return (JMenuItem) c;
            JMenuItem r = find(subs[i], text);
            if (r != null)
                return r;
        }
        return null;
    }

    /**
     * Depth-first search of a component tree: returns the component itself if it is of the type,
     * otherwise the first match among its descendants in child order, or null.
     */
    private static Component find(Component c, Class type) {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                Component r = find(cs[i], type);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** Clicks the previewer's menu item of the editor and waits for the window it opens. */
    private static Window preview(final TaxonomyEditor editor, final TaxonomySet set) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The taxonomy is loaded on the event thread, and invokeAndWait holds this thread
                // until that finishes, before the menu is searched for the item.
                editor.loadTaxonomy(set, false);
            }
        });
        // The previewer's bundle is registered first so that the label looked up here matches the
        // text of the menu item.
        MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME, TablelinkPreviewerResourceKeys.class.getClassLoader());
        final String text = MessageCreator.createMessage("label.te.table.itemname");
        // The click is queued with invokeLater, so this thread is not held by a modal dialog that
        // the click may open, and it can go on to poll for it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                find(((JFrame) editor.getRootWindow()).getJMenuBar(), text).doClick();
            }
        });
        // Polls up to 100 times at 100 ms, about ten seconds, returning the first visible viewer
        // frame or dialog, or null once the time is up.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++)
                if (ws[j].isVisible() && (ws[j] instanceof TableViewerFrmImpl || ws[j] instanceof Dialog))
                    return ws[j];
        }
        return null;
    }

    @Test
    public void previewShowsTheTableRowsAndATaxonomyWithoutATableIsReported() throws Exception {
        // the negated label plug-in of that file sets the label role default for the whole JVM
        SpecialLabelRoleManager labelRoles = SpecialLabelRoleManagerDefault.getDefault();
        try {
            previewInTheTaxonomyEditor();
        } finally {
            // Restored in finally, so a failed assertion does not leave the plug-in's default in
            // place for later tests in the same JVM.
            SpecialLabelRoleManagerDefault.setDefault(labelRoles);
        }
    }

    private void previewInTheTaxonomyEditor() throws Exception {
        final TaxonomyEditorPlatform platform = TaxonomyEditorPlatformTest.newPlatform();
        final TaxonomyEditor[] editor = new TaxonomyEditor[1];
        SwingTestSupport.initAsMainDoes(platform);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = ((TaxonomyEditorFactory) platform.getEditorFactory(0)).createEditor();
            }
        });
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
        // The processor resolves entities as the editor does, so the table schema comes from the
        // table support plug-in while the sets load.
        processor.setEntityResolver(new URIMapSupport(editor[0]).getEntityResolver());
        // table-sample.xsd has a table linkbase for the viewer case; small.xsd has none and drives
        // the message case.
        TaxonomySet tables = processor.loadTaxonomySet(new StreamSource(new File(DIR + "table/builder/table-sample.xsd").toURI().toString()));
        TaxonomySet plain = processor.loadTaxonomySet(new StreamSource(new File(DIR + "report/taxonomy/small.xsd").toURI().toString()));

        final Window viewer = preview(editor[0], tables);
        assertNotNull("the table's window", viewer);
        final List rows = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Column 1 of the grid holds the row concepts; null and empty cells are skipped,
                // so the expected list holds just the three concept names in row order.
                StyledSheet sheet = ((GridCellPane) find(viewer, GridCellPane.class)).getStyledSheet();
                for (int row = 0; row < sheet.getRowCount(); row++) {
                    GridCell cell = sheet.getCell(row, 1);
                    if (cell != null && cell.getText() != null && cell.getText().length() > 0)
                        rows.add(cell.getText());
                }
                // The viewer is disposed here so that the next preview's poll cannot return it a
                // second time.
                viewer.dispose();
            }
        });
        assertEquals("[s:Sales, s:Cost, s:Profit]", rows.toString());

        final Window message = preview(editor[0], plain);
        // With no table, the poll must return a dialog rather than the viewer frame.
        assertTrue("the message that no table is defined", message instanceof Dialog);
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                text[0] = ((JTextArea) find(message, JTextArea.class)).getText();
                message.dispose();
            }
        });
        // Both windows are disposed before the message text is compared, so a mismatch still
        // leaves no editor or platform frame open.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((Window) editor[0].getRootWindow()).dispose();
                ((JFrame) platform.getComponent()).dispose();
            }
        });
        // The expected text is built from the same bundle key, so the comparison holds whichever
        // locale's message is shown.
        assertEquals(MessageCreator.createMessage(TablelinkPreviewerResourceKeys.errNotDefineTablelink), text[0]);
    }
}
