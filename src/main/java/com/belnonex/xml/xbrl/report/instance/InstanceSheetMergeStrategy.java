package com.belnonex.xml.xbrl.report.instance;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 *  Merge strategy for the InstanceSheet
 *
 */
public class InstanceSheetMergeStrategy implements MergeStrategy {
    private HeaderInstanceSheet headerSheet;
    /**
     * Column within the current row. getNextValue reads this index and then advances it.
     */
    private int columnIndex = 0;
    /**
     * Starts at 0, so a new instance can read row 0 without calling nextRow. After reset it is -1,
     * and nextRow must be called before reading.
     */
    private int rowIndex = 0;
        
    /** 
     * Constructor
     *
     * @param hif source <code>HeaderInstanceSheet</code>
     */
    public InstanceSheetMergeStrategy( HeaderInstanceSheet hif ) {
        headerSheet = hif;
    }
    
    /**
     * The column header at the argument index
     * 
     * @param ncells column index
     * @return the column header
     */
    public InstanceSheetHeader getColumnHeader( int ncells ) {
    	return headerSheet.getColumnHeader( ncells );
    }
    
    /**
     * Total count of column headers.
     * 
     * @return the column count
     */
    public int getColumnCount() {
    	return headerSheet.getColumnCount();
    }
    
    /**
     * Sets the view. Does nothing.
     *
     * @param editorView the view
     */
    public void setEditorView( EditorView editorView ) {}
    
    /**
     * Add the user element. Does nothing.
     *
     * @param element element
     */
    public void addUserElement( UserElement element ) {}
    
    /**
     * Changes the user element. Does nothing.
     *
     * @param element the element
     */
    public void changeUserElement( UserElement element ) {}
    
    /**
     * Removes the user element. Does nothing.
     *
     * @param removed removed instance
     * @param replaced replaced element
     */
    public void removeUserElement( InstanceElement removed, UserElement replaced ) {}
    
    /**
     * Gets the row header
     *
     * @return row header
     */
    public InstanceSheetHeader getRowHeader() {
        // Uses the current row index, which is -1 after reset until nextRow is called.
        return headerSheet.getRowHeader( rowIndex );
    }
    
    /**
     * Check whether there is new value
     *
     * @return true if new value exists
     */
    public boolean hasNextValue() {
        // Example: with 3 columns, getNextValue returns columns 0, 1 and 2, and then this returns
        // false.
        return columnIndex < headerSheet.getColumnCount();
    }
    
    /**
     * Moves the next row
     *
     * @return true if the row exists
     */
    public boolean nextRow() {
        ++rowIndex;
        // The column restarts at 0 on every move, even when the new row does not exist.
        columnIndex = 0;
        return rowIndex < headerSheet.getRowCount();
    }
    
    /**
     * Iterator for next value
     *
     * @return <code>InstanceSheetValue</code>
     */
    public InstanceSheetValue getNextValue() {
        return headerSheet.getValue( rowIndex, columnIndex++ );
    }
    
    /**
     * Updates the container. Does nothing.
     *
     */
    public void update() {}
    
    /**
     * Resets
     *
     */
    public void reset() {
        // -1 so that the first nextRow call lands on row 0. A full pass is reset, then nextRow
        // while it returns true, reading values while hasNextValue is true.
        rowIndex = -1;
        columnIndex = 0;
    }
    
    /**
     * Returns the view
     *
     * @return always null
     */
    public EditorView getEditorView() { return null; }
}
