package com.belnonex.xml.xbrl.validation.gfm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidatorFactory;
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
 * The Global Filing Manual validator, made by its factory, on an instance loaded as
 * XBRLProcessor.loadInstance does once its licence check has passed (the processors it builds
 * are driven directly). Rule 1.2.1 wants each entity identifier scheme to match the option's
 * pattern.
 */
public class GFMValidatorImplTest {

    private static final String SPEC = "2006-12-18";

    /** A taxonomy of one concept and an instance with the CIK scheme (good) or another (bad). */
    private static final String DATA = "/com/belnonex/xml/xbrl/validation/";

    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    private static class Findings implements GFMValidationHandler {
        final List errors = new ArrayList();
        final List others = new ArrayList();
        public void error(GFMValidationException e) { errors.add(e); }
        public void warning(GFMValidationException e) { others.add(e); }
        public void message(GFMValidationException e) { others.add(e); }
    }

    public Instance load(String name) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        Errors errors = new Errors();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        String xsd = getClass().getResource(DATA + "abc.xsd").toString();
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errors));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, SPEC));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(xsd)}, pool);
        XBRLValidator xbrlValidator = new XBRLValidator(null, corpus, SPEC);
        xbrlValidator.setSchemaCompiler(compiler);
        xbrlValidator.setSchemaPool(pool);
        TaxonomySetImpl set = new TaxonomySetWrapper(xbrlValidator, new XBRLDataProperties());
        ArrayList linkProcessors = new ArrayList();
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, errors, resolver));
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
                new HashSet(), errors, resolver, new DefaultTaxonomySetResolver());
        ProcessInformation info = new ProcessInformation();
        Set requested = new HashSet();
        requested.add(Utils.toEscapedAbsoluteURIString(xsd));
        DOMResource schema = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(xsd), false, errors);
        XMLSchema primary = schemaProcessor.processTaxonomy(set, schema.getDocument(), xsd, info, new Stack(),
                cache, requested);
        XBRLUtils.addPrimarySchemaFixRoleTypes(set, primary, errors, schema.getDocument());
        schemaProcessor.embedReferencedElementDecls(set, info.elemRefToElemDeclIdMap,
                info.elemRefToElemRefElemMap, info.elemDeclMap);
        schemaProcessor.checkTupleContent(set);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }

        String sysId = getClass().getResource(DATA + name).toString();
        DOMResource resource = XBRLUtils.getDOMResource(builder, transformer, new StreamSource(sysId), false, errors);
        Instance instance = new InstanceImpl((TaxonomySet) set, true, new XBRLDataProperties(), false);
        instance.setSystemId(sysId);
        instance = new InstanceProcessor(builder, transformer, errors, resolver)
                .processInstance(instance, set, resource.getDocument(), sysId);
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());
        return instance;
    }

    private Findings validate(String name) throws Exception {
        GFMValidator validator = GFMValidatorFactory.newInstance().newValidator();
        validator.getValidationOption().setSchemePattern("http://www\\.sec\\.gov/CIK");
        validator.getValidationOption().removeAllTargetSections();
        validator.getValidationOption().addTargetSection("1.2.1");
        Findings findings = new Findings();
        validator.setValidationHandler(findings);
        validator.validate(load(name));
        return findings;
    }

    @Test
    public void entityIdentifierSchemeOutsideThePatternIsReported() throws Exception {
        Findings bad = validate("abc-bad.xml");
        assertEquals(bad.errors.toString(), 1, bad.errors.size());
        GFMValidationException e = (GFMValidationException) bad.errors.get(0);
        assertEquals("1.2.1", e.getSection());
        assertEquals(1, e.getType());
        assertTrue(e.getDetail(), e.getDetail().indexOf("http://example.com/id") >= 0);

        Findings good = validate("abc-good.xml");
        assertEquals(good.errors.toString(), 0, good.errors.size());
    }
}
