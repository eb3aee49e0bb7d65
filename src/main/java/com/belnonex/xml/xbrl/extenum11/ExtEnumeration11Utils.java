/*
 * Static helpers that find and check Extensible Enumerations 1.1 usage in a taxonomy and instance.
 * They test all four 1.1 namespaces each time. Type checks first require a 1.1 schema in the
 * taxonomy set, then match the item type directly or through derivation. getExtEnumerations joins
 * these checks with the domain, linkrole and headUsable attributes to collect the allowed member
 * declarations through ExtEnumerationUtils. isValidExtEnumerationValues checks each
 * whitespace-separated token of a fact against those rules.
 */
package com.belnonex.xml.xbrl.extenum11;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationUtils;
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

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;

/**
 * Extensible Enumerations 1.1 用ユーティリティ
 */
public abstract class ExtEnumeration11Utils implements ExtEnumeration11Constants
{
	/**
	 * Every caller that gets no enumeration receives this one shared instance, so a change to it
	 * would be seen by all later callers.
	 */
	private static final ElementDeclList EMPTY_ELEM_DECL_LIST = new ElementDeclListImpl(0);

	/**
	 * 対応されている仕様があるかどうか。
	 */
	public static final boolean hasExtEnumeration(TaxonomySet tSet)
	{
		return hasExtEnumeration_XII(tSet);
	}

	/**
	 * 対応されている仕様があるかどうか。
	 */
	public static final boolean hasExtEnumeration_XII(TaxonomySet tSet)
	{
		// True as soon as any one of the four 1.1 namespace schemas is loaded in the taxonomy set;
		// the order only decides which lookups are skipped.
		return
			(tSet.getXMLSchema(XBRL_EXT_ENUM11_NS_URI_CR) != null)
			|| (tSet.getXMLSchema(XBRL_EXT_ENUM11_NS_URI_PWD) != null)
			|| (tSet.getXMLSchema(XBRL_EXT_ENUM11_NS_URI_REC2016) != null)
			|| (tSet.getXMLSchema(XBRL_EXT_ENUM11_NS_URI_REC2017) != null);
	}

	/**
	 * 対応されている仕様があるかどうか。
	 */
	public static final boolean hasExtEnumeration(XMLSchema schema)
	{
		// Scans the namespaces the schema reports and stops at the first one that is a 1.1
		// namespace. A schema with no namespaces gives false.
		for (Enumeration ns = schema.getNamespaceURIs(); ns.hasMoreElements();)
		{
			String namespaceIRI = (String)ns.nextElement();

			if (XBRL_EXT_ENUM11_NS_URI_CR.equals(namespaceIRI) || XBRL_EXT_ENUM11_NS_URI_PWD.equals(namespaceIRI))
			{
				return true;
			}
			if (XBRL_EXT_ENUM11_NS_URI_REC2016.equals(namespaceIRI) || XBRL_EXT_ENUM11_NS_URI_REC2017.equals(namespaceIRI))
			{
				return true;
			}

		}
		return false;
	}

	/**
	 * @enum:domainを取得
	 */
	public static final String getDomain(ElementDecl decl)
	{
		return getDomain_XII(decl);
	}
	/**
	 * @enum:domainを取得
	 */
	public static final String getDomain_XII(ElementDecl decl)
	{
		// The lookup order is CR, PWD, REC2016, REC2017, and the first non-null value wins. If an
		// element carries the attribute in two namespaces, the CR one takes precedence over a
		// Recommendation one. getLinkrole_XII and getUsable follow the same order.
		String domain = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_CR,"domain");

