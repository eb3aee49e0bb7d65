/*
 * Turns conceptAttributeAdd, conceptAttributeDelete and conceptAttributeChange elements from the
 * concept-details namespace into ConceptAttributeEventImpl components, coding them as event kinds
 * 1, 2 and 3. createComponent only forwards to createEventComponent. After parsing, check runs the
 * base-class checks and then walks the events stored for the same ProcessInformation in the
 * inherited m_procInfoToEventListMap. For each event it tests that the from and to custom
 * attributes correspond and reports ERROR_CD_INVALID_ATTRIBUTE_CORRESPONDENCE through reportError
 * when they don't. The nested factory builds the same component type with sequence -1 and an event
 * kind given by its caller.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.ConceptAttributeEventImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

import org.w3c.dom.Node;

/**
 * A subprocessor for serializing and deserializing an event component of concept attribute add,
 * delete and change.
 */
public final class SPConceptAttributeEvent extends SPConceptEventBase
{
    /**
     * A public static field of the component type handled by the subprocessor.
     */
    public static final VersioningComponent.VersioningComponentType TYPE
            = VersioningComponent.COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT;
    
// Implemented methods / Protected methods
    
    public VersioningComponentInt createEventComponent(
            final VersioningComponent ownerComponent,
            final Node eventElementNode,
            final int sequence,
            final boolean eventInPrevReport,
            final ProcessInformation procInfo
        )
    {
        // Stays null when the node matches none of the three element names, so the caller learns
        // that this subprocessor does not handle that element.
        ConceptAttributeEventImpl retObj = null;
        // Both are read once from procInfo and shared by whichever component is created below.
        final InnerInformation innerInfo = procInfo.getInnerInformation();
        final VersioningOption versioningOption = procInfo.getVersioningOption();
        // Event kinds: (short) 1 add, (short) 2 delete, (short) 3 change
        if(isElement(
                eventElementNode,
                sequence,
                "http://xbrl.org/2013/versioning-concept-details",
                "conceptAttributeAdd",
                eventInPrevReport,
                procInfo
            ))
        {
            // The parse sequence is passed through unchanged, and kind 1 marks an add.
            retObj = new ConceptAttributeEventImpl(
                    ownerComponent.getOwnerReport(),
                    eventElementNode.getNamespaceURI(),
                    eventElementNode.getLocalName(),
                    sequence,
                    (short) 1,
                    innerInfo,
                    versioningOption
                );
        }
        else if(isElement(
                eventElementNode,
                sequence,
                "http://xbrl.org/2013/versioning-concept-details",
                "conceptAttributeDelete",
                eventInPrevReport,
                procInfo
            ))
        {
            // Kind 2 marks a delete, with the same owner report, names and sequence as the add
            // branch.
            retObj = new ConceptAttributeEventImpl(
                    ownerComponent.getOwnerReport(),
                    eventElementNode.getNamespaceURI(),
                    eventElementNode.getLocalName(),
                    sequence,
                    (short) 2,
                    innerInfo,
                    versioningOption
                );
        }
        else if(isElement(
                eventElementNode,
                sequence,
                "http://xbrl.org/2013/versioning-concept-details",
                "conceptAttributeChange",
                eventInPrevReport,
                procInfo
            ))
        {
            // Kind 3 marks a change.
            retObj = new ConceptAttributeEventImpl(
                    ownerComponent.getOwnerReport(),
                    eventElementNode.getNamespaceURI(),
                    eventElementNode.getLocalName(),
                    sequence,
                    (short) 3,
                    innerInfo,
                    versioningOption
                );
        }
        // Returns the single created component, or null when no name matched.
        return retObj;
    }
    
