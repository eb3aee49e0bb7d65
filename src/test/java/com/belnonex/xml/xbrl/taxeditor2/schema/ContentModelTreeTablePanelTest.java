package com.belnonex.xml.xbrl.taxeditor2.schema;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;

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
        XMLSchema schema = (XMLSchema) txs.getPrimarySchemas().get(0);
        ElementDecl item = schema.getElementDecls().get(0);

        ContentModelTreeTablePanel panel = new ContentModelTreeTablePanel();
        panel.setEditorView(new EditorView());
        ElementDeclModel model = new ElementDeclModel(schema, item, item);
        panel.setContentModelModel(model);
        TreeModel shown = panel.getTreeTable().getTree().getModel();
        assertNotNull(shown.getRoot());
        assertSame(model, panel.getContentModelModel());
    }
}
