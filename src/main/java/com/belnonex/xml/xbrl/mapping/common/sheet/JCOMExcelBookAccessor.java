/*
 * Loads Excel workbooks into Book objects by driving a running Excel application over COM through
 * JCom. loadExcel starts Excel on first use, opens the file, wraps each worksheet in a
 * COMExcelSheet and records the Book and workbook pair in bookMap. The sheets read cells live from
 * Excel, so they work only until closeBook or dispose removes their workbook from bookMap; after
 * that every sheet call throws IllegalStateException. dispose closes all open workbooks without
 * saving, quits Excel and releases the COM objects.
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

/**
 * Excelファイル形式からBookを読み込むためのクラスである
 */
public class JCOMExcelBookAccessor implements ExcelBookAccessor{

	
	
	/**
	 * Passed to SpecialCells to find the last used cell of a sheet, from which the sheet size is
	 * taken.
	 */
	private static final int XL_LAST_CELL = 11;

	/**
	 * Maps each Book returned by loadExcel to its open ExcelWorkbook. COMExcelSheet.checkState
	 * treats a workbook as open only while it is in this map.
	 */
	private Map bookMap = new HashMap();
	
	private ExcelApplication excel;
	
	/**
	 * Calling dispose first shuts down any Excel instance this accessor already holds, so repeated
	 * init calls leave only one instance.
	 */
	public void init() throws ExcelAccessException {
		dispose();
		ReleaseManager release = new ReleaseManager();
		try {
			excel = new ExcelApplication(release);
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}

	public void dispose() throws ExcelAccessException {
		if(excel == null){
			return;
		}
		try{
			for(Iterator it = bookMap.values().iterator();it.hasNext();){
				ExcelWorkbook book = (ExcelWorkbook)it.next();
				book.Close(false, null, false);
			}
			// Clearing excel after quitting lets the next loadExcel start a fresh instance through
			// init.
			excel.Quit();
			excel.getReleaseManager().release();
			bookMap.clear();
			excel = null;
		}catch(JComException e){
			throw new ExcelAccessException(e);
		}
	}
	
	/**
	 * The entry is removed before Close runs, so the book's sheets already report it as closed
	 * even if Close fails. Unknown books are ignored.
	 */
	public void closeBook(Book book) throws ExcelAccessException {
		ExcelWorkbook exBook = (ExcelWorkbook)bookMap.get(book);
		bookMap.remove(book);
		if(exBook == null){
			return;
		}
		try {
			exBook.Close(false, null, false);
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}


	public Book loadExcel(String fileName) throws ExcelAccessException {
		return loadExcel(fileName,true);
	}

	/**
	 * This accessor does not use checkValueType.
	 */
	public Book loadExcel(String fileName, boolean loadAll,boolean checkValueType) throws ExcelAccessException {
		return this.loadExcel(fileName,loadAll);
	}
	
	public Book loadExcel(String fileName,boolean loadAll) throws ExcelAccessException {
		if(excel == null){
			init();
		}
		Book book = new Book();
		try {
			// The path is resolved against this JVM's working directory before it is handed to
			// Excel.
			ExcelWorkbook workbook = this.excel.Workbooks().Open(new File(fileName).getAbsolutePath());
			ExcelWorksheets sheets = workbook.Worksheets();
			int sheetSize = sheets.Count();
			// COM collections are indexed from 1, so the loop runs from 1 to Count inclusive.
			for(int i = 1 ; i <= sheetSize ; i++){
				ExcelWorksheet sheet = sheets.Item(i);
				COMExcelSheet exsheet = new COMExcelSheet(workbook,sheet,loadAll);
				book.addSheet(sheet.Name(),exsheet);
			}
			bookMap.put(book,workbook);
			return book;
		} catch (JComException e) {
			throw new ExcelAccessException(e);
		}
	}

	class COMExcelSheet implements InsertableSheet {
		/**
		 * The loadAll flag from loadExcel arrives here as useNumeric.
		 */
		COMExcelSheet(ExcelWorkbook workbook,ExcelWorksheet sheet,boolean useNumeric){
			book = workbook;
			this.sheet = sheet;
			this.useNumeric = useNumeric;
			//最後に使用したセルのアドレスから行数・列数を求める
			try{
				sheet.Activate();
				Object lastCell = sheet.Cells().method("SpecialCells", new Object[]{new Integer(XL_LAST_CELL)});
				// A last cell at $C$5 becomes C5 after the dollar signs are stripped. It parses as
				// row 4, column 2, giving 5 rows and 3 columns.
				String ref = (String) new ExcelRange((IDispatch)lastCell).get("Address");
				ref = ref.replaceAll("\\$", "");
				CellPosition pos = SheetUtils.parseCellPositionString(ref);
				rowSize = pos.getRow() + 1;
				colSize = pos.getColumn() + 1;
			}catch(Exception e1){
				try{
					rowSize = sheet.Rows().Count();
					colSize = sheet.Columns().Count();
				}catch(JComException e2){
					//変化なし
				}
			}
		}
		private ExcelWorkbook book;
		private ExcelWorksheet sheet;
		private int rowSize;
		private int colSize;
		private boolean useNumeric;
		
		/**
		 * Insertion is not supported, as isInsertSupported reports, so both insert methods do
		 * nothing.
		 */
		public void insertRow(int row, int num) {
		}

		public void insertColumn(int col, int num) {
		}

		public boolean isInsertSupported() {
			checkState();
			return false;
		}

		public int getRowCount() {
			checkState();
			return rowSize;
		}

		public int getColumnCount() {
			checkState();
			return colSize;
		}

		/**
		 * With useNumeric set, a number is returned through Converter from its double value
		 * instead of Excel's formatted text. Any other value, and every value without useNumeric,
		 * uses the displayed Text. A null range or a COM error gives null.
		 */
		public String getValue(int row, int col) {
			checkState();
			try{
				ExcelRange range = this.sheet.Range(SheetUtils.getCellPositionString(row,col));
				if(range == null){
					return null;
				}
				Object value = range.Value();
				if(useNumeric && value instanceof Number){
					return Converter.toString(((Number)value).doubleValue());
				}else{
					return range.Text();
				}

			}catch(JComException e){
			}
			return null;
		}
		public boolean isEditable(int row, int col) {
			checkState();
			return false;
		}

		/**
		 * Writes are ignored; only the closed check runs.
		 */
		public void setValue(int row, int col, String value) {
			checkState();
		}
		
		/**
		 * Compares against the workbook objects still in bookMap, so a sheet fails once its book
		 * is closed or the accessor is disposed.
		 */
		private void checkState(){
			if(!bookMap.values().contains(book)){
				throw new IllegalStateException("Workbook already closed");
			}
		}
	}

}
