/*
 * Collection of ExpDimInfo entries used to find which entry, if any, holds a given domain member.
 * Both get and contains walk the whole HashSet. When several entries hold the same member, which
 * one get returns depends on the set's iteration order.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ExpDimInfoSet {

	Set<ExpDimInfo> infos = new HashSet<ExpDimInfo>();

	public ExpDimInfo get(DomainMember member) {
		Iterator<ExpDimInfo> it = infos.iterator();
		while (it.hasNext()) {
			ExpDimInfo info = it.next();
			if (info.contains(member) == true) {
				return info;
			}
		}
		// Null means that no entry lists the member.
		return null;
	}

	public int size() {
		return infos.size();
	}

	public void add(ExpDimInfo info) {
		infos.add(info);
	}

	public boolean contains(DomainMember member) {
		Iterator<ExpDimInfo> it = infos.iterator();
		while (it.hasNext()) {
			ExpDimInfo info = it.next();
			if (info.contains(member) == true) {
				return true;
			}
		}
		return false;
	}
}
