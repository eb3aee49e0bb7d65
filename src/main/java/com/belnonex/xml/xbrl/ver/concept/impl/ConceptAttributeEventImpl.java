/*
 * Models a versioning event for a custom attribute on a concept, in three forms (add, delete,
 * change) chosen by the event type. Each form has its own element local-name and its own layout of
 * child identifiers, where sub-type 1 marks the from side and sub-type 2 the to side.
 * getEventStatus reads the concept and attribute identifiers and looks up element declarations in
 * the from or to DTS. It then compares the attribute values found on each side. Setters go through
 * the inherited getIdentifier/replaceChild pair, so each side holds one identifier of each kind.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptAttributeEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * implementation class for a {@link ConceptAttributeEvent}. 
 */
public final class ConceptAttributeEventImpl extends ConceptEventBaseImpl implements ConceptAttributeEvent {
	private static final long serialVersionUID = 1294177813075005159L;


	/**
	 * child-component types.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES =
		{ COMPONENT_TYPE_CONCEPT_IDENTIFIER,
		  COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };
	
	/**
	 * child-component types of the ConceptAttributeAdd. 
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_A = {
			COMPONENT_TYPE_CONCEPT_IDENTIFIER,
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };
	
	/**
	 * child-component types of the ConceptAttributeDelete. 
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_D = {
			COMPONENT_TYPE_CONCEPT_IDENTIFIER,
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };
	
	/**
	 * child-component types of the ConceptAttributeChange. 
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_C = {
			COMPONENT_TYPE_CONCEPT_IDENTIFIER,
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
			COMPONENT_TYPE_CONCEPT_IDENTIFIER,
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };
	
	/**
	 * sub component type for the ConceptAttributeAdd (to, to).
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_A = { 2, 2 };
	
	/**
	 * sub component type for the ConceptAttributeDelete (from, from).
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_D = { 1, 1 };
	
	/**
	 * sub component type for the ConceptAttributeChange (from, from, to, to).
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_C = { 1, 1, 2, 2 };
	
	/**
	 * occurrence for the ConceptAttributeAdd. 
	 */
	public static final  int[][] CHILD_COMP_OCCURS_A = { { 1, 1 }, { 1, 1 }};
	
	/**
	 * occurrence for the ConceptAttributeDelete. 
	 */
	public static final int[][] CHILD_COMP_OCCURS_D = { {1, 1},{1, 1}};
	
	/**
	 * occurrence for the ConceptAttributeChange. 
	 */
	public static final int[][] CHILD_COMP_OCCURS_C = { { 1, 1 }, { 1, 1 }, { 1, 1 }, { 1, 1 } };
	
	/**
	 * component-occurrences for the ConceptAttributeAdd. 
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_A = 
		VersioningUtils.createComponentOccurrences(
				CHILD_COMPONENT_TYPES2_A,CHILD_COMP_SUB_TYPES_A,CHILD_COMP_OCCURS_A);
	
	/**
	 * component-occurrences for the ConceptAttributeDelete. 
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_D = 
		VersioningUtils.createComponentOccurrences(
				CHILD_COMPONENT_TYPES2_D,CHILD_COMP_SUB_TYPES_D,CHILD_COMP_OCCURS_D);
	
	/**
	 * component-occurrences for the ConceptAttributeChange. 
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C = 
		VersioningUtils.createComponentOccurrences(
				CHILD_COMPONENT_TYPES2_C,CHILD_COMP_SUB_TYPES_C,CHILD_COMP_OCCURS_C);
	

	

	/**
	 * constructor.
	 *
	 * @param ownerReport the current report
	 * @param id component-ID
	 * @param name short-hand-component-name
	 * @param number event number
	 * @param eventType event-type
	 * @param extendedLinkName organization of the extended-link-name 
	 * @param option versioning option
	 */
	public ConceptAttributeEventImpl(
			Report ownerReport, String id, String name, int number, 
			short eventType,InnerInformation extendedLinkName, VersioningOption option){
		// The event type is not checked here; a type other than add, delete or change gets a null
		// namespace, a null local-name and an empty child layout.
		super(ownerReport,id,name,number,eventType,extendedLinkName,option);
	}
	
	
	/**
	 * get namespace-URI of the component.
	 */
	@Override
	protected String getComponentNamespaceURI_int() {
		short eventType = getEventType();
		// All three recognised event types share one namespace, so only the local-name tells them
		// apart.
		return (eventType == Event.EVENT_TYPE_ADDED
				|| eventType == Event.EVENT_TYPE_DELETED
				|| eventType == Event.EVENT_TYPE_CHANGED) ?  "http://xbrl.org/2013/versioning-concept-details" : null;
	}

