package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.EventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.concept.ConceptEventBase;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * implementation class for {@link ConceptEventBase}.
 */
public abstract class ConceptEventBaseImpl extends EventImpl implements ConceptEventBase {
	private static final long serialVersionUID = -6234750308910746559L;

	/**
	 * constructor.
	 *
	 * @param ownerReport owner report
	 * @param id component-ID
	 * @param name component-name
	 * @param number event number
	 * @param eventType event-type {@link #getEventType()}
	 * @param extendedLinkName extended-link-name 
	 * @param option versioning options
	 */
	public ConceptEventBaseImpl(
			Report ownerReport, String id, String name, int number, 
			short eventType,InnerInformation extendedLinkName, VersioningOption option){
		super(ownerReport,id,name,number,eventType,extendedLinkName,option);
	}

	/**
	 * {@inheritDoc}.
	 */
	public final ConceptIdentifier getFromConcept() {
		// Sub-type 1 is the from concept and 2 the to concept. These methods are final, so
		// subclasses cannot change that numbering.
		return (ConceptIdentifier)getIdentifier(
				COMPONENT_TYPE_CONCEPT_IDENTIFIER,
				(short) 1);
	}


	/**
	 * {@inheritDoc}.
	 */
	public final ConceptIdentifier setFromConcept(ElementDecl elemDecl) {
		ConceptIdentifier ider = (ConceptIdentifier)
			getOwnerReport().createComponent(
					COMPONENT_TYPE_CONCEPT_IDENTIFIER,
					(short) 1);

		// The identifier is attached before its declaration is set. If the type check throws,
		// setElementDecl is never reached.
		setFromConcept(ider);
		ider.setElementDecl(elemDecl);
		return ider;
	}

	/**
	 * {@inheritDoc}.
	 */
	public final void setFromConcept(ConceptIdentifier ider) {
		// Null empties the from slot. Any identifier type other than 1 throws before replaceChild.
		if(ider == null || 
				ider.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM){
			//OK
		} else {
			throw createError_ERROR_INVALID_IDENTIFIER(ider);
		}
		replaceChild(getFromConcept(), ider);
	}



	/**
	 * {@inheritDoc}.
	 */
	public final ConceptIdentifier getToConcept() {
		return (ConceptIdentifier)getIdentifier(
				COMPONENT_TYPE_CONCEPT_IDENTIFIER,
				(short) 2);


	}

	/**
	 * {@inheritDoc}.
	 */
	public final ConceptIdentifier setToConcept(ElementDecl elemDecl) {
		ConceptIdentifier ider = (ConceptIdentifier)
		getOwnerReport().createComponent(
				COMPONENT_TYPE_CONCEPT_IDENTIFIER,
				(short) 2);

		setToConcept(ider);
		ider.setElementDecl(elemDecl);
		return ider;
	}

	/**
	 * {@inheritDoc}.
	 */
	public final void setToConcept(ConceptIdentifier ider) {
		// Only identifier type 2 or null may fill the to slot.
		if(ider == null || ider.getIdentifierType() == Identifier.IDENTIFIER_TYPE_TO){
			//OK
		} else {
			throw createError_ERROR_INVALID_IDENTIFIER(ider);
		}
		replaceChild(getToConcept(), ider);
	}


	/**
	 * get the {@link ElementDecl} element in the FROM-DTS which namespace-URI
	 * of the element-declaration is the specified namespace URL, and
	 * local-name of the it is the specified local-name.  <br>
	 * The first {@link ElementDecl} will be acquired from {@link TaxonomySet}.
	 * 
	 * 
	 * @param toSet the FROM-DTS
	 * @param namespaceURI namespace-URI
	 * @param localName local-name
	 * @return {@link ElementDecl} in the FROM-DTS, or null */
	protected final ElementDecl getFirstFromElementDecl(TaxonomySet toSet, String namespaceURI, String localName){
		// Any null argument returns null without calling VersioningUtils.
		if(toSet != null && namespaceURI != null && localName != null){
			return VersioningUtils.getFirstFromElementDecl(this, toSet, namespaceURI, localName);
		}
		return null;
	}

	/**
	 * get the {@link ElementDecl} element in the TO-DTS which namespace-URI
	 * of the element-declaration is the specified namespace URL, and
	 * local-name of the it is the specified local-name. <br>
	 * The first {@link ElementDecl} will be acquired from {@link TaxonomySet}.
	 * 
	 * @param toSet the TO-DTS
	 * @param namespaceURI namespace-URI
	 * @param localName local-name
	 * @return {@link ElementDecl} in the TO-DTS, or null */
	protected final ElementDecl getFirstToElementDecl(TaxonomySet toSet, String namespaceURI, String localName){
		if(toSet != null && namespaceURI != null && localName != null){
			return VersioningUtils.getFirstToElementDecl(this, toSet, namespaceURI, localName);
		}
		return null;
	}

	
	/**
	 * whether the given element-decl is a concept (item or tuple) or not.
	 * 
	 * @param decl {@link ElementDecl}
	 * @return whether the given element-decl is a concept or not
	 */
	protected final boolean isConcept(ElementDecl decl){
		// Null counts as not a concept, so callers can pass an unresolved lookup directly.
		return decl != null 
		   && (decl.isItemDecl() || decl.isTupleDecl());
	}
}
