/*
 * Reads the main WordprocessingML part of an OOXML package and presents it as a Book with one
 * sheet named "Sheet1". Each content control whose tag value has the form "row,col" supplies one
 * cell. The cell's text is the text of the control's runs joined together, with each line break
 * written as a newline. The filename overloads open the package and delegate to
 * loadExcel(OOXMLContent), wrapping any failure that is not already an ExcelAccessException.
 * closeBook, dispose and init do nothing.
 */
package com.belnonex.xml.xbrl.ooxml.mapping;

import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelAccessException;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLNonXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.swing.grid.CellPosition;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * implements <code>ExcelBookAccessor</code> for Office Open XML Format (OOXML).
 * It reads a <code>word/document.xml</code> file under a ZIP 
 * as if it was an Excel file containing a single sheet.
 */
public class Word2007ExcelBookAccessor
implements OOXMLExcelBookAccessor {

	public void closeBook(Book excelBook) throws ExcelAccessException {
  }
	public void dispose() throws ExcelAccessException {
  }
	public void init() throws ExcelAccessException {
  }
	public Book loadExcel(String filename) throws ExcelAccessException {
		return loadExcel(filename, true);// don't care
  }
	public Book loadExcel(String filename, boolean xslxOnly)
	throws ExcelAccessException {
		try {
			OOXMLContent content = new OOXMLContent(filename);
			return loadExcel(content);
		} catch (ExcelAccessException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcelAccessException(ex);
		}
  }
	/**
	 * loadAll is passed on as the xslxOnly flag and checkValueType is dropped, but the
	 * two-argument overload ignores its flag, so the result is the same for any arguments.
	 */
	public Book loadExcel(String filename, boolean loadAll, boolean checkValueType)
	throws ExcelAccessException {
		return loadExcel(filename, loadAll);
  }
  public Book loadExcel(OOXMLContent content) throws ExcelAccessException {
		try {
			String typeContent = "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml";
			OOXMLPart part = content.getPartByContentType(typeContent);
			if (part == null) {
				throw new ExcelAccessException("document.xml not found");
      }
			// A part that has the right content type but is not an OOXMLNonXMLFile is treated as
			// missing, because the raw bytes are read through that type's getInputStream.
			if (! (part instanceof OOXMLNonXMLFile)) {
				throw new ExcelAccessException("document.xml not found");
      }
			OOXMLNonXMLFile file = (OOXMLNonXMLFile) part;
			DocumentBuilder builder = XMLUtils.createDocumentBuilder();
			Document doc = builder.parse(file.getInputStream());
			Book book = new Book();
			WordSheet sheet = new WordSheet();
			book.addSheet("Sheet1", sheet);
			String nsWML = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
			// This collects every w:tag element in document order, at any depth, including tags in
			// headers of nested content controls.
			NodeList cooManager = doc.getElementsByTagNameNS(nsWML, "tag");
			for (int i = 0, n = cooManager.getLength(); i < n; ++i) {
				Element elemTag = (Element) cooManager.item(i);
				String strValue 
            = elemTag.getAttributeNS(nsWML, "val");
				// Only values made of two digit runs around one comma pass, for example "3,12";
				// values such as "3, 12", "A1" or "-1,2" are skipped. A digit run too large for an
				// int still passes here, makes parseInt throw below, and ends up wrapped as an
				// ExcelAccessException.
				if ((strValue == null) 
				|| ! strValue.matches("^[\\d]+,[\\d]+$")) {
          continue;
        }
				// The tag is expected to sit in w:sdtPr inside w:sdt. A parent that is not an
				// Element throws ClassCastException, which is wrapped like any other failure.
				Element elemSdtPr = (Element) elemTag.getParentNode();
				Element elemSdt = (Element) elemSdtPr.getParentNode();
				NodeList children 
            = XMLUtils.getChildElementsByTagNameNS(elemSdt, nsWML, "sdtContent");
				// A control with no w:sdtContent child is skipped. When there are several, only
				// the first is read.
				if (children.getLength() == 0) {
          continue;
        }
				Element elemSdtContent = (Element) children.item(0);
				// Runs are found at any depth, so runs in several paragraphs or table cells of one
				// control are joined in document order.
				NodeList runs 
            = elemSdtContent.getElementsByTagNameNS(nsWML, "r");
				StringBuffer buf = new StringBuffer();
				for (int ii = 0, nn = runs.getLength(); ii < nn; ++ii) {
					Node node = runs.item(ii);
					NodeList runNodes = node.getChildNodes();
					for (int j = 0, m = runNodes.getLength(); j < m; ++j) {
						Node run = runNodes.item(j);
						if (run.getNodeType() != Node.ELEMENT_NODE) {
              continue;
            }
						// Only direct w:t and w:br children of a run add text, matched by local
						// name alone. Tabs and all other elements are dropped.
						if ("t".equals(run.getLocalName())) {
							buf.append(XMLUtils.getElementContent((Element) run));
						} else if ("br".equals(run.getLocalName())) {
							buf.append("\n");
						}
          }
        }
				// For "3,12", pos is 1, so the value goes to row 3 and column 12. A later control
				// with the same tag overwrites the earlier value.
				int pos = strValue.indexOf(',');
				sheet.setValue(Integer.parseInt(strValue.substring(0, pos)), 
				            Integer.parseInt(strValue.substring(pos + 1)), 
				            buf.toString());
      }
			return book;
		} catch (ExcelAccessException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ExcelAccessException(ex);
		}
  }
	/**
	 * Loads the package named by args[0] and prints the resulting Book to standard error.
	 */
	public static void main(String[] args) throws Exception {
		Word2007ExcelBookAccessor accessor = new Word2007ExcelBookAccessor();
		Book book = accessor.loadExcel(args[0]);
		System.err.println(book);
  }

	/**
	 * A read-only, sparse sheet filled only through setValue. Cells that were never set read as
	 * null.
	 */
	private static final class WordSheet
    implements Sheet {

    private Map cells = new HashMap();
    private int rowCount = 0;
    private int columnCount = 0;

    private WordSheet() {
    }
		public int getColumnCount() {
      return columnCount;
    }
		public int getRowCount() {
      return rowCount;
    }
		public String getValue(int row, int col) {
      return (String) cells.get(new CellPosition(row, col));
    }
		public boolean isEditable(int row, int column) {
      return false;
    }
		public void setValue(int row, int col, String s) {
      // The counts grow to one past the largest index seen and never shrink. For example,
      // setValue(3, 12, s) makes them at least 4 rows and 13 columns.
      rowCount = Math.max(row + 1, rowCount);
      columnCount = Math.max(col + 1, columnCount);
      CellPosition pos = new CellPosition(row, col);
      cells.put(pos, s);
    }
  }
}
