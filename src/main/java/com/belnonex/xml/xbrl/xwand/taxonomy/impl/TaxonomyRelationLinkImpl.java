/*
 * Abstract base for relation links that belong to a taxonomy set and may be anchored only on
 * element declarations. setAnchor keeps each element declaration's list of owner relation links in
 * step with this link's anchor. That back-list is what getRelationLinkByAnchor and
 * mayBeRegisteredToAnotherLink search, and each locks the declaration while reading it. To find a
 * link by anchor, the code walks parent links upward with a visited set, optionally narrowed by
 * filter, arcrole and parent name, to decide whether a candidate is this link or lies below it.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.util.HashSet;
import java.util.Set;

/**
 * タクソノミに属するリレーションリンクの抽象基底クラスです。
 */
public abstract class TaxonomyRelationLinkImpl extends RelationLinkImpl {
	private static final long serialVersionUID = 7673980842020947529L;

	private TaxonomySet taxonomySet;

	public TaxonomyRelationLinkImpl(TaxonomySet doc) {
		taxonomySet = doc;
	}

	/**
	 * Returns true as soon as the declaration's owner list holds a different link of the same link
	 * type. This link itself is skipped, so a declaration owned only by this link gives false.
	 */
	protected boolean mayBeRegisteredToAnotherLink(ElementDecl elemDecl) {
		synchronized (elemDecl) {
			short linkType = getLinkType();
			LinkList links = ((ElementDeclInt) elemDecl).getOwnerRelationLinks();
			for (int i = 0, len = links.size(); i < len; i++) {
				RelationLink link = (RelationLink)links.get(i);
				if (link.getLinkType() == linkType && link != this)
					return true; // リンクの種類が同一である他のリンクが存在する
			}
			return false;
		}
	}

	/**
	 * The old anchor is read before super.setAnchor replaces it. The old declaration then drops
	 * this link and the new one gains it; when both are the same declaration, the link is removed
	 * and then re-added.
	 */
	public final void setAnchor(Anchor anchor) {
		Anchor orgAnchor = getAnchor();

		super.setAnchor(anchor);

		// オーナーのタクソノミ要素の変更
		if (orgAnchor != null && orgAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			synchronized (orgAnchor) {
				((ElementDeclInt) orgAnchor).removeOwnerRelationLink(this);
			}
		}
		if (anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
			synchronized (anchor) {
				((ElementDeclInt) anchor).addOwnerRelationLink(this);
			}
		}
	}

	//  [RelationLinkImpl]
	public final RelationLink getRelationLinkByAnchor(
			Anchor anchor, RelationLinkFilter filter, String arcrole, String parentName) {
		// Fast path when the requested anchor is already this link's anchor, including the case
		// where both are null.
		if (getAnchor() == anchor)
			return this;

		if (anchor == null)
			return super.getRelationLinkByAnchor(anchor, filter, arcrole, parentName);
		if (anchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL)
			return null;

		// Scans the declaration's owner links of the same link type and returns the first one that
		// is this link or one of its descendants, or null if none matches.
		synchronized (anchor) {
			short linkType = getLinkType();
			LinkList list = ((ElementDeclInt) anchor).getOwnerRelationLinks();
			for (int i = 0, len = list.size(); i < len; i++) {
				RelationLink rl = (RelationLink) list.get(i);
				if (rl.getLinkType() == linkType && isDescendantOrSelf(rl, filter, arcrole, parentName))
					return rl;
			}
			return null;
		}
	}

	private final boolean isDescendantOrSelf(
		RelationLink link,
		RelationLinkFilter filter,
		String arcrole,
		String parentName) {
		if (link == this)
			return true;
		return isDescendantOrSelf(link, filter, arcrole, parentName, new HashSet());
	}

	private final boolean isDescendantOrSelf(
		RelationLink link,
		RelationLinkFilter filter,
		String arcrole,
		String parentName,
		Set ancestors) {

		if (link == this)
			return true;
		// The shared ancestors set records links already visited, so a cycle in the parent graph
		// ends with false instead of recursing without end.
		if (ancestors.contains(link)) // 無限ループ回避
			return false;

		ancestors.add(link);
		if (filter == null)
			filter = RelationLink.FILTER_DO_NOTHING;
		// With no filter, arcrole or parent name, every parent comes straight from getParents.
		// Otherwise getParentModels narrows the parents, and each model yields its parent link for
		// the recursive check.
		if (filter == RelationLink.FILTER_DO_NOTHING && arcrole == null && parentName == null) {
			// フィルタなし
			LinkList parents = link.getParents();
			for (int i = 0, len = parents.size(); i < len; i++)
				if (isDescendantOrSelf(
					(RelationLink) parents.get(i),
					filter,
					arcrole,
					parentName,
					ancestors)) // 再帰
					return true;
		} else {
			LinkModelList parents = link.getParentModels(filter, arcrole, parentName);
			for (int i = 0, len = parents.size(); i < len; i++)
				if (isDescendantOrSelf(
					((RelationLinkModel) parents.get(i)).getParentRelationLink(), // 再帰
					filter,
					arcrole,
					parentName,
					ancestors))
					return true;
		}
		return false;
	}

	//  [RelationLinkImpl]
	protected final void checkLinkInformation(LinkInformation linkInfo) {
		if (linkInfo.getLinkType() != getLinkType())
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_LINK_INFORMATION, null, null);
	}
	//  [RelationLinkImpl]
	protected final void checkAnchor(Anchor anchor) {
		if (anchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL)
			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ANCHOR, null, null);
		super.checkAnchor(anchor);
	}
	public final void checkDescendantAndSelf(Set descendantsAndSelf) {
		super.checkDescendantAndSelf(descendantsAndSelf);
	}
	public final TaxonomySet getOwnerTaxonomySet() {
		return taxonomySet;
	}
	protected final boolean isLoading() {
		return ((TaxonomySetImpl) taxonomySet).isLoading();
	}
}
