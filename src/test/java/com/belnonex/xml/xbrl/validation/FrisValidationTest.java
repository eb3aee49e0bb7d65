package com.belnonex.xml.xbrl.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.validation.fris.FrisOption;
import com.belnonex.xml.xbrl.validation.fris.FrisValidator;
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
 * The FRIS validator as the validation manager builds and runs it (the manager itself stops at the
 * licence check: its options build an XBRLProcessor), on an instance loaded as
 * XBRLProcessor.loadInstance does once that check has passed. FRIS 2.4.2 wants every context to be
 * used by a fact.
 */
public class FrisValidationTest {

    private static final String SPEC = "2006-12-18";

    private static final String DATA = "/com/belnonex/xml/xbrl/validation/";

    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    private Instance load(String taxonomy, String name) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        Errors errors = new Errors();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        String xsd = getClass().getResource(DATA + taxonomy).toString();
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

    private List validate(String name) throws Exception {
        Validator validator = ValidatorFactory.newInstance().newValidator(ValidatorFactory.FRIS);
        final List results = new ArrayList();
        validator.setValidationResultHandler(new ValidationResultHandler() {
            public void result(Validator v, ValidationResult result) {
                results.add(result);
            }
        });
        validator.setValidationProcessErrorHandler(new ValidationProcessErrorHandler() {
            public void fatalError(Validator v, ValidationProcessException e) { results.add(e); }
            public void information(Validator v, ValidationProcessException info) {}
            public void message(Validator v, String message) {}
            public void start(Validator v, String validatorName) {}
            public void end(Validator v, String validatorName) {}
        });
        // the option the manager gives it (ValidationOption.getFRISOption), for the one section
        FrisOption option = new FrisOption();
        option.getTargetSections().clear();
        option.addTargetSection("2.4.2");
        ((FrisValidator) validator).setOption(option);
        ((FrisValidator) validator).setValidationType(FrisValidator.TYPE_INSTANCE);
        ValidationDataContainer data = new ValidationDataContainer();
        data.setData(load("abc.xsd", name), ValidationDataContainer.TYPE_INSTANCE);
        validator.validate(data);
        return results;
    }

    @Test
    public void contextThatNoFactUsesIsReported() throws Exception {
        List bad = validate("fris-bad.xml");
        assertEquals(bad.toString(), 1, bad.size());
        ValidationResult error = (ValidationResult) bad.get(0);
        assertEquals(ValidationResult.ERROR, error.getType());
        assertEquals("2.4.2", error.getCode());
        assertTrue(error.getMessage(), error.getMessage().indexOf("FY2023") >= 0);

        List good = validate("abc-good.xml");
        assertEquals(good.toString(), 0, good.size());
    }
}
