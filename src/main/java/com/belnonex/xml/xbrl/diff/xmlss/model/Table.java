/*
 * Holds a worksheet table's declared dimensions, default sizes, style reference and its column and
 * row lists, which are created once in the constructor and handed out live by getCols and getRows.
 * The expanded-count getters never report less than the rows need: each returns the larger of the
 * stored count and the count RowList derives, so stored values act as minimums.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

/**
 * テーブルモデルクラス
 */
public final class Table {
	
	//ATTLIST Table
	//ss:ID NMTOKEN #IMPLIED
	//ss:ExpandedColumnCount CDATA #REQUIRED
	//ss:ExpandedRowCount CDATA #REQUIRED
	//ss:FullColumns (0|1) #REQUIRED
	//ss:FullRows (0|1) #REQUIRED
	//ss:DefaultColumnWidth CDATA #IMPLIED
	//ss:DefaultRowHeight CDATA #IMPLIED
	//ss:StyleID NMTOKEN #IMPLIED
	private int expandedColumnCount = 0;
	private int expandedRowCount = 0;
	/**
	 * Full-columns and full-rows are ints defaulting to 1, while default column width and row
	 * height are kept as strings.
	 */
	private int fullColumns = 1;
	private int fullRows = 1;
	private String defaultColumnWidth = "54";
	private String defaultRowHeight = "13.5";
	private String styleID = "";
	
	// ELEMENT Column*
	private ColumnList columns;
	// ELEMENT Row*
	private RowList rows;
	
	public Table(){
		columns = new ColumnList();
		rows = new RowList();
	}
	
	public ColumnList getCols(){
		return columns;
	}
	
	public RowList getRows(){
		return rows;
	}
	public void setExpandedColumnCount(int expandedColumnCount){
		this.expandedColumnCount = expandedColumnCount;
	}
	public int getExpandedColumnCount(){
		// For example, a stored count of 5 with rows needing 12 columns returns 12, while a stored
		// 20 returns 20; on a tie the derived count is returned.
		int pseudoColumnCount = rows.getPseudoColumnCount();
		if(pseudoColumnCount < expandedColumnCount){
			return expandedColumnCount;
		}
		else{
		    return pseudoColumnCount;
		}
	}
	public void setExpandedRowCount(int expandedRowCount){
		this.expandedRowCount = expandedRowCount;
	}
	public int getExpandedRowCount(){
		int pseudoRowCount = rows.getPseudoRowCount();
		if(pseudoRowCount < expandedRowCount){
			return expandedRowCount;
		}
		else{
		    return pseudoRowCount;
		}
	}
	public void setFullColumns(int fullColumns){
		this.fullColumns = fullColumns;
	}
	public int getFullColumns(){
		return fullColumns;
	}
	public void setFullRows(int fullRows){
		this.fullRows = fullRows;
	}
	public int getFullRows(){
		return fullRows;
	}
	public void setDefaultColumnWidth(String defaultColumnWidth){
		this.defaultColumnWidth = defaultColumnWidth;
	}
	public String getDefaultColumnWidth(){
		return defaultColumnWidth;
	}
	public void setDefaultRowHeight(String defaultRowHeight){
		this.defaultRowHeight = defaultRowHeight;
	}
	public String getDefaultRowHeight(){
		return defaultRowHeight;
	}
	public void setStyleID(String styleID){
		this.styleID = styleID;
	}
	public String getStyleID(){
		return styleID;
	}
}
