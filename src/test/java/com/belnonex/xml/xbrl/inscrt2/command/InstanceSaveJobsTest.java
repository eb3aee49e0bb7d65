package com.belnonex.xml.xbrl.inscrt2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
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
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.PresentationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.File;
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
import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Behind the licence check (XBRLProcessor's constructor refuses), the taxonomy and the instance are
 * loaded by the processors XBRLProcessor builds, in its order. A fact is then changed through the
 * instance creator's command, the instance is saved as the instance creator saves it
 * (InstanceMaker) and read back.
 */
public class InstanceSaveJobsTest {

    private static final String NS = "http://example.com/sample";
    private static final String SPEC = "2006-12-18";
    private static final String DIR = "/com/belnonex/xml/xbrl/xwand/processor/";

    final List errors = new ArrayList();
    DocumentBuilder builder;
    Transformer transformer;
    DefaultEntityResolver resolver;
    private XMLSchemaProcessor schemaProcessor;
    private ArrayList linkProcessors;

    final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };

    @Before
    public void setUp() {
        builder = XMLUtils.newDocumentBuilder();
        transformer = XMLUtils.newTransformer();
        resolver = new DefaultEntityResolver();
        linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new CalculationLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new DefinitionLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, handler, resolver));
        schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors, new HashSet(),
                handler, resolver, new DefaultTaxonomySetResolver());
    }

    TaxonomySet loadTaxonomy(String sysId) throws Exception {
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(handler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(sysId));
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, handler);
        resource.setSystemId(sysId);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, resource.getDocument(), sysId, info,
                new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, handler, resource.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    Instance loadInstance(TaxonomySet set, String sysId) throws Exception {
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, handler);
        Instance instance = new InstanceImpl(set, true, new XBRLDataProperties(), false);
        instance.setSystemId(sysId);
        return new InstanceProcessor(builder, transformer, handler, resolver)
                .processInstance(instance, set, resource.getDocument(), sysId);
    }

    static Item fact(Instance instance, String name, String contextId) {
        InstanceElementList list = instance.getUserElementsByElementDecl(NS, name);
        for (int i = 0; i < list.size(); i++) {
            Item item = (Item) list.get(i);
            if (item.getContext().getId().equals(contextId)) return item;
        }
        throw new AssertionError(name + " in " + contextId);
    }

    @Test
    public void correctedFactIsSavedAndReadBackWithoutTheCalculationInconsistency() throws Exception {
        TaxonomySet set = loadTaxonomy(getClass().getResource(DIR + "sample.xsd").toString());
        Instance instance = loadInstance(set, getClass().getResource(DIR + "sample-instance.xml").toString());
        // Profit 50 is not Sales 100 - Cost 40: the inconsistency is reported when the instance is read
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), String.valueOf(errors.get(0)).indexOf("Profit") >= 0);
        errors.clear();

        // Sales corrected to 90 in the table makes the calculation consistent
        EditValueCommand edit = new EditValueCommand(this, fact(instance, "Sales", "FY2024"), "90");
        edit.execute();

        File saved = File.createTempFile("inscrt2-saved", ".xml");
        saved.deleteOnExit();
        transformer.transform(new DOMSource(new InstanceMaker(builder, transformer, handler, resolver).process(instance)),
                new StreamResult(saved));

        Instance reread = loadInstance(set, saved.toURI().toString());
        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(3, reread.getContexts().size());
        assertEquals(3, reread.getUserElementsByElementDecl(NS, "Sales").size());
        assertEquals("90", fact(reread, "Sales", "FY2024").getSpecifiedValue());
        assertEquals("70", fact(reread, "Sales", "FY2024_Europe").getSpecifiedValue());
        assertEquals("JPY", ((com.belnonex.xml.xbrl.xwand.instance.NumericItem) fact(reread, "Cost", "FY2024")).getUnit().getId());

        // undo puts the original value back into the instance the table shows
        edit.undo();
        assertEquals("100", fact(instance, "Sales", "FY2024").getSpecifiedValue());
    }
}
