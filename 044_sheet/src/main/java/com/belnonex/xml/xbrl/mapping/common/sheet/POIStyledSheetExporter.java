/*
 * Writes a Book of grid sheets into an Apache POI workbook, either a new XLS or XLSX workbook or
 * an existing workbook given as a template. Both public entry points rebuild the static colour
 * table, pick the StyleManager that matches the workbook class, then call writeSheet once per
 * sheet in book order. writeSheet copies column widths, row heights, values, merges, comments,
 * hyperlinks, drop-down validations, row groups and protection. Drop-down item lists are stored as
 * rows of a hidden sheet built by dropDownReference, which is moved to the last position once all
 * sheets are written. Each StyleManager caches POI styles and fonts per grid style or font, so one
 * manager serves a whole workbook.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellDropDownList;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellGroup;
import com.belnonex.xml.xbrl.swing.grid.GridCellHyperlink;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetProtection;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetProtection;

/**
 * POI StyledSheetExporter (for Excel)
 */
public class POIStyledSheetExporter {

	/**
	 * Maps the nine-digit RGB key from rgbKey to the index of the matching IndexedColors constant;
	 * being static, it is shared by every export, and buildColorIndexes clears and refills it at
	 * the start of each one.
	 */
	private static Hashtable colorIndexes = new Hashtable();

	/**
	 * Walks the IndexedColors enum and skips constants for which HSSFColor has no entry in its
	 * index hash; when two constants share one RGB triplet, the later one in enum order wins
	 * because put overwrites.
	 */
	private static void buildColorIndexes() {
		colorIndexes.clear();
		// Put current palette to the indexes table
		for (IndexedColors xc : IndexedColors.values()) {
			HSSFColor hc = (HSSFColor) HSSFColor.getIndexHash().get((int) xc.getIndex());
			if (hc == null) {
				continue;
			}
			short[] rgb = hc.getTriplet();
			colorIndexes.put(rgbKey(rgb[0], rgb[1], rgb[2]), (int) xc.getIndex());
		}
	}

	/**
	 * Zero-pads each component to three digits and joins them, so 255, 0, 128 gives 255000128; a
	 * component above 999 would break the fixed width.
	 */
	private static String rgbKey(int r, int g, int b) {
		return String.format("%1$03d", r) + String.format("%1$03d", g) + String.format("%1$03d", b);
	}

	/**
	 * Always produces the XLS format, which is why the cast of the general result to HSSFWorkbook
	 * holds.
	 */
	public static final HSSFWorkbook exportToExcel(Book book) {
		return (HSSFWorkbook) exportToExcel(book, false);
	}

	/**
	 * POIを使用してBookをExcelにエクスポートします
	 * @param book Book
	 * @param xssf true:XLSX形式／false:XLS形式
	 * @return POI Workbook
	 */
	public static final Workbook exportToExcel(Book book, boolean xssf) {

		// generate indexes of the default colors
		buildColorIndexes();

		// Create POI's WorkBook
		Workbook xlbook = null;
		// The manager must match the workbook class, since each manager casts the workbook in its
		// constructor.
		StyleManager manaer = null;

		if (xssf == true) {
			// xlsx
			xlbook = new XSSFWorkbook();
			manaer = new XSSFStyleManager(xlbook);
		}

		else {
			// xls
			xlbook = new HSSFWorkbook();
			manaer = new HSSFStyleManager(xlbook);
		}

		// Create sheets and write cells
		int count = book.getSheetCount();
		// Each sheet of the book must be a StyledSheet or the cast throws ClassCastException;
		// sheets are created in book order under the book's names.
		for (int i = 0; i < count; i++) {
			StyledSheet sheet = (StyledSheet) book.getSheet(i);
			// Add Sheet and write contents
			writeSheet(xlbook, book.getSheetName(i), sheet, manaer);
		}

		// The hidden drop-down sheet is created on demand while writing, so it can end up between
		// exported sheets; moving it to the end keeps the exported sheets together and in book
		// order.
		if (xlbook.getSheetIndex("_dropDownSheet") != -1) {
			xlbook.setSheetOrder("_dropDownSheet", xlbook.getNumberOfSheets() - 1);
		}

		return xlbook;
	}

	/**
	 * POIを使用してBookをExcelテンプレートに追加しエクスポートします
	 * @param book Book
	 * @param xlbook POI Workbook (null の場合は XSSFWorkbook を作成)
	 * @return POI Workbook
	 */
	public static final Workbook insertToExcel(Book book,Workbook xlbook) {

		// A null workbook yields a fresh XLSX workbook; otherwise the new sheets are appended
		// after the template's own, and a sheet name the template already holds makes createSheet
		// throw.
		if (xlbook == null){
			xlbook = new XSSFWorkbook();
		}

		// generate indexes of the default colors
		buildColorIndexes();

		StyleManager manaer = null;

		// The format follows the runtime class of the given workbook, so any non-XSSF workbook is
		// treated as XLS and must be an HSSFWorkbook for the manager's cast to succeed.
		if (xlbook instanceof XSSFWorkbook) {
			// xlsx
			manaer = new XSSFStyleManager(xlbook);
		}
		else {
			// xls
			manaer = new HSSFStyleManager(xlbook);
		}

		// Create sheets and write cells
		int count = book.getSheetCount();
		for (int i = 0; i < count; i++) {
			StyledSheet sheet = (StyledSheet) book.getSheet(i);
			// Add Sheet and write contents
			writeSheet(xlbook, book.getSheetName(i), sheet, manaer);
		}

		// Also covers a drop-down sheet already present in the template, which dropDownReference
		// reuses by name.
		if (xlbook.getSheetIndex("_dropDownSheet") != -1) {
			xlbook.setSheetOrder("_dropDownSheet", xlbook.getNumberOfSheets() - 1);
		}

		return xlbook;
	}

