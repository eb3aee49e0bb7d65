/*
 * Keeps the in-memory model of one XBRL document: per-link-type ordered linkbase lists with their
 * linkbaseRef property objects, referenced role and arcrole types, extended-link declarations,
 * namespace prefix bindings, xsi:schemaLocation pairs and indexes from locators to the link
 * information that contains them. insertXLinkDecl checks ids and registers every locator through
 * addLocator, and removeXLinkDecl undoes that through removeLocator, so xlDeclList,
 * m_locToLinkInfoListMap, m_locToIsoLinkInfoListMap and m_locIdToLocMap are kept in step. Setters
 * pass values through the taxonomy set's validator and store the normalized result only when
 * normalization is enabled. Subclasses supply isLoading and the document type; while loading,
 * inserting a declaration or role type already in its list neither removes nor moves the earlier
 * entry. The transient DOM document is turned into bytes for serialization and rebuilt lazily by
 * getDocument.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.mes.CommonResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.EmptyIsolatedLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.EmptyLinkInformationListImpl;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.ArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.impl.RoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserNodeImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserXLinkDeclImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * XBRLDocumentの実装です。
 */
public abstract class XBRLDocumentImpl implements XBRLDocumentInt, Serializable
{
	/**
	 * シリアルバージョンUIDです。
	 */
	private static final long serialVersionUID = 1476351963835620897L;

	/**
	 * 空のLinkInformationListです。
	 */
	private static final LinkInformationList EMPTY_LINK_INFORMATION_LIST =
			new EmptyLinkInformationListImpl();

	/**
	 * 空のIsolatedLinkInformationListです。
	 */
	private static final IsolatedLinkInformationList
			EMPTY_ISO_LINK_INFORMATION_LIST =
					new EmptyIsolatedLinkInformationListImpl();

	/**
	 * Linkbaseを種類別に格納するXBRLDocumentListのコレクションです。
	 */
	protected XBRLDocumentListImpl[] m_linkbaseLists;

	/**
	 * linkbaseRefを表すオブジェクトを格納するためのマップです。
	 */
	private Map lbToSimpleLinkPropsMap;

	/**
	 * Linkbaseの種類別のlinkbaseRefを表すオブジェクトを格納する
	 * マップのコレクションです。
	 */
	private Map[] m_lbToSimpleLinkPropsMaps;

	/**
	 * ロケータに対応するLinkInformationListを格納するマップです。
	 */
	private Map m_locToLinkInfoListMap;

	/**
	 * ロケータに対応するIsolatedLinkInformationListを格納するマップです。
	 */
	private Map m_locToIsoLinkInfoListMap;

	/**
	 * IDに対応するLocatorを格納するマップです。
	 */
	private Map m_locIdToLocMap;

	/**
	 * このXBRLDocumentに関連付けられたXML Schemaのドキュメントです。
	 */
	private transient Document m_xsDoc;

	/**
	 * 直列化の際にドキュメントを保持するバイト列です。
	 */
	private byte[] m_buf;

	/**
	 * システム識別子です。
	 */
	private String sysId;

	/**
	 * XML文書のID属性値です。
	 */
	private String id;

	/**
	 * XML Schemaロケーションです。
	 */
	private String schemaLocation;

	/**
	 * リンクベースで使用されるすべてのリンクの言語を指定する ISO 639 言語コードです。
	 */
	private String lang;

	/**
	 * ベースURIです。
	 */
	private String baseURI;

	/**
	 * xlinkタイプ "extended"のxlink:linkElementを表すxlDeclの集合です。
	 */
	private XLinkDeclListImpl xlDeclList;

	/**
	 * 名前空間URIとその名前空間の接頭辞を管理するためのマップです。
	 */
	private Hashtable nsURIToPrefixMap;

	/**
	 * 非エスケープURI名前空間とエスケープURI名前空間の関係を保持するためのマップです。
	 */
	private Map ueNsURIToNsURIMap;

	/**
	 * このXBRLDocumentの所属するタクソノミーセットです。
	 */
	private TaxonomySet taxonomySet;

	/**
	 * RoleTypeのリストです。
	 */
	private RoleTypeListImpl m_roleTypeList;

	/**
	 * ArcroleTypeのリストです。
	 */
	private ArcroleTypeListImpl m_arcroleTypeList;

	/**
	 * ロケータ・リンク要素・リソースリンク要素等のXML Schemaにおける
	 * id属性値の一意性チェックを行うかどうかを示すフラグです。
	 */
	private boolean m_idCheckEnabled = true;

	/**
	 * 不正フラグです。
	 */
	private boolean m_invalid = false;

	/**
	 * Locatorに対応する子孫リスト中の順序を格納するマップです。
	 */
	private Map m_locToCSMap;
	/**
	 * Created lazily by setName(Locator, ...); until then getNamespaceURI(Locator) returns null
	 * for every locator.
	 */
	private Map m_locToNSMap;
	/**
	 * Companion of m_locToNSMap holding local names; setName always fills both maps together, so
	 * they have the same keys.
	 */
	private Map m_locToLNMap;

	/**
	 * Arcに対応する参照したノードの名前空間URIおよびローカル名を
	 * 格納するマップです。
	 */
	private Map m_arcToNSMap;
	/**
	 * Companion of m_arcToNSMap holding local names per arc, created lazily alongside it in
	 * setName(Arc, ...).
	 */
	private Map m_arcToLNMap;

	/**
	 * XBRLDocumentImplオブジェクトを構築します。
	 *
	 * @param taxonomySet 所属するタクソノミーセット
	 */
	public XBRLDocumentImpl (TaxonomySet taxonomySet)
	{
		// The taxonomy set is required because the validator, its lock and the data properties are
		// all looked up from it on each use.
		if (taxonomySet == null)
		{
			throw new NullPointerException ();
		}

		// Six slots, one per link type 0 through 5, matching the bounds later passed to
		// checkLinkType; callers index this array directly with linkType.
		this.m_linkbaseLists = new XBRLDocumentListImpl[6];
		for (int i = 0; i <= 5; i++)
		{
			this.m_linkbaseLists[i] = new XBRLDocumentListImpl (4);
		}
		this.taxonomySet = taxonomySet;
		// Keyed by namespace URI exactly as it was given (escaped or not), with the prefix as
		// value; getNamespaceURIs enumerates these keys.
		this.nsURIToPrefixMap = new Hashtable ();
		// Maps the result of Utils.toUnescapedURIString to the URI string actually stored as a key
		// in nsURIToPrefixMap, so two spellings of one URI resolve to the same prefix.
		this.ueNsURIToNsURIMap = new HashMap ();
		// One map across all link types; insertLinkbase keeps the first props object stored per
		// linkbase, so this map holds whichever registration came first.
		this.lbToSimpleLinkPropsMap = new HashMap ();
		// One map per link type, indexed like m_linkbaseLists, so the same linkbase may have
		// different props objects under different types.
		this.m_lbToSimpleLinkPropsMaps = new Map[6];
		for (int i = 0; i <= 5; i++)
		{
			this.m_lbToSimpleLinkPropsMaps[i] = new HashMap ();
		}
		// Locator to list of LinkInformation entries that mention it; filled by addLocator and
		// emptied by removeLocator.
		this.m_locToLinkInfoListMap = new HashMap ();
		this.m_locToIsoLinkInfoListMap = new HashMap ();
		// Id to locator index used by checkId, isIdUsed and getLocatorById; an id stays here while
		// the locator appears in either locator map.
		this.m_locIdToLocMap = new HashMap ();
		this.xlDeclList = new XLinkDeclListImpl ();
		this.m_roleTypeList = new RoleTypeListImpl (4);
		this.m_arcroleTypeList = new ArcroleTypeListImpl (4);
	} // XBRLDocumentImpl

	/**
	 * このXBRLDocumentのシステム識別子を取得します。
	 *
	 * @return システム識別子
	 */
	public final String getSystemId ()
	{
		return this.sysId;
	} // getSystemId

	/**
	 * {@inheritDoc}
	 */
	public final void setSystemId (String systemId)
	{
		// With no validator available the value is stored exactly as passed.
		XBRLValidator validator = this.getValidator ();
		XBRLDataProperties dataProperties = this.getDataProperties ();

		if (validator != null)
		{
			// The validator returns a normalized value or null; the result replaces the argument
			// only when normalization is enabled, otherwise the raw value is kept.
			String value2 = validator.validate
					(systemId, "urn:com.belnonex.xml.xsc.XBRLSchema", "systemId");
			if (value2 != null && dataProperties.isNormalizeValueEnabled ())
			{
				systemId = value2;
			}
		}

		this.sysId = systemId;
	} // setSystemId

	/**
	 * このXBRLDocumentに関連付けられたLinkbaseのリストを取得します。
	 *
	 * @param linkType リンクの種類
	 * @return Linkbaseのリスト
	 */
	public XBRLDocumentList getLinkbases (short linkType)
	{
		short linkType2 = (short)0;
		LinkbaseUtils.checkLinkType
				(linkType, linkType2, (short)5);
		// The returned list is the live internal list for that type, so changes made through it
		// bypass the props maps and parent-schema links kept by insertLinkbase.
		return this.m_linkbaseLists[linkType];
	} // getLinkbases

