package com.belnonex.xml.xbrl.oim.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.oim.model.OIMInstance;
import com.belnonex.xml.xbrl.oim.model.OIMSimpleFact;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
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
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceProcessor;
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
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * An XBRL instance written in the OIM JSON form by OIMJSONCreator, loaded with the processors that
 * XBRLProcessor builds after its licence check (as XBRLProcessorJobsTest does).
 */
public class OIMJSONCreatorTest {

    private static final String SPEC = "2006-12-18";

    private final List errors = new ArrayList();
    private final XBRLErrorHandler handler = new XBRLErrorHandler() {
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    };

    private Instance load(String name) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        String xsd = getClass().getResource("oim.xsd").toString();
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(handler));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(xsd)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, SPEC);
        validator.setSchemaCompiler(compiler);
        validator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(validator, new XBRLDataProperties());
        List linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, handler, resolver));
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, (ArrayList) linkProcessors,
                new HashSet(), handler, resolver, new DefaultTaxonomySetResolver());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(xsd));
        DOMResource schemaDoc = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(xsd), false, handler);
        schemaDoc.setSystemId(xsd);
        XMLSchema schema = schemaProcessor.processTaxonomy(set, schemaDoc.getDocument(), xsd, info, new Stack(), cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, schema, handler, schemaDoc.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }

        String sysId = getClass().getResource(name).toString();
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, handler);
        Instance instance = new InstanceImpl((TaxonomySet) set, true, new XBRLDataProperties(), false);
        instance.setSystemId(sysId);
        return new InstanceProcessor(builder, transformer, handler, resolver)
                .processInstance(instance, set, resource.getDocument(), sysId);
    }

    private JsonObject writeAndRead(Instance instance) throws Exception {
        File out = File.createTempFile("oim", ".json");
        out.deleteOnExit();
        new OIMJSONCreator().create(instance, out.getPath());
        JsonReader reader = Json.createReader(new FileInputStream(out));
        try {
            return reader.readObject();
        } finally {
            reader.close();
        }
    }

    @Test
    public void instanceIsWrittenAsOIMJson() throws Exception {
        JsonObject doc = writeAndRead(load("oim-instance.xml"));
        assertTrue(errors.toString(), errors.isEmpty());

        assertEquals("http://example.com/oim", doc.getJsonObject("prefixes").getString("o"));
        JsonObject facts = doc.getJsonObject("facts");
        assertEquals(2, facts.size());

        JsonObject sales = facts.getJsonObject("sales");
        assertEquals("125000", sales.getString("value"));
        assertEquals(-3, sales.getInt("accuracy"));
        JsonObject aspects = sales.getJsonObject("aspects");
        assertEquals("o:Sales", aspects.getString("xbrl:concept"));
        assertEquals("iso4217:JPY", aspects.getString("xbrl:unit"));
        assertEquals("2024-12-31T24:00:00", aspects.getString("xbrl:end"));
        assertTrue(aspects.getString("xbrl:entity"), aspects.getString("xbrl:entity").endsWith(":E1"));

        // the fact without an id gets a generated one; a string fact has no unit
        JsonObject name = facts.getJsonObject("f1");
        assertEquals("Sample  Co", name.getString("value"));
        assertFalse(name.getJsonObject("aspects").containsKey("xbrl:unit"));
    }

    @Test
    public void badDecimalsValueIsReportedAndLeavesTheFactWithoutAccuracy() throws Exception {
        Instance instance = load("oim-bad-decimals.xml");
        assertEquals(errors.toString(), 1, errors.size());
        assertTrue(errors.toString(), String.valueOf(errors.get(0)).indexOf("decimals") >= 0);

        OIMInstance model = new OIMInstance();
        OIMTransformerFactory.createOIMXBRLTransformer().transform(instance, model);
        OIMSimpleFact sales = (OIMSimpleFact) model.getOIMSimpleFactList().get(0);
        assertEquals("125000", sales.getValue());
        assertNull(sales.getAccuracy());
    }
}
