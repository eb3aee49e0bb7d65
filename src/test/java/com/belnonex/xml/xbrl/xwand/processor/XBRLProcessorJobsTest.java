package com.belnonex.xml.xbrl.xwand.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.common.DOMResource;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultCompilerErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.DefaultTaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.common.EntityResolverWrapper;
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceMaker;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.DefinitionLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LinkbaseMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaMaker;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Drives the processors that XBRLProcessor builds (its constructor stops at the licence check), in
 * the order XBRLProcessor.loadTaxonomySet and loadInstance run them.
 */
public class XBRLProcessorJobsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    private static final String NS = "http://example.com/sample";
    private static final String SPEC = "2006-12-18";

    /** Collects what the processors report. */
    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
        boolean mentions(String s) {
            for (int i = 0; i < errors.size(); i++) if (String.valueOf(errors.get(i)).indexOf(s) >= 0) return true;
            return false;
        }
    }

    private DocumentBuilder builder;
    private Transformer transformer;
    private Errors errors;
    private DefaultEntityResolver resolver;
    private ArrayList linkProcessors;
    private XMLSchemaProcessor schemaProcessor;

    @Before
    public void setUp() {
        builder = XMLUtils.newDocumentBuilder();
        transformer = XMLUtils.newTransformer();
        errors = new Errors();
        resolver = new DefaultEntityResolver();
        linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new CalculationLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new DefinitionLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, errors, resolver));
        schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors, new HashSet(),
                errors, resolver, new DefaultTaxonomySetResolver());
    }

    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    /** XBRLProcessor.loadTaxonomySet: compile the schema, process it, then run the link processors. */
    private TaxonomySet loadTaxonomy(String sysId) throws Exception {
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errors));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());

        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(sysId));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errors);
        resource.setSystemId(sysId);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), sysId, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, errors, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    /** XBRLProcessor.loadInstance: an instance bound to the set, filled by the instance processor. */
    private Instance loadInstance(TaxonomySet set, String name) throws Exception {
        String sysId = systemId(name);
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errors);
        Instance instance = new InstanceImpl(set, true, new XBRLDataProperties(), false);
        instance.setSystemId(sysId);
        InstanceProcessor processor = new InstanceProcessor(builder, transformer, errors, resolver);
        return processor.processInstance(instance, set, resource.getDocument(), sysId);
    }

    @Test
    public void taxonomySetIsDiscoveredWithItsRelationships() throws Exception {
        TaxonomySet set = loadTaxonomy(systemId("sample.xsd"));
        ElementDecl profit = set.getElementDecl(NS, "Profit");
        assertNotNull(profit);
        assertEquals("Profit", set.getLabelLink().getStandardLabel(profit, "en").getLabelElementsAsString());

        RelationLink calc = set.getRelationLinkByAnchor(Link.LINK_TYPE_CALCULATION, profit);
        LinkModelList children = calc.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
        assertEquals(2, children.size());
        RelationLinkModel cost = (RelationLinkModel) children.get(1);
        assertEquals("Cost", XBRLUtils.getName(cost.getChildRelationLink().getAnchor()));
        assertEquals(-1, ((CalculationArc) cost.getLinkInformation().getArc()).getWeight().intValue());
        assertEquals(2, set.getRelationLinkByAnchor(Link.LINK_TYPE_PRESENTATION, profit)
                .getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null).size());
        RelationLink sales = set.getRelationLinkByAnchor(Link.LINK_TYPE_DEFINITION, set.getElementDecl(NS, "Sales"));
        assertEquals(1, sales.getChildModels(RelationLink.FILTER_RESOLVING,
                null, "http://xbrl.org/int/dim/arcrole/all").size());
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
    }

    @Test
    public void missingImportedSchemaIsReported() throws Exception {
        try {
            loadTaxonomy(systemId("missing-schema.xsd"));
        } catch (Exception e) {
            errors.errors.add(e.getMessage());
        }
        assertTrue(errors.errors.toString(), errors.mentions("no-such-schema.xsd"));
    }

    @Test
    public void instanceFactsContextsAndUnitsAreRead() throws Exception {
        Instance instance = loadInstance(loadTaxonomy(systemId("sample.xsd")), "sample-instance.xml");
        assertEquals(3, instance.getContexts().size());
        assertEquals(1, instance.getUnits().size());
        assertEquals(3, instance.getUserElementsByElementDecl(NS, "Sales").size());
    }

    @Test
    public void inconsistentCalculationIsReported() throws Exception {
        Instance instance = loadInstance(loadTaxonomy(systemId("sample.xsd")), "sample-instance.xml");
        errors.errors.clear();
        new InstanceMaker(builder, transformer, errors, resolver).checkCalLink(instance);
        assertEquals(errors.errors.toString(), 1, errors.errors.size());
        assertTrue(errors.errors.toString(), errors.mentions("Profit"));
    }

    @Test
    public void badContextReferenceIsReported() throws Exception {
        TaxonomySet set = loadTaxonomy(systemId("sample.xsd"));
        errors.errors.clear();
        try {
            loadInstance(set, "bad-context.xml");
        } catch (XBRLProcessorException e) {
            errors.errors.add(e.getMessage());
        }
        assertTrue(errors.errors.toString(), errors.mentions("NoSuchContext"));
    }

    @Test
    public void instanceIsSavedBack() throws Exception {
        Instance instance = loadInstance(loadTaxonomy(systemId("sample.xsd")), "sample-instance.xml");
        Document saved = new InstanceMaker(builder, transformer, errors, resolver).process(instance);
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(saved), new StreamResult(out));
        assertTrue(out.toString(), out.toString().indexOf("contextRef=\"FY2024_Europe\"") >= 0);
        assertEquals(5, saved.getDocumentElement().getElementsByTagNameNS(NS, "*").getLength());
    }

    @Test
    public void taxonomyIsSavedBack() throws Exception {
        TaxonomySet set = loadTaxonomy(systemId("sample.xsd"));
        XMLSchema schema = set.getXMLSchema(NS);
        Document savedSchema = new XMLSchemaMaker(builder, transformer, errors, resolver).process(schema);
        assertEquals(8, savedSchema.getDocumentElement()
                .getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "element").getLength());
        Linkbase calc = (Linkbase) schema.getLinkbases(Link.LINK_TYPE_CALCULATION).get(0);
        Document savedCalc = new LinkbaseMaker(builder, transformer, errors, resolver).process(calc);
        assertEquals(2, savedCalc.getDocumentElement()
                .getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "calculationArc").getLength());
    }

    @Test
    public void dimensionallyInvalidFactIsReported() throws Exception {
        Instance instance = loadInstance(loadTaxonomy(systemId("sample.xsd")), "sample-instance.xml");
        final List found = new ArrayList();
        XBRLDimensionProcessor dimensions = new XBRLDimensionProcessor();
        dimensions.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException e) { found.add(e.getMessage()); }
            public void error(XBRLDimensionException e) { found.add(e.getMessage()); }
            public void warning(XBRLDimensionException e) {}
            public void message(String message) {}
        });
        assertFalse(dimensions.validateInstance(instance));
        assertEquals(found.toString(), 1, found.size());
        assertTrue(found.toString(), String.valueOf(found.get(0)).indexOf("FY2024_Asia") >= 0);
    }

    /**
     * The formula linkbase's xsi:schemaLocation compiles a second unit into the set's corpus;
     * the linkbase's generic:link and the instance's facts still validate clean.
     */
    @Test
    public void instanceOfATaxonomyWithAFormulaLinkbaseValidatesClean() throws Exception {
        XBRLProcessor processor = new XBRLProcessor();
        final List found = new ArrayList();
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void message(XBRLProcessorException e) {}
            public void warning(XBRLProcessorException e) {}
            public void error(XBRLProcessorException e) { found.add(e.getMessage()); }
            public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { found.add(e.getMessage()); throw e; }
        });
        processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", "yes");
        TaxonomySet set = processor.loadTaxonomySet(new StreamSource(systemId("formula.xsd")));
        Instance instance = processor.loadInstance(set, new StreamSource(systemId("formula-instance.xml")));
        assertEquals(1, instance.getUserElementsByElementDecl(NS, "Sales").size());
        assertTrue(found.toString(), found.isEmpty());
    }
}
