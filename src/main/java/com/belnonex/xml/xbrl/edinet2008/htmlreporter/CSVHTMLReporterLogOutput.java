/*
 * Writes each reporter log entry as one tab-separated line: timestamp, level name, category name,
 * error code and message, ended by CRLF and flushed at once. An entry is first collected into a
 * one-row SequentialSheet, and writeSheet then prints that sheet. outputLogEntry and close are
 * synchronized on the instance, so entries written from several threads do not mix within a line,
 * and close must come last because it closes the underlying writer.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CSVHTMLReporterLogOutput implements HTMLReporterLogOutput
{
	private PrintWriter writer;
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only inside the synchronized
	 * outputLogEntry.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * With append true, new entries go after any existing content of the file.
	 */
	public CSVHTMLReporterLogOutput(String filename, boolean append) throws IOException
	{
		writer = new PrintWriter(new FileWriter(filename, append));
	}
	
	public CSVHTMLReporterLogOutput(Writer w)
	{
		writer = new PrintWriter(w);
	}
	
	public synchronized void outputLogEntry(HTMLReporterLogEntry entry) {
		SequentialSheet sheet = new SequentialSheet();
		
		Date date = entry.getDate();
		sheet.addValue(dateFormat.format(date));
		
		int level = entry.getErrorLevel();
		// Level values without a mapping are written as UNKNOWN; the category switch below does
		// the same.
		switch (level) {
		case HTMLReporterLogEntry.ERROR_LEVEL_WARNING:
			sheet.addValue("WARNING");
			break;
		case HTMLReporterLogEntry.ERROR_LEVEL_ERROR:
			sheet.addValue("ERROR");
			break;
		default:
			sheet.addValue("UNKNOWN");
			break;
		}
		
		int category = entry.getErrorCategory();
		switch (category) {
		case HTMLReporterLogEntry.ERROR_CATEGORY_XBRL:
			sheet.addValue("XBRL");
			break;
		case HTMLReporterLogEntry.ERROR_CATEGORY_PRESINFO:
			sheet.addValue("PRESINFO");
			break;
		case HTMLReporterLogEntry.ERROR_CATEGORY_DOCINFO:
			sheet.addValue("DOCINFO");
			break;
		case HTMLReporterLogEntry.ERROR_CATEGORY_REPORTDEF:
			sheet.addValue("REPORTDEF");
			break;
		case HTMLReporterLogEntry.ERROR_CATEGORY_HTML:
			sheet.addValue("HTML");
			break;
		case HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM:
			sheet.addValue("SYSTEM");
			break;
		default:
			sheet.addValue("UNKNOWN");
			break;
		}
		
		sheet.addValue(entry.getErrorCode());
		
		sheet.addValue(entry.getMessage());
		
		sheet.nextRow();
		
		// An IOException from writing is discarded, so the caller is not told about a failed
		// write.
		try {
			writeSheet(sheet);
		} catch (IOException e) {
		}
	}
	
	public synchronized void close()
	{
		writer.flush();
		writer.close();
	}

	private void writeSheet(Sheet sheet) throws IOException {

		int rowCount = sheet.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			int columnCount = sheet.getColumnCount();
			for (int j = 0; j < columnCount; j++) {
				String value = sheet.getValue(i, j);
				// A null value is written as an empty field so the field count stays the same.
				if (value == null) {
					value = "";
				}
				writer.print(value);
				// The tab goes only between fields, not after the last one.
				if (j < sheet.getColumnCount() - 1) {
					writer.print("\t");
				}
			}
			writer.print('\r');
			writer.print('\n');
			writer.flush();
		}
}
}
