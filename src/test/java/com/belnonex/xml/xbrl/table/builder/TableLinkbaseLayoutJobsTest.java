package com.belnonex.xml.xbrl.table.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.taxeditor2.plugin.tablesup.TableResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TableLinkbaseLayoutModelBuilderImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfoList;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.DocumentCache;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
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
import java.util.Arrays;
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
 * The table linkbase previewer's job behind the licence check: a taxonomy with a table linkbase
 * (one y breakdown, an abstract rule node over three concept rule nodes) is loaded by the
 * processors that XBRLProcessor builds, the table schema served by TableResolver from the shipped
 * files, with user linkbases kept as XWandUtils.createXBRLProcessor
 * sets them, and the layout model builder reads the table from it. Laying it out evaluates the
 * rule nodes with the formula processor, which builds its own XBRLProcessor and so stops at the
 * licence check.
 */
public class TableLinkbaseLayoutJobsTest {

    /** Collects what the processors report. */
    private static class Errors implements XBRLErrorHandler {
        final List errors = new ArrayList();
        public void message(XBRLProcessorException e) {}
        public void warning(XBRLProcessorException e) {}
        public void error(XBRLProcessorException e) { errors.add(e.getMessage()); }
        public void fatalError(XBRLProcessorException e) throws XBRLProcessorException { errors.add(e.getMessage()); throw e; }
    }

    /** Collects what the table builder reports. */
    private static class TableErrors implements TableLinkbaseProcessErrorHandler {
        final List errors = new ArrayList();
        public void message(String message) {}
        public void warning(TableLinkbaseProcessException e) {}
        public void error(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
        public void fatalError(TableLinkbaseProcessException e) { errors.add(e.getMessage()); }
    }

    private TaxonomySet load(String name, Errors errors) throws Exception {
        DocumentBuilder builder = XMLUtils.newDocumentBuilder();
        Transformer transformer = XMLUtils.newTransformer();
        DefaultEntityResolver resolver = new DefaultEntityResolver();
        // the table schemas come from the table support plug-in's resolver, as the editor loads them
        resolver.setEntityResolver(new TableResolver());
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

        String sysId = getClass().getResource(name).toString();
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
        return set;
    }

    @Test
    public void tableWithRuleNodesOverThreeConceptsIsReadAndItsLayoutStopsAtTheLicenceCheck() throws Exception {
        Errors errors = new Errors();
        TaxonomySet set = load("table-sample.xsd", errors);
        assertTrue(errors.errors.toString(), errors.errors.isEmpty());

        // TableLinkPreviewerPlugin.builtinPreviewer: an empty instance over the taxonomy set (as
        // XBRLProcessor.newInstance makes it past its check), its dimensional instance, the builder
        Instance instance = new InstanceImpl(set, true, new XBRLDataProperties(), true);
        DimensionalInstance dimIns = new XBRLDimensionProcessor().createDimensionalInstance(instance);
        TableErrors tableErrors = new TableErrors();
        TableLinkbaseLayoutModelBuilderImpl builder = new TableLinkbaseLayoutModelBuilderImpl(dimIns, null, tableErrors);
        assertTrue(tableErrors.errors.toString(), tableErrors.errors.isEmpty());

        TableResourceInformationList tables = builder.getResourceInformations();
        assertEquals(1, tables.size());
        TLTable table = (TLTable) builder.getTableLink().getTables().get(0);
        assertEquals(0, table.getBreakdowns(TLAxisType.X).size());
        GNLLinkObjectList rows = table.getBreakdowns(TLAxisType.Y);
        assertEquals(1, rows.size());
        GNLLinkObjectList roots = ((TLBreakdown) rows.get(0)).getRootNodes();
        assertEquals(1, roots.size());
        GNLLinkObjectList children = ((TLRuleNode) roots.get(0)).getChildAxes();
        List concepts = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            FLAspectList aspects = ((TLRuleNode) children.get(i)).getAspects();
            assertEquals(1, aspects.size());
            FLQNameType qname = (FLQNameType) ((FLAspectConcept) aspects.get(0)).getQNameInfo();
            concepts.add(qname.getQName().getLocalName());
        }
        assertEquals(Arrays.asList(new String[] {"Sales", "Cost", "Profit"}), concepts);

        // The layout model evaluates the rule nodes with the formula processor, whose
        // FLDataModelProcessor builds an XBRLProcessor: it stops at the licence check.
        try {
            builder.createTable(tables.get(0), null);
            fail("the layout passed the licence check");
        } catch (XBRLProcessor.LicenseException expected) {
        }
    }
}
