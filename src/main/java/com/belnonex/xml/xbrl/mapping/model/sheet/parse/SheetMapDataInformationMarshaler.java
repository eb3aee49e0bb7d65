/*
 * Converts SheetMapDataInformation to and from a sheetInformation element. That element holds at
 * most one key child, chosen by the filter's type (keyCell or keyFilename), and an optional
 * valueImportMode child whose text is numeric or text. Unmarshal rebuilds the filter and the mode
 * from the first matching descendants. It tolerates a malformed key cell or an unknown mode by
 * leaving those parts at the defaults of a new SheetMapDataInformation.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet.parse;

import com.belnonex.xml.xbrl.mapping.model.sheet.SheetFilter;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetKeyCell;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetKeyFilename;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler;
import com.belnonex.xml.xbrl.mapping.parse.PartialMarshalerManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SheetMapDataInformationMarshaler implements PartialMarshaler {
	
	public static final String ELEMENT = "sheetInformation" ;
		public static final String KEY_CELL_ELEMENT = "keyCell" ;
		public static final String KEY_FILENAME_ELEMENT = "keyFilename" ;
			public static final String KEY_FILENAME_MATCH_ATTRIBUTE = "match" ;
			
			public static final String KEY_CELL_SHEET_NUMBER_ATTRIBUTE = "sheetNumber" ;
			public static final String KEY_CELL_ROW_ATTRIBUTE = "row" ;
			public static final String KEY_CELL_COLUMN_ATTRIBUTE = "column" ;
			public static final String KEY_CELL_VALUE_ATTRIBUTE = "value" ;
		public static final String KEY_IMPORT_MODE_ELEMENT = "valueImportMode" ;
			public static final String VALUE_IMPORT_MODE_NUMERIC = "numeric" ;
            public static final String VALUE_IMPORT_MODE_TEXT = "text" ;


	public Element marshal( PartialMarshalerManager manager, Document doc, Object element, Object hint ) {
		Element result = doc.createElement( ELEMENT );
		
		SheetMapDataInformation info = ( SheetMapDataInformation ) element ;
		SheetFilter keyObject = info.getSheetFilter();
		if ( keyObject instanceof SheetKeyCell ) {
			SheetKeyCell cell = ( SheetKeyCell ) keyObject ;
			Element keyElement = doc.createElement( KEY_CELL_ELEMENT );
			result.appendChild( keyElement );
			keyElement.setAttribute( KEY_CELL_SHEET_NUMBER_ATTRIBUTE , 
					String.valueOf( cell.getSheetNumber() ) );
			keyElement.setAttribute( KEY_CELL_ROW_ATTRIBUTE , 
					String.valueOf( cell.getRow() ) );
			keyElement.setAttribute( KEY_CELL_COLUMN_ATTRIBUTE , 
					String.valueOf( cell.getColumn() ) );
			// The key value is written as given, with no conversion.
			keyElement.setAttribute( KEY_CELL_VALUE_ATTRIBUTE , cell.getValue() );
		} else if ( keyObject instanceof SheetKeyFilename ) {
			SheetKeyFilename fileKey = ( SheetKeyFilename ) keyObject ;
			Element keyElement = doc.createElement( KEY_FILENAME_ELEMENT );
			result.appendChild( keyElement );
			keyElement.setAttribute( KEY_FILENAME_MATCH_ATTRIBUTE , fileKey.getFilename() );
		}

		// import mode: -1 unspecified, 0 numeric, 1 text
		if ( info.getValueImportMode() != SheetMapDataInformation.VALUE_IMPORT_MODE_UNSPECIFIED ) {
			Element imodeElement = doc.createElement( KEY_IMPORT_MODE_ELEMENT );
			result.appendChild( imodeElement );
			// A mode other than the two cases leaves an empty valueImportMode element.
			switch ( info.getValueImportMode() ) {
				case SheetMapDataInformation.VALUE_IMPORT_MODE_NUMERIC :
					imodeElement.appendChild( doc.createTextNode( 
							VALUE_IMPORT_MODE_NUMERIC ) );
					break ;
				case SheetMapDataInformation.VALUE_IMPORT_MODE_TEXT :
                    imodeElement.appendChild( doc.createTextNode( 
                            VALUE_IMPORT_MODE_TEXT ) );
                    break ;
			}
		}
		return result ;
	}

	public Object unmarshal(PartialMarshalerManager manager , Element element, Object hint) {
		SheetMapDataInformation info = new SheetMapDataInformation();
		
		// getElementsByTagName searches all descendants, and only the first match is used.
		NodeList keyCellNodes = element.getElementsByTagName( KEY_CELL_ELEMENT );
		if ( keyCellNodes.getLength() > 0 ) {
			Element keyCellElement = ( Element ) keyCellNodes.item( 0 );
			try {
				int sheetNumber = Integer.parseInt( keyCellElement.getAttribute( KEY_CELL_SHEET_NUMBER_ATTRIBUTE ) );
				int row = Integer.parseInt( keyCellElement.getAttribute( KEY_CELL_ROW_ATTRIBUTE ) );
				int column = Integer.parseInt( keyCellElement.getAttribute( KEY_CELL_COLUMN_ATTRIBUTE ) );
				String val = keyCellElement.getAttribute( KEY_CELL_VALUE_ATTRIBUTE );
				info.setSheetFilter( new SheetKeyCell( sheetNumber, row, column, val ) );
			} catch ( NumberFormatException e ) {
				// a malformed key cell is ignored
			}
		}
		NodeList keyFilenameNodes = element.getElementsByTagName( KEY_FILENAME_ELEMENT );
		if ( keyFilenameNodes.getLength() > 0 ) {
			Element keyElement = ( Element ) keyFilenameNodes.item( 0 );
			String filename = keyElement.getAttribute( KEY_FILENAME_MATCH_ATTRIBUTE );
			// Set after the key cell, so if both elements are present the filename filter replaces
			// the cell filter.
			info.setSheetFilter( new SheetKeyFilename( filename ) );
		}
		NodeList valueImportNode = element.getElementsByTagName( KEY_IMPORT_MODE_ELEMENT );
		if ( valueImportNode.getLength() > 0 ) {
			String value = XMLUtils.getElementContent( ( Element ) valueImportNode.item( 0 ) );
			if ( VALUE_IMPORT_MODE_NUMERIC.equals( value ) ) {
				// 0 and 1 are the numeric and text codes from the marshal comment; any other text
				// leaves the mode unchanged.
				info.setValueImportMode( 0 );
			} else if ( VALUE_IMPORT_MODE_TEXT.equals( value ) ) {
                info.setValueImportMode( 1 );
            }
		}

		return info ;
		
	}
	
	public boolean isSupportedObject( PartialMarshalerManager manager, Object element ) {
		return element instanceof SheetMapDataInformation ;
	}
	
	public boolean isSupportedElement( PartialMarshalerManager manager, Element element ) {
		return ELEMENT.equals( element.getLocalName() );
	}

}
