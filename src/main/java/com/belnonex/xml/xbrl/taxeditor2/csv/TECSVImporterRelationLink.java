/*
 * Builds parent–child relation links of one linkbase type in a taxonomy set from CSV records, one
 * record at a time. initialize must run first: it walks the existing root relation links to fill
 * an element-to-link map and, for each extended link role, lists of that role's root links and of
 * all links reachable in it. importCSVRecord resolves the role and the parent and child elements,
 * and makes the parent a new root when it has no link yet. It then either moves a child that is
 * currently a root in that role under the parent, or adds a new ordered arc from parent to child.
 * Each change to the taxonomy is mirrored in the three maps so later records see it, and finalize
 * clears them.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class TECSVImporterRelationLink extends TECSVImporterLink {

	public static final String RBKEY_MESSAGE_SAME_LINK_EXIST = "MESSAGE_SAME_LINK_EXIST";

	static {
		// Registers the CSV message bundle once, when the class loads, so the message keys passed
		// to MessageCreator below resolve to text.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Element declaration to its relation link; filled by initialize and extended on import, so
	 * each element reuses one RelationLink node across records and roles.
	 */
	private Map m_elemDeclToRelLinkMap = new HashMap();
	/**
	 * Extended link role to the list of relation links that are roots in that role; a list is
	 * created on first use, even by a plain lookup.
	 */
	private Map m_xlinkRoleToRootRelLinkListImplMap = new HashMap();
	/**
	 * Extended link role to every relation link registered under that role, roots included; used
	 * to tell a root apart from a link already placed deeper in the same role.
	 */
	private Map m_xlinkRoleToRelLinkListImplMap = new HashMap();

	public TECSVImporterRelationLink(short linkType,
			TaxonomySetModel taxSetModel,
			TaxonomyEditabilityModel editabilityModel, File baseDir) {
		super(linkType, taxSetModel, editabilityModel, baseDir);
	}

	/**
	 * Supplies the column layout of the concrete link type, which must name the parent element's
	 * namespace and name columns.
	 */
	protected abstract TECSVColumnsRelationLink getTECSVColumnsRelationLink();

	/**
	 * Resolves the parent from its own namespace and name columns; the child is resolved by the
	 * single-argument getElementDecl.
	 */
	protected ElementDecl getParentElementDecl(CSVRecord record)
			throws CSVToolException {
		TECSVColumnsRelationLink relLinkColumns = getTECSVColumnsRelationLink();
		return getElementDecl(record, relLinkColumns
				.getParentElementNamespace(), relLinkColumns
				.getParentElementName());
	}

	public void importCSVRecord(CSVToolHandler csvToolHandler, CSVRecord record)
			throws CSVToolException {
		try {
			String extendedLinkRole = getExtendedLinkRole(record);
			ElementDecl parentElemDecl = getParentElementDecl(record);
			ElementDecl childElemDecl = getElementDecl(record);
			RelationLink parentRelLink = getRelationLinkByElementDecl(parentElemDecl);
			RelationLink childRelLink = getRelationLinkByElementDecl(childElemDecl);
			// A parent with no relation link yet becomes a new root in this role; an existing
			// parent is reused wherever it already sits.
			if (parentRelLink == null) {
				parentRelLink = addRootRelationLink(extendedLinkRole,
						parentElemDecl);
			}
			// A child that is currently a root in this role is reparented instead of linked a
			// second time, so the record turns a top-level element into a child of this parent; no
			// attributes from the record are imported on this path.
			if (childRelLink != null
					&& containsRootRelationLink(extendedLinkRole, childRelLink)) {
				// move root
				moveRelationLink(extendedLinkRole, childRelLink, parentRelLink);
				return;
			}

			// create
			TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
			// Looked up again because creating the parent may have registered this element: when
			// parent and child name the same element, the first lookup returned null and this one
			// finds the new root link.
			childRelLink = getRelationLinkByElementDecl(childElemDecl);
			if (childRelLink == null) {
				childRelLink = XWandUtils.createRelationLink(taxSet,
						m_linkType, childElemDecl);
				registRelationLinkByElementDecl(childElemDecl, childRelLink);
			}

			LinkInformation li = LinkbaseUtils.createLinkInformation(
					extendedLinkRole, null, parentRelLink, childRelLink,
					m_editabilityModel.getTaxonomyEditability(), null,
					isDivLbByLang(), isDefLangToDefLb(),
					getDefaultValueResolver());

			// New arcs go after the parent's existing ordered children in this role: with three
			// such children the arc gets order 4.0.
			double order = parentRelLink.getChildModels(
					RelationLink.FILTER_ORDERING, extendedLinkRole, null)
					.size() + 1;
			li.getArc().setOrder(order);

			// Fills the arc from the record's remaining columns before the duplicate check, so
			// that check compares the populated arc.
			importLinkInformation(csvToolHandler, record, li);

			// With override enabled, an arc matching one already between the same parent and an
			// equivalent child is not added; the handler gets a message naming both elements as
			// {namespace}name, and the record ends here.
			if (isOverrideEnabled()) {
				LinkInformation preLi = getDuplicate(parentRelLink,
						childRelLink, li);
				if (preLi != null) {
					String parentElemNamespace = parentElemDecl
							.getOwnerXMLSchema()
							.getTargetNamespaceOfIncludingSchema();
					String parentElemName = parentElemDecl.getName();
					String childElemNamespace = childElemDecl
							.getOwnerXMLSchema()
							.getTargetNamespaceOfIncludingSchema();
					String childElemName = childElemDecl.getName();

					csvToolHandler
							.message(new CSVToolException(
									MessageCreator
											.createMessage(
													"RBKEY_MESSAGE_RELATION_LINK_UPDATED",
													new Object[] {
															new StringBuffer()
																	.append(
																			'{')
																	.append(
																			parentElemNamespace)
																	.append(
																			'}')
																	.append(
																			parentElemName)
																	.toString(),
															new StringBuffer()
																	.append(
																			'{')
																	.append(
																			childElemNamespace)
																	.append(
																			'}')
																	.append(
																			childElemName)
																	.toString() })));
					return;
				}
			}

			// The child entry is shared by all arcs between the pair, including arcs of other
			// roles, so it is added only once.
			if (!parentRelLink.getChildren().contains(childRelLink)) {
				parentRelLink.addChild(childRelLink);
			}

			// fixLinkInformation is given the arcs already between this pair before the new arc
			// joins them.
			LinkInformationList liList = parentRelLink
					.getLinkInformationList(childRelLink);
			fixLinkInformation(liList, li);

			// The arc must also be listed in its owning extended link declaration; the contains
			// check keeps it from being listed twice.
			XLinkDecl xlinkDecl = li.getArc().getOwnerXLinkDecl();
			if (!xlinkDecl.getLinkInformationList().contains(li)) {
				xlinkDecl.addLinkInformation(li);
			}

			parentRelLink.addLinkInformation(childRelLink, li);

			// Recording the child under the role lets later records find it through
			// containsRelationLink, which stops addRootRelationLink from making it a root.
			registRelationLinkByXLinkRole(extendedLinkRole, childRelLink);

		} catch (CSVToolException e) {
			// A failing record is reported to the handler, not thrown; other exceptions, such as
			// the root-exists TERuntimeException, are wrapped together with the record.
			csvToolHandler.error(e);
			return;
		} catch (Exception e) {
			csvToolHandler.error(new CSVToolException(e, record));
			return;
		}
	}

	/**
	 * Returns null for an element with no relation link yet, which callers take as a sign to
	 * create one.
	 */
	private RelationLink getRelationLinkByElementDecl(ElementDecl elemDecl) {
		return (RelationLink) m_elemDeclToRelLinkMap.get(elemDecl);
	}

	/**
	 * Replaces any earlier mapping; returns true only when the element had none.
	 */
	private boolean registRelationLinkByElementDecl(ElementDecl elemDecl,
			RelationLink relLink) {
		return m_elemDeclToRelLinkMap.put(elemDecl, relLink) == null;
	}

	/**
	 * Finds or creates the element's relation link, then makes it a root in the role; returns null
	 * when it was already a root there.
	 */
	private RelationLink addRootRelationLink(String extendedLinkRole,
			ElementDecl elemDecl) {
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
		RelationLink relLink = getRelationLinkByElementDecl(elemDecl);
		if (relLink == null) {
			relLink = XWandUtils.createRelationLink(taxSet, m_linkType,
					elemDecl);
			registRelationLinkByElementDecl(elemDecl, relLink);
		}

		if (addRootRelationLink(extendedLinkRole, relLink)) {
			return relLink;
		}
		return null;
	}

	/**
	 * Returns false if the link is already a root in the role, and throws if it sits below another
	 * link in that role, since one link cannot be both root and descendant within a role.
	 * Otherwise adds it to the taxonomy's roots and to both role maps.
	 */
	private boolean addRootRelationLink(String extendedLinkRole,
			RelationLink relLink) {

		if (containsRootRelationLink(extendedLinkRole, relLink)) {
			// リンク拡張のルートとして既に登録されている。
			return false;
		}

		if (containsRelationLink(extendedLinkRole, relLink)) {
			// リンクの拡張のルートでは無いが、同一リンクの子以下要素として存在する。
            throw new TERuntimeException(MessageCreator
                    .createMessage("RBKEY_MESSAGE_ROOT_ALREADY_EXISTS"));
		}

		// ルートとして新規登録
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
		XWandUtils.addRootRelationLink(taxSet, relLink);

		registRelationLinkByXLinkRole(extendedLinkRole, relLink);
		registRootRelationLinkByXLinkRole(extendedLinkRole, relLink);
		return true;
	}

	/**
	 * Adds the link to the role's root list unless it is present; returns whether it was added.
	 */
	private boolean registRootRelationLinkByXLinkRole(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl rootRelLinkList = (LinkListImpl) m_xlinkRoleToRootRelLinkListImplMap
				.get(extendedLinkRole);
		if (rootRelLinkList == null) {
			rootRelLinkList = new LinkListImpl();
			m_xlinkRoleToRootRelLinkListImplMap
					.put(extendedLinkRole, rootRelLinkList);
		}

		if (!rootRelLinkList.contains(relLink)) {
			rootRelLinkList.add(relLink);
			return true;
		}
		return false;
	}

	/**
	 * Like the other role lookups, leaves an empty list behind for a role not seen before; returns
	 * whether the link was removed.
	 */
	private boolean removeRootRelationLink(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl rootRelLinkList = (LinkListImpl) m_xlinkRoleToRootRelLinkListImplMap
				.get(extendedLinkRole);
		if (rootRelLinkList == null) {
			rootRelLinkList = new LinkListImpl();
			m_xlinkRoleToRootRelLinkListImplMap
					.put(extendedLinkRole, rootRelLinkList);
		}
		return rootRelLinkList.remove(relLink);
	}

	private boolean containsRootRelationLink(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl rootRelLinkList = (LinkListImpl) m_xlinkRoleToRootRelLinkListImplMap
				.get(extendedLinkRole);
		if (rootRelLinkList == null) {
			rootRelLinkList = new LinkListImpl();
			m_xlinkRoleToRootRelLinkListImplMap
					.put(extendedLinkRole, rootRelLinkList);
		}
		return rootRelLinkList.contains(relLink);
	}

	/**
	 * Same on-demand list handling as the root map, applied to the map of all links in a role; a
	 * link already listed is not added again.
	 */
	private boolean registRelationLinkByXLinkRole(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl relLinkList = (LinkListImpl) m_xlinkRoleToRelLinkListImplMap
				.get(extendedLinkRole);
		if (relLinkList == null) {
			relLinkList = new LinkListImpl();
			m_xlinkRoleToRelLinkListImplMap.put(extendedLinkRole, relLinkList);
		}

		if (!relLinkList.contains(relLink)) {
			relLinkList.add(relLink);
			return true;
		}
		return false;
	}

	private boolean removeRelationLink(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl relLinkList = (LinkListImpl) m_xlinkRoleToRelLinkListImplMap
				.get(extendedLinkRole);
		if (relLinkList == null) {
			relLinkList = new LinkListImpl();
			m_xlinkRoleToRelLinkListImplMap.put(extendedLinkRole, relLinkList);
		}
		return relLinkList.remove(relLink);
	}

	private boolean containsRelationLink(String extendedLinkRole,
			RelationLink relLink) {
		LinkListImpl relLinkList = (LinkListImpl) m_xlinkRoleToRelLinkListImplMap
				.get(extendedLinkRole);
		if (relLinkList == null) {
			relLinkList = new LinkListImpl();
			m_xlinkRoleToRelLinkListImplMap.put(extendedLinkRole, relLinkList);
		}
		return relLinkList.contains(relLink);
	}

	/**
	 * Detaches the child from every parent it has in this role and from the taxonomy roots, then
	 * attaches it under the new parent the same way importCSVRecord adds a new arc.
	 */
	private void moveRelationLink(String extendedLinkRole,
			RelationLink childRelLink, RelationLink parentRelLink) {
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
		{
			// 既存の親の要素以下から削除
			LinkList parentRels = childRelLink.getParents(
					RelationLink.FILTER_ORDERING, extendedLinkRole, null);
			// Only parents and arcs in this role are visited; the parent list is read once, before
			// the loop.
			int size = parentRels.size();
			for (int i = 0; i < size; i++) {
				RelationLink parentRel = (RelationLink) parentRels.get(i);
				LinkInformationList liList = parentRel.getLinkInformationList(
						childRelLink, extendedLinkRole, null);
				// Walks the arcs from last to first, dropping each from the parent, from the
				// role's link list and from its owning extended link.
				for (int j = liList.size() - 1; j >= 0; --j) {
					LinkInformation li = liList.get(j);
					parentRel.removeLinkInformation(childRelLink, li);

					removeRelationLink(extendedLinkRole, childRelLink);

					XLinkDecl xlinkDecl = li.getArc().getOwnerXLinkDecl();
					xlinkDecl.removeLinkInformation(li);
				}
				// The child entry is dropped only when the pair has no arcs left in any role, so a
				// pair still linked in another role keeps it.
				if (parentRel.getLinkInformationList(childRelLink).size() == 0) {
					parentRel.removeChild(childRelLink);
				}
			}

			// The role maps are updated only when the taxonomy actually held the child as a root.
			if (XWandUtils.removeRootRelationLink(taxSet, childRelLink)) {
				removeRelationLink(extendedLinkRole, childRelLink);
				removeRootRelationLink(extendedLinkRole, childRelLink);
			}
		}

		// 新しい親の子として追加
		{
			LinkInformation li = LinkbaseUtils.createLinkInformation(
					extendedLinkRole, null, parentRelLink, childRelLink,
					m_editabilityModel.getTaxonomyEditability(), null,
					isDivLbByLang(), isDefLangToDefLb(),
					getDefaultValueResolver());

			// 表示順序
			double order = parentRelLink.getChildModels(
					RelationLink.FILTER_ORDERING, extendedLinkRole, null)
					.size() + 1;
			// Same ordering rule as a new arc: one past the parent's current ordered children in
			// the role.
			li.getArc().setOrder(order);

			// An arc in another role may keep the child under this parent already.
			if (!parentRelLink.getChildren().contains(childRelLink)) {
				parentRelLink.addChild(childRelLink);
			}

			LinkInformationList liList = parentRelLink
					.getLinkInformationList(childRelLink);
			fixLinkInformation(liList, li);

			XLinkDecl xlinkDecl = li.getArc().getOwnerXLinkDecl();
			if (!xlinkDecl.getLinkInformationList().contains(li)) {
				xlinkDecl.addLinkInformation(li);
			}

			parentRelLink.addLinkInformation(childRelLink, li);

			// Registers the child in the role again, undoing the removals made above.
			registRelationLinkByXLinkRole(extendedLinkRole, childRelLink);
		}
	}

	/**
	 * Empties all three maps after the base class cleanup; initialize must run again before any
	 * further import.
	 */
	public void finalize() {
		super.finalize();
		m_elemDeclToRelLinkMap.clear();
		m_xlinkRoleToRelLinkListImplMap.clear();
		m_xlinkRoleToRootRelLinkListImplMap.clear();
	}

	/**
	 * Rebuilds the maps from the taxonomy as it stands, so records attach to links that existed
	 * before the import; with empty maps, every element met would get a new relation link.
	 */
	public void initialize() {
		super.initialize();
		initElemDeclToRelLinkMap();
		initXlinkRoleToRelLinkListImplMap();
	}

	/**
	 * Walks every root of this link type in all roles, with one visited set shared across roots,
	 * so a node under several roots is registered once.
	 */
	private void initElemDeclToRelLinkMap() {
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
		LinkList rootRelLinkList = XWandUtils.getRootRelationLinks(taxSet,
				m_linkType);
		Set m = new HashSet();
		int size = rootRelLinkList.size();
		for (int i = 0; i < size; i++) {
			RelationLink rootRelLink = (RelationLink) rootRelLinkList.get(i);
			registRelationLinksByElementDecl(rootRelLink, m);
		}
	}

	private void registRelationLinksByElementDecl(RelationLink parentRelLink,
			Set ignoreSet) {
		// The visited set also ends the recursion if the links form a cycle.
		if (ignoreSet.contains(parentRelLink)) {
			return;
		}
		ignoreSet.add(parentRelLink);

		Anchor parentRelAnchor = parentRelLink.getAnchor();
		// A link whose anchor is missing or not an element declaration is not registered, and its
		// children are not visited.
		if ((parentRelAnchor == null)
				|| (parentRelAnchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL)) {
			// only element declaration anchors are registered
			return;
		}

		registRelationLinkByElementDecl((ElementDecl) parentRelAnchor,
				parentRelLink);

		// Children are taken without a role filter, so links reachable through any role are
		// registered.
		LinkList childRelLinkList = parentRelLink.getChildren();
		int size = childRelLinkList.size();
		for (int i = 0; i < size; i++) {
			RelationLink childRelLink = (RelationLink) childRelLinkList.get(i);
			registRelationLinksByElementDecl(childRelLink, ignoreSet);
		}
	}

	/**
	 * For each role, registers that role's roots as roots and every link reachable from them
	 * through the role's ordered children as members; the visited set starts empty for each role
	 * because one link may belong to several roles.
	 */
	private void initXlinkRoleToRelLinkListImplMap() {
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();

		String[] extendedLinkRoles = XWandUtils.getXLinkRoles(taxSet,
				m_linkType);

		for (int i = 0; i < extendedLinkRoles.length; i++) {
			String extendedLinkRole = extendedLinkRoles[i];
			LinkList rootRelLinkList = XWandUtils.getRootRelationLinks(taxSet,
					m_linkType, extendedLinkRole, null);
			Set m = new HashSet();
			int size = rootRelLinkList.size();
			for (int j = 0; j < size; j++) {
				RelationLink rootRelLink = (RelationLink) rootRelLinkList
						.get(j);
				registRootRelationLinkByXLinkRole(extendedLinkRole, rootRelLink);
				registRelationLinksByXLinkRole(extendedLinkRole, rootRelLink, m);
			}
		}
	}

	private void registRelationLinksByXLinkRole(String extendedLinkRole,
			RelationLink parentRelLink, Set ignoreSet) {
		if (ignoreSet.contains(parentRelLink)) {
			return;
		}
		ignoreSet.add(parentRelLink);

		registRelationLinkByXLinkRole(extendedLinkRole, parentRelLink);

		LinkList childRelLinkList = parentRelLink.getChildren(
				RelationLink.FILTER_ORDERING, extendedLinkRole, null);
		int size = childRelLinkList.size();
		for (int i = 0; i < size; i++) {
			RelationLink childRelLink = (RelationLink) childRelLinkList.get(i);
			registRelationLinksByXLinkRole(extendedLinkRole, childRelLink,
					ignoreSet);
		}
	}

	/**
	 * Searches the parent's children in all roles for ones equivalent to the child, and returns
	 * the first existing arc that the LinkInformation overload of isSame matches with the new arc,
	 * or null.
	 */
	private LinkInformation getDuplicate(RelationLink parentRelLink,
			RelationLink childRelLink, LinkInformation createdLinkInformation) {
		LinkList childRelLinks = parentRelLink.getChildren();
		int size = childRelLinks.size();
		for (int i = 0; i < size; i++) {
			RelationLink checkChildRelLink = (RelationLink) childRelLinks
					.get(i);
			if (!isSame(childRelLink, checkChildRelLink)) {
				continue;
			}
			LinkInformationList checkLinkInfoList = parentRelLink
					.getLinkInformationList(checkChildRelLink);
			int checkLinkInfoListSize = checkLinkInfoList.size();
			for (int j = 0; j < checkLinkInfoListSize; j++) {
				LinkInformation checkLinkInfo = checkLinkInfoList.get(j);
				if (isSame(createdLinkInformation, checkLinkInfo)) {
					return checkLinkInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Two links count as the same when they are one object or share the very same anchor object,
	 * so separate links for one element match.
	 */
	private boolean isSame(RelationLink link1, RelationLink link2) {
		if (link1 == link2) {
			return true;
		}

		if (link1.getAnchor() == link2.getAnchor()) {
			return true;
		}

		return false;
	}

}
