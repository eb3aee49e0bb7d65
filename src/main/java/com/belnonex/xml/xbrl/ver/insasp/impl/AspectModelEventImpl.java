/*
 * Represents an aspect-model versioning event. Its XML element name and its expected aspects
 * identifier children both depend on the event type inherited from the base event. An add expects
 * one "to" identifier, a delete expects one "from" identifier, and a change expects one of each.
 * The from/to getters and setters find children by component type plus sub type 1 or 2, and swap
 * them through the base class's replaceChild. Event names are built by the shared name utility,
 * which is given this instance.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.EventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.insasp.AspectModelEvent;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * This class provides access to the event created by aspect model changes.
 * 
 */
public final class AspectModelEventImpl extends EventImpl implements AspectModelEvent {

    private static final long serialVersionUID = 6021345472859112652L;

    /**
     * The single child type returned by getChildComponentTypes, whatever the event type.
     */
    static public final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES = {COMPONENT_TYPE_ASPECTS_IDENTIFIER};
    static public final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_A = {COMPONENT_TYPE_ASPECTS_IDENTIFIER};
    static public final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_D = {COMPONENT_TYPE_ASPECTS_IDENTIFIER};
    /**
     * The type is listed twice so that each entry lines up by index with CHILD_COMP_SUB_TYPES_C
     * and CHILD_COMP_OCCURS_C, one entry per expected child.
     */
    static public final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2_C = {COMPONENT_TYPE_ASPECTS_IDENTIFIER, COMPONENT_TYPE_ASPECTS_IDENTIFIER};
    
    // identifier sub types: 1 = from aspects, 2 = to aspects
    static public final short[] CHILD_COMP_SUB_TYPES_A = { 2 };
    static public final short[] CHILD_COMP_SUB_TYPES_D = { 1 };
    static public final short[] CHILD_COMP_SUB_TYPES_C = { 1, 2 };
    
