/*
 * Reads and writes one workbook cell, given by sheet, row and column, through a
 * SheetMapValueAccessor. getValues may switch to the parent accessor for cells outside a repeat.
 * For a MappingSheet it adds row and column offsets taken from the parent sheet's extensions, then
 * reads both the value and the cell-style currency with the same arguments. setValues writes only
 * the first value back to the raw cell, with no offsets. equals and hashCode use only sheet, row
 * and column, so the outside-of-repeat flags never affect identity.
 */
package com.belnonex.xml.xbrl.mapping.model.sheet;

import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.util.csv.Sheet;

import java.util.List;

public class SingleSheetMapLocation implements SheetMapLocation {
	private int sheetNumber;
	private int row;
	private int column;
	/**
	 * Applies to both axes; getValues and getCurrency OR it with the per-axis flags below.
	 */
	private boolean outsideOfRepeat;
	private boolean outsideOfRowRepeat;
	private boolean outsideOfColRepeat;
	
	public SingleSheetMapLocation(int sheet, int row, int column) {
		this.sheetNumber = sheet;
		this.row = row;
		this.column = column;
		
		// The check runs after assignment, but the throw still keeps an invalid object from being
		// returned; the setters do not repeat this check.
		if (sheet < 0 || row < 0 || column < 0) {
			throw new IllegalArgumentException("sheet = " + sheet + " row = " + row + " column = " + column);
		}
	}
	
	public int getColumn() {
		return column;
	}
	
	public void setColumn(int col) {
		this.column = col;
	}
	
	public int getRow() {
		return row;
	}
	
	public void setRow(int r) {
		this.row = r;
	}
	
	public int getSheetNumber() {
		return sheetNumber;
	}

	public void setSheetNumber(int s) {
		this.sheetNumber = s;
	}
	
	public boolean isOutsideOfRepeat() {
		return outsideOfRepeat;
	}
	
	public void setOutsideOfRepeat(boolean outside) {
		this.outsideOfRepeat = outside;
	}
	
	public boolean isOutsideOfRowRepeat() {
		return outsideOfRowRepeat;
	}
	
	public void setOutsideOfRowRepeat(boolean outside) {
		this.outsideOfRowRepeat = outside;
	}
	
	public boolean isOutsideOfColumnRepeat() {
		return outsideOfColRepeat;
	}
	
	public void setOutsideOfColumnRepeat(boolean outside) {
		this.outsideOfColRepeat = outside;
	}
	
