/*
 * Converts a laid-out XBRL table into a DOM document with a tableModel root, and can also write
 * that document to a Result. build creates the root, and addTableSet fills it with one table
 * element per ordinate cell of each z-axis header. Each table carries y-axis and x-axis headers
 * and nested cells of value cells, built by the add* helpers in a fixed order. Three flags change
 * the output, so the setters must be called before build or report.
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
	 * When true, each table's label attribute holds the definition locator id instead of the table
	 * label.
	 */
	private boolean idFlg = false;
	/**
	 * When true, a headers element listing the z-axis labels precedes the tables in the tableSet.
	 */
	private boolean firstHeaderFlg = false;
	/**
	 * When true, each table's y-axis cells are wrapped in an extra cells element with axis z.
	 */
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
	 * Builds the document and serializes it as indented UTF-8 XML. If no Transformer can be
	 * created it returns without writing anything, while a failure during transform is rethrown
	 * unchecked.
	 */
	public void report(final Table table, final Result result,
			final TLTable language) {
		Document doc = build(table, language);
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = factory.newTransformer();
		} catch (TransformerConfigurationException e) {
			return;
		}
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Xalan-specific output key that sets the indent width to four spaces, which
		// OutputKeys.INDENT alone does not control.
		transformer.setOutputProperty(
				"{http://xml.apache.org/xalan}indent-amount", "4");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.STANDALONE, "no");

		try {
			transformer.transform(new DOMSource(doc), result);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}

	public void setTableLabelID(boolean flg) {
		this.idFlg = flg;
	}

	/**
	 * Emit the z-axis headers at the start of the table set
	 */
	public void setFirstHeaderLlg(boolean flg) {
		this.firstHeaderFlg = flg;
	}

	/**
	 * Wrap the row cells of each table in a z-axis cells element
	 */
	public void setRenderingEmptyZ(boolean flg) {
		this.renderingEmptyZFlg = flg;
	}

	public Document build(final Table table, final TLTable language) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;

		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			return null;
		}
		Document doc = builder.newDocument();

		// <tableModel>
		Element tag_TableModel = doc.createElement("tableModel");
		// The root is created without namespace support, so the namespace is set as a plain xmlns
		// attribute and appears as the default namespace declaration when serialized.
		tag_TableModel.setAttribute("xmlns",
				"http://xbrl.org/2012/table/model");
		addTableSet(doc, tag_TableModel, table, language);
		doc.appendChild(tag_TableModel);
		return doc;
	}

	private void addTableSet(final Document doc, final Element parent,
			final Table table, final TLTable language) {
		Element tag_Tableset = doc.createElement("tableSet");
		if (firstHeaderFlg) {
			addZHeaders(doc, tag_Tableset, table, language);
		}

		// Two z headers with 3 and 2 ordinate cells give 5 table elements, each passed its owning
		// header. With no z headers, a single table is built with a null header.
		ZAxisHeaderList head = table.getZAxisHeaders();
		if (head.size() > 0) {
			int siz = head.size();
			for (int i = 0; i < siz; i++) {
				TableHeader header = head.get(i);
				int sze = header.getOrdinate().size();
				for (int j = 0; j < sze; j++) {
					addTable(doc, tag_Tableset, table, language, header);
				}
			}
		} else {
			addTable(doc, tag_Tableset, table, language, null);
		}

		parent.appendChild(tag_Tableset);
	}

	/**
	 * Create the header element for z-axis
	 */
	private void addZHeaders(final Document doc, final Element parent,
			final Table target, final TLTable language) {
		Element tag_headers = doc.createElement("headers");
		ZAxisHeaderList head = target.getZAxisHeaders();
		if (head.size() > 0) {
			int siz = head.size();
			for (int i = 0; i < siz; i++) {
				TableHeader header = head.get(i);
				if (header != null) {
					if (header.getOrdinate().size() == 0) {
						continue;
					}
					addHeader(doc, tag_headers, header);
				}
			}
		}
		parent.appendChild(tag_headers);
	}

	/**
	 * One header element per z header, holding one label for each non-null cell whose row span and
	 * column span are both non-zero.
	 */
	private void addHeader(final Document doc, final Element parent,
	    final TableHeader header) {
		Element tag_header = doc.createElement("header");
		final TableCellList list = header.getOrdinate();
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			final HeaderCell target = (HeaderCell)list.get( i );
			if (target == null) {
	 	        continue;
	 	    }
			
			if (target.getColumnSpan() == 0 || target.getRowSpan() == 0) {
			    continue;
			}
				
			addLabel(doc, tag_header, target, header.getHeaderType());
		}
		parent.appendChild(tag_header);
	}

	/**
	 * Insert a label element into the parent
	 */
	private void addLabel(final Document doc, final Element parent,
	    final HeaderCell cell, final HeaderType type) {
		Element tag_label = doc.createElement("label");
		addCellText(doc, tag_label, cell);
		parent.appendChild(tag_label);
	}

	/**
	 * Add the text to Element
	 */
	private void addCellText(final Document doc, final Element parent,
			final HeaderCell cell) {
		// A rollup cell takes its label from its parent cell. Any other cell uses its own label.
		String label = "";
		if (cell.isRollup()) {
			label = cell.getParent().getLabel();
		} else {
			label = cell.getLabel();
		}
		// A null or empty label still yields an empty text node, so the label element always has a
		// text child.
		if (label != null && label.length() > 0) {
			parent.appendChild(doc.createTextNode(label));
		} else {
			parent.appendChild(doc.createTextNode(""));
		}
	}

	private void addTable(final Document doc, final Element parent,
			final Table table, final TLTable language, final TableHeader header) {
		Element tag_table = doc.createElement("table");
		// The table label is looked up with a null argument. The definition locator id comes from
		// the language object instead.
		if (idFlg == false) {
			tag_table.setAttribute("label", table.getTableLabel(null));
		} else {
			tag_table.setAttribute("label", language.getDefinitionLocatorId());
		}
		// These calls set the order of the headers elements. Only ROW and COLUMN append an
		// element, so the Z call adds nothing.
		addAxisHeaders(doc, tag_table, table.getRowHeader(), HeaderType.ROW);
		addAxisHeaders(doc, tag_table, header, HeaderType.Z);
		addAxisHeaders(doc, tag_table, table.getColumnHeader(),
				HeaderType.COLUMN);
		addCells(doc, tag_table, table, header);
		parent.appendChild(tag_table);
	}

	private void addAxisHeaders(Document doc, Element parent, TableHeader head,
			HeaderType type) {
		Element tag_headers = doc.createElement("headers");
		if (type.equals(HeaderType.ROW)) {
			tag_headers.setAttribute("axis", "y");
			if (head != null) {
				// A row header of length zero yields an empty y headers element. A null header
				// likewise yields an empty element.
				if (head.length() == 0) {
					// No header is there
					parent.appendChild(tag_headers);
					return;
				}

				final int layer = head.layer();
				for (int i = 0; i < layer; i++) {
					addHeaderLayer(doc, tag_headers, head, i);
				}
			}
			parent.appendChild(tag_headers);
		} else if (type.equals(HeaderType.COLUMN)) {
			tag_headers.setAttribute("axis", "x");
			if (head != null) {
				int layer = head.layer();
				for (int i = 0; i < layer; i++) {
					addHeaderLayer(doc, tag_headers, head, i);
				}
			}
			parent.appendChild(tag_headers);
		}
	}

	/**
	 * Builds the header element for layer y. For a column header, i walks the x positions in row
	 * y. For a row header, the x position is fixed to the layer and i walks the rows.
	 */
	private void addHeaderLayer(Document doc, Element parent, TableHeader head,
			int y) {
		Element tag_header = doc.createElement("header");
		HeaderType type = head.getHeaderType();
		int xy = head.length();
		for (int i = 0; i < xy; i++) {
			
			int x = 0, on = 0;
			HeaderCell cell = null;
			if (type.equals(HeaderType.COLUMN)) {
			    x = i;
			    on = y;
                cell = head.getHeaderCell(x, on);
			} else {
			    x = y;
			    on = i;
				cell = head.getHeaderCell(x, on);
			}		    
			// An empty position is either covered by a spanning cell, and emits nothing, or gets a
			// blank rollup label that keeps the positions aligned.
			if (cell == null) {
				// check to see there's an hcell occupying space from above
				if (isSpannedFromAbove(head, x, on, type)) {
					continue;
				} else {
					addRollupLabel(doc, tag_header);
				}
			} else {
				// If spans are zero, they are skipped
				if (cell.getColumnSpan() == 0 || cell.getRowSpan() == 0) {
					continue;
				}
				addSpanLabel(doc, tag_header, cell, head.getHeaderType());
			}

			// Re-appending the same element only moves it, so at most one header element results,
			// and only if some position in the layer produced a label.
			parent.appendChild(tag_header);
		}
	}

	/**
	 * check whether a HeaderCell occupies the given location based on the
	 * rowSpan
	 */
	private boolean isSpannedFromAbove(TableHeader head, int x, int y,
			HeaderType type) {
		// for a column header an empty location is always treated as covered
		if (type.equals(HeaderType.COLUMN)) {
			return true;
		}

		int span = 1;
		// span holds the distance from row y to row i. A cell at row 2 with rowSpan 3 covers rows
		// 3 and 4: for y=4 the loop reaches i=2 with span 2, and 3 > 2 returns true.
		for (int i = (y - 1); i >= 0; i--, span++) {
			HeaderCell cell = head.getHeaderCell(x, i);
			if (cell != null && cell.getRowSpan() > span) {
				return true;
			}
		}
		return false;
	}

	private void addRollupLabel(Document doc, Element tag_header) {
		// Add a blank rollup label
		Element tag_label = doc.createElement("label");
		tag_label.setAttribute("rollup", "true");
		tag_header.appendChild(tag_label);
	}

	private void addSpanLabel(Document doc, Element parent, HeaderCell cell,
			HeaderType type) {
		Element tag_label = doc.createElement("label");
		int span = 0;
		// Column headers report their column span and row headers their row span. A span attribute
		// is written only when the span exceeds 1.
		if (type.equals(HeaderType.COLUMN)) {
			span = cell.getColumnSpan();
		} else {
			span = cell.getRowSpan();
		}
		if (span > 1) {
			tag_label.setAttribute("span", String.valueOf(span));
		}

		if (cell.isRollup()) {
			tag_label.setAttribute("rollup", "true");
		}
		addLabelText(doc, tag_label, cell);

		parent.appendChild(tag_label);
	}

	private void addLabelText(Document doc, Element tag_label, HeaderCell cell) {
		String label = cell.getLabel();
		if (label != null && label.length() > 0) {
			tag_label.appendChild(doc.createTextNode(cell.getLabel()));
		} else {
			tag_label.appendChild(doc.createTextNode(""));
		}
	}

	private void addCells(final Document doc, final Element parent,
			final Table table, final TableHeader zHeader) {
		// When the flag is false, the y-axis cells go straight under the table. Otherwise they sit
		// inside a cells element with axis z.
		if (renderingEmptyZFlg == false) {
			addRowCells(doc, parent, table);
		} else {
			Element tag_Cells = doc.createElement("cells");
			tag_Cells.setAttribute("axis", "z");

			addRowCells(doc, tag_Cells, table);

			parent.appendChild(tag_Cells);
		}
	}

	/**
	 * Iterates table.getRowCount() rows and reads the row header ordinate at the same index, so
	 * that list must hold a HeaderCell for every row.
	 */
	private void addRowCells(Document doc, Element parent, Table table) {
		Element tag_cells = doc.createElement("cells");
		tag_cells.setAttribute("axis", "y");

		final TableHeader row = table.getRowHeader();
		final TableCellList list = row.getOrdinate();

		int rowCount = table.getRowCount();
		for (int j = 0; j < rowCount; j++) {
			HeaderCell cell = (HeaderCell) list.get(j);
			// Rows whose header cell is abstract are skipped unless the node is a concept or
			// dimension relationship node. Those nodes and every non-abstract row get a cells
			// element with axis x.
			if (!cell.isAbstract()
					|| cell.getNodeType().equals(
							NodeType.CONCEPT_RELATIONSHIP_NODE)
					|| cell.getNodeType().equals(
							NodeType.DIMENSION_RELATIONSHIP_NODE)) {
				addColumnCells(doc, tag_cells, table, j);
			}
		}
		parent.appendChild(tag_cells);
	}

	private void addColumnCells(Document doc, Element parent, Table table,
			int y) {
		Element tag_cells = doc.createElement("cells");
		tag_cells.setAttribute("axis", "x");

		int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			// Value cells are addressed column first, then row, and one cell element is written
			// for every column.
			ValueCell vcell = table.getValueCell(i, y);
			addCell(doc, tag_cells, vcell);
		}

		parent.appendChild(tag_cells);
	}

	private void addCell(Document doc, Element parent, ValueCell vcell) {
		Element tag_cell = doc.createElement("cell");
		if (vcell.isAbstract()) {
			tag_cell.setAttribute("abstract", "true");
		}
		String value = vcell.getValue();
		// A null value is written as an empty text node, so each cell element has a text child.
		if (value == null)
			value = "";
		tag_cell.appendChild(doc.createTextNode(value));
		parent.appendChild(tag_cell);
	}
}
