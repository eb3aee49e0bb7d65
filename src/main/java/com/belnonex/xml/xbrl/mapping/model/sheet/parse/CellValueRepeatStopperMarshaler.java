/*
 * Converts a CellValueRepeatStopper to and from a cellValueRepeatStopper element that carries its
 * row offset, column offset and value as attributes.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet.parse;

import com.belnonex.xml.xbrl.mapping.model.sheet.CellValueRepeatStopper;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CellValueRepeatStopperMarshaler implements PartialMarshaler {
	public static final String ELEMENT = "cellValueRepeatStopper";
		public static final String ATTR_ROW_OFFSET = "rowOffset";
		public static final String ATTR_COLUMN_OFFSET = "columnOffset";
		public static final String ATTR_VALUE = "value";
		
	public Element marshal( PartialMarshalerManager manager, Document doc, Object element, Object hint ) {
		Element result = doc.createElement( ELEMENT );
		CellValueRepeatStopper stopper = ( CellValueRepeatStopper ) element; 
		result.setAttribute( ATTR_ROW_OFFSET , String.valueOf( stopper.getRowOffset() ) );
		result.setAttribute( ATTR_COLUMN_OFFSET , String.valueOf( stopper.getColumnOffset() ) );
		// A null value goes through String.valueOf, so it is written as the text "null" and is
		// read back as that string.
		result.setAttribute( ATTR_VALUE , String.valueOf( stopper.getValue() ) );
		return result ;
	}
	
	public Object unmarshal( PartialMarshalerManager manager, Element element, Object hint ) {
		// There are no defaults: a missing or non-numeric offset attribute gives an empty or bad
		// string, and the NumberFormatException reaches the caller.
		int rowOffset = Integer.parseInt( element.getAttribute( ATTR_ROW_OFFSET ) ) ;
		int columnOffset = Integer.parseInt( element.getAttribute( ATTR_COLUMN_OFFSET ) ) ;
		String value = element.getAttribute( ATTR_VALUE );
		return new CellValueRepeatStopper( rowOffset, columnOffset, value );
	}
	
	public boolean isSupportedObject( PartialMarshalerManager manager, Object obj ) {
		return obj instanceof CellValueRepeatStopper ;
	}
	
	public boolean isSupportedElement( PartialMarshalerManager manager, Element elem ) {
		return ELEMENT.equals( elem.getLocalName() );
	}	

}
