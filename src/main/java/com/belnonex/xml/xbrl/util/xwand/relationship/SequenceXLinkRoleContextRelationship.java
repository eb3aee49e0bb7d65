/*
 * Composite relationship that keeps its member relationships in insertion order and answers both
 * queries with a logical OR over them, stopping at the first member that answers true.
 */
package com.belnonex.xml.xbrl.util.xwand.relationship;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数の対応関係を順に並べたもの。いずれかの対応関係が成り立てば成り立つ。
 */
public class SequenceXLinkRoleContextRelationship implements XLinkRoleContextRelationship {
	/**
	 * Duplicate members are allowed, and removeRelationship removes only the first equal one.
	 */
	private List relationships = new ArrayList();

	public void addRelationship(XLinkRoleContextRelationship relationship) {
		relationships.add(relationship);
	}

	public void addRelationship(int index, XLinkRoleContextRelationship relationship) {
		relationships.add(index, relationship);
	}

	public void removeRelationship(XLinkRoleContextRelationship relationship) {
		relationships.remove(relationship);
	}

	public XLinkRoleContextRelationship getRelationship(int index) {
		// The cast holds because members can be added only through addRelationship, which accepts
		// only relationships.
		return (XLinkRoleContextRelationship)relationships.get(index);
	}

	public int size() {
		return relationships.size();
	}

	public boolean containsRelationship(String xlinkRole) {
		for (int i = 0, size = relationships.size(); i < size; i++) {
			if (getRelationship(i).containsRelationship(xlinkRole)) {
				return true;
			}
		}
		// An empty sequence contains no role, so it also rejects every role and context pair.
		return false;
	}

	public boolean hasRelationship(String xlinkRole, Context context) {
		for (int i = 0, size = relationships.size(); i < size; i++) {
			if (getRelationship(i).hasRelationship(xlinkRole, context)) {
				return true;
			}
		}
		return false;
	}
}
