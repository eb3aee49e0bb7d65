package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.mapping.model.sheet.MappingSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * 管理画面用モジュールを組み込むアプリケーション向けのマージされたセルの有無を判定するクラスです。
 *
 */
public class StyledSheetAvailableMergedCellChecker implements MergedCellChecker {

	/**
	 * 指定された <code>Sheet</code> とセルの位置情報を基にして指定されたセルが処理をスキップして
	 * 良いセルであるかを判定します。
	 * <p/>
	 * <code>MappingSheet</code> の場合はその判定に従い、 <code>StyledSheet</code> の場合は
	 * マージされたセルの先頭以外のセルであれば true を返します。
	 * 
	 * @param targetSheet スキップ可能なセルかどうかを調べる対象のシート
	 * @param row セルの行
	 * @param column セルの列
	 * @return 指定された行と列に位置するセルがスキップ可能なセルの場合は true 、さもなくば false
	 * @see com.belnonex.xml.xbrl.mapping.util.MappingUtils#isSkippableCell(Sheet, int, int)
	 */
	public boolean isSkippableCell(Sheet targetSheet, int row, int column) {
	    // マージされたセルでは GridCell の getRow, getColumn が先頭セルの位置を表す
	    // 指定位置と異なれば先頭以外のセルなので true
	    if (targetSheet instanceof MappingSheet) {
	        // MappingSheet is tested first, so its own rule applies even to a sheet that is also a
	        // StyledSheet.
	        return ((MappingSheet) targetSheet).isSkippableCell(row, column);
	    }
	    else if (targetSheet instanceof StyledSheet) {
            StyledSheet s = (StyledSheet) targetSheet;
            GridCell cell = s.getCell(row, column);
            // An empty position is never skippable.
            if (null == cell) {
                return false;
            }
            else {
                // Only spanned cells qualify: for a cell spanning two columns from row 3, column
                // 4, position (3,5) is skippable and (3,4) is not.
                if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
                    if (cell.getColumn() != column || cell.getRow() != row) {
                        return true;
                    }
                }
            }
            return false;
        }
        else {
            // Sheets of any other type are never skipped.
            return false;
        }
	}

}
