/*
 * Collects ExpDimInfo entries in a HashSet and finds which dimension holds a given domain member
 * by a linear scan.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;

import java.util.HashSet;
import java.util.Set;

public class ExpDimInfoSet{
	
	/**
	 * Package-private, so other classes in this package can reach it directly.
	 */
	Set<ExpDimInfo> set = new HashSet<ExpDimInfo>();
	
	/** Returns the first dimension info containing the member, or null. */
	public ExpDimInfo get(DomainMember member){
		// HashSet iteration order is unspecified, so if several entries contain the member, which
		// one comes back is not fixed.
		for (ExpDimInfo info : this.set){
			if (info.contains(member)) return info;
		}
		return null;
	}
	
	public int size(){
		return this.set.size();
	}
	
	public void add(ExpDimInfo info){
		this.set.add(info);
	}
	
	public boolean contains(DomainMember member){
		for (ExpDimInfo info : this.set){
			if (info.contains(member)) return true;
		}
		return false;
	}
}
