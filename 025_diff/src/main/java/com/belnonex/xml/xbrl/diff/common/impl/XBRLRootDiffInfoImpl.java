/*
 * Computes and caches the differences between two XBRL models, called first and second, for DTS
 * parts and for relation and resource links. A subclass supplies each side's taxonomy set, DTS
 * parts, root relation links and resource links. Link models from each side go into a three-level
 * map keyed by namespace URI, local name and extended-link role, with first-side keys translated
 * into second-side terms through the shared URI maps so that matching buckets line up. Each pair
 * of buckets is diffed, link models are paired, movement is judged from arc order, and only
 * entries that report a difference are kept, cached per link type and sorted by collection order.
 * Base diff infos can be attached to relate both models to a common base.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.text.impl.StringDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffListComparator;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.diff.util.list.EmptyIterator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class XBRLRootDiffInfoImpl extends XBRLDiffInfoImpl
	implements XBRLRootDiffInfo{
	
	/**
	 * Shared result of LinkModelMap.getLinkModels for a missing bucket; every caller receives this
	 * same instance, so it must stay empty.
	 */
	private final static List EMPTY_LIST = new ArrayList(1);
	/**
	 * Returned by LinkModelMap when a namespace or name has no entries, so the nested key loops
	 * simply do not run.
	 */
	private final static Iterator EMPTY_ITERATOR = new EmptyIterator();
	
	private DiffInfoList m_dtsPartModelDiffInfoList;
	/**
	 * Indexed by link type 0 to 6 and allocated lazily with seven slots; a non-null slot means
	 * that type was already computed, even if the result is empty.
	 */
	private DiffInfoListImpl[] m_relLinkModelDiffInfoList;
	private DiffInfoListImpl[] m_resLinkModelDiffInfoList;

	/**
	 * Built lazily per side by the synchronized getters; stays null when the side's taxonomy set
	 * has no schema corpus.
	 */
	private ExiElementMap m_fExiElemMap;
	private ExiElementMap m_sExiElemMap;
	
	/**
	 * Set together by setBaseInfo, each comparing a common base model to this diff's first or
	 * second model; both are null when no base is attached.
	 */
	private RootDiffInfo m_baseToFirst;
	private RootDiffInfo m_baseToSecond;
	
	public XBRLRootDiffInfoImpl(XBRLRootDiffInfo parent,
			DiffInfo prev, Object fVal,
			Object sVal, InnerInformation inInfo, DiffOption option){
		super(parent, prev, fVal, sVal, inInfo, option);
	}
	
	protected abstract TaxonomySet getFirstTaxonomySet();
	protected abstract TaxonomySet getSecondTaxonomySet();
	
	/**
	 * Because a null result is never cached, a side without a schema corpus runs
	 * createExiElementMap again on every call.
	 */
	public synchronized ExiElementMap getFirstExiElementMap(){
		if (m_fExiElemMap == null){
			m_fExiElemMap = createExiElementMap(getFirstTaxonomySet());
		}
		return m_fExiElemMap;
	}
	
	public synchronized ExiElementMap getSecondExiElementMap(){
		if (m_sExiElemMap == null){
			m_sExiElemMap = createExiElementMap(getSecondTaxonomySet());
		}
		return m_sExiElemMap;
	}
	
	/**
	 * Only checks that a schema corpus exists; the map itself starts empty.
	 */
	private ExiElementMap createExiElementMap(TaxonomySet tSet){
		ExiElementMap ret = null;
		if (XWandUtils.getSchemaCorpus(tSet) != null){
			ret = new ExiElementMap();
		}
		return ret;
	}
	
	public XBRLValidator getFirstValidator(){
		return getValidator(getFirstTaxonomySet());
	}
	
	public XBRLValidator getSecondValidator(){
		return getValidator(getSecondTaxonomySet());
	}
	
	private XBRLValidator getValidator(TaxonomySet tSet){
		return XWandUtils.getValidator(tSet);
	}
	
	/**
	 * The cached list is set to the shared empty list before the option and class checks. When
	 * processing is disabled or the classes are not targets, that empty result is cached and the
	 * checks are not repeated.
	 */
	public DiffInfoList getDTSPartModelDiffInfoList(){
		if (m_dtsPartModelDiffInfoList == null){
			m_dtsPartModelDiffInfoList = EMPTY_DIFF_INFO_LIST;
			Object fOwner = getFirstObject();
			Object sOwner = getSecondObject();
			if (m_option.isProcDtsEnabled() && isTargetClass(fOwner, sOwner,
					"getDTSPartModelDiffInfoList")){
				// The first-side parts are fetched with isFirst true and the second-side parts
				// with false, so the subclass can tell the sides apart.
				m_dtsPartModelDiffInfoList =
						getDTSPartModelDiffInfoList(getAllDTSPartModels(fOwner, true),
													getAllDTSPartModels(sOwner, false));
				
			}
		}
		// Sorting is applied on every call, including calls that hit the cache.
		return sort(m_dtsPartModelDiffInfoList);
	}
	
	protected abstract List getAllDTSPartModels(Object owner, boolean isFirst);
	
	/**
	 * Types 0 to 3 are relation-only, 4 and 5 are resource-only, and 6 uses both. For type 6, when
	 * both lists are non-empty, a fresh list holds the resource entries followed by the relation
	 * entries. Any value outside 0 to 6, including a negative one, matches neither range and
	 * raises IllegalArgumentException.
	 */
	public DiffInfoList getLinkModelDiffInfoList(short linkType){
		DiffInfoList relList = null;
		DiffInfoList resList = null;
		// types 0-3 and 6 have relation links, types 4-6 have resource links
		if ((linkType >= 0 &&
			linkType <= 3) ||
			linkType == 6){
			relList = getRelationLinkModelDiffInfoList(linkType);
		}
		if (linkType >= 4 &&
			linkType <= 6){
			resList = getResourceLinkModelDiffInfoList(linkType);
		}
		if (relList != null && resList != null){
			if (relList.size() == 0){
				return resList;
			} else if (resList.size() == 0){
				return relList;
			} else {
				DiffInfoListImpl list = new DiffInfoListImpl();
				list.addAll(resList);
				list.addAll(relList);
				return list;
			}
		} else if (relList != null){
			return relList;
		} else if (resList != null){
			return resList;
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Callers pass only 0 to 3 or 6, which stay inside the seven-slot cache array.
	 */
	private DiffInfoList getRelationLinkModelDiffInfoList(short linkType){
		// prepare type variables
		if (m_relLinkModelDiffInfoList == null){
			m_relLinkModelDiffInfoList = new DiffInfoListImpl[7];
		}
		// An empty list is stored in the slot before any checks, so a disabled or non-target type
		// is cached as empty and later calls return at once.
		if (m_relLinkModelDiffInfoList[linkType] == null){
			m_relLinkModelDiffInfoList[linkType] = new DiffInfoListImpl();
		} else {
			return m_relLinkModelDiffInfoList[linkType];
		}
		// process link
		if (!((linkType == 0 && m_option.isProcUserLinksEnabled()) ||
			  (linkType == 1 && m_option.isProcPreLinksEnabled()) ||
			  (linkType == 2 && m_option.isProcCalLinksEnabled()) ||
			  (linkType == 3 && m_option.isProcDefLinksEnabled()) ||
			  (linkType == 6 && m_option.isProcFooLinksEnabled()))){
			return m_relLinkModelDiffInfoList[linkType];
		}
		// The class check uses a label that includes the link type, so each type can be accepted
		// or skipped separately.
		Object fOwner = getFirstObject();
		Object sOwner = getSecondObject();
		if (!isTargetClass(fOwner, sOwner,
			"getLinkModelDiffInfoList(" + linkType + ")")){
			return m_relLinkModelDiffInfoList[linkType];
		}
		// create relation link model map
		LinkModelMap fMMap = getAllRelationLinkModelMap(fOwner, linkType, true);
		LinkModelMap sMMap = getAllRelationLinkModelMap(sOwner, linkType, false);
		// Walks namespace URIs, then names, then roles, each obtained by binding the two sides'
		// key iterators. For every triple it diffs the first-side bucket against the second-side
		// bucket; a side that lacks the triple contributes the shared empty list, which the
		// empty-pair check in the list overload skips.
		for (Iterator it1 = bindIterators(fMMap.getNamespaceURIs(),
				sMMap.getNamespaceURIs()); it1.hasNext();){
			String nsURI = (String)it1.next();
			for (Iterator it2 = bindIterators(fMMap.getNames(nsURI),
					sMMap.getNames(nsURI)); it2.hasNext();){
				String name = (String)it2.next();
				for (Iterator it3 = bindIterators(fMMap.getRoles(nsURI, name),
						sMMap.getRoles(nsURI, name)); it3.hasNext();){
					String role = (String)it3.next();
					// common process
					List f = fMMap.getLinkModels(nsURI, name, role);
					List s = sMMap.getLinkModels(nsURI, name, role);
					m_relLinkModelDiffInfoList[linkType].addAll(getRelationLinkModelDiffInfoList(f, s));
				}
			}
		}

		// Diffs come out grouped by key triple; this reorders them by where their link models were
		// collected, first side before second.
		m_relLinkModelDiffInfoList[linkType] = sortLinkModelDiffInfoList(
				m_relLinkModelDiffInfoList[linkType], fMMap.getAllLinkModels(), sMMap.getAllLinkModels());
		return m_relLinkModelDiffInfoList[linkType];
	}
	
	/**
	 * Mirrors the relation version for resource link types 4 to 6, with its own cache array and
	 * its own per-type option flags.
	 */
	private DiffInfoList getResourceLinkModelDiffInfoList(short linkType){
		// prepare type variables
		if (m_resLinkModelDiffInfoList == null){
			m_resLinkModelDiffInfoList = new DiffInfoListImpl[7];
		}
		if (m_resLinkModelDiffInfoList[linkType] == null){
			m_resLinkModelDiffInfoList[linkType] = new DiffInfoListImpl();
		} else {
			return m_resLinkModelDiffInfoList[linkType];
		}
		// process link
		if (!((linkType == 4 && m_option.isProcLabLinksEnabled()) ||
			  (linkType == 5 && m_option.isProcRefLinksEnabled()) ||
			  (linkType == 6 && m_option.isProcFooLinksEnabled()))){
			return m_resLinkModelDiffInfoList[linkType];
		}
		Object fOwner = getFirstObject();
		Object sOwner = getSecondObject();
		if (!isTargetClass(fOwner, sOwner,
			"getLinkModelDiffInfoList(" + linkType + ")")){
			return m_resLinkModelDiffInfoList[linkType];
		}
		// create resource link model map
		LinkModelMap fMMap = getAllResourceLinkModelMap(fOwner, linkType, true);
		LinkModelMap sMMap = getAllResourceLinkModelMap(sOwner, linkType, false);
		for (Iterator it1 = bindIterators(fMMap.getNamespaceURIs(),
				sMMap.getNamespaceURIs()); it1.hasNext();){
			String nsURI = (String)it1.next();
			for (Iterator it2 = bindIterators(fMMap.getNames(nsURI),
					sMMap.getNames(nsURI)); it2.hasNext();){
				String name = (String)it2.next();
				for (Iterator it3 = bindIterators(fMMap.getRoles(nsURI, name),
						sMMap.getRoles(nsURI, name)); it3.hasNext();){
					String role = (String)it3.next();
					// common process
					List f = fMMap.getLinkModels(nsURI, name, role);
					List s = sMMap.getLinkModels(nsURI, name, role);
					m_resLinkModelDiffInfoList[linkType].addAll(getResourceLinkModelDiffInfoList(f, s));
				}
			}
		}

		m_resLinkModelDiffInfoList[linkType] = sortLinkModelDiffInfoList(
				m_resLinkModelDiffInfoList[linkType], fMMap.getAllLinkModels(), sMMap.getAllLinkModels());
		return m_resLinkModelDiffInfoList[linkType];
	}
	
	/**
	 * Starts from each root relation link and descends depth-first; the shared processed set keeps
	 * a link reached from several roots, or through a cycle, from being embedded twice.
	 */
	private  LinkModelMap getAllRelationLinkModelMap(Object owner, short linkType, boolean isFirst){
		LinkModelMap mMap = new LinkModelMap(isFirst);
		Set processed = new HashSet();
		LinkList roots = getRootRelationLinks(owner, linkType);
		for (int i = 0, n = roots.size(); i < n; i++){
			embedRelationLinkModels((RelationLink)roots.get(i), mMap, processed, isFirst);
		}
		return mMap;
	}
	
	protected abstract LinkList getRootRelationLinks(Object owner, short linkType);
	
	private void embedRelationLinkModels(RelationLink link,
					LinkModelMap mMap, Set processed, boolean isFirst){
		// A link is recorded before its models and children are visited, so a cycle back to it
		// returns at once.
		if (processed.contains(link)){
			return;
		}
		processed.add(link);
		// With link resolution enabled the children are filtered for both resolving and ordering,
		// otherwise for ordering only.
		LinkModelList lmList = link.getChildModels(
				(m_option.isResolveLinksEnabled())
				? RelationLink.FILTER_RESOLVING_AND_ORDERING
				: RelationLink.FILTER_ORDERING,
				null, null);
		for (int i = 0, n = lmList.size(); i < n; i++){
			RelationLinkModel rlm = (RelationLinkModel)lmList.get(i);
			// Models whose owner document is not a target for this side are left out of the map,
			// though their link's children are still visited.
			if (isTargetDocument(rlm.getLinkInformation().getOwnerDocument(), isFirst)){
				mMap.add(rlm);
			}
		}
		LinkList children = link.getChildren();
		for (int i = 0, n = children.size(); i < n; i++){
			embedRelationLinkModels((RelationLink)children.get(i), mMap, processed, isFirst);
		}
	}
	
	/**
	 * Every anchor's resource models are gathered with the same resolving or ordering filter as
	 * relation links, and models from non-target documents are dropped.
	 */
	private LinkModelMap getAllResourceLinkModelMap(Object owner, short linkType, boolean isFirst){
		LinkModelMap mMap = new LinkModelMap(isFirst);
		ResourceLink resourceLink = getResourceLink(owner, linkType);
		AnchorList anchors = resourceLink.getAnchors();
		for (int i = 0, n = anchors.size(); i < n; i++){
			LinkModelList lmList = resourceLink.getResourceModels(anchors.get(i),
					(m_option.isResolveLinksEnabled())
					? ResourceLink.FILTER_RESOLVING_AND_ORDERING
					: ResourceLink.FILTER_ORDERING,
					null, null);
			for (int j = 0, m = lmList.size(); j < m; j++){
				ResourceLinkModel rlm = (ResourceLinkModel)lmList.get(j);
				if (isTargetDocument(rlm.getLinkInformation().getOwnerDocument(), isFirst)){
					mMap.add(rlm);
				}
			}
		}
		return mMap;
	}
	
	protected abstract ResourceLink getResourceLink(Object owner, short linkType);
	
// AbstractDiffInfo
	public final DiffInfoList getDiffInfoList(Object obj){
		// Lookups go through the shared diff info map in the inner information, so all diff infos
		// under this root see the same results.
		return m_inInfo.getDiffInfoMap().getDiffInfoList(obj);
	}
	
	/**
	 * Checks run in a fixed order. Identity wins; then a single null loses. If the diff map
	 * already knows fObj, its answer is final even when false. Relation links need the same link
	 * type and, recursively, equivalent anchors. Strings are tried against the five URI tables.
	 * Anything else falls to DiffUtils, but only when full comparison except attributes is off.
	 */
	public boolean isEquivalent(Object fObj, Object sObj){
		if (fObj == sObj){
			return true;
		} else if (fObj == null || sObj == null){
			return false;
		}
		DiffInfoMap dMap = m_inInfo.getDiffInfoMap();
		if (dMap.containsEquivalent(fObj)){
			return dMap.isEquivalent(fObj, sObj);
		} else if (fObj instanceof RelationLink &&
				   sObj instanceof RelationLink){
			return ((((RelationLink)fObj).getLinkType() ==
					 ((RelationLink)sObj).getLinkType()) &&
					isEquivalent(((RelationLink)fObj).getAnchor(),
								 ((RelationLink)sObj).getAnchor()));
		} else if (fObj instanceof String &&
				   sObj instanceof String){
			String fURI = (String)fObj;
			String sURI = (String)sObj;
			URIMap nsURIMap = m_inInfo.getNamespaceURIMap();
			SystemIdMap sidMap = m_inInfo.getSystemIdMap();
			URIMap xlinkRoleMap = m_inInfo.getXLinkRoleMap();
			URIMap arcroleMap = m_inInfo.getArcroleMap();
			URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
			// True if any of the five tables maps fObj to sObj; for example, if the namespace map
			// turns a first URI into sURI, the pair is equivalent even when no role table knows
			// it. The system-id test compares against sURI's escaped absolute form rather than the
			// raw string.
			return (nsURIMap.getSecondURI(fURI).equals(sURI) ||
					sidMap.getSecondSystemId(fURI).equals(
							sidMap.getEscapedAbsoluteURI(sURI)) ||
					xlinkRoleMap.getSecondURI(fURI).equals(sURI) ||
					arcroleMap.getSecondURI(fURI).equals(sURI) ||
					resourceRoleMap.getSecondURI(fURI).equals(sURI));
		} else if ((!isFullyComparedExceptAttributes()) &&
				DiffUtils.isEquivalent(this, fObj, sObj, m_inInfo, m_option)){
			return true;
		} else {
			return false;
		}
	}
	
// RootDiffInfo
	public boolean isFirstDocumentSkipped(XBRLDocument doc){
		// Taxonomy sets are compared by identity; a document belonging to any other set is never
		// reported as skipped here.
		TaxonomySet tSet = XWandUtils.getRelatedTaxonomySet(doc);
		boolean isFirst = (tSet == getFirstTaxonomySet());
		if (isFirst){
			// The second argument passed to the acceptance check is always false here.
			return !m_inInfo.isFirstDocumentAccepted(doc, false);
		}
		return false;
	}
	
	public boolean isSecondDocumentSkipped(XBRLDocument doc){
		TaxonomySet tSet = XWandUtils.getRelatedTaxonomySet(doc);
		// Despite the local name, this compares against the second taxonomy set, so only
		// second-side documents that are not accepted report true.
		boolean isFirst = (tSet == getSecondTaxonomySet());
		if (isFirst){
			return !m_inInfo.isSecondDocumentAccepted(doc, false);
		}
		return false;
	}
	
	public boolean isClassSkipped(String name){
		return !m_inInfo.isTargetClass(name);
	}
	
	public StringDiffInfo compare(String f, String s){
		// A new string diff is built on every call; nothing is cached.
		return new StringDiffInfoImpl(f, s, m_option);
	}
	
	public final RootDiffInfo getRootDiffInfo(){
		return this;
	}

	public DiffOption getDiffOption(){
		return m_option;
	}

	public URIMap getNamespaceURIMap(){
		return m_inInfo.getNamespaceURIMap();
	}

	public SystemIdMap getSystemIdMap(){
		return m_inInfo.getSystemIdMap();
	}
	
	public URIMap getXLinkRoleMap(){
		return m_inInfo.getXLinkRoleMap();
	}
	
	public URIMap getArcroleMap(){
		return m_inInfo.getArcroleMap();
	}

	public URIMap getResourceRoleMap(){
		return m_inInfo.getResourceRoleMap();
	}
	
	public boolean isFullyCompared(){
		// Full comparison requires both the inner information and the options to allow it.
		return (m_inInfo.isFullyCompared() &&
				m_option.isFullyCompared());
	}
	
	public boolean isFullyComparedExceptAttributes(){
		return (m_inInfo.isFullyCompared() &&
				m_option.isFullyComparedExceptAttributes());
	}
	
	public RootDiffInfo getBaseToFirstDiffInfo(){
		return m_baseToFirst;
	}
	
	public RootDiffInfo getBaseToSecondDiffInfo(){
		return m_baseToSecond;
	}
	
	public void setBaseInfo(RootDiffInfo fInfo, RootDiffInfo sInfo){
		// Base infos cannot be set when an importer is available. Otherwise both must be null,
		// which clears the base, or both non-null. Both must start from the same base object,
		// compared by identity, and fInfo must end at this diff's first object and sInfo at its
		// second; any mismatch raises IllegalArgumentException before either field changes.
		if (m_inInfo.isImporterAvailable()){
			throw new IllegalStateException();
		} else if ((fInfo != null && sInfo == null) ||
				(fInfo == null && sInfo !=null)){
			throw new IllegalArgumentException();
		} else if (fInfo != null && sInfo !=null){
			if (fInfo.getFirstObject() !=
				sInfo.getFirstObject()){
				throw new IllegalArgumentException();
			} else if ((fInfo.getSecondObject() != this.getFirstObject()) ||
					   (sInfo.getSecondObject() != this.getSecondObject())){
				throw new IllegalArgumentException();
			}
		}
		m_baseToFirst = fInfo;
		m_baseToSecond = sInfo;
	}
	
	public Object getBaseObject(){
		// Since setBaseInfo checks that both infos share one first object, either field yields the
		// same base.
		if (m_baseToFirst != null){
			return m_baseToFirst.getFirstObject();
		} else if (m_baseToSecond != null){
			return m_baseToSecond.getFirstObject();
		} else { // base model is null
			return null;
		}
	}
	
	public InnerInformation getInnerInformation(){
		return m_inInfo;
	}
	
// Private methods
	private Iterator bindIterators(Iterator it1, Iterator it2){
		// Key-merging behaviour comes entirely from DiffUtils.bindIterators; the link loops depend
		// on it to visit keys present on only one side.
		return DiffUtils.bindIterators(it1, it2);
	}
	
	private DiffInfoList getDTSPartModelDiffInfoList(List f, List s){
		// When both sides are empty, the shared empty list is returned without building a diff
		// list.
		if (f.size() == 0 && s.size() == 0){
			return EMPTY_DIFF_INFO_LIST;
		} else {
			DiffInfoListImpl dList = new DiffInfoListImpl();
			// Pairs the parts using DTS-part equivalence from DiffUtils; each resulting pair is
			// wrapped, and only wrappers reporting a difference are kept.
			DiffList dfl = DiffUtils.getDiffList(DiffUtils.asList(f), DiffUtils.asList(s),
					new DiffComparator(){
						public boolean isEquivalent(Object o1, Object o2){
							return DiffUtils.isEquivalent((DTSPartModel)o1, (DTSPartModel)o2,
									m_inInfo, m_option);
						}
					}, m_inInfo, m_option);
			for (int i = 0, n = dfl.size(); i < n; i++){
				DTSPartModel fdpm = (DTSPartModel)dfl.getFirst(i);
				DTSPartModel sdpm = (DTSPartModel)dfl.getSecond(i);
				DTSPartModelDiffInfoImpl dpdi = new DTSPartModelDiffInfoImpl(
						getXBRLRootDiffInfo(), this,
						fdpm, sdpm, m_inInfo, m_option);
				if (dpdi.isDifferent()){
					dList.add(dpdi);
				}
			}
			return dList;
		}
	}
	
	private DiffInfoList getRelationLinkModelDiffInfoList(List f, List s){
		if (f.size() == 0 && s.size() == 0){
			return EMPTY_DIFF_INFO_LIST;
		} else {
			DiffInfoListImpl dList = new DiffInfoListImpl();

			List fList = DiffUtils.asList(f);
			List sList = DiffUtils.asList(s);
			
			// The comparator built with true also compares the links' owner documents; the one
			// built with false does not.
			DiffComparator idf1 = new RelationLinkModelIdentifier(true);
			DiffComparator idf2 = new RelationLinkModelIdentifier(false);
			// With the owner-document option on, only the stricter comparator is used; otherwise
			// the looser one follows it.
			DiffComparator[] idfs = (m_option.isUseOwnerDocumentOfLinkEnabled())
									? new DiffComparator[]{ idf1 }
									: new DiffComparator[]{ idf1, idf2 };
			DiffList dfl =
				DiffUtils.getDiffList_Simple(fList, sList, idfs, m_inInfo, m_option);
			DiffListComparator diff_cmp = new DiffListComparator(dfl);
			// An order-aware diff is computed only when link positions are enabled and both sides
			// have a real arc ordering. It reuses the first pairing through DiffListComparator,
			// and a null result makes isMoved report false for every pair.
			DiffList orderDfl = (!m_option.isProcLinkPositionsEnabled() ||
						!isOrderDefined(fList, sList))
						? null
						: DiffUtils.getDiffList(fList, sList, diff_cmp, m_inInfo, m_option, true);
			for (int i = 0, n = dfl.size(); i < n; i++){
				RelationLinkModel firstLinkModel = (RelationLinkModel)dfl.getFirst(i);
				RelationLinkModel secondLinkModel = (RelationLinkModel)dfl.getSecond(i);
				boolean moved = isMoved(orderDfl, firstLinkModel, secondLinkModel);
				RelationLinkModelDiffInfoImpl dei =
					DiffUtils.createRelationLinkModelDiffInfo(
						getXBRLRootDiffInfo(), 
						this, firstLinkModel, secondLinkModel, moved,
						m_inInfo, m_option);
				if (dei.isDifferent()){
					dList.add(dei);
				}
			}
			return dList;
		}
	}
	
	private DiffInfoList getResourceLinkModelDiffInfoList(List f, List s){
		if (f.size() == 0 && s.size() == 0){
			return EMPTY_DIFF_INFO_LIST;
		} else {
			DiffInfoListImpl dList = new DiffInfoListImpl();
			
			List fList = DiffUtils.asList(f);
			List sList = DiffUtils.asList(s);
			
			// Each comparator's two flags say whether owner documents and resource values must
			// match; sv requires both.
			DiffComparator sv = new ResourceLinkModelIdentifier(true, true);
			DiffComparator cont = new ResourceLinkModelIdentifier(
					true, m_option.isUseResourceValuesEnabled());
			DiffComparator loc =
				new ResourceLinkModelIdentifier(m_option.isUseOwnerDocumentOfLinkEnabled(), true);
			DiffComparator locCont =
				new ResourceLinkModelIdentifier(m_option.isUseOwnerDocumentOfLinkEnabled(),
							 m_option.isUseResourceValuesEnabled());
			
			// Only variants that differ from sv are added after it. For example, with owner
			// documents on and values off, the list is sv, then cont, which is built as (true,
			// false) and so ignores values; with both options off, all four variants are tried.
			DiffComparator[] idfs =
				(m_option.isUseOwnerDocumentOfLinkEnabled() && m_option.isUseResourceValuesEnabled())
				? new DiffComparator[]{ sv }
				: (m_option.isUseOwnerDocumentOfLinkEnabled())
				  ? new DiffComparator[]{ sv, cont }
				  : (m_option.isUseResourceValuesEnabled())
					? new DiffComparator[]{ sv, loc }
					: new DiffComparator[]{ sv, cont, loc, locCont };
			DiffList dfl =
				DiffUtils.getDiffList_Simple(fList, sList, idfs, m_inInfo, m_option);
			DiffListComparator diff_cmp = new DiffListComparator(dfl);
			DiffList orderDfl = (!m_option.isProcLinkPositionsEnabled() ||
						!isOrderDefined(fList, sList))
						? null
						: DiffUtils.getDiffList(fList, sList, diff_cmp, m_inInfo, m_option, true);
			for (int i = 0, n = dfl.size(); i < n; i++){
				ResourceLinkModel firstLinkModel = (ResourceLinkModel)dfl.getFirst(i);
				ResourceLinkModel secondLinkModel = (ResourceLinkModel)dfl.getSecond(i);
				boolean moved = isMoved(orderDfl, firstLinkModel, secondLinkModel);
				ResourceLinkModelDiffInfoImpl dei =
					DiffUtils.createResourceLinkModelDiffInfo(
						getXBRLRootDiffInfo(), 
						this, firstLinkModel, secondLinkModel,
						moved, m_inInfo, m_option);
				if (dei.isDifferent()){
					dList.add(dei);
				}
			}
			return dList;
		}
	}

	private boolean isOrderDefined(List fList, List sList){
		// Both sides must qualify; if either lacks a defined order, no movement is reported for
		// the bucket.
		return (isOrderDefined_sub(fList) && isOrderDefined_sub(sList));
	}

	/**
	 * A list has a defined order only if it holds at least two models and at least one arc order
	 * differs from the first. For example, orders 1.0 and 1.0 give false, while 1.0 and 2.0 give
	 * true.
	 */
	private boolean isOrderDefined_sub(List list){
		if (list.size() > 1){ // a single node has no defined order
			double order0 = getOrder((LinkModel)list.get(0));
			for (int i = 1, n = list.size(); i < n; i++){
				double order = getOrder((LinkModel)list.get(i));
				if (order != order0){
					return true;
				}
			}
		}
		return false;
	}

	private double getOrder(LinkModel lm){
		return lm.getLinkInformation().getArc().getOrder();
	}

	private boolean isMoved(DiffList orderDfl, LinkModel fLinkModel, LinkModel sLinkModel){
		// Scans for the first order-diff entry holding fLinkModel on the first side or sLinkModel
		// on the second. The pair counts as moved only when that entry is unpaired and no nearby
		// paired entry shares its arc order. A pair missing either model is never moved.
		if (orderDfl != null && fLinkModel != null && sLinkModel != null){
			for (int i = 0, n = orderDfl.size(); i < n; i++){
				if (orderDfl.getFirst(i) == fLinkModel){
					return (orderDfl.getSecond(i) == null &&
							!hasSameOrder(orderDfl, fLinkModel, sLinkModel, i, true));
				} else if (orderDfl.getSecond(i) == sLinkModel){
					return (orderDfl.getFirst(i) == null &&
							!hasSameOrder(orderDfl, fLinkModel, sLinkModel, i, false));
				}
			}
		}
		return false;
	}

	/**
	 * Looks only at the nearest paired entry before the index and the nearest one after it,
	 * skipping unpaired entries, and compares arc order on the side chosen by isFirst. For
	 * example, if an unpaired first model has order 2 and the nearest paired entry also has order
	 * 2, this returns true and the model is not treated as moved, since ties in order do not fix a
	 * position.
	 */
	private boolean hasSameOrder(DiffList orderDfl, LinkModel fLinkModel,
			LinkModel sLinkModel, int index, boolean isFirst){
		// search previous
		for (int i = index - 1; i >= 0; i--){
			LinkModel fLink = (LinkModel)orderDfl.getFirst(i);
			LinkModel sLink = (LinkModel)orderDfl.getSecond(i);
			if (fLink == null || sLink == null){
				continue;
			} else if ((isFirst && fLink.getLinkInformation().getArc().getOrder() ==
							fLinkModel.getLinkInformation().getArc().getOrder())
					 || (!isFirst && sLink.getLinkInformation().getArc().getOrder() ==
							sLinkModel.getLinkInformation().getArc().getOrder())){
				return true;
			} else {
				break;
			}
		}
		// search next
		for (int i = index + 1, n = orderDfl.size(); i < n; i++){
			LinkModel fLink = (LinkModel)orderDfl.getFirst(i);
			LinkModel sLink = (LinkModel)orderDfl.getSecond(i);
			if (fLink == null || sLink == null){
				continue;
			} else if ((isFirst && fLink.getLinkInformation().getArc().getOrder() ==
							fLinkModel.getLinkInformation().getArc().getOrder())
					 || (!isFirst && sLink.getLinkInformation().getArc().getOrder() ==
							sLinkModel.getLinkInformation().getArc().getOrder())){
				return true;
			} else {
				break;
			}
		}
		// same order model is not found
		return false;
	}
	
	/**
	 * Gives each collected link information an index: first-list positions 0 to m-1, then
	 * second-list positions from m. Each diff is keyed by its first model's link information, or
	 * by its second model's when there is no first. For example, with first models A and B and
	 * second model C, a second-only diff for C (index 2) sorts after one for B (index 1).
	 * Arrays.sort on objects is stable, so equal keys keep their order.
	 */
	private DiffInfoListImpl sortLinkModelDiffInfoList(DiffInfoList lmList, List linkInfoList1, List linkInfoList2){
		DiffInfoListImpl ret = new DiffInfoListImpl();
		LinkModelDiffInfo[] diffs = new LinkModelDiffInfo[lmList.size()];
		final Map linkInfo2IndexMap = new HashMap(linkInfoList1.size() + linkInfoList2.size());
		for (int i = 0, n = lmList.size(); i < n; i++){
			diffs[i] = (LinkModelDiffInfo)lmList.get(i);
		}
		// indexes of the second list continue after those of the first list
		int n = 0;
		for (int i = 0, m = linkInfoList1.size(); i < m; i++){
			linkInfo2IndexMap.put(((LinkModel)linkInfoList1.get(i)).getLinkInformation(), new Integer(n++));
		}
		for (int i = 0, m = linkInfoList2.size(); i < m; i++){
			// If the same link information appears in both lists, this put overwrites the
			// first-side index with the larger second-side one.
			linkInfo2IndexMap.put(((LinkModel)linkInfoList2.get(i)).getLinkInformation(), new Integer(n++));
		}
		Arrays.sort(diffs, new Comparator(){
			public int compare(Object o1, Object o2){
				LinkModelDiffInfo i1 = (LinkModelDiffInfo)o1;
				LinkModelDiffInfo i2 = (LinkModelDiffInfo)o2;
				LinkInformation li1 = (i1.getFirstLinkModel() != null)
									? i1.getFirstLinkModel().getLinkInformation()
									: i1.getSecondLinkModel().getLinkInformation();
				LinkInformation li2 = (i2.getFirstLinkModel() != null)
									? i2.getFirstLinkModel().getLinkInformation()
									: i2.getSecondLinkModel().getLinkInformation();
				int i1v = ((Integer)linkInfo2IndexMap.get(li1)).intValue();
				int i2v = ((Integer)linkInfo2IndexMap.get(li2)).intValue();
				return (i1v < i2v) ? -1 : (i1v > i2v) ? 1 : 0;
			}
		});
		for (int i = 0; i < diffs.length; i++){
			ret.add(diffs[i]);
		}
		return ret;
	}
	
	/**
	 * Buckets link models of one side under namespace URI, then local name, then role.
	 * LinkedHashMaps keep keys in insertion order, m_list records every added model in order for
	 * sorting, and m_f2sElemMap caches first-side anchors already swapped for their second-side
	 * equivalents.
	 */
	private class LinkModelMap{
		// key:namespaceURI, value:[localName, roleURI[linkModel[]]]
		private Map m_nsURIToNameToRoleToLinkModelListMap;
		private List m_list;
		private Map m_f2sElemMap;
		private boolean m_isFirst;
		public LinkModelMap(boolean isFirst){
			m_nsURIToNameToRoleToLinkModelListMap = new LinkedHashMap();
			m_list = new ArrayList();
			m_f2sElemMap = new HashMap();
			m_isFirst = isFirst;
		}
		/**
		 * Keys come from the helpers below, which translate first-side values, so a first-side
		 * model and its counterpart land under the same triple.
		 */
		public void add(LinkModel lm){
			String nsURI = getNamespaceURI(lm);
			String name = getLocalName(lm);
			String roleURI = getRole(lm);
			Map nameToRoleToLinkModelListMap =
				(Map)m_nsURIToNameToRoleToLinkModelListMap.get(nsURI);
			if (nameToRoleToLinkModelListMap == null){
				nameToRoleToLinkModelListMap = new LinkedHashMap();
				m_nsURIToNameToRoleToLinkModelListMap.put(nsURI, nameToRoleToLinkModelListMap);
			}
			Map roleToLinkModelListMap =
				(Map)nameToRoleToLinkModelListMap.get(name);
			if (roleToLinkModelListMap == null){
				roleToLinkModelListMap = new LinkedHashMap();
				nameToRoleToLinkModelListMap.put(name, roleToLinkModelListMap);
			}
			List linkModelList =
				(List)roleToLinkModelListMap.get(roleURI);
			if (linkModelList == null){
				linkModelList = new ArrayList();
				roleToLinkModelListMap.put(roleURI, linkModelList);
			}
			// The model is kept both in its bucket and in the flat list that
			// sortLinkModelDiffInfoList indexes.
			linkModelList.add(lm);
			m_list.add(lm);
		}
		public Iterator getNamespaceURIs(){
			return m_nsURIToNameToRoleToLinkModelListMap.keySet().iterator();
		}
		public Iterator getNames(String nsURI){
			Map nameToRoleToLinkModelListMap =
				(Map)m_nsURIToNameToRoleToLinkModelListMap.get(nsURI);
			return (nameToRoleToLinkModelListMap != null)
					? nameToRoleToLinkModelListMap.keySet().iterator()
					: EMPTY_ITERATOR;
		}
		public Iterator getRoles(String nsURI, String localName){
			Map roleToLinkModelListMap = null;
			Map nameToRoleToLinkModelListMap =
				(Map)m_nsURIToNameToRoleToLinkModelListMap.get(nsURI);
			if (nameToRoleToLinkModelListMap != null){
				roleToLinkModelListMap =
					(Map)nameToRoleToLinkModelListMap.get(localName);
			}
			return (roleToLinkModelListMap != null)
					? roleToLinkModelListMap.keySet().iterator()
					: EMPTY_ITERATOR;
		}
		public List getLinkModels(String nsURI, String localName, String roleURI){
			Map roleToLinkModelListMap = null;
			Map nameToRoleToLinkModelListMap =
				(Map)m_nsURIToNameToRoleToLinkModelListMap.get(nsURI);
			if (nameToRoleToLinkModelListMap != null){
				roleToLinkModelListMap =
					(Map)nameToRoleToLinkModelListMap.get(localName);
			}
			return (roleToLinkModelListMap != null &&
					roleToLinkModelListMap.containsKey(roleURI))
					? (List)roleToLinkModelListMap.get(roleURI)
					: EMPTY_LIST;
		}
		public List getAllLinkModels(){
			return m_list;
		}
		/**
		 * Relation models take the anchor of their parent relation link; resource models use their
		 * own. A missing anchor yields null, which getNonNullString turns into a non-null key.
		 */
		private String getNamespaceURI(LinkModel lm){
			Anchor anchor = null;
			if (lm instanceof RelationLinkModel){
				anchor = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
			} else if (lm instanceof ResourceLinkModel){
				anchor = ((ResourceLinkModel)lm).getAnchor();
			}
			String ret = (anchor != null) 
						  ? XWandUtils.getNamespace(anchor)
						  : null;
			if (m_isFirst){
				ret = m_inInfo.getNamespaceURIMap().getSecondURI(ret);
			}
			return StringUtils.getNonNullString(ret);
		}
		/**
		 * When an object comparator is set or element-name-change inference is enabled, a
		 * first-side anchor is replaced by the first Anchor among its equivalents in the diff map.
		 * That way a renamed element is keyed under its second-side name, and the swap is cached
		 * for later models.
		 */
		private String getLocalName(LinkModel lm){
			Anchor anchor = null;
			if (lm instanceof RelationLinkModel){
				anchor = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
			} else if (lm instanceof ResourceLinkModel){
				anchor = ((ResourceLinkModel)lm).getAnchor();
			}
			if ((m_inInfo.getObjectComparator() != null 
				|| m_option.isInferElemNameChangeEnabled())&& m_isFirst && anchor != null){
				if (m_f2sElemMap.containsKey(anchor)){
					anchor = (Anchor)m_f2sElemMap.get(anchor);
				} else {
					if (m_inInfo.getDiffInfoMap().containsEquivalent(anchor)){
						Object[] equivalents = m_inInfo.getDiffInfoMap().getEquivalents(anchor);
						// Only the first equivalent that is an Anchor is used; if none is, the
						// original anchor is kept and nothing is cached.
						for (int i = 0; i < equivalents.length; i++){
							if (equivalents[i] instanceof Anchor){
								m_f2sElemMap.put(anchor, equivalents[i]);
								anchor = (Anchor)equivalents[i];
								break;
							}
						}
					}
				}
			}
			return StringUtils.getNonNullString(anchor != null ? XWandUtils.getName(anchor) : null);
		}
		/**
		 * The role comes from the extended link declaring the arc. Only the first side is
		 * translated through the xlink role map, and unlike the other keys the value is not
		 * null-normalised.
		 */
		private String getRole(LinkModel lm){
			String ret = lm.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
			if (m_isFirst){
				ret = m_inInfo.getXLinkRoleMap().getSecondURI(ret);
			}
			return ret;
		}
	}

	/**
	 * Adapts DiffUtils relation-link-model equivalence to the DiffComparator interface, with a
	 * flag for whether owner documents must match.
	 */
	private class RelationLinkModelIdentifier implements DiffComparator{
		private boolean m_useOwnerDocumentOfLink;
		public RelationLinkModelIdentifier(boolean useOwnerDocumentOfLink){
			m_useOwnerDocumentOfLink = useOwnerDocumentOfLink;
		}
		public boolean isEquivalent(Object o1, Object o2){
			RelationLinkModel lm1 = (RelationLinkModel)o1;
			RelationLinkModel lm2 = (RelationLinkModel)o2;
			return DiffUtils.isEquivalent(lm1, lm2, m_inInfo, m_option,
					m_useOwnerDocumentOfLink);
		}
	}
	
	/**
	 * Passes the enclosing root along with flags for matching owner documents and resource values,
	 * so one class yields all four identifier strictness levels.
	 */
	private class ResourceLinkModelIdentifier implements DiffComparator{
		private boolean m_useOwnerDocumentOfLink;
		private boolean m_useResourceValues;
		public ResourceLinkModelIdentifier(
				boolean useOwnerDocumentOfLink,
				boolean useResourceValues){
			m_useOwnerDocumentOfLink = useOwnerDocumentOfLink;
			m_useResourceValues = useResourceValues;
		}
		public boolean isEquivalent(Object o1, Object o2){
			ResourceLinkModel lm1 = (ResourceLinkModel)o1;
			ResourceLinkModel lm2 = (ResourceLinkModel)o2;
			return DiffUtils.isEquivalent(XBRLRootDiffInfoImpl.this,
					lm1, lm2, m_inInfo, m_option,
					m_useOwnerDocumentOfLink, m_useResourceValues);
		}
	}
}
