/*
 * Holds concept declarations that getConcept and getConceptCount read back by position; a new
 * condition has count zero.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition type 2 that holds the concepts in insertion order.
 */
public class ConceptConditionImpl implements ConceptCondition {

	/**
	 * Capacity 5 only sizes the backing array at the start; the list grows past it, and getConcept
	 * throws IndexOutOfBoundsException outside 0..count-1.
	 */
	private List concepts = new ArrayList(5);

	public ConceptConditionImpl() {
	}

	public ElementDecl getConcept(int index) {
		return (ElementDecl)concepts.get(index);
	}

	public int getConceptCount() {
		return concepts.size();
	}

	public void addConcept(ElementDecl concept) {
		concepts.add(concept);
	}

	public short getConditionType() {
		return Condition.CONDITION_TYPE_CONCEPT;
	}
}