		if (domain == null)
		{
			domain = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_PWD,"domain");
		}
		if (domain == null)
		{
			domain = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2016,"domain");
		}
		if(domain == null)
		{
			domain = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2017,"domain");
		}

		return domain;
	}


	/**
	 * @enum:linkroleを取得<br>
	 */
	public static final String getLinkrole(ElementDecl decl)
	{
		return getLinkrole_XII(decl);
	}

	/**
	 * @enum:linkroleを取得
	 */
	public static final String getLinkrole_XII(ElementDecl decl)
	{
		String linkrole = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_CR,"linkrole");

		if (linkrole == null)
		{
			linkrole = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_PWD,"linkrole");
		}
		if (linkrole == null)
		{
			linkrole = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2016,"linkrole");
		}
		if (linkrole == null)
		{
			linkrole = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2017,"linkrole");
		}

		return linkrole;
	}

	/**
	 * エラーチェック用<br>
	 * @enum:headUsableを取得
	 */
	public static final boolean getUsable(ElementDecl decl)
	{
		String usable = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_CR,"headUsable");

		if (usable == null)
		{
			usable = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_PWD,"headUsable");
		}
		if (usable == null)
		{
			usable = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2016,"headUsable");
		}
		if (usable == null)
		{
			usable = decl.getUserAttrs().getValue(XBRL_EXT_ENUM11_NS_URI_REC2017,"headUsable");
		}

		// The headUsable text from the first namespace that has it is turned into a boolean by
		// Utils.isTrue.
		return Utils.isTrue(usable);
	}


	/**
	 * ドメインに対応するのElementDeclを取得する。
	 */
	public static final ElementDecl getDomainElementDecl(ElementDecl decl)
	{
		ElementDecl domainDecl = null;

		String		 domain = getDomain(decl);
		// Without an @enum:domain attribute the result stays null, and getExtEnumerations then
		// returns the empty list. Otherwise the name is resolved against the taxonomy set that
		// owns the declaring schema.
		if (domain != null)
		{
			XMLSchema	 schema = decl.getOwnerXMLSchema();
			domainDecl = ExtEnumerationUtils.getDomainElementDecl(schema.getOwnerTaxonomySet(), schema, domain);
		}
		return domainDecl;
	}

	/**
	 * Extentional Enumerations用のItemTypeかどうか。
	 */
	public static final boolean isExtEnumerationItemType(ElementDecl decl)
	{
		// 対応されている仕様のスキーマがあるかどうか
		if (!hasExtEnumeration(decl.getOwnerXMLSchema().getOwnerTaxonomySet()))
		{
			return false;
		}

		String typeNamespaceURI = decl.getTypeNamespaceURI();
		String typeLocalName = decl.getTypeLocalName();

		// Types in the XBRL instance or 2005 dimensions namespaces are rejected before any name
		// matching, so such a type is never treated as an enumeration type.
		if (   XBRLStringManager.isXbrlInsNsURI(typeNamespaceURI)
			|| XBRLStringManager.isXbrlDt2005NsURI(typeNamespaceURI))
		{
			return false;
		}


 		if (Utils.equals(typeLocalName, "enumerationItemType")
 			&& (Utils.equals(typeNamespaceURI, XBRL_EXT_ENUM11_NS_URI_CR) || Utils.equals(typeNamespaceURI, XBRL_EXT_ENUM11_NS_URI_PWD)
 			|| Utils.equals(typeNamespaceURI, XBRL_EXT_ENUM11_NS_URI_REC2016) || Utils.equals(typeNamespaceURI, XBRL_EXT_ENUM11_NS_URI_REC2017)))
 		{
 			return true;
 		}

 		// Types derived from enumerationItemType count only when the declaration is also a QName
 		// item, and the derivation test casts to ElementDeclInt. The list form in
 		// isExtEnumerationsItemType skips the QName condition.
 		return decl.isQNameItemDecl() && isEnumItemType_XII(decl);

	}

	/**
	 * Extentional Enumerations用のItemTypeのリスト形式か否か。
	 */
	public static final boolean isExtEnumerationsItemType(ElementDecl decl)
	{
		// 対応されている仕様のスキーマがあるかどうか
		if (!hasExtEnumeration(decl.getOwnerXMLSchema().getOwnerTaxonomySet()))
		{
			return false;
		}

		String namespaceURI = decl.getTypeNamespaceURI();
		String localName = decl.getTypeLocalName();
		if (XBRLStringManager.isXbrlInsNsURI(namespaceURI)
			|| XBRLStringManager.isXbrlDt2005NsURI(namespaceURI))
		{
			return false;
		}

 		if (Utils.equals(localName, W_ENUMS_ITEM_TYPE)
 			&& (Utils.equals(namespaceURI, XBRL_EXT_ENUM11_NS_URI_CR) || Utils.equals(namespaceURI, XBRL_EXT_ENUM11_NS_URI_PWD)
 			|| Utils.equals(namespaceURI, XBRL_EXT_ENUM11_NS_URI_REC2016) || Utils.equals(namespaceURI, XBRL_EXT_ENUM11_NS_URI_REC2017)))
 		{
 			return true;
 		}

 		return isEnumsItemType_XII(decl);
	}

	private static final boolean isEnumItemType_XII(ElementDecl decl)
	{
		// すべて１．１の仕様で統一
		return ((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_CR, "enumerationItemType") ||
				((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_PWD, "enumerationItemType") ||
					((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_REC2016, "enumerationItemType") ||
						((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_REC2017, "enumerationItemType");
	}
	private static final boolean isEnumsItemType_XII(ElementDecl decl)
	{
		// すべて１．１の仕様で統一
		return ((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_CR, W_ENUMS_ITEM_TYPE) ||
					((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_PWD, W_ENUMS_ITEM_TYPE) ||
						((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_REC2016, W_ENUMS_ITEM_TYPE) ||
							((ElementDeclInt)decl).hasDescendantOrSelfTypeOf(XBRL_EXT_ENUM11_NS_URI_REC2017, W_ENUMS_ITEM_TYPE);
	}

	/**
	 * Extentional Enumerations用ElementDeclListを取得
	 */
	public static final ElementDeclList getExtEnumerations(ElementDecl decl)
	{
		// A declaration passes if it is either the single-value or the list-valued enumeration
		// type. Each check repeats the taxonomy-wide namespace test.
		if (!isExtEnumerationItemType(decl) && !isExtEnumerationsItemType(decl))
		{
			return EMPTY_ELEM_DECL_LIST;
		}

		ElementDecl domainDecl = getDomainElementDecl(decl);	// ドメイン
		String      linkrole   = getLinkrole(decl);				// ロールURI
		boolean		usable     = getUsable(decl);					// 使用可能性を取得

		// Both a resolved domain and a linkrole are needed; if either is missing the shared empty
		// list is returned instead of an error.
		if (domainDecl == null || linkrole == null)
		{
			return EMPTY_ELEM_DECL_LIST;
		}

		// A new list and a new set are created on each call, so nothing carries over between
		// declarations. The null first argument and the usable flag go to
		// ExtEnumerationUtils.embedExtEnumerations, which fills the list.
		ElementDeclListImpl list = new ElementDeclListImpl();
		ExtEnumerationUtils.embedExtEnumerations(null, domainDecl, linkrole, usable, list, new HashSet<ElementDecl>());
		return list;
	}


	/**
	 * 指定されたfactの値(空白区切り)がそれぞれ有効な列挙値かどうかを判定する。
	 */
	public static boolean isValidExtEnumerationValues(NonNumericItem item)
	{
		return isValidExtEnumerationValues(item, null);
	}

	/**
	 * The map goes unchanged to ExtEnumerationUtils.isValidExtEnumerationValue for each token; the
	 * one-argument overload passes null.
	 */
	public static boolean isValidExtEnumerationValues(NonNumericItem item, Map enumDeclList)
	{
		Instance ins = item.getOwnerInstance();
		TaxonomySet tSet = ins.getTaxonomySet();

		// For a value "a:X a:Y" there are two tokens, and each is resolved against the instance.
		// If "a:Y" fails, false is returned without looking at later tokens. A value that splits
		// into no tokens skips the loop and counts as valid.
		String[] values=Utils.split(item.getSpecifiedValue());
		for (int i=0; i<values.length; i++)
		{
			ElementDecl enumDecl = ExtEnumerationUtils.getDomainElementDecl(tSet, ins, values[i]);
			if (!ExtEnumerationUtils.isValidExtEnumerationValue(item, enumDecl, enumDeclList))
			{
				return false;
			}
		}
		return true;
	}

}
