package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.util.Converter;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 *
 * 
 * Apache POI を使って Excel ブックを読み込む。
 * 
 *
 */
public class POIExcelBookLoader {

	public POIExcelBookLoader(HSSFWorkbook workbook) {
		this(workbook, false);
	}
	
	public POIExcelBookLoader(HSSFWorkbook workbook, boolean ignoreHidden) {
		this(workbook, ignoreHidden, true); 
	}
	/**
	 * Sheets are loaded eagerly here, so getBook is ready as soon as construction returns. With
	 * hidden cells ignored, plainNumbers does not reach the sheets' own number formatting.
	 */
	public POIExcelBookLoader(HSSFWorkbook workbook, boolean ignoreHiddenCells, boolean plainNumbers) {
		this.workbook = workbook;
		this.ignoreHiddenCells = ignoreHiddenCells;
		this.plainNumbers = plainNumbers;
		if(ignoreHiddenCells) {
			loadSheetsIgnoringHidden();
		} else {
			loadSheets();
		}
		
	}
	
	private CellFormatter cellFormatter = new CellFormatter();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private HSSFWorkbook workbook;
	private Book book;
	private boolean ignoreHiddenCells;
	private boolean plainNumbers;

	public Book getBook() {
		return book;
	}
	
	private void loadSheets() {
		book = new Book();
		int sheetCount = workbook.getNumberOfSheets();
		for(int i=0; i<sheetCount; i++) {
			HSSFSheet poiSheet = workbook.getSheetAt(i);
			StyledSheet sheet = new ExcelStyledSheetCreator(workbook, poiSheet, plainNumbers).createSheet();
			book.addSheet(workbook.getSheetName(i), sheet);
		}
	}

	private void loadSheetsIgnoringHidden() {
		book = new Book();
		// Both sets are reused for every sheet. They are cleared per sheet so one sheet's hidden
		// indices never leak into the next. Each sheet reads them only while it is being built.
		Set hiddenRows = new HashSet();
		Set hiddenColumns = new HashSet();
		int sheetCount = workbook.getNumberOfSheets();
		for(int i=0; i<sheetCount; i++) {
			HSSFSheet poiSheet = workbook.getSheetAt(i);
			Sheet sheet;
			if(ignoreHiddenCells) {
				hiddenRows.clear();
				hiddenColumns.clear();
				collectHiddenIndices(poiSheet, hiddenRows, hiddenColumns);
				sheet = new IgnoreHiddenCellsExcelSheetImpl(poiSheet, hiddenRows, hiddenColumns);
			} else {
				sheet = new ExcelSheetImpl(poiSheet);
			}
			book.addSheet(workbook.getSheetName(i), sheet);
		}
	}

