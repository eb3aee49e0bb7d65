/*
 * Supports an XBRL taxonomy editor by building and changing linkbase content. It derives titles,
 * xlink labels and ids for locators, arcs and extended links, and makes labels and ids unique by
 * adding numeric suffixes. It adds relationships by reusing existing locators, extended links and
 * linkbase files where possible and creating what is missing, and it copies attributes between
 * link objects. It also navigates relation and resource links and finds or adds generic labels on
 * roleType, arcroleType and facet definitions. The creation methods run in a fixed order: find
 * locators, settle the linkbase and extended link, create the missing locators with unique labels,
 * create the arc, then register one LinkInformation. LinkInformationCreationStatus records which
 * parts were new, so copyLinkInformation overwrites only those. The two nested caches are filled
 * once per key, on first lookup.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *	リンクベースユーティリティ
 */
public final class LinkbaseUtils
{
	/**
	 * Caches, per extended link, a map from xlink:label text to the set of locators that carry it.
	 * containsLabel can then test a candidate label with one lookup instead of scanning every
	 * LinkInformation each time createLocatorLabel tries another suffix. The entry for an extended
	 * link is built by putAll the first time containsLabel meets that extended link; later changes
	 * to the extended link are not reflected.
	 */
	public static final class LabelToLocatorSetMap
	{
		/**
		 * Indexes both ends of each link and the single locator of each isolated link. The values
		 * are HashSets, so a locator used by several links is stored once. Locators with a null
		 * label are skipped. Calling this again for the same extended link adds to the existing
		 * sets rather than rebuilding them.
		 */
		public void putAll(XLinkDecl decl)
		{
			Map labelMap = getDeclLabelMap(decl);

			LinkInformationList infoList = decl.getLinkInformationList();
			int count = infoList.size();

			for (int i = 0; i < count; ++i)
			{
				LinkInformation info = infoList.get(i);

				Locator srcLoc = info.getSrcLocator();
				Locator destLoc = info.getDestLocator();

				String srcLabel = srcLoc.getLabel();
				String destLabel = destLoc.getLabel();

				if (srcLabel != null)
					getLabelLocatorSet(labelMap, srcLabel).add(srcLoc);
				if (destLabel != null)
					getLabelLocatorSet(labelMap, destLabel).add(destLoc);
			}
			IsolatedLinkInformationList isolateInfoList = decl.getIsolatedLinkInformationList();
			count = isolateInfoList.size();

			for (int i = 0; i < count; ++i)
			{
				IsolatedLinkInformation info = isolateInfoList.get(i);
				
				Locator loc = info.getLocator();
				String label = loc.getLabel();

				if(label != null)
					getLabelLocatorSet(labelMap, label).add(loc);
			}				
		}

		public boolean contains(XLinkDecl decl)
		{
			return declLabelMaps.containsKey(decl);
		}

		/**
		 * For an unknown extended link or label, returns a new empty set that is not stored, so
		 * adding to it does not change the cache. A non-empty result is the cached set itself.
		 */
		public Set getLocatorSet(XLinkDecl decl, String label)
		{
			Map labelMap = (Map)declLabelMaps.get(decl);
			if (labelMap == null)
				return new HashSet();

			Set set = (Set)labelMap.get(label);
			if (set == null)
				return new HashSet();

			return set;
		}

		/**
		 * Get-or-create: creating the entry makes contains(decl) true even if no labelled locator
		 * is added afterwards, so an extended link with no labels still counts as loaded and is
		 * not scanned again.
		 */
		private Map getDeclLabelMap(XLinkDecl decl)
		{
			Map labelMap = (Map)declLabelMaps.get(decl);
			if (labelMap == null)
			{
				labelMap = new HashMap();
				declLabelMaps.put(decl, labelMap);
			}
			return labelMap;
		}

		private Set getLabelLocatorSet(Map labelMap, String label)
		{
			Set set = (Set)labelMap.get(label);
			if (set == null)
			{
				set = new HashSet();
				labelMap.put(label, set);
			}
			return set;
		}

		/**
		 * Keys are XLinkDecl objects, compared as the map's key type defines; each value maps a
		 * label string to a Set of Locator.
		 */
		private Map declLabelMaps = new HashMap();
	}

	/**
	 * Caches, per linkbase, a map from id attribute value to the object that has it. The map
	 * covers the linkbase itself, each of its extended links and the locators reached through
	 * their links and isolated links. isLocatorIdConflictingInMap fills it on first use for a
	 * linkbase and then answers id conflicts from it.
	 */
	public static final class IdToObjectMap
	{
		public void putAll(Linkbase linkbase)
		{
			Map objectMap = getLinkbaseObjectMap(linkbase);

			// Objects are put in scan order, so if two share an id, the one entered later replaces
			// the earlier one in the map.
			if (linkbase.getId() != null)
				objectMap.put(linkbase.getId(), linkbase);

			XLinkDeclList decls = linkbase.getXLinkDecls();
			int declCount = decls.size();

			for (int d = 0; d < declCount; ++d)
			{
				XLinkDecl decl = decls.get(d);
				if (decl.getId() != null)
					objectMap.put(decl.getId(), decl);

				LinkInformationList infoList = decl.getLinkInformationList();
				int count = infoList.size();

				for (int i = 0; i < count; ++i)
				{
					LinkInformation info = infoList.get(i);

					Locator srcLoc = info.getSrcLocator();
					Locator destLoc = info.getDestLocator();

					if (srcLoc.getId() != null)
						objectMap.put(srcLoc.getId(), srcLoc);
					if (destLoc.getId() != null)
						objectMap.put(destLoc.getId(), destLoc);
				}
				IsolatedLinkInformationList isolatedInfoList = decl.getIsolatedLinkInformationList();
				count = isolatedInfoList.size();

				for (int i = 0; i < count; ++i)
				{
					IsolatedLinkInformation info = isolatedInfoList.get(i);

					Locator loc = info.getLocator();
					if (loc.getId() != null)
						objectMap.put(loc.getId(), loc);
				}
			}
		}

		public boolean contains(Linkbase linkbase)
		{
			return linkbaseObjectMaps.containsKey(linkbase);
		}

		/**
		 * Returns null both when the linkbase was never loaded and when no object has the id, so
		 * callers cannot tell these cases apart.
		 */
		public Object getObject(Linkbase linkbase, String id)
		{
			Map objectMap = (Map)linkbaseObjectMaps.get(linkbase);
			if(objectMap == null)
				return null;

			return objectMap.get(id);
		}

		/**
		 * Get-or-create, like getDeclLabelMap: after the first putAll, contains(linkbase) stays
		 * true even for a linkbase with no ids.
		 */
		private Map getLinkbaseObjectMap(Linkbase linkbase)
		{
			Map objectMap = (Map)linkbaseObjectMaps.get(linkbase);
			if (objectMap == null)
			{
				objectMap = new HashMap();
				linkbaseObjectMaps.put(linkbase, objectMap);
			}
			return objectMap;
		}

		private Map linkbaseObjectMaps = new HashMap();
	}

	/**
	 * Flags filled in by the createLinkInformation and createIsolatedLinkInformation overloads
	 * when a status object is passed. A flag is set to true only when that part was newly created
	 * rather than reused. copyLinkInformation reads the two locator flags and the arc flag to
	 * decide what to overwrite. No method here resets the flags, so each creation call needs a
	 * fresh instance.
	 */
	public static final class LinkInformationCreationStatus
	{
		public boolean m_srcLocatorCreated = false;
		public boolean m_destLocatorCreated = false;
		public boolean m_arcCreated = false;
		public boolean m_xlDeclCreated = false;
		public boolean m_linkbaseCreated = false;
		public boolean m_xlRoleTypeAdded = false;
	}

	//	リンクベースのタイプ名の定義
	private static final String[] LINKBASE_TYPE_NAMES =
	{
		"user-defined", "presentation", "calculation", "definition", "label",
		"reference", "footnote",
	};
	
	/**
	 * Shared instance returned by the getGenericLabelModels overloads when nothing is found;
	 * because one object is returned to every caller, adding to it would change the result of
	 * later calls.
	 */
	private static final LinkModelList EMPTY_LINK_MODEL_LIST = new LinkModelListImpl(1);

	//	リンクベースのデフォルトシステムIDの定義
	protected static final String[] DEFAULT_LINKBASE_SYSTEMIDS =
	{
		XBRLConstants.DEFAULT_USER_LINKBASE_SYSTEMID,
		XBRLConstants.DEFAULT_PRESENTATION_LINKBASE_SYSTEMID,
		XBRLConstants.DEFAULT_CALCULATION_LINKBASE_SYSTEMID,
		XBRLConstants.DEFAULT_DEFINITION_LINKBASE_SYSTEMID,
		XBRLConstants.DEFAULT_LABEL_LINKBASE_SYSTEMID,
		XBRLConstants.DEFAULT_REFERENCE_LINKBASE_SYSTEMID
	};
	
	/**
	 * 指定されたアンカーの属性値からアンカー名を取得する.
	 * 	このメソッドは{@link XBRLUtils}に委譲する.
	 *	@param anchor	アンカー
	 *	@return アンカー名
	 */
	public static String getAnchorName(Anchor anchor)
	{
		return XBRLUtils.getName(anchor);
	}
	
	/**
	 * 指定されたアンカーの属性値から名前空間名を取得する.
	 * 	このメソッドは{@link XBRLUtils}に委譲する.
	 *	@param anchor	アンカー
	 *	@return 名前空間名
	 */
	public static String getAnchorNamespace(Anchor anchor)
	{
		return XBRLUtils.getNamespace(anchor);
	}
	
	/**
	 * 指定されたアンカーの属性値からプレフィックスを取得する.
	 * 	このメソッドは{@link XBRLUtils}に委譲する.
	 *	@param anchor	アンカー
	 *	@return プレフィックス
	 */
	public static String getAnchorPrefix(Anchor anchor)
	{
		return XBRLUtils.getPrefix(anchor);
	}
	
	/**
	 * 指定されたアンカーの属性値から修飾名を取得する.
	 *	@param anchor	アンカー
	 *	@return 修飾名
	 */
	public static String getAnchorQName(Anchor anchor)
	{
		// There are three cases by prefix. A non-empty prefix gives "prefix:name", e.g. prefix
		// "ex" and name "Sales" give "ex:Sales". An empty prefix gives the bare name "Sales". A
		// null prefix falls back to the expanded form from getAnchorExpandedName.
		String prefix = getAnchorPrefix(anchor);
		String name = StringUtils.getNonNullString(getAnchorName(anchor));
		
		if ( prefix != null ){
			if ( prefix.length() > 0 ){
				return prefix + ":" + name;
			}
			else {
				return name;
			}
		}
		else {
			return getAnchorExpandedName(anchor);
		}
	}
	
	/**
	 * 指定されたアンカーの属性値から拡張名を取得する.
	 *	@param anchor	アンカー
	 *	@return 拡張名
	 */
	public static String getAnchorExpandedName(Anchor anchor)
	{
		// Uses the {namespace}local notation: namespace "ns" with name "Sales" gives "{ns}Sales".
		// A missing or empty namespace gives just "Sales".
		String namespace = StringUtils.getNonNullString(getAnchorNamespace(anchor));
		String name = StringUtils.getNonNullString(getAnchorName(anchor));
		
		if ( namespace.length() > 0 ){
			return "{" + namespace + "}" + name;
		}
		else {
			return name;
		}
	}
	
	/**
	 * 指定された{@link Resource}の名前を取得する.
	 * 	ラベル, 参照, 脚注, ユーザ定義のリソースの場合のみ名前を取得し, それ以外の場合は<code>null</code>を返す.
	 *	@param res	リソース
	 *	@return リソース名or<code>null</code>
	 */
	public static String getResourceName(Resource res)
	{
		if ( res == null ){
			return null;
		}
		// Resource types 4, 5 and 6 map to the fixed element names label, reference and footnote.
		// Any other type gets a name only if it is a UserResource, which supplies its own local
		// name.
		if ((res.getResourceType() == 4)){
			return "label";
		}
		else if ((res.getResourceType() == 5)){
			return "reference";
		}
		else if ((res.getResourceType() == 6)){
			return "footnote";
		}
		else if ( res instanceof UserResource ){
			return ((UserResource)res).getLocalName();
		}
		else {
			return null;
		}
	}
	
	/**
	 * 指定された{@link Resource}の名前空間名を取得する.
	 * 	ラベル, 参照, 脚注, ユーザ定義のリソースの場合のみ名前空間名を取得し, それ以外の場合は<code>null</code>を返す.
	 *	@param res	リソース
	 *	@return 名前空間名or<code>null</code>
	 */
	public static String getResourceNamespace(Resource res)
	{
		if ( res == null ){
			return null;
		}
		// The three fixed resource types share the 2003 linkbase namespace, and user resources
		// report their own namespace. As in getResourceName, a null resource and any other type
		// give null.
		if ((res.getResourceType() == 4)
			|| (res.getResourceType() == 5)
			|| (res.getResourceType() == 6)){
			return "http://www.xbrl.org/2003/linkbase";
		}
		else if ( res instanceof UserResource ){
			return ((UserResource)res).getNamespaceURI();
		}
		else {
			return null;
		}
	}
	
	/**
	 * ロケータのタイトルを作成する.
	 * 	<code>DefaultValueResolver</code>が指定されている場合はタイトルを解決させ, そうでない場合はアンカー名をタイトルとする.
	 *	@param linkType		リンクタイプ
	 *	@param anchor	アンカー
	 *	@param defValResvr	デフォルト値解決クラス
	 *	@return ロケータタイトル
	 */
	public static String createLocatorTitle(short linkType, Anchor anchor, DefaultValueResolver defValResvr)
	{
		String title;
		// With a resolver, the resolver alone decides the title; without one, the anchor's local
		// name is used, e.g. "Sales". In both branches an empty string is turned into null, so
		// callers only need a null check.
		if ( defValResvr != null ){
			title = defValResvr.getLocTitle(linkType, anchor);
		}
		else {
			title = getAnchorName(anchor);
		}
		if (( title != null ) && ( title.length() > 0 )){
			return title;
		}
		else {
			return null;
		}
	}

