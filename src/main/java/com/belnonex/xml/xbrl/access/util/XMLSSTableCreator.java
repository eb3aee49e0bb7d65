/*
 * Turns an XML spreadsheet workbook into SQL tables, one for each worksheet that holds data. The
 * document is read into a workbook model. Each worksheet name is reduced to a unique name made of
 * XML name characters. Each worksheet's table is cut down to the columns under its first header
 * run. The set of used names is shared across the worksheet loop, so name suffixes depend on
 * worksheet order.
 */
package com.belnonex.xml.xbrl.access.util;

import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.SheetTable;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XML形式の表計算(MSOffice Excel)ファイルからSQLテーブルを作成する。
 */
public class XMLSSTableCreator {

	/**
	 * 指定されたURI(URL)からXML形式の表計算ドキュメントを取得し、
	 * SQLテーブルを作成する。
	 * 
	 * @param uri XML形式の表計算ドキュメントのURI
	 * @throws SAXException XML解析に失敗した場合
	 * @throws IOException 入出力の処理時にエラーが発生した場合
	 */
	public static SQLTable[] createTableFromXMLSS(String uri) throws SAXException, IOException {
	    
	    // Parses the URI with the builder from XMLUtils and passes the DOM to the overload below.
	    return createTableFromXMLSS(XMLUtils.createDocumentBuilder().parse(uri));
	}
	

	/**
	 * 指定されたXML形式の表計算ドキュメントから
	 * SQLテーブルを作成する。
	 * 
	 * @param xmlssDocument XML形式の表計算ドキュメント
	 */
	public static SQLTable[] createTableFromXMLSS(Document xmlssDocument) {

		Workbook book = XMLSpreadSheetDOMReader.read(xmlssDocument);

		// Holds every name produced so far, including names of worksheets later dropped as empty,
		// so two sheets named "Sheet" become "Sheet" and "Sheet2".
		HashSet names = new HashSet();
		WorksheetList list = book.getWorksheets();
		List tables = new ArrayList(list.size());
		for (int i=0, n=list.size(); i<n; i++) {

			Worksheet st = list.get(i);

			String baseName = createTableName(st.getName(), names);
			names.add(baseName);

			Sheet sheet = createSheet(st.getTable());
			// A worksheet with no header or no non-empty row gives null and is left out, so the
			// array can be shorter than the worksheet list.
			if (sheet != null) {
				tables.add(new SheetTable(baseName, sheet));
			}

		}

		return (SQLTable[]) tables.toArray(new SQLTable[tables.size()]);

	}


	private static Sheet createSheet(Table ss) {

		// maxColumn is exclusive. Rows and columns are numbered from 1 by position, unless a row
		// or cell carries an explicit index.
		int offsetRow = -1;
		int offsetColumn = -1;
		int maxColumn = -1;

		// ヘッダを検索
		int absRow = 0;
		RowList rows = ss.getRows();
		for (int i=0, n=rows.size(); i<n; i++) {

			Row row = rows.get(i);
			if (row == null) continue;

			absRow++;
			if (row.getIndex() != -1) {
				absRow = row.getIndex();
			}


			int absColumn = 0;
			for (int j=0, m=row.size(); j<m; j++) {

				Cell cell = row.get(j);
				if (cell == null) continue;

				absColumn++;
				if (cell.getIndex() != -1) {
					absColumn = cell.getIndex();
				}

				String str = cell.getValue();
				if (str != null && str.trim().length() != 0) {

					// The header run starts at this cell and extends right while the next cells
					// are present and non-blank. For example, non-blank cells at 2, 3 and 4
					// followed by a blank at 5 give offsetColumn 2 and maxColumn 5.
					offsetColumn = absColumn;
					maxColumn = absColumn + 1;

					for (int k=j+1; k<m; k++) {

						Cell ks = row.get(k);
						if (ks == null) {
							break;
						}

						absColumn++;
						if (ks.getIndex() != -1) {
							absColumn = ks.getIndex();
						}

						String lvs = ks.getValue();
						if (lvs == null || lvs.trim().length() == 0) {
							break;
						}

						maxColumn = absColumn + 1;

					}

					break;

				}

			}
			if (offsetColumn >= 0) {
				offsetRow = absRow;
				break;
			}

		}
		if (offsetRow < 0 || offsetColumn < 0) {
			return null;
		}

		SequentialSheet sheet = new SequentialSheet();

		// Every output row has exactly maxColumn - offsetColumn values. Cells outside that range
		// are ignored and missing ones stay "". This pass scans all rows from the top, including
		// the header row.
		String[] colList = new String[maxColumn - offsetColumn];
		for (int i=0, n=rows.size(); i<n; i++) {

			Row row = rows.get(i);
			if (row == null) continue;

			Arrays.fill(colList, "");
			boolean empty = true;

			int absColumn = 0;
			for (int j=0, m=row.size(); j<m; j++) {

				Cell cell = row.get(j);
				if (cell == null) continue;

				String value = cell.getValue();
				// A null value is skipped before the column counter advances, so later cells
				// without an index shift left by one position.
				if (value == null) continue;

				absColumn++;
				if (cell.getIndex() != -1) {
					absColumn = cell.getIndex();
				}

				if (absColumn >= offsetColumn && absColumn < maxColumn) {

					empty &= value.length() == 0;
					colList[absColumn-offsetColumn] = value.intern();

				}

			}

			// A row is written only if some captured value is non-empty, so blank rows inside the
			// data are dropped.
			if (! empty) {

				for (int j=0; j<colList.length; j++) {
					sheet.addValue(colList[j]);
				}

				sheet.nextRow();

			}

		}

		return sheet.getRowCount() > 0 ? sheet : null;

	}


	private static String createTableName(String name, HashSet names) {

		StringBuffer buf = new StringBuffer();

		for (int i=0, n=name.length(); i<n; i++) {

			char c = name.charAt(i);

			if (c >= '\uFF10' && c <= '\uFF19') {
				c = (char) ('0' + (c - '\uFF10'));
			}
			if (c >= '\uFF21' && c <= '\uFF3A') {
				c = (char) ('A' + (c - '\uFF21'));
			}
			if (c >= '\uFF41' && c <= '\uFF5A') {
				c = (char) ('a' + (c - '\uFF41'));
			}

			if (i == 0 ? XMLCharCheckUtils.isNameStartChar(c) : XMLCharCheckUtils.isNameChar(c)) {
				buf.append(c);
			} else if (c == '(' || c == '[' || c == '{') {
				break;
			}

		}

		if (buf.length() == 0) {
			buf.append("sheettable");
		}

		String baseName = buf.toString();
		// Suffixes start at 2 and count up until the name is unused.
		int counter = 2;
		buf = new StringBuffer(baseName);
		while (names.contains(buf.toString())) {
			buf = new StringBuffer(baseName).append(counter++);
		}

		return buf.toString();

	}


}
