/*
 * Runs a small set of text commands that each load a table into the shared DefaultSQLTableManager.
 * executeCommand splits the input on semicolons, and executeCommands passes each piece in order to
 * executeSingleCommand and joins the status messages with newlines. executeSingleCommand tries
 * four regular expressions in turn: a CSV file, an XMLSS file, clipboard text read as
 * tab-separated values, and a directory listing. The first whole match decides the source, and a
 * statement matching none raises ParseException. Failures while building or adding a table are
 * rethrown as IOException with the original cause attached.
 */
package com.belnonex.xml.xbrl.query.control;

import com.belnonex.xml.xbrl.access.additional.util.SheetTable;
import com.belnonex.xml.xbrl.access.additional.util.XMLSSTableCreator;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.impl.file.LocalFileTable;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.swing.util.ClipboardUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * クエリコントローラー
 * 
 */
public class QueryController {

	/** テーブル管理オブジェクト */
	private DefaultSQLTableManager tableManager;
	
	/**
	 * コンストラクタ
	 * 
	 * @param tableManager テーブル管理オブジェクト
	 */
	public QueryController(DefaultSQLTableManager tableManager) {
		super();
		this.tableManager = tableManager;
	}
	/**
	 * コマンドを実行します。
	 * 
	 * @param command コマンド
	 * @return 結果
	 * @throws ParseException 解析エラー
	 * @throws IOException 実行エラー
	 */
	public String executeCommand(String command)
			throws ParseException, IOException {
		// ";"がある場合は分割する
		String[] statements = StringUtils.split(command, ";");
		// Statements run in order and each registers its table before the next one starts, so a
		// failure leaves the earlier tables registered and skips the rest.
		return executeCommands(statements);
	}
	
	/**
	 * 複数のコマンドを実行します。
	 * 
	 * @param statements ステートメントの配列
	 * @return 結果
	 * @throws ParseException 解析エラー
	 * @throws IOException 実行エラー
	 */
	public String executeCommands(String[] statements)
			throws ParseException, IOException {
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<statements.length; i++) {
			String result = executeSingleCommand(statements[i]);
			// The newline goes only between results, so two statements giving "Table 'a' loaded"
			// and "Table 'b' loaded" yield two lines with no trailing newline.
			if (buffer.length() > 0) buffer.append("\n");
			buffer.append(result);
		}
		return buffer.toString();
	}
	
	/**
	 * コマンドを実行します。
	 * 
	 * @param command コマンド
	 * @return 結果
	 * @throws IOException 実行エラー
	 * @throws ParseException 解析エラー
	 */
	private String executeSingleCommand(String command)
			throws IOException, ParseException {
		// CSVテーブル作成を試みる
		Matcher m = Pattern.compile("create csv table\\s+([A-Za-z][A-Za-z0-9]*)\\s+from\\s+(.*)$").matcher(command);
		// matches() needs the whole statement to fit the pattern, with lowercase keywords and a
		// table name that starts with a letter; e.g. create csv table Sales from "data.csv" gives
		// name Sales and source "data.csv" with its quotes.
		if (m.matches()) {
			String name = m.group(1);
			String source = m.group(2).trim();
			// One pair of surrounding double quotes is removed, so "a b.csv" and a b.csv name the
			// same file.
			if (source.startsWith("\"") && source.endsWith("\"")) {
				source = source.substring(1, source.length()-1);
			}
			// Parsing happens before the try, so its IOException reaches the caller unchanged,
			// while errors building or adding the table are wrapped.
			Sheet sheet = SheetParser.parseCSV(new FileReader(source));
			try {
				SheetTable sheetTable = new SheetTable(name, sheet);
				tableManager.addTable(sheetTable);
				return "Table '"+name+"' loaded";
			} catch (Exception e) {
				IOException ie = new IOException("Load failed : " + e.getMessage());
				ie.initCause(e);
				throw ie;
			}
		}
		// XMLSS テーブル作成を試みる
		m = Pattern.compile("create xmlss table\\s+from\\s+(.*)$").matcher(command);
		if (m.matches()) {
			String source = m.group(1).trim();
			if (source.startsWith("\"") && source.endsWith("\"")) {
				source = source.substring(1, source.length()-1);
			}
			try {
				// One XMLSS source can yield several tables; each is registered under its own
				// name, and the message lists them all, e.g. Table 'S1', 'S2' loaded.
				SQLTable[] tables = XMLSSTableCreator.createTableFromXMLSS(source);
				if (tables != null && tables.length > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int i=0; i<tables.length; i++) {
						SQLTable table = tables[i];
						tableManager.addTable(table);
						if (buffer.length() > 0) buffer.append(", ");
						buffer.append("'");
						buffer.append(table.getName());
						buffer.append("'");
					}
					return "Table " + buffer + " loaded";
				}
			} catch (IOException e) {
				// IOExceptions are rethrown as they are, so the generic handler below does not
				// wrap them a second time.
				throw e;
			} catch (Exception e) {
				IOException ie = new IOException("Load failed : " + e.getMessage());
				ie.initCause(e);
				throw ie;
			}
		}
		// クリップボードからテーブル作成を試みる
		m = Pattern.compile("create clipboard table\\s+([A-Za-z][A-Za-z0-9]*)$").matcher(command);
		if (m.matches()) {
			String name = m.group(1);
			// Clipboard contents are requested as text/plain and parsed with tab as the separator,
			// unlike the comma-separated file form.
			Reader reader = ClipboardUtils.getReaderFromClipboard("text/plain");
			if (reader != null) {
				Sheet sheet = SheetParser.parseTSV(reader);
				try {
					SheetTable sheetTable = new SheetTable(name, sheet);
					tableManager.addTable(sheetTable);
					return "Table '"+name+"' loaded";
				} catch (Exception e) {
					IOException ie = new IOException("Load failed : " + e.getMessage());
					ie.initCause(e);
					throw ie;
				}
			}
		}
		// フォルダからテーブル作成を試みる
		m = Pattern.compile("create file table\\s+([A-Za-z][A-Za-z0-9]*)\\s+for\\s+(.*)$").matcher(command);
		if (m.matches()) {
			String name = m.group(1);
			String path = m.group(2).trim();
			if (path.startsWith("\"") && path.endsWith("\"")) {
				path = path.substring(1, path.length()-1);
			}
			File dir = new File(path);
			// A path that is not an existing directory raises IOException rather than
			// ParseException, because the command text itself was well formed.
			if (dir.isDirectory()) {
				try {
					// The filter keeps only regular files, so subdirectories of the folder do not
					// become part of the table.
					LocalFileTable fileTable = new LocalFileTable(name, dir, new FileFilter() {
						public boolean accept(File file) {
							return file.isFile();
						}
					});
					tableManager.addTable(fileTable);
					return "Table '"+name+"' created";
				} catch (Exception e) {
					IOException ie = new IOException("Failed to create table : " + e.getMessage());
					ie.initCause(e);
					throw ie;
				}
			} else {
				throw new IOException("Directory not found : " + path);
			}
		}
		
		// Reached when no pattern accepted the statement.
		throw new ParseException("Invalid command : " + command);
	}
}
