/*
 * Loads workbooks through an Excel automation session and wraps each worksheet as a read-only
 * sheet that reads its cells live. The accessor keeps one application and a map from each returned
 * Book to its open workbook. loadExcel starts the session if none exists, and closeBook and
 * dispose close workbooks without saving. Before each read, a sheet checks that its workbook is
 * still in that map, so it throws IllegalStateException once its book has been closed.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.util.Converter;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.InsertableSheet;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;
import jp.ne.so_net.ga2.no_ji.jcom.JComException;
import jp.ne.so_net.ga2.no_ji.jcom.ReleaseManager;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelApplication;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelRange;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorkbook;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheet;
import jp.ne.so_net.ga2.no_ji.jcom.excel8.ExcelWorksheets;

public class JCOMExcelBookAccessor implements ExcelBookAccessor {

	/**
	 * Maps each returned Book to its open workbook; COMExcelSheet.checkOpen tests membership in
	 * this map.
	 */
	private Map workbooks = new HashMap();
	private ExcelApplication application;
	
	public void init() throws ExcelAccessException {
		// Calling dispose first means a repeated init closes the earlier books and quits the
		// earlier application instead of leaving them running.
		dispose();
		ReleaseManager releaseManager = new ReleaseManager();
		try {
			application = new ExcelApplication(releaseManager);
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}
	
	public void dispose() throws ExcelAccessException {
		if (application == null) {
			return;
		}
		try {
			for (Iterator it = workbooks.values().iterator(); it.hasNext();) {
				ExcelWorkbook wb = (ExcelWorkbook) it.next();
				// Passing false as the first argument closes the workbook without saving changes.
				wb.Close(false, null, false);
			}
			application.Quit();
			// Release happens after Quit and frees the references tracked by the release manager
			// created in init.
			application.getReleaseManager().release();
			workbooks.clear();
			// Clearing the field lets the next loadExcel start a new session through init.
			application = null;
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}

	public void closeBook(Book book) throws ExcelAccessException {
		// A book that is unknown or already closed is simply ignored.
		ExcelWorkbook wb = (ExcelWorkbook) workbooks.get(book);
		workbooks.remove(book);
		if (wb != null) {
			try {
				wb.Close(false, null, false);
			} catch (JComException e) {
				throw new ExcelAccessException(e);
			}
		}
	}

	public Book loadExcel(String excelFile) throws ExcelAccessException {
		// With true, numeric cells come back through Converter rather than as Excel's displayed
		// text.
		return loadExcel(excelFile, true);
	}
	
	public Book loadExcel(String excelFile, boolean useFormatedString) throws ExcelAccessException {
		if (application == null) {
			init();
		}
		Book book = new Book();
		try {
			ExcelWorkbook wb = application.Workbooks().Open(new File(excelFile).getAbsolutePath());
			ExcelWorksheets ws = wb.Worksheets();
			int sheetCount = ws.Count();
			// Excel collections are 1-based, so the loop runs from 1 to Count inclusive.
			for (int i = 1; i <= sheetCount; i++) {
				ExcelWorksheet wSheet = ws.Item(i);
				COMExcelSheet sheet = new COMExcelSheet(wb, wSheet, useFormatedString);
				book.addSheet(wSheet.Name(), sheet);
			}
			workbooks.put(book, wb);
			return book;
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}

	class COMExcelSheet implements InsertableSheet {
		private ExcelWorkbook workbook;
		private ExcelWorksheet worksheet;
		private int rowCount;
		private int columnCount;
		private boolean plainNumbers;
		
		COMExcelSheet(ExcelWorkbook workbook, ExcelWorksheet worksheet, boolean plainNumbers) {
			this.workbook =workbook;
			this.worksheet = worksheet;
			this.plainNumbers = plainNumbers;
			try {
				worksheet.Activate();
				IDispatch cell = (IDispatch) worksheet.Cells().method("SpecialCells", new Object[] { new Integer(11) });
				ExcelRange rng = new ExcelRange(cell);
				// The returned address carries '$' markers, so "$C$5" becomes "C5" before parsing,
				// and the parsed row and column plus one become the counts.
				CellPosition pos = SheetUtils.parseCellPositionString(((String) rng.get("Address")).replaceAll("\\$", ""));
				rowCount = pos.getRow() + 1;
				columnCount = pos.getColumn() + 1;
			} catch (Exception e) {
				// If the range query fails, the sheet falls back to the worksheet's full row and
				// column counts, and the counts stay 0 if that also fails.
				try {
					rowCount = worksheet.Rows().Count();
					columnCount = worksheet.Columns().Count();
				} catch (JComException e1) {
					
				}
			}
		}
		
		public boolean isInsertSupported() {
			checkOpen();
			return false;
		}

		public void insertColumn(int col, int count) {
			
		}

		public void insertRow(int row, int count) {
			
		}

		public int getRowCount() {
			checkOpen();
			return rowCount;
		}

		public int getColumnCount() {
			checkOpen();
			return columnCount;
		}

		public String getValue(int row, int col) {
			checkOpen();
			ExcelRange range;
			try {
				range = worksheet.Range(SheetUtils.getCellPositionString(row, col));
				if (range == null) {
					return null;
				}
				Object valObj = range.Value();
				// Only when plainNumbers is set do numeric values go through Converter as doubles;
				// every other value uses Text, the formatted string Excel displays.
				if (plainNumbers && (valObj instanceof Number)) {
					return Converter.toString(((Number) valObj).doubleValue());
				} else {
					return range.Text();
				}
			} catch (JComException e) {
				// A COM failure gives null, the same result as a missing range.
				return null;
			}
		}

		public boolean isEditable(int row, int col) {
			checkOpen();
			return false;
		}

		public void setValue(int row, int col, String value) {
			checkOpen();
			
		}
		
		private void checkOpen() {
			// Because the check looks for this workbook among the map values, closeBook or dispose
			// makes every sheet of that book fail.
			if (!workbooks.values().contains(workbook)) {
				throw new IllegalStateException("Workbook already closed");
			}
		}

	}

}
