/*
 * Loads display properties chosen by column count from a CSV file and hands them out as a map
 * keyed by css, labelWidth, indentWidth and valueWidth. The constructor drops blank lines and '#'
 * comment lines, parses the rest as CSV and stores each row's first four columns in parallel
 * arrays indexed by row. The first column names a CSS file, whose content is read as soon as the
 * object is built. getProperties picks the row whose index equals the report definition's number
 * of column elements minus one.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class CSVReportDefinitionAdditionalPropertiesProvider implements ReportDefinitionAdditionalPropertiesProvider
{
	/**
	 * Parallel arrays indexed by CSV data row; a null or empty entry means that property is left
	 * out of the map.
	 */
	private String[] labelWidths;
	private String[] indentWidths;
	private String[] valueWidths;
	private String[] css;
	
	public CSVReportDefinitionAdditionalPropertiesProvider(String filename) throws IOException
	{
		StringBuffer fileContentBuf = new StringBuffer();
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
		String line;
		while ( (line = reader.readLine()) != null)
		{
			// Lines are trimmed before the blank and comment checks and before being kept, so
			// indented comments are skipped too.
			if (line.trim().length() == 0 ||
				line.trim().startsWith("#"))
			{
				continue;
			}
			fileContentBuf.append(line.trim());
			fileContentBuf.append("\n");
		}
		reader.close();

		Sheet sheet = SheetParser.parseCSV(fileContentBuf.toString());
		
		int rowCount = sheet.getRowCount();		
		labelWidths  = new String[rowCount];
		indentWidths = new String[rowCount];
		valueWidths  = new String[rowCount];
		css          = new String[rowCount];	
		
		for (int i = 0, len = sheet.getRowCount(); i < len; i++)
		{
			for (int j = 0, len2 = sheet.getColumnCount(); j < len2; j++)
			{
				// Columns after the fourth are read but ignored by the switch.
				String val = sheet.getValue(i, j).trim();
				switch (j)
				{
					case 0:
						// The CSS file name is resolved against the directory holding the CSV
						// file, not the working directory, so "a.css" means a file beside the CSV.
						File cssFile = new File(new File(filename).getAbsoluteFile().getParentFile(), val);
						String cssVal = readFileContent(cssFile.getAbsolutePath());
						css[i] = cssVal;
						break;
					case 1:
						labelWidths[i] = val;
						break;
					case 2:
						indentWidths[i] = val;
						break;
					case 3:
						valueWidths[i] = val;
						break;
				}
			}
		}
	}
	
	@Override
	public Map getProperties(Element reportDefinitionElem, PresentationStatementInformation statementInfo, DocumentStatementInformation documentStatementInfo)
	{
		Map map = new HashMap();
		// Counts column elements at any depth under the definition element; three columns select
		// row 2, and zero columns return an empty map.
		int columnIndex = reportDefinitionElem.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report", "column").getLength() - 1;
		if (columnIndex < 0) return map;
		putIfPresent(map, "css",         css,         columnIndex);
		putIfPresent(map, "labelWidth",  labelWidths, columnIndex);
		putIfPresent(map, "indentWidth", indentWidths,columnIndex);
		putIfPresent(map, "valueWidth",  valueWidths, columnIndex);
		return map;
	}

	private String readFileContent(String filePath) throws IOException
	{
		// The returned text starts with a newline and each line read is followed by one.
		StringBuffer strBuf = new StringBuffer("\n");

		BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
		String line;
		while((line = fileReader.readLine()) != null)
		{
			strBuf.append(line);
			strBuf.append("\n");
		}
		fileReader.close();

		return strBuf.toString();
	}
	
	private void putIfPresent(Map map, String key, String[] values, int index)
	{
		// A column count beyond the CSV rows gives no entry for that key, as does an empty value.
		if (index >= values.length) return;
		String val = values[index];
		if (val != null && val.length() > 0)
		{
			map.put(key, val);
		}
	}
}
