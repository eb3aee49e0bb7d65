/*
 * Converts a Book of styled grid sheets into an XML spreadsheet Workbook model. Each sheet becomes
 * a Worksheet whose columns, rows and cells are built from the grid, clipped to 65536 rows and 256
 * columns. Hidden rows are left out, hidden columns get zero width, and a merged cell is written
 * once with merge counts. One StyleManager per export turns each GridCellStyle into a registered
 * Style, kept in a map so equal keys reuse one ID. Column widths and font sizes are scaled by
 * 76/96 before being written.
 */
package com.belnonex.xml.xbrl.service.validation.util;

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
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XMLSSStyledSheetExporter {
	
	/**
	 * Adds one worksheet per sheet of book to target, in sheet order. Every sheet must be a
	 * StyledSheet or the cast throws ClassCastException. The StyleManager is shared by all sheets
	 * so style IDs stay unique across the workbook.
	 */
	public static final void exportToExcel(Book book,Workbook target){
		 
		StyleManager styleManager=new StyleManager(target);
		
		for(int p=0;p<book.getSheetCount();p++){
			 StyledSheet sheet=(StyledSheet)book.getSheet(p);
			 writeSheet(target, book.getSheetName(p), sheet,styleManager);
			 
		}
		
	}
	/**
	 * Builds the result into a new, empty Workbook and returns it.
	 */
	public static final Workbook exportToExcel(Book book){
		
		Workbook w= new Workbook();
		XMLSSStyledSheetExporter.exportToExcel(book, w);
		return w;
	}
    private static void writeSheet(Workbook wb,String title, StyledSheet sheet,StyleManager sm) {
        
        Worksheet s=new Worksheet(); 
	 s.setName(title);
  	wb.getWorksheets().add(s);
   

	 // clip to the spreadsheet's row and column limits
	 int rowCount = Math.min(sheet.getRowCount(),(1 << 16));
	 // A sheet with 300 columns exports only the first 256, and one with 70000 rows only 65536.
	 int colCount = Math.min(sheet.getColumnCount(),(1 << 8));
	 
	 // Holds every GridCell already written for this sheet across all rows, so a cell spanning
	 // several rows is written only at the first position the scan reaches.
	 Set cells=new HashSet();
     Table table=s.getTable();
 
     table.setDefaultRowHeight(null);
     
     
     ColumnList columns=table.getCols();
     for(int c = 0; c < colCount; c++) {
         Column column=new Column(); 
         // Hidden columns still get a Column entry with width "0", so every 1-based index from 1
         // to colCount is present.
         if (sheet.isHiddenColumn(c)) column.setWidth("0");
         else 
            column.setWidth(String.valueOf(toPointsRounded(sheet.getColumnWidth(c))));
         column.setIndex(c+1);
         columns.add(column);
    
     }
     RowList rows=table.getRows();
     Row row;
     Cell cell;
     GridCellStyle style;
    
     
     
     for(int r = 0; r < rowCount; r++) {
         
         // The Row keeps index r+1 even though earlier hidden rows are skipped, so later rows stay
         // at their grid positions.
         row=new Row();
         row.setIndex(r+1);
         // A hidden row is never added to the list, so it and all its cells are absent from the
         // output.
         if (!sheet.isHiddenRow(r)) {
    
        	 rows.add(row);
        	 row.setAutoFitHeight("1");
        	 row.setHeight(null);
        	 for(int col=0;col<colCount;col++){
        		 if (!sheet.isHiddenColumn(col))	{
        		 GridCell gridcell=sheet.getCell(r, col);
        		 // merged cells are returned for every covered position; export each only once
        		 if (gridcell!=null&&gridcell.getCellType()==0&&!cells.contains(gridcell)) {
         			cells.add(gridcell);
        			style=gridcell.getCellStyle();
         			cell=new Cell();
         			row.add(cell);
         			cell.setIndex(col+1);
         			// Cells without a style get no style ID and fall back to the spreadsheet's
         			// default style.
         			if (style!=null) cell.setStyleID(sm.getOrCreateStyle(style).getID());
         			String str=gridcell.getText();
         			// Only right-aligned (code 4) numeric text becomes a Number. Each pattern
         			// alternative needs at least one digit.
         			if (str!=null&&str.matches("-?\\d+|-?\\d*\\.\\d+")&&style!=null&&style.getHorizontalAlignment()==GridCellStyle.RIGHT){
         				cell.setType("Number");}
         			else cell.setType("String");
         			// The text is always parsed as HTML into rich text, whether the cell is typed
         			// Number or String.
         			cell.setRichText(DefaultRichText.parseHTML(str));
         			str=gridcell.getComment();
         			if (str!=null&&str.length()>0) {
         				// Comments longer than 32767 characters are cut to 32764 characters plus
         				// "...", giving exactly 32767.
         				if (str.length()>32767) {
         					str=str.substring(0,32767-3)+"...";
         				}
         				
         				cell.setComment(str);
         			}
         			// Spans are clipped so the merge never passes the last row or column. For
         			// example, r=65530 with rowSpan 10 gives 65539 ≥ 65536, so rs becomes 6 and
         			// MergeDown is 5, ending at the last row. The merge values count only the
         			// extra rows or columns beyond the first.
         			if (gridcell.getRowSpan()>1||gridcell.getColumnSpan()>1) {
         				int rs=gridcell.getRowSpan();
         				if (r+rs-1>=(1<<16)) rs=(1<<16)-r;
         				if (rs>1) cell.setMergeDown(rs-1);
         				
         				int cs=gridcell.getColumnSpan();
         				if (col+cs-1>=(1<<8)) cs=(1<<8)-col;
         				if (cs>1) cell.setMergeAcross(cs-1);
         			}
         			
        		 }
        		
        	 }
        	 }
             
         }   
      
     }

     }
    
    private static final double toPointsTruncated(double value) {
        // The cast drops the fraction, so 12 becomes 9.5 and then 9.
        return (int) (value*76/96);
    }
    
    private static final double toPointsRounded(double value) {
        return ((double)Math.round(value*76/96*10))/10;
    }
    
    /**
     * Used for font sizes and truncates, while column widths use rounding instead.
     */
    static double toPoints(double value) {
        return toPointsTruncated(value);
    }
    
    
    /**
     * Caches one Style per GridCellStyle key and registers each new Style in the workbook's style
     * table under its ID.
     */
    private static class StyleManager {
        private Workbook workbook;
        private StyleTable styleTable;
        private Map styleMap;
        public StyleManager(Workbook testBook) {
            workbook = testBook;
            styleMap = new HashMap();
            styleTable=workbook.getStyles();
        }
        
    
        /**
         * IDs are "s" plus the map size before insertion: "s0", "s1" and so on. They stay distinct
         * because entries are only ever added here.
         */
        public Style getOrCreateStyle(GridCellStyle styledStyle) {
            Style style = (Style) styleMap.get(styledStyle);
            if (style == null) {
                style = buildStyle(styledStyle, "s"+styleMap.size());
                styleMap.put(styledStyle, style);
                styleTable.putStyle(style.getID(),style);
            }
            return style;
        }
        /**
         * Any code other than 0 or 2, including unknown ones, maps to "Continuous".
         */
        private String borderLineStyleName(int borderStyle) {
            switch(borderStyle) {
            case 0: return "None";
            case 1: return "Continuous";
            case 2: return "Double";
            default: return "Continuous";
            }
        }
        /**
         * For each side, the line style and weight are always set. The border itself is switched
         * on only when the width is above 0 and the style code is not 0.
         */
        private Style buildStyle(GridCellStyle styledStyle, String id) {
            Style style = new Style(id);
            
            style.setBottomBorderLineStyle(borderLineStyleName(styledStyle.getBorderBottomStyle()));
            style.setBottomBorderWeight(String.valueOf(styledStyle.getBorderBottomWidth()));
            style.setBottomBorder(styledStyle.getBorderBottomWidth()>0&&styledStyle.getBorderBottomStyle()!=0);
            
            style.setTopBorderLineStyle(borderLineStyleName(styledStyle.getBorderTopStyle()));
            style.setTopBorderWeight(String.valueOf(styledStyle.getBorderTopWidth()));
            style.setTopBorder(styledStyle.getBorderTopWidth()>0&&styledStyle.getBorderTopStyle()!=0);
            
            style.setLeftBorderLineStyle(borderLineStyleName(styledStyle.getBorderLeftStyle()));
            style.setLeftBorderWeight(String.valueOf(styledStyle.getBorderLeftWidth()));
            style.setLeftBorder(styledStyle.getBorderLeftWidth()>0&&styledStyle.getBorderLeftStyle()!=0);
            
            style.setRightBorderLineStyle(borderLineStyleName(styledStyle.getBorderRightStyle()));
            style.setRightBorderWeight(String.valueOf(styledStyle.getBorderRightWidth()));
            style.setRightBorder(styledStyle.getBorderRightWidth()>0&&styledStyle.getBorderRightStyle()!=0);
            if (styledStyle.getFont()!=null) {
            	GridCellFont tempFont=styledStyle.getFont();
             
            	style.setFont(true);
            	style.setFontBold(tempFont.isBold());
            	style.setFontItalic(tempFont.isItalic());
            	// Font sizes go through truncation, so a size of 16 becomes 12.666… and is written
            	// as "12.0".
            	style.setFontSize(String.valueOf(XMLSSStyledSheetExporter.toPoints(tempFont.getSize())));
            	style.setFontColor(XMLSpreadSheetDOMWriter.getColorString(tempFont.getColor()));
            	style.setFontName(tempFont.getName());
               
            }
            if (styledStyle.getBackground()!=null) {
            	style.setInteriorColor(XMLSpreadSheetDOMWriter.getColorString(styledStyle.getBackground()));
            	style.setInteriorPattern("Solid");
              
            }
            // Alignment codes not listed leave the horizontal alignment unset.
            switch(styledStyle.getHorizontalAlignment()) {
            case GridCellStyle.LEFT: style.sethAlignment("Left"); break;
            
            case GridCellStyle.RIGHT: style.sethAlignment("Right"); break;
            case GridCellStyle.CENTER: style.sethAlignment("Center"); break;
            case GridCellStyle.CENTER_SELECTION: style.sethAlignment("CenterAcrossSelection"); break;
            case GridCellStyle.JUSTIFY: style.sethAlignment("Justify"); break;
            }
            
            switch (styledStyle.getVerticalAlignment()) {
            case GridCellStyle.MIDDLE: style.setvAlignment("Center"); break;
            case GridCellStyle.BOTTOM: style.setvAlignment("Bottom"); break;
            case GridCellStyle.TOP: style.setvAlignment("Top");
            }
            // Wrap text is always written explicitly, as "1" or "0".
            if (styledStyle.isLineWrap()) style.setWrapText("1");
            else style.setWrapText("0");
            return style;
        }


        
    }
}
