/*
 * Renders one list of query validation results as a plain-text report, as CSV files, as HTML pages
 * or as worksheets in a spreadsheet workbook. Each output walks queryResults by index and turns
 * the evaluation code into a label: 0 is ok, 1 is error, 2 is manual, 11 is a syntax error with
 * the exception message, and anything else is unknown. When a query has a result set, its rows are
 * read by calling next() until it returns false. Nothing here rewinds a result set, so a set is
 * already advanced when a second output reads it. queryOption decides whether a header row and a
 * leading SystemId column, filled with documentName, are written.
 */
package com.belnonex.xml.xbrl.service.validation.query;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.XBRLResultSetColumn;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.service.util.report.CSVUtils;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * QueryResultSetList出力クラス クエリ検証結果でログを出力する
 */
public class QueryResultSetListLogWriter implements ReportCreationEventHandler {

	/**
	 * Every output uses the platform line separator, so the same report has CRLF line ends on
	 * Windows and LF elsewhere.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Shown in titles and headings, and written as the SystemId value on every result row when
	 * that option is on.
	 */
	private String documentName;
	private QueryResultSetList queryResults;
	/**
	 * Read once for each result set to decide the header row and SystemId column, so changing it
	 * between outputs changes their layout.
	 */
	private QueryOption queryOption;

	/**
	 * Only stores the references; no report text is built until one of the write methods runs.
	 */
	public QueryResultSetListLogWriter(String documentName, QueryResultSetList queryResults, QueryOption queryOption) {
		this.documentName = documentName;
		this.queryResults = queryResults;
		this.queryOption = queryOption;
	}

	/**
	 * テキスト形式でログ出力を行う
	 * @param output_path 出力先ディレクトリ
	 * @exception IOException
	 */
	public void writeToText(String output_path) throws IOException {
		// The file name is fixed, so each call replaces query.txt in the given directory.
		String output_filename = "query" + ".txt";
		File outputfile = new File(output_path, output_filename);
		String outputStr = buildTextReport();
		output(outputStr, outputfile);
	}

	/**
	 * ReportCreationEventHandlerに基づきテキスト形式でログ出力を行う。
	 * @param writer OutputStreamWriter
	 * @exception IOException
	 */
	public void writeToText(OutputStreamWriter writer) throws IOException {
		// The caller owns the writer: it is neither flushed nor closed here.
		String output = buildTextReport();
		writer.write(output);
	}

