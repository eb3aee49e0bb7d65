package com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.PresentationLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The link editor's "Add Link" job (LinkEditorPane.addLink: the presentation pane's
 * RelationLinkModifier adds the element chosen in the element list under the selected link node and
 * hands the command to the pane's command listener, which runs it). The linkbase is then saved
 * the way XBRLProcessor.saveLinkbase does past its licence check, reloaded, and the pane's tree
 * shows the new relationship.
 */
public class RelationLinkModifierJobsTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String ROLE = "http://www.xbrl.org/2003/role/link";

    /** The pane's command listener: runs what is requested, as the editor's command stack does. */
    private static class Runner implements CommandListener {
        final List done = new ArrayList();
        public void sequenceStarted(CommandEvent e) {}
        public void sequenceEnded(CommandEvent e) {}
        public void executionRequested(CommandEvent e) {
            try {
                e.getCommand().execute();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            done.add(e.getCommand());
        }
    }

    private static ElementDecl decl(XMLSchema schema, String name) {
        for (int i = 0; i < schema.getElementDecls().size(); i++)
            if (name.equals(schema.getElementDecls().get(i).getName()))
                return schema.getElementDecls().get(i);
        return null;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copy(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        InputStream in = getClass().getResourceAsStream(name);
        Files.copy(in, file.toPath());
        in.close();
        return file;
    }

    /** The link editor pane's modifier, made by roleNode. */
    private RelationLinkModifier modifier;

    /** The presentation tree as the link editor pane shows it, under the link role. */
    private TreeNode roleNode(TaxonomySet set, Object pane, Runner runner) {
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);
        RelationLinkOperator operator = (RelationLinkOperator) LinkOperatorImpl.createLinkOperator(pane, (short) 1);
        operator.setTaxonomySet(set);
        // TaxonomyEditor.initEditabilityFromPrimary: the primary schema is editable and the target
        TaxonomyEditability editability = new TaxonomyEditability();
        editability.addEditableTaxonomy(schema);
        editability.addTargetSchema(schema);
        operator.setTaxonomyEditability(editability);
        // LinkEditorPane.defaultRoleOptionChanged: the editor's default role options
        operator.setDefaultRoleOptionModel(new DefaultRoleOptionModel());
        modifier = new RelationLinkModifier(new TaxonomyEditor(), runner, pane, operator);
        // PresentationLinkEditorPane.createLinkTreeTablePanel, then LinkEditorPane.taxonomyChanged
        PresentationLinkTreeTablePanel panel = new PresentationLinkTreeTablePanel(operator, modifier);
        panel.setTaxonomyEditability(editability);
        panel.modelChanged();
        TreeNode root = panel.getLinkRootTreeNode();
        assertEquals(1, root.getChildCount());
        return root.getChildAt(0);
    }

    private static List names(TreeNode node) {
        List names = new ArrayList();
        for (int i = 0; i < node.getChildCount(); i++)
            names.add(((RelationLinkTreeNode) node.getChildAt(i)).getElementDecl().getName());
        return names;
    }

    @Test
    public void linkAddedUnderSelectedNodeIsInTheSavedLinkbase() throws Exception {
        File xsd = copy("pres.xsd");
        copy("pres-presentation.xml");
        XBRLTestLoader loader = new XBRLTestLoader();
        TaxonomySet set = loader.loadTaxonomy(xsd.toURI().toString());
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        XMLSchema schema = (XMLSchema) set.getPrimarySchemas().get(0);

        // the "Add Link" menu: Cost, chosen in the element list, under the selected Profit node
        Runner runner = new Runner();
        RelationLinkTreeNode profit = (RelationLinkTreeNode) roleNode(set, new Object(), runner).getChildAt(0);
        assertEquals("Profit", profit.getElementDecl().getName());
        assertTrue(modifier.addLink(profit, decl(schema, "Cost"), null));
        assertEquals(1, runner.done.size());

        // saved by XBRLProcessor.saveLinkbase
        XBRLDocumentList linkbases = set.getAllLinkbases((short) 1);
        assertEquals(1, linkbases.size());
        for (int i = 0; i < linkbases.size(); i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            loader.processor.saveLinkbase(linkbase, new StreamResult(new File(new URI(linkbase.getSystemId()))));
        }
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());

        TaxonomySet again = new XBRLTestLoader().loadTaxonomy(xsd.toURI().toString());
        TreeNode role = roleNode(again, new Object(), new Runner());
        assertEquals(1, role.getChildCount());
        assertEquals(Arrays.asList(new String[] {"Sales", "Cost"}), names(role.getChildAt(0)));
    }
}
