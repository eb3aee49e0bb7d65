/*
 * Shows only sheet rows that hold a non-empty value, folding a same-element child row into its
 * parent; it follows the same two-phase flow as the required-element filter, without the taxonomy
 * lookup. initialize clears the state and marks rows that have a value in markedRows. accept then
 * runs per row: it may move a mark upward, copy values into the parent row and reset the header,
 * and it records such changes in sheetModified. Rows must be visited top to bottom, because accept
 * reads and changes the marks of rows below and above.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TotalElementDeclSheetHeader;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.BitSet;

/**
 * 報告様式フィルタ
 * 値が入力されている行を表示するフィルタ
 * 同じ要素の親子関係の木構造を見て、子の行が表示対象であれば親の行にまとめる。
 */
public class ForReportFilter implements WholeInstanceSheetFilter {
	/** フィルタの結果表示する行の一覧 */
	private BitSet markedRows = new BitSet();
	/** 様式に変更があったか。markedRows中のtrue（表示）になった行はheaderを様式のレベルにする必要がある。 */
	private boolean sheetModified = false;
	
	public String getName() {
		return MessageCreator.createMessage("inscrt.labelForReport");
	}

	public boolean accept(InstanceSheet sheet, int row) {
        if (!(sheet instanceof HeaderInstanceSheet)) return true;
        
		// Merging is checked first because it may mark the current row before isMarked is
		// consulted.
		boolean mergedRow = mergeWithChildRow(sheet, row);
		
		HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;
		if(!(hsheet.getRowHeader(row) instanceof ElementDeclSheetHeader)){
			// ElementDeclSheetHeader以外は無条件で表示
			return true;
		}
		ElementDeclSheetHeader header = (ElementDeclSheetHeader) hsheet.getRowHeader(row);
		if(isMarked(row)){
			// Only rows marked directly, not through a merge, get label type 0 and visible values.
			if(!mergedRow){
				header.setLabelType(0);
				header.setValueVisible(true);
				sheetModified = true;
			}
			// 処理対象行
			return true;
		}
		else{
			// 処理対象でない行は子の行と関係する場合のみ表示
			return mergedRow;
		}
	}

	/**
	 * 同じ要素の親子関係は、親の行に１つにまとめる。
	 */
	private boolean mergeWithChildRow(InstanceSheet sheet, int row) {
		HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;
		InstanceSheetHeader header = hsheet.getRowHeader(row);
		if(header instanceof TotalElementDeclSheetHeader){
			TotalElementDeclSheetHeader totalHeader = (TotalElementDeclSheetHeader) header;
			// A total row is shown when any row from just above it back to its first child header,
			// inclusive, is marked.
			for (int i = row - 1; i >= 0; i--) {
				ElementDeclSheetHeader eheader = 
					(ElementDeclSheetHeader) hsheet.getRowHeader(i);
				if(isMarked(i)){
					return true;
				}
				if(eheader == totalHeader.getFirstChildHeader()){
					return false;
				}
			}
			return false;
		}
		else{
			int depth = header.getDepth();
			// Scans deeper rows only; the first marked one shows this row, and if it is the same
			// element exactly one level down, its mark and its column values move up into this
			// row.
			for (int i = row + 1; i < sheet.getRowCount(); i++) {
				if(!(hsheet.getRowHeader(i) instanceof ElementDeclSheetHeader)){
					break;
				}
				ElementDeclSheetHeader eheader = 
					(ElementDeclSheetHeader) hsheet.getRowHeader(i);
				if(eheader.getDepth() <= depth){
					break;
				}
				if(header instanceof ElementDeclSheetHeader && isMarked(i)){
					ElementDeclSheetHeader eDeclheader = (ElementDeclSheetHeader) header;
					if(eDeclheader.getElmentDecl() != eheader.getElmentDecl() ||
						eDeclheader.getDepth() +1 != eheader.getDepth()){
						// 同じ要素が並んでいない場合
						return true;
					}
					// 同じ要素が並んでいる表示する項目と入れ替え
					markedRows.set(i, false);
					markedRows.set(row, true);
					int colCount = sheet.getColumnCount();
					for (int col = 0; col < colCount; col++) {
						sheet.setValue(row, col, sheet.getValue(i, col));
					}
					sheetModified = true;
					return true;
				}
			}
		}
		return false;
	}

	private boolean isMarked(int row) {
		return markedRows.get(row);
	}

	private boolean hasValue(InstanceSheet sheet,int row) {
		int nChildHeader = 0;
		int colCount = sheet.getColumnCount();
		// An abstract element in any column reached before a non-empty value leaves the row
		// unmarked.
		for (int col = 0; col < colCount; col++) {
			InstanceSheetValue v = (sheet.getValue(row, col));
		
			if(v.getElementDecl() != null &&
					v.getElementDecl().isAbstract()){
				return false;
			
			}
			if(!v.isEmpty()) return true;
		}
		return false;
	}

	public void clear() {
		markedRows.clear();
		sheetModified = false;
	}

	public void initialize(InstanceSheet sheet) {
        clear();
		int rowCount = sheet.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (hasValue(sheet, i)) {
				markedRows.set(i, true);
			}
		}
	}

	public boolean isSheetModified() {
		return sheetModified;
	}

	public boolean isSimpleFilter() {
		return false;
	}

}
