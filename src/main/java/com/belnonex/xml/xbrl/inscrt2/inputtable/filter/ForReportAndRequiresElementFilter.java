/*
 * Shows only sheet rows that hold a value or belong to an element required through
 * requires-element arcs, and folds a same-element child row into its parent. initialize must run
 * first: it clears the state, then marks qualifying rows in markedRows. accept is then called per
 * row and may move a mark from a child row to its parent, copy the child's values into the parent
 * row and reset the row header, recording any such change in sheetModified for callers to read.
 * Because accept reads and changes marks below and above the current row, results depend on
 * visiting rows top to bottom.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.TotalElementDeclSheetHeader;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

/**
 * 報告様式フィルタ(required-element対応)
 * 値が入力されている行、またはrequires-elementで必須とされた要素の行を表示するフィルタ
 * 同じ要素の親子関係の木構造を見て、子の行が表示対象であれば親の行にまとめる。
 */
public class ForReportAndRequiresElementFilter implements WholeInstanceSheetFilter {
	/** フィルタの結果表示する行の一覧 */
	private BitSet markedRows = new BitSet();
	/** 様式に変更があったか。markedRows中のtrue（表示）になった行はheaderを様式のレベルにする必要がある。 */
	private boolean sheetModified = false;
	
	public String getName() {
		return "Required Elements";
	}

	public boolean accept(InstanceSheet sheet, int row) {
        if (!(sheet instanceof HeaderInstanceSheet)) return true;
        
		// Runs before the header check because it can mark this row, which makes the following
		// isMarked test true.
		boolean mergedRow = mergeWithChildRow(sheet, row);
		
		HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;
		if(!(hsheet.getRowHeader(row) instanceof ElementDeclSheetHeader)){
			// ElementDeclSheetHeader以外は無条件で表示
			return true;
		}
		ElementDeclSheetHeader header = (ElementDeclSheetHeader) hsheet.getRowHeader(row);
		if(isMarked(row)){
			// A row marked on its own, not through a merge, gets label type 0 and visible values;
			// a merged row keeps its header.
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
			// For a total row, scan upward: the total is shown if any row from just above it back
			// to its first child header is marked. Example: total at row 10, first child at row 6,
			// only row 6 marked; rows 9 to 7 fail, and row 6 returns true before the first-child
			// test.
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
			// Otherwise scan the descendant rows, stopping at a non-element header or at a row no
			// deeper than this one; only the first marked descendant decides.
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
					// A different element, or the same element more than one level down, shows
					// this row as an ancestor without changing anything.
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

	private boolean hasValueOrRequired(InstanceSheet sheet,int row, Set requiredElements) {
		int nChildHeader = 0;
		int colCount = sheet.getColumnCount();
		// Columns are checked in order, so an abstract element ends the scan with false even when
		// a later column has a value.
		for (int col = 0; col < colCount; col++) {
			InstanceSheetValue v = (sheet.getValue(row, col));
		
			if(v.getElementDecl() != null &&
					v.getElementDecl().isAbstract()){
				return false;
			
			}
			if(!v.isEmpty()) return true;
			if(requiredElements != null && requiredElements.contains(v.getElementDecl())) return true;
		}
		return false;
	}

	public void clear() {
		markedRows.clear();
		sheetModified = false;
	}

	public void initialize(InstanceSheet sheet) {
        clear();
		// Required elements are looked up once, from the taxonomy set of the first cell that has a
		// declaration; rows scanned before that cell is found are judged only by their values.
		Set requiredElements = null;
		int rowCount = sheet.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if(requiredElements == null){
				int columnCount = sheet.getColumnCount();
				for (int col = 0; col < columnCount; col++) {
					InstanceSheetValue v = (sheet.getValue(i, col));
					if(v.getElementDecl() != null){
						// 必須要素の取得
						TaxonomySet taxonomySet = v.getElementDecl().getOwnerXMLSchema().getOwnerTaxonomySet();
						requiredElements = collectRequiredElements(taxonomySet);
						break;
					}
				}
			}
			if (hasValueOrRequired(sheet, i, requiredElements)) {
				markedRows.set(i, true);
			}
		}
	}
	/**
	 * Collects the anchors of the root requires-element definition links and of their direct child
	 * links, one level deep; the set removes duplicates.
	 */
	private Set collectRequiredElements(TaxonomySet taxonomySet) {
		Set requiredElements = new HashSet();
		LinkList rootRelationLinks = taxonomySet.getRootDefinitionLinks(
				RelationLink.FILTER_RESOLVING,
				null,
				"http://www.xbrl.org/2003/arcrole/requires-element");
		int rootLinkCount = rootRelationLinks.size();
		for (int i = 0; i < rootLinkCount; i++) {
			RelationLink relonlyLink = (RelationLink)rootRelationLinks.get(i);
			requiredElements.add(relonlyLink.getAnchor());
			
			// requires-elementリンクの子要素を処理する
			LinkModelList childRelationLinks = relonlyLink.getChildModels(
					RelationLink.FILTER_RESOLVING,
					null,
					"http://www.xbrl.org/2003/arcrole/requires-element");
			int childLinkCount = childRelationLinks.size();
			for (int j = 0; j < childLinkCount; j++) {
				RelationLinkModel linkModel = (RelationLinkModel)childRelationLinks.get(j);
				requiredElements.add(linkModel.getChildRelationLink().getAnchor());
			}
		}
		return requiredElements;
	}

	public boolean isSheetModified() {
		return sheetModified;
	}

	public boolean isSimpleFilter() {
		return false;
	}

}
