package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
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
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Caches, for one taxonomy set and root kind, the relation links that start a tree for each
 * xlink:role and xlink:arcrole pair. It also keeps the filtered child models of every visited
 * relation link. The contents change only when update is called.
 */
public class RelationLinkCache {
	private TaxonomySet taxonomySet;
	private short rootKind;
	private RelationLinkFilter filter;

	private List xlinkRoles;
	private Map arcroleMaps;
	private Map linkModels;

	/**
	 * Shared by every instance and returned for lookups that find nothing, so it must stay empty.
	 */
	private static final LinkList EMPTY_LIST = new LinkListImpl();

	public RelationLinkCache(TaxonomySet taxonomySet, short rootKind, RelationLinkFilter filter) {
		this.taxonomySet = taxonomySet;
		this.rootKind = rootKind;
		this.filter = filter;

		xlinkRoles = new ArrayList();
		arcroleMaps = new HashMap();
		linkModels = new HashMap();

		build();
	}

	/**
	 * Rebuilds from the taxonomy set. Lists and iterators handed out earlier keep their old
	 * contents, because the maps are cleared rather than the lists they held.
	 */
	public void update() {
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

	/**
	 * A null role or arcrole matches any value. Links not visited by build give an iterator with
	 * no elements.
	 */
	public LinkModelIterator getLinkModels(RelationLink link, String role, String arcrole) {
		LinkModelList lm = (LinkModelList)linkModels.get(link);
		if (lm == null)
			return new NullLinkModelIterator();

		return new LinkModelIteratorImpl(lm, role, arcrole);
	}

	private void build() {
		xlinkRoles.clear();
		arcroleMaps.clear();
		linkModels.clear();

		LinkList relationLinks = taxonomySet.getRootRelationLinks(rootKind);
		Set collectedLinks = new HashSet();
		int size = relationLinks.size();
		for (int i = 0; i < size; ++i) {
			collect((RelationLink)relationLinks.get(i), null, null, collectedLinks);
		}

		// Roles are added in discovery order without duplicates; sorting gives getXLinkRoles a
		// fixed order.
		Collections.sort(xlinkRoles);	// sort in role order
	}

	/**
	 * Depth-first walk. relationLink is recorded as a root for a role and arcrole pair only when
	 * three things hold: one of its kept child arcs has that pair, the pair differs from the arc
	 * that led here, and none of its filtered parent models carries it.
	 */
	private void collect(RelationLink relationLink, String parentRole, String parentArcrole, Set collectedLinks) {
		// check already collected flag.
		// this flag may be worked in non-tree linkbase (graph linkbase).
		if (collectedLinks.contains(relationLink))
			return;
		// Marked before recursing, so a cycle back to this link stops at the check above. A link
		// reached by a second path is not walked again.
		collectedLinks.add(relationLink);

		LinkModelList childModels = relationLink.getChildModels(RelationLink.FILTER_DO_NOTHING, null, null);
		LinkModelList lm;
		if (filter != null)
			lm = filter.filter(childModels, null, null);
		else
			lm = childModels;
		linkModels.put(relationLink, lm);
		Set filteredLinkInfo;
		// nothing was filtered out when the sizes match
		if (childModels.size() == lm.size()) {
			// A result of the same size is treated as unchanged, and null here means every child
			// arc counts as kept.
			filteredLinkInfo = null;
		}
		else {
			filteredLinkInfo = new HashSet(lm.size());
			int s = lm.size();
			for (int i = 0; i < s; ++i) {
				filteredLinkInfo.add(lm.get(i).getLinkInformation());
			}
		}

		LinkModelList parentLinkModel = null;
		// Parent models are read only by hasLinkModel in the loop below, so leaf links skip the
		// lookup.
		if (childModels.size() > 0) {
			parentLinkModel = relationLink.getParentModels(filter, null, null);
		}

		// collect
		int size = childModels.size();
		for (int i = 0; i < size; ++i) {
			RelationLinkModel childModel = (RelationLinkModel)childModels.get(i);
			RelationLink childRelationLink = childModel.getChildRelationLink();

			LinkInformation linkInfo = childModel.getLinkInformation();
			String role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
			String arcrole = linkInfo.getArc().getArcrole();
			// An arc removed by the filter does not end the walk. Its child is searched with no
			// parent pair, so roots below it can still be found.
			if (filteredLinkInfo != null && !filteredLinkInfo.contains(linkInfo)) {
				// filtered, so continue searching lower layered model
				collect(childRelationLink, null, null, collectedLinks);
			}
			else {
				// if role and arcrole are referenced by the filtered model, do not collect this link model
				if (!(sameOrEqual(role, parentRole) && sameOrEqual(arcrole, parentArcrole))
				        && !hasLinkModel(parentLinkModel, role, arcrole)) {
					if (!xlinkRoles.contains(role))
						xlinkRoles.add(role);

					ArcroleRootRelationLinksMap arcrootMap = getArcroleMap(role, true);
					arcrootMap.add(arcrole, relationLink);
				}
				// The kept arc's pair passes down so that a child on the same pair is not recorded
				// as a new root.
				collect(childRelationLink, role, arcrole, collectedLinks);
			}
		}
	}

	/**
	 * With add false, a missing role gives null. An entry created here is always followed by add,
	 * so getLinks never sees a null linkLists.
	 */
	private ArcroleRootRelationLinksMap getArcroleMap(String role, boolean add) {
		ArcroleRootRelationLinksMap result = (ArcroleRootRelationLinksMap)arcroleMaps.get(role);
		if (add && result == null) {
			result = new ArcroleRootRelationLinksMap();
			arcroleMaps.put(role, result);
		}
		return result;
	}

	/**
	 * True when both are null or both are equal. The parent pair is null at the roots.
	 */
	private boolean sameOrEqual(String s1, String s2) {
		return s1 == s2 || (s1 != null && s1.equals(s2));
	}

	/**
	 * @param lm parent model list
	 * @param role role
	 * @param arcrole arcrole
	 * @return true if parent models role and arcrole are equal as current role and arcrole. otherwise false.
	 */
	private boolean hasLinkModel(LinkModelList lm, String role, String arcrole) {
		// lm must be non-null, which holds because collect fetches it whenever there are children.
		for (int i = 0, size = lm.size(); i < size; ++i) {
			LinkModel m = lm.get(i);
			LinkInformation li = m.getLinkInformation();
			if (role.equals(li.getOwnerXLinkDecl().getRole())
					&& arcrole.equals(li.getArc().getArcrole())) {
				return true;
			}
		}
		return false;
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
			// A new link goes after any entry with an equal key, so equal keys keep insertion
			// order. Example: with keys "ns A" and "ns C", "ns B" is inserted at index 1.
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
			// A null target namespace is appended as the text "null".
			sb.append(ns).append(" ").append(anchor.getName());
			return sb.toString();
		}
	}

