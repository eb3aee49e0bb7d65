package com.belnonex.xml.xbrl.tool.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentTreePanel;
import com.belnonex.xml.xbrl.tool.formula.evaluate.EvaluateFileSettingPanel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.util.concurrent.Callable;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The formula editor platform behind its licence and expiry checks, built and initialized as its
 * main does once new XBRLProcessor() has passed (so checkExpired is not called), with the plug-ins
 * of conf/formula.plugins: a formula linkbase opened from its file (the editor's loadOpenHistory,
 * as the File menu's history does), Tools > Test Formulae/Assertions with the instance given in its
 * dialog, and Tools > Evaluate Assertion in the evaluation window: the result table lists the
 * assertion that holds and the one that fails. A linkbase whose assertion names an undefined
 * variable is reported as a definition error. Needs a display (Xvfb).
 */
public class FormulaEditorPlatformTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/tool/formula/evaluate/";

    private static JMenuItem item(MenuElement m, String text) {
        MenuElement[] subs = m.getSubElements();
        for (int i = 0; i < subs.length; i++) {
            Component c = subs[i].getComponent();
            if (c instanceof JMenuItem && ((JMenuItem) c).getText() != null && ((JMenuItem) c).getText().startsWith(text))
                return (JMenuItem) c;
            JMenuItem r = item(subs[i], text);
            if (r != null)
                return r;
        }
        return null;
    }

    private static Component find(Component c, String simpleName) {
        if (c.getClass().getSimpleName().equals(simpleName))
            return c;
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) {
                Component r = find(cs[i], simpleName);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The visible window of that class holding a component of that name, waited for. */
    private static Window window(Class type, String holding) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++)
                if (ws[j].isVisible() && type.isInstance(ws[j]) && find(ws[j], holding) != null)
                    return ws[j];
            Thread.sleep(100);
        }
        return null;
    }

    /** Clicks the menu item once it is enabled. */
    private static void click(final Window window, final String text) throws Exception {
        final JMenuItem[] item = new JMenuItem[1];
        for (int i = 0; i < 200 && (item[0] == null || !item[0].isEnabled()); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    item[0] = item(((JFrame) window).getJMenuBar(), text);
                }
            });
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item[0].doClick();
            }
        });
    }

    /** Opens the formula linkbase of the schema in a new editor and tests it on the instance. */
    private static void test(final FormulaEditorPlatform platform, final String schema, final String instance) throws Exception {
        final FormulaEditor[] editor = new FormulaEditor[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor[0] = ((FormulaEditorFactory) platform.getEditorFactory(0)).createEditor();
                try {
                    editor[0].loadOpenHistory(new SingleFileOpenHistory(new File(DIR + schema).getAbsolutePath()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // the linkbase loads on a thread of its own; the editor holds its model once it is shown
        for (int i = 0; i < 200 && editor[0].getProperty(FormulaLinkModel.TYPE) == null; i++)
            Thread.sleep(100);
        click((Window) editor[0].getRootWindow(), MessageCreator.createMessage("formulaEditor.menuTest"));
        final OKCancelDialog dialog = (OKCancelDialog) window(OKCancelDialog.class, "EvaluateFileSettingPanel");
        assertNotNull("the dialog of the instance to test on", dialog);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((EvaluateFileSettingPanel) find(dialog, "EvaluateFileSettingPanel"))
                        .setInstanceFilename(new File(DIR + instance).getAbsolutePath());
                dialog.accept();
            }
        });
    }

    @Test
    public void formulaLinkbaseOpenedAndItsAssertionsEvaluatedOnAnInstance() throws Exception {
        final FormulaEditorPlatform platform = (FormulaEditorPlatform) SwingTestSupport.withPluginFactories("conf/formula.plugins", new Callable() {
            public Object call() {
                return new FormulaEditorPlatform();
            }
        });
        new XBRLProcessor();
        SwingTestSupport.initAsMainDoes(platform);
        try {
            test(platform, "eval.xsd", "eval.xbrl");
            Window evaluation = window(JFrame.class, "ResultTable");
            assertNotNull("the evaluation window", evaluation);
            click(evaluation, MessageCreator.createMessage("formulaEditor.menuEvaluateAssertion"));
            final JTable results = (JTable) find(evaluation, "ResultTable");
            final List rows = new ArrayList();
            // the table may still hold the formula run's rows until the assertion run replaces them
            String expected = "[SalesPositive $sales ge 0 true, SalesLarge $sales gt 1000 false]";
            for (int i = 0; i < 200 && !expected.equals(rows.toString()); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        rows.clear();
                        for (int row = 0; row < results.getRowCount(); row++)
                            rows.add(results.getValueAt(row, 1) + " " + results.getValueAt(row, 3) + " " + results.getValueAt(row, 7));
                    }
                });
            }
            assertEquals(expected, rows.toString());

            test(platform, "undefined.xsd", "undefined.xbrl");
            final Window message = window(Dialog.class, "JTextArea");
            assertNotNull("the definition error", message);
            final String[] text = new String[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    text[0] = ((JTextArea) find(message, "JTextArea")).getText();
                }
            });
            assertEquals(MessageCreator.createMessage(FormulaEditorResourceKeys.errFormulaDefinitionErrorFound), text[0]);
        } finally {
            SwingTestSupport.disposeWindows();
        }
    }

    /**
     * The fragment tree of the formula editor's resource and typed-dimension panels: an element of
     * a schema that imports a schema importing it back, whose namespace no schema maps to a
     * prefix, goes into the fragment.
     */
    @Test
    public void elementOfSchemasImportingEachOtherGoesIntoTheFragment() throws Exception {
        File dir = folder.newFolder();
        String[][] xsd = {{"a", "b"}, {"b", "a"}};
        for (int i = 0; i < 2; i++) {
            FileWriter w = new FileWriter(new File(dir, xsd[i][0] + ".xsd"));
            w.write("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:" + xsd[i][0]
                    + "'><xs:import namespace='urn:" + xsd[i][1] + "' schemaLocation='" + xsd[i][1]
                    + ".xsd'/><xs:element name='x' type='xs:string'/></xs:schema>");
            w.close();
        }
        TaxonomySet set = new XBRLTestLoader().loadTaxonomy(new File(dir, "a.xsd").toURI().toString());
        XMLSchema a = set.getXMLSchema("urn:a");
        DocumentFragmentTreePanel panel = new DocumentFragmentTreePanel("root");
        panel.setDocument(a);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) panel.getTree().getModel().getRoot();
        root.add(new DefaultMutableTreeNode(set.getElementDecl("urn:a", "x")));
        assertEquals("urn:a", panel.getDocumentFragment().getFirstChild().getNamespaceURI());
    }
}
