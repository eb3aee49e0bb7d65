/*
 * Builds, fills and checks relationship-set components of a versioning report from relationshipSet
 * elements in the versioning-relationship-sets namespace. createComponent hands the node to
 * createComponentImpl, which returns a RelationshipSetImpl only for a matching element.
 * componentAdded then copies the link and arc QName attributes onto that component, and
 * validateComponent later checks those values, plus the arcrole and linkrole, through
 * VersioningUtils. Each hook calls its superclass version first, so inherited handling runs before
 * the relationship-set steps. ComponentFactoryImpl creates the same component type without an XML
 * node.
 */
package com.belnonex.xml.xbrl.ver.processor.relset;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.QName;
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
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.impl.RelationshipSetImpl;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPRelationshipSet extends SubProcessorBase {

    /**
     * The sub-processor and its factory both return this one type, so they always report the same
     * component kind.
     */
    public static final VersioningComponent.VersioningComponentType TYPE 
        = VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET;
    
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }
    
    /**
     * Expects a RelationshipSet, which is what createComponentImpl produces; any other component
     * type fails the cast below with a ClassCastException.
     */
    public void componentAdded(VersioningComponent component, Node node, 
            ProcessInformation info) throws VersioningProcessorException,
            IOException, SAXException
    {
        super.componentAdded(component, node, info);
        
        RelationshipSet rs = (RelationshipSet) component;

        // A missing link attribute gives a null QName, which leaves both parts null, so setLink is
        // still called, with (null, null), rather than skipped.
        QName link = getSpecifiedAttributeValueAsQName(component, null, "link");
        String linkNS = link != null ? link.getNamespaceURI() : null;
        String linkLocalName = link != null ? link.getLocalName() : null;
        
        QName arc = getSpecifiedAttributeValueAsQName(component, null, "arc");
        String arcNS = arc != null ? arc.getNamespaceURI() : null;
        String arcLocalName = arc != null ? arc.getLocalName() : null;
        
        // Each setter has its own try block, so a rejected link still lets the arc be set; a
        // VersioningDataException is reported as a wrapped error on the component instead of
        // stopping processing.
        try {
            rs.setLink(linkNS, linkLocalName);
        }
        catch (VersioningDataException e) {
            reportError_WRAPPED_ERROR(rs, e, info);
        }
        
        try {
            rs.setArc(arcNS, arcLocalName);
        }
        catch (VersioningDataException e) {
            reportError_WRAPPED_ERROR(rs, e, info);
        }
        
    }
    
    /**
     * Reads back the link and arc values that componentAdded passed to setLink and setArc, so
     * those are only checked once that step has run.
     */
    public void validateComponent(VersioningComponent component, Node node, 
            ProcessInformation info) throws VersioningProcessorException,
            IOException, SAXException
    {
        super.validateComponent(component, node, info);

        RelationshipSet rs = (RelationshipSet) component;
        
        String linkNS = rs.getLinkNamespaceURI();
        String linkLocalName = rs.getLinkLocalName();

        String arcNS = rs.getArcNamespaceURI();
        String arcLocalName = rs.getArcLocalName();
        
        String arcrole = rs.getArcrole();
        String linkrole = rs.getLinkrole();
    
        // A link is checked only when both namespace and local name are present; an absent or
        // partial value skips the check and reports nothing.
        if (linkNS != null && linkLocalName != null) {
            if (! VersioningUtils.isValidLink(component, linkNS, linkLocalName)) {
                reportError_ERROR_RELS_INVALID_LINK_ELEMENT_REFERENCE(
                        component, linkNS, linkLocalName, info);
            }
        }

        if (arcNS != null && arcLocalName != null) {
            if (! VersioningUtils.isValidArc(component, arcNS, arcLocalName)) {
                reportError_ERROR_RELS_INVALID_ARC_ELEMENT_REFERENCE(
                        component, arcNS, arcLocalName, info);
            }
        }
        
        // An arcrole fails if either test fails: for example, a valid arcrole that isUsedArcrole
        // rejects still reports the invalid-arcrole error. A null arcrole is not checked.
        if (arcrole != null) {
            if (! 
                VersioningUtils.isValidArcrole(component, arcrole) ||
                ! VersioningUtils.isUsedArcrole(component, arcrole)
            ) {
                reportError_ERROR_RELS_INVALID_ARCROLE(
                        component, arcrole, info);
            }
        }

        // The linkrole follows the same rule: it must be both valid and used, or the
        // invalid-linkrole error is reported.
        if (linkrole != null) {
            if (! 
                VersioningUtils.isValidLinkrole(component, linkrole) ||
                ! VersioningUtils.isUsedLinkrole(component, linkrole)
            ) {
                reportError_ERROR_RELS_INVALID_LINKROLE(
                        component, linkrole, info);
            }
        }
    
    }
    
    public VersioningComponent createComponent(VersioningComponent parent, Node node,
            int position, boolean allowIdRefs, ProcessInformation info)
    {
    	return createComponentImpl(parent, node, position, allowIdRefs, info);
    }
    
    /**
     * Returns null, creating nothing, when isElement does not accept the node as a relationshipSet
     * element of NS; on a match the owner report is taken from parent, so parent must not be null
     * then.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent parent, Node node,
            int position, boolean allowIdRefs, ProcessInformation info)
    {
    	final String NS = "http://xbrl.org/2010/versioning-relationship-sets";
    	
    	RelationshipSetImpl result = null;
    	InnerInformation i = info.getInnerInformation();
 	   	VersioningOption option = info.getVersioningOption();

    	if (isElement(node, position, NS, "relationshipSet", allowIdRefs, info)) {
    		result = new RelationshipSetImpl(parent.getOwnerReport(), 
	            node.getNamespaceURI(), node.getLocalName(), position, i, option);
    	}
    	
    	return result;
    }

    
    /**
     * Factory for RelationshipSet components built without an XML node; each newComponentFactory
     * call returns a fresh instance.
     */
    private static final class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = -7206399164026460754L;

        private ComponentFactoryImpl() {}
        
        public VersioningComponentInt createComponent(Report ownerReport,
                String namespaceURI, String localName, 
                InnerInformation innerInformation, VersioningOption option)
        {
            // -1: no position in the XML document
            return new RelationshipSetImpl(ownerReport,
                    namespaceURI, localName, -1,
                    innerInformation, option);
        }
        
        public VersioningComponent.VersioningComponentType getComponentType() {
            return SPRelationshipSet.TYPE;
        }
        
    }

}
