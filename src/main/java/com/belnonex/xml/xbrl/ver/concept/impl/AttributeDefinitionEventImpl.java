package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.EventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * implementation class for {@link AttributeDefinitionEvent}. 
 */
public final class AttributeDefinitionEventImpl extends EventImpl implements AttributeDefinitionEvent {
	private static final long serialVersionUID = -4445317901712327054L;


	/**
	 * child-component types.
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = 
		{ COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };


	/**
	 * child-component types of the AttributeDefinitionChange. 
	 */
	public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2_C = {
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER };
	
	/**
	 * sub component type for the AttributeDefinitionChange (from, to).
	 */
	public static final short[] CHILD_COMP_SUB_TYPES_C = { 1, 2 };
	
	/**
	 * occurrence for the AttributeDefinitionChange. 
	 */
	public static final int[][] CHILD_COMP_OCCURS_C = { { 1, 1 }, { 1, 1 } };
	
	/**
	 * component-occurrences for the AttributeDefinitionChange. 
	 */
	public static final ComponentOccurrence[] CHILD_COMP_OCCRS_C = 
		VersioningUtils.createComponentOccurrences(
				CHILD_COMPONENT_TYPES2_C,CHILD_COMP_SUB_TYPES_C,CHILD_COMP_OCCURS_C);
	


	/**
	 * constructor.
	 *
	 * @param ownerReport owner report
	 * @param id component-ID
	 * @param name component-name
	 * @param number event number
	 * @param eventType event-type (1 and 2 are rejected)
	 * @param extendedLinkName extended-link-name 
	 * @param option versioning options
	 */
	public AttributeDefinitionEventImpl(
			Report ownerReport, String id, String name, int number, 
			short eventType,InnerInformation extendedLinkName, VersioningOption option){
		// The event type is checked only after the superclass is built. Types 1 and 2 throw; any
		// other value, including 3, is accepted.
		super(ownerReport,id,name,number,eventType,extendedLinkName,option);
		if(	eventType != 1 && eventType != 2  ){
			//OK
		} else {
			throw createError_ERROR_INVALID_TYPE(eventType);
		}
	}
	
	/**
	 * get namespace-URI of the component.
	 */
	@Override
	protected String getComponentNamespaceURI_int() {
		// Only type 3 has an element name. Every other type yields a null namespace here and a
		// null local name below.
		if(getEventType() == Event.EVENT_TYPE_CHANGED){
			return "http://xbrl.org/2013/versioning-concept-details";
		} else {
			return null;
		}
	}

	/**
	 * get local-name of the component.
	 */
	@Override
	protected String getComponentLocalName_int() {
		if(getEventType() == Event.EVENT_TYPE_CHANGED){
			return "attributeDefinitionChange";
		} else {
			return null;
		}
	}

	
	/**
	 * {@inheritDoc}.
	 */
	public CustomAttributeIdentifier getFromCustomAttribute() {
		// Sub-type 1 selects the from slot and 2 the to slot, matching CHILD_COMP_SUB_TYPES_C.
		return (CustomAttributeIdentifier)getIdentifier(
				COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
				(short) 1);
	}

	/**
	 * {@inheritDoc}.
	 */
	public CustomAttributeIdentifier setFromCustomAttribute(
			String nameNamespaceURI, String nameLocalName) {
		CustomAttributeIdentifier ider = (CustomAttributeIdentifier)
		getOwnerReport().createComponent(
			COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
			(short) 1);
		
		// The identifier is attached before it is named. If the type check throws, the name is
		// never set and nothing is returned.
		setFromCustomAttribute(ider);
		ider.setName(nameNamespaceURI, nameLocalName);
		return ider;
	}

	/**
	 * {@inheritDoc}.
	 */
	public void setFromCustomAttribute(CustomAttributeIdentifier ider) {
		// Null is accepted and empties the from slot through replaceChild. An identifier of any
		// type other than 1 throws before the children change.
		if(ider == null || 
				ider.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM){
			//OK
		} else {
			throw createError_ERROR_INVALID_IDENTIFIER(ider);
		}
		
		// The current occupant of the slot, which may be null, is replaced by the new value.
		replaceChild(getFromCustomAttribute(), ider);
	}


	/**
	 * {@inheritDoc}.
	 */
	public CustomAttributeIdentifier getToCustomAttribute() {
		return (CustomAttributeIdentifier)getIdentifier(
				COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER,
				(short) 2);
	}

