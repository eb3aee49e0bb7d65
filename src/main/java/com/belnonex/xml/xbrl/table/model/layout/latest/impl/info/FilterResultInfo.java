/*
 * Records a filter result for a header cell and an integer type, with identity-based equality and
 * a hash code computed once, so entries can be matched in lists and hashed collections.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;

/** Filter result associated with a header cell. */
public class FilterResultInfo{
	
	private HeaderCell cell;
	
	private int type;
	
	private Object result;
	
	/** Cached hash code. */
	private int m_hashCode;
	
	/** Whether the hash code has been computed. */
	private boolean m_hashOk;
	
	public FilterResultInfo(HeaderCell cell, int type,Object result){
		this.cell = cell;
		this.type = type;
		this.result = result;
		m_hashOk = false;
	}
	
	public HeaderCell getCell(){
		return this.cell;
	}
	
	public int getType(){
		return this.type;
	}
	
	public Object getResult(){
		return this.result;
	}
	
	/**
	 * A null argument throws from equals_int, since getCell is called on it.
	 */
	public boolean equals(FilterResultInfo info){
		return equals_int(info);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FilterResultInfo) return equals_int((FilterResultInfo)obj);
		else return super.equals(obj);
	}

	/** Compares cell, type and result by identity. */
	private boolean equals_int(FilterResultInfo info){
		return	((cell==info.getCell())
			&&	(type==info.getType())
			&&	(result==info.getResult()))
			?	true : false;
	}
	
	@Override
	public int hashCode() {
		// Caching holds because the three fields are assigned only in the constructor and never
		// changed.
		if (!m_hashOk) {
			m_hashCode=getHashCode();
			m_hashOk=true;
		}
		return m_hashCode;
	}
	
	/**
	 * Null cell or result skip their term; for example with both null the value is the class hash
	 * times 31 plus type.
	 */
	private int getHashCode() {
		int s=(FilterResultInfo.class).hashCode();
		if (cell!=null) s=s*31+cell.hashCode();
		s=s*31+type;
		if (result!=null) s=s*31+result.hashCode();
		return s;
	}	
}
