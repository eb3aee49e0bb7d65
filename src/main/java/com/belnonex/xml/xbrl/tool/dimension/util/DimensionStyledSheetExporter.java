/*
 * Builds one grid sheet for display or export from an instance sheet, or from a table model over
 * such a sheet. Row headers go on the left, column headers on top, data cells in the body, and a
 * blank cell fills the top-left corner. The short createStyledSheet overloads build or default
 * their arguments and pass them to a full version. The full version copies header cells with
 * copyCells, fills the body with copyInstanceSheetValues, adds the corner cell, and then copies
 * row heights and column widths from the headers. Styles and adjusted number formats are cached
 * only for the length of one call, and adjustDecimalFormat shares its cache across all cells of
 * that call.
 */
package com.belnonex.xml.xbrl.tool.dimension.util;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.grid.AbstractGridCell;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.LabelObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.BlockStructuredHeaderSheet;
import com.belnonex.xml.xbrl.tool.dimension.header.ColumnStructuredHeaderMatrix;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.RowStructuredHeaderMatrix;
import com.belnonex.xml.xbrl.tool.dimension.header.TooltipStyledSheet;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProviderWrapper;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * Holds only static methods and no fields, so nothing is kept between calls and every cache below
 * is local to a single call.
 */
public class DimensionStyledSheetExporter {

	/**
	 * Builds both header sheets from the same instance sheet and then lays out the full sheet with
	 * zero offsets. The row matrix is rendered with the flag true and becomes the left block; the
	 * column matrix uses false and becomes the top block.
	 */
	public static final DefaultStyledSheet createStyledSheet( HeaderInstanceSheet instanceSheet,
			ObjectMarkManager objectMarkManager, EditorView editorView,
			ValueHandlerManager valueHandlerManager) {
		PredefinedHeaderStringConverter converter = new PredefinedHeaderStringConverter();
		// The converter gets an editor view only when one is passed; with null it is used as
		// constructed.
		if (editorView != null) {
			converter.setEditorView(editorView);
		}
		// The row and column matrices each wrap the instance sheet in their own provider wrapper,
		// so both read the same header data independently.
		RowStructuredHeaderMatrix rowHeader = new RowStructuredHeaderMatrix( new StructuredTableHeaderProviderWrapper( instanceSheet ));
		TooltipStyledSheet left = new BlockStructuredHeaderSheet( rowHeader, true, converter ).getSheet();
		ColumnStructuredHeaderMatrix columnHeader = new ColumnStructuredHeaderMatrix( new StructuredTableHeaderProviderWrapper( instanceSheet ));
		TooltipStyledSheet top = new BlockStructuredHeaderSheet( columnHeader, false, converter ).getSheet();
		return createStyledSheet( instanceSheet, left, top, objectMarkManager, valueHandlerManager);
	}
	
	/**
	 * Places the layout at row 0 and column 0 of the result.
	 */
	public static DefaultStyledSheet createStyledSheet( HeaderInstanceSheet instanceSheet,
			StyledSheet leftHeaderStyledSheet, StyledSheet topHeaderStyledSheet,
			ObjectMarkManager objectMarkManager, ValueHandlerManager valueHandlerManager) {
		return createStyledSheet( instanceSheet, leftHeaderStyledSheet, topHeaderStyledSheet,
				objectMarkManager, valueHandlerManager, 0, 0);
	}
	
	/**
	 * Passes a null cell-to-element map, so no cell is recorded against its user element.
	 */
	public static DefaultStyledSheet createStyledSheet( HeaderInstanceSheet instanceSheet,
			StyledSheet leftHeaderStyledSheet, StyledSheet topHeaderStyledSheet,
			ObjectMarkManager objectMarkManager, ValueHandlerManager valueHandlerManager,
			int offsetRow, int offsetColumn) {
		return createStyledSheet( instanceSheet, leftHeaderStyledSheet,
				topHeaderStyledSheet, objectMarkManager, valueHandlerManager, offsetRow, offsetColumn, null );
	}

