/*
 * Decides whether two dimensional-taxonomy relationships, strings or other values, one from each
 * compared side, count as the same, and offers a few equality and detection helpers for the
 * dimension diff. The general isEquivalent checks the runtime types of both arguments and hands
 * matching relationship wrappers to one of five typed overloads. Each overload compares the local
 * names of the relationship's two endpoint element declarations, then their namespaces, then the
 * xlink role and arcrole. For the namespaces and roles, the first side's value goes through
 * getSecondURI of the matching URIMap from InnerInformation before being compared with the second
 * side's raw value. s_equals on user attribute lists briefly switches off the regist flag of the
 * shared InnerInformation and restores it afterwards.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Difference of dimensions Auxiliary functions on behalf of comparison
 *
 */
public abstract class DimensionDiffUtils {

	// Difference of dimensions Functions of universal comparison between objects
	// of DiffCommon package
	public static final boolean isEquivalent(DimensionRootDiffInfo dimensionRootDiffInfo, Object object0,
			Object object1, InnerInformation innerInformation, DiffOption diffOption) {
		// Reference identity short-cuts the comparison, and this also makes two null arguments
		// equivalent.
		if (object0 == object1) {
			return true;
		}
		//Returns false if either one is null.
		if (object0 == null || object1 == null) {
			// Reached only when the references differ, so exactly one of the two objects is null
			// here.
			return false;
		}

		// All five maps are fetched before the type dispatch, so innerInformation must be non-null
		// even when a relationship branch will not use them.
		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		SystemIdMap systemIdMap = innerInformation.getSystemIdMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();
		URIMap resourceRoleURIMap = innerInformation.getResourceRoleMap();

		// Each relationship branch needs both objects to have the same wrapper type; a pair of
		// different types skips every branch and falls through to object0.equals at the end.
		if (object0 instanceof HasHypercubeRelationshipEx && object1 instanceof HasHypercubeRelationshipEx) {
			return isEquivalent((HasHypercubeRelationshipEx) object0, (HasHypercubeRelationshipEx) object1,
					innerInformation, diffOption);
		} else if (object0 instanceof HypercubeDimensionRelationshipEx && object1 instanceof HypercubeDimensionRelationshipEx) {
			return isEquivalent((HypercubeDimensionRelationshipEx) object0,
					(HypercubeDimensionRelationshipEx) object1, innerInformation, diffOption);
		} else if (object0 instanceof DimensionDomainRelationshipEx && object1 instanceof DimensionDomainRelationshipEx) {
			return isEquivalent((DimensionDomainRelationshipEx) object0, (DimensionDomainRelationshipEx) object1,
					innerInformation, diffOption);
		} else if (object0 instanceof DimensionDefaultRelationshipEx && object1 instanceof DimensionDefaultRelationshipEx) {
			return isEquivalent((DimensionDefaultRelationshipEx) object0, (DimensionDefaultRelationshipEx) object1,
					innerInformation, diffOption);
		} else if (object0 instanceof DomainMemberRelationshipEx && object1 instanceof DomainMemberRelationshipEx) {
			return isEquivalent((DomainMemberRelationshipEx) object0, (DomainMemberRelationshipEx) object1, innerInformation,
					diffOption);
		} else if (object0 instanceof String && object1 instanceof String) {
			String str0 = (String) object0;
			String str1 = (String) object1;
			// A string pair is equivalent if any of five translations of str0 matches str1. The
			// namespace, xlink role, arcrole and resource role maps are compared against str1 as
			// is, but the system id map is compared against the escaped absolute form of str1. For
			// example, str0 is equivalent to str1 when namespaceURIMap.getSecondURI(str0) equals
			// str1, even if the other four tests fail; evaluation stops at the first match.
			return namespaceURIMap.getSecondURI(str0).equals(str1)
					|| systemIdMap.getSecondSystemId(str0).equals(systemIdMap.getEscapedAbsoluteURI(str1))
					|| xlinkRoleURIMap.getSecondURI(str0).equals(str1)
					|| arcroleURIMap.getSecondURI(str0).equals(str1)
					|| resourceRoleURIMap.getSecondURI(str0).equals(str1);
		} else {
			// Covers mixed-type pairs (such as a relationship wrapper against a String) and every
			// type not handled above, and relies on object0's own equals.
			return object0.equals(object1);
		}
	}

