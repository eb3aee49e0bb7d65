package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * An instance table searcher matching the element label (or name) of the cell values.
 *
 */
public class XBRLDimensionInstanceTableValueSearcher implements TableSearcher
{
    private InstanceTable table;

    private EditorView editorView;

    private RegexpMatcher matcher;

    /**
     * Constructs.
     * @param table The instance table.
     */
    public XBRLDimensionInstanceTableValueSearcher(InstanceTable table)
    {
        this.table = table;
        matcher = new RegexpMatcher();
    }


    public String getName()
    {
        return MessageCreator.createMessage("inscrt.labelElement");
    }
    
    public boolean find(SearchInfo searchInfo)
    {
        InstanceSheet sheet = ((InstanceTableModel) table.getModel()).getSheet();
        if (sheet == null)
        {
            // No sheet is set.
            return false;
        }
        // Step used for both rows and columns: +1 searching forward, -1 searching backward.
        int dirUnit = searchInfo.doGoForward()?1:-1;
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn(); // Get table column index

        // With no row selected, the search starts at the first row (forward) or the last row
        // (backward).
        if (row == -1)
        {
            // no row is selected
            if (searchInfo.doGoForward())
                row = 0;
            else
                row = table.getRowCount() - 1;
        }
        if (column == -1)
        {
            if (searchInfo.doGoForward())
            {
                // search from the head
                column = 0;
            }
            else
            {
                // search from the tail
                column = sheet.getColumnCount() - 1;
            }
        }
        else
        {
            // Starts one cell past the selection so that a repeated search moves on. The table
            // column is first converted to a sheet column. Example: with 5 sheet columns, a
            // forward search from sheet column 4 gives 5, so it wraps to column 0 of the next row.
            column = toSheetColumn(column) + dirUnit;
            if (column < 0 || column >= sheet.getColumnCount())
            {
                // Next row
                if (searchInfo.doGoForward())
                    column = 0;
                else
                    column = sheet.getColumnCount() - 1;
                row += dirUnit;
            }
        }

        // Scan the cells from the start position in the search direction.
        for (int curRow = row; curRow >= 0 && curRow < sheet.getRowCount(); curRow+=dirUnit)
        {
            for (int curColumn = column; curColumn >= 0 && curColumn <  sheet.getColumnCount(); curColumn+=dirUnit)
            {
                InstanceSheetValue value = sheet.getValue(curRow, curColumn);
                if (value != null && matchesElement(searchInfo, value.getElementDecl()))
                {
                    // Select (curRow, curColumn)
                    int tableColumn = table.getInstanceTableModel().getTableColumnFromSheetColumn(curColumn);
                    table.setColumnSelectionInterval(tableColumn, tableColumn);
                    table.setRowSelectionInterval(curRow, curRow);
                    table.scrollRectToVisible(table.getCellRect(curRow, tableColumn, true));
                    return true;
                }
            }
            // Only the first row starts at the computed column. Every later row is scanned from
            // its beginning in the search direction.
            if (searchInfo.doGoForward())
                column = 0;
            else
                column = sheet.getColumnCount() - 1;
        }
        // Not found
        table.clearSelection();
        return false;
    }

   /**
     * Checks whether the label (or name) of the element matches the keyword.
     *
     * @param searchInfo The search settings.
     * @param elementDecl The element to check.
     * @return true if the element matches.
     */
    private boolean matchesElement(SearchInfo searchInfo, ElementDecl elementDecl)
    {
        if (elementDecl == null)
            return false;

        // The matcher is shared and reconfigured on every call.
        String searchWord = searchInfo.getKeyword();
        matcher.setWord(searchWord);
        matcher.setCaseInsensitive(!searchInfo.doMatchCase());
        
        // Compare text label and keyword.
        if (editorView != null)
        {
            String label = editorView.getLabelString(elementDecl);
            // A null label never matches. In this branch the element name is not used as a
            // fallback.
            if (label != null)
            {                
                // When case does not matter, the label is lowercased as well as the matcher being
                // set case-insensitive.
                if (! searchInfo.doMatchCase())
                    label = label.toLowerCase();
                if (matcher.matches(label))
                {
                    return true;
                }
            }
        }
        else
        {
            String label;
            // No editorView is set.
            // Compare element name and keyword.
            label = elementDecl.getName();
            if (! searchInfo.doMatchCase())
                label = label.toLowerCase();
            if (matcher.matches(label))
            {
                return true;
            }
        }
        return false;
    }

   /**
     * @return Returns the editorView.
     */
    public EditorView getEditorView()
    {
        return editorView;
    }
    
    /**
     * @param arg The editorView to set.
     */
    public void setEditorView(EditorView arg)
    {
        this.editorView = arg;
    }

    private int toSheetColumn(int column)
    {
        return table.getInstanceTableModel().getSheetColumnFromTableColumn(column);
    }

    /**
     * Tests only the current cell, or the first cell when nothing is selected. The selection never
     * moves.
     */
    public boolean matchesCurrently(SearchInfo searchInfo)
    {
        InstanceSheet sheet = ((InstanceTableModel) table.getModel()).getSheet();
        // Pre-check: Table is empty?
        if (sheet == null || sheet.getColumnCount() == 0)
            return false;
        
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        // Pre-check: Column is selected?
        if (row == -1 || column == -1)
        {
            // Start from row 0 and the first sheet column
            row = 0;
            // Converted to a table column here and back to a sheet column below, so both paths end
            // up with a sheet column.
            column = table.getInstanceTableModel().getTableColumnFromSheetColumn(0);
        }
        column = toSheetColumn(column);
        // The selected table column has no sheet column, so the check falls back to the first
        // sheet column.
        if (column == -1)
        {
            // The selected column has no sheet column -> Set column = 0 (first column)
            if (sheet.getColumnCount() <= 0)
                return false;
            else
                column = 0;
        }
        
        // Check match
        InstanceSheetValue value = sheet.getValue(row, column);
        if (value == null)
            return false;
        else
            return matchesElement(searchInfo, value.getElementDecl());
    }


   /**
     * Gets the search mode is regexp (true) or substring match (false).
     * 
     * @return Returns the useRegexp.
     */
   public boolean isUseRegexp()
   {
       // Any mode other than 2 reads as substring matching.
       return matcher.getMode() == 2;
   }
   
   /**
     * Sets the search mode is regexp (true) or substring match (false).
     * 
     * @param useRegexp The useRegexp to set.
     */
    public void setUseRegexp(boolean useRegexp)
    {
        if (useRegexp)
        {
            matcher.setMode(2);
        }
        else
        {
            matcher.setMode(1);
        }
    }


}
