/*
 * Turns an XML Spreadsheet document into SQL tables, one SheetTable per worksheet that holds a
 * value. The URI overload parses the file into a DOM and delegates; the Document overload reads a
 * Workbook, then for each worksheet derives a name with createTableName and cuts a rectangular
 * grid out of its Table with createSheet. A set of taken names keeps table names unique within one
 * call. The grid's first row is the header that SheetTable turns into column names.
 */
package com.belnonex.xml.xbrl.access.additional.util;

import com.belnonex.xml.xbrl.access.sql.SQLTable;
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
 * XMLSpreadSheetドキュメントからSQLTableを生成する。
 * 各ワークシートからテーブルを作成し、表領域の一行目を列名、
 * 2行目以降をデータとして作成する。
 */
public class XMLSSTableCreator {
	
	/**
	 * XMLSpreadSheetファイルを読み込み、ワークシートごとのSQLTableを生成する。
	 * @param xmlssUri XMLSpreadSheetファイルのURI
	 * @return テーブルの配列
	 * @throws SAXException XML解析時に例外が発生した場合
	 * @throws IOException I/O処理時に例外が発生した場合
	 */
	public static SQLTable[] createTableFromXMLSS(String xmlssUri) throws SAXException, IOException
	{
		// Parse errors surface as SAXException and read failures as IOException; nothing is caught
		// here.
		return createTableFromXMLSS(XMLUtils.createDocumentBuilder().parse(xmlssUri));
	}
	
	/**
	 * XMLSpreadSheetドキュメントから、ワークシートごとのSQLTableを生成する。
	 * @param doc XMLSpreadSheetのドキュメント
	 * @return テーブルの配列
	 */
	public static SQLTable[] createTableFromXMLSS(Document doc)
	{
		Workbook workbook = XMLSpreadSheetDOMReader.read(doc);
		
		HashSet occupiedTableNames = new HashSet();
		
		WorksheetList worksheets = workbook.getWorksheets();
		List tables = new ArrayList(worksheets.size());
		for (int i = 0, l = worksheets.size(); i < l; i++) {
			Worksheet worksheet = worksheets.get(i);
			String tableName = createTableName(worksheet.getName(), occupiedTableNames);
			// The name is reserved before the grid is checked, so a skipped empty worksheet still
			// occupies its name and a later sheet with the same name gets a suffix.
			occupiedTableNames.add(tableName);
			Sheet sheet = createSheet(worksheet.getTable());
			if (sheet != null) {
				tables.add(new SheetTable(tableName, sheet));
			}
		}
		return (SQLTable[])tables.toArray(new SQLTable[tables.size()]);
	}

