/*
 * Static helpers that detect Extensible Enumerations 2.0 in a taxonomy and check instance facts
 * against it. The type checks first require a schema for one of the two namespaces in the owning
 * taxonomy set, and return false otherwise. For an enumeration concept, the domain, linkrole and
 * headUsable attributes are read from its declaration. The domain is resolved to a declaration,
 * and ExtEnumerationUtils walks the network under it into a list. Fact values of the form
 * "namespace#localName" are resolved to declarations and checked one by one through
 * ExtEnumerationUtils, optionally with a caller's cache map. Separate methods check a set value
 * for repeated names and for sorted order.
 */
package com.belnonex.xml.xbrl.extenum20;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ExtEnumeration20Utils defines utility methods for Extensible Enumerations 2.0.
 */
public abstract class ExtEnumeration20Utils implements ExtEnumeration20Constants
{
	/**
	 * A single shared empty list is returned for every "no enumeration" case, so adding to it
	 * would change the result seen by all callers.
	 */
	private static final ElementDeclList EMPTY_ELEM_DECL_LIST = new ElementDeclListImpl(0);
	
	/**
	 * this utility tells if the given ts has extensible enumerations 2.0.
	 * @param ts
	 * @return
	 */
	public static final boolean hasExtEnumeration (final TaxonomySet ts)
	{
		return hasExtEnumeration_XII(ts);
	}
	
	public static final boolean hasExtEnumeration_XII (final TaxonomySet ts)
	{
		// The getXMLSchema result is tested against null, so a taxonomy set counts when it holds a
		// schema for either namespace.
		return ((ts.getXMLSchema(XBRL_EXT_ENUM20_NS_URI_CR) != null) ||
				(ts.getXMLSchema(XBRL_EXT_ENUM20_NS_URI_REC2018) != null));
	}
	
	/**
	 * this utility tells if the given xs has extensible enumerations 2.0.
	 * @param xs
	 * @return
	 */
	public static final boolean hasExtEnumeration (final XMLSchema xs)
	{
		// Scans the schema's namespace URIs and stops at the first one that matches either
		// namespace; an empty enumeration gives false.
		final Enumeration<?> e = xs.getNamespaceURIs();
		while (e.hasMoreElements())
		{
			final String ns = (String) e.nextElement();
			if (XBRL_EXT_ENUM20_NS_URI_CR.equals(ns))
				return true;
			if (XBRL_EXT_ENUM20_NS_URI_REC2018.equals(ns))
				return true;
		}
		return false;
	}
	
	/**
	 * getDomain
	 * @param item_ed
	 * @return
	 */
	public static final  String getDomain (final ElementDecl item_ed)
	{
		return getDomain_XII(item_ed);
	}
	
