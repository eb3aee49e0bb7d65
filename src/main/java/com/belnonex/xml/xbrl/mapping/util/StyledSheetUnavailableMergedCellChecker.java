package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * 管理画面を持たないアプリケーション向けのマージされたセルの有無を判定するクラスです。
 *
 */
public class StyledSheetUnavailableMergedCellChecker implements MergedCellChecker {

	/**
	 * 常に false を返します。
	 * 
	 * @param sourceSheet スキップ可能なセルかどうかを調べる対象のシート
	 * @param row セルの行
	 * @param column セルの列
	 * @return 常に false
	 */
	public boolean isSkippableCell(Sheet sourceSheet, int row, int column) {
	    // With no grid module, no cell is treated as merged, so every cell is processed.
	    return false;
	}

}
