/*
 * Supplies report layout properties from a CSV table packaged as conf/config.csv. Each row holds a
 * CSS file name plus label, indent and value widths, and the row used is chosen by how many report
 * column elements a presentation has. All files are read once in the constructor, and
 * getProperties only indexes into the resulting arrays.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.edinet2008.report;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.ReportDefinitionAdditionalPropertiesProvider;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PluginCSVReportDefinitionAdditionalPropertiesProvider implements ReportDefinitionAdditionalPropertiesProvider {
	private String[] labelWidths;
	private String[] indentWidths;
	private String[] valueWidths;
	private String[] cssTexts;

	/**
	 * Throws IOException from the reads; lines are trimmed, and blank lines and lines starting
	 * with # are dropped before the text is parsed as CSV.
	 */
	public PluginCSVReportDefinitionAdditionalPropertiesProvider() throws IOException {
		StringBuffer configBuff = new StringBuffer();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(
						PluginCSVReportDefinitionAdditionalPropertiesProvider.class.getResourceAsStream("conf/config.csv")));
		String line;
		while((line = reader.readLine()) != null) {
			if((line.trim().length() == 0) || (line.trim().startsWith("#"))) {
				// コメントや空行は無視する
				continue;
			}
			configBuff.append(line.trim()).append("\n");
		}
		reader.close();
		Sheet sheet = SheetParser.parseCSV(configBuff.toString());

		// The four arrays share one index, so row r of the sheet describes the layout used for r+1
		// column elements.
		this.labelWidths = new String[sheet.getRowCount()];
		this.indentWidths = new String[sheet.getRowCount()];
		this.valueWidths = new String[sheet.getRowCount()];
		this.cssTexts  = new String[sheet.getRowCount()];

		for(int row = 0,rows = sheet.getRowCount(); row < rows; row++) {
			for(int col = 0,cols = sheet.getColumnCount(); col < cols; col++) {
				String val = sheet.getValue(row,col).trim();
				// Column 0 names a file under conf/ whose whole text becomes the CSS; columns 1 to
				// 3 are widths, and any extra columns are ignored.
				switch(col) {
					case 0:
						String cssText = readConfigFile(val);
						this.cssTexts[row] = cssText;
						break;
					case 1:
						this.labelWidths[row] = val;
						break;
					case 2:
						this.indentWidths[row] = val;
						break;
					case 3:
						this.valueWidths[row] = val;
						break;
				}
			}
		}
	}
	
	public Map getProperties(Element presentation,PresentationStatementInformation info,DocumentStatementInformation doc) {
		Map map = new HashMap();
		// column 要素の数に応じた設定行を選ぶ
		int hiddenCol = presentation.getElementsByTagNameNS("http://xbrl.belnonex.com/2007/report","column").getLength()-1;
		// When no row matches the column count, the map is returned empty.
		if((hiddenCol >= 0) && (hiddenCol < this.cssTexts.length)) {
			putIfPresent(map,"css",this.cssTexts,hiddenCol);
			putIfPresent(map,"labelWidth",this.labelWidths,hiddenCol);
			putIfPresent(map,"indentWidth",this.indentWidths,hiddenCol);
			putIfPresent(map,"valueWidth",this.valueWidths,hiddenCol);
		}
		return map;
	}

	private String readConfigFile(String filename) throws IOException {
		// The text starts with a newline, and a newline is appended after every line read.
		StringBuffer buff = new StringBuffer("\n");
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(
						PluginCSVReportDefinitionAdditionalPropertiesProvider.class.getResourceAsStream("conf/" + filename)));
		String line;
		while((line = reader.readLine()) != null) {
			buff.append(line).append("\n");
		}
		reader.close();
		return buff.toString();
	}

	private void putIfPresent(Map map,String key,String [] param,int set) {
		String val = param[set];
		// Null or empty cells leave the key out of the map rather than storing an empty value.
		if((val != null) && (val.length() > 0)) {
			map.put(key,val);
		}
	}
}
