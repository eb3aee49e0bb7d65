/*
 * A header cell that adds one add-cell flag on top of HeaderCellImpl. Each of the four
 * constructors passes its arguments on to a matching superclass constructor. Only the constructor
 * that takes addCell sets the flag; the others leave it false, and isAddCell reports it.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;

public class EditableHeaderCellImpl extends HeaderCellImpl implements
		EditableHeaderCell {

	/**
	 * The flag stays false unless the constructor that takes addCell sets it.
	 */
	private boolean isAddCell = false;
	
	public EditableHeaderCellImpl(TLDefinitionNode tldf, TLBreakdown tlbdn,
			TableHeader header, HeaderCell parent,
			int i, int j, int k, int l,
			String labelStr, TableLabelInformation tlabelinfo,
			boolean hasChild, boolean isLeaf) {
		// The final superclass argument, the same slot that takes a DynamicHeaderCell in the
		// constructor at 608, is passed as null.
		super(tldf, tlbdn, header, parent, i, j, k, l,
				labelStr, tlabelinfo, hasChild, isLeaf, null);

	}
	
	public EditableHeaderCellImpl(TLDefinitionNode tlDefinitionNode, TLBreakdown tlBreakdown, TableHeader header, HeaderCell headerCell, HeaderCell rootHeaderCell, short level, int span, int start, int startPosition, int leafPos, String labelStr, TableLabelInformation labelInfo, boolean isMergedLabel, boolean isLeaf, boolean isDummy) {
		// The final superclass argument, the same slot that takes a DynamicHeaderCell in the
		// constructor at 608, is passed as null.
		super(tlDefinitionNode, tlBreakdown, header, headerCell, rootHeaderCell, level, span, start, startPosition, leafPos, labelStr, labelInfo, isMergedLabel, isLeaf, isDummy, null);
	}
	
	public EditableHeaderCellImpl(TLDefinitionNode tlDefinitionNode, TLBreakdown tlBreakdown, TableHeader header, HeaderCell headerCell, String xml, TableLabelInformation tableLabelInfo, boolean mergeLables, boolean isLeaf, boolean isDummy, DynamicHeaderCell dhc) {
		// null is passed as the fifth superclass argument, the slot that the constructor at 608
		// fills with childParent.
		super(tlDefinitionNode, tlBreakdown, header, headerCell, null, xml, tableLabelInfo, mergeLables, isLeaf, isDummy, dhc);
	}
	
	public EditableHeaderCellImpl(TLDefinitionNode tldf, TLBreakdown tlbdn,
			TableHeader header, HeaderCell parent,
			HeaderCell childParent, String xml, TableLabelInformation tlabelinfo,
			boolean hasChild, boolean isLeaf,
			boolean isIntersectionRoot,  boolean addCell, DynamicHeaderCell dhc) {
		super(tldf, tlbdn, header, parent, childParent, xml, tlabelinfo, hasChild, isLeaf, isIntersectionRoot,dhc);
		// This is the only place where the add-cell flag can become true.
		isAddCell = addCell;
	}

	@Override
	public boolean isAddCell() {
		return isAddCell;
	}
}
