/*
 * Copies drop.xsd and its reference linkbase from the classpath into a temporary folder and loads
 * them. It then builds a reference link operator, a modifier and a tree-table panel that share one
 * pane object and one editability. The command listener runs each requested command at once, so
 * dropLink's change is already in the model when modelChanged rebuilds the tree. The link role
 * node is read before and after the drop, and a copy of reference B dropped in front of A gives B,
 * A, B.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.ReferenceLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.ReferenceLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.dnd.DnDConstants;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The reference pane's drag and drop copy (ResourceLinkModifier.dropLinks): a reference dropped on
 * the link role before a sibling reference is added in front of that sibling.
 */
public class AddResourceInternalCommandTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Holds the copied files, so the test works on copies and not on the resources.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The resource is looked up relative to this class's package. Files.copy fails if the target
     * file already exists, so each name is copied once per test.
     */
    private File copy(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        InputStream in = getClass().getResourceAsStream(name);
        Files.copy(in, file.toPath());
        in.close();
        return file;
    }

    /**
     * Reads the first part's value of each reference under the role, in child order. Each child
     * must be a ReferenceLinkTreeNode or the cast fails.
     */
    private static List publishers(TreeNode role) {
        List names = new ArrayList();
        for (int i = 0; i < role.getChildCount(); i++)
            names.add(((ReferenceLinkTreeNode) role.getChildAt(i)).getReference().getParts().get(0).getValue());
        return names;
    }

    @Test
    public void referenceDroppedBeforeASiblingIsAddedInFrontOfIt() throws Exception {
        File xsd = copy("drop.xsd");
        // The linkbase is copied into the same folder as the schema, where the load finds it.
        copy("drop-ref.xml");
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(xsd.toURI().toString());
        // The loader's error list is the failure message, so a broken load reports its errors.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);

        Object pane = new Object();
        // The operator created for code 5 is cast to ReferenceLinkOperator. The same pane object
        // is handed to the modifier below.
        ReferenceLinkOperator operator = (ReferenceLinkOperator) LinkOperatorImpl.createLinkOperator(pane, (short) 5);
        operator.setTaxonomySet(set);
        TaxonomyEditability editability = new TaxonomyEditability();
        editability.addEditableTaxonomy(schema);
        editability.addTargetSchema(schema);
        operator.setTaxonomyEditability(editability);
        operator.setDefaultRoleOptionModel(new DefaultRoleOptionModel());
        operator.setCurrentElementDecl(schema.getElementDecls().get(0));
        // Each command runs as soon as it is requested. A checked failure is rethrown unchecked,
        // so a failing command fails the test.
        ReferenceLinkModifier modifier = new ReferenceLinkModifier(new TaxonomyEditor(), new CommandListener() {
            public void sequenceStarted(CommandEvent e) {}
            public void sequenceEnded(CommandEvent e) {}
            public void executionRequested(CommandEvent e) {
                try {
                    e.getCommand().execute();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }, pane, operator);
        ReferenceLinkTreeTablePanel panel = new ReferenceLinkTreeTablePanel(operator, modifier);
        panel.setTaxonomyEditability(editability);
        panel.modelChanged();
        // The root's first child is the link role that holds the references.
        TreeNode role = panel.getLinkRootTreeNode().getChildAt(0);
        assertEquals(Arrays.asList(new String[] {"A", "B"}), publishers(role));

        // B is copied onto the role, dropped between nothing and A
        assertTrue(modifier.dropLink(role, role.getChildAt(1), role.getChildAt(0), (short) DnDConstants.ACTION_COPY));
        // The tree is rebuilt after the drop, and the role node is read again from it instead of
        // reusing the earlier node.
        panel.modelChanged();
        role = panel.getLinkRootTreeNode().getChildAt(0);
        // The copied B now stands first, while the original B stays last.
        assertEquals(Arrays.asList(new String[] {"B", "A", "B"}), publishers(role));
    }
}
