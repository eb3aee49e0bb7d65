/*
 * Handles namespaceRename events of a versioning report. It builds NamespaceEventImpl components
 * and, during validation, checks that the from and to namespace URIs name schemas in the taxonomy
 * sets of the report's fromDTS and toDTS. Registration and status checking of the events come from
 * SPEventBase. Where the matching DTS has no taxonomy set, the namespace check is skipped rather
 * than reported.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.base.impl.NamespaceEventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPNamespaceEvent extends SPEventBase {

    public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_NAMESPACE_EVENT;
    
    public SPNamespaceEvent() {
    }
    
    @Override
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    @Override
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }
    
    /**
     * Only a namespaceRename element in the versioning-base namespace produces a component, always
     * with the same fixed type code; other nodes yield null.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        NamespaceEventImpl comp = null;
        InnerInformation info = procInfo.getInnerInformation();
        VersioningOption opt = procInfo.getVersioningOption();
        if (isElement(node, index, "http://xbrl.org/2013/versioning-base",
                "namespaceRename", canIgnore, procInfo)) {
            comp = new NamespaceEventImpl(owner.getOwnerReport(), node.getNamespaceURI(),
                    node.getLocalName(), index, (short) 3, info, opt);
        }
        
        return comp;
    }
    
    public VersioningComponent createComponent(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        return createComponentImpl(owner, node, index, canIgnore, procInfo);
    }
    
    /**
     * Base validation runs first; the two sides are then checked independently, so one event can
     * report an error for both its from and its to URI.
     */
    @Override
    public void validateComponent(VersioningComponent component, Node node,
            ProcessInformation procInfo) throws VersioningProcessorException,
            IOException, SAXException {
        super.validateComponent(component, node, procInfo);
        NamespaceEvent event = (NamespaceEvent) component;
        
        URIIdentifier fromId = event.getFromURI();
        URIIdentifier toId = event.getToURI();
        
        validateNamespaceMapping(fromId, procInfo);
        validateNamespaceMapping(toId, procInfo);
    }
    
    /**
     * Each early return skips the check: no identifier, no URI value, no DTS on the matching side,
     * or a DTS without a loaded taxonomy set.
     */
    private void validateNamespaceMapping(URIIdentifier id, ProcessInformation procInfo)
     throws VersioningProcessorException {
        if (id == null) return;
        String ns = id.getValue();
        if (ns == null ) return;
        
        Report report = id.getOwnerReport();
        // The identifier's own type picks the DTS, so a from URI is only compared with the from
        // taxonomy set and a to URI only with the to set.
        DTSIdentifier dts = id.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM
                ? report.getFromDTS() : report.getToDTS();
        
        TaxonomySet tds = dts != null ? dts.getTaxonomySet() : null;
        
        // Example: a to URI whose namespace has no schema in a loaded to set produces one error,
        // while the same URI with no to set loaded produces none.
        if (tds != null && tds.getXMLSchema(ns) == null) {
            reportInvalidNamespaceMapping(id, procInfo);
        }
    }
    
    /**
     * Message arguments are the identifier's QName, its namespace value, and "from" or "to"
     * according to the identifier type; the error is located at the report's system id.
     */
    private void reportInvalidNamespaceMapping(URIIdentifier id, ProcessInformation procInfo) throws VersioningProcessorException {
        VersioningProcessorException ex = new VersioningProcessorException(
                VersioningProcessorException.ERROR_BASE_INVALID_NAMESPACE_MAPPING,
                new String[]{VersioningUtils.getQName(id), id.getValue(),
                id.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM 
                ? "from" : "to"},
                new Object[]{id},
                null, procInfo.getReportSystemId(), -1, -1);
        reportError(ex, procInfo);
    }
    
    /** The implementation of the corresponding component factory. */
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {
        private static final long serialVersionUID = 9106570035380266164L;

        private ComponentFactoryImpl() {            
        }
        
        /**
         * Creates a NamespaceEventImpl with index -1 where parsing passes the node index, taking
         * the type code from the caller rather than the fixed one used for parsed namespaceRename
         * elements.
         */
        public VersioningComponentInt createComponent(Report owner, String ns, String ln,
                short type, InnerInformation info, VersioningOption opt) {
            return new NamespaceEventImpl(owner, ns, ln, -1, type, info, opt);
        }

        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }        
    }
}
