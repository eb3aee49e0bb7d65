/*
 * Handles the versioning-base report element: it creates the report component, registers it in the
 * shared component map, and loads the generic linkbases named by its linkbase refs into a taxonomy
 * set. Each ref is then bound to a GenericLinkbase wrapper. componentChildrenAdded needs the refs
 * to exist already as children, and allReportsCreated needs them bound: it embeds each distinct
 * bound linkbase once across all reports, then warns about any report, assignment or action that
 * lacks generic-link resources. On the writing side, createNode registers the report,
 * nodeChildrenAdded copies namespace declarations onto each descendant's node, and documentCreated
 * repeats the resource check.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.ReportImpl;
import com.belnonex.xml.xbrl.ver.base.internal.ReportInt;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkbaseInt;
import com.belnonex.xml.xbrl.ver.processor.TaxonomySetSource;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ComponentMap;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.processor.gnl.GenericLinkProcessor;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.ValidationUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The report sub processor.
 */
public final class SPReport extends SubProcessorBase
{
    /**
     * Type of this component.
     */
    public static final VersioningComponent.VersioningComponentType TYPE
        = VersioningComponent.COMPONENT_TYPE_REPORT;

    /**
     * Link processor.
     */
    private final GenericLinkProcessor linkProcessor;

    /**
     * Constructor.
     */
    public SPReport()
    {
        // One link processor serves this sub processor instance; allReportsCreated uses it to
        // embed every distinct generic linkbase bound during componentChildrenAdded.
        this.linkProcessor = new GenericLinkProcessor();
    }

    //
    // implementation of SubProcessorBase:
    //

    /** {@inheritDoc} */
    public VersioningComponentInt createComponentImpl(VersioningComponent owner,
                                               Node parent,
                                               int index,
                                               boolean isAny,
                                               ProcessInformation pInfo)
    {
        // the result
        ReportImpl retVal = null;

        final InnerInformation ii = pInfo.getInnerInformation();

        final VersioningOption option = pInfo.getVersioningOption();

        // Returns null unless the node at this index is a report element in the 2013
        // versioning-base namespace; isAny is passed through to isElement unchanged.
        if (isElement(parent,
                      index,
                      "http://xbrl.org/2013/versioning-base",
                      "report",
                      isAny,
                      pInfo))
        {
            // Unlike the report ref and role event components, a report takes no owner report, so
            // the owner argument is not used here; the element's own namespace and local name are
            // kept.
            retVal = new ReportImpl(parent.getNamespaceURI(),
                                    parent.getLocalName(),
                                    index,
                                    ii,
                                    option);
        }

        // done.
        return retVal;
    }

    /** {@inheritDoc} */
    public void componentAdded(VersioningComponent comp,
                               Node parent,
                               ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        super.componentAdded(comp, parent, pInfo);

        // The system id of the document being processed becomes the report's system id. If the
        // setter rejects it, the error goes out as a wrapped error and processing continues, so
        // the report is still added to the map below.
        final Report report = (Report) comp;
        try
            {
                report.setSystemId(pInfo.getReportSystemId());
            }
        catch (VersioningDataException e)
            {
                reportError_WRAPPED_ERROR(report, e, pInfo);
            }
        
        ComponentMap cm = pInfo.getComponentMap();
        // Registering here is what makes this report visible to allReportsCreated through
        // cm.getReports and to SPReportRef, which looks reports up in the same map before loading
        // them.
        cm.addReport(report);
    }

    /** {@inheritDoc} */
    public void componentChildrenAdded(VersioningComponent comp,
                                       Node parent,
                                       ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        super.componentChildrenAdded(comp, parent, pInfo);

        // The internal interface is needed for setGNLTaxonomySet and createLinkbase used further
        // down.
        final ReportInt report = (ReportInt) comp;

        // The loading message is emitted unconditionally, even when the report has no linkbase
        // refs at all.
        reportGnlLoadingMessage(report, pInfo);
        
        // finds system ids of all the generic linkbases referenced:
        
        final List<String> systemIds = new ArrayList<String>();
        
        // First pass: collect absolute system ids to load. A ref with a missing or empty
        // xlink:href is skipped, and only refs whose type extends the generic linkbase ref type
        // are collected.
        final VersioningComponentList linkbaseRefs = report.getLinkbaseRefs();
        final int linkbaseRefsCount = linkbaseRefs.size();
        
        for (int i = 0; i < linkbaseRefsCount; ++i)
            {
                final GenericLinkbaseRef linkbaseRef = (GenericLinkbaseRef) linkbaseRefs.get(i);
                
                final String href = getSpecifiedAttributeValue(
                    linkbaseRef,
                    "http://www.w3.org/1999/xlink",
                    "href");
                if (StringUtils.isNullOrEmpty(href))
                    continue;
                
                // A relative href such as gnl.xml is resolved against the directory of the ref's
                // base URI and escaped; the second pass repeats exactly this resolution so its
                // lookup keys equal the ids loaded here.
                final String linkbaseSystemId = StringUtils.toEscapedAbsoluteURIString(
                    ((VersioningComponentInt) linkbaseRef).getBaseURI(),
                    href);
                
                // A system id that appears in several refs is added once per ref; the list goes to
                // the loader as it is.
                if (linkbaseRef.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_GENERIC_LINKBASE_REF))
                    systemIds.add(linkbaseSystemId);
            }
        
