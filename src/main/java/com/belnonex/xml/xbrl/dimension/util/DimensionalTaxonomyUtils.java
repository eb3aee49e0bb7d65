/*
 * Static helpers for XBRL Dimensions taxonomies. They detect dimensional arcs or the xbrldt schema
 * in a taxonomy set and classify element declarations as dimension, hypercube or primary items by
 * substitution group. They also test whether a domain member is usable and find domain members in
 * member trees. Another group locates the RelationLinkModel arc joining two declarations under a
 * given link role and arcrole, and the rest read and write xbrldt attributes. Every tree search
 * here is depth-first and compares ElementDecl objects by reference.
 */
package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberListImpl;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Utility methods used in XBRL Dimensions.
 *
 */

public class DimensionalTaxonomyUtils {

	/**
	 * Dimension arcroles checked by containsDimensionalLink, which stops at the first arcrole that
	 * has any root definition link.
	 */
	private static final String[] ARCROLE_URIS = {
		"http://xbrl.org/int/dim/arcrole/all",
		"http://xbrl.org/int/dim/arcrole/notAll",
		"http://xbrl.org/int/dim/arcrole/hypercube-dimension",
		"http://xbrl.org/int/dim/arcrole/dimension-default",
		"http://xbrl.org/int/dim/arcrole/dimension-domain",
		"http://xbrl.org/int/dim/arcrole/domain-member",
	};

	/**
	 * Checks only the all arcrole, passing null for the link role; a taxonomy with only notAll
	 * arcs gives false here.
	 */
	public static boolean containsHasHypercubeLink(TaxonomySet taxonomySet){
		LinkList rootLinks = taxonomySet.getRootDefinitionLinks(
			RelationLink.FILTER_RESOLVING_AND_ORDERING,
			null,
			"http://xbrl.org/int/dim/arcrole/all"
		);
		if(rootLinks.size() != 0){
			return true;
		}
		return false;
	}

	/**
	 * Return true if the taxonomy contains the related XBRL Dimensions links.
	 */
	public static boolean containsDimensionalLink(TaxonomySet taxonomySet){
		for(int i = 0, size = ARCROLE_URIS.length; i < size; i++){
			LinkList rootLinks = taxonomySet.getRootDefinitionLinks(
				RelationLink.FILTER_RESOLVING_AND_ORDERING,
				null,
				ARCROLE_URIS[i]
			);
			if(rootLinks.size() != 0){
				return true;
			}
		}
		return false;
	}

	/**
	 * Check the element whether it is a dimension item or not.
	 */
	public static boolean isDimensionItem(ElementDecl decl){
		// The order of the checks matters: a direct xbrldt:dimensionItem substitution group is
		// accepted at once; an instance-namespace group is rejected; anything else is accepted
		// only if it derives from xbrldt:dimensionItem. A missing group URI or name gives false.
		String substitutionURI = decl.getSubstitutionGroupNamespaceURI();
		String substitutionName = decl.getSubstitutionGroupLocalName();

		if(substitutionURI == null || substitutionName == null){
			return false;
		}

		if("http://xbrl.org/2005/xbrldt".equals(substitutionURI)
			&& "dimensionItem".equals(substitutionName)){
			return true;
		}

		// Elements substituting for an element of the XBRL instance namespace
		// are not treated as dimension items.
		if("http://www.xbrl.org/2003/instance".equals(substitutionURI)){
			return false;
		}

		// The dimensionItem declaration is looked up in the declaration's own taxonomy set; if
		// that set does not declare it, nothing there can derive from it, so the answer is false.
		ElementDecl parentDimensionElement = XWandUtils.getElementDecl(
			decl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			"http://xbrl.org/2005/xbrldt",
			"dimensionItem"
		);
		if(parentDimensionElement == null){
			return false;
		}

		return XWandUtils.isDerivedElementDecl(parentDimensionElement, decl);
	}

