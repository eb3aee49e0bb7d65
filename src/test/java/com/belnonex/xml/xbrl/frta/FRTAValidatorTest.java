package com.belnonex.xml.xbrl.frta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.CalculationLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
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
 * The FRTA checker on a small taxonomy (three items, a calculation) in which one item (Goods) has no
 * label. The taxonomy is built with the processors that XBRLProcessor sets up after its
 * licence check; the checker then runs as the FRTA plug-in runs it.
 */
public class FRTAValidatorTest {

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
        ArrayList linkProcessors = new ArrayList();
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, handler, resolver));
        linkProcessors.add(new CalculationLinkProcessor(builder, transformer, handler, resolver));
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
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
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        return set;
    }

    @Test
    public void conceptWithoutLabelIsReportedAsMustViolation() throws Exception {
        TaxonomySet set = loadTaxonomy("/com/belnonex/xml/xbrl/report/taxonomy/small.xsd");
        assertTrue(errors.toString(), errors.isEmpty());
        FRTAExceptionList found = new FRTAExceptionList();
        final List messages = new ArrayList();
        // An empty local link role registry, so that the checker reads nothing from the network.
        String lrr = System.getProperty("lrr.path");
        System.setProperty("lrr.path", getClass().getResource("empty-lrr.xml").toString());
        FRTAValidator validator;
        try {
            validator = new FRTAValidator(found, new FRTAOption());
        } finally {
            if (lrr == null) System.clearProperty("lrr.path"); else System.setProperty("lrr.path", lrr);
        }
        validator.setEntityResolver(new DefaultEntityResolver());
        validator.setMessageReporter(new FRTAMessageReporter() {
            public void frtaMessage(String message) { messages.add(message); }
        });

        validator.run(set);

        List rule = found.getMustErrors("2.1.10");
        assertNotNull("MUST sections found: " + messages, rule);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < rule.size(); i++) {
            text.append(((FRTAException) rule.get(i)).getMessage()).append('\n');
        }
        assertTrue(text.toString(), text.indexOf("Goods") >= 0);
        assertTrue(text.toString(), text.indexOf("Cash") < 0);
        assertTrue(messages.toString(), messages.size() >= rule.size());
    }
}
