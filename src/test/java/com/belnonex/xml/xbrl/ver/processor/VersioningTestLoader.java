/*
 * Registers every versioning sub-processor once, indexed by its component type and by each base
 * type of that type. That index is then used to build a model from a parsed report, to build a new
 * report from two taxonomy versions, or to write a model back to DOM. Each job gets its own
 * ProcessInformation, with fresh component factories, a component map and a QName cache. Every job
 * also calls the lifecycle hooks of all sub-processors in registration order. All findings go
 * through one ErrorHandlerWrapper to the public Errors collector, which lasts for the loader's
 * lifetime, so callers have to clear it between jobs to tell their findings apart.
 */
package com.belnonex.xml.xbrl.ver.processor;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.mapping.XBRLTestLoader;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent.VersioningComponentType;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a versioning report into its model and writes one back, the way VersioningProcessor does:
 * it builds the sub-processors, their component factories and the process information, and
 * runs them in the order VersioningProcessor.loadReport and saveReport do (buildComponent and
 * buildNode). The report's DTSs are loaded through XBRLProcessor.loadTaxonomySet behind the
 * licence check (XBRLTestLoader), so the report's concepts are resolved against them. For the
 * versioning tests.
 */
public class VersioningTestLoader {


    /** Collects what the versioning processors report. */
    public static class Errors implements VersioningErrorHandler {
        /**
         * Kept in the order reported and never cleared by the loader itself.
         */
        public final List errors = new ArrayList();
        /**
         * Records the exception and rethrows it, so a fatal finding ends the running job, and the
         * lifecycle calls that would have followed are skipped.
         */
        public void fatalError(VersioningProcessorException e) throws VersioningProcessorException { errors.add(e); throw e; }
        public void error(VersioningProcessorException e) { errors.add(e); }
        public void warning(VersioningProcessorException e) {}
        public void message(VersioningProcessorException e) {}
        /**
         * Compares codes by identity and returns true as soon as any recorded exception carries
         * the given code.
         */
        public boolean has(VersioningProcessorException.VersioningProcessorExceptionCode code) {
            for (int i = 0; i < errors.size(); i++) {
                if (((VersioningProcessorException) errors.get(i)).getCode() == code) return true;
            }
            return false;
        }
        /**
         * One message per line, in the order reported; with no findings the result is an empty
         * string.
         */
        public String text() {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < errors.size(); i++) b.append(((Exception) errors.get(i)).getMessage()).append('\n');
            return b.toString();
        }
    }

    /** What VersioningProcessor's SupportFunctionImpl does, with the XBRL processors driven directly. */
    private class Support implements SupportFunction {
        /**
         * Only the first schema system id of the source is loaded, and any exception is turned
         * into a null result rather than being reported.
         */
        public TaxonomySet loadTaxonomySet(TaxonomySetSource source, ProcessInformation procInfo) {
            // Through XBRLProcessor.loadTaxonomySet (XBRLTestLoader). Its corpus is compiled
            // from the set's own schema, which is what XBRLProcessor.finalizeTaxonomySet compiles
            // again before it clears the modified flag; so the flag is cleared here, and
            // VersioningUtils.finalizeTaxonomySet takes the set as it is.
            try {
                return VersioningTestLoader.this.loadTaxonomySet(source.getSchemaSystemIds()[0]);
            } catch (Exception e) {
                return null;
            }
        }
        public Report loadReport(String reportURI, ProcessInformation procInfo) {
            // Any report that needs another report loaded fails here, with the requested URI as
            // the exception message.
            throw new UnsupportedOperationException(reportURI);
        }
        /**
         * A new dimension processor is made for each call, and failures come back as null.
         */
        public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet ts, ProcessInformation procInfo) {
            try {
                return new XBRLDimensionProcessor().createDimensionalTaxonomy(ts);
            } catch (Exception e) {
                return null;
            }
        }
        /**
         * Returns no generic-link taxonomy set, and the XPointer lookup below always returns null.
         */
        public TaxonomySet createGNLTaxonomySet() {
            return null;
        }
        public Node retrieveFirstNode(String xPointer, Document doc, Node owner, Node context) throws XPointerException {
            return null;
        }
    }

    /**
     * Maps each component type to every sub-processor whose own type is that type or is derived
     * from it, keeping registration order within each list.
     */
    private final Map subProcessorsByType = new LinkedHashMap();
    /**
     * Registration order, used for every lifecycle call and for making the component factories.
     */
    private final List allSubProcessors = new ArrayList();
    public final Errors errors = new Errors();
    private ErrorHandlerWrapper errorWrapper;
    private DocumentBuilder builder;
    private SchemaCorpus corpus;

    public VersioningTestLoader() throws Exception {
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
        // For a sub-processor of type T whose base is B, and B has no base, the walk adds it to
        // the lists of both T and B, so buildComponent can find it when B is expected.
        for (int i = 0; i < subs.length; i++) {
            allSubProcessors.add(subs[i]);
            for (VersioningComponentType t = subs[i].getComponentType(); t != null; t = t.getBaseType()) {
                List l = (List) subProcessorsByType.get(t);
                if (l == null) subProcessorsByType.put(t, l = new ArrayList());
                l.add(subs[i]);
            }
        }
        errorWrapper = new ErrorHandlerWrapper();
        errorWrapper.setErrorHandler(errors);
        // One DOM builder serves both parsing reports and creating new documents for saving.
        builder = XMLUtils.newDocumentBuilder();
        try {
            // If the default corpus cannot be built, the loader falls back to the shared XBRL
            // schema corpus.
            corpus = ValidationUtils.createDefaultCorpus(new SchemaCompiler(), new XMLSchemaPool(new com.belnonex.xml.xbrl.ver.util.EntityResolverWrapper()));
        } catch (Exception e) {
            corpus = XBRLSchema.getSchemaCorpus();
        }
    }

    /** VersioningProcessor.createChildProcessInformation and createInnerInformation. */
    private ProcessInformation newProcessInformation(String reportSystemId) {
        // The same corpus serves both the report schemas and the generic-link schemas.
        InnerInformation inInfo = new InnerInformation();
        inInfo.setSchemaCorpus(corpus);
        inInfo.setSchemaCorpusForGNL(corpus);
        for (int i = 0; i < allSubProcessors.size(); i++) {
            SubProcessor sub = (SubProcessor) allSubProcessors.get(i);
            // A new factory comes from each sub-processor on every call, so components made in one
            // job never share a factory with another job.
            inInfo.addComponentFactory(sub.getComponentType(), sub.newComponentFactory());
        }
        ProcessInformation info = new ProcessInformation();
        info.setInnerInformation(inInfo);
        info.setErrorHandler(errorWrapper);
        info.setVersioningOption(new VersioningOption());
        // Each ProcessInformation has its own Support, schema pool, component map and QName cache,
        // so loading and saving share nothing but the corpus and the error wrapper.
        info.setSupportFunction(new Support());
        info.setXMLSchemaPool(new XMLSchemaPool(new com.belnonex.xml.xbrl.ver.util.EntityResolverWrapper()));
        info.setComponentMap(new ComponentMap());
        info.setQNameCache(new QNameCache());
        info.setReportSystemId(reportSystemId);
        return info;
    }

    /** A taxonomy set loaded as Support.loadTaxonomySet loads it. */
    public TaxonomySet loadTaxonomySet(String sysId) throws Exception {
        // A new XBRLTestLoader is made for each call; the cast requires that loader to return a
        // TaxonomySetImpl, and otherwise throws ClassCastException.
        TaxonomySet ts = new XBRLTestLoader().loadTaxonomy(sysId);
        ((TaxonomySetImpl) ts).setModified(false);
        return ts;
    }

    /**
     * VersioningProcessor.compare: the two taxonomy sets are compared by the diff processor and
     * the differences are written into a new report (compareTaxonomySets, createEmptyReport and
     * embedDiffInfo). The report gets no generic-link taxonomy set: VersioningProcessor builds it
     * with its XBRLProcessor.
     */
    public Report compare(String leftSysId, String rightSysId, String reportSystemId) throws Exception {
        TaxonomySet left = loadTaxonomySet(leftSysId);
        TaxonomySet right = loadTaxonomySet(rightSysId);
        ProcessInformation info = newProcessInformation(reportSystemId);
        // The report comes from SPReport's factory with no parent or source node and must be
        // initialised before any namespace or system id is set on it.
        Report report = (Report) new SPReport().newComponentFactory().createComponent(null, null, null,
                info.getInnerInformation(), info.getVersioningOption());
        ((VersioningComponentInt) report).init();
        VersioningUtils.addNamespaceDeclaration(report, "http://xbrl.org/2013/versioning-base");
        report.setSystemId(reportSystemId);
        // From here the process information uses the inner information and option that the report
        // holds, so the diff options and the converter work from the report's settings.
        info.setInnerInformation(((com.belnonex.xml.xbrl.ver.base.internal.ReportInt) report).getInnerInformation());
        info.setVersioningOption(report.getVersioningOption());
        com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor diff = VersioningUtils.createXBRLDiffProcessor();
        // The diff processor's options are taken from the versioning option before the comparison
        // runs.
        VersioningUtils.updateDiffOption(diff.getDiffOption(), info.getVersioningOption());
        com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo diffInfo = diff.compare(left, right);
        // The namespace, system id, role, arcrole and resource-role maps found by the diff are
        // copied into the report before the converter embeds the differences.
        report.getNamespaceURIMap().addAll(diffInfo.getNamespaceURIMap());
        report.getSystemIdMap().addAll(diffInfo.getSystemIdMap());
        report.getXLinkRoleMap().addAll(diffInfo.getXLinkRoleMap());
        report.getArcroleMap().addAll(diffInfo.getArcroleMap());
        report.getResourceRoleMap().addAll(diffInfo.getResourceRoleMap());
        new com.belnonex.xml.xbrl.ver.processor.converter.Diff2VersioningConverter().embedReport(diffInfo, report, info);
        return report;
    }

    /** VersioningProcessor.loadReport: parseReportFromSource with buildComponent. */
    public Report loadReport(String sysId) throws Exception {
        // Parse failures propagate as exceptions from the DOM builder, before any sub-processor
        // has been initialised.
        return loadReport(builder.parse(sysId), sysId);
    }

    public Report loadReport(Document document, String sysId) throws Exception {
        ProcessInformation info = newProcessInformation(sysId);
        // Load jobs pass 1 to init and dispose, and the save job passes 2.
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).init((short) 1);
        // The parsed document is registered in the component map under the system id before
        // loading starts, so sub-processors can reach it by that id.
        info.getComponentMap().addDocument(new com.belnonex.xml.xbrl.ver.util.DOMResource(document, null, sysId));
        info.getInnerInformation().startLoading();
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).setUp(info);
        Report report = (Report) buildComponent(null, document.getDocumentElement(), info);
        // If the root element was not accepted, buildComponent has already reported it and
        // returned null, so reportCreated is skipped and the method returns null once the
        // remaining lifecycle hooks have run.
        if (report != null) {
            for (int i = 0; i < allSubProcessors.size(); i++)
                ((SubProcessor) allSubProcessors.get(i)).reportCreated(report, document, info);
        }
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).tearDown(info);
        info.getInnerInformation().endLoading();
        // allReportsCreated runs only after endLoading, so by then every component of the report
        // has been built and validated.
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).allReportsCreated(info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).dispose((short) 1);
        return report;
    }

    private VersioningComponent buildComponent(VersioningComponent parent, Node node, ProcessInformation info)
            throws Exception {
        // The root may only be a report, and any other element is accepted only as one of the
        // child types its parent allows.
        VersioningComponentType[] types = parent != null ? parent.getChildComponentTypes()
                : new VersioningComponentType[] { VersioningComponent.COMPONENT_TYPE_REPORT };
        SubProcessor sub = null;
        VersioningComponent component = null;
        boolean[] hints = { false, true };
        // The first pass asks with the hint false, and the second pass, with true, runs only if
        // the first pass found nothing.
        for (int h = 0; h < hints.length && (sub == null || component == null); h++) {
            for (int j = 0; j < types.length; j++) {
                List subs = (List) subProcessorsByType.get(types[j]);
                for (int k = 0; subs != null && k < subs.size(); k++) {
                    SubProcessor s = (SubProcessor) subs.get(k);
                    VersioningComponent c = s.createComponent(parent, node, -1, hints[h], info);
                    // Within a pass, a later candidate replaces the current one only if its type
                    // extends the current one's type, so the most specific type wins and a tie
                    // keeps the first found; a sub-processor listed under several expected types
                    // may be asked more than once.
                    if (c != null && (component == null || c.isExtendedTypeOf(component.getComponentType()))) {
                        sub = s;
                        component = c;
                    }
                }
            }
        }
        // An unaccepted element is reported through the wrapper as ERROR_INVALID_ELEMENT_CONTENT,
        // naming the parent's QName, or "(root)", and the element name; its whole subtree is
        // skipped while its siblings are still built.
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
        // The component is attached to its parent and initialised before its attributes are read,
        // so sub-processors can see the component's place in the tree when they embed attributes.
        if (parent != null) parent.addChild(component);
        ((VersioningComponentInt) component).init();
        sub.embedAttributes(component, node, info);
        sub.componentAdded(component, node, info);
        NodeList children = node.getChildNodes();
        // Only element children are built, so text and comments are ignored; they are built in
        // document order, and each is fully validated before its parent's componentChildrenAdded
        // and validateComponent run.
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) buildComponent(component, children.item(i), info);
        }
        sub.componentChildrenAdded(component, node, info);
        sub.validateComponent(component, node, info);
        ((VersioningComponentInt) component).sortChildren();
        return component;
    }

    /** VersioningProcessor.saveReport: writeReportDocument with buildNode. */
    public Document saveReport(Report report) throws Exception {
        ProcessInformation info = newProcessInformation(report.getSystemId());
        // Saving starts no loading phase and calls no report hooks: it runs only init, setUp,
        // tearDown and dispose around the tree walk.
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).init((short) 2);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).setUp(info);
        Document document = builder.newDocument();
        // The report's node is appended straight to the new document, which makes it the document
        // element.
        buildNode(report, document, info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).tearDown(info);
        for (int i = 0; i < allSubProcessors.size(); i++) ((SubProcessor) allSubProcessors.get(i)).dispose((short) 2);
        return document;
    }

    private void buildNode(VersioningComponent component, Node parent, ProcessInformation info) throws Exception {
        // The list for a type also holds sub-processors of derived types, so the loop picks the
        // first whose own type matches exactly; a type with no list makes subs null and the call
        // throws NullPointerException.
        List subs = (List) subProcessorsByType.get(component.getComponentType());
        for (int i = 0; i < subs.size(); i++) {
            SubProcessor sub = (SubProcessor) subs.get(i);
            if (sub.getComponentType() == component.getComponentType()) {
                Node node = sub.createNode(component, parent, info);
                parent.appendChild(node);
                sub.nodeAdded(component, node, info);
                // Children are written in model order, which is the order after sortChildren, and
                // each child's subtree is finished before nodeChildrenAdded runs for the parent.
                for (int j = 0; j < component.getChildren().size(); j++) {
                    buildNode(component.getChildren().get(j), node, info);
                }
                sub.nodeChildrenAdded(component, node, info);
                // If no sub-processor matches the exact type, the loop ends without writing
                // anything, and the component's whole subtree is left out of the document.
                return;
            }
        }
    }
}
