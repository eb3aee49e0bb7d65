/*
 * Converts a book of grid sheets into an XML spreadsheet Workbook model, one Worksheet per sheet
 * in book order. One StyleManager is shared across all sheets, so equal cell styles anywhere in
 * the book become a single Style entry with IDs s0, s1 and so on. Each sheet is clipped to 65536
 * rows and 256 columns. Hidden columns are kept at width 0, but their cells are skipped, and
 * hidden rows are left out entirely. Pixel sizes become points, and merged cells are written once
 * with MergeDown and MergeAcross counts. A helper also turns a DecimalFormat into a spreadsheet
 * number format pattern.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Exports StyledSheet to XMLSpreadSheet Workbook.
 * @see StyledSheet
 */
public class XMLSSStyledSheetExporter
{
    
    /**
     * Convert the specified book of <Code>StyledSheet</Code> models to a <Code>Workbook</Code> model.
     * @param book The book whose sheets are <Code>StyledSheet</Code> models for grid view. 
     * @return The <Code>Workbook</Code> model. 
     * @see StyledSheet
     * @see Workbook
     */
    public static final Workbook exportToExcel( Book book )
    {
        Workbook workbook = new Workbook();
        StyleManager styleManager = new StyleManager( workbook );
        
        StyledSheet sheet;
        int sheetCount = book.getSheetCount();
        for( int i = 0; i < sheetCount; i++ )
        {
            // Every sheet in the book must be a StyledSheet; any other sheet model fails this cast
            // with a ClassCastException.
            sheet = (StyledSheet)book.getSheet( i );
            exportSheet( workbook, book.getSheetName( i ), sheet, styleManager );
        }
        
        return workbook;        
    }
    
    /**
     * Sheet limits of the workbook format; data beyond these rows and columns is dropped, and
     * longer comments are cut.
     */
    private static final int MAX_ROW_COUNT = 65536;
    private static final int MAX_COLUMN_COUNT = 256;
    private static final int MAX_STRING_LENGTH = 32767;
    
