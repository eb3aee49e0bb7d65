package com.belnonex.xml.xbrl.dimension.util.internal;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A set of domain members.  It records usable domain members in
 * this set.
 */
public class DomainMemberSet {
	private ElementDecl dimensionElementDecl;
	private ElementDecl defaultMemberDecl;
	/**
	 * Element declarations held in a HashSet, so duplicates collapse and iteration order is
	 * unspecified.
	 */
	private Set domainMemberElementDecls;

	public DomainMemberSet(ElementDecl dimensionElementDecl, ElementDecl defaultMemberDecl) {
		this.dimensionElementDecl = dimensionElementDecl;
		this.defaultMemberDecl = defaultMemberDecl;
		this.domainMemberElementDecls = new HashSet(5);
	}

	public DomainMemberSet(ExplicitDimensionItem dimension) {
		this(dimension.getElementDecl(), dimension.getDefaultDomainMemberDecl());
		addUsableMembers(dimension);
	}

	public void addDomainMemberElementDecl(ElementDecl elementDecl) {
		domainMemberElementDecls.add(elementDecl);
	}

	public void removeDomainMemberElementDecl(ElementDecl elementDecl) {
		domainMemberElementDecls.remove(elementDecl);
	}

	public void removeAllDomainMemberElementDecls() {
		domainMemberElementDecls.clear();
	}

	/**
	 * Iterates over the live set; adding or removing members while iterating throws
	 * ConcurrentModificationException.
	 */
	public Iterator getDomainMemberElementDecls() {
		return domainMemberElementDecls.iterator();
	}

	public ElementDecl getDimensionElementDecl() {
		return dimensionElementDecl;
	}

	/**
	 * Returns a set of domain members that is given by intersection
	 * of two sets of domain members.
	 *
	 * @param domainMemberSet the second set of domain members.
	 * @return a set of domain members.
	 */
	public DomainMemberSet intersect(DomainMemberSet domainMemberSet) {
		// Dimensions are compared by reference. When they differ, this same instance is returned
		// unchanged rather than a new set.
		if (dimensionElementDecl != domainMemberSet.getDimensionElementDecl()) {
			return this;
		}

		// The result always takes this set's default member, whatever the argument's is.
		DomainMemberSet result = new DomainMemberSet(dimensionElementDecl, defaultMemberDecl);
		result.domainMemberElementDecls.addAll(domainMemberElementDecls);
		result.domainMemberElementDecls.retainAll(domainMemberSet.domainMemberElementDecls);

		return result;
	}

	/**
	 * Returns a set of domain members that is given by a set
	 * of domain members minus another set of domain members.
	 *
	 * @param domainMemberSet another set of domain members.
	 * @return a set of domain members.
	 */
	public DomainMemberSet minus(DomainMemberSet domainMemberSet) {
		// Same rule as intersect: a different dimension returns this instance itself.
		if (dimensionElementDecl != domainMemberSet.getDimensionElementDecl()) {
			return this;
		}

		DomainMemberSet result = new DomainMemberSet(dimensionElementDecl, defaultMemberDecl);
		result.domainMemberElementDecls.addAll(domainMemberElementDecls);
		result.domainMemberElementDecls.removeAll(domainMemberSet.domainMemberElementDecls);

		return result;
	}

	private void addUsableMembers(ExplicitDimensionItem dimension) {
		DimensionDomainRelationshipList dimensionDomainRelationships =
			dimension.getDimensionDomainRelationships();

		int size = dimensionDomainRelationships.size();
		for (int i = 0; i < size; ++i) {
			DimensionDomainRelationship dimensionDomainRelationship =
				dimensionDomainRelationships.get(i);

			DomainMember domainMember = dimensionDomainRelationship.getDomainMember();
			// Usability of a root member comes from its dimension-domain relationship, while
			// children use their own flag.
			if (dimensionDomainRelationship.isUsable()) {
				addDomainMemberElementDecl(domainMember.getElementDecl());
			}
			// Children are walked even when their parent is unusable, so a usable member under an
			// unusable one is still added.
			addChildMembers(dimension, domainMember);
		}
	}

	private void addChildMembers(ExplicitDimensionItem dimension, DomainMember parentDomainMember) {
		DomainMemberList childrenDomainMembers = parentDomainMember.getChildren();

		int size = childrenDomainMembers.size();
		for (int i = 0; i < size; ++i) {
			DomainMember domainMember = childrenDomainMembers.get(i);
			if (domainMember.isUsable()) {
				addDomainMemberElementDecl(domainMember.getElementDecl());
			}
			// Recurses down the whole member tree; the depth follows the hierarchy depth.
			addChildMembers(dimension, domainMember);
		}
	}

	public ElementDecl getDefaultMemberDecl() {
		return defaultMemberDecl;
	}

}
