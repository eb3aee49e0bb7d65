package com.belnonex.xml.xbrl.report.xmlss.model;

import java.util.ArrayList;

/**
 * カラムリストモデルクラス
 */
public class ColumnList {
	
	/**
	 * Columns keep the order of add calls; Column does not override equals, so indexOf and
	 * contains match only the same instance.
	 */
	ArrayList columns;

	public ColumnList(){
		columns = new ArrayList();
	}
	
	public int size(){
		return columns.size();
	}

	public void add(Column column){
		columns.add(column);
	}
	
	public Column get(int i){
		return (Column)columns.get(i);
	}
	
	public int indexOf(Column column){
		return columns.indexOf(column);
	}
	
	public boolean contains(Column column){
		return columns.contains(column);
	}

}
