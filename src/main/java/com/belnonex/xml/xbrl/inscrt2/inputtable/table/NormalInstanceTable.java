/*
 * Adds two features to the instance table: moving the selection to a row whose header matches a
 * declaration or a declaration path, and painting overlays on top of the normal cells. Both
 * searches start at the selected row, run to the last row, then wrap to the top, and they keep the
 * current column. Painting draws blue dividers at the left edge of each repeated value group. It
 * then draws translucent nested rectangles around rows that belong to tuples, coloured by nesting
 * level. The recursive drawTupleLine walks only the visible rows and passes the enclosing tuple
 * and its depth down, so each level is framed once.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/** 
 * Normal style Instance Table.
 */
public class NormalInstanceTable extends InstanceTable {

	/**
	 * tuple境界線の太さ。
	 */
	/* package private */
	static final int TUPLE_LINE_SIZE = 3;
	
	/** tuple rangeを階層ごとに色分けする。 */
	static final Color colors[] = { Color.green, Color.orange, Color.pink,Color.cyan, Color.magenta};

	/** tuple border line visibleflag */
	private boolean drawTupleLine = true;

	/**
	 * コンストラクタ
	 * @param model InstanceTableModel
	 */
	public NormalInstanceTable(InstanceTableModel model) {
		super(model);
	}

	/**
	 * 指定されたElementDeclを行ヘッダーに持つ行を選択します。<br>
	 * 選択行の位置から検索し、見つからない場合は先頭から検索します。
	 * @param decl 選択する行のElementDecl
	 */
	public void selectElementDecl(ElementDecl decl) {
		
		// A table with no columns has no cell to select or scroll to, so nothing is done.
		if (getColumnCount() < 1) {
			return;
		}
		
		// The column of the current selection is kept; when nothing is selected, column 0 is used.
		int col = getSelectedColumn();
		if (col == -1) {
			col = 0;
		}
		
		// Row headers are only reachable through a HeaderInstanceSheet; any other sheet leaves the
		// selection unchanged.
		if (!(model.getSheet() instanceof HeaderInstanceSheet)) {
			return;
		}
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();
		int row = 0;
		if (getSelectedRow() != -1) {
			row = getSelectedRow();
		}
		
		// Wrap-around search: first from the selected row (inclusive) to the last row, then from
		// row 0 up to but not including the selected row. Example with 10 rows and row 6 selected:
		// rows 6..9 are tried, then 0..5; if none matches, the selection stays as it was.
		if (selectElementDecl(decl, sheet, row, getRowCount(), col)) {
			return;
		}
		selectElementDecl(decl, sheet, 0, row, col);
	}
	
	private boolean selectElementDecl(ElementDecl decl, HeaderInstanceSheet sheet, int from, int to, int col) {
		for (int r = from; r < to; r++) {
			// Compares the header object by identity, not equals, so only the same ElementDecl
			// instance matches. The first match in [from, to) is selected and scrolled into view.
			if (sheet.getRowHeader(r).getHeaderObject() == decl) {
				setRowSelectionInterval(r, r);
				setColumnSelectionInterval(col, col);
				scrollRectToVisible(getCellRect(r, col, true));
				return true;
			}
		}
		
		return false;
	}

	/**
	 * ペイント処理
	 * @param g Graphics
	 */
	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		// Draws on a copy of the Graphics so the colour, composite and stroke set below don't
		// carry over to the caller's context.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setColor(Color.blue);
		
		InstanceElementColumnGroup lSheetValueColumnGroup = model.getValueColumnGroup();
		InstanceSheet lInstanceSheet = model.getSheet();
		
		// select y-range
		int startRow = 0;
		int endRow = getRowCount();
		
		// Is Scroll?
		Rectangle rect = getVisibleRect();
		// Limits tuple drawing to the visible rows, with one extra row above the top edge and two
		// past the bottom edge, capped at the row count. If the bottom point lies below the last
		// row, rowAtPoint gives -1 and rows run to the end. If the top point finds no row,
		// startRow becomes -1 and tuple drawing is skipped below.
		if (rect != null) {
			Point point1stRow = new Point(rect.x, rect.y);
			
			startRow = rowAtPoint(point1stRow);
			if (startRow > 0) {
				startRow--;
			}
			
			Point pointEndRow = new Point(point1stRow);
			pointEndRow.y += rect.height;
			endRow = rowAtPoint(pointEndRow);
			if (endRow == -1) {
				endRow = getRowCount();
			} else {
				endRow = Math.min(getRowCount(), endRow + 2); 
			}
		}