	/**
	 * Returns true when it is an explicit dimension item
	 * otherwise false
	 */
	public static boolean isExplicitDimensionItem(ElementDecl decl){
		// An explicit dimension is a dimension item with no xbrldt:typedDomainRef attribute. Any
		// value of that attribute, even an empty one, makes the result false without checking the
		// substitution group.
		if(decl.getUserAttrs().getValue(
			"http://xbrl.org/2005/xbrldt",
			"typedDomainRef") == null){
			return isDimensionItem(decl);
		}
		return false;
	}

	/**
	 * Returns true when it is an hypercube item
	 * otherwise false
	 */
	public static boolean isHypercubeItem(ElementDecl decl){
		// Same three-step test as isDimensionItem, against xbrldt:hypercubeItem.
		String substitutionURI = decl.getSubstitutionGroupNamespaceURI();
		String substitutionName = decl.getSubstitutionGroupLocalName();

		if(substitutionURI == null || substitutionName == null){
			return false;
		}

		if("http://xbrl.org/2005/xbrldt".equals(substitutionURI)
			&& "hypercubeItem".equals(substitutionName)){
			return true;
		}

		if("http://www.xbrl.org/2003/instance".equals(substitutionURI)){
			return false;
		}

		ElementDecl parentHypercubeElement = XWandUtils.getElementDecl(
			decl.getOwnerXMLSchema().getOwnerTaxonomySet(),
			"http://xbrl.org/2005/xbrldt",
			"hypercubeItem"
		);
		if(parentHypercubeElement == null){
			return false;
		}
		return XWandUtils.isDerivedElementDecl(parentHypercubeElement, decl);
	}

	/**
	 * Returns true when it is an explicit dimension element
	 * otherwise false
	 */
	public static boolean isExplicitDimensionElement(Element element){
		// Uses the DOM namespace URI and local name. An element built without namespace awareness
		// has a null local name, so it does not match.
		return "http://xbrl.org/2006/xbrldi".equals(element.getNamespaceURI())
			&& "explicitMember".equals(element.getLocalName());
	}

	public static boolean isTypedDimensionElement(Element element){
		return "http://xbrl.org/2006/xbrldi".equals(element.getNamespaceURI())
			&& "typedMember".equals(element.getLocalName());
	}

	/**
	 * Returns true when it is a primary item
	 * otherwise false
	 */
	public static boolean isPrimaryItem(ElementDecl decl){
		// isItemDecl is evaluated first, so the substitution-group checks run only for item
		// declarations.
		return decl.isItemDecl()
			   && !DimensionalTaxonomyUtils.isDimensionItem(decl)
			   && !DimensionalTaxonomyUtils.isHypercubeItem(decl);
	}

	/**
	 * Returns true if the specified domain member is usable under the specified dimension.
	 */
	public static boolean isUsableDomainMember(DimensionDomainRelationshipList dimensionDomainRelationships, ElementDecl memberDecl){

		// Scratch list reused for each relationship and cleared before each collection.
		DomainMemberListImpl matches = new DomainMemberListImpl(2);
		// Set once memberDecl has been seen in a usable place. It stays false if the member never
		// appears, so an absent member is reported as not usable.
		boolean hit = false;

		for(int i = 0, size = dimensionDomainRelationships.size(); i < size; i++){
			DimensionDomainRelationship dimensionDomainRelationship = dimensionDomainRelationships.get(i);
			DomainMember domainMember = dimensionDomainRelationship.getDomainMember();
			// If the element decl matches the specified member decl,
			// check the usability
			if(domainMember.getElementDecl() == memberDecl){
				if(dimensionDomainRelationship.isUsable() && domainMember.isUsable()){
					hit = true;
				}else{
					// If the arc or the member is not usable, return false immediately.
					return false;
				}
			}

			// Descendants are collected with usableOnly false, so unusable matches are found too
			// and can force false. Only the matching member's own flag is checked, not its
			// ancestors'. Example: root X usable with usable child M, then a second relationship
			// whose arc to root M is unusable: the second one returns false even though the first
			// was usable.
			matches.clear();
			collectMembers(domainMember.getChildren(), memberDecl, false, matches);

			for(int j = 0, matchSize = matches.size(); j < matchSize; j++){
				if(!matches.get(j).isUsable()){
					return false;
				}
				hit = true;
			}
		}
		return hit;
	}