	public static DefaultStyledSheet createStyledSheet( HeaderInstanceSheet instanceSheet,
			StyledSheet leftHeaderStyledSheet, StyledSheet topHeaderStyledSheet,
			ObjectMarkManager objectMarkManager, ValueHandlerManager valueHandlerManager,
			int offsetRow, int offsetColumn, Map cellElements) {
		// A missing header sheet yields an empty 0 by 0 sheet before the instance sheet is read at
		// all.
		if( leftHeaderStyledSheet == null || topHeaderStyledSheet == null ){
			return new DefaultStyledSheet( 0, 0 );
		}
		// width adds the top header's rows, the data rows and the row offset; height adds the left
		// header's columns, the data columns and the column offset. Both are passed to the sheet
		// constructor as they stand.
		int width = topHeaderStyledSheet.getRowCount() + instanceSheet.getRowCount() + offsetRow;
		int height = leftHeaderStyledSheet.getColumnCount() + instanceSheet.getColumnCount() + offsetColumn;
		DefaultStyledSheet sheet = new DefaultStyledSheet( width, height );
		// With no data rows or no data columns, the sheet keeps its full size but gets no header
		// cells, corner cell or sizes.
		if( instanceSheet.getRowCount() == 0 || instanceSheet.getColumnCount() == 0 ){
			return sheet;
		}
		// Example with a top header of 2 rows, a left header of 3 columns and zero offsets: the
		// left block starts at (2,0), the top block at (0,3), and the data starts at (2,3).
		copyCells( leftHeaderStyledSheet, sheet, topHeaderStyledSheet.getRowCount() + offsetRow, 0 + offsetColumn );
		copyCells( topHeaderStyledSheet, sheet, 0 + offsetRow, leftHeaderStyledSheet.getColumnCount() + offsetColumn );
		copyInstanceSheetValues( instanceSheet, objectMarkManager, sheet, valueHandlerManager,
				topHeaderStyledSheet.getRowCount() + offsetRow,
				leftHeaderStyledSheet.getColumnCount() + offsetColumn, cellElements );
		GridCellStyle headerTopLeftStyle = new GridCellStyle();
		headerTopLeftStyle.setBorderColor( Color.black );
		headerTopLeftStyle.setBorderWidth( 1 );
		headerTopLeftStyle.setBackground( new Color(250, 250, 250) );
		// The corner cell is added after both headers and spans exactly the top header's rows and
		// the left header's columns, so it covers the area neither header block fills.
		sheet.addCell( new LabelGridCell( "", offsetRow, offsetColumn,
				topHeaderStyledSheet.getRowCount(), leftHeaderStyledSheet.getColumnCount(), headerTopLeftStyle ));	
        // The left header's column widths size the leftmost columns, starting at offsetColumn.
        int n = leftHeaderStyledSheet.getColumnCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setColumnWidth( offsetColumn + i, leftHeaderStyledSheet.getColumnWidth( i ) );
        }
        n = topHeaderStyledSheet.getRowCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setRowHeight( offsetRow + i, topHeaderStyledSheet.getRowHeight( i ) );
        }
        // Left header rows line up with data rows, so the left header's row heights are placed
        // below the top header rows and size the data rows.
        n = leftHeaderStyledSheet.getRowCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setRowHeight( offsetRow + i + topHeaderStyledSheet.getRowCount(), leftHeaderStyledSheet.getRowHeight( i ) );
        }
        // Top header columns line up with data columns, so their widths are placed to the right of
        // the left header columns.
        n = topHeaderStyledSheet.getColumnCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setColumnWidth( offsetColumn + i + leftHeaderStyledSheet.getColumnCount(), topHeaderStyledSheet.getColumnWidth( i ) );
        }		
		return sheet;
	}
	
	/**
	 * Has the same layout steps as the instance-sheet version, but takes row and column counts
	 * from the table model. Its column count can differ from the underlying sheet's, because each
	 * table column is mapped to a sheet column while filling.
	 */
	public static DefaultStyledSheet createStyledSheet( InstanceTableModel tableModel,
			StyledSheet leftHeaderStyledSheet, StyledSheet topHeaderStyledSheet,
			ObjectMarkManager objectMarkManager, ValueHandlerManager valueHandlerManager,
			int offsetRow, int offsetColumn, Map cellElements) {
		if( leftHeaderStyledSheet == null || topHeaderStyledSheet == null ){
			return new DefaultStyledSheet( 0, 0 );
		}
		int width = topHeaderStyledSheet.getRowCount() + tableModel.getRowCount() + offsetRow;
		int height = leftHeaderStyledSheet.getColumnCount() + tableModel.getColumnCount() + offsetColumn;
		DefaultStyledSheet sheet = new DefaultStyledSheet( width, height );
		if( tableModel.getRowCount() == 0 || tableModel.getColumnCount() == 0 ){
			return sheet;
		}
		copyCells( leftHeaderStyledSheet, sheet, topHeaderStyledSheet.getRowCount() + offsetRow, 0 + offsetColumn );
		copyCells( topHeaderStyledSheet, sheet, 0 + offsetRow, leftHeaderStyledSheet.getColumnCount() + offsetColumn );
		copyInstanceSheetValues( tableModel, objectMarkManager, sheet, valueHandlerManager,
				topHeaderStyledSheet.getRowCount() + offsetRow,
				leftHeaderStyledSheet.getColumnCount() + offsetColumn, cellElements );
		GridCellStyle headerTopLeftStyle = new GridCellStyle();
		headerTopLeftStyle.setBorderColor( Color.black );
		headerTopLeftStyle.setBorderWidth( 1 );
		headerTopLeftStyle.setBackground( new Color(250, 250, 250) );
		sheet.addCell( new LabelGridCell( "", offsetRow, offsetColumn,
				topHeaderStyledSheet.getRowCount(), leftHeaderStyledSheet.getColumnCount(), headerTopLeftStyle ));	
        int n = leftHeaderStyledSheet.getColumnCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setColumnWidth( offsetColumn + i, leftHeaderStyledSheet.getColumnWidth( i ) );
        }
        n = topHeaderStyledSheet.getRowCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setRowHeight( offsetRow + i, topHeaderStyledSheet.getRowHeight( i ) );
        }
        n = leftHeaderStyledSheet.getRowCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setRowHeight( offsetRow + i + topHeaderStyledSheet.getRowCount(), leftHeaderStyledSheet.getRowHeight( i ) );
        }
        n = topHeaderStyledSheet.getColumnCount();
        for ( int i = 0; i < n; i++ ) {
            sheet.setColumnWidth( offsetColumn + i + leftHeaderStyledSheet.getColumnCount(), topHeaderStyledSheet.getColumnWidth( i ) );
        }		
		return sheet;
	}
	
	/**
	 * Fills one cell per data position, row by row. It picks a style from the element declaration
	 * and the value handler, derives format-specific styles through the caches, attaches the
	 * numeric value where there is one, and then applies any object mark.
	 */
	private static void copyInstanceSheetValues( HeaderInstanceSheet instanceSheet, ObjectMarkManager objectMarkManager,
			DefaultStyledSheet sheet, ValueHandlerManager valueHandlerManager, int offsetRow,
			int offsetColumn, Map cellElements ){
		// The base style has a 1-pixel black border and a black font. Every other style here is
		// built from it with the copy constructor, so changing it affects all of them.
		GridCellStyle baseStyle = new GridCellStyle();
		baseStyle.setBorderWidth( 1 );
		baseStyle.setBorderColor( Color.BLACK );
		GridCellFont font = new GridCellFont( baseStyle.getFont() );
		font.setColor( Color.BLACK );
		baseStyle.setFont( font );
		GridCellStyle numericItemStyle = new GridCellStyle( baseStyle );
		numericItemStyle.setHorizontalAlignment( SwingConstants.RIGHT );
		numericItemStyle.setLineWrap( true );		
		// The negated style starts from the numeric style, so it keeps right alignment and line
		// wrap. It adds its own background and a bold font in the negated colour.
		GridCellStyle negatedStyle = new GridCellStyle( numericItemStyle );
		negatedStyle.setBackground( InstanceCreatorConstants.BGCOLOR_NAGATED );
		GridCellFont negatedFont = new GridCellFont( font );
		negatedFont.setColor( InstanceCreatorConstants.FGCOLOR_NAGATED );
		negatedFont.setBold( true );
		negatedStyle.setFont( negatedFont );
		GridCellStyle stringItemStyle = new GridCellStyle( baseStyle );
		stringItemStyle.setHorizontalAlignment( SwingConstants.LEFT );
		stringItemStyle.setLineWrap( true );
		GridCellStyle abstractItemStyle = new GridCellStyle( baseStyle );
		abstractItemStyle.setBackground( new Color(230, 230, 230) );
		//for numeric items that are scaled by decimals a special style is introduced
		//all style caches are keyed by the format pattern
		Map scaledStyleCache = new HashMap();
		// The caches live only for this call. Cells that share a format pattern therefore share
		// one style object, and the negated and decimals-as-scale variants keep separate maps
		// because they are built from different base styles.
		Map scaledNegatedStyleCache = new HashMap();
		Map decimalBasedScaleStyleCache = new HashMap();
		Map decimalBasedScaleNegatedStyleCache = new HashMap();
		// This cache is handed to adjustDecimalFormat, so values with the same number of fraction
		// digits get the same DecimalFormat instance and therefore the same pattern key.
		HashMap updatedDecimalsFormatCache = new HashMap();
		for( int row = 0; row < instanceSheet.getRowCount(); row++ ){
			for( int column =0; column < instanceSheet.getColumnCount(); column++ ){
				boolean isNegated = false;
				InstanceSheetValue value = instanceSheet.getValue( row, column );
				GridCellStyle style = null;
				String viewText = null;
				// A cell that is not editable is written as an empty grey cell with the abstract
				// style, regardless of its content.
				if( value.isEditable() ){
					ValueHandler valueHandler;
					// Without an element declaration, the cell gets the abstract style and empty
					// text.
					if( value != null && value.getElementDecl() != null ){
						valueHandler = valueHandlerManager.getValueHandler( value );
						viewText = valueHandler.getViewStringValue( value );
						if( viewText == null ){
							viewText = "";
						}
						// Abstract and tuple declarations keep their view text but are shown with
						// the grey abstract style.
						if ( !(value.getElementDecl().isAbstract() || value.getElementDecl().isTupleDecl() ) ) {
							if ( !value.getElementDecl().isNumericItemDecl() ) {
								style = stringItemStyle;
							} else {
								style = numericItemStyle;
								// A nil or missing user element keeps the plain numeric style,
								// with no format and no negation.
								if( value.getUserElement() != null && !value.getUserElement().isNil() ){
						    		//check if negation option is enabled
						    		if( valueHandler instanceof FormattedNumericValueHandler ){
						    			FormattedNumericValueHandler formattedHandler = (FormattedNumericValueHandler) valueHandler;
						    			DecimalFormat nDecimals = formattedHandler.getDecimalFormat();
						    			// Format-specific styles apply only when the handler is
						    			// enabled and has a DecimalFormat. Otherwise only the
						    			// negated-or-plain choice below is made.
						    			if( formattedHandler.isEnabled() && nDecimals != null ){
						    				// The format is first narrowed to the value's own
						    				// fraction digits. Its pattern then serves as the key
						    				// for all four style caches.
						    				nDecimals = adjustDecimalFormat( updatedDecimalsFormatCache, nDecimals, value.getUserElement() );
						    				String formatKey = nDecimals.toPattern();
						    				//check if negation option is enabled and is a negation
								    		if( formattedHandler.isSignFlipByNegatedLabelEnabled() ){
								    			// A negated value takes the negated style with the
								    			// format attached. isNegated is also set, so the
								    			// numeric object attached later has its sign
								    			// flipped.
								    			if( FormattedNumericValueHandler.isNegatedInstanceSheetValue( value )) {
								    				isNegated = true;
								    				style = (GridCellStyle) scaledNegatedStyleCache.get(formatKey);
								    				if( style == null ){
							   		    				style = new GridCellStyle( negatedStyle );
							    						style.setFormat( nDecimals );
							    						scaledNegatedStyleCache.put( formatKey, style );	
								    				}
								    				// With decimals used as scale, the formatted style
								    				// is replaced by a copy that differs only in font
								    				// colour. That copy is cached under the same pattern
								    				// key in a separate map.
								    				if( formattedHandler.isEnabled()
								    						&& formattedHandler.isUseDecimalsAsScale() ){
							    						GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleNegatedStyleCache.get(formatKey);
							    						if( decimalBasedScaleStyle == null ){
								    						decimalBasedScaleStyle = new GridCellStyle( style );
								    						GridCellFont decimalBasedScaleFont = new GridCellFont( decimalBasedScaleStyle.getFont() );
								    						decimalBasedScaleFont.setColor( InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE_NAGATED );
								    						decimalBasedScaleStyle.setFont( decimalBasedScaleFont );
								    						decimalBasedScaleNegatedStyleCache.put( formatKey, decimalBasedScaleStyle );		
							    						}
								    					style = decimalBasedScaleStyle;
								    				}
								    			} else {
								    				style = (GridCellStyle) scaledStyleCache.get( formatKey );
							    					if( style == null ){
							    						style = new GridCellStyle( numericItemStyle );
							    						style.setFormat( nDecimals );
							    						scaledStyleCache.put( formatKey, style );
							    					}
								    		    	if( formattedHandler.isUseDecimalsAsScale() ){
								    		    		GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleStyleCache.get( formatKey );
								    		    		if( decimalBasedScaleStyle == null ){
								    		    			decimalBasedScaleStyle = new GridCellStyle( style );
								    		    			GridCellFont decimalBasedScaleFont = new GridCellFont( decimalBasedScaleStyle.getFont() );
								    		    			decimalBasedScaleFont.setColor( InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE );
								    		    			decimalBasedScaleStyle.setFont( decimalBasedScaleFont );
								    		    			decimalBasedScaleStyleCache.put( formatKey, decimalBasedScaleStyle );
								    		    		}
							    		    			style = decimalBasedScaleStyle;
								    		    	}
								    			}
								    		} else {
						    					// With sign flipping disabled, every value takes the
						    					// non-negated formatted style, even one whose label
						    					// would count as negated.
						    					style = (GridCellStyle) scaledStyleCache.get( formatKey );
						    					if( style == null ){
						    						style = new GridCellStyle( numericItemStyle );
						    						style.setFormat( nDecimals );
						    						scaledStyleCache.put( formatKey, style );
						    					}
							    		    	if( formattedHandler.isUseDecimalsAsScale() ){
							    		    		GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleStyleCache.get( formatKey );
							    		    		if( decimalBasedScaleStyle == null ){
							    		    			decimalBasedScaleStyle = new GridCellStyle( style );
							    		    			GridCellFont decimalBasedScaleFont = new GridCellFont( decimalBasedScaleStyle.getFont() );
							    		    			decimalBasedScaleFont.setColor( InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE );
							    		    			decimalBasedScaleStyle.setFont( decimalBasedScaleFont );
							    		    			decimalBasedScaleStyleCache.put( formatKey, decimalBasedScaleStyle );
							    		    		}
						    		    			style = decimalBasedScaleStyle;
							    		    	}
								    		}					    				
						    			} else {
								    		//only negation
								    		if( formattedHandler.isSignFlipByNegatedLabelEnabled() ){
								    			if( FormattedNumericValueHandler.isNegatedInstanceSheetValue( value )) {
								    				isNegated = true;
								    				style = negatedStyle;
								    			} else {
								    				style = numericItemStyle;
								    			}
								    		} else {
								    			style = numericItemStyle;
								    		}
						    			}
						    		}
								} 
							}
						} else {
							style = abstractItemStyle;
						}
					} else {
						style = abstractItemStyle;
						viewText = "";
					}
					LabelGridCell cell = null;
					// Only a non-nil numeric item gets a cell that carries its BigDecimal
					// alongside the text. Every other case falls through to a plain label cell
					// below.
					if ( value.getElementDecl() != null && value.getElementDecl().isNumericItemDecl() && value.getUserElement() != null
							&& value.getUserElement().isNil() == false ) {
						NumericItem numericItem = (NumericItem) value.getUserElement();
						BigDecimal bigDecimal = numericItem.getValue();
						if( bigDecimal != null ){
							//set a grid object to support autosizing feature
							String decimals = numericItem.getDecimals();
							// Only negative decimals such as "-3" match, so values with positive
							// or non-numeric decimals stay unscaled. A string too long for an int
							// throws in parseInt, and the empty catch leaves the value unscaled.
							if( decimals != null && decimals.matches( "-\\d+") ){
			    				try {
									int nDecimals = Integer.parseInt( decimals );
									// Divides by 10 to the power of minus decimals and keeps the
									// value's own scale. For example, 1234567 with decimals "-3"
									// is divided by 1000 and rounds half up to 1235.
									bigDecimal = bigDecimal.divide( new BigDecimal( Math.pow(10, -(double) nDecimals) ), BigDecimal.ROUND_HALF_UP );
								} catch (NumberFormatException e) {
								}
							}							
							//value is negative in user space, but positive in sheet and grid view
				    		if( isNegated ){
				    			bigDecimal = bigDecimal.negate();
				    		}				    				
							cell = new LabelObjectGridCell( viewText.trim(), null, bigDecimal, row + offsetRow, column + offsetColumn, 1, 1, style );
						}
					}
					// A plain label cell is used when the element is not a non-nil numeric item or
					// when its value is null.
					if( cell == null ){
						cell = new LabelGridCell( viewText.trim(), row + offsetRow, column + offsetColumn, 1, 1, style );
					}
					// Mark colours are applied to a copy of the style, so the cached style shared
					// by other cells is left unchanged. A mark message becomes the cell's comment.
					if( value.getUserElement() != null && objectMarkManager != null
						&& objectMarkManager.getObjectMark( value.getUserElement()) != null ){
						ObjectMark objectMark = objectMarkManager.getObjectMark( value.getUserElement() );
		    			if( objectMark.getColor() != null ||  objectMark.getForegroundColor() != null ){
		    				GridCellStyle markStyle = new GridCellStyle( style );
		    				if( objectMark.getColor() != null ){
		    					markStyle.setBackground( objectMark.getColor() );
		    				}
		    				if( objectMark.getForegroundColor() != null ){
		    					GridCellFont markFont = new GridCellFont( markStyle.getFont() );
		    					markFont.setColor( objectMark.getForegroundColor() );
		    					markStyle.setFont( markFont );
		    				}
		    				cell.setCellStyle( markStyle );
		    			}
		    			if( objectMark.getMessage() != null ){
		    				cell.setComment( objectMark.getMessage() );
		    			}
					}
					// The map is filled only when the caller supplies one. The cell object is the
					// key and the user element is the value.
					if( cellElements != null && value.getUserElement() != null ){
						cellElements.put( cell, value.getUserElement() );
					}
					sheet.addCell( cell );
				} else {
					// Non-editable positions still get a cell, so the body has no gaps.
					sheet.addCell( new LabelGridCell( "", row + offsetRow, column + offsetColumn, 1, 1, abstractItemStyle ));
				}
			}
		}
	}

	/**
	 * The instance table model as alternative data provider to instanceSheet
	 * 
	 * @param tableModel
	 * @param objectMarkManager
	 * @param sheet
	 * @param valueHandlerManager
	 * @param offsetRow
	 * @param offsetColumn
	 * @param cellElements
	 */
	private static void copyInstanceSheetValues(InstanceTableModel tableModel, ObjectMarkManager objectMarkManager,
			DefaultStyledSheet sheet, ValueHandlerManager valueHandlerManager, int offsetRow,
			int offsetColumn, Map cellElements) {
		// Works like the instance-sheet version, but also handles dimension component columns.
		// These are shown as marked text and never as numbers, and scaling by decimals happens
		// only when a decimals-as-scale style was chosen (isScaled).
		GridCellStyle baseStyle = new GridCellStyle();
		baseStyle.setBorderWidth(1);
		baseStyle.setBorderColor(Color.BLACK);
		GridCellFont font = new GridCellFont(baseStyle.getFont());
		font.setColor(Color.BLACK);
		baseStyle.setFont(font);
		GridCellStyle numericItemStyle = new GridCellStyle(baseStyle);
		numericItemStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		numericItemStyle.setLineWrap(true);
		GridCellStyle negatedStyle = new GridCellStyle(numericItemStyle);
		negatedStyle.setBackground(InstanceCreatorConstants.BGCOLOR_NAGATED);
		GridCellFont negatedFont = new GridCellFont(font);
		negatedFont.setColor(InstanceCreatorConstants.FGCOLOR_NAGATED);
		negatedFont.setBold(true);
		negatedStyle.setFont(negatedFont);
		GridCellStyle stringItemStyle = new GridCellStyle(baseStyle);
		stringItemStyle.setHorizontalAlignment(SwingConstants.LEFT);
		stringItemStyle.setLineWrap(true);
		GridCellStyle abstractItemStyle = new GridCellStyle(baseStyle);
		abstractItemStyle.setBackground(new Color(230, 230, 230));
		// for numeric items that are scaled by decimals a special style is
		// introduced
		// all style caches are keyed by the format pattern
		Map scaledStyleCache = new HashMap();
		// The caches are local to this call, as in the instance-sheet version.
		Map scaledNegatedStyleCache = new HashMap();
		Map decimalBasedScaleStyleCache = new HashMap();
		Map decimalBasedScaleNegatedStyleCache = new HashMap();
		HashMap updatedDecimalsFormatCache = new HashMap();

		// Values are read from the model's underlying sheet. The row index is used as it is, and
		// each table column is translated to its sheet column.
		InstanceSheet instanceSheet = tableModel.getSheet();

		for (int row = 0; row < tableModel.getRowCount(); row++) {
			for (int column = 0; column < tableModel.getColumnCount(); column++) {
				boolean isDataColumn = false;
				boolean isNegated = false;
				// isScaled is set only where a decimals-as-scale style is chosen, and it controls
				// the division by decimals further down.
				boolean isScaled = false;
				InstanceSheetValue value = instanceSheet.getValue(row, tableModel.getSheetColumnFromTableColumn(column));
				GridCellStyle style = null;
				String viewText = null;
				if (value.isEditable()) {
					ValueHandler valueHandler;
					InstanceTableColumn tableColumn = tableModel.getColumn(column);
					// Columns that are not element columns get the abstract style and empty text.
					if (value != null && value.getElementDecl() != null && tableColumn instanceof InstanceElementColumn) {
						// fill grid with formatted value
						InstanceElementColumn elementColumn = (InstanceElementColumn) tableColumn;
						// The text comes from the column's own string conversion, not straight
						// from the value handler, so a column can render its values differently.
						viewText = elementColumn.getStringValue(valueHandlerManager, value);
						valueHandler = valueHandlerManager.getValueHandler(value);
						if (viewText == null) {
							viewText = "";
						}
						// dimension component columns are output as text
						if (elementColumn instanceof DimensionComponentInstanceElementColumn) {
							style = stringItemStyle;
						} else {
							isDataColumn = true;
							if (!(value.getElementDecl().isAbstract() || value.getElementDecl().isTupleDecl())) {
								if (!value.getElementDecl().isNumericItemDecl()) {
									style = stringItemStyle;
								} else {
									style = numericItemStyle;
									if (value.getUserElement() != null && !value.getUserElement().isNil()) {
										// check if negation option is enabled
										if (valueHandler instanceof FormattedNumericValueHandler) {
											FormattedNumericValueHandler formattedHandler = (FormattedNumericValueHandler) valueHandler;
											DecimalFormat nDecimals = formattedHandler.getDecimalFormat();
											if (formattedHandler.isEnabled() && nDecimals != null) {
												nDecimals = adjustDecimalFormat(updatedDecimalsFormatCache, nDecimals, value.getUserElement());
												String formatKey = nDecimals.toPattern();
												// check if negation option is
												// enabled and is a negation
												if (formattedHandler.isSignFlipByNegatedLabelEnabled()) {
													if (FormattedNumericValueHandler.isNegatedInstanceSheetValue(value)) {
														isNegated = true;
														style = (GridCellStyle) scaledNegatedStyleCache.get(formatKey);
														if (style == null) {
															style = new GridCellStyle(negatedStyle);
															style.setFormat(nDecimals);
															scaledNegatedStyleCache.put(formatKey, style);
														}
														if (formattedHandler.isEnabled() && formattedHandler.isUseDecimalsAsScale()) {
															isScaled = true;
															GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleNegatedStyleCache.get(formatKey);
															if (decimalBasedScaleStyle == null) {
																decimalBasedScaleStyle = new GridCellStyle(style);
																GridCellFont decimalBasedScaleFont = new GridCellFont(decimalBasedScaleStyle.getFont());
																decimalBasedScaleFont.setColor(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE_NAGATED);
																decimalBasedScaleStyle.setFont(decimalBasedScaleFont);
																decimalBasedScaleNegatedStyleCache.put(formatKey, decimalBasedScaleStyle);
															}
															style = decimalBasedScaleStyle;
														}
													} else {
														style = (GridCellStyle) scaledStyleCache.get(formatKey);
														if (style == null) {
															style = new GridCellStyle(numericItemStyle);
															style.setFormat(nDecimals);
															scaledStyleCache.put(formatKey, style);
														}
														if (formattedHandler.isUseDecimalsAsScale()) {
															isScaled = true;
															GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleStyleCache.get(formatKey);
															if (decimalBasedScaleStyle == null) {
																decimalBasedScaleStyle = new GridCellStyle(style);
																GridCellFont decimalBasedScaleFont = new GridCellFont(decimalBasedScaleStyle.getFont());
																decimalBasedScaleFont.setColor(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE);
																decimalBasedScaleStyle.setFont(decimalBasedScaleFont);
																decimalBasedScaleStyleCache.put(formatKey, decimalBasedScaleStyle);
															}
															style = decimalBasedScaleStyle;
														}
													}
												} else {
													style = (GridCellStyle) scaledStyleCache.get(formatKey);
													if (style == null) {
														style = new GridCellStyle(numericItemStyle);
														style.setFormat(nDecimals);
														scaledStyleCache.put(formatKey, style);
													}
													if (formattedHandler.isUseDecimalsAsScale()) {
														isScaled = true;
														GridCellStyle decimalBasedScaleStyle = (GridCellStyle) decimalBasedScaleStyleCache.get(formatKey);
														if (decimalBasedScaleStyle == null) {
															decimalBasedScaleStyle = new GridCellStyle(style);
															GridCellFont decimalBasedScaleFont = new GridCellFont(decimalBasedScaleStyle.getFont());
															decimalBasedScaleFont.setColor(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE);
															decimalBasedScaleStyle.setFont(decimalBasedScaleFont);
															decimalBasedScaleStyleCache.put(formatKey, decimalBasedScaleStyle);
														}
														style = decimalBasedScaleStyle;
													}
												}
											} else {
												// only negation
												if (formattedHandler.isSignFlipByNegatedLabelEnabled()) {
													if (FormattedNumericValueHandler.isNegatedInstanceSheetValue(value)) {
														isNegated = true;
														style = negatedStyle;
													} else {
														style = numericItemStyle;
													}
												} else {
													style = numericItemStyle;
												}
											}
										}
									}
								}
							} else {
								style = abstractItemStyle;
							}
						}
					} else {
						style = abstractItemStyle;
						viewText = "";
					}
					LabelGridCell cell = null;
					// dimension component columns are excluded from numeric
					// cell objects
					if (isDataColumn && value.getElementDecl().isNumericItemDecl() && value.getUserElement() != null && value.getUserElement().isNil() == false) {
						NumericItem numericItem = (NumericItem) value.getUserElement();
						BigDecimal bigDecimal = numericItem.getValue();
						if (bigDecimal != null) {
							// set a grid object to support autosizing feature
							if (isScaled) {
								String decimals = numericItem.getDecimals();
								// Values with decimals such as "-6" are divided only when the
								// decimals-as-scale style applies. Otherwise the numeric object
								// keeps the unscaled value.
								if (decimals != null && decimals.matches("-\\d+")) {
									try {
										int nDecimals = Integer.parseInt(decimals);
										// For example, 2500000 with decimals "-6" is divided by
										// 1000000 at scale 0 and rounds half up to 3.
										bigDecimal = bigDecimal.divide(new BigDecimal(Math.pow(10, -(double) nDecimals)), BigDecimal.ROUND_HALF_UP);
									} catch (NumberFormatException e) {
									}
								}
							}
							// value is negative in user space, but positive in
							// sheet and grid view
							if (isNegated) {
								bigDecimal = bigDecimal.negate();
							}
							cell = new LabelObjectGridCell(viewText.trim(), null, bigDecimal, row + offsetRow, column + offsetColumn, 1, 1, style);
						}
					}
					if (cell == null) {
						cell = new LabelGridCell(viewText.trim(), row + offsetRow, column + offsetColumn, 1, 1, style);
					}
					// Object marks and the cell-to-element map apply only to data columns.
					// Dimension component columns take the other branch.
					if (isDataColumn) {
						if (value.getUserElement() != null && objectMarkManager != null && objectMarkManager.getObjectMark(value.getUserElement()) != null) {
							ObjectMark objectMark = objectMarkManager.getObjectMark(value.getUserElement());
							if (objectMark.getColor() != null || objectMark.getForegroundColor() != null) {
								GridCellStyle markStyle = new GridCellStyle(style);
								if (objectMark.getColor() != null) {
									markStyle.setBackground(objectMark.getColor());
								}
								if (objectMark.getForegroundColor() != null) {
									GridCellFont markFont = new GridCellFont(markStyle.getFont());
									markFont.setColor(objectMark.getForegroundColor());
									markStyle.setFont(markFont);
								}
								cell.setCellStyle(markStyle);
							}
							if (objectMark.getMessage() != null) {
								cell.setComment(objectMark.getMessage());
							}
						}
						if (cellElements != null && value.getUserElement() != null) {
							cellElements.put(cell, value.getUserElement());
						}
					} else {
						// we have to handle the possibly dimension component
						// values distinct
						if (tableColumn instanceof DimensionComponentInstanceElementColumn) {
							DimensionComponentInstanceElementColumn dimComponentColumn = (DimensionComponentInstanceElementColumn) tableColumn;
							DimensionComponent dimComponent = dimComponentColumn.getDimensionComponent(value);
							if (dimComponent != null) {
								GridCellStyle markStyle = new GridCellStyle(style);
								GridCellFont markFont = new GridCellFont(markStyle.getFont());
								markStyle.setFont(markFont);
								markFont.setColor(dimComponentColumn.getForegroundColor(value));
								markStyle.setBackground(dimComponentColumn.getBackgroundColor(value));
								cell.setCellStyle(markStyle);
								if (objectMarkManager != null) {
									ObjectMark objectMark = objectMarkManager.getObjectMark(dimComponent);
									if (objectMark != null && objectMark.getMessage() != null) {
										cell.setComment(objectMark.getMessage());
									}
								}
							}
						}
					}
					sheet.addCell(cell);
				} else {
					// Non-editable positions still get a cell, so the body has no gaps.
					sheet.addCell(new LabelGridCell("", row + offsetRow, column + offsetColumn, 1, 1, abstractItemStyle));
				}
			}
		}
	}	
	
	/**
	 * Copies header cells into the target, shifted by the offsets. Each copy gets a style whose
	 * gray borders are turned black, and its text is trimmed.
	 */
	private static void copyCells( StyledSheet sourceSheet, DefaultStyledSheet targetSheet,
			int offsetRow, int offsetColumn ) {
		// getCell can return the same object at several positions. The set makes each such cell be
		// copied once, at the first position reached in row-by-row order.
		Set copiedCells = new HashSet();
		// Derived styles are cached per source style within one header, so cells that share a
		// style also share its black-bordered copy.
		Map styleCache = new HashMap();
		int height = sourceSheet.getRowCount();
		for( int row=0; row < height; row++ ){
			int width = sourceSheet.getColumnCount();
			for( int column=0; column < width; column++ ){
				GridCell cell = sourceSheet.getCell( row, column );
				// Only cells whose type is 0 are copied. Null positions and cells of other types
				// are left empty in the target.
				if( cell != null && cell.getCellType() == 0 ){
					if( copiedCells.contains( cell ) ){
						continue;
					}
					copiedCells.add( cell );
					GridCell copiedCell = cell.copyTo( row+offsetRow, column+offsetColumn );
					//gray border line colors are replaced by black
					GridCellStyle cellStyle = copiedCell.getCellStyle();
					GridCellStyle gridCellsStyle = (GridCellStyle) styleCache.get( cellStyle );
					if( gridCellsStyle == null ){
						gridCellsStyle = new GridCellStyle( cellStyle );
						Color color;
						// Each side is checked on its own, so only the gray sides turn black and
						// every other border colour is kept.
						color = cellStyle.getBorderTopColor();
						if( Color.GRAY.equals( color ) ){
							gridCellsStyle.setBorderTopColor( Color.BLACK );
						}
						color = cellStyle.getBorderBottomColor();
						if( Color.GRAY.equals( color ) ){
							gridCellsStyle.setBorderBottomColor( Color.BLACK );
						}
						color = cellStyle.getBorderLeftColor();
						if( Color.GRAY.equals( color ) ){
							gridCellsStyle.setBorderLeftColor( Color.BLACK );
						}
						color = cellStyle.getBorderRightColor();
						if( Color.GRAY.equals( color ) ){
							gridCellsStyle.setBorderRightColor( Color.BLACK );
						}
						styleCache.put( cellStyle, gridCellsStyle );
					}
					// The derived style is set only on AbstractGridCell copies. Other cell types
					// keep the style they were copied with.
					if( copiedCell instanceof AbstractGridCell ){
						((AbstractGridCell)copiedCell).setCellStyle( gridCellsStyle );
					}
					//remove surrounding white space of header texts
					if( copiedCell.getText() != null ){
						// Header texts are trimmed here, just as data texts are trimmed when their
						// cells are created.
						copiedCell.setText( copiedCell.getText().trim() );
					}
					targetSheet.addCell( copiedCell );
				}
			}
		}
	}
	
	/**
	 * Returns a format whose minimum and maximum fraction digits equal the digits of the numeric
	 * item's value. Fixed formats, non-numeric elements and null values keep the given format.
	 */
	private static DecimalFormat adjustDecimalFormat( Map formatCache, DecimalFormat decimalFormat,
			UserElement userElement ) {
		// formats with fixed fraction digits are kept as they are
		if (decimalFormat.getMinimumFractionDigits() == decimalFormat.getMaximumFractionDigits()) {
			return decimalFormat;
		}
		if (userElement == null || userElement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			return decimalFormat;
		}
		NumericItem numericItem = (NumericItem) userElement;
		BigDecimal bigDecimal = numericItem.getValue();
		if (bigDecimal == null) {
			return decimalFormat;
		}
		// A multiplier of 100 shows the value moved two places. The point is shifted so the
		// counted digits match what will be shown: 0.125 becomes 12.5.
		if (decimalFormat.getMultiplier() == 100) {
			bigDecimal = bigDecimal.movePointRight(2);
		}
		String text = BigDecimalFormat.convertBigDecimalToString(bigDecimal);
		int index = text.indexOf('.');
		// Digits after the '.' of the string form are counted, so "12.345" gives 3 and a string
		// without a point gives 0.
		int digits = 0;
		if (index != -1) {
			digits = text.length() - index - 1;
		}
		// copy of the original format with the fraction digits of the value
		DecimalFormat format = new DecimalFormat(decimalFormat.toPattern());
		format.setMultiplier(decimalFormat.getMultiplier());
		format.setMaximumFractionDigits(digits);
		format.setMinimumFractionDigits(digits);
		// If a format with the same resulting pattern is already cached, that instance is returned
		// and the new one is dropped. Values with equal digit counts therefore share one object.
		DecimalFormat cachedFormat = (DecimalFormat) formatCache.get(format.toPattern());
		if (cachedFormat != null) {
			return cachedFormat;
		}
		formatCache.put(format.toPattern(), format);
		return format;
	}
	
}
