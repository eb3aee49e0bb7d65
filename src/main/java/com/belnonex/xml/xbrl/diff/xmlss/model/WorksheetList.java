/*
 * Keeps worksheets in insertion order with lookup and removal; Worksheet does not override equals,
 * so instance-based calls match identity.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

import java.util.ArrayList;

/**
 * ワークシートリストモデルクラス
 */
public final class WorksheetList {
	
	ArrayList worksheets;

	public WorksheetList(){
		worksheets = new ArrayList();
	}
	
	public int size(){
		return worksheets.size();
	}

	public void add(Worksheet sheet){
		worksheets.add(sheet);
	}
	
	public Worksheet get(int i){
		return (Worksheet)worksheets.get(i);
	}
	
	public int indexOf(Worksheet sheet){
		return worksheets.indexOf(sheet);
	}
	
	public boolean contains(Worksheet sheet){
		return worksheets.contains(sheet);
	}

	/**
	 * Throws for an index outside the list and shifts later sheets down by one.
	 */
	public Worksheet removeWorksheet(int i){
		return (Worksheet)worksheets.remove(i);
	}

	public boolean removeWorksheet(Worksheet sheet){
		return worksheets.remove(sheet);
	}
}