	public MapValueList getValues(MapValueAccessor acc, MappingContext context) {
		SheetMapValueAccessor sheetAcc = (SheetMapValueAccessor) acc;
		
		// Kept even if sheetAcc is replaced below, because extension offsets are always taken from
		// the parent's book, not from the book being read.
		SheetMapValueAccessor parentAcc = null;
		if (sheetAcc.getParentAccessor() != null) {
			parentAcc = sheetAcc.getParentAccessor();
		}
		
		// Cells outside the repeat are read from the parent accessor's book; with no parent the
		// current accessor is used unchanged.
		if (outsideOfRepeat && parentAcc != null) {
			sheetAcc = sheetAcc.getParentAccessor();
		}
		
		// A sheet number past the end of the book yields EmptyMapValueList instead of an
		// exception.
		if ( sheetNumber < sheetAcc.getBook().getSheetCount() ) {
			Sheet sheet = sheetAcc.getBook().getSheet(sheetNumber);
			
			String value ;
			String currency = null;
			if ( sheet instanceof MappingSheet ) {
				// Referred sheet may be extended when repeat mapping is performed.
				// Therefore, the number of cells extended by repeat mapping must be taken into account.
								
				MappingSheet mappingSheet = ( MappingSheet ) sheet;
				
				int rowOffset = 0 ;
				int columnOffset = 0 ;
				if ( parentAcc != null && 
						sheetNumber < parentAcc.getBook().getSheetCount() ) {
					Sheet parentSheet = parentAcc.getBook().getSheet( sheetNumber );
					if ( parentSheet instanceof MappingSheet ) {
						List extensions = ( ( MappingSheet ) parentSheet ).getExtensions();
						int size = extensions.size();
						for ( int i = 0; i < size; i++ ) {
							SheetExtensionInfo extInfo = ( SheetExtensionInfo ) extensions.get( i );
							// direction 0: rows, 1: columns
							if ( extInfo.getDirection() == SheetExtensionInfo.DIRECTION_ROW ) {
								// Offsets from all extensions add up, and >= means an extension
								// starting at this very row also shifts it. Example: extensions at
								// row 5 of size 3 and at row 2 of size 1 with row 7 give rowOffset
								// 4; with row 4 they give 1.
								if ( row >= extInfo.getPosition() ) {
									rowOffset += extInfo.getSize();
								}
							} else if ( extInfo.getDirection() == SheetExtensionInfo.DIRECTION_COLUMN ) {
								if ( column >= extInfo.getPosition() ) {
									columnOffset += extInfo.getSize();
								}
							}
						}	
					}				
				}				
				// The two flags tell the sheet, per axis, whether the cell lies outside the
				// repeat; the offsets from the loop above are passed along.
				value = mappingSheet.getValue( row, column,
						outsideOfRepeat || outsideOfRowRepeat , outsideOfRepeat || outsideOfColRepeat,
						rowOffset, columnOffset);		
				currency = getCurrency( mappingSheet, rowOffset, columnOffset );
			} else {
				value = sheet.getValue(row, column);
			}
			
			// Null becomes an empty string, so trim and SheetMapValue never see null.
			if (value == null) {
				value = "";
			}
			
			if (sheetAcc.ignoreWhitespace()) {
				value = value.trim();
			}
			
			// The single value is itself returned as the MapValueList.
			SheetMapValue mapValue = new SheetMapValue(this, value);
			
			// Currency is only set for MappingSheet cells whose style carries one; plain sheets
			// never get this attribute.
			if (currency != null) {
				mapValue.setAttribute("com.belnonex.jp.mapping.attribute.currency", currency);
			}
		
			return mapValue;
		}
		return EmptyMapValueList.INSTANCE;
	}

	
	/**
	 * Returns the currency of the cell style at this location, or null if none is set.
	 * 
	 * @param sheet
	 * @param offsetRow
	 * @param offsetColumn
	 */
	private String getCurrency( MappingSheet sheet, int offsetRow, int offsetColumn ) {
		String currency = null ;
		// Uses the same flags and offsets as the getValue call in getValues, so the style comes
		// from the same cell whose value was read.
		GridCell cell = sheet.getCell( row, column,
				outsideOfRepeat || outsideOfRowRepeat , outsideOfRepeat || outsideOfColRepeat,
				offsetRow, offsetColumn );
		if ( cell != null ) {
			GridCellStyle style = cell.getCellStyle();
			if ( style != null ) {
				currency = style.getCurrency();
			}
		}
		return currency ;
	}
	
	
	public void setValues(MapValueAccessor acc, MapValueList values, MappingContext context) {
		SheetMapValueAccessor sheetAcc = (SheetMapValueAccessor) acc;
		
		// Like getValues, this switches to the parent only when one exists, but no extension
		// offsets are applied when writing.
		if (isOutsideOfRepeat()) {
			if (sheetAcc.getParentAccessor() != null) {
				sheetAcc = sheetAcc.getParentAccessor();			}
		}
		
		// An empty list returns before the book is touched, so the cell keeps its old value.
		if (values.isEmpty()) {
			return;
		}
		
		if ( sheetNumber < sheetAcc.getBook().getSheetCount() ) {
			Sheet sheet = sheetAcc.getBook().getSheet(sheetNumber);
			// Only the first value is written; any others are ignored, and null is written as an
			// empty string.
			String value= values.getFirstValue().getString();
			if (value == null) {
				value = "";
			}
				
			sheet.setValue(row, column , value);
		}
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof SingleSheetMapLocation)) {
			return false;
		}
		
		SingleSheetMapLocation loc = (SingleSheetMapLocation) o;
		return sheetNumber == loc.sheetNumber && row == loc.row && column == loc.column;
	}
	
	public int hashCode() {
		// Built from the same three fields as equals, so equal locations hash alike. Example:
		// sheet 1, row 2, column 3 gives 119 + 74 + 3 = 196.
		return sheetNumber * 119 + row * 37 + column;
	}

	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocation#isSingleLocation()
	 */
	public boolean isSingleLocation() {
		return true;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocation#getRowSize()
	 */
	public int getRowSize() {
		return 1;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapLocation#getColumnSize()
	 */
	public int getColumnSize() {
		return 1;
	}
	
	/**
	 * Returns a new location and leaves this one unchanged. Negative results are clamped to 0, for
	 * example row 2 moved by -5 gives row 0. The outside-of-repeat flags are not copied.
	 */
	public SingleSheetMapLocation move(int rowOffset , int columnOffset ) {
		int row = getRow() + rowOffset ;
		int column = getColumn() + columnOffset ;
		if ( row < 0 ) {
			row = 0 ;
		}
		if ( column < 0 ) {
			column = 0 ;
		}
		return new SingleSheetMapLocation( getSheetNumber() , row , column );
	}
	
	public String toString() {
		// Row and column sizes always print as 1.
		return "Sheet : " + sheetNumber + " Range : (" + 
			getRow() + ", " + getColumn() + ", " + getRowSize() + ", " + getColumnSize() + ")" ;
		
	}
}
