/*
 * A whole-sheet filter that hides rows of a header sheet that have no value of their own and no
 * descendant row with a value. initialize must run first: it scans every row once and records
 * which rows hold a non-empty value in a BitSet. accept and hasChildren then read only that
 * BitSet.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.BitSet;

public class HideEmptyRowAndColumnFilter implements WholeInstanceSheetFilter{
	private BitSet hasValueRows = new BitSet();
	/**
	 * Only ever assigned false, so isSheetModified always reports that this filter leaves cells
	 * unchanged.
	 */
	private boolean sheetModified = false;
	
	public HideEmptyRowAndColumnFilter(){
	}
	public String getName(){
		return MessageCreator.createMessage("inscrt.labelForReport");
	}

	/**
	 * Sheets without row headers are never filtered. For example, if row 3 is empty but row 4
	 * holds a value under row 3's header, row 3 stays visible.
	 */
	public boolean accept(InstanceSheet instanceSheet, int row) {
		if(!(instanceSheet instanceof HeaderInstanceSheet)){
			return true;
		}
		HeaderInstanceSheet hes = (HeaderInstanceSheet)instanceSheet;
	
		boolean hasChildren = this.hasChildren(instanceSheet, row);

		boolean hasValue = hasValueFromCache(row);
		if(!hasValue && !hasChildren){
			return false;
		}
		return true;
	}

	/**
	 * False for the last row or a non-structured header. Otherwise it scans the following rows
	 * while their last header is deeper than this row's and still descends from the same header
	 * object. It stops at the first row that leaves the subtree, and returns true as soon as one
	 * row in the subtree has a value.
	 */
	private boolean hasChildren(InstanceSheet instanceSheet, int row){
		HeaderInstanceSheet hes = (HeaderInstanceSheet)instanceSheet;
		if(row >= hes.getRowCount()-1){
			return false;
		}

		Object currentObj = hes.getRowHeader(row).getHeaderObject();
		if(!(currentObj instanceof StructuredHeaderList)){
			return false;
		}

		StructuredHeaderList currentHeaderList = (StructuredHeaderList)currentObj;
		StructuredHeaderList nextHeaderList = (StructuredHeaderList)hes.getRowHeader(row+1).getHeaderObject();

		// より上位の階層は同じヘッダを持っていなければならない
		for(int t = 0, endIndex = currentHeaderList.size()-1; t < endIndex; t++){
			StructuredHeader nextHeader = currentHeaderList.get(t);
			if(!nextHeader.equals(nextHeaderList.get(t))){
				return false;
			}
		}
		
		// 対象列以下に値があるか調べる
		StructuredHeader targetHeader = currentHeaderList.get(currentHeaderList.size()-1); 		
		Object targetObj = targetHeader.getHeaderObject();
		int objDepth = targetHeader.getDepth();
			
		boolean hasChildValue = false;

		int rowCount = hes.getRowCount();
		for(int i = row+1; i < rowCount; i++){
			StructuredHeaderList nextHList = (StructuredHeaderList)hes.getRowHeader(i).getHeaderObject();
			StructuredHeader nextLastHeader = nextHList.get(nextHList.size()-1);

			if(objDepth >= nextLastHeader.getDepth()){
				break;
			}

			Object nextObj = nextLastHeader.getHeaderObjectAt(targetHeader.getDepth());

			// The comparison is by identity, so a different header object at the same depth counts
			// as a new branch.
			if(nextObj != targetObj){
				break;
			}
			if(hasValueFromCache(i)){
				hasChildValue = true;
				break;
			}
		}
		return hasChildValue;
	}
		
	private boolean hasValueFromCache(int row){
		return this.hasValueRows.get(row);
	}
	/**
	 * Scans columns left to right and settles on the first non-null cell. If that cell is for an
	 * abstract element, the row counts as empty; if it is non-empty, the row counts as having a
	 * value. Empty non-abstract cells are skipped.
	 */
	private boolean hasValue(InstanceSheet instanceSheet, int row){
		boolean hasValue = false;
		for (int i2 = 0, count = instanceSheet.getColumnCount(); i2 < count; i2++) {
			InstanceSheetValue iv = instanceSheet.getValue(row, i2);
			if (iv != null) {
				if (iv.getElementDecl() != null && 
					iv.getElementDecl().isAbstract()) {
					hasValue = false;
					break;
				}
				if (!iv.isEmpty()) {
					hasValue = true;
					break;
				}
			}
		}
		return hasValue;
	}

	public void clear(){
		this.hasValueRows.clear();
		this.sheetModified = false;
	}
	public void initialize(InstanceSheet instanceSheet){
		clear();

		int count = instanceSheet.getRowCount();
		for(int i = 0; i < count; i++){
			if(this.hasValue(instanceSheet, i)){
				this.hasValueRows.set(i, true);
			}
		}
	}
	public boolean isSheetModified(){
		return this.sheetModified;
	}
	public boolean isSimpleFilter(){
		return false;
	}
}
