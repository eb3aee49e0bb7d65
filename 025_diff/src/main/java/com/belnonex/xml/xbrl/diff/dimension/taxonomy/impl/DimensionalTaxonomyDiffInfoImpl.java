/*
 * Compares two dimensional taxonomies by gathering, for each side, five kinds of dimensional
 * relationships: has-hypercube, hypercube-dimension, dimension-domain, dimension-default and
 * domain-member. Recursive walks over the taxonomy graph collect them, and they are grouped by
 * xlink role. Within each role, DiffUtils pairs the first side's items with the second side's, and
 * only pairs whose diff info reports a difference are kept. The constructor fills all five lists
 * eagerly through init(), and each list is then ordered by the position at which its relationships
 * were collected. Xlink role diff infos are derived afterwards from the roles carried by those
 * relationship diffs, so they depend on the five lists being filled first.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DimensionalTaxonomyDiffInfoImpl
		extends DimensionRootDiffInfoImpl implements DimensionalTaxonomyDiffInfo
{
	/**
	 * Returned by LinkModelMap.getLinkModels when a role exists on only one side, so the per-role
	 * diff methods get a list of size zero instead of null; callers here only read its size.
	 */
	private static final List EMPTY_LIST = new ArrayList(1);

	/**
	 * Null when the four-argument constructor is used.
	 */
	private TaxonomySetDiffInfo m_taxSetDiffInfo;
	private DiffInfoList m_xlinkRoleDiffInfoList;

	/**
	 * These five fields are always assigned together by updateAllDiffInfoList; a kind that is not
	 * compared keeps EMPTY_DIFF_INFO_LIST rather than null, so its getter does not rebuild.
	 */
	private DiffInfoList m_hasHCRelDiffInfoList;
	private DiffInfoList m_hcDimRelDiffInfoList;
	private DiffInfoList m_dimDomRelDiffInfoList;
	private DiffInfoList m_dimDefRelDiffInfoList;
	private DiffInfoList m_domMemRelDiffInfoList;

	/**
	 * Cached result of isModified_sub; null means it has not been computed yet.
	 */
	private Boolean m_modified;

	public DimensionalTaxonomyDiffInfoImpl(
			DimensionalTaxonomy first, DimensionalTaxonomy second,
			InnerInformation inInfo,
			DiffOption option)
	{
		// Same comparison with no enclosing taxonomy set diff info.
		this(null, first, second, inInfo, option);
	}
	public DimensionalTaxonomyDiffInfoImpl(
			TaxonomySetDiffInfo taxSetDiffInfo,
			DimensionalTaxonomy first, DimensionalTaxonomy second,
			InnerInformation inInfo,
			DiffOption option)
	{
		super(null, null, first, second, inInfo, option);
		// Assigned before init() so the value is already present while the relationship diff infos
		// are being built.
		m_taxSetDiffInfo = taxSetDiffInfo;

		init();
	}

	/**
	 * The first getter call finds its field null and runs updateAllDiffInfoList, which sets all
	 * five fields; the remaining four calls then return at once.
	 */
	private void init()
	{
		getHasHypercubeRelationshipDiffInfoList_int();
		getHypercubeDimensionRelationshipDiffInfoList_int();
		getDimensionDomainRelationshipDiffInfoList_int();
		getDimensionDefaultRelationshipDiffInfoList_int();
		getDomainMemberRelationshipDiffInfoList_int();
	}

	/**
	 * Computed once and cached, because the answer only depends on the five lists, which do not
	 * change after they are filled.
	 */
	protected boolean isModified()
	{
		if (m_modified == null)
			m_modified = isModified_sub();
		return m_modified.booleanValue();
	}

	private boolean isModified_sub()
	{
		// The lists are normally filled by the constructor already, so this call finds every field
		// set and does no work.
		init();

		// Each list only holds diff infos whose isDifferent() was true, so any non-empty list
		// means the taxonomies differ.
		return
			getHasHypercubeRelationshipDiffInfoList_int().size() > 0 ||
			getHypercubeDimensionRelationshipDiffInfoList_int().size() > 0 ||
			getDimensionDomainRelationshipDiffInfoList_int().size() > 0 ||
			getDimensionDefaultRelationshipDiffInfoList_int().size() > 0 ||
			getDomainMemberRelationshipDiffInfoList_int().size() > 0;
	}

	public DimensionalTaxonomy getFirstDimensionalTaxonomy()
	{
		return (DimensionalTaxonomy) getFirstObject();
	}
	public DimensionalTaxonomy getSecondDimensionalTaxonomy()
	{
		return (DimensionalTaxonomy) getSecondObject();
	}

	public TaxonomySetDiffInfo getTaxonomySetDiffInfo()
	{
		return m_taxSetDiffInfo;
	}
	/**
	 * Built once and cached; the list is passed through sort on every call, while the pairs
	 * themselves are only built the first time.
	 */
	public DiffInfoList getXLinkRoleDiffInfoList()
	{
		if (m_xlinkRoleDiffInfoList == null)
		{
			DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
			// When the taxonomies are not a compared class for this method, an empty list is
			// cached and returned.
			if (isTargetClass(getFirstDimensionalTaxonomy(), getSecondDimensionalTaxonomy(), "getXLinkRoleDiffInfoList"))
			{
				// Reads the five relationship fields directly, relying on the constructor's init()
				// having filled them.
				XLinkRolePair[] pairs = getXLinkRolePairs();

				for (int i = 0; i < pairs.length; i++)
				{
					XLinkRolePair pair = pairs[i];

					// One xlink role diff info per distinct first/second role pair, with this
					// object passed as both of the first two arguments.
					DimensionXLinkRoleDiffInfoImpl info = new DimensionXLinkRoleDiffInfoImpl(
							this, this, pair.getFirst(), pair.getSecond(), m_inInfo, m_option);
					diffInfoList.add(info);
				}
			}
			m_xlinkRoleDiffInfoList = diffInfoList;
		}
		return sort(m_xlinkRoleDiffInfoList);
	}
	/**
	 * Lazy accessor shared by init() and isModified_sub; a null field means nothing has been
	 * computed yet, so all five lists are built together.
	 */
	public DiffInfoList getHasHypercubeRelationshipDiffInfoList_int()
	{
		if (m_hasHCRelDiffInfoList == null)
			updateAllDiffInfoList();
		return m_hasHCRelDiffInfoList;
	}
	public DiffInfoList getHypercubeDimensionRelationshipDiffInfoList_int()
	{
		if (m_hcDimRelDiffInfoList == null)
			updateAllDiffInfoList();
		return m_hcDimRelDiffInfoList;
	}
	public DiffInfoList getDimensionDomainRelationshipDiffInfoList_int()
	{
		if (m_dimDomRelDiffInfoList == null)
			updateAllDiffInfoList();
		return m_dimDomRelDiffInfoList;
	}
	public DiffInfoList getDimensionDefaultRelationshipDiffInfoList_int()
	{
		if (m_dimDefRelDiffInfoList == null)
			updateAllDiffInfoList();
		return m_dimDefRelDiffInfoList;
	}
	public DiffInfoList getDomainMemberRelationshipDiffInfoList_int()
	{
		if (m_domMemRelDiffInfoList == null)
			updateAllDiffInfoList();
		return m_domMemRelDiffInfoList;
	}

	/**
	 * Resets all five fields to the shared empty list first, so a kind skipped by any
	 * isTargetClass check below still ends with a non-null value.
	 */
	private void updateAllDiffInfoList()
	{
		DimensionalTaxonomy firstTaxonomy = getFirstDimensionalTaxonomy();
		DimensionalTaxonomy secondTaxonomy = getSecondDimensionalTaxonomy();
		m_hasHCRelDiffInfoList = EMPTY_DIFF_INFO_LIST;
		m_hcDimRelDiffInfoList = EMPTY_DIFF_INFO_LIST;
		m_dimDomRelDiffInfoList = EMPTY_DIFF_INFO_LIST;
		m_dimDefRelDiffInfoList = EMPTY_DIFF_INFO_LIST;
		m_domMemRelDiffInfoList = EMPTY_DIFF_INFO_LIST;

		if (isTargetClass(firstTaxonomy, secondTaxonomy, null))
		{
			// One HashList per relationship kind and side; each keeps collection order and rejects
			// duplicates.
			HashList firstHasHypercubeList = new HashList();
			HashList firstHypercubeDimensionList = new HashList();
			HashList firstDimensionDomainList = new HashList();
			HashList firstDimensionDefaultList = new HashList();
			HashList firstDomainMemberList = new HashList();
			HashList secondHasHypercubeList = new HashList();
			HashList secondHypercubeDimensionList = new HashList();
			HashList secondDimensionDomainList = new HashList();
			HashList secondDimensionDefaultList = new HashList();
			HashList secondDomainMemberList = new HashList();
			// Each side is walked on its own, so relationships from one taxonomy never suppress
			// those from the other.
			embedAllRelationships(firstTaxonomy,
					firstHasHypercubeList, firstHypercubeDimensionList,
					firstDimensionDomainList, firstDimensionDefaultList,
					firstDomainMemberList);
			embedAllRelationships(secondTaxonomy,
					secondHasHypercubeList, secondHypercubeDimensionList,
					secondDimensionDomainList, secondDimensionDefaultList,
					secondDomainMemberList);

			// Each relationship kind is gated separately, so one kind can be compared while
			// another is left empty.
			if (isTargetClass(firstTaxonomy, secondTaxonomy, "getHasHypercubeRelationshipDiffInfoList"))
			{
				DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
				// The first map keys its roles by their mapped second-side URI, so both maps use
				// the same key for corresponding roles.
				LinkModelMap firstMap = getAllDimLinkModelMap(firstHasHypercubeList.getList(), true);
				LinkModelMap secondMap = getAllDimLinkModelMap(secondHasHypercubeList.getList(), false);
				// Visits the roles of both maps; for a role known to only one side, the other map
				// returns an empty list, and those relationships all appear on one side of the
				// diff.
				for (Iterator iter = bindIterators(firstMap.getRoles(), secondMap.getRoles());
						iter.hasNext();)
				{
					String xlinkrole = (String) iter.next();
					List firstLinkModels = firstMap.getLinkModels(xlinkrole);
					List secondLinkModels = secondMap.getLinkModels(xlinkrole);
					DiffInfoList list = getHasHypercubeRelationshipDiffInfoList(firstLinkModels, secondLinkModels);
					diffInfoList.addAll(list);
				}

				// Orders the merged per-role results by collection position, first-side
				// relationships ahead of second-side ones, instead of by role grouping.
				m_hasHCRelDiffInfoList = sortLinkModelDiffInfoList(diffInfoList, firstMap.getAllLinkModels(), secondMap.getAllLinkModels());
			}

			if (isTargetClass(firstTaxonomy, secondTaxonomy, "getHypercubeDimensionRelationshipDiffInfoList"))
			{
				DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
				// Same per-role pairing as the block above, applied to hypercube-dimension
				// relationships.
				LinkModelMap firstMap = getAllDimLinkModelMap(firstHypercubeDimensionList.getList(), true);
				LinkModelMap secondMap = getAllDimLinkModelMap(secondHypercubeDimensionList.getList(), false);
				for (Iterator iter = bindIterators(firstMap.getRoles(), secondMap.getRoles());
						iter.hasNext();)
				{
					String xlinkrole = (String) iter.next();
					List firstLinkModels = firstMap.getLinkModels(xlinkrole);
					List secondLinkModels = secondMap.getLinkModels(xlinkrole);
					DiffInfoList list = getHypercubeDimensionRelationshipDiffInfoList(firstLinkModels, secondLinkModels);
					diffInfoList.addAll(list);
				}

				m_hcDimRelDiffInfoList = sortLinkModelDiffInfoList(diffInfoList, firstMap.getAllLinkModels(), secondMap.getAllLinkModels());
			}

			if (isTargetClass(firstTaxonomy, secondTaxonomy, "getDimensionDomainRelationshipDiffInfoList"))
			{
				DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
				// Same per-role pairing, applied to dimension-domain relationships.
				LinkModelMap firstMap = getAllDimLinkModelMap(firstDimensionDomainList.getList(), true);
				LinkModelMap secondMap = getAllDimLinkModelMap(secondDimensionDomainList.getList(), false);
				for (Iterator iter = bindIterators(firstMap.getRoles(), secondMap.getRoles());
						iter.hasNext();)
				{
					String xlinkrole = (String) iter.next();
					List firstLinkModels = firstMap.getLinkModels(xlinkrole);
					List secondLinkModels = secondMap.getLinkModels(xlinkrole);
					DiffInfoList list = getDimensionDomainRelationshipDiffInfoList(firstLinkModels, secondLinkModels);
					diffInfoList.addAll(list);
				}

				m_dimDomRelDiffInfoList = sortLinkModelDiffInfoList(diffInfoList, firstMap.getAllLinkModels(), secondMap.getAllLinkModels());
			}

			if (isTargetClass(firstTaxonomy, secondTaxonomy, "getDimensionDefaultRelationshipDiffInfoList"))
			{
				DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
				// Same per-role pairing, applied to dimension-default relationships.
				LinkModelMap firstMap = getAllDimLinkModelMap(firstDimensionDefaultList.getList(), true);
				LinkModelMap secondMap = getAllDimLinkModelMap(secondDimensionDefaultList.getList(), false);
				for (Iterator iter = bindIterators(firstMap.getRoles(), secondMap.getRoles());
						iter.hasNext();)
				{
					String xlinkrole = (String) iter.next();
					List firstLinkModels = firstMap.getLinkModels(xlinkrole);
					List secondLinkModels = secondMap.getLinkModels(xlinkrole);
					DiffInfoList list = getDimensionDefaultRelationshipDiffInfoList(firstLinkModels, secondLinkModels);
					diffInfoList.addAll(list);
				}

				m_dimDefRelDiffInfoList = sortLinkModelDiffInfoList(diffInfoList, firstMap.getAllLinkModels(), secondMap.getAllLinkModels());
			}

			if (isTargetClass(firstTaxonomy, secondTaxonomy, "getDomainMemberRelationshipDiffInfoList"))
			{
				DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
				// Same per-role pairing, applied to domain-member relationships built from parent
				// and child members.
				LinkModelMap firstMap = getAllDimLinkModelMap(firstDomainMemberList.getList(), true);
				LinkModelMap secondMap = getAllDimLinkModelMap(secondDomainMemberList.getList(), false);
				for (Iterator iter = bindIterators(firstMap.getRoles(), secondMap.getRoles());
						iter.hasNext();)
				{
					String xlinkrole = (String) iter.next();
					List firstLinkModels = firstMap.getLinkModels(xlinkrole);
					List secondLinkModels = secondMap.getLinkModels(xlinkrole);
					DiffInfoList list = getDomainMemberRelationshipDiffInfoList(firstLinkModels, secondLinkModels);
					diffInfoList.addAll(list);
				}

				m_domMemRelDiffInfoList = sortLinkModelDiffInfoList(diffInfoList, firstMap.getAllLinkModels(), secondMap.getAllLinkModels());
			}
		}
	}

	/**
	 * Four passes in fixed order: root primary items, hypercubes, dimension items, then root
	 * domain members. After each of the first three passes, embedSkip records the original
	 * relationship of everything collected so far in embedded. The walks test each relationship
	 * against embedded before adding it, so later passes, starting from lower nodes with their own
	 * xlink role, only add relationships not yet reached from a higher starting point. The walks
	 * still recurse through skipped relationships.
	 */
	private void embedAllRelationships(DimensionalTaxonomy taxonomy,
			HashList hasHypercubeList,
			HashList hypercubeDimensionList,
			HashList dimensionDomainList,
			HashList dimensionDefaultList,
			HashList domainMemberList)
	{
		// Shared by all four passes; it grows only through embedSkip, never inside a walk.
		Set embedded = new HashSet();

		PrimaryItemList primaryItemList = taxonomy.getRootPrimaryItems();
		for (int i = 0, size = primaryItemList.size(); i < size; i++)
		{
			PrimaryItem primaryItem = primaryItemList.get(i);
			// A fresh checked set per starting node limits cycle protection to that single walk.
			embedAllRelationships(primaryItem.getXLinkRole(), primaryItem,
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, new HashSet());
		}
		embedSkip(hasHypercubeList, hypercubeDimensionList, dimensionDomainList,
				dimensionDefaultList, domainMemberList, embedded);

		HypercubeList hypercubeList = taxonomy.getHypercubeSet().getHypercubes();
		for (int i = 0, size = hypercubeList.size(); i < size; i++)
		{
			Hypercube hc = hypercubeList.get(i);
			embedAllRelationships(hc.getXLinkRole(), hc,
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, new HashSet());
		}
		embedSkip(hasHypercubeList, hypercubeDimensionList, dimensionDomainList,
				dimensionDefaultList, domainMemberList, embedded);

		DimensionItemList dimItemList = taxonomy.getDimensionItemSet().getDimensionItems();
		for (int i = 0, size = dimItemList.size(); i < size; i++)
		{
			DimensionItem dimItem = dimItemList.get(i);
			// Only explicit dimension items carry an xlink role; other items pass null, and the
			// dimension-item walk ignores them anyway.
			embedAllRelationships(
					dimItem instanceof ExplicitDimensionItem ? ((ExplicitDimensionItem) dimItem).getXLinkRole() : null, dimItem,
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, new HashSet());
		}
		embedSkip(hasHypercubeList, hypercubeDimensionList, dimensionDomainList,
				dimensionDefaultList, domainMemberList, embedded);

		DomainMemberList memberList = taxonomy.getRootDomainMemberSet().getRootDomainMembers();
		for (int i = 0, size = memberList.size(); i < size; i++)
		{
			DomainMember member = memberList.get(i);
			embedAllRelationships(member.getXLinkRole(), member,
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, new HashSet());
		}
	}

	/**
	 * Records what every list holds so far; since the lists only grow, later calls re-add items
	 * already present, which the Set ignores.
	 */
	private void embedSkip(HashList hasHypercubeList, HashList hypercubeDimensionList,
		HashList dimensionDomainList, HashList dimensionDefaultList,
		HashList domainMemberList, Set embedded)
	{
		embedSkip(hasHypercubeList, embedded);
		embedSkip(hypercubeDimensionList, embedded);
		embedSkip(dimensionDomainList, embedded);
		embedSkip(dimensionDefaultList, embedded);
		embedSkip(domainMemberList, embedded);
	}

	private void embedSkip(HashList embedList, Set embedded)
	{
		// Stores the original relationship, not the wrapper, because the walks test embedded with
		// the wrapped relationship object.
		for (int j = 0, jsize = embedList.size(); j < jsize; j++)
			embedded.add(
				((DimensionRelationshipEx) embedList.get(j))
				.getOriginalRelationship());
	}

	/**
	 * Walks a primary item and its descendants; every relationship found is tagged with the xlink
	 * role of the starting node, not the role of the item where it sits.
	 */
	private void embedAllRelationships(String xlinkRole,
		PrimaryItem primaryItem,
		HashList hasHypercubeList, HashList hypercubeDimensionList,
		HashList dimensionDomainList, HashList dimensionDefaultList,
		HashList domainMemberList, Set embedded, Set checked)
	{
		// Guards against cycles and repeat visits in the primary-item hierarchy during one walk.
		if (checked.contains(primaryItem))
			return;
		checked.add(primaryItem);

		HasHypercubeRelationshipList hhcRelList = primaryItem.getHasHypercubeRelationships();
		for (int i = 0, size = hhcRelList.size(); i < size; i++)
		{
			HasHypercubeRelationshipEx hcRel = new HasHypercubeRelationshipExImpl(xlinkRole, hhcRelList.get(i));
			// The relationship is added only if no earlier pass recorded it and this list does not
			// already hold an equal wrapper; the recursion below runs either way, so its
			// descendants are still visited.
			if (!embedded.contains(hcRel.getHasHypercubeRelationship()) &&
					!hasHypercubeList.contains(hcRel))
				hasHypercubeList.add(hcRel);
			// Descends into the target hypercube with the same role and checked set.
			embedAllRelationships(xlinkRole, hcRel.getHasHypercubeRelationship().getHypercube(),
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, checked);
		}

		PrimaryItemList childList = primaryItem.getChildPrimaryItems();
		for (int i = 0, size = childList.size(); i < size; i++)
		{
			PrimaryItem child = childList.get(i);
			embedAllRelationships(xlinkRole, child,
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, checked);
		}
	}

	/**
	 * Hypercubes have no checked guard, so a hypercube reachable through several has-hypercube
	 * relationships is walked once per relationship; the contains test keeps its relationships
	 * from being listed twice.
	 */
	private void embedAllRelationships(String xlinkRole,
		Hypercube hypercube,
		HashList hasHypercubeList, HashList hypercubeDimensionList,
		HashList dimensionDomainList, HashList dimensionDefaultList,
		HashList domainMemberList, Set embedded, Set checked)
	{
		// Each hypercube-dimension relationship is wrapped with the inherited role before the
		// duplicate tests, so the same relationship under two roles can appear twice.
		HypercubeDimensionRelationshipList hcDimRelList = hypercube.getHypercubeDimensionRelationships();
		for (int i = 0, size = hcDimRelList.size(); i < size; i++)
		{
			HypercubeDimensionRelationshipEx hcDimRel = new HypercubeDimensionRelationshipExImpl(xlinkRole, hcDimRelList.get(i));
			if (!embedded.contains(hcDimRel.getHypercubeDimensionRelationship()) &&
					!hypercubeDimensionList.contains(hcDimRel))
				hypercubeDimensionList.add(hcDimRel);
			embedAllRelationships(xlinkRole, hcDimRel.getHypercubeDimensionRelationship().getDimensionItem(),
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, checked);
		}
	}

	/**
	 * Only explicit dimension items have domain and default relationships; any other dimension
	 * item contributes nothing.
	 */
	private void embedAllRelationships(String xlinkRole,
		DimensionItem dimItem,
		HashList hasHypercubeList, HashList hypercubeDimensionList,
		HashList dimensionDomainList, HashList dimensionDefaultList,
		HashList domainMemberList, Set embedded, Set checked)
	{
		if (dimItem instanceof ExplicitDimensionItem)
		{
			DimensionDomainRelationshipList dimDomRelList = ((ExplicitDimensionItem) dimItem).getDimensionDomainRelationships();
			for (int i = 0, size = dimDomRelList.size(); i < size; i++)
			{
				DimensionDomainRelationshipEx dimDomRel = new DimensionDomainRelationshipExImpl(xlinkRole, dimDomRelList.get(i));
				if (!embedded.contains(dimDomRel.getDimensionDomainRelationship()) &&
						!dimensionDomainList.contains(dimDomRel))
					dimensionDomainList.add(dimDomRel);
				// Continues into the domain member with the same role, where the domain-member
				// walk applies its own cycle guard.
				embedAllRelationships(xlinkRole, dimDomRel.getDimensionDomainRelationship().getDomainMember(),
						hasHypercubeList, hypercubeDimensionList,
						dimensionDomainList, dimensionDefaultList,
						domainMemberList, embedded, checked);
			}

			// An explicit dimension has at most one default relationship and may have none;
			// nothing is recursed from the default.
			if (((ExplicitDimensionItem) dimItem).getDimensionDefaultRelationship() != null)
			{
				DimensionDefaultRelationshipEx dimDefRel = new DimensionDefaultRelationshipExImpl(xlinkRole, ((ExplicitDimensionItem) dimItem).getDimensionDefaultRelationship());
				if (!embedded.contains(dimDefRel.getDimensionDefaultRelationship()) &&
						!dimensionDefaultList.contains(dimDefRel))
					dimensionDefaultList.add(dimDefRel);
			}
		}
	}

	/**
	 * Domain-member relationships are built here from each parent and child pair, then the walk
	 * descends into every child with the same role.
	 */
	private void embedAllRelationships(String xlinkRole,
		DomainMember domainMember,
		HashList hasHypercubeList, HashList hypercubeDimensionList,
		HashList dimensionDomainList, HashList dimensionDefaultList,
		HashList domainMemberList, Set embedded, Set checked)
	{
		// Stops at a member already visited in this walk, which ends cycles in the member
		// hierarchy.
		if (checked.contains(domainMember))
			return;
		checked.add(domainMember);

		DomainMemberList dmList = domainMember.getChildren();
		for (int i = 0, size = dmList.size(); i < size; i++)
		{
			DomainMemberRelationshipEx dmRel = new DomainMemberRelationshipExImpl(xlinkRole,
					new DomainMemberRelationshipImpl(domainMember, dmList.get(i)));
			if (!embedded.contains(dmRel.getDomainMemberRelationship()) &&
					!domainMemberList.contains(dmRel))
				domainMemberList.add(dmRel);
			embedAllRelationships(xlinkRole, dmList.get(i),
					hasHypercubeList, hypercubeDimensionList,
					dimensionDomainList, dimensionDefaultList,
					domainMemberList, embedded, checked);
		}
	}

    /**
     * Returns the shared empty list when both sides are empty for this role; otherwise DiffUtils
     * pairs the two lists using the comparator. A diff info is made for each pair, and only those
     * whose isDifferent() is true are kept, so equivalent pairs drop out and an empty result means
     * no change in this role.
     */
    private DiffInfoList getHasHypercubeRelationshipDiffInfoList(
		final List firstList, final List secondList)
    {
		DiffInfoList emptyDiffInfoList = EMPTY_DIFF_INFO_LIST;
		if (firstList.size() == 0 && secondList.size() == 0)
			return emptyDiffInfoList;

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
		// 差分情報を2つの集合を対応付けしながら生成する
		DiffList diffList = DiffUtils.getDiffList(firstList, secondList,
			new DiffComparator()
			{
				// Equivalence is decided by DimensionDiffUtils with this object's shared inner
				// information and options, and it decides which items are paired.
				public boolean isEquivalent(Object obj1, Object obj2)
				{
					return DimensionDiffUtils.isEquivalent(
						(HasHypercubeRelationshipEx) obj1, (HasHypercubeRelationshipEx) obj2,
						m_inInfo, m_option);
				}
			}, m_inInfo, m_option);

		for (int i = 0, size = diffList.size(); i < size; i++)
		{
			HasHypercubeRelationshipEx first = (HasHypercubeRelationshipEx) diffList.getFirst(i);
			HasHypercubeRelationshipEx second = (HasHypercubeRelationshipEx) diffList.getSecond(i);
			HasHypercubeRelationshipDiffInfoImpl info =
					new HasHypercubeRelationshipDiffInfoImpl(
						getDimensionalTaxonomyDiffInfo(), this, first, second, m_inInfo, m_option);
			if (info.isDifferent())
				diffInfoList.add(info);
		}
		return diffInfoList;
	}
    /**
     * Same pairing and filtering as the has-hypercube method, for hypercube-dimension
     * relationships.
     */
    private DiffInfoList getHypercubeDimensionRelationshipDiffInfoList(
		final List firstList, final List secondList)
    {
		DiffInfoList emptyDiffInfoList = EMPTY_DIFF_INFO_LIST;
		if (firstList.size() == 0 && secondList.size() == 0)
			return emptyDiffInfoList;

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
		// 差分情報を2つの集合を対応付けしながら生成する
		DiffList diffList = DiffUtils.getDiffList(firstList, secondList,
			new DiffComparator()
			{
				public boolean isEquivalent(Object obj1, Object obj2)
				{
					return DimensionDiffUtils.isEquivalent(
						(HypercubeDimensionRelationshipEx) obj1, (HypercubeDimensionRelationshipEx) obj2,
						m_inInfo, m_option);
				}
			}, m_inInfo, m_option);

		for (int i = 0, size = diffList.size(); i < size; i++)
		{
			HypercubeDimensionRelationshipEx first = (HypercubeDimensionRelationshipEx) diffList.getFirst(i);
			HypercubeDimensionRelationshipEx second = (HypercubeDimensionRelationshipEx) diffList.getSecond(i);
			HypercubeDimensionRelationshipDiffInfoImpl info =
					new HypercubeDimensionRelationshipDiffInfoImpl(
						getDimensionalTaxonomyDiffInfo(), this, first, second, m_inInfo, m_option);
			if (info.isDifferent())
				diffInfoList.add(info);
		}
		return diffInfoList;
	}
    /**
     * Same pairing and filtering, for dimension-domain relationships.
     */
    private DiffInfoList getDimensionDomainRelationshipDiffInfoList(
		final List firstList, final List secondList)
    {
		DiffInfoList emptyDiffInfoList = EMPTY_DIFF_INFO_LIST;
		if (firstList.size() == 0 && secondList.size() == 0)
			return emptyDiffInfoList;

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
		// 差分情報を2つの集合を対応付けしながら生成する
		DiffList diffList = DiffUtils.getDiffList(firstList, secondList,
			new DiffComparator()
			{
				public boolean isEquivalent(Object obj1, Object obj2)
				{
					return DimensionDiffUtils.isEquivalent(
						(DimensionDomainRelationshipEx) obj1, (DimensionDomainRelationshipEx) obj2,
						m_inInfo, m_option);
				}
			}, m_inInfo, m_option);

		for (int i = 0, size = diffList.size(); i < size; i++)
		{
			DimensionDomainRelationshipEx first = (DimensionDomainRelationshipEx) diffList.getFirst(i);
			DimensionDomainRelationshipEx second = (DimensionDomainRelationshipEx) diffList.getSecond(i);
			DimensionDomainRelationshipDiffInfoImpl info =
					new DimensionDomainRelationshipDiffInfoImpl(
						getDimensionalTaxonomyDiffInfo(), this, first, second, m_inInfo, m_option);
			if (info.isDifferent())
				diffInfoList.add(info);
		}
		return diffInfoList;
	}
    /**
     * Same pairing and filtering, for dimension-default relationships.
     */
    private DiffInfoList getDimensionDefaultRelationshipDiffInfoList(
		final List firstList, final List secondList)
    {
		DiffInfoList emptyDiffInfoList = EMPTY_DIFF_INFO_LIST;
		if (firstList.size() == 0 && secondList.size() == 0)
			return emptyDiffInfoList;

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
		// 差分情報を2つの集合を対応付けしながら生成する
		DiffList diffList = DiffUtils.getDiffList(firstList, secondList,
			new DiffComparator()
			{
				public boolean isEquivalent(Object obj1, Object obj2)
				{
					return DimensionDiffUtils.isEquivalent(
						(DimensionDefaultRelationshipEx) obj1, (DimensionDefaultRelationshipEx) obj2,
						m_inInfo, m_option);
				}
			}, m_inInfo, m_option);

		for (int i = 0, size = diffList.size(); i < size; i++)
		{
			DimensionDefaultRelationshipEx first = (DimensionDefaultRelationshipEx) diffList.getFirst(i);
			DimensionDefaultRelationshipEx second = (DimensionDefaultRelationshipEx) diffList.getSecond(i);
			DimensionDefaultRelationshipDiffInfoImpl info =
					new DimensionDefaultRelationshipDiffInfoImpl(
						getDimensionalTaxonomyDiffInfo(), this, first, second, m_inInfo, m_option);
			if (info.isDifferent())
				diffInfoList.add(info);
		}
		return diffInfoList;
	}
    /**
     * Same pairing and filtering, for domain-member relationships.
     */
    private DiffInfoList getDomainMemberRelationshipDiffInfoList(
		final List firstList, final List secondList)
    {
		DiffInfoList emptyDiffInfoList = EMPTY_DIFF_INFO_LIST;
		if (firstList.size() == 0 && secondList.size() == 0)
			return emptyDiffInfoList;

		DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
		// 差分情報を2つの集合を対応付けしながら生成する
		DiffList diffList = DiffUtils.getDiffList(firstList, secondList,
			new DiffComparator()
			{
				public boolean isEquivalent(Object obj1, Object obj2)
				{
					return DimensionDiffUtils.isEquivalent(
						(DomainMemberRelationshipEx) obj1, (DomainMemberRelationshipEx) obj2,
						m_inInfo, m_option);
				}
			}, m_inInfo, m_option);

		for (int i = 0, size = diffList.size(); i < size; i++)
		{
			DomainMemberRelationshipEx first = (DomainMemberRelationshipEx) diffList.getFirst(i);
			DomainMemberRelationshipEx second = (DomainMemberRelationshipEx) diffList.getSecond(i);
			DomainMemberRelationshipDiffInfoImpl info =
					new DomainMemberRelationshipDiffInfoImpl(
						getDimensionalTaxonomyDiffInfo(), this, first, second, m_inInfo, m_option);
			if (info.isDifferent())
				diffInfoList.add(info);
		}
		return diffInfoList;
	}

	/**
	 * The LinkedHashSet keeps pairs in the order first seen across the five lists, visited in the
	 * fixed order below, and drops repeats through XLinkRolePair.equals.
	 */
	private XLinkRolePair[] getXLinkRolePairs()
	{
		Set pairSet = new LinkedHashSet();

		embedXLinkRolePairs(m_hasHCRelDiffInfoList, pairSet);
		embedXLinkRolePairs(m_hcDimRelDiffInfoList, pairSet);
		embedXLinkRolePairs(m_dimDomRelDiffInfoList, pairSet);
		embedXLinkRolePairs(m_dimDefRelDiffInfoList, pairSet);
		embedXLinkRolePairs(m_domMemRelDiffInfoList, pairSet);

		XLinkRolePair[] pairs = new XLinkRolePair[pairSet.size()];
		pairSet.toArray(pairs);
		return pairs;
	}

	/**
	 * A side with no relationship gets its role from the role map. For example, a relationship
	 * present only in the second taxonomy with role B yields the pair (getFirstRole(B), B).
	 */
	private void embedXLinkRolePairs(DiffInfoList diffInfoList, Set pairSet)
	{
		for (int i = 0, size = diffInfoList.size(); i < size; i++)
		{
			DimensionRelationshipDiffInfo info = (DimensionRelationshipDiffInfo) diffInfoList.get(i);
			DimensionRelationshipEx first = info.getFirstRelationship();
			DimensionRelationshipEx second = info.getSecondRelationship();

			// Either side of a diff info may lack a relationship, so its role starts as null.
			String firstRole = first != null ? first.getXLinkRole() : null;
			String secondRole = second != null ? second.getXLinkRole() : null;

			if (firstRole == null && secondRole != null)
				firstRole = getFirstRole(secondRole);
			if (secondRole == null && firstRole != null)
				secondRole = getSecondRole(firstRole);

			XLinkRolePair pair = new XLinkRolePair(firstRole, secondRole);
			if (!pairSet.contains(pair))
				pairSet.add(pair);
		}
	}

	private String getFirstRole(String secondRole)
	{
		return m_inInfo.getXLinkRoleMap().getFirstURI(secondRole);
	}

	private String getSecondRole(String firstRole)
	{
		return m_inInfo.getXLinkRoleMap().getSecondURI(firstRole);
	}
	/**
	 * isFirstList decides whether roles are translated to second-side URIs while grouping.
	 */
	private LinkModelMap getAllDimLinkModelMap(List list, boolean isFirstList)
	{
		LinkModelMap map = new LinkModelMap(isFirstList);
		for (int i = 0, size = list.size(); i < size; i++)
		{
			DimensionRelationshipEx model = (DimensionRelationshipEx) list.get(i);
			map.add(model);
		}
		return map;
	}

	/**
	 * Value key for a first/second role pair used in a LinkedHashSet. The hash is the class
	 * object's hash plus the first role's hash plus 256 times the second role's hash, and a null
	 * role adds nothing. For example, ("a", null) hashes to the class hash plus 97.
	 */
	private static class XLinkRolePair
	{
		private String m_first;
		private String m_second;
		private int m_code;
		public XLinkRolePair(String first, String second)
		{
			m_first = first;
			m_second = second;
			// The class object is loaded by name on first use and cached in a static field shared
			// by all pairs.
			if (xLinkRolePairClass == null)
				xLinkRolePairClass = loadClass("com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl.DimensionalTaxonomyDiffInfoImpl$XLinkRolePair");
			m_code = xLinkRolePairClass.hashCode();
			if (getFirst() != null)
				m_code += getFirst().hashCode();
			// Multiplying by 0x100 keeps (x, y) and (y, x) from always hashing alike.
			if (getSecond() != null)
				m_code += getSecond().hashCode() * 0x100;
		}
		public String getFirst()
		{
			return m_first;
		}
		public String getSecond()
		{
			return m_second;
		}
		public int hashCode()
		{
			return m_code;
		}
		public boolean equals(Object obj)
		{
			// Two pairs are equal when both roles match through DiffUtils.equals; anything else
			// falls back to identity.
			if (obj instanceof XLinkRolePair)
			{
				XLinkRolePair that = (XLinkRolePair) obj;
				return
					DiffUtils.equals(that.getFirst(), getFirst()) &&
					DiffUtils.equals(that.getSecond(), getSecond());
			}
			else
				return super.equals(obj);
		}
	}

	/**
	 * Groups relationships by role while keeping insertion order both per role (LinkedHashMap) and
	 * overall (m_list).
	 */
	private class LinkModelMap
	{
		private Map m_roleToLinkModelListMap = new LinkedHashMap();
		private List m_list = new ArrayList();
		private boolean m_isFirst;

		public LinkModelMap(boolean isFirst)
		{
			m_isFirst = isFirst;
		}

		/**
		 * Each relationship goes both into its role's list and into the flat list; the flat list
		 * later supplies the sort order.
		 */
		public void add(DimensionRelationshipEx linkModel)
		{
			String role = getRole(linkModel);
			List list = (List) m_roleToLinkModelListMap.get(role);
			if (list == null)
			{
				list = new ArrayList();
				m_roleToLinkModelListMap.put(role, list);
			}
			list.add(linkModel);
			m_list.add(linkModel);
		}

		public Iterator getRoles()
		{
			return m_roleToLinkModelListMap.keySet().iterator();
		}
		/**
		 * Unknown roles give the shared empty list rather than null.
		 */
		public List getLinkModels(String xlinkrole)
		{
			return
				m_roleToLinkModelListMap.containsKey(xlinkrole) ?
					(List) m_roleToLinkModelListMap.get(xlinkrole) :
					EMPTY_LIST;
		}
		public List getAllLinkModels()
		{
			return m_list;
		}
		// roles of the first side are keyed by their mapped second-side URI
		private String getRole(DimensionRelationshipEx linkModel)
		{
			// A LinkedHashMap accepts a null key, so relationships whose role is null are grouped
			// together under that key.
			String role = linkModel.getXLinkRole();
			if (m_isFirst)
				role = m_inInfo.getXLinkRoleMap().getSecondURI(role);
			return role;
		}
	}

	/**
	 * Sorts diff infos by collection position. First-side original relationships are numbered 0 to
	 * n-1 and second-side ones n to n+m-1; a second-side relationship equal to a first-side one
	 * overwrites the earlier index. Each diff info ranks by its first relationship, or by its
	 * second one when there is no first. For example, first [A, B] and second [C] give A=0, B=1,
	 * C=2, so infos for (B, x), (null, C) and (A, y) end up ordered A, B, C.
	 */
	private DiffInfoListImpl sortLinkModelDiffInfoList(DiffInfoList diffInfoList,
		List firstLinkModels, List secondLinkModels)
	{
		DiffInfoListImpl result = new DiffInfoListImpl();
		DiffInfo[] diffInfos = new DiffInfo[diffInfoList.size()];
		// Sized for every relationship on both sides, the most keys it can hold.
		Map linkInfo2indexMap = new HashMap(firstLinkModels.size() + secondLinkModels.size());

		for (int i = 0, size = diffInfoList.size(); i < size; i++)
			diffInfos[i] = (DiffInfo) diffInfoList.get(i);

		int index = 0;
		for (int i = 0, size = firstLinkModels.size(); i < size; i++)
			linkInfo2indexMap.put(((DimensionRelationshipEx) firstLinkModels.get(i)).getOriginalRelationship(), new Integer(index++));
		for (int i = 0, size = secondLinkModels.size(); i < size; i++)
			linkInfo2indexMap.put(((DimensionRelationshipEx) secondLinkModels.get(i)).getOriginalRelationship(), new Integer(index++));

		// Arrays.sort on objects is stable, so infos with equal rank keep their merged order.
		Arrays.sort(diffInfos, new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				DimensionRelationshipDiffInfo ld1 = (DimensionRelationshipDiffInfo) obj1;
				DimensionRelationshipDiffInfo ld2 = (DimensionRelationshipDiffInfo) obj2;
				Object info1 =
					ld1.getFirstRelationship() != null ?
						ld1.getFirstRelationship().getOriginalRelationship() :
						ld1.getSecondRelationship().getOriginalRelationship();
				Object info2 =
					ld2.getFirstRelationship() != null ?
						ld2.getFirstRelationship().getOriginalRelationship() :
						ld2.getSecondRelationship().getOriginalRelationship();

				// Every ranked relationship must come from one of the two lists; otherwise the map
				// returns null and unboxing throws NullPointerException.
				int index1 = ((Integer) linkInfo2indexMap.get(info1)).intValue();
				int index2 = ((Integer) linkInfo2indexMap.get(info2)).intValue();
				if (index1 < index2)
					return -1;
				else if (index1 > index2)
					return 1;
				else
					return 0;
			}
		});

		for (int i = 0; i < diffInfos.length; i++)
			result.add(diffInfos[i]);

		return result;
	}

	/**
	 * Set by the first XLinkRolePair constructed and reused by all later ones.
	 */
	static Class xLinkRolePairClass;

	/**
	 * A missing class is reported as NoClassDefFoundError, an unchecked error, so callers need no
	 * checked exception handling.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Pairs an ordered list for index access with a HashSet for fast contains. Items are only
	 * added, never removed, so the two always hold the same elements. Duplicate detection depends
	 * on the wrappers' equals and hashCode.
	 */
	private class HashList
	{
		private List m_list = new ArrayList();
		private Set m_set = new HashSet();

		public int size()
		{
			return m_list.size();
		}
		public Object get(int index)
		{
			return m_list.get(index);
		}
		public boolean contains(Object obj)
		{
			return m_set.contains(obj);
		}
		public boolean add(Object obj)
		{
			// The set is updated even when the caller skipped contains, so list and set stay in
			// step.
			boolean ret = m_list.add(obj);
			m_set.add(obj);
			return ret;
		}
		public List getList()
		{
			return m_list;
		}
	}
}
