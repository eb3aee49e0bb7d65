/*
 * Converts a fixed table into a dynamic table whose rows and cells mirror the source one to one,
 * placed after an optional title inside an outer group. For each source row a dynamic row is
 * added, and each cell's content singleton is converted and wrapped in a dynamic cell carrying the
 * source row and column spans. resolve resolves the outer group. getTableElement returns the
 * dynamic table itself, and getTablePart wraps it in a new static table part on each call.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.EmptyUserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTableStaticTablePart;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class SFixedTable extends DynamicElementBase implements STable {
	private DynamicElementGroup block = new DynamicElementGroup(true);
	private DynamicTable dynamicTable;
	
	public SFixedTable(FixedTable table,
			RenderingDocumentConverter dc) {
		Singleton title = table.getTitle();
		if (title != null) {
			DynamicElementGroup titletemplate = dc.convertSingleton(table, title, true);
			if (titletemplate != null)
				block.addChild(titletemplate);
		}
		
		this.dynamicTable = new DynamicTable();
		// Table attributes are applied before any rows exist.
		dc.setUpAttribures(table, table, dynamicTable);
		{
			final int rowCount = table.getRowConut();
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				FixedTableRow inrow = table.getRow(rowIndex);
				DynamicTableRow outrow = new DynamicTableRow();
				// The row is added to the table before its cells are filled; because it is the
				// same object, cells added afterwards still appear in the table.
				dynamicTable.addRow(outrow);
				
				final int cellCount = inrow.getCellCount();
				for (int colIndex = 0; colIndex < cellCount; colIndex++) {
					FixedTableCell incell = inrow.getCell(colIndex);
					// Every cell is converted with the table as parent and false for the flag,
					// whatever the cell holds.
					DynamicElement cellcontent =
							dc.convertSingleton(table, incell, false);
					DynamicTableCell outcell = new DynamicTableCell(
							incell.getRowSpan(), incell.getColumnSpan(),
							cellcontent);
					// Attributes are set on the cell wrapper first; the content's user attributes
					// are then reset to the empty instance, so anything the content carried from
					// conversion does not stay on it.
					dc.setUpAttribures(table, incell, outcell);
					cellcontent.setUserAttrs(EmptyUserAttrsImpl.INSTANCE);
					outrow.addCell(outcell);
				}
			}
		}
		
		block.addChild(dynamicTable);
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager manager) {
		return block.resolve(context, filter, manager);
	}

	@Override
	public DynamicTablePart getTablePart() {
		// A fresh part is built on each call, so two calls return different objects over the same
		// table.
		return new DynamicTableStaticTablePart(dynamicTable);
	}

	@Override
	public DynamicElement getTableElement() {
		return dynamicTable;
	}
}
