/*
 * Renders a ReportHeaderTable as fixed-width plain text: a block of column headers, a dashed rule,
 * then one line per row, with optional rule lines above or below rows. createTextTable first
 * measures the label column width, a single cell width shared by all columns and the number of
 * header lines. It then builds a list of StringBuffer lines, inserting rule lines around a row
 * line where cell attributes ask for them, and finally joins the lines with CRLF. Every width is
 * measured in display columns, where characters above 0xff count double, and all padding helpers
 * use that same measure so the columns line up.
 */
package com.belnonex.xml.xbrl.app.report.util;

import com.belnonex.xml.xbrl.app.report.datamodel.FactCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TextReportTableCreator {

	/**
	 * Number of spaces written between columns, including between the label column and the first
	 * cell.
	 */
	private int separatorWidth = 2;
	/**
	 * Number of spaces per indent level of a label row header.
	 */
	private int indentWidth = 2;
	
	/**
	 * Expects a row header cell with cell info for every row and a cell for every row and column,
	 * since these are dereferenced here without the null checks the measuring helpers make.
	 */
	public String createTextTable(ReportHeaderTable table) {
		int labelWidth = getRowHeaderWidth(table);
		// Adds two columns of slack to the widest value, so a widest value "1,234" of width 5
		// gives cells of width 7.
		int cellWidth = getMaxCellWidth(table) + 2;
		
		List lines = new ArrayList();
		int headerLines = getMaxHeaderLineCount(table);
		// One buffer per header line, pre-filled with label-width spaces so that headers start
		// after the label column.
		for (int i = 0; i < headerLines; i++) {
			StringBuffer sb = new StringBuffer();
			appendSpaces(sb, labelWidth);
			lines.add(sb);
		}
		for (int i = 0, length = table.getColumnCount(); i < length; i++) {
			ReportTableCell headerCell = table.getColumnHeaderCell(i);
			// Header text is split on newlines; a column with fewer lines than headerLines gets
			// blank cells below its text.
			String[] headers = (headerCell == null)
					? new String[0] : StringUtils.split(headerCell.getValue(), "\n");
			for (int j = 0; j < headerLines; j++) {
				StringBuffer sb = (StringBuffer)lines.get(j);
				appendSpaces(sb, separatorWidth);
				if (j < headers.length) {
					sb.append(center(headers[j], cellWidth));
				} else {
					appendSpaces(sb, cellWidth);
				}
			}
		}
		// The dashed rule under the headers covers the label column and each cell, with separator
		// gaps between them.
		StringBuffer sb = new StringBuffer();
		appendChars(sb, labelWidth, '-');
		for (int i = 0, length = table.getColumnCount(); i < length; i++) {
			appendSpaces(sb, separatorWidth);
			appendChars(sb, cellWidth, '-');
		}
		lines.add(sb);
		
		for (int i = 0, length = table.getRowCount(); i < length; i++) {
			StringBuffer rowBuf = new StringBuffer();
			lines.add(rowBuf);
			ReportTableCell rowCell = table.getRowHeaderCell(i);
			
			ReportTableCellInfo cellInfo = rowCell.getCellInfo();
			// Type 0 is a label cell
			if (cellInfo.getType() == ReportTableCellInfo.TYPE_LABEL) {
				// Indent spaces are written first, and the pad target below subtracts them, so the
				// label column still totals labelWidth.
				appendSpaces(rowBuf, ((LabelCellInfo)cellInfo).getIndent() * indentWidth);
			}
			rowBuf.append(padRight(rowCell.getValue() == null ? "" : rowCell.getValue(), labelWidth - rowBuf.length()));
			
			// lineBuf1 is the rule line above the row (dashes) and lineBuf2 the one below (equals
			// signs); this first pass only decides whether they exist, before any values are
			// written.
			StringBuffer lineBuf1 = null;
			StringBuffer lineBuf2 = null;

			for (int j = 0, jLength = table.getColumnCount(); j < jLength; j++) {
				ReportTableCell cell = table.getCell(i, j);
				// The first cell with upperline set creates both rule lines; an all-blank line
				// just before the row is removed so the rule takes its place instead of adding
				// height.
				if (lineBuf1 == null && "true".equals(cell.getAttribute("upperline"))) {
					int index = lines.indexOf(rowBuf);
					if (index > 0) {
						// Check the previous string. If it is all spaces then remove it.
						StringBuffer previousLine = (StringBuffer)lines.get(index - 1);
						if (previousLine.toString().trim().length() == 0) {
							lines.remove(index - 1);
						}
					}
					// Recomputed because removing the previous line shifts rowBuf up by one;
					// inserting at this index puts lineBuf1 directly above the row.
					index = lines.indexOf(rowBuf);
					lineBuf1 = new StringBuffer();
					if ("true".equals(rowCell.getAttribute("upperline"))) {
						appendChars(lineBuf1, labelWidth, '-');
					} else {
						appendSpaces(lineBuf1, labelWidth);
					}
					lines.add(index, lineBuf1);
					
					lineBuf2 = new StringBuffer();
					if ("true".equals(rowCell.getAttribute("underline"))) {
						appendChars(lineBuf2, labelWidth, '=');
                    } else {
                        appendSpaces(lineBuf2, labelWidth);
                    }
					// rowBuf is still the last line here, so appending puts lineBuf2 directly
					// below the row.
					lines.add(lineBuf2);
				}
				
				// A cell with only underline set creates just the line below the row.
				if (lineBuf2 == null && "true".equals(cell.getAttribute("underline"))) {
					lineBuf2 = new StringBuffer();
					if ("true".equals(rowCell.getAttribute("underline"))) {
						appendChars(lineBuf2, labelWidth, '=');
                    } else {
                        appendSpaces(lineBuf2, labelWidth);
                    }
					lines.add(lineBuf2);
				}
				
			}
			
			// Second pass writes the values and, for each column in the same order, a matching
			// rule segment, so dashes and equals signs sit exactly under their cells.
			for (int j = 0, jLength = table.getColumnCount(); j < jLength; j++) {
					
				appendSpaces(rowBuf, separatorWidth);
				ReportTableCell cell = table.getCell(i, j);
				
				ReportTableCellInfo ci = cell.getCellInfo();
				String val = cell.getValue();
				// A null value leaves a blank cell of full width so later columns stay aligned.
				if (val == null) {
				    appendSpaces(rowBuf, cellWidth);
				} else {
					// Type 1 is a fact cell; numeric facts are right-aligned
					switch (ci.getType()) {
					case ReportTableCellInfo.TYPE_FACT:
						FactCellInfo fci = (FactCellInfo)ci;
						// Numeric items are right-aligned, e.g. "12" in width 7 becomes five
						// spaces then "12"; other facts and other cell types are left-aligned.
						if (fci.getItem().getElementDecl().isNumericItemDecl()) {
							rowBuf.append(padLeft(val, cellWidth));
						} else {
							rowBuf.append(padRight(val, cellWidth));
						}
						break;
					default:
						rowBuf.append(padRight(val, cellWidth));
						break;
					}
				}
				
				if (lineBuf1 != null) {
					appendSpaces(lineBuf1, separatorWidth);
					if ("true".equals(cell.getAttribute("upperline"))) {
						appendChars(lineBuf1, cellWidth, '-');
					} else {
						appendSpaces(lineBuf1, cellWidth);
					}
				}
				if (lineBuf2 != null) {
					appendSpaces(lineBuf2, separatorWidth);
					if ("true".equals(cell.getAttribute("underline"))) {
							appendChars(lineBuf2, cellWidth, '=');
					} else {
						appendSpaces(lineBuf2, cellWidth);
					}
				}
			}
		}
		
		// Every line, the last included, is followed by CRLF.
		StringWriter writer = new StringWriter();
		for (int i = 0; i < lines.size(); i++) {
			StringBuffer lineBuf = (StringBuffer)lines.get(i);
			writer.write(lineBuf.toString());
			writer.write("\r\n");
		}
		
		return writer.toString();
	}
	
	/**
	 * Label width is the widest label plus its indent, e.g. "Sales" at indent 2 gives 5 + 2 * 2 =
	 * 9; rows without a cell or value are skipped.
	 */
	private int getRowHeaderWidth(ReportHeaderTable table) {
		int width = 0;
		for (int i = 0, length = table.getRowCount(); i < length; i++) {
			ReportTableCell rowCell = table.getRowHeaderCell(i);
			if (rowCell == null || rowCell.getValue() == null) {
				continue;
			}
			int indent = 0;
			
			ReportTableCellInfo cellInfo = rowCell.getCellInfo();
			if (cellInfo != null) {
				if (cellInfo.getType() == ReportTableCellInfo.TYPE_LABEL) {
					indent = ((LabelCellInfo)cellInfo).getIndent();
				}
			}
			
			width = Math.max(width, getDisplayWidth(rowCell.getValue()) + (indent*indentWidth));
		}
		return width;
	}

	/**
	 * One width serves all columns: the maximum over every trimmed header line and every cell
	 * value in the table.
	 */
	private int getMaxCellWidth(ReportHeaderTable table) {
		int width = 0;
		for (int i = 0, sLength = table.getColumnCount(); i < sLength; i++) {
			ReportTableCell headerCell = table.getColumnHeaderCell(i);
			if (headerCell != null && headerCell.getValue() != null) {
				String[] headers = StringUtils.split(headerCell.getValue(), "\n");
				for (int j = 0; j < headers.length; j++) {
					width = Math.max(width, getDisplayWidth(headers[j].trim()));
				}
			}
			for (int j = 0, tLength = table.getRowCount(); j < tLength; j++) {
				ReportTableCell cell = table.getCell(j, i);
				if (cell == null || cell.getValue() == null) {
					continue;
				}
				width = Math.max(width, getDisplayWidth(cell.getValue()));
			}
		}
		return width;
	}
	
	/**
	 * StringTokenizer already drops empty tokens between consecutive newlines, and whitespace-only
	 * tokens are also skipped here.
	 */
	private int getMaxHeaderLineCount(ReportHeaderTable table) {
		int lineCount = 0;
		for (int i = 0, length = table.getColumnCount(); i < length; i++) {
			ReportTableCell headerCell = table.getColumnHeaderCell(i);
			if (headerCell == null || headerCell.getValue() == null) {
				continue;
			}
			// Count only the non-blank header lines.
			StringTokenizer tokenizer = new StringTokenizer(headerCell.getValue(), "\n");
			int lines = 0;
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (token.trim().length() == 0) {
					continue;
				}
				lines++;
			}
			lineCount = Math.max(lineCount, lines);
		}
		return lineCount;
	}
	
	/**
	 * For example, "A" followed by one character above 0xff has a width of 1 + 2 = 3.
	 */
	private int getDisplayWidth(CharSequence chars) {
		int len = 0;
		for (int i = 0, length = chars.length(); i < length; i++) {
			char c = chars.charAt(i);
			// Characters beyond Latin-1 take two columns
			if (c > 0xff) {
				len += 2;
			} else {
				len += 1;
			}
		}
		return len;
	}
	
	private String padRight(String str, int maxLength) {
		StringBuffer sb = new StringBuffer(str);
		
		int lengthCounter = getDisplayWidth(sb);
		// Pads until the display width reaches maxLength; a longer string is returned as is, not
		// truncated.
		while (lengthCounter++ < maxLength) {
			sb.append(' ');
		}
		
		return sb.toString();
	}
	
	private String padLeft(String str, int maxLength) {
		StringBuffer sb = new StringBuffer();
		
		// When str is wider than maxLength, start is negative and no spaces are added.
		int start = maxLength - getDisplayWidth(str);
		for (int i = 0; i < start; i++) {
			sb.append(' ');
		}
		sb.append(str);
		
		return sb.toString();
	}
	
	private String center(String str, int maxLength) {
		StringBuffer sb = new StringBuffer();
		
		int lengthCounter = getDisplayWidth(str);
		// An odd remainder goes to the right: width 2 centred in 7 gives 2 spaces left and 3
		// right.
		int start = (maxLength - lengthCounter) / 2;
		for (int i = 0; i < start; i++) {
			sb.append(' ');
			lengthCounter++;
		}
		sb.append(str);
		
		while (lengthCounter++ < maxLength) {
			sb.append(' ');
		}
		
		return sb.toString();
	}
	
	private void appendSpaces(StringBuffer sb, int length) {
		appendChars(sb, length, ' ');
	}

	private void appendChars(StringBuffer sb, int length, char c) {
		for (int i = 0; i < length; i++) {
			sb.append(c);
		}
	}
	
}
