/*
 * Turns fromRelationshipSet and toRelationshipSet elements of the versioning-relationship-sets
 * namespace into RelationshipSetIdentifierImpl components, tagging each with a short code for its
 * direction. createComponent delegates to createComponentImpl, which does the matching. The
 * private factory builds the same components from a code the caller supplies, with no document
 * position.
 */
package com.belnonex.xml.xbrl.ver.processor.relset;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.relset.impl.RelationshipSetIdentifierImpl;

import org.w3c.dom.Node;

public final class SPRelationshipSetIdentifier
        extends SubProcessorBase
{
    /**
     * Returned by both the sub-processor and its factory, so the two agree on the component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE 
        = VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER;

    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }

    /**
     * The from test runs before the to test, and a node matching neither returns null. When one
     * matches, the owner report comes from parent, so parent must not be null in that case.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent parent, Node node,
            int position, boolean allowIdRefs, ProcessInformation info) 
    {
        final String NS = "http://xbrl.org/2010/versioning-relationship-sets";
        
        RelationshipSetIdentifierImpl result = null;
        InnerInformation i = info.getInnerInformation();
        VersioningOption option = info.getVersioningOption();
        
        // 1 = from relationship set, 2 = to relationship set
        if (isElement(node, position, NS, "fromRelationshipSet", 
                allowIdRefs, info)) {
            result = new RelationshipSetIdentifierImpl(parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(), position, 
                    (short) 1, i, option);
        }
        else if (isElement(node, position, NS, "toRelationshipSet", 
                allowIdRefs, info)) {
            result = new RelationshipSetIdentifierImpl(parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(), position, 
                    (short) 2, i, option);
        }
        
        return result;
    }
    
    /**
     * Public entry point with the same result as createComponentImpl, typed as
     * VersioningComponent.
     */
    public VersioningComponent createComponent(VersioningComponent parent, Node node,
            int position, boolean allowIdRefs, ProcessInformation info)
    {
        return createComponentImpl(parent, node, position, allowIdRefs, info);
    }
    
    /**
     * Creates identifier components without an XML node; each newComponentFactory call returns a
     * new instance.
     */
    private static final class ComponentFactoryImpl 
            extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = -1222765479347477502L;

        private ComponentFactoryImpl() {}
        
        /**
         * Passes type through unchanged, so a caller gets the same direction as
         * createComponentImpl only by using its codes, 1 for from and 2 for to.
         */
        public VersioningComponentInt createComponent(Report ownerReport,
                String namespaceURI, String localName, short type, 
                InnerInformation innerInf, VersioningOption option)
        {
            // -1: no position in the XML document
            return new RelationshipSetIdentifierImpl(ownerReport,
                    namespaceURI, localName, -1, type,
                    innerInf, option);
        }
        
        public VersioningComponent.VersioningComponentType getComponentType() {
            return SPRelationshipSetIdentifier.TYPE;
        }
        
    }

}