    protected void check(
            final ProcessInformation procInfo
        ) throws VersioningProcessorException
    {
        // The base checks run first, and if they throw, none of the correspondence checks below
        // run.
        super.check(procInfo);
        
        // The cast on the next line requires every event listed for this procInfo to be a
        // ConceptAttributeEvent, or a ClassCastException follows.
        for(Event event: m_procInfoToEventListMap.get(procInfo))
        {
            final ConceptAttributeEvent concAttrEvent = (ConceptAttributeEvent)event;
            final Report ownerReport = concAttrEvent.getOwnerReport();
            final CustomAttributeIdentifier fromAttrIdent = concAttrEvent.getFromCustomAttribute();
            final CustomAttributeIdentifier toAttrIdent = concAttrEvent.getToCustomAttribute();
            // A missing identifier on either side leaves both of that side's name parts null, so
            // the event then fails the local-name test below.
            final String fromAttrURI = (fromAttrIdent != null ? fromAttrIdent.getNameNamespaceURI() : null);
            final String fromAttrELN = (fromAttrIdent != null ? fromAttrIdent.getNameLocalName() : null);
            final String toAttrNSURI = (toAttrIdent != null ? toAttrIdent.getNameNamespaceURI() : null);
            final String toAttrELN = (toAttrIdent != null ? toAttrIdent.getNameLocalName() : null);
            
            // An event without a from or a to local name is not checked at all. Because of this,
            // reportInvalidAttributeCorrespondence is only reached when both identifiers exist.
            if(fromAttrELN == null || toAttrELN == null)
            {
                continue;
            }
            
            // When both namespace URIs are present, VersioningUtils.isEquivalentAttribute decides
            // correspondence in the context of the event's owner report.
            if(fromAttrURI != null && toAttrNSURI != null)
            {
                if(!VersioningUtils.isEquivalentAttribute(
                        ownerReport,
                        fromAttrURI,
                        fromAttrELN,
                        toAttrNSURI,
                        toAttrELN
                    ))
                {
                    // After one report the loop moves to the next event, so each event yields at
                    // most one correspondence error.
                    reportInvalidAttributeCorrespondence(concAttrEvent, procInfo);
                    continue;
                }
            }
            else if(!StringUtils.equals(fromAttrELN, toAttrELN)
                    || !StringUtils.equals(fromAttrURI, toAttrNSURI))
            {
                // Reached when at least one namespace URI is null; the local names and the URIs
                // are then compared with StringUtils.equals instead of by equivalence. For
                // example, from (null, "a") to (null, "b") is reported because the local names
                // differ.
                reportInvalidAttributeCorrespondence(concAttrEvent, procInfo);
                continue;
            }
        }
    }
    
    public VersioningComponent.VersioningComponentType getComponentType()
    {
        return TYPE;
    }
    
    /**
     * Each call returns a new factory instance.
     */
    public VersioningComponentFactory newComponentFactory()
    {
        return new ComponentFactoryImpl();
    }
    
// Private methods
    
    private void reportInvalidAttributeCorrespondence(
            final ConceptAttributeEvent conceptChange,
            final ProcessInformation procInfo
        ) throws VersioningProcessorException
    {
        // Builds the error message arguments as the event's QName, then the from name, then the to
        // name, in that order.
        final VersioningProcessorException.VersioningProcessorExceptionCode errorCode
                = VersioningProcessorException.ERROR_CD_INVALID_ATTRIBUTE_CORRESPONDENCE;
        // Both identifiers are non-null here because check passes only events whose from and to
        // local names were read from them. The unprefixed name attribute is read from each.
        final String fromAttrName = conceptChange.getFromCustomAttribute().getAttributeValue(
                null,
                "name"
            );
        final String toAttrName = conceptChange.getToCustomAttribute().getAttributeValue(
                null,
                "name"
            );
        final String errorQName = VersioningUtils.getQName(conceptChange);
        final String[] errorArgs = {errorQName, fromAttrName, toAttrName};
        final Object[] errorObjs = {conceptChange};
        // The error carries the event as its object and the report's system id, with -1 for line
        // and column because no source position is available.
        reportError(
                new VersioningProcessorException(
                        errorCode,
                        errorArgs,
                        errorObjs,
                        null,
                        procInfo.getReportSystemId(),
                        -1,
                        -1
                    ),
                procInfo
            );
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
        // Uses the same element matching as parsing, so an element that isn't one of the three
        // names yields null.
        return createEventComponent(focusingComp, elementNode, event, prevReport, procInfo);
    }
    
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = -2032274771070379147L;
        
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
            // Sequence -1 is used because no parsed element lies behind this component, and the
            // event kind is whatever the caller supplies, not one chosen by element name.
            return new ConceptAttributeEventImpl(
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
