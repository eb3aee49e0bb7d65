/*
 * Paints a StyledSheet as a spreadsheet-like Swing grid and sizes itself for a JScrollPane. Row
 * heights and column widths are copied from the sheet into a GridCellLayout, multiplied by the
 * scale and set to zero for hidden rows or columns, and that layout then supplies the cell
 * rectangles. Each paint clears the clip and draws grid lines. It then makes three passes over the
 * visible cells, for backgrounds, borders and contents, sharing a set so a merged cell is drawn
 * once per pass, and finally hands the range to an optional decorator. Size setters write to the
 * sheet, and the layout follows only when updateCellSize runs.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Implements Scrollable so a viewport scrolls by whole rows and columns and keeps the grid at its
 * own size.
 */
public class GridCellPane extends JComponent implements Scrollable {

	/**
	 * Pixel geometry of the grid; it is rebuilt when the sheet is replaced and refilled from the
	 * sheet by updateCellSize.
	 */
	protected GridCellLayout layout;

	/**
	 * Single renderer instances reused for every label cell; each paint reconfigures them through
	 * setLabel before stamping them with rendererPane.
	 */
	protected WrapLabelRenderer wrapRenderer;

	protected NonWrapLabelRenderer nonWrapRenderer;

	/**
	 * Its default style paints the background of positions that hold no cell.
	 */
	protected GridCell emptyCell = new LabelGridCell("", 0, 0, 0, 0,
			new GridCellStyle());

	/**
	 * Scratch rectangle shared by the painting, repainting and bounds helpers; each user
	 * overwrites it before reading, so its contents mean nothing between calls.
	 */
	protected java.awt.Rectangle tmpRect = new java.awt.Rectangle();

	/**
	 * Stamps renderer components onto this pane's Graphics without adding them as children.
	 */
	protected CellRendererPane rendererPane;

	protected List tmpList = new ArrayList();

	/**
	 * Source of cell contents, styles, spans, hidden flags and the unscaled row and column sizes.
	 */
	protected StyledSheet styledSheet;

	/**
	 * When true, bottom and right borders move one pixel down or right, onto the first pixel of
	 * the next row or column.
	 */
	protected boolean overlapBorder = true;

	/**
	 * Controls both the light gray grid lines and the one-pixel inset of cell backgrounds that
	 * keeps those lines visible.
	 */
	protected boolean defaultGridVisible = true;

	/**
	 * Read only in addNotify, so changing it after the pane is added does not add or remove
	 * headers.
	 */
	protected boolean headerVisible = true;

	/**
	 * Pane-wide flag read by paintCells to choose the columns of the contents pass; whether a cell
	 * wraps comes from its own style.
	 */
	protected boolean lineWrap = false;

	/**
	 * Cells already handled in the current pass; the sheet can return the same merged cell for
	 * several positions, and this set keeps it from being painted once per position.
	 */
	private Set paintedCells;

	/**
	 * Zoom factor applied to layout sizes and fonts; the sheet keeps unscaled sizes.
	 */
	private double scale = 1;

	private BorderPainterManager borderPainterManager;

	/**
	 * Optional hook run after the cells are painted, and asked for tooltips in place of cell
	 * comments.
	 */
	private GridCellPaneDecorator paneDecorator;

	/**
	 * Style whose borders are drawn around the whole grid after the cells; null draws none.
	 */
	private GridCellStyle tableStyle;
	
	/**
	 * When false, the size setters only write to the sheet and the caller must run updateCellSize
	 * to relayout.
	 */
	private boolean callUpdateCellSizeAutomatically = true;
	
	/**
	 * When true, tooltips join the cell text with its comment instead of showing only the comment.
	 */
	private boolean includeCellValueInTooltip = false;

	/**
	 * The layout is built and filled first, since updateCellSize reads it; the pane starts opaque
	 * on a white background.
	 */
	public GridCellPane(StyledSheet styledSheet) {

		this.styledSheet = styledSheet;

		layout = new GridCellLayout(styledSheet.getRowCount(), styledSheet
				.getColumnCount());
		setLayout(layout);

		updateCellSize();

		nonWrapRenderer = new NonWrapLabelRenderer();
		wrapRenderer = new WrapLabelRenderer();
		rendererPane = new CellRendererPane();

		setOpaque(true);
		setBackground(Color.white);
		paintedCells = new HashSet();

		borderPainterManager = new BorderPainterManager();
	}

	public StyledSheet getStyledSheet() {
		return styledSheet;
	}

	/**
	 * Replaces the sheet with a fresh layout sized to it; paintedCells is cleared because it may
	 * still hold cells of the old sheet.
	 */
	public void setStyledSheet(StyledSheet styledSheet) {
		this.styledSheet = styledSheet;
		layout = new GridCellLayout(this.styledSheet.getRowCount(),
				this.styledSheet.getColumnCount());
		setLayout(layout);
		updateCellSize();
		paintedCells.clear();
		// Forces the new preferred size through layout and repaints the whole pane.
		invalidate();
		validate();
		revalidate();
		repaint();
	}

	public GridCellStyle getTableStyle() {
		return tableStyle;
	}

	public void setTableStyle(GridCellStyle tableStyle) {
		this.tableStyle = tableStyle;
	}

	/**
	 * Copies sizes from the sheet into the layout, truncating scaled values; a 25 pixel row at
	 * scale 1.5 becomes 37.
	 */
	public void updateCellSize() {
		int rowCount = styledSheet.getRowCount();
		for (int index = 0; index < rowCount; index++) {
			if( styledSheet.isHiddenRow(index) ) {
				layout.setRowHeight(index, 0);				
			}else {
				layout.setRowHeight(index, (int)(styledSheet.getRowHeight(index) * scale));
			}
		}

		int columnCount = styledSheet.getColumnCount();
		for (int index = 0; index < columnCount; index++) {
			if( styledSheet.isHiddenColumn(index) ) {
				layout.setColumnWidth(index, 0);				
			}else {
				layout.setColumnWidth(index, (int)(styledSheet.getColumnWidth(index) * scale));
			}
		}

		// Bottom and right borders drawn with overlapBorder land one pixel past the grid's edge,
		// inside this two pixel margin.
		java.awt.Dimension size = new Dimension(layout.getWidth() + 2, layout
				.getHeight() + 2);
		setPreferredSize(size);
		setMinimumSize(size);
		setSize(size);
		invalidate();
		// The parent, when present, is validated at once so a viewport sees the new size before
		// the repaint.
		if( getParent() != null ) {
			getParent().validate();
		}
		
		revalidate();
		repaint();
	}

	/**
	 * For use after the sheet's row or column count changes: the layout's grid is resized before
	 * the sizes are recopied.
	 */
	public void update() {
		layout.setGridSize(styledSheet.getRowCount(), styledSheet
				.getColumnCount());
		updateCellSize();
		revalidate();
		repaint();
	}

	/**
	 * Headers are installed only when the pane joins a hierarchy, because only then can
	 * configureEnclosingScrollPane find the viewport and scroll pane.
	 */
	public void addNotify() {
		super.addNotify();
		if (headerVisible) {
			configureEnclosingScrollPane();
		}
	}

	/**
	 * If this GridCellPane is the viewport view of an enclosing JScrollPane,
	 * installs its column and row headers and the table scroll pane border.
	 */
	protected void configureEnclosingScrollPane() {
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) gp;
				// Make certain we are the viewPort's view and not, for
				// example, the rowHeaderView of the scrollPane
				JViewport viewPort = scrollPane.getViewport();
				if (viewPort == null || viewPort.getView() != this) {
					return;
				}
				Component columnHeader = createColumnHeaderComponent();
				Component rowHeader = createRowHeaderComponent();
				if (columnHeader != null) {
					scrollPane.setColumnHeaderView(columnHeader);
				}
				if (rowHeader != null) {
					scrollPane.setRowHeaderView(rowHeader);
				}

