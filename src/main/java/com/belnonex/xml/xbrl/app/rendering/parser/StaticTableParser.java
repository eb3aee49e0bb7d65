/*
 * Converts between DynamicTable models and an intermediate XML form of table, line and cell
 * elements, in both directions. marshal walks rows and cells in index order. It writes one line
 * element per row and one cell element per cell, and hands each cell's children to a shared
 * StaticBlockParser. parseElement does the reverse: it builds one DynamicTableRow per line and one
 * DynamicTableCell per cell, and the same block parser turns each cell's content into a
 * DynamicElementGroup. Span attributes are written only when they differ from 1 and read back as 1
 * when absent, so a round trip keeps every span.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser for dynamic tables
 *
 */
public class StaticTableParser implements StaticElementParser, StaticElementMarshaller {
	
	/**
	 * These local names are what isSupportedElement and the parse loops compare against; parsing
	 * checks only the local name, while output creates the elements in the intermediate namespace.
	 */
	private static final String ELEM_TABLE = "table" ;
	private static final String ELEM_LINE  = "line" ;
	private static final String ELEM_CELL  = "cell" ;
	/**
	 * Span attributes are unqualified: they are written with a null namespace and read back by
	 * their plain name.
	 */
	private static final String ATTR_ROWSPAN = "rowspan" ;
	private static final String ATTR_COLSPAN = "colspan" ;
	
	
	/**
	 * The block marshaller that marshals / parses children of cells
	 */
	private StaticBlockParser blockMarshaller = new StaticBlockParser() ;

	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object, boolean)
	 */
	@Override
	public void marshal(org.w3c.dom.Node parent, StaticElementMarshallerManager marshalerManager, Object object, boolean outputStyle) throws RenderingModelMarshalException {
		
		// The cast relies on the caller having matched this marshaller through isSupportedObject;
		// any other object raises ClassCastException here.
		DynamicTable table = (DynamicTable)object ;
		final Document document = parent.getOwnerDocument();
		
		// The table element is created in the parent's owner document and attached before any line
		// is added, so rows nest under it in row-index order.
		final Element eleTable = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEM_TABLE) ;
		parent.appendChild(eleTable);
		// Whether style attributes are actually written is left to ElementParserUtils, according
		// to the outputStyle flag; the same flag is applied to every cell.
		ElementParserUtils.outputStyleAttribute(eleTable,table,outputStyle) ;
		
		int rowCount = table.getRowCount();
		for ( int iRow = 0 ; iRow < rowCount ; iRow++ ) {
			DynamicTableRow dynamicRow = table.getDynamicRow(iRow);
			final Element eleLine = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEM_LINE) ;
			eleTable.appendChild(eleLine) ;
			
			int cellCount = dynamicRow.getCellCount();
			for ( int iCell = 0 ; iCell < cellCount ; iCell++ ) {
				DynamicTableCell dynamicCell = dynamicRow.getDynamicCell(iCell);
				final Element eleCell = document.createElementNS("http://www.belnonex.com/2007/xbrl/intermediate",ELEM_CELL) ;
				eleLine.appendChild(eleCell) ;
				ElementParserUtils.outputStyleAttribute(eleCell,dynamicCell,outputStyle);
				
				// A span of 1 is the default that parseTableRow assumes for a missing attribute,
				// so it is omitted; for example rowSpan 2 with colSpan 1 writes rowspan="2" and no
				// colspan.
				if ( dynamicCell.getRowSpan() != 1 )
					eleCell.setAttributeNS(null,ATTR_ROWSPAN,String.valueOf(dynamicCell.getRowSpan()));
				if ( dynamicCell.getColSpan() != 1 )
					eleCell.setAttributeNS(null,ATTR_COLSPAN,String.valueOf(dynamicCell.getColSpan()));
				
				// A cell without children still produces an empty cell element, so the cell count
				// per line is preserved on re-parse.
				if ( dynamicCell.getDynamicChildren() != null )
					blockMarshaller.marshalChildren(eleCell, marshalerManager, dynamicCell.getDynamicChildren(), outputStyle);
			}
		}
		
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(java.lang.Object)
	 */
	@Override
	public boolean isSupportedObject(Object object) {
		return object instanceof DynamicTable ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(org.w3c.dom.Element)
	 */
	@Override
	public boolean isSupportedElement(Element element) {
		return ELEM_TABLE.equals(element.getLocalName()) ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	@Override
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		
		DynamicTable table = new DynamicTable() ;
		
		// Style attributes are read from the table element before any row is parsed.
		ElementParserUtils.parseStyleAttribute(manager,element, table);
		
		NodeList nodes = element.getChildNodes();
		int len = nodes.getLength();
		// Only element children count, so whitespace text and comments between lines are skipped;
		// any element other than line aborts the whole parse with an exception.
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE ) {
				Element eleLine = (Element)node;
				if ( ! ELEM_LINE.equals(eleLine.getLocalName()) )
					throw new RenderingModelMarshalException("Illegal element : " + node.getNodeName()) ;
				// Rows are added in document order, so the i-th line element becomes row index i
				// for getDynamicRow during marshal.
				table.addRow(parseTableRow(manager,eleLine));
			}
		}
		
		return table ;
	}
	
	private DynamicTableRow parseTableRow ( StaticElementParserManager manager, Element element ) throws RenderingModelMarshalException {
		DynamicTableRow row = new DynamicTableRow();
		
		NodeList nodes = element.getChildNodes() ;
		int len = nodes.getLength();
		for ( int i = 0 ; i < len ; i++ ) {
			Node node = nodes.item(i);
			if ( node.getNodeType() == Node.ELEMENT_NODE ) {
				Element eleCell = (Element)node;
				if ( ! ELEM_CELL.equals(eleCell.getLocalName()) )
					throw new RenderingModelMarshalException("Illegal element : " + node.getNodeName()) ;
				
				// The block parser turns the cell element's content into a group; the cast assumes
				// StaticBlockParser returns a DynamicElementGroup for a cell element.
				DynamicElementGroup group = (DynamicElementGroup)blockMarshaller.parseElement(manager, eleCell);
				String rowSpanStr = eleCell.getAttribute(ATTR_ROWSPAN);
				// DOM getAttribute returns an empty string for a missing attribute, so an absent
				// span keeps the default 1; a non-numeric value makes Integer.parseInt throw
				// NumberFormatException, which is not wrapped in RenderingModelMarshalException.
				int rowSpan = 1 ;
				if ( rowSpanStr != null && rowSpanStr.length() > 0 )
					rowSpan = Integer.parseInt(rowSpanStr);
				String colSpanStr = eleCell.getAttribute(ATTR_COLSPAN);
				int colSpan = 1 ;
				if ( colSpanStr != null && colSpanStr.length() > 0 )
					colSpan = Integer.parseInt(colSpanStr);
								
				DynamicTableCell cell = new DynamicTableCell(rowSpan,colSpan,group);
				// The parsed group is used twice: as the cell's content and as the source passed
				// to copyUserAttributes.
				cell.copyUserAttributes(group);
				row.addCell(cell);
			}
		}
		
		
		return row ;
	}

}
