package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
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
 * The US-GAAP table structure validator as its task runs it: the taxonomy is loaded as
 * XBRLProcessor.loadTaxonomySet does once its licence check has passed (the processors it builds
 * are driven directly), made dimensional by XBRLDimensionProcessor and validated. A table needs
 * line items beside its axes.
 */
public class USGAAPTableStructureValidatorTest {

    private static final String SPEC = "2006-12-18";

    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    private DocumentBuilder builder;
    private Transformer transformer;
    private Errors errors;
    private DefaultEntityResolver resolver;
    private ArrayList linkProcessors;
    private XMLSchemaProcessor schemaProcessor;

    /** The processors XBRLProcessor builds, new for each taxonomy set. */
    private void newProcessors() {
        builder = XMLUtils.newDocumentBuilder();
        transformer = XMLUtils.newTransformer();
        errors = new Errors();
        resolver = new DefaultEntityResolver();
        linkProcessors = new ArrayList();
        linkProcessors.add(new PresentationLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new DefinitionLinkProcessor(builder, transformer, errors, resolver));
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, errors, resolver));
        schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors, new HashSet(),
                errors, resolver, new DefaultTaxonomySetResolver());
    }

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

    private List validate(String name) throws Exception {
        newProcessors();
        TaxonomySet set = loadTaxonomy(getClass().getResource("/com/belnonex/xml/xbrl/validation/custom/usgaap/" + name).toString());
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
        XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
        processor.setErrorHandler(new XBRLDimensionErrorHandler() {
            public void fatalError(XBRLDimensionException e) { errors.errors.add(e.getMessage()); }
            public void error(XBRLDimensionException e) { errors.errors.add(e.getMessage()); }
            public void warning(XBRLDimensionException e) {}
            public void message(String message) {}
        });
        USGAAPTableStructureValidator validator = new USGAAPTableStructureValidator();
        final List found = new ArrayList();
        validator.setValidationHandler(new USGAAPTableStructureValidationHandler() {
            public void error(USGAAPTableStructureValidationException e) { found.add(e); }
            public void warning(USGAAPTableStructureValidationException e) { found.add(e); }
        });
        validator.validate(processor.createDimensionalTaxonomy(set));
        return found;
    }

    private static String show(List found) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < found.size(); i++) {
            USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException) found.get(i);
            buf.append(Integer.toHexString(e.getCode())).append(' ').append(e.getMessage()).append('\n');
        }
        return buf.toString();
    }

    @Test
    public void tableWithoutLineItemsIsReported() throws Exception {
        List bad = validate("ustbl-bad.xsd");
        boolean noLineItems = false;
        for (int i = 0; i < bad.size(); i++) {
            USGAAPTableStructureValidationException e = (USGAAPTableStructureValidationException) bad.get(i);
            if (e.getCode() == USGAAPTableStructureValidationException.ERROR_TABLE_HAS_NO_LINE_ITEMS) {
                noLineItems = true;
                assertEquals(USGAAPTableStructureValidationException.ERROR, e.getType());
            }
        }
        assertTrue(show(bad), noLineItems);

        List good = validate("ustbl.xsd");
        assertEquals(show(good), 0, good.size());
    }
}
