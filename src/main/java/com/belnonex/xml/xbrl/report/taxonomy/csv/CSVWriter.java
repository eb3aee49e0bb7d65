/*
 * Writes chosen worksheets of an XML spreadsheet workbook as separate CSV files in one directory.
 * createCSV pairs each sheet name with its file name, exportSheet finds the sheet and owns its
 * writer, writeSheet walks the rows, buildRowValues turns a row into one field per cell, and
 * writeRow quotes the fields and writes the line. Write errors are printed rather than returned,
 * so a failed row only leaves a shorter file.
 */
package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CSVWriter {
	public static final char
		CSVSEPCHAR = ',', // CSV separator character
		ESCAPECHAR = '"';
	
	public final static String
				FILE_NAME_DTS = "DTS.csv",
				FILE_NAME_CONCEPTS = "Concepts.csv",
				FILE_NAME_PARTS = "Parts.csv",
				FILE_NAME_OTHEREDECLS = "OtherElementDecls.csv",
				FILE_NAME_ARCROLES = "ArcroleTypes.csv",
				FILE_NAME_ROLES = "RoleTypes.csv",
				FILE_NAME_DEF = "DefinitionLink.csv",
				FILE_NAME_PRE = "PresentationLink.csv",
				FILE_NAME_CAL = "CalculationLink.csv",
				FILE_NAME_REF = "ReferenceLink.csv",
				FILE_NAME_LAB = "LabelLink.csv";
	
	/* Constructor
	 */
	public CSVWriter() {
	}
	
	/**
	 * Returns null, after printing the stack trace, when the file cannot be created; with no
	 * charset given, the writer uses the platform default.
	 */
	private OutputStreamWriter openWriter(File dir, String fileName) {
		OutputStreamWriter out = null;
		try {
			File csv = new File(dir, fileName);
			out = new OutputStreamWriter(new FileOutputStream(csv));
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return out;
	}
	
	private void closeWriter(OutputStreamWriter out) {
		try {
			out.flush();
			out.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the DTS and Concepts sheets are required: if either is missing or its file cannot be
	 * opened, the method returns false at once and no later files are written. The results for the
	 * other nine sheets are ignored.
	 */
	public boolean createCSV(File dir, Workbook wb) {
		if (! checkWorkbook(wb))
			return false;

		StyleTable styles = wb.getStyles();
		if( ! exportSheet("DTS", dir, FILE_NAME_DTS, styles, wb)) return false;
		if( ! exportSheet("Concepts", dir, FILE_NAME_CONCEPTS, styles, wb)) return false;
		exportSheet("Parts", dir, FILE_NAME_PARTS, styles, wb);
		exportSheet("Other Element Decls", dir, FILE_NAME_OTHEREDECLS, styles, wb);
		exportSheet("ArcroleTypes", dir, FILE_NAME_ARCROLES, styles, wb);
		exportSheet("RoleTypes", dir, FILE_NAME_ROLES, styles, wb);
		exportSheet("Definition Link", dir, FILE_NAME_DEF, styles, wb);
		exportSheet("Presentation Link", dir, FILE_NAME_PRE, styles, wb);
		exportSheet("Calculation Link", dir, FILE_NAME_CAL, styles, wb);
		exportSheet("Label Link", dir, FILE_NAME_LAB, styles, wb);
		exportSheet("Reference Link", dir, FILE_NAME_REF, styles, wb);
		
		return true;
	}

	private boolean exportSheet(String sheetName, File dir, String csvName, StyleTable styles, Workbook wb) {
		Worksheet ws = findWorksheet(sheetName, wb);
		// The file is opened only after the sheet is found, so a missing sheet leaves no empty CSV
		// behind.
		OutputStreamWriter out = ws != null ? openWriter(dir, csvName) : null;
		if (ws != null && out != null) {
			try {
				writeSheet(out, ws, styles);
			} finally {
				closeWriter(out);
			}
			return true;
		}
		else
			return false;
	}
	
	private Worksheet findWorksheet(String name, Workbook wb) {
		if (wb == null) return null;
		WorksheetList wss = wb.getWorksheets();
		for (int ii = 0; ii < wss.size(); ii++) {
		    Worksheet ws = wss.get(ii);
		    if (name.equals(ws.getName()))
				return ws;
		}
		
		return null;
	}
	
    private boolean checkWorkbook(Workbook wb) {
		return true;
    }

    /**
     * Column indexes are 1-based, so subtracting one and keeping the running maximum gives the
     * zero-based position reached, and the first column at or past columnCol supplies the style.
     * Example: columns with indexes 1 and 3 and columnCol 1 give positions 0 and then 2, so the
     * index-3 column's style is returned. The result is empty when no column reaches columnCol.
     */
    private String findColumnStyleID(Table tbl, int columnCol) {
		ColumnList cols = tbl.getCols();
		String styleID = "";
		int col = 0;
		for (int ii = 0; ii < cols.size(); ii++) {
		    Column column = cols.get(ii);
		    int colIdx = column.getIndex()-1;
		    if (colIdx > col)
				col = colIdx;
		    if (col >= columnCol) {
				styleID = column.getStyleID();
				break;
			}
		}

		return styleID;
    }
    
    private static final String
    	DATE_SHORT_FORMAT_ORG = "yyyy\\-mm\\-dd";
    
    private void writeSheet(OutputStreamWriter out, Worksheet ws, StyleTable styles) {
		Table tbl = ws.getTable();
		RowList rows = tbl.getRows();
		for (int ii = 0; ii < rows.size(); ii++) {
	    	Row row = rows.get(ii);
	    	if (row.size() < 1) continue;
	    	String[] vals = buildRowValues(row, tbl, styles);
	    	if (vals != null)
				writeRow(out, vals);
		}
	}

    /**
     * The array is as wide as the row's cell count, not the sheet, and ss:Index gaps are filled
     * with empty strings. Example: three cells whose indexes don't move the position, where the
     * first merges across one column, give A, A, B, and the third cell is dropped because position
     * 3 is past the end.
     */
    private String[] buildRowValues(Row row, Table tbl, StyleTable styles) {
		int maxidx = row.size();
		String[] vals = new String[maxidx];
		int currentCol = 0;
		boolean skipRow = true;
		for (int ii = 0; ii < row.size(); ii++) {
			Cell cell = row.get(ii);
			String value = cell.getValue();
			String type = cell.getType();
			// DateTime values are cut to their first ten characters when the cell's style uses the
			// short date pattern. If the cell has no style, the column style found from the cell's
			// list position is used instead.
			if("DateTime".equals(type)) {
				String dateStyle = cell.getStyleID();
				if(dateStyle.length() == 0)
					dateStyle = this.findColumnStyleID(tbl, ii);
				Style dateFormat = styles.getStyle(dateStyle);
				String short_pattern = null;
				if(dateFormat != null && dateFormat.isNumberFormat()) {
					short_pattern = dateFormat.getNumberFormatPattern();
		    		if(short_pattern.equals(DATE_SHORT_FORMAT_ORG))
				    	value = value.length() > 10 ? value.substring(0, 10) : value;
		    	}
	    	}
			int colIndex = cell.getIndex();
			
			// An index past the row width blanks the remaining slots and returns at once, so that
			// cell is dropped and the row is written even if no earlier cell had a value.
			if(colIndex > maxidx) {
				for(int col = (currentCol >= 0 ? currentCol : 0); col < maxidx; col++)// initialize
					vals[col] = "";
				return vals;
			} else if(colIndex > currentCol) {
				for(int col = (currentCol >= 0 ? currentCol : 0); col < (colIndex - 1); col++)// forward index to cell 
					vals[col] = "";
				currentCol = colIndex - 1;
			}
			
			if(currentCol >= maxidx)
				return vals;

			if(currentCol >= 0) {
				if(value != null && value.length() > 0)
					skipRow = false;
				vals[currentCol] = value;
			}
			currentCol += 1;
			
			// Merged columns repeat the value so each CSV field carries it, stopping at the array
			// end.
			int across = row.get(ii).getMergeAcross();//ss:MergeAcross
			if(across > 0) {
				for(int cc = 0; cc < across; cc++) {
					if(currentCol >= maxidx)
						return vals;
					
					if(currentCol >= 0)
						vals[currentCol] = value;//Copy value to merged cells
					currentCol += 1;
				}
			}
		}
		
		// Null means every cell value was empty or null, and writeSheet then writes nothing for
		// the row.
		if(skipRow) return null; // to be skip row
			
		for(int col = currentCol; col < maxidx; col++)
	    	vals[col] = "";
		
		return vals;
	}
	
    /**
     * Each field is quoted and comma-separated, and the line ends in CRLF and is sent in one
     * write; an IOException is printed and that row is lost.
     */
    private void writeRow(OutputStreamWriter out, String[] vals) {
    	String txt = "";
		for (int ii = 0; ii < vals.length; ii++) {
		    if (ii != 0)
		    	txt += CSVSEPCHAR;
	    	txt += escapeField(vals[ii]);
		}
		txt += "\r\n";//default
		try {
		    out.write(txt);
		} 
		catch (IOException e) {
	    	e.printStackTrace();
		}
    }

    /**
     * Quoting every field keeps commas and line breaks literal, and inner quotes are doubled, so
     * a"b becomes "a""b" and null becomes two quotes.
     */
    private static String escapeField(String field) {
		if (field == null) field = "";
		String escaped = "" + ESCAPECHAR;
		for (int ii = 0; ii < field.length(); ii++) {
		    char ch = field.charAt(ii);
		    if (ch == ESCAPECHAR)
				escaped += "" + ESCAPECHAR + ESCAPECHAR;// double the quote inside a quoted field
		    else
		    	escaped += ch;
		}
		
		escaped += ESCAPECHAR;

		return escaped;
    }
}
