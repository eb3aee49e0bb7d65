/*
 * Steps through the domain members of one DomainMemberSet, turning each into the sub-elements for
 * one value of its dimension. The default member gives an empty array, and every other member
 * gives one explicit dimension element built by the instance. elementType decides where the value
 * goes: the matching getter returns current, and the other getter returns EMPTY. Members come in
 * the order of the set's iterator.
 */
package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

/**
 * Enumerate ContextSubElements for a dimension in a DomainMemberSet.
 */
public class SingleContextSubElementCreator implements ContextSubElementCreator {
	private static final ContextSubElement[] EMPTY = new ContextSubElement[0];
	private DimensionalInstanceImpl instance;
	private DomainMemberSet domainMembers;
	private ContextElementType elementType;
	private Iterator iterator;
	private ContextSubElement[] current;

	public SingleContextSubElementCreator(
			DimensionalInstanceImpl instance,
			ContextElementType elementType,
			DomainMemberSet domainMembers) {

		this.instance = instance;
		this.domainMembers = domainMembers;
		this.iterator = domainMembers.getDomainMemberElementDecls();
		this.elementType = elementType;
	}

	public void reset() {
		iterator = domainMembers.getDomainMemberElementDecls();
		current = null;
	}

	public boolean next() {
		if (iterator.hasNext()) {

			ElementDecl domainMember = (ElementDecl) iterator.next();
			// The default member still counts as a value, since next() returns true, but it adds
			// no element, so a combination that uses it has no explicit entry for this dimension.
			if (domainMember == domainMembers.getDefaultMemberDecl()) {
				current = EMPTY;
			} else {
				current = new ContextSubElement[] {
					instance.createExplicitDimensionElement(
							domainMembers.getDimensionElementDecl(), domainMember)
				};
			}
			return true;

		} else {
			// Once the members are used up, current becomes EMPTY rather than staying at the last
			// member, so the getters still return an array.
			current = EMPTY;
			return false;
		}
	}

	public ContextSubElement[] getSegmentContextSubElements() {
		if (elementType == ContextElementType.SEGMENT) {
			return current;
		} else {
			return EMPTY;
		}
	}

	public ContextSubElement[] getScenarioContextSubElements() {
		if (elementType == ContextElementType.SCENARIO) {
			return current;
		} else {
			return EMPTY;
		}
	}
}
