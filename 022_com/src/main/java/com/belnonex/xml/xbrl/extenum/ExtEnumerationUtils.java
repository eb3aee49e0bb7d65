/*
 * Static helpers for extensible enumerations. They read the enum:domain, enum:linkrole and
 * enum:headUsable attributes from a concept declaration, resolve the domain QName to a declaration
 * in the taxonomy set, and decide whether a concept's type is, or derives from,
 * enum:enumerationItemType. getExtEnumerations builds a concept's allowed values by walking
 * domain-member arcs depth-first from the domain head. isValidExtEnumerationValue then resolves a
 * fact's QName value and looks for that same declaration object in the concept's list. Nothing is
 * cached here; each call re-reads attributes and re-walks the network.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * A helper class for extensible enumerations.
 *
 */
public abstract class ExtEnumerationUtils implements ExtEnumerationConstants {
	
	/**
	 * One shared zero-size list is returned whenever no enumeration applies, so adding to it would
	 * change the result of every later such call.
	 */
	private static final ElementDeclList emptyList = new ElementDeclListImpl(0);
	
	/**
	 * This is a taxonomy-wide check: it is true only when a schema with the enumeration namespace
	 * has been loaded into the set.
	 */
	public static final boolean hasExtEnumeration(TaxonomySet taxoSet) {
		return (taxoSet.getXMLSchema(XBRL_EXT_ENUM_NS_URI) != null);
	}
	
	/**
	 * This scans the URIs the schema reports and stops at the first match; it gives false when the
	 * enumeration is empty.
	 */
	public static final boolean hasExtEnumeration(XMLSchema xmlSchema) {
		Enumeration uris = xmlSchema.getNamespaceURIs();
		while (uris.hasMoreElements()) {
			if (XBRL_EXT_ENUM_NS_URI.equals((String)uris.nextElement())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This returns the raw QName text as written, not a resolved name; the validator treats null
	 * and "" as a missing attribute.
	 */
	public static final String getDomain(ElementDecl elementDecl) {
		return elementDecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_DOMAIN);
	}
	
	public static final String getLinkrole(ElementDecl elementDecl) {
		return elementDecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_LINKROLE);
	}
	
	/**
	 * Only the exact string "true" gives true; an absent attribute or any other text gives false.
	 */
	public static final boolean getUsable(ElementDecl elementDecl) {
		return "true".equals(elementDecl.getUserAttrs().getValue(XBRL_EXT_ENUM_NS_URI, W_HEAD_USABLE));
	}
	
	/**
	 * The prefix in enum:domain is resolved against the schema that declares the concept, because
	 * that is the document whose namespace bindings apply.
	 */
	public static final ElementDecl getDomainElementDecl(ElementDecl extEnumElementDecl) {
		String domain = getDomain(extEnumElementDecl);
		ElementDecl domainElementDecl = null;
		if (domain != null) {
			XMLSchema xmlSchema = extEnumElementDecl.getOwnerXMLSchema();
			domainElementDecl = getDomainElementDecl(xmlSchema.getOwnerTaxonomySet(), xmlSchema, domain);
		}
		return domainElementDecl;
	}
	
	/**
	 * For example, "ex:Colors" splits into prefix "ex" and local name "Colors"; "ex" is mapped
	 * through xd's bindings and then looked up in taxoSet. This returns null when qName is null,
	 * the prefix is unbound, or no such declaration exists.
	 */
	public static final ElementDecl getDomainElementDecl(TaxonomySet taxoSet, XBRLDocument xd, String qName) {
		if (qName == null) return null;
		
		String prefix = XMLUtils.getNamespacePrefix(qName);
		String localName = XMLUtils.getLocalName(qName);
		String namespaceURI = xd.getNamespaceURI(prefix);
		ElementDecl domainElementDecl = null;
		if (namespaceURI != null) {
			domainElementDecl = taxoSet.getElementDecl(namespaceURI, localName);
		}
		
		return domainElementDecl;
	}
	
	public static final boolean isExtEnumerationItemType(ElementDecl elementDecl) {
		// This cheap taxonomy-wide test runs first, so the type checks below are skipped when the
		// namespace is absent.
		if (!hasExtEnumeration(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet())) {
			return false;
		}
		
		// Types from the XBRL instance or dimension namespaces are not enumeration types.
		String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
		String typeLocalName = elementDecl.getTypeLocalName();
		if (typeNamespaceURI != null) {
			if (XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI) ||
					XBRLStringManager.isXbrlDt2005NsURI(typeNamespaceURI)) {
				return false;
			}
		}
		
		// A concept declared directly with the enumeration type matches without needing to be a
		// QName item.
		if (Utils.equals(typeNamespaceURI, XBRL_EXT_ENUM_NS_URI) && 
				Utils.equals(typeLocalName, W_ENUM_ITEM_TYPE)) return true;
		// Derived types count only for QName item declarations; the cast assumes every ElementDecl
		// here is also an ElementDeclInt.
		return elementDecl.isQNameItemDecl() && ((ElementDeclInt)elementDecl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM_NS_URI, W_ENUM_ITEM_TYPE);		
	}
	