	/*
	 * セルの集合を行列に変換する。該当する行列がない場合にnullを返す。
	 * 最初に値を含む行の、左端の値から連続して値が続く範囲を列の範囲とする。
	 */
	private static Sheet createSheet(Table table) {
		
		//長方形の左上と右端の位置
		int topRowNumber = -1;
		// Column numbers are 1-based: each present cell advances the count by one, and a cell's
		// own index, when not -1, sets the number directly; rightColumnNumber is exclusive.
		int leftColumnNumber = -1;
		int rightColumnNumber = -1; //値を含む列範囲+1
		
		//左上を探索する
		int rowNumber = 0;
		RowList rows = table.getRows();
		// First pass: find the first row with a non-blank cell; that cell is the left edge, and
		// the run of present, non-blank cells right after it fixes the width.
		for (int row = 0, rowSize = rows.size(); row < rowSize; row++){
			
			Row target = rows.get(row);
			
			//存在しない行は無視
			if (target == null){
				continue;
			}
			
			//行が存在する場合、行カウントの増加
			rowNumber++;
			if (target.getIndex() != -1){
				//スペシャルインデックスが指定されている場合は、そのインデックス
				rowNumber = target.getIndex();
			}
			
			int columnNumber = 0;
			for (int column = 0, columnSize = target.size(); column < columnSize; column++){
				Cell cell = target.get(column);
				if (cell == null) {
					continue;
				}
				
				columnNumber++;
				if (cell.getIndex() != -1){
					//スペシャルインデックスが指定されている場合は、そのインデックス
					columnNumber = cell.getIndex();
				}
								
				String value = cell.getValue();
				if (value != null && value.trim().length() != 0){
					
					leftColumnNumber = columnNumber;
					
					//幅の決定。
					rightColumnNumber = leftColumnNumber + 1;
					// Example: cells holding "", "A", "B", "" give left 2; "B" at column 3 sets
					// right to 4 and the blank fourth cell ends the run, so the grid is two
					// columns wide.
					for (int nextColumn = column + 1; nextColumn < columnSize; nextColumn++){
						Cell countingCell = target.get(nextColumn);
						if (countingCell == null){
							//存在しないセルがある場合は処理終了
							break;
						}
						columnNumber++;
						if (countingCell.getIndex() != -1){
							//スペシャルインデックスが指定されている場合は、そのインデックス
							columnNumber = countingCell.getIndex();
						}
						String nextValue = countingCell.getValue(); 
						if (nextValue == null || nextValue.trim().length() == 0) {
							//空白である場合は連続取得を終了
							break;
						} else {
							rightColumnNumber = columnNumber + 1;
						}
					}
					// Only the first non-blank cell of the row starts a run, so values in that row
					// after a gap do not widen the grid.
					break;
				}
			}
			if (leftColumnNumber >= 0){
				topRowNumber = rowNumber;
				break;
			}
			
		}
		
		//領域が未定義の場合はnull
		if (topRowNumber < 0 || leftColumnNumber < 0) {
			return null;
		}
		
		//2周目。列の範囲が決まったので、最初から見て領域内の値を取得する。
		//同じ列に複数のセルがある場合、値としては後のものを優先する。
		SequentialSheet sheet = new SequentialSheet();
		String[] words = new String[rightColumnNumber - leftColumnNumber];
		
		// Second pass: every row is read again from the start, and only cells whose column number
		// lies from left up to but not including right are kept.
		for (int row = 0, rowSize = rows.size(); row < rowSize; row++){
			
			Row target = rows.get(row);
			
			//存在しない行は無視
			if (target == null){
				continue;
			}
			
			// Resetting to empty strings makes missing cells come out as "" rather than the
			// previous row's values.
			Arrays.fill(words, "");
			boolean isBlankRow = true;
			int columnNumber = 0;
			for (int column = 0, columnSize = target.size(); column < columnSize; column++){
				Cell cell = target.get(column);
				if (cell == null) {
					continue;
				}
				String value = cell.getValue();
				if (value == null){
					continue;
				}
				
				columnNumber++;
				if (cell.getIndex() != -1){
					//スペシャルインデックスが指定されている場合は、そのインデックス
					columnNumber = cell.getIndex();
				}
				
				//領域内のセルか
				if (columnNumber < leftColumnNumber || columnNumber >= rightColumnNumber){
					continue;
				}
				
				// A row is dropped only if every kept value has length zero; when two cells map to
				// the same column the later one wins.
				isBlankRow &= value.length() == 0;
				words[columnNumber - leftColumnNumber] = value.intern();
			}
			
			if (!isBlankRow){
				for (int i = 0, l = words.length; i < l; i++){
					sheet.addValue(words[i]);
				}
				sheet.nextRow();
			}
		}
		// No kept row means no grid, and the caller skips this worksheet.
		return sheet.getRowCount() > 0 ? sheet : null;
	}
	
	
	/**
	 * テーブル名からSQL処理しやすい名前を作成する。
	 * @param candidateTableName テーブル名として候補とする（画面に表示する）名前
	 * @param occupiedTableNames すでに存在している名前の集合
	 * @return SQLで内部処理しやすい名前
	 */
	private static String createTableName(String candidateTableName, HashSet occupiedTableNames){
		// Fullwidth digits and letters become ASCII, the first input character must be able to
		// start an XML name and later ones must be XML name characters, others are dropped, and
		// '(', '[' or '{' ends the name; an empty result becomes "sheettable".
		StringBuffer nameBuffer = new StringBuffer();
		for (int i = 0, l = candidateTableName.length(); i < l; i++)
		{
			char c = candidateTableName.charAt(i);
			
			//全角は半角にする
			if (c >= 0xff10 && c <= 0xff19){
				c = (char)('0' + (c - 0xff10)); 
			}
			if (c >= 0xff21 && c <= 0xff3a) {
				c = (char)('A' + (c - 0xff21)); 
			}
			if (c >= 0xff41 && c <= 0xff5a) {
				c = (char)('a' + (c - 0xff41)); 
			}
			
			//XMLの名前文字で始まらなければならない。
			if ((i == 0 && XMLCharCheckUtils.isNameStartChar(c)) ||
				(i > 0 && XMLCharCheckUtils.isNameChar(c))) 
			{
				nameBuffer.append(c);
			}
			//括弧類が登場したら以降を無視
			else if (c == '(' || c == '[' || c == '{') 
			{
				break;
			}
		}
		String coreName = nameBuffer.toString();
		if (coreName.length() == 0){
			coreName = "sheettable";
		}
		
		//現存テーブルと重複しない、一意となる名前にする
		String uniqueTableName = coreName;
		// Matching is case-sensitive, so "Sheet" and "sheet" both stay as they are, while a second
		// "Sheet" becomes "Sheet2".
		int dup = 2;
		while (occupiedTableNames.contains(uniqueTableName)){
			uniqueTableName = coreName + dup;
			dup++;
		}
		return uniqueTableName;
	}

}