	/**
	 * リンクに伴って作成するロケータに設定するタイトルを生成する.
	 * 	このメソッドは, <code>DefaultValueResolver</code>にリンクのタイトルを取得させる.
	 * 	<code>DefaultValueResolver</code>が指定されていない場合には, <br>
	 * 	Link拡張機能種別_コンセプト名 <br>
	 * 	というタイトルを生成する. (ex: presentation_商品) <br>
	 *	@param linkType		種別
	 *	@param anchor		次リンクの親となるコンセプト
	 *	@param resource		次リンクの子となるリソース
	 *	@param resourceRole	リソースロール
	 *	@param defValResvr	デフォルト値解決クラス
	 *	@return ロケータタイトル
	 */
	public static String createLocatorTitle(short linkType, Anchor anchor, Resource resource, String resourceRole, DefaultValueResolver defValResvr)
	{
		String title;

		// resource and resourceRole reach only the resolver. Without a resolver, the title is the
		// LINKBASE_TYPE_NAMES entry for linkType, an underscore and the anchor title, e.g.
		// linkType 4 and anchor "Sales" give "label_Sales". linkType must index that seven-entry
		// array, i.e. lie in 0–6.
		if ( defValResvr != null ){
			title = defValResvr.getLocTitleRes(linkType, anchor, resource, resourceRole);
		}
		else {
			title = LINKBASE_TYPE_NAMES[linkType] + "_" + createLocatorTitle(linkType, anchor, defValResvr);
		}
		if (( title != null ) && ( title.length() > 0 )){
			return title;
		}
		else {
			return null;
		}
	}
	

	/**
	 * ロケータリンクを作成する際のロケータラベルを生成する.
	 * 	ロケータラベルはロケータに伴うアンカー情報から生成され，
	 * 	ロケータが所属する拡張リンクの中で重複しない文字列が割り当てられる. <br>
	 *	@param linkType		リンクタイプ
	 *	@param linkDecl			ロケータが含まれる拡張リンク<code>pres:presentationLink</code>などを表すオブジェクト
	 *	@param locator			ラベルを作成するロケータ
	 *	@param anchor			ロケータが表すアンカー
	 *	@param defValResvr		デフォルト値解決クラス
	 *	@param external			既存のロケータラベルのセット
	 *	@return ロケータラベル
	 */
	public static String createLocatorLabel(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, DefaultValueResolver defValResvr, Set external)
	{
		// Passes no label cache, so each candidate label is checked by scanning the extended
		// link's links directly.
		return createLocatorLabel(linkType, linkDecl, locator, anchor, defValResvr, external, null);
	}

	public static String createLocatorLabel(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, DefaultValueResolver defValResvr, Set external, LabelToLocatorSetMap labelMap)
	{
		String baseLabel;
		// The base label comes from the resolver's getLocLabel or, without a resolver, from the
		// anchor title. It is then made unique within linkDecl by the five-argument overload.
		if ( defValResvr != null ){
			baseLabel = defValResvr.getLocLabel(linkType, anchor);
		}
		else {
			baseLabel = createLocatorTitle(linkType, anchor, defValResvr);
		}
		return createLocatorLabel(linkDecl, locator, baseLabel, external, labelMap);
	}
	
	
	/**
	 * リソースを指すロケータのロケータラベルを生成する.
	 * 	ロケータラベルはアンカー, リソースとリソースロールの情報から生成され，
	 * 	ロケータが所属する拡張リンクの中で重複しない文字列が割り当てられる. <br>
	 *	@param linkType		リンクタイプ
	 *	@param linkDecl			ロケータが含まれる拡張リンク<code>pres:presentationLink</code>などを表すオブジェクト
	 *	@param locator			ラベルを作成するロケータ
	 *	@param anchor			ロケータが表すアンカー
	 *	@param resource			ラベルリソース、参照リソース、脚注リソース
	 *	@param resourceRole		リソースロール
	 *	@param defValResvr		デフォルト値解決クラス
	 *	@param external			既存のロケータラベルのセット
	 *	@return ロケータラベル
	 */
	public static String createLocatorLabel(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, Resource resource, String resourceRole, DefaultValueResolver defValResvr, Set external)
	{
		// Same as the anchor-only form, but with no label cache; the base label below depends on
		// the resource and its role.
		return createLocatorLabel(linkType, linkDecl, locator, anchor, resource, resourceRole, defValResvr, external, null);
	}

	public static String createLocatorLabel(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, Resource resource, String resourceRole, DefaultValueResolver defValResvr, Set external, LabelToLocatorSetMap labelMap)
	{
		String baseLabel;

		// Without a resolver, the base label is the resource-style title, e.g. "label_Sales", so
		// labels for resource locators carry the link type prefix.
		if ( defValResvr != null ){
			baseLabel = defValResvr.getLocLabelRes(linkType, anchor, resource, resourceRole);
		}
		else {
			baseLabel = createLocatorTitle(linkType, anchor, resource, resourceRole, defValResvr);
		}
		
		return createLocatorLabel(linkDecl, locator, baseLabel, external, labelMap);
	}
	
	
	//	ロケータラベルの作成
	public static String createLocatorLabel(
		XLinkDecl linkDecl,
		Locator locator,
		String baseLabel,
		Set external,
		LabelToLocatorSetMap labelMap)
	{
		// A null or empty base label yields null. The caller then sets a null label and adds no
		// suffix.
		if (( baseLabel == null ) || ( baseLabel.length() == 0 )){
			return null;
		}

		// Tries the base label first, then base_2, base_3 and so on, until the label is neither in
		// external nor held by another locator of linkDecl. Example: "Sales" and "Sales_2" are
		// taken, so the result is "Sales_3". The locator being labelled is excluded from the
		// check, so relabelling a locator with the label it already has keeps that label
		// unchanged. external holds labels the caller reserves but that are not yet in the
		// extended link.
		String label = baseLabel;
		int count = 2;	//	カウンタの初期値を2とする

		while ( (external != null && external.contains(label)) ||
				containsLabel(linkDecl, locator, label, labelMap) ){

			//	ラベルが既に存在する場合, ラベルに"_<数値>"を付加する.
			label = baseLabel + "_" + count++;
		}
		return label;
	}

	public static String createLocatorId(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, Resource resource, String role, DefaultValueResolver defValResvr, Set external)
	{
		return createLocatorId(linkType, linkDecl, locator, anchor, resource, role, defValResvr, external, null);
    }

	/**
	 * Only documents of type 3 keep the id cache; for any other owner document the map is dropped
	 * and the check falls back to isLocatorIdConflicting. This matches the cast to Linkbase in
	 * isLocatorIdConflictingInMap, which also requires type 3.
	 */
	public static String createLocatorId(short linkType, XLinkDecl linkDecl, Locator locator, Anchor anchor, Resource resource, String role, DefaultValueResolver defValResvr, Set external, IdToObjectMap objectMap)
	{
		XBRLDocument doc = linkDecl.getOwnerDocument();
		if (doc.getDocumentType() != 3) 
		{
				objectMap = null;
		}
		String baseId;

		// Without a resolver, the base id is the resource-style title, so an id looks like a
		// label, e.g. "label_Sales".
		if ( defValResvr != null )
			baseId = defValResvr.getLocIdRes(linkType, anchor, resource, role);
		else
			baseId = createLocatorTitle(linkType, anchor, resource, role, defValResvr);
		 
		return createLocatorId(linkDecl, locator, baseId, external, objectMap);
	}

	public static String createLocatorId(XLinkDecl linkDecl, Locator locator, String baseId, Set external, IdToObjectMap objectMap)
	{
		// A null or empty base id yields null, and callers leave the id unset.
		if(baseId == null || baseId.length() == 0)
			return null;

		// Uses the same suffix scheme as labels, but ids must be unique in the whole owner
		// document, not just in one extended link. Example: "label_Sales" is used by another
		// object, so the result is "label_Sales_2". In the loop condition && binds tighter than
		// ||, so a null external skips only the set test.
		String id = baseId;
		int count = 2;	

		while(external != null && external.contains(id)  ||
			  isLocatorIdConflictingInMap(linkDecl.getOwnerDocument(), locator, id, objectMap))
			id = baseId + "_" + count++;
		return id;
	}

	/**
	 * Scans links in order, checking the source end, then the destination end, then the isolated
	 * links. The first locator whose label matches decides the result: true if it is some other
	 * locator, false if it is the locator being excluded.
	 */
	public static boolean containsLabel(XLinkDecl linkDecl, Locator locator, String label)
	{
		Set labels = new HashSet();
		labels.add(label);

		LinkInformationList infoList = linkDecl.getLinkInformationList();
		int count = infoList.size();

		for (int i = 0; i < count; ++i)
		{
			LinkInformation info = infoList.get(i);

			Locator srcLoc = info.getSrcLocator();
			Locator destLoc = info.getDestLocator();

			if (labels.contains(srcLoc.getLabel()))
				return (srcLoc != locator);
			if (labels.contains(destLoc.getLabel()))
				return (destLoc != locator);
		}

		IsolatedLinkInformationList isolatedinfoList = linkDecl.getIsolatedLinkInformationList();
		count = isolatedinfoList.size();

		for (int i = 0; i < count; ++i)
		{
			IsolatedLinkInformation info = isolatedinfoList.get(i);

			Locator loc = info.getLocator();

			if(labels.contains(loc.getLabel()))
				return (loc != locator);
		}
		return false;
	}

	/**
	 * Cached form of the label test. The extended link is indexed on first use, and the label
	 * counts as taken when any locator other than locatorToExcept carries it. Example: set {L1}
	 * with L1 excluded gives false; {L1, L2} gives true; an empty set gives false.
	 */
	public static boolean containsLabel(XLinkDecl declToCheckLabel, Locator locatorToExcept, String labelToCheck, LabelToLocatorSetMap labelMap)
	{
		if (labelMap == null)
			return containsLabel(declToCheckLabel, locatorToExcept, labelToCheck);

		if (!labelMap.contains(declToCheckLabel))
		{
			labelMap.putAll(declToCheckLabel);
		}

		Set locators = labelMap.getLocatorSet(declToCheckLabel, labelToCheck);
		if (locators.size() == 0)
			return false;
		else
			if (locators.size() == 1 && locators.contains(locatorToExcept))
				return false;
			else
				return true;
	}

	/**
	 * An id the document does not use never conflicts. A used id conflicts when no locator is
	 * given. Otherwise the locator is searched for among every link end and isolated link of the
	 * document, and the id is free only if that locator already holds exactly this id. A locator
	 * not yet placed in any link is not found, so any used id conflicts for it, including one it
	 * was given earlier.
	 */
	private static boolean isLocatorIdConflicting(XBRLDocument doc, Locator locator, String id)
	{
		if(doc.isIdUsed(id))
		{
			if(locator == null)
				return true;

			XLinkDeclList decls = doc.getXLinkDecls();
	        int declCount = decls.size();

			for(int d = 0; d < declCount; ++d)
			{
				XLinkDecl decl = decls.get(d);

				LinkInformationList infoList = decl.getLinkInformationList();
				int count = infoList.size();

				for(int i = 0; i < count; ++i)
				{
					LinkInformation info = infoList.get(i);

					Locator srcLoc = info.getSrcLocator();
					Locator destLoc = info.getDestLocator();

					if(srcLoc == locator)
						return !id.equals(srcLoc.getId());

					if(destLoc == locator)
						return !id.equals(destLoc.getId());
				}
				IsolatedLinkInformationList isolatedInfoList = decl.getIsolatedLinkInformationList();
				count = isolatedInfoList.size();

				for(int i = 0; i < count; ++i)
				{
					IsolatedLinkInformation info = isolatedInfoList.get(i);

					Locator loc = info.getLocator();

					if(loc == locator)
						return !id.equals(loc.getId());
				}
			}
			return true;
		}
		return false;
	}	

	/**
	 * The cache path applies only when a map is given and the document is of type 3, which is then
	 * cast to Linkbase. putAll runs only when the linkbase has no entry yet, so the answer
	 * reflects the ids present at that first lookup. An id is free when no cached object has it or
	 * when the object that has it is this locator.
	 */
	private static boolean isLocatorIdConflictingInMap(XBRLDocument doc, Locator locator, String id, IdToObjectMap objectMap)
	{
		if (objectMap == null || doc.getDocumentType() != 3)
			return isLocatorIdConflicting(doc, locator, id);

		Linkbase linkbase = (Linkbase)doc;
		if (!objectMap.contains(linkbase))
		{
			objectMap.putAll(linkbase);
		}
		Object object = objectMap.getObject(linkbase, id);
		if(object == null || object == locator)
			return false;
		else
			return true;		// already in use
	}

	/**
	 * アークのタイトルを生成する.
	 * 	このメソッドは, <code>DefaultValueResolver</code>にリンクのタイトルを取得させる.
	 * 	<code>DefaultValueResolver</code>が指定されていない場合には,
	 * 	"拡張機能種別: 始点ロケータタイトル to 終点ロケータタイトル"というタイトルを生成する. (ex: presentation: a to b)
	 *	@param linkType		種別
	 *	@param srcAnchor		始点ロケータ
	 *	@param destAnchor		終点ロケータ
	 *	@param defValResvr	デフォルト値解決クラス
	 *	@return アークタイトル
	 */
	public static String createArcTitle(short linkType, Anchor srcAnchor, Anchor destAnchor, DefaultValueResolver defValResvr)
	{
		String title;

		// Without a resolver, both ends are titled by their anchor names, and missing names become
		// "source" or "destination". Example: linkType 1, anchors "Sales" and "Cost" give
		// "presentation: Sales to Cost". linkType must index LINKBASE_TYPE_NAMES.
		if ( defValResvr != null ){
			title = defValResvr.getArcTitle(linkType, srcAnchor, destAnchor);
		}
		else {
			String srcTitle = createLocatorTitle(linkType, srcAnchor, defValResvr);
			String destTitle = createLocatorTitle(linkType, destAnchor, defValResvr);
			if (( srcTitle == null ) || ( srcTitle.length() == 0 )){
				srcTitle = "source";
			}
			if (( destTitle == null ) || ( destTitle.length() == 0 )){
				destTitle = "destination";
			}
			title = LINKBASE_TYPE_NAMES[linkType] + ": " + srcTitle + " to " + destTitle;
		}
		if (( title != null ) && ( title.length() > 0 )){
			return title;
		}
		else {
			return null;
		}
	}
	
