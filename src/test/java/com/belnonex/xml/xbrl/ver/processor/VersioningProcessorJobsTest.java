package com.belnonex.xml.xbrl.ver.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent.VersioningComponentType;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.processor.base.*;
import com.belnonex.xml.xbrl.ver.processor.common.*;
import com.belnonex.xml.xbrl.ver.processor.concept.*;
import com.belnonex.xml.xbrl.ver.processor.insasp.*;
import com.belnonex.xml.xbrl.ver.processor.relset.*;
import com.belnonex.xml.xbrl.ver.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.ver.util.QNameCache;
import com.belnonex.xml.xbrl.ver.util.ValidationUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A versioning report is read into its model and written back. VersioningProcessor's constructor
 * builds an XBRLProcessor, which stops at the licence check; so this test builds what it builds
 * after the check (its sub-processors, their component factories and the process information) and
 * runs them in the order VersioningProcessor.loadReport and saveReport do (buildComponent and
 * buildNode). The taxonomy sets the report names are not bound: DTSIdentifier.setTaxonomySet
 * finalizes a set with a new XBRLProcessor, behind the same check. The versioning spec schemas are
 * not in this checkout: the test classpath holds small stand-ins for the two the report uses (any
 * content, an id attribute) and empty ones for the others (src/test/resources/.../ver/util/files/ver).
 */
public class VersioningProcessorJobsTest {

