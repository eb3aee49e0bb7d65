package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * マージされたセルの有無を判定するインターフェースです。
 *
 */
public interface MergedCellChecker {

	/**
	 * 指定された <code>Sheet</code> とセルの位置情報を基にして指定されたセルが処理をスキップして
	 * 良いセルであるかを判定します。
	 * 
	 * @param sourceSheet スキップ可能なセルかどうかを調べる対象のシート
	 * @param row セルの行
	 * @param column セルの列
	 * @return 指定された行と列に位置するセルがスキップ可能なセルの場合は true 、さもなくば false
	 */
	boolean isSkippableCell(Sheet sourceSheet, int row, int column);

}
