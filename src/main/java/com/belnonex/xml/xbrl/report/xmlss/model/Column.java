package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * カラムモデルクラス
 */
public class Column {
	
	/**
	 * autoFitWidth defaults to "0" and width to empty; an index of -1 means none has been set.
	 */
	private String autoFitWidth = "0";
	private String width = "";
	private String styleID = "";
	private int index = -1;
	/** "1" hides the column; empty writes no Hidden attribute. */
	private String hidden = "";

	public void setAutoFitWidth(String autoFitWidth){
		this.autoFitWidth = autoFitWidth;
	}
	
	public String getAutoFitWidth(){
		return autoFitWidth;
	}
	
	public void setWidth(String width){
		this.width = width;
	}
	
	public String getWidth(){
		return width;
	}

	public void setStyleID(String styleID){
		this.styleID = styleID;
	}
	
	public String getStyleID(){
		return styleID;
	}

	public void setHidden(String hidden){
		this.hidden = hidden;
	}
	
	public String getHidden(){
		return hidden;
	}

	public int getIndex(){
		return index;
	}
	
	public void setIndex(int index){
		this.index = index;
	}

}
