/*
 * Flattens a rendering data-model tree into a spreadsheet-style Book by writing text into grid
 * cells across one or more sheets. createBook walks the tree through outputElement, which picks a
 * handler by element type. Tables, lists and groups recurse back into outputElement for their
 * children. Inline text, fields and images append text to the current cell. All methods share one
 * OutputLocation cursor that holds the book, the current sheet, the row and the column, so each
 * call leaves the cursor where the next one writes. Each table ends by starting a fresh sheet, and
 * a trailing sheet that stayed empty is removed at the end.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.util.csv.Book;

import java.util.List;

import org.w3c.dom.Element;

public class BookTranslator {

    /** Constructor. */
    public BookTranslator() {
    }

    /**
     * Create the book from the HTML rendering data model.
     * 
     * @param root the root element of the data.
     * @return the created book. 
     */
    public Book createBook(StaticElement root) {
        // The cursor starts on the first sheet, "Sheet1", at row 0, column 0.
        OutputLocation location = new OutputLocation();
        outputBody(location, root);
        // A table's output ends with createNewSheet, which leaves the cursor at row 0, column 0 of
        // an empty sheet; when nothing was written there afterwards, that sheet is dropped. The
        // sheetIndex > 0 test keeps the first sheet even when the whole tree produced no text.
        if(location.sheetIndex > 0 &&
                location.row == 0 && location.column == 0 && !location.hasTextInCurrentCell()) {
            location.book.remove(location.sheetIndex);
        }
        return location.book;
    }

    /**
     * Output the rendering data model tree to the book.
     * 
     * @param location the book location information.
     * @param element the element to be put
     */
    protected void outputBody(OutputLocation location, StaticElement element) {
        // Hands the root straight to outputElement, so the root gets no special treatment.
        outputElement(location, element);
    }

    /**
     * Put the element according to its type.
     */
    protected void outputElement(OutputLocation location, StaticElement element) {
        // StaticField is tested before StaticInline because outputField takes a field where
        // outputInline expects an inline, so a field would otherwise match the inline branch.
        // Elements that match no branch are skipped together with their children.
        if(element instanceof StaticTable) {
            outputTable(location, (StaticTable)element);
        } else if(element instanceof StaticList) {
            outputList(location, (StaticList)element);
        } else if(element instanceof StaticElementGroup) {
            outputElementGroup(location, (StaticElementGroup)element);
        } else if(element instanceof StaticField) {
            outputField(location, (StaticField)element);
        } else if(element instanceof StaticInline) {
            outputInline(location, (StaticInline)element);
        } else if(element instanceof StaticImage) {
            outputImage(location, (StaticImage)element);
        }
    }

    /**
     * Put the table.
     * 
     * @param location the book location information.
     * @param table the table to be put.
     */
    protected void outputTable(OutputLocation location, StaticTable table) {
        // Moves down one row so the table does not share a row with text written before it.
        location.nextRow();
        location.setInTable(true);

        // Each grid row is a list of ExpandedTableCell entries; a null entry writes nothing but
        // still advances one column.
        TableGrid grid = new TableGrid(table);
        int numRow = grid.getRowCount();

        for(int i=0; i<numRow; i++) {
            location.column = 0;
            List row = grid.getRow(i);
            int nCell = row.size();
            for(int cellIndex = 0; cellIndex<nCell; cellIndex++) {
                ExpandedTableCell cell = (ExpandedTableCell)row.get(cellIndex);
                outputTableCell(location, cell);
                if(cell != null) {
                    // Advancing by the column span places the next cell to the right of a merged
                    // cell; for example, a cell at column 0 with colSpan 2 moves the cursor to
                    // column 2.
                    location.column += cell.getColSpan();
                } else {
                    location.nextColumn();
                }
            }
            location.nextRow();
        }
        
        // After the last row the cursor moves to a new empty sheet, so whatever follows a table
        // lands on a later sheet.
        location.setInTable(false);
        location.createNewSheet();
    }

    /**
     * Put the cell of the table.
     * 
     * @param location the book location information.
     * @param cell the output cell information.
     */
    protected void outputTableCell(OutputLocation location, ExpandedTableCell cell) {
        if(cell == null) {
            return;
        }
        // Creates the cell at the cursor with this cell's row and column spans, growing the sheet
        // when a span reaches past its edge.
        LabelGridCell dcell = location.getCurrentCell(cell.getRowSpan(), cell.getColSpan());
        location.sheet.addCell(dcell);
        StaticTableCell tableCell = cell.getCell();
        int childCount = tableCell.getChildCount();
        // Children are written while the cursor still sits on this cell, so inline text from them
        // accumulates in it.
        for(int i=0; i<childCount; i++) {
            outputElement(location, tableCell.getChild(i));
        }
    }

    /**
     * Put the list.
     */
    protected void outputList(OutputLocation location, StaticList list) {
    	int headerLevel = 0;
    	int itemLevel = 3;
    	
    	switch(list.getType()){
    	case StaticList.TYPE_ORDERED:
    		itemLevel = 3;
    		break;
    	case StaticList.TYPE_UNORDERED:
    		itemLevel = 5;
    		break;
    	}
    	
    	// Each list line becomes one row, with the header in column 0 and the value in column 1.
    	// For example, a two-line list starting at row 3 uses rows 4 and 5 and leaves the cursor
    	// at row 6, column 0.
    	location.nextRow();
    	
        int lineCount = list.getLineCount();
        for(int i=0; i<lineCount; i++) {
        	if(i > 0) {
        	    location.nextRow();
        	}
        	location.column = 0;
            if(list.getHeader(i) != null) {
                outputElement(location, list.getHeader(i));
            }
            // The column advances even when the header is null, so values still land in column 1.
            location.nextColumn();
            if(list.getValue(i) != null) {
                outputElement(location, list.getValue(i));
            }
        }
    	location.nextRow();
    	location.column = 0;
    }

    /**
     * Put the element group including several child elements directly.
     * 
     * @param location the book location information.
     * @param egroup the element group to be processed.
     */
    protected void outputElementGroup(OutputLocation location, StaticElementGroup egroup) {
        if(egroup.isBlock()) {
        }

        int nChild = egroup.getChildCount();
        for(int i=0; i<nChild; i++) {
            outputElement(location, egroup.getChild(i));
        }

          // After a block group with non-blank text, the cursor moves to the start of the next row
          // so the next block begins on its own line. This happens only outside tables, which
          // keeps block content inside its table cell. It also requires the current cell to hold
          // text, so no blank row is added.
          if(egroup.isBlock() && egroup.getText().trim().length()>0 &&
                ! location.isInTable() && location.hasTextInCurrentCell()) {
              location.nextRow();
              location.column = 0;
          }
    }


    /**
     * Put the inline (text).
     * 
     * @param location the book location information.
     * @param inline the inline to be processed.
     */
    protected void outputInline(OutputLocation location, StaticInline inline) {
        // Null or empty text leaves the sheet untouched and creates no cell. Other text is
        // appended to what the current cell holds; for example, "Net" followed by " sales" gives
        // "Net sales".
        if(inline.getText() != null && inline.getText().length() != 0) {
            LabelGridCell cell = location.getCurrentCell();
            String text = cell.getText();
            if(text == null) {
                text = "";
            }
            cell.setText(text + inline.getText());
        }
    }

    /**
     * Put the field.
     * 
     * @param location the book location information.
     * @param field the field to be processed.
     */
    protected void outputField(OutputLocation location, StaticField field) {
        // Fields are written exactly like plain inline text.
        outputInline(location, field);
    }
    
    /**
     * Put the image
     * 
     * @param location the book location information.
     * @param imgElement the image to be processed.
     */
    protected void outputImage(OutputLocation location, StaticImage imgElement) {
        // Image text is appended with an "image : " prefix; for example, text "logo" added to a
        // cell holding "A" gives "Aimage : logo".
        if(imgElement.getText() != null && imgElement.getText().length() != 0) {
            LabelGridCell cell = location.getCurrentCell();
            String text = cell.getText();
            if(text == null) {
                text = "";
            }
            cell.setText(text + "image : " + imgElement.getText());
        }
    }

    /**
     * Put the style information.
     */
    protected void outputStyle(Element wmlElement, AttributesProvider element) {
    }

    /**
     * Mutable cursor shared by all output methods. Its fields are package-visible so the
     * translator can set column directly when starting a row.
     */
    protected static class OutputLocation {
        Book book;
        DefaultStyledSheet sheet;
        int row;
        int column;
        /**
         * Position of the current sheet in the book, used by createBook to remove a trailing empty
         * sheet.
         */
        int sheetIndex;
        boolean inTable = false;
        public OutputLocation() {
            book = new Book();
            sheet = createNewSheet();
        }
        
        public DefaultStyledSheet createNewSheet() {
            // Each sheet starts at 20 by 20 and is named by its position; for example, the third
            // sheet added becomes "Sheet3". The cursor resets to row 0, column 0.
            sheet = new DefaultStyledSheet(20, 20);
            book.addSheet("Sheet" + (book.getSheetCount()+1), sheet);
            sheetIndex = book.getSheetCount() - 1;
            row = 0;
            column = 0;
            return sheet;
        }
        
        public int nextRow() {
            // Grows the sheet by one row when the cursor passes its last row, so row always lies
            // inside the sheet; the column is left unchanged.
            row++;
            if(row >= sheet.getRowCount()) {
                sheet.setRowCount(row+1);
            }
            return row;
        }

        public int nextColumn() {
            // Grows the sheet by one column when the cursor passes its last column.
            column++;
            if(column >= sheet.getColumnCount()) {
                sheet.setColumnCount(column+1);
            }
            return column;
        }
        
        public LabelGridCell getCurrentCell() {
            return getCurrentCell(1, 1);
        }

        public LabelGridCell getCurrentCell(int rowSpan, int colSpan) {
            // An existing cell at the cursor is returned as is, and the requested spans are
            // ignored. Otherwise the sheet is grown to fit the spans and a new empty cell is
            // added; for example, row 19 with rowSpan 3 on a 20-row sheet raises the row count to
            // 22.
            LabelGridCell dcell = (LabelGridCell)sheet.getCell(row, column);
            if(dcell == null) {
                if(row + rowSpan > sheet.getRowCount()) {
                    sheet.setRowCount(row + rowSpan);
                }
                if(column + colSpan > sheet.getColumnCount()) {
                    sheet.setColumnCount(column + colSpan);
                }
                dcell = new LabelGridCell("", row, column, rowSpan, colSpan, null);
                sheet.addCell(dcell);
            }            
            return dcell;
        }
        
        public boolean isInTable() {
            return inTable;
        }

        public void setInTable(boolean inTable) {
            this.inTable = inTable;
        }

        public boolean hasTextInCurrentCell() {
            // Reads without creating a cell; returns true only for a cell with non-empty text.
            LabelGridCell dcell = (LabelGridCell)sheet.getCell(row, column);
            if(dcell == null) {
                return false;
            }
            String text = dcell.getText();
            return text != null && text.length() > 0;
        }
    }
}