	/**
	 * LinkModelIterator implementation.
	 *
	 */
	private static class LinkModelIteratorImpl implements LinkModelIterator {
		private LinkModelList models;
		private String role;
		private String arcrole;

		/**
		 * index is -1 once no further match exists. prepared is true when index already points at
		 * a match or is -1.
		 */
		private int index;
		private boolean prepared;

		public LinkModelIteratorImpl(LinkModelList models, String role, String arcrole) {
			this.models = models;
			this.role = role;
			this.arcrole = arcrole;

			prepared = false;
			index = 0;
		}

		/**
		 * Repeated calls do not move forward; only next clears prepared.
		 */
		public boolean hasNext() {
			if (!prepared)
				advance();

			return index >= 0;
		}

		public LinkModel next() {
			if (!prepared)
				advance();

			if (index < 0)
				throw new NoSuchElementException();

			LinkModel result = models.get(index);
			prepared = false;
			++index;
			return result;
		}

		private void advance() {
			prepared = true;
			if (index < 0)
				return;

			prepared = true;
			while (index < models.size()) {
				LinkModel lm = models.get(index);
				String thisRole = lm.getLinkInformation().getOwnerXLinkDecl().getRole();
				String thisArcrole = lm.getLinkInformation().getArc().getArcrole();
				if ((role == null || role.equals(thisRole))
						&& (arcrole == null || arcrole.equals(thisArcrole))) {
					return;
				}
				++index;
			}

			// not found
			index = -1;
		}
	}

	/**
	 * Used for links with no cached models; hasNext is always false.
	 */
	private static class NullLinkModelIterator implements LinkModelIterator {
		private NullLinkModelIterator() {
		}
		public boolean hasNext() {
			return false;
		}
		public LinkModel next() {
			return null;
		}
	}
}
