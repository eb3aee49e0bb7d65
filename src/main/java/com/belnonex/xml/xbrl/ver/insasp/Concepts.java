package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * Holder of the concepts of an aspects identifier.
 */
public interface Concepts extends VersioningComponent, IDAttributeHolder {

	/**
	 * Acquire concept list
	 * 
	 * @return Concept list
	 */
	public VersioningComponentList<Concept> getConcepts();

	/**
	 * add Concept
	 * 
	 * @param elementDecl elementDecl of the concept
	 */
	public Concept addConcept(ElementDecl elementDecl);

	/**
	 * add Concept
	 * 
	 * @param primaryItem primaryItem of the concept
	 */
	public Concept addConcept(PrimaryItem primaryItem);

	/**
	 * Add Concept
	 * 
	 * @param concept Concept
	 */
	public void addConcept(Concept concept);

	/**
	 * Insert a Concept into the list
	 * 
	 * @param fixedConcept Concept which is an insertion position standard
	 * @param destination Insert destination Concept
	 */
	public void insertConcept(Concept fixedConcept, Concept destination);

	/**
	 * Delete a concept from the Concept list
	 * 
	 * @param concept Concept which is to be deleted from the Concept list
	 */
	public boolean removeConcept(Concept concept);

	/**
	 * Acquire all element declarations of the concepts
	 * 
	 * @return elementDecl list
	 */
	public ElementDeclList getAllElementDecls();
}
