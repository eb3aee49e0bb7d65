package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.mapping.util.Converter;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCols;

/**
 *  This class loads an Excel file into a book object.
 */
public class POIExcelBookLoader {

    private Book book;

    private Workbook workbook;

    private CellFormatter formatter = new CellFormatter();

    private boolean ignoreHidden;
    
    private DateFormat dateFormat;
    private boolean plainNumbers;

    /**
     *  Creates a new excel loader with the default behavior of not ignoring hidden cells.
     */
    public POIExcelBookLoader(Workbook workbook) {
        this(workbook, false);
    }

    /**
     *  Creates a new excel loader with the ability to ignore hidden cells in the body of the work book.
     */
    public POIExcelBookLoader(Workbook workbook, boolean ignoreHidden) {
    	this(workbook, ignoreHidden, true);
    }

    /**
     *  Creates a new excel loader with the ability to ignore hidden cells in the body of the work book.
     */
    public POIExcelBookLoader(Workbook workbook, boolean ignoreHidden, boolean plainNumbers) {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.workbook = workbook;
        this.ignoreHidden = ignoreHidden;
        this.plainNumbers = plainNumbers;

        if (ignoreHidden)
            loadFilteredSheets();
        else
            loadStyledSheets();
    }

    public Book getBook() {
        return book;
    }

    private void loadStyledSheets() {
        book = new Book();
        int numberOfSheets = workbook.getNumberOfSheets();
        for (int i = 0; i < numberOfSheets; i++)
        {
            Sheet w = workbook.getSheetAt(i);
            StyledSheet sheet = new ExcelStyledSheetCreator(workbook, w, plainNumbers).createSheet();
            book.addSheet(workbook.getSheetName(i), sheet);
        }
    }

    private void loadFilteredSheets() {
        book = new Book();

        int numberOfSheets = workbook.getNumberOfSheets();
        for (int i = 0; i < numberOfSheets; i++) {
            Set hiddenRows = new HashSet();
            Set hiddenColumns = new HashSet();

            Sheet sheet = workbook.getSheetAt(i);

            com.belnonex.xml.xbrl.util.csv.Sheet newSheet = null;

            if (ignoreHidden) {
                if (workbook instanceof HSSFWorkbook) {
                    collectHssfHidden(sheet, hiddenRows, hiddenColumns);
                } else if (workbook instanceof XSSFWorkbook) {
                    collectXssfHidden(sheet, hiddenRows, hiddenColumns);
                }
                newSheet = new IgnoreHiddenCellsExcelSheetImpl(sheet, hiddenRows, hiddenColumns);
            } else {
                //use hidden cells
                newSheet = new ExcelSheetImpl(sheet);
            }
            
            book.addSheet(workbook.getSheetName(i), newSheet);
        }
    }

