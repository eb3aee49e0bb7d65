package com.belnonex.xml.xbrl.report.xmlss.model;

import java.util.ArrayList;

/**
 * ロウモデルクラス
 */
public class Row {

	//ATTLIST Row
	//ss:Index CDATA #IMPLIED
	//ss:AutoFitHeight (0|1) #IMPLIED
	//ss:Height CDATA #IMPLIED
	//ss:StyleID NMTOKEN #IMPLIED
	/**
	 * -1 marks the index as not set: the row then follows the previous one.
	 */
	private int index = -1;
	private String autoFitHeight = "";
	private String height = "";
	private String styleID = "";

	// ELEMENT Cell*
	private ArrayList cells;

	public Row(){
		cells = new ArrayList();
	}

	public int size(){
		return cells.size();
	}

	public void add(Cell cell){
		cells.add(cell);
	}

	public Cell get(int i){
		return (Cell)cells.get(i);
	}

	public int indexOf(Cell cell){
		return cells.indexOf(cell);
	}

	public boolean contains(Cell cell){
		return cells.contains(cell);
	}

	public int getIndex(){
		return index;
	}

	public void setIndex(int index){
		this.index = index;
	}

	public String getAutoFitHeight(){
		return autoFitHeight;
	}

	public void setAutoFitHeight(String autoFitHeight){
		this.autoFitHeight = autoFitHeight;
	}

	public String getHeight(){
		return height;
	}

	public void setHeight(String height){
		this.height = height;
	}

	public String getStyleID(){
		return styleID;
	}

	public void setStyleID(String styleID){
		this.styleID = styleID;
	}

	/**
	 * Counted like the rows of RowList: an index above the running count jumps to it, anything
	 * else adds one; a merged cell also covers its MergeAcross columns. Capped at 256.
	 */
	public int getPseudoColumnCount(){
		int columnCount = 0;
		for(int i = 0; i < cells.size(); i++){
			Cell cell = (Cell)cells.get(i);
			int attrColumn = cell.getIndex();
			if(columnCount < attrColumn){
				columnCount = attrColumn;
			}
			else{
				columnCount++;
			}
			if(cell.getMergeAcross() > 0){
				columnCount += cell.getMergeAcross();
			}
		}
		// エクセルでのPseudoカラム数が最大値を超えている場合は256とする
		return Math.min(columnCount, 256);
	}
}
