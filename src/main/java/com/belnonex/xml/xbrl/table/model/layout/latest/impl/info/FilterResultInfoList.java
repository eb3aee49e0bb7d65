/*
 * Wraps an ArrayList of FilterResultInfo with add, indexed access, filtering by header cell and an
 * equality-based membership test.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;

import java.util.ArrayList;

/** List of filter results. */
public class FilterResultInfoList{
	
	ArrayList<FilterResultInfo> list;
	
	public FilterResultInfoList() {
		super();
		// Starts with room for two entries; ensureCapacity lets callers grow it before many adds.
		list=new ArrayList<FilterResultInfo>(2);
	}
	
	public void add(FilterResultInfo info){
		list.add(info);
	}
	
	/** Returns the results whose header cell is the given cell. */
	public FilterResultInfoList getInfos(HeaderCell cell){
		// The new list shares the same FilterResultInfo objects; the cell is matched by identity.
		FilterResultInfoList l=new FilterResultInfoList();
		int size =  list.size();
		for (int i=0; i<size; i++){
			FilterResultInfo info=list.get(i);
			if (info.getCell()==cell) l.add(info);
		}
		return l;
	}
	
	public boolean contains(FilterResultInfo info){
		int size =  list.size();
		for (int i=0; i<size; i++){
			// Uses FilterResultInfo.equals, so cell, type and result must each be the same
			// objects, and info must not be null.
			if (info.equals(list.get(i))) return true;
		}
		return false;
	}
	
	public int size(){
		return list.size();
	}
	
	public FilterResultInfo get(int n){
		return list.get(n);
	}
	
	public void ensureCapacity(int minCapacity){
		list.ensureCapacity(minCapacity);
	}
}
