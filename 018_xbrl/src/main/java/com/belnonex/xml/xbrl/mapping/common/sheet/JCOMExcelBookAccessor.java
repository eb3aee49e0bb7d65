/*
 * Reads Excel workbooks through COM by starting an Excel application, opening a file and wrapping
 * each worksheet as a read-only sheet inside a Book. The workbooks map links each returned Book to
 * its open COM workbook and is the shared state that decides whether a sheet is still usable.
 * loadExcel starts Excel lazily, and closeBook or dispose remove entries so that later sheet calls
 * fail with IllegalStateException. dispose also quits Excel and releases the COM objects, after
 * which the next load starts a fresh application.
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
     * Maps each loaded Book to its ExcelWorkbook; a workbook counts as open only while it is a
     * value here.
     */
    private Map workbooks = new HashMap();
    
    /**
     * Null means Excel is not running; loadExcel checks this to start it on demand.
     */
    private ExcelApplication application;
    
    public JCOMExcelBookAccessor() {
    }
    
    /**
     * アクセッサを初期化します。
     *
     * @throws ExcelAccessException 初期化に失敗した場合
     */
    public void init() throws ExcelAccessException {
        // Shuts down any running instance first, so calling init again never leaves an earlier
        // Excel process open.
        dispose();
        // The ReleaseManager tracks the COM objects made through this application and frees them
        // in dispose.
        ReleaseManager rm = new ReleaseManager();
        try {
            application = new ExcelApplication(rm);
        } catch (JComException ex) {
            throw new ExcelAccessException(ex);
        }
    }
    
    /**
     * アクセッサのリソースを解放します。
     *
     * @throws ExcelAccessException リソースの解放に失敗した場合
     */
    public void dispose() throws ExcelAccessException {
        // With no application there is nothing to close, so calling dispose repeatedly is
        // harmless.
        if (application == null) {
            return;
        }
        try {
            Iterator i = workbooks.values().iterator();
            while (i.hasNext()) {
                ExcelWorkbook workbook = (ExcelWorkbook) i.next();
                // Passing false as the first argument closes without saving, so nothing is written
                // back to the file.
                workbook.Close(false, null, false);
            }
            
            application.Quit();
            application.getReleaseManager().release();
            // The map is cleared and the field nulled only after Quit and release succeed; if a
            // COM call throws, both keep their old values.
            workbooks.clear();
            application = null;
        } catch (JComException ex) {
            throw new ExcelAccessException(ex);
        }
    }
    
    /**
     * Excelブックを閉じます。
     *
     */
    public void closeBook(Book book) throws ExcelAccessException {
        // The entry is removed before Close, so the book counts as closed even if Close throws; a
        // Book not in the map is silently ignored.
        ExcelWorkbook workbook = (ExcelWorkbook)workbooks.get(book);
        workbooks.remove(book);
        if (workbook != null) {
            try {
                workbook.Close(false, (Object)null, false);
            } catch (JComException ex) {
                throw new ExcelAccessException(ex);
            }
        }
        
    }
    
    /**
     * 数値セルを数値として文字列化する設定でExcelブックを読み込みます。
     *
     * @param excelPath Excelのファイルパス文字列
     * @return 読み込んだブック
     * @throws ExcelAccessException ExcelAccessException
     */
    public Book loadExcel(String excelPath) throws ExcelAccessException {
        return loadExcel(excelPath, true);
    }
    
    /**
     * Excelブックを読み込みます。
     *
     * @param excelPath Excelファイルパス文字列
     * @param formatNumbers 数値セルを数値から文字列化する場合はtrue、
     * 表示テキストを取得する場合はfalse
     * @return 読み込んだブック
     */
    public Book loadExcel(String excelPath, boolean formatNumbers) throws ExcelAccessException {
        // Starts Excel on first use.
        if (application == null) {
            init();
        }
        
        Book book = new Book();
        try {
            // The path is made absolute against the JVM's working directory before it is handed to
            // Excel.
            ExcelWorkbook workbook = application.Workbooks().Open(new File(excelPath).getAbsolutePath());
            ExcelWorksheets sheets = workbook.Worksheets();
            int sheetCount = sheets.Count();
            // COM collection indexes start at 1, so the loop runs from 1 to Count inclusive.
            for (int i = 1; i <= sheetCount; i++) {
                ExcelWorksheet worksheet = sheets.Item(i);
                COMExcelSheet sheet = new COMExcelSheet(workbook, worksheet, formatNumbers);
                book.addSheet(worksheet.Name(), sheet);
            }
            
            // The Book is registered only after every sheet is wrapped, and each sheet's checkOpen
            // depends on this entry.
            workbooks.put(book, workbook);
            
            return book;
        } catch (JComException ex) {
            throw new ExcelAccessException(ex);
        }
    }
    
    /**
     * An inner class that reaches the accessor's map through getWorkbooks. Its size is fixed when
     * it is built and it never writes cells.
     */
    class COMExcelSheet implements InsertableSheet {
        
        private ExcelWorkbook workbook;
        
        private ExcelWorksheet worksheet;
        
        /**
         * Both counts are computed once in the constructor and stay 0 if neither way of measuring
         * succeeds.
         */
        private int rowCount, columnCount;
        
        private boolean formatNumbers;
        
        COMExcelSheet(ExcelWorkbook workbook, ExcelWorksheet worksheet, boolean formatNumber) {
            this.workbook = workbook;
            this.worksheet = worksheet;
            this.formatNumbers = formatNumber;
            
            try {
                worksheet.Activate();
                
                ExcelRange range = worksheet.Cells();
                IDispatch cellsIDispatch = (IDispatch)range.method("SpecialCells", new Object[] {new Integer(11)});
                ExcelRange cellsRange = new ExcelRange(cellsIDispatch);
                // The address comes back in absolute form with dollar signs, such as "$D$10";
                // stripping them gives "D10" for the parser.
                String axAddr = (String)cellsRange.get("Address");
                axAddr = axAddr.replaceAll("\\$", "");
                
                CellPosition pos = SheetUtils.parseCellPositionString(axAddr);
                // Adding one turns the parsed position into counts; a zero-based D10 (row 9,
                // column 3) gives 10 rows and 4 columns.
                rowCount = pos.getRow() + 1;
                columnCount = pos.getColumn() + 1;
                
            } catch (Exception ex) {
                try {
                    /* 最終セルを取得できない場合はシート全体の行数・列数を使う */
                    rowCount = worksheet.Rows().Count();
                    columnCount = worksheet.Columns().Count();
                } catch (JComException ex2) {}
            }
        }
        
        /**
         * Insertion does nothing, in line with isInsertSupported returning false.
         */
        public void insertRow(int atRow, int count) {
        }
        
        public void insertColumn(int atColumn, int count) {
        }
        
        public boolean isInsertSupported() {
            checkOpen();
            return false;
        }
        
        public int getRowCount() {
            checkOpen();
            return rowCount;
        }
        
        public int getColumnCount() {
            checkOpen();
            return columnCount;
        }
        
        /**
         * Returns null when the range is missing or a COM call fails, so callers cannot tell an
         * empty cell from an error.
         */
        public String getValue(int row, int column) {
            checkOpen();
            try {
                String cursor = SheetUtils.getCellPositionString(row, column);
                ExcelRange range = worksheet.Range(cursor);
                if (range == null) {
                    return null;
                }
                
                Object value = range.Value();
                
                // With formatNumbers on, a numeric value is formatted from its double by
                // Converter; otherwise the cell's displayed text is returned, which follows
                // Excel's number format.
                if (formatNumbers && value instanceof Number) {
                    return Converter.toString(((Number) value).doubleValue());
                } else {
                    return range.Text();
                }
            } catch (JComException ex) {
                return null;
            }
        }
        
        /**
         * Every cell reports as not editable.
         */
        public boolean isEditable(int row, int column) {
            checkOpen();
            return false;
        }
        
        /**
         * The value is discarded; only the open check runs.
         */
        public void setValue(int row, int column, String value) {
            checkOpen();
        }
        
        /**
         * The sheet is closed once its workbook is no longer a value in the accessor's map, which
         * happens after closeBook or dispose.
         */
        private void checkOpen() {
            if (!getWorkbooks().values().contains(workbook)) {
                throw new IllegalStateException("Workbook already closed");
            }
        }
    }
    
    private Map getWorkbooks() {
        return workbooks;
    }
}