        // Every path that returns normally leaves the report with a GNL taxonomy set: the loaded
        // one, or an empty one from createGNLTaxonomySet when loading fails or nothing qualifies.
        if (systemIds.size() > 0)
            {
                // loads the taxonomy set:
        
                final String[] schemaSystemIds = new String[0];
                final String[] schemaSourceStrings = new String[0];
                final String[] linkbaseSystemIds = new String[systemIds.size()];
                systemIds.toArray(linkbaseSystemIds);
        
                TaxonomySet ts = null;
                // I/O and XML failures are reported against the report instead of being thrown,
                // which leaves ts null.
                try
                    {
                        ts = pInfo.getSupportFunction()
                            .loadTaxonomySet(
                                new TaxonomySetSource(
                                    schemaSystemIds,
                                    schemaSourceStrings,
                                    linkbaseSystemIds),
                                pInfo);
                    }
                catch (IOException e)
                    {
                        reportError_ERROR_IO_ERROR(report, e, pInfo);    
                    }
                catch (SAXException e)
                    {
                        reportError_ERROR_XML_ERROR(report, e, pInfo);
                    }
        
                // Load failure, or a null result from the loader, falls back to an empty set and
                // returns before binding, so no ref of this report is bound here and
                // allReportsCreated will skip them.
                if (ts == null)
                    {
                        final TaxonomySet taxonomySet = pInfo.getSupportFunction().createGNLTaxonomySet();
                        report.setGNLTaxonomySet(taxonomySet);
                        return;
                    }
                report.setGNLTaxonomySet(ts);
        
                // The cast expects the loader to return a TaxonomySetImpl. When that set has a
                // schema corpus, the GNL corpus stored in the inner information is replaced by the
                // result of binding the stored corpus with this one, so successive reports feed
                // the same stored value.
                final SchemaCorpus sc = ((TaxonomySetImpl) ts).getSchemaCorpus();
                if (sc != null)
                    {
                        final InnerInformation ii = pInfo.getInnerInformation();
                        ii.setSchemaCorpusForGNL(
                            ValidationUtils.bindSchemaCorpus(
                                ii.getSchemaCorpusForGNL(),
                                sc));
                    }
        
                // Maps each loaded linkbase to a single wrapper, so several refs that resolve to
                // the same linkbase share one GenericLinkbase; the set in allReportsCreated then
                // sees that wrapper once.
                final Map<Linkbase, GenericLinkbase> bindingMap
                    = new HashMap<Linkbase, GenericLinkbase>();
        
                // Second pass: the first pass's filtering and href resolution are repeated to find
                // each ref's loaded linkbase by the same system id.
                final int linkbaseRefCount = linkbaseRefs.size();
        
                for (int i = 0; i < linkbaseRefCount; ++i)
                    {
                        final GenericLinkbaseRef linkbaseRef = (GenericLinkbaseRef) linkbaseRefs.get(i);
        
                        final String href = getSpecifiedAttributeValue(
                            linkbaseRef,
                            "http://www.w3.org/1999/xlink",
                            "href");
                        if (StringUtils.isNullOrEmpty(href))
                            continue;
        
                        final String linkbaseSystemId = StringUtils.toEscapedAbsoluteURIString(
                            ((VersioningComponentInt) linkbaseRef).getBaseURI(),
                            href);
                        
                        if (linkbaseRef.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_GENERIC_LINKBASE_REF))
                            {
                                final Linkbase linkbase = VersioningUtils.getLinkbaseBySystemId(
                                    ts,
                                    linkbaseSystemId);
                                // A ref whose linkbase is not in the loaded set gets an error and
                                // stays unbound; the remaining refs are still processed.
                                if (linkbase == null)
                                    {
                                        reportError_ERROR_NO_LINKBASE(linkbaseRef, linkbaseSystemId, pInfo);
                                        continue;
                                    }
                                
                                // A wrapper is created only the first time a linkbase is met;
                                // later refs to it reuse the map entry.
                                GenericLinkbase genericLinkbase = bindingMap.get(linkbase);
                                if (genericLinkbase == null)
                                    {
                                        genericLinkbase = report.createLinkbase(report, linkbase);
                                        bindingMap.put(linkbase, genericLinkbase);
                                    }
                                try
                                    {
                                        // A rejected binding is reported as a wrapped error, while
                                        // the wrapper stays in the map for later refs.
                                        linkbaseRef.setLinkbase(genericLinkbase);
                                    }
                                catch (VersioningDataException e)
                                    {
                                        reportError_WRAPPED_ERROR(linkbaseRef, e, pInfo);
                                    }
                            }
                    }
            }
        else
            {
                final TaxonomySet taxonomySet = pInfo.getSupportFunction().createGNLTaxonomySet();
                report.setGNLTaxonomySet(taxonomySet);
            }
    }

    /** {@inheritDoc} */
    public void allReportsCreated(ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        super.allReportsCreated(pInfo);

        // Walks every report registered in the component map, including reports loaded through
        // report refs if they were registered there.
        final ComponentMap cm = pInfo.getComponentMap();

        // The set spans all reports, so a generic linkbase shared by refs in different reports is
        // embedded once; refs with no bound linkbase are skipped.
        final Set<GenericLinkbase> targets = new HashSet<GenericLinkbase>();
        
        final VersioningComponentList reports = cm.getReports();
        final int reportCount = reports.size();
        
        for (int i = 0; i < reportCount; ++i)
            {
                final Report report = (Report) reports.get(i);
                
                final VersioningComponentList linkbaseRefs = report.getLinkbaseRefs();
                final int linkbaseRefCount = linkbaseRefs.size();
                
                for (int j = 0; j < linkbaseRefCount; ++j)
                    {
                        final GenericLinkbaseRef linkbaseRef = (GenericLinkbaseRef) linkbaseRefs.get(j);
    
                        final GenericLinkbase target = linkbaseRef.getLinkbase();
                        if (target == null)
                            continue;
                        if (targets.contains(target))
                            continue;
                        targets.add(target);
    
                        // The cast to the internal interface recovers the loaded linkbase, which
                        // is passed together with its wrapper to embedLinkbase.
                        final Linkbase linkbase = ((GenericLinkbaseInt) target).getLinkbase();
                        linkProcessor.embedLinkbase(target, linkbase, pInfo);
                    }

                // Runs per report, after that report's bound linkbases have been handed to the
                // link processor.
                checkReportTree(report, pInfo);
            }
            
        // done.
    }

    /** {@inheritDoc} */
    public Node createNode(VersioningComponent comp,
                           Node parent,
                           ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        final Node node = super.createNode(comp, parent, pInfo);
        
        final Report report = (Report) comp;
        final ComponentMap cm = pInfo.getComponentMap();
        cm.addReport(report);

        return node;
    }

    /** {@inheritDoc} */
    public void nodeChildrenAdded(VersioningComponent comp,
                                  Node parent,
                                  ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        super.nodeChildrenAdded(comp, parent, pInfo);

        final Report report = (Report) comp;
        final ComponentMap cm = pInfo.getComponentMap();
        // The list includes the report itself, so the report's own element gets declarations too.
        // Each component's node taken from the map must be an Element or the cast fails.
        final VersioningComponentList descendants = report.getDescendantsAndSelf();
        final int descendantCount = descendants.size();
        
        for (int i = 0; i < descendantCount; ++i)
            {
                final VersioningComponent descendant = descendants.get(i);
                embedNamespaceDeclarations((Element) cm.getNode(descendant),
                                           descendant,
                                           pInfo);
            }
    }

    /** {@inheritDoc} */
    public void documentCreated(Report report,
                                Document doc,
                                ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        super.documentCreated(report, doc, pInfo);

        // Reports written out as documents get the same resource check that allReportsCreated
        // applies to reports that were read.
        checkReportTree(report, pInfo);
    }

    /**
     * Checks the report, then each assignment, then each action; each component checked can
     * produce at most one warning.
     */
    private void checkReportTree(Report report,
                                 ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        checkGnlAnchor(report, pInfo);
        
        final VersioningComponentList assignments = report.getAssignments();
        for (int i = 0, count = assignments.size(); i < count; ++i)
            {
                final Assignment assignment = (Assignment) assignments.get(i);
                checkGnlAnchor(assignment, pInfo);
            }
        
        final VersioningComponentList actions = report.getActions();
        for (int i = 0, count = actions.size(); i < count; ++i)
            {
                final Action action = (Action) actions.get(i);
                checkGnlAnchor(action, pInfo);
            }
    }

    private void checkGnlAnchor(VersioningComponent comp,
                                ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        // Components that cannot answer resource queries are skipped without any message.
        if (!(comp instanceof GenericAnchor))
            return;

        // A GenericAnchor is checked only if its type extends action, assignment or report; an
        // anchor of any other type passes silently.
        if (!comp.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ACTION)
            && !comp.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT)
            && !comp.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT))
            return;

        final GenericAnchor anchor = (GenericAnchor) comp;

        // only resource type 4 is checked
        for (short i = 4; i <= 4; ++i)
            {
                // Queries the resource link models of that type with the resolving filter and no
                // further criteria; any result at all counts as having the resource.
                if (anchor.getResourceLinkModels(
                        i,
                        GenericAnchor.FILTER_RESOLVING,
                        null,
                        null,
                        null,
                        null).size() > 0)
                    continue;

                // With no matching resource the warning is issued and the loop ends.
                warnComponentShouldHaveGnl(comp, pInfo);
                break;
            }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public VersioningComponent.VersioningComponentType getComponentType()
    {
        return TYPE;
    }

    /**
     * 
     * {@inheritDoc}
     */
    public VersioningComponentFactory newComponentFactory()
    {
        // Each call returns a new factory instance.
        return new ComponentFactoryImpl();
    }

    /**
     * Warns that the specified component should have an element that can 
     * answer the resource queries.
     * 
     * @param comp the component.
     * @param pInfo The <code>ProcessInformation</code>.
     * @throws VersioningProcessorException if the warning handler throws the 
     * warning.
     */
    private void warnComponentShouldHaveGnl(VersioningComponent comp,
											ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        // The warning carries the component's QName as message argument and the component as
        // related object, located at the system id that pInfo gives for this component; line and
        // column are unknown (-1).
        reportWarning(
            new VersioningProcessorException(
                VersioningProcessorException.WARNING_BASE_FJ_COMPONENT_SHOULD_HAVE_GNL,
                new String[] {
                    VersioningUtils.getQName(comp)
                },
                new Object[] {
                    comp
                },
                null,
                pInfo.getReportSystemId(
                    comp),
                -1,
                -1),
            pInfo);
    }


    /**
     * Reports that the generic linkbases of the specified report are loaded.
     * @param report The report.
     * @param pInfo The <code>ProcessInformation</code>.
     * @throws VersioningProcessorException if the message handler throws 
     * the exception.
     */
    private void reportGnlLoadingMessage(Report report,
                                         ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        // Sent as an informational message rather than a warning or error; only the report is
        // attached and no location is given.
        reportMessage(
            new VersioningProcessorException(
                VersioningProcessorException.MESSAGE_LOADING_GNL,
                null,
                new Object[] { report },
                null,
                null,
                -1,
                -1),
           pInfo);
    }

    /**
     *
     * {@inheritDoc} 
     */
    public VersioningComponent createComponent(VersioningComponent owner,
                                               Node parent,
                                               int index,
                                               boolean isAny,
                                               ProcessInformation pInfo)
    {
        // Both entry points build the component through createComponentImpl, so they match.
        return createComponentImpl(owner, parent, index, isAny, pInfo);
    }
    
    /**
     * A factory for generating 
     * {@link com.belnonex.xml.xbrl.ver.base.Report Report} objects.
     * 
     * @see com.belnonex.xml.xbrl.ver.base.Report Report
     */
    private final static class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        /** The serial version UID */
        private static final long serialVersionUID = 1778376413114331002L;

        /**
         * Constructs a new component factory of reports.
         */
        private ComponentFactoryImpl()
        {
            super();
        }
        
        /**
         * 
         * {@inheritDoc}
         */
        public VersioningComponentInt createComponent(Report report,
                                                      String namespaceURI,
                                                      String localName,
                                                      InnerInformation ii,
                                                      VersioningOption option)
        {
            // Reports made by the factory get index -1, whereas parsed reports carry their element
            // index.
            return new ReportImpl(namespaceURI, localName, -1, ii, option);
        }

        /**
         * 
         * {@inheritDoc}
         */
        public VersioningComponent.VersioningComponentType getComponentType()
        {
            return TYPE;
        }
    }

}
