/*
 * Models a versioning-report event recording that a reference attached to a concept was added,
 * deleted or changed. It keeps two reference identifier children: a from slot read with sub-type 1
 * and a to slot read with sub-type 2. Setters that take a Reference or Resource create a new
 * identifier through the owner report and attach it with the identifier-taking setter, which
 * checks its identifier type and replaces the current occupant. Only after that do they fill the
 * identifier in. The constructor's event type later selects the element local name and the child
 * occurrence table, while the generic resource methods forward to the reference methods after
 * checking the component type.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptReferenceEvent;
import com.belnonex.xml.xbrl.ver.concept.ReferenceIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

/**
 * <p>Implementation of ConceptReferenceEvent.
 *
 */
public final class ConceptReferenceEventImpl 
				extends 
					ConceptResourceEventImpl 
				implements
					ConceptReferenceEvent{

	private static final long serialVersionUID = -457611925230929112L;

	public ConceptReferenceEventImpl(Report report, String name, String id, int eventType, short status, InnerInformation innerInformation, VersioningOption option){
		super(report, name, id, eventType, status, innerInformation, option);
	}

	/**
	 * Returns the element local name for the event type, or null for any type outside added,
	 * deleted and changed.
	 */
	protected String getComponentLocalName_int(){
		switch(getEventType()){
		case Event.EVENT_TYPE_ADDED:
			return "conceptReferenceAdd";
		case Event.EVENT_TYPE_DELETED:
			return "conceptReferenceDelete";
		case Event.EVENT_TYPE_CHANGED:
			return "conceptReferenceChange";
		default:
			return null;
		}
	}
	
	/**
	 * The source reference.
	 * @return the source reference
	 */
	public ReferenceIdentifier getFromReference(){
		// The from reference is the reference identifier child with sub-type 1, cast to
		// ReferenceIdentifier.
		return (ReferenceIdentifier)getIdentifier(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 1);
	}
	
	/**
	 * Sets the source reference.
	 * @return ReferenceIdentifier the attached ReferenceIdentifier
	 */
	public ReferenceIdentifier setFromReference(Reference reference, Locator locator){
		// The identifier is attached before setReference fills it, so a failed from-type check in
		// setFromReference throws before the reference is stored.
		ReferenceIdentifier identifier = (ReferenceIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 1);
		setFromReference(identifier);
		identifier.setReference(reference, locator);
		return identifier;
	}
	
	/**
	 * Sets a source reference
	 * @param identifier a ReferenceIdentifier
	 */
	public void setFromReference(ReferenceIdentifier identifier){
		// A null identifier skips validation; a non-null one whose identifier type is not the from
		// type raises an invalid-identifier error before anything is replaced.
		if(identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM){
			throw createError_ERROR_INVALID_IDENTIFIER(identifier);
		}				
		// The child currently returned by getFromReference is the one replaced; both that lookup
		// and the creating overload use sub-type 1, so they address the same slot.
		replaceChild(getFromReference(), identifier);
	}
	
	/**
	 * The destination reference.
	 * @return the destination reference
	 */
	public ReferenceIdentifier getToReference(){
		// Reads the child of reference identifier type with sub-type 2.
		return (ReferenceIdentifier)getIdentifier(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 2);
	}
	
	/**
	 * The destination reference
	 */
	public ReferenceIdentifier setToReference(Reference reference, Locator locator){
		// Creates a sub-type 2 identifier so it belongs in the to slot, attaches it through
		// setToReference, then sets the reference and locator.
		ReferenceIdentifier identifier = (ReferenceIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 2);
		setToReference(identifier);
		identifier.setReference(reference, locator);
		return identifier;
	}
	
	/**
	 * Sets the destination reference
	 * @param identifier a ReferenceIdentifier.
	 */
	public void setToReference(ReferenceIdentifier identifier){
		// Null passes through unchecked; any other identifier must report the to identifier type.
		if(identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO){
			throw createError_ERROR_INVALID_IDENTIFIER(identifier);
		}				
		replaceChild(getToReference(), identifier);
	}

	/**
	 * The source reference. Same as {@link #getFromReference}.
	 * @return the source reference
	 */
	public ResourceIdentifier getFromResource(){
		return getFromReference();
	}
	
	/**
	 * Sets the source reference. Same as {@link #setFromReference}.
	 * @return ResourceIdentifier the attached ResourceIdentifier
	 */
	public ResourceIdentifier setFromResource(Resource reference, Locator locator){
		// Same steps as setFromReference, except the identifier is filled with setResource, so
		// this method itself places no Reference requirement on its argument.
		ReferenceIdentifier identifier = (ReferenceIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 1);
		setFromReference(identifier);
		identifier.setResource(reference, locator);
		return identifier;
	}
	
	/**
	 * Sets a source reference. Same as {@link #setFromReference}.
	 * @param identifier a ResourceIdentifier.
	 */
	public void setFromResource(ResourceIdentifier identifier){
		// Rejects components that are not an extended type of the reference identifier type;
		// setFromReference then adds the from-type check, and null passes both.
		if(identifier != null && !identifier.isExtendedTypeOf(COMPONENT_TYPE_REFERENCE_IDENTIFIER)){
			throw createError_ERROR_INVALID_COMPONENT(identifier);
		}
		setFromReference((ReferenceIdentifier)identifier);
	}
	
	/**
	 * The destination reference. Same as {@link #getToReference}.
	 * @return the destination reference
	 */
	public ResourceIdentifier getToResource(){
		return getToReference();
	}
	
	/**
	 * The destination reference. Same as {@link #setToReference}.
	 * @return the attached ResourceIdentifier
	 */
	public ResourceIdentifier setToResource(Resource reference, Locator locator){
		// Sub-type 2 twin of setFromResource, attaching through setToReference before calling
		// setResource.
		ReferenceIdentifier identifier = (ReferenceIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_REFERENCE_IDENTIFIER, (short) 2);
		setToReference(identifier);
		identifier.setResource(reference, locator);
		return identifier;
	}
	
	/**
	 * Sets the destination reference. Same as {@link #setToReference}.
	 * @param identifier a ResourceIdentifier.
	 */
	public void setToResource(ResourceIdentifier identifier){
		// The component type is checked here and the identifier type in setToReference; null
		// passes both and reaches replaceChild.
		if(identifier != null && !identifier.isExtendedTypeOf(COMPONENT_TYPE_REFERENCE_IDENTIFIER)){
			throw createError_ERROR_INVALID_COMPONENT(identifier);
		}
		setToReference((ReferenceIdentifier)identifier);
	}

	/**
	 * Returns the status of the event.
	 */
	public short getEventStatus(){
		return super.getEventStatus();
	}

	/**
	 * Returns the name of the event.
	 * @return the event name
	 */
	public String getEventName(){
		return ComponentNameUtils.getName(this);
	}

	public String getRawEventName(){
		return ComponentNameUtils.getRawName(this);
	}	
	
	/**
	 * One entry per child type, whatever the event type; the per-event tables below add sub-types
	 * and counts.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES ={
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_REFERENCE_IDENTIFIER
	};

	public VersioningComponentType[] getChildComponentTypes(){
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * Returns the same value for added, deleted and changed events alike.
	 */
	public VersioningComponentType getComponentType(){
		return COMPONENT_TYPE_CONCEPT_REFERENCE_EVENT;
	}
	
	// Constants for ADD
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_A = {
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_REFERENCE_IDENTIFIER
	};

	/**
	 * Added events list both children only with sub-type 2, matching the to-slot lookup in
	 * getToReference.
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_A = {
		2,
		2,
	};
	
	/**
	 * Row i pairs with entry i of the type and sub-type arrays; every row here is {1, 1}.
	 */
	public static final int[][] CHILD_COMP_OCCURS_A = {
		{1, 1},
		{1, 1},
	};
	/**
	 * Computed once when the class loads; the three arrays it reads must keep equal lengths and
	 * matching order.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_A =
		VersioningUtils.createComponentOccurrences(
			CHILD_COMPONENT_TYPES2_A,
			CHILD_COMP_SUB_TYPES_A,
			CHILD_COMP_OCCURS_A);

	// Constants for DELETE
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_D = {
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_REFERENCE_IDENTIFIER
	};
	
	/**
	 * Deleted events use only sub-type 1, the from-slot sub-type.
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_D = {
		1,
		1,
	};
	
	public static final int[][] CHILD_COMP_OCCURS_D = {
		{1, 1},
		{1, 1},
	};
	/**
	 * Occurrence table returned for deleted events.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_D =
		VersioningUtils.createComponentOccurrences(
			CHILD_COMPONENT_TYPES2_D,
			CHILD_COMP_SUB_TYPES_D,
			CHILD_COMP_OCCURS_D);
	
	// Constants for CHANGE
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_C = {
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_REFERENCE_IDENTIFIER,
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_REFERENCE_IDENTIFIER
	};
	
	/**
	 * Change events carry both sides: indexes 0 and 1 are the sub-type 1 concept and reference
	 * identifiers, and indexes 2 and 3 are their sub-type 2 counterparts.
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_C = {
		1,
		1,
		2,
		2,
	};

	public static final int[][] CHILD_COMP_OCCURS_C = {
		{1, 1},
		{1, 1},
		{1, 1},
		{1, 1},
	};

	/**
	 * Four entries built from the change arrays, returned for changed events.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C =
		VersioningUtils.createComponentOccurrences(
			CHILD_COMPONENT_TYPES2_C,
			CHILD_COMP_SUB_TYPES_C,
			CHILD_COMP_OCCURS_C);	
	
	/**
	 * Selects the table by event type. For example, an added event yields CHILD_COMP_OCCRS_A with
	 * two sub-type 2 entries, and unknown types get EMPTY_COMP_OCCURS, never null.
	 */
	protected ComponentOccurrence[] getChildComponentOccurrences(){
		switch(getEventType()){
		case Event.EVENT_TYPE_ADDED:
			return CHILD_COMP_OCCRS_A;
		case Event.EVENT_TYPE_DELETED:
			return CHILD_COMP_OCCRS_D;
		case Event.EVENT_TYPE_CHANGED:
			return CHILD_COMP_OCCRS_C;
		default:
			return EMPTY_COMP_OCCURS;
		}
	}

}