	/**
	 * リンクに伴って作成するアークに設定するタイトルを生成する.
	 * 	このメソッドは, <code>DefaultValueResolver</code>にリンクのタイトルを取得させる.
	 * 	<code>DefaultValueResolver</code>が指定されていない場合には,
	 * 	"拡張機能種別: 始点ロケータタイトル to 終点ロケータタイトル"というタイトルを生成する.
	 *	@param linkType		種別
	 *	@param srcAnchor		始点ロケータ
	 *	@param destAnchor		終点リソース
	 *	@param resourceRole	リソースロール
	 *	@param defValResvr	デフォルト値解決クラス
	 *	@return アークタイトル
	 */
	public static String createArcTitle(short linkType, Anchor srcAnchor, Resource destAnchor, String resourceRole, DefaultValueResolver defValResvr)
	{
		String title;
		// Without a resolver, the destination part comes from the resource-style locator title,
		// which already carries the type prefix. Example: linkType 4 with source "Sales" gives
		// "label: Sales to label_Sales".
		if ( defValResvr != null ){
			title = defValResvr.getArcTitleRes(linkType, srcAnchor, destAnchor, resourceRole);
		}
		else {
			String srcTitle = createLocatorTitle(linkType, srcAnchor, defValResvr);
			String destTitle = createLocatorTitle(linkType, srcAnchor, destAnchor, resourceRole, defValResvr);
			if (( srcTitle == null ) || ( srcTitle.length() == 0 )){
				srcTitle = "source";
			}
			if (( destTitle == null ) || ( destTitle.length() == 0 )){
				destTitle = "destination";
			}
			title = LINKBASE_TYPE_NAMES[linkType] + ": " + srcTitle + " to " + destTitle;
		}
		if (( title != null ) && ( title.length() > 0 )){
			return title;
		}
		else {
			return null;
		}
	}

	/**
	 * 指定されたロール, リンク種別に対応する拡張リンク群のタイトルを生成する.
	 *  このメソッドは, <code>DefaultValueResolver</code>に拡張リンク群のタイトルを取得させる.
	 *	@param linkType		リンクタイプ
	 *	@param id			ロールID
	 *	@param definition	ロール定義
	 *	@param defValResvr	デフォルト値解決クラス
	 *	@return 拡張リンク群のタイトル文字列or<code>null</code>(適切なタイトルを作れなかった場合)
	 */
	public static String createXdTitle(short linkType, String id, String definition, DefaultValueResolver defValResvr)
	{
		// There is no fallback: without a resolver this returns null, so extended links created by
		// createLinkInformation then get no title.
		String xdTitle = null;
		if ( defValResvr != null ){
			xdTitle = defValResvr.getXdTitle(linkType, id, definition);
		}
		if (( xdTitle != null ) && ( xdTitle.length() > 0 )){
			return xdTitle;
		}
		else {
			return null;
		}
	}
	
	public static String createXdId(short linkType, XBRLDocument linkbase, XLinkDecl linkDecl, String id, String definition, DefaultValueResolver defValResvr, Set external)
	{
		// Without a resolver baseId stays null, so the result is null and the new extended link
		// keeps no id.
		String baseId = null;
		if ( defValResvr != null )
			baseId = defValResvr.getXdId(linkType, id, definition);
		return createXdId(linkbase, linkDecl, baseId, external);
	}

	public static String createXdId(XBRLDocument linkbase, XLinkDecl linkDecl, String baseId, Set external)
	{
		if (( baseId == null ) || ( baseId.length() == 0 )){
			return null;
		}
		// Same suffix loop as locator ids, e.g. "presentationLink" already used gives
		// "presentationLink_2". Uniqueness is checked against the ids of the whole document
		// through isXLinkDeclIdConflicting.
		String id = baseId;
		int count = 2;
		while ((external != null) && external.contains(id)  || isXLinkDeclIdConflicting(linkbase, linkDecl,id) )
		{
			id = baseId + "_" + count++;
		}
		return id;
	}

	/**
	 * A used id conflicts unless decl is found among the document's extended links and already has
	 * exactly this id. The creation methods add the new extended link to the document before
	 * asking for an id, so it is found here. A null decl makes every used id conflict.
	 */
	private static boolean isXLinkDeclIdConflicting(XBRLDocument doc, XLinkDecl decl, String id)
	{
		if(doc.isIdUsed(id))
		{
			if(decl == null)
				return true;

			XLinkDeclList decls = doc.getXLinkDecls();
	        int declCount = decls.size();

			for(int d = 0; d < declCount; ++d)
			{
				XLinkDecl curDecl = decls.get(d);
				if(curDecl == decl)
					return !id.equals(decl.getId());
			}
			return true;
		}
		return false;
	}	

	//	リンク情報の作成
	public static final LinkInformation createLinkInformation(
		String srcRole,
		String destRole,
		RelationLink srcRelLink,
		RelationLink destRelLink,
		TaxonomyEditability taxoEditability,
		Linkbase fileLinkbase,
		boolean copySrcAttr,
		boolean copyDestAttr,
		DefaultValueResolver defValResvr)
	{
		// Relationship form without element names; it passes no status object, so the caller
		// cannot learn what was created.
		return createLinkInformation(srcRole, destRole, srcRelLink, destRelLink, taxoEditability, fileLinkbase, copySrcAttr, copyDestAttr, defValResvr, null);
	}
	
	/**
	 * Passes null for both QNames, so a user-defined extended link or arc created on the way gets
	 * no element name from this call.
	 */
	public static final LinkInformation createLinkInformation(
		String srcRole,
		String destRole,
		RelationLink srcRelLink,
		RelationLink destRelLink,
		TaxonomyEditability taxoEditability,
		Linkbase fileLinkbase,
		boolean copySrcAttr,
		boolean copyDestAttr,
		DefaultValueResolver defValResvr,
		LinkInformationCreationStatus status)
	{
		return createLinkInformation(
			null, 
			srcRole, 
			null,
			destRole, 
			srcRelLink, 
			destRelLink, 	
			taxoEditability, 
			fileLinkbase, 
			copySrcAttr,
			copyDestAttr, 
			defValResvr, 
			status);
	}
	
	//	リンク情報の作成
	public static final LinkInformation createLinkInformation( 
		QName xlName, 
		String srcRole,
		QName xrName, 
		String destRole,
		RelationLink srcRelLink,
		RelationLink destRelLink,
		TaxonomyEditability taxoEditability,
		XBRLDocument linkbase, 
		boolean copySrcAttr,
		boolean copyDestAttr,
		DefaultValueResolver defValResvr,
		LinkInformationCreationStatus status)
	{
		// Adds one relationship from srcRelLink to destRelLink under link role srcRole, reusing
		// locators where it can. First it looks for an existing source locator in an editable
		// target linkbase. Failing that, it looks for a destination locator and uses that
		// locator's extended link. Failing both, it finds or creates the linkbase and an extended
		// link with that role. Missing locators are created only after linkDecl is settled,
		// because createLocator needs the owning extended link. The link type comes from the
		// source relation link.
		short linkType = srcRelLink.getLinkType();

		// Fixed at null here. The resource overload instead derives the language from the
		// resource's xml:lang through getTargetLanguage.
		String targetLanguage = null;

		XLinkDecl linkDecl = null;

		// The source search is not restricted to any extended link (linkDecl is null) and has no
		// preferred locator, so the first locator of the source anchor that passes the linkbase
		// and language filters is taken.
		Locator srcLocator = findRelationLocator(srcRole, srcRelLink, linkDecl, taxoEditability, null, linkbase, targetLanguage);
		Locator destLocator = null;

		if (srcLocator == null)
		{
			// Runs only when no source locator was found. A reusable destination locator then
			// fixes which extended link the new source locator is created in.
			destLocator = findRelationLocator(srcRole, destRelLink, linkDecl, taxoEditability, srcLocator, linkbase, targetLanguage);
			if (destLocator == null)
			{
				//	読み込み済のリンク情報でを作成できない場合

				if (linkbase == null)
					linkbase = taxoEditability.getFirstTargetLinkbase(linkType, targetLanguage);

				// A linkbase passed by the caller is kept. Otherwise the first target linkbase for
				// the link type is used, and in it an existing extended link with the same role is
				// preferred over creating a new one.
				if (linkbase != null)
					linkDecl = XWandUtils.getXLinkDeclByRole(linkbase, srcRole, linkType);

				if (linkDecl == null)
				{
					//	拡張リンク/拡張リンク群を新規作成する場合

					XMLSchema schema = taxoEditability.getFirstTargetSchema();

					//	リンクベースが存在しない場合
					if (linkbase == null)
					{
						//	リンクベースを新規作成する場合
						linkbase = createLinkbase(schema, linkType, targetLanguage);

						// A newly made linkbase is registered on the first target schema under its
						// link type and with the editability tracker, and the status records that
						// it is new.
						schema.addLinkbase(linkType, (Linkbase)linkbase);
						taxoEditability.addEditableLinkbase((Linkbase)linkbase);
						if (status != null)
							status.m_linkbaseCreated = true;
					}

					//	拡張リンク群を新規作成する場合
					linkDecl = (linkType != 0) ? linkbase.createXLinkDecl() : linkbase.createUserXLinkDecl();
					// Only link type 0 creates a UserXLinkDecl, which is why the cast that sets
					// the element name from xlName is guarded by linkType == 0.
					if (xlName != null && linkType == 0 )
						((UserXLinkDecl)linkDecl).setName(xlName.getNamespaceURI(),xlName.getLocalName());

					// The extended link joins the document before its roleType and id are handled,
					// so that isXLinkDeclIdConflicting can find it when createXdId checks
					// candidate ids.
					linkbase.addXLinkDecl(linkDecl);

					// When the destination link type is 6, no roleType is added. Otherwise the
					// schema gets a roleType for srcRole with this extended link's usedOn value if
					// it lacks one, and the status records the addition.
					if(destRelLink.getLinkType() != 6)
					{
						String usedOnValue = TaxonomyUtils.getUsedOnValue(linkType, linkDecl);
						if(!TaxonomyUtils.containsRoleType(schema, srcRole, usedOnValue))
						{
							TaxonomyUtils.addRoleType(schema, srcRole, usedOnValue);
							if(status != null)
								status.m_xlRoleTypeAdded = true;
						}	
					}
	
					// The role is checked by URIUtils.checkURI before it is set on the extended
					// link.
					URIUtils.checkURI(srcRole);
					linkDecl.setRole(srcRole);

					//	ロール種別の定義を取得する
					String roleDefinition = XWandUtils.getRoleTypeDefinition(XWandUtils.getRelatedTaxonomySet(linkbase), srcRole);
					// The title and id both come from the resolver, given the role URI and its
					// roleType definition. A null or empty result leaves that attribute unset.
					String title = createXdTitle(linkType, srcRole, roleDefinition, defValResvr);
					
					if (( title != null ) && ( title.length() > 0 )){
						linkDecl.setTitle(title);	
					}
					String id = createXdId(linkType, linkbase, linkDecl, srcRole, roleDefinition, defValResvr, null);
					if (( id != null ) && ( id.length() > 0 )){
						
						linkDecl.setId(id);	
					}
					if(status != null)
						status.m_xlDeclCreated = true;
				}
			}
			else
				linkDecl = destLocator.getOwnerXLinkDecl();
		}
		else
		{
			// An existing source locator fixes the extended link. The destination is then searched
			// only within it, with the source as the preferred locator, so a locator already
			// connected to the source is skipped.
			linkDecl = srcLocator.getOwnerXLinkDecl();
			destLocator = findRelationLocator(srcRole, destRelLink, linkDecl, taxoEditability, srcLocator, linkbase, targetLanguage);
		}

		//	既存のロケータ情報が存在しない場合
		if (srcLocator == null)
		{
			//	ロケータの新規作成
			srcLocator = createLocator(linkDecl, linkType);

			//	ロケータ属性の設定
			updateLocatorAttribute(srcLocator, srcRelLink, defValResvr, null);
		
			if (status != null)
				status.m_srcLocatorCreated = true;
		}

		// The new destination label must avoid the source label, which is put in external.
		// Example: in a self-relationship the source is labelled "Sales", so the destination
		// becomes "Sales_2".
		if (destLocator == null)
		{
			//	ロケータの新規作成
			destLocator = createLocator(linkDecl, linkType);

			//	ロケータ属性の設定(デスティネーション)
			Set external = new HashSet();
			external.add(srcLocator.getLabel());
			updateLocatorAttribute(destLocator, destRelLink, defValResvr, external);

			if (status != null)
				status.m_destLocatorCreated = true;
		}
		// The arc is made last. xrName applies only to user arcs of type 0, and a null destRole
		// lets createArc choose the default arcrole for the link type.
		Arc arc = createArc(linkDecl, linkType, xrName, destRole);
		
		updateArcAttribute(arc, srcRelLink, destRelLink, defValResvr);

		if (status != null)
			status.m_arcCreated = true;

		// The locators and arc are tied together and registered with the extended link as one
		// LinkInformation. Later label and id checks find them by scanning these LinkInformation
		// lists.
		LinkInformation linkInfo = linkDecl.createLinkInformation(srcLocator, destLocator, arc);
		
		linkDecl.addLinkInformation(linkInfo);

		return linkInfo;
	}

	//	リンク情報の作成
	public static LinkInformation createLinkInformation(
		String srcRole,
		String destRole,
		ResourceLink srcAnchor,
		Anchor destAnchor,
		Resource destRes,
		String destResRole,
		TaxonomyEditability taxoEditability,
		Linkbase fileLinkbase,
		boolean copyFacts,
		boolean copyfootnotes,
		boolean isLabel, 
		DefaultValueResolver defValResvr)
	{
		// Resource form without element names or status object.
		return createLinkInformation(srcRole, destRole, srcAnchor, destAnchor, destRes,
								destResRole, taxoEditability, fileLinkbase,
								copyFacts, copyfootnotes, isLabel, defValResvr, null);
	}

	/**
	 * Passes null for both QNames, so new user-defined extended links and arcs get no element name
	 * from this call.
	 */
	public static LinkInformation createLinkInformation(
			String srcRole,
			String destRole,
			ResourceLink srcAnchor,
			Anchor destAnchor,
			Resource destRes,
			String destResRole,
			TaxonomyEditability taxoEditability,
			Linkbase fileLinkbase,
			boolean copyFacts,
			boolean copyfootnotes,
			boolean isLabel, 
			DefaultValueResolver defValResvr,
			LinkInformationCreationStatus status)
		{
			return createLinkInformation(null, srcRole, null, destRole, srcAnchor, destAnchor, destRes,
					destResRole, taxoEditability, fileLinkbase,
					copyFacts, copyfootnotes, isLabel, defValResvr, status);
		}
	
