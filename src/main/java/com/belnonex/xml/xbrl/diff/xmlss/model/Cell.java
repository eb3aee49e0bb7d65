/*
 * Holds one cell's value, data type, style reference, index, merge spans, formula, comment and an
 * optional DOM fragment for rich value content; callers fill it through constructors or setters
 * and read it back, with no checks or derived values.
 */
package com.belnonex.xml.xbrl.diff.xmlss.model;

import org.w3c.dom.DocumentFragment;

/**
 * セルモデルクラス
 */
public class Cell {
	
	private String value = "";
	private String comment = "";
	/**
	 * Cells from the no-argument constructor keep the type "String"; the other constructors
	 * overwrite it.
	 */
	private String type = "String";
	private String styleID = "";
	/**
	 * Index and both merge spans stay -1 until set; the three-argument constructor leaves index at
	 * -1.
	 */
	private int index = -1;
	private int mergeAcross = -1;
	private int mergeDown = -1;
	private String formula = "";
	/**
	 * Null until setValueElements is called; the getter hands back the same fragment object it was
	 * given.
	 */
	private DocumentFragment valueElements = null;

	public Cell(){
	}
	
	public Cell(String value, String type, String styleID, int index){
		this.value = value;
		this.type = type;
		this.styleID = styleID;
		this.index = index;
	}

	public Cell(String value, String type, String styleID){
		this.value = value;
		this.type = type;
		this.styleID = styleID;
	}

	public void setValue(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
	
	public void setType(String type){
		this.type = type;
	}
	
	public String getType(){
		return type;
	}

	public void setStyleID(String styleID){
		this.styleID = styleID;
	}
	
	public String getStyleID(){
		return styleID;
	}
	
	public int getIndex(){
		return index;
	}
					
	public void setIndex(int index){
		this.index = index;
	}

	public int getMergeAcross(){
		return mergeAcross;
	}
	
	public void setMergeAcross(int mergeAcross){
		this.mergeAcross = mergeAcross;
	}
	
	public int getMergeDown(){
		return mergeDown;
	}

	public void setMergeDown(int mergeDown){
		this.mergeDown = mergeDown;
	}

	public void setFormula(String formula){
		this.formula = formula;
	}
	
	public String getFormula(){
		return formula;
	}
	
	public String getComment(){
		return comment;
	}
	
	public void setComment(String comment){
		this.comment = comment;
	}
	
	public DocumentFragment getValueElements(){
		return valueElements;
	}
	
	public void setValueElements(DocumentFragment valueElements){
		this.valueElements = valueElements;
	}
	
}