	/**
	 * CSV形式でログ出力を行う
	 * @param output_path 出力先ディレクトリ
	 * @exception IOException
	 */
	public void writeToCSV(String output_path) throws IOException {
		// Builds one summary line per query and writes each query's result rows to its own file as
		// the loop goes; the summary file is written last.
		String summaryContent = "";
		int num = queryResults.size();
		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			String query = queryResults.getQuery(i);
			int status = queryResults.getEvalResult(i);
			// Any code outside 0, 1, 2 and 11 keeps the label unknown; for example, code 5 prints
			// unknown, while code 11 prints the syntax-error prefix followed by the exception
			// message.
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (2 == status) {
				resultStr = "manual";
			} else if (11 == status) {
				resultStr = "query syntax error : "
						+ queryResults.getException(i).getMessage();
			}
			
			// The summary row holds name, description, query and result; CSVUtils.escapeCSVLine is
			// given the platform separator as the line end.
			String[] csvColumns = new String[4];
			csvColumns[0] = name;
			csvColumns[1] = description;
			csvColumns[2] = query;
			csvColumns[3] = resultStr;
			summaryContent += CSVUtils.escapeCSVLine(csvColumns, lineSeparator);

			// A query without a result set gets only its summary row and no detail file.
			XBRLResultSet resultSet = queryResults.getResult(i);
			if (null != resultSet) {
				String childCsvContent = appendResultCsv(resultSet, "");
				// The query name goes into the file name as it is, so two queries with the same
				// name write to the same file and the later one replaces the earlier.
				String output_filename = "query" + "_" + name + ".csv";

				File outputfile = new File(output_path, output_filename);
				output(childCsvContent, outputfile);
			}
		}// end for (int i = 0; i < num; i++)
		String filename = "query" + ".csv";
		File outputfile = new File(output_path, filename);
		// Because this write comes last, an IOException from any detail file stops the method
		// before query.csv is written.
		output(summaryContent, outputfile);
	}

	/**
	 * ReportCreationEventHandlerに基づきCSV形式でログ出力を行う。
	 * @param writer OutputStreamWriter
	 * @exception IOException
	 */
	public void writeToCSV(OutputStreamWriter writer) throws IOException {
		// Unlike the directory variant, this writes a single stream with each query's result rows
		// placed inline after its labels.
		String summaryContent = buildSummaryCsv();
		writer.write(summaryContent);
	}

	/**
	 * HTML形式でログ出力を行う
	 * @param output_path 出力先ディレクトリ
	 * @param htmlFrameInfo HTMLFrameInfo
	 * @exception IOException
	 */
	public void writeToHTML(
		String output_path,
		HTMLFrameInfo htmlFrameInfo)
		throws IOException {
		// 1. 概要ログ
		String output_filename = "queries" + ".html";
		// Each page is registered with the frame info under its title before its file is written.
		htmlFrameInfo.addPage("Queries", output_filename);
		File outputfile = new File(output_path, output_filename);
		// The detail page is built before the summary; only the detail page reads the result sets,
		// and its text is held in memory until the second file is written.
		String htmlData = buildDetailHtml();
		String summaryContent = buildSummaryHtml();
		output(summaryContent, outputfile);

		// 2. 詳細ログ
		String detail_output_filename = "query" + ".html";
		htmlFrameInfo.addPage("Query", detail_output_filename);
		File detail_outputfile = new File(output_path, detail_output_filename);
		output(htmlData, detail_outputfile);
	}

	/**
	 * ReportCreationEventHandlerに基づきXMLSS形式でログ出力を行う。
	 * @param workBook Workbook
	 */
	public void writeToXMLSS(Workbook workBook) {
		// 1. 概要シートを作成
		addSummarySheet(workBook);

		// 2. 詳細シートを作成
		addQuerySheets(workBook);
	}

	/**
	 * ログ出力を行う。
	 * @param outputStr 出力情報
	 * @param outputFile 出力ファイル名
	 * @exception IOException
	 */
	public void output(String outputStr, File outputFile) throws IOException {
		// FileOutputStream creates or truncates the file and throws FileNotFoundException when the
		// directory is missing; PrintWriter itself does not throw on write errors, so only opening
		// the file raises an IOException.
		PrintWriter writer = new PrintWriter(new FileOutputStream(outputFile));
		writer.write(outputStr);
		writer.flush();
		writer.close();
	}

	/** 
	 * HTML形式でログ概要情報を編集する。
	 * @return HTML形式のログ概要情報
	 */
	private String buildSummaryHtml() {

		// Produces one table row per query with number, name, description and result; every text
		// value goes through escapeHtml.
		String htmlStr = "<html>" + lineSeparator;
		htmlStr += "<header>" + lineSeparator;
		htmlStr += "<title>";
		htmlStr +=
			"XWand Query Validation Result Summary- " + escapeHtml(documentName);
		htmlStr += "</title>" + lineSeparator;
		htmlStr += "</header>" + lineSeparator;

		htmlStr += "<body>" + lineSeparator;
		htmlStr +=
			"<h1>XWand Query Validation Result Summary</h1>" + lineSeparator;
		htmlStr += "<h3>" + "Document: " + escapeHtml(documentName) +
		 "</h3>" + lineSeparator;

		// The flag flips after each row, so the first, third and fifth rows get the light blue
		// background and the others stay plain.
		boolean oddFlag = true;
		int num = queryResults.size();
		htmlStr += "<h2>" + "Query " + " Count=" + num + "</h2>" + lineSeparator;
		htmlStr += "<center><table>" + lineSeparator;
		// インデックス
		htmlStr += "<tr><th>"
				+ "#</th><th>name</th><th>description</th><th>result" + "</th></tr>"
				+ lineSeparator;
		
		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (2 == status) {
				resultStr = "manual";
			} else if (11 == status) {
				resultStr = "query syntax error : "
						+ queryResults.getException(i).getMessage();
			}

			if (oddFlag) {
				htmlStr += "<tr  bgcolor='#e0e0ff'><td>";
			} else {
				htmlStr += "<tr><td>";
			}
			oddFlag = !oddFlag;
			// Rows are numbered from 1, so index 0 is shown as 1.
			htmlStr += Integer.toString(i + 1)
					+ "</td><td>"
					+ escapeHtml(name)
					+ "</td><td>"
					+ escapeHtml(description)
					+ "</td><td>"
					+ escapeHtml(resultStr)
					+ "</td></tr>"
					+ lineSeparator;
		}
		htmlStr += "</table></center>";

		htmlStr += "</body>" + lineSeparator;

		htmlStr += "</html>";

		return htmlStr;
	}

	/** 
	 * HTML形式でログ詳細情報を編集する。
	 * @return HTML形式のログ詳細情報
	 */
	private String buildDetailHtml() {
		// Produces one nested table per query with labelled rows for name, description, query and
		// result, plus a detail cell that holds the result rows.
		String htmlStr = "<html>" + lineSeparator;
		htmlStr += "<header>" + lineSeparator;
		htmlStr += "<title>";

		htmlStr += "XWand Query Validation Result - " + escapeHtml(documentName);

		htmlStr += "</title>" + lineSeparator;
		htmlStr += "</header>" + lineSeparator;

		htmlStr += "<body>" + lineSeparator;
		htmlStr += "<h1>XWand Query Validation Result</h1>" + lineSeparator;
		htmlStr += "<h3>" + "Document: " + escapeHtml(documentName) +
		 "</h3>" + lineSeparator;

		boolean oddFlag = true;
		int num = queryResults.size();
		htmlStr += "<h2>" + "Query " + " Count=" + num + "</h2>" + lineSeparator;
		htmlStr += "<center>";
		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			String query = queryResults.getQuery(i);
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			// The checks come in a different order from the other outputs but give the same labels
			// for the same codes.
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (11 == status) {
				resultStr =
					"query syntax error : "
						+ queryResults.getException(i).getMessage();
			} else if (2 == status) {
				resultStr = "manual";
			}

			XBRLResultSet result = queryResults.getResult(i);

			if (oddFlag) {
				htmlStr +=
					"<center><table width='80%' bgcolor='#e0e0ff'>"
						+ lineSeparator;
			} else {
				htmlStr += "<center><table width='80%'>" + lineSeparator;
			}
			oddFlag = !oddFlag;
			htmlStr += "<tr><td>" + "name" + "</td><td>" + escapeHtml(name) + "</td></tr>";
			htmlStr +=
				"<tr><td>"
					+ "description"
					+ "</td><td>"
					+ escapeHtml(description)
					+ "</td></tr>";
			htmlStr +=
				"<tr><td>" + "query" + "</td><td>" + escapeHtml(query) + "</td></tr>";
			htmlStr +=
				"<tr><td>" + "result" + "</td><td>" + escapeHtml(resultStr) + "</td></tr>";

			htmlStr += "<tr><td>" + "detail" + "</td><td>";

			// A query with no result set gets an empty detail cell.
			if (null != result) {
				htmlStr += "<table>";
				if (queryOption.isOutputHeader()) {
					if (queryOption.isOutputSystemId()) {
						// The SystemId header cell comes first so the header lines up with data
						// rows, which start with documentName when the option is on.
						htmlStr += "<tr><td>SystemId</td>";
					} else {
						htmlStr += "<tr>";
					}
					int colCount = result.getColumnCount();
					for (int j = 0; j < colCount; j++) {
						XBRLResultSetColumn column = result.getColumn(j);
						String columnName = column.getName();
						htmlStr += "<td>" + escapeHtml(columnName) + "</td>";
					}
					htmlStr += "</tr>";
				}
				// Reading the rows advances the result set; the number of columns is read again
				// for each row.
				while (result.next()) {
					if (queryOption.isOutputSystemId()) {
						htmlStr += "<tr><td>" + escapeHtml(documentName) + "</td>";
					} else {
						htmlStr += "<tr>";
					}
					int colCount = result.getColumnCount();
					for (int j = 0; j < colCount; j++) {
						// Columns are read by a zero-based index, the same index used for the
						// header names.
						String val = result.getString(j);
						htmlStr += "<td>" + escapeHtml(val) + "</td>";
					}
					htmlStr += "</tr>";
				}
				htmlStr += "</table>";
			}

			htmlStr += "</td></tr>";			
			htmlStr += "</table>";
		}
		htmlStr += "</center>" + lineSeparator;
		htmlStr += "</body>" + lineSeparator;

		htmlStr += "</html>";

		return htmlStr;
	}

	/**
	 * HTML出力用に文字列をエスケープする。
	 * @param str 対象文字列
	 * @return エスケープ後の文字列
	 */
	private static String escapeHtml(String str) {
		// Null stays null, and concatenating it into the page prints the word null.
		if (null == str) {
			return null;
		}
		StringBuffer buf = new StringBuffer(str.length());
		for (int k = 0; k < str.length(); k++) {
			char c = str.charAt(k);
			// Example: the text a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/** 
	 * テキスト形式でログを編集する。
	 * @return テキスト形式のログ情報
	 */
	private String buildTextReport() {
		// Builds a header block with the query count, then one block per query between dashed
		// lines, with result rows written as values separated by three spaces and a comma.
		String report = "";

		int num = queryResults.size();
		report += "================================================================" + lineSeparator;
		report += "Query Count=" + num + lineSeparator;
		report += "================================================================" + lineSeparator;
		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			String query = queryResults.getQuery(i);
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (11 == status) {
				resultStr =
					"query syntax error : "
						+ queryResults.getException(i).getMessage();
			} else if (2 == status) {
				resultStr = "manual";
			}

			XBRLResultSet result = queryResults.getResult(i);

			report +=
				"--------------------------------------------------------------"
					+ lineSeparator;
			report += "name       :" + name + lineSeparator;
			report += "description:" + description + lineSeparator;
			report += "query      :" + query + lineSeparator;
			report += "result     :" + resultStr + lineSeparator;

			report += "detail     :" + lineSeparator;
			if (null != result) {

				if (queryOption.isOutputHeader()) {
					if (queryOption.isOutputSystemId()) {
						report += "SystemId   ,";
					}
					int colCount = result.getColumnCount();
					for (int j = 0; j < colCount; j++) {
						// The separator goes before every column but the first; columns A, B and C
						// give A   ,B   ,C.
						if(j > 0) { report += "   ,"; }
						XBRLResultSetColumn column = result.getColumn(j);
						String columnName = column.getName();
						report += columnName;
					}
					report += lineSeparator;
				}

				while (result.next()) {
					if (queryOption.isOutputSystemId()) {
						// The document name carries its own trailing separator, so the first
						// result column still follows a separator when SystemId is on.
						report += documentName + "   ,";
					}
					int colCount = result.getColumnCount();
					for (int j = 0; j < colCount; j++) {
						if(j > 0) { report += "   ,"; }
						String val = result.getString(j);
						// A null value is written as the word null by string concatenation.
						report += val;
					}
					report += lineSeparator;
				}
			}

			report += "--------------------------------------------------------------" + lineSeparator;
		}
		return report;
	}

	/**
	 * Appends the result rows to outputStr and returns the longer string; a null result set
	 * returns outputStr unchanged.
	 */
	private String appendResultCsv(XBRLResultSet result, String outputStr) {
		if (null != result) {
			// One list is reused for the header and then for every data row, and it is cleared
			// before each row.
			ArrayList columns = new ArrayList();
			if (queryOption.isOutputHeader()) {
				if (queryOption.isOutputSystemId()) {
					columns.add("SystemId");
				}
				int colCount = result.getColumnCount();
				for (int j = 0; j < colCount; j++) {
					XBRLResultSetColumn column = result.getColumn(j);
					String columnName = column.getName();
					columns.add(columnName);
				}
				String[] line = new String[columns.size()];
				columns.toArray(line);
				outputStr += CSVUtils.escapeCSVLine(line, lineSeparator);
			}

			while (result.next()) {
				// Clearing here drops the header names or the previous row before the next row is
				// built.
				columns.clear();
				if (queryOption.isOutputSystemId()) {
					columns.add(documentName);
				}
				
				int colCount = result.getColumnCount();
				for (int j = 0; j < colCount; j++) {
					String val = result.getString(j);
					columns.add(val);
				}
				String[] line = new String[columns.size()];
				columns.toArray(line);
				outputStr += CSVUtils.escapeCSVLine(line, lineSeparator);
			}
		}
		return outputStr;
	}

	/** 
	 * CSV形式でログを編集する。
	 * @return CSV形式のログ情報
	 */
	private String buildSummaryCsv() {
		// Starts with a Query Count line, then writes a block for each query; with two queries,
		// the Query Count line appears three times in all.
		String outputStr = "";

		int num = queryResults.size();
		String[] cols = new String[2];
		cols[0] = "Query Count";
		cols[1] = Integer.toString(num);
		outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);

		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			String query = queryResults.getQuery(i);
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (2 == status) {
				resultStr = "manual";
			} else if (11 == status) {
				resultStr =
					"query syntax error : "
						+ queryResults.getException(i).getMessage();
			}

			XBRLResultSet result = queryResults.getResult(i);

			// The count line is repeated at the top of every query block as well as once at the
			// start.
			cols = new String[2];
			cols[0] = "Query Count";
			cols[1] = Integer.toString(num);
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);
	
			cols = new String[2];
			cols[0] = "name";
			cols[1] = name;
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);
	
			cols = new String[2];
			cols[0] = "description";
			cols[1] = description;
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);
	
			cols = new String[2];
			cols[0] = "query";
			cols[1] = query;
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);
	
			cols = new String[2];
			cols[0] = "result";
			cols[1] = resultStr;
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);
	
			// The one-cell detail line marks where this query's result rows begin.
			cols = new String[1];
			cols[0] = "detail";
			outputStr += CSVUtils.escapeCSVLine(cols, lineSeparator);

			// The returned string already holds everything built so far, so it replaces outputStr
			// instead of being appended to it.
			outputStr = appendResultCsv(result, outputStr);
		}// end for (int i = 0; i < num; i++)

		return outputStr;
	}

	/**
	 * Builds the Query_Summary sheet: title rows merged across four columns, an error count, a
	 * four-column header, and one row per query.
	 */
	private void addSummarySheet(Workbook workBook) {
		int num = queryResults.size();
		Worksheet sheet = new Worksheet();
		sheet.setName("Query_Summary");
		workBook.getWorksheets().add(sheet);
		Table table = sheet.getTable();
		table.setDefaultRowHeight(null);

		// Add front infomation header
		int frontInfoLinesCnt = 4;
		RowList rowList = table.getRows();
		// Title
		{
			Row row = new Row();
			row.setAutoFitHeight("1");
			row.setHeight(null);
			rowList.add(row);
			Cell cell = new Cell();
			cell.setValue("Query Validation Result Details");
			cell.setStyleID(
				XMLSSUtils
					.STYLE_VALIDATION_DETAIL_SHEET_TITLE
					.getID());
			cell.setType("String");
			// MergeAcross counts extra cells to the right, so 4 - 1 = 3 makes the title span all
			// four columns.
			cell.setMergeAcross(frontInfoLinesCnt - 1);
			row.add(cell);
		}
		// System id
		{
			Row row = new Row();
			row.setHeight("30");
			rowList.add(row);
			Cell cell = new Cell();
			cell.setValue("Document: " + documentName);
			cell.setStyleID(
				XMLSSUtils
					.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE
					.getID());
			cell.setType("String");
			cell.setMergeAcross(frontInfoLinesCnt - 1);
			row.add(cell);
		}
		// Empty Row
		XMLSSUtils.addEmptyLines(table, 1);
		// Category Title
		{
			Row row = new Row();
			row.setAutoFitHeight("1");
			row.setHeight(null);
			rowList.add(row);
			Cell cell = new Cell();
			cell.setValue("Query Details");
			cell.setStyleID(
				XMLSSUtils
					.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE
					.getID());
			cell.setType("String");
			cell.setMergeAcross(frontInfoLinesCnt - 1);
			row.add(cell);
		}

		// Error Count
		{
			Row row = new Row();
			row.setAutoFitHeight("1");
			row.setHeight(null);
			rowList.add(row);
			Cell cell = new Cell();
			// The error count comes from the result list itself and is not worked out from the
			// codes in this loop.
			cell.setValue("Error Count=" + queryResults.getErrorCount());
			cell.setStyleID(
				XMLSSUtils
					.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE
					.getID());
			cell.setType("String");
			cell.setMergeAcross(frontInfoLinesCnt - 1);
			row.add(cell);
		}
		// Empty Row
		XMLSSUtils.addEmptyLines(table, 1);

		// Detail Title
		Style[] detailColumnTitleStyles = new Style[4];
		detailColumnTitleStyles[0] = Constants.STYLE_COLUMN_HEAD;
		detailColumnTitleStyles[1] = Constants.STYLE_COLUMN_HEAD;
		detailColumnTitleStyles[2] = Constants.STYLE_COLUMN_HEAD;
		detailColumnTitleStyles[3] = Constants.STYLE_COLUMN_HEAD;

		// Odd Detail Styles
		Style[] oddDetailStyles = new Style[4];
		oddDetailStyles[0] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		oddDetailStyles[1] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		oddDetailStyles[2] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		oddDetailStyles[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
		// Even Detail Styles
		Style[] evenDetailStyles = new Style[4];
		evenDetailStyles[0] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
		evenDetailStyles[1] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
		evenDetailStyles[2] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
		evenDetailStyles[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
		String[] detailColumnTitles = new String[4];
		detailColumnTitles[0] = "#";
		detailColumnTitles[1] = "name";
		detailColumnTitles[2] = "description";
		detailColumnTitles[3] = "result";
		// The header row is added before the column widths, and the data rows follow it in the
		// same table.
		XMLSpreadSheetDataManager.addRow(
			detailColumnTitleStyles,
			detailColumnTitles,
			"String",
			table);
		Style[] detailColumnStyles = new Style[4];
		detailColumnStyles[0] = Constants.STYLE_NOBORDER_CELL;
		detailColumnStyles[1] = Constants.STYLE_NOBORDER_CELL;
		detailColumnStyles[2] = Constants.STYLE_NOBORDER_CELL;
		detailColumnStyles[3] = Constants.STYLE_NOBORDER_CELL;
		// The widths follow the column order: 20 for the number, 100 for the name, 500 for the
		// description and 100 for the result.
		String[] detailColumnWidths = new String[4];
		detailColumnWidths[0] = "20";
		detailColumnWidths[1] = "100";
		detailColumnWidths[2] = "500";
		detailColumnWidths[3] = "100";
		XMLSpreadSheetDataManager.addColumn(
			detailColumnStyles,
			detailColumnWidths,
			table);

		for (int i = 0; i < num; i++) {
			Row detailRecordRow;
			String numStr = Integer.toString(i + 1);
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			// Only line feeds become spaces; carriage returns are left in the text.
			if(null != description) { description = description.replace('\n', ' ');}
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (2 == status) {
				resultStr = "manual";
			} else if (11 == status) {
				resultStr =
					"query syntax error : "
						+ queryResults.getException(i).getMessage();
			}
			String[] values = new String[4];
			values[0] = numStr;
			values[1] = name;
			values[2] = description;
			values[3] = resultStr;
			// An even index takes the odd style, so the first data row, shown as 1, gets the odd
			// style.
			detailRecordRow =
				XMLSpreadSheetDataManager.addRow(
					(i % 2 == 0) ? oddDetailStyles : evenDetailStyles,
					values,
					"String",
					table);
			detailRecordRow.setAutoFitHeight("1");
			detailRecordRow.setHeight(null);
		}// end for (int i = 0; i < num; i++)
	}

	/**
	 * Adds one sheet per query. The sheet name is Query_ plus the trimmed query name, with
	 * forbidden characters removed, cut to 31 characters, and given a numeric suffix when that
	 * name is already taken in this loop.
	 */
	private void addQuerySheets(Workbook workBook) {

		int num = queryResults.size();
		// Holds only the names made in this loop, so the Query_Summary sheet name is not checked
		// against it.
		Set sheetNameSet = new HashSet();
		// 出力シートブック中のシートの最大長
		final int MAX_SHEET_NAME_LENGTH = 31;
		// 出力シートブックに指定できない文字列
		final String FORBIDDEN_CHARS =
			":\\/?*[]\"\'：￥／？＊［］”’";

		for (int i = 0; i < num; i++) {
			String name = queryResults.getName(i);
			String description = queryResults.getDescription(i);
			String query = queryResults.getQuery(i);
			int status = queryResults.getEvalResult(i);
			String resultStr = "unknown";
			if (0 == status) {
				resultStr = "ok";
			} else if (1 == status) {
				resultStr = "error";
			} else if (11 == status) {
				resultStr =
					"query syntax error : "
						+ queryResults.getException(i).getMessage();
			} else if (2 == status) {
				resultStr = "manual";
			}

			XBRLResultSet resultSet = queryResults.getResult(i);

			Worksheet sheet = new Worksheet();
			// A null query name would throw NullPointerException here.
			String sheetName = "Query_" + name.trim();
			{
				StringBuffer newStrBuffer = new StringBuffer();
				int origLength = sheetName.length();
				for (int origIndex = 0; origIndex < origLength; origIndex++) {
					char sheetChar = sheetName.charAt(origIndex);
					// Both ASCII and full-width forms of each forbidden character are dropped; for
					// example, Query_a/b? becomes Query_ab.
					if (FORBIDDEN_CHARS.indexOf(sheetChar) == -1) {
						newStrBuffer.append(sheetChar);
					}
				}
				sheetName = newStrBuffer.toString();
				// Sheet名の長さ制限
				if (sheetName.length() > MAX_SHEET_NAME_LENGTH) {
					// MAX_SHEET_NAME_LENGTH is 31, so any longer name keeps only its first 31
					// characters.
					sheetName =
						sheetName.substring(0, MAX_SHEET_NAME_LENGTH);
				}
			}
			// 重複なし名称を保存
			if (sheetNameSet.contains(sheetName)) {
				// Tries _2, _3 and so on until a free name is found; for example, if Query_x is
				// taken the sheet becomes Query_x_2.
				int index = 2;
				int pos = 0;
				boolean lengthOver = false;
				while (true) {
					String indexStr = "_" + index;
					// This stops the loop only when the suffix alone is longer than 31 characters;
					// the query then gets no sheet.
					if (indexStr.length() > MAX_SHEET_NAME_LENGTH) {
						// 連番が長さ上限を超える場合、このクエリのシートは出力しない
						lengthOver = true;
						break;
					}
					pos = sheetName.length() + indexStr.length();
					String newName = sheetName;
					// The base is cut so that base plus suffix fits in 31 characters; a
					// 31-character name with _2 keeps its first 29 characters and ends in _2.
					if (pos > MAX_SHEET_NAME_LENGTH) {
						newName =
							newName.substring(
								0,
								MAX_SHEET_NAME_LENGTH - indexStr.length());
					}
					newName = newName + indexStr;
					if (sheetNameSet.contains(newName)) {
						index++;
						continue;
					} else {
						sheetName = newName;
						break;
					}
				}
				// Skipping here adds no sheet and records no name for this query.
				if(lengthOver) continue;
			}
			sheet.setName(sheetName);

			// The name is recorded before any later query is handled, so a duplicate further on
			// sees it.
			sheetNameSet.add(sheetName);
			workBook.getWorksheets().add(sheet);
			Table table = sheet.getTable();
			table.setDefaultRowHeight(null);

			// Four is the number of label rows added just below: name, description, query and
			// result.
			int detailRowNum = 4;
			XMLSpreadSheetDataManager.addRow(
				new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_NOBORDER_WRAP_CELL },
				new String[] {
					"name",
					name },
				"String",
				table);
			XMLSpreadSheetDataManager.addRow(
				new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_NOBORDER_WRAP_CELL },
				new String[] {
					"description",
				description },
				"String",
				table);
			XMLSpreadSheetDataManager.addRow(
				new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_NOBORDER_WRAP_CELL },
				new String[] {
					"query",
					query },
				"String",
				table);
			XMLSpreadSheetDataManager.addRow(
				new Style[] { Constants.STYLE_COLUMN_HEAD, Constants.STYLE_NOBORDER_WRAP_CELL },
				new String[] {
					"result",
					resultStr },
				"String",
				table);

			RowList rowList = table.getRows();
			// クエリ項目、根拠データを結合
			for(int lineCount = 0; lineCount < detailRowNum; lineCount++) {
				// The last four rows are the ones just added; with four rows in the list, the
				// indices run from 0 to 3.
				Row row = rowList.get(rowList.size() - detailRowNum + lineCount);
				// 後ろの余白セルまで結合
				Cell endCell = row.get(row.size() - 1);
				// The value cell is merged across 10 more cells so long text is not cut off by the
				// narrow result columns.
				endCell.setMergeAcross(10);
				// 1行目は高さ指定
				if(lineCount == 1) { row.setHeight("100"); }
				// 2行目は高さ指定
				else if(lineCount == 2) { row.setHeight("60"); }
			}

			// columns counts the result columns plus one when SystemId is on, and stays 0 when
			// there is no result set.
			int orgColumns = 0;
			int columns = 0;
			if (null != resultSet) {
				orgColumns = resultSet.getColumnCount();
				columns = orgColumns;
				if (queryOption.isOutputSystemId()) {
					columns++;
				}
			}
			// 分析内容、根拠データ列の幅を調整
			int minColumnCount = 2;
			// At least two column definitions are always added; three result columns plus SystemId
			// gives four, each 80 wide.
			if(columns > minColumnCount) {
				minColumnCount = columns;
			}
			Style[] resultColStyles = new Style[minColumnCount];
			String[] resultColWidth = new String[minColumnCount];
			for(int c = 0; c < minColumnCount; c++) {
				resultColStyles[c] = Constants.STYLE_NOBORDER_CELL;
				resultColWidth[c] = "80";
			}
			XMLSpreadSheetDataManager.addColumn(
				resultColStyles,
				resultColWidth,
				table);

			// A blank row separates the label rows from the result rows.
			XMLSSUtils.addEmptyLines(table, 1);
	
			// 根拠データ
			if(null != resultSet) {
				ArrayList columns1 = new ArrayList();
				// The style arrays have one entry per cell, which matches the row length because
				// the SystemId cell is counted in columns.
				Style[] oddDetailStyles = new Style[columns];
				Style[] evenDetailStyles = new Style[columns];
				Style[] headDetailStyles = new Style[columns];
				for(int styleIdx = 0; styleIdx < columns; styleIdx++) {
					headDetailStyles[styleIdx] = Constants.STYLE_COLUMN_HEAD;
					oddDetailStyles[styleIdx] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP;
					evenDetailStyles[styleIdx] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP;
				}
				// The header row is written only when the option is on; its cell count matches the
				// data rows.
				if (queryOption.isOutputHeader()) {
					if (queryOption.isOutputSystemId()) {
						columns1.add("SystemId");
					}
					for (int j = 0; j < orgColumns; j++) {
						XBRLResultSetColumn column = resultSet.getColumn(j);
						String columnName = column.getName();
						columns1.add(columnName);
					}
					String[] tmpLine = new String[columns1.size()];
					columns1.toArray(tmpLine);
					XMLSpreadSheetDataManager.addRow(
							headDetailStyles,
							tmpLine,
							"String",
							table);
				}
				int dataIdx = 0;
				while (resultSet.next()) {
					columns1.clear();
					if (queryOption.isOutputSystemId()) {
						columns1.add(documentName);
					}
					for (int j = 0; j < orgColumns; j++) {
						String val = resultSet.getString(j);
						columns1.add(val);
					}
					String[] tmpLine = new String[columns1.size()];
					columns1.toArray(tmpLine);
					// dataIdx is increased after the check, so the first data row takes the odd
					// style and the rows alternate from there.
					XMLSpreadSheetDataManager.addRow(
							(dataIdx++ % 2 == 0) ? oddDetailStyles : evenDetailStyles,
							tmpLine,
							"String",
							table);
				}
			}

		}// end for (int i = 0; i < num; i++)
	}
}