	/**
	 * This returns the empty shared list when the concept is not an enumeration type or when its
	 * domain or linkrole is missing or does not resolve; otherwise it returns a fresh list filled
	 * in depth-first order.
	 */
	public static final ElementDeclList getExtEnumerations(ElementDecl extEnumElementDecl) {
		if (!isExtEnumerationItemType(extEnumElementDecl)) {
			return emptyList;
		}
		
		ElementDecl domainElementDecl = getDomainElementDecl(extEnumElementDecl);
		String linkrole = getLinkrole(extEnumElementDecl);
		boolean usable = getUsable(extEnumElementDecl);
		
		if (domainElementDecl != null && linkrole != null) {
			ElementDeclListImpl extEnums = new ElementDeclListImpl();
			// The memo set starts empty on each call, so separate concepts never share visited
			// state.
			collectMembers(domainElementDecl, linkrole, usable, extEnums, new HashSet());
			return extEnums;
		}
		
		return emptyList;
	}
	
	/**
	 * A declaration is added only when the arc that reached it allows use, and the head depends on
	 * headUsable. The memo records a declaration on its first visit, so cycles end and nothing is
	 * added twice. A member first reached through a usable="false" arc stays excluded even if a
	 * later arc marks it usable.
	 */
	private static void collectMembers(ElementDecl domainElementDecl, String linkrole, boolean headUsable, ElementDeclListImpl extEnums, Set memo) {
		if (memo.contains(domainElementDecl)) return;
		memo.add(domainElementDecl);
		if (headUsable) {
			extEnums.add(domainElementDecl);
		}
		LinkModelList rlmList = domainElementDecl.getChildRelationLinkModels(
				(short) 3, 
				RelationLink.FILTER_RESOLVING_AND_ORDERING, 
				linkrole, 
				ARCROLE_DOMAIN_MEMBER);
		for (int i = 0, l = rlmList.size(); i < l; i++) {
			RelationLinkModel rlm =(RelationLinkModel)rlmList.get(i);
			ElementDecl memberElementDecl = (ElementDecl)rlm.getChildRelationLink().getAnchor();
			Arc arc = rlm.getLinkInformation().getArc();
			// Arcs default to usable; only an xbrldt:usable value of exactly "false" removes the
			// member.
			boolean usable = !"false".equals(arc.getUserAttrs().getValue(XBRL_DT_2005_NS_URI, W_USABLE));
			String targetLinkrole = arc.getUserAttrs().getValue(XBRL_DT_2005_NS_URI, W_TARGET_ROLE);
			// An xbrldt:targetRole on the arc switches the link role for this member's subtree;
			// without one the current role carries down.
			collectMembers(memberElementDecl, (targetLinkrole != null) ? targetLinkrole : linkrole, usable, extEnums, memo);
		}
	}
	
	/**
	 * This gives false when the fact's value does not resolve to a declaration. Otherwise the
	 * match uses reference identity (==), so it relies on the enumeration list and the lookup
	 * returning the same declaration objects.
	 */
	public static boolean isValidExtEnumerationValue(NonNumericItem item) {
		Instance instance = item.getOwnerInstance();
		ElementDecl enumElementDecl = getDomainElementDecl(instance.getTaxonomySet(), instance, item.getSpecifiedValue());
		boolean result = false;
		if (enumElementDecl != null) {
			ElementDeclList elementDecls = item.getElementDecl().getExtEnumerations();
			for (int i = 0, l = elementDecls.size(); i < l; i++) {
				if (elementDecls.get(i) == enumElementDecl) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * A null declaration gives false instead of failing; the same holds for isDimensionItem below.
	 */
	public static final boolean isHypercubeItem(ElementDecl elementDecl) {
		return (elementDecl != null) && elementDecl.canSubstituteElement(XBRL_DT_2005_NS_URI, W_HYPERCUBE_ITEM);
	}
	
	public static final boolean isDimensionItem(ElementDecl elementDecl) {
		return (elementDecl != null) && elementDecl.canSubstituteElement(XBRL_DT_2005_NS_URI, W_DIMENSION_ITEM);
	}
}