	public static LinkInformation createLinkInformation(
			QName srclName, 
			String srcRole,
			QName destName, 
			String destRole,
			ResourceLink srcAnchor,
			Anchor destAnchor,
			Resource destRes,
			String destResRole,
			TaxonomyEditability taxoEditability,
			Linkbase fileLinkbase,
			boolean copyFacts,
			boolean copyfootnotes,
			boolean isLabel, 
			DefaultValueResolver defValResvr,
			LinkInformationCreationStatus status)
		{
			// Adds a link from the source anchor to a resource. It follows the same find-or-create
			// order as the relationship form, but the link type comes from the resource link, and
			// the target language comes from the resource's language. Example: resource language
			// "ja" with both copy flags true gives null when the default locale language is "ja",
			// and gives "ja" when it is "en".
			short linkType = srcAnchor.getLinkType();
			String targetLanguage = getTargetLanguage(destRes.getLanguage(), copyFacts, copyfootnotes);
			XLinkDecl linkDecl = null;
			// findResourceSrcLocator skips the search only when some existing link has the
			// preferred locator as its destination; here null is passed as that locator.
			Locator srcLocator = findResourceSrcLocator(srcRole, srcAnchor, destAnchor, linkDecl, taxoEditability, null, fileLinkbase, targetLanguage);
			Locator destLocator = null;
	
			if (srcLocator == null)
			{
				// The destination search is narrowed to links that point to exactly destRes.
				destLocator = findResourceLocatorForResource(srcRole, srcAnchor, destAnchor, destRes, linkDecl, taxoEditability, srcLocator, fileLinkbase, targetLanguage);
				if (destLocator == null)
				{
					//	読み込み済のリンク情報でを作成できない場合
	
					if (fileLinkbase == null)
						fileLinkbase = taxoEditability.getFirstTargetLinkbase(linkType, targetLanguage);
	
					// As in the relationship form, an existing extended link with the same role in
					// the chosen linkbase is reused before a new one is made.
					if (fileLinkbase != null)
						linkDecl = XWandUtils.getXLinkDeclByRole(fileLinkbase, srcRole, linkType);
	
					if (linkDecl == null)
					{
						//	拡張リンク/拡張リンク群を新規作成する場合
	
						XMLSchema schema = taxoEditability.getFirstTargetSchema();
	
						//	リンクベースが存在しない場合
						if (fileLinkbase == null)
						{
							//	リンクベースを新規作成する場合
							fileLinkbase = createLinkbase(schema, linkType, targetLanguage);
	
							schema.addLinkbase(linkType, fileLinkbase);
							taxoEditability.addEditableLinkbase(fileLinkbase);
							if (status != null)
								status.m_linkbaseCreated = true;
						}
	
						//	拡張リンク群を新規作成する場合
						linkDecl = (linkType != 0) ? fileLinkbase.createXLinkDecl() : fileLinkbase.createUserXLinkDecl();
						if ( srclName != null && linkType == 0 )
							((UserXLinkDecl)linkDecl).setName(srclName.getNamespaceURI(),srclName.getLocalName());
						fileLinkbase.addXLinkDecl(linkDecl);
						
						// Unlike the relationship form, this path adds the roleType for every link
						// type.
						String usedOnValue = TaxonomyUtils.getUsedOnValue(linkType, linkDecl);
						if(!TaxonomyUtils.containsRoleType(schema, srcRole, usedOnValue))
						{
							TaxonomyUtils.addRoleType(schema, srcRole, usedOnValue);
							if(status != null)
								status.m_xlRoleTypeAdded = true;
						}	
	
						URIUtils.checkURI(srcRole);
						linkDecl.setRole(srcRole);
						
						//	ロール種別の定義を取得する
						String roleDefinition = XWandUtils.getRoleTypeDefinition(fileLinkbase.getOwnerTaxonomySet(), srcRole);
						String title = createXdTitle(linkType, srcRole, roleDefinition, defValResvr);
						if (( title != null ) && ( title.length() > 0 )){
							linkDecl.setTitle(title);
						}
						
						String id = createXdId(linkType, fileLinkbase, linkDecl, srcRole, roleDefinition, defValResvr, null);
						if (( id != null ) && ( id.length() > 0 )){
							linkDecl.setId(id);
						}

						if (status != null)
							status.m_xlDeclCreated = true;
					}
				}
				else
					linkDecl = destLocator.getOwnerXLinkDecl();
			}
			else
			{
				// The existing source locator's extended link is the only place searched for a
				// destination locator for destRes.
				linkDecl = srcLocator.getOwnerXLinkDecl();
				destLocator = findResourceLocatorForResource(srcRole, srcAnchor, destAnchor, destRes, linkDecl, taxoEditability, srcLocator, fileLinkbase, targetLanguage);
			}
	
			//	既存のロケータ情報が存在しない場合
			if (srcLocator == null)
			{
				//	ロケータの新規作成
				srcLocator = createLocator(linkDecl, linkType);
	
				//	ロケータ属性の設定(ソース)
				updateLocatorAttribute(srcLocator, destAnchor, defValResvr, null);
	
				if (status != null)
					status.m_srcLocatorCreated = true;
			}
	
			if (destLocator == null)
			{
				//	ロケータの新規作成
				destLocator = createLocator(linkDecl, linkType, destResRole);
	
				//	ロケータ属性の設定(デスティネーション)
				Set external = new HashSet();
				external.add(srcLocator.getLabel());
				// The source label is reserved in external for the same reason as in the
				// relationship form.
				updateLocatorAttribute(destLocator, destAnchor, destRes, destResRole, defValResvr, external);
	
				if (status != null)
					status.m_destLocatorCreated = true;
			}
	
			Arc arc = null;
			
			//	優先度が最も高い有効な既存アークが存在する場合は, そのアークとロケータラベルを再利用する
			if (CommonConstants.ALPHA_FUNCTION_ENABLED && isLabel) 
			{
				// When the feature flag and isLabel are both on, the arc of an existing resource
				// link is reused. It must be the highest-priority LinkInformation of its model and
				// not prohibited. The new destination locator then takes that link's destination
				// label instead of its generated one.
				LinkModelList resModels = getResourceLinkModels(srcRole, srcAnchor, destAnchor, linkDecl, taxoEditability, fileLinkbase, targetLanguage);
				int count = resModels.size();
	
				for (int i = 0; i < count; ++i)
				{
					LinkModel resModel = resModels.get(i);
					LinkInformation info = resModel.getLinkInformation();
			
					// Arcs with use="prohibited" cancel a relationship under XBRL rules, so they
					// are not candidates for reuse.
					if ("prohibited".equals(info.getArc().getUse()))
						continue;
	
					// Only the model's highest-priority LinkInformation qualifies, and the first
					// such model ends the search.
					if (resModel.getHighestPriorityLinkInformation() == info)
					{
						arc = info.getArc();
						destLocator.setLabel(info.getDestLocator().getLabel());
						break;
					}
				}
			}
			
			// A new arc is made only when none was reused, and m_arcCreated is set only here. A
			// reused arc therefore leaves the flag false, and copyLinkInformation leaves it
			// untouched.
			if (arc == null)
			{
				arc = createArc(linkDecl, linkType, destName, destRole);
	
				//	アーク属性の設定
				updateArcAttribute(arc, destAnchor, destRes, destResRole, defValResvr);
	
				if (status != null)
					status.m_arcCreated = true;
			}
	
			LinkInformation linkInfo = linkDecl.createLinkInformation(srcLocator, destLocator, arc);
	
			linkDecl.addLinkInformation(linkInfo);
	
			return linkInfo;
		}

	//	孤立リンク情報の作成
	public static final IsolatedLinkInformation createIsolatedLinkInformation(
		QName linkName,
		String role,
		RelationLink destRelLink,
		TaxonomyEditability taxoEditability,
		Linkbase fileLinkbase,
		boolean copyDestAttr,
		boolean copyDestAttr2,
		DefaultValueResolver defValResvr,
		LinkInformationCreationStatus status)
	{
		// Adds a locator for destRelLink's anchor as an isolated link with no arc. It uses the
		// same find-or-create steps for the linkbase and extended link as the relationship form
		// and adds the roleType for every link type. No source locator or arc is involved, so
		// m_srcLocatorCreated and m_arcCreated are never set here.
		short linkType = destRelLink.getLinkType();
		String targetLanguage = null;
		XLinkDecl linkDecl = null;
		Locator destLocator = findRelationLocator(role, destRelLink, linkDecl, taxoEditability, null, fileLinkbase, targetLanguage);
		if (destLocator == null)
		{
			//	読み込み済のリンク情報でを作成できない場合

			if (fileLinkbase == null)
				fileLinkbase = taxoEditability.getFirstTargetLinkbase(linkType, targetLanguage);

			if (fileLinkbase != null)
				linkDecl = XWandUtils.getXLinkDeclByRole(fileLinkbase, role, linkType);

			if (linkDecl == null)
			{
				//	拡張リンク/拡張リンク群を新規作成する場合

				XMLSchema schema = taxoEditability.getFirstTargetSchema();

				//	リンクベースが存在しない場合
				if (fileLinkbase == null)
				{
					//	リンクベースを新規作成する場合
					fileLinkbase = createLinkbase(schema, linkType, targetLanguage);

					schema.addLinkbase(linkType, fileLinkbase);
					taxoEditability.addEditableLinkbase(fileLinkbase);
					if (status != null)
						status.m_linkbaseCreated = true;
				}

				//	拡張リンク群を新規作成する場合
				linkDecl = (linkType != 0) ? fileLinkbase.createXLinkDecl() : fileLinkbase.createUserXLinkDecl();
				if (linkName != null && linkType == 0 )
					((UserXLinkDecl)linkDecl).setName(linkName.getNamespaceURI(),linkName.getLocalName());
				fileLinkbase.addXLinkDecl(linkDecl);

				String usedOnValue = TaxonomyUtils.getUsedOnValue(linkType, linkDecl);
				if(!TaxonomyUtils.containsRoleType(schema, role, usedOnValue))
				{
					TaxonomyUtils.addRoleType(schema, role, usedOnValue);
					if(status != null)
						status.m_xlRoleTypeAdded = true;
				}	

				URIUtils.checkURI(role);
				linkDecl.setRole(role);
				
				//	ロール種別の定義を取得する
				String roleDefinition = XWandUtils.getRoleTypeDefinition(fileLinkbase.getOwnerTaxonomySet(), role);
				String title = createXdTitle(linkType, role, roleDefinition, defValResvr);
				if (( title != null ) && ( title.length() > 0 )){
					linkDecl.setTitle(title);	
				}
				String id = createXdId(linkType, fileLinkbase, linkDecl, role, roleDefinition, defValResvr, null);
				if (( id != null ) && ( id.length() > 0 )){
					linkDecl.setId(id);	
				}

				if (status != null)
					status.m_xlDeclCreated = true;
			}
		}
		else
			linkDecl = destLocator.getOwnerXLinkDecl();
		

		if (destLocator == null)
		{
			//	ロケータの新規作成
			destLocator = createLocator(linkDecl, linkType);

			//	ロケータ属性の設定(デスティネーション)
			Set external = new HashSet();
			// Only one new locator is made here, so nothing is reserved in external.
			updateLocatorAttribute(destLocator, destRelLink, defValResvr, external);

			if (status != null)
				status.m_destLocatorCreated = true;
		}

		// The isolated link records the locator together with the anchor it stands for.
		IsolatedLinkInformation linkInfo = linkDecl.createIsolatedLinkInformation(destLocator, destRelLink.getAnchor());
		
		linkDecl.addIsolatedLinkInformation(linkInfo);

		return linkInfo;
	}
	
	/**
	 * Searches startNode's neighbours for a locator that stands for startNode. Outgoing links to
	 * children are checked first, taking their source locators; incoming links from parents
	 * follow, taking their destination locators. A candidate must lie in a target linkbase for its
	 * type and language and in linkDecl if one is given. It must also lie in fileLinkbase if one
	 * is given, its document's language must match targetLanguage, and it must not already be
	 * connected to preferredSrcLocator.
	 */
	private static final Locator findRelationLocator(String linkRole, RelationLink startNode, XLinkDecl linkDecl, TaxonomyEditability taxoEditability, Locator preferredSrcLocator, XBRLDocument fileLinkbase, String targetLanguage)
	{
		// Built from all links of startNode without the role filter, so the skip below also counts
		// connections under other roles.
		Map relationLocatorMap = buildRelationLocatorMap(startNode);

		//	子方向を走査し, 遷移
		RelationLink currentNode = startNode;
		LinkList relLinks = currentNode.getChildren();
		for (int i = 0; i < relLinks.size(); ++i){ 

			RelationLink relLink = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = currentNode.getLinkInformationList(relLink, linkRole, null);

			for (int j = 0; j < relLinkInfos.size(); ++j){

				LinkInformation relLinkInfo = relLinkInfos.get(j);
				Locator srcLocator = relLinkInfo.getSrcLocator();
				XBRLDocument doc = srcLocator.getOwnerXLinkDecl().getOwnerDocument();
				// The system id is used as a locale name; getLanguage extracts its language to
				// compare with targetLanguage, and a null system id passes.
				String localeName = doc.getSystemId();

				if ( taxoEditability.getTargetLinkbases(srcLocator.getLocatorType(), targetLanguage).contains(doc) &&
					(linkDecl == null || (srcLocator.getOwnerXLinkDecl() == linkDecl))){

					List destLocators = (List)relationLocatorMap.get(srcLocator);
					if ( destLocators != null ){
						// Skips a locator already linked to the preferred locator, so a new arc is
						// not drawn between two locators that are already connected.
						if ( destLocators.contains(preferredSrcLocator) ){
							continue;
						}
					}

					if ( (fileLinkbase == null || (doc == fileLinkbase))
							&& (localeName == null || (XWandUtils.s_equals(targetLanguage, XWandUtils.getLanguage(localeName))))){

						return srcLocator;
					}
				}
			}
		}

		//	親方向を走査し, 遷移
		currentNode = startNode;
		relLinks = currentNode.getParents();
		for (int i = 0; i < relLinks.size(); ++i){ 

			RelationLink relLink = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = relLink.getLinkInformationList(currentNode, linkRole, null);

			for (int j = 0; j < relLinkInfos.size(); ++j){

				LinkInformation destLinkInfo = relLinkInfos.get(j);
				Locator destLocator = destLinkInfo.getDestLocator();
				XBRLDocument doc = destLocator.getOwnerXLinkDecl().getOwnerDocument();
				String localeName = doc.getSystemId();

				if ( taxoEditability.getTargetLinkbases(destLocator.getLocatorType(), targetLanguage).contains(doc) &&
					(linkDecl == null || (destLocator.getOwnerXLinkDecl() == linkDecl))){

					List destLocators = (List)relationLocatorMap.get(destLocator);
					if ( destLocators != null ){
						if ( destLocators.contains(preferredSrcLocator) ){
							continue;
						}
					}
					if ( (fileLinkbase == null || (doc == fileLinkbase))
							&& (localeName == null || (XWandUtils.s_equals(targetLanguage, XWandUtils.getLanguage(localeName))))){

						return destLocator;
					}
				}
			}
		}

		//	ロケータが存在しない場合
		return null;
	}

