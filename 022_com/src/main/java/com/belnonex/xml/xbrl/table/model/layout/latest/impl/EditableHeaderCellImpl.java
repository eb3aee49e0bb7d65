/*
 * Header cell that adds one flag, addCell, to the base header cell. Each of its four constructors
 * forwards to a matching base constructor. The first two pass null where the other two pass a
 * DynamicHeaderCell. Only the fourth sets the flag, from its autoAdd argument, so cells built any
 * other way return false from isAddCell.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;

public class EditableHeaderCellImpl
	extends HeaderCellImpl
	implements EditableHeaderCell
{
	/**
	 * Defaults to false. It is set only during construction and has no setter, so it stays fixed
	 * for the life of the cell.
	 */
	private boolean addCell = false;

	/**
	 * Takes span, order, level and column position but no filter argument, and passes null as the
	 * dynamic header cell.
	 */
	public EditableHeaderCellImpl(TLDefinitionNode tlNode, TLBreakdown breakdown, TLTable tlTable,
			HeaderCell parent, int span, int order, int level, int columnPos,
			String label, TableLabelInformation labelInformation,
			boolean rollup, boolean visible,
			LayoutModelTableInformation tableInformation, LayoutModelInformation modelInformation)
	{
		super(tlNode, breakdown, tlTable, parent, span, order, level, columnPos, label, labelInformation, rollup, visible, null, tableInformation, modelInformation);;
	}

	/**
	 * Adds a previous sibling, a relation code and a filter flag to the first constructor's
	 * arguments. The dynamic header cell is again null.
	 */
	public EditableHeaderCellImpl(TLDefinitionNode tlNode, TLBreakdown breakdown, TLTable tlTable,
			HeaderCell parent, HeaderCell previousSibling, short relation, int span, int order, int level, int columnPos,
			String label, TableLabelInformation labelInformation,
			boolean rollup, boolean filter, boolean visible,
			LayoutModelTableInformation tableInformation, LayoutModelInformation modelInformation)
	{
		super(tlNode, breakdown, tlTable, parent, previousSibling, relation, span, order, level, columnPos, label, labelInformation, rollup, filter, visible, null, tableInformation, modelInformation);;
	}

	/**
	 * Takes no span, order, level or column position, but does take a dynamic header cell.
	 */
	public EditableHeaderCellImpl(TLDefinitionNode tlNode, TLBreakdown breakdown, TLTable tlTable,
			HeaderCell parent,
			String label, TableLabelInformation labelInformation,
			boolean rollup, boolean filter, boolean visible, DynamicHeaderCell dynaHeaderCell,
			LayoutModelTableInformation tableInformation, LayoutModelInformation modelInformation)
	{
		super(tlNode, breakdown, tlTable, parent, label, labelInformation, rollup, filter, visible, dynaHeaderCell, tableInformation, modelInformation);;
	}

	/**
	 * Same arguments as the previous constructor plus autoAdd, which is stored after the base
	 * constructor runs.
	 */
	public EditableHeaderCellImpl(TLDefinitionNode tlNode, TLBreakdown breakdown, TLTable tlTable,
			HeaderCell parent, String label, TableLabelInformation labelInformation,
			boolean rollup, boolean filter, boolean visible, boolean autoAdd,
			DynamicHeaderCell dynaHeaderCell,
			LayoutModelTableInformation tableInformation, LayoutModelInformation modelInformation)
	{
		super(tlNode, breakdown, tlTable, parent, label, labelInformation, rollup, filter, visible, dynaHeaderCell, tableInformation, modelInformation);;
		this.addCell = autoAdd;
	}

	public boolean isAddCell()
	{
		return this.addCell;
	}
}
