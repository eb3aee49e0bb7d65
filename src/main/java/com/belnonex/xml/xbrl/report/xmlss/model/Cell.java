package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * セルモデルクラス
 */
public class Cell {
	
	/**
	 * The value is held as rich text: null until setValue or setRichText is called, and a cell
	 * with no rich text is written with no Data element.
	 */
	private RichText richText = null;
	private String comment = "";
	private String type = "String";
	private String styleID = "";
	/**
	 * -1 marks index, mergeAcross and mergeDown as not set.
	 */
	private int index = -1;
	private int mergeAcross = -1;
	private int mergeDown = -1;
	private String formula = "";

	public Cell(){
	}

	/**
	 * A plain value becomes rich text with one uncoloured part; null clears the value.
	 */
	public void setValue(String value){
		if(value == null){
			this.richText = null;
		}
		else{
			this.richText = new DefaultRichText(value);
		}
	}
	
	/**
	 * The text of the rich text without its colours, or an empty string when no value is set.
	 */
	public String getValue(){
		if(richText == null){
			return "";
		}
		return richText.toString();
	}

	public void setRichText(RichText richText){
		this.richText = richText;
	}

	public RichText getRichText(){
		return richText;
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
}
