/*
 * Converts between zero-based row and column indexes and A1 cell text, and between SheetRange
 * objects and A1:B2 range text. The range methods build on the two cell methods, and parsing
 * returns null for text it cannot read.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.util.csv.SheetRange;

/**
 * シートに対する処理に係るユーティリティ ; 例：セルのポジション文字列から
 */
public final class SheetUtils {
	
	private SheetUtils(){
	}
	
	public static String getSheetRangeString(SheetRange range){
		return getSheetRangeString(range.getRow(),range.getColumn(),range.getRowSize(),range.getColumnSize());
	}
	
	/**
	 * A single cell gives only its address. For row 1, col 1, 4 rows and 3 columns, the end cell
	 * is row 4, col 3, giving B2:D5.
	 */
	public static String getSheetRangeString(int row,int col,int rowSize,int colSize){
		String ret = getCellPositionString(row ,col);
		if(rowSize > 1 || colSize > 1){
			ret += ":" + getCellPositionString(row + rowSize - 1 ,col + colSize - 1);
		}
		return ret;
	}
	
	/**
	 * セル位置を表す文字列からセル範囲を表すSheetRangeを返す
	 * @param rangeString 範囲文字列
	 * @return セル範囲を表すSheetRange
	 */
	public static SheetRange parseSheetRangeString(String rangeString){
		int grade = rangeString.indexOf(':');
		if(grade == -1){
			//１セルの場合
			CellPosition pos = parseCellPositionString(rangeString);
			if(pos == null){
				return null;
			}
			return new SheetRange(pos.getRow(),pos.getColumn());
		}
		String str1 = rangeString.substring(0,grade);
		String str2 = rangeString.substring(grade + 1);
		CellPosition pos1 = parseCellPositionString(str1);
		CellPosition pos2 = parseCellPositionString(str2);
		
		if(pos1 == null || pos2 == null){
			return null;
		}
		// Parsing B2:D5 gives a start of (1,1) and an end of (4,3), so 4 rows and 3 columns. An
		// end before the start gives null.
		int row = pos2.getRow() - pos1.getRow() + 1;
		int col = pos2.getColumn() - pos1.getColumn() + 1;
		if(row < 1 || col <1){
			return null;
		}
		return new SheetRange(pos1.getRow() , pos1.getColumn(), row, col);
	}
	/**
	 * 指定したセルのインデックス（０から）から文字列表記を算出する
	 * @param row 行
	 * @param col2 列
	 * @return ("A1"形式のセルの文字表記)
	 */
	public static String getCellPositionString(int row,int col2){
		int col = col2;
		String astr = "";
		int a;
		// Letters are built from last to first in bijective base 26. For col 27, a is 1, giving B,
		// and col becomes 0; then a is 0, giving A, and col becomes -1, which ends the loop with
		// AB.
		do{
			a = col % 26;
			char b = (char) ('A' + (char)a);
			col = (col - a)/26;
			col--;
			astr = b + astr;
		}while(col >= 0);
		return astr + (row + 1);
	}
	/**
	 * セルのアドレスを表す文字表記からセルの位置を抜きだす
	 * @param pos ("A1"形式のセルの文字表記)
	 * @return セルの位置、解析できない場合はnull
	 */
	public static CellPosition parseCellPositionString(String pos){
		//まず数字部分を探す
		int pos2 = 0;
		String pos3 = pos.toUpperCase();
		int pperlen = pos3.length();
		// pos2 becomes the index of the first non-letter. It stays 0 when the text starts with a
		// non-letter or has no digits, and both cases return null.
		for(int i = 0 ; i < pperlen ;i++){
			char p = pos3.charAt(i);
			if(p<'A' || p> 'Z'){
				pos2= i;
				break;
			}
		}
		if(pos2 == 0){
			return null;
		}
		int plen = pos3.length();
		for(int i = pos2 ; i < plen;i++){
			char p = pos3.charAt(i);
			if(p< '0' || p>'9'){
				return null;
			}
		}
		
		String pstr = pos3.substring(0,pos2);
		int col = 0;
		for(int j = 0 ; j < pstr.length(); j++){
			// Every letter except the last adds one after scaling, so AB gives (0+1)*26+1 = 27.
			col = 26 * col + (pstr.charAt(j) - 'A');
			if(j < (pstr.length() -1 )){
				col++;
			}
		}
		String rowStr = pos3.substring(pos2);
		// A row number of 0 gives -1 and so null. Digits beyond int range make parseInt throw
		// NumberFormatException.
		int row = Integer.parseInt(rowStr) -1;
		if(col < 0 || row < 0){
			return null;
		}
		return new CellPosition(row,col);
	}
	

}
