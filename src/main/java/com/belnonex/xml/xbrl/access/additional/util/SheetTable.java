/*
 * Exposes a Sheet as an SQLTable. Both constructors end in initialize, which turns each given
 * column name into a unique SQL-usable name and makes one SheetColumn per name, keeping its source
 * column index, and one SheetRow per sheet row. Rows are not copied: each SheetRow keeps the sheet
 * and a row index and reads a cell only when a SheetColumn asks for it. Column lookup by name
 * ignores case.
 */
package com.belnonex.xml.xbrl.access.additional.util;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SubSheet;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * Sheetをラップしたテーブル。
 * 列名を指定しない場合は一行目の値が列名となり、
 * 列名はSQLで扱える文字列に変換される。
 */
public class SheetTable implements SQLTable {

	private String tableName;
	private List columns;
	private List data;
	
	public SheetTable(String tableName, Sheet sheet) throws IllegalArgumentException {
		this.tableName = tableName;
		// Row 0 supplies the column names; the data rows are taken from a SubSheet of the same
		// sheet created with arguments 1 and 0.
		String[] columnNames = new String[sheet.getColumnCount()];
		int columnCount = sheet.getColumnCount();
		for (int column = 0; column < columnCount; column++)
		{
			columnNames[column] = sheet.getValue(0, column);
		}
		initialize(columnNames, new SubSheet(sheet, 1, 0));
	}
	
	public SheetTable(String tableName, String[] columnNames, Sheet sheet) throws IllegalArgumentException {
		this.tableName = tableName;
		initialize(columnNames, sheet);
	}

	private void initialize(String[] columnNames, Sheet sheet) throws IllegalArgumentException {
		columns = new ArrayList(columnNames.length);
		data = new ArrayList(sheet.getRowCount());
		Set columnNameSet = new HashSet();
		for (int i = 0; i < columnNames.length; i++)
		{
			final String columnNameCandidate = columnNames[i];
			// A null or empty header rejects the whole table, although createColumnName would
			// otherwise fall back to "column".
			if (columnNameCandidate == null || columnNameCandidate.length() == 0)
			{
				throw new IllegalArgumentException("Empty column name found");
			}
			
			final String columnName = createColumnName(columnNameCandidate, columnNameSet);
			
			// Both the exact name and its lowercase form are reserved, so names that differ only
			// in case still get a suffix: "Amount" then "amount" yields "Amount" and "amount2".
			columnNameSet.add(columnName);
			if (columnName.length() > 0)
			{
				columnNameSet.add(columnName.toLowerCase());
				columns.add(new SheetColumn(columnName, i));
			}
		}
		
		// One SheetRow per sheet row, in order; getData hands out these same objects on every
		// call.
		for (int i = 0, l = sheet.getRowCount(); i < l; i++)
		{
			data.add(new SheetRow(sheet, i));
		}
	}
	
	
	/**
	 * 列名からSQL処理しやすい名前を作成する。
	 * @param candidateColumnName 列名として候補とする（画面に表示する）名前
	 * @param occupiedColumnNames すでに存在している名前の集合
	 * @return SQLで内部処理しやすい名前
	 */
	private static String createColumnName(String candidateColumnName, Set occupiedColumnNames){
		// Fullwidth digits and Latin letters become ASCII (U+FF11 becomes '1'), characters that
		// cannot stand at that point of an XML name are dropped, and the first '(', '[' or '{'
		// ends the scan. Thus "1st (net)" gives "st": '1' cannot start a name, the space is
		// dropped and '(' stops the scan.
		StringBuffer nameBuffer = new StringBuffer();
		for (int i = 0, l = candidateColumnName.length(); i < l; i++)
		{
			char c = candidateColumnName.charAt(i);
			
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
			if ((nameBuffer.length() == 0 && XMLCharCheckUtils.isNameStartChar(c)) ||
				(nameBuffer.length() > 0 && XMLCharCheckUtils.isNameChar(c))) 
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
			coreName = "column";
		}
		
		//現存している名前と重複しない、一意となる名前にする
		String uniqueColumnName = coreName;
		// Suffixes start at 2 and count up until one is free: with "a" and "a2" taken, "a" becomes
		// "a3".
		int dup = 2;
		while (occupiedColumnNames.contains(uniqueColumnName)){
			uniqueColumnName = coreName + dup;
			dup++;
		}
		
		return uniqueColumnName;
	}

	public SQLTableColumn getColumn(String columnName) {
		// Linear, case-insensitive scan of the columns list; returns null when nothing matches.
		columnName = columnName.toLowerCase();
		for (int i = 0, l = columns.size(); i < l; i++) {
			SQLTableColumn column = (SQLTableColumn)columns.get(i);
			if (columnName.equals(column.getName().toLowerCase()))
			{
				return column;
			}
		}
		return null;
	}

	public Iterator getColumns() {
		return columns.iterator();
	}

	/**
	 * The context is not used; each call starts a new iterator over the same SheetRow list.
	 */
	public Iterator getData(XBRLQueryContext context) {
		return data.iterator();
	}

	public String getName() {
		return tableName;
	}
	
	private static class SheetRow {
		private Sheet sheet;
		private int row;
		
		SheetRow(Sheet sheet, int row)
		{
			this.sheet = sheet;
			this.row = row;
		}
		
		public String getValue(int column){
			return sheet.getValue(row, column);
		}
	}
	
	private static class SheetColumn extends StringColumnBase {
		private String name;
		private int column;

		SheetColumn(String name, int column) 
		{
			this.name = name;
			this.column = column;
		}
		
		public Object convertToObject(XBRLQueryContext context, Object data) {
			return convertToString(context, getObject(data));
		}
		
		public String convertToString(XBRLQueryContext context, Object data) {
			data = getObject(data);
			// Anything that is not a SheetRow after getObject yields null instead of an exception.
			if (data == null || !(data instanceof SheetRow)) {
				return null;
			}
			return ((SheetRow)data).getValue(column);
		}
		
		public boolean isSupportedDataClass(Class dataClass) {
			// Only SheetRow data is accepted.
			return dataClass == SheetTable.SheetRow.class;
		}

		public String getName() {
			return name;
		}
		
	}
}