    //reads the hidden flags through non-public POI members via reflection
    private void collectHssfHidden(Sheet sheet, Set hiddenRows, Set hiddenColumns) {
        Class hssfRowClass = HSSFRow.class;
        Method m = null;
    
        try {
            m = hssfRowClass.getDeclaredMethod("getRowRecord", new Class[] { });
            m.setAccessible(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        
        for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            if (row != null) {
                try {
                    RowRecord rr = (RowRecord) m.invoke(row, new Object[] { });
                    if (rr.getZeroHeight()) {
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
            Method gsm = HSSFSheet.class.getDeclaredMethod("getSheet", new Class[0]);
            gsm.setAccessible(true);
            InternalSheet is = (InternalSheet) gsm.invoke(sheet, new Object[0]);
            List recs = is.getRecords();
            for (int rsIndex = 0; rsIndex < recs.size(); rsIndex++) {
                Object rec = recs.get(rsIndex);
                if (rec instanceof ColumnInfoRecordsAggregate) {
                    ColumnInfoRecordsAggregate cirs = (ColumnInfoRecordsAggregate) rec;
                    for (int crIndex = 0; crIndex < cirs.getRecordSize(); crIndex++) {
                        ColumnInfoRecord cr = cirs.findColumnInfo(crIndex);
                        if (cr.getHidden()) {
                            for (int i = cr.getFirstColumn(); i <= cr.getLastColumn(); i++) {
                                hiddenColumns.add(new Integer(i));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    private void collectXssfHidden(Sheet sheet, Set hiddenRows, Set hiddenColumns) {
        for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
            XSSFRow xssfRow = (XSSFRow) sheet.getRow(i);
            if (xssfRow != null)
                if (xssfRow.getCTRow().getHidden()) {
                    hiddenRows.add(new Integer(xssfRow.getRowNum()));
                }
        }
        
        XSSFSheet hcSheet = (XSSFSheet) sheet;
        for (int ci = 0; ci < hcSheet.getCTWorksheet().sizeOfColsArray(); ci++) {
            CTCols cols = hcSheet.getCTWorksheet().getColsArray(ci);
            for (int i = 0; i < cols.sizeOfColArray(); i++) {
                CTCol col = cols.getColArray(i);
                if (col.getHidden()) {
                    for (int j = (int)col.getMin() - 1; j < col.getMax(); j++) {
                        hiddenColumns.add(new Integer(j));
                    }
                }
            }
        }
    }

    private String cellText(Cell cell) {
        switch (cell.getCellType())
        {
            case 0 : //Cell.CELL_TYPE_NUMERIC :
                return formatNumericCell(cell);
            case 1 : //Cell.CELL_TYPE_STRING :
                return cell.getStringCellValue();
            case 2 : //Cell.CELL_TYPE_FORMULA :
                //try the string value first, then numeric, lastly a boolean
                try {
                    return cell.getStringCellValue();
                }
                catch (Exception ignore) {
                    //ignore
                }
                try {
                    double value = cell.getNumericCellValue();
                    if (!Double.isNaN(value)) {
                        return formatNumericCell(cell);
                    }
                }
                catch (Exception ignore) {
                    //ignore
                }
                try {
                    boolean value = cell.getBooleanCellValue();
                    return String.valueOf(value);
                }
                catch (Exception ignore) {
                    //ignore
                }
                break;
            case 3 : //Cell.CELL_TYPE_BLANK :
                return null;
            case 4 : //Cell.CELL_TYPE_BOOLEAN :
                return String.valueOf(cell.getBooleanCellValue());
            case 5 : //Cell.CELL_TYPE_ERROR :
            default :
                return null;
        }
        return null;
    }

    /*
     * Formats a numeric cell either as a date or as a number.
     */
    private String formatNumericCell(Cell cell) {
        short excelFormatCode = cell.getCellStyle().getDataFormat();
        double value = cell.getNumericCellValue();
        try {
            if (HSSFDateUtil.isCellDateFormatted(cell) || formatter.isDateFormat(excelFormatCode))
                return formatter.format(excelFormatCode, cell.getDateCellValue());
            else
                if (plainNumbers) {
                	return Converter.toString(value);
                } else {
                	return formatter.format(excelFormatCode, value);
                }
        } catch (Exception pex) {
            pex.printStackTrace();
            return Converter.toString(value);
        }
    }

    private void setCellText(Cell cell, String value) {
        try {
            switch (cell.getCellType())
            {
                case 0 : //Cell.CELL_TYPE_NUMERIC :
                    setNumericOrDate(cell, value);
                    return;
                case 1 : //Cell.CELL_TYPE_STRING :
                    cell.setCellValue(value);
                    return;
                case 3 : //Cell.CELL_TYPE_BLANK :
                    //try numeric
                    try {
						Double.parseDouble(value);
						cell.setCellType(Cell.CELL_TYPE_NUMERIC);
						setNumericOrDate(cell, value);
					} catch (NumberFormatException e) {
						cell.setCellValue(value);
					}
					return;
                case 4 : //Cell.CELL_TYPE_BOOLEAN :
                    cell.setCellValue("true".equalsIgnoreCase(value));
                    return;
                case 5 : //Cell.CELL_TYPE_ERROR :
                default :
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cell.setCellType(Cell.CELL_TYPE_STRING);
        cell.setCellValue(value);
    }

    private void setNumericOrDate(Cell cell, String value) {
        short excelFormatCode = cell.getCellStyle().getDataFormat();
        try {
            if (DateUtil.isCellDateFormatted(cell) || formatter.isDateFormat(excelFormatCode))
                cell.setCellValue(dateFormat.parse(value));
            else
                cell.setCellValue(Double.parseDouble(value));
        } catch (Exception pex) {
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(value);
        }
    }

    /**
     * Returns a fully populated grid. Hidden colums and rows are shown in the grid.
     */
    private class ExcelSheetImpl implements PackedExcelSheet {
        private Sheet sheet;
        private int columnCount;
        private int rowCount;

        public ExcelSheetImpl(Sheet s) {
            this.sheet = s;
            rowCount = sheet.getLastRowNum() + 1;

            //assemble all columns in each row
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                columnCount = Math.max(columnCount, row.getLastCellNum() + 1);
            }

            //consider merged cells
            int mergeCount = sheet.getNumMergedRegions();
            for (int i = 0; i < mergeCount; i++) {
                CellRangeAddress region = sheet.getMergedRegion(i);
                if (rowCount < region.getLastRow() + 1) {
                    rowCount = region.getLastRow() + 1;
                }
                if (columnCount < region.getLastColumn() + 1) {
                    columnCount = region.getLastColumn() + 1;
                }
            }
            
        }
        
        public void insertColumn(int column, int count) { }

        public void insertRow(int row, int count) {
        }
        
        public int getColumnCount() {
            return columnCount;
        }

        public int getRowCount() {
            return rowCount;
        }

        public String getValue(int rowIndex, int columnIndex) {
            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                return "";
            }

            Cell cell = row.getCell((short)columnIndex);
            if (cell == null) {
                return "";
            }

            return cellText(cell);
        }

        public boolean isEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public void setValue(int rowIndex, int columnIndex, String value) {
            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                row = sheet.createRow(rowIndex);
            }

            Cell cell = row.getCell((short)columnIndex);
            if (cell == null) {
                cell = row.createCell((short)columnIndex);
            }

            setCellText(cell, value);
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
     * Returns a grid with the hidden rows and columns in a sheet removed.
     */
    private class IgnoreHiddenCellsExcelSheetImpl implements PackedExcelSheet {
        private Sheet sheet;

        private int columnCount;
        private int rowCount;

        private int[] rowMap;
        private int[] columnMap;
        private int visibleRows[];
        private int visibleColumns[];

        public IgnoreHiddenCellsExcelSheetImpl(Sheet s, Set hiddenRows, Set hiddenColumns) {
            this.sheet = s;
            int visibleRowCount = 0;
            int visibleColumnCount = 0;
            
            // find the columns count
            int maxColumns = 0;
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                if (hiddenRows.contains(new Integer(i))) {
                    continue;
                }
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                maxColumns = Math.max(maxColumns, row.getLastCellNum() + 1);
            }
            
            // build the rows mapping
            rowMap = new int[sheet.getLastRowNum() + 1];
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                if (hiddenRows.contains(new Integer(i))) {
                    rowMap[i] = -1;
                } else {
                    rowMap[i] = visibleRowCount;
                    visibleRowCount += 1;
                }
            }
            rowCount = visibleRowCount;
            
            // build the columns map
            columnMap = new int[maxColumns];
            for (int i = 0; i < maxColumns; i++) {
                if (hiddenColumns.contains(new Integer(i))) {
                    columnMap[i] = -1;
                } else {
                    columnMap[i] = visibleColumnCount;
                    visibleColumnCount += 1;
                }
            }
            this.columnCount = visibleColumnCount;
            
            // compute the visibleMap
            visibleRows = new int[rowCount];
            for (int i = 0; i < rowMap.length; i++) {
                int row = rowMap[i];
                if (row == -1) {
                    continue;
                }
                visibleRows[row] = i;
            }
            visibleColumns = new int[columnCount];
            for (int i = 0; i < columnMap.length; i++) {
                int column = columnMap[i];
                 if (column == -1) {
                    continue;
                }
                visibleColumns[column] = i;
           }
            
        }
        
        public void insertColumn(int column, int count) { }

        public void insertRow(int row, int count) {
        }
        
        public int getColumnCount() {
            return columnCount;
        }

        public int getRowCount() {
            return rowCount;
        }

        public String getValue(int rowIndex, int columnIndex) {
            if (rowIndex >= visibleRows.length) {
                return "";
            }
            rowIndex = visibleRows[rowIndex];
            
            if (columnIndex >= visibleColumns.length) {
                return "";
            }
            columnIndex = visibleColumns[columnIndex];

            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                return "";
            }

            Cell cell = row.getCell((short)columnIndex);
            if (cell == null) {
                return "";
            }

            return cellText(cell);
        }

        public boolean isEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public void setValue(int rowIndex, int columnIndex, String value) {
            if (rowIndex >= visibleRows.length) {
                return;
            }
            rowIndex = visibleRows[rowIndex];
            
            if (columnIndex >= visibleColumns.length) {
                return;
            }
            columnIndex = visibleColumns[columnIndex];

            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                row = sheet.createRow(rowIndex);
            }

            Cell cell = row.getCell((short)columnIndex);
            if (cell == null) {
                cell = row.createCell((short)columnIndex);
            }

            setCellText(cell, value);
        }

        public int getRealColumn(int column) {
            return visibleColumns[column];
        }

        public int getRealRow(int row) {
            return visibleRows[row];
        }
        
        public boolean isInsertSupported() {
            return false;
        }
    }

    private class CellFormatter
    {

        private Format formats[];

        private DecimalFormat integerFormat;

        public CellFormatter()
        {
            integerFormat = new DecimalFormat("0");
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
            formats[38] = new DecimalFormat("#,##0;(#,##0)");
            formats[39] = new DecimalFormat("#,##0.00;(#,##0.00)");
            formats[40] = new DecimalFormat("#,##0.00;(#,##0.00)");
            formats[45] = new SimpleDateFormat("mm:ss");
            formats[47] = new SimpleDateFormat("mm:ss.0");
            formats[48] = new DecimalFormat("##0.0E0");
        }

        public boolean isDateFormat(short excelFormatCode)
        {
            if (excelFormatCode >= formats.length)
            {
                return false;
            } else
            {
                return formats[excelFormatCode] instanceof DateFormat;
            }
        }

        public String format(short excelFormatCode, Object value)
        {
            if (excelFormatCode == 0)
            {
                return value.toString();
            }
            if (formats[excelFormatCode] == null)
            {
                throw new RuntimeException(
                        "Sorry. I cant handle the format code :" + Integer.toHexString(excelFormatCode));
            } else
            {
                return formats[excelFormatCode].format(value);
            }
        }

        public String format(short excelFormatCode, double value)
        {
            if (excelFormatCode == 0 || excelFormatCode >= formats.length)
            {
                return Converter.toString(value);
            }
            if (formats[excelFormatCode] == null)
            {
                return Converter.toString(value);
            }
            if (formats[excelFormatCode] instanceof DecimalFormat)
                return ((DecimalFormat) formats[excelFormatCode]).format(value);
            if (formats[excelFormatCode] instanceof SVFractionalFormat)
                return ((SVFractionalFormat) formats[excelFormatCode]).format(value);
            throw new RuntimeException(
                    "Sorry. I cant handle a non decimal formatter for a decimal value :"
                            + Integer.toHexString(excelFormatCode));
        }

    }

}