	/**
	 * Uses reflection because the row record and the low-level sheet are not public. A row counts
	 * as hidden when its record has zero height. If the column part fails, the exception is
	 * swallowed and no columns are marked hidden.
	 */
	private void collectHiddenIndices(HSSFSheet sheet, Set hiddenRows, Set hiddenColumns) {
		if(hssfRowClass == null) {
			hssfRowClass = loadClass("org.apache.poi.hssf.usermodel.HSSFRow");
		}
		Method rowRecordMethod = null;
		try {
			rowRecordMethod = hssfRowClass.getDeclaredMethod("getRowRecord", null);
			rowRecordMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		for(int i=sheet.getFirstRowNum(); i<=sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			if(row != null) {
				try {
					RowRecord rowRecord = (RowRecord) rowRecordMethod.invoke(row, null);
					if(rowRecord.getZeroHeight()) {
						hiddenRows.add(new Integer(row.getRowNum()));
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} 
			}
		}
		
		try {
			if(hssfSheetClass == null) {
				hssfSheetClass = loadClass("org.apache.poi.hssf.usermodel.HSSFSheet");
			}
			Method getSheetMethod = hssfSheetClass.getDeclaredMethod("getSheet", null);
			getSheetMethod.setAccessible(true);
			org.apache.poi.hssf.model.Sheet poiSheet = (org.apache.poi.hssf.model.Sheet) getSheetMethod.invoke(sheet, null);
			
			List recs = poiSheet.getRecords();
			for(int i=0; i<recs.size(); i++) {
				Record record = (Record) recs.get(i);
				if(record instanceof ColumnInfoRecord) {
					ColumnInfoRecord cinfoRec = (ColumnInfoRecord) record;
					if(cinfoRec.getHidden()) {
						// A column record covers an inclusive range, so columns 2..4 add 2, 3 and
						// 4.
						for(int j=cinfoRec.getFirstColumn(); j<=cinfoRec.getLastColumn(); j++) {
							hiddenColumns.add(new Integer(j));
						}
					}
				}
			}
			
		} catch(Exception ex) {
		}
	}

	/**
	 * Resolved lazily on first use and shared by all loaders.
	 */
	private static Class hssfRowClass;
	private static Class hssfSheetClass;

	
	private String cellToString(HSSFCell cell) {
		switch(cell.getCellType()) {
			case HSSFCell.CELL_TYPE_STRING:
				return cell.getStringCellValue();
			case HSSFCell.CELL_TYPE_NUMERIC:
				return formatNumericCell(cell); 
			// A formula result is read as boolean first. If that throws, it is read as a number
			// unless NaN, and otherwise as a string.
			case HSSFCell.CELL_TYPE_FORMULA: 
				try {
					return String.valueOf(cell.getBooleanCellValue());
				} catch(Exception ex) {
					try {
						if(!Double.isNaN(cell.getNumericCellValue())) {
							return formatNumericCell(cell);
						}
					} catch(Exception ex2) {
					}
					return cell.getStringCellValue();
				}
			// Blank and error cells give null, while a missing row or cell gives "" from the sheet
			// classes.
			case HSSFCell.CELL_TYPE_BLANK:
				return null;
			case HSSFCell.CELL_TYPE_BOOLEAN:
				return String.valueOf( cell.getBooleanCellValue());
			case HSSFCell.CELL_TYPE_ERROR:
				return null;
		}
		return null;
	}

	private String formatNumericCell(HSSFCell cell) {
		short format = cell.getCellStyle().getDataFormat();
		double value = cell.getNumericCellValue();
		try {
			// A cell counts as a date if POI says so or its format index maps to a DateFormat in
			// the table. Any formatting failure falls back to the plain number string.
			if(HSSFDateUtil.isCellDateFormatted(cell) || cellFormatter.isDateFormat(format)) {
				return cellFormatter.formatObject(format, cell.getDateCellValue());
			} else {
				if (plainNumbers)
					return Converter.toString(value);
				else
					return cellFormatter.formatDouble(format, value);
				}
		} catch(Exception ex) {
			ex.printStackTrace();
			return Converter.toString(value);
		}
	}

	private void storeCellText(HSSFCell cell, String text) {
		// The encoding is set before writing so that text stored in the cell is kept as UTF-16.
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		try {
			switch(cell.getCellType()) {
				case HSSFCell.CELL_TYPE_STRING:
					cell.setCellValue(text);
					return;
					
				case HSSFCell.CELL_TYPE_NUMERIC:
					storeNumericCell(cell, text);
					return;
					
				// A blank cell becomes numeric only if the text parses as a double, so "12.5" is
				// stored as a number and "abc" as text.
				case HSSFCell.CELL_TYPE_BLANK:
					try {
						Double.parseDouble(text);
						cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						storeNumericCell(cell, text);
					} catch(NumberFormatException ex) {
						cell.setCellValue(text);
					}
					return;
					
				case HSSFCell.CELL_TYPE_BOOLEAN:
					// Only "true" in any case gives true; any other text, including null, stores
					// false.
					cell.setCellValue("true".equalsIgnoreCase(text));
					return;
				}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		// Reached for formula and error cells and after any exception, so the text replaces the
		// cell as a string.
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setCellValue(text);
	}

	private void storeNumericCell(HSSFCell cell, String text) {
		short format = cell.getCellStyle().getDataFormat();
		try {
			if(HSSFDateUtil.isCellDateFormatted(cell) || cellFormatter.isDateFormat(format)) {
				// Date cells expect text in yyyy-MM-dd. Text that does not parse turns the cell
				// into a string cell instead.
				cell.setCellValue(dateFormat.parse(text));
			} else {
				double value = Double.parseDouble(text);
				cell.setCellValue(value);
			}
		} catch(Exception ex) {
			cell.setCellType(HSSFCell.CELL_TYPE_STRING);
			cell.setCellValue(text);
		}
	}

	/**
	 * A missing POI class is rethrown as an Error with the original exception as its cause.
	 */
	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

	private class ExcelSheetImpl implements PackedExcelSheet {
		private HSSFSheet sheet;
		private int columnCount;
		private int rowCount;

		public ExcelSheetImpl(HSSFSheet sheet) {
			this.sheet = sheet;
			// Counts start from the last row and the widest row, then grow to cover merged
			// regions. For example, rows 0..4 give 5, but a merge ending at row 7 makes it 8.
			rowCount = sheet.getLastRowNum() + 1;
			for(int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
				HSSFRow row = sheet.getRow(rowIndex);
				if(row != null) {
					columnCount = Math.max(columnCount, row.getLastCellNum() + 1);
				}
			}
			for(int i = 0; i < sheet.getNumMergedRegions(); i++) {
				Region region = sheet.getMergedRegionAt(i);
				if(rowCount < region.getRowTo() + 1) {
					rowCount = region.getRowTo() + 1;
				}
				if(columnCount < region.getColumnTo() + 1) {
					columnCount = region.getColumnTo() + 1;
				}
			}
		}

		public int getColumnCount() {
			return columnCount;
		}

		public int getRowCount() {
			return rowCount;
		}

		public String getValue(int row, int col) {
			HSSFRow hrow = sheet.getRow(row);
			if(hrow == null) {
				return "";
			}

			HSSFCell cell = hrow.getCell((short) col);
			if(cell == null) {
				return "";
			}

			return readCell(POIExcelBookLoader.this, cell);
		}

		public boolean isEditable(int row, int col) {
			return true;
		}

		/**
		 * Missing rows and cells are created on demand, so writing past the current counts extends
		 * the sheet.
		 */
		public void setValue(int row, int col, String value) {
			HSSFRow hrow = sheet.getRow(row);
			if(hrow == null) {
				hrow = sheet.createRow(row);
			}
			HSSFCell cell = hrow.getCell((short) col);
			if(cell == null) {
				cell = hrow.createCell((short) col);
			}
			writeCell(POIExcelBookLoader.this, cell, value);
		}

		public void insertColumn(int position, int count) {
		}

		public void insertRow(int position, int count) {
		}

		public int getRealColumn(int column) {
			return column;
		}

		public int getRealRow(int row) {
			return row;
		}

		public boolean isInsertSupported() {
			return false;
		}
	}

	/**
	 * Exposes only visible rows and columns, renumbered from 0. rowToSource maps a sheet row to
	 * its visible index, or -1 if hidden. sourceToRow maps the other way.
	 */
	private class IgnoreHiddenCellsExcelSheetImpl implements PackedExcelSheet {
		private HSSFSheet sheet;
		private int columnCount;
		private int rowCount;
		private int[] rowToSource;
		private int[] columnToSource;
		private int[] sourceToRow;
		private int[] sourceToColumn;

		public IgnoreHiddenCellsExcelSheetImpl(HSSFSheet sheet, Set hiddenRows, Set hiddenColumns) {
			this.sheet = sheet;
			// The width comes from visible rows only, and merged regions are not counted here.
			int maxColumnCount = 0;
			for(int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
				if(!hiddenRows.contains(new Integer(rowIndex))) {
					HSSFRow row = sheet.getRow(rowIndex);
					if(row != null) {
						maxColumnCount = Math.max(maxColumnCount, row.getLastCellNum() + 1);
					}
				}
			}

			rowToSource = new int[sheet.getLastRowNum() + 1];
			int sourceRow = 0;
			for(int rowIndex = 0; rowIndex <= sheet.getLastRowNum(); rowIndex++) {
				if(hiddenRows.contains(new Integer(rowIndex))) {
					rowToSource[rowIndex] = -1;
				} else {
					rowToSource[rowIndex] = sourceRow++;
				}
			}
			// For rows 0..3 with row 1 hidden, rowToSource is [0,-1,1,2], rowCount is 3 and
			// sourceToRow is [0,2,3].
			rowCount = sourceRow;

			columnToSource = new int[maxColumnCount];
			int sourceColumn = 0;
			for(int columnIndex = 0; columnIndex < maxColumnCount; columnIndex++) {
				if(hiddenColumns.contains(new Integer(columnIndex))) {
					columnToSource[columnIndex] = -1;
				} else {
					columnToSource[columnIndex] = sourceColumn++;
				}
			}
			columnCount = sourceColumn;

			sourceToRow = new int[rowCount];
			for(int i = 0; i < rowToSource.length; i++) {
				if(rowToSource[i] != -1) {
					sourceToRow[rowToSource[i]] = i;
				}
			}

			sourceToColumn = new int[columnCount];
			for(int i = 0; i < columnToSource.length; i++) {
				if(columnToSource[i] != -1) {
					sourceToColumn[columnToSource[i]] = i;
				}
			}

		}

		public int getColumnCount() {
			return columnCount;
		}

		public int getRowCount() {
			return rowCount;
		}

		/**
		 * Arguments are visible indices. Indices at or past the visible counts give "".
		 */
		public String getValue(int row, int col) {
			if(row >= sourceToRow.length) {
				return "";
			}
			int realRow = sourceToRow[row];
			if(col >= sourceToColumn.length) {
				return "";
			}
			int realCol = sourceToColumn[col];
			
			HSSFRow hrow = sheet.getRow(realRow);
			if(hrow == null) {
				return "";
			}

			HSSFCell cell = hrow.getCell((short) realCol);
			if(cell == null) {
				return "";
			}

			return readCell(POIExcelBookLoader.this, cell);
		}

		public boolean isEditable(int row, int col) {
			return true;
		}

		public void setValue(int row, int col, String value) {
			// Writes outside the visible range are dropped without error.
			if(row >= sourceToRow.length) {
				return;
			}
			int realRow = sourceToRow[row];
			if(col >= sourceToColumn.length) {
				return;
			}
			int realCol = sourceToColumn[col];
			
			HSSFRow hrow = sheet.getRow(realRow);
			if(hrow == null) {
				hrow = sheet.createRow(realRow);
			}
			HSSFCell cell = hrow.getCell((short) realCol);
			if(cell == null) {
				cell = hrow.createCell((short) realCol);
			}
			writeCell(POIExcelBookLoader.this, cell, value);
		}

		public void insertColumn(int position, int count) {
		}

		public void insertRow(int position, int count) {
		}

		/**
		 * Not bounds-checked; an index outside the visible count throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public int getRealColumn(int column) {
			return sourceToColumn[column];
		}

		public int getRealRow(int row) {
			return sourceToRow[row];
		}

		public boolean isInsertSupported() {
			return false;
		}
	}

	/**
	 * Indexed by the cell style's data format index. Slots with no entry stay null, and 0x30 is
	 * the highest usable index.
	 */
	private class CellFormatter {
		private Format formats[];
		private DecimalFormat generalFormat;

		public CellFormatter() {
			generalFormat = new DecimalFormat("0");
			formats = new Format[49];
			formats[0x01] = new DecimalFormat("0");
			formats[0x02] = new DecimalFormat("0.00");
			formats[0x03] = new DecimalFormat("#,##0");
			formats[0x04] = new DecimalFormat("#,##0.00");
			formats[0x05] = new DecimalFormat("$#,##0;($#,##0)");
			formats[0x06] = new DecimalFormat("$#,##0;($#,##0)");
			formats[0x07] = new DecimalFormat("$#,##0.00;($#,##0.00)");
			formats[0x08] = new DecimalFormat("$#,##0.00;($#,##0.00)");
			formats[0x09] = new DecimalFormat("0%");
			formats[0x0a] = new DecimalFormat("0.00%");
			formats[0x0b] = new DecimalFormat("0.00E0");
			formats[0x0c] = new SVFractionalFormat("# ?/?");
			formats[0x0d] = new SVFractionalFormat("# ??/??");
			formats[0x0e] = new SimpleDateFormat("M/d/yy");
			formats[0x0f] = new SimpleDateFormat("d-MMM-yy");
			formats[0x10] = new SimpleDateFormat("d-MMM");
			formats[0x11] = new SimpleDateFormat("MMM-yy");
			formats[0x12] = new SimpleDateFormat("h:mm a");
			formats[0x13] = new SimpleDateFormat("h:mm:ss a");
			formats[0x14] = new SimpleDateFormat("h:mm");
			formats[0x15] = new SimpleDateFormat("h:mm:ss");
			formats[0x16] = new SimpleDateFormat("M/d/yy h:mm");
			formats[0x26] = new DecimalFormat("#,##0;(#,##0)");
			formats[0x27] = new DecimalFormat("#,##0.00;(#,##0.00)");
			formats[0x28] = new DecimalFormat("#,##0.00;(#,##0.00)");
			formats[0x2d] = new SimpleDateFormat("mm:ss");
			formats[0x2f] = new SimpleDateFormat("mm:ss.0");
			formats[0x30] = new DecimalFormat("##0.0E0");
		}

		public boolean isDateFormat(short i) {
			if(i >= formats.length) {
				return false;
			}
			return (formats[i] instanceof DateFormat);
		}

		public String formatObject(short i, Object o) {
			// Index 0 uses toString. An unmapped index throws, and formatNumericCell then falls
			// back to the plain number.
			if(i == 0) {
				return o.toString();
			}
			if(formats[i] == null) {
				throw new RuntimeException("Sorry. I cant handle the format code :" + Integer.toHexString(i));
			}
			return formats[i].format(o);
		}

		public String formatDouble(short i, double v) {
			// Index 0, indexes beyond the table and unmapped slots all use the plain number
			// string.
			if((i == 0) || (i >= formats.length)) {
				return Converter.toString(v);
			}
			if(formats[i] == null) {
				return Converter.toString(v);
			}
			if(formats[i] instanceof DecimalFormat) {
				return ((DecimalFormat) formats[i]).format(v);
			} else
			if(formats[i] instanceof SVFractionalFormat) {
				return ((SVFractionalFormat) formats[i]).format(v);
			} else {
				// Reached only when the slot holds a date format.
				throw new RuntimeException("Sorry. I cant handle a non decimal formatter for a decimal value :" + Integer.toHexString(i));
			}
		}

	}

	/**
	 * Static bridges that the inner sheet classes use to reach the owning loader's cell
	 * conversion.
	 */
	static String readCell(POIExcelBookLoader loader, HSSFCell cell) {
		return loader.cellToString(cell);
	}

	static void writeCell(POIExcelBookLoader loader, HSSFCell cell, String text) {
		loader.storeCellText(cell, text);
	}

}