	// Difference of dimensions HasHypercubeRelationshipEx
	public static final boolean isEquivalent(HasHypercubeRelationshipEx hasHypercubeRelationshipEx0,
			HasHypercubeRelationshipEx hasHypercubeRelationshipEx1, InnerInformation innerInformation,
			DiffOption diffOption) {
		// Identity check first, so a relationship compared with itself needs no map lookups.
		if (hasHypercubeRelationshipEx0 == hasHypercubeRelationshipEx1) {
			return true;
		}
		//Returns false if either one is null.
		if (hasHypercubeRelationshipEx0 == null || hasHypercubeRelationshipEx1 == null) {
			return false;
		}

		// Only namespaces and roles take part in this comparison, so the system id and resource
		// role maps are not fetched.
		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();

		// The getter chain expects the wrapped relationship, its primary item and its hypercube to
		// be non-null; the element declarations are passed on to XWandUtils without a null check
		// here.
		PrimaryItem primaryItem0 = hasHypercubeRelationshipEx0.getHasHypercubeRelationship().getPrimaryItem();
		Hypercube hypercube0 = hasHypercubeRelationshipEx0.getHasHypercubeRelationship().getHypercube();
		ElementDecl primaryItemElementDecl0 = primaryItem0.getElementDecl();
		ElementDecl hypercubeElementDecl0 = hypercube0.getElementDecl();
		String xlinkRole0 = hasHypercubeRelationshipEx0.getXLinkRole();
		String arcrole0 = hasHypercubeRelationshipEx0.getArcrole();
		PrimaryItem primaryItem1 = hasHypercubeRelationshipEx1.getHasHypercubeRelationship().getPrimaryItem();
		Hypercube hypercube1 = hasHypercubeRelationshipEx1.getHasHypercubeRelationship().getHypercube();
		ElementDecl primaryItemElementDecl1 = primaryItem1.getElementDecl();
		ElementDecl hypercubeElementDecl1 = hypercube1.getElementDecl();
		String xlinkRole1 = hasHypercubeRelationshipEx1.getXLinkRole();
		String arcrole1 = hasHypercubeRelationshipEx1.getArcrole();

		// All six conditions must hold, and evaluation stops at the first mismatch. Local names
		// are compared untranslated, while namespaces and roles from the first side are translated
		// before comparison. For example, two has-hypercube arcs between the same primary item and
		// hypercube, with the same arcrole, still differ if their translated xlink roles differ.
		return DiffUtils.equals(XWandUtils.getName(primaryItemElementDecl0), XWandUtils.getName(primaryItemElementDecl1))
				&& DiffUtils.equals(XWandUtils.getName(hypercubeElementDecl0), XWandUtils.getName(hypercubeElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(primaryItemElementDecl0)),
						XWandUtils.getNamespace(primaryItemElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(hypercubeElementDecl0)),
						XWandUtils.getNamespace(hypercubeElementDecl1))
				&& DiffUtils.equals(xlinkRoleURIMap.getSecondURI(xlinkRole0), xlinkRole1)
				&& DiffUtils.equals(arcroleURIMap.getSecondURI(arcrole0), arcrole1);
	}