	/**
	 * Returns true if the specified domain member is usable under a dimension whose members are
	 * given as a map from member declaration to the DimensionDomainRelationship (domain root) or
	 * DomainMember (descendant), or to a List of them, through which the member appears. Every
	 * appearance must be usable, as in the list form above.
	 */
	public static boolean isUsableDomainMember(Map relationshipsByDecl, ElementDecl memberDecl){
		// The entry is either a single DimensionDomainRelationship or DomainMember, or a List of
		// them. A missing key or an empty list gives false.
		Object entry = relationshipsByDecl.get(memberDecl);
		if(entry == null){
			return false;
		}
		List entries;
		if(entry instanceof List){
			entries = (List)entry;
		}else{
			entries = Collections.singletonList(entry);
		}
		if(entries.isEmpty()){
			return false;
		}
		for(int i = 0, size = entries.size(); i < size; i++){
			Object o = entries.get(i);
			// A relationship counts only if both its arc and its root member are usable. Any other
			// entry is cast to DomainMember, so an object of another type throws
			// ClassCastException.
			if(o instanceof DimensionDomainRelationship){
				DimensionDomainRelationship relationship = (DimensionDomainRelationship)o;
				if(!relationship.isUsable() || !relationship.getDomainMember().isUsable()){
					return false;
				}
			}else if(!((DomainMember)o).isUsable()){
				return false;
			}
		}
		return true;
	}

	/**
	 * usableOnly only keeps an unusable member out of result; the recursion still descends into
	 * its children, so usable descendants of an unusable member are collected.
	 */
	private static void collectMembers(DomainMemberList parentMembers, ElementDecl memberDecl, boolean usableOnly, DomainMemberListImpl result){
		for(int i = 0, size = parentMembers.size(); i < size; i++){
			DomainMember child = parentMembers.get(i);
			if(!usableOnly || child.isUsable()){
				if(child.getElementDecl() == memberDecl){
					result.add(child);
				}
			}
			collectMembers(child.getChildren(), memberDecl, usableOnly, result);
		}
	}

	/**
	 * Get the first domain member that has the specified concept name and is under the specified domain relationship.
	 * If role is null, domain member in any link role is matched.
	 */
	public static DomainMember getDomainMember(DimensionDomainRelationshipList dimensionDomainRelationships, String role, ElementDecl memberDecl, boolean usableOnly){
		// The usableOnly test decides only whether the root itself can match. The recursion into
		// its children always runs and then tests each member's own flag, never this
		// relationship's arc.
		for(int i = 0, size = dimensionDomainRelationships.size(); i < size; i++){
			DimensionDomainRelationship dimensionDomainRelationship = dimensionDomainRelationships.get(i);
			DomainMember domainMember = dimensionDomainRelationship.getDomainMember();
			if(!usableOnly || (dimensionDomainRelationship.isUsable() && domainMember.isUsable())){
				if(domainMember.getElementDecl() == memberDecl){
					// The role is compared with each member's own XLink role, so with a role
					// given, a matching declaration in another role is passed over and the search
					// goes on.
					if(role == null || role.equals(domainMember.getXLinkRole())){
						return domainMember;
					}
				}
			}
			DomainMember result = getDomainMember(domainMember.getChildren(), role, memberDecl, usableOnly);
			if(result != null){
				return result;
			}
		}
		return null;
	}