    /**
     * Each pair goes with the type and sub type at the same index; createComponentOccurrences
     * defines what the two numbers mean.
     */
    static public final int[][] CHILD_COMP_OCCURS_A = { { 1, 1 } };
    static public final int[][] CHILD_COMP_OCCURS_D = { { 1, 1 } };
    static public final int[][] CHILD_COMP_OCCURS_C = { { 1, 1 }, { 1, 1 } };
    /**
     * Built once when the class loads. The three arrays passed in each call hold one entry per
     * child in the same order, so changing one array means changing all three.
     */
    static public final ComponentOccurrence[] CHILD_COMP_OCCRS_A = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_A, CHILD_COMP_SUB_TYPES_A, CHILD_COMP_OCCURS_A);
    static public final ComponentOccurrence[] CHILD_COMP_OCCRS_D = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_D, CHILD_COMP_SUB_TYPES_D, CHILD_COMP_OCCURS_D);
    static public final ComponentOccurrence[] CHILD_COMP_OCCRS_C = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2_C, CHILD_COMP_SUB_TYPES_C, CHILD_COMP_OCCURS_C);

    /**
     * Creates a new instance of the aspect model event.
     * @param owner owner report of this component
     * @param namespaceURI Namespace URI of this component
     * @param localName local name of this component
     * @param event event type of this component
     * @param index index of this event
     * @param targetComp inner information of this component
     * @param opt versioning option
     */
    public AspectModelEventImpl(Report owner, String namespaceURI, String localName, int index, short event, InnerInformation targetComp, VersioningOption opt) {
        super(owner, namespaceURI, localName, index, event, targetComp, opt);
        return;
    }

    /**
     * This function returns Namespace URI of this component.
     * @return Namespace URI of this component
     */
    @Override
    protected String getComponentNamespaceURI_int() {
        // Add, delete and change all share the versioning-dimensions namespace. Any other event
        // type yields null here, just as it does for the local name below.
        short event = getEventType();
        // 1 = add, 2 = delete, 3 = change
        if (event == Event.EVENT_TYPE_ADDED ||
            event == Event.EVENT_TYPE_DELETED ||
            event == Event.EVENT_TYPE_CHANGED
        ) {
            return "http://xbrl.org/2013/versioning-dimensions";
        }
        return null;
    }
    
    /**
     * This function returns Local name of this component.
     * @return Local name of this component
     */
    @Override
    protected String getComponentLocalName_int() {
        short event = getEventType();
        // For example, an event created with EVENT_TYPE_DELETED is written as aspectModelDelete,
        // and an unknown event type gives null.
        if (event == Event.EVENT_TYPE_ADDED) {
            return "aspectModelAdd";
        } else if (event == Event.EVENT_TYPE_DELETED) {
            return "aspectModelDelete";
        } else if (event == Event.EVENT_TYPE_CHANGED) {
            return "aspectModelChange";
        }
        return null;
    }

    /** {@inheritDoc} */
    public AspectsIdentifier getFromAspects() {
        // Sub type 1 selects the "from" identifier, the same sub type used in
        // CHILD_COMP_SUB_TYPES_D and CHILD_COMP_SUB_TYPES_C.
        return (AspectsIdentifier) getIdentifier(COMPONENT_TYPE_ASPECTS_IDENTIFIER, (short) 1);
    }

    /** {@inheritDoc} */
    public void setFromAspects(AspectsIdentifier identifier) {
        // A null argument passes this check and is handed on to replaceChild together with the
        // current from child. A non-null identifier must be of type IDENTIFIER_TYPE_FROM, or an
        // error is thrown before anything changes.
        if (identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM) throw createError_ERROR_INVALID_IDENTIFIER(identifier);

        // The current from child, which may be null, is the one replaceChild is asked to swap for
        // the new identifier.
        AspectsIdentifier existedFromIdentifier = getFromAspects();
        
        replaceChild(existedFromIdentifier, identifier);
        return;
    }

    /** {@inheritDoc} */
    public AspectsIdentifier getToAspects() {
        // Sub type 2 selects the "to" identifier, the one required by add and change events.
        return (AspectsIdentifier) getIdentifier(COMPONENT_TYPE_ASPECTS_IDENTIFIER, (short) 2);
    }

    /** {@inheritDoc} */
    public void setToAspects(AspectsIdentifier identifier) {
        // Follows the same rule as setFromAspects but requires IDENTIFIER_TYPE_TO, so passing a
        // from identifier here throws.
        if (identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO) throw createError_ERROR_INVALID_IDENTIFIER(identifier);

        AspectsIdentifier existedToIdentifier = getToAspects();
        
        replaceChild(existedToIdentifier, identifier);
        return;
    }

    /** {@inheritDoc} */
    @Override
    public short getEventStatus() {
        return super.getEventStatus();
    }

    /** {@inheritDoc} */
    public String getEventName() {
        // The name is derived from this component by the shared utility rather than from the local
        // name computed above.
        return ComponentNameUtils.getName(this);
    }

    /** {@inheritDoc} */
    public String getRawEventName() {
        return ComponentNameUtils.getRawName(this);
    }

    @Override
    public VersioningComponent.VersioningComponentType[] getChildComponentTypes() {
        return CHILD_COMPONENT_TYPES;
    }

    /** {@inheritDoc} */
    public VersioningComponent.VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_ASPECT_MODEL_EVENT;
    }

    @Override
    protected ComponentOccurrence[] getChildComponentOccurrences() {
        // Chooses which children this event expects. An add expects one "to" identifier (sub type
        // 2), a delete one "from" identifier (sub type 1), and a change both. Any other event type
        // returns EMPTY_COMP_OCCURS.
        short event = getEventType();
        if (event == Event.EVENT_TYPE_ADDED) {
            return CHILD_COMP_OCCRS_A;
        } else if (event == Event.EVENT_TYPE_DELETED) {
            return CHILD_COMP_OCCRS_D;
        } else if (event == Event.EVENT_TYPE_CHANGED) {
            return CHILD_COMP_OCCRS_C;
        }
        return EMPTY_COMP_OCCURS;
    }
}
