/*
 * Growable list of map values whose backing list is created only on first insert or set, so an
 * unused list holds no storage and reads as empty.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultMapValueList implements MapValueList {
	private List values;
	public DefaultMapValueList() {
		super();
	}
	
	/* inherit javadoc */
	public int getValueCount(){
		return values == null ? 0 : values.size() ;
	}
	
	/* inherit javadoc */
	public MapValue getValue(int index){
		// The range is checked here so a never-filled list throws IndexOutOfBoundsException
		// instead of failing on null.
		if ((values != null) && (index >= 0) && 
		(index < values.size())) {
			return (MapValue)values.get(index);		
		}
		else
		throw new IndexOutOfBoundsException("Illegal index : " + index);		
	}
	
	/* inherit javadoc */
	public MapValue getFirstValue(){
		// Returns null rather than throwing when the list is empty.
		return values == null || values.size() == 0 ? null : 
		(MapValue)values.get(0) ;
	}
	
	/* inherit javadoc */
	public boolean isEmpty(){
		return values == null || values.isEmpty();
	}
	
	private void checkList(){
		if(values == null) values=new ArrayList(5);
	}
	
	public void addValue(MapValue val){
		this.checkList() ;
		values.add(val);
	}
	
	public void addValue(int index,MapValue val) {
		checkList();
		values.add(index, val); 
		
	}
	
	/**
	 * Copies values one by one, so a single AbstractMapValue passed in is added as one entry.
	 */
	public void addValues(MapValueList valList) {
		int size = valList.getValueCount();
		for (int i = 0; i < size; i++) {
			addValue(valList.getValue(i));
		}
	}
	
	public void removeValue(int index){
		if(values != null) values.remove(index);
	}
	
	public void removeValue(MapValue val){
		if(values != null) values.remove(val);
	}	
	
	public void setValue(int index,MapValue val){
		checkList() ;
		values.set(index, val);
	}
}
