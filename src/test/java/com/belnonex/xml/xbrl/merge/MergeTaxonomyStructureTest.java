package com.belnonex.xml.xbrl.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.merge.xmlschema.MergeXMLSchemaOption;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The merge plug-in's "merge files" command: DTSMergeSupport folds the schemas of a taxonomy
 * (merge-a.xsd importing merge-b.xsd) into the target schema. The taxonomy is built with the
 * processors that XBRLProcessor sets up after its licence check.
 */
public class MergeTaxonomyStructureTest {

    private static final String SPEC = "2006-12-18";

    private final List errors = new ArrayList();
    private final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };

    private TaxonomySet loadTaxonomy(String name) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        String xsd = getClass().getResource(name).toString();
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(handler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(xsd)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, new ArrayList(),
                new HashSet(), handler, resolver, new DefaultTaxonomySetResolver());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(xsd));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(xsd), false, handler);
        resource.setSystemId(xsd);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), xsd, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, handler, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        return set;
    }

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
        option.setConstructMergeRelationshipForLocalNameConfliction(false);
        return support;
    }

    @Test
    public void elementsOfTheImportedSchemaAreMergedIntoTheTarget() throws Exception {
        TaxonomySet set = loadTaxonomy("merge-a.xsd");
        assertTrue(errors.toString(), errors.isEmpty());
        List messages = new ArrayList();
        XMLSchema merged = support(messages).mergeTaxonomyStructure(set);
        assertTrue(messages.toString(), messages.isEmpty());
        assertNotNull(merged);
        assertSame(set.getXMLSchema("http://example.com/a"), merged);
        assertTrue(declares(merged, "Sales"));
        assertTrue(declares(merged, "Costs"));
    }

    @Test
    public void anExcludedNamespaceKeepsItsElements() throws Exception {
        TaxonomySet set = loadTaxonomy("merge-a.xsd");
        List messages = new ArrayList();
        DTSMergeSupport support = support(messages);
        support.getOpiton().getMergeFileOption().getMergeXMLSchemaExcludeList().add("http://example.com/b");
        XMLSchema merged = support.mergeTaxonomyStructure(set);
        assertTrue(declares(merged, "Sales"));
        assertEquals(false, declares(merged, "Costs"));
        assertTrue(declares(set.getXMLSchema("http://example.com/b"), "Costs"));
    }
}