	/**
	 * {@inheritDoc}.
	 */
	public CustomAttributeIdentifier setToCustomAttribute(
			String nameNamespaceURI, String nameLocalName) {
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
	public void setToCustomAttribute(CustomAttributeIdentifier ider) {
		// Null empties the to slot. Only identifier type 2 passes.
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
		// Both slots are read up front. Each branch returns status 2 as soon as a piece it needs
		// is missing.
		CustomAttributeIdentifier fromCngAttr = getFromCustomAttribute();
		CustomAttributeIdentifier toCngAttr   = getToCustomAttribute();
		short eventType = getEventType();
		
		if(eventType == Event.EVENT_TYPE_ADDED){
			// The variable toSet holds the FROM-DTS here, because the to attribute is looked up on
			// the from side. If it is absent there the status is 1, if present 3.
			TaxonomySet toSet =
				VersioningUtils.getTaxonomySet(getOwnerReport().getFromDTS());
			
			if(toSet == null || toCngAttr == null){
				return Event.EVENT_STATUS_INVALID;
			}

			AttrDecl toAttr = toCngAttr.getAttrDecl();
			AttrDecl fromAttr = 
				(toAttr != null ? 
						getFirstFromAttrDecl(
								toSet,toAttr.getNamespace(),toAttr.getName()) : null);

			if(fromAttr == null && toAttr != null){
				return Event.EVENT_STATUS_VALID;
			} else if(fromAttr != null && toAttr != null){
				return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
			} else {
				return Event.EVENT_STATUS_INVALID;
			}
		} else if(eventType == Event.EVENT_TYPE_DELETED){
			// The from attribute is looked up in the TO-DTS. If it is gone there the status is 1,
			// if still present 3.
			TaxonomySet toSet =
				VersioningUtils.getTaxonomySet(getOwnerReport().getToDTS());
			
			if(toSet == null || fromCngAttr == null){
				return Event.EVENT_STATUS_INVALID;
			}

			AttrDecl fromAttr = fromCngAttr.getAttrDecl();
			AttrDecl toAttr = 
				(fromAttr != null ? 
						getFirstToAttrDecl(
								toSet,fromAttr.getNamespace(),fromAttr.getName()) : null);

			if(fromAttr != null && toAttr == null){
				return Event.EVENT_STATUS_VALID;
			} else if(fromAttr != null && toAttr != null){
				return Event.EVENT_STATUS_AVAILABILITY_CHANGED;
			} else {
				return Event.EVENT_STATUS_INVALID;
			}
		} else if(eventType == Event.EVENT_TYPE_CHANGED){
			// Type 3 needs both identifiers, and both must resolve to an attribute declaration.
			// The declarations are not compared, so any resolved pair gives 1.
			if(fromCngAttr == null || toCngAttr == null){
				return Event.EVENT_STATUS_INVALID;
			}
			
			AttrDecl fromAttrDecl = fromCngAttr.getAttrDecl();
			AttrDecl toAttrDecl   = toCngAttr.getAttrDecl();
			if(fromAttrDecl == null || toAttrDecl == null){
				return Event.EVENT_STATUS_INVALID;
			}

			return Event.EVENT_STATUS_VALID;
		} else {	

			return super.getEventStatus();
		}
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
		// The child type list is the same for every event type. Only the occurrences below vary by
		// type.
		return CHILD_COMPONENT_TYPES;
	}


	/**
	 * {@inheritDoc}.
	 */
	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_ATTRIBUTE_DEFINITION_EVENT;
	}

	
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected ComponentOccurrence[] getChildComponentOccurrences() {
		// Type 3 requires exactly one from (sub-type 1) and one to (sub-type 2) attribute
		// identifier. Other types allow no children.
		if(getEventType() == Event.EVENT_TYPE_CHANGED) {
			return CHILD_COMP_OCCRS_C;
		} else { 
			return EMPTY_COMP_OCCURS; 
		}
	}
	
	
	/**
	 * get the {@link AttrDecl} element in the FROM-DTS which namespace-URI
	 * of the attribute-declaration is the specified namespace URL, and
	 * local-name of the it is the specified local-name.  <br>
	 * The first {@link AttrDecl} will be acquired from {@link TaxonomySet}.
	 * 
	 * 
	 * @param toSet the FROM-DTS
	 * @param namespaceURI namespace-URI
	 * @param localName local-name
	 * @return {@link AttrDecl} in the FROM-DTS, or null */
	protected final AttrDecl getFirstFromAttrDecl(TaxonomySet toSet, String namespaceURI, String localName){
		// Any null argument returns null without a lookup.
		if(toSet != null && namespaceURI != null && localName != null){
			return VersioningUtils.getFirstFromAttrDecl(this, toSet, namespaceURI, localName);
		}
		return null;
	}

	/**
	 * get the {@link AttrDecl} element in the TO-DTS which namespace-URI
	 * of the attribute-declaration is the specified namespace URL, and
	 * local-name of the it is the specified local-name. <br>
	 * The first {@link AttrDecl} will be acquired from {@link TaxonomySet}.
	 * 
	 * @param toSet the TO-DTS
	 * @param namespaceURI namespace-URI
	 * @param localName local-name
	 * @return {@link AttrDecl} in the TO-DTS, or null */
	protected final AttrDecl getFirstToAttrDecl(TaxonomySet toSet, String namespaceURI, String localName){
		if(toSet != null && namespaceURI != null && localName != null){
			return VersioningUtils.getFirstToAttrDecl(this, toSet, namespaceURI, localName);
		}
		return null;
	}

}
