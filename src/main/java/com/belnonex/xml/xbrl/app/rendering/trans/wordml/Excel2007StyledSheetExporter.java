/*
 * Builds an xlsx package from a Book by filling a template workbook. Each Book sheet gets a sheet
 * entry, a worksheet part, a content-type override and a workbook relationship. The static
 * createOOXMLContent loads template.xlsx and runs the private constructor, which does all the
 * work; getContent then returns the filled content. One ExcelSharedStrings table collects text
 * from every sheet and is serialized once, after the last sheet. createWorksheetDocument uses
 * documentBuilder and sharedStrings, so the constructor must set both before it builds any sheet.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultDOMOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLNonXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.ooxml.mapping.ExcelSharedStrings;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Bookの内容をExcel2007形式(xlsx)のOOXMLコンテンツとして出力する。 <br>
 */
public class Excel2007StyledSheetExporter {

	/** ”application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml” */
	public static final String CONTENT_TYPE_WORKSHEET =
			"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml";
	/** ”application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml” */
	public static final String CONTENT_TYPE_SHARED_STRING =
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
	/** ”http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet” */
	public static final String RELATIONSHIP_TYPE_WORKSHEET =
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet";
	/** ”http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings” */
	public static final String RELATIONSHIP_TYPE_SHARED_STRING =
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";
	/** ”http://schemas.openxmlformats.org/spreadsheetml/2006/main” */
	public static final String EXCELML_NS =
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	/** ”http://schemas.openxmlformats.org/officeDocument/2006/relationships” */
	public static final String RELATIONSHIP_NS =
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	/**
	 * Reused both to parse template parts in parsePart and to create each new worksheet document.
	 */
	private DocumentBuilder documentBuilder;
	private OOXMLContent content;
	/**
	 * Shared across all sheets; the index it returns for a string is what a text cell's v element
	 * holds.
	 */
	private ExcelSharedStrings sharedStrings;
	private DefaultDOMOOXMLFile workbookFile;
	private DefaultDOMOOXMLFile sharedStringsFile;

	/**
	 * OOXMLコンテンツにBookの各シートを書き込むコンストラクタ。
	 * 
	 * @param aContent OOXMLコンテンツ(Excel+ZIP)
	 * @param aBook テーブル
	 * @throws SAXException ドキュメントパース時、様式不正の場合
	 * @throws IOException なんらかのエラーが発生した場合
	 */
	private Excel2007StyledSheetExporter(OOXMLContent aContent, Book aBook)
			throws SAXException, IOException {
		super();
		// ContentTypes.xml, workbook.xmlの確認/処理
		this.content = aContent;
		// Must be created before parsePart is called, because parsePart parses with it.
		documentBuilder = XMLUtils.createDocumentBuilder();

		// WorkBookファイルを取得
		OOXMLPart part = content
				.getPartByContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
		// The template must contain a workbook main part; without one the export stops with an
		// IOException.
		if (part == null) {
			throw new IOException("Workbook not found");
		}
		workbookFile = parsePart(part);
		content.addPart(workbookFile);

		// shared strings
		OOXMLPart sharedStringPart = content
				.getPartByContentType(CONTENT_TYPE_SHARED_STRING);
		// Without a sharedStrings part in the template, an empty one is created at
		// xl/sharedStrings.xml, given its content-type override and linked from the workbook with
		// relationship id "sharedString". Otherwise the existing part is parsed and the table is
		// seeded from its document.
		if (sharedStringPart == null) {
			sharedStrings = new ExcelSharedStrings();
			sharedStringsFile = new DefaultDOMOOXMLFile("xl/sharedStrings.xml");
			content.addPart(sharedStringsFile);
			content.getContentTypeFile()
					.addOverrideContentType(sharedStringsFile.getPartName(), CONTENT_TYPE_SHARED_STRING);

			OOXMLRelationshipFile relList =
					content.getRelationshipForPart(workbookFile.getPartName());
			// The workbook may have no relationship file yet, so one is created and registered on
			// demand.
			if (relList == null) {
				relList = new OOXMLRelationshipFile(workbookFile.getPartName());
				content.addRelationship(relList);
			}
			relList.addRelationship(new OOXMLRelationship(
					"sharedString", RELATIONSHIP_TYPE_SHARED_STRING, "/"
							+ sharedStringsFile.getPartName(), false));
		} else {
			// The parsed part is added back so that the DOM later replaced by setDocument at the
			// end of the constructor is the one in the content.
			sharedStringsFile = parsePart(sharedStringPart);
			content.addPart(sharedStringsFile);
			sharedStrings = new ExcelSharedStrings(sharedStringsFile.getDocument());
		}

		// The first sheets element in the workbook receives the new sheet entries, so the template
		// must contain one.
		Document doc = workbookFile.getDocument();
		// sheets
		Element sheets =
				(Element) doc.getElementsByTagNameNS(EXCELML_NS, "sheets").item(0);

		// テーブルのシート分だけシートのエントリーをworkbook.xmlに作成する
		int sheetCount = aBook.getSheetCount();
		// For i = 0 this adds sheet name 0, sheetId "1" and r:id "sheetId1", pointing at part
		// xl/worksheets/sheet1.xml. The cast below requires every Book sheet to be a
		// DefaultStyledSheet.
		for (int i = 0; i < sheetCount; i++) {
			// workbook.xmlに出力するシートの情報を追加。rIdはワークシートのrelid。
			Element sheet = doc.createElementNS(EXCELML_NS, "sheet");
			sheets.appendChild(sheet);
			sheet.setAttributeNS(null, "name", aBook.getSheetName(i));
			sheet.setAttributeNS(null, "sheetId", String.valueOf(i + 1));
			// This id is reused as the relationship id added below, which is what binds the sheet
			// entry to its worksheet part.
			String rId = new StringBuffer().append("sheetId").append(i + 1).toString();
			sheet.setAttributeNS(RELATIONSHIP_NS, "r:id", rId);

			// 出力するワークシートのファイルを作成
			String filePath = new StringBuffer().append("xl/worksheets/sheet").append(i + 1)
					.append(".xml").toString();
			DefaultDOMOOXMLFile wsFile = new DefaultDOMOOXMLFile(filePath);
			content.addPart(wsFile);
			// ContentTypes.xmlにもシートの情報を追加
			content.getContentTypeFile()
					.addOverrideContentType(filePath, CONTENT_TYPE_WORKSHEET);
			// リレーションシップにもシートの情報を追加
			OOXMLRelationshipFile relList =
					content.getRelationshipForPart(workbookFile.getPartName());
			if (relList == null) {
				relList = new OOXMLRelationshipFile(workbookFile.getPartName());
				content.addRelationship(relList);
			}
			relList.addRelationship(new OOXMLRelationship(
					rId, RELATIONSHIP_TYPE_WORKSHEET, "/" + filePath, false));

			// createWorksheetDocument()でワークシートを作成
			wsFile.setDocument(createWorksheetDocument((DefaultStyledSheet) aBook.getSheet(i)));
		}
		// Serialized only after every sheet is built, so it holds the strings added by all of
		// them.
		Document ssDoc = sharedStrings.createDocument(documentBuilder);
		sharedStringsFile.setDocument(ssDoc);
	}