	/**
	 * Creates one POI sheet and fills it in three passes: column widths, then rows and their
	 * cells, then row groups and protection for DefaultStyledSheet. rowsCell remembers every cell
	 * object already written, so positions a spanned cell covers get only its style.
	 */
	private static void writeSheet(Workbook xlbook, String sheetName, StyledSheet sheet, StyleManager manaer) {

		Row row;
		Cell xlcell;
		Hyperlink xlhlink;
		Sheet xlsheet = xlbook.createSheet(sheetName);
		// One drawing patriarch per sheet holds every cell comment created below.
		Drawing drawing = xlsheet.createDrawingPatriarch();
		CreationHelper createHelper = xlbook.getCreationHelper();
		// A single Serif 8-point font is created per sheet and applied to all comment texts on it,
		// not to cell values.
		Font font = xlbook.createFont();
		font.setFontName("Serif");
		font.setFontHeightInPoints((short) 8);

		CreationHelper helper = xlbook.getCreationHelper();

		int rowCount;
		int columnCount;

		// Counts are capped at the format limits so an oversized grid is cut off; for XLS at most
		// 65535 rows and 255 columns are written.
		if (xlbook instanceof XSSFWorkbook) {
			// row and column limits for xlsx
			rowCount = Math.min(sheet.getRowCount(), 1048575);
			columnCount = Math.min(sheet.getColumnCount(), 16383);
		}
		else {
			// row and column limits for xls
			rowCount = Math.min(sheet.getRowCount(), 65535);
			columnCount = Math.min(sheet.getColumnCount(), 255);
		}

		GridCell cell;
		short size;
		BigDecimal number;
		String text;
		int margedRows;
		int margedColumns;
		HashSet<GridCell> rowsCell = new HashSet<GridCell>();

		// Set column widths
		for (int ci = 0; ci < columnCount; ci++) {

			// Hide Column
			if (sheet.isHiddenColumn(ci) == true) {
				// Hidden columns get width zero, and the row loop below also skips their cells, so
				// any content there is not exported.
				xlsheet.setColumnWidth((short) ci, (short) (0));
			}

			else {
				// Set column width
				size = (short) (sheet.getColumnWidth(ci) * 32);
				// Grid widths are scaled by 32 into POI's 1/256-character units, so a width of 100
				// becomes 3200, about 12.5 characters; the width must stay below 1024 to fit the
				// short cast.
				xlsheet.setColumnWidth((short) ci, size);
			}
		}

		// Iterate over the rows
		for (int ri = 0; ri < rowCount; ri++) {

			// Create Row (Poi)
			row = xlsheet.createRow(ri);

			// hidden row
			if (sheet.isHiddenRow(ri) == true) {
				// A hidden row gets height zero and none of its cells are created, so values,
				// merges and comments starting in it are dropped.
				row.setHeight((short) 0);
			}

			// not hidden row
			else {

				// A negative grid height means automatic height; POI treats -1 as resetting the
				// row to the default height.
				if (sheet.getRowHeight(ri) < 0) {
					// Auto Height
					row.setHeight((short) (-1));
				}

				else {
					// Fixed Height
					size = (short) (sheet.getRowHeight(ri) * 15);
					// Heights are multiplied by 15 into twips, so a grid height of 20 becomes 300
					// twips, or 15 points.
					row.setHeight(size);
				}

				// Iterate over the cells
				for (int ci = 0; ci < columnCount; ci++) {

					// hidden column
					if (sheet.isHiddenColumn(ci) == true) {
						continue;
					}

					// not hidden column
					else {
						cell = sheet.getCell(ri, ci);

						// Ignore null cell
						if (cell == null) {
							continue;
						}

						// Only cells of type 0 are written
						if (cell.getCellType() == 0) {

							// A cell object met again was already written at the first position
							// where it appeared, so only its style is repeated in the else branch.
							if (!rowsCell.contains(cell)) {

								// Not-Merged Cell
								// add cell for marged 
								rowsCell.add(cell);

								// check cell style
								GridCellStyle style = cell.getCellStyle();

								// Create Cell
								xlcell = row.createCell((short) ci);

								// Set Cell Style
								if (style != null) {
									// Styles come from the manager's cache, so equal grid styles
									// share one workbook style and the workbook's style count
									// stays low.
									xlcell.setCellStyle(manaer.getCellStyle(style));
								}

								// Take the BigDecimal value of an object cell
								number = null;
								// Only a BigDecimal held by an ObjectGridCell becomes a number;
								// any other object, or a plain cell, is written from its text.
								if (cell instanceof ObjectGridCell) {
									if (((ObjectGridCell) cell).getObject() instanceof BigDecimal) {
										number = (BigDecimal) ((ObjectGridCell) cell).getObject();
									}
								}

								// Set Number (Objectがある場合)
								if (number != null) {
									// The BigDecimal is converted to double, so digits beyond
									// double precision are lost; if either call throws, number is
									// cleared and the cell falls back to its text.
									try {
										// Set Cell Type 0 (NUMBER)
										xlcell.setCellType(0);

										// Set Cell Value に数値
										xlcell.setCellValue(number.doubleValue());
									}
									catch (Exception ex) {
										number = null;
									}
								}

								// Set String (Numberが空の場合)
								if (number == null) {
									// Set Cell Type 3 (BLANK)
									xlcell.setCellType(3);

									// The cell is set blank before the text check, so a null or
									// empty text leaves a styled blank cell.
									text = cell.getText();

									if (text != null && text.length() > 0) {
										// Set Cell Type 1 (STRING)
										xlcell.setCellType(1);
										// truncate text longer than 1024 characters
										if (text.length() > 1024) {
											// Cuts long text to 1021 characters plus three dots,
											// 1024 in all, before DefaultRichText.parseHTML sees
											// it.
											text = text.substring(0, 1024 - 3) + "...";
										}
										// Plain Textの設定
										xlcell.setCellValue(DefaultRichText.parseHTML(text).toString());
									}
								}

								// Marge
								margedRows = cell.getRowSpan();
								margedColumns = cell.getColumnSpan();

								// The region uses the cell's own row and column, not the loop
								// position; a cell at row 4, column 1 with row span 2 and column
								// span 3 covers rows 4 to 5 and columns 1 to 3.
								if (margedRows > 1 || margedColumns > 1) {
									// Marge
									xlsheet.addMergedRegion(new CellRangeAddress(cell.getRow(), cell.getRow() + cell.getRowSpan() - 1, cell
										.getColumn(), cell.getColumn() + cell.getColumnSpan() - 1));
								}

								// set comment
								if (cell.getComment() != null) {

									// The comment box starts at the cell, spans three columns and
									// at least three rows, and grows with the line count, so a
									// five-line comment spans five rows.
									ClientAnchor anchor = createHelper.createClientAnchor();
									RichTextString str = createHelper.createRichTextString(cell.getComment());

									String[] lines = str.getString().split("\n");
									int lineHeight = 3;
									if (lines.length > 3) {
										lineHeight = lines.length;
									}

									anchor.setAnchorType(0);

									anchor.setRow1(xlcell.getRowIndex());
									anchor.setRow2(xlcell.getRowIndex() + lineHeight);
									anchor.setCol1(xlcell.getColumnIndex());
									anchor.setCol2(xlcell.getColumnIndex() + 3);

									Comment comment = drawing.createCellComment(anchor);
									// The shared Serif 8-point font is applied to the whole string
									// before it is stored in the comment.
									str.applyFont(font);
									comment.setString(str);
									comment.setRow(xlcell.getRowIndex());
									comment.setColumn(xlcell.getColumnIndex());
									xlcell.setCellComment(comment);
								}

								// set hyperlink
								GridCellHyperlink hlink = cell.getHyperlink();

								if (hlink != null) {

									// Only document-type links are exported; a link of any other
									// type is ignored.
									if (hlink.getType() == GridCellHyperlink.LINK_DOCUMENT) {
										xlhlink = helper.createHyperlink(Hyperlink.LINK_DOCUMENT);
										xlhlink.setAddress(hlink.getAddress());
										xlcell.setHyperlink(xlhlink);
									}

								}

								// Set drop-down list
								GridCellDropDownList ddl = cell.getDropDownList();

								if ((ddl != null) && (ddl.size() > 0)) {

									// The items go onto the hidden sheet and the validation refers
									// to them by range; the cast requires ddl.toArray() to return
									// a String[] at run time.
									String ref = dropDownReference(xlbook, "_dropDownSheet", (String[]) ddl.toArray());

									if (ref != null) {

										// The validation covers just this one cell at the loop
										// position.
										CellRangeAddressList addressList = new CellRangeAddressList(ri, ri, ci, ci);

										DataValidationHelper dvHelper = xlsheet.getDataValidationHelper();

										DataValidationConstraint dvConstraint = dvHelper.createFormulaListConstraint(ref);
										DataValidation dataValidation = dvHelper.createValidation(dvConstraint, addressList);
										// The suppress flag is true for XSSF validations and false
										// for HSSF ones; the error box makes Excel reject typed
										// values that are not in the list.
										dataValidation.setSuppressDropDownArrow(dataValidation instanceof XSSFDataValidation);
										dataValidation.setShowErrorBox(true);
										xlsheet.addValidationData(dataValidation);
									}

								}

							}
							// end if (!rowCell.contains(cell) )
							// merged cell
							else {
								// Set Style
								xlcell = row.createCell((short) ci);
								// Positions covered by a span receive an empty cell with the
								// span's style, so the merged area shows the same borders and fill
								// throughout.
								if (cell.getCellStyle() != null) {
									xlcell.setCellStyle(manaer.getCellStyle(cell.getCellStyle()));
								}
							}
							// merged cell
						}
					}

					// End Not Hidden Column

				}
			}

		}

		// Row groups and protection exist only on DefaultStyledSheet, and protection is written
		// only for XLSX sheets; XLS sheets stay unlocked even when the grid sheet is locked.
		if (sheet instanceof DefaultStyledSheet) {
			// set fold
			ArrayList list = ((DefaultStyledSheet) sheet).getGroupRows();

			GridCellGroup group;
			for (int i = 0; i < list.size(); i++) {
				group = (GridCellGroup) list.get(i);
				// Each group is applied and then collapsed or expanded from its first row, in list
				// order.
				xlsheet.groupRow(group.getFrom(), group.getTo());
				xlsheet.setRowGroupCollapsed(group.getFrom(), group.isCollapse());
			}
			// Summary rows sit above their detail rows, so each group's toggle appears above it.
			xlsheet.setRowSumsBelow(false);

			// sheet protection
			if (xlsheet instanceof XSSFSheet && ((DefaultStyledSheet) sheet).isSheetLocked()) {
				((XSSFSheet) xlsheet).enableLocking();
				StyledSheetProtection prot = ((DefaultStyledSheet) sheet).getSheetProtection();
				// enableLocking has already switched protection on; copyProtection then sets each
				// permission flag on that same CTSheetProtection element.
				CTSheetProtection ct = ((XSSFSheet) xlsheet).getCTWorksheet().getSheetProtection();
				copyProtection(ct, prot);
			}

		}

	}