	/**
	 * Get the first domain member that has the specified concept name and is under the specified domain roots.
	 * If role is null, domain member in any link role is matched.
	 */
	public static DomainMember getDomainMember(DomainMemberList rootDomainMembers, String role, ElementDecl memberDecl, boolean usableOnly){
		// Pre-order: a member is tested before its children, and children are searched even under
		// an unusable member, so a usable descendant of an unusable parent can be returned.
		for(int i = 0, size = rootDomainMembers.size(); i < size; i++){
			DomainMember domainMember = rootDomainMembers.get(i);
			if(!usableOnly || domainMember.isUsable()){
				if(domainMember.getElementDecl() == memberDecl){
					if(role == null || role.equals(domainMember.getXLinkRole())){
						return domainMember;
					}
				}
			}
			DomainMember result = getDomainMember(domainMember.getChildren(), role, memberDecl, usableOnly);
			if(result != null){
				return result;
			}
		}
		return null;
	}

	/**
	 * Get the first domain member that has the specified concept name and is descending from rootDomainMember
	 * If role is null, domain member in any link role is matched.
	 */
	public static DomainMember getDomainMember(DomainMember rootDomainMember, String role, ElementDecl memberDecl, boolean usableOnly){

		// Skips the root as a candidate only when usableOnly is set and the root is unusable; its
		// children are searched in either case.
		if(!(usableOnly && !rootDomainMember.isUsable())){
			if(rootDomainMember.getElementDecl() == memberDecl){
				if(role == null || role.equals(rootDomainMember.getXLinkRole())){
					return rootDomainMember;
				}
			}
		}

		return getDomainMember(rootDomainMember.getChildren(), role, memberDecl, usableOnly);
	}

	/**
	 * Get the hasHypercube RelationLinkModel
	 */
	public static RelationLinkModel getHasHypercubeRelationLinkModel(
		PrimaryItem primaryItem,
		HasHypercubeRelationship hasHypercubeRelationship){

		// The arcrole follows the relationship type: NOT_ALL searches notAll arcs, and any other
		// type searches all arcs. The link role is taken from the primary item.
		return findRelationLinkModel(
			primaryItem.getElementDecl(),
			hasHypercubeRelationship.getHypercube().getElementDecl(),
			primaryItem.getXLinkRole(),
			hasHypercubeRelationship.getType() == HasHypercubeRelationshipType.NOT_ALL?
				"http://xbrl.org/int/dim/arcrole/notAll":
				"http://xbrl.org/int/dim/arcrole/all",
			false
		);
	}

	public static RelationLinkModel getHypercubeDimensioneRelationLinkModel(
		Hypercube hypercube,
		HypercubeDimensionRelationship hypercubeDimensionRelationship){

		// Arc from the hypercube to the dimension in the hypercube's link role.
		return findRelationLinkModel(
			hypercube.getElementDecl(),
			hypercubeDimensionRelationship.getDimensionItem().getElementDecl(),
			hypercube.getXLinkRole(),
			"http://xbrl.org/int/dim/arcrole/hypercube-dimension",
			false
		);
	}

	public static RelationLinkModel getDimensioneDomainRelationLinkModel(
		ExplicitDimensionItem explicitDimensionItem,
		DimensionDomainRelationship dimensionDomainRelationship){

		// Arc from the explicit dimension to the root member of this relationship, in the
		// dimension's link role.
		return findRelationLinkModel(
			explicitDimensionItem.getElementDecl(),
			dimensionDomainRelationship.getDomainMember().getElementDecl(),
			explicitDimensionItem.getXLinkRole(),
			"http://xbrl.org/int/dim/arcrole/dimension-domain",
			false
		);
	}

	public static RelationLinkModel getDimensioneDefaultRelationLinkModel(
		ExplicitDimensionItem explicitDimensionItem,
		ElementDecl domainMemberDecl){

		// Arc from the dimension to the given default member; a null result means no such arc in
		// the dimension's link role.
		return findRelationLinkModel(
			explicitDimensionItem.getElementDecl(),
			domainMemberDecl,
			explicitDimensionItem.getXLinkRole(),
			"http://xbrl.org/int/dim/arcrole/dimension-default",
			false
		);
	}