	// Difference of dimensions HypercubeDimensionRelationshipEx
	public static final boolean isEquivalent(HypercubeDimensionRelationshipEx hypercubeDimensionRelationshipEx0,
			HypercubeDimensionRelationshipEx hypercubeDimensionRelationshipEx1, InnerInformation innerInformation,
			DiffOption diffOption) {
		// Same identity and null rules as the other typed overloads: identical references match
		// and a single null does not.
		if (hypercubeDimensionRelationshipEx0 == hypercubeDimensionRelationshipEx1) {
			return true;
		}
		//Returns false if either one is null.
		if (hypercubeDimensionRelationshipEx0 == null || hypercubeDimensionRelationshipEx1 == null) {
			return false;
		}

		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();

		// Endpoints here are the hypercube and the dimension item of the wrapped relationship, and
		// both must be non-null for getElementDecl.
		Hypercube hypercube0 = hypercubeDimensionRelationshipEx0.getHypercubeDimensionRelationship().getHypercube();
		DimensionItem dimensionItem0 = hypercubeDimensionRelationshipEx0.getHypercubeDimensionRelationship().getDimensionItem();
		ElementDecl hypercubeElementDecl0 = hypercube0.getElementDecl();
		ElementDecl dimensionItemElementDecl0 = dimensionItem0.getElementDecl();
		String xlinkRole0 = hypercubeDimensionRelationshipEx0.getXLinkRole();
		String arcrole0 = hypercubeDimensionRelationshipEx0.getArcrole();
		Hypercube hypercube1 = hypercubeDimensionRelationshipEx1.getHypercubeDimensionRelationship().getHypercube();
		DimensionItem dimensionItem1 = hypercubeDimensionRelationshipEx1.getHypercubeDimensionRelationship().getDimensionItem();
		ElementDecl hypercubeElementDecl1 = hypercube1.getElementDecl();
		ElementDecl dimensionItemElementDecl1 = dimensionItem1.getElementDecl();
		String xlinkRole1 = hypercubeDimensionRelationshipEx1.getXLinkRole();
		String arcrole1 = hypercubeDimensionRelationshipEx1.getArcrole();

		// Same six-part test as for has-hypercube: hypercube and dimension names raw, their
		// namespaces and both roles after translation of the first side.
		return DiffUtils.equals(XWandUtils.getName(hypercubeElementDecl0), XWandUtils.getName(hypercubeElementDecl1))
				&& DiffUtils.equals(XWandUtils.getName(dimensionItemElementDecl0), XWandUtils.getName(dimensionItemElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(hypercubeElementDecl0)),
						XWandUtils.getNamespace(hypercubeElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(dimensionItemElementDecl0)),
						XWandUtils.getNamespace(dimensionItemElementDecl1))
				&& DiffUtils.equals(xlinkRoleURIMap.getSecondURI(xlinkRole0), xlinkRole1)
				&& DiffUtils.equals(arcroleURIMap.getSecondURI(arcrole0), arcrole1);
	}

	// Difference of dimensions DimensionDomainRelationshipEx
	public static final boolean isEquivalent(DimensionDomainRelationshipEx dimensionDomainRelationshipEx0,
			DimensionDomainRelationshipEx dimensionDomainRelationshipEx1, InnerInformation innerInformation,
			DiffOption diffOption) {
		// Identical references, including two nulls, count as equivalent.
		if (dimensionDomainRelationshipEx0 == dimensionDomainRelationshipEx1) {
			return true;
		}
		//Returns false if either one is null.
		if (dimensionDomainRelationshipEx0 == null || dimensionDomainRelationshipEx1 == null) {
			return false;
		}

		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();

		// The endpoints of this relationship are the explicit dimension item and the domain member
		// it points to.
		ExplicitDimensionItem explicitDimensionItem0 = dimensionDomainRelationshipEx0.getDimensionDomainRelationship()
				.getExplicitDimensionItem();
		DomainMember domainMember0 = dimensionDomainRelationshipEx0.getDimensionDomainRelationship().getDomainMember();
		ElementDecl explicitDimensionItemElementDecl0 = explicitDimensionItem0.getElementDecl();
		ElementDecl domainMemberElementDecl0 = domainMember0.getElementDecl();
		String xlinkRole0 = dimensionDomainRelationshipEx0.getXLinkRole();
		String arcrole0 = dimensionDomainRelationshipEx0.getArcrole();
		ExplicitDimensionItem explicitDimensionItem1 = dimensionDomainRelationshipEx1.getDimensionDomainRelationship()
				.getExplicitDimensionItem();
		DomainMember domainMember1 = dimensionDomainRelationshipEx1.getDimensionDomainRelationship().getDomainMember();
		ElementDecl explicitDimensionItemElementDecl1 = explicitDimensionItem1.getElementDecl();
		ElementDecl domainMemberElementDecl1 = domainMember1.getElementDecl();
		String xlinkRole1 = dimensionDomainRelationshipEx1.getXLinkRole();
		String arcrole1 = dimensionDomainRelationshipEx1.getArcrole();

		// The dimension and domain member names must match exactly, and their namespaces and both
		// roles must match after the first side's values pass through the URIMaps.
		return DiffUtils.equals(XWandUtils.getName(explicitDimensionItemElementDecl0), XWandUtils.getName(explicitDimensionItemElementDecl1))
				&& DiffUtils.equals(XWandUtils.getName(domainMemberElementDecl0), XWandUtils.getName(domainMemberElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(explicitDimensionItemElementDecl0)),
						XWandUtils.getNamespace(explicitDimensionItemElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(domainMemberElementDecl0)),
						XWandUtils.getNamespace(domainMemberElementDecl1))
				&& DiffUtils.equals(xlinkRoleURIMap.getSecondURI(xlinkRole0), xlinkRole1)
				&& DiffUtils.equals(arcroleURIMap.getSecondURI(arcrole0), arcrole1);
	}

