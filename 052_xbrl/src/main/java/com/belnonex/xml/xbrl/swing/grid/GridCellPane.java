/*
 * Paints a spreadsheet-like grid held in a StyledSheet as one Swing component, drawing
 * backgrounds, borders and text for each cell, including cells that span several rows or columns
 * and cells whose text is rotated. Row heights and column widths are copied from the sheet into
 * the GridCellLayout, multiplied by the zoom scale and set to zero for hidden rows and columns,
 * and every pixel rectangle is then asked of that layout. A paint works out the rows and columns
 * under the clip and runs three passes over them (backgrounds, borders, text), all sharing tmpRect
 * and the paintedCells set; an optional decorator draws last. The pane also gives scroll steps
 * aligned to rows and columns, adds row and column headers when it sits in a JScrollPane, builds
 * tooltips, and can grow row heights to fit wrapped text, using a cache of measured text heights.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

public class GridCellPane extends JComponent implements Scrollable {
    
    private static final int COLUMN_MARGIN = 4;
    
	/**
	 * Holds the scaled display sizes and maps a cell or a range to its pixel rectangle. It is
	 * created again, with the new dimensions, whenever the sheet is replaced.
	 */
	protected GridCellLayout layout;

	/**
	 * One renderer instance is reused for every wrapped text cell; setLabel reconfigures it before
	 * each stamp through rendererPane.
	 */
	protected WrapLabelRenderer wrapRenderer;
	
	protected NonWrapLabelRenderer nonWrapRenderer;

	/**
	 * Supplies the style used to fill the background of grid positions that have no cell in the
	 * sheet.
	 */
	protected GridCell emptyCell = new LabelGridCell(
			"", 0, 0, 0, 0, new GridCellStyle());

	/**
	 * Scratch rectangle shared by painting and bounds code. Each layout.getCellBounds call
	 * overwrites it, so a value read from it holds only until the next such call.
	 */
	protected Rectangle tmpRect = new Rectangle();

	protected CellRendererPane rendererPane;
	
	protected List tmpList = new ArrayList();
	
	protected StyledSheet styledSheet;
	
	/**
	 * When true, bottom and right borders move one pixel outward, onto the same pixel line as the
	 * next cell's top or left border.
	 */
	protected boolean overlapBorder = true;
	
	/**
	 * Also insets cell backgrounds by one pixel at the top and left, so the light gray lines stay
	 * visible.
	 */
	protected boolean defaultGridVisible = true;
	
	/**
	 * Read only in addNotify, so a change has no effect until the pane is added to a container
	 * again.
	 */
	protected boolean headerVisible = true;
	
	/**
	 * Only narrows the text pass to the clip's columns. Cell wrapping itself comes from each
	 * cell's style.
	 */
	protected boolean lineWrap = false;
	
	/**
	 * Cells already handled in the current paint pass. It is cleared before each pass so that a
	 * cell spanning several positions is drawn once per pass.
	 */
	private Set paintedCells;

	/**
	 * Zoom factor. The sheet keeps unscaled sizes, and layout sizes and renderer fonts are
	 * multiplied by this value.
	 */
	private double scale;
	
	private BorderPainterManager borderPainterManager;

	private GridCellPaneDecorator paneDecorator;
	
	/**
	 * Border style drawn around the whole grid after the cells; null draws no table border.
	 */
	private GridCellStyle tableStyle;
    
    /**
     * When false, setRowHeight, setColumnWidth and adjustRowHeights change only the sheet, and the
     * caller must run updateCellSize to see the result.
     */
    private boolean callUpdateCellSizeAutomatically;

    private static final int MARGIN = 2;

    /**
     * Maps TextInfo keys to measured wrapped-text heights. Text, font, render context, metrics and
     * width are all part of the key, so a changed width is measured again.
     */
    private Map m_textHeightCache = new HashMap();
    
	/**
	 * The layout must exist and scale must be set before updateCellSize runs, because that method
	 * writes scaled sizes into the layout.
	 */
	public GridCellPane(StyledSheet styledSheet) {
		callUpdateCellSizeAutomatically = true;
		scale = 1;
		this.styledSheet = styledSheet;
		layout = new GridCellLayout(
				styledSheet.getRowCount(),
				styledSheet.getColumnCount());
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
	 * Replaces the sheet and builds a fresh layout sized to it. Scale, table style, decorator and
	 * flags are kept.
	 */
	public void setStyledSheet(StyledSheet styledSheet) {
		this.styledSheet = styledSheet;
		layout = new GridCellLayout(
				styledSheet.getRowCount(),
				styledSheet.getColumnCount());
		setLayout(layout);

		updateCellSize();
		
		// Drops references to cells of the old sheet.
		paintedCells.clear();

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
	 * Copies sheet sizes into the layout, truncating after scaling. Example: a row height of 15 at
	 * scale 0.75 gives 11.25, stored as 11; a hidden row gets 0 whatever its sheet height.
	 */
	public void updateCellSize() {
		int rowcount = styledSheet.getRowCount();
		for (int i = 0; i < rowcount; i++) {
			if (styledSheet.isHiddenRow(i)) {
				layout.setRowHeight(i, 0);
			} else {
				layout.setRowHeight(i,
						(int) (styledSheet.getRowHeight(i) * scale));
			}
		}

		int columncount = styledSheet.getColumnCount();
		for (int i = 0; i < columncount; i++) {
			if (styledSheet.isHiddenColumn(i)) {
				layout.setColumnWidth(i, 0);
			} else {
				layout.setColumnWidth(i,
						(int) (styledSheet.getColumnWidth(i) * scale));
			}
		}

		// The two extra pixels leave room past the last row and column for bottom and right
		// borders, which the overlap rule pushes one pixel outward.
		Dimension d = new Dimension(layout.getWidth() + 2, layout.getHeight() + 2);
		setPreferredSize(d);
		setMinimumSize(d);
		setSize(d);
		invalidate();
		// Validating the parent at once lets an enclosing viewport pick up the new size without
		// waiting for a later layout pass.
		if (getParent() != null)
			getParent().validate();
		revalidate();
		repaint();
	}

	/**
	 * Resizes the layout grid when the sheet's row or column count changed without the sheet being
	 * replaced, then rescales every size.
	 */
	public void update() {
		layout.setGridSize(
				styledSheet.getRowCount(),
				styledSheet.getColumnCount());
		updateCellSize();
		revalidate();
		repaint();
	}

	/**
	 * Headers are installed only when headerVisible is set at the moment the pane becomes
	 * displayable.
	 */
	public void addNotify() {
		super.addNotify();

		if (headerVisible)
			configureEnclosingScrollPane();
	}

	/**
	 * Acts only when this pane is the view of a viewport directly inside a JScrollPane. It sets
	 * this pane's column and row headers, and replaces the scroll pane's border only if it has
	 * none or one supplied by the look and feel, so a border set by the application is kept.
	 */
	protected void configureEnclosingScrollPane() {
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) gp;
				JViewport viewport = scrollPane.getViewport();
				if (viewport == null || viewport.getView() != this) {
					return;
				}
				Component crh = createColumnHeaderComponent();
				Component rhh = createRowHeaderComponent();

				if (crh != null) {
					scrollPane.setColumnHeaderView(crh);
				}
				if (rhh != null) {
					scrollPane.setRowHeaderView(rhh);
				}
				Border border = scrollPane.getBorder();
				if (border == null || border instanceof UIResource) {
					scrollPane.setBorder(UIManager
							.getBorder("Table.scrollPaneBorder"));
				}
			}
		}
	}

	protected Component createColumnHeaderComponent() {
		return new GridCellPaneColumnHeader(this);
	}

	protected Component createRowHeaderComponent() {
		return new GridCellPaneRowHeader(this);
	}
	
	/**
	 * Turns the clip into an inclusive range of rows and columns, then paints cells, decorator and
	 * table border.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int row1, column1, row2, column2;
		
		row1 = column1 = 0;
		row2 = styledSheet.getRowCount() - 1;
		column2 = styledSheet.getColumnCount() - 1;
		
		Rectangle clipBounds = g.getClipBounds();
		g.setColor(getBackground());
		g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
		
		// Starts one row and one column before the clip, because that neighbour's bottom or right
		// border can lie on the clip's first pixel line. Example: with 20-pixel rows, a clip at y
		// = 45 hits row 2, so painting starts at row 1.
		row1 = getRowAt(clipBounds.y) - 1;
		column1 = getColumnAt(clipBounds.x) - 1;
		
		if (row1 < 0)
			row1 = 0;
		if (column1 < 0)
			column1 = 0;
		
		GridCellInfo info;
		info = getContainedGridCellInfo(row1, column1);
		
		// getRowAt and getColumnAt return -1 past the last row or column, which is replaced by the
		// last index.
		row2 = getRowAt(clipBounds.y + clipBounds.height);
		column2 = getColumnAt(clipBounds.x + clipBounds.width);
		
		if (row2 == -1) {
			row2 = styledSheet.getRowCount() - 1;
		}
		if (column2 == -1) {
			column2 = styledSheet.getColumnCount() - 1;
		}
		info = getContainedGridCellInfo(row2, column2);
		
		paintCells(g, row1, column1, row2, column2);
		 
		// Painted after the cells so the table outline lies on top of cell borders.
		paintTableBorder(g);
	}
	
	/**
	 * Repaints the cell with a margin of one row and one column before it and one index past its
	 * span, covering borders shared with neighbours. Example: a cell at (3, 2) spanning 2 rows and
	 * 1 column repaints rows 2 to 5 and columns 1 to 3.
	 */
	protected void repaintCell(int row, int column) {
		GridCellInfo info = getContainedGridCellInfo(row, column);
		
		if (info == null)
			repaintCells(row - 1, column - 1, row + 1, column + 1);
		else
			repaintCells(info.getRow() - 1, info.getColumn() - 1,
					info.getRow() + info.getRowSpan(),
					info.getColumn() + info.getColumnSpan());
	}

	/**
	 * Clamps the range to the sheet, then repaints the union of the first and last positions'
	 * bounds. If those positions belong to spanned cells, the whole spanned rectangles are used.
	 */
	protected void repaintCells(
			int row1, int column1,
			int row2, int column2) {
		if (row1 < 0)
			row1 = 0;
		if (column1 < 0)
			column1 = 0;
		
		if (row2 >= styledSheet.getRowCount())
			row2 = styledSheet.getRowCount() - 1;
		if (column2 >= styledSheet.getColumnCount())
			column2 = styledSheet.getColumnCount() - 1;
		
		getCellBounds(row1, column1, tmpRect);

		int x = tmpRect.x;
		int y = tmpRect.y;

		getCellBounds(row2, column2, tmpRect);

		repaint(x, y, tmpRect.x - x + tmpRect.width,
				tmpRect.y - y + tmpRect.height);
	}

	/**
	 * Three passes over the range: all backgrounds, then all borders, then all text. The order
	 * keeps a later cell's background from covering an earlier cell's border, and draws text over
	 * both.
	 */
	protected void paintCells(
			Graphics g,
			int row1, int column1,
			int row2, int column2) {
		GridCell cell;
		paintedCells.clear();
		
		paintDefaultBorders(g, row1, column1, row2, column2);
		
		// A single mutable info is reused to place the emptyCell background at each empty
		// position.
		DefaultGridCellInfo info = new DefaultGridCellInfo(0, 0);
		for (int rowIndex = row1; rowIndex <= row2; rowIndex ++) {
			if (styledSheet.isHiddenRow(rowIndex))
				continue;
			for (int columnIndex = column1; columnIndex <= column2; columnIndex ++) {
				if (styledSheet.isHiddenColumn(columnIndex))
					continue;
				cell = styledSheet.getCell(rowIndex, columnIndex);
				if (cell == null) {
					info.setColumn(columnIndex);
					info.setRow(rowIndex);
					paintGridCellBackground(g, emptyCell, info);
					continue;
				}
				if (!paintedCells.contains(cell)) {
					paintGridCellBackground(g, cell);
					paintedCells.add(cell);
				}
			}
		}

		paintedCells.clear();
		for (int rowIndex = row1; rowIndex <= row2; rowIndex ++) {
			if (styledSheet.isHiddenRow(rowIndex))
				continue;
			for (int columnIndex = column1; columnIndex <= column2; columnIndex ++) {
				if (styledSheet.isHiddenColumn(columnIndex))
					continue;
				cell = styledSheet.getCell(rowIndex, columnIndex);
				if (cell == null)
					continue;
				if (!paintedCells.contains(cell)) {
					paintGridBorder(g, cell);
					paintedCells.add(cell);
				}
			}
		}
		
		paintedCells.clear();
		// text is painted from right to left so that overflowing text stays visible
		int maxColumn = lineWrap ? column2 : styledSheet.getColumnCount() - 1;
		int minColumn = lineWrap ? column1 : 0;
		for (int rowIndex = row1; rowIndex <= row2; rowIndex ++) {
			if (styledSheet.isHiddenRow(rowIndex))
				continue;
			for (int columnIndex = maxColumn; columnIndex >= minColumn; columnIndex --) {
				if (styledSheet.isHiddenColumn(columnIndex))
					continue;
				cell = styledSheet.getCell(rowIndex, columnIndex);
				if (cell == null)
					continue;
				if (!paintedCells.contains(cell)) {
					paintGridCell(g, cell);
					paintedCells.add(cell);
				}
			}
		}

		// The decorator runs after all passes, so its drawing lies over cell content.
		if (paneDecorator != null) {
			paneDecorator.decorate(this, g, row1, column1, row2, column2);
		}

	}

	/**
	 * Draws light gray lines at the top of each row and the left of each column in the range,
	 * spanning the full layout. Offsets are summed from index 0 so the positions are right even
	 * when the range starts later.
	 */
	private void paintDefaultBorders(Graphics g, int row1, int column1, int row2, int column2) {
		if (!defaultGridVisible)
			return;
		int x = 0;
		int y = 0;
		
		g.setColor(Color.lightGray);
		
		int w = layout.getWidth();
		int h = layout.getHeight();
		
		int rowcount = styledSheet.getRowCount();
		for (int i = 0; i < rowcount; i ++) {
			if (i >= row1 && i <= row2)
				g.drawLine(0, y, w, y);
			y += layout.getRowHeight(i);
		}

		int columncount = styledSheet.getColumnCount();
		for (int i = 0; i < columncount; i ++) {
			if (i >= column1 && i <= column2)
				g.drawLine(x, 0, x, h);
			x += layout.getColumnWidth(i);
		}
	}
	
	/**
	 * Tests a grid position against an inclusive range. A position inside a spanned cell answers
	 * false when it lies on neither the cell's first row nor its first column; otherwise the
	 * spanned cell's whole extent is tested.
	 */
	protected boolean isNeedToPaint(int row, int column,
			int row1, int column1,
			int row2, int column2) {
		
		GridCellInfo info = getContainedGridCellInfo(row, column);
		
		if (info == null) {
			return row >= row1 && row <= row2
				&& column >= column1 && column <= column2;
		}
		
		if (info.getRow() != row && info.getColumn() != column)
			return false;
		
		return isNeedToPaint(info, row1, column1, row2, column2);
	}
	
	/**
	 * Overlap test of the cell's span with the range, inclusive at both ends. Example: a cell at
	 * row 3 with rowSpan 2 covers rows 3 to 4, so it meets a range starting at row 4.
	 */
	protected boolean isNeedToPaint(GridCellInfo info,
			int row1, int column1,
			int row2, int column2) {
		
		return info.getRow() + info.getRowSpan() - 1 >= row1 && 
			info.getColumn() + info.getColumnSpan() - 1 >= column1 &&
			info.getRow() <= row2 &&
			info.getColumn() <= column2;
	}
	
	/**
	 * Computes the text rectangle in tmpRect and draws text or component content into it. Cells
	 * without text are skipped.
	 */
	protected void paintGridCell(Graphics g, GridCell cell) {
		if (!cell.hasText())
			return;
		
		GridCell info;
		
		info = cell;
		
		GridCellStyle style = cell.getCellStyle();
		layout.getCellBounds(info, tmpRect);
		
		if (cell.hasText()) {
			// alignment 100: text is centred across the following empty cells of the same alignment
			if (style.getHorizontalAlignment() == 100 &&
					(cell.getColumnSpan() == 1 || cell.getRowSpan() == 1)) {
				
				// Walks right from the cell over single, empty cells styled with alignment 100,
				// stopping at the first missing or other cell. Example: a cell at column 2, empty
				// alignment-100 cells at columns 3 and 4, and text at column 5 give column = 4.
				int column = cell.getColumn();
				for (int i = cell.getColumn() + cell.getColumnSpan(); i < styledSheet.getColumnCount(); i ++) {
					GridCell subcell = styledSheet.getCell(cell.getRow(), i);
					if (subcell == null)
						break;
					if (subcell.getCellStyle().getHorizontalAlignment() == 100 &&
							subcell.getRowSpan() == 1 &&
							subcell.getColumnSpan() == 1 &&
							!subcell.hasText()) {
						column = i;
					} else {
						break;
					}
				}
				// Keeps the cell's left edge and widens tmpRect to the right edge of the last
				// absorbed column.
				if (column != cell.getColumn()) {
					int x = tmpRect.x;
					layout.getCellBounds(cell.getRow(), column, 1, 1, tmpRect);
					tmpRect.width = tmpRect.x - x + tmpRect.width;
					tmpRect.x = x;
				}
			}
		}
		
		// Zero width means the cell lies in hidden columns.
		if (tmpRect.width == 0)
			return;

		// cell type 0: text cell, 1: component cell
		if (cell.getCellType() == 0) {
			// Unrotated text goes through a label renderer; rotated text is drawn directly by
			// drawRotatedText.
			if (style.getRotation() == 0) {
				if (style.isLineWrap()) {
					wrapRenderer.setLabel(cell);
					rendererPane.paintComponent(g, wrapRenderer, this,
							tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height);
					
				} else {
					// Clearing the preferred size lets the label measure itself from the new text.
					nonWrapRenderer.setPreferredSize(null);
					nonWrapRenderer.setLabel(cell);
					if (style.getHorizontalAlignment() != 100) {
						// The bounds of the range returned by the sheet replace tmpRect, widened
						// so the text can run into neighbouring space according to its alignment.
						GridCellInfo outlineInfo = styledSheet.getPaintableRange(
								cell.getRow(), cell.getColumn());
						if (outlineInfo != null) {
							int x = tmpRect.x;
							int y = tmpRect.y;
							int w = tmpRect.x + tmpRect.width;
							int h = tmpRect.height;
							layout.getCellBounds(outlineInfo, tmpRect);
							if (style.getHorizontalAlignment() == SwingConstants.CENTER) {
								// Centred text gets a rectangle symmetric about the cell's own
								// centre, wide enough to reach the range's farther edge. Example:
								// a cell from 100 to 160 (centre 130) in a range from 40 to 200
								// gives r = max(90, 70) = 90, so the rectangle runs from 40 to
								// 220.
								int center = (x + w) / 2;
								int r = Math.max(
									center - tmpRect.x,
									tmpRect.x + tmpRect.width - center
								);
								tmpRect.x = center - r;
								tmpRect.width = r * 2;
							} else if (style.getHorizontalAlignment() == SwingConstants.RIGHT) {
								// Right-aligned text keeps the range's left edge and ends at the
								// cell's right edge.
								tmpRect.width = w - tmpRect.x;
							} else {
								// Other alignments start at the cell's left edge and keep the
								// range's right edge.
								tmpRect.width = tmpRect.width - (x - tmpRect.x);
								tmpRect.x = x;
							}
						}
					}
					rendererPane.paintComponent(g, nonWrapRenderer, this, tmpRect);
				}
			} else {
				drawRotatedText(
						g,
						style.getFont().getFont(), cell.getText(),
						tmpRect.x, tmpRect.y, tmpRect.width, tmpRect.height,
						style.getRotation(),
						style.getHorizontalAlignment(),
						style.getVerticalAlignment()
				);
			}
		} else if (cell.getCellType() == 1) {
			// Component cells are inset by their border widths so the renderer's component does
			// not cover the borders.
			tmpRect.x += style.getBorderLeftWidth();
			tmpRect.y += style.getBorderTopWidth();
			tmpRect.width -= style.getBorderLeftWidth() +
				style.getBorderRightWidth();
			tmpRect.height -= style.getBorderTopWidth() +
				style.getBorderBottomWidth();
			GridCellRenderer r = ((ComponentGridCell) cell).getRenderer();
			if (r != null) {
				Component component = r.getGridCellRendererComponent(this, cell);
				rendererPane.paintComponent(g, component, this, tmpRect);
			}
		}
	}

	protected void paintGridCellBackground(Graphics g, GridCell cell) {
		paintGridCellBackground(g, cell, cell);
	}

	/**
	 * Fills the background of info's rectangle with cell's style; for rotated styles it fills the
	 * slanted parallelogram instead of the rectangle.
	 */
	protected void paintGridCellBackground(Graphics g, GridCell cell, GridCellInfo info) {
		GridCellStyle style = cell.getCellStyle();
		
		layout.getCellBounds(info, tmpRect);
		if (tmpRect.width == 0)
			return;
		
		Color c = g.getColor();
		g.setColor(style.getBackground());

		// A one-pixel inset at the top and left leaves the default grid lines uncovered.
		int border = defaultGridVisible ? 1 : 0;
		
		if (style.getRotation() == 0) {
			g.fillRect(
					tmpRect.x + border, tmpRect.y + border,
					tmpRect.width - border, tmpRect.height - border);
		} else {
			g.fillPolygon(createPolygon(
					tmpRect.x + border, tmpRect.y + border,
					tmpRect.width - border, tmpRect.height - border,
					style.getRotation()));
		}
		
		g.setColor(c);
	}
	
	/**
	 * Hidden cells, which have zero width, get no border.
	 */
	private void paintGridBorder(Graphics g, GridCell cell) {
		layout.getCellBounds(cell, tmpRect);
		if (tmpRect.width == 0)
			return;

		paintGridBorder(g, cell, cell.getCellStyle(), tmpRect);
	}	
		
	/**
	 * Passes a null cell, which lets the rotated border path apply to the table outline.
	 */
	private void paintTableBorder(Graphics g) {
		if (tableStyle != null) {
			tmpRect.x = 0;
			tmpRect.y = 0;
			tmpRect.width = layout.getWidth();
			tmpRect.height = layout.getHeight();
			paintGridBorder(g, null, tableStyle, tmpRect);
		}
	}

	/**
	 * Draws the style's borders around rect and restores the caller's color afterwards.
	 */
	private void paintGridBorder(Graphics g, GridCell cell, GridCellStyle style,
			Rectangle rect) {
		Color c = g.getColor();
		
		int border = overlapBorder ? 1 : 0;
		
		// && binds tighter than ||, so the slanted path is taken for a rotated style with either
		// no cell or a cell spanning one row and one column. Rotated spanned cells get straight
		// borders.
		if (style.getRotation() != 0 && (cell == null ||
				cell.getRowSpan() <= 1 && cell.getColumnSpan() <= 1)) {
			Polygon p;

			double rotation = Math.toRadians(style.getRotation());
			// Horizontal offset of the slanted top edge. Example: at 45 degrees with height 20,
			// cos/sin is 1, so shift = 20; at 90 degrees the shift is 0. Rotation 0 never reaches
			// here.
			int shift = (int) (rect.height * Math.cos(rotation) / Math.sin(rotation));

			// On the slanted path every side is a solid fill; the border style codes are not
			// consulted.
			if (style.getBorderTopWidth() > 0) {
				g.setColor(style.getBorderTopColor());
				g.fillRect(
						rect.x + shift, rect.y,
						rect.width, style.getBorderTopWidth());
			}
			if (style.getBorderBottomWidth() > 0) {
				g.setColor(style.getBorderBottomColor());
				
				g.fillRect(
						rect.x, rect.y + rect.height - style.getBorderBottomWidth() + border,
						rect.width, style.getBorderBottomWidth());
			}
			if (style.getBorderLeftWidth() > 0) {
				p = createPolygon(
						rect.x, rect.y,
						style.getBorderLeftWidth() + 1, rect.height,
						style.getRotation());
				g.setColor(style.getBorderLeftColor());
				g.fillPolygon(p);
				
			}
			if (style.getBorderRightWidth() > 0) {
				p = createPolygon(
						rect.x + rect.width - style.getBorderRightWidth() + border, rect.y,
						style.getBorderRightWidth() + 1, rect.height,
						style.getRotation());
				g.setColor(style.getBorderRightColor());
				g.fillPolygon(p);
			}
		} else {
			// Each side is drawn by the painter chosen from its style code. The -1 + border offset
			// places bottom and right lines on the cell's last pixel, or one pixel beyond it when
			// overlapBorder is set.
			if (style.getBorderTopWidth() > 0) {
				g.setColor(style.getBorderTopColor());
				borderPainterManager.getBorderPainter(style.getBorderTopStyle())
					.paintBorder(g, style.getBorderTopWidth(),
					rect.x, rect.y,
					rect.x + rect.width, rect.y, style.getBackground());
			}
			
			if (style.getBorderBottomWidth() > 0) {
				g.setColor(style.getBorderBottomColor());
				borderPainterManager
					.getBorderPainter(style.getBorderBottomStyle())
					.paintBorder(g, style.getBorderBottomWidth(),
					rect.x, rect.y + rect.height - 1 + border,
					rect.x + rect.width, rect.y + rect.height - 1 + border, 
					style.getBackground());
			}
	
			if (style.getBorderLeftWidth() > 0) {
				g.setColor(style.getBorderLeftColor());
				borderPainterManager.getBorderPainter(style.getBorderLeftStyle())
					.paintBorder(g, style.getBorderLeftWidth(),
					rect.x, rect.y,
					rect.x, rect.y + rect.height, style.getBackground());
			}

			if (style.getBorderRightWidth() > 0) {
				g.setColor(style.getBorderRightColor());
				borderPainterManager
					.getBorderPainter(style.getBorderRightStyle())
					.paintBorder(g, style.getBorderRightWidth(),
					rect.x + rect.width - 1 + border, rect.y,
					rect.x + rect.width - 1 + border,
					rect.y + rect.height, style.getBackground());
			}
			// Diagonals run corner to corner inside the cell's last pixel row and column, with no
			// overlap shift.
			if (style.getBorderDiagonalDownWidth() > 0) {
				g.setColor(style.getBorderDiagonalDownColor());
				borderPainterManager
					.getBorderPainter(style.getBorderDiagonalDownStyle())
					.paintBorder(g, 
					style.getBorderDiagonalDownWidth(),
					rect.x, rect.y,
					rect.x + rect.width - 1, rect.y + rect.height - 1,
					style.getBackground());
			}
			if (style.getBorderDiagonalUpWidth() > 0) {
				g.setColor(style.getBorderDiagonalUpColor());
				borderPainterManager
					.getBorderPainter(style.getBorderDiagonalUpStyle())
					.paintBorder(g, 
					style.getBorderDiagonalUpWidth(),
					rect.x, rect.y + rect.height - 1,
					rect.x + rect.width - 1, rect.y,
					style.getBackground());
			}
		}
		
		g.setColor(c);
	}
	
	/**
	 * Subtracts row heights until y goes negative; the row where that happens contains y. Example:
	 * rows of 20 pixels and y = 45 give 25, 5, -15, so row 2. Hidden rows are skipped, and y past
	 * the total gives -1.
	 */
	public int getRowAt(int y) {
		int rowcount = styledSheet.getRowCount();
		for (int i = 0; i < rowcount; i ++) {
			if (styledSheet.isHiddenRow(i))
				continue;
			y -= layout.getRowHeight(i);
			if (y < 0)
				return i;
		}
		return -1;
	}

	/**
	 * Same walk for columns. Hidden columns have zero width in the layout, so they are never
	 * returned for x at or above 0.
	 */
	public int getColumnAt(int x) {
		int columncount = styledSheet.getColumnCount();
		for (int i = 0; i < columncount; i ++) {
			x -= layout.getColumnWidth(i);
			if (x < 0)
				return i;
		}
		return -1;
	}
	
	/**
	 * Returns null outside the grid, the position itself for empty positions, and otherwise the
	 * top-left position of the cell covering the point.
	 */
	public CellPosition getCellPositionAt(int x, int y) {
		int column = getColumnAt(x);
		int row = getRowAt(y);
		if (row < 0 || column < 0) {
			return null;
		}
		
		if (styledSheet.isEmptyCell(row, column))
			return new CellPosition(row, column);
		
		GridCellInfo info = getContainedGridCellInfo(row, column);
		return new CellPosition(info.getRow(), info.getColumn());
	}
	
	/**
	 * A cell serves as its own GridCellInfo, giving origin and span; positions without a cell give
	 * null.
	 */
	public GridCellInfo getContainedGridCellInfo(int row, int column) {
		GridCell cell = styledSheet.getCell(row, column);
		if (cell == null)
			return null;
		
		return cell;
	}
	
	public Rectangle getCellBounds(int row, int column) {
		Rectangle r = new Rectangle(0, 0, 0, 0);
		getCellBounds(row, column, r);
		
		return r;
	}
	
	/**
	 * Positions without a cell get a rectangle one row by one column.
	 */
	public void getCellBounds(int row, int column, Rectangle r) {
		GridCellInfo info = getContainedGridCellInfo(row, column);
		
		if (info != null) {
			layout.getCellBounds(info, r);
		} else {
			layout.getCellBounds(row, column, 1, 1, r);
		}
	}
	
	/**
	 * Returns <code>true</code> if overlap border.
	 * 
	 * @return overlap border flag
	 */
	public boolean isOverlapBorder() {
		return overlapBorder;
	}

	/**
	 * Sets overlap border flag.
	 * 
	 * @param overlapBorder The overlapBorder to set.
	 */
	public void setOverlapBorder(boolean overlapBorder) {
		this.overlapBorder = overlapBorder;
	}

	/**
	 * @return Returns the defaultGridVisible.
	 */
	public boolean isDefaultGridVisible() {
		return defaultGridVisible;
	}
	/**
	 * @param defaultGridVisible The defaultGridVisible to set.
	 */
	public void setDefaultGridVisible(boolean defaultGridVisible) {
		this.defaultGridVisible = defaultGridVisible;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Moves three rows or columns per block, aligned to row or column boundaries; an empty sheet
	 * gives 0.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (styledSheet.getRowCount() == 0 || styledSheet.getColumnCount() == 0)
			return 0;
		return getScrollableIncrement(visibleRect, orientation, direction, 3);
	}

	/**
	 * Returns the scroll distance that puts a row or column boundary at the view's edge, using
	 * display sizes. Example, vertical down with 20-pixel rows, y = 65 and increment 1:
	 * getRowAt(67) = 3, plus 1 gives 4, d = 80, so 15 is returned and the top of row 4 becomes the
	 * view's top.
	 */
	private int getScrollableIncrement(Rectangle visibleRect,
			int orientation, int direction, int increment) {
		int d = 0;
		if (orientation == SwingConstants.VERTICAL) {
			if (direction < 0) {
				int firstRow = getRowAt(visibleRect.y);
				if (firstRow <= 0)
					return visibleRect.y;
				
				// Example, up from y = 65 with 20-pixel rows: first row 3 minus 1 is 2, d = 40, so
				// 25 is returned and row 2's top becomes the view's top.
				firstRow -= increment;
				
				if (firstRow < 0)
					return visibleRect.y;
				
				for (int i = 0; i < firstRow; i ++) {
					d += getDisplayRowHeight(i);
				}
				return visibleRect.y - d;
			} else {
				// Probing two pixels below the top makes a row whose top edge sits exactly at the
				// view's top count as the current row.
				int lastRow = getRowAt(visibleRect.y + 2);
				if (lastRow < 0) {
					return getHeight() - visibleRect.height;
				}
				lastRow += increment;
				
				if (lastRow >= getRowCount()) {
					return getHeight() - visibleRect.height;
				}
				for (int i = 0; i < lastRow; i ++) {
					d += getDisplayRowHeight(i);
				}
				return d - visibleRect.y;
			}
		} else {
			if (direction < 0) {
				int firstColumn = getColumnAt(visibleRect.x);
				if (firstColumn <= 0)
					return visibleRect.x;

				firstColumn -= increment;
				
				if (firstColumn < 0)
					return visibleRect.x;
				for (int i = 0; i < firstColumn; i ++) {
					d += getDisplayColumnWidth(i);
				}
				return visibleRect.x - d;
			} else {
				int lastColumn = getColumnAt(visibleRect.x + 2);
				if (lastColumn < 0) {
					return getWidth() - visibleRect.width;
				}
				lastColumn += increment;
				
				if (lastColumn >= getColumnCount()) {
					return getWidth() - visibleRect.width;
				}
				for (int i = 0; i < lastColumn; i ++) {
					d += getDisplayColumnWidth(i);
				}
				return d - visibleRect.x;
			}
		}
	}

	/* call update cell size automatically */
	public boolean isCallUpdateCellSizeAutomatically() {return callUpdateCellSizeAutomatically;}
	public void setCallUpdateCellSizeAutomatically(boolean flag) {callUpdateCellSizeAutomatically = flag;}


	/**
	 * Returning false keeps the pane at its own size inside a viewport, so scroll bars appear
	 * instead of the grid stretching or shrinking.
	 */
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}
	
	/**
	 * Moves one row or column per unit step, aligned as in getScrollableIncrement.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (styledSheet.getRowCount() == 0 || styledSheet.getColumnCount() == 0)
			return 0;
		return getScrollableIncrement(visibleRect, orientation, direction, 1);
	}

	/**
	 * Unscaled sheet height; getDisplayRowHeight gives the scaled layout value, which is 0 for
	 * hidden rows.
	 */
	public int getRowHeight(int row) {
		return styledSheet.getRowHeight(row);
	}
	
	public int getDisplayRowHeight(int row) {
		return layout.getRowHeight(row);
	}
	
	public int getColumnWidth(int column) {
		return styledSheet.getColumnWidth(column);
	}
	
	public int getDisplayColumnWidth(int column) {
		return layout.getColumnWidth(column);
	}
	
	/**
	 * Takes an unscaled height in sheet units.
	 */
	public void setRowHeight(int row, int height) {
		setRowHeightInternal(row, height);
        if (callUpdateCellSizeAutomatically) updateCellSize();
	}
    
    /**
     * Writes the sheet only, with no relayout; adjustRowHeights uses it to change many rows before
     * one updateCellSize.
     */
    protected void setRowHeightInternal(int row, int height) {
        styledSheet.setRowHeight(row, height);
    }

	/**
	 * Converts display pixels back to sheet units; the compound division truncates to int.
	 * Example: 45 at scale 1.5 gives 30, and 31 at scale 2 gives 15.
	 */
	public void setDisplayRowHeight(int row, int height) {
		height /= scale;
		setRowHeight(row, height);
	}
	
	public void setColumnWidth(int column, int width) {
		setColumnWidthInternal(column, width);
        if (callUpdateCellSizeAutomatically) updateCellSize();
	}
    
    protected void setColumnWidthInternal(int column, int width) {
        styledSheet.setColumnWidth(column, width);
    }
	
	/**
	 * Same conversion as setDisplayRowHeight, applied to a column width.
	 */
	public void setDisplayColumnWidth(int column, int width) {
		width /= scale;
		setColumnWidth(column, width);
	}
	
	public int getRowCount() {
		return styledSheet.getRowCount();
	}
	
	public int getColumnCount() {
		return styledSheet.getColumnCount();
	}
	
	/**
	 * 
	 * @return Returns the scaling
	 */
	public double getScale() {
		return scale;
	}
	
	/**
	 * 
	 * @param scale The scaling to set.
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
	
	public void setPaneDecorator(GridCellPaneDecorator decorator) {
		paneDecorator = decorator;
		
		revalidate();
		repaint();
	}
	
	public boolean isLineWrap() {
		return lineWrap;
	}

	/**
	 * Does not repaint; the new value applies from the next paint.
	 */
	public void setLineWrap(boolean lineWrap) {
		this.lineWrap = lineWrap;
	}

	/**
	 * Uses the bounds of the whole spanned cell, and scrolls only when that rectangle is not
	 * already fully visible.
	 */
	public void scrollCellToVisible(int row, int column) {
		Rectangle r = getCellBounds(row, column);
		
		if (getVisibleRect().contains(r))
			return;
		
		scrollRectToVisible(r);
	}

    /**
     * Consulted only when no decorator is set; the decorator then supplies tooltips itself.
     */
    private boolean includeCellValueInTooltip = false;
    
    public boolean isIncludeCellValueInTooltip() {
        return includeCellValueInTooltip;
    }

    public void setIncludeCellValueInTooltip(boolean includeCellValueInTooltip) {
        this.includeCellValueInTooltip = includeCellValueInTooltip;
    }

	/**
	 * Builds a parallelogram whose bottom edge runs from x to x + w - 1 and whose top edge is
	 * shifted right by h·cos/sin. Example: at 45 degrees with x = 0, y = 0, w = 50 and h = 20, the
	 * points are (20,0), (0,19), (49,19) and (69,0). Callers here pass only non-zero rotations.
	 */
	private static Polygon createPolygon(int x, int y, int w, int h, int rotation) {
		double r = Math.toRadians(rotation);

		int shift = (int) (h * Math.cos(r) / Math.sin(r));

		Polygon p = new Polygon();

		p.addPoint(x + shift, y);
		p.addPoint(x, y + h - 1);
		p.addPoint(x + w - 1, y + h - 1);
		p.addPoint(x + shift + w - 1, y);
		p.addPoint(x + shift, y);

		return p;
	}
	
	/**
	 * Rotates the graphics about a pivot corner of the cell, swaps width and height for the
	 * rotated frame, and draws the text wrapped to the new width, always in black. The caller's
	 * transform is restored on every exit.
	 */
	protected void drawRotatedText(Graphics g,
			Font font, String text,
			int x, int y, int w, int h, int rotation,
			int horizontalAlignment, int verticalAlignment) {
		Graphics2D g2d = (Graphics2D) g;

		int horizontal;
		int vertical;
		// Font size follows the zoom, like the label renderers.
		if (scale != 1)
			font = font.deriveFont((float) (font.getSize2D() * scale));
		
		g2d.setFont(font);
		FontRenderContext fcontext = g2d.getFontRenderContext();
		
		FontMetrics fm = g.getFontMetrics(font);
		
		double r = Math.toRadians(rotation);

		// after rotation the cell's horizontal alignment becomes the text's vertical one and vice versa
		if (rotation > 0) {
			// Positive angles pivot about the cell's bottom-left corner, others about its
			// top-right corner.
			y += h;
			switch (horizontalAlignment) {
			case SwingConstants.CENTER:
				vertical = SwingConstants.CENTER;
				break;
			case SwingConstants.RIGHT:
				vertical = SwingConstants.BOTTOM;
				break;
			default:
				vertical = SwingConstants.TOP;
			}
			switch (verticalAlignment) {
			case SwingConstants.CENTER:
				horizontal = SwingConstants.CENTER;
				break;
			case SwingConstants.BOTTOM:
				horizontal = SwingConstants.LEFT;
				break;
			default:
				horizontal = SwingConstants.RIGHT;
			}
		} else {
			x += w;
			switch (horizontalAlignment) {
			case SwingConstants.CENTER:
				vertical = SwingConstants.CENTER;
				break;
			case SwingConstants.RIGHT:
				vertical = SwingConstants.TOP;
				break;
			default:
				vertical = SwingConstants.BOTTOM;
			}
			switch (verticalAlignment) {
			case SwingConstants.CENTER:
				horizontal = SwingConstants.CENTER;
				break;
			case SwingConstants.BOTTOM:
				horizontal = SwingConstants.RIGHT;
				break;
			default:
				horizontal = SwingConstants.LEFT;
			}
		}

		// swap width and height
		w = w + h;
		h = w - h;
		w = w - h;
		
		AffineTransform transform = g2d.getTransform();
		// Rotates by the negated angle about the pivot; the saved transform is put back before
		// returning.
		g2d.rotate(Math.toRadians(-rotation), x, y);
		
		if (text == null || text.length() == 0 ||
				text.trim().length() == 0) {
			g2d.setTransform(transform);
			return;
		}

		
		int calculatedWidth = w;
		int calculatedHeight = h;
		
		int textLength = text.length();

		g2d.setColor(Color.black);
		Insets insets = new Insets(0, 0, 0, 0);
		
		float dx = x;
		float dy = y;
		
		// Offsets the first line by the measured wrapped height: half the spare height for centre,
		// all of it for bottom.
		if (vertical == SwingConstants.CENTER) {
			dy = dy +
				(calculatedHeight - getTextHeight(text, fcontext, fm, font, calculatedWidth, m_textHeightCache)) / 2;
		} else if (vertical == SwingConstants.BOTTOM) {
			dy = dy +
				calculatedHeight - getTextHeight(text, fcontext, fm, font, calculatedWidth, m_textHeightCache);
		}
		
		// Returning the delimiters lets a second newline in a row add a blank line's height.
		StringTokenizer st = new StringTokenizer(text, "\n", true);
		
		boolean newline = false;
		String aParagraph;
		while (st.hasMoreTokens()) {
			aParagraph = st.nextToken();
			
			if (aParagraph.length() == 1 && aParagraph.charAt(0) == '\n') {
				if (newline) {
					dy += (fm.getAscent() + fm.getDescent());
				}
				newline = true;
				continue;
			}
			newline = false;

	        AttributedString paragraphAttributedString = 
                new AttributedString(aParagraph);
	        paragraphAttributedString.addAttribute(
                TextAttribute.FONT, font);

	        AttributedCharacterIterator paragraph = 
                paragraphAttributedString.getIterator();
	        LineBreakMeasurer lineMeasurer =
		        new LineBreakMeasurer(paragraph, fcontext);

	        lineMeasurer.setPosition(0);

	        while(lineMeasurer.getPosition() < textLength) {
		        TextLayout layout = lineMeasurer.nextLayout(calculatedWidth);
		        if(layout == null)
		        	break;
		        // The baseline advances before drawing, so dy is the bottom of the current line
		        // and text is drawn two pixels above it.
		        dy += layout.getAscent() + layout.getDescent();
		        float dr = dx;
		        if (horizontal == SwingConstants.CENTER) {
		        	dr = dr + (calculatedWidth - layout.getVisibleAdvance())/2;
		        } else if (horizontal == SwingConstants.RIGHT) {
			        dr = dr + (calculatedWidth - layout.getVisibleAdvance());
		        }
		        
		        // Shifts each line sideways by its distance below the pivot times cos/sin, so the
		        // lines follow the slanted cell; at 45 degrees the shift equals that distance.
		        layout.draw(
		        		g2d,
		        		dr + (int) ((dy - 2 - y) * Math.cos(r) / Math.sin(r)),
		        		dy - 2);
	        }
		}
        
        g2d.setTransform(transform);
	}
	
	/**
	 * Applies the same pivot rotation as drawRotatedText to g and leaves it in place; the caller
	 * must restore the transform itself.
	 */
	protected static void rotate(Graphics g,
			int x, int y, int w, int h, int rotation) {
		Graphics2D g2d = (Graphics2D) g;

		double r = Math.toRadians(rotation);

		if (rotation > 0) {
			y += h;
		} else {
			x += w;
		}

		w = w + h;
		h = w - h;
		w = w - h;
		
		AffineTransform transform = g2d.getTransform();
		g2d.rotate(Math.toRadians(-rotation), x, y);
	}
	
	/**
	 * Measures wrapped text the same way drawRotatedText lays it out, adding one pixel per line
	 * and per blank line. Results are stored in and read from cache when a cache is given.
	 */
	private static float getTextHeight(String text,
			FontRenderContext fcontext,
			FontMetrics fm,
			Font font,
			float width,
			Map cache) {
		TextInfo info = null;
		if (cache != null) {
			info = new TextInfo(text, fcontext, fm, font, width);
			Float cached = (Float) cache.get(info);
			if (cached != null)
				return cached.floatValue();
		}
		int textLength = text.length();

		float dy = 0;
		
		StringTokenizer st = new StringTokenizer(text, "\n", true);
		
		boolean newline = false;
		String aParagraph;
		while (st.hasMoreTokens()) {
			aParagraph = st.nextToken();
			
			if (aParagraph.length() == 1 && aParagraph.charAt(0) == '\n') {
				if (newline) {
					dy += (fm.getAscent() + fm.getDescent() + 1);
				}
				newline = true;
				continue;
			}
			newline = false;

	        AttributedString paragraphAttributedString = 
                new AttributedString(aParagraph);
	        paragraphAttributedString.addAttribute(
                TextAttribute.FONT, font);

	        AttributedCharacterIterator paragraph = 
                paragraphAttributedString.getIterator();
	        LineBreakMeasurer lineMeasurer =
		        new LineBreakMeasurer(paragraph, fcontext);

	        if (lineMeasurer != null) {
		        lineMeasurer.setPosition(0);

		        while(lineMeasurer.getPosition() < textLength) {
			        TextLayout layout = lineMeasurer.nextLayout(width);
			        if(layout == null)
			        	break;
			        dy += layout.getAscent() + layout.getDescent() + 1;
		        }
		    }
		}
		
		if (cache != null && info != null) {
			cache.put(info, new Float(dy));
		}
		
		return dy;
	}

	/**
	 * Shows the cell's comment, or the cell value and comment when includeCellValueInTooltip is
	 * set. Example: text "5" and comment "a\nb" give "5\na\nb", which the newline step below turns
	 * into HTML with <br> breaks. A decorator, when set, supplies the tooltip text instead.
	 */
	public String getToolTipText(MouseEvent event) {
		CellPosition position = getCellPositionAt(event.getX(), event.getY());
		if (position == null)
			return null;
		GridCell cell = styledSheet.getCell(position.getRow(), position.getColumn());
		
		if (cell == null)
			return null;
		
		String tooltip = null;
		if (paneDecorator == null) {
            if (!includeCellValueInTooltip)
                tooltip = cell.getComment();
            else if (cell.getComment() == null)
                tooltip = cell.getText();
            else if ((cell.getText() != null) && (cell.getText().length() > 0)) {
                String t = cell.getText();
                if (t == null) {
                    t = "";
                }
                String c = cell.getComment();
                // When either part is HTML, the html and body tags are stripped from both and the
                // parts are joined inside one new HTML document.
                if (t.toLowerCase().startsWith("<html>") || c.toLowerCase().startsWith("<html>")) {
                    t = t.replaceAll("</?(html|HTML|body|BODY)>","");
                    c = c.replaceAll("</?(html|HTML|body|BODY)>","");
                    StringBuffer sb = new StringBuffer("<html><body>");
                    sb.append(t);
                    sb.append("<br>");
			        StringTokenizer st = 
                        new StringTokenizer(c, "\n");
			        while(st.hasMoreTokens()) {
				        sb.append(st.nextToken());
				        if(st.hasMoreTokens())
					        sb.append("<br>");
			        }
                    sb.append("</body></html>");
                    tooltip = sb.toString();
                }
                else {
                    tooltip = 
                        new StringBuffer().append(cell.getText()).append(
                            "\n").append(
                                cell.getComment()).toString();
                }
            }
            else
                tooltip = cell.getComment();
		} else {
			tooltip = paneDecorator.getTooltipText(
					this, cell.getRow(), cell.getColumn(),
					cell.getRow() + cell.getRowSpan() - 1,
					cell.getColumn() + cell.getColumnSpan() - 1);
		}
		
		// A null tooltip makes Swing show nothing, so blank text is turned into null.
		if (tooltip == null || tooltip.trim().length() == 0)
			return null;
		
		// Plain multi-line text becomes HTML so that Swing's tooltip shows the line breaks.
		if (tooltip.indexOf('\n') != -1 &&
				!tooltip.toLowerCase().startsWith("<html>")) {
			StringBuffer sb = new StringBuffer("<html><body>");
			StringTokenizer st = new StringTokenizer(tooltip, "\n");
			while (st.hasMoreTokens()) {
				sb.append(st.nextToken());
				if (st.hasMoreTokens())
					sb.append("<br>");
			}
			sb.append("</body></html>");
			tooltip = sb.toString();
		}
		return tooltip;
	}

	/**
	 * First sets each row to its tallest single-row cell. It then adds to the first row of each
	 * multi-row cell the height its rows lack. Example: a cell over rows 2 and 3 (20 + 20 = 40)
	 * needing 55 makes row 2 35 high. All heights are in unscaled sheet units.
	 */
	public void adjustRowHeights(Graphics g) {
		int rowcount = getRowCount();
		
		for (int i = 0; i < rowcount; i ++) {
			int h = getPreferredRowHeight(g, i);
			if (h != -1)
				setRowHeightInternal(i, h);
		}
		
		rowcount = getRowCount();
		
		for (int row = 0; row < rowcount; row ++) {
			int columncount = getColumnCount();
			for (int column = 0; column < columncount; column ++) {
				GridCell cell = styledSheet.getCell(row, column);
				if (cell == null)
					continue;
				
				if (cell.getRowSpan() > 1 && cell.getRow() == row) {
					int cellheight = getPreferredCellHeight(g, cell);
					int currentheight = getRowHeight(row, cell.getRowSpan());
					if (cellheight > currentheight) {
						setRowHeightInternal(row, getRowHeight(row) + (cellheight - currentheight));
					}
				}
				// Skips the columns covered by the current cell's span.
				column += cell.getColumnSpan() - 1;
			}
		}

        if (callUpdateCellSizeAutomatically) updateCellSize();
	}

	/**
	 * getGraphics returns null while the pane is not displayable; the measurements then give -1
	 * and no height changes.
	 */
	public void adjustRowHeights() {
		adjustRowHeights(getGraphics());
	}

	public void adjustRowHeight(int row) {
		adjustRowHeight(getGraphics(), row);
	}
	
	public void adjustRowHeight(Graphics g, int row) {
		int h = getPreferredRowHeight(g, row);
		if (h != -1)
			setRowHeight(row, h);
	}
	
	/**
	 * Returns the tallest single-row cell in the row, at least 16, or -1 without graphics. Only
	 * wrap-styled text and component cells give a height; the others return -1 and leave the
	 * minimum.
	 */
	protected int getPreferredRowHeight(Graphics g, int row) {
		Graphics2D g2d = (Graphics2D) g;
		if (g2d == null)
			return -1;
		
		GridCell cell;
		
		int h = 16;
		
		int columncount = getColumnCount();
		for (int column = 0; column < columncount; column ++) {
			cell = styledSheet.getCell(row, column);
			if (cell == null || cell.getRowSpan() > 1)
				continue;
			h = Math.max(h, getPreferredCellHeight(g, cell));
			column += cell.getColumnSpan() - 1;
		}
		
		return h;
	}
	
	/**
	 * Text is measured at the sum of the unscaled column widths, less 4 pixels when wider than 4.
	 * Example: columns of 50 and 30 give 76.
	 */
	private int getPreferredCellHeight(Graphics g, GridCell cell) {
		Graphics2D g2d = (Graphics2D) g;
		if (g2d == null)
			return -1;
		
		int h = -1;
		if (cell.getCellType() == 0) {
			String text = cell.getText();
			if (text == null || text.trim().length() == 0)
				return -1;
			
			GridCellStyle style = cell.getCellStyle();
			if (!style.isLineWrap())
				return -1;
			
			int w = 0;
			for (int k = 0; k < cell.getColumnSpan(); k ++) {
				w += getColumnWidth(cell.getColumn() + k);
			}
			if (w > 4) {
				w -= 4;
			}
			
			final FontRenderContext fcontext = g2d.getFontRenderContext();
			Font font = style.getFont().getFont();
			FontMetrics fm = g2d.getFontMetrics(font);

			h = (int) getTextHeight(text, fcontext, fm, font, w, m_textHeightCache);
		} else if (cell.getCellType() == 1) {
			GridCellRenderer r = ((ComponentGridCell) cell).getRenderer();
			if (r != null) {
				h = r.getPreferredHeight(this, g, cell);
			}
		}
		return h;
	}

	/**
	 * Sum of unscaled sheet heights for span rows starting at row.
	 */
	public int getRowHeight(int row, int span) {
		int total = 0;
		for (int k = 0; k < span; k ++) {
			total += getRowHeight(row + k);
		}
		return total;
	}

    /**
     * Cache key for getTextHeight. All five fields take part in equals and hashCode, and width is
     * compared by its float bits.
     */
    private static class TextInfo {
        private String text;
        private FontRenderContext fcontext;
        private FontMetrics metrics;
        private Font font;
        private float width;

        public TextInfo(String text, FontRenderContext fcontext, FontMetrics metrics, Font font, float width) {
            this.text = text;
            this.fcontext = fcontext;
            this.metrics = metrics;
            this.font = font;
            this.width = width;
        }

        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((fcontext == null) ? 0 : fcontext.hashCode());
            result = prime * result + ((font == null) ? 0 : font.hashCode());
            result = prime * result + ((metrics == null) ? 0 : metrics.hashCode());
            result = prime * result + ((text == null) ? 0 : text.hashCode());
            result = prime * result + Float.floatToIntBits(width);
            return result;
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;
            final TextInfo o = (TextInfo)obj;
            if (fcontext == null) {
                if (o.fcontext != null) return false;
            } else if (!fcontext.equals(o.fcontext)) return false;
            if (font == null) {
                if (o.font != null) return false;
            } else if (!font.equals(o.font)) return false;
            if (metrics == null) {
                if (o.metrics != null) return false;
            } else if (!metrics.equals(o.metrics)) return false;
            if (text == null) {
                if (o.text != null) return false;
            } else if (!text.equals(o.text)) return false;
            if (Float.floatToIntBits(width) != Float.floatToIntBits(o.width))
                return false;
            return true;
        }
    }

    /**
     * Hands out shared stateless painters by border style code.
     */
    private static class BorderPainterManager {
        
        private BorderPainter normalPainter = new NormalBorderPainter();
        private BorderPainter doublePainter = new DoubleBorderPainter();
        private BorderPainter nopPainter = new BorderPainter() {public void paintBorder(Graphics g, int width, int x1, int y1, int x2, int y2, Color background) {}};
        
        // border style 0: none, 2: double, otherwise a plain line
        public BorderPainter getBorderPainter(int style) {
            if (style == 0) {
                return nopPainter;
            } else if (style == 2) {
                return doublePainter;
            } else {
                return normalPainter;
            }
        }
    }
    
	/**
	 * Width 1 uses a plain line; wider borders use a BasicStroke of that width, and the previous
	 * stroke is restored afterwards.
	 */
	private static class NormalBorderPainter implements BorderPainter {
        public void paintBorder(Graphics g, int width, int x1, int y1, int x2, int y2, Color background) {
            if (width == 1) {
                g.drawLine(x1,y1,x2,y2);
            } else {
                Graphics2D g2d = (Graphics2D)g;
                Stroke s = g2d.getStroke();
                g2d.setStroke(new BasicStroke(width));
                g.drawLine(x1,y1,x2,y2);
                g2d.setStroke(s);
            }
        }
    }

    /**
     * Ignores width. Straight lines are drawn as three parallel lines with the middle one in the
     * background color, leaving two lines with a one-pixel gap. Diagonals are drawn as two lines
     * offset two pixels to either side.
     */
    private static class DoubleBorderPainter implements BorderPainter {
        
        public void paintBorder(Graphics g, int width, int x1, int y1, int x2, int y2, Color background) {
            if (x1 == x2) {
                g.drawLine(x1-1,y1,x2-1,y2);
                Color c = g.getColor();
                g.setColor(background);
                g.drawLine(x1,y1,x2,y2);
                g.setColor(c);
                g.drawLine(x1+1,y1,x2+1,y2);
            } else if (y1 == y2) {
                g.drawLine(x1,y1-1,x2,y2-1);
                Color c = g.getColor();
                g.setColor(background);
                g.drawLine(x1,y1,x2,y2);
                g.setColor(c);
                g.drawLine(x1,y1+1,x2,y2+1);
            } else if (y1 < y2) {
                g.drawLine(x1,y1+2,x2-2,y2);
                g.drawLine(x1+2,y1,x2,y2-2);
            } else {
                g.drawLine(x1,y1-2,x2-2,y2);
                g.drawLine(x1+2,y1,x2,y2+2);
            }
        }
    }

	/**
	 * background is the cell's fill color, used by painters that need to open a gap.
	 */
	private static interface BorderPainter {
        public void paintBorder(Graphics g, int width, int x1, int y1, int x2, int y2, Color background);
    }
	
	/**
	 * Renderer for wrapped text; setLabel must be called before each stamp, because getInsets
	 * reads the current cell's style.
	 */
	private class WrapLabelRenderer extends MultiLineLabel2 {
		GridCell label;
		WrapLabelRenderer() {
			super();
			setUI(new NonWrapLabelUI());
		}
		
		public GridCell getLabel() {
			return label;
		}
		
		public void setLabel(GridCell label) {
			setPreferredSize(null);
			this.label = label;
			GridCellStyle style = label.getCellStyle();
			if (label != null) {
				String text = label.getText();
				if (style.getFormat() != null) {
					text = style.getFormat().format(text);
				} 
				setText(text);
			} else {
				setText("");
			}
			if (scale != 1) {
				Font font = style.getFont().getFont();
				setFont(font.deriveFont((float)(font.getSize2D() * scale)));
			} else {
				setFont(style.getFont().getFont());
			}
			setForeground(style.getFont().getColor());
			setBackground(style.getBackground());
			
			// Style codes 0 and 100 centre, 2 and 101 align left, and 4 aligns right. Other codes
			// keep whatever alignment the reused renderer last had.
			switch(style.getHorizontalAlignment()) {
				case 0:
				case 100:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 2:
				case 101:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 4:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
                   default: break;
			}
			setVerticalAlignment(style.getVerticalAlignment());
		}
		
		/**
		 * Reports itself as showing, although it is only stamped by the renderer pane and never
		 * added to a visible container.
		 */
		public boolean isShowing() {
			return true;
		}
		
		@Override
		public Insets getInsets() {
			Insets i = new Insets(0, 0, 0, 0);
			getInsets(i);
			return i;
		}
		
		/**
		 * Border widths act as insets, so text stays inside the borders drawn for the cell.
		 */
		@Override
		public Insets getInsets(Insets i) {
			if (i == null)
				i = new Insets(0, 0, 0, 0);
			GridCellStyle style = label.getCellStyle();
			i.top = style.getBorderTopWidth();
			i.bottom = style.getBorderBottomWidth();
			i.left = style.getBorderLeftWidth();
			i.right = style.getBorderRightWidth();
			return i;
		}
	}
	
	/**
	 * Used by both renderers, so text wider than its rectangle is drawn whole and cut only at the
	 * paint bounds, letting it run into the rectangles that paintGridCell widened.
	 */
	private static class NonWrapLabelUI extends BasicLabelUI {
	    // keeps the full text instead of the clipped one
	    protected String layoutCL(
	            JLabel label,
	            FontMetrics fontMetrics,
	            String text,
	            Icon icon,
	            Rectangle viewR,
	            Rectangle iconR,
	            Rectangle textR) {
	        super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
	        return text;
		}

	}
	/**
	 * Single-line renderer for unwrapped text. Unlike the wrap renderer, it skips setting the font
	 * when the style has none.
	 */
	private class NonWrapLabelRenderer extends JLabel {
		GridCell label;
		NonWrapLabelRenderer() {
			super();
			setUI(new NonWrapLabelUI());
		}
		
		public GridCell getLabel() {
			return label;
		}
		
		public void setLabel(GridCell label) {
			setPreferredSize(null);
			this.label = label;
			GridCellStyle style = label.getCellStyle();
			if (label != null) {
				String text = label.getText();
				if (style.getFormat() != null) {
					text = style.getFormat().format(text);
				} 
				setText(text);
			} else {
				setText("");
			}
			if (style.getFont() != null) {
				if (scale != 1) {
					Font font = style.getFont().getFont();
					setFont(font.deriveFont((float)(font.getSize2D() * scale)));
				} else {
					setFont(style.getFont().getFont());
				}
			}
			setForeground(style.getFont().getColor());
			setBackground(style.getBackground());
			
			switch(style.getHorizontalAlignment()) {
				case 0:
				case 100:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 2:
				case 101:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 4:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
                   default: break;
			}
			setVerticalAlignment(style.getVerticalAlignment());
		}
		
		public boolean isShowing() {
			return true;
		}
		
		@Override
		public Insets getInsets() {
			Insets i = new Insets(0, 0, 0, 0);
			getInsets(i);
			return i;
		}
		
		@Override
		public Insets getInsets(Insets i) {
			if (i == null)
				i = new Insets(0, 0, 0, 0);
			GridCellStyle style = label.getCellStyle();
			i.top = style.getBorderTopWidth();
			i.bottom = style.getBorderBottomWidth();
			i.left = style.getBorderLeftWidth();
			i.right = style.getBorderRightWidth();
			return i;
		}
	}
}
