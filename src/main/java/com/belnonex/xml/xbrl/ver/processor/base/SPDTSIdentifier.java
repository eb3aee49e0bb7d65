/*
 * Builds fromDTS and toDTS identifier components of a versioning report and, once their document
 * references are attached, loads the taxonomy set those references point to.
 * componentChildrenAdded resolves each reference's xlink:href against its base URI and splits the
 * results into schema and linkbase lists. It passes these lists to the support function, which
 * loads a TaxonomySet and then a DimensionalTaxonomy. A VersioningErrorMonitor is attached to the
 * shared error handler only for the load, so any error raised there marks the identifier invalid.
 * When loading succeeds, both taxonomies are stored on the identifier and each reference is linked
 * to the schema or linkbase it names.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.DTSIdentifierImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.TaxonomySetSource;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningErrorMonitor;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The subprocessor implementation for a DTS Identifier component.
 */
public final class SPDTSIdentifier extends SubProcessorBase {

    /**
     * Component type reported both by this subprocessor and by its ComponentFactoryImpl.
     */
    public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_DTS_IDENTIFIER;
    
    public SPDTSIdentifier() {
    }
    
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }
    
    /**
     * Returns a DTSIdentifierImpl for a fromDTS or toDTS element in the versioning-base namespace
     * and null for any other node; the two element names differ only in the type code passed to
     * the constructor.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        VersioningComponentInt comp = null;
        InnerInformation info = procInfo.getInnerInformation();
        VersioningOption opt = procInfo.getVersioningOption();
        
        if (isElement(node, index, "http://xbrl.org/2013/versioning-base", "fromDTS", canIgnore, procInfo)) {
            comp = new DTSIdentifierImpl(owner.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(),
                    index, (short) 1, info, opt);
        } else if (isElement(node, index, "http://xbrl.org/2013/versioning-base", "toDTS", canIgnore, procInfo)) {
            comp = new DTSIdentifierImpl(owner.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(),
                    index, (short) 2, info, opt);    
        }
        
        return comp;
    }    

    /**
     * Runs after the identifier's child references have been attached, so getXBRLDocumentRefs is
     * complete here; super runs first so the base handling is done before loading starts.
     */
    public void componentChildrenAdded(VersioningComponent component,
            Node node, ProcessInformation procInfo)
            throws VersioningProcessorException, IOException, SAXException {
        super.componentChildrenAdded(component, node, procInfo);
        
        DTSIdentifier id = (DTSIdentifier) component;
        
        List<String> schemaRefs = new ArrayList<String>();
        List<String> linkbaseRefs = new ArrayList<String>();
        
        VersioningComponentList children = id.getXBRLDocumentRefs();
        int c = children.size();
        // First pass: each reference with a non-empty xlink:href becomes an escaped absolute URI;
        // references with a null or empty href, or of neither schema nor linkbase type, add
        // nothing.
        for (int i = 0; i < c; i++) {
            XBRLDocumentRef ref = (XBRLDocumentRef) children.get(i);
            String hrefVal = getSpecifiedAttributeValue(ref, "http://www.w3.org/1999/xlink", "href");
            if (!StringUtils.isNullOrEmpty(hrefVal)) {
                String base = ((VersioningComponentInt)ref).getBaseURI();
                // Relative hrefs are resolved against the reference's own base URI, so the same
                // href under different bases yields different entries.
                String absolute = StringUtils.toEscapedAbsoluteURIString(base, hrefVal);
                if (ref.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_XML_SCHEMA_REF)) {
                    schemaRefs.add(absolute);
                } else if (ref.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_LINKBASE_REF)) {
                    linkbaseRefs.add(absolute);
                }
            }
        }
        
        // Example: if an identifier's only references lack an href, both lists stay empty, so two
        // errors are reported (missing system identifier, then invalid identifier) and nothing is
        // loaded; one schema and zero linkbases is still enough to proceed.
        if (schemaRefs.size() == 0 && linkbaseRefs.size() == 0) {
            // Can't construct a taxonomy set.
            reportMissingSystemIdentifier(id, procInfo);
            reportInvalidDTSIdentifier(id, procInfo);
            return;
        }
        
        String[] schemaNSs = new String[schemaRefs.size()];
        String[] schemaSBs = new String[schemaRefs.size()];
        String[] linkSBs = new String[linkbaseRefs.size()];
        
        // toArray fills the pre-sized arrays in list order, so entries keep the order in which the
        // references appear.
        schemaRefs.toArray(schemaSBs);
        linkbaseRefs.toArray(linkSBs);
        
        TaxonomySet tds = null;
        DimensionalTaxonomy dt = null;
        
        // A fresh monitor per call, so errors seen while loading an earlier identifier are not
        // counted against this one.
        VersioningErrorMonitor errorMonitor = new VersioningErrorMonitor();
        
        try {
            // Only the progress message differs between from and to identifiers; the loading that
            // follows is the same for both.
            if (id.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
                // Report which DTS is being loaded.
                reportLoadingFromDTS(id, procInfo);
            } else {
                reportLoadingToDTS(id, procInfo);
            }
            
            TaxonomySetSource tds_s = new TaxonomySetSource(schemaNSs, schemaSBs, linkSBs);
            
            // Registered just before loading and removed in finally, so the monitor sees only
            // messages from this load and is detached even when an exception leaves the block.
            procInfo.getErrorHandler().addExtraErrorHandler(errorMonitor);
            
            tds = procInfo.getSupportFunction().loadTaxonomySet(tds_s, procInfo);
            
            if (tds != null) {
                // Create dimensional taxonomy.
                reportCreatingDimensions(procInfo);
                // The dimensional taxonomy is built only from a loaded set; when loadTaxonomySet
                // returns null, dt stays null.
                dt = procInfo.getSupportFunction().createDimensionalTaxonomy(tds, procInfo);           
            }
            
            // Errors recorded during loading mark the identifier invalid but do not discard tds,
            // so a set that loaded with errors is still stored below.
            if (errorMonitor.hasErrors()) {
                reportInvalidDTSIdentifier(id, procInfo);
            }
        } catch (IOException ex) {
            // IO and XML failures are reported rather than thrown; if the failure came from
            // createDimensionalTaxonomy, tds is already set and processing continues with dt null,
            // otherwise the early return below ends the call.
            reportError_ERROR_IO_ERROR(id, ex, procInfo);            
            reportInvalidDTSIdentifier(id, procInfo);
        } catch (SAXException ex) {
            reportError_ERROR_XML_ERROR(id, ex, procInfo);
            reportInvalidDTSIdentifier(id, procInfo);
        } finally {
            procInfo.getErrorHandler().removeExtraErrorHandler(errorMonitor);
        }
        
        if (tds == null) {
            // Taxonomy set couldn't be constructed. 
            return;
        }
        
        try {
            // A rejected assignment is reported as a wrapped error rather than thrown, and the
            // reference linking below still runs.
            id.setTaxonomySet(tds);
            id.setDimensionalTaxonomy(dt);
        } catch (VersioningDataException ex) {
            reportError_WRAPPED_ERROR(id, ex, procInfo);
        }
        
        // Set schema/linkbase root node to the XBRLDocumentRef component.
        c = children.size();
        // Second pass resolves each href exactly as the first pass did, so the absolute URI
        // matches the system id under which that document was loaded.
        for (int i = 0; i < c; i++) {
            XBRLDocumentRef ref = (XBRLDocumentRef) children.get(i);
            String hrefVal = getSpecifiedAttributeValue(ref, "http://www.w3.org/1999/xlink", "href");
            if (!StringUtils.isNullOrEmpty(hrefVal)) {
                String base = ((VersioningComponentInt)ref).getBaseURI();
                String absolute = StringUtils.toEscapedAbsoluteURIString(base, hrefVal);
                if (ref.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_XML_SCHEMA_REF)) {
                    XMLSchema schema = VersioningUtils.getXMLSchemaBySystemId(tds, absolute);
                    // A missing schema is reported, yet the reference is still assigned the lookup
                    // result, null included; the linkbase branch behaves the same way.
                    if (schema == null) {
                        reportError_ERROR_NO_SCHEMA(ref, absolute, procInfo);                        
                    }
                    try {
                        ref.setXBRLDocument(schema);
                    } catch (VersioningDataException ex) {
                        reportError_WRAPPED_ERROR(ref, ex, procInfo);
                    }
                } else if (ref.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_LINKBASE_REF)) {
                    Linkbase linkbase = VersioningUtils.getLinkbaseBySystemId(tds, absolute);
                    if (linkbase == null) {
                        reportError_ERROR_NO_LINKBASE(ref, absolute, procInfo);
                    }
                    try {
                        ref.setXBRLDocument(linkbase);
                    } catch (VersioningDataException ex) {
                        reportError_WRAPPED_ERROR(ref, ex, procInfo);
                    }
                }
            }
        }
    }
    
    /**
     * Informational message carrying the identifier as its only object argument, with no string
     * arguments and no location (-1, -1).
     */
    private void reportLoadingFromDTS(DTSIdentifier id, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.MESSAGE_LOADING_FROM_DTS, (String[])null, new Object[]{id},
                null, null, -1, -1);
        reportMessage(ex, procInfo);
    }
    
    /**
     * Counterpart of reportLoadingFromDTS for toDTS identifiers.
     */
    private void reportLoadingToDTS(DTSIdentifier id, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.MESSAGE_LOADING_TO_DTS, (String[])null, new Object[]{id},
                null, null, -1, -1);
        reportMessage(ex, procInfo);
    }
    
    private void reportCreatingDimensions(ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.MESSAGE_CREATING_DIMENSIONS, (String[])null, (Object[])null,
                null, null, -1, -1);
        reportMessage(ex, procInfo);
    }
    
    /**
     * Reported as an error at the report's system id, with the identifier's QName as the message
     * argument; issued on the empty-reference, load-error, IO and XML failure paths.
     */
    private void reportInvalidDTSIdentifier(DTSIdentifier id, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.ERROR_BASE_INVALID_DTS_IDENTIFIER,
                new String[]{VersioningUtils.getQName(id)}, new Object[]{id},
                null, procInfo.getReportSystemId(), -1, -1);
        reportError(ex, procInfo);
    }
    
    private void reportMissingSystemIdentifier(DTSIdentifier id, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.ERROR_NO_SYSTEM_IDENTIFIER,
                new String[]{VersioningUtils.getQName(id)}, new Object[]{id},
                null, procInfo.getReportSystemId(), -1, -1);
        reportError(ex, procInfo);
    }
    
    /**
     * Delegates so that both entry points return the same component, typed here as the public
     * interface.
     */
    public VersioningComponent createComponent(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        return createComponentImpl(owner, node, index, canIgnore, procInfo);
    }
    
    /**
     * Creates DTSIdentifierImpl instances not tied to a parsed node, passing -1 where the parsing
     * path passes the node index and taking the type code from the caller.
     */
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {

        private static final long serialVersionUID = 1778376413114331002L;

        private ComponentFactoryImpl() {            
        }

        public VersioningComponentInt createComponent(Report owner, String ns,
                String ln, short type, InnerInformation info, VersioningOption opt) {
            return new DTSIdentifierImpl(owner, ns, ln, -1, type, info, opt);
        }

        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }        
    }
}