	// Finds or appends a row holding the items on the hidden sheet and returns its range reference
	private static String dropDownReference(Workbook wb, String sheetname, String[] items) {
		Sheet sheet;
		Row row = null;
		Cell cell;
		int rowCount;
		int columnCount;

		if (wb instanceof XSSFWorkbook) {
			// row and column limits for xlsx
			rowCount = 1048575;
			columnCount = 16383;
		}
		else {
			// row and column limits for xls
			rowCount = 65535;
			columnCount = 255;
		}

		// Items past the column limit are left out of the list, so an XLS list keeps at most 255
		// items.
		int colSize = Math.min(items.length, columnCount);
		boolean append = true;
		sheet = wb.getSheet(sheetname);
		int sheetRowIndex = -1;

		// hidden sheet
		if (sheet == null) {
			// The sheet is created and hidden on first use; later calls, and a template that
			// already has the sheet, reuse it.
			sheet = wb.createSheet(sheetname);
			wb.setSheetHidden(wb.getSheetIndex(sheetname), true);
		}

		// Rows are scanned from the top: the first missing row is created to hold the items, and
		// an existing row whose first colSize cells equal the items is reused, so identical lists
		// share one row.
		for (int ri = 0; ri < rowCount; ri++) {
			row = sheet.getRow(ri);
			if (row == null) {
				row = sheet.createRow(ri);
				sheetRowIndex = ri;
				break;
			}
			boolean matched = true;
			for (int ci = 0; ci < colSize; ci++) {
				cell = row.getCell(ci);
				if (cell == null || !cell.getStringCellValue().equals(items[ci])) {
					matched = false;
					break;
				}
			}
			if (matched) {
				sheetRowIndex = ri;
				append = false;
				break;
			}
		}

		// A null result makes the caller skip the validation.
		if (row == null) {
			return null;
		}

		// Only a newly created row is filled; a reused row already holds the items.
		if (append == true) {
			for (int ci = 0; ci < colSize; ci++) {
				cell = row.createCell(ci);
				if (cell != null) {
					cell.setCellValue(items[ci]);
				}
			}
		}

		// The range spans columns 0 to colSize-1 of the chosen row, so three items stored at row
		// index 2 give _dropDownSheet!A3:C3.
		CellRangeAddress range = new CellRangeAddress(sheetRowIndex, sheetRowIndex, 0, colSize - 1);

		return sheetname + "!" + range.formatAsString();
	}

