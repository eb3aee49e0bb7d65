package com.belnonex.xml.xbrl.formula.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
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
import com.belnonex.xml.xbrl.xwand.processor.common.LinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.LabelLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.processor.user.UserRelationLinkProcessor;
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
 * Loads a formula linkbase through the processors that XBRLProcessor builds (its constructor stops
 * at the licence check), with user linkbases processed and kept as XWandUtils.createXBRLProcessor
 * sets them, then reads it as FLDataModelProcessor.createFormulaLink does.
 */
public class FormulaLinkbaseJobsTest {

    /** Collects what the processors report. */
    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    @Test
    public void valueAssertionWithFactVariableAndConceptFilterIsRead() throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        Errors errors = new Errors();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        ArrayList linkProcessors = new ArrayList();
        linkProcessors.add(new LabelLinkProcessor(builder, transformer, errors, resolver));
        UserRelationLinkProcessor user = new UserRelationLinkProcessor(builder, transformer, errors, resolver);
        user.setAppendLinksEnabled(true);
        linkProcessors.add(user);
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessorBase) linkProcessors.get(i)).setProcessUserLinkbaseEnabled(true);
        }
        XMLSchemaProcessor schemaProcessor = new XMLSchemaProcessor(builder, transformer, linkProcessors,
                new HashSet(), errors, resolver, new DefaultTaxonomySetResolver());

        // XBRLProcessor.loadTaxonomySet: compile the schema, process it, then run the link processors.
        String sysId = getClass().getResource("formula-sample.xsd").toString();
        DocumentCache cache = new DocumentCache(transformer);
        SchemaCompiler compiler = new SchemaCompiler();
        compiler.setCompilerErrorHandler(new DefaultCompilerErrorHandler(errors));
        XMLSchemaPool pool = new XMLSchemaPool(new EntityResolverWrapper(resolver, cache, "2006-12-18"));
        SchemaCorpus corpus = compiler.compile(new InputSource[] {new InputSource(sysId)}, pool);
        XBRLValidator validator = new XBRLValidator(null, corpus, "2006-12-18");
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
        for (int i = 0; i < linkProcessors.size(); i++) {
            ((LinkProcessor) linkProcessors.get(i)).process(set, info);
        }
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());

        FLFormulaLink formulaLink = new FLFormulaLinkImpl((TaxonomySet) set, new GNLDataModelContext());
        assertEquals(1, formulaLink.getValueAssertions().size());
        FLValueAssertion assertion = (FLValueAssertion) formulaLink.getValueAssertions().get(0);
        assertEquals("$sales ge 0", assertion.getTest());

        GNLLinkModelList variables = assertion.getVariableLinkModels(null, null);
        assertEquals(1, variables.size());
        GNLLinkModel variableArc = variables.get(0);
        assertEquals(FLVariableSet.ARCROLE_VARIABLE_SET, variableArc.getArcRole());
        FLFactVariable variable = (FLFactVariable) variableArc.getDestinationLinkObject();

        GNLLinkModelList filters = variable.getFilterLinkModels(null, null);
        assertEquals(1, filters.size());
        assertEquals(FLFactVariable.ARCROLE_VARIABLE_FILTER, filters.get(0).getArcRole());
        FLConceptNameFilter filter = (FLConceptNameFilter) filters.get(0).getDestinationLinkObject();
        assertNotNull(filter);
        assertEquals(1, filter.getConcepts().size());
    }
}