	/**
	 * Maps each locator of startNode to the locators at the other end of its links. Outgoing links
	 * are keyed by their source and incoming links by their destination, so both directions merge
	 * under startNode's own locators. Example: locator A links to child locators B and C, so A
	 * maps to [B, C]. The contains check keeps each list free of duplicates.
	 */
	private static final Map buildRelationLocatorMap(RelationLink startNode)
	{
		HashMap relationLocatorMap = new HashMap();

		LinkList relLinks = startNode.getChildren();
		int relLinksCount = relLinks.size();

		for (int i = 0; i < relLinksCount; i++)
		{
			RelationLink relLink = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = startNode.getLinkInformationList(relLink);
			int linkInfoCount = relLinkInfos.size();

			for (int j = 0; j < linkInfoCount; j++)
			{
				LinkInformation relLinkInfo = relLinkInfos.get(j);
				Locator srcLocator = relLinkInfo.getSrcLocator();
				Locator destLocator = relLinkInfo.getDestLocator();

				List destLocators = (List)relationLocatorMap.get(srcLocator);
				if (destLocators == null)
				{
					destLocators = new ArrayList();
					relationLocatorMap.put(srcLocator, destLocators);
				}
				if (!destLocators.contains(destLocator))
					destLocators.add(destLocator);
			}
		}

		relLinks = startNode.getParents();
		relLinksCount = relLinks.size();

		for (int i = 0; i < relLinksCount; i++)
		{
			RelationLink relLink = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = relLink.getLinkInformationList(startNode);
			int linkInfoCount = relLinkInfos.size();

			for (int j = 0; j < linkInfoCount; j++)
			{
				LinkInformation relLinkInfo = relLinkInfos.get(j);
				Locator srcLocator = relLinkInfo.getSrcLocator();
				Locator destLocator = relLinkInfo.getDestLocator();

				List srcLocators = (List)relationLocatorMap.get(destLocator);
				if (srcLocators == null)
				{
					srcLocators = new ArrayList();
					relationLocatorMap.put(destLocator, srcLocators);
				}
				if (!srcLocators.contains(srcLocator))
					srcLocators.add(srcLocator);
			}
		}

		return relationLocatorMap;
	}

	/**
	 * Returns null outright when preferredSrcLocator is the destination of any existing link
	 * between the pair. Otherwise it returns the source locator of the first link that passes the
	 * filters in findResourceLocator.
	 */
	private static final Locator findResourceSrcLocator(String linkRole, ResourceLink startAnchor, Anchor destAnchor, XLinkDecl linkDecl, TaxonomyEditability taxoEditability, Locator preferredSrcLocator, Linkbase fileLinkbase, String targetLanguage)
	{
		if (!hasResourceDestLocator(linkRole, startAnchor, destAnchor, preferredSrcLocator))
		{
			return findResourceLocator(linkRole, startAnchor, destAnchor, null, linkDecl, taxoEditability, true, fileLinkbase, targetLanguage);
		}
		else
		{
			return null;
		}
	}

	private static final Locator findResourceLocatorForResource(String linkRole, ResourceLink startAnchor, Anchor destAnchor, Resource destRes, XLinkDecl linkDecl, TaxonomyEditability taxoEditability, Locator preferredSrcLocator, Linkbase fileLinkbase, String targetLanguage)
	{
		return findResourceLocator(linkRole, startAnchor, destAnchor, destRes, linkDecl, taxoEditability, false, fileLinkbase, targetLanguage);
	}

	/**
	 * Walks the resources linked from startAnchor to destAnchor, keeping only destRes when it is
	 * given. For each LinkInformation under linkRole, it applies the target linkbase,
	 * fileLinkbase, language and extended link filters, all based on the source locator's
	 * document. The first match returns its source or destination locator, depending on
	 * isSrcLocator.
	 */
	private static final Locator findResourceLocator(String linkRole, ResourceLink startAnchor, Anchor destAnchor, Resource destRes, XLinkDecl linkDecl, TaxonomyEditability taxoEditability, boolean isSrcLocator, Linkbase fileLinkbase, String targetLanguage)
	{
		ResourceList resources = startAnchor.getResources(destAnchor);
		for (int i = 0; i < resources.size(); i++)
		{
			Resource resource = resources.get(i);
			if (destRes != null && resource != destRes)
				continue;

			LinkInformationList linkInfos = startAnchor.getLinkInformationList(destAnchor, resource, linkRole, null);
			for (int j = 0; j < linkInfos.size(); j++)
			{
				LinkInformation linkInfo = linkInfos.get(j);

				Locator srcLocator = linkInfo.getSrcLocator();
				XBRLDocument doc = srcLocator.getOwnerXLinkDecl().getOwnerDocument();
				String localeName = doc.getSystemId();

				if (taxoEditability.getTargetLinkbases(srcLocator.getLocatorType(), targetLanguage).contains(doc) &&
					(fileLinkbase == null || doc == fileLinkbase) &&
					(localeName == null || (XWandUtils.s_equals(targetLanguage, XWandUtils.getLanguage(localeName)))) &&
					(linkDecl == null || (srcLocator.getOwnerXLinkDecl() == linkDecl))
					)
				{
					if (isSrcLocator)
						return linkInfo.getSrcLocator();
					else
						return linkInfo.getDestLocator();
				}
			}
		}
		return null;
	}

	/**
	 * Gathers the resource models between the two anchors that pass the same filters as
	 * findResourceLocator, without duplicates. It feeds only the arc-reuse step in
	 * createLinkInformation.
	 */
	private static final LinkModelList getResourceLinkModels(String linkRole, ResourceLink startAnchor, Anchor destAnchor, XLinkDecl linkDecl, TaxonomyEditability taxoEditability, Linkbase fileLinkbase, String targetLanguage)
	{
		LinkModelListImpl resModels = new LinkModelListImpl();

		LinkModelList models = startAnchor.getResourceModels(destAnchor, null, linkRole, null);
		for (int j = 0; j < models.size(); j++)
		{
			ResourceLinkModel resModel = (ResourceLinkModel)models.get(j);

			Locator srcLocator = resModel.getLinkInformation().getSrcLocator();
			XBRLDocument doc = srcLocator.getOwnerXLinkDecl().getOwnerDocument();
			String localeName = doc.getSystemId();

			if (taxoEditability.getTargetLinkbases(srcLocator.getLocatorType(), targetLanguage).contains(doc) &&
				(fileLinkbase == null || doc == fileLinkbase) &&
				(localeName == null || (XWandUtils.s_equals(targetLanguage, XWandUtils.getLanguage(localeName)))) &&
				(linkDecl == null || (srcLocator.getOwnerXLinkDecl() == linkDecl))
				)
			{
				if (!resModels.contains(resModel))
					resModels.add(resModel);
			}
		}
		return resModels;
	}

	/**
	 * Compares by object identity and applies no linkbase or language filter: the result is true
	 * as soon as any link between the pair has this exact destination locator.
	 */
	private static final boolean hasResourceDestLocator(String linkRole, ResourceLink startAnchor, Anchor destAnchor, Locator preferredDestLocator)
	{
		ResourceList resources = startAnchor.getResources(destAnchor);
		for (int i = 0; i < resources.size(); i++)
		{
			Resource resource = resources.get(i);

			LinkInformationList linkInfos = startAnchor.getLinkInformationList(destAnchor, resource, linkRole, null);
			for (int j = 0; j < linkInfos.size(); j++)
			{
				LinkInformation linkInfo = linkInfos.get(j);

				Locator destLocator = linkInfo.getDestLocator();

				if (destLocator == preferredDestLocator)
					return true;
			}
		}
		return false;
	}

	//	ロケータの新規作成
	public static final Locator createLocator(XLinkDecl xlinkDecl, short linkType)
	{
		return createLocator(xlinkDecl, linkType, null);
	}

	/**
	 * The role is set only when one is given, so a null role leaves the locator's own default
	 * untouched.
	 */
	public static final Locator createLocator(XLinkDecl xlinkDecl, short linkType, String xlinkRole)
	{
		Locator newLocator = xlinkDecl.createLocator(linkType);

		if(xlinkRole != null)
			newLocator.setRole(xlinkRole);

		return newLocator;
	}
	
	// アークの新規作成
	public static final Arc createArc(XLinkDecl xlinkDecl, short linkType, String arcrole)
	{
		return createArc(xlinkDecl, linkType, null, arcrole);
	}

	/**
	 * Each standard type fills in its usual XBRL arcrole when none is given, e.g. type 2 with a
	 * null arcrole gets summation-item. Type 0 needs a UserXLinkDecl, applies the QName, and
	 * leaves the arcrole unset when it is null. The name is used only for type 0. A linkType
	 * outside 0–6 returns null.
	 */
	public static final Arc createArc(XLinkDecl xlinkDecl, short linkType, QName name, String arcrole)
	{
		Arc newArc = null;
		switch (linkType)
		{
			case 1:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
				newArc = xlinkDecl.createPresentationArc(arcrole); 
				break;
			case 2:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
				newArc = xlinkDecl.createCalculationArc(arcrole); 
				break;
			case 3:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/general-special";
				newArc = xlinkDecl.createDefinitionArc(arcrole); 
				break;
			
			case 4:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/concept-label";
				newArc = xlinkDecl.createLabelArc(arcrole); 
				break;
			case 5:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/concept-reference";
				newArc = xlinkDecl.createReferenceArc(arcrole);
				break;
			case 6:
				if(arcrole == null)
					arcrole = "http://www.xbrl.org/2003/arcrole/fact-footnote";
				newArc = xlinkDecl.createFootnoteArc(arcrole); 
				break;
			case 0:
			{
				UserArc userArc = ((UserXLinkDecl)xlinkDecl).createUserArc();
				if (name != null)
					userArc.setName(name.getNamespaceURI(), name.getLocalName());
				if (arcrole != null)
					userArc.setArcrole(arcrole);
				newArc = userArc;
				break;
			}
		}
		return newArc;
	}
	
	//	ロケータの属性値更新
	public static final void updateLocatorAttribute(Locator locator, RelationLink anchor, DefaultValueResolver defValResvr, Set external)
	{
		// Relation-link form: the anchor of the relation link provides the title, the label and
		// the user element name.
		updateLocatorAttribute(locator, anchor.getAnchor(), defValResvr, external);
	}

	//	ロケータの属性値更新
	public static final void updateLocatorAttribute(Locator locator, Anchor anchor, DefaultValueResolver defValResvr, Set external)
	{
		// The locator's own type selects the link type name. The label check excludes the locator
		// itself, so running this again keeps its label if the same base label is generated.
		// updateUserLocatorName runs last, for locators that define a user resource.
		short linkType = locator.getLocatorType();

		//	ロケータタイトルの生成
		locator.setTitle(createLocatorTitle(linkType, anchor, defValResvr));

		//	ロケータラベルの生成
		locator.setLabel(createLocatorLabel(linkType, locator.getOwnerXLinkDecl(), locator, anchor, defValResvr, external));

		updateUserLocatorName(locator, anchor);
	}

	// アークの属性値更新
	public static final void updateArcAttribute(Arc arc, RelationLink src, RelationLink dest, DefaultValueResolver defValResvr)
	{
		// The arc type serves as the link type for the title, so it must index
		// LINKBASE_TYPE_NAMES.
		arc.setTitle(createArcTitle(arc.getArcType(), src.getAnchor(), dest.getAnchor(), defValResvr));
	}

	//	ロケータの属性値更新
	public static void updateLocatorAttribute(Locator locator, Anchor anchor, Resource res, String resRole, DefaultValueResolver defValResvr, Set external)
	{
		// Resource form: title and label come from the resource-style helpers. Unlike the anchor
		// form, it does not call updateUserLocatorName.
		short linkType = locator.getLocatorType();
		//	ロケータタイトルの生成
		locator.setTitle(createLocatorTitle(linkType, anchor, res, resRole, defValResvr));
		//	ロケータラベルの生成
		locator.setLabel(createLocatorLabel(linkType, locator.getOwnerXLinkDecl(), locator, anchor, res, resRole, defValResvr, external));
	}
	
	//	リンク情報の属性値更新
	public static void updateLinkAttribute(Anchor srcAnchor, Resource res, LinkInformation linkInfo, DefaultValueResolver defValResvr)
	{
		// Recomputes all generated attributes of an existing resource link. The resource role is
		// read from the current destination locator, and the freshly computed source label is
		// reserved so the destination cannot take it.
		String resRole = linkInfo.getDestLocator().getRole();
	
		//	ロケータ属性の設定(ソース)
		Locator srcLocator = linkInfo.getSrcLocator();
		updateLocatorAttribute(srcLocator, srcAnchor, defValResvr, null);

		//	ロケータ属性の設定(デスティネーション)
		Locator destLocator = linkInfo.getDestLocator();
		Set external = new HashSet();
		external.add(srcLocator.getLabel());
		updateLocatorAttribute(destLocator, srcAnchor, res, resRole, defValResvr, external);

		//	アーク属性の設定
		Arc arc = linkInfo.getArc();
		updateArcAttribute(arc, srcAnchor, res, resRole, defValResvr);
	}

	//	アークの属性値更新
	public static void updateArcAttribute(Arc arc, Anchor srcAnchor, Resource res, String resRole, DefaultValueResolver defValResvr)
	{
		//	アーク属性の設定
		arc.setTitle(createArcTitle(arc.getArcType(), srcAnchor, res, resRole, defValResvr));
	}
	
