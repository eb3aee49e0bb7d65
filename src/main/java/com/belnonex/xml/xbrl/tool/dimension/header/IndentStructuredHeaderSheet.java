/*
 * Lays out header cells in indented form: every header becomes one 1x1 cell whose label starts
 * with two spaces per depth, so the hierarchy shows as indentation rather than as spanning blocks.
 * updateMaxDepths gives each level exactly one slot. createCells places a level's cells in one
 * column for row headers or one row for column headers, at the given offset.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;

import java.awt.Color;

public class IndentStructuredHeaderSheet extends StructuredHeaderSheet {
	
	private static final Color[] COLORS = { Color.white, new Color(240, 240, 255) };
	private static final Color FOREGROUND = new Color(0, 0, 100); 

	public IndentStructuredHeaderSheet(StructuredHeaderMatrix headerMatrix, boolean isRow, HeaderStringConverter converter) {
		super(headerMatrix, isRow, converter);
	}
	
	protected void createCells(int row, int offset) {
		int maxDepth = this.maxDepths[row];
		GridCellStyle cellStyle = new GridCellStyle();
		cellStyle.getFont().setColor(FOREGROUND);
		cellStyle.setBorderWidth(1);
		cellStyle.setBorderColor(Color.gray);
		// All cells of a level share this style; the background alternates by distance from the
		// deepest level.
		cellStyle.setBackground(getBackground(0, row));

		for (int j = 0, jmax = headerMatrix.size(); j < jmax; j++) {
			StructuredHeader header = headerMatrix.get(j, row);
			if (header == null) {
				continue;
			}
			Object headerObject = header.getHeaderObject();
			String label = getIndent(header.getDepth()) + getHeaderString(header.getDimensionComponent());
			String comment = getHeaderComment(header.getDimensionComponent());
			GridCellStyle style = cellStyle;
			LabelGridCell cell;
			// For row headers position j is the row and offset the column; column headers swap
			// them.
			if (isRow) {
				cell = new LabelGridCell(label, comment, j, offset , 1, 1, style);
			} else {
				cell = new LabelGridCell(label, comment, offset, j, 1, 1, style);
			}
			sheet.addCell(cell);
		}
	}
	
	private String getIndent(int n) {
		// A depth of 0 or less gives no indent; depth 3 gives six spaces.
		if (n < 1) {
			return "";
		}
		StringBuffer buf = new StringBuffer(); 
		for (int i = 0; i < n; i++) {
			buf.append("  ");
		}
		return buf.toString();
	}
	
	/**
	 * Recompute the max depth array.
	 * @return total depth of the sheet
	 */
	protected int updateMaxDepths() {
		maxDepths = new int[headerMatrix.getMaxDepth()+1];
		for(int i = 0, imax = headerMatrix.getMaxDepth() +1; i < imax; i++) {
			maxDepths[i] = 1;
		}
		// Total depth is one slot per level, so a matrix max depth of 2 gives 3.
		return headerMatrix.getMaxDepth() + 1;
	}
	
	private Color getBackground(int sheet, int index) {
		int max = headerMatrix.getMaxDepth();
		return COLORS[(max - index) % COLORS.length];
	}
	


}
