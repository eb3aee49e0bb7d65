/*
 * Turns a laid-out table into a DOM document and can serialize it as indented UTF-8 XML. build
 * makes a tableModel root holding one tableSet. The tableSet may open with a headers block of
 * z-axis labels, followed by table elements that each hold row headers (axis y), column headers
 * (axis x) and value cells nested by row, then by column. Three flags, all false by default,
 * change the output: a locator id instead of the table label, the leading z headers block, and an
 * extra z-axis wrapper around the cells. Set them with the setters before calling build or report.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.intermediate;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RNTableIntermediateModelBuilder {

	/**
	 * Read only while building, so changing it between builds affects only later documents.
	 */
	private boolean idFlg = false;
	private boolean firstHeaderFlg = false;
	private boolean renderingEmptyZFlg = false;

	protected boolean isIdFlg() {
		return idFlg;
	}

	protected boolean isFirstHeaderFlg() {
		return firstHeaderFlg;
	}

	protected boolean isRenderingEmptyZFlg() {
		return renderingEmptyZFlg;
	}

	/**
	 * If no transformer can be created, nothing is written. A transform error is thrown, wrapped
	 * in a RuntimeException.
	 */
	public void report(Table table, Result result, TLTable tlTable) {
		// The document is built in full before any transformer exists, so building runs even when
		// serialization is later skipped.
		Document doc = build(table, tlTable);

		TransformerFactory tfactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = tfactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			return;
		}
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Indent width passed under the Xalan-specific property key; the standard INDENT property
		// above only turns indenting on.
		transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount",
				"4");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.STANDALONE, "no");

		try {
			transformer.transform(new DOMSource(doc), result);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}

	}

	public void setTableLabelID(boolean idFlg) {
		this.idFlg = idFlg;
	}
	public void setFirstHeaderLlg(boolean flg) {
		this.firstHeaderFlg = flg;
	}
	public void setRenderingEmptyZ(boolean rz) {
		this.renderingEmptyZFlg = rz;
	}

	public Document build(Table table, TLTable tlTable) {
		DocumentBuilderFactory factory;
		DocumentBuilder parser;
		try {
			factory = DocumentBuilderFactory.newInstance();
			parser = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// When no parser can be configured the caller gets null rather than an exception.
			return null;
		}
		Document doc = parser.newDocument();

		// The root is created without a namespace-aware call; the namespace appears only as a
		// literal xmlns attribute.
		Element tableModel = doc.createElement(RNIMModelContents.ELEMENT_NAME_ROOT);
		tableModel.setAttribute(RNIMModelContents.ATTR_NAME_XMLNS, RNIMModelContents.VALUE_XMLNS);

		createTableSet(doc, tableModel, table, tlTable);
		doc.appendChild(tableModel);

		return doc;
	}

	/**
	 * TableSet生成
	 * @param doc Document
	 * @param tableModel Element
	 * @param table Table
	 */
	private void createTableSet(Document doc, Element tableModel, Table table, TLTable tlTable) {
		Element tableSet = doc.createElement(RNIMModelContents.ELEMENT_NAME_TABLE_SET);

		// When the flag is on, z headers are written once, before any table element.
		if (firstHeaderFlg) {
			createTableHeaders(doc, tableSet, table, tlTable);
		}

		ZAxisHeaderList zHeaderList = table.getZAxisHeaders();
		// With no z headers, exactly one table is written, built with a null z header.
		if (zHeaderList.size() > 0) {
			int zSize = zHeaderList.size();
			for (int zCount=0; zCount<zSize; zCount++) {
				TableHeader tableHeader = zHeaderList.get(zCount);
				int xSize = tableHeader.getOrdinate().size();

				// One table is written per ordinate entry of each z header. Each table gets the
				// same z header, whose headers produce no output, so a z header with 3 ordinate
				// entries yields 3 table elements.
				for (int xCount=0; xCount<xSize; xCount++) {
					createTable(doc, tableSet, table, tlTable, tableHeader);
				}
			}
		} else {
			createTable(doc, tableSet, table, tlTable, null);
		}

		tableModel.appendChild(tableSet);
	}

	private void createTableHeaders(Document doc, Element tableSet, Table table, TLTable tlTable) {

		Element headers = doc.createElement(RNIMModelContents.ELEMENT_NAME_HEADERS);

		ZAxisHeaderList zHeaderList = table.getZAxisHeaders();
		if (zHeaderList.size() > 0) {
			int zSize = zHeaderList.size();
			for (int zCount=0; zCount<zSize; zCount++) {
				TableHeader tableHeader = zHeaderList.get(zCount);

				// Null z headers and z headers with empty ordinates add no header element, but the
				// headers element is still appended, possibly empty.
				if ((tableHeader == null) || (tableHeader.getOrdinate().size() == 0)) continue;

				createTableHeader(doc, headers, tableHeader);
			}
		}

		tableSet.appendChild(headers);
	}

	private void createTableHeader(Document doc, Element headers, TableHeader tableHeader) {
		Element header = doc.createElement(RNIMModelContents.ELEMENT_NAME_HEADER);

		TableCellList ordinate = tableHeader.getOrdinate();
		int xSize = ordinate.size();
		for (int xCount = 0; xCount <  xSize; xCount++) {
			HeaderCell cell = (HeaderCell)ordinate.get(xCount);

			// Cells spanning zero rows or columns are covered by another cell and get no label.
			if ((cell == null) || (cell.getColumnSpan() == 0) || (cell.getRowSpan() == 0))
				continue;

			createTableLabel(doc, header, cell, tableHeader.getHeaderType());
		}

		headers.appendChild(header);
	}

	private void createTableLabel(Document doc, Element header, HeaderCell cell, HeaderType type) {
		Element label = doc.createElement(RNIMModelContents.ELEMENT_NAME_LABEL);
		createTableNodeValue(doc, label, cell);

		header.appendChild(label);
	}

	private void createTableNodeValue(Document doc, Element label, HeaderCell cell) {
		String cellLabel = "";
		// A rollup cell shows its parent's label in place of its own.
		if (cell.isRollup()) {
			cellLabel = cell.getParent().getLabel();
		} else {
			cellLabel = cell.getLabel();
		}
		// A null or empty label still gets an empty text node, so every label element has a text
		// child.
		if ((cellLabel != null) && (cellLabel.length() > 0)) {
			label.appendChild(doc.createTextNode(cellLabel));
		} else {
			label.appendChild(doc.createTextNode(""));
		}
	}

	/**
	 * Table生成
	 * @param doc Document
	 * @param tableSet Element
	 * @param table Table
	 * @param tableHeader
	 */
	private void createTable(Document doc, Element tableSet, Table table, TLTable tlTable, TableHeader tableHeader) {

		Element tableElement = doc.createElement(RNIMModelContents.ELEMENT_NAME_TABLE);
		// The label attribute holds the table's label by default, or the definition locator id
		// when setTableLabelID(true) was called.
		if (!(idFlg)) {
			tableElement.setAttribute(RNIMModelContents.ATTR_NAME_LABEL, table.getTableLabel(null));
		} else {
			tableElement.setAttribute(RNIMModelContents.ATTR_NAME_LABEL, tlTable.getDefinitionLocatorId());
		}

		// Row header
		createHeaders(doc, tableElement, table.getRowHeader(), HeaderType.ROW);
		// Z header
		createHeaders(doc, tableElement, tableHeader, HeaderType.Z);
		// Column header
		createHeaders(doc, tableElement, table.getColumnHeader(), HeaderType.COLUMN);
		// Cells
		createCells(doc, tableElement, table, tableHeader);

		// Children stay in the order row headers, column headers, cells, because z headers add
		// nothing.
		tableSet.appendChild(tableElement);
	}

	// Z headers are not written out
	private void createHeaders(Document doc, Element tableElement, TableHeader tableHeader, HeaderType type) {

		Element headers = doc.createElement(RNIMModelContents.ELEMENT_NAME_HEADERS);
		if (type.equals(HeaderType.ROW)) {
			headers.setAttribute(RNIMModelContents.ATTR_NAME_DISPOSITION, RNIMModelContents.VALUE_Y);

			// Row headers with zero length are skipped, while column headers are only checked for
			// null; either way an empty headers element is still appended.
			if((tableHeader != null) && (tableHeader.length() != 0)) {
				int layer = tableHeader.layer();
				for (int l = 0; l < layer; l++) {
					createHeader(doc, headers, tableHeader, l);
				}
			}

			tableElement.appendChild(headers);
		} else if (type.equals(HeaderType.COLUMN)) {
			headers.setAttribute(RNIMModelContents.ATTR_NAME_DISPOSITION, RNIMModelContents.VALUE_X);

			if(tableHeader != null) {
				int layer = tableHeader.layer();
				for (int l = 0; l < layer; l++) {
					createHeader(doc, headers, tableHeader, l);
				}
			}

			tableElement.appendChild(headers);
		}
	}

	private void createHeader(Document doc, Element headers, TableHeader tableHeader, int layer) {

		Element header = doc.createElement(RNIMModelContents.ELEMENT_NAME_HEADER);

		// One header element is built per layer. For column headers the cell is read at (row y,
		// column layer); otherwise the row and column are swapped.
		HeaderType type = tableHeader.getHeaderType();
		int length = tableHeader.length();
		for (int y = 0; y < length; y++) {
			int row = 0, column = 0;
			if (type.equals(HeaderType.COLUMN)) {
				row = y;
				column = layer;
			} else {
				row = layer;
				column = y;
			}

			HeaderCell cell = tableHeader.getHeaderCell(row, column);
			if (cell != null) {
				if ((cell.getColumnSpan() == 0) || (cell.getRowSpan() == 0))
					continue;
				else				
					createLabel(doc, header, cell, tableHeader.getHeaderType());
				// Appending the same header again only moves it to the end, so each layer adds at
				// most one header. If every cell is skipped, nothing is added.
				headers.appendChild(header);
			} else {
				// An empty slot becomes a rollup label only when no spanning cell covers it.
				boolean isSpan = isSpanCell(tableHeader, row, column, type);
				if (!isSpan) {
					createRollupLabel(doc, header);
					headers.appendChild(header);
				}
			}
		}
	}

	private boolean isSpanCell(TableHeader tableHeader, int row, int column, HeaderType type) {
		boolean isSpan = false;
		if (type.equals(HeaderType.COLUMN)) {
			return true;
		} else {
			// Walks left along the same row, i being the column looked at and j its distance. For
			// example, with a cell at column 0 of rowSpan 3, column 2 (j=2) is covered, but column
			// 3 (j=3, 3 > 3 false) gets a rollup label. The walk continues past nearer cells that
			// do not cover.
			for (int i = column - 1, j = 1; i >= 0; i--, j++) {
				HeaderCell parent = tableHeader.getHeaderCell(row, i);
				if (parent == null) {
					continue;
				} else if (parent.getRowSpan() > j) {
					return true;
				}
			}
		}

		// Reached only for non-column headers when no cell to the left covers the slot.
		return isSpan;
	}

	private void createRollupLabel(Document doc, Element header) {
		Element label = doc.createElement(RNIMModelContents.ELEMENT_NAME_LABEL);
		label.setAttribute(RNIMModelContents.ATTR_NAME_ROLLUP, RNIMModelContents.VALUE_TRUE);

		header.appendChild(label);
	}

	private void createLabel(Document doc, Element header, HeaderCell cell, HeaderType type) {

		Element label = doc.createElement(RNIMModelContents.ELEMENT_NAME_LABEL);
		int span = 0;
		// Column headers take their span from the column span and other headers from the row span;
		// a span of 1 or less writes no span attribute.
		if (type.equals(HeaderType.COLUMN)) {
			span = cell.getColumnSpan();
		} else {
			span = cell.getRowSpan();
		}
		if (span > 1) {
			label.setAttribute(RNIMModelContents.ATTR_NAME_SPAN, String.valueOf(span));
		}
		if (cell.isRollup()) {
			label.setAttribute(RNIMModelContents.ATTR_NAME_ROLLUP, RNIMModelContents.VALUE_TRUE);
		}

		createNodeValue(doc, label, cell);

		header.appendChild(label);
	}

	private void createNodeValue(Document doc, Element label, HeaderCell cell) {

		String cellLabel = cell.getLabel();
		if ((cellLabel != null) && (cellLabel.length() > 0)) {
			label.appendChild(doc.createTextNode(cell.getLabel()));
		} else {
			label.appendChild(doc.createTextNode(""));
		}
	}

	private void createCells(Document doc, Element tableElement, Table table, TableHeader zHeader) {
		// With the flag on, the y-axis cells are wrapped in an extra cells element marked axis z.
		// The z header passed in is not read either way.
		if (! renderingEmptyZFlg) {
			createChildCellsY(doc, tableElement, table);
		} else {
			Element cells = doc.createElement(RNIMModelContents.ELEMENT_NAME_CELLS);
			cells.setAttribute(RNIMModelContents.ATTR_NAME_DISPOSITION, RNIMModelContents.VALUE_Z);

			createChildCellsY(doc, cells, table);

			tableElement.appendChild(cells);
		}
	}

	private void createChildCellsY(Document doc, Element parent, Table table) {

		Element cells = doc.createElement(RNIMModelContents.ELEMENT_NAME_CELLS);
		cells.setAttribute(RNIMModelContents.ATTR_NAME_DISPOSITION, RNIMModelContents.VALUE_Y);

		TableHeader tableHeader = table.getRowHeader();
		TableCellList childY = tableHeader.getOrdinate();
		int rowCount = table.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			HeaderCell cell = (HeaderCell)childY.get(row);
			// Abstract rows are skipped unless they come from concept or dimension relationship
			// nodes, so those abstract rows still produce cells.
			if (cell.isAbstract()
					&& (!(cell.getNodeType().equals(NodeType.CONCEPT_RELATIONSHIP_NODE)))
					&& (!(cell.getNodeType().equals(NodeType.DIMENSION_RELATIONSHIP_NODE))))
				continue;

			createChildCellsX(doc, cells, table, row);
		}

		parent.appendChild(cells);
	}

	private void createChildCellsX(Document doc, Element parent, Table table, int row) {

		Element cells = doc.createElement(RNIMModelContents.ELEMENT_NAME_CELLS);
		cells.setAttribute(RNIMModelContents.ATTR_NAME_DISPOSITION, RNIMModelContents.VALUE_X);

		int counter = table.getColumnCount();
		for (int l = 0; l < counter; l++) {
			// The value cell lookup takes the column index first, then the row.
			createCell(doc, cells, table.getValueCell(l, row));
		}

		parent.appendChild(cells);
	}

	private void createCell(Document doc, Element parent, ValueCell cell) {

		Element element = doc.createElement(RNIMModelContents.ELEMENT_NAME_CELL);
		if (cell.isAbstract()) {
			element.setAttribute(RNIMModelContents.ATTR_NAME_ABSTRACT, RNIMModelContents.VALUE_TRUE);
		}

		String value = cell.getValue();
		// A null value is written as an empty text node, so every cell element has text content.
		if (value == null) {
			value = "";
		}
		element.appendChild(doc.createTextNode(value));

		parent.appendChild(element);
	}
}