	public static final  String getDomain_XII (final ElementDecl item_ed)
	{
		// The candidate-recommendation attribute wins: the 2018 attribute is read only when the
		// first is absent. The result is null when neither is present.
		String domain = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_CR,"domain");
		if (domain == null)
		{
			domain = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_REC2018,"domain");
		}
		return domain;
	}
	
	/**
	 * getLinkrole
	 * @param item_ed
	 * @return
	 */
	public static final  String getLinkrole (final ElementDecl item_ed)
	{
		return getLinkrole_XII(item_ed);
	}
	
	public static final  String getLinkrole_XII (final ElementDecl item_ed)
	{
		String lnkrl = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_CR,"linkrole");
		if (lnkrl == null)
			lnkrl = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_REC2018,"linkrole");
		return lnkrl;
	}
	
	/**
	 * getUsable
	 * @param item_ed
	 * @return
	 */
	public static final  boolean getUsable (final ElementDecl item_ed)
	{
		String usable = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_CR,"headUsable");
		if (usable == null)
			usable = item_ed.getUserAttrs().getValue(XBRL_EXT_ENUM20_NS_URI_REC2018,"headUsable");
		// The raw string, which may be null when neither attribute is present, is passed to
		// Utils.isTrue.
		return Utils.isTrue(usable);
	}
	
	/**
	 * getDomainElementDecl
	 * @param itemED
	 * @return
	 */
	public static final ElementDecl getDomainElementDecl (final ElementDecl itemED)
	{
		ElementDecl elemDecl = null;
		final String domain = getDomain(itemED);
		// With no domain attribute, no lookup is made and null is returned. Otherwise the lookup
		// runs in the taxonomy set that owns the item's own schema.
		if (domain != null)
		{
			final XMLSchema itemXS = itemED.getOwnerXMLSchema();
			elemDecl = ExtEnumerationUtils.getDomainElementDecl(
					itemXS.getOwnerTaxonomySet(), itemXS, domain);
		}
		return elemDecl;
	}

	/**
	 * this utility tells if the given "itemED" is defined as extensible 
	 * enumeration item type or its descendant.
	 * @param itemED
	 * @return
	 */
	public static final boolean isExtEnumerationItemType (final ElementDecl itemED)
	{
		final TaxonomySet ts = itemED.getOwnerXMLSchema().getOwnerTaxonomySet();
		// Taxonomies without the 2.0 schema are rejected before the type is inspected.
		if (!hasExtEnumeration(ts))
			return false;

		final String tns = itemED.getTypeNamespaceURI();
		final String ttag = itemED.getTypeLocalName();
		
		// Types in the XBRL instance or 2005 dimension namespaces are excluded up front. A direct
		// enumerationItemType match returns at once; otherwise the type hierarchy is searched.
		if (!XBRLStringManager.isXbrlInsNsURI(tns) && !XBRLStringManager.isXbrlDt2005NsURI(tns))
		{
			if (Utils.equals(ttag,"enumerationItemType") &&
				(Utils.equals(tns, 
							XBRL_EXT_ENUM20_NS_URI_CR) ||
					 Utils.equals(tns, 
							 XBRL_EXT_ENUM20_NS_URI_REC2018)
							 )
				)
				return true;
			else
				return isEnumItemType_XII(itemED);		
		}
		else
			return false;
	}
	
	/**
	 * this utility tells if the given "itemED" is defined as enumeration set item type or its descendant.
	 * @param itemED
	 * @return
	 */
	public static final boolean isExtEnumerationSetItemType(final ElementDecl itemED)
	{
		final TaxonomySet ts = itemED.getOwnerXMLSchema().getOwnerTaxonomySet();
		if ((!hasExtEnumeration(ts)))
			return false;

		final String tns = itemED.getTypeNamespaceURI();
		final String ttag = itemED.getTypeLocalName();
		
		if (!XBRLStringManager.isXbrlInsNsURI(tns) && !XBRLStringManager.isXbrlDt2005NsURI(tns))
		{
			if (Utils.equals(ttag,W_ENUM_SET_ITEM_TYPE) && (Utils.equals(tns,XBRL_EXT_ENUM20_NS_URI_CR) ||
															Utils.equals(tns,XBRL_EXT_ENUM20_NS_URI_REC2018)
															)
				)
				return true;
			// Same scheme as isExtEnumerationItemType, but for the set item type.
			return isEnumsItemType_XII(itemED);
		}
		else
			return false;
	}
	
	private static final boolean isEnumItemType_XII(final ElementDecl itemED)
	{
		// The cast requires the declaration to implement ElementDeclInt; any other implementation
		// throws ClassCastException.
		return ((ElementDeclInt)itemED).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM20_NS_URI_CR,"enumerationItemType") ||
						((ElementDeclInt)itemED).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM20_NS_URI_REC2018,"enumerationItemType");
	}
	
	
	private static final boolean isEnumsItemType_XII(final ElementDecl itemED)
	{
		return ((ElementDeclInt)itemED).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM20_NS_URI_CR,W_ENUM_SET_ITEM_TYPE)||
				((ElementDeclInt)itemED).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM20_NS_URI_REC2018,W_ENUM_SET_ITEM_TYPE);
	}
	
	/**
	 * this utility returns referenced ElementDecls as "enum:linkrole" under the
	 * concept referenced as "enum:domain" if the given "itemED" is defined as
	 * extensible enumeration item type or enumeration set item type.
	 * otherwise it returns an empty list.
	 * @param itemED
	 * @return
	 */
	public static final ElementDeclList getExtEnumerations(final ElementDecl itemED)
	{
		// Single-value and set types share the same path from here.
		if (!isExtEnumerationItemType(itemED) && !isExtEnumerationSetItemType(itemED))
		{
			return EMPTY_ELEM_DECL_LIST;
		}
		
		final ElementDecl domainED = getDomainElementDecl(itemED);
		final String linkrole = getLinkrole(itemED);
		final boolean usable = getUsable(itemED);
		
		// An unresolved or missing domain, or a missing linkrole, yields the empty list even for a
		// valid enumeration type.
		if (domainED == null || linkrole == null)
			return EMPTY_ELEM_DECL_LIST;
		final ElementDeclListImpl ll = new ElementDeclListImpl();
		// A new list and a new HashSet are made on each call, so no state carries over between
		// calls.
		ExtEnumerationUtils.embedExtEnumerations(null, domainED, linkrole, usable, ll,
				new HashSet<ElementDecl>());
		return ll;
	}
		
	public static boolean isValidExtEnumerationValue(final NonNumericItem item)
	{
		return isValidExtEnumerationValue(item, null);
	}
	
	public static boolean isValidExtEnumerationValue(final NonNumericItem item, final Map<String, Boolean> validationCacheMap)
	{
		// The whole specified value is taken as one "namespace#localName" name. The resolved
		// declaration is passed on even when it is null.
		return ExtEnumerationUtils.isValidExtEnumerationValue(item, getDomainElementDeclByExpandedName(
				item.getOwnerInstance().getTaxonomySet(),
				item.getSpecifiedValue()), validationCacheMap);
	}
	
	public static boolean isValidExtEnumerationValues(final NonNumericItem item)
	{
		return isValidExtEnumerationValues(item, null);
	}
	
	public static boolean isValidExtEnumerationValues(final NonNumericItem item,
			final Map<String, Boolean> validationCacheMap)
	{
		final TaxonomySet ts = item.getOwnerInstance().getTaxonomySet();
		// Returns false at the first name that fails, leaving later names unchecked. A value that
		// splits into no names gives true.
		final String[] names = Utils.split(item
				.getSpecifiedValue());
		for (int i = 0; i < names.length; i++)
		{
			if (!ExtEnumerationUtils.isValidExtEnumerationValue(item,
					getDomainElementDeclByExpandedName(ts, names[i]),
					validationCacheMap))
				return false;

		}
		return true;
	}
	
	public static boolean isValidExtEnumerationValues_repeated(final NonNumericItem item)
	{
		final String[] names = Utils.split(item.getSpecifiedValue());
		// Zero or one name cannot contain a repeat.
		if (names.length < 2)
			return true;

		// Repeats are found by exact string equality: for names [a, b, a], the third name hits the
		// set and the method returns false.
		final Set<String> c = new HashSet<String>();
		for (int i = 0; i < names.length; i++)
		{
			final String name = names[i];
			if (c.contains(name))
				return false;
			c.add(name);
		}
		return true;
	}
	
	public static boolean isValidExtEnumerationValues_order(final NonNumericItem item)
	{
		final String[] names = Utils.split(item.getSpecifiedValue());
		if (names.length < 2)
			return true;

		// Sorting a copy leaves the original order intact for comparison. For example, [b, a]
		// sorts to [a, b], the arrays differ, and the method returns false. Equal neighbours still
		// compare as ordered.
		final String[] names_sorted = new String[names.length];
		System.arraycopy(names, 0, names_sorted, 0, names.length);
		Arrays.sort(names_sorted);
		return Arrays.equals(names, names_sorted);
	}
	
	/**
	 * An alias with the same resolution as getDomainElementDeclByExpandedName.
	 */
	public static final ElementDecl getDomainElementDeclByClarkName(final TaxonomySet ts, final String domainClarkName)
	{
		return getDomainElementDeclByExpandedName(ts, domainClarkName);
	}
	
	/**
	 * resolves a value of the form "namespaceURI#localName" to its element declaration.
	 */
	public static final ElementDecl getDomainElementDeclByExpandedName(final TaxonomySet ts, final String xlinkQNameValue)
	{
		if (xlinkQNameValue == null)
			return null;
		// Surrounding whitespace is trimmed, and the split is made at the first '#'. For example,
		// "ns#Local" gives namespace "ns" and local name "Local", while "a#b#c" gives "a" and
		// "b#c". A value with no '#' yields null.
		final String value = xlinkQNameValue.trim();
		final int subscriptStart = value.indexOf('#');
		if (subscriptStart < 0)
			return null;
		final String localName = value.substring(subscriptStart + 1);
		final String nsUri = value.substring(0, subscriptStart);

		return ((nsUri != null) ? ts.getElementDecl(nsUri, localName) : null);
	}

}