	// Difference of dimensions DimensionDefaultRelationshipEx
	public static final boolean isEquivalent(DimensionDefaultRelationshipEx dimensionDefaultRelationshipEx0,
			DimensionDefaultRelationshipEx dimensionDefaultRelationshipEx1, InnerInformation innerInformation,
			DiffOption diffOption) {
		// Identical references, including two nulls, count as equivalent.
		if (dimensionDefaultRelationshipEx0 == dimensionDefaultRelationshipEx1) {
			return true;
		}
		//Returns false if either one is null.
		if (dimensionDefaultRelationshipEx0 == null || dimensionDefaultRelationshipEx1 == null) {
			return false;
		}

		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();

		// The explicit dimension declaration comes from the wrapped relationship, but the default
		// domain member declaration is read directly from the wrapper through
		// getDefaultDomainMemberDecl.
		ElementDecl explicitDimensionItemElementDecl0 = dimensionDefaultRelationshipEx0.getDimensionDefaultRelationship()
				.getExplicitDimensionItem().getElementDecl();
		ElementDecl defaultDomainMemberElementDecl0 = dimensionDefaultRelationshipEx0.getDefaultDomainMemberDecl();
		String xlinkRole0 = dimensionDefaultRelationshipEx0.getXLinkRole();
		String arcrole0 = dimensionDefaultRelationshipEx0.getArcrole();
		ElementDecl explicitDimensionItemElementDecl1 = dimensionDefaultRelationshipEx1.getDimensionDefaultRelationship()
				.getExplicitDimensionItem().getElementDecl();
		ElementDecl defaultDomainMemberElementDecl1 = dimensionDefaultRelationshipEx1.getDefaultDomainMemberDecl();
		String xlinkRole1 = dimensionDefaultRelationshipEx1.getXLinkRole();
		String arcrole1 = dimensionDefaultRelationshipEx1.getArcrole();

		// The default member's name and namespace are compared like any other endpoint, so two
		// default arcs for the same dimension differ if they name different default members.
		return DiffUtils.equals(XWandUtils.getName(explicitDimensionItemElementDecl0), XWandUtils.getName(explicitDimensionItemElementDecl1))
				&& DiffUtils.equals(XWandUtils.getName(defaultDomainMemberElementDecl0),
						XWandUtils.getName(defaultDomainMemberElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(explicitDimensionItemElementDecl0)),
						XWandUtils.getNamespace(explicitDimensionItemElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(defaultDomainMemberElementDecl0)),
						XWandUtils.getNamespace(defaultDomainMemberElementDecl1))
				&& DiffUtils.equals(xlinkRoleURIMap.getSecondURI(xlinkRole0), xlinkRole1)
				&& DiffUtils.equals(arcroleURIMap.getSecondURI(arcrole0), arcrole1);
	}

