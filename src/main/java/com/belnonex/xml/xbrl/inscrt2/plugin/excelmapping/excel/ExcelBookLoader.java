/*
 * Wraps a POI HSSFWorkbook as a Book by building one ExcelSheet adapter per worksheet in the
 * constructor, added under that worksheet's name. Reads go through getCellText, which turns a cell
 * into text by its cell type and formats numbers and dates through the built-in format table in
 * CellFormatter. Writes go through setCellText, which parses text back into the cell's current
 * type and changes the wrapped workbook in place. The inner sheet class reaches these private
 * methods through the static readCellText and writeCellText bridges.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.excelmapping.excel;

import com.belnonex.xml.xbrl.mapping.util.Converter;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelBookLoader {
	HSSFWorkbook workbook;
	Book book;


	public ExcelBookLoader(HSSFWorkbook workbook) {
		this.workbook = workbook;
		// Field initializers for formatter and dateFormat run before this body, even though they
		// are declared below, so both exist here; loadSheets must follow the workbook assignment.
		dateFormat.setCalendar(new GregorianCalendar());
		loadSheets();
	}

	public Book getBook() {
		return book;
	}

	private CellFormatter formatter = new CellFormatter();
	/**
	 * Used only on writes: text for a date-formatted cell must be year-month-day joined by
	 * hyphens, or it is stored as a string instead.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private void loadSheets() {
		int i = 0;
		book = new Book();
		// Both sets span all sheets in the loop and hold bare indexes, so entries from different
		// sheets are mixed together.
		HashSet hiddenHSSFRows = new HashSet();
		HashSet hiddenHSSFColumns = new HashSet();
		for (int numberOfSheets = workbook.getNumberOfSheets(); i < numberOfSheets; i++) {
			HSSFSheet hssfsheet = workbook.getSheetAt(i);
			collectHiddenRowsAndColumns(hssfsheet, hiddenHSSFRows, hiddenHSSFColumns);
			ExcelSheet excelsheet = new ExcelSheet(hssfsheet);
			book.addSheet(workbook.getSheetName(i), excelsheet);
		}
	}

	// Reads POI's non-public row and sheet records via reflection to find hidden rows and columns
	private void collectHiddenRowsAndColumns(HSSFSheet sheet, Set hiddenRows, Set hiddenColumns) {
		Method method = null;
		try {
			// getRowRecord is not public, so it is made accessible before it is invoked on each
			// row below.
			method = HSSFRow.class.getDeclaredMethod("getRowRecord", new Class[0]);
			method.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		int firstRow = sheet.getFirstRowNum();
		int lastRow = sheet.getLastRowNum();
		// Row numbers with no stored row come back null from getRow and are skipped; only rows
		// whose record has the zero-height flag count as hidden.
		for (int rowNum = firstRow; rowNum <= lastRow; rowNum++) {
			HSSFRow row;
			if ((row = sheet.getRow(rowNum)) != null)
				try {
					RowRecord rowrecord = (RowRecord) method.invoke(row, new Object[0]);
					if (rowrecord.getZeroHeight())
						hiddenRows.add(new Integer(row.getRowNum()));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
		}
		
		try {
			Class cls =HSSFSheet.class;
			method = cls.getDeclaredMethod("getSheet", new Class[0]);
			method.setAccessible(true);
			// The internal sheet's record list holds the column records; each ColumnInfoRecord
			// covers an inclusive range, so a hidden record with first 2 and last 4 adds 2, 3 and
			// 4.
			InternalSheet poisheet = (InternalSheet) method.invoke(sheet, new Object[0]);
			List list = poisheet.getRecords();
			for (int i = 0; i < list.size(); i++) {
				Record record = (Record) list.get(i);
				if (record instanceof ColumnInfoRecord) {
					ColumnInfoRecord columnrecord = (ColumnInfoRecord) record;
					if (columnrecord.getHidden()) {
						int column = columnrecord.getFirstColumn();
						for (int lastColumn = columnrecord.getLastColumn(); column <= lastColumn; column++)
							hiddenColumns.add(new Integer(column));
	
					}
				}
			}
		} catch (Exception e) {			
		}
	}

	private String getCellText(HSSFCell hssfcell) {
		String s = null;
		// Blank and error cells, and any type not listed, yield null.
		switch (hssfcell.getCellType()) {
		case HSSFCell.CELL_TYPE_NUMERIC:
			s = formatCellValue(hssfcell);
			break;

		case HSSFCell.CELL_TYPE_STRING:
			s = hssfcell.getStringCellValue();
			break;

		case HSSFCell.CELL_TYPE_BLANK:
			s = null;
			break;

		case HSSFCell.CELL_TYPE_BOOLEAN:
			s = String.valueOf(hssfcell.getBooleanCellValue());
			break;

		// A formula result is tried as a boolean first; if that read throws, a non-NaN numeric
		// result is formatted and the break leaves the switch, and otherwise the string result is
		// returned.
		case HSSFCell.CELL_TYPE_FORMULA:
			try {
				s = String.valueOf(hssfcell.getBooleanCellValue());
			} catch (Exception ex) {
				try {
					if (!Double.isNaN(hssfcell.getNumericCellValue())) {
						s = formatCellValue(hssfcell);
						break;
					}
				} catch (Exception ex1) {
				}
				s = hssfcell.getStringCellValue();
			}
			break;

		case HSSFCell.CELL_TYPE_ERROR:
			s = null;
			break;
		}
		return s;
	}

	private String formatCellValue(HSSFCell hssfcell) {
		// The style's data format index selects the CellFormatter table entry.
		short s = hssfcell.getCellStyle().getDataFormat();
		double d = hssfcell.getNumericCellValue();
		try {
			// A cell counts as a date if POI says so or its index maps to a DateFormat entry;
			// dates format the Date value, and other cells format the double.
			if (HSSFDateUtil.isCellDateFormatted(hssfcell) || formatter.isDateFormat(s))
				return formatter.formatObject(s, hssfcell.getDateCellValue());
			else
				return formatter.formatNumber(s, d);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Reached when formatting throws, such as an index with an empty table slot; the raw
		// double goes to Converter instead.
		return Converter.toString(d);
	}

	private void setCellText(HSSFCell cell, String s) {
		try {
	        switch (cell.getCellType()) {
	    	case HSSFCell.CELL_TYPE_NUMERIC:
	    		setNumericCellValue(cell, s);
	    		return;

	    	case HSSFCell.CELL_TYPE_STRING:
	    		cell.setCellValue(s);
	    		return;

	    	// A blank cell becomes numeric when the text parses as a double, so "12.5" is stored
	    	// as a number and "abc" as a string.
	    	case HSSFCell.CELL_TYPE_BLANK:
	    		try {
	    			Double.parseDouble(s);
	    			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
	                setNumericCellValue(cell, s);
	    		} catch (NumberFormatException ex) {
	    			cell.setCellValue(s);
	    		}
	    		return;

	    	case HSSFCell.CELL_TYPE_BOOLEAN:
	    		// Any text other than "true", ignoring case, stores false.
	    		cell.setCellValue("true".equalsIgnoreCase(s));
	    		return;
	    	}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached for formula and error cells, and after any exception above, forcing the cell to
		// hold the text as a string.
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(s);

	}
	
	private void setNumericCellValue(HSSFCell cell, String s) {
		short f = cell.getCellStyle().getDataFormat();
		try {
			// Date-formatted cells parse the text with dateFormat, and others use
			// Double.parseDouble; if parsing fails, the text is stored as the cell's string value.
			if (HSSFDateUtil.isCellDateFormatted(cell) || formatter.isDateFormat(f))
				cell.setCellValue(dateFormat.parse(s));
			else
				cell.setCellValue(Double.parseDouble(s));
		} catch (Exception ex) {
			cell.setCellValue(s);
		}
	}

	/**
	 * The loader is passed in explicitly; ExcelSheet supplies ExcelBookLoader.this.
	 */
	static String readCellText(ExcelBookLoader mine, HSSFCell cell) {
		return mine.getCellText(cell);
	}

	static void writeCellText(ExcelBookLoader mine, HSSFCell cell, String s) {
		mine.setCellText(cell, s);
	}

	private class ExcelSheet implements com.belnonex.xml.xbrl.util.csv.Sheet {
		private HSSFSheet sheet;
		private int columnCount;
		private int rowCount;
		
		public ExcelSheet(HSSFSheet s) {
			sheet = s;
			// Row and column counts are fixed here at construction and are not updated when
			// setValue creates new rows or cells.
			rowCount = s.getLastRowNum() + 1;

			for (int i = 0; i <= s.getLastRowNum(); i++) {
				HSSFRow row = s.getRow(i);
				if (row != null) {
					// The column count is the largest getLastCellNum() + 1 over the rows that
					// exist.
					columnCount = Math.max(columnCount, row.getLastCellNum() + 1);
				}
			}

			// Merged regions can reach past the stored rows and cells, so their far edges widen
			// the counts; a region ending at row 9 on a sheet whose last row is 5 makes rowCount
			// 10.
			for (int i = 0; i < s.getNumMergedRegions(); i++) {
				CellRangeAddress region = s.getMergedRegion(i);
				if (rowCount < region.getLastRow() + 1)
					rowCount = region.getLastRow() + 1;
				if (columnCount < region.getLastColumn() + 1)
					columnCount = region.getLastColumn() + 1;
			}

		}

		public int getColumnCount() {
			return columnCount;
		}

		public int getRowCount() {
			return rowCount;
		}

		public String getValue(int row, int col) {
			HSSFRow hssfrow = sheet.getRow(row);
			// A missing row or cell reads as "", while a present blank or error cell yields null
			// from getCellText.
			if (hssfrow == null)
				return "";
			HSSFCell hssfcell = hssfrow.getCell((short) col);
			if (hssfcell == null)
				return "";
			else
				return ExcelBookLoader.readCellText(ExcelBookLoader.this, hssfcell);
		}

		public boolean isEditable(int i, int j) {
			return true;
		}

		public void setValue(int row, int col, String value) {
			HSSFRow hssfrow = sheet.getRow(row);
			// The row and cell are created when absent, so a write outside the existing data still
			// lands in the workbook.
			if (hssfrow == null) 
				hssfrow = sheet.createRow(row);
			HSSFCell hssfcell = hssfrow.getCell((short) col);
			if (hssfcell == null)
				hssfcell = hssfrow.createCell((short) col);
			ExcelBookLoader.writeCellText(ExcelBookLoader.this, hssfcell, value);
		}
	}

	private class CellFormatter {
		private Format formats[];
		private DecimalFormat defaultFormat;

		public CellFormatter() {
			defaultFormat = new DecimalFormat("0");
			// There are 49 slots, for indexes 0 to 48; index 0 and the gaps at 23–37, 41–44 and 46
			// stay null.
			formats = new Format[49];
			formats[1] = new DecimalFormat("0");
			formats[2] = new DecimalFormat("0.00");
			formats[3] = new DecimalFormat("#,##0");
			formats[4] = new DecimalFormat("#,##0.00");
			formats[5] = new DecimalFormat("$#,##0;($#,##0)");
			formats[6] = new DecimalFormat("$#,##0;($#,##0)");
			formats[7] = new DecimalFormat("$#,##0.00;($#,##0.00)");
			formats[8] = new DecimalFormat("$#,##0.00;($#,##0.00)");
			formats[9] = new DecimalFormat("0%");
			formats[10] = new DecimalFormat("0.00%");
			formats[11] = new DecimalFormat("0.00E0");
			formats[12] = new SVFractionalFormat("# ?/?");
			formats[13] = new SVFractionalFormat("# ??/??");
			formats[14] = new SimpleDateFormat("M/d/yy", Locale.UK);
			formats[15] = new SimpleDateFormat("d-MMM-yy", Locale.UK);
			formats[16] = new SimpleDateFormat("d-MMM", Locale.UK);
			formats[17] = new SimpleDateFormat("MMM-yy", Locale.UK);
			formats[18] = new SimpleDateFormat("h:mm a", Locale.UK);
			formats[19] = new SimpleDateFormat("h:mm:ss a", Locale.UK);
			formats[20] = new SimpleDateFormat("h:mm", Locale.UK);
			formats[21] = new SimpleDateFormat("h:mm:ss", Locale.UK);
			formats[22] = new SimpleDateFormat("M/d/yy h:mm", Locale.UK);
			formats[38] = new DecimalFormat("#,##0;(#,##0)");
			formats[39] = new DecimalFormat("#,##0.00;(#,##0.00)");
			formats[40] = new DecimalFormat("#,##0.00;(#,##0.00)");
			formats[45] = new SimpleDateFormat("mm:ss", Locale.UK);
			formats[47] = new SimpleDateFormat("mm:ss.0", Locale.UK);
			formats[48] = new DecimalFormat("##0.0E0");
		}

		public boolean isDateFormat(short s) {
			// An index past the table is never treated as a date.
			if (s >= formats.length)
				return false;
			return formats[s] instanceof DateFormat;
		}

		public String formatObject(short s, Object obj) {
			// Index 0 uses toString; a null slot throws, and formatCellValue catches that and
			// falls back to the raw number.
			if (s == 0)
				return obj.toString();
			if (formats[s] == null)
				throw new RuntimeException((new StringBuffer()).append("Sorry. I cant handle the format code :").append(Integer.toHexString(s)).toString());
			else
				return formats[s].format(obj);
		}

		public String formatNumber(short s, double d) {
			// Index 0, an out-of-range index or a null slot fall back to Converter; for example,
			// slot 4 formats 1234.5 as "1,234.50", and a DateFormat slot throws.
			if (s == 0 || s >= formats.length)
				return Converter.toString(d);
			if (formats[s] == null)
				return Converter.toString(d);
			if (formats[s] instanceof DecimalFormat)
				return ((DecimalFormat) formats[s]).format(d);
			if (formats[s] instanceof SVFractionalFormat)
				return ((SVFractionalFormat) formats[s]).format(d);
			else
				throw new RuntimeException((new StringBuffer()).append("Sorry. I cant handle a non decimal formatter for a decimal value :").append(Integer.toHexString(s)).toString());
		}
	}

}
