/*
 * Wraps a LinkModel and delegates link lookups to it, while keeping an insertion-ordered set of
 * link roles. When built from another instance of itself, it unwraps to the inner model and copies
 * that instance's roles, so wrappers never nest.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 複数のリンクロールにまたがる関係の木の節点。一つの関係 (LinkModel) と、その関係が現れる
 * リンクロールを持つ。
 */
public class XLinkRoleRelationLinkModel extends LinkModelImpl {

	private LinkModel model;

	/**
	 * Insertion-ordered and duplicate-free: adding a role that is already held keeps its first
	 * position.
	 */
	private Set xLinkRoles = new LinkedHashSet(2);

	/**
	 * model の関係を持つ節点を作る。リンクロールは関係の拡張リンクのロール、関係情報の
	 * ない (根の) 関係では role とする。
	 */
	public XLinkRoleRelationLinkModel(LinkModel model, String role) {
		if (model instanceof XLinkRoleRelationLinkModel) {
			this.model = ((XLinkRoleRelationLinkModel) model).model;
			xLinkRoles.addAll(((XLinkRoleRelationLinkModel) model).xLinkRoles);
		} else {
			this.model = model;
			LinkInformation info = model.getLinkInformation();
			// When link information exists, the role comes from its owner extended link and the
			// role argument is ignored; for example, a relation in role A given role B records A.
			xLinkRoles.add(info != null ? info.getOwnerXLinkDecl().getRole() : role);
		}
	}

	/** other のリンクロールをこの節点に加える。 */
	public void addXLinkRoles(XLinkRoleRelationLinkModel other) {
		xLinkRoles.addAll(other.xLinkRoles);
	}

	public Link getLink() {
		return model.getLink();
	}

	public LinkInformation getLinkInformation() {
		return model.getLinkInformation();
	}

	public RelationLink getRelationLink() {
		// Throws ClassCastException when the wrapped link isn't a RelationLink; getElementDecl
		// likewise needs the anchor to be an ElementDecl.
		return (RelationLink) model.getLink();
	}

	public ElementDecl getElementDecl() {
		return (ElementDecl) getRelationLink().getAnchor();
	}

	/** リンクロールを最初に現れた順に返す。 */
	public Iterator getXLinkRoles() {
		return xLinkRoles.iterator();
	}

	public boolean isContainedXLinkRole(String xLinkRole) {
		return xLinkRoles.contains(xLinkRole);
	}
}
