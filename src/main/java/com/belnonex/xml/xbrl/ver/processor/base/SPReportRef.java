/*
 * Handles the versioning-base reportRef element: it builds the ref for the owner's report and,
 * once the ref is added, resolves its href and binds it to another versioning report. A report
 * already registered in the shared component map under the resolved system id is reused. Otherwise
 * the support function loads it while a temporary error monitor listens; errors seen during that
 * load become a warning on the ref rather than a failure. I/O and XML failures are reported
 * against the ref and leave it unbound.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.ReportRef;
import com.belnonex.xml.xbrl.ver.base.impl.ReportRefImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningErrorMonitor;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The SP for the report ref.
 */
public final class SPReportRef extends SubProcessorBase
{
    /**
     * Type of this component.
     */
    public static final VersioningComponent.VersioningComponentType TYPE
        = VersioningComponent.COMPONENT_TYPE_REPORT_REF;

    /**
     * Constructor.
     */
    public SPReportRef()
    {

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
        ReportRefImpl retVal = null;

        final InnerInformation ii = pInfo.getInnerInformation();

        final VersioningOption option = pInfo.getVersioningOption();

        // Returns null unless the node at this index is a reportRef element in the 2013
        // versioning-base namespace.
        if (isElement(parent,
                      index,
                      "http://xbrl.org/2013/versioning-base",
                      "reportRef",
                      isAny,
                      pInfo))
        {
            // The ref belongs to the report that owns the enclosing component, so owner must be
            // non-null on this path.
            retVal = new ReportRefImpl(owner.getOwnerReport(),
                                       parent.getNamespaceURI(),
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

        final ReportRef reportRef = (ReportRef) comp;

        // The href is read with no namespace, unlike the xlink:href used by generic linkbase refs;
        // a missing or empty href leaves the ref unbound and reports nothing.
        final String href = getSpecifiedAttributeValue(reportRef,
                                                       null,
                                                       "href");
        if (StringUtils.isNullOrEmpty(href))
            return;
        // Resolving to an absolute, escaped URI means different relative paths to the same
        // document yield one lookup key.
        final String systemId = StringUtils.toEscapedAbsoluteURIString(((VersioningComponentInt) reportRef)
                                                                       .getBaseURI(),
                                                                       href);
        // Looking the report up first avoids loading a second copy of a report that is already in
        // the component map.
        Report newReport = findLoadedReport(systemId, pInfo);
        if (newReport == null)
            {
                // The monitor is attached only for this load, so it sees only errors raised while
                // loading the referenced report; the finally block detaches it on every path,
                // including both early returns.
                final VersioningErrorMonitor mon = new VersioningErrorMonitor();
                try
                    {
                        pInfo.getErrorHandler().addExtraErrorHandler(mon);
                        newReport = pInfo.getSupportFunction().loadReport(systemId, pInfo);
                        // Errors inside the referenced report do not stop binding: the ref gets a
                        // warning, and the loaded report is still set below.
                        if (mon.hasErrors())
                            warnInvalidReferencedReport(reportRef, pInfo);
                    }
                catch (IOException e)
                    {
                        // On an I/O or XML failure the ref is reported and left unbound; returning
                        // skips setReport, and finally still removes the monitor.
                        reportError_ERROR_IO_ERROR(reportRef, e, pInfo);
                        return;
                    }
                catch (SAXException e)
                    {
                        reportError_ERROR_XML_ERROR(reportRef, e, pInfo);
                        return;
                    }
                finally
                    {
                        pInfo.getErrorHandler().removeExtraErrorHandler(mon);
                    }
            }
        try
            {
                // newReport is either the report reused from the map or the one just loaded; a
                // rejected binding is reported as a wrapped error.
                reportRef.setReport(newReport);
            }
        catch (VersioningDataException e)
            {
                reportError_WRAPPED_ERROR(reportRef, e, pInfo);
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
        return new ComponentFactoryImpl();
    }

    private Report findLoadedReport(String systemId,
                                    ProcessInformation pInfo)
    {
        // The match is on the exact system id string, so callers pass the escaped absolute form.
        return pInfo.getComponentMap().getReport(systemId);
    }

    private void warnInvalidReferencedReport(ReportRef comp,
                                             ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        // Unlike the component-specific lookup used in SPReport, the location here is the current
        // report's system id, with unknown line and column.
        reportWarning(
            new VersioningProcessorException(
                VersioningProcessorException.WARNING_BASE_FJ_INVALID_REFERENCED_VERSIONING_REPORT,
                new String[] {
                    VersioningUtils.getQName(comp)
                },
                new Object[] {
                    comp
                },
                null,
                pInfo.getReportSystemId(),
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
        return createComponentImpl(owner, parent, index, isAny, pInfo);
    }
    
    /**
     * A factory for generating 
     * {@link com.belnonex.xml.xbrl.ver.base.ReportRef ReportRef} components.
     * 
     * @see com.belnonex.xml.xbrl.ver.base.ReportRef ReportRef
     */
    private final static class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        /** The serial version UID */
        private static final long serialVersionUID = 147184756556125272L;

        /**
         * Constructs a new component factory of report refs.
         */
        private ComponentFactoryImpl()
        {
            super();
        }
        
        /**
         * 
         * {@inheritDoc}
         */
        public VersioningComponentInt createComponent(Report owner,
                                                      String namespaceURI,
                                                      String localName,
                                                      InnerInformation ii,
                                                      VersioningOption option)
        {
            // Refs made by the factory get index -1 and belong to the given owner report.
            return new ReportRefImpl(owner, namespaceURI, localName, -1, ii, option);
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
