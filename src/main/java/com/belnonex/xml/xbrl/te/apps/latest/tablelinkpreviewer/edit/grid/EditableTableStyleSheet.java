/*
 * Builds the styled grid for an editable table and places one editable value cell for each value
 * cell in the table. The constructors and create hand the table to the TableStyleSheet base, which
 * must be given an EditableTable. addValue then walks every row and column, picks a style from the
 * cell's abstract flag, hypercube status and value text, and adds the result with addCell.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.edit.grid;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;

import java.util.HashMap;

public class EditableTableStyleSheet extends TableStyleSheet {
	
	/**
	 * Passes the instance, table and table link straight to the base sheet.
	 */
	public EditableTableStyleSheet(DimensionalInstance i, EditableTable t, TLTableLink
 link) {
		super(i,t,link);
	}
	
	/**
	 * Throws ClassCastException unless t is an EditableTable.
	 */
	public EditableTableStyleSheet(DimensionalTaxonomy tox, Table t){
		super(tox,(EditableTable)t);
	}
	
	public EditableTableStyleSheet(Table t){
		super((EditableTable)t);
	}

	/**
	 * Builds the grid into this sheet with createTable and returns the same object, so the
	 * caller's result and this sheet are one instance.
	 */
	public DefaultStyledSheet create(DimensionalInstance i, DimensionalTaxonomy tox, Table t, TLTableLink link) {
		createTable(i, tox, (EditableTable)t, link);
		return this; 
	}

	/**
	 * Grid position is row yy1 + x and column xx1 + y; with xx1 = 2 and yy1 = 3, table cell (0, 1)
	 * lands at grid row 3, column 3. t must be both an EditableTable and a TableImpl or the casts
	 * throw.
	 */
	protected void addValue(Table t, int xx1, int yy1, boolean islast)
	{
		// Becomes true as soon as any z-axis header entry has a row count of 0; a null list or an
		// empty list leaves it false.
		boolean zaxisAllHasHeader=false;
		ZAxisHeaderList zl = t.getZAxisHeaders();
		if(zl!=null){
			int s = zl.size();
			for(int k=0;k<s;++k){
				int zrowcount = zl.get(k).getRowCount();
				if(zrowcount == 0){
					zaxisAllHasHeader = true;
					break;
				}
			}
		}
		
		// One map shared by every cell in this call, handed to both hasHypercube and
		// isDimensionallyUnavailable.
		HashMap hypercubeMap = new HashMap();
		
		int rowCount = t.getRowCount();
		for(int x = 0; x < rowCount; x++){
			int ix = 0;
			int columnCount = t.getColumnCount();
			for(int y = 0; y < columnCount; y++){
				// Positions with no editable value cell are skipped and add nothing to the grid.
				EditableValueCellImpl ic = 	(EditableValueCellImpl)((EditableTable)t).getEditableValueCell(x, y);
				if(ic != null){
					boolean isabstract = ic.isAbstract();

					AspectDetailInformationList ad = ic.getAllAspects();
					boolean has_hypercube = RNTableUtils.hasHypercube(t, getElementDecl(t, ad), ad, hypercubeMap, ((TableImpl)t).getTableInformation());
					// A null value becomes "" and is non-numeric; otherwise parseDouble decides,
					// so "12.5" counts as numeric and "abc" does not.
					boolean isnum = true;
					String string = ic.getValue();
					if(string == null){
						string = "";
						isnum = false;
					}
					try {
						Double.parseDouble(string);
					} catch (NumberFormatException e) {
						isnum = false;
					}
					EditableValueGridCell tmp=null;
					// The branches are tried in order and the first match wins; when the z-axis
					// flag is set, every cell gets the row-based value style.
					if(zaxisAllHasHeader){
						tmp = new EditableValueGridCell(yy1 + x, xx1 + y, 1,1, getValueStyle(isnum, yy1+x),1,1,ic,string);
					}
					else if(!isabstract && !ic.isDimensionallyUnavailable(hypercubeMap) && has_hypercube){
						// This branch is for non-abstract cells that are dimensionally available
						// and have a hypercube, and they take the row-based value style.
						tmp = new EditableValueGridCell(yy1 + x, xx1 + y, 1,1, getValueStyle(isnum, yy1+x),1,1,ic,string);
					}
					else if(isabstract || string.length() == 0){
						// This branch is for abstract cells, or cells whose text is empty, that
						// did not take an earlier branch, and they are styled gray.
						tmp = new EditableValueGridCell(yy1 + x, xx1 + y, 1, 1,
							STYLE_VALUE_GRAY, 1, 1, ic, string);
						// The stored text is replaced by "-" when the cell is dimensionally
						// unavailable or has no hypercube.
						if(ic.isDimensionallyUnavailable(hypercubeMap)
								|| !has_hypercube)
							tmp.setText("-");
					}
					else if(isnum){
						// This branch is only reached by non-abstract cells with non-empty text
						// that are dimensionally unavailable or lack a hypercube; numeric ones are
						// right-aligned.
						tmp = new EditableValueGridCell(yy1 + x, xx1 + y, 1, 1,
							STYLE_VALUE_RIGHT, 1, 1, ic,string);
					}
					else{
						tmp = new EditableValueGridCell(yy1 + x, xx1 + y, 1, 1,
							STYLE_VALUE_LEFT, 1, 1, ic,string);
					}
					addCell(tmp);
					
				}
			}
		}
	
	}
}