    /** Collects what the versioning processors report. */
    private static class Errors implements VersioningErrorHandler {
        final List errors = new ArrayList();
        public void fatalError(VersioningProcessorException e) throws VersioningProcessorException { errors.add(e); throw e; }
        public void error(VersioningProcessorException e) { errors.add(e); }
        public void warning(VersioningProcessorException e) {}
        public void message(VersioningProcessorException e) {}
        boolean has(VersioningProcessorException.VersioningProcessorExceptionCode code) {
            for (int i = 0; i < errors.size(); i++) {
                if (((VersioningProcessorException) errors.get(i)).getCode() == code) return true;
            }
            return false;
        }
        String text() {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < errors.size(); i++) b.append(((Exception) errors.get(i)).getMessage()).append('\n');
            return b.toString();
        }
    }

    /** What VersioningProcessor's SupportFunctionImpl does, with the XBRL processors driven directly. */
    private class Support implements SupportFunction {
        public TaxonomySet loadTaxonomySet(TaxonomySetSource source, ProcessInformation procInfo) {
            // A loaded set is bound to its DTS identifier through VersioningUtils.finalizeTaxonomySet,
            // which builds an XBRLProcessor and so stops at the licence check: no set is handed back,
            // and the report's concepts stay unresolved.
            return null;
        }
        public Report loadReport(String reportURI, ProcessInformation procInfo) {
            throw new UnsupportedOperationException(reportURI);
        }
        public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet ts, ProcessInformation procInfo) {
            try {
                return new XBRLDimensionProcessor().createDimensionalTaxonomy(ts);
            } catch (Exception e) {
                return null;
            }
        }
        public TaxonomySet createGNLTaxonomySet() {
            return null;
        }
        public Node retrieveFirstNode(String xPointer, Document doc, Node owner, Node context) throws XPointerException {
            return null;
        }
    }

    private final Map subProcessorsByType = new LinkedHashMap();
    private final List allSubProcessors = new ArrayList();
    private Errors errors;
    private ErrorHandlerWrapper errorWrapper;
    private DocumentBuilder builder;
    private SchemaCorpus corpus;

    @Before
    public void setUp() throws Exception {
        // VersioningProcessor.registerSubProcessors
        SubProcessor[] subs = { new SPAction(), new SPAssignment(), new SPAssignmentRef(), new SPBusinessCategory(),
            new SPCategory(), new SPDTSIdentifier(), new SPErrataCategory(), new SPNamespaceEvent(), new SPReport(),
            new SPReportRef(), new SPRoleEvent(), new SPTechnicalCategory(), new SPURIIdentifier(),
            new SPGenericLinkbaseRef(), new SPLinkbaseRef(), new SPXMLSchemaRef(), new SPAttributeDefinitionEvent(),
            new SPConceptAttributeEvent(), new SPConceptEvent(), new SPConceptIdentifier(), new SPConceptLabelEvent(),
            new SPConceptReferenceEvent(), new SPCustomAttributeIdentifier(), new SPLabelIdentifier(),
            new SPReferenceIdentifier(), new SPTupleContentModelEvent(), new SPAspectModelEvent(),
            new SPAspectsIdentifier(), new SPConcept(), new SPConcepts(), new SPDate(), new SPDRSNetwork(),
            new SPEntityIdentifier(), new SPExplicitDimension(), new SPFragment(), new SPLocation(), new SPMeasure(),
            new SPMember(), new SPNetwork(), new SPPeriod(), new SPTypedDimension(), new SPUnit(), new SPXPath(),
            new SPRelationships(), new SPRelationshipSet(), new SPRelationshipSetIdentifier(),
            new SPRelationshipSetModelEvent(), new SPCustomEvent() };
        for (int i = 0; i < subs.length; i++) {
            allSubProcessors.add(subs[i]);
            for (VersioningComponentType t = subs[i].getComponentType(); t != null; t = t.getBaseType()) {
                List l = (List) subProcessorsByType.get(t);
                if (l == null) subProcessorsByType.put(t, l = new ArrayList());
                l.add(subs[i]);
            }
        }
        errors = new Errors();
        errorWrapper = new ErrorHandlerWrapper();
        errorWrapper.setErrorHandler(errors);
        builder = XMLUtils.newDocumentBuilder();
        try {
            corpus = ValidationUtils.createDefaultCorpus(new SchemaCompiler(), new XMLSchemaPool(new com.belnonex.xml.xbrl.ver.util.EntityResolverWrapper()));
        } catch (Exception e) {
            corpus = XBRLSchema.getSchemaCorpus();
        }
    }

    private String systemId(String name) {
        return getClass().getResource(name).toString();
    }

    /** VersioningProcessor.createChildProcessInformation and createInnerInformation. */
    private ProcessInformation newProcessInformation(String reportSystemId) {
        InnerInformation inInfo = new InnerInformation();
        inInfo.setSchemaCorpus(corpus);
        inInfo.setSchemaCorpusForGNL(corpus);
        for (int i = 0; i < allSubProcessors.size(); i++) {
            SubProcessor sub = (SubProcessor) allSubProcessors.get(i);
            inInfo.addComponentFactory(sub.getComponentType(), sub.newComponentFactory());
        }
        ProcessInformation info = new ProcessInformation();
        info.setInnerInformation(inInfo);
        info.setErrorHandler(errorWrapper);
        info.setVersioningOption(new VersioningOption());
        info.setSupportFunction(new Support());
        info.setXMLSchemaPool(new XMLSchemaPool(new com.belnonex.xml.xbrl.ver.util.EntityResolverWrapper()));
        info.setComponentMap(new ComponentMap());
        info.setQNameCache(new QNameCache());
        info.setReportSystemId(reportSystemId);
        return info;
    }

    /** VersioningProcessor.loadReport: parseReportFromSource with buildComponent. */
    private Report loadReport(String sysId) throws Exception {
        return loadReport(builder.parse(sysId), sysId);
    }

    private Report loadReport(Document document, String sysId) throws Exception {
        ProcessInformation info = newProcessInformation(sysId);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).init((short) 1);
        info.getComponentMap().addDocument(new com.belnonex.xml.xbrl.ver.util.DOMResource(document, null, sysId));
        info.getInnerInformation().startLoading();
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).setUp(info);
        Report report = (Report) buildComponent(null, document.getDocumentElement(), info);
        if (report != null) {
            for (int i = 0; i < allSubProcessors.size(); i++)
                ((SubProcessor) allSubProcessors.get(i)).reportCreated(report, document, info);
        }
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).tearDown(info);
        info.getInnerInformation().endLoading();
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).allReportsCreated(info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).dispose((short) 1);
        return report;
    }

    private VersioningComponent buildComponent(VersioningComponent parent, Node node, ProcessInformation info)
            throws Exception {
        VersioningComponentType[] types = parent != null ? parent.getChildComponentTypes()
                : new VersioningComponentType[] { VersioningComponent.COMPONENT_TYPE_REPORT };
        SubProcessor sub = null;
        VersioningComponent component = null;
        boolean[] hints = { false, true };
        for (int h = 0; h < hints.length && (sub == null || component == null); h++) {
            for (int j = 0; j < types.length; j++) {
                List subs = (List) subProcessorsByType.get(types[j]);
                for (int k = 0; subs != null && k < subs.size(); k++) {
                    SubProcessor s = (SubProcessor) subs.get(k);
                    VersioningComponent c = s.createComponent(parent, node, -1, hints[h], info);
                    if (c != null && (component == null || c.isExtendedTypeOf(component.getComponentType()))) {
                        sub = s;
                        component = c;
                    }
                }
            }
        }
        if (component == null) {
            // VersioningProcessor.reportInvalidElementContent with ERROR_UNEXPECTED_CHILD
            String parentQName = parent != null ? VersioningUtils.getQName(parent) : "(root)";
            Exception cause = new VersioningIllegalArgumentException("ERROR_UNEXPECTED_CHILD",
                    new String[] { parentQName, node.getNodeName() });
            errorWrapper.error(new VersioningProcessorException(VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT,
                    new String[] { parentQName, cause.getMessage() }, new Object[] { parent }, null,
                    info.getReportSystemId(), -1, -1));
            return null;
        }
        if (parent != null) parent.addChild(component);
        ((VersioningComponentInt) component).init();
        sub.embedAttributes(component, node, info);
        sub.componentAdded(component, node, info);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) buildComponent(component, children.item(i), info);
        }
        sub.componentChildrenAdded(component, node, info);
        sub.validateComponent(component, node, info);
        ((VersioningComponentInt) component).sortChildren();
        return component;
    }

    /** VersioningProcessor.saveReport: writeReportDocument with buildNode. */
    private Document saveReport(Report report) throws Exception {
        ProcessInformation info = newProcessInformation(report.getSystemId());
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).init((short) 2);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).setUp(info);
        Document document = builder.newDocument();
        buildNode(report, document, info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).tearDown(info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).dispose((short) 2);
        return document;
    }

    private void buildNode(VersioningComponent component, Node parent, ProcessInformation info) throws Exception {
        List subs = (List) subProcessorsByType.get(component.getComponentType());
        for (int i = 0; i < subs.size(); i++) {
            SubProcessor sub = (SubProcessor) subs.get(i);
            if (sub.getComponentType() == component.getComponentType()) {
                Node node = sub.createNode(component, parent, info);
                parent.appendChild(node);
                sub.nodeAdded(component, node, info);
                for (int j = 0; j < component.getChildren().size(); j++) {
                    buildNode(component.getChildren().get(j), node, info);
                }
                sub.nodeChildrenAdded(component, node, info);
                return;
            }
        }
    }

    /** The errors that only come from the DTSs not being bound (see Support.loadTaxonomySet). */
    private int errorsBesidesUnboundDTS() {
        int n = 0;
        for (int i = 0; i < errors.errors.size(); i++) {
            VersioningProcessorException.VersioningProcessorExceptionCode code =
                    ((VersioningProcessorException) errors.errors.get(i)).getCode();
            if (code != VersioningProcessorException.ERROR_NO_DTS && code != VersioningProcessorException.ERROR_INVALID_EVENT) n++;
        }
        return n;
    }

    @Test
    public void reportIsReadAndWrittenBackWithTheSameComponents() throws Exception {
        Report report = loadReport(systemId("report.xml"));
        assertNotNull(errors.text(), report);
        assertEquals(errors.text(), 0, errorsBesidesUnboundDTS());
        assertEquals(3, report.getActions().size());
        assertEquals(1, report.getAssignments().size());
        assertEquals(1, report.getConceptRenameEvents().size());
        assertEquals(1, report.getConceptDeleteEvents().size());
        assertEquals(1, report.getConceptAddEvents().size());
        ConceptEvent rename = (ConceptEvent) report.getConceptRenameEvents().get(0);
        assertEquals("old:Sales", rename.getFromConcept().getAttributeValue(null, "name"));
        assertEquals("new:Revenue", rename.getToConcept().getAttributeValue(null, "name"));
        Action action = (Action) report.getActions().get(0);
        assertEquals(report.getAssignments().get(0),
                ((com.belnonex.xml.xbrl.ver.base.AssignmentRef) action.getAssignmentRefs().get(0)).getAssignment());

        Document saved = saveReport(report);
        Element root = saved.getDocumentElement();
        assertEquals("report", root.getLocalName());
        assertEquals(3, root.getElementsByTagNameNS("http://xbrl.org/2013/versioning-base", "action").getLength());
        assertEquals(1, root.getElementsByTagNameNS("http://xbrl.org/2013/versioning-concept-use", "conceptRename").getLength());

        errors.errors.clear();
        Report again = loadReport(saved, report.getSystemId());
        assertEquals(errors.text(), 0, errorsBesidesUnboundDTS());
        assertTrue(again.s_equals(report));
    }

    @Test
    public void assignmentRefToAMissingAssignmentIsReported() throws Exception {
        loadReport(systemId("report-bad-assignment.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_BASE_INVALID_ASSIGNMENT_REF));
        assertTrue(errors.text(), errors.text().indexOf("a9") >= 0);
    }

    @Test
    public void conceptsOfAnUnboundTaxonomyAreReported() throws Exception {
        loadReport(systemId("report.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_NO_DTS));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_INVALID_EVENT));
    }

    @Test
    public void malformedReportIsReported() throws Exception {
        loadReport(systemId("report-malformed.xml"));
        assertTrue(errors.text(), errors.has(VersioningProcessorException.ERROR_INVALID_ELEMENT_CONTENT));
        assertTrue(errors.text(), errors.text().indexOf("noSuchElement") >= 0);
    }
}
