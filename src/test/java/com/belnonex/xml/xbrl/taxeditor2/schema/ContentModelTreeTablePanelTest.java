/*
 * Tests three schema panels of the taxonomy editor against a schema loaded by XBRLTestLoader from
 * small.xsd. The tree table panel must show a chosen element as its root, while the anyAttribute
 * and derived-type edit panels, in text-field mode, turn a typed value plus an action event into
 * exactly one command. Each edit test installs a CommandListener that records each requested
 * command and executes it straight away, so the model object's state can be checked right after
 * postActionEvent. Text fields are located by the value they currently show, so a model must be
 * set on the panel before the field is searched for.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.awt.Container;

import javax.swing.JTextField;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;

/**
 * The content model view of the taxonomy editor (ContentModelEditorPane.showContentModel): an
 * element chosen in the element list becomes the root of the tree table, which is then expanded.
 */
public class ContentModelTreeTablePanelTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void chosenElementIsTheRootOfTheShownTree() throws Exception {
        TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(
                new File("src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI().toString());
        // The first primary schema and its first element declaration are taken, so small.xsd must
        // declare at least one element or get(0) throws.
        XMLSchema schema = (XMLSchema) txs.getPrimarySchemas().get(0);
        ElementDecl item = schema.getElementDecls().get(0);

        ContentModelTreeTablePanel panel = new ContentModelTreeTablePanel();
        panel.setEditorView(new EditorView());
        ElementDeclModel model = new ElementDeclModel(schema, item, item);
        panel.setContentModelModel(model);
        // Only the root's presence is checked, and the panel must hand back the very model
        // instance it was given, as assertSame requires.
        TreeModel shown = panel.getTreeTable().getTree().getModel();
        assertNotNull(shown.getRoot());
        assertSame(model, panel.getContentModelModel());
    }

    /**
     * The anyAttribute detail panel of the same view (ContentModelEditorPane) in text-field mode:
     * the typed processContents is the one applied, and the next anyAttribute shown keeps its own.
     * The panel's command listener runs what is requested, as the editor does.
     */
    @Test
    public void typedProcessContentsAppliedAndNextAnyAttributeShownUnchanged() throws Exception {
        TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(
                new File("src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI().toString());
        XMLSchema schema = (XMLSchema) txs.getPrimarySchemas().get(0);
        // The first anyAttribute keeps its default processContents, which the panel must show as
        // strict for the field search below to succeed; the second is set to skip so that showing
        // it afterwards can be told apart.
        AnyAttr first = schema.createAnyAttr();
        AnyAttr second = schema.createAnyAttr();
        second.setProcessContents("skip");
        final List requested = new ArrayList();
        AnyAttrEditPanel panel = new AnyAttrEditPanel();
        // Records each command, then executes it at once as the editor would; a checked exception
        // from execute is rethrown unchecked so that it fails the test.
        panel.setCommandListener(new CommandListener() {
            public void sequenceStarted(CommandEvent e) {}
            public void sequenceEnded(CommandEvent e) {}
            public void executionRequested(CommandEvent e) {
                requested.add(e.getCommand());
                try {
                    e.getCommand().execute();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
        // Text-field mode makes the panel offer JTextFields instead of combo boxes, so a value can
        // be typed and fired.
        panel.setUseTextFieldInsteadOfComboBox(true);

        panel.setAnyAttrModel(new AnyAttrModel(schema, null, first));
        JTextField field = findTextField(panel, "strict");
        field.setText("lax");
        // postActionEvent fires the field's action listeners as Enter would; the panel must then
        // request one command, which the listener runs, changing first from strict to lax.
        field.postActionEvent();
        assertEquals(1, requested.size());
        assertEquals("lax", first.getProcessContents());

        // Showing the second anyAttribute must request no command (the count stays 1) and must not
        // carry the typed lax over: the field is refilled with skip and the model keeps it.
        panel.setAnyAttrModel(new AnyAttrModel(schema, null, second));
        assertEquals(1, requested.size());
        assertEquals("skip", second.getProcessContents());
        assertEquals("skip", field.getText());
    }

    /**
     * The derived-type detail panel of the same view in text-field mode: the base type typed by its
     * QName is the one applied.
     */
    @Test
    public void typedBaseTypeApplied() throws Exception {
        TaxonomySet txs = new XBRLTestLoader().loadTaxonomy(
                new File("src/test/resources/com/belnonex/xml/xbrl/report/taxonomy/small.xsd").toURI().toString());
        XMLSchema schema = (XMLSchema) txs.getPrimarySchemas().get(0);
        SimpleType code = schema.createSimpleType();
        code.setName("Code");
        // The base is set by namespace URI and local name; the xsd prefix put on the view below is
        // what lets the panel show it as xsd:string.
        code.setBase("http://www.w3.org/2001/XMLSchema", "string");
        schema.addSimpleType(code);
        final List requested = new ArrayList();
        DerivedTypeEditPanel panel = new DerivedTypeEditPanel();
        panel.setCommandListener(new CommandListener() {
            public void sequenceStarted(CommandEvent e) {}
            public void sequenceEnded(CommandEvent e) {}
            public void executionRequested(CommandEvent e) {
                requested.add(e.getCommand());
                try {
                    e.getCommand().execute();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        });
        EditorView view = new EditorView();
        view.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
        panel.setEditorView(view);
        panel.setUseTextFieldInsteadOfComboBox(true);

        panel.setDerivedTypeModel(new SimpleTypeModel(code));
        // The typed xsd:token is resolved through the xsd prefix back to the schema namespace, so
        // the base's local name becomes token and the field shows the QName again.
        JTextField field = findTextField(panel, "xsd:string");
        field.setText("xsd:token");
        field.postActionEvent();
        assertEquals(1, requested.size());
        assertEquals("token", code.getBaseLocalName());
        assertEquals("xsd:token", field.getText());
    }

    /** The processContents field, the one text field that shows the given value. */
    private static JTextField findTextField(Container container, String text) {
        // Collects every JTextField in the container tree and returns the first whose text equals
        // the given value exactly, or null when none matches.
        List fields = SwingTestSupport.findAll(container, JTextField.class);
        for (int i = 0; i < fields.size(); i++) {
            if (text.equals(((JTextField) fields.get(i)).getText()))
                return (JTextField) fields.get(i);
        }
        return null;
    }
}