	// Difference of dimensions DomainMemberRelationshipEx
	public static final boolean isEquivalent(DomainMemberRelationshipEx domainMemberRelationshipEx0,
			DomainMemberRelationshipEx domainMemberRelationshipEx1, InnerInformation innerInformation,
			DiffOption diffOption) {
		// Identical references, including two nulls, count as equivalent.
		if (domainMemberRelationshipEx0 == domainMemberRelationshipEx1) {
			return true;
		}
		//Returns false if either one is null.
		if (domainMemberRelationshipEx0 == null || domainMemberRelationshipEx1 == null) {
			return false;
		}

		URIMap namespaceURIMap = innerInformation.getNamespaceURIMap();
		URIMap xlinkRoleURIMap = innerInformation.getXLinkRoleMap();
		URIMap arcroleURIMap = innerInformation.getArcroleMap();

		// Domain and member are both DomainMember objects, so the check follows the arc's
		// direction: swapping domain and member on one side makes the pair unequal unless both
		// names and namespaces coincide.
		DomainMember domain0 = domainMemberRelationshipEx0.getDomainMemberRelationship().getDomain();
		DomainMember member0 = domainMemberRelationshipEx0.getDomainMemberRelationship().getMember();
		ElementDecl domainElementDecl0 = domain0.getElementDecl();
		ElementDecl memberElementDecl0 = member0.getElementDecl();
		String xlinkRole0 = domainMemberRelationshipEx0.getXLinkRole();
		String arcrole0 = domainMemberRelationshipEx0.getArcrole();
		DomainMember domain1 = domainMemberRelationshipEx1.getDomainMemberRelationship().getDomain();
		DomainMember member1 = domainMemberRelationshipEx1.getDomainMemberRelationship().getMember();
		ElementDecl domainElementDecl1 = domain1.getElementDecl();
		ElementDecl memberElementDecl1 = member1.getElementDecl();
		String xlinkRole1 = domainMemberRelationshipEx1.getXLinkRole();
		String arcrole1 = domainMemberRelationshipEx1.getArcrole();

		// Same six-part test as the other relationship overloads, applied to the domain and member
		// declarations.
		return DiffUtils.equals(XWandUtils.getName(domainElementDecl0), XWandUtils.getName(domainElementDecl1))
				&& DiffUtils.equals(XWandUtils.getName(memberElementDecl0), XWandUtils.getName(memberElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(domainElementDecl0)),
						XWandUtils.getNamespace(domainElementDecl1))
				&& DiffUtils.equals(namespaceURIMap.getSecondURI(XWandUtils.getNamespace(memberElementDecl0)),
						XWandUtils.getNamespace(memberElementDecl1))
				&& DiffUtils.equals(xlinkRoleURIMap.getSecondURI(xlinkRole0), xlinkRole1)
				&& DiffUtils.equals(arcroleURIMap.getSecondURI(arcrole0), arcrole1);
	}

	// Taxonomy API Subfunctions within the library
	public static final boolean s_equals(ContextElementType contextElementType0, ContextElementType contextElementType1) {
		// Null-tolerant equality: two nulls are equal, one null is not, and otherwise the type's
		// own equals decides.
		if (contextElementType0 == contextElementType1) {
			return true;
		} else if (contextElementType0 == null || contextElementType1 == null) {
			return false;
		} else {
			return contextElementType0.equals(contextElementType1);
		}
	}

	/**
	 * Same null handling as the context element overload, applied to the has-hypercube
	 * relationship type.
	 */
	public static final boolean s_equals(HasHypercubeRelationshipType hasHypercubeRelationshipType0, HasHypercubeRelationshipType hasHypercubeRelationshipType1) {
		if (hasHypercubeRelationshipType0 == hasHypercubeRelationshipType1) {
			return true;
		} else if (hasHypercubeRelationshipType0 == null || hasHypercubeRelationshipType1 == null) {
			return false;
		} else {
			return hasHypercubeRelationshipType0.equals(hasHypercubeRelationshipType1);
		}
	}

