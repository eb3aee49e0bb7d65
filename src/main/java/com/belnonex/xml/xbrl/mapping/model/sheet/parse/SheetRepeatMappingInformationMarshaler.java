/*
 * Converts SheetRepeatMappingInformation to and from a sheetRepeatMappingInformation element.
 * Region bounds, the maximum repeat count, flags and direction are stored as attributes. An
 * optional repeat stopper is stored as a child element and handled through this class's own
 * stopper manager. Unmarshal parses the attributes, fills defaults for the optional ones, and
 * takes the first child element that a stopper marshaler accepts.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet.parse;

import com.belnonex.xml.xbrl.mapping.model.sheet.RepeatStopper;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.parse.DefaultPartialMarshalerManager;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Marshaler for {@link SheetRepeatMappingInformation}.<br>
 * Marshals and unmarshals its {@link RepeatStopper} as a child element as well.
 */
public class SheetRepeatMappingInformationMarshaler implements PartialMarshaler {
	public static final String ELEMENT = "sheetRepeatMappingInformation" ;
		public static final String ATTR_SHEET_NUMBER = "sheetNumber" ;
		public static final String ATTR_ROW = "row" ;
		public static final String ATTR_COLUMN = "column" ;
		public static final String ATTR_ROW_SIZE = "rowSize" ;
		public static final String ATTR_COLUMN_SIZE = "columnSize" ;
		public static final String ATTR_DEFAULT_MAX_REPEAT_COUNT = "defaultMaxRepeatCount" ;
		public static final String ATTR_ALLOW_EXTENSION = "allowExtension" ;
		public static final String ATTR_REPEAT_DIRECTION = "repeatDirection" ;
			public static final String VALUE_DIRECTION_ROW = "row" ;
			public static final String VALUE_DIRECTION_COLUMN = "column" ;
			public static final String VALUE_DIRECTION_ROW_AND_COLUMN = "row-column" ;
			
		public static final String ATTR_IGNORE_EMPTY_DATA = "ignoreEmptyData" ;
		
	
	/**
	 * Built here with only the cell-value stopper marshaler, and used instead of the manager
	 * passed to marshal and unmarshal.
	 */
	private PartialMarshalerManager repeatStopperMarshalerManager ;
	
	public SheetRepeatMappingInformationMarshaler() {
		PartialMarshaler[] repeatStopperMarshalers = {
				new CellValueRepeatStopperMarshaler()
		};
		repeatStopperMarshalerManager = new DefaultPartialMarshalerManager( repeatStopperMarshalers );
	}
	
