/*
 * Builds, once at construction, an index of root relation links for one root kind of a taxonomy
 * set, keyed by xlink role and then arcrole. build starts collect at each root link; collect walks
 * child arcs depth-first and records a link as a root when an arc passing the filter starts a
 * role/arcrole pair it did not inherit. Arcs the filter removes are still walked, with the
 * inherited pair reset, so their descendants can become roots. getXLinkRoles returns the roles
 * sorted, and getRootRelationLinks returns anchor-sorted lists.
 */
package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RootRelationLinkExtractor {
	private TaxonomySet taxonomySet;
	private short rootKind;
	private RelationLinkFilter filter;

	private List xlinkRoles;
	private Map arcroleMaps;

	/**
	 * Returned for any unknown role/arcrole pair so callers never get null; size is 0, get returns
	 * null and contains returns false.
	 */
	private static final LinkList EMPTY_LIST = new LinkList() {
		public Link get(int index) {
			return null;
		}
		public int size() {
			return 0;
		}
		public boolean contains(Link link) {
			return false;
		}
	};

	public RootRelationLinkExtractor(TaxonomySet taxonomySet, short rootKind, RelationLinkFilter filter) {
		this.taxonomySet = taxonomySet;
		this.rootKind = rootKind;
		this.filter = filter;

		xlinkRoles = new ArrayList();
		arcroleMaps = new HashMap();

		build();
	}

	public String[] getXLinkRoles() {
		return (String[])xlinkRoles.toArray(new String[xlinkRoles.size()]);
	}

	/**
	 * @param role xlink:role, must be non-null
	 * @param arcrole xlink:arcrole, must be non-null
	 * @return Link List(RelationLink object's list). if xlink:role and xlink:arcrole combination not found, return empty list.
	 */
	public LinkList getRootRelationLinks(String role, String arcrole) {
		if (role == null || arcrole == null)
			throw new NullPointerException();

		ArcroleRootRelationLinksMap arcroleMap = getArcroleMap(role, false);
		if (arcroleMap == null)
			return EMPTY_LIST;

		LinkList result = arcroleMap.getLinks(arcrole);
		return result == null ? EMPTY_LIST : result;
	}

	private void build() {
		xlinkRoles.clear();
		arcroleMaps.clear();

		LinkList relationLinks = taxonomySet.getRootRelationLinks(rootKind);
		// One set for all roots, so each arc is walked at most once, which ends cycles in
		// graph-shaped linkbases and skips arcs reached from several roots.
		Set collectedLinkInfo = new HashSet();
		int size = relationLinks.size();
		for (int i = 0; i < size; ++i) {
			collect((RelationLink)relationLinks.get(i), null, null, collectedLinkInfo);
		}

		Collections.sort(xlinkRoles);	// sort in role order
	}

	private void collect(RelationLink relationLink, String parentRole, String parentArcrole, Set collectedLinkInfo) {
		// Children are fetched unfiltered so that arcs the filter removes can still be descended;
		// the filter is applied separately just below.
		LinkModelList childModels = relationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, null, null);
		LinkModelList lm;
		if (filter != null)
			lm = filter.filter(childModels, null, null);
		else
			lm = childModels;
		// Holds the arcs that pass the filter; the membership test below picks the branch for each
		// child.
		Set filteredLinkInfo = new HashSet(lm.size());
		int s = lm.size();
		for (int i = 0; i < s; ++i) {
			filteredLinkInfo.add(lm.get(i).getLinkInformation());
		}

		// collect
		int size = childModels.size();
		for (int i = 0; i < size; ++i) {
			RelationLinkModel childModel = (RelationLinkModel)childModels.get(i);
			RelationLink childRelationLink = childModel.getChildRelationLink();

			LinkInformation linkInfo = childModel.getLinkInformation();
			if (collectedLinkInfo.contains(linkInfo))
				continue;
			collectedLinkInfo.add(linkInfo);

			String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = linkInfo.getArc().getArcrole();
			if (!filteredLinkInfo.contains(linkInfo)) {
				// filtered, so continue searching lower layered model
				collect(childRelationLink, null, null, collectedLinkInfo);
			}
			else {
				// if role and arcrole are referenced by the filtered model, do not collect this link model
				if (!(sameOrEqual(role, parentRole) && sameOrEqual(arcrole, parentArcrole))
				        && (relationLink.getParentModels(filter, role, arcrole).size() == 0)) {

					// Reached only when the pair differs from the inherited one and the link has
					// no parent arc with this pair. Example: parent arc R/A with child arc R/B
					// records relationLink under R and B, while a child arc R/A does not.
					if (!xlinkRoles.contains(role))
						xlinkRoles.add(role);

					// add=true creates the arcrole map on first use, and add follows at once, so
					// every stored map has a non-null linkLists.
					ArcroleRootRelationLinksMap arcrootMap = getArcroleMap(role, true);
					arcrootMap.add(arcrole, relationLink);
				}
				// This arc's pair is passed down, so deeper arcs with the same pair are not
				// recorded as roots again.
				collect(childRelationLink, role, arcrole, collectedLinkInfo);
			}
		}
	}

	private ArcroleRootRelationLinksMap getArcroleMap(String role, boolean add) {
		// With add false an unknown role gives null, which getRootRelationLinks turns into
		// EMPTY_LIST.
		ArcroleRootRelationLinksMap result = (ArcroleRootRelationLinksMap)arcroleMaps.get(role);
		if (add && result == null) {
			result = new ArcroleRootRelationLinksMap();
			arcroleMaps.put(role, result);
		}
		return result;
	}

	private boolean sameOrEqual(String s1, String s2) {
		// Null-tolerant equality: two nulls match, so root calls with null parent context match
		// only a null role or arcrole.
		return s1 == s2 || (s1 != null && s1.equals(s2));
	}

	/**
	 * Class to implement mapping arcrole to a list of RootRelationLink.
	 *
	 */
	private static class ArcroleRootRelationLinksMap {
		private Map linkLists;

		private ArcroleRootRelationLinksMap() {
		}

		public void add(String arcrole, RelationLink link) {
			if (linkLists == null)
				linkLists = new HashMap();

			LinkListImpl list = (LinkListImpl)linkLists.get(arcrole);
			if (list == null) {
				list = new LinkListImpl(5);
				linkLists.put(arcrole, list);
			}

			// duplicate links are skipped.
			if (!list.contains(link))
				insertSorted(list, link);
		}

		/**
		 * if links for arcrole not found, return null.
		 * @param arcrole arcrole attribute value
		 * @return a List of RelationLinks to which arcrole is related.
		 */
		public LinkList getLinks(String arcrole) {
			return (LinkList)linkLists.get(arcrole);
		}

		/**
		 * insert to the right position to get anchor name sorted list.
		 * sort order is anchor namespace + anchor name order.
		 */
		private void insertSorted(LinkListImpl list, RelationLink link) {
			// Linear scan that inserts before the first strictly greater key, so equal keys keep
			// arrival order; with keys "n a" and "n c", "n b" goes in at index 1.
			String linkKey = anchorKey(link);
			for (int i = 0, size = list.size(); i < size; ++i) {
				if (linkKey.compareTo(anchorKey((RelationLink)list.get(i))) < 0) {
					list.add(i, link);
					return;
				}
			}
			list.add(link);
		}

		private String anchorKey(RelationLink rl) {
			ElementDecl anchor = (ElementDecl)rl.getAnchor();
			String ns = anchor.getOwnerXMLSchema().getTargetNamespace();
			StringBuffer sb = new StringBuffer();
			// The key is namespace, a space, then local name, so links sort by namespace first; a
			// null namespace is appended as the text "null".
			sb.append(ns).append(" ").append(anchor.getName());
			return sb.toString();
		}
	}
}
