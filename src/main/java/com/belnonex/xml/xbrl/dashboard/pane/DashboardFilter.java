/*
 * Decides which rows of a header-based instance sheet stay visible in the dashboard: a row is kept
 * when it holds a value or when any row in its subtree does. initialize scans the whole sheet once
 * and records the non-empty rows in a bit set. accept and the subtree scan only read that set, so
 * initialize must run on the same sheet before accept gives useful answers. clear resets both the
 * set and the modified flag.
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
 * 計算実行後のデータ項目だけが選択される WholeInstanceSheetFilter 実装クラス。
 */
public class DashboardFilter implements WholeInstanceSheetFilter {

    /**
     * Bit i is set when row i had a value at the last initialize; unset bits and indexes past the
     * end read as false.
     */
    private BitSet nonEmptyRows = new BitSet();

    /**
     * Reported by isSheetModified; clear resets it to false.
     */
    private boolean modified = false;

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter#getName()
     */
    public String getName() {
        return MessageCreator.createMessage("inscrt.labelForReport");
    }

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter#accept(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet, int)
     */
    public boolean accept(InstanceSheet sheet, int row) {
        // Sheets without row headers are not filtered: every row passes.
        if (!(sheet instanceof HeaderInstanceSheet)) {
            return true;
        }
        HeaderInstanceSheet hiSheet = (HeaderInstanceSheet) sheet;

        if (hasAcceptedChild(sheet, row)) {
            // 子要素にDashboardに表示するもの(空でない項目)が存在する。
            return true;
        }

        // 計算実行された項目が残る
        if (isRowNonEmpty(row)) {
            return true;
        }

        return false;
    }

    /**
     * Walks the rows after row while they are deeper than it and returns true at the first one
     * marked non-empty. Example: row 3 at depth 1, row 4 at depth 2 and empty, row 5 at depth 3
     * and non-empty gives true. If row 4 were at depth 1 instead, the scan would stop there and
     * give false.
     */
    private boolean hasAcceptedChild(InstanceSheet sheet, int row) {
        HeaderInstanceSheet hiSheet = (HeaderInstanceSheet) sheet;
        // The last row cannot have descendants, so no scan is needed.
        if (row >= hiSheet.getRowCount() - 1) {
            // 子要素なし
            return false;
        }

        Object headerObject = hiSheet.getRowHeader(row).getHeaderObject();
        if (headerObject instanceof StructuredHeaderList) {
            StructuredHeaderList shList = (StructuredHeaderList) headerObject;
            // The row's depth is taken from the last header in its list, and children are compared
            // the same way.
            StructuredHeader sh = shList.get(shList.size() - 1);

            // Check children lines
            int lastChildRow = hiSheet.getRowCount() - 1;
            // Rows are in tree order, so a row's descendants follow it with greater depth. The
            // first row at the same or a shallower depth ends the subtree. The scan includes the
            // last row.
            for (int i = row + 1; i <= lastChildRow; i++) {
                StructuredHeaderList childShList =
                    (StructuredHeaderList) hiSheet.getRowHeader(i).getHeaderObject();
                StructuredHeader childSh = childShList.get(childShList.size() - 1);

                if (sh.getDepth() >= childSh.getDepth()) {
                    return false; // No child
                }

                // Child line exists, check its values
                if (isRowNonEmpty(i)) {
                    return true;
                }
            }

            return false;
        }

        return false; // Header is not detail line.
    }

    private boolean isRowNonEmpty(int row) {
        return nonEmptyRows.get(row);
    }

    /**
     * Scans columns left to right. A non-empty value found before any abstract element gives true,
     * while reaching a cell whose element is abstract ends the scan with false, even if later
     * columns hold values.
     */
    private boolean rowHasValue(InstanceSheet sheet, int row) {
        final int columnCount = sheet.getColumnCount();
        for (int col = 0; col < columnCount; col++) {
            InstanceSheetValue value = sheet.getValue(row, col);
            if (value.getElementDecl() != null) {
                if (value.getElementDecl().isAbstract()) {
                    return false;
                }
            }
            if (!value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter#clear()
     */
    public void clear() {
        nonEmptyRows.clear();
        modified = false;
    }

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter#initialize(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet)
     */
    public void initialize(InstanceSheet sheet) {
        // Drops the results for any earlier sheet before rescanning.
        clear();

        final int rowCount = sheet.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            if(rowHasValue(sheet, row)) {
                nonEmptyRows.set(row, true);
            }
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.WholeInstanceSheetFilter#isSheetModified()
     */
    public boolean isSheetModified() {
        return modified;
    }

    /**
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter#isSimpleFilter()
     */
    public boolean isSimpleFilter() {
        return false;
    }
}
