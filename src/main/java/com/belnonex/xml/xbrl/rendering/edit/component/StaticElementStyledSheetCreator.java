/*
 * Turns a tree of static rendering elements into a grid-based styled sheet for display.
 * createStyledSheet walks the tree through createStyledSheetSub. A subtree with no table or list
 * becomes one paragraph cell backed by a StyledDocument. Tables become nested sheets laid out by
 * createTableStyleSheet, and other groups are recursed into. appendToStyledDocument fills
 * documents with fields, images and inline text, using styles looked up in the shared
 * StyleContext, where space-separated style names are combined into a new registered style. Grid
 * cell styles derived from those styles are cached in cellStyleMap, which createStyledSheet clears
 * when it starts and again when it finishes.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class StaticElementStyledSheetCreator {
	private static final Style[] EMPTY_STYLES = new Style[0];
	/**
	 * Sentinel for grid slots covered by a spanning table cell; it is recognised by identity (==),
	 * so it must never be replaced with an equal object.
	 */
	private static final Object RESERVED = new Object();
	/**
	 * Registry of named styles shared by every document created here; getStyle also adds combined
	 * styles to it, so it grows as new style-name combinations are met.
	 */
	private StyleContext styleContext = new StyleContext();
	private GridCellParagraphRenderer paragraphRenderer = new GridCellParagraphRenderer();
	/**
	 * Fallback returned by getCellStyle for unstyled or unresolved ids; callers compare against
	 * this exact instance to detect "no style".
	 */
	private GridCellStyle defaultCellStyle = new GridCellStyle();
	private GridCellStyle defaultTableCellStyle = new GridCellStyle();

	private StaticFieldHandlerFactory staticFieldHandlerFactory;

	public StaticElementStyledSheetCreator() {
		defaultCellStyle = new GridCellStyle();

		// Tables with no style of their own get a black border of width 1 instead of the plain
		// default.
		defaultTableCellStyle = new GridCellStyle();
		defaultTableCellStyle.setBorderColor(Color.BLACK);
		defaultTableCellStyle.setBorderWidth(1);
	}

	private GridCellStyleCreator cellStyleCreator = new GridCellStyleCreator();
	/**
	 * Cache from the raw (unnormalised) style id to the GridCellStyle built for it, so each id is
	 * converted at most once per build.
	 */
	private Map cellStyleMap = new HashMap();

	public StaticFieldHandlerFactory getStaticFieldHandlerFactory() {
		return this.staticFieldHandlerFactory;
	}

	public void setStaticFieldHandlerFactory(
			StaticFieldHandlerFactory factory) {
		this.staticFieldHandlerFactory = factory;
	}

	public StyleContext getStyleContext() {
		return styleContext;
	}

	public void setStyleContext(StyleContext styleContext) {
		this.styleContext = styleContext;
	}

	/**
	 * Produces a one-column sheet with one row per top-level cell, in the order the tree walk
	 * created them.
	 */
	public StyledSheet createStyledSheet(StaticElement staticElement) {
		cellStyleMap.clear();

		List cells = new ArrayList();
		createStyledSheetSub(cells, staticElement, null);

		// Row count equals the cell count because each cell was given cells.size() as its row
		// index when it was added.
		DefaultStyledSheet result = new DefaultStyledSheet(cells.size(), 1);
		for (int i = 0, n = cells.size(); i < n; i++) {
			result.addCell((GridCell) cells.get(i));
		}

		cellStyleMap.clear();

		return result;
	}

	/**
	 * When cell is non-null, every single-cell element is appended into that cell's document
	 * instead of getting a new cell; createStyledSheet passes null, so each such element at that
	 * level gets its own cell.
	 */
	public void createStyledSheetSub(List cells, StaticElement staticElement,
			ParagraphGridCell cell) {
		if (isSingleCell(staticElement)) {
			ParagraphGridCell paramCell = cell;
			StyledDocument styledDocument;
			if (paramCell == null) {
				paramCell = new ParagraphGridCell(cells.size(), 0, 1, 1,
						defaultCellStyle, this.paragraphRenderer);
				styledDocument = new DefaultStyledDocument(styleContext);
				paramCell.setStyledDocument(styledDocument);
				cells.add(paramCell);

			} else {
				styledDocument = paramCell.getStyledDocument();
			}

			// If appending fails, the exception is swallowed and the element is not registered
			// with the cell, but the partly filled cell stays in the list.
			try {
				appendToStyledDocument(styledDocument, staticElement);
				paramCell.addStaticElement(staticElement);
			} catch (BadLocationException e) {
			}

		} else if (staticElement instanceof StaticTable) {
			StyledSheet ss = createTableStyleSheet((StaticTable) staticElement);
			// getCellStyle returns defaultCellStyle whenever the table has no usable style, so
			// this identity check swaps in the bordered table default only in that case.
			GridCellStyle cellStyle = getCellStyle(staticElement.getStyleId());
			if (cellStyle == this.defaultCellStyle)
				cellStyle = this.defaultTableCellStyle;
			// The outer cell frame always uses the plain default, and the resolved table style is
			// handed to the nested cell separately.
			cells.add(new NestedGridCell(cells.size(), 0, // columnIndex
					1, // rowSpan
					1, // colSpan
					defaultCellStyle, ss, cellStyle));

		} else if (staticElement instanceof StaticElementGroup) {
			StaticElementGroup group = (StaticElementGroup) staticElement;

			// Children are visited in order and share the caller's cell, so their grid rows follow
			// document order.
			for (int i = 0, n = group.getChildCount(); i < n; i++) {
				createStyledSheetSub(cells, group.getChild(i), cell);
			}
		}
	}

	/**
	 * Places cells into a row-by-column grid. A spanning cell reserves the slots it covers in each
	 * covered row, and later cells in those rows take the next free column. Example: a 2x2 cell
	 * first in row 0 reserves columns 0 and 1 of row 1, so row 1's own cells start at column 2.
	 */
	public StyledSheet createTableStyleSheet(StaticTable staticTable) {
		int columnCount = 0;

		List rows = new ArrayList(staticTable.getRowCount());
		for (int i = 0, m = staticTable.getRowCount(); i < m; i++) {
			StaticTableRow tableRow = staticTable.getRow(i);
			List row = getRowList(rows, i);
			int col = 0;

			for (int j = 0, k = tableRow.getCellCount(); j < k; j++) {
				StaticTableCell tableCell = tableRow.getCell(j);
				// Skip any slots reserved by a span from an earlier cell or row before placing
				// this cell.
				while (col < row.size() && row.get(col) == RESERVED)
					col++;
				setSlot(row, col, tableCell);

				// reserve the grid slots covered by a spanning cell
				if (tableCell.getRowSpan() > 1 || tableCell.getColSpan() > 1) {
					for (int l = 0, n = tableCell.getRowSpan(); l < n; l++) {
						// A row span reaching past the last table row creates extra, empty rows
						// here, and those rows count toward the sheet's row count.
						List row2 = getRowList(rows, i + l);

						for (int o = 0, p = tableCell.getColSpan(); o < p; o++) {
							// The origin slot (0,0) already holds the cell itself, so only the
							// other covered slots are marked.
							if (l != 0 || o != 0)
								setSlot(row2, col + o, RESERVED);
						}
					}
				}
				col++;
			}

			// The sheet is as wide as the widest row, with reserved slots counted; shorter rows
			// simply have no cells in their trailing columns.
			columnCount = Math.max(columnCount, row.size());
		}

		DefaultStyledSheet result = new DefaultStyledSheet(rows.size(),
				columnCount);

		// Cells are added column by column; j is the row index and i the column index passed to
		// createCell.
		for (int i = 0, n = columnCount; i < n; i++) {
			for (int j = 0, m = rows.size(); j < m; j++) {
				List row = (List) rows.get(j);

				if (i < row.size()) {
					// Reserved and padding (null) slots produce no cell, because the spanning cell
					// already covers them.
					StaticTableCell tableCell = row.get(i) instanceof StaticTableCell ? (StaticTableCell) row.get(i) : null;
					if (tableCell != null) {
						GridCellStyle cellStyle = getCellStyle(tableCell
								.getStyleId());
						if (cellStyle == null)
							cellStyle = this.defaultCellStyle;
						result.addCell(createCell(j, i, tableCell.getRowSpan(),
								tableCell.getColSpan(), tableCell, cellStyle));
					}
				}
			}
		}

		return result;
	}

	/**
	 * Appends empty rows until index i exists, so spans can reserve slots in rows not yet reached.
	 */
	private List getRowList(List rows, int i) {
		while (i >= rows.size()) {
			rows.add(new ArrayList());
		}
		return (List) rows.get(i);
	}

	/**
	 * Pads the row with nulls up to index before setting it; for example, setting index 3 on an
	 * empty row gives [null, null, null, value].
	 */
	private void setSlot(List row, int index, Object value) {
		while (index >= row.size()) {
			row.add(null);
		}
		row.set(index, value);
	}

	/**
	 * A cell whose content has no table or list gets a fresh document; otherwise its content is
	 * rendered as a nested sheet through a recursive createStyledSheet.
	 */
	private GridCell createCell(int rowIndex, int columnIndex, int rowSpan,
			int colSpan, StaticElement staticElement, GridCellStyle cellStyle) {
		GridCell result;

		if (isSingleCell(staticElement)) {
			StyledDocument styledDocument = createStyledDocument(staticElement);

			result = new ParagraphGridCell(rowIndex, columnIndex, rowSpan,
					colSpan, cellStyle, this.paragraphRenderer);
			((ParagraphGridCell) result).addStaticElement(staticElement);
			((ParagraphGridCell) result).setStyledDocument(styledDocument);

		} else {
			// The recursive call clears cellStyleMap, which the outer build shares, so styles
			// cached so far are rebuilt on their next lookup.
			StyledSheet styledSheet = createStyledSheet(staticElement);
			GridCellStyle cellStyle2 = getCellStyle(staticElement.getStyleId());
			if (cellStyle2 == null)
				cellStyle2 = this.defaultTableCellStyle;
			// The outer frame gets the table cell's own style, and the nested sheet gets the
			// content element's style.
			result = new NestedGridCell(rowIndex, columnIndex, rowSpan, colSpan,
					cellStyle, styledSheet, cellStyle2);
		}

		return result;
	}

	/**
	 * On a BadLocationException the trace is printed and the partly filled document is still
	 * returned.
	 */
	public StyledDocument createStyledDocument(StaticElement staticElement) {
		DefaultStyledDocument styledDocument = new DefaultStyledDocument(
				this.styleContext);
		try {
			appendToStyledDocument(styledDocument, staticElement);

		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return styledDocument;
	}

	/**
	 * Never returns null: a null id or an id that resolves to no style yields defaultCellStyle,
	 * and such misses are not cached, so they are looked up again each time.
	 */
	private GridCellStyle getCellStyle(String styleId) {
		GridCellStyle result = null;

		if (styleId != null) {
			result = (GridCellStyle) this.cellStyleMap.get(styleId);

			if (result == null) {
				Style style = getStyle(this.styleContext, styleId);
				if (style != null) {
					result = this.cellStyleCreator.getGridCellStyle(style);
					this.cellStyleMap.put(styleId, result);
				}
			}
		}

		if (result == null) {
			result = defaultCellStyle;
		}

		return result;
	}

	/**
	 * Looks a style up by its normalised name, and if that fails, builds one from each
	 * space-separated part and registers it under the full name. The first part that resolves
	 * becomes the parent of the new style, and later parts are chained into its resolve parent.
	 * Because the chain is built with CompositeAttributeSet, attributes from earlier parts win.
	 * Returns null if no part resolves.
	 */
	private Style getStyle(StyleContext sc, String styleId) {
		Style result = null;

		if (styleId != null) {
			// Normalisation example: "  Bold   Red " becomes "bold red", so differently spaced or
			// cased ids share one style.
			styleId = styleId.trim().replaceAll(" +", " ").toLowerCase();

			result = sc.getStyle(styleId);

			// combine the styles of space-separated style names
			if (result == null && styleId.indexOf(' ') != -1) {
				StringTokenizer st = new StringTokenizer(styleId, " ");

				while (st.hasMoreTokens()) {
					Style style = sc.getStyle(st.nextToken().trim());
					if (style != null) {
						if (result != null) {
							result.setResolveParent(CompositeAttributeSet
									.createCompositeAttributeSet(result
											.getResolveParent(), style));
						} else {
							// Registering under the combined name makes the next lookup of the
							// same combination a direct hit.
							result = sc.addStyle(styleId, style);
						}
					}
				}
			}
		}

		return result;
	}

	public void appendToStyledDocument(StyledDocument styledDocument,
			StaticElement staticElement) throws BadLocationException {

		// The document registers the style under the raw id, while the context uses the normalised
		// name.
		String styleId = staticElement.getStyleId();

		Style style = getStyle(this.styleContext, styleId);

		if (styleId != null && styledDocument.getStyle(styleId) == null)
			styledDocument.addStyle(styleId, style);

		// Children are appended depth-first at the document end, so the text follows tree order.
		if (staticElement instanceof StaticElementGroup) {
			StaticElementGroup group = (StaticElementGroup) staticElement;

			// The group's start offset is recorded so that paragraph attributes later cover only
			// the text this group added.
			int offset = styledDocument.getLength();

			for (int i = 0, n = group.getChildCount(); i < n; i++) {
				appendToStyledDocument(styledDocument, group.getChild(i));
			}

			// A block group ends its text with a newline unless the document is empty or already
			// ends with one, so nested blocks don't stack blank lines; table cells get no trailing
			// newline.
			if (group.isBlock() && !(staticElement instanceof StaticTableCell)) {
				if (styledDocument.getLength() > 0
						&& !"\n"
								.equals(styledDocument.getText(styledDocument
										.getLength() - 1, 1))) {
					styledDocument.insertString(styledDocument.getLength(),
							"\n", null);
				}
			}

			// This runs after the children's own calls and merges attributes rather than replacing
			// them, so an enclosing group's paragraph attributes are applied last.
			setParagraphAttributes(styledDocument, offset, styledDocument
					.getLength()
					- offset, style);

		} else if (staticElement instanceof StaticField) {

			// Without a factory, or when it has no handler for this field, the field's plain text
			// is inserted with the element's style.
			if (this.staticFieldHandlerFactory == null) {
				insertString(styledDocument, styledDocument.getLength(),
						staticElement.getText(), style);

			} else {
				StaticField staticField = (StaticField) staticElement;
				StaticFieldHandler handler = this.staticFieldHandlerFactory
						.getStaticFieldHandler(staticField);

				if (handler == null) {
					insertString(styledDocument, styledDocument.getLength(),
							staticElement.getText(), style);
				} else {
					handler.insertViewText(staticField, styledDocument,
							styledDocument.getLength(), style);
				}
			}

		} else if (staticElement instanceof StaticImage) {
			StaticImage staticImage = (StaticImage) staticElement;

			String source = staticImage.getSource();
			// A relative source is made absolute against the image's base system id and then
			// unescaped before loading.
			if (staticImage.getBaseSystemId() != null) {
				source = URIUtils.getUnescapedSystemId(URIUtils
						.toAbsoluteURIString(staticImage.getBaseSystemId(),
								source));
			}

			ImageIcon imageIcon = new ImageIcon(source);

			// Each image gets its own style, named with its hashCode and inheriting the element
			// style, so that the icon attribute does not leak onto other text.
			Style s = styledDocument.addStyle("image"
					+ staticImage.hashCode(), style);
			StyleConstants.setIcon(s, imageIcon);

			// A single space carries the icon attribute and so takes the image's place in the
			// text.
			String text = " ";
			int offset = styledDocument.getLength();
			styledDocument.insertString(styledDocument.getLength(), text, s);

		} else if (staticElement instanceof StaticInline) {

			insertString(styledDocument, styledDocument.getLength(),
					staticElement.getText(), style);

		} else {

			// Element kinds not handled above are printed to standard error and add nothing.
			System.err.println(staticElement);
		}
	}

	private void insertString(StyledDocument styledDocument, int offset,
			String text, Style style) throws BadLocationException {
		styledDocument.insertString(offset, text, style);
	}

	private void insertString(StyledDocument styledDocument, int offset,
			String text, Style[] styles) throws BadLocationException {

		styledDocument.insertString(offset, text, null);

		for (int i = 0; i < styles.length; i++) {
			Style style = styles[i];

			styledDocument.setCharacterAttributes(offset, text.length(), style,
					false);
		}
	}

	private void setParagraphAttributes(StyledDocument styledDocument,
			int offset, int length, Style style) {

		// A null style leaves the group's paragraph attributes untouched.
		if (style != null) {
			styledDocument.setParagraphAttributes(offset, length, style, false);
		}
	}

	private void setParagraphAttributes(StyledDocument styledDocument,
			int offset, int length, Style[] styles) {

		for (int i = 0; i < styles.length; i++) {
			styledDocument.setParagraphAttributes(offset, length, styles[i],
					false);
		}
	}

	private void printAttributes(AttributeSet attrSet) {
		System.err.print("[");

		for (Enumeration nameEnum = attrSet.getAttributeNames(); nameEnum
				.hasMoreElements();) {
			Object name = nameEnum.nextElement();
			Object value = attrSet.getAttribute(name);
			System.err.print("" + name + " = " + value);

			if (nameEnum.hasMoreElements())
				System.err.print(", ");
		}

		if (attrSet.getResolveParent() != null) {
			printAttributes(attrSet.getResolveParent());
		}

		System.err.println("]");
	}

	private void mergeAttributes(AttributeSet parent,
			MutableAttributeSet child) {
		for (Enumeration e = parent.getAttributeNames(); e.hasMoreElements();) {
			Object name = e.nextElement();

			if (!StyleConstants.NameAttribute.equals(name)
					&& !StyleConstants.ResolveAttribute.equals(name)) {
				child.addAttribute(name, parent.getAttribute(name));
			}
		}

		AttributeSet parent2 = parent.getResolveParent();
		if (parent2 != null) {
			mergeAttributes(parent2, child);
		}
	}

	/**
	 * True when the subtree holds no table or list at any depth; leaves and empty groups count as
	 * single cells.
	 */
	private boolean isSingleCell(StaticElement staticElement) {
		if (staticElement instanceof StaticTable) {
			return false;
		}

		if (staticElement instanceof StaticList) {
			return false;
		}

		if (staticElement instanceof StaticElementGroup) {
			StaticElementGroup group = (StaticElementGroup) staticElement;

			for (int i = 0, n = group.getChildCount(); i < n; i++) {
				if (!isSingleCell(group.getChild(i)))
					return false;
			}
		}

		return true;
	}

	/**
	 * Read-only view over two attribute sets in which lookups try first and then second, so first
	 * takes precedence.
	 */
	private static class CompositeAttributeSet implements AttributeSet {
		private AttributeSet first;
		private AttributeSet second;

		public CompositeAttributeSet(AttributeSet first, AttributeSet second) {
			this.first = first;
			this.second = second;
		}

		public boolean containsAttribute(Object name, Object value) {
			return first.containsAttribute(name, value)
					|| second.containsAttribute(name, value);
		}

		public boolean containsAttributes(AttributeSet attributes) {
			return first.containsAttributes(attributes)
					|| second.containsAttributes(attributes);
		}

		public AttributeSet copyAttributes() {
			return new CompositeAttributeSet(first.copyAttributes(), second
					.copyAttributes());
		}

		public Object getAttribute(Object attrName) {
			Object result = first.getAttribute(attrName);
			if (result == null) {
				result = this.second.getAttribute(attrName);
			}
			return result;
		}

		public int getAttributeCount() {
			return first.getAttributeCount() + second.getAttributeCount();
		}

		public Enumeration getAttributeNames() {
			return null;
		}

		/**
		 * Parents are composed pairwise, so resolution walks up both chains together.
		 */
		public AttributeSet getResolveParent() {
			return createCompositeAttributeSet(first.getResolveParent(),
					second.getResolveParent());
		}

		public boolean isDefined(Object attrName) {
			return first.isDefined(attrName) || second.isDefined(attrName);
		}

		public boolean isEqual(AttributeSet attr) {
			if (attr instanceof CompositeAttributeSet)
				return false;
			return attr.isEqual(attr);
		}

		/**
		 * Avoids wrapping when one side is missing: if either argument is null the other is
		 * returned, and if both are null the result is null.
		 */
		public static AttributeSet createCompositeAttributeSet(
				AttributeSet first, AttributeSet second) {
			AttributeSet result;

			if (first != null) {
				if (second != null) {
					result = new CompositeAttributeSet(first, second);
				} else {
					result = first;
				}
			} else {
				result = second;
			}

			return result;
		}
	}
}