	/**
	 * Same null handling as the other s_equals overloads, applied to the dimension item type.
	 */
	public static final boolean s_equals(DimensionItemType dimensionItemType0, DimensionItemType dimensionItemType1) {
		if (dimensionItemType0 == dimensionItemType1) {
			return true;
		} else if (dimensionItemType0 == null || dimensionItemType1 == null) {
			return false;
		} else {
			return dimensionItemType0.equals(dimensionItemType1);
		}
	}

	public static final boolean s_equals(UserAttrList userAttrList0, UserAttrList userAttrList1,
			InnerInformation innerInformation, DiffOption diffOption) {
		// The current regist setting is saved so that it can be put back after the attribute diff,
		// whatever happens inside the try block.
		boolean registEnabledStored = innerInformation.isRegistEnabled();

		try {
			// Turned off only for the duration of the attribute diff below; the other arguments to
			// getUserAttrDiffInfoList are passed as null because only the two lists matter here.
			innerInformation.setRegistEnabled(false);

			//	Differences in xbrldt attributes are ignored; only other attributes count.
			DiffInfoList userAttrDiffInfoList = DiffUtils.getUserAttrDiffInfoList(null, null, userAttrList0,
					userAttrList1, null, null, null, innerInformation, diffOption);
			// The lists are treated as equal when every reported difference involves an xbrldt
			// attribute. An empty difference list therefore gives true.
			return !hasNonXbrldtAttr(userAttrDiffInfoList);
		} finally {
			// Restoring in finally keeps the shared InnerInformation consistent for later callers,
			// even if the diff throws.
			innerInformation.setRegistEnabled(registEnabledStored);
		}
	}

	/**
	 * Scans the difference entries and returns true at the first one in which neither side's
	 * attribute is in the xbrldt namespace; false if all entries are skipped or the list is empty.
	 */
	private static boolean hasNonXbrldtAttr(DiffInfoList userAttrDiffInfoList) {
		int size = userAttrDiffInfoList.size();

		for (int i = 0; i < size; i++) {
			// Every element of the list is cast to UserAttrDiffInfo, so the list must hold only
			// entries of that type.
			UserAttrDiffInfo userAttrDiffInfo = (UserAttrDiffInfo) userAttrDiffInfoList.get(i);
			UserAttr userAttr0 = userAttrDiffInfo.getFirstUserAttr();
			UserAttr userAttr1 = userAttrDiffInfo.getSecondUserAttr();

			// One side in the xbrldt namespace is enough to skip an entry. For example, an
			// attribute present only in the first list (second side null) with the xbrldt
			// namespace is skipped. So is an entry whose first attribute is xbrldt and whose
			// second is in another namespace.
			if ((userAttr0 != null && "http://xbrl.org/2005/xbrldt".equals(userAttr0.getNamespaceURI()))
					|| (userAttr1 != null && "http://xbrl.org/2005/xbrldt".equals(userAttr1.getNamespaceURI()))) {
				continue;
			}

			// The first non-xbrldt difference decides the result, so later entries are not
			// examined.
			return true;
		}

		return false;
	}

	/**
	 * Treats the taxonomy set as dimensional if any of its schemas declares a prefix for the
	 * xbrldt namespace.
	 */
	public static final boolean isDimensionalTaxonomy(TaxonomySet taxonomySet) {
		XBRLDocumentList allXBRLDocument = taxonomySet.getAllSchemas();
		int size = allXBRLDocument.size();

		for (int index = 0; index < size; ++index) {
			// Each element of getAllSchemas is cast to XMLSchema.
			XMLSchema xmlSchema = (XMLSchema) allXBRLDocument.get(index);
			String namespacePrefix = xmlSchema.getNamespacePrefix("http://xbrl.org/2005/xbrldt");

			// A non-null prefix from any schema ends the scan at once; if no schema declares the
			// namespace, or the set has no schemas, the method returns false.
			if (namespacePrefix != null) {
				return true;
			}
		}

		return false;
	}
}