	/**
	 * {@inheritDoc}
	 */
	public void addLinkbase (short linkType, Linkbase linkbase)
	{
		// A null reference makes insertLinkbase append at the end of the list.
		this.insertLinkbase (linkType, linkbase, null);
	} // addLinkbase

	/**
	 * {@inheritDoc}
	 */
	public void insertLinkbase
			(short linkType, Linkbase linkbase, Linkbase refLinkbase)
	{
		if (linkbase == null)
		{
			throw new NullPointerException ();
		}

		short linkType2 = (short)0;
		LinkbaseUtils.checkLinkType
				(linkType, linkType2, (short)5);

		// Compared by identity; a linkbase from another taxonomy set is rejected before any state
		// changes.
		if (linkbase.getOwnerTaxonomySet () != this.getOwnerTaxonomySet ())
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL,
					 null, null);
		}

		XBRLDocumentListImpl list = this.m_linkbaseLists[linkType];
		// The reference must already be in the list of the same link type; this check runs before
		// the document-type return below, so a linkbase document still throws on a bad reference.
		if (refLinkbase != null && !list.contains (refLinkbase))
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
					 null, null);
		}

		// 文書の種類が3の場合はリンクベースを追加しない
		// 追加しようとしても例外は発生しない

		if (this.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
		{
			return;
		}

		// Re-inserting a linkbase that is already present moves it: it is removed first, which
		// also drops its props entries and parent-schema link.
		if (list.contains (linkbase))
		{
			// Inserting a linkbase before itself is a no-op; without this return it would be
			// removed and indexOf would then return -1 for the reference.
			if (linkbase == refLinkbase)
			{
				return;
			}

			this.removeLinkbase (linkType, linkbase);
		}

		// The index is computed after any removal. Example: list [A, B, C], moving C before A
		// removes C giving [A, B], indexOf(A) is 0, result [C, A, B].
		int index;
		if (refLinkbase == null)
		{
			index = list.size ();
		}
		else
		{
			index = list.indexOf (refLinkbase);
		}

		list.add (index, linkbase);

		// The props object is bound to the related instance when there is one, otherwise to the
		// related taxonomy set.
		Object related = XBRLUtils.getRelatedInstance (this);
		if (related == null)
		{
			related = XBRLUtils.getRelatedTaxonomySet (this);
		}

		LinkbaseRefPropsBaseImpl linkbaseRefProps;
		// Link type 0 gets a UserLinkbaseRefPropsImpl, every other type a LinkbaseRefPropsImpl.
		if (linkType == 0)
		{
			linkbaseRefProps = new UserLinkbaseRefPropsImpl (related);
		}
		else
		{
			linkbaseRefProps = new LinkbaseRefPropsImpl (related);
		}
		// An existing entry is kept; after a move the entries were already removed by
		// removeLinkbase, so a moved linkbase receives a fresh props object.
		if (!this.lbToSimpleLinkPropsMap.containsKey (linkbase))
		{
			this.lbToSimpleLinkPropsMap.put (linkbase, linkbaseRefProps);
		}

		Map map = this.m_lbToSimpleLinkPropsMaps[linkType];
		if (!map.containsKey (linkbase))
		{
			map.put (linkbase, linkbaseRefProps);
		}

		// For an XML schema document the linkbase records this schema as a parent; the contains
		// check prevents duplicate parent entries, and the casts require the linkbase to be a
		// LinkbaseInt and this document an XMLSchema.
		if (this.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
		{
			LinkbaseInt linkbaseInt = (LinkbaseInt)linkbase;
			if (!linkbaseInt.getParentSchemas ().contains (this))
			{
				linkbaseInt.addParentSchema ((XMLSchema)this);
			}
		}
	} // insertLinkbase

	/**
	 * {@inheritDoc}
	 */
	public boolean removeLinkbase (short linkType, Linkbase linkbase)
	{
		// A null linkbase returns false before the link type is checked.
		if (linkbase == null)
		{
			return false;
		}

		short linkType2 = (short)0;
		LinkbaseUtils.checkLinkType
				(linkType, linkType2, (short)5);

		// 文書の種類が3の場合はリンクベースを削除しない
		// 削除しようとしても例外は発生しない

		if (this.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
		{
			return false;
		}

		boolean removed = this.m_linkbaseLists[linkType].remove (linkbase);

		// Props entries and the parent-schema link are only undone when the linkbase was actually
		// in the list, so removing an absent linkbase leaves every map untouched.
		if (removed)
		{
			this.lbToSimpleLinkPropsMap.remove (linkbase);
			this.m_lbToSimpleLinkPropsMaps[linkType].remove (linkbase);

			if (this.getDocumentType () == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
			{
				((LinkbaseInt)linkbase).removeParentSchema ((XMLSchema)this);
			}
		}

		return removed;
	} // removeLinkbase

	/**
	 * {@inheritDoc}
	 */
	public final void addReferencedArcroleType
			(ArcroleType arcroleType)
	{
		// A null reference makes the insert append at the end.
		this.insertReferencedArcroleType (arcroleType, null);
	} // addReferencedArcroleType

	/**
	 * {@inheritDoc}
	 */
	public final void addReferencedRoleType (RoleType roleType)
	{
		this.insertReferencedRoleType (roleType, null);
	} // addReferencedRoleType

	/**
	 * {@inheritDoc}
	 */
	public final ArcroleTypeList getReferencedArcroleTypes ()
	{
		// Returns the live internal list rather than a copy.
		return this.m_arcroleTypeList;
	} // getReferencedArcroleTypes

	/**
	 * {@inheritDoc}
	 */
	public final RoleTypeList getReferencedRoleTypes ()
	{
		return this.m_roleTypeList;
	} // getReferencedRoleTypes

	/**
	 * {@inheritDoc}
	 */
	public final void insertReferencedArcroleType
			(ArcroleType arcroleType, ArcroleType refArcroleType)
	{
		if (arcroleType == null)
		{
			throw new NullPointerException ();
		}

		// The reference check runs before duplicate handling, so a missing reference throws even
		// if the type is already present.
		if (refArcroleType != null &&
				!this.m_arcroleTypeList.contains (refArcroleType))
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
					 null, null);
		}
		
		// While loading, an already present type is neither removed nor moved, so the list may
		// hold it twice; outside loading an existing entry is moved to the new position.
		if (!this.isLoading ())
		{
			if (this.m_arcroleTypeList.contains (arcroleType))
			{
				// Inserting a type before itself is a no-op; otherwise its removal would leave
				// indexOf returning -1 for the reference.
				if (arcroleType == refArcroleType)
				{
					return;
				}
				this.m_arcroleTypeList.remove (arcroleType);
			}
		}

		// The index is taken after any removal, so moving an entry forward or back lands it
		// directly before the reference.
		int index;
		if (refArcroleType == null)
		{
			index = this.m_arcroleTypeList.size ();
		}
		else
		{
			index = this.m_arcroleTypeList.indexOf (refArcroleType);
		}

		this.m_arcroleTypeList.add (index, arcroleType);
	} // insertReferencedArcroleType

	/**
	 * {@inheritDoc}
	 */
	public final void insertReferencedRoleType
			(RoleType roleType,
			 RoleType refRoleType)
	{
		// Mirrors insertReferencedArcroleType step for step for role types.
		if (roleType == null)
		{
			throw new NullPointerException ();
		}

		if (refRoleType != null &&
				!this.m_roleTypeList.contains (refRoleType))
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
					 null, null);
		}
		
		if (!this.isLoading ())
		{
			// Outside loading an already present role type is moved rather than duplicated.
			if (this.m_roleTypeList.contains (roleType))
			{
				if (roleType == refRoleType)
				{
					return;
				}
				this.m_roleTypeList.remove (roleType);
			}
		}

		int index;
		if (refRoleType == null)
		{
			index = this.m_roleTypeList.size ();
		}
		else
		{
			index = this.m_roleTypeList.indexOf (refRoleType);
		}

		this.m_roleTypeList.add (index, roleType);
	} // insertReferencedRoleType

	/**
	 * {@inheritDoc}
	 */
	public final boolean removeReferencedArcroleType
			(ArcroleType arcroleType)
	{
		if (arcroleType == null)
		{
			return false;
		}

		return this.m_arcroleTypeList.remove (arcroleType);
	} // removeReferencedArcroleType

	/**
	 * {@inheritDoc}
	 */
	public final boolean removeReferencedRoleType
			(RoleType roleType)
	{
		if (roleType == null)
		{
			return false;
		}

		return this.m_roleTypeList.remove (roleType);
	} // removeReferencedRoleType

	/**
	 * {@inheritDoc}
	 */
	public boolean isRoleUsed (String roleURI)
	{
		// A null role never matches, so the scan is skipped.
		if (roleURI == null)
		{
			return false;
		}

		XLinkDeclList declList = this.getXLinkDecls ();

		// リンク要素のxlink:role属性値のチェック

		int declCount = declList.size ();
		// First pass checks only extended-link roles, so a match here returns before any arc or
		// locator is examined.
		for (int i = 0; i < declCount; i++)
		{
			XLinkDecl decl = declList.get (i);
			if (Utils.equals (roleURI, decl.getRole ()))
			{
				return true;
			}
		}

		// xlink:from・xlink:to属性に対応するロケータのxlink:role属性値
		// およびアークのxbrldt:targetRole属性値のチェック

		declCount = declList.size ();
		for (int i = 0; i < declCount; i++)
		{
			XLinkDecl decl = declList.get (i);
			LinkInformationList infoList = decl.getLinkInformationList ();
			int infoCount = infoList.size ();
			for (int j = 0; j < infoCount; j++)
			{
				LinkInformation info = infoList.get (j);
				// Each LinkInformation carries a source and a destination locator, and both roles
				// are compared.
				Locator srcLoc = info.getSrcLocator ();
				Locator destLoc = info.getDestLocator ();

				if (Utils.equals (roleURI, srcLoc.getRole ()))
				{
					return true;
				}
				if (Utils.equals (roleURI, destLoc.getRole ()))
				{
					return true;
				}

				// Only for link type 3 is the targetRole user attribute in the xbrldt namespace of
				// the arc examined.
				if (info.getLinkType () == 3 &&
						Utils.equals (roleURI, info.getArc ().getUserAttrs ().getValue
								("http://xbrl.org/2005/xbrldt", "targetRole")))
				{
					return true;
				}
			}

			// 孤立したロケータのxlink:role属性値のチェック

			IsolatedLinkInformationList isoInfoList =
					decl.getIsolatedLinkInformationList ();
			int isoInfoCount = isoInfoList.size ();
			// Locators in the isolated lists also count, so a role used only by an unconnected
			// locator is still reported as used.
			for (int j = 0; j < isoInfoCount; j++)
			{
				IsolatedLinkInformation isoInfo = isoInfoList.get (j);
				Locator loc = isoInfo.getLocator ();
				String role = loc.getRole ();
				if (Utils.equals (roleURI, role))
				{
					return true;
				}
			}
		}

		return false;
	} // isRoleUsed

	/**
	 * {@inheritDoc}
	 */
	public boolean isArcroleUsed (String arcroleURI)
	{
		// A null arcrole never matches.
		if (arcroleURI == null)
		{
			return false;
		}

		XLinkDeclList declList = this.getXLinkDecls ();

		// Arc要素のxlink:arcrole属性値のチェック

		int declCount = declList.size ();
		// Only arcs of LinkInformation entries are examined; isolated link information has no arc
		// and is not scanned.
		for (int i = 0; i < declCount; i++)
		{
			XLinkDecl decl = declList.get (i);
			LinkInformationList infoList = decl.getLinkInformationList ();
			int infoCount = infoList.size ();
			for (int j = 0; j < infoCount; j++)
			{
				LinkInformation info = infoList.get (j);
				Arc arc = info.getArc ();
				String arcrole = arc.getArcrole ();
				if (Utils.equals (arcroleURI, arcrole))
				{
					return true;
				}
			}
		}

		return false;
	} // isArcroleUsed

	/**
	 * このXBRLDocumentに関連付けられたすべてのXLinkDeclのリストを取得します。
	 *
	 * @return xlinkタイプ "extended"の要素を表すXLinkDeclのリスト
	 */
	public final XLinkDeclList getXLinkDecls ()
	{
		// Returns the live internal list; adding to it directly skips the id checks and locator
		// indexing of insertXLinkDecl.
		return this.xlDeclList;
	} // getXLinkDecls

	/**
	 * xlinkタイプ "extended"の要素を表すXLinkDeclのインスタンスを、
	 * 扱うXLinkDeclのリストの末尾に追加します。
	 *
	 * @param xlDecl xlinkタイプ "extended"の要素を表すXLinkDeclのインスタンス
	 */
	public final void addXLinkDecl (XLinkDecl xlDecl)
	{
		// A null reference appends the declaration at the end.
		this.insertXLinkDecl (xlDecl, null);
	} // addXLinkDecl

	/**
	 * xlinkタイプ "extended"の要素を表すXLinkDeclのインスタンスを、
	 * 扱うXLinkDeclのリストの指定したXLinkDeclの位置に挿入します。
	 *
	 * @param xlDecl xlinkタイプ "extended"の要素を表すXLinkDeclのインスタンス
	 * @param refXLinkDecl 追加する位置の基準となるXLinkDeclのインスタンス
	 * @see #addXLinkDecl
	 */
	public final void insertXLinkDecl (XLinkDecl xlDecl,
	                                   XLinkDecl refXLinkDecl)
	{
		if (xlDecl == null)
		{
			throw new NullPointerException ();
		}

		// The declaration must have been created for this document, for example through
		// createXLinkDecl.
		if (xlDecl.getOwnerDocument () != this)
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
					 null, null);
		}

		// idのチェックを行う
		// 無効にしたい場合はXBRLDocumentImpl#setIdCheckEnabledメソッドにより
		// 無効にすることができる

		boolean loading = this.isLoading ();
		// Ids are checked for new declarations, and for every declaration while loading; checkId
		// throws on the first conflict with the root id, another declaration or an indexed
		// locator.
		if (loading || !this.xlDeclList.contains (xlDecl))
		{
			this.checkId (xlDecl.getId ());

			// The local map catches duplicate ids inside this declaration, and addedLocSet makes a
			// locator shared by several link informations be checked once. Example: locator L with
			// id "a" appears in two entries and is checked once; a different locator M also with
			// id "a" finds "a" in the map and throws reporting L.
			Map locIdToLocMap = new HashMap ();
			Set addedLocSet = new HashSet ();
			LinkInformationList infoList = xlDecl.getLinkInformationList ();
			int infoCount = infoList.size ();
			for (int i = 0; i < infoCount; i++)
			{
				LinkInformation info = infoList.get (i);
				Locator srcLoc = info.getSrcLocator ();
				Locator destLoc = info.getDestLocator ();
				String srcLocId = srcLoc.getId ();
				String destLocId = destLoc.getId ();
				if (srcLocId != null && !addedLocSet.contains (srcLoc))
				{
					this.checkId (srcLocId);
					// reportError always throws, so the else branch runs only for ids not yet seen
					// in this declaration.
					if (locIdToLocMap.containsKey (srcLocId))
					{
						this.reportError_ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
								((Locator)locIdToLocMap.get (srcLocId));
					}
					else
					{
						locIdToLocMap.put (srcLocId, srcLoc);
						addedLocSet.add (srcLoc);
					}
				}
				if (destLocId != null && !addedLocSet.contains (destLoc))
				{
					this.checkId (destLocId);
					if (locIdToLocMap.containsKey (destLocId))
					{
						this.reportError_ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
								((Locator)locIdToLocMap.get (destLocId));
					}
					else
					{
						locIdToLocMap.put (destLocId, destLoc);
						addedLocSet.add (destLoc);
					}
				}
			}
		}

		// The reference is checked after the id checks, so an id conflict is reported before a
		// missing reference.
		if (refXLinkDecl != null && !xlDeclList.contains (refXLinkDecl))
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
					 null, null);
		}

		// A declaration already present outside loading is only moved; its locators are already
		// indexed and are not added again.
		if (!loading && this.xlDeclList.contains (xlDecl))
		{
			if (xlDecl == refXLinkDecl)
			{
				return;
			}
			this.xlDeclList.remove (xlDecl);
		}
		else
		{
			LinkInformationList infoList = xlDecl.getLinkInformationList ();
			int infoCount = infoList.size ();
			for (int i = 0; i < infoCount; i++)
			{
				LinkInformation info = infoList.get (i);
				Locator srcLoc = info.getSrcLocator ();
				Locator destLoc = info.getDestLocator ();
				// Both ends are indexed, so a locator appearing in N link informations gets N
				// entries in its list.
				this.addLocator (srcLoc, info);
				this.addLocator (destLoc, info);
			}

			IsolatedLinkInformationList isoInfoList =
					xlDecl.getIsolatedLinkInformationList ();
			int isoInfoCount = isoInfoList.size ();
			for (int i = 0; i < isoInfoCount; i++)
			{
				IsolatedLinkInformation isoInfo = isoInfoList.get (i);
				Locator loc = isoInfo.getLocator ();
				// Isolated locators are indexed in the separate isolated map, which removeLocator
				// consults before dropping an id.
				this.addLocator (loc, isoInfo);
			}
		}

		// Example: list [D1, D2], inserting D3 before D2 gives index 1 and result [D1, D3, D2].
		int index;
		if (refXLinkDecl == null)
		{
			index = this.xlDeclList.size ();
		}
		else
		{
			index = this.xlDeclList.indexOf (refXLinkDecl);
		}
		this.xlDeclList.add (index, xlDecl);
	} // insertXLinkDecl

	/**
	 * 指定したxlinkタイプ "extended"の要素を表すXLinkDeclのインスタンスを、
	 * 扱うXLinkDeclのリストから削除します。
	 *
	 * @param arg xlinkタイプ "extended"の要素を表すXLinkDeclのインスタンス
	 * @return リストからXLinkDeclが正常に削除された場合はtrue
	 */
	public final boolean removeXLinkDecl (XLinkDecl arg)
	{
		// A null declaration returns false without touching any state.
		if (arg == null)
		{
			return false;
		}

		// リンク情報を所有するリンクがルートの関係リンクから
		// 参照されていないかどうかをチェックする

		LinkInformationList infoList = arg.getLinkInformationList ();

		// Collects the owner links that still block removal.
		ArrayList ownerLinkList = new ArrayList (infoList.size ());
		int infoCount = infoList.size ();
		for (int i = 0; i < infoCount; i++)
		{
			LinkInformation info = infoList.get (i);
			Link link = info.getOwnerLink ();
			// Entries with no owner link are skipped, and each distinct link is considered once.
			if (link != null && !ownerLinkList.contains (link))
			{
				// A RelationLink blocks removal only if some root relation link of its link type
				// finds it by its anchor; otherwise continue skips it. Any other kind of link
				// always blocks.
				if (link instanceof RelationLink)
				{
					RelationLink relationLink = (RelationLink)link;
					LinkList roots =
							this.getTaxonomySet ().getRootRelationLinks
									(relationLink.getLinkType ());
					int size = roots.size ();
					boolean found = false;
					for (int j = 0; j < size; j++)
					{
						RelationLink root = (RelationLink)roots.get (j);
						if (root.getRelationLinkByAnchor
								(relationLink.getAnchor ()) != null)
						{
							found = true;
							break;
						}
					}
					if (!found)
					{
						continue;
					}
				}
				ownerLinkList.add (link);
			}
		}

		// When any link blocks, the exception lists them and nothing is removed.
		if (ownerLinkList.size () > 0)
		{
			String[] messageParts = null;
			Object[] relationLinks = new Object[ownerLinkList.size ()];
			ownerLinkList.toArray (relationLinks);
			throw new XBRLDataException
				(XBRLDataException.ERROR_XLINK_DECL_REFERED_BY_LINKS,
					messageParts,
					relationLinks);
		}

		boolean removed = this.xlDeclList.remove (arg);

		// Locator indexes are undone only after a successful removal, mirroring the registration
		// in insertXLinkDecl.
		if (removed)
		{
			int infoCount2 = infoList.size ();
			for (int i = 0; i < infoCount2; i++)
			{
				LinkInformation info = infoList.get (i);
				Locator srcLoc = info.getSrcLocator ();
				Locator destLoc = info.getDestLocator ();
				this.removeLocator (srcLoc, info);
				this.removeLocator (destLoc, info);
			}

			IsolatedLinkInformationList isoInfoList =
					arg.getIsolatedLinkInformationList ();
			int isoInfoCount = isoInfoList.size ();
			for (int i = 0; i < isoInfoCount; i++)
			{
				IsolatedLinkInformation isoInfo = isoInfoList.get (i);
				Locator loc = isoInfo.getLocator ();
				this.removeLocator (loc, isoInfo);
			}
		}

		return removed;
	} // removeXLinkDecl

	/**
	 * このXBRLDocumentのroleプロパティ値が指定のroleURIに等しいXLinkDeclのリストを取得します。
	 *
	 * @param roleURI 比較対象となるroleプロパティ値の文字列
	 * @return xlinkタイプ "extended"の要素を表すXLinkDeclのリスト
	 */
	public XLinkDeclList getXLinkDeclsByRole (String roleURI)
	{
		if (roleURI == null)
		{
			throw new NullPointerException ();
		}

		// A new list is built on each call, in the order of xlDeclList; declarations with a null
		// role never match because equals is called on roleURI.
		XLinkDeclListImpl properList = new XLinkDeclListImpl ();
		XLinkDeclList list = this.getXLinkDecls ();
		int count = list.size ();
		for (int i = 0; i < count; i++)
		{
			XLinkDecl l = list.get (i);
			if (roleURI.equals (l.getRole ()))
			{
				properList.add (l);
			}
		}

		return properList;
	} // getXLinkDeclsByRole

	/**
	 * 指定された名前空間URIに名前空間の接頭辞を対応付けます。
	 *
	 * @param namespaceURI 名前空間URI
	 * @param prefix 接頭辞（空の場合はデフォルトの名前空間）
	 * @see javax.xml.namespace.NamespaceContext
	 */
	public final void putNamespacePrefix (String namespaceURI, String prefix)
	{
		if (namespaceURI == null || prefix == null)
		{
			throw new NullPointerException ();
		}

		// A namespace URI accepted by isPhNsURI is rejected with code 4118, except the xml
		// namespace bound to the prefix "xml".
		if (XBRLStringManager.isPhNsURI (namespaceURI) &&
		    (!XBRLStringManager.isXmlNsURI (namespaceURI) ||
			    !"xml".equals (prefix)))
		{
			String[] args = new String[]{namespaceURI};
			throw new XBRLIllegalArgumentException
					(4118, args);
		}
		// Likewise a prefix accepted by isPhPrefix is rejected with code 4145, with the same
		// single exception of prefix "xml" on the xml namespace.
		if (XBRLStringManager.isPhPrefix (prefix) &&
		    (!XBRLStringManager.isXmlNsURI (namespaceURI) ||
			    !"xml".equals (prefix)))
		{
			String[] args = new String[]{prefix};
			throw new XBRLIllegalArgumentException
					(4145, args);
		}

		XBRLValidator validator = this.getValidator ();
		XBRLDataProperties dataProperties = this.getDataProperties ();

		if (validator != null)
		{
			// 名前空間URIのチェックを行う

			String value2 = validator.validate
					(namespaceURI, "http://www.w3.org/2001/XMLSchema",
					"anyURI");
			// The normalized URI replaces the argument only when normalization is enabled.
			if (value2 != null && dataProperties.isNormalizeValueEnabled ())
			{
				namespaceURI = value2;
			}

			// 名前空間の接頭辞のチェックを行う

			if (prefix.length () > 0)
			{
				// An empty prefix stands for the default namespace and is not checked as an
				// NCName, since an empty string is not one.
				value2 = validator.validateNCName (prefix);
				if (value2 != null && dataProperties.isNormalizeValueEnabled ())
				{
					prefix = value2;
				}
			}

			// 名前空間URIに空文字列を指定して
			// 接頭辞を指定するのは無効である

			if (namespaceURI.length () == 0 && prefix.length () > 0)
			{
				// This check runs only when a validator exists; without one an empty URI with a
				// non-empty prefix is stored.
				String reason = CommonResourceKeys.MESSAGE_CREATOR.createMessage
						(4097, new String[0]);
				String[] message = {reason};
				throw new XBRLDataException
						(XBRLDataException.ERROR_INVALID_STRING, message, null);
			}
		}

		// 名前空間URIに名前空間の接頭辞を関連付けるための
		// 設定を行う

		synchronized (this.ueNsURIToNsURIMap )
		{
			try
			{
				// escapedNsURI holds the result of toUnescapedURIString; if another spelling with
				// the same form was bound earlier, its prefix entry is dropped so only the newest
				// spelling keeps a prefix.
				String escapedNsURI = Utils.toUnescapedURIString (namespaceURI);
				if (this.ueNsURIToNsURIMap.containsKey (escapedNsURI))
				{
					this.nsURIToPrefixMap.remove
							(this.ueNsURIToNsURIMap.get (escapedNsURI));
				}
				this.ueNsURIToNsURIMap.put (escapedNsURI, namespaceURI);
			}
			catch (IOException e)
			{
				// nothing
			}

			this.nsURIToPrefixMap.put (namespaceURI, prefix);
		}
	} // putNamespacePrefix

	/**
	 * 指定した名前空間URIに対する名前空間の接頭辞を取得します。
	 *
	 * @param namespaceURI 名前空間URI（エスケープ済みでもエスケープされていなくても可）
	 * @return 引数に指定した名前空間URIに対応する名前空間の接頭辞
	 * @see javax.xml.namespace.NamespaceContext
	 */
	public final String getNamespacePrefix (String namespaceURI)
	{
		if (namespaceURI == null)
		{
			throw new NullPointerException ();
		}

		try
		{
			// Lookup order: the URI as an exact key, then the URI as an alias key, then its
			// unescaped form as an alias key; null when none match.
			String prefix = (String)this.nsURIToPrefixMap.get (namespaceURI);
			if (prefix != null)
			{
				return prefix;
			}

			if (this.ueNsURIToNsURIMap.containsKey (namespaceURI))
			{
				return (String)this.nsURIToPrefixMap.get
						(this.ueNsURIToNsURIMap.get (namespaceURI));
			}

			String escapedNsURI = Utils.toUnescapedURIString (namespaceURI);
			if (this.ueNsURIToNsURIMap.containsKey (escapedNsURI))
			{
				return (String)this.nsURIToPrefixMap.get
						(this.ueNsURIToNsURIMap.get (escapedNsURI));
			}

			// prefix is null here, since a non-null value returned earlier.
			return prefix;
		}
		catch (IOException e)
		{
			// A failure while unescaping is reported as not found.
			return null;
		}
	} // getNamespacePrefix

	/**
	 * {@inheritDoc}
	 */
	public String getNamespaceURI (String prefix)
	{
		if (prefix == null)
		{
			throw new NullPointerException ();
		}

		// Linear scan of all bindings; when several URIs share the prefix, which one is returned
		// follows the Hashtable's iteration order.
		Iterator entries = this.nsURIToPrefixMap.entrySet ().iterator ();
		while (entries.hasNext ())
		{
			Map.Entry entry = (Map.Entry)entries.next ();
			String uri = (String)entry.getKey ();
			String reg = (String)entry.getValue ();
			if (reg.equals (prefix))
			{
				return uri;
			}
		}

		return null;
	} // getNamespaceURI

	/**
	 * このXBRLDocumentと関連付けられたすべての名前空間のリストを取得します。
	 *
	 * @return 名前空間のリストのEnumeration
	 */
	public final Enumeration getNamespaceURIs ()
	{
		// The enumeration is over the live keys of the Hashtable.
		return this.nsURIToPrefixMap.keys ();
	} // getNamespaceURIs

	/**
	 * 指定した名前空間URIと名前空間の接頭辞との対応付けを解除します。
	 *
	 * @param namespaceURI 名前空間URI
	 * @return 対応付けが解除できた場合はtrue
	 */
	public final boolean removeNamespacePrefix (String namespaceURI)
	{
		if (namespaceURI == null)
		{
			return false;
		}

		try
		{
			// ueNsURIToNsURIMapにはエスケープされていないURIがキーとして登録されているので
			// removeが実行されるところを間違えないように注意

			if (this.ueNsURIToNsURIMap.containsKey (namespaceURI))
			{
				// The alias entry is removed as well, so a later putNamespacePrefix does not
				// delete a binding through a stale alias.
				boolean removed = this.nsURIToPrefixMap.remove
						(this.ueNsURIToNsURIMap.get (namespaceURI)) != null;
				this.ueNsURIToNsURIMap.remove (namespaceURI);
				return removed;
			}

			String escapedNsURI = Utils.toUnescapedURIString (namespaceURI);
			if (this.ueNsURIToNsURIMap.containsKey (escapedNsURI))
			{
				boolean removed = this.nsURIToPrefixMap.remove
						(this.ueNsURIToNsURIMap.get (escapedNsURI)) != null;
				this.ueNsURIToNsURIMap.remove (escapedNsURI);
				return removed;
			}

			// Fallback for URIs stored without an alias, such as when unescaping failed in
			// putNamespacePrefix.
			return this.nsURIToPrefixMap.remove (namespaceURI) != null;
		}
		catch (IOException e)
		{
			return false;
		}
	} // removeNamespacePrefix

	/**
	 * このXBRLDocumentが所属するタクソノミーセットを取得します。
	 *
	 * @return 所属するタクソノミーセット
	 */
	public final TaxonomySet getTaxonomySet ()
	{
		return this.taxonomySet;
	} // getTaxonomySet

	/**
	 * {@inheritDoc}
	 */
	public void setTaxonomySet (TaxonomySet taxonomySet)
	{
		// Later calls to getValidator, getValidatorLock and getDataProperties look up the new
		// taxonomy set.
		this.taxonomySet = taxonomySet;
	} // setTaxonomySet

	/**
	 * このXBRLDocumentが所属するタクソノミーセットを取得します。
	 *
	 * @return 所属するタクソノミーセット
	 */
	public final TaxonomySet getOwnerTaxonomySet ()
	{
		// Returns the same field as getTaxonomySet; insertLinkbase compares this by identity.
		return this.taxonomySet;
	} // getOwnerTaxonomySet

	/**
	 * {@inheritDoc}
	 */
	public SimpleLinkProps getLinkbaseRefProps (Linkbase linkbase)
	{
		if (linkbase == null)
		{
			throw new NullPointerException ();
		}

		// Uses the combined map, so the result is the props object registered first for this
		// linkbase under any link type.
		return (SimpleLinkProps)this.lbToSimpleLinkPropsMap.get (linkbase);
	} // getLinkbaseRefProps

	/**
	 * {@inheritDoc}
	 */
	public SimpleLinkProps getLinkbaseRefProps (short linkType, Linkbase linkbase)
	{
		if (linkbase == null)
		{
			throw new NullPointerException ();
		}

		short linkType2 = (short)0;
		LinkbaseUtils.checkLinkType
				(linkType, linkType2, (short)5);
		// Uses the per-type map, which can differ from the combined one when the linkbase is
		// registered under several types.
		return (SimpleLinkProps)this.m_lbToSimpleLinkPropsMaps[linkType].get (linkbase);
	} // getLinkbaseRefProps

	/**
	 * LinkbaseRefPropsオブジェクトを削除します。
	 *
	 * @param linkType リンクの種類
	 * @param linkbase Linkbase
	 */
	public void removeLinkbaseRefProps (short linkType, Linkbase linkbase)
	{
		LinkbaseUtils.checkLinkType
				(linkType, (short)0, (short)5);
		// Both maps are cleared without touching the linkbase lists, so the linkbase stays listed
		// but has no props object.
		this.lbToSimpleLinkPropsMap.remove (linkbase);
		this.m_lbToSimpleLinkPropsMaps[linkType].remove (linkbase);
	} // removeLinkbaseRefProps

	/**
	 * このXBRLDocumentのベースURIを取得します。
	 *
	 * @return ベースURI
	 */
	public final String getBaseURI ()
	{
		return this.baseURI;
	} // getBaseURI

	/**
	 * このXBRLDocumentのID属性値を取得します。
	 *
	 * @return ID属性値
	 */
	public final String getId ()
	{
		return this.id;
	} // getId

	/**
	 * このXML文書のXML Schemaロケーションの値を取得します。
	 *
	 * @return XML Schemaロケーションの値
	 */
	public final String getSchemaLocation ()
	{
		return this.schemaLocation;
	} // getSchemaLocation

	/**
	 * このXBRLDocumentのlang属性値を取得します。
	 *
	 * @return lang属性値
	 */
	public final String getLanguage ()
	{
		return this.lang;
	} // getLanguage

	/**
	 * このXBRLDocumentのlang属性値を設定します。
	 *
	 * @param language lang属性値
	 */
	public final void setLanguage (String language)
	{
		// Same validate-then-normalize pattern as setSystemId, against xs:language.
		XBRLValidator validator = this.getValidator ();
		XBRLDataProperties dataProperties = this.getDataProperties ();

		if (validator != null)
		{
			String value2 = validator.validate
					(language,
					"http://www.w3.org/2001/XMLSchema",
					"language");
			if (value2 != null && dataProperties.isNormalizeValueEnabled ())
			{
				// The normalized value is interned, so equal language codes share one String
				// instance.
				language = Utils.intern (value2);
			}
		}

		this.lang = language;
	} // setLanguage

	/**
	 * このXML文書のベースURIの値を設定します。
	 *
	 * @param baseURI ベースURIの値
	 */
	public final void setBaseURI (String baseURI)
	{
		XBRLValidator validator = this.getValidator ();
		XBRLDataProperties dataProperties = this.getDataProperties ();

		if (validator != null)
		{
			String value2 = validator.validate
					(baseURI,
					"http://www.w3.org/2001/XMLSchema",
					"anyURI");
			if (value2 != null && dataProperties.isNormalizeValueEnabled ())
			{
				// Interned like the language value.
				baseURI = Utils.intern (value2);
			}
		}

		this.baseURI = baseURI;
	} // setBaseURI

	/**
	 * このXML文書のID属性値を設定します。
	 *
	 * @param id  ID属性値
	 */
	public final void setId (String id)
	{
		XBRLValidator validator = this.getValidator ();
		XBRLDataProperties dataProperties = this.getDataProperties ();

		// 値の正規化が無効な場合は検証結果の値を使用しない

		if (validator != null)
		{
			String value2 = validator.validateID (id);
			if (value2 != null && dataProperties.isNormalizeValueEnabled ())
			{
				id = value2;
			}
		}

		// Uniqueness is checked only when the id changes, so setting the current id again cannot
		// conflict with itself; checkId throws on a clash.
		if (id != null && !id.equals (this.id))
		{
			this.checkId (id);
		}

		// A null id clears the attribute.
		this.id = id;
	} // setId

	/**
	 * 指定されたIDがこのXML文書で使用されているかどうかを調べます。<br/>
	 * <ul>
	 * <li>ロケータのId属性のチェックをします。</li>
	 * <li>ルート要素が持っているID属性のチェックをします。</li>
	 * <li>XLinkDeclのID属性のチェックをします。</li>
	 * </ul>
	 *
	 * @param id 調べる属性値
	 * @return 使用されている場合はtrue
	 */
	public boolean isIdUsed (String id)
	{
		if (id == null)
		{
			return false;
		}

		// Checks locator ids first, then the root id, then declaration ids; unlike checkId it
		// ignores m_idCheckEnabled.
		if (this.m_locIdToLocMap.containsKey (id))
		{
			return true;
		}

		if (Utils.equals (id, this.getId ()))
		{
			return true;
		}

		// XLinkDeclの使用IDも探す

		int xlDeclCount = this.xlDeclList.size ();
		for (int i = 0; i < xlDeclCount; i++)
		{
			XLinkDecl xlDecl = this.xlDeclList.get (i);
			if (Utils.equals (id, xlDecl.getId ()))
			{
				return true;
			}
		}

		return false;
	} // isIdUsed

	/**
	 * このXBRLDocumentでID属性値の一意性チェックを行うかどうかを調べます。
	 *
	 * @return ID属性値の一意性チェックを行う場合はtrueを返します。
	 */
	public boolean isIdCheckEnabled ()
	{
		return this.m_idCheckEnabled;
	} // isIdCheckEnabled

	/**
	 * このXBRLDocumentでID属性値の一意性チェックを行うかどうかを設定します。
	 * @param enabled ID属性値の一意性チェックを行う場合はtrueを指定します。
	 */
	public void setIdCheckEnabled (boolean enabled)
	{
		this.m_idCheckEnabled = enabled;
	} // setIdCheckEnabled

	/**
	 * このXBRLDocumentのXML Schemaにおける、ロケータ要素、リンク要素、リソースリンク要素における
	 * id属性値の一意性チェックをします。
	 * @param id チェックするID属性値
	 */
	public void checkId (String id)
	{
		// Returns silently when checking is disabled or the id is null.
		if (!this.m_idCheckEnabled || id == null)
		{
			return;
		}

		// ルート要素のID属性値とのチェック

		if (Utils.equals (id, this.getId ()))
		{
			// Each reportError method throws, so the first conflict ends the check: root id, then
			// declarations in list order, then locators.
			this.reportError_ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT (this);
		}

		// 次にXBRLDocument中のXLinkDeclのIdAttrのチェック

		int xlDeclCount = this.xlDeclList.size ();
		for (int i = 0; i < xlDeclCount; i++)
		{
			XLinkDecl xlDecl = this.xlDeclList.get (i);

			if (Utils.equals (id, xlDecl.getId ()))
			{
				this.reportError_ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL (xlDecl);
			}
		}

		// 次にこのXBRLDocument中のLocatorIdAttrのチェック

		if (this.m_locIdToLocMap.containsKey (id))
		{
			this.reportError_ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
					((Locator)this.m_locIdToLocMap.get (id));
		}
	} // checkId

	/**
	 * id属性値の一意性制約を破っていることを通知するエラーメッセージを報告します。
	 *
	 * @param document 制約違反の原因となっているXBRLDocument
	 */
	private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT
			(XBRLDocument document)
	{
        // Builds the message from the conflicting id and attaches the document, then always
        // throws.
        String[] messageParts = new String[]{document.getId ()};
        Object[] relationLinks = new Object[]{document};
        throw new XBRLDataException
        	(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT,
            	messageParts,
				relationLinks);
	} // reportError_ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT

	/**
	 * id属性値の一意性制約を破っていることを通知するエラーメッセージを報告します。
	 *
	 * @param xlDecl 制約違反の原因となっているXLinkDecl
	 */
	private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL
			(XLinkDecl xlDecl)
	{
        String[] messageParts = new String[]{xlDecl.getId ()};
        Object[] relationLinks = new Object[]{xlDecl};
        throw new XBRLDataException
        	(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL,
            	messageParts,
				relationLinks);
	} // reportError_ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL

	/**
	 * id属性値の一意性制約を破っていることを通知するエラーメッセージを報告します。
	 *
	 * @param locator 制約違反の原因となっているLocator
	 */
	private void reportError_ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR
			(Locator locator)
	{
        String[] messageParts = new String[]{locator.getId ()};
        Object[] relationLinks = new Object[]{locator};
        throw new XBRLDataException
        	(XBRLDataException.ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR,
            	messageParts,
				relationLinks);
	} // reportError_ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR

	/**
	 * このXML文書のXML Schemaロケーションの値を設定します。  
	 * @param schemaLocation XML Schemaロケーションの値
	 */
	public final void setSchemaLocation (String schemaLocation)
	{
		// Stored without validation; addSchemaLocationEntry and removeSchemaLocationEntry also
		// write through here.
		this.schemaLocation = schemaLocation;
	} // setSchemaLocation

	/**
	 * このXBRLDocumentに関連するXML Schemaロケーションの
	 * エントリ数を返します。
	 *
	 * @return XML Schemaロケーションのエントリ数
	 */
	public int getSchemaLocationEntryCount ()
	{
		if (this.schemaLocation == null)
		{
			return 0;
		}

		// Tokens form namespace and location pairs; integer division ignores an odd trailing
		// token. Example: "ns1 a.xsd ns2" splits into 3 tokens, giving 1 entry.
		return Utils.split (this.schemaLocation).length / 2;
	} // getSchemaLocationEntryCount

	/**
	 * 指定したインデックスのXML Schemaロケーションにおける名前空間を返します。
	 *
	 * @param index インデックス
	 * @return XML Schemaロケーションにおける名前空間
	 */
	public String getSchemaLocationEntryNamespaceURI (int index)
	{
		if (this.schemaLocation == null)
		{
			throw new IndexOutOfBoundsException ();
		}

		// Namespaces sit at even token positions; example index 1 reads token 2, and an index past
		// the end throws from the array access.
		return Utils.split (this.schemaLocation)[index * 2];
	} // getSchemaLocationEntryNamespaceURI

	/**
	 * 指定したインデックスのXML Schemaロケーションにおける
	 * スキーマドキュメントのシステム識別子を返します。
	 *
	 * @param index インデックス
	 * @return XML Schemaロケーションにおけるスキーマドキュメントのシステム識別子
	 */
	public String getSchemaLocationEntrySystemId (int index)
	{
		if (this.schemaLocation == null)
		{
			throw new IndexOutOfBoundsException ();
		}

		// Locations sit at odd token positions; example index 1 reads token 3.
		return Utils.split (this.schemaLocation)[index * 2 + 1];
	} // getSchemaLocationEntrySystemId

	/**
	 * 指定された名前空間とシステム識別子のエントリを
	 * このXML Schemaドキュメントのスキーマロケーションに追加します。
	 *
	 * @param namespaceURI 名前空間
	 * @param systemId スキーマドキュメントのシステム識別子
	 * @throws IllegalArgumentException 文字列の長さが0の場合
	 */

	public void addSchemaLocationEntry
			(String namespaceURI, String systemId)
	{
		if (namespaceURI == null || systemId == null)
		{
			throw new NullPointerException ();
		}

		if (namespaceURI.length () == 0 || systemId.length () == 0)
		{
			throw new IllegalArgumentException ();
		}

		// トークン数が奇数の場合は末尾の余分なトークンを取り除く
		// （xsi:schemaLocationの書式として正しいかどうかは調べない）

		String[] tokens = Utils.split (this.schemaLocation);

		List list = new ArrayList (Arrays.asList (tokens));
		// Example: "ns1 a.xsd stray" drops "stray", then appends the new pair, giving four tokens.
		if (list.size () % 2 == 1)
		{
			list.remove (list.size () - 1);
		}
		list.add (namespaceURI);
		list.add (systemId);

		tokens = new String[list.size ()];
		list.toArray (tokens);
		// Tokens are rejoined with single spaces, so the original spacing is not kept.
		this.setSchemaLocation (Utils.join (tokens , " "));
	} // addSchemaLocationEntry

	/**
	 * 指定されたインデックスのスキーマロケーションのエントリを
	 * 削除します。
	 *
	 * @param index インデックス
	 */
	public void removeSchemaLocationEntry (int index)
	{
		if (this.schemaLocation == null)
		{
			throw new IndexOutOfBoundsException ();
		}

		// トークン数が奇数の場合は末尾の余分なトークンを取り除く
		// （xsi:schemaLocationの書式として正しいかどうかは調べない）

		String[] tokens = Utils.split (this.schemaLocation);
		List list = new ArrayList (Arrays.asList (tokens));
		if (list.size () % 2 == 1)
		{
			list.remove (list.size () - 1);
		}
		// Both removals use the same position because the list shifts after the first. Example:
		// [n0, s0, n1, s1] with index 1 removes n1 at 2, then s1, which moved to 2.
		list.remove (index * 2);
		list.remove (index * 2);

		tokens = new String[list.size ()];
		list.toArray (tokens);
		this.setSchemaLocation (Utils.join (tokens , " "));
	} // removeSchemaLocationEntry

	/**
	 * {@inheritDoc}
	 */
	public final synchronized void changeLocatorId (Locator locator, String id)
	{
		// The old id is read from the locator, so this must be called while the locator still
		// holds its old id; the new id is mapped without a uniqueness check.
		String nowId = locator.getId ();
		if (nowId != null)
		{
			this.m_locIdToLocMap.remove (nowId);
		}
		if (id != null)
		{
			this.m_locIdToLocMap.put (id, locator);
		}
	} // changeLocatorId

	/**
	 * このXBRLDocumentに対してロケータのIDのキャッシュを行うかどうかを設定します。
	 * @param useDocElemIdCache キャッシュを行う場合はtrue
	 */
	public void setUseLocIdCacheEnabled (boolean useDocElemIdCache)
	{
		// この実装では何もしない
	} // setUseLocIdCacheEnabled

	/**
	 * 指定したロケータを含むリンク情報をマップに記録します。
	 * @param locator ロケータ
	 * @param linkInfo ロケータが含まれるリンク情報
	 */
	public final synchronized void addLocator
			(Locator locator, LinkInformation linkInfo)
	{
		// The cast requires entries created by this method; the link information is appended
		// without checking for duplicates.
		LinkInformationListImpl infoList = (LinkInformationListImpl)
				this.m_locToLinkInfoListMap.get (locator);
		if (infoList == null)
		{
			infoList = new LinkInformationListImpl ();
			this.m_locToLinkInfoListMap.put (locator, infoList);
		}
		infoList.add (linkInfo);
		String id = locator.getId ();

		if (id != null)
		{
			// The id entry is overwritten with the latest locator for that id; uniqueness is
			// checked earlier by insertXLinkDecl, not here.
			m_locIdToLocMap.put (id, locator);
		}
	} // addLocator

	/**
	 * 指定したロケータを含む孤立リンク情報をマップに記録します。
	 * @param locator ロケータ
	 * @param linkInfo ロケータが含まれる孤立リンク情報
	 */
	public final synchronized void addLocator
			(Locator locator, IsolatedLinkInformation linkInfo)
	{
		// Same as the LinkInformation overload but in the isolated map.
		IsolatedLinkInformationListImpl infoList = (IsolatedLinkInformationListImpl)
				this.m_locToIsoLinkInfoListMap.get (locator);
		if (infoList == null)
		{
			infoList = new IsolatedLinkInformationListImpl ();
			this.m_locToIsoLinkInfoListMap.put (locator, infoList);
		}
		infoList.add (linkInfo);
		String id = locator.getId ();

		if (id != null)
		{
			m_locIdToLocMap.put (id, locator);
		}
	} // addLocator

	/**
	 * 指定したロケータを含むリンク情報をマップから削除します。
	 * @param locator ロケータ
	 * @param linkInfo 削除するリンク情報
	 * @return 削除に成功した場合はtrue、それ以外はfalse
	 */
	public final synchronized boolean removeLocator
			(Locator locator, LinkInformation linkInfo)
	{
		LinkInformationListImpl infoList = (LinkInformationListImpl)
				this.m_locToLinkInfoListMap.get (locator);
		// The isolated list is read only to decide whether the locator's id is still in use.
		IsolatedLinkInformationList isoInfoList = (IsolatedLinkInformationList)
				this.m_locToIsoLinkInfoListMap.get (locator);

		if (infoList == null)
		{
			return false;
		}

		boolean removed = infoList.remove (linkInfo);

		// When the last entry goes the locator key is dropped, and its id is unmapped only if no
		// isolated entry remains. Example: a locator in one LinkInformation and one isolated entry
		// keeps its id after the first removal and loses it after the second.
		if (infoList.size () == 0)
		{
			this.m_locToLinkInfoListMap.remove (locator);
			String id = locator.getId ();

			if (id != null && (isoInfoList == null || isoInfoList.size () == 0))
			{
				this.m_locIdToLocMap.remove (id);
			}
		}

		// False when linkInfo was not in the list; the map is cleaned up in that case too if the
		// list is empty.
		return removed;
	} // removeLocator

	/**
	 * 指定したロケータを含む孤立リンク情報をマップから削除します。
	 * @param locator ロケータ
	 * @param linkInfo 削除する孤立リンク情報
	 * @return 削除に成功した場合はtrue、それ以外はfalse
	 */
	public final synchronized boolean removeLocator
			(Locator locator, IsolatedLinkInformation linkInfo)
	{
		LinkInformationList infoList = (LinkInformationList)
				this.m_locToLinkInfoListMap.get (locator);
		IsolatedLinkInformationListImpl isoInfoList = (IsolatedLinkInformationListImpl)
				this.m_locToIsoLinkInfoListMap.get (locator);

		if (isoInfoList == null)
		{
			return false;
		}

		boolean removed = isoInfoList.remove (linkInfo);

		// Symmetric to the LinkInformation overload: the id goes only when neither list still
		// holds the locator.
		if (isoInfoList.size () == 0)
		{
			this.m_locToIsoLinkInfoListMap.remove (locator);
			String id = locator.getId ();

			if (id != null && (infoList == null || infoList.size () == 0))
			{
				this.m_locIdToLocMap.remove (id);
			}
		}

		return removed;
	} // removeLocator

	/**
	 * 指定したIDを持つロケータを取得します。
	 * @param id ロケータのID
	 * @return ロケータ
	 */
	public final Locator getLocatorById (String id)
	{
		// Returns null for an id no indexed locator uses.
		return (Locator)this.m_locIdToLocMap.get (id);
	} // getLocatorById

	/**
	 * 指定したロケータが含まれるリンク情報のリストを取得します。
	 *
	 * @param locator ロケータ
	 * @return 指定したロケータを含むリンク情報のリスト
	 */
	public final LinkInformationList getLinkInformationListByLocator
			(Locator locator)
	{
		LinkInformationListImpl infoList = (LinkInformationListImpl)
				this.m_locToLinkInfoListMap.get (locator);
		if (infoList == null)
		{
			// Locators with no entries share one static empty list rather than getting a new one.
			return EMPTY_LINK_INFORMATION_LIST;
		}
		else
		{
			return infoList;
		}
	} // getLinkInformationListByLocator

	/**
	 * 指定したロケータが含まれる孤立リンク情報のリストを取得します。
	 *
	 * @param locator ロケータ
	 * @return 指定したロケータを含む孤立リンク情報のリスト
	 */
	public final IsolatedLinkInformationList
			getIsolatedLinkInformationListByLocator (Locator locator)
	{
		IsolatedLinkInformationListImpl infoList = (IsolatedLinkInformationListImpl)
				this.m_locToIsoLinkInfoListMap.get (locator);
		if (infoList == null)
		{
			return EMPTY_ISO_LINK_INFORMATION_LIST;
		}
		else
		{
			return infoList;
		}
	} // getIsolatedLinkInformationListByLocator

	/**
	 * 指定したロケータを含むリンク情報または孤立リンク情報が存在するかどうかを取得します。
	 * @param locator ロケータ
	 * @return リンク情報が存在する場合はtrue、そうでない場合はfalse
	 */
	public final boolean containsLocator (Locator locator)
	{
		// True when the locator appears in either index.
		return this.getLinkInformationListByLocator (locator).size () > 0 ||
		       this.getIsolatedLinkInformationListByLocator (locator).size () > 0;
	} // containsLocator

	/**
	 * このXBRLDocumentに関連付けるXML Schemaドキュメントを設定します。
	 * @param document XML Schemaドキュメント
	 */
	public synchronized void setDocument (Document document)
	{
		m_xsDoc = document;
		// Drops any serialized bytes so a stale buffer can't replace the new document later.
		m_buf = null;
	} // setDocument

	/**
	 * このXBRLDocumentに関連付けられたXML Schemaドキュメントを取得します。<br/>
	 * 直列化されたバイト列のみを保持している場合は、そこからドキュメントを復元します。
	 * @return XML Schemaドキュメントオブジェクト
	 */
	public final synchronized Document getDocument ()
	{
		// After deserialization only m_buf is set; the DOM is rebuilt on first access and the
		// buffer cleared.
		if (m_xsDoc == null && m_buf != null)
		{
			try
			{
				m_xsDoc = XMLUtils.convertByteArrayToDocument (m_buf);
				m_buf = null;
			}
			catch (IOException e)
			{
				// nothing
			}
		}
		return m_xsDoc;
	} // getDocument

	/**
	 * このXBRLDocumentに関連するXBRLValidatorオブジェクトを返します。<br/>
	 * @return XBRLValidator XBRLValidatorオブジェクト
	 */
	public XBRLValidator getValidator ()
	{
		// Looked up from the taxonomy set on every call rather than cached.
		return XBRLUtils.getValidator
				(this.taxonomySet);
	} // getValidator

	/**
	 * このXBRLDocumentに関連するバリデータに対する排他制御用のオブジェクトを返します。<br/>
	 * @return Object 排他制御用のオブジェクト
	 */
	public Object getValidatorLock ()
	{
		return XBRLUtils.getValidatorLock
				(this.taxonomySet);
	} // getValidatorLock

	/**
	 * このXBRLDocumentに対するデータ処理に関する各種属性を取得します。<br/>
	 * @return データ処理に関する各種属性
	 * @see XBRLDataProperties
	 */
	public XBRLDataProperties getDataProperties ()
	{
		return XBRLUtils.getDataProperties
				(this.taxonomySet);
	} // getDataProperties

	/**
	 * 読み込み専用フラグの読み取り実装です。
	 * @return 読み込み専用フラグ
	 */
	public boolean isReadOnly ()
	{
		// この実装では常にfalseを返す

		return false;
	} // isReadOnly

	/**
	 * 不正フラグの読み取り実装です。
	 * @return 不正フラグ
	 */
	public boolean isInvalid ()
	{
		return this.m_invalid;
	} // isInvalid

	/**
	 * 不正フラグの書き込み実装です。
	 * @param invalid 不正フラグ
	 */
	public void setInvalid (boolean invalid)
	{
		this.m_invalid = invalid;
	} // setInvalid

	/**
	 * 指定したLocatorに対応する子孫リスト中の順序を取得します。
	 *
	 * @param locator Locator
	 * @return 子孫リスト中の順序
	 */
	public final String getChildSequence (Locator locator)
	{
		// Null until setChildSequence creates the map.
		if (this.m_locToCSMap == null || locator == null)
		{
			return null;
		}

		return (String)this.m_locToCSMap.get (locator);
	} // getChildSequence

	/**
	 * 指定したLocatorに対応する子孫リスト中の順序を設定します。
	 *
	 * @param locator Locator
	 * @param childSeq 子孫リスト中の順序
	 */
	public final void setChildSequence (Locator locator, String childSeq)
	{
		// Null arguments are ignored, so a mapping cannot be cleared through this method.
		if (locator == null || childSeq == null)
		{
			return;
		}

		if (this.m_locToCSMap == null)
		{
			this.m_locToCSMap = new HashMap ();
		}

		this.m_locToCSMap.put (locator, childSeq);
	} // setChildSequence

	/**
	 * 指定したLocatorが保持しているリソースの名前空間URIを取得します。
	 * 
	 * @param locator Locator
	 * @return リソースの名前空間URI
	 */
	public final String getNamespaceURI (Locator locator)
	{
		if (this.m_locToNSMap == null || locator == null)
		{
			return null;
		}

		return (String)this.m_locToNSMap.get (locator);
	} // getNamespaceURI
	
	/**
	 * 指定したLocatorが保持しているリソースのローカル名を取得します。
	 * 
	 * @param locator Locator
	 * @return リソースのローカル名
	 */
	public final String getLocalName (Locator locator)
	{
		if (this.m_locToLNMap == null || locator == null)
		{
			return null;
		}

		return (String)this.m_locToLNMap.get (locator);
	} // getLocalName
	
	/**
	 * 指定したLocatorが保持しているリソースの名前空間URIおよびローカル名を設定します。
	 * 
	 * @param locator Locator
	 * @param namespaceURI リソースの名前空間URI
	 * @param localName リソースのローカル名
	 */
	public final void setName
			(Locator locator, String namespaceURI, String localName)
	{
		// Any null argument leaves both maps unchanged, so they never get out of step.
		if (locator == null || namespaceURI == null || localName == null)
		{
			return;
		}

		if (this.m_locToNSMap == null)
		{
			this.m_locToNSMap = new HashMap ();
		}

		if (this.m_locToLNMap == null)
		{
			this.m_locToLNMap = new HashMap ();
		}

		this.m_locToNSMap.put (locator, namespaceURI);
		this.m_locToLNMap.put (locator, localName);
	} // setName
	
	/**
	 * 指定したArcが保持している参照したノードの名前空間URIを取得します。
	 * 
	 * @param arc Arc
	 * @return 参照したノードの名前空間URI
	 */
	public final String getNamespaceURI (Arc arc)
	{
		if (this.m_arcToNSMap == null || arc == null)
		{
			return null;
		}

		return (String)this.m_arcToNSMap.get (arc);
	} // getNamespaceURI
	
	/**
	 * 指定したArcが保持している参照したノードのローカル名を取得します。
	 * 
	 * @param arc Arc
	 * @return 参照したノードのローカル名
	 */
	public final String getLocalName (Arc arc)
	{
		if (this.m_arcToLNMap == null || arc == null)
		{
			return null;
		}

		return (String)this.m_arcToLNMap.get (arc);
	} // getLocalName
	
	/**
	 * 指定したArcが保持している参照したノードの名前空間URIおよびローカル名を設定します。
	 * 
	 * @param arc Arc
	 * @param namespaceURI リソースの名前空間URI
	 * @param localName リソースのローカル名
	 */
	public final void setName
			(Arc arc, String namespaceURI, String localName)
	{
		// Same guard as the Locator overload, keeping m_arcToNSMap and m_arcToLNMap aligned.
		if (arc == null || namespaceURI == null || localName == null)
		{
			return;
		}

		if (this.m_arcToNSMap == null)
		{
			this.m_arcToNSMap = new HashMap ();
		}

		if (this.m_arcToLNMap == null)
		{
			this.m_arcToLNMap = new HashMap ();
		}

		this.m_arcToNSMap.put (arc, namespaceURI);
		this.m_arcToLNMap.put (arc, localName);
	} // setName
	
	/**
	 * ユーザ拡張用のxlinkタイプ "extended"の要素に相当するオブジェクトを作成します。
	 *
	 * @return ユーザ拡張用のxlinkタイプ "extended"の要素に相当するオブジェクト
	 */
	public final UserXLinkDecl createUserXLinkDecl ()
	{
		// The new declaration is owned by this document but not yet added; insertXLinkDecl accepts
		// it because the owner check passes.
		return new UserXLinkDeclImpl (this);
	} // createUserXLinkDecl

	/**
	 * ユーザ拡張用のxlinkタイプ "extended"の要素に相当するオブジェクトを
	 * 指定した名前空間URIとローカル名から作成します。
	 *
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @return ユーザ拡張用のxlinkタイプ "extended"の要素に相当するオブジェクト
	 */
	public final UserXLinkDecl createUserXLinkDecl
			(String namespaceURI, String localName)
	{
		UserXLinkDecl xlDecl = this.createUserXLinkDecl ();
		// Names are set on the declaration itself; nothing is registered in this document.
		xlDecl.setName (namespaceURI, localName);
		return xlDecl;
	} // createUserXLinkDecl

	/**
	 * xlinkタイプ "extended"の要素に相当するオブジェクトを作成します。
	 *
	 * @return xlinkタイプ "extended"の要素に相当するオブジェクト
	 */
	public final XLinkDecl createXLinkDecl ()
	{
		return new XLinkDeclImpl (this);
	} // createXLinkDecl

	/**
	 * ドキュメントの説明を表すlink:documentation要素に
	 * 相当するオブジェクトを作成します。
	 *
	 * @return link:documentation要素に相当するオブジェクト
	 */
	public final Documentation createDocumentation ()
	{
		return new DocumentationImpl (this);
	} // createDocumentation

	/**
	 * ドキュメントの説明を表すlink:documentation要素に
	 * 相当するオブジェクトを作成します。
	 * 指定された言語コードとドキュメントの説明により、属性値の設定を行います。
	 *
	 * @param language xml:lang属性値（ISO 639 言語コード）
	 * @param value ドキュメントの説明
	 * @return link:documentation要素に相当するオブジェクト
	 */
	public final Documentation createDocumentation
			(String language, String value)
	{
		// Language and value are set through the documentation object's own setters.
		Documentation documentation = this.createDocumentation ();
		documentation.setLanguage (language);
		documentation.setValue (value);
		return documentation;
	} // createDocumentation

	/**
	 * タイトルを表すlink:title要素に相当するオブジェクトを作成します。
	 *
	 * @return link:title要素に相当するオブジェクト
	 */
	public final Title createTitle ()
	{
		return new TitleImpl (this);
	} // createTitle

	/**
	 * タイトルを表すlink:title要素に相当するオブジェクトを
	 * 指定した名前空間URIとローカル名から作成します。
	 *
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @return link:title要素に相当するオブジェクト
	 */
	public final Title createTitle
			(String namespaceURI, String localName)
	{
		// As with createUserXLinkDecl, the name is set on the new object and nothing is registered
		// here.
		Title title = this.createTitle ();
		title.setName (namespaceURI, localName);
		return title;
	} // createTitle

	/**
	 * このリソースのアンカー要素を表すオブジェクトを作成します。
	 *
	 * @param locator 参照するロケータ
	 * @return アンカー要素を表すオブジェクト
	 * @throws XBRLDataException ロケータがこのドキュメントに属していない場合
	 */
	public ResourceAnchor createResourceAnchor (Locator locator)
	{
		// A null locator throws NullPointerException at this call; a locator of another document
		// is rejected.
		if (locator.getOwnerDocument () != this)
		{
			throw new XBRLDataException
					(XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL, null, null);
		}

		return new ResourceAnchorImpl (locator);
	} // createResourceAnchor

	/**
	 * 任意のユーザ・ノードに相当するオブジェクトを作成します。
	 *
	 * @return 任意のユーザ・ノードに相当するオブジェクト
	 */
	public UserNode createUserNode ()
	{
		return new UserNodeImpl (this);
	} // createUserNode

	/**
	 * 任意のユーザ・ノードに相当するオブジェクトを
	 * 指定したフラグメント識別子から作成します。
	 *
	 * @param fragmentIdentifier フラグメント識別子
	 * @return 任意のユーザ・ノードに相当するオブジェクト
	 */
	public UserNode createUserNode (String fragmentIdentifier)
	{
		UserNode userNode = this.createUserNode ();
		// Builds a node through the no-argument factory, then sets its fragment identifier.
		userNode.setFragmentIdentifier (fragmentIdentifier);
		return userNode;
	} // createUserNode

	/**
	 * このXBRLDocumentImplオブジェクトが読み込み中かどうかを返します。
	 * 
	 * @return 読み込み中である場合はtrue
	 */
	protected abstract boolean isLoading ();

	/**
	 * このXBRLDocumentImplオブジェクトの文字列表現を返します。
	 * @return 文字列表現
	 */
	public String toString ()
	{
		// The system id doubles as the string form when set.
		String systemId = this.getSystemId ();
		if (systemId != null)
		{
			return systemId;
		}
		else
		{
			return super.toString ();
		}
	} // toString

	/**
	 * このXBRLDocumentImplオブジェクトの直列化をします。
	 *
	 * @param out 出力ストリーム
	 * @throws IOException 入出力エラーが発生した場合
	 */
	private synchronized void writeObject (ObjectOutputStream out)
			throws IOException
	{
		// The DOM field is transient, so it is converted to m_buf first and travels as bytes in
		// the default serialization.
		if (m_xsDoc != null)
		{
			m_buf = XMLUtils.convertDocumentToByteArray (m_xsDoc);
		}

		out.defaultWriteObject ();

		// The buffer is cleared again so the live object keeps only the DOM; if the DOM was never
		// restored, the existing m_buf is written as it is.
		if (m_xsDoc != null)
		{
			m_buf = null;
		}
	} // writeObject

	/**
	 * このXBRLDocumentImplオブジェクトを逆直列化します。
	 *
	 * @param in 入力ストリーム
	 * @throws IOException 入出力エラーが発生した場合
	 * @throws ClassNotFoundException クラスが見つからなかった場合
	 */
	private void readObject (ObjectInputStream in)
			throws IOException, ClassNotFoundException
	{
		// Only the default fields are read; m_xsDoc stays null until getDocument rebuilds it from
		// m_buf.
		in.defaultReadObject ();
	} // readObject
} // XBRLDocumentImpl