	// copy protection settings to the sheet
	private static void copyProtection(CTSheetProtection protection, StyledSheetProtection prot) {
		// Copies fourteen permission flags one to one from the grid sheet's protection settings.
		protection.setSelectLockedCells(prot.isSelectLockedCells());
		protection.setSelectUnlockedCells(prot.isSelectUnlockedCells());
		protection.setFormatCells(prot.isFormatCells());
		protection.setFormatColumns(prot.isFormatColumns());
		protection.setFormatRows(prot.isFormatRows());
		protection.setInsertColumns(prot.isInsertColumns());
		protection.setInsertRows(prot.isInsertRows());
		protection.setDeleteColumns(prot.isDeleteColumns());
		protection.setDeleteRows(prot.isDeleteRows());
		protection.setSort(prot.isSort());
		protection.setAutoFilter(prot.isAutoFilter());
		protection.setPivotTables(prot.isPivotTables());
		protection.setObjects(prot.isObjects());
		protection.setScenarios(prot.isScenarios());
	}

	/**
	 * Converts a GridCellStyle to a POI cell style
	 */
	private interface StyleManager {
		/**
		 * Must return a style created in the workbook the manager was built for, since writeSheet
		 * assigns it to that workbook's cells.
		 */
		public CellStyle getCellStyle(GridCellStyle style);
	}

	/**
	 * XLSX形式（XSSFDataFormat）用のStyleManager
	 */
	private static class XSSFStyleManager implements StyleManager {

