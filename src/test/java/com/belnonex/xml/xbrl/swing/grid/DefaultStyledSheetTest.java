/*
 * Exercises DefaultStyledSheet through a minimal text cell: how a merged cell covers its range,
 * how removing a row and inserting a column shift cells, and how far a text may paint into empty
 * neighbours.
 */
package com.belnonex.xml.xbrl.swing.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultStyledSheetTest {

	/** A text cell of the sheet. */
	private static class TextCell extends DefaultGridCellInfo implements GridCell {
		private String text;
		private String comment;
		private GridCellStyle style;

		TextCell(String text, int row, int column, int rowSpan, int columnSpan) {
			super(row, column, rowSpan, columnSpan);
			this.text = text;
		}
		public int getCellType() { return 0; }
		public String getText() { return text; }
		public void setText(String text) { this.text = text; }
		public boolean hasText() { return text != null && text.length() > 0; }
		public String getComment() { return comment; }
		public void setComment(String comment) { this.comment = comment; }
		public GridCellStyle getCellStyle() { return style; }
		public void setCellStyle(GridCellStyle style) { this.style = style; }
		/**
		 * The copy keeps the text and spans but not the comment or the style.
		 */
		public GridCell copyTo(int row, int column) {
			return new TextCell(text, row, column, getRowSpan(), getColumnSpan());
		}
		public GridCellHyperlink getHyperlink() { return null; }
		public GridCellDropDownList getDropDownList() { return null; }
	}

	@Test
	public void mergedCellCoversItsRangeAndHoldsValueAtAnchor() {
		StyledSheet sheet = new DefaultStyledSheet(5, 5);
		GridCell merged = new TextCell("total", 1, 1, 2, 3);
		sheet.addCell(merged);

		// A cell at (1,1) spanning 2 rows and 3 columns covers rows 1–2 and columns 1–3. So (2,3)
		// is its last covered position, while (3,1) and (1,4) fall just outside. A covered
		// non-anchor position such as (2,2) reads as empty text.
		assertSame(merged, sheet.getCell(2, 3));
		assertNull(sheet.getCell(3, 1));
		assertNull(sheet.getCell(1, 4));
		assertEquals("total", sheet.getValue(1, 1));
		assertEquals("", sheet.getValue(2, 2));
		assertTrue(sheet.isEmptyCell(0, 0));
	}

	@Test
	public void removingARowDropsCellsCrossingItAndMovesTheRestUp() {
		StyledSheet sheet = new DefaultStyledSheet(5, 3);
		GridCell crossing = new TextCell("a", 0, 0, 2, 1);
		GridCell below = new TextCell("b", 3, 2, 1, 1);
		sheet.addCell(crossing);
		sheet.addCell(below);

		// The cell at row 0 spanning 2 rows crosses row 1 and is dropped; the cell at row 3 moves
		// to row 2, and the count falls from 5 to 4.
		sheet.removeRow(1);

		assertNull(sheet.getCell(0, 0));
		assertSame(below, sheet.getCell(2, 2));
		assertEquals(2, below.getRow());
		assertEquals(4, sheet.getRowCount());
	}

	@Test
	public void insertingAColumnCopiesTheSourceColumnCells() {
		StyledSheet sheet = new DefaultStyledSheet(2, 2);
		sheet.addCell(new TextCell("x", 0, 0, 1, 1));
		sheet.setColumnWidth(0, 33);

		// Afterwards both columns 0 and 1 read x, and column 0 still reports width 33.
		sheet.insertColumn(0, 0);

		assertEquals(3, sheet.getColumnCount());
		assertEquals("x", sheet.getValue(0, 0));
		assertEquals("x", sheet.getValue(0, 1));
		assertEquals(33, sheet.getColumnWidth(0));
	}

	@Test
	public void textPaintsOverEmptyNeighboursUpToTheNextText() {
		StyledSheet sheet = new DefaultStyledSheet(1, 6);
		sheet.addCell(new TextCell("left", 0, 1, 1, 1));
		sheet.addCell(new TextCell("right", 0, 4, 1, 1));

		// With texts in columns 1 and 4 of six, the left text may spread over columns 0–3,
		// stopping at the next text, and the right one over columns 2–5; empty columns 2 and 3 lie
		// in both ranges.
		GridCellInfo range = sheet.getPaintableRange(0, 1);
		assertEquals(0, range.getColumn());
		assertEquals(4, range.getColumnSpan());
		range = sheet.getPaintableRange(0, 4);
		assertEquals(2, range.getColumn());
		assertEquals(4, range.getColumnSpan());
	}
}
