/*
 * Filters a whole instance sheet so that a header row shows only when it, or some row nested under
 * it, has a filled value. initialize() must run first: it clears state and marks filled rows in a
 * bit set. accept() then checks that set for the row and for the rows that follow it at greater
 * header depth. Sheets without row headers pass every row.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.BitSet;

/**
 * Filter for WholeInstanceSheet that shows header items which has at least
 * one cell value filled and all the ancestors.
 *
 */
public class DashboardFilter implements WholeInstanceSheetFilter {

    /** Row that is accepted */
    private BitSet acceptedRows = new BitSet();

    /**
     * Reset to false by clear() and reported by isSheetModified().
     */
    private boolean sheetModified = false;

    public String getName() {
        return MessageCreator.createMessage("inscrt.labelForReport");
    }

    /**
     * A row passes when it is filled or any of its descendants is; before initialize() runs, no
     * header row passes.
     */
    public boolean accept(InstanceSheet sheet, int row) {
        if (!(sheet instanceof HeaderInstanceSheet)) {
            return true; // Sheets without headers are always shown
        }
        HeaderInstanceSheet hSheet = (HeaderInstanceSheet)sheet;
        if (this.hasAcceptedDescendant(sheet, row) || isAccepted(row)) {
            return true;
        }

        return false;
    }

    /**
     * True if a descendant row of this header row is accepted.
     */
    private boolean hasAcceptedDescendant(InstanceSheet sheet, int row) {
        HeaderInstanceSheet hSheet = (HeaderInstanceSheet)sheet;
        // The last row has no rows below it, so it has no descendants.
        if (row >= hSheet.getRowCount() - 1) {
            return false; // Last row
        }

        // A row header that isn't a StructuredHeaderList is treated as having no descendants; the
        // rows scanned below are cast without this check.
        Object copy = hSheet.getRowHeader(row).getHeaderObject();
        if (!(copy instanceof StructuredHeaderList)) {
            return false;
        }
        StructuredHeaderList original = (StructuredHeaderList)copy;
        StructuredHeader originalHeader = original.get(original.size() - 1);
        boolean result = false;
        int size = hSheet.getRowCount();
        // Rows deeper than this one form its subtree; the first row at equal or smaller depth ends
        // it. Example: depths 1, 2, 3, 2, 1 on rows 0 to 4 make row 0 scan rows 1 to 3 and stop at
        // row 4. Depth is read from the last entry of each header list.
        for (int i = row + 1; i < size; i++) {
            StructuredHeaderList header =
                    (StructuredHeaderList)hSheet.getRowHeader(i).getHeaderObject();
            StructuredHeader lastH = header.get(header.size() - 1);
            if (originalHeader.getDepth() < lastH.getDepth()) {
                if (isAccepted(i)) {
                    result = true;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    private boolean isAccepted(int row) {
        return acceptedRows.get(row);
    }

    /**
     * Returns true if at least one value in this row is filled.
     */
    private boolean isRowFilled(InstanceSheet sheet, int row) {

        int count = 0;
        int cSize = sheet.getColumnCount();
        // Columns are checked left to right. An abstract element declaration seen before any
        // filled value makes the row unfilled, so empty, abstract, filled in columns 0, 1, 2 gives
        // false, while the first non-empty value gives true.
        for (int i = 0; i < cSize; i++) {
            InstanceSheetValue value = sheet.getValue(row, i);
            if (value.getElementDecl() != null
                    && value.getElementDecl().isAbstract()) {
                return false;
            }
            if (!value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        this.acceptedRows.clear();
        this.sheetModified = false;
    }

    /**
     * Recomputes the accepted rows from scratch, so it needs to be called again after sheet values
     * change.
     */
    public void initialize(InstanceSheet sheet) {
        clear();

        int rowSize = sheet.getRowCount();
        for (int i = 0; i < rowSize; i++) {
            if (isRowFilled(sheet, i)) {
                this.acceptedRows.set(i, true);
            }
        }
    }


    public boolean isSheetModified(){
        return this.sheetModified;
    }

    public boolean isSimpleFilter() {
        return false;
    }
}
