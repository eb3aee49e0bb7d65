/*
 * Decides node identity and merging for two relation trees. Role nodes carry String user data and
 * match only as the previous role paired with the current one. Relation nodes match when both
 * links are RelationLinks with equal non-null anchors. mergeNode returns the second role for role
 * nodes, and a combined model carrying both roles for relations.
 */
package com.belnonex.xml.xbrl.inscrt2.report.composite;

import com.belnonex.xml.xbrl.util.modelcreate.CompositeTreeCreatorStrategy;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * 二つの拡張リンクロールの関係の木 (RelationLinkInformationTreeCreator の木) を重ねる規則。
 * 前のロールの節点と次のロールの節点を一つにし、その下では同じ要素を指す関係を一つにする。
 * まとめたロールの節点は次のロールとし、さらに次のロールと重ねられるようにする。
 */
public class CompositeTreeCreatorStrategyImpl implements CompositeTreeCreatorStrategy {

	private String previousLinkRole;

	private String currentLinkRole;

	public CompositeTreeCreatorStrategyImpl(String previousLinkRole, String currentLinkRole) {
		this.previousLinkRole = previousLinkRole;
		this.currentLinkRole = currentLinkRole;
	}

	public boolean isSameNode(Object firstUserData, Object secondUserData) {
		if (firstUserData instanceof String && secondUserData instanceof String) {
			// Order matters: swapping the two arguments gives false.
			return firstUserData.equals(previousLinkRole) && secondUserData.equals(currentLinkRole);
		}
		if (firstUserData instanceof LinkModel && secondUserData instanceof LinkModel) {
			Link link1 = ((LinkModel) firstUserData).getLink();
			Link link2 = ((LinkModel) secondUserData).getLink();
			if (link1 instanceof RelationLink && link2 instanceof RelationLink) {
				Object anchor1 = ((RelationLink) link1).getAnchor();
				// A null anchor never matches, not even another null anchor.
				return anchor1 != null && anchor1.equals(((RelationLink) link2).getAnchor());
			}
		}
		return false;
	}

	/**
	 * Assumes the pair already passed isSameNode; a non-String first value must be a LinkModel, or
	 * the cast throws.
	 */
	public Object mergeNode(Object firstUserData, Object secondUserData) {
		if (firstUserData instanceof String) {
			return secondUserData;
		}
		// まとめた関係は両方のロールを持つ
		XLinkRoleRelationLinkModel merged = new XLinkRoleRelationLinkModel((LinkModel) firstUserData, previousLinkRole);
		merged.addXLinkRoles(new XLinkRoleRelationLinkModel((LinkModel) secondUserData, currentLinkRole));
		return merged;
	}
}
