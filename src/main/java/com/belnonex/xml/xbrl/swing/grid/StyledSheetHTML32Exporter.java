/*
 * Converts a StyledSheet into a DOM document holding presentational HTML: an html element with an
 * empty head and a body that holds one table, with a col per visible column and a tr per visible
 * row. Each row is built in two passes. The first picks, per column, the cell whose td starts
 * there, widening single-cell text into empty neighbours and splitting the width when two widened
 * cells overlap. The second writes td elements from that choice and fills uncovered visible
 * columns with empty cells. A set kept across all rows records cells already widened or written,
 * so a cell met again in a later row is not written twice.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.Color;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StyledSheetHTML32Exporter {
	public StyledSheetHTML32Exporter() {
	}
	
	/**
	 * Returns a new document whose body holds only the table built by writeTable; the head is left
	 * empty.
	 */
	public static final Document exportToHTML(final StyledSheet sheet) {
		final Document document = XMLUtils.createDocumentBuilder().newDocument();
		
		final Element htmlElement = document.createElement("html");
		document.appendChild(htmlElement);
		
		final Element headElement = document.createElement("head");
		htmlElement.appendChild(headElement);
		
		final Element bodyElement = document.createElement("body");
		htmlElement.appendChild(bodyElement);
		
		writeTable(bodyElement, sheet);
		
		return document;
	}
	
	/**
	 * Fills the body with the table, row by row, using the two passes described above; hidden rows
	 * and columns produce no tr, col or td.
	 */
	private static void writeTable(final Element bodyElement, final StyledSheet sheet) {
		final Document document = bodyElement.getOwnerDocument();
		
		final Element tableElement = document.createElement("table");
		bodyElement.appendChild(tableElement);
		// Collapsed borders make adjacent cells share one border line instead of doubling it.
		tableElement.setAttribute("style", "border-collapse : collapse;");
		
		// Kept across all rows: the first pass adds each original cell it widens, and the second
		// pass adds each cell it writes.
		final Set expanded = new HashSet();
		
		final Element colgroupElement = document.createElement("colgroup");
		tableElement.appendChild(colgroupElement);
		
		final int columnCount = sheet.getColumnCount();
		for (int column=0; column<columnCount; column++) {
			if (sheet.isHiddenColumn(column)) {
				continue;
			}
			
			final int width = sheet.getColumnWidth(column);
			final Element colElement = document.createElement("col");
			colgroupElement.appendChild(colElement);
			colElement.setAttribute("width", String.valueOf(width));
		}
		
		// Widened copies created in the current row, in left-to-right order, so the last entry is
		// the only one a new copy can overlap.
		final List affectedCells = new ArrayList(5);
		final int rowCount = sheet.getRowCount();
		for (int row=0; row<rowCount; row++) {
			if (sheet.isHiddenRow(row)) {
				continue;
			}
			
			final Element rowElement = document.createElement("tr");
			tableElement.appendChild(rowElement);
			
			// Indexed by sheet column: the cell whose td starts at that column, or null where
			// nothing starts.
			final GridCell[] renderers = new GridCell[sheet.getColumnCount()];
			
			affectedCells.clear();
			
			final int columnCount2 = sheet.getColumnCount();
			for (int column=0; column<columnCount2; column++) {
				if (sheet.isHiddenColumn(column)) {
					continue;
				}
				
				final GridCell cell = sheet.getCell(row, column);
				// Only cells of type 0 can be rendered or widened; null and other cells leave
				// their slot empty for the second pass.
				if (cell == null || cell.getCellType() != 0) {
					continue;
				}
				
				// A cell recorded in an earlier row is placed again without being widened a second
				// time.
				if (expanded.contains(cell)) {
					renderers[column] = cell;
					continue;
				}
				
				// Style of the cell directly below, which the span counters use to stop where the
				// top border of the next row changes.
				GridCellStyle belowStyle = null;
				if (row < rowCount-1) {
					final GridCell cell2 = sheet.getCell(cell.getRow()+1, cell.getColumn());
					if (cell2 != null) {
						belowStyle = cell2.getCellStyle();
					}
				}
				
				final GridCell copy = createSpannedCell(sheet, row, column, cell, belowStyle);
				if (copy != null) {
					if (!affectedCells.isEmpty()) {
						// When the previous copy's span reaches past the new copy's start, the
						// shared columns are split in proportion to text length times font size.
						// Example: lengths 10 and 5 at equal size give a ratio of 10/15, about
						// 0.67.
						final GridCell cell0 = (GridCell) affectedCells.get(affectedCells.size()-1);
						
						// adjust each span to the right place.
						if (cell0.getColumn()+cell0.getColumnSpan() > copy.getColumn()) {
							final double ratio = (cell0.getText().length()*cell0.getCellStyle().getFont().getSize()) / ((double)(cell0.getText().length()*cell0.getCellStyle().getFont().getSize())+(double)(copy.getText().length()*copy.getCellStyle().getFont().getSize()));
							
							int sum = 0;
							for (int j=cell0.getColumn(), c=cell0.getColumn()+cell0.getColumnSpan(); j<c; j++) {
								if (sheet.isHiddenColumn(j)) {
									continue;
								}
								sum += sheet.getColumnWidth(j);
							}
							
							// Example: cell0 at column 0 spanning four visible columns of width 50
							// gives sum 200 and newWidth 133. The loop below counts columns 0 and
							// 1 (running width 50, then 100), breaks at column 2 (150 > 133), and
							// leaves newSpan at 3.
							final int newWidth = (int)(sum*ratio);
							int newSpan = 1;
							int current = 0;
							// hidden columns add no width but still count towards the span
							for (int j=cell0.getColumn(), c=cell0.getColumn()+cell0.getColumnSpan(); j<c; j++) {
								if (!sheet.isHiddenColumn(j)) {
									current += sheet.getColumnWidth(j);
								}
								if (current > newWidth) {
									break;
								}
								newSpan++;
							}
							
							// Example continued: with the copy at column 2 spanning 2, spare is 1
							// and the copy keeps 2-1=1 column, so newSpan stays 3. If the copy
							// would keep fewer than one column, cell0 gives one back.
							final int spare = newSpan+cell0.getColumn() - copy.getColumn();
							if (copy.getColumnSpan()-spare < 1) {
								newSpan--;
							}
							cell0.setColumnSpan(newSpan);
							
							// The copy is moved to start right after cell0's shortened span and
							// loses the overlap; cell0 is the same object stored in renderers, so
							// its new span also applies in the second pass.
							final int spare2 = cell0.getColumn()+cell0.getColumnSpan() - copy.getColumn();
							copy.setColumn(cell0.getColumn()+cell0.getColumnSpan());
							copy.setColumnSpan(copy.getColumnSpan() - spare2);
						}
					}
					
					renderers[copy.getColumn()] = copy;
					affectedCells.add(copy);
					
					// A copy always covers the current column: left and centre copies start there,
					// and right copies end there. Resuming after its last column keeps the loop
					// from looking up the columns it covers again.
					final int lastAffectedColumn = copy.getColumn()+copy.getColumnSpan()-1;
					if (column > lastAffectedColumn) {
						throw new RuntimeException();
					}
					column = lastAffectedColumn;
					
					expanded.add(cell);
				}
				else {
					// An unwidened cell keeps its own span; the column index skips the columns it
					// covers.
					renderers[column] = cell;
					column += cell.getColumnSpan();
					column--;
				}
			}
			
			final int columnCount3 = sheet.getColumnCount();
			for (int column=0; column<columnCount3; column++) {
				if (sheet.isHiddenColumn(column)) {
					continue;
				}
				
				// Slots with no renderer, including columns covered by a widened copy, reach here
				// only if the skip after a written cell did not pass over them.
				final GridCell cell = renderers[column];
				if (cell == null || cell.getCellType() != 0) {
					GridCellStyle belowStyle = null;
					if (row < rowCount-1) {
						final GridCell cell2 = sheet.getCell(row+1, column);
						if (cell2 != null) {
							belowStyle = cell2.getCellStyle();
						}
					}
					writeEmptyCell(rowElement, sheet.getColumnWidth(column), belowStyle);
					continue;
				}
				
				// A cell already written in an earlier row adds no td here, since that earlier
				// td's rowspan covers this row.
				if (expanded.contains(cell)) {
					continue;
				}
				expanded.add(cell);
				
				GridCellStyle belowStyle = null;
				// Style of the cell just below the cell's row span.
				if (row + cell.getRowSpan() < rowCount) {
					final GridCell cell2 = sheet.getCell(cell.getRow()+cell.getRowSpan(), cell.getColumn());
					if (cell2 != null) {
						belowStyle = cell2.getCellStyle();
					}
				}
				
				GridCellStyle rightStyle = null;
				if (column < columnCount3-1) {
					final GridCell cell2 = sheet.getCell(cell.getRow(), cell.getColumn()+cell.getColumnSpan());
					if (cell2 != null) {
						rightStyle = cell2.getCellStyle();
					}
				}
				
				GridCellStyle leftStyle = null;
				GridCellStyle rightStyle2 = null;
				final GridCell cell3 = sheet.getCell(cell.getRow(), cell.getColumn()+cell.getColumnSpan()-1);
				if (cell3 != null) {
					rightStyle2 = cell3.getCellStyle();
				}
				final GridCell cell4 = sheet.getCell(cell.getRow(), cell.getColumn());
				if (cell4 != null) {
					leftStyle = cell4.getCellStyle();
				}
				
				// Hidden columns inside the span still count in the sheet's span but are not
				// emitted, so they are subtracted from the colspan.
				int hiddenColumnCount = 0;
				for (int k=0; k<cell.getColumnSpan(); k++) {
					if (sheet.isHiddenColumn(cell.getColumn()+k)) {
						hiddenColumnCount++;
					}
				}
				
				writeCell(rowElement, sheet, cell, leftStyle, rightStyle2, rightStyle, belowStyle, cell.getColumnSpan()-hiddenColumnCount, sheet.getColumnWidth(column));
				column += cell.getColumnSpan();
				column--;
			}
		}
	}
	
	/**
	 * Returns a copy of the cell widened over neighbouring columns, or null when the cell keeps
	 * its own size. Only non-blank, single-cell, non-wrapping cells with a style are widened, and
	 * the direction comes from the horizontal alignment.
	 */
	private static GridCell createSpannedCell(final StyledSheet sheet, final int row, final int column, final GridCell cell, final GridCellStyle belowStyle) {
		final GridCellStyle cellStyle = cell.getCellStyle();
		
		if (cell.getText() == null || cell.getText().trim().length() == 0) {
			return null;
		}
		
		if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
			return null;
		}
		
		if (cellStyle == null || cellStyle.isLineWrap()) {
			return null;
		}
		
		if (cellStyle.getHorizontalAlignment() == GridCellStyle.LEFT) {
			final int spanCount = countSpanRight(sheet, row, column, cell, belowStyle);
			if (spanCount > 1) {
				final GridCell copy = cell.copyTo(row, column);
				copy.setColumnSpan(spanCount);
				return copy;
			}
		}
		else if (cellStyle.getHorizontalAlignment() == GridCellStyle.RIGHT) {
			final int spanCount = countSpanLeft(sheet, row, column, cell, belowStyle);
			if (spanCount > 1) {
				// A right-aligned cell grows leftwards, so the copy starts spanCount-1 columns
				// earlier. Example: column 4 with span 3 starts at column 2.
				final GridCell copy = cell.copyTo(row, column-spanCount+1);
				copy.setColumnSpan(spanCount);
				return copy;
			}
		}
		else if (cellStyle.getHorizontalAlignment() == GridCellStyle.CENTER_SELECTION) {
			final int spanCount = countSpanFill(sheet, row, column, cell, belowStyle);
			if (spanCount > 1) {
				final GridCell copy = cell.copyTo(row, column);
				copy.setColumnSpan(spanCount);
				return copy;
			}
		}
		return null;
	}
	
	/**
	 * Counts the columns from the cell's own column up to, but excluding, the first column its
	 * text cannot overflow into. Example: a cell at column 2 with empty, similar cells at 3 and 4
	 * and text at 5 returns 3.
	 */
	private static int countSpanRight(final StyledSheet sheet, final int row, final int column, final GridCell cell, final GridCellStyle belowStyle) {
		final GridCellStyle cellStyle = cell.getCellStyle();
		GridCellStyle style = null;
		GridCellStyle style2 = cellStyle;
		int j;
		for (j=column+cell.getColumnSpan(); j<sheet.getColumnCount(); j++) {
			final GridCell cell2 = sheet.getCell(row, j);
			if (row < sheet.getRowCount()-1) {
				GridCell cell3 = sheet.getCell(row+1, j);
				style = null;
				if (cell3 != null) {
					style = cell3.getCellStyle();
				}
				
				// The span stops where the row below has a top border that differs from the one
				// under the original cell.
				if (belowStyle != null && belowStyle.getBorderTopWidth() > 0 && !bordersMatchTop(belowStyle, style)) {
					break;
				}
			}
			
			style = null;
			// style2 is the previous column's style; a right border there blocks further overflow.
			// A null or non-renderable neighbour sets style2 to null, which counts as no border.
			if (!(style2 == null || style2.getBorderRightWidth() <= 0)) {
				break;
			}
			
			if (cell2 != null && cell2.getCellType() == 0) {
				style = cell2.getCellStyle();
				
				boolean similar = true;
				// A neighbour with a different background or its own left border would show a
				// visible edge, so the text stops before it.
				if (style != null) {
					if (!(cellStyle.getBackground().equals(style.getBackground()))) {
						similar = false;
					}
					if (style.getBorderLeftWidth() != 0) {
						similar = false;
					}
				}
				
				if (cell2.getColumnSpan() > 1 || !similar) {
					break;
				}
				if (cell2.getText() != null && cell2.getText().trim().length() > 0) {
					break;
				}
			}
			
			style2 = style;
		}
		return j-column;
	}
	
	/**
	 * Mirror of countSpanRight, walking leftwards and checking left and right borders the other
	 * way round. Example: a cell at column 4 with empty cells at 3 and 2 and text at 1 returns 3.
	 */
	private static int countSpanLeft(final StyledSheet sheet, final int row, final int column, final GridCell cell, final GridCellStyle belowStyle) {
		final GridCellStyle cellStyle = cell.getCellStyle();
		GridCellStyle style = null;
		GridCellStyle style2 = cellStyle;
		int j;
		for (j=column-1; j>=0; j--) {
			final GridCell cell2 = sheet.getCell(row, j);
			if (row < sheet.getRowCount()-1) {
				GridCell cell3 = sheet.getCell(row+1, j);
				style = null;
				if (cell3 != null) {
					style = cell3.getCellStyle();
				}
				
				// Unlike the rightward walk, the row below is compared even when the original cell
				// has no bottom neighbour style or top border.
				final boolean matchTop = bordersMatchTop(belowStyle, style);
				if (!matchTop) {
					break;
				}
			}
			
			style = null;
			if (!(style2 == null || style2.getBorderLeftWidth() <= 0)) {
				break;
			}
			
			if (cell2 != null && cell2.getCellType() == 0) {
				style = cell2.getCellStyle();
				
				boolean similar = true;
				if (style != null) {
					if (!(cellStyle.getBackground().equals(style.getBackground()))) {
						similar = false;
					}
					if (style.getBorderRightWidth() != 0) {
						similar = false;
					}
				}
				
				if (cell2.getColumnSpan() > 1 || !similar) {
					break;
				}
				if (cell2.getText() != null && cell2.getText().trim().length() > 0) {
					break;
				}
			}
			
			style2 = style;
		}
		return column-j;
	}
	
	/**
	 * Extends a centre-across-selection cell rightwards over existing cells that have no text and
	 * the same alignment. Here only text of length zero counts as empty; whitespace stops the
	 * span.
	 */
	private static int countSpanFill(final StyledSheet sheet, final int row, final int column, final GridCell cell, final GridCellStyle belowStyle) {
		final GridCellStyle cellStyle = cell.getCellStyle();
		int j;
		for (j=column+cell.getColumnSpan(); j<sheet.getColumnCount(); j++) {
			final GridCell cell2 = sheet.getCell(row, j);
			if (cell2 == null || (cell2.getText() != null && cell2.getText().length()>0)) {
				break;
			}
			
			final GridCellStyle style = cell2.getCellStyle();
			if (style == null || style.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION) {
				break;
			}
		}
		return j-column;
	}
	
	/**
	 * Treats a null style as a default GridCellStyle. A top border with style 0 or width 0 counts
	 * as absent, and two absent borders match whatever their colours.
	 */
	private static boolean bordersMatchTop(GridCellStyle style1, GridCellStyle style2) {
		if (style1 == style2) {
			return true;
		}
		if (style1 == null) {
			style1 = new GridCellStyle();
		}
		if (style2 == null) {
			style2 = new GridCellStyle();
		}
		if (style1.getBorderTopStyle() == 0 || style1.getBorderTopWidth() == 0) {
			return (style2.getBorderTopStyle() == 0 || style2.getBorderTopWidth() == 0);
		}
		return style1.getBorderTopStyle() == style2.getBorderTopStyle() && style1.getBorderTopWidth() == style2.getBorderTopWidth() && style1.getBorderTopColor().equals(style2.getBorderTopColor());
	}
	
	/**
	 * Writes a td holding only a br so the cell has content.
	 */
	private static void writeEmptyCell(final Element rowElement, final int width, final GridCellStyle bottomStyle) {
		final Element cellElement = rowElement.getOwnerDocument().createElement("td");
		rowElement.appendChild(cellElement);
		
		cellElement.appendChild(rowElement.getOwnerDocument().createElement("br"));
	}
	
	/**
	 * Builds one td: row and column spans, background colour, then a font element with optional
	 * strong and em nested in that order, holding the text.
	 */
	private static void writeCell(final Element rowElement, final StyledSheet sheet, final GridCell cell, final GridCellStyle leftStyle, final GridCellStyle rightStyle, final GridCellStyle rightHeadStyle, final GridCellStyle bottomStyle, final int columnSpan, final int width) {
		final GridCellStyle cellStyle = cell.getCellStyle() != null ? cell.getCellStyle() : new GridCellStyle();
		
		final Document document = rowElement.getOwnerDocument();
		final Element cellElement = document.createElement("td");
		rowElement.appendChild(cellElement);
		
		// Hidden rows inside the row span produce no tr, so they are subtracted from the rowspan.
		if (cell.getRowSpan() > 1) {
			int adjust = 0;
			for (int j=0; j<cell.getRowSpan(); j++) {
				if (sheet.isHiddenRow(cell.getRow()+j)) {
					adjust++;
				}
			}
			cellElement.setAttribute("rowspan", String.valueOf(cell.getRowSpan()-adjust));
		}
		if (columnSpan > 1) {
			cellElement.setAttribute("colspan", String.valueOf(columnSpan));
		}
		
		final String backHexColor = toHexColor(cellStyle.getBackground());
		cellElement.setAttribute("bgcolor", backHexColor);
		
		final GridCellFont font = cellStyle.getFont();
		final Element fontElement = document.createElement("font");
		fontElement.setAttribute("color", toHexColor(font.getColor()));
		cellElement.appendChild(fontElement);
		
		Element parentNode = fontElement;
		if (font.isBold()) {
			final Element strongElement = document.createElement("strong");
			parentNode.appendChild(strongElement);
			parentNode = strongElement;
		}
		if (font.isItalic()) {
			final Element emElement = document.createElement("em");
			parentNode.appendChild(emElement);
			parentNode = emElement;
		}
		
		String text = cell.getText();
		// Blank text gets a br instead of a text node, and the format is not applied.
		if (text == null || text.trim().length() == 0) {
			final Element brElement = document.createElement("br");
			parentNode.appendChild(brElement);
			return;
		}
		
		if (cellStyle != null) {
			final Format format = cellStyle.getFormat();
			if (format != null) {
				text = format.format(text);
			}
		}
		
		writeText(parentNode, text, cellStyle);
	}
	
	/**
	 * Wrapping text goes in a span with each line separated by br. Other text goes in a pre, which
	 * keeps its spaces, after trimming the side facing away from the alignment.
	 */
	private static void writeText(final Element parentNode, String text, final GridCellStyle cellStyle) {
		final Document document = parentNode.getOwnerDocument();
		final Element textNode;
		if (cellStyle.isLineWrap()) {
			textNode = document.createElement("span");
			if (text == null) {
				text = "";
			}
			if (text.indexOf('\n') < 0) {
				textNode.appendChild(document.createTextNode(text));
			}
			else {
				// StringTokenizer merges consecutive newlines and drops leading and trailing ones,
				// so blank lines produce no extra br.
				final StringTokenizer tokens = new StringTokenizer(text, "\n");
				while (tokens.hasMoreTokens()) {
					textNode.appendChild(document.createTextNode(tokens.nextToken()));
					if (tokens.hasMoreTokens()) {
						textNode.appendChild(document.createElement("br"));
					}
				}
			}
		}
		else {
			textNode = document.createElement("pre");
			if (cellStyle.getHorizontalAlignment() == GridCellStyle.LEFT) {
				text = text.replaceAll("\\s+$", "");
			}
			else if (cellStyle.getHorizontalAlignment() == GridCellStyle.RIGHT) {
				text = text.replaceAll("^\\s+", "");
			}
			textNode.appendChild(document.createTextNode(text));
		}
		parentNode.appendChild(textNode);
	}
	
	/**
	 * Produces #rrggbb with two lowercase hex digits per channel.
	 */
	private static String toHexColor(final Color color) {
		final int red = color.getRed();
		final int green = color.getGreen();
		final int blue = color.getBlue();
		return new StringBuffer().append("#")
			.append(toPaddedHex(red, 2))
			.append(toPaddedHex(green, 2))
			.append(toPaddedHex(blue, 2)).toString();
	}
	
	/**
	 * Pads with length-1 leading zeros when the value is short, then keeps the last length
	 * characters. Example: 10 gives "a", then "0a"; 0 gives "00".
	 */
	private static String toPaddedHex(final int integer, final int length) {
		String hex = Integer.toHexString(integer);
		if (hex.length() < length) {
			for (int j=0; j<length-1; j++) {
				hex = new StringBuffer().append("0").append(hex).toString();
			}
		}
		return hex.substring(hex.length()-length, hex.length());
	}
}
