/*
 * Keeps worksheets in insertion order in a raw ArrayList and casts each one back on get.
 * Duplicates are allowed, and since Worksheet keeps Object's equals, indexOf and contains match
 * only the same instance.
 */
package com.belnonex.xml.xbrl.report.xmlss.model;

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
}
