/*
 * Link model for one parent-to-child relationship, pairing two relation links with the link
 * information for the arc between them. getLink reports the child. equals compares all three parts
 * by reference. overrideLink records new overriding information in a given declaration and on the
 * parent link toward the child.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public final class RelationLinkModelImpl extends LinkModelImpl implements
		RelationLinkModel {

	private static final long serialVersionUID = 1140377318526608533L;
	private RelationLink m_parent;
	private RelationLink m_child;
	private LinkInformation m_linkInfo;

	public RelationLinkModelImpl(RelationLink parent, RelationLink child,
			LinkInformation info) {
		
		// All three parts are required, so the getters never return null.
		if (parent == null || child == null || info == null) {
			throw new NullPointerException();
		}

		m_parent = parent;
		m_child = child;
		m_linkInfo = info;
	}

	public Link getLink() {
		return m_child;
	}

	// RelationLinkModel impl...

	public RelationLink getParentRelationLink() {
		return m_parent;
	}

	public RelationLink getChildRelationLink() {
		return m_child;
	}

	public LinkInformation getLinkInformation() {
		return m_linkInfo;
	}

	public LinkInformationList getEquivalentAndSelfLinkInformationList() {
		// The parent supplies the information list toward this child, which is then filtered to
		// the entries equivalent to this model's information.
		return m_parent.
			getLinkInformationList(m_child).getEquivalentLinkInformationList(m_linkInfo);
	}

	/**
	 * The overriding information is built for the owner from the parent's anchor and registered
	 * first with the owner and then on the parent toward the child. The returned model is the one
	 * owning that new information, not this object.
	 */
	public LinkModel overrideLink(XLinkDecl owner) {
		if (owner == null) throw new NullPointerException();
		RelationLink parent = getParentRelationLink();
		RelationLink child = getChildRelationLink();
		LinkInformation saved = getOverridingLinkInformation(owner, parent.getAnchor());
		owner.addLinkInformation(saved);
		parent.addLinkInformation(child, saved);
		return saved.getOwnerLinkModel();
	}

	public boolean equals(Object obj) {
		
		if (obj instanceof RelationLinkModel) {
			RelationLinkModel lm = (RelationLinkModel) obj;

			// The comparison uses reference identity, so two models with equal but distinct links
			// or information objects are unequal.
			return (lm.getParentRelationLink() == getParentRelationLink() &&
					lm.getChildRelationLink() == getChildRelationLink() &&
					lm.getLinkInformation() == getLinkInformation());
		}
		// Objects that are not RelationLinkModel fall back to the inherited equality.
		return super.equals(obj);		
	}

	/**
	 * Starts from the hash of the class object.
	 */
	public int hashCode() {
		// The three hashes are added to the class hash, so models that are equal under equals,
		// sharing the same three objects, get the same code.
		int code = RelationLinkModelImpl.class.hashCode();
		if (getParentRelationLink() != null) {
			code += getParentRelationLink().hashCode();
		}
		if (getChildRelationLink() != null) {
			code += getChildRelationLink().hashCode();
		}
		if (getLinkInformation() != null) {
			code += getLinkInformation().hashCode();
		}
		return code;
	}
}
