/*
 * Keeps rows in insertion order and derives the sheet's extent from them: a row count from row
 * indices and a column count from each row's own count, each capped.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

import java.util.ArrayList;

/**
 * ロウリストモデルクラス
 */
public final class RowList {
	
	ArrayList rows;

	public RowList(){
		rows = new ArrayList();
	}

	public int size(){
		return rows.size();
	}

	public void add(Row row){
		rows.add(row);
	}
	
	public Row get(int i){
		return (Row)rows.get(i);
	}

	public int indexOf(Row row){
		return rows.indexOf(row);
	}
		
	public boolean contains(Row row){
		return rows.contains(row);
	}

	/**
	 * A row whose index is above the running count jumps to it, any other row counts one past it;
	 * indices 3, -1, -1, 7 give 3, 4, 5, 7, and an empty list gives 0.
	 */
	public int getPseudoRowCount(){
		int rowCount = 0;
		for(int i = 0; i < rows.size(); i++){
		    int attrRow = ((Row)rows.get(i)).getIndex();
			if(rowCount < attrRow){
				rowCount = attrRow;
			}
			else{
				rowCount++;
			}
		}
		// エクセルでのPseudoロウ数が最大値を超えている場合は65536とする
		return Math.min(rowCount, 65536);
	}

	public int getPseudoColumnCount(){
		int columnCount = 0;
		for(int i = 0; i < rows.size(); i++){
			int rowColumnCount = ((Row)rows.get(i)).getPseudoColumnCount();
			if(columnCount < rowColumnCount){
				columnCount = rowColumnCount;
			}
		}
		// エクセルでのPseudoカラム数が最大値を超えている場合は256とする
		return Math.min(columnCount, 256);
	}
}
