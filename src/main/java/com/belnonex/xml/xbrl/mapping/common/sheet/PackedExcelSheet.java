package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.util.csv.InsertableSheet;

/**
 * シートに断片化された情報を重複部分を論理的な範囲を策定するためのインターフェース
 */
public interface PackedExcelSheet extends InsertableSheet {
	
	/**
	 * 指定した列に対応する実際の列位置を返す
	 * @param col 列
	 * @return 実際の列位置
	 */
	public int getRealColumn(int col);
	/**
	 * 指定した行に対応する実際の行位置を返す
	 * @param row 行
	 * @return 実際の行位置
	 */
	public int getRealRow(int row);
}