	public static RelationLinkModel getDomainMemberRelationLinkModel(
		DomainMember fromDomainMember,
		DomainMember toDomainMember){

		// The link role comes from the parent member only; the child member's role is not used.
		return findRelationLinkModel(
			fromDomainMember.getElementDecl(),
			toDomainMember.getElementDecl(),
			fromDomainMember.getXLinkRole(),
			"http://xbrl.org/int/dim/arcrole/domain-member",
			true
		);
	}

	// Search for specified relation link model
	private static RelationLinkModel findRelationLinkModel(
		ElementDecl fromParticle,
		ElementDecl toParticle,
		String linkRole,
		String arcrole,
		boolean checkUsable
	){
		// The search is limited to fromParticle's taxonomy set, using root definition links
		// filtered by link role and arcrole; the first root whose tree holds the arc wins.
		TaxonomySet taxonomySet = fromParticle.getOwnerXMLSchema().getOwnerTaxonomySet();
		LinkList rootLinks = taxonomySet.getRootDefinitionLinks(
			RelationLink.FILTER_RESOLVING_AND_ORDERING,
			linkRole,
			arcrole
		);
		for(int i = 0, size = rootLinks.size(); i < size; i++){
			RelationLink relationLink = (RelationLink)rootLinks.get(i);

			RelationLinkModel linkModel = findLinkModel(relationLink, fromParticle, toParticle, linkRole, arcrole, checkUsable);
			if(linkModel != null){
				return linkModel;
			}
		}
		return null;
	}

	private static RelationLinkModel findLinkModel(
		RelationLink relationLink,
		ElementDecl fromParticle,
		ElementDecl toParticle,
		String linkRole,
		String arcrole,
		boolean checkUsable
	){
		// Depth-first over child arcs. An arc matches when its child anchor is toParticle and the
		// current link's anchor is fromParticle. Otherwise the search goes below that child, so a
		// pair deeper in the tree is still found. Anchors are compared by reference.
		LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcrole);
		for(int j = 0, childarcSize = children.size(); j < childarcSize; j++){
			RelationLinkModel linkModel = (RelationLinkModel)children.get(j);
			RelationLink childRelationLink = linkModel.getChildRelationLink();
			if(childRelationLink.getAnchor() == toParticle){
				if(relationLink.getAnchor() == fromParticle){
					return linkModel;
				}
			}
			RelationLinkModel result = findLinkModel(childRelationLink, fromParticle, toParticle, linkRole, arcrole, checkUsable);
			if(result != null){
				return result;
			}
		}
		return null;
	}

	public static String getTargetRoleAttribute(UserAttrList userAttrs){
		// The targetRole, usable, closed and contextElement accessors below all use attributes in
		// the xbrldt namespace on the given attribute list.
		return userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole");
	}

	public static void setTargetRoleAttribute(UserAttrList userAttrs, String targetRole){
		userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "targetRole", targetRole);
	}

	public static String getUsableAttribute(UserAttrList userAttrs){
		return userAttrs.getValue("http://xbrl.org/2005/xbrldt", "usable");
	}

	public static void setUsableAttribute(UserAttrList userAttrs, String use){
		userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "usable", use);
	}

	public static String getClosedAttribute(UserAttrList userAttrs){
		return userAttrs.getValue("http://xbrl.org/2005/xbrldt", "closed");
	}

	public static void setClosedAttribute(UserAttrList userAttrs, String closed){
		userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "closed", closed);
	}

	public static String getContextElementAttribute(UserAttrList userAttrs){
		return userAttrs.getValue("http://xbrl.org/2005/xbrldt", "contextElement");
	}

	public static void setContextElementAttribute(UserAttrList userAttrs, String contextElement){
		userAttrs.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", contextElement);
	}

	/**
	 * Tests only whether the xbrldt schema is loaded into the set, not whether any dimensional
	 * arcs exist; containsDimensionalLink checks for the arcs.
	 */
	public static boolean isDimensionalTaxonomy(TaxonomySet taxonomySet){
		return taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt") != null;
	}
}