		private XSSFWorkbook workbook;
		private XSSFDataFormat dataFormat;
		/**
		 * Caches keyed by grid style and grid font objects, so lookups depend on those classes'
		 * equals and hashCode.
		 */
		private Map cellStyles;
		private Map fonts;
		private Map colors;

		public XSSFStyleManager(Workbook workbook) {
			this.workbook = (XSSFWorkbook) workbook;
			dataFormat = ((XSSFWorkbook) workbook).createDataFormat();
			cellStyles = new HashMap();
			fonts = new HashMap();
			colors = new HashMap();
		}

		/**
		 * Creates a workbook style on the first request for a grid style and returns the cached
		 * one afterwards.
		 */
		public XSSFCellStyle getCellStyle(GridCellStyle style) {
			XSSFCellStyle s = (XSSFCellStyle) cellStyles.get(style);
			if (s == null) {
				s = createCellStyle(style);
				cellStyles.put(style, s);
			}
			return s;
		}

		/**
		 * A null grid font yields null; createCellStyle only asks for a font when the style has
		 * one.
		 */
		public XSSFFont getFont(GridCellFont font) {
			if (font == null) {
				return null;
			}
			XSSFFont f = (XSSFFont) fonts.get(font);
			if (f == null) {
				f = createFont(font);
				fonts.put(font, f);
			}
			return f;
		}

		/**
		 * Font----------------------------------------------
		 * @param font Grid Cell Font
		 * @return XSSF Font
		 */
		private XSSFFont createFont(GridCellFont font) {
			// The size is scaled by 76/96 and cut to a short, so a grid size of 12 becomes 9
			// points.
			XSSFFont f = workbook.createFont();

			// Font
			f.setFontName(font.getName());

			// Font Size
			f.setFontHeightInPoints((short) (font.getSize() * 76 / 96));

			// Font Style
			f.setBoldweight(font.isBold() ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL);
			f.setItalic(font.isItalic());
			f.setUnderline(font.isUnderline() ? HSSFFont.U_SINGLE : HSSFFont.U_NONE);

			// Font Color
			f.setColor(getColor(font.getColor()));

			return f;
		}

		/**
		 * Colorを作成
		 * @param color Color (null の場合は黒)
		 * @return XSSF Color
		 */
		private final XSSFColor getColor(Color color) {
			// A null colour becomes black, which is why all border colours get a value even when
			// the grid style sets none; each call builds a new XSSFColor from the colour's RGB.
			if (color == null) {
				color = Color.BLACK;
			}

			XSSFColor xc = new XSSFColor(color);
			colors.put(color, xc);

			return xc;
		}

		/**
		 * Cell Style ----------------------------------------------
		 * @param style Grid Cell Style 
		 */
		private XSSFCellStyle createCellStyle(GridCellStyle style) {
			XSSFCellStyle pstyle = workbook.createCellStyle();

			// Font
			if (style.getFont() != null) {
				pstyle.setFont(getFont(style.getFont()));
			}

			// Background
			if (style.getBackground() != null) {
				// A background becomes a solid foreground fill; a null background leaves the cell
				// unfilled.
				pstyle.setFillForegroundColor(getColor(style.getBackground()));
				pstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			}

			// Border
			pstyle.setTopBorderColor(getColor(style.getBorderTopColor()));
			pstyle.setBottomBorderColor(getColor(style.getBorderBottomColor()));
			pstyle.setLeftBorderColor(getColor(style.getBorderLeftColor()));
			pstyle.setRightBorderColor(getColor(style.getBorderRightColor()));
			pstyle.setDiagonalBorderColor(getColor(style.getBorderDiagonalDownColor()));

			// Every side gets a colour, black when unset, while its line comes from
			// getBorderStyle; the single diagonal colour is taken from the diagonal-down colour.
			pstyle.setBorderTop(getBorderStyle(style.getBorderTopStyle(), style.getBorderTopWidth()));
			pstyle.setBorderBottom(getBorderStyle(style.getBorderBottomStyle(), style.getBorderBottomWidth()));
			pstyle.setBorderLeft(getBorderStyle(style.getBorderLeftStyle(), style.getBorderLeftWidth()));
			pstyle.setBorderRight(getBorderStyle(style.getBorderRightStyle(), style.getBorderRightWidth()));
			pstyle.setBorderDiagonalUp(getBorderStyle(style.getBorderDiagonalUpStyle(), style.getBorderDiagonalUpWidth()));
			pstyle.setBorderDiagonalDown(getBorderStyle(style.getBorderDiagonalDownStyle(), style.getBorderDiagonalDownWidth()));

			// Locked
			pstyle.setLocked(style.getLocked());

			// Alignment
			switch (style.getHorizontalAlignment()) {
				// Codes 0, 2, 4, 100 and 101 map to centre, left, right, centre-across-selection
				// and justify; any other code keeps POI's default alignment.
				case 0:
					pstyle.setAlignment(XSSFCellStyle.ALIGN_CENTER);
					break;
				case 2:
					pstyle.setAlignment(XSSFCellStyle.ALIGN_LEFT);
					break;
				case 4:
					pstyle.setAlignment(XSSFCellStyle.ALIGN_RIGHT);
					break;
				case 100:
					pstyle.setAlignment(XSSFCellStyle.ALIGN_CENTER_SELECTION);
					break;
				case 101:
					pstyle.setAlignment(XSSFCellStyle.ALIGN_JUSTIFY);
					break;

			}

			// Vertical Alignment
			switch (style.getVerticalAlignment()) {
				// Codes 0, 1 and 3 map to centre, top and bottom; any other code keeps POI's
				// default.
				case 0:
					pstyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
					break;
				case 1:
					pstyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_TOP);
					break;
				case 3:
					pstyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_BOTTOM);
					break;
			}