	public static void updateUserLocatorName(Locator locator, Anchor anchor)
	{
		// Acts only when the locator is the resource anchor's definition locator and the resource
		// is a UserResource. The locator's element name is then set to the resource's namespace
		// and local name.
		if (locator instanceof UserLocator && anchor instanceof ResourceAnchor)
		{
			UserLocator userLocator = (UserLocator)locator;
			ResourceAnchor resourceAnchor = (ResourceAnchor)anchor;
			Resource res = resourceAnchor.getResource();

			if (resourceAnchor.getDefinitionLocator() == userLocator && res instanceof UserResource)
			{
				UserResource userRes = (UserResource)res;
				userLocator.setName(userRes.getNamespaceURI(), userRes.getLocalName());
			}
		}
	}
	
	//	リンク情報のコピー
	public static final void copyLinkInformation(LinkInformation src, LinkInformation dest)
	{
		copyLinkInformation(src, dest, null);
	}

	//	リンク情報のコピー
	public static final void copyLinkInformation(LinkInformation src, LinkInformation dest, LinkInformationCreationStatus status)
	{
		copyLinkInformation(src, dest, status, true, true);
	}

	/**
	 * With a null status, all three parts are copied. With a status, only the parts the creation
	 * call made are overwritten, so reused locators and a reused arc keep their attributes.
	 */
	public static final void copyLinkInformation(LinkInformation src, LinkInformation dest, LinkInformationCreationStatus status, boolean copyTitles, boolean copyIds)
	{
		Locator srcSrcLoc = src.getSrcLocator();
		Locator srcDstLoc = src.getDestLocator();
		Arc srcArc = src.getArc();

		Locator dstSrcLoc = dest.getSrcLocator();
		Locator dstDstLoc = dest.getDestLocator();
		Arc dstArc = dest.getArc();

		if (status == null || status.m_srcLocatorCreated)
			copyLocator(srcSrcLoc, dstSrcLoc, copyTitles, copyIds);
		if (status == null || status.m_destLocatorCreated)
			copyLocator(srcDstLoc, dstDstLoc, copyTitles, copyIds);
		if (status == null || status.m_arcCreated)
			copyArc(srcArc, dstArc, copyTitles);
	}

	public static final void copyXLinkDecl(XLinkDecl src, XLinkDecl dest)
	{
		copyXLinkDecl(src, dest, true);
	}

	public static final void copyXLinkDecl(XLinkDecl src, XLinkDecl dest, boolean copyTitles)
	{
		// For two user-defined extended links, the role is cleared before the element name and
		// base URI are copied; the role is set again from the source further down.
		if (src instanceof UserXLinkDecl && dest instanceof UserXLinkDecl)
		{
			dest.setRole(null);
			((UserXLinkDecl)dest).setName(((UserXLinkDecl)src).getNamespaceURI(),
										((UserXLinkDecl)src).getLocalName());
			((UserXLinkDecl)dest).setBaseURI(((UserXLinkDecl)src).getBaseURI());
		}
	
		// An id the destination rejects with XBRLDataException is skipped, and the remaining
		// attributes are still copied.
		try
		{
			dest.setId(src.getId());
		}
		catch (XBRLDataException ex)
		{
			// nop
		}
		dest.setLanguage(src.getLanguage());
		dest.setRole(src.getRole());
		dest.setTitle(src.getTitle());
		// addTitle appends, so copying into the same target twice leaves each title in it twice.
		if (copyTitles)
		{
			TitleList titles = src.getTitles();
			for (int t = 0, tc = titles.size(); t < tc; t++)
			{
				dest.addTitle(titles.get(t));
			}
		}
	}

	public static final void copyLocator(Locator src, Locator dest)
	{
		copyLocator(src, dest, true, true);
	}

	public static final void copyLocator(Locator src, Locator dest, boolean copyTitles, boolean copyId)
	{
		// For two user locators, every user attribute is written to the destination by namespace
		// and local name, replacing any with the same name. The role is cleared first and copied
		// later.
		if (src instanceof UserLocator && dest instanceof UserLocator)
		{
			dest.setRole(null);
			UserAttrList srcAttrs = ((UserLocator)src).getUserAttrs();
			UserAttrList destAttrs = ((UserLocator)dest).getUserAttrs();
			for (int attrIndex = 0, attrCount = srcAttrs.getLength(); attrIndex < attrCount; attrIndex++)
			{
				destAttrs.setAttribute(srcAttrs.getNamespaceURI(attrIndex), srcAttrs.getLocalName(attrIndex), srcAttrs.getValue(attrIndex));
			}
		}

		try
		{
			// The id is copied only on request, and a rejected id or role is ignored without
			// stopping the copy.
			if (copyId)
				dest.setId(src.getId());
		}
		catch (XBRLDataException ex)
		{
			// nop
		}
		dest.setLabel(src.getLabel());
		try
		{
			dest.setRole(src.getRole());
		}
		catch (XBRLIllegalArgumentException ex)
		{
			// nop
		}
		dest.setTitle(src.getTitle());
		if (copyTitles)
		{
			TitleList titles = src.getTitles();
			for (int t = 0, tc = titles.size(); t < tc; t++)
			{
				dest.addTitle(titles.get(t));
			}
		}
	}

	public static final void copyArc(Arc src, Arc dest)
	{
		copyArc(src, dest, true);
	}

	//	アークのコピー
	public static final void copyArc(Arc src, Arc dest, boolean copyTitles)
	{
		// For two user arcs, the arcrole is cleared before the element name is copied and then set
		// again from the source.
		if (src instanceof UserArc && dest instanceof UserArc)
		{
			dest.setArcrole(null);
			((UserArc)dest).setName(((UserArc)src).getNamespaceURI(), ((UserArc)src).getLocalName());
		}

		dest.setActuate(src.getActuate());
		dest.setArcrole(src.getArcrole());
		// order, priority and use are copied only when the source states them explicitly, so
		// unstated values are not written to the target as explicit attributes.
		if(src.isOrderSpecified())
			dest.setOrder(src.getOrder());
		if(src.isPrioritySpecified())
			dest.setPriority(src.getPriority());
		dest.setShow(src.getShow());
		dest.setTitle(src.getTitle());
		if(src.isUseSpecified())
			dest.setUse(src.getUse());
		if (copyTitles)
		{
			TitleList titles = src.getTitles();
			for (int t = 0, tc = titles.size(); t < tc; t++)
			{
				dest.addTitle(titles.get(t));
			}
		}

		UserAttrList srcAttrs = src.getUserAttrs();
		UserAttrList destAttrs = dest.getUserAttrs();
		for (int attrIndex = 0, attrCount = srcAttrs.getLength(); attrIndex < attrCount; attrIndex++)
		{
			destAttrs.setAttribute(srcAttrs.getNamespaceURI(attrIndex), srcAttrs.getLocalName(attrIndex), srcAttrs.getValue(attrIndex));
		}

		// The calculation weight is copied only when both arcs are type 2, and the preferred label
		// only when both are type 1, which keeps each cast to the arc subtype matching.
		if(src.getArcType() == dest.getArcType()  &&  src.getArcType() == 2)
			((CalculationArc)dest).setWeight(((CalculationArc)src).getWeight());
		
		if(src.getArcType() == dest.getArcType()  &&  src.getArcType() == 1)
			((PresentationArc)dest).setPreferredLabel(((PresentationArc)src).getPreferredLabel());
	}

	//	リンクベースの新規作成
	public static final Linkbase createLinkbase(XMLSchema schema, short linkType, String targetLanguage)
	{
		return createLinkbase( schema, linkType, targetLanguage, null);
	}
	
	/**
	 * Creates the linkbase in the schema's taxonomy set at a unique system id. It declares the
	 * link prefix for the 2003 linkbase namespace and sets the default schema location. It does
	 * not attach the linkbase to the schema; the creation methods above call addLinkbase
	 * themselves.
	 */
	public static final Linkbase createLinkbase(XMLSchema schema, short linkType, String targetLanguage, String linkBaseName)
	{
		TaxonomySet taxoSet = schema.getOwnerTaxonomySet();
		String linkbaseSystemId = getLinkbaseSystemId(schema, linkType, targetLanguage, linkBaseName);

		Linkbase linkbase = taxoSet.createLinkbase(linkbaseSystemId);

		linkbase.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
		linkbase.setSchemaLocation(XBRLConstants.DEFAULT_LINKBASE_SCHEMA_LOCATION);

		return linkbase;
	}

	//	リンクベースのシステムIDを返す
	public static final String getLinkbaseSystemId(XMLSchema schema, short linkType, String targetLanguage)
	{
		return getLinkbaseSystemId(schema, linkType, targetLanguage, null);
	}
	
	//	リンクベースのシステムIDを返す
	public static final String getLinkbaseSystemId(XMLSchema schema, short linkType, String targetLanguage, String linkBaseName)
	{
		// The link file name is resolved against the schema's unescaped system id. If that gives
		// null, the default name for the link type is used; that table has entries only for types
		// 0–5.
		String schemaSystemId = URIUtils.getUnescapedSystemId(schema.getSystemId());
		String linkbaseSystemId;

		String linkFileName = XWandUtils.getLinkFileName(schemaSystemId, linkType, targetLanguage, linkBaseName );

		linkbaseSystemId = URIUtils.toAbsoluteURIString(schemaSystemId, linkFileName);

		if (linkbaseSystemId == null)
		{
			//	リンクファイル名からシステムIDを得られない場合はデフォルトのシステムIDを使う
			linkbaseSystemId = URIUtils.toAbsoluteURIString(schemaSystemId, DEFAULT_LINKBASE_SYSTEMIDS[linkType]);
		}

		// While another linkbase of this type already uses the system id, a counter starting at 2
		// is inserted before the last four characters, which are taken as the extension. Example:
		// "s_lab.xml" becomes "s_lab2.xml", then "s_lab3.xml". The insertion always starts from
		// the original id in prefix, so counters do not pile up.
		String suffix;
		String prefix = linkbaseSystemId;
		int count = 2;

		while (XWandUtils.hasSameLinkbaseFileName(schema, linkType, linkbaseSystemId))
		{
			//	末尾4文字(拡張子)の直前に連番を挿入する.
			int dotIndex = prefix.length() - 4;
            suffix = prefix.substring(dotIndex);

			//	リンクファイルが一意になるようにインデックスを付加
			linkbaseSystemId = prefix.substring(0, dotIndex) + (count++) + suffix;
		}

		return linkbaseSystemId;
	}

	//	アークの検索
	public static final Arc getArc(RelationLink srcRelLink, RelationLink destRelLink, XLinkDecl linkDecl, String srcLabel, String destLabel)
	{
		LinkInformationList infoList = srcRelLink.getLinkInformationList(destRelLink);

		return findArc(infoList, linkDecl, srcLabel, destLabel);
	}

	public static final Arc getArc(ResourceLink srcAnchor, Anchor destAnchor, Resource destRes, XLinkDecl linkDecl, String srcLabel, String destLabel)
	{
		LinkInformationList infoList = srcAnchor.getLinkInformationList(destAnchor, destRes);

		return findArc(infoList, linkDecl, srcLabel, destLabel);
	}

	/**
	 * Returns the first arc that belongs to linkDecl and whose link has source and destination
	 * locators with exactly the given labels. If either label is null, the result is null at once.
	 */
	private static final Arc findArc(LinkInformationList infoList, XLinkDecl linkDecl, String srcLabel, String destLabel)
	{
		if ((srcLabel == null) || (destLabel == null)){
			return null;
		}
		int infoCount = infoList.size();

		for (int i = 0; i < infoCount; i++){

			LinkInformation info = infoList.get(i);
			Locator srcLocator = info.getSrcLocator();
			Locator destLoc = info.getDestLocator();
			Arc arc = info.getArc();

			//	ロケータラベルで比較
			if ((arc.getOwnerXLinkDecl() == linkDecl) &&
				srcLabel.equals(srcLocator.getLabel()) && destLabel.equals(destLoc.getLabel())){
				return arc;
			}
		}
		return null;
	}

	//	関連リンク内の親・子ロケータの取得
	public static final Locator getRelationLocator(RelationLink relLink, XLinkDecl linkDecl)
	{
		//	親方向を走査
		LinkList relLinks = relLink.getParents();
		// Searches parents first, taking destination locators of incoming links, and then
		// children, taking source locators of outgoing links. This is the reverse of the order in
		// findRelationLocator. The first locator in linkDecl wins, without role or language
		// filters.
		int relLinksCount = relLinks.size();

		for (int i = 0; i < relLinksCount; i++){

			RelationLink currentNode = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = currentNode.getLinkInformationList(relLink);
			int linkInfoCount = relLinkInfos.size();

			for (int j = 0; j < linkInfoCount; j++){

				LinkInformation relLinkInfo = relLinkInfos.get(j);
				Locator destLoc = relLinkInfo.getDestLocator();

				if ( destLoc.getOwnerXLinkDecl() == linkDecl ){
					
					//	親からのリンクで該当するロケータが見つかった場合
					return destLoc;
				}
			}
		}

		//	子方向を走査
		relLinks = relLink.getChildren();
		relLinksCount = relLinks.size();

		for (int i = 0; i < relLinksCount; i++){

			RelationLink currentNode = (RelationLink)relLinks.get(i);
			LinkInformationList relLinkInfos = relLink.getLinkInformationList(currentNode);
			int linkInfoCount = relLinkInfos.size();

			for (int j = 0; j < linkInfoCount; j++){

				LinkInformation relLinkInfo = relLinkInfos.get(j);
				Locator srcLoc = relLinkInfo.getSrcLocator();

				if (srcLoc.getOwnerXLinkDecl() == linkDecl ){
					return srcLoc;
				}
			}
		}

		//	ロケータの未検出
		return null;
	}

	//	リソース関連リンクに指定されたアンカーの始点，終点ロケータの取得
	public static final Locator getResourceLocator(ResourceLink resLink, Anchor destAnchor, XLinkDecl linkDecl)
	{
		// Returns the source locator of the first link in linkDecl across every resource linked
		// from the resource link to destAnchor.
		ResourceList resources = resLink.getResources(destAnchor);
		int resCount = resources.size();

		for (int i = 0; i < resCount; i++)
		{
			Resource res = resources.get(i);
			LinkInformationList linkInfos = resLink.getLinkInformationList(destAnchor, res);
			int linkInfoCount = linkInfos.size();

			for (int j = 0; j < linkInfoCount; j++)
			{
				LinkInformation relLinkInfo = linkInfos.get(j);
				Locator srcLoc = relLinkInfo.getSrcLocator();

				if (srcLoc.getOwnerXLinkDecl() == linkDecl )
				{
					return srcLoc;
				}
			}
		}
		return null;
	}

