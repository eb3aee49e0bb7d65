/*
 * Recognises the relationshipSetModelAdd, relationshipSetModelDelete and
 * relationshipSetModelChange elements of the versioning-relationship-sets namespace and creates a
 * RelationshipSetModelEventImpl for each, carrying a short code for the kind of event. It extends
 * SPEventBase rather than SubProcessorBase, so its inherited hooks come from that base.
 * createComponent delegates to createComponentImpl, and the private factory builds the same
 * components without a document position.
 */
package com.belnonex.xml.xbrl.ver.processor.relset;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.base.SPEventBase;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.relset.impl.RelationshipSetModelEventImpl;

import org.w3c.dom.Node;

public final class SPRelationshipSetModelEvent
        extends SPEventBase
{
    /**
     * The sub-processor and its factory both return this value, so they report one component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE 
        = VersioningComponent.COMPONENT_TYPE_RELATIONSHIP_SET_MODEL_EVENT;

    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }

    /**
     * Tests the three names in order and stops at the first match; a node matching none yields
     * null. Example: a relationshipSetModelDelete element fails the first test, passes the second,
     * and is built with code 2.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent parent, Node node,
            int position, boolean allowIdRefs, ProcessInformation info)
    {
        final String NS = "http://xbrl.org/2010/versioning-relationship-sets";

        RelationshipSetModelEventImpl result = null;
        InnerInformation i = info.getInnerInformation();
        VersioningOption option = info.getVersioningOption();
        
        // 1 = add, 2 = delete, 3 = change
        if (isElement(node, position, NS, "relationshipSetModelAdd", 
                allowIdRefs, info)) {
            result = new RelationshipSetModelEventImpl(parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(), position, 
                    (short) 1, i, option);
        }
        else if (isElement(node, position, NS, "relationshipSetModelDelete", 
                allowIdRefs, info)) {
            result = new RelationshipSetModelEventImpl(parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(), position, 
                    (short) 2, i, option);
        }
        else if (isElement(node, position, NS, "relationshipSetModelChange", 
                allowIdRefs, info)) {
            result = new RelationshipSetModelEventImpl(parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(), position, 
                    (short) 3, i, option);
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
     * Builds model-event components with no XML node; newComponentFactory returns a new instance
     * on each call.
     */
    private static final class ComponentFactoryImpl 
            extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = 8955820944103352120L;

        private ComponentFactoryImpl() {}
        
        /**
         * Passes type through unchanged, so a caller must use the same 1, 2 and 3 codes as
         * createComponentImpl to get the matching add, delete or change event.
         */
        public VersioningComponentInt createComponent(Report ownerReport,
                String namespaceURI, String localName, short type, 
                InnerInformation innerInf, VersioningOption option)
        {
            // -1: no position in the XML document
            return new RelationshipSetModelEventImpl(ownerReport,
                    namespaceURI, localName, -1, type,
                    innerInf, option);
        }
        
        public VersioningComponent.VersioningComponentType getComponentType() {
            return SPRelationshipSetModelEvent.TYPE;
        }
        
    }
    
}