				// A border set by the application is kept; only a missing or look-and-feel border
				// is replaced.
				Border border = scrollPane.getBorder();
				if (border == null || border instanceof UIResource) {
					scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
				}
			}
		}
	}

	/**
	 * Return the GridCellPane's column header component.
	 */
	protected Component createColumnHeaderComponent() {
		return new GridCellPaneColumnHeader(this);
	}

	/**
	 * Return the GridCellPane's row header component.
	 */
	protected Component createRowHeaderComponent() {
		return new GridCellPaneRowHeader(this);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int minRowIndex = 0;
		int minColumnIndex = 0;
		int maxRowIndex = styledSheet.getRowCount() - 1;
		int maxColumnIndex = styledSheet.getColumnCount() - 1;

		// The clip bounds decide which rows and columns are visited.
		java.awt.Rectangle clipBounds = g.getClipBounds();

		g.setColor(getBackground());
		g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width,
				clipBounds.height);

		// The range starts one row and one column before the clip, so a neighbouring cell whose
		// right or bottom border overlaps into the clip is visited too.
		int topIndex = (getRowAt(clipBounds.y) - 1);
		int leftIndex = (getColumnAt(clipBounds.x) - 1);

		if (topIndex < 0)
			topIndex = 0;
		if (leftIndex < 0)
			leftIndex = 0;

		GridCellInfo topLeftInfo = getContainedGridCellInfo(topIndex, leftIndex);
		// A clip edge at or past the grid's end gives -1, which maps to the last index; with 10
		// rows totalling 200 pixels, a clip ending at y=250 gives bottomIndex 9.
		int bottomIndex = getRowAt(clipBounds.y + clipBounds.height);
		int rightIndex = getColumnAt(clipBounds.x + clipBounds.width);

		if (bottomIndex == -1)
			bottomIndex = styledSheet.getRowCount() - 1;
		if (rightIndex == -1)
			rightIndex = styledSheet.getColumnCount() - 1;

		GridCellInfo bottomRightInfo = getContainedGridCellInfo(bottomIndex,
				rightIndex);

		paintCells(g, topIndex, leftIndex, bottomIndex, rightIndex);

		// The table border is drawn after all cells so it lies on top of their borders.
		paintTableBorder(g);
	}

	/**
	 * Repaints the cell at a position plus one row and one column on every side, which covers
	 * borders drawn past its edges. For a cell at row 2, column 3 spanning 2 rows and 1 column,
	 * the area runs from row 1, column 2 to row 4, column 4; an empty position gets one slot on
	 * each side.
	 */
	protected void repaintCell(int rowIndex, int columnIndex) {
		int maxRowIndex = rowIndex;
		int maxColumnIndex = columnIndex;
		GridCellInfo info = getContainedGridCellInfo(rowIndex, columnIndex);
		if (info == null) {
			maxRowIndex = rowIndex + 1;
			maxColumnIndex = columnIndex + 1;
			rowIndex--;
			columnIndex--;
		} else {
			rowIndex = info.getRow() - 1;
			columnIndex = info.getColumn() - 1;
			maxRowIndex = info.getRow() + info.getRowSpan();
			maxColumnIndex = info.getColumn() + info.getColumnSpan();
		}
		repaintCells(rowIndex, columnIndex, maxRowIndex, maxColumnIndex);

	}

	/**
	 * Clamps the range to the sheet, then repaints from the top-left corner of the first cell to
	 * the bottom-right corner of the last; getCellBounds returns whole merged cells, so a merged
	 * corner cell widens the area.
	 */
	protected void repaintCells(int rowIndex, int columnIndex, int maxRowIndex,
			int maxColumnIndex) {

		if (rowIndex < 0)
			rowIndex = 0;
		if (columnIndex < 0)
			columnIndex = 0;
		if( maxRowIndex >= styledSheet.getRowCount() ) {
			maxRowIndex = styledSheet.getRowCount() - 1;
		}
		if( maxColumnIndex >= styledSheet.getColumnCount() ) {
			maxColumnIndex = styledSheet.getColumnCount() - 1;
		}

		// x and y are kept because the second getCellBounds call overwrites tmpRect.
		getCellBounds(rowIndex, columnIndex, tmpRect);
		int x = tmpRect.x;
		int y = tmpRect.y;
		getCellBounds(maxRowIndex, maxColumnIndex, tmpRect);
		repaint(x, y, tmpRect.x - x + tmpRect.width,
					  tmpRect.y - y + tmpRect.height);
	}	
	
	protected void paintCells(Graphics g, int topIndex, int leftIndex,
			int bottomIndex, int rightIndex) {

		// Backgrounds come first so borders and text land on top of them.
		paintedCells.clear();
		drawGridLines(g, topIndex, leftIndex, bottomIndex, rightIndex);

		DefaultGridCellInfo emptyCellInfo = new DefaultGridCellInfo(0, 0);
		for (int rowIndex = topIndex; rowIndex <= bottomIndex; rowIndex++) {
			if( styledSheet.isHiddenRow(rowIndex) ) {
				continue;
			}
			for (int columnIndex = leftIndex; columnIndex <= rightIndex; columnIndex++) {
				if( styledSheet.isHiddenColumn(columnIndex) ) {
					continue;
				}
				GridCell cell = styledSheet.getCell(rowIndex, columnIndex);
				// A position with no cell is filled with emptyCell's style, using one reusable
				// info whose row and column are set for each position.
				if (cell == null) {
					emptyCellInfo.setColumn(columnIndex);
					emptyCellInfo.setRow(rowIndex);
					paintGridCellBackground(g, emptyCell, emptyCellInfo);
				} else if (!paintedCells.contains(cell)) {
					paintGridCellBackground(g, cell);
					paintedCells.add(cell);
				}
			}
		}

		paintedCells.clear();
		// Borders are drawn only after every background in range, so no later background can cover
		// an earlier cell's border.
		for (int ri = topIndex; ri <= bottomIndex; ri++) {
			if( styledSheet.isHiddenRow(ri) ) {
				continue;
			}
			for (int ci = leftIndex; ci <= rightIndex; ci++) {
				if( styledSheet.isHiddenColumn(ci) ) {
					continue;
				}
				GridCell cell = styledSheet.getCell(ri, ci);
				if (cell != null) {
					if (paintedCells.contains(cell))
						continue;
					paintCellBorder(g, cell);
					paintedCells.add(cell);
				}
			}
		}

		paintedCells.clear();
		// With lineWrap off, contents are painted for every column from the last to the first, not
		// only the clipped ones, because a single-line label's area can be widened across
		// neighbouring columns into the clip.
		int colBreckIndex = lineWrap ? rightIndex : styledSheet
				.getColumnCount() - 1;
		int startColSize = lineWrap ? leftIndex : 0;
		// cell contents are painted from right to left
		for (int ri = topIndex; ri <= bottomIndex; ri++) {
			if( styledSheet.isHiddenRow(ri) ) {
				continue;
			}
			for (int ci = colBreckIndex; ci >= startColSize; ci--) {
				if( styledSheet.isHiddenColumn(ci) ) {
					continue;
				}
				GridCell cell = styledSheet.getCell(ri, ci);
				if (cell != null) {
					if (paintedCells.contains(cell))
						continue;
					paintGridCell(g, cell);
					paintedCells.add(cell);
				}
			}
		}

		// The decorator gets the same row and column range that was painted.
		if (paneDecorator != null) {
			paneDecorator.decorate(this, g, topIndex, leftIndex, bottomIndex,
					rightIndex);
		}
	}


	/**
	 * Draws a line along the top of each row and the left of each column in range, each spanning
	 * the full grid; positions accumulate over all rows, in range or not. Heights 20, 0 (hidden)
	 * and 30 put lines at y=0, 20 and 20, and no line is drawn along the bottom or right edge of
	 * the grid.
	 */
	private void drawGridLines(Graphics g, int topIndex, int leftIndex,
			int bottomIndex, int rightIndex) {
		
		if( !defaultGridVisible ) return;
		
		int x = 0;
    int y = 0;

    g.setColor(java.awt.Color.lightGray);

    int width = layout.getWidth();
    int height = layout.getHeight();
    
    int rowCount = styledSheet.getRowCount();
    for (int i = 0; i < rowCount; i++) {
    	if( i >= topIndex && i <= bottomIndex ) {
    		g.drawLine(0, y, width, y);
    	}
    	y += layout.getRowHeight(i);
    }
    
    int columnCount = styledSheet.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
    	if( i >= leftIndex && i <= rightIndex ) {
    		g.drawLine(x, 0, x, height);
    	}
    	x += layout.getColumnWidth(i);
    }		
	}
	
	/**
	 * A position with no cell must itself lie in the range. A position covered by a merged cell
	 * but in neither its first row nor its first column returns false; any other position tests
	 * the cell's whole span.
	 */
	protected boolean isNeedToPaint(int ri, int ci, int topIndex,
			int leftIndex, int bottomIndex, int rightIndex) {
		GridCellInfo info = getContainedGridCellInfo(ri, ci);
		if (info == null) {
			return ri >= topIndex && ri <= bottomIndex && ci >= leftIndex
					&& ci <= rightIndex;
		} else {
			if (info.getRow() != ri && info.getColumn() != ci) {
				return false;
			} else {
				return isNeedToPaint(info, topIndex, leftIndex, bottomIndex,
						rightIndex);
			}
		}
	}

	/**
	 * True when the cell's span overlaps the range. A cell at row 3, column 2 spanning 2 rows and
	 * 3 columns covers columns 2 to 4, so with rightIndex 1 the test fails on 2 <= 1 even though
	 * the rows overlap.
	 */
	protected boolean isNeedToPaint(GridCellInfo info, int topIndex,
			int leftIndex, int bottomIndex, int rightIndex) {
		return info.getRow() + info.getRowSpan() - 1 >= topIndex
				&& info.getColumn() + info.getColumnSpan() - 1 >= leftIndex
				&& info.getRow() <= bottomIndex
				&& info.getColumn() <= rightIndex;
	}

	protected void paintGridCell(final Graphics g, GridCell cell) {

		if (!cell.hasText())
			return;

		GridCell renderCell = cell;

		GridCellStyle style = cell.getCellStyle();

		// tmpRect starts as the cell's full span; later steps may widen it.
		layout.getCellBounds(renderCell, tmpRect);
		if (cell.hasText()) {
			// alignment 100: text is centered across the following empty cells with the same alignment
			if (style.getHorizontalAlignment() == GridCellStyle.CENTER_SELECTION
					&& (cell.getColumnSpan() == 1 || cell.getRowSpan() == 1)) {
				// The walk moves right along the row while positions hold blank one-by-one cells
				// with the same alignment, and a position with no cell stops it. A cell at x 100
				// to 150, followed by two such cells with the last at x 200 and width 60, gives
				// x=100 and width 160.
				int endColumn = cell.getColumn();
				for (int ci = cell.getColumn() + cell.getColumnSpan(); ci < styledSheet
						.getColumnCount(); ci++) {
					GridCell c = styledSheet.getCell(cell.getRow(), ci);
					if (c == null
							|| c.getCellStyle().getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION
							|| c.getRowSpan() != 1 || c.getColumnSpan() != 1
							|| c.hasText()) {
						break;
					}
					endColumn = ci;
				}

				if (endColumn != cell.getColumn()) {
					int xStart = tmpRect.x;
					layout.getCellBounds(cell.getRow(), endColumn, 1, 1,
							tmpRect);
					tmpRect.width = (tmpRect.x - xStart) + tmpRect.width;
					tmpRect.x = xStart;
				}
			}
		}

		// A zero width means every column of the cell is hidden, so nothing is drawn.
		if (tmpRect.width == 0)
			return;

		// cell type 0: label cell
		if (cell.getCellType() == 0) {

			// Unrotated labels go through a renderer component; rotated ones are drawn directly by
			// drawRotatedText.
			if (style.getRotation() == 0) {
				if (style.isLineWrap()) {
					wrapRenderer.setLabel(cell);
					rendererPane.paintComponent(g, wrapRenderer, this,
							tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);
				} else {
					nonWrapRenderer.setPreferredSize(null);
					
					nonWrapRenderer.setLabel(cell);

					// Alignments other than CENTER_SELECTION may widen the text area to the range
					// the sheet reports as paintable, so text can run over neighbouring cells.
					if (style.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION) {
						GridCellInfo data = styledSheet.getPaintableRange(cell
								.getRow(), cell.getColumn());
						if (data != null) {
							int originalTmpRectX = tmpRect.x;
							int originalTmpRectY = tmpRect.y;
							int originalTmpRectX2 = tmpRect.x + tmpRect.width;
							int originalTmpRectY2 = tmpRect.height;
							layout.getCellBounds(data, tmpRect);
							// The text is centred on the original cell and widened to the range's
							// farther edge. Example: the cell spans 100..160 (centre 130) and the
							// range spans 40..200, so widthToLeft = max(90, 70) = 90 and the text
							// is centred in 40..220.
							if (style.getHorizontalAlignment() == GridCellStyle.CENTER) {

								int originalCenterX = ((originalTmpRectX + originalTmpRectX2) / 2);
								int widthToLeft = Math.max(originalCenterX
										- tmpRect.x, tmpRect.x
										+ tmpRect.width - originalCenterX);
								tmpRect.x = originalCenterX - widthToLeft;
								tmpRect.width = widthToLeft * 2;

							} else if (style.getHorizontalAlignment() == GridCellStyle.RIGHT) {
								tmpRect.width = originalTmpRectX2 - tmpRect.x;
							} else {
								// Other alignments keep the cell's left edge and reach right to
								// the end of the range; a cell at x=100 in a range spanning 40 to
								// 200 gives x=100 and width 100.
								tmpRect.width = tmpRect.width
										- (originalTmpRectX - tmpRect.x);
								tmpRect.x = originalTmpRectX;
							}
						}
					}

					// CellRendererPane paints through a Graphics clipped to this rectangle, so the
					// widened rectangle is what lets text spill into neighbours.
					rendererPane.paintComponent(g, nonWrapRenderer, this,
							tmpRect);
				}
			} else {
				drawRotatedText(g, style.getFont().getFont(), cell.getText(),
						tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height,
						style.getRotation(), style.getHorizontalAlignment(),
						style.getVerticalAlignment());
			}
		// cell type 1: component cell
		} else if (cell.getCellType() == 1) {
			// Component cells are painted inside their borders, so the rectangle shrinks by each
			// border width.
			tmpRect.x += style.getBorderLeftWidth();
			tmpRect.y += style.getBorderTopWidth();
			tmpRect.width -= style.getBorderLeftWidth()
					+ style.getBorderRightWidth();
			tmpRect.height -= style.getBorderTopWidth()
					+ style.getBorderBottomWidth();
			// The cast expects every type 1 cell to be a ComponentGridCell; with no renderer, only
			// the background and borders show.
			GridCellRenderer renderer = ((ComponentGridCell) cell)
					.getRenderer();
			if (renderer != null) {
				Component comp = renderer
						.getGridCellRendererComponent(this, cell);
				rendererPane.paintComponent(g, comp, this, tmpRect);
			}
		}
	}

	/**
	 * A cell is its own GridCellInfo, so its span gives the fill area.
	 */
	protected void paintGridCellBackground(Graphics g, GridCell cell) {
		paintGridCellBackground(g, cell, cell);
	}

	/**
	 * info supplies the area and cell the style, which lets an empty position take emptyCell's
	 * style.
	 */
	protected void paintGridCellBackground(Graphics g, GridCell cell,
			GridCellInfo info) {
		GridCellStyle style = cell.getCellStyle();

		layout.getCellBounds(info, tmpRect);

		if (tmpRect.width == 0)
			return;

		Color org = g.getColor();
		g.setColor(style.getBackground());

		// With grid lines on, the fill starts one pixel right of and below the top-left corner so
		// the lines at the cell's top and left stay visible; a 50 by 20 cell at 0,0 fills 1,1 with
		// size 49 by 19.
		int adjustment = (defaultGridVisible ? 1 : 0);

		// Rotated cells are filled as a parallelogram whose top edge is shifted by the height
		// divided by the tangent of the angle.
		if( style.getRotation() == 0 )
		g.fillRect(tmpRect.x + adjustment, tmpRect.y + adjustment,
				tmpRect.width - adjustment, tmpRect.height - adjustment);
		else
			g.fillPolygon(createRotatedPolygon(tmpRect.x + adjustment, tmpRect.y + adjustment,
					tmpRect.width - adjustment, tmpRect.height - adjustment, style
					.getRotation()));
		g.setColor(org);
	}

	/**
	 * Borders cover the whole merged area; a cell whose columns are all hidden is skipped.
	 */
	private void paintCellBorder(Graphics g, GridCell cell) {
		GridCellStyle style = cell.getCellStyle();

		layout.getCellBounds(cell, tmpRect);

		if (tmpRect.width == 0)
			return;

		paintBorders(g, cell, style, tmpRect);
	}

	/**
	 * Uses the grid size without the two pixel margin; passing no cell lets paintBorders take the
	 * slanted path for a rotated table style.
	 */
	private void paintTableBorder(Graphics g) {
		if( tableStyle != null ) {
			tmpRect.x = 0;
			tmpRect.y = 0;
			tmpRect.width = layout.getWidth();
			tmpRect.height = layout.getHeight();
			
			paintBorders(g, null, tableStyle, tmpRect);
		}
	}
	
	private void paintBorders(Graphics g, GridCell cell, GridCellStyle style, Rectangle bounds) {
		
		Color originalColor = g.getColor();
		final int additionalAdjustment = (overlapBorder ? 1 : 0);

		// paint border
		if (style.getRotation() != 0
				&& (cell == null
						|| ((cell.getRowSpan() <= 1) && cell.getColumnSpan() <= 1))) {
			
			double radian = Math.toRadians(style.getRotation());
			// Shift of the top edge: height over tan(angle). A height of 20 at 45 degrees gives
			// 20, at 90 degrees cos is almost zero and truncates to 0, and a negative angle shifts
			// left.
			int xOffset = (int) ((bounds.height * Math.cos(radian)) / Math.sin(radian));

			// Slanted borders are solid fills whatever the border style; the top follows the
			// shifted edge, the bottom does not, and each side is a parallelogram one pixel wider
			// than its border width.
			if (style.getBorderTopWidth() > 0) {
				g.setColor(style.getBorderTopColor());
				
				g.fillRect(bounds.x + xOffset, bounds.y, bounds.width, style.getBorderTopWidth());
			}
			if (style.getBorderBottomWidth() > 0) {
				g.setColor(style.getBorderBottomColor());
				
				g.fillRect(bounds.x, bounds.y + bounds.height - style.getBorderBottomWidth()
										              + additionalAdjustment, bounds.width, style.getBorderBottomWidth());
			}
			if (style.getBorderLeftWidth() > 0) {
				
				Polygon polygon = createRotatedPolygon(bounds.x, bounds.y, style.getBorderLeftWidth() + 1,
						bounds.height, style.getRotation());
				
				g.setColor(style.getBorderLeftColor());
				g.fillPolygon(polygon);
			}
			if (style.getBorderRightWidth() > 0) {
				Polygon polygon = createRotatedPolygon(bounds.x + bounds.width
						- style.getBorderRightWidth() + additionalAdjustment,
						bounds.y, style.getBorderRightWidth() + 1,
						bounds.height, style.getRotation());
				
				g.setColor(style.getBorderLeftColor());
				g.fillPolygon(polygon);
			}
			
		} else {
			// Straight borders go through the painter for each side's style along the cell's
			// edges, with the bottom and right on the last pixel row and column, moved one pixel
			// outward when overlapBorder is set.
			if (style.getBorderTopWidth() > 0) {
				g.setColor(style.getBorderTopColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderTopStyle());
				painter.paint(g, style.getBorderTopWidth(), bounds.x, bounds.y, bounds.x + bounds.width, bounds.y, style.getBackground());
			}
			if (style.getBorderBottomWidth() > 0) {
				g.setColor(style.getBorderBottomColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderBottomStyle());
				painter.paint(g, style.getBorderBottomWidth(), bounds.x, bounds.y + bounds.height - 1 + additionalAdjustment,
							  bounds.x + bounds.width, bounds.y + bounds.height - 1 + additionalAdjustment
							  , style.getBackground());
			}
			if (style.getBorderLeftWidth() > 0) {
				g.setColor(style.getBorderLeftColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderLeftStyle());
				painter.paint(g, style.getBorderLeftWidth(), bounds.x, bounds.y, bounds.x, bounds.y + bounds.height, style.getBackground());
			}
			if (style.getBorderRightWidth() > 0) {
				g.setColor(style.getBorderRightColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderRightStyle());
				painter.paint(g, style.getBorderRightWidth(), bounds.x + bounds.width - 1 + additionalAdjustment, bounds.y,
						bounds.x + bounds.width - 1 + additionalAdjustment, bounds.y + bounds.height
						, style.getBackground());
			}
			
			// Diagonals run corner to corner inside the cell, down from top-left to bottom-right
			// and up from bottom-left to top-right.
			if( style.getBorderDiagonalDownWidth() > 0 ) {
				g.setColor(style.getBorderDiagonalDownColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderDiagonalDownStyle());
				painter.paint(g, style.getBorderDiagonalDownWidth(), bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1, style.getBackground());
			}
			if( style.getBorderDiagonalUpWidth() > 0 ) {
				g.setColor(style.getBorderDiagonalUpColor());
				BorderPainter painter = borderPainterManager.getPainter(style.getBorderDiagonalUpStyle());
				painter.paint(g, style.getBorderDiagonalUpWidth(), bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y, style.getBackground());
			}
		}
		
		// The colour is restored because the same Graphics goes on to paint later cells.
		g.setColor(originalColor);
	}

	/**
	 * Subtracts row heights until the remainder turns negative and returns that row, or -1 at or
	 * below the grid's bottom. With heights 20 and 30, y=25 leaves 5 after row 0 and -25 after row
	 * 1, giving row 1; y=20 also gives row 1, and a negative y gives the first row that is not
	 * hidden.
	 */
	public int getRowAt(int y) {
		int tmpy = y;

		for (int i = 0; i < styledSheet.getRowCount(); i++) {
			// Skipping hidden rows keeps this from ever returning one.
			if( styledSheet.isHiddenRow(i) ) {
				continue;
			}
			tmpy -= layout.getRowHeight(i);
			if (tmpy < 0) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same search over column widths without skipping hidden columns, so a negative x gives column
	 * 0 even when that column is hidden.
	 */
	public int getColumnAt(int x) {
		int tmpx = x;
		for (int i = 0; i < styledSheet.getColumnCount(); i++) {
			tmpx -= layout.getColumnWidth(i);
			if (tmpx < 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Points past the grid give null; a point inside a merged cell reports that cell's first row
	 * and column.
	 */
	public CellPosition getCellPositionAt(int x, int y) {
		int column = getColumnAt(x);
		int row = getRowAt(y);
		if (row < 0 || column < 0)
			return null;
		if (!styledSheet.isEmptyCell(row, column)) {
			GridCellInfo info = getContainedGridCellInfo(row, column);
			return new CellPosition(info.getRow(), info.getColumn());
		} else {
			return new CellPosition(row, column);
		}
	}

	/**
	 * Returns the cell covering the position as its own span info, or null where there is none.
	 */
	public GridCellInfo getContainedGridCellInfo(int row, int column) {

		GridCell ret = styledSheet.getCell(row, column);
		if (ret == null) {
			return null;
		}
		return ret;
	}

	public java.awt.Rectangle getCellBounds(int row, int column) {
		java.awt.Rectangle rect = new java.awt.Rectangle(0, 0, 0, 0);
		getCellBounds(row, column, rect);
		return rect;
	}

	/**
	 * A merged cell gives its whole area and an empty position a single slot.
	 */
	public void getCellBounds(int row, int column,
			java.awt.Rectangle rectToSet) {
		GridCellInfo cellInfo = getContainedGridCellInfo(row, column);
		if (cellInfo != null) {
			layout.getCellBounds(cellInfo, rectToSet);
		} else {
			layout.getCellBounds(row, column, 1, 1, rectToSet);
		}
	}

	public boolean isOverlapBorder() {
		return overlapBorder;
	}

	public void setOverlapBorder(boolean overlapBorder) {
		this.overlapBorder = overlapBorder;
	}

	public boolean isDefaultGridVisible() {
		return defaultGridVisible;
	}

	public void setDefaultGridVisible(boolean defaultGridVisible) {
		this.defaultGridVisible = defaultGridVisible;
	}

	public java.awt.Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Returns the distance to scroll by three rows or columns.
	 * 
	 * @param visibleRect
	 *            the view area visible within the viewport
	 * @param orientation
	 *            vertical scrolls by rows, otherwise by columns
	 * @param direction
	 *            less than zero scrolls up or left, otherwise down or right
	 * @return the distance in pixels
	 */
	public int getScrollableBlockIncrement(java.awt.Rectangle visibleRect,
			int orientation, int direction) {
		if (styledSheet.getRowCount() == 0
				|| styledSheet.getColumnCount() == 0)
			return 0;
		return getScrollIncrement(visibleRect, orientation, direction, 3);
	}

	/**
	 * Returns the distance that brings a row or column boundary to the view's edge, stepping
	 * rowNumIncrement rows or columns from the one at the edge. With 20 pixel rows and
	 * visibleRect.y=65, scrolling up finds row 3, targets row 2 at 40 and returns 25; scrolling
	 * down finds getRowAt(67)=3, targets row 4 at 80 and returns 15.
	 */
	private int getScrollIncrement(java.awt.Rectangle visibleRect,
			int orientation, int direction, int rowNumIncrement) {
		int unitIncrement = 0;
		if (orientation == SwingConstants.VERTICAL) {
			if (direction < 0) {
				int r = getRowAt(visibleRect.y);
				// At the first row, or when the step would pass it, the result scrolls to the very
				// top.
				if (r <= 0) {
					return visibleRect.y;
				}

				int rowIndex = r - rowNumIncrement;
				if (rowIndex < 0) {
					return visibleRect.y;
				}

				for (int i = 0; i < rowIndex; i++) {
					unitIncrement += getDisplayRowHeight(i);
				}

				return visibleRect.y - unitIncrement;
			} else {
				// Probing two pixels lower means a view whose top is within two pixels of the next
				// row counts from that row; at y=78 with 20 pixel rows the target is row 5, not
				// row 4 two pixels away.
				int r = getRowAt(visibleRect.y + 2);
				if (r < 0) {
					// Past the last row, or when the step would pass it, the result is the
					// distance to the bottom: component height minus view height.
					return getHeight() - visibleRect.height;
				}

				int rowIndex = r + rowNumIncrement;
				if (rowIndex >= this.getRowCount()) {
					return getHeight() - visibleRect.height;
				}

				for (int i = 0; i < rowIndex; i++) {
					unitIncrement += getDisplayRowHeight(i);
				}

				return unitIncrement - visibleRect.y;

			}
		} else {
			// Horizontal scrolling mirrors the vertical case with columns and widths.
			if (direction < 0) {
				int r = getColumnAt(visibleRect.x);
				if (r <= 0) {
					return visibleRect.x;
				}

				int columnIndex = r - rowNumIncrement;
				if (columnIndex < 0) {
					return visibleRect.x;
				}

				for (int i = 0; i < columnIndex; i++) {
					unitIncrement += getDisplayColumnWidth(i);
				}

				return visibleRect.x - unitIncrement;
			} else {
				int r = getColumnAt(visibleRect.x + 2);
				if (r < 0) {
					return getWidth() - visibleRect.width;
				}

				int columnIndex = r + rowNumIncrement;
				if (columnIndex >= this.getColumnCount()) {
					return getWidth() - visibleRect.width;
				}

				for (int i = 0; i < columnIndex; i++) {
					unitIncrement += getDisplayColumnWidth(i);
				}

				return unitIncrement - visibleRect.x;
			}
		}
	}

	public boolean isCallUpdateCellSizeAutomatically() {
		return callUpdateCellSizeAutomatically;
	}

	public void setCallUpdateCellSizeAutomatically(
			boolean callUpdateCellSizeAutomatically) {
		this.callUpdateCellSizeAutomatically = callUpdateCellSizeAutomatically;
	}

	/**
	 * Both tracking methods return false, so the grid keeps its own size in the viewport rather
	 * than stretching or shrinking to it.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	/**
	 * Returns the distance to scroll by one row or column.
	 * 
	 * @param visibleRect
	 *            the view area visible within the viewport
	 * @param orientation
	 *            vertical scrolls by rows, otherwise by columns
	 * @param direction
	 *            less than zero scrolls up or left, otherwise down or right
	 * @return the distance in pixels
	 */
	public int getScrollableUnitIncrement(java.awt.Rectangle visibleRect,
			int orientation, int direction) {
		if (styledSheet.getRowCount() == 0
				|| styledSheet.getColumnCount() == 0)
			return 0;

		return getScrollIncrement(visibleRect, orientation, direction, 1);
	}

	/**
	 * Unscaled height stored in the sheet.
	 */
	public int getRowHeight(int rowIndex) {
		return styledSheet.getRowHeight(rowIndex);
	}

	/**
	 * Scaled height from the layout, zero for a hidden row and out of date until updateCellSize
	 * runs after a change.
	 */
	public int getDisplayRowHeight(int rowIndex) {
		return layout.getRowHeight(rowIndex);
	}

	public int getColumnWidth(int columnIndex) {
		return styledSheet.getColumnWidth(columnIndex);
	}

	public int getDisplayColumnWidth(int columnIndex) {
		return layout.getColumnWidth(columnIndex);
	}

	/**
	 * Stores an unscaled height in the sheet; the layout follows only when automatic updates are
	 * on.
	 */
	public void setRowHeight(int rowIndex, int height) {
		setRowHeightInternal(rowIndex, height);
		if(callUpdateCellSizeAutomatically)
			updateCellSize();
	}

	/**
	 * Writes without relayout; adjustRowHeights uses it so the relayout happens once at the end.
	 */
	protected void setRowHeightInternal(int rowIndex, int height) {
		styledSheet.setRowHeight(rowIndex, height);
	}

	/**
	 * Converts a scaled height back to sheet units with truncation; 30 display pixels at scale 1.5
	 * store 20.
	 */
	public void setDisplayRowHeight(int rowIndex, int height) {
		setRowHeight(rowIndex, (int)(height / scale));
	}

	public void setColumnWidth(int columnIndex, int width) {
		setColumnWidthInternal(columnIndex, width);
		if(callUpdateCellSizeAutomatically)
			updateCellSize();
	}

	protected void setColumnWidthInternal(int columnIndex, int width) {
		styledSheet.setColumnWidth(columnIndex, width);
	}

	/**
	 * Same conversion for widths; 100 display pixels at scale 2 store 50.
	 */
	public void setDisplayColumnWidth(int columnIndex, int width) {
		setColumnWidth(columnIndex, (int)(width / scale));
	}

	public int getRowCount() {
		return styledSheet.getRowCount();
	}

	public int getColumnCount() {
		return styledSheet.getColumnCount();
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Rescales every row and column from the sheet's stored sizes; renderer and rotated-text fonts
	 * take the scale at the next paint.
	 */
	public void setScale(double scale) {
		this.scale = scale;
		updateCellSize();
		revalidate();
		repaint();
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
	}

	public GridCellPaneDecorator getPaneDecorator() {
		return paneDecorator;
	}

	public void setPaneDecorator(GridCellPaneDecorator paneDecorator) {
		this.paneDecorator = paneDecorator;
		revalidate();
		repaint();
	}

	public boolean isLineWrap() {
		return lineWrap;
	}

	/**
	 * Only changes which columns the contents pass visits and triggers no repaint.
	 */
	public void setLineWrap(boolean lineWrap) {
		this.lineWrap = lineWrap;
	}

	/**
	 * Makes the whole merged area visible and does nothing if it is already fully visible.
	 */
	public void scrollCellToVisible(int row, int column) {
		java.awt.Rectangle rect = getCellBounds(row, column);
		java.awt.Rectangle visibleRect = getVisibleRect();
		if (visibleRect.contains(rect))
			return;
		scrollRectToVisible(rect);
	}

	public boolean isIncludeCellValueInTooltip() {
		return includeCellValueInTooltip;
	}

	public void setIncludeCellValueInTooltip(boolean includeCellValueInTooltip) {
		this.includeCellValueInTooltip = includeCellValueInTooltip;
	}

	/**
	 * Builds a parallelogram whose bottom edge runs from x to x+width-1 on the last pixel row and
	 * whose top edge is shifted by height over tan(rotation). For x=0, y=0, 40 by 20 at 45 degrees
	 * the points are (20,0), (0,19), (39,19), (59,0), and the first point is repeated to close the
	 * outline. Callers use it only for nonzero rotation, where sin is not zero.
	 */
	private static Polygon createRotatedPolygon(int x, int y, int width,
			int height, int rotation) {
		double radian = Math.toRadians(rotation);
		int xOffset = (int) ((height * Math.cos(radian)) / Math.sin(radian));

		Polygon p = new Polygon();
		p.addPoint(x + xOffset, y);
		p.addPoint(x, y + height - 1);
		p.addPoint(x + width - 1, y + height - 1);
		p.addPoint(x + xOffset + width - 1, y);
		p.addPoint(x + xOffset, y);
		return p;
	}

	/**
	 * Draws multi-line text turned counterclockwise by rotation degrees inside the box x, y,
	 * width, height, restoring the caller's transform before returning.
	 */
	protected void drawRotatedText(Graphics gr, Font font, String text, int x,
			int y, int width, int height, int rotation, int horizontalAlignment,
			int verticalAlignment) {

		Graphics2D g2D = (Graphics2D) gr;

		// The font is scaled here because this text does not pass through the renderers.
		if(scale != 1.0) {
			font = font.deriveFont((float)(font.getSize2D() * scale));
		}
		g2D.setFont(font);

		FontRenderContext frc = g2D.getFontRenderContext();
		FontMetrics fm = gr.getFontMetrics(font);

		// after rotation the cell's horizontal alignment places the text block
		// and the cell's vertical alignment aligns each line within it
		int blockAlignment;
		int lineAlignment;
		// Positive angles pivot at the box's bottom-left corner, all others at its top-right
		// corner.
		if (rotation > 0) {
			y += height;

			// Horizontal code 0 gives CENTER and 4 gives BOTTOM; any other code places the block
			// at TOP.
			switch (horizontalAlignment) {
			case 0:
				blockAlignment = SwingConstants.CENTER;
				break;
			case 4:
				blockAlignment = SwingConstants.BOTTOM;
				break;
			default:
				blockAlignment = SwingConstants.TOP;
				break;
			}

			switch (verticalAlignment) {
			case 0:
				lineAlignment = SwingConstants.CENTER;
				break;
			case 3:
				lineAlignment = SwingConstants.LEFT;
				break;
			default:
				lineAlignment = SwingConstants.RIGHT;
				break;
			}

		} else {
			x += width;

			// For other angles the mapping flips: horizontal 4 gives TOP and other codes BOTTOM,
			// and vertical 3 gives RIGHT instead of LEFT.
			switch (horizontalAlignment) {
			case 0:
				blockAlignment = SwingConstants.CENTER;
				break;
			case 4:
				blockAlignment = SwingConstants.TOP;
				break;
			default:
				blockAlignment = SwingConstants.BOTTOM;
				break;
			}

			switch (verticalAlignment) {
			case 0:
				lineAlignment = SwingConstants.CENTER;
				break;
			case 3:
				lineAlignment = SwingConstants.RIGHT;
				break;
			default:
				lineAlignment = SwingConstants.LEFT;
				break;
			}

		}
		
		// After this swap, lines are broken at the box's original width and the block is aligned
		// within its original height.
		int temp = width;
		width = height;
		height = temp;

		AffineTransform gOrig = g2D.getTransform(); // 現在のAffineTransformを保存;

		// Rotation is about the pivot chosen above, so text coordinates from here on start at that
		// corner.
		g2D.rotate(Math.toRadians(-rotation), x, y);

		// Blank text returns after restoring the transform, leaving the caller's Graphics as it
		// was.
		if (text == null || text.length() == 0 || text.trim().length() == 0) {
			g2D.setTransform(gOrig);
			return;
		}

		int textLength = text.length();

		// Text is drawn in black; the style's font colour is not used on this path.
		g2D.setColor(Color.black);

		Insets insets = new Insets(0, 0, 0, 0);

		float basicX = x;
		float basicY = y;

		float currentY = basicY;

		// Block alignment moves the first line down by the free space, measured with
		// measureTextHeight, which counts one pixel per line more than this loop advances.
		switch (blockAlignment) {
		case SwingConstants.TOP:
			break;
		case SwingConstants.CENTER:
			currentY += (height - measureTextHeight(text, frc, fm, font,
					width)) / 2.0f;
			break;
		case SwingConstants.BOTTOM:
			currentY += height - measureTextHeight(text, frc, fm, font, width);
			break;
		default: ;
		}

		// Get an iterator for the whole paragraph
		StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);
		boolean lastTokenIsEOL = false;
		while (tokenizer.hasMoreTokens()) {
			String t = tokenizer.nextToken();
			// Newlines come back as tokens; a newline right after another adds one empty line, so
			// a single newline only ends a paragraph.
			if (t.length() == 1 && t.charAt(0) == '\n') {
				if (lastTokenIsEOL)
					currentY += fm.getAscent() + fm.getDescent();
				lastTokenIsEOL = true;
				continue;
			}

			AttributedString paragraph = new AttributedString(t);
			paragraph.addAttribute(TextAttribute.FONT, font);
			AttributedCharacterIterator paragraphIter = paragraph.getIterator();
			LineBreakMeasurer measurer = new LineBreakMeasurer(paragraphIter,
					frc);

			if (measurer != null) {
				float breakWidth = height;

				float currentX = basicX;

				measurer.setPosition(0);
				// The bound is the whole text's length rather than the token's, so each
				// paragraph's loop ends when nextLayout returns null at the paragraph's end.
				while (measurer.getPosition() < textLength) {
					TextLayout layout = measurer.nextLayout(breakWidth);
					if (layout == null)
						break;

					// currentY moves to the line's bottom before drawing, and the baseline used
					// below sits two pixels above it.
					currentY += layout.getAscent() + layout.getDescent();

					// left align
					currentX = basicX;

					if (lineAlignment == SwingConstants.CENTER) {
						currentX += (breakWidth - layout.getVisibleAdvance()) / 2.0f;
					} else if (lineAlignment == SwingConstants.RIGHT) {
						currentX = basicX
								+ (breakWidth - layout.getVisibleAdvance());
					}

					double radian = Math.toRadians(rotation);

					// Each line shifts by its distance below the block start over tan(rotation),
					// following the slant of the cell's parallelogram.
					int xOffset = (int) (((currentY - 2 - basicY) * Math
							.cos(radian)) / Math.sin(radian));

					layout.draw(g2D, currentX + xOffset, currentY - 2);
				}

				lastTokenIsEOL = false;
			}
		}

		g2D.setTransform(gOrig); // 退避していたAffineTransformを復元

		return;
	}

	/**
	 * Applies the same pivot and rotation as drawRotatedText to gr without restoring it
	 * afterwards, so the caller must reset the transform.
	 */
	protected static void rotate(Graphics gr, int x, int y, int width,
			int height, int rotation) {

		Graphics2D g2D = (Graphics2D) gr;

		double radian = Math.toRadians(rotation);

		if (rotation > 0) {
			y += height;
		} else {
			x += width;
		}

		int temp = height;
		height = width;
		width = temp;

		AffineTransform gOrig = g2D.getTransform(); // 現在のAffineTransformを保存

		g2D.rotate(Math.toRadians(-rotation), x, y);
	}


	/**
	 * Height of text broken into lines at breakWidth, with the same newline handling as
	 * drawRotatedText plus one pixel per line and per empty line; two wrapped lines whose ascent
	 * plus descent is 14 give 30, and empty text gives 0.
	 */
	private static float measureTextHeight(String text,
			FontRenderContext frc, FontMetrics fm, Font font, float breakWidth) {

		int textLength = text.length();

		// Get an iterator for the whole paragraph
		StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);
		boolean lastTokenIsEOL = false;
		float currentY = 0;
		while (tokenizer.hasMoreTokens()) {
			String t = tokenizer.nextToken();
			if (t.length() == 1 && t.charAt(0) == '\n') {
				if (lastTokenIsEOL)
					currentY += fm.getAscent() + fm.getDescent() + 1;
				lastTokenIsEOL = true;
				continue;
			}

			AttributedString paragraph = new AttributedString(t);
			paragraph.addAttribute(TextAttribute.FONT, font);
			AttributedCharacterIterator paragraphIter = paragraph.getIterator();
			LineBreakMeasurer measurer = new LineBreakMeasurer(paragraphIter,
					frc);

			if (measurer != null) {
				measurer.setPosition(0);
				while (measurer.getPosition() < textLength) {
					TextLayout layout = measurer.nextLayout(breakWidth);
					if (layout == null)
						break;

					currentY += layout.getAscent() + layout.getDescent() + 1;
				}

				lastTokenIsEOL = false;
			}
		}

		return currentY;
	}

	/**
	 * JLabel configured from each cell's style; one instance serves every single-line label.
	 */
	private class NonWrapLabelRenderer extends JLabel {

		GridCell label;

		private final GridCellPane owner = GridCellPane.this;

		NonWrapLabelRenderer() {
			setUI(new NonWrapLabelUI());
		}

		public GridCell getLabel() {
			return label;
		}

		/**
		 * The style's format, when present, turns the raw text into the shown text, and the font
		 * is multiplied by the pane's scale.
		 */
		public void setLabel(GridCell label) {
			setPreferredSize(null);
			this.label = label;
			GridCellStyle style = label.getCellStyle();
			if (label != null) {
				String labelText = label.getText();
				if (style.getFormat() != null) {
					labelText = style.getFormat().format(labelText);
				}
				this.setText(labelText);
			} else {
				this.setText("");
			}
			if (style.getFont() != null) {
				if (owner.scale != 1.0) {
					Font font = style.getFont().getFont();
					this.setFont(font.deriveFont((float) (font.getSize2D() * owner.scale)));
				} else {
					this.setFont(style.getFont().getFont());					
				}
			}
			this.setForeground(style.getFont().getColor());
			this.setBackground(style.getBackground());
			// Codes outside these cases keep the alignment of the previously rendered cell, since
			// the instance is reused.
			switch (style.getHorizontalAlignment()) {
			case GridCellStyle.CENTER:
			case GridCellStyle.CENTER_SELECTION:
				this.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case GridCellStyle.LEFT:
			case GridCellStyle.JUSTIFY:
				this.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case GridCellStyle.RIGHT:
				this.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			// The style's vertical alignment goes straight to JLabel, which accepts only
			// SwingConstants TOP, CENTER or BOTTOM.
			this.setVerticalAlignment(style.getVerticalAlignment());
		}

		/**
		 * Reports itself as showing although it is only stamped by the CellRendererPane.
		 */
		public boolean isShowing() {
			return true;
		}

		public Insets getInsets() {
			Insets ret = new Insets(0, 0, 0, 0);
			getInsets(ret);
			return ret;
		}

		/**
		 * Insets equal the current cell's border widths, so text sits inside the borders; setLabel
		 * must have been called first.
		 */
		public Insets getInsets(Insets insets) {
			if (insets == null) {
				insets = new Insets(0, 0, 0, 0);
			}

			GridCellStyle style = label.getCellStyle();

			insets.top = style.getBorderTopWidth();
			insets.bottom = style.getBorderBottomWidth();
			insets.left = style.getBorderLeftWidth();
			insets.right = style.getBorderRightWidth();

			return insets;
		}
	}

	private static class NonWrapLabelUI extends BasicLabelUI {

		/**
		 * Lays out the label and returns the text unclipped.
		 */
		protected String layoutCL(JLabel label, FontMetrics fontMetrics,
				String text, Icon icon, java.awt.Rectangle viewR,
				java.awt.Rectangle iconR, java.awt.Rectangle textR) {
			// The computed rectangles are kept but the possibly shortened text is discarded, so
			// overlong text is cut by the clip rather than ending in an ellipsis.
			super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);

			return text;
		}

	}

	/**
	 * One painter per border kind; the painters keep no state, so a single manager serves every
	 * cell.
	 */
	private static class BorderPainterManager {
		private BorderPainter normalPainter;
		private BorderPainter doublePainter;
		private BorderPainter blankPainter;
		
		private BorderPainterManager() {
			normalPainter = new NormalBorderPainter();
			doublePainter = new DoubleBorderPainter();
			// The none style draws nothing.
			blankPainter = new BorderPainter() {
				public void paint(Graphics g, int borderWidth, int x0, int y0, int x1, int y1, Color backgroundColor) {
				}				
			};
		}
		
		// border style 0: none, 2: double, others: normal
		public BorderPainter getPainter(int style) {
			if( style == 0 ) return blankPainter;
			if( style == 2 ) return doublePainter;
			return normalPainter;
		}
	}
		
	/**
	 * Multi-line counterpart of the single-line renderer for styles with line wrap; it installs
	 * the same unclipped-text label UI.
	 */
	private class WrapLabelRenderer extends MultiLineLabel2 {

		GridCell label;
		
		private final GridCellPane owner = GridCellPane.this;

		WrapLabelRenderer() {
			this.setUI(new NonWrapLabelUI());
		}

		public GridCell getLabel() {
			return label;
		}

		public void setLabel(GridCell label) {
			setPreferredSize(null);
			this.label = label;
			GridCellStyle style = label.getCellStyle();
			if (label != null) {
				String labelText = label.getText();
				if (style.getFormat() != null) {
					labelText = style.getFormat().format(labelText);
				}
				this.setText(labelText);
			} else {
				this.setText("");
			}
			// Unlike the single-line renderer, this expects the style to always have a font.
			if (owner.scale != 1.0) {
				Font font = style.getFont().getFont();
				this.setFont(font.deriveFont((float) (font.getSize2D() * owner.scale)));
			} else {
				this.setFont(style.getFont().getFont());					
			}
			this.setForeground(style.getFont().getColor());
			this.setBackground(style.getBackground());
			switch (style.getHorizontalAlignment()) {
			case GridCellStyle.CENTER:
			case GridCellStyle.CENTER_SELECTION:
				this.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case GridCellStyle.LEFT:
			case GridCellStyle.JUSTIFY:
				this.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case GridCellStyle.RIGHT:
				this.setHorizontalAlignment(SwingConstants.RIGHT);
				break;
			}
			this.setVerticalAlignment(style.getVerticalAlignment());
		}


		public boolean isShowing() {
			return true;
		}

		public Insets getInsets() {
			Insets ret = new Insets(0, 0, 0, 0);
			getInsets(ret);
			return ret;
		}

		/**
		 * Same border-width insets as the single-line renderer.
		 */
		public Insets getInsets(Insets insets) {
			if (insets == null) {
				insets = new Insets(0, 0, 0, 0);
			}

			GridCellStyle style = label.getCellStyle();

			insets.top = style.getBorderTopWidth();
			insets.bottom = style.getBorderBottomWidth();
			insets.left = style.getBorderLeftWidth();
			insets.right = style.getBorderRightWidth();

			return insets;
		}
	}
	
	// Border painters

	private interface BorderPainter {
		/**
		 * Draws one border line from (x0, y0) to (x1, y1) in the colour already set on g;
		 * backgroundColor serves painters that erase between strokes.
		 */
		public void paint(Graphics g, int borderWidth, int x0, int y0, int x1, int y1, Color backgroundColor);
	}
	
	private static class NormalBorderPainter implements BorderPainter {
		
		private NormalBorderPainter() {
		}
		
		/**
		 * Widths above one use a BasicStroke of that width centred on the line, and the previous
		 * stroke is put back.
		 */
		public void paint(Graphics g, int borderWidth, int x0, int y0, int x1, int y1, Color backgroundColor) {
			if( borderWidth == 1 ) {
				g.drawLine(x0, y0, x1, y1);
			}else {
				Graphics2D g2D = (Graphics2D) g;
				Stroke org = g2D.getStroke();
				g2D.setStroke(new BasicStroke(borderWidth));
				g.drawLine(x0, y0, x1, y1);
				g2D.setStroke(org);
			}
		}		
	}

	private static class DoubleBorderPainter implements BorderPainter {
		
		private DoubleBorderPainter() {
		}
		
		/**
		 * Ignores borderWidth. A straight border becomes three adjacent one-pixel lines with the
		 * middle one in the background colour, so it reads as two lines; a diagonal becomes two
		 * lines offset two pixels to either side of the corner-to-corner line.
		 */
		public void paint(Graphics g, int borderWidth,
				int x0, int y0, int x1, int y1, Color backgroundColor) {
			if( x0 == x1 ) {
				g.drawLine(x0 - 1, y0, x1 - 1, y1);
				Color org = g.getColor();
				g.setColor(backgroundColor);
				g.drawLine(x0, y0, x1, y1);
				g.setColor(org);
				g.drawLine(x0 + 1, y0, x1 + 1, y1);
			}else if( y0 == y1 ) {
				g.drawLine(x0, y0 - 1, x1, y1 - 1);
				Color org = g.getColor();
				g.setColor(backgroundColor);
				g.drawLine(x0, y0, x1, y1);
				g.setColor(org);
				g.drawLine(x0, y0 + 1, x1, y1 + 1);
			}else if( y0 < y1 ) {
				g.drawLine(x0, y0 + 2, x1 - 2, y1);
				g.drawLine(x0 + 2, y0, x1, y1 - 2);
			}else {
				g.drawLine(x0, y0 - 2, x1 - 2, y1);
				g.drawLine(x0 + 2, y0, x1, y1 + 2);
			}
		}
	}



	
	/**
	 * Tooltip for the cell under the mouse, or null when there is none to show.
	 */
	public String getToolTipText(MouseEvent evt) {
		CellPosition pos = getCellPositionAt(evt.getX(), evt.getY());
		
		if( pos == null ) return null;
		
		GridCell cell = styledSheet.getCell(pos.getRow(), pos.getColumn());
		if( cell == null ) return null;
		
		String ret = null;
		// Without a decorator, the comment is shown, or with includeCellValueInTooltip the text
		// and comment are combined.
		if( paneDecorator == null ) {
			if( !this.includeCellValueInTooltip ) {
				ret = cell.getComment();				
			} else {
				if( cell.getComment() == null ) {
					ret = cell.getText();
				}else if( cell.getText() == null || cell.getText().length() <= 0 ) {
					ret = cell.getComment();
				}else{
					String text = cell.getText();
					if( text == null ) {
						text = "";
					}
					String comment = cell.getComment();
					
					// If either part starts as HTML, html and body tags are stripped from both and
					// they are rejoined in one HTML body, with a line break after the text and
					// between comment lines.
					if( text.toLowerCase().startsWith("<html>") || comment.toLowerCase().startsWith("<html>") ) {
						text = text.replaceAll("</?(html|HTML|body|BODY)>", "");
						comment = comment.replaceAll("</?(html|HTML|body|BODY)>", "");
						
						StringBuffer builder = new StringBuffer();
						
						builder.append("<html><body>");
						builder.append(text);
						builder.append("<br>");
						
						StringTokenizer st = new StringTokenizer(comment, "\n");
						while( st.hasMoreTokens() ) {
							builder.append(st.nextToken());
							if( st.hasMoreTokens() ) {
								builder.append("<br>");									
							}
						}
						
						builder.append("</body></html>");
						ret = builder.toString();
					}else {
						// Plain parts are joined with a newline, which the conversion below turns
						// into HTML.
						ret = cell.getText() + "\n" + cell.getComment();											
					}
				}
			}
		}else {
			// The decorator gets the cell's first and last row and column, both inclusive.
			ret = paneDecorator.getTooltipText(this, cell.getRow(), cell.getColumn(), cell.getRow() + cell.getRowSpan() - 1, cell.getColumn() + cell.getColumnSpan() - 1);
		}
		
		// Blank results give null so no tooltip appears.
		if( ret == null || ret.trim().length() == 0 ) return null;
		
		// Multi-line plain text is rebuilt as HTML with a break per line, and StringTokenizer
		// drops empty tokens, so blank lines collapse; Total, newline, Note becomes an HTML body
		// with Total, a break and Note.
		if( ret.indexOf('\n') != -1 ) {
			if( !ret.toLowerCase().startsWith("<html>") ) {
				StringTokenizer st = new StringTokenizer(ret, "\n");
				StringBuffer builder = new StringBuffer();
				builder.append("<html><body>");
				while( st.hasMoreTokens() ) {
					builder.append(st.nextToken());
					if( st.hasMoreTokens() ) {
						builder.append("<br>");									
					}
				}
				builder.append("</body></html>");
				
				ret = builder.toString();
			}
		}
		
		return ret;
	}
	
	public void adjustRowHeights(Graphics g) {

		// adjust height for unspanned
		for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
			// The first pass writes each row's height from its unspanned cells straight to the
			// sheet without relayout.
			int height = getPreferredRowHeight(g, rowIndex);
			if( height != -1 ) {
				setRowHeightInternal(rowIndex, height);
			}
		}
		
		// adjust height for spanned 
		for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
			for (int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
				GridCell cell = styledSheet.getCell(rowIndex, colIndex);
				if( cell == null ) continue;
				
				// Each merged cell is handled once, at its first row, where any shortfall of the
				// spanned rows' total is added to that row; rows of 20 and 20 under a cell
				// measuring 55 make the first row 35.
				if( cell.getRowSpan() > 1 && cell.getRow() == rowIndex ) {
					int preferredHeight = measureCellHeight(g, cell);
					int currentHeight = getRowHeight(rowIndex, cell.getRowSpan());
					if( preferredHeight > currentHeight ) {
						setRowHeightInternal(rowIndex, getRowHeight(rowIndex) + preferredHeight - currentHeight);
					}
				}
				
				// Skips the remaining columns of a merged cell.
				colIndex += cell.getColumnSpan() - 1;
			}
		}
			
		// Relayout happens once, after both passes.
		if( this.callUpdateCellSizeAutomatically ) {
			updateCellSize();
		}
	}
	
	/**
	 * getGraphics gives null while the pane is not displayable; measuring then returns -1 and no
	 * height changes.
	 */
	public void adjustRowHeights() {
		adjustRowHeights(getGraphics());
	}
	
	public void adjustRowHeight(int rowIndex) {
		adjustRowHeight(getGraphics(), rowIndex);
	}
	
	/**
	 * Unlike adjustRowHeights, this goes through setRowHeight, relayouting at once when automatic
	 * updates are on, and ignores merged cells.
	 */
	public void adjustRowHeight(Graphics g, int rowIndex) {
		int height = getPreferredRowHeight(g, rowIndex);
		if( height != -1 ) {
			setRowHeight(rowIndex, height);
		}
}	
	/**
	 * Tallest measured unspanned cell in the row, at least 16 pixels, or -1 without graphics;
	 * single-line labels measure -1, so they never raise a row above the minimum.
	 */
	protected int getPreferredRowHeight(Graphics g, int rowIndex) {
		Graphics2D g2D = (Graphics2D) g;
		if( g2D == null ) return -1;
		
		// minimum row height
		int height = 16;
				
		for (int ci = 0; ci < getColumnCount(); ci++) {
			GridCell cell = styledSheet.getCell(rowIndex, ci);
			if( cell == null ) continue;
			
			if( cell.getRowSpan() <= 1 ) {
				height = Math.max(height, measureCellHeight(g, cell));					
				ci += cell.getColumnSpan() - 1;
			}
		}
		
		return height;
	}

	/**
	 * Only wrapped labels and component cells with a renderer are measured, and everything else
	 * gives -1. Wrapped text is measured against the unscaled widths of all spanned columns and
	 * the unscaled font, matching the unscaled heights stored in the sheet.
	 */
	private int measureCellHeight(Graphics g, GridCell cell) {

		Graphics2D g2D = (Graphics2D) g;
		if( g2D == null ) return -1;
		
		int height = -1;
		// cell type 0: label cell, 1: component cell
		if( cell.getCellType() == 0 ) {
			String value = cell.getText();
			if( value == null || value.trim().length() == 0 ) return -1;
						
			GridCellStyle style = cell.getCellStyle();
			
			if( style.isLineWrap() ) {
				int width = 0;
				
				for (int i = 0; i < cell.getColumnSpan(); i++) {
					width += getColumnWidth(cell.getColumn() + i);					
				}
				
				Font font = style.getFont().getFont();				
				FontRenderContext frc = g2D.getFontRenderContext();
				FontMetrics fm = g2D.getFontMetrics(font);
				
				height = (int)measureTextHeight(value, frc, fm, font, width);
			}
		}else if( cell.getCellType() == 1 ) {
			// Component cells take their height from the renderer.
			GridCellRenderer renderer = ((ComponentGridCell)cell).getRenderer();
			if( renderer != null ) {
				height = renderer.getPreferredHeight(this, g, cell);
			}
		}
		
		return height;
	}
	
	/**
	 * Sum of the unscaled sheet heights of rowSpan rows starting at rowIndex; a rowSpan of zero
	 * gives 0.
	 */
	public int getRowHeight(int rowIndex, int rowSpan) {
		int ret = 0;
		for( int i = 0; i < rowSpan; i++ ) {
			ret += getRowHeight(rowIndex + i);
		}
		return ret;
	}
}