	public static final Locator getResourceLocator(ResourceLink resLink, Anchor destAnchor, Resource destRes, XLinkDecl linkDecl)
	{
		// Narrowed to one resource; returns the destination locator of the first link in linkDecl.
		LinkInformationList linkInfos = resLink.getLinkInformationList(destAnchor, destRes);
		int linkInfoCount = linkInfos.size();

		for (int j = 0; j < linkInfoCount; j++)
		{
			LinkInformation relLinkInfo = linkInfos.get(j);
			Locator destLoc = relLinkInfo.getDestLocator();

			if (destLoc.getOwnerXLinkDecl() == linkDecl)
			{
				return destLoc;
			}
		}

		return null;
	}
	
	//	リンク情報を構成するアンカーの取得
	public static final Anchor getSrcAnchor(LinkInformation linkInfo)
	{
		// A relation model yields its parent's anchor and a resource model yields its own anchor;
		// any other model yields null.
		Anchor anchor = null;

		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if ( linkModel instanceof RelationLinkModel ){
			anchor = ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();	//	始点アンカー
		}
		else if ( linkModel instanceof ResourceLinkModel ){

			ResourceLinkModel resLinkModel = (ResourceLinkModel)linkModel;
			anchor = resLinkModel.getAnchor();	//	属性値リンクの始点アンカー
		}
		return anchor;
	}

	public static final Anchor getDestAnchor(LinkInformation linkInfo)
	{
		// Only relation models have a destination anchor here; resource models yield null, and
		// getDestResource serves them.
		Anchor anchor = null;

		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if ( linkModel instanceof RelationLinkModel ){
			RelationLinkModel relLinkModel = (RelationLinkModel)linkModel;
			anchor = relLinkModel.getChildRelationLink().getAnchor();	//	終点アンカー
		}
		return anchor;
	}

	//	始点，終点アンカーのElementDeclの取得
	public static final ElementDecl getSrcElementDecl(LinkInformation linkInfo)
	{
		// A UserElement anchor is resolved to its element declaration. Anchors that are neither
		// kind, and links in no recognised model, yield null.
		Anchor anchor = null;

		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if ( linkModel instanceof RelationLinkModel ){
			anchor = ((RelationLinkModel)linkModel).getParentRelationLink().getAnchor();	//	始点アンカー
		}
		else if ( linkModel instanceof ResourceLinkModel ){

			ResourceLinkModel resLinkModel = (ResourceLinkModel)linkModel;
			anchor = resLinkModel.getAnchor();	//	属性値リンクの始点アンカー
		}
		if ( anchor instanceof ElementDecl ){
			return (ElementDecl)anchor;
		}
		else if ( anchor instanceof UserElement ){

			return ((UserElement)anchor).getElementDecl();

		}
		return null;
	}

	public static final ElementDecl getDestElementDecl(LinkInformation linkInfo)
	{
		Anchor anchor = null;

		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if ( linkModel instanceof RelationLinkModel ){
			RelationLinkModel relLinkModel = (RelationLinkModel)linkModel;
			anchor = relLinkModel.getChildRelationLink().getAnchor();	//	終点アンカー
		}
		if ( anchor instanceof ElementDecl ){
			return (ElementDecl)anchor;
		}
		else if ( anchor instanceof UserElement ){

			return ((UserElement)anchor).getElementDecl();
		}
		return null;
	}

	//	終点アンカーに対するリソースを取得する
	public static final Resource getDestResource(LinkInformation linkInfo)
	{
		// Non-null only for links owned by a ResourceLinkModel.
		LinkModel linkModel = linkInfo.getOwnerLinkModel();
		if ( linkModel instanceof ResourceLinkModel ){
			ResourceLinkModel resLinkModel = (ResourceLinkModel)linkModel;
			return resLinkModel.getResource();
		}
		return null;
	}
	
	//	終点のリソースのxml:langの値から対象言語を取得する
    public static final String getTargetLanguage(String lang, boolean copyAttr, boolean copyLocale)
    {
        // A null language or a false copyAttr gives null. With copyLocale, only the language part
        // is compared with the default locale, so the country is ignored. Example: default ja_JP
        // with lang "ja" gives null, while lang "en" stays "en". Without copyLocale, the given
        // language is returned unchanged.
        String targetLanguage = null;

        if (lang != null && copyAttr)
        {
            //  copyLocaleが指定された場合, デフォルトロケールと同言語のロケールはコピーしない
            //  (デフォルトロケールと同一言語・異なる国のロケールの場合はコピーする)
            if ( copyLocale && Locale.getDefault().getLanguage().equals(new Locale(lang, "", "").getLanguage()))
                targetLanguage = null;
            else
                targetLanguage = lang;

        }
        return targetLanguage;
    }
 
    
    /**
     * True only when the anchor is a ResourceAnchor whose definition locator is exactly this
     * locator.
     */
    public static final boolean isResource(Anchor anchor, Locator currentLocator) {
    	if (anchor instanceof ResourceAnchor) {
    		if (((ResourceAnchor)anchor).getDefinitionLocator() == currentLocator)
    			return true;
    	}
    	return false;
    }
    
    /**
     * True when the model's LinkInformation is the first of the resource link's list for the same
     * anchor and resource. An empty list gives false.
     */
    public static final boolean isResource(ResourceLinkModel resourceLinkModel)
    {
    	ResourceLink link = resourceLinkModel.getResourceLink();
    	Anchor anchor = resourceLinkModel.getAnchor();
    	Resource res = resourceLinkModel.getResource();
    	LinkInformation linkInfo = resourceLinkModel.getLinkInformation();
    	LinkInformationList infoList = link.getLinkInformationList(anchor, res);
    	
    	return (infoList.size() > 0 && infoList.get(0) == linkInfo);
    }
    
    public static final UserResource getUserResource(Anchor anchor)
    {
    	// Yields null for anchors that are not resource anchors and for resources that are not
    	// user resources.
    	return getUserResource(getResourceAnchor(anchor));
    }
    
    public static final UserResource getUserResource(ResourceAnchor anchor)
    {
    	if (anchor != null)
    	{
    		Resource res = anchor.getResource();
    		if (res instanceof UserResource)
    		{
    			return (UserResource)res;
    		}
    	}
    	
    	return null;
    }
    
    public static final ResourceAnchor getResourceAnchor(Anchor anchor)
    {
    	if (anchor instanceof ResourceAnchor)
    	{
    		return (ResourceAnchor)anchor;
    	}
    	
    	return null;	
    }
    
    public static final UserNode getUserNode(Anchor anchor)
    {
    	if (anchor instanceof UserNode)
    	{
    		return (UserNode)anchor;
    	}
    	
    	return null;
    }

    public static final LinkInformation changeLinkInformation(LinkInformation info, Anchor newSrcAnchor) {
    	// Delegates to the helper class of the same simple name in another package, so the fully
    	// qualified name is needed to avoid calling this class.
    	return com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils.changeLinkInformation(info, newSrcAnchor);
    }
    
    public static final List getRoleTypeRelationLinks(TaxonomySet taxoSet) {
    	return collectRoleOrArcroleLinks(taxoSet, true);
    }
    
    public static final List getArcroleTypeRelationLinks(TaxonomySet taxoSet) {
    	return collectRoleOrArcroleLinks(taxoSet, false);
    }
    
    /**
     * Walks each root user relation link tree depth-first. The visited set is created anew for
     * each root, so it stops cycles within one tree only.
     */
    private static final List collectRoleOrArcroleLinks(TaxonomySet taxoSet, boolean roleTypes) {
    	List result = new ArrayList();

    	LinkList rootUserRelLinks = taxoSet.getRootUserRelationLinks();
    	for (int i = 0, iCount = rootUserRelLinks.size(); i < iCount; i++) {
    		collectRoleOrArcroleLinksInto((UserRelationLink)rootUserRelLinks.get(i), result, roleTypes, new HashSet());
    	}
    	
    	return result;
    }
    
    /**
     * A link qualifies when its anchor is a UserNode in a document of type 2, handled as an
     * XMLSchema. Either its DOM node must be a roleType or arcroleType element, or, failing that,
     * its fragment id must name such a type in that schema. Children are visited whether or not
     * the link itself qualified.
     */
    private static final void collectRoleOrArcroleLinksInto(UserRelationLink userRelLink, List result, boolean roleTypes, Set visitedLinks) {
    	if (visitedLinks.contains(userRelLink)) {
    		return;
    	}
    	visitedLinks.add(userRelLink);
    	
		Anchor anchor = userRelLink.getAnchor();
		if (anchor instanceof UserNode) {
			UserNode userNode = (UserNode)anchor;
			XBRLDocument doc = userNode.getOwnerDocument();
			if (doc.getDocumentType() == 2) {
				XMLSchema schema = (XMLSchema)doc;
				Node node = userNode.getNode();
				String id = userNode.getFragmentIdentifier();
				if (node != null && isRoleOrArcroleTypeNode(node, roleTypes)) {
					result.add(userRelLink);
				}
				else if (id != null) {
					if (roleTypes) {
						if (TaxonomyUtils.getRoleTypeById(schema, id) != null) {
							result.add(userRelLink);						
						}
					}
					else {
						if (TaxonomyUtils.getArcroleTypeById(schema, id) != null) {
							result.add(userRelLink);						
						}
					}
				}
			}
		}
		
		LinkList children = userRelLink.getChildren();
		for (int i = 0, iCount = children.size(); i < iCount; i++) {
			collectRoleOrArcroleLinksInto((UserRelationLink)children.get(i), result, roleTypes, visitedLinks);
		}
    }
    
    private static final List collectFacetLinks(TaxonomySet taxoSet) {
    	List result = new ArrayList();

    	LinkList rootUserRelLinks = taxoSet.getRootUserRelationLinks();
    	for (int i = 0, iCount = rootUserRelLinks.size(); i < iCount; i++) {
    		collectFacetLinksInto((UserRelationLink)rootUserRelLinks.get(i), result, new HashSet());
    	}
    	
    	return result;
    }
    
    /**
     * Same walk as for role and arcrole types, but a link qualifies through a facet element or a
     * fragment id that names a facet in the schema.
     */
    private static final void collectFacetLinksInto(UserRelationLink userRelLink, List result, Set visitedLinks) {
    	if (visitedLinks.contains(userRelLink)) {
    		return;
    	}
    	visitedLinks.add(userRelLink);
    	
		Anchor anchor = userRelLink.getAnchor();
		if (anchor instanceof UserNode) {
			UserNode userNode = (UserNode)anchor;
			XBRLDocument doc = userNode.getOwnerDocument();
			if (doc.getDocumentType() == 2) {
				XMLSchema schema = (XMLSchema)doc;
				Node node = userNode.getNode();
				String id = userNode.getFragmentIdentifier();
				if (node != null && isFacetNode(node)) {
					result.add(userRelLink);
				}
				else if (id != null) {
					if (TaxonomyUtils.getFacetById(schema, id) != null) {
						result.add(userRelLink);						
					}
				}
			}
		}
		
		LinkList children = userRelLink.getChildren();
		for (int i = 0, iCount = children.size(); i < iCount; i++) {
			collectFacetLinksInto((UserRelationLink)children.get(i), result, visitedLinks);
		}
    }
    
    public static final boolean isRoleType(Node node) {
    	return isRoleOrArcroleTypeNode(node, true);
    }
    
    public static final boolean isArcroleType(Node node) {
    	return isRoleOrArcroleTypeNode(node, false);
    }
    