		// Index of the first repeated column: the header columns followed by the non-repeating
		// value columns. Example: 1 header column, 2 unrepeated columns and 3 columns per repeat
		// give groups starting at columns 3, 6, 9 and so on.
		int valueColumnStartIndex = model.getHeaderColumnGroup().size();
		if (lSheetValueColumnGroup.getUnrepeatColumnSize() > 0) {
			valueColumnStartIndex += lSheetValueColumnGroup.getUnrepeatColumnSize();
		}

		if (endRow > 0) {
			int valueColumns = lInstanceSheet.getColumnCount();
			for (int i = 0; i < valueColumns; i++) {
				int columnIndex = valueColumnStartIndex + (i * lSheetValueColumnGroup.getRepeatColumnSize());
				Rectangle startRect = getCellRect(0, columnIndex, true);
				int x = startRect.x - 1;
				int y = startRect.y;
				Rectangle endRect = getCellRect(endRow - 1, columnIndex, true);
				// Each divider runs one pixel left of the group's first cell, from the top of row
				// 0 to the bottom of row endRow - 1.
				g2d.drawLine(x, y, x, endRect.y + endRect.height);
			}
		}
		
		g2d.getComposite();
		// Tuple frames are drawn at 30% opacity so the cell content underneath stays readable.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F));
		g2d.setStroke(new BasicStroke(TUPLE_LINE_SIZE));
		if (drawTupleLine && (startRow >= 0) && lInstanceSheet.getColumnCount() > 0) {
			// Starts the recursion with no enclosing tuple and depth 0, so every level of the
			// outermost visible tuples is framed.
			drawTupleLine(g2d, lInstanceSheet, startRow, endRow, null, 0);
		}
	}

	/**
	 * tuple range borderが表示されるかを返します。
	 * @return boolean tuple range borderの表示がされる場合にはtrueを返します。
	 */
	public boolean isDrawTupleLineVisible() {
		return drawTupleLine;
	}

	/**
	 * tuple range borderの表示・非表示を設定します。
	 * @param aBoolean 表示する場合にはtrueを表示しない場合にはfalseを指定します。
	 */
	public void setDrawTupleLineVisible(boolean aBoolean) {
		drawTupleLine = aBoolean;
	}

	/**
	 * Frames each run of consecutive rows in [startRow, endRow) that belong to the same tuple. It
	 * then recurses into that run with the tuple as baseParent, so nested tuples add only their
	 * deeper levels. Rows of baseParent itself are skipped because the caller has already framed
	 * them.
	 */
	private void drawTupleLine(Graphics2D g2d, InstanceSheet instanceSheet, int startRow, int endRow, InstanceElement baseParent, int baseDepth) {


		for (int r = startRow; r < endRow; r++) {
			InstanceSheetValue sheetValue = instanceSheet.getValue(r, 0);
			InstanceElement parent = sheetValue.getParent();
			
			// A row whose own element is a tuple is grouped under that tuple; any other row is
			// grouped under the element that contains its value, and only tuple containers are
			// drawn.
			UserElement ue = sheetValue.getUserElement();
			if (ue != null) {
				// element type 4 : tuple
				if (ue.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
					parent = ue;
				}
			}
			
			if (parent == null) {
				continue;
			}
			
			if (parent.getElementType() != InstanceElement.ELEMENT_TYPE_TUPLE) {
				continue;
			}
			
			if (parent == baseParent) {
				continue;
			}

			int depth = getTupleDepth(parent);
	
			int endRowForTuple = endRow;
			// The run extends over the following rows whose value's parent is this tuple or lies
			// inside it, and the first row outside ends it. If no such row appears, the run ends
			// at endRow, so a tuple reaching below the visible range is cut at that edge.
			for (int i = r+1; i < endRow; i++) {
				// Tuple 内の子 Element または Tuple になる。
				InstanceSheetValue childValue = instanceSheet.getValue(i, 0);
				InstanceElement childValueParent = childValue.getParent();

				if (!isAncestorOrSelf(childValueParent, parent)) {
					endRowForTuple = i;
					break;
				}
			}
			
			// Draws one rectangle per level from baseDepth up to depth - 1, each inset a further
			// TUPLE_LINE_SIZE pixels on the left and right, spanning from the first value column
			// to the last column. Example: depth 2 under baseDepth 0 draws level 0 in green with
			// inset 0 and level 1 in orange with inset 3, whose width is 6 pixels narrower.
			for (int tupleLevel = baseDepth; tupleLevel < depth; tupleLevel++) {
				g2d.setColor(colors[tupleLevel % colors.length]);
				
				Rectangle startRect = getCellRect(r, model.getHeaderColumnGroup().size(), true);
				Rectangle endRect = getCellRect(endRowForTuple - 1, getColumnCount() - 1, true);
				
				int x = startRect.x + (TUPLE_LINE_SIZE * tupleLevel);
				int y = startRect.y;
				int width = endRect.x - startRect.x + endRect.width - TUPLE_LINE_SIZE - ((TUPLE_LINE_SIZE * tupleLevel) * 2);
				int height = endRect.y - startRect.y + endRect.height - TUPLE_LINE_SIZE;
				g2d.drawRect(x, y, width, height);

			}
			
			drawTupleLine(g2d, instanceSheet, r, endRowForTuple, (Tuple)parent, depth);

			// Continues after the run, since the recursive call has already covered its rows; the
			// loop's r++ then lands on endRowForTuple.
			r = endRowForTuple - 1;
		}
		
	}

	/**
	 * Counts the ancestors of e by following getParent until null. Example: a tuple whose parent
	 * has no parent gives 1, and null gives -1.
	 */
	private int getTupleDepth(InstanceElement e) {
		int d = -1;

		while (e != null) {
			e = e.getParent();
			d++;
		}

		return d;
	}

	/**
	 * True when self is e or one of e's ancestors, compared with equals. The upward walk returns
	 * false for a null e, at the top of the chain, or on stepping onto a ROOT-type element, which
	 * therefore never matches as an ancestor.
	 */
	private boolean isAncestorOrSelf(InstanceElement e, InstanceElement self) {
		boolean ret = false;

		if(e == null){
			return ret;
		}
		
		while (!e.equals(self)) {
			e = e.getParent();
			if (e == null) {
				break;
			}
			
			// element type 1 : element
			if (e.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				return ret;
			}
		}

		if (e != null && e.equals(self)) {
			ret = true;
		}

		return ret;
	}

	public void selectElementDeclPath(String namespaceURI, String localName, ElementDecl[] declPath) {
		
		// A null or empty path selects nothing.
		if (declPath == null || declPath.length == 0) {
			return;
		}
		
		if (getColumnCount() < 1) {
			return;
		}
		
		int col = getSelectedColumn();
		if (col == -1) {
			col = 0;
		}
		
		if (!(model.getSheet() instanceof HeaderInstanceSheet)) {
			return;
		}
		HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();
		int row = 0;
		if (getSelectedRow() != -1) {
			row = getSelectedRow();
		}
		
		// Uses the same wrap-around order as selectElementDecl: from the selected row to the end,
		// then from row 0 up to the selected row.
		if (selectElementDeclPath(namespaceURI, localName, declPath, sheet, row, getRowCount(), col)) {
			return;
		}
		selectElementDeclPath(namespaceURI, localName, declPath, sheet, 0, row, col);
	}
	
	private boolean selectElementDeclPath(String namespaceURI, String localName, ElementDecl[] declPath, HeaderInstanceSheet sheet, int from, int to, int col) {
		for (int r = from; r < to; r++) {
			// Only rows headed by an ElementDeclSheetHeader can match, and matchesPath decides
			// using the namespace, local name and declaration path.
			if (sheet.getRowHeader(r) instanceof ElementDeclSheetHeader) {
				if (((ElementDeclSheetHeader)sheet.getRowHeader(r)).matchesPath(namespaceURI, localName, declPath)) {
					setRowSelectionInterval(r, r);
					setColumnSelectionInterval(col, col);
					scrollRectToVisible(getCellRect(r, col, true));
					return true;
				}
			}
		}
		
		return false;
	}
}
