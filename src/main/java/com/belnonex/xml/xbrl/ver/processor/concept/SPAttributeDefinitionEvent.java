package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.impl.AttributeDefinitionEventImpl;
import com.belnonex.xml.xbrl.ver.processor.base.SPEventBase;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

/**
 * A subprocessor for serializing and deserializing an event component of Attribute Definition Change.
 */
public final class SPAttributeDefinitionEvent extends SPEventBase
{
    /**
     * A public static field of the component type handled by the subprocessor.
     */
    public static final VersioningComponent.VersioningComponentType TYPE
            = VersioningComponent.COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT;
    
    /**
     * Returns null unless the node is an attributeDefinitionChange element in the concept-details
     * namespace, so a non-matching element is left for another subprocessor. ownerComp must not be
     * null when the element matches, because its owner report is read.
     */
    public VersioningComponentInt createEventComponent(
            final VersioningComponent ownerComp,
            final Node elementNode,
            final int event,
            final boolean prevReport,
            final ProcessInformation procInfo
        )
    {
        AttributeDefinitionEventImpl retObj = null;
        final InnerInformation innerInfo = procInfo.getInnerInformation();
        final VersioningOption versioningOption = procInfo.getVersioningOption();
        // Only the change kind exists for this event, so there is a single element test and no add
        // or delete branch.
        if(isElement(
                elementNode,
                event,
                "http://xbrl.org/2013/versioning-concept-details",
                "attributeDefinitionChange",
                prevReport,
                procInfo
            ))
        {
            // (short) 3: change event
            retObj = new AttributeDefinitionEventImpl(
                    ownerComp.getOwnerReport(),
                    elementNode.getNamespaceURI(),
                    elementNode.getLocalName(),
                    event,
                    (short) 3,
                    innerInfo,
                    versioningOption
                );
        }
        return retObj;
    }
    
    /**
     * Returns the kind of component that this subprocessor handles specifically.
     * 
     * @return The component type.
     */
    public VersioningComponent.VersioningComponentType getComponentType()
    {
        return TYPE;
    }
    
    /**
     * Every call returns a new factory; no instance is shared between callers.
     */
    public VersioningComponentFactory newComponentFactory()
    {
        return new ComponentFactoryImpl();
    }
    
    /**
     * Creates a new versioning component.
     * 
     * @param focusingComp This is the component in which a target component for this method is contained.
     * @param elementNode An element node from which the event component is created.
     * @param event Event to parse the element.
     * @param prevReport <code>true</code> if the element node is contained in the owner document of the
     *      previous concept specified as <code>focusingComp</code>.
     * @return An event component or <code>null</code>, if any element is not found.
     */
    public VersioningComponent createComponent(
            final VersioningComponent focusingComp,
            final Node elementNode,
            final int event,
            final boolean prevReport,
            final ProcessInformation procInfo
        )
    {
        // Delegates unchanged, so a non-matching element yields null here as well.
        return createEventComponent(focusingComp, elementNode, event, prevReport, procInfo);
    }
    
    /**
     * Builds attribute definition events without a parsed element. It is used through
     * newComponentFactory only, hence the private constructor.
     */
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = -4740674327368507835L;
        
    // Constructor
        
        private ComponentFactoryImpl()
        {}
        
    // Implemented abstract methods
        
        public VersioningComponentInt createComponent(
                final Report ownerReport,
                final String namespaceURI,
                final String localName,
                final short eventId,
                final InnerInformation innerInfo,
                final VersioningOption option
            )
        {
            // The factory works outside SAX parsing, so the event argument is -1. The event kind
            // is taken from eventId as given by the caller, not fixed to 3.
            return new AttributeDefinitionEventImpl(
                    ownerReport,
                    namespaceURI,
                    localName,
                    -1,
                    eventId,
                    innerInfo,
                    option
                );
        }
        
        public VersioningComponent.VersioningComponentType getComponentType()
        {
            return TYPE;
        }
    }
}