    private static void exportSheet( Workbook workbook, String sheetName, StyledSheet sheet, StyleManager styleManager )
    {
        Worksheet workSheet = new Worksheet();
        workSheet.setName( sheetName );
        workbook.getWorksheets().add( workSheet );
        
        // Clipping here means row and column loops never produce an index above the limits,
        // whatever size the sheet reports.
        int rowCount = Math.min( sheet.getRowCount(), MAX_ROW_COUNT );
        int columnCount = Math.min( sheet.getColumnCount(), MAX_COLUMN_COUNT );
        
        // Holds each GridCell already written, so a cell object met again at a later position in
        // the scan is not written a second time.
        Set checkedCells = new HashSet();
        
        Column col;
        ColumnList columns = workSheet.getTable().getCols();
        for( int i = 0; i < columnCount; i++ )
        {
            col = new Column();
            
            // A hidden column still gets a Column entry with width 0, so later columns keep their
            // positions; visible widths are converted, for example 96 px to 76.0 pt.
            if( sheet.isHiddenColumn( i ) )
                col.setWidth( "0" );
            else
                col.setWidth( String.valueOf( convertPixelToPoint( sheet.getColumnWidth( i ) ) ) );
            // Indices in the model are 1-based, hence the offset from the 0-based sheet indices.
            col.setIndex( i+1 );
            columns.add( col );
        }
        
        Row row;
        RowList rows;
        rows = workSheet.getTable().getRows();
        for( int y = 0; y < rowCount; y++ )
        {
            row = new Row();
            row.setIndex( y+1 );
            
            // A hidden row is never added to the row list, so none of its cells are exported; the
            // explicit index on each kept row preserves the gaps.
            if( sheet.isHiddenRow( y ) )
            {
                
            }
            else
            {
                rows.add( row );
                
                // A negative height marks the row as auto-fit, so no explicit height is written.
                if( sheet.getRowHeight( y ) < 0 )
                {
                    row.setAutoFitHeight( "1" );
                    row.setHeight( null );
                }
                else
                {
                    row.setHeight( String.valueOf( convertPixelToPoint( sheet.getRowHeight( y ) ) ) );
                }
                
                Cell cell;  
                for( int x = 0; x < columnCount; x++ )
                {
                    // Cells of hidden columns are skipped, even though the Column entry itself was
                    // written above.
                    if( sheet.isHiddenColumn( x ) )
                         continue;
                                    
                    GridCell gridCell = sheet.getCell( y, x );
                    if( gridCell == null ) continue;

                    // Merged cells are exported once, as one big cell
                    if( gridCell.getCellType() == 0 && !checkedCells.contains( gridCell ) )
                    {
                        checkedCells.add( gridCell );
                        
                        GridCellStyle gridCellStyle = gridCell.getCellStyle();
                        cell = new Cell();
                        row.add( cell );
                        // The explicit index is needed because hidden columns, null cells and
                        // cells already written leave gaps in the row.
                        cell.setIndex(  x + 1 );
                        if( gridCellStyle != null )
                            cell.setStyleID( styleManager.getCellStyle( gridCellStyle ).getID() );
                        
                        BigDecimal value = null;
                        // Only a BigDecimal held by an ObjectGridCell becomes a Number cell; any
                        // other object, including other numeric types, is written as a String
                        // whose text is parsed as HTML into rich text.
                        if( gridCell instanceof ObjectGridCell )
                        {
                            ObjectGridCell objectGridCell = (ObjectGridCell)gridCell;
                            if( objectGridCell.getObject() instanceof BigDecimal ) value = (BigDecimal)objectGridCell.getObject();
                        }
                        
                        if( value != null )
                        {
                            cell.setType( "Number" );
                            cell.setValue( BigDecimalFormat.convertBigDecimalToString( value ) );
                        }
                        else
                        {  
                            cell.setType( "String" );
                            cell.setRichText( DefaultRichText.parseHTML( gridCell.getText() ) );
                        }
                        
                        String comment = gridCell.getComment();
                        if( comment != null && comment.length() > 0 )
                        {
                            // Long comments are cut to exactly the maximum length: a
                            // 40000-character comment keeps its first 32764 characters plus "...",
                            // giving 32767.
                            if( comment.length() > MAX_STRING_LENGTH )
                                comment = comment.substring( 0, MAX_STRING_LENGTH -3 ) + "...";
                            
                            cell.setComment( comment );
                        }
                        
                        if( gridCell.getRowSpan() > 1 || gridCell.getColumnSpan() > 1 )
                        {
                            int rowSpan = gridCell.getRowSpan();
                            // Spans are clipped at the sheet edge: at y = 65530 with rowSpan 10,
                            // rowSpan becomes 6 and MergeDown is 5, ending at the last row;
                            // columns work the same way, so x = 250 with span 10 gives MergeAcross
                            // 5.
                            if( y + rowSpan -1 >= MAX_ROW_COUNT )
                            {
                                rowSpan = MAX_ROW_COUNT - y;
                            }
                            if( rowSpan > 1 )
                                cell.setMergeDown( rowSpan -1 );
                            
                            int columnSpan = gridCell.getColumnSpan();
                            if( x + columnSpan -1 >= MAX_COLUMN_COUNT )
                            {
                                columnSpan = MAX_COLUMN_COUNT - x;
                            }
                            if( columnSpan > 1 )
                                cell.setMergeAcross( columnSpan -1 );
                        }                        
                    }
                }
            }
        }        
    }
    private static final char NUMBER_GROUP_CHAR;
    private static final char DECIMAL_CHAR;
    static 
    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols( Locale.getDefault() );
        NUMBER_GROUP_CHAR = symbols.getGroupingSeparator();
        DECIMAL_CHAR = symbols.getDecimalSeparator();
    }
    
    /**
     * Builds the pattern from grouping, minimum fraction digits, a multiplier of 100 and the
     * negative prefix; the maximum fraction digits are not used. The separators are always ',' and
     * '.', whatever the locale. For example, grouping with 2 minimum digits and prefix "-" gives
     * "#,##0.00_ ".
     */
    public static final String convertToExcelFormatPattern( DecimalFormat format )
    {
        StringBuffer buff = new StringBuffer();
        if( format.isGroupingUsed() )
            buff.append( "#,##0" );
        else
            buff.append( "0" );
        
        if( format.getMinimumFractionDigits() > 0 )
        {
            int minFractionDigits = format.getMinimumFractionDigits();
            buff.append( '.' );
            for( int i = 0; i < minFractionDigits; i++ )
                buff.append( '0' );
        }
        if( format.getMultiplier() == 100 )
            buff.append( "%" );
        
        // A null or "-" prefix gives a single section padded on the right. A "(" prefix adds a
        // negative section with escaped parentheses, for example "0_);\(0\)". Any other prefix is
        // quoted literally, for example "CR" gives "0_ ;\"CR\"0_ ".
        final String neg = format.getNegativePrefix();
        if( "-".equals( neg ) || neg == null )
            buff.append( "_ " );
        else if( "(".equals( neg ) )
        {
            // The number part is captured before any padding is appended, so the negative section
            // repeats only the digits and percent sign.
            String num = buff.toString();
            buff.append( "_);\\(" );
            buff.append( num );
            buff.append( "\\)" );
        }
        else
        {
            String num = buff.toString();
            buff.append( "_ ;\"" );
            buff.append( neg );
            buff.append( "\"" );
            buff.append( num );
            buff.append( "_ " );
        }
        
        return buff.toString();
    }
    
    /**
     * Font sizes use the same 76/96 factor as other sizes but are truncated to a whole number: 16
     * px gives 12.67, which becomes 12.0.
     */
    private static final double convertPixelToPointForFontSize( double pixel )
    {
        return (int)( pixel * 76 / 96 );
    }
    
    private static final double convertPixelToPoint( double pixel )
    {
        // Rounds to one decimal place: 100 px gives 79.1666…, times 10 rounds to 792, then 79.2.
        return Math.round( pixel * 76 / 96 * 10 ) / 10.0;
    }
    
    
    /**
     * Caches one Style per GridCellStyle, using the style object as a map key (so its equals and
     * hashCode decide which styles are shared), and registers each new Style in the workbook's
     * style table.
     */
    private static class StyleManager
    {
        private Workbook wb;
        private Map cellStyleMap;
        private StyleTable styleTable;
        
        public StyleManager( Workbook wb )
        {
            this.wb = wb;
            cellStyleMap = new HashMap();
            styleTable = wb.getStyles();
        }
        
        public Style getCellStyle( GridCellStyle gridCellStyle )
        {
            Style style = (Style)cellStyleMap.get( gridCellStyle );
            if( style == null )
            {
                // IDs come from the map size before insertion, so they run s0, s1 and so on;
                // entries are never removed, so each ID is unique.
                style = createCellStyle( gridCellStyle, "s" + cellStyleMap.size() );
                cellStyleMap.put( gridCellStyle, style );
                styleTable.putStyle( style.getID(), style );
            }
            return style;
        }
        
        /**
         * Code 0 maps to None and 2 to Double; 1 and any unknown code fall back to Continuous.
         */
        private String getBorderLineStyle( int value )
        {
            switch( value )
            {
                case 0:
                    return "None";
                case 1:
                    return "Continuous";
                case 2:
                    return "Double";
                default:
                    return "Continuous";
            }
        }
        
        private Style createCellStyle( GridCellStyle gridCellStyle, String styleID )
        {
            Style style = new Style( styleID );
            
            style.setBottomBorderLineStyle( getBorderLineStyle( gridCellStyle.getBorderBottomStyle() ) );
            style.setBottomBorderWeight( String.valueOf( gridCellStyle.getBorderBottomWidth() ) );
            // The weight and line style are always set, but a border is only turned on when its
            // width is positive and its style code is not 0; the other three sides follow the same
            // rule.
            style.setBottomBorder( gridCellStyle.getBorderBottomWidth() > 0 && gridCellStyle.getBorderBottomStyle() != 0 );
            
            style.setTopBorderLineStyle( getBorderLineStyle( gridCellStyle.getBorderTopStyle() ) );
            style.setTopBorderWeight( String.valueOf( gridCellStyle.getBorderTopWidth() ) );
            style.setTopBorder( gridCellStyle.getBorderTopWidth() > 0 && gridCellStyle.getBorderTopStyle() != 0 );
            
            style.setLeftBorderLineStyle( getBorderLineStyle( gridCellStyle.getBorderLeftStyle() ) );
            style.setLeftBorderWeight( String.valueOf( gridCellStyle.getBorderLeftWidth() ) );
            style.setLeftBorder( gridCellStyle.getBorderLeftWidth() > 0 && gridCellStyle.getBorderLeftStyle() != 0 );
            
            style.setRightBorderLineStyle( getBorderLineStyle( gridCellStyle.getBorderRightStyle() ) );
            style.setRightBorderWeight( String.valueOf( gridCellStyle.getBorderRightWidth() ) );
            style.setRightBorder( gridCellStyle.getBorderRightWidth() > 0 && gridCellStyle.getBorderRightStyle() != 0 );
            
            if( gridCellStyle.getFont() != null )
            {
                GridCellFont gridCellFont = gridCellStyle.getFont();
                style.setFont( true );
                style.setFontBold( gridCellFont.isBold() );
                style.setFontItalic( gridCellFont.isItalic() );
                // Font pixel sizes are converted and truncated to whole points.
                style.setFontSize( String.valueOf( convertPixelToPointForFontSize( gridCellFont.getSize() ) ) );
                style.setFontColor( XMLSpreadSheetDOMWriter.getColorString( gridCellFont.getColor() ) );
                style.setFontName( gridCellFont.getName() );
            }
            
            // A background colour is written as a solid interior fill; with no background, no
            // interior is set.
            if( gridCellStyle.getBackground() != null )
            {
                style.setInteriorColor( XMLSpreadSheetDOMWriter.getColorString( gridCellStyle.getBackground() ) );
                style.setInteriorPattern( "Solid" );
            }
            
            // Codes other than those listed leave the horizontal alignment unset.
            switch( gridCellStyle.getHorizontalAlignment() )
            {
                case 2:
                    style.sethAlignment( "Left" );
                    break;
                case 0:
                    style.sethAlignment( "Center" );
                    break;
                case 4:
                    style.sethAlignment( "Right" );
                    break;
                case 100:
                    style.sethAlignment( "CenterAcrossSelection" );
                    break;
                case 101:
                    style.sethAlignment( "Justify" );
                    break;
            }
                    
            // Codes other than those listed leave the vertical alignment unset.
            switch( gridCellStyle.getVerticalAlignment() )
            {
                case 1:
                    style.setvAlignment( "Top" );
                    break;
                case 0:
                    style.setvAlignment( "Center" );
                    break;
                case 3:
                    style.setvAlignment( "Bottom" );
                    break;
            }
            
            // Wrap text is always written explicitly, as "1" or "0".
            if( gridCellStyle.isLineWrap() ) 
                style.setWrapText( "1" );
            else
                style.setWrapText( "0" );
            
            // Only a DecimalFormat yields a number format pattern; any other Format, or none,
            // leaves the pattern unset.
            Format fm = gridCellStyle.getFormat();
            if( fm instanceof DecimalFormat )
                style.setNumberFormatPattern( convertToExcelFormatPattern( (DecimalFormat)fm ) );
                        
            
            return style;
        }
        
        /**
         * Iterates in HashMap order, not in the order the styles were created or their IDs were
         * given.
         */
        public Iterator getGridCellStyles()
        {
            return cellStyleMap.keySet().iterator();
        }
        
    }
   
}