	/**
	 * get local-name of the component.
	 */
	@Override
	protected String getComponentLocalName_int() {
		short eventType = getEventType();
		// For example, EVENT_TYPE_DELETED maps to "conceptAttributeDelete"; any other type gives
		// null.
		return eventType == Event.EVENT_TYPE_ADDED ? "conceptAttributeAdd" :
			   eventType == Event.EVENT_TYPE_DELETED ? "conceptAttributeDelete" :
				eventType == Event.EVENT_TYPE_CHANGED ? "conceptAttributeChange" :
				   null;
	}

	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public CustomAttributeIdentifier getFromCustomAttribute() {
		// Sub-type 1 picks the from-side identifier among children of the custom-attribute type.
		return (CustomAttributeIdentifier)getIdentifier(
				COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
				(short) 1);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public CustomAttributeIdentifier setFromCustomAttribute(
			String nameNamespaceURI, String nameLocalName) {
		// The identifier is created by the owner report with sub-type 1 and attached before its
		// name is set, so if attaching throws, the name is never set.
		CustomAttributeIdentifier ider = (CustomAttributeIdentifier)
		getOwnerReport().createComponent(
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
			(short) 1);
		
		// Attaching goes through the checked setter below, which swaps out any from attribute
		// already present.
		setFromCustomAttribute(ider);
		ider.setName(nameNamespaceURI, nameLocalName);
		return ider;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void setFromCustomAttribute(CustomAttributeIdentifier ider) {
		// Null passes this check; a non-null identifier must report IDENTIFIER_TYPE_FROM or an
		// error is thrown before any child is touched.
		if(ider == null || 
				ider.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM){
			//OK
		} else {
			throw createError_ERROR_INVALID_IDENTIFIER(ider);
		}
		
		// The current from attribute, which may be null, is passed as the child being replaced.
		replaceChild(getFromCustomAttribute(), ider);		
	}


	/**
	 * {@inheritDoc}.
	 */
	@Override
	public CustomAttributeIdentifier getToCustomAttribute() {
		return (CustomAttributeIdentifier)getIdentifier(
				COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
				(short) 2);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public CustomAttributeIdentifier setToCustomAttribute(
			String nameNamespaceURI, String nameLocalName) {
		// Same order as the from-side factory, with sub-type 2 for the to side.
		CustomAttributeIdentifier ider = (CustomAttributeIdentifier)
		getOwnerReport().createComponent(
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
			(short) 2);
		
		setToCustomAttribute(ider);
		ider.setName(nameNamespaceURI, nameLocalName);
		return ider;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void setToCustomAttribute(CustomAttributeIdentifier ider) {
		// Null passes; otherwise only an identifier of IDENTIFIER_TYPE_TO is accepted.
		if(ider == null || 
				ider.getIdentifierType() == Identifier.IDENTIFIER_TYPE_TO){
			//OK
		} else {
			throw createError_ERROR_INVALID_IDENTIFIER(ider);
		}

		replaceChild(getToCustomAttribute(), ider);		
	}


	/**
	 * {@inheritDoc}.
	 */
	@Override
	public short getEventStatus() {
		// All four identifiers are read up front; each branch checks for null only on the ones it
		// uses.
		ConceptIdentifier fromCngCpt  = getFromConcept();
		ConceptIdentifier toCngCpt    = getToConcept();
		CustomAttributeIdentifier fromCngAttr = getFromCustomAttribute();
		CustomAttributeIdentifier toCngAttr   = getToCustomAttribute();
		short eventType = getEventType();
		
		
	
		// For an add, the taxonomy set comes from the FROM-DTS, and the to-side concept's
		// namespace and name are looked up there to find its earlier declaration.
		if(eventType == Event.EVENT_TYPE_ADDED){
			TaxonomySet toSet =
				VersioningUtils.getTaxonomySet(getOwnerReport().getFromDTS());
			
			// A missing FROM-DTS set, to concept or to attribute makes the add invalid before any
			// lookup.
			if(toSet == null || toCngCpt == null
					|| toCngAttr == null){
				return Event.EVENT_STATUS_INVALID;
			}

			
			ElementDecl toDecl = toCngCpt.getElementDecl();
			ElementDecl fromDecl = 
				(toDecl != null ? 
						getFirstFromElementDecl(toSet,toDecl.getNamespace(),toDecl.getName()) : null);

			// The FROM-DTS match must be an item or tuple, the to declaration must exist, and the
			// report must treat the two as the same concept.
			if(!isConcept(fromDecl) || toDecl == null
					|| !getOwnerReport().isEquivalentConcept(fromDecl,toDecl)){
				return Event.EVENT_STATUS_INVALID;
			}

			// Both values are read with the to attribute's name, so the add compares one attribute
			// across the two versions of the concept.
			String fromVal = fromAttributeValue(fromDecl,toCngAttr);
			String toVal   = toAttributeValue(toDecl,toCngAttr);
			// Absent before and present after gives VALID; present on both sides gives
			// AVAILABILITY_CHANGED; absent after gives INVALID.
			if(fromVal == null && toVal != null){
				return Event.EVENT_STATUS_VALID;
			} else if(fromVal != null && toVal != null){
				return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
			} else {
				return Event.EVENT_STATUS_INVALID;
			}
		} else if(eventType == Event.EVENT_TYPE_DELETED){
			// A delete mirrors the add: the set comes from the TO-DTS and the from-side concept is
			// looked up there.
			TaxonomySet toSet =
				VersioningUtils.getTaxonomySet(getOwnerReport().getToDTS());
			
			if(toSet == null || fromCngCpt == null
				|| fromCngAttr == null){
					return Event.EVENT_STATUS_INVALID;
			}
			
					
			ElementDecl fromDecl = fromCngCpt.getElementDecl();
			ElementDecl toDecl = 
				(fromDecl != null ?
						getFirstToElementDecl(toSet,fromDecl.getNamespace(),fromDecl.getName()) : null);
			
			
			// Here the concept check applies to the TO-DTS match, and the from declaration must
			// exist.
			if(fromDecl == null || !isConcept(toDecl)
					|| !getOwnerReport().isEquivalentConcept(fromDecl,toDecl)){
				return Event.EVENT_STATUS_INVALID;
			}

			// Both sides use the from attribute's name.
			String fromVal = fromAttributeValue(fromDecl,fromCngAttr);
			String toVal   = toAttributeValue(toDecl,fromCngAttr);
			// Present before and absent after gives VALID; present on both sides gives
			// AVAILABILITY_CHANGED.
			if(fromVal != null && toVal == null){
				return Event.EVENT_STATUS_VALID;
			} else if(fromVal != null && toVal != null){
				return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
			} else {
				return Event.EVENT_STATUS_INVALID;
			}
		} else if(eventType == Event.EVENT_TYPE_CHANGED){		
			// A change needs all four identifiers: a concept and an attribute on each side.
			if(fromCngCpt == null || toCngCpt == null || fromCngAttr == null || toCngAttr == null){
				return Event.EVENT_STATUS_INVALID;
			}
			
			ElementDecl fromDecl = fromCngCpt.getElementDecl();
			ElementDecl toDecl   = toCngCpt.getElementDecl();
			// No DTS lookup is made; both declarations come straight from the identifiers and must
			// still be equivalent concepts.
			if(fromDecl == null || toDecl == null
					|| !getOwnerReport().isEquivalentConcept(fromDecl,toDecl)){
				return Event.EVENT_STATUS_INVALID;
			}

			String fromVal = fromAttributeValue(fromDecl,fromCngAttr);
			String toVal   = toAttributeValue(toDecl,toCngAttr);
			// The attribute must have a value on both sides for a change to be judged.
			if(fromVal == null || toVal == null){
				return Event.EVENT_STATUS_INVALID;
			} 

			// The flag is true when the values differ; for example, "a" against "b" passes true,
			// and equal values pass false.
			return getEventStatus(
					!StringUtils.equals(fromVal,toVal));
		} else {	

			// Any other event type defers to the base status.
			return super.getEventStatus();
		}
	}

	/**
	 * get the attribute value for FROM-DTS.
	 * 
	 * @param fromDecl FROM-DTS {@link ElementDecl}
	 * @param fromCngAttr FROM-DTS attribute
	 * @return value of the attribute
	 */
	private String fromAttributeValue(ElementDecl fromDecl, CustomAttributeIdentifier fromCngAttr) {
		// The attribute identifier must be non-null; each caller checks this before calling.
		return 
			VersioningUtils.getFirstFromAttributeValue(
					this,
					fromDecl,
					fromCngAttr.getNameNamespaceURI(),
					fromCngAttr.getNameLocalName());
	}


	/**
	 * get the attribute value for TO-DTS.
	 * 
	 * @param toDecl TO-DTS {@link ElementDecl}
	 * @param toCngAttr TO-DTS attribute
	 * @return value of the attribute
	 */
	private String toAttributeValue(ElementDecl toDecl, CustomAttributeIdentifier toCngAttr) {
		// Mirrors the from-side read, but looks the value up with the TO-DTS variant.
		return 
			VersioningUtils.getFirstToAttributeValue(
					this,
					toDecl,
					toCngAttr.getNameNamespaceURI(),
					toCngAttr.getNameLocalName());
	}

	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getEventName() {
		return ComponentNameUtils.getName(this);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getRawEventName() {
		return ComponentNameUtils.getRawName(this);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public VersioningComponentType[] getChildComponentTypes() {
		// The same two child types are returned for every event type; the per-type layout is in
		// getChildComponentOccurrences.
		return CHILD_COMPONENT_TYPES;
	}


	/**
	 * {@inheritDoc}.
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_CONCEPT_ATTRIBUTE_EVENT;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		// An add expects a to concept and a to attribute, a delete expects the from pair, and a
		// change expects both pairs, each entry with the occurrence pair {1, 1}.
		short eventType = getEventType();
		if(eventType == Event.EVENT_TYPE_ADDED){
			return CHILD_COMP_OCCRS_A;
		} else if(eventType == Event.EVENT_TYPE_DELETED){
			return CHILD_COMP_OCCRS_D;
		} else if(eventType == Event.EVENT_TYPE_CHANGED){
			return CHILD_COMP_OCCRS_C;
		} else {
			// Unrecognised event types get the shared empty layout.
			return EMPTY_COMP_OCCURS;
		}
	}


}
