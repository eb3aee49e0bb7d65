package com.belnonex.xml.xbrl.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

/**
 * The merge plug-in's "merge files" command: DTSMergeSupport folds the schemas of a taxonomy
 * (merge-a.xsd importing merge-b.xsd) into the target schema. The taxonomy is loaded by
 * XBRLProcessor behind its licence check.
 */
public class MergeTaxonomyStructureTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * Replaced by each loadTaxonomy call, so a test reads the errors of its own load.
     */
    private XBRLTestLoader loader;

    private TaxonomySet loadTaxonomy(String name) throws Exception {
        loader = new XBRLTestLoader();
        return loader.loadTaxonomy(getClass().getResource(name).toString());
    }

    /**
     * Linear search by local name only; the namespace is not compared, so the answer covers just
     * the schema given.
     */
    private static boolean declares(XMLSchema schema, String name) {
        ElementDeclList decls = schema.getElementDecls();
        for (int i = 0; i < decls.size(); i++) {
            if (name.equals(((ElementDecl) decls.get(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    private DTSMergeSupport support(List messages) {
        DTSMergeSupport support = new DTSMergeSupport();
        final List sink = messages;
        // Fatal errors and errors go to the list; warnings and information are dropped, so an
        // empty list means nothing at error level was raised.
        support.setErrorMessageEventHandler(new DTSMergeSupportErrorMessageEventHandler() {
            public void fatalError(DTSMergeSupportException e) { sink.add(e.getMessage()); }
            public void error(DTSMergeSupportException e) { sink.add(e.getMessage()); }
            public void warning(DTSMergeSupportException e) {}
            public void information(DTSMergeSupportException e) {}
        });
        MergeXMLSchemaOption option = support.getOpiton().getMergeFileOption();
        option.setMergeTargetSchemaNS("http://example.com/a");
        option.setMergeTargetSchemaPrefix("a");
        option.setMergeTargetSchemaSysid("merge-a.xsd");
        // Turns off the option named for merge relationships on local-name clashes; the third test
        // builds relationships directly through constructMergeRelationship instead.
        option.setConstructMergeRelationshipForLocalNameConfliction(false);
        return support;
    }

    @Test
    public void elementsOfTheImportedSchemaAreMergedIntoTheTarget() throws Exception {
        TaxonomySet set = loadTaxonomy("merge-a.xsd");
        // A clean load is required, so any message afterwards comes from the merge.
        assertTrue(loader.errors.toString(), loader.errors.isEmpty());
        List messages = new ArrayList();
        XMLSchema merged = support(messages).mergeTaxonomyStructure(set);
        assertTrue(messages.toString(), messages.isEmpty());
        assertNotNull(merged);
        // The result is the very schema object the set already holds for the target namespace, so
        // the merge changes that schema in place.
        assertSame(set.getXMLSchema("http://example.com/a"), merged);
        assertTrue(declares(merged, "Sales"));
        // Costs is expected from merge-b.xsd, imported by merge-a.xsd, so finding it in the target
        // shows the import was folded in.
        assertTrue(declares(merged, "Costs"));
    }

    @Test
    public void anExcludedNamespaceKeepsItsElements() throws Exception {
        TaxonomySet set = loadTaxonomy("merge-a.xsd");
        List messages = new ArrayList();
        DTSMergeSupport support = support(messages);
        // Excluding merge-b's namespace keeps Costs out of the target and leaves it declared in
        // its own schema.
        support.getOpiton().getMergeFileOption().getMergeXMLSchemaExcludeList().add("http://example.com/b");
        XMLSchema merged = support.mergeTaxonomyStructure(set);
        assertTrue(declares(merged, "Sales"));
        assertEquals(false, declares(merged, "Costs"));
        assertTrue(declares(set.getXMLSchema("http://example.com/b"), "Costs"));
    }

    @Test
    public void conceptsOfTheSameNameInTwoSchemasGetAMergeRelationship() throws Exception {
        // merge-c.xsd and the merge-b.xsd it imports both declare Costs
        TaxonomySet set = loadTaxonomy("merge-c.xsd");
        final List info = new ArrayList();
        // support() is used for its options only; the handler it installed is replaced here so
        // that only information messages are kept.
        DTSMergeSupport support = support(new ArrayList());
        support.setErrorMessageEventHandler(new DTSMergeSupportErrorMessageEventHandler() {
            public void fatalError(DTSMergeSupportException e) {}
            public void error(DTSMergeSupportException e) {}
            public void warning(DTSMergeSupportException e) {}
            public void information(DTSMergeSupportException e) { info.add(e.getMessage()); }
        });
        support.constructMergeRelationship(set);
        // One relationship, matching the single name Costs that both schemas declare.
        assertTrue(info.toString(), info.toString().indexOf("By Concept Names - Done. Created 1 relationships.") >= 0);
    }

    @Test
    public void schemasThatImportEachOtherAreMerged() throws Exception {
        // cycle-a.xsd imports cycle-b.xsd, which imports cycle-c.xsd, which imports cycle-b.xsd
        TaxonomySet set = loadTaxonomy("cycle-a.xsd");
        List messages = new ArrayList();
        DTSMergeSupport support = support(messages);
        // Only the target namespace changes; prefix a and system id merge-a.xsd stay as support()
        // set them.
        support.getOpiton().getMergeFileOption().setMergeTargetSchemaNS("http://example.com/cycle-a");
        XMLSchema merged = support.mergeTaxonomyStructure(set);
        assertTrue(messages.toString(), messages.isEmpty());
        assertTrue(declares(merged, "Sales"));
        assertTrue(declares(merged, "Costs"));
        // All three names reach the target despite the import cycle between b and c, and no error
        // is reported.
        assertTrue(declares(merged, "Taxes"));
    }
}
