/*
 * Ties one explicit dimension item to a set of domain members and answers membership checks on
 * that set; ExpDimInfoSet scans these to find a member's dimension.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;

import java.util.Set;

/** An explicit dimension and its domain members. */
public class ExpDimInfo{
	
	private ExplicitDimensionItem item = null;
	
	/**
	 * Held by reference, so later changes to the caller's set show up in contains.
	 */
	private Set<DomainMember> memberList = null;
	
	public ExpDimInfo(ExplicitDimensionItem item, Set<DomainMember> memberList){
		this.item = item;
		this.memberList = memberList;
	}
	
	public ExplicitDimensionItem get(){
		return this.item;
	}
	
	public boolean contains(DomainMember member){
		// Throws NullPointerException if the object was built with a null member set.
		return (this.memberList.contains(member)) ? true : false;
	}
}