	/**
	 * 出力先のOOXMLコンテンツを返します。
	 * 
	 * @return OOXMLContent Final OOXML Content after Book writing process
	 */
	public OOXMLContent getContent() {
		return content;
	}

	/**
	 * sheetの内容を持ったシートを作成
	 * 
	 * @param aSheet シート
	 * @return Document doc
	 */
	private Document createWorksheetDocument(DefaultStyledSheet aSheet) {
		// ExcelMLでは常に小数点付数字はピリオドで表記する。
		DecimalFormatSymbols fmt = new DecimalFormatSymbols(Locale.ENGLISH);
		// ExcelML always uses a period as the decimal point, hence the English symbols created
		// above.
		Document doc = documentBuilder.newDocument();
		Element root = doc.createElementNS(EXCELML_NS, "worksheet");
		doc.appendChild(root);
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
				"xmlns",
				EXCELML_NS);
		Element sd = doc.createElementNS(EXCELML_NS, "sheetData");
		root.appendChild(sd);
		// Collected separately and appended only at the end when non-empty, so it follows
		// sheetData.
		Element mergeCells = doc.createElementNS(EXCELML_NS, "mergeCells");

		// シートの行/列の数を取得。
		int rows = aSheet.getRowCount();
		for (int i = 0; i < rows; i++) {
			Element rowElem = doc.createElementNS(EXCELML_NS, "row");
			rowElem.setAttributeNS(null, "r", String.valueOf(i + 1));

			int cols = aSheet.getColumnCount();
			for (int j = 0; j < cols; j++) {

				// スパン分を除いたセルのみを追加する
				GridCell gc = aSheet.getCell(i, j);
				if (gc == null) {
					continue;
				}
				// A merged cell is returned for every position it covers. Only its anchor
				// position, where the cell reports the same row and column, is written; covered
				// positions are skipped.
				if (gc.getRow() != i || gc.getColumn() != j) {
					continue; // 結合セルの場合にスルーされる
				}
				String cellVal = gc.getText();
				if (cellVal == null || cellVal.length() == 0) {
					continue; // 空のセルは出力しない
				}
				Element cell = doc.createElementNS(EXCELML_NS, "c");
				rowElem.appendChild(cell);
				cell.setAttributeNS(null, "r", SheetUtils.getCellPositionString(i, j));
				Element v = doc.createElementNS(EXCELML_NS, "v");
				cell.appendChild(v);
				// Text made of an optional sign, digits and ',' with at most one '.' followed by
				// digits, and at least one digit, is written as a number,
				// e.g. "1,234.5" becomes 1234.5. Any other text, such as "12a", is stored as a
				// shared string index with t="s".
				if (cellVal.matches("[+-]?([0-9,]*[0-9][0-9,]*(\\.[0-9]+)?|[0-9,]*\\.[0-9]+)")) {
					v.appendChild(doc.createTextNode(normalizeNumber(cellVal, fmt)));
				} else {
					// t="s" marks the value as an index into the shared string table, not a
					// literal.
					cell.setAttributeNS(null, "t", "s");
					v.appendChild(doc.createTextNode(String.valueOf(sharedStrings
							.addString(cellVal))));
				}

				// 結合セルの情報を記録する
				if (gc.getRowSpan() > 1 || gc.getColumnSpan() > 1) {
					// For an anchor at row 2, column 1 with rowSpan 2 and colSpan 3, the range
					// runs from (2,1) to (3,3).
					Element mergeCell = doc.createElementNS(EXCELML_NS, "mergeCell");
					mergeCells.appendChild(mergeCell);
					mergeCell.setAttributeNS(null, "ref", new StringBuffer()
							.append(SheetUtils.getCellPositionString(i, j))
							.append(":")
							.append(SheetUtils.getCellPositionString(
									i + gc.getRowSpan() - 1,
									j + gc.getColumnSpan() - 1)).toString());
				}
			}

			// 出力行にセルが一つでもあれば行を追加
			if (rowElem.getChildNodes().getLength() > 0) {
				sd.appendChild(rowElem);
			}
		}
		if (mergeCells.getChildNodes().getLength() > 0) {
			root.appendChild(mergeCells);
		}
		return doc;
	}

	private DefaultDOMOOXMLFile parsePart(OOXMLPart aPart) throws SAXException, IOException {
		// The cast requires template parts to arrive as OOXMLNonXMLFile; the result keeps the same
		// part name with a parsed DOM.
		OOXMLNonXMLFile nonXMLFile = (OOXMLNonXMLFile) aPart;
		InputStream is = nonXMLFile.getInputStream();
		Document doc = documentBuilder.parse(is);
		return new DefaultDOMOOXMLFile(aPart.getPartName(), doc);
	}

	/**
	 * Converts formatted number text to plain period-decimal form. Grouping separators are
	 * dropped, the locale's decimal and minus signs become '.' and '-', and △ and ▲ also become
	 * '-'. All other characters except digits, '-', '.' and parentheses are then removed;
	 * "-1,234.5" gives "-1234.5".
	 */
	private static String normalizeNumber(String aText, DecimalFormatSymbols aFmt) {
		String value = aText;
		// 千位の区切り文字を除外
		if (value.indexOf(aFmt.getGroupingSeparator()) != -1) {
			StringBuffer sb = new StringBuffer();
			int length = value.length();
			for (int i = 0; i < length; i++) {
				char ch = value.charAt(i);
				if (ch != aFmt.getGroupingSeparator()) {
					sb.append(ch);
				}
			}
			value = sb.toString();
		}

		value = value.replace(aFmt.getDecimalSeparator(), '.').replace(
				aFmt.getMinusSign(), '-');
		// △、▲もマイナス記号として扱う
		value = value.replace('△', '-').replace('▲', '-');
		value = value.replaceAll("[^-0-9.()]", "");
		// マイナス数字は括弧で囲まれている場合もある
		if (value.indexOf('(') != -1 || value.indexOf(')') != -1) {
			boolean match =
					value.matches("^\\(.*$") || value.matches(".*\\)$");
			value = value.replaceAll("[()]", "");
			if (match) {
				value = new StringBuffer().append("-").append(value).toString();
			}
		}

		return value;
	}

	/**
	 * テーブルを出力したExcelMLのOOXMLコンテンツを作成する
	 * 
	 * @param aBook テーブル
	 * @return OOXMLContent OOXMLコンテンツ(Excel+ZIP)
	 * @throws TransformerException javax.xml.transform.Transformerの生成時に発生することがある
	 * @throws SAXException 不正なファイルを解析した場合
	 * @throws IOException なんらかのエラーが発生した場合
	 */
	public static OOXMLContent createOOXMLContent(Book aBook)
			throws TransformerException, SAXException, IOException {

		OOXMLContent content;
		try {
			// The template is read as a class resource placed beside this class; a template that
			// cannot be read or parsed ends in IllegalStateException.
			content = new OOXMLContent(Excel2007StyledSheetExporter.class
					.getResourceAsStream("template.xlsx"));
		} catch (SAXException e) {
			e.printStackTrace();
			throw new IllegalStateException("template excel is invalid");
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("template excel is invalid");
		}

		// All work happens in the constructor, so the content is complete as soon as it returns.
		Excel2007StyledSheetExporter exporter = new Excel2007StyledSheetExporter(content, aBook);
		return exporter.getContent();
	}
}
