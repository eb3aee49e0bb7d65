/*
 * Models a versioning-report event recording that a concept's label was added, deleted or changed.
 * It holds up to two label identifier children: a from slot read with sub-type 1 and a to slot
 * read with sub-type 2. Each setter that takes a Label or Resource asks the owner report to create
 * a new identifier of the matching sub-type, attaches it through the identifier-taking setter, and
 * only then fills in the label. The event type chosen at construction picks the element local name
 * and the child occurrence table, so an added event lists only sub-type 2 children and a deleted
 * one only sub-type 1. The generic resource methods route to the label methods.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptLabelEvent;
import com.belnonex.xml.xbrl.ver.concept.LabelIdentifier;
import com.belnonex.xml.xbrl.ver.concept.ResourceIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 * <p>Implementation of ConceptLabelEvent.
 *
 */
public final class ConceptLabelEventImpl
				extends
					ConceptResourceEventImpl
				implements 
					ConceptLabelEvent{

	private static final long serialVersionUID = -3894797082864698079L;

	public ConceptLabelEventImpl(Report report, String name, String id, int eventType, short status, InnerInformation innerInformation, VersioningOption option){
		super(report, name, id, eventType, status, innerInformation, option);
	}
	
	/**
	 * Maps the event type to the element local name; any type other than added, deleted or changed
	 * yields null.
	 */
	protected String getComponentLocalName_int(){
		switch(getEventType()){
		case Event.EVENT_TYPE_ADDED:
			return "conceptLabelAdd";
		case Event.EVENT_TYPE_DELETED:
			return "conceptLabelDelete";
		case Event.EVENT_TYPE_CHANGED:
			return "conceptLabelChange";
		default:
			return null;
		}
	}

	/**
	 * The source label.
	 */
	public LabelIdentifier getFromLabel(){
		// The from slot is the child of label identifier type with sub-type 1, cast to
		// LabelIdentifier.
		return (LabelIdentifier)getIdentifier(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 1);
	}
	
	/**
	 * Sets the source label to this LabelEvent.
	 * @return LabelIdentifier the attached LabelIdentifier
	 */
	public LabelIdentifier setFromLabel(Label label, Locator locator){
		// Sub-type 1 is requested so the new identifier belongs in the from slot; if setFromLabel
		// rejects its identifier type, the exception propagates and the label is never set.
		LabelIdentifier identifier = (LabelIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 1);
		setFromLabel(identifier);
		identifier.setLabel(label, locator);
		return identifier;
	}
	
	/**
	 * Sets a source label.
	 * @param identifier a LabelIdentifier
	 */
	public void setFromLabel(LabelIdentifier identifier){
		// A null identifier skips this check and is passed to replaceChild as the replacement; a
		// non-null one must report the from identifier type or an invalid-identifier error is
		// thrown.
		if(identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM){
			throw createError_ERROR_INVALID_IDENTIFIER(identifier);
		}				
		// The child that getFromLabel finds under sub-type 1 is the one replaced, which is the
		// same sub-type the creating overload requests.
		replaceChild(getFromLabel(), identifier);
	}
	
	/**
	 * The destination label.
	 * @return the destination label
	 */
	public LabelIdentifier getToLabel(){
		// The to slot is the label identifier child with sub-type 2, mirroring sub-type 1 for the
		// from slot.
		return (LabelIdentifier)getIdentifier(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 2);
	}
	
	/**
	 * Sets the destination label.
	 */
	public LabelIdentifier setToLabel(Label label, Locator locator){
		// Same create, attach, then fill order as setFromLabel, but with sub-type 2 so that
		// setToLabel's to-type check applies.
		LabelIdentifier identifier = (LabelIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 2);
		setToLabel(identifier);
		identifier.setLabel(label, locator);
		return identifier;
	}
	
	/**
	 * Sets the destination label
	 * @param identifier a LabelIdentifier.
	 */
	public void setToLabel(LabelIdentifier identifier){
		// Null passes straight to replaceChild; any other identifier must report the to identifier
		// type.
		if(identifier != null && identifier.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO){
			throw createError_ERROR_INVALID_IDENTIFIER(identifier);
		}				
		replaceChild(getToLabel(), identifier);
	}

	/**
	 * The source label. Same as {@link #getFromLabel}.
	 * @return the source label
	 */
	public ResourceIdentifier getFromResource(){
		return getFromLabel();
	}
	
	/**
	 * Sets the source label. Same as {@link #setFromLabel}.
	 * @return the attached ResourceIdentifier
	 */
	public ResourceIdentifier setFromResource(Resource resource, Locator locator){
		// Unlike setFromLabel, the new identifier is filled through setResource, so this method
		// itself does not require its argument to be a Label.
		LabelIdentifier identifier = (LabelIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 1);
		setFromLabel(identifier);
		identifier.setResource(resource, locator);
		return identifier;
	}
	
	/**
	 * Sets a source label. Same as {@link #setFromLabel}.
	 * @param identifier a ResourceIdentifier.
	 */
	public void setFromResource(ResourceIdentifier identifier){
		// Two checks run in turn: here the component must extend the label identifier type, then
		// setFromLabel checks that it is a from identifier; null passes both.
		if(identifier != null && !identifier.isExtendedTypeOf(COMPONENT_TYPE_LABEL_IDENTIFIER)){
			throw createError_ERROR_INVALID_COMPONENT(identifier);
		}
		setFromLabel((LabelIdentifier)identifier);
	}	

	/**
	 * The destination label. Same as {@link #getToLabel}.
	 * @return the destination label
	 */
	public ResourceIdentifier getToResource(){
		return getToLabel();
	}

	/**
	 * Sets the destination label. Same as {@link #setToLabel}.
	 * @return the attached ResourceIdentifier
	 */
	public ResourceIdentifier setToResource(Resource resource , Locator locator){
		// Mirrors setFromResource with sub-type 2 and the to-slot check in setToLabel.
		LabelIdentifier identifier = (LabelIdentifier)getOwnerReport().createComponent(COMPONENT_TYPE_LABEL_IDENTIFIER, (short) 2);
		setToLabel(identifier);
		identifier.setResource(resource, locator);
		return identifier;
	}
	
	/**
	 * Sets the destination label. Same as {@link #setToLabel}.
	 * @param identifier a ResourceIdentifier.
	 */
	public void setToResource(ResourceIdentifier identifier){
		// Same component-type check as setFromResource, but the delegated check in setToLabel
		// requires the to identifier type.
		if(identifier != null && !identifier.isExtendedTypeOf(COMPONENT_TYPE_LABEL_IDENTIFIER)){
			throw createError_ERROR_INVALID_COMPONENT(identifier);
		}				
		setToLabel((LabelIdentifier)identifier);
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
	 * Lists each child type once, whatever the event type; the per-event tables below add
	 * sub-types and counts.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES ={
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_LABEL_IDENTIFIER
	};

	public VersioningComponentType[] getChildComponentTypes(){
		return CHILD_COMPONENT_TYPES;
	}

	/**
	 * Returns the same value for added, deleted and changed events.
	 */
	public VersioningComponentType getComponentType(){
		return COMPONENT_TYPE_CONCEPT_LABEL_EVENT;
	}
	
	// Constants for ADD
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_A = {
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_LABEL_IDENTIFIER
	};

	/**
	 * For an added event both children use sub-type 2, the sub-type getToLabel reads, so no
	 * from-side child is listed.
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
	 * Built once at class load from the three parallel arrays, which must keep equal lengths and
	 * matching order; getChildComponentOccurrences returns it for added events.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_A =
		VersioningUtils.createComponentOccurrences(
			CHILD_COMPONENT_TYPES2_A,
			CHILD_COMP_SUB_TYPES_A,
			CHILD_COMP_OCCURS_A);

	// Constants for DELETE
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_D = {
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_LABEL_IDENTIFIER
	};
	
	/**
	 * Deleted events list both children only with sub-type 1, the sub-type getFromLabel reads.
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
		COMPONENT_TYPE_LABEL_IDENTIFIER,
		COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		COMPONENT_TYPE_LABEL_IDENTIFIER
	};
	
	/**
	 * Changed events need both sides: entries 0 and 1 are the concept and label identifiers with
	 * sub-type 1, and entries 2 and 3 are their sub-type 2 counterparts.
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
	 * Four occurrences, one per entry of the change arrays, returned for changed events.
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C =
		VersioningUtils.createComponentOccurrences(
			CHILD_COMPONENT_TYPES2_C,
			CHILD_COMP_SUB_TYPES_C,
			CHILD_COMP_OCCURS_C);	
	
	/**
	 * Picks the table by event type. For example, a deleted event gets CHILD_COMP_OCCRS_D with its
	 * two sub-type 1 entries, and any other type gets EMPTY_COMP_OCCURS rather than null.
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