    /**
     * Requires an element in the 2003 linkbase namespace named roleType when isRole is true, or
     * arcroleType when it is false; other node kinds give false.
     */
    private static final boolean isRoleOrArcroleTypeNode(Node node, boolean isRole) {
    	if (node.getNodeType() == Node.ELEMENT_NODE) {
    		String namespace = node.getNamespaceURI();
    		String localName = node.getLocalName();
    		if ((isRole && "roleType".equals(localName) ||
    			!isRole && "arcroleType".equals(localName)) && 
    			"http://www.xbrl.org/2003/linkbase".equals(namespace)) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Requires an element in the XML Schema namespace whose local name XBRLStringManager.isFacet
     * accepts.
     */
    private static final boolean isFacetNode(Node node) {
    	if (node.getNodeType() == Node.ELEMENT_NODE) {
    		String namespace = node.getNamespaceURI();
    		String localName = node.getLocalName();
    		if (XBRLStringManager.isFacet(localName) && "http://www.w3.org/2001/XMLSchema".equals(namespace)) {
    			return true;
    		}
    	}
    	
    	return false;
    }
  
    /**
     * Filters the child models by link filter, link role and arcrole, and keeps those whose child
     * anchor holds a generic label resource. The language comes from the resource or, if it has
     * none, from xml:lang on the destination locator. The label role is matched against the
     * destination locator's role, and a null filter matches anything.
     */
    public static final LinkModelList getGenericLabelModels(UserRelationLink userRelLink, RelationLinkFilter linkFilter, String linkRoleFilter, String arcroleFilter, String labelRoleFilter, String langFilter) {
    	LinkModelListImpl result = new LinkModelListImpl();
    	
    	LinkModelList childModels = userRelLink.getChildModels(linkFilter, linkRoleFilter, arcroleFilter);
    	for (int i = 0, iCount = childModels.size(); i < iCount; i++) {
    		RelationLinkModel linkModel = (RelationLinkModel)childModels.get(i);
    		UserResource res = getUserResource((Anchor)((UserRelationLink)(linkModel.getChildRelationLink())).getAnchor());
    		if (res != null && isGenericLabel(res)) {
    			LinkInformation linkInfo = linkModel.getLinkInformation();
    			String lang = res.getLanguage();
    			if (lang == null) {
    				lang = ((UserLocator)linkInfo.getDestLocator()).getUserAttrs().getValue("http://www.w3.org/XML/1998/namespace", "lang");
    			}

    			if ((labelRoleFilter == null || labelRoleFilter.equals(linkInfo.getDestLocator().getRole())) &&
    				(langFilter == null || langFilter.equals(lang))) {
        			result.add(linkModel);
        		}
    		}
    	}
    	
    	return result;
    }
    
    public static final boolean isGenericLabel(UserResource res) {
		String namespace = res.getNamespaceURI();
		String localName = res.getLocalName();
		
		return ("label".equals(localName) && "http://xbrl.org/2008/label".equals(namespace));
    }
  	
    public static final UserResource getGenericLabel(RoleType roleType) {
    	// A strict pass comes first: standard link role, element-label arcrole, standard label
    	// role and the default locale's language. If nothing matches, only the arcrole is kept as
    	// a filter. The first remaining model, in the order the resolving filter gives, supplies
    	// the label.
    	LinkModelList labelModels = getGenericLabelModels(
    								roleType, 
    								RelationLink.FILTER_RESOLVING_AND_ORDERING,
    								"http://www.xbrl.org/2008/role/link",
    								"http://xbrl.org/arcrole/2008/element-label",
    								"http://www.xbrl.org/2008/role/label",
    								Locale.getDefault().getLanguage());
    	if (labelModels.size() == 0) {
    		labelModels = getGenericLabelModels(
    							roleType, 
    							RelationLink.FILTER_RESOLVING_AND_ORDERING,
    							null,
    							"http://xbrl.org/arcrole/2008/element-label",
    							null,
    							null);
    	}
    	
    	if (labelModels.size() > 0) {
    		return getUserResource((Anchor)((RelationLinkModel)labelModels.get(0)).getChildRelationLink().getAnchor());
    	}
    	
    	return null;
    }
    
    public static final UserResource getGenericLabel(ArcroleType arcroleType) {
    	// Same two-pass lookup as for roleType, applied to the arcroleType's relation link.
    	LinkModelList labelModels = getGenericLabelModels(
    								arcroleType, 
    								RelationLink.FILTER_RESOLVING_AND_ORDERING,
    								"http://www.xbrl.org/2008/role/link",
    								"http://xbrl.org/arcrole/2008/element-label",
    								"http://www.xbrl.org/2008/role/label",
    								Locale.getDefault().getLanguage());
    	if (labelModels.size() == 0) {
    		labelModels = getGenericLabelModels(
    							arcroleType, 
    							RelationLink.FILTER_RESOLVING_AND_ORDERING,
    							null,
    							"http://xbrl.org/arcrole/2008/element-label",
    							null,
    							null);
    	}
    	
    	if (labelModels.size() > 0) {
    		return getUserResource((Anchor)((RelationLinkModel)labelModels.get(0)).getChildRelationLink().getAnchor());
    	}
    	
    	return null;
    }
    
    public static final UserResource getGenericLabel(Facet facet) {
    	// Same two-pass lookup, applied to the facet's relation link.
    	LinkModelList labelModels = getGenericLabelModels(
    								facet, 
    								RelationLink.FILTER_RESOLVING_AND_ORDERING,
    								"http://www.xbrl.org/2008/role/link",
    								"http://xbrl.org/arcrole/2008/element-label",
    								"http://www.xbrl.org/2008/role/label",
    								Locale.getDefault().getLanguage());
    	if (labelModels.size() == 0) {
    		labelModels = getGenericLabelModels(
    							facet, 
    							RelationLink.FILTER_RESOLVING_AND_ORDERING,
    							null,
    							"http://xbrl.org/arcrole/2008/element-label",
    							null,
    							null);
    	}
    	
    	if (labelModels.size() > 0) {
    		return getUserResource((Anchor)((RelationLinkModel)labelModels.get(0)).getChildRelationLink().getAnchor());
    	}
    	
    	return null;
    }
    
    public static final LinkModelList getGenericLabelModels(RoleType roleType, RelationLinkFilter linkFilter, String linkRoleFilter, String arcroleFilter, String labelRoleFilter, String langFilter) {
    	// A type without an id has no relation link to find, so it yields the shared empty list,
    	// as does a type with no matching link in its own taxonomy set.
    	String id = roleType.getId();
    	
    	if (id != null)
    	{
    		XMLSchema doc = roleType.getOwnerXMLSchema();

    		UserRelationLink userRelLink = getRelationLinkByRoleType(doc.getOwnerTaxonomySet(),roleType);
    		if (userRelLink != null)
    		{
        		return getGenericLabelModels(userRelLink, linkFilter, linkRoleFilter, arcroleFilter, labelRoleFilter,langFilter);
    		}
    	}
    	return EMPTY_LINK_MODEL_LIST; 	
    }
    
    public static final LinkModelList getGenericLabelModels(ArcroleType arcroleType, RelationLinkFilter linkFilter, String linkRoleFilter, String arcroleFilter, String labelRoleFilter, String langFilter) {
    	String id = arcroleType.getId();
    	if (id != null)
    	{		
    		XMLSchema doc = arcroleType.getOwnerXMLSchema();

    		UserRelationLink userRelLink = getRelationLinkByArcroleType(doc.getOwnerTaxonomySet(),arcroleType);
    		if (userRelLink != null)
    		{
        		return getGenericLabelModels(userRelLink, linkFilter, linkRoleFilter, arcroleFilter, labelRoleFilter,langFilter);
    		}
    	}

		return EMPTY_LINK_MODEL_LIST; 	    	
    }
    
    public static final LinkModelList getGenericLabelModels(Facet facet, RelationLinkFilter linkFilter, String linkRoleFilter, String arcroleFilter, String labelRoleFilter, String langFilter) {
    	// The facet is cast to FacetInt to reach its owning schema; as with role types, a missing
    	// id or link gives the shared empty list.
    	String id = facet.getId();
    	
    	if (id != null)
    	{    		
    		XMLSchema doc = ((FacetInt)facet).getOwnerXMLSchema();

    		UserRelationLink userRelLink = getRelationLinkByFacet(doc.getOwnerTaxonomySet(),facet);
    		if (userRelLink != null)
    		{
        		return getGenericLabelModels(userRelLink, linkFilter, linkRoleFilter, arcroleFilter, labelRoleFilter,langFilter);
    		}
    	}
		return EMPTY_LINK_MODEL_LIST; 	    	    	
    }
    
    /**
     * Searches only when the roleType's schema belongs to taxoSet and it has an id. Every roleType
     * link is collected afresh, and one matches when its node lies in the same schema and its
     * fragment id equals the id. If the node has no fragment id, the element's id attribute is
     * used instead.
     */
    public static final UserRelationLink getRelationLinkByRoleType(TaxonomySet taxoSet, RoleType roleType) {
    	XMLSchema schema = roleType.getOwnerXMLSchema();
    	String id = roleType.getId();
    	
    	if (schema.getOwnerTaxonomySet() == taxoSet && id != null) {
    		List relLinks = getRoleTypeRelationLinks(taxoSet);
    		for (int i = 0, iCount = relLinks.size(); i < iCount; i++) {
        		UserRelationLink link = (UserRelationLink)relLinks.get(i);
        		UserNode userNode = (UserNode)link.getAnchor();
        		Node node = userNode.getNode();
                String f = userNode.getFragmentIdentifier();
                if (f == null  &&  node.getNodeType() == Node.ELEMENT_NODE)
                    f = ((Element)node).getAttribute("id");
                if (userNode.getOwnerDocument() == schema && id.equals(f))
                    return link;
            }
        }
        
    	return null;
    }
    
    /**
     * Same matching as for role types, over the arcroleType links.
     */
    public static final UserRelationLink getRelationLinkByArcroleType(TaxonomySet taxoSet, ArcroleType arcroleType) {
    	XMLSchema schema = arcroleType.getOwnerXMLSchema();
    	String id = arcroleType.getId();
    	
    	if (schema.getOwnerTaxonomySet() == taxoSet && id != null) {
    		List relLinks = getArcroleTypeRelationLinks(taxoSet);
    		for (int i = 0, iCount = relLinks.size(); i < iCount; i++) {
        		UserRelationLink link = (UserRelationLink)relLinks.get(i);
        		UserNode userNode = (UserNode)link.getAnchor();
        		Node node = userNode.getNode();
                String f = userNode.getFragmentIdentifier();
                if (f == null  &&  node.getNodeType() == Node.ELEMENT_NODE)
                    f = ((Element)node).getAttribute("id");
                if (userNode.getOwnerDocument() == schema && id.equals(f))
                    return link;
            }
        }
        
    	return null;
    }
    
    /**
     * Same matching, over the facet links collected by collectFacetLinks.
     */
    public static final UserRelationLink getRelationLinkByFacet(TaxonomySet taxoSet, Facet facet) {
    	XMLSchema schema = ((FacetInt)facet).getOwnerXMLSchema();
    	String id = facet.getId();
    	
    	if (schema.getOwnerTaxonomySet() == taxoSet && id != null) {
    		List relLinks = collectFacetLinks(taxoSet);
    		for (int i = 0, iCount = relLinks.size(); i < iCount; i++) {
        		UserRelationLink link = (UserRelationLink)relLinks.get(i);
                UserNode userNode = (UserNode)link.getAnchor();
                Node node = userNode.getNode();
                String f = userNode.getFragmentIdentifier();
                if (f == null  &&  node.getNodeType() == Node.ELEMENT_NODE)
                    f = ((Element)node).getAttribute("id");
                if (userNode.getOwnerDocument() == schema && id.equals(f))
                    return link;
            }
        }
        
    	return null;
    }
    
    public static final String getString(ResourceAnchor anchor) {
    	return XMLUtils.getString(anchor.getResourceAsElement());
    }
    
    /**
     * For each model's parent anchor that is a UserNode, an element id attribute equal to oldId is
     * renamed to newId. The fragment id is set to newId when it equals oldId or is absent.
     * Example: oldId "r1" becomes "r2" in both places.
     */
    public static final void changeIdReferencesOfGNL(LinkModelList infos, String oldId, String newId) {
    	for (int i = 0, iCount = infos.size(); i < iCount; i++) {
    		UserNode userNode = getUserNode(((RelationLinkModel)infos.get(i)).getParentRelationLink().getAnchor());
    		if (userNode != null) {
        		Node node = userNode.getNode();
        		if (node instanceof Element) {
        			Element elem = (Element)node;
        			if(elem.getAttribute("id").equals(oldId))
        				elem.setAttribute("id", newId);
        		}
				String fragId = userNode.getFragmentIdentifier();
				if (fragId == null || fragId.equals(oldId)) {
					userNode.setFragmentIdentifier(newId);
				}
    		}
    	}
    }
    
    /**
     * Ensures the roleType has a relation link, creating one and registering it as a root if
     * needed. Then it builds a generic label resource with the text and language, plus a user
     * locator labelled "label" and a resource anchor for it. addChild links the two with a generic
     * arc and the element-label arcrole.
     */
    public static final void addGenericLabel(RoleType roleType, String text, String lang, UserXLinkDecl linkDecl, String resourceRole) {
    	// get taxonomySet
        XMLSchema schema = roleType.getOwnerXMLSchema();
        TaxonomySet taxoSet = schema.getOwnerTaxonomySet();

        
        // get relationLink from taxonomySet
        UserRelationLink userRelLink = getRelationLinkByRoleType(taxoSet, roleType);
        if (userRelLink == null){
           userRelLink = createRoleTypeRelationLink(taxoSet,roleType);
           taxoSet.addRootUserRelationLink(userRelLink);
        }

        XBRLDocument doc = linkDecl.getOwnerDocument();
    	
    	UserResource resource = createGenericLabel(taxoSet, text);
		resource.setLanguage(lang);
		
		UserLocator destLocator = linkDecl.createUserLocator(resource.getNamespaceURI(), resource.getLocalName(), resourceRole);
		destLocator.setLabel("label");
		
		ResourceAnchor anchor = doc.createResourceAnchor(destLocator);
		anchor.setResource(resource);
		
		RelationLinkModel model = userRelLink.addChild(anchor, linkDecl, "http://xbrl.org/2008/generic", "arc", "http://xbrl.org/arcrole/2008/element-label");
    	RelationLink parent = model.getParentRelationLink();
    	RelationLink child = model.getChildRelationLink();
    	LinkInformation linkInfo = model.getLinkInformation();
    	
    	// The LinkInformation made by addChild is removed from the parent and the extended link. A
    	// replacement whose destination is destLocator, with the same source locator and arc, is
    	// created, re-pointed at the roleType's anchor and registered in both places again.
    	parent.removeLinkInformation(child, linkInfo);
    	linkDecl.removeLinkInformation(linkInfo);
    	
    	linkInfo = linkDecl.createLinkInformation(linkInfo.getSrcLocator(), destLocator, linkInfo.getArc());
    	
        LinkbaseUtils.changeLinkInformation(linkInfo, userRelLink.getAnchor());
        linkDecl.addLinkInformation(linkInfo);
    	
    	parent.addLinkInformation(child, linkInfo);
    }
    
    /**
     * Wraps a new UserNode in the roleType's schema, addressed by the roleType id, in a new
     * relation link. It is not registered; addGenericLabel adds it as a root.
     */
    public static final UserRelationLink createRoleTypeRelationLink(TaxonomySet taxoset, RoleType roleType) {
    	return taxoset.createUserRelationLink(roleType.getOwnerXMLSchema().createUserNode(roleType.getId()));
    }
    
    /**
     * The resource is a label element in the 2008 label namespace, with the text set as its child
     * content.
     */
    public static final UserResource createGenericLabel(TaxonomySet taxoSet, String text) {
    	UserResource resource = taxoSet.createUserResource("http://xbrl.org/2008/label", "label");
        resource.setChildNodesAsString(text);
    	
    	return resource;
    }


	/**
	 * True as soon as one extended link has the type; a document with no extended links gives
	 * false.
	 */
	public static final boolean containsLinkType(XBRLDocument linkbase, short type)
	{
		XLinkDeclList decls = linkbase.getXLinkDecls();
		int d, dCount;
		for (d = 0, dCount = decls.size(); d < dCount; d ++)
		{
			XLinkDecl decl = decls.get(d);
			if (((XLinkDeclInt)decl).getLinkType() == type)
				return true;
		}
		return false;
	}
	
	/**
	 * True only when the document has at least one extended link and every one has the type.
	 * Example: types {1, 1} with type 1 give true, {1, 2} give false, and none gives false.
	 */
	public static final boolean isLinkType(XBRLDocument linkbase, short type)
	{
		XLinkDeclList decls = linkbase.getXLinkDecls();
		int d, dCount;
		for (d = 0, dCount = decls.size(); d < dCount; d ++)
		{
			XLinkDecl decl = decls.get(d);
			if (((XLinkDeclInt)decl).getLinkType() != type)
				return false;
		}
		return (decls.size() > 0);
	}

}
