package com.belnonex.xml.xbrl.report.xmlss.model;

/**
 * オートフィルタクラス
 */
public final class AutoFilter {

	/**
	 * All four bounds start at -1, so the filter reads as off until setWindowLocation stores
	 * positive values.
	 */
	int startRow = -1;
	int endRow = -1;
	int startColumn = -1;
	int endColumn = -1;
	
	public void setWindowLocation(int startRow, int endRow, int startColumn, int endColumn){
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}
	
	/**
	 * True only when every bound is above zero; a zero or negative value in any one of them turns
	 * the filter off.
	 */
	public boolean isAutoFilterOn(){
		return (startRow > 0 && endRow > 0 && startColumn > 0 && endColumn > 0);
	}
	
	public int getStartRow(){
		return startRow;
	}
	
	public int getEndRow(){
		return endRow;
	}
	
	public int getStartColumn(){
		return startColumn;
	}
	
	public int getEndColumn(){
		return endColumn;
	}
	
}