	public Element marshal( PartialMarshalerManager manager, Document doc, Object element, Object hint ) {
		Element result = doc.createElement( ELEMENT );
		SheetRepeatMappingInformation repeat = ( SheetRepeatMappingInformation ) element ;
		result.setAttribute( ATTR_SHEET_NUMBER , String.valueOf( repeat.getSheetNumber() ) );
		result.setAttribute( ATTR_ROW , String.valueOf( repeat.getStartRow() ) );
		result.setAttribute( ATTR_COLUMN , String.valueOf( repeat.getStartColumn() ) );
		result.setAttribute( ATTR_ROW_SIZE , String.valueOf( repeat.getRowSize() ) );
		result.setAttribute( ATTR_COLUMN_SIZE , String.valueOf( repeat.getColumnSize() ) );
		result.setAttribute( ATTR_DEFAULT_MAX_REPEAT_COUNT , String.valueOf( repeat.getDefaultMaxRepeatCount() ) );
		result.setAttribute( ATTR_ALLOW_EXTENSION , String.valueOf( repeat.isExtensionAllowed() ) );
		result.setAttribute( ATTR_IGNORE_EMPTY_DATA , String.valueOf( repeat.isIgnoreEmptyData() ) );

		// direction 0: row, 1: column, otherwise row and column
		if ( repeat.getRepeatDirection() == 1 ) {
			result.setAttribute( ATTR_REPEAT_DIRECTION, VALUE_DIRECTION_COLUMN);
		} else if ( repeat.getRepeatDirection() == 0 ) {
			result.setAttribute( ATTR_REPEAT_DIRECTION , VALUE_DIRECTION_ROW );
		} else {
			result.setAttribute( ATTR_REPEAT_DIRECTION, VALUE_DIRECTION_ROW_AND_COLUMN );
		}
		
		RepeatStopper stopper = repeat.getRepeatStopper();
		if ( stopper != null ) {
			// A stopper type with no registered marshaler is left out of the output.
			PartialMarshaler marsh = repeatStopperMarshalerManager.getMarshalerForObject( stopper );
			if ( marsh != null ) {
				result.appendChild( marsh.marshal( repeatStopperMarshalerManager, doc, stopper, null ) );
			}
		}
		
		return result ;
	}

	
	public Object unmarshal( PartialMarshalerManager manager , Element elem, Object hint ) 
		throws MappingParseException {
		// These attributes are required: a missing one parses an empty string and throws
		// NumberFormatException.
		int sheetNumber = Integer.parseInt( elem.getAttribute( ATTR_SHEET_NUMBER ) );
		int row = Integer.parseInt( elem.getAttribute( ATTR_ROW ) );
		int column = Integer.parseInt( elem.getAttribute( ATTR_COLUMN ) );
		
		String rowSizeStr = elem.getAttribute( ATTR_ROW_SIZE );
		String columnSizeStr = elem.getAttribute( ATTR_COLUMN_SIZE );
		// Row and column sizes default to 1 when the attribute is absent (empty string).
		int rowSize = 1 ;
		int columnSize = 1 ;
		if ( rowSizeStr.length() > 0 ) {
			rowSize = Integer.parseInt( rowSizeStr );
		}
		if ( columnSizeStr.length() > 0 ) {
			columnSize = Integer.parseInt( columnSizeStr );
		}
		int maxCount = Integer.parseInt( elem.getAttribute( ATTR_DEFAULT_MAX_REPEAT_COUNT ) );
		// Boolean.valueOf is true only for "true" in any case, so absent flags read as false.
		boolean allowExtension = Boolean.valueOf( elem.getAttribute( ATTR_ALLOW_EXTENSION ) ).booleanValue();
		boolean ignoreEmptyData = Boolean.valueOf( elem.getAttribute( ATTR_IGNORE_EMPTY_DATA ) ).booleanValue();
		// A missing or unknown direction falls back to 0, that is row.
		int direction = 0 ;
		if ( VALUE_DIRECTION_COLUMN.equals( elem.getAttribute( ATTR_REPEAT_DIRECTION ) ) ) {
			direction = 1 ;
		} else if ( VALUE_DIRECTION_ROW_AND_COLUMN.equals( elem.getAttribute( ATTR_REPEAT_DIRECTION ) ) ) {
			direction = 2 ;
		}
		
		RepeatStopper stopper = null ;
		
		// Only direct children are checked; the first one a stopper marshaler accepts wins, and
		// with none the stopper stays null.
		NodeList children = elem.getChildNodes();
		for ( int i = 0, n = children.getLength(); i < n; i++ ) {
			Node child = children.item( i );
			if ( child.getNodeType() == Node.ELEMENT_NODE ) {
				Element childelem = ( Element ) child ;
				PartialMarshaler marshaler = repeatStopperMarshalerManager.getMarshalerForElement( childelem );
				if ( marshaler != null ) {
					stopper = ( RepeatStopper ) marshaler.unmarshal( repeatStopperMarshalerManager, childelem, null );
					break ;
				}
			}
		}
		// The constructor takes direction, then ignoreEmptyData, then allowExtension, an order
		// different from the attribute reads above.
		SheetRepeatMappingInformation repeat = new SheetRepeatMappingInformation( 
				sheetNumber, row, column, rowSize, columnSize, maxCount, direction, ignoreEmptyData, allowExtension, stopper );

		return repeat ;
	}
				
	public boolean isSupportedObject( PartialMarshalerManager manager, Object element ) {
		return element instanceof SheetRepeatMappingInformation ;
	}
	
	public boolean isSupportedElement( PartialMarshalerManager manager, Element elem ) { 
		return ELEMENT.equals( elem.getLocalName() );
	}
}