			// Line Wrap
			pstyle.setWrapText(style.isLineWrap());

			// Format
			// Decimal Format
			String format;
			// Decimal formats are translated by formatPattern, while date and message formats pass
			// their Java pattern to the workbook unchanged; any other format, or none, leaves the
			// General format.
			Format fm = style.getFormat();
			if (fm instanceof DecimalFormat) {
				// Mapping
				format = formatPattern((DecimalFormat) fm);
				pstyle.setDataFormat(dataFormat.getFormat(format));
			}
			// Date Format
			else if (fm instanceof SimpleDateFormat) {
				format = ((SimpleDateFormat) fm).toPattern();
				pstyle.setDataFormat(dataFormat.getFormat(format));
			}
			// Message Format
			else if (fm instanceof MessageFormat) {
				format = ((MessageFormat) fm).toPattern();
				pstyle.setDataFormat(dataFormat.getFormat(format));
			}
			return pstyle;
		}

		/**
		 * Border
		 * @param bs Border Style
		 * @param bw Border Width
		 */
		public short getBorderStyle(int bs, int bw) {
			// Styles 0 and 2 decide alone, giving none and double; for any other style the width
			// picks the line: 0 none, 2 medium, 33 thick, anything else thin, so style 1 with
			// width 1 gives thin.
			switch (bs) {
				case 0:
					return HSSFCellStyle.BORDER_NONE;
				case 2:
					return HSSFCellStyle.BORDER_DOUBLE;
			}
			if (bw == 0) {
				return HSSFCellStyle.BORDER_NONE;
			}
			else {
				if (bw == 2) {
					return HSSFCellStyle.BORDER_MEDIUM;
				}
				else if (bw == 33) {
					return HSSFCellStyle.BORDER_THICK;
				}
				return HSSFCellStyle.BORDER_THIN;
			}
		}

		/**
		 * Format Pattern Mapping 
		 * DecimalFormat⇒formatPattern(DecimalFormat) format
		 * @param fm Decimal Format
		 */
		private String formatPattern(DecimalFormat fm) {

			// String pattern buffer
			StringBuffer sb = new StringBuffer();

			// String pattern buffer (grouping used check)
			if (fm.isGroupingUsed()) {
				// #,##0
				sb.append("#,##0");
			}

			else {
				// 0
				sb.append("0");
			}

			// デシマルパート ○.minimumFractionDigits
			if (fm.getMinimumFractionDigits() > 0) {
				// Only the minimum fraction digits count, so a format allowing four decimals but
				// requiring two gives .00.
				int idp = fm.getMinimumFractionDigits();
				sb.append('.');
				for (int i = 0; i < idp; i++) {
					sb.append('0');
				}

			}

			// パーセント (multiplier 100)
			if (fm.getMultiplier() == 100) {
				// A multiplier of exactly 100 adds %, and Excel then multiplies by 100 itself, so
				// the stored cell value stays the raw fraction.
				sb.append("%");
			}

			// マイナス記号
			String ps = fm.getNegativePrefix();
			// With grouping, two required fraction digits and prefix '-', the result is #,##0.00
			// followed by an underscore and a space, which keeps a space's width after positive
			// numbers.
			if ("-".equals(ps) || ps == null) {
				// "_ "
				sb.append("_ ");
			}
			else if ("(".equals(ps)) {
				// カッコ表記
				ps = sb.toString(); // カッコ形式の数値返還
				// A '(' prefix builds a two-section format with negatives in parentheses, so
				// grouping with no decimals gives #,##0_);\(#,##0\); the _) pads positives by a
				// parenthesis width so columns line up.
				sb.append("_);\\("); // "_)\\(" 導入
				sb.append(ps); // 数値導入
				sb.append("\\)"); //括弧実装
			}
			else {
				// マイナス記号
				// 非ASCIIの1文字の場合、"-"にする
				if (ps == null || ((ps.length() == 1) && (ps.charAt(0) > 127))) {
					// not ascii
					ps = "-";
				}
				// Any other prefix is quoted into a negative section after a semicolon; a single
				// character above 127 is replaced by '-', so with no grouping and no decimals the
				// result is 0_ ;"-"0_ .
				String numberPattern = sb.toString(); // マイナス形式の数値返還
				sb.append("_ ;\"");
				sb.append( ps );
				sb.append("\"");
				sb.append( numberPattern );
				sb.append( "_ " );
			}

			return sb.toString();
		}
	}

	/**
	 * HSSF('xls')形式（DataFormat）用のStyleManager
	 */
	private static class HSSFStyleManager implements StyleManager {

		private HSSFWorkbook workbook;
		private HSSFDataFormat dataFormat;
		private Map cellStyles;
		private Map fonts;
		/**
		 * Palette indexes that must not be overwritten: those referenced by the workbook's
		 * existing styles and fonts, plus each index getColor returns or assigns.
		 */
		private Set usedColorIndexes;

		public HSSFStyleManager(Workbook workbook) {
			this.workbook = (HSSFWorkbook) workbook;
			dataFormat = ((HSSFWorkbook) workbook).createDataFormat();
			cellStyles = new HashMap();
			fonts = new HashMap();
			usedColorIndexes = new HashSet();
			// Slots referenced by styles and fonts already in the workbook are kept as they are.
			for (short i = 0; i < this.workbook.getNumCellStyles(); i++) {
				HSSFCellStyle cs = this.workbook.getCellStyleAt(i);
				usedColorIndexes.add(new Integer(cs.getFillForegroundColor()));
				usedColorIndexes.add(new Integer(cs.getFillBackgroundColor()));
				usedColorIndexes.add(new Integer(cs.getTopBorderColor()));
				usedColorIndexes.add(new Integer(cs.getBottomBorderColor()));
				usedColorIndexes.add(new Integer(cs.getLeftBorderColor()));
				usedColorIndexes.add(new Integer(cs.getRightBorderColor()));
			}
			for (short i = 0; i < this.workbook.getNumberOfFonts(); i++) {
				usedColorIndexes.add(new Integer(this.workbook.getFontAt(i).getColor()));
			}
		}

		/**
		 * Creates a workbook style on the first request for a grid style and returns the cached
		 * one afterwards.
		 */
		public HSSFCellStyle getCellStyle(GridCellStyle style) {
			HSSFCellStyle s = (HSSFCellStyle) cellStyles.get(style);
			if (s == null) {
				s = createCellStyle(style);
				cellStyles.put(style, s);
			}
			return s;
		}

		public HSSFFont getFont(GridCellFont font) {
			if (font == null) {
				return null;
			}
			HSSFFont f = (HSSFFont) fonts.get(font);
			if (f == null) {
				f = createFont(font);
				fonts.put(font, f);
			}
			return f;
		}

		/**
		 * Font----------------------------------------------
		 * @param font Grid Cell Font
		 * @return HSSF Font
		 */
		private HSSFFont createFont(GridCellFont font) {
			// Same size scaling as the XLSX manager, but the colour is stored as a palette index,
			// since XLS fonts refer to the palette.
			HSSFFont f = workbook.createFont();

			// Font
			f.setFontName(font.getName());

			// Font Size
			f.setFontHeightInPoints((short) (font.getSize() * 76 / 96));

			// Font Style
			f.setBoldweight(font.isBold() ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL);
			f.setItalic(font.isItalic());
			f.setUnderline(font.isUnderline() ? HSSFFont.U_SINGLE : HSSFFont.U_NONE);

			// Font Color to Pallet
			f.setColor(getColor(font.getColor()).getIndex());

			return f;
		}

		/**
		 * Font Color to Palletを作成
		 * @param color Font Color
		 * @return 新規Pallet、既存Pallet (空きがない場合は近似色)
		 */
		private final HSSFColor getColor(Color color) {
			// Resolves a colour in three steps: an exact match already in the palette, then an
			// unused filled slot from 8 to 64 overwritten with the colour, then the nearest
			// existing colour once no slot is left.
			if (color == null) {
				color = Color.BLACK;
			}

			// Get Pallet
			HSSFPalette palette = workbook.getCustomPalette();

			// Red/Green/Blue
			byte red = (byte) color.getRed();
			byte green = (byte) color.getGreen();
			byte blue = (byte) color.getBlue();

			// Find Existing PalletColor
			HSSFColor xc = palette.findColor(red, green, blue);
			if (xc != null) {
				// register index
				usedColorIndexes.add(new Integer(xc.getIndex()));
				return xc;
			}

			// Not Found Color

			// さがす
			for (short i = 8; i <= 64; i++) {
				// Empty
				if (palette.getColor(i) == null) {
					continue;
				}

				// already used
				if (usedColorIndexes.contains(new Integer(i))) {
					continue;
				}

				// Not Used
				// Create New Color
				palette.setColorAtIndex(i, red, green, blue);
				// The colour is looked up again after writing the slot; the slot counts as used
				// either way, and a null result moves the search on to the next slot.
				xc = palette.findColor(red, green, blue);
				// update index
				usedColorIndexes.add(new Integer(i));

				// result
				if (xc != null) {
					return xc;
				}
			}

			// failed: use the nearest palette colour

			return palette.findSimilarColor(red, green, blue);
		}

		/**
		 * Cell Style ----------------------------------------------
		 * @param style Grid Cell Style 
		 */
		private HSSFCellStyle createCellStyle(GridCellStyle style) {
			// Mirrors the XLSX version but stores palette indexes for fill and border colours,
			// each from getColor, so a style with many distinct colours consumes several palette
			// slots.
			HSSFCellStyle pstyle = workbook.createCellStyle();

			// Font
			if (style.getFont() != null) {
				pstyle.setFont(getFont(style.getFont()));
			}

			// Background
			if (style.getBackground() != null) {
				pstyle.setFillForegroundColor(getColor(style.getBackground()).getIndex());
				pstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			}

			// Border
			pstyle.setTopBorderColor(getColor(style.getBorderTopColor()).getIndex());
			pstyle.setBottomBorderColor(getColor(style.getBorderBottomColor()).getIndex());
			pstyle.setLeftBorderColor(getColor(style.getBorderLeftColor()).getIndex());
			pstyle.setRightBorderColor(getColor(style.getBorderRightColor()).getIndex());
			pstyle.setDiagonalBorderColor(getColor(style.getBorderDiagonalDownColor()).getIndex());

			pstyle.setBorderTop(getBorderStyle(style.getBorderTopStyle(), style.getBorderTopWidth()));
			pstyle.setBorderBottom(getBorderStyle(style.getBorderBottomStyle(), style.getBorderBottomWidth()));
			pstyle.setBorderLeft(getBorderStyle(style.getBorderLeftStyle(), style.getBorderLeftWidth()));
			pstyle.setBorderRight(getBorderStyle(style.getBorderRightStyle(), style.getBorderRightWidth()));
			pstyle.setBorderDiagonalUp(getBorderStyle(style.getBorderDiagonalUpStyle(), style.getBorderDiagonalUpWidth()));
			pstyle.setBorderDiagonalDown(getBorderStyle(style.getBorderDiagonalDownStyle(), style.getBorderDiagonalDownWidth()));

			// Locked
			pstyle.setLocked(style.getLocked());

			// Alignment
			switch (style.getHorizontalAlignment()) {
				case 0:
					pstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
					break;
				case 2:
					pstyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
					break;
				case 4:
					pstyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
					break;
				case 100:
					pstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER_SELECTION);
					break;
				case 101:
					pstyle.setAlignment(HSSFCellStyle.ALIGN_JUSTIFY);
					break;

			}

			// Vertical Alignment
			switch (style.getVerticalAlignment()) {
				case 0:
					pstyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
					break;
				case 1:
					pstyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
					break;
				case 3:
					pstyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
					break;
			}

			// Line Wrap
			pstyle.setWrapText(style.isLineWrap());

			// Format
			// Decimal Format
			String format;
			Format fm = style.getFormat();
			// Only DecimalFormat is mapped for XLS; date and message formats leave the General
			// format.
			if (fm instanceof DecimalFormat) {
				// Mapping
				format = formatPattern((DecimalFormat) fm);
				pstyle.setDataFormat(dataFormat.getFormat(format));
			}
			return pstyle;
		}

		/**
		 * Border
		 * @param bs Border Style
		 * @param bw Border Width
		 */
		public short getBorderStyle(int bs, int bw) {
			// Same mapping as the XLSX manager: styles 0 and 2 decide alone, otherwise the width
			// chooses the line.
			switch (bs) {
				case 0:
					return HSSFCellStyle.BORDER_NONE;
				case 2:
					return HSSFCellStyle.BORDER_DOUBLE;
			}
			if (bw == 0) {
				return HSSFCellStyle.BORDER_NONE;
			}
			else {
				if (bw == 2) {
					return HSSFCellStyle.BORDER_MEDIUM;
				}
				else if (bw == 33) {
					return HSSFCellStyle.BORDER_THICK;
				}
				return HSSFCellStyle.BORDER_THIN;
			}
		}

		/**
		 * Format Pattern Mapping 
		 * DecimalFormat⇒formatPattern(DecimalFormat) format
		 * @param fm Decimal Format
		 */
		private String formatPattern(DecimalFormat fm) {

			// String pattern buffer
			StringBuffer sb = new StringBuffer();

			// String pattern buffer (grouping used check)
			if (fm.isGroupingUsed()) {
				// #,##0
				sb.append("#,##0");
			}

			else {
				// 0
				sb.append("0");
			}

			// デシマルパート ○.minimumFractionDigits
			if (fm.getMinimumFractionDigits() > 0) {
				int idp = fm.getMinimumFractionDigits();
				sb.append('.');
				for (int i = 0; i < idp; i++) {
					sb.append('0');
				}

			}

			// パーセント (multiplier 100)
			if (fm.getMultiplier() == 100) {
				sb.append("%");
			}

			// マイナス記号
			String ps = fm.getNegativePrefix();
			// Same translation as the XLSX manager; a percent format with no grouping, one
			// required fraction digit and prefix '-' gives 0.0% followed by an underscore and a
			// space.
			if ("-".equals(ps) || ps == null) {
				// "_ "
				sb.append("_ ");
			}
			else if ("(".equals(ps)) {
				// カッコ表記
				ps = sb.toString(); // カッコ形式の数値返還
				sb.append("_);\\("); // "_)\\(" 導入
				sb.append(ps); // 数値導入
				sb.append("\\)"); // 括弧実装
			}
			else {
				// マイナス記号
				// 非ASCIIの1文字の場合、"-"にする
				if (ps == null || ((ps.length() == 1) && (ps.charAt(0) > 127))) {
					// not ascii
					ps = "-";
				}
				String numberPattern = sb.toString(); // マイナス形式の数値返還
				sb.append("_ ;\"");
				sb.append( ps );
				sb.append("\"");
				sb.append( numberPattern );
				sb.append( "_ " );
			}

			return sb.toString();
		}
	}
}
