/*
 * Builds the grid cells of a row or column header area where each header level is laid out depth
 * by depth, and runs of neighbouring headers that carry the same object at a depth become one
 * spanning cell. updateMaxDepths sizes each level from the deepest header in it. createCells reads
 * those sizes while walking the header matrix position by position for every depth. Where cells
 * with an equal object but a different length meet, the first loses its trailing border and the
 * second its leading one, so the pair reads as one block. Colours and boldness from the converter
 * override the level's base style cell by cell.
 */
package com.belnonex.xml.xbrl.tool.dimension.header;

import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.LabelObjectGridCell;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class BlockStructuredHeaderSheet extends StructuredHeaderSheet {

	
	/**
	 * Level backgrounds alternate between these two entries, as chosen in getBackground.
	 */
	private static final Color[] COLORS = { new Color(255, 255, 215), new Color(255, 235, 215),} ;
	private static final Color FOREGROUND = Color.blue;

	public BlockStructuredHeaderSheet(StructuredHeaderMatrix headerMatrix, boolean isRow, HeaderStringConverter converter) {
		super(headerMatrix, isRow, converter);
	}
	
	// Adjacent headers sharing the same header object are merged into span cells.
	protected void createCells(int index, int offset) {
		// Read from maxDepths, which updateMaxDepths fills; the depth loop below runs from 0 to
		// this value inclusive.
		int maxDepth = this.maxDepths[index];
		// When the look and feel gives no Label.font, a default GridCellFont is used instead.
		Font font = UIManager.getDefaults().getFont("Label.font");
		GridCellStyle cellStyle = new GridCellStyle();
		cellStyle.setLineWrap(true);
		cellStyle.setBorderWidth(1);
		cellStyle.setBorderTopStyle(GridCellStyle.BORDER_NORMAL);
		cellStyle.setBorderBottomStyle(GridCellStyle.BORDER_NORMAL);
		cellStyle.setBorderLeftStyle(GridCellStyle.BORDER_NORMAL);
		cellStyle.setBorderRightStyle(GridCellStyle.BORDER_NORMAL);
		cellStyle.setBorderColor(Color.gray);
		GridCellFont cellFont;
		if (font != null) {
			cellFont = new GridCellFont(font);
		} else {
			cellFont = new GridCellFont();
		}
		cellFont.setColor(FOREGROUND);
		cellStyle.setFont(cellFont);
		cellStyle.setBackground(getBackground(0, index));
		// These copies join two adjacent cells visually: openStyle drops the trailing border and
		// closeStyle the leading one, which is bottom and top for row headers and right and left
		// for column headers.
		GridCellStyle openStyle = new GridCellStyle(cellStyle);
		GridCellStyle closeStyle = new GridCellStyle(cellStyle);
		if (isRow) {
			openStyle.setBorderBottomWidth(0);
			openStyle.setBorderBottomStyle(GridCellStyle.BORDER_NONE);
			closeStyle.setBorderTopWidth(0);
			closeStyle.setBorderTopStyle(GridCellStyle.BORDER_NONE);
		} else {
			openStyle.setBorderRightWidth(0);
			closeStyle.setBorderLeftWidth(0);
			cellStyle.setHorizontalAlignment(GridCellStyle.CENTER);
			openStyle.setHorizontalAlignment(GridCellStyle.CENTER);
			closeStyle.setHorizontalAlignment(GridCellStyle.CENTER);
		}
		

		for (int depth = 0; depth <= maxDepth; depth++) {
			LabelGridCell existingCell = null;
			Object previousObject = null;
			int previousLength = 0;
			StructuredHeader previousParentHeader = null;
			int size = headerMatrix.size();
			
			for (int j = 0; j < size; j++) {
				if (index > 0) {
					StructuredHeader parentHeader = headerMatrix.get(j, index - 1);
					// A different parent at the level above ends any merge, so cells never join
					// across parents; parents are compared by identity.
					if (parentHeader != previousParentHeader) {
						existingCell = null;
						previousObject = null;
					}
					previousParentHeader = parentHeader;
				}
			
				StructuredHeader header = headerMatrix.get(j, index);
				if (header == null) {
					continue;
				}
				int headerDepth = header.getDepth();
				// If depth > headerDepth, no more processing needed for this header.
				if (depth > headerDepth) {
					continue;
				}
				Object headerObject = header.getHeaderObjectAt(depth);
				DimensionComponent dimensionComponent = header.getDimensionComponentAt(depth);

				// length is how many depth slots the cell covers: 1 while the header goes deeper,
				// otherwise all remaining slots. For example, maxDepth 3, depth 1 and a header
				// ending at depth 1 give 3.
				int length = getCellLength(headerDepth, depth, maxDepth);
				int end = j + 1;
				// Spanning along positions happens only when this level is not the matrix's
				// deepest or the header continues below this depth. The run stops at an empty
				// slot, a shallower header, a different object, a different length or a changed
				// ancestor.
				if (index < headerMatrix.getMaxDepth()
						|| (depth < headerDepth)) {
					for (end = j+1; end < size; end++) {
						StructuredHeader following = headerMatrix.get(end, index);
						//There might be empty cell, in this case header is null.
						if (following == null) {
							break;
						}						
						int followingDepth = following.getDepth(); //Cell sharing should be limited to same parent.
						if (depth > followingDepth 
								|| !headerObject.equals(following.getHeaderObjectAt(depth))
								|| length != getCellLength(followingDepth, depth, maxDepth)
								|| isAncestorHeaderChanged(end, index)) {
							break;
						}
					}
				}
				// cellSpan counts positions j to end-1; three matching headers starting at j=4
				// give end 7 and a span of 3.
				int cellSpan = end - j;
			
				String label = getHeaderString(dimensionComponent);
				String comment = getHeaderComment(dimensionComponent);

				GridCellStyle style = cellStyle;

				// Joining applies only when the length differs from the previous cell's. For rows
				// the cell must also fit within maxDepth, and for columns it must not be on the
				// last depth.
				if (previousLength != length
						&& ((isRow && depth + length - 1 <= maxDepth)
						|| (!isRow && depth != maxDepth))) {
					if (!isAncestorHeaderChanged(j, index)) { // Must have same ancestors.
						if (headerObject.equals(previousObject)) {

							// If the previous cell spans more than one column, it keeps its label
							// and this cell is left blank; otherwise the previous cell is blanked
							// and this one carries the label.
							if (existingCell.getColumnSpan() != 1) {
								
								existingCell.setText(existingCell.getText());
								Color backColor = existingCell.getCellStyle().getBackground();
								existingCell.setCellStyle(openStyle.deriveStyle(existingCell.getCellStyle().getFont(), backColor));
								label = "";
								comment = null;
								style = closeStyle;

							} else {
								
								existingCell.setText("");
								existingCell.setComment(null);
								Color backColor = existingCell.getCellStyle().getBackground();
								existingCell.setCellStyle(openStyle.deriveStyle(existingCell.getCellStyle().getFont(), backColor));
								style = closeStyle;

							}
						} else {

							// With no match, a previous header exactly one level deeper that holds
							// the same object at this depth makes this cell the closing end of
							// that group.
							if (j > 0) { // Check previous will this cell to be a span cell.
								StructuredHeader prevHeader = headerMatrix.get(j -1, index);
								if (prevHeader != null && depth == prevHeader.getDepth() - 1 
										&& (headerObject.equals(prevHeader.getHeaderObjectAt(depth)))) {
									// If this cell is last cell in the group, change the style.
									style = closeStyle;
								}	
							}
						}
					}
				}

				// Check color
				Color color = converter.getHeaderBackgroundColor(dimensionComponent, index);
				// A style copy is made only when the converter's colour differs, so unchanged
				// cells share one style instance.
				if (!(style.getBackground().equals(color))) {
					style = new GridCellStyle(style);
					style.setBackground(color);
				}
				color = converter.getHeaderForegroundColor(dimensionComponent, index);
				boolean isBold = converter.isHeaderBold(dimensionComponent, index);
				GridCellFont styleFont = style.getFont();
				// The check is against the level's base font, not the chosen style's font, so any
				// colour or boldness that differs from the base produces a new font and style
				// copy.
				if (!(cellFont.getColor().equals(color) && cellFont.isBold() == isBold)) {
					styleFont = new GridCellFont(styleFont);
					styleFont.setColor(color);
					styleFont.setBold(isBold);
					style = new GridCellStyle(style);
					style.setFont(styleFont);
				}
				LabelGridCell cell = createLabelCell(label, comment, dimensionComponent, offset, depth, j, 
						length,cellSpan, style);
				sheet.addCell(cell);

				existingCell = cell;
				previousObject = headerObject;
				previousLength = length;
				// This skips the positions absorbed into the span; the loop increment then lands
				// on end.
				j = end - 1;
			} 
			
		}
		// An empty sheet gets a single blank cell.
		if (sheet.getRowCount() == 1 
				&& sheet.getColumnCount() == 1 
				&& sheet.getCell(0, 0) == null
				&& (sheet instanceof DefaultStyledSheet)
				&& (UIManager.getDefaults().getColor("Panel.background") != null)) {
			// The placeholder uses the level's base style and is added only when cell (0,0) is
			// empty.
			sheet.addCell(new LabelGridCell("", 0, 0, 1, 1, cellStyle));
		}
	}
	
	
	/**
	 * Return true if fromIndex and toIndex headers have same ancestor headers 
	 * from level 0 to depth (exclusive).
	 * 
	 * @param headerMatrix Header matrix.
	 * @param fromIndex Index at the start of the test.
	 * @param toIndex Index at the end of the test.
	 * @param depth Span depth.
	 * @return Look above.
	 */
	private boolean equalsAncestorHeaders(StructuredHeaderMatrix headerMatrix,
			int fromIndex, int toIndex, int depth) {
		for (int i = 0; i < depth; i++) {
			StructuredHeader fromHeader = headerMatrix.get(fromIndex, i);
			StructuredHeader toHeader = headerMatrix.get(toIndex, i);
			// Comparison is by identity, so equal but distinct header instances count as
			// different.
			if (fromHeader != toHeader) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Tells whether the cell one position before index+offset, at the given depth, starts at that
	 * depth and draws its leading border: top for row orientation, left for column orientation. It
	 * returns false at the first position, for empty slots, for cells anchored elsewhere and for
	 * cells without a style.
	 */
	private boolean hasAncestorCellsTopLine(DefaultStyledSheet sheet, int index, int offset, int depth) {
		if (index + offset < 1) {
			return false;
		}

		if (isRow) {
			GridCell cell = sheet.getCell(depth, index + offset -1);
			if (cell != null && cell.getRow() == depth) {
				GridCellStyle style = cell.getCellStyle();
				if (style != null) {
					return style.getBorderTopStyle() != 0
							|| style.getBorderTopWidth() > 0;
				}
			}
		} else {
			GridCell cell = sheet.getCell(index + offset -1, depth);
			if (cell != null && cell.getColumn() == depth) {
				GridCellStyle style = cell.getCellStyle();
				if (style != null) {
					return style.getBorderLeftStyle() != 0
							|| style.getBorderLeftWidth() > 0;
				}		
			}
		}
		return false;
	}

	/**
	 * Row header labels are flattened to one line by turning line breaks into spaces. The position
	 * index and the depth coordinate swap places between orientations, as do the two span lengths,
	 * so length always runs along the depth axis and lengthX along the position axis.
	 */
	private LabelGridCell createLabelCell(String label, String comment, DimensionComponent comp, 
			int sheetIndex, int rowDepth, int rowIndex, int length, int lengthX, GridCellStyle cellStyle) {
		if (isRow) {
			int index = label.indexOf('\n');
			if (index != -1) {
				label = label.replace('\n', ' ');
			}
			return new LabelObjectGridCell(label, comment, comp, rowIndex, sheetIndex+rowDepth, lengthX, length, cellStyle);
		} else {
			return new LabelObjectGridCell(label, comment, comp, sheetIndex+rowDepth, rowIndex, length, lengthX, cellStyle);
		}
	}

	private int getCellLength(int headerDepth, int depth, int maxDepth) {
		if (headerDepth > depth) {
			return 1;
		} else {
			return maxDepth - depth + 1;
		}
	}

	/**
	 * Recompute the max depth array.
	 * @return total depth of the sheet
	 */
	protected int updateMaxDepths() {
		// Each level takes its deepest depth plus one slots; level max depths of 0 and 2 give a
		// sheet depth of 1 + 3 = 4.
		int sheetDepth = 0;
		maxDepths = new int[headerMatrix.getMaxDepth()+1];
		for(int i = 0, imax = headerMatrix.getMaxDepth() +1; i < imax; i++) {
			maxDepths[i] = getMaxDepthInternal(i);
			sheetDepth += (maxDepths[i] + 1);
		}
	
		return sheetDepth;
	}

	
	private int getMaxDepthInternal(int index) {
		// Starting at 0 means a level whose slots are all empty still counts as one slot deep.
		int max = 0;
		int size = headerMatrix.size();
		for (int i = 0; i < size; i++) {
			StructuredHeader header = headerMatrix.get(i, index);
			// For empty header.
			if (header != null) {
				max = Math.max(max, header.getDepth());
			}
		}
		return max;
	}
	
	private Color getBackground(int sheet, int index) {
		int max = headerMatrix.getMaxDepth();
		// Colour is picked by distance from the matrix's deepest level, so that level always gets
		// the first entry. With max depth 2, levels 0, 1 and 2 get entries 0, 1 and 0.
		return COLORS[(max - index) % COLORS.length];
	}
	

}
