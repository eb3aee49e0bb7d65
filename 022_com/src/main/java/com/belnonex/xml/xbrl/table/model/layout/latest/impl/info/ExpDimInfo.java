/*
 * Couples an explicit dimension item with a set of domain members and answers whether a given
 * member belongs to that set.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;

import java.util.Set;

public class ExpDimInfo {
	
	private ExplicitDimensionItem dimItem = null;
	
	private Set<DomainMember> members = null;
	
	
	public ExpDimInfo(ExplicitDimensionItem dimItem, Set<DomainMember> members) {
		this.dimItem = dimItem;
		this.members = members;
	}
	
	public ExplicitDimensionItem get() {
		return dimItem;
	}
	
	public boolean contains(DomainMember member) {
		// The set given to the constructor is stored as is, so later changes the caller makes to
		// it show up here.
		if(members.contains(member) == true) {
			return true;
		} else {
			return false;
		}
	}
	
}
