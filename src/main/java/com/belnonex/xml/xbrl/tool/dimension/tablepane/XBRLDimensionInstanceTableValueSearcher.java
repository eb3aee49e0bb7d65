/*
 * Searches an instance table for the next cell whose element declaration matches a keyword,
 * scanning sheet cells row by row from the current selection, forward or backward, and then
 * selecting and scrolling to the hit. Selection works in table columns while values are read by
 * sheet column, so the table model converts between the two in both directions. A match tests the
 * element's label from the editor view when one is set, and otherwise the element name. The
 * RegexpMatcher works in regex or wildcard mode. matchesCurrently tests only the selected cell, or
 * the first cell when nothing is selected.
 */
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
 * 实例表格的搜索器，实现了TableSearcher接口。
 */
public class XBRLDimensionInstanceTableValueSearcher implements TableSearcher{

    private InstanceTable table;
    private EditorView editorView;
    /**
     * Shared by all calls: isMatch resets its word and case setting each time, while the mode set
     * by setUseRegexp stays.
     */
    private RegexpMatcher matcher;

    //搜索寻找预处理
    public XBRLDimensionInstanceTableValueSearcher(InstanceTable table) {
        this.table = table;
        this.matcher = new RegexpMatcher();
    }

    //针对类型的 GUI名称
    public String getName() {
        return MessageCreator.createMessage("inscrt.labelElement");
    }

    //寻找一致性
    public boolean find(SearchInfo info) {
        int step;
        InstanceSheet sheet;
        // The model must be an InstanceTableModel; with no sheet loaded there is nothing to
        // search.
        sheet = ((InstanceTableModel) this.table.getModel()).getSheet();
        if (sheet == null) {
            return false;
        }
        if (info.doGoForward()) {
            step = 1;
        } else {
            step = -1;
        }

        int currentRow, currentColumn;
        currentRow = this.table.getSelectedRow();
        currentColumn = this.table.getSelectedColumn();
        int targetRow, targetColumn;
        // With no selected row, the search starts at the first row going forward or at the last
        // row going backward.
        if (currentRow == -1) {
            if (info.doGoForward() == true) {
                targetRow = 0;
            } else {
                targetRow = table.getRowCount() - 1;
            }
        } else {
            targetRow = currentRow;
        }
        if (currentColumn == -1) {
            /* 当前单元格没有选择的情况 */

            if (info.doGoForward() == true) {
                targetColumn = 0;
            } else {
                targetColumn = sheet.getColumnCount() - 1;
            }
        } else {
            /* 当前选择了单元格的情况 */

            /* 列的下一个位置 */
            targetColumn = getSheetColumnFromTableColumn(currentColumn) + step;

            // Stepping past either edge moves to the start of the row (forward) or its end
            // (backward) on the next row in that direction; for example, going backward from sheet
            // column 0 gives column count minus 1 on the previous row.
            if (targetColumn < 0 || targetColumn >= sheet.getColumnCount()) {
                /* 在单元格位置之前或之后更靠近前进 */

                /* 重置列 */
                if (info.doGoForward() == true) {
                    targetColumn = 0;
                } else {
                    targetColumn = sheet.getColumnCount() - 1;
                }
                /* 备注下一行从头开始 */
                targetRow += step;
            }
        }
        InstanceSheetValue value;
        ElementDecl decl;
        // Both loops stop at the sheet edges and do not wrap around to the other end, so a search
        // that runs off the end returns false.
        for (int i=targetRow;i>=0 && i<sheet.getRowCount();i+=step) {
            for (int j=targetColumn;j>=0 && j<sheet.getColumnCount();j+=step) {
                //当前单元格
                value = sheet.getValue(i,j);
                // Empty cells give a null declaration, which never matches.
                if (value !=null) {
                    decl = value.getElementDecl();
                } else {
                    decl = null;
                }
                if (isMatch(info,decl)) {
                    // The hit is in sheet coordinates, so it is converted back to a table column
                    // before it is selected and scrolled into view.
                    int tableColumn = this.table.getInstanceTableModel().getTableColumnFromSheetColumn(j);
                    this.table.setColumnSelectionInterval(tableColumn,tableColumn);
                    this.table.setRowSelectionInterval(i,i);
                    this.table.scrollRectToVisible(this.table.getCellRect(i,tableColumn,true));
                    return true;
                }
            }
            //行改变
            if (info.doGoForward() == true) {
                // Only the starting row begins at the chosen column; every later row is scanned in
                // full from the edge that matches the direction.
                targetColumn = 0;
            } else {
                targetColumn = sheet.getColumnCount() - 1;
            }
        }
        // With no match, the selection is cleared so the table shows that nothing was found.
        this.table.clearSelection();
        return false;
    }
    private boolean isMatch(SearchInfo info,ElementDecl decl) {
        if (decl == null) {
            return false;
        }
        String keyword = info.getKeyword();
        this.matcher.setWord(keyword);
        // Matching ignores case unless match case is requested.
        this.matcher.setCaseInsensitive(!info.doMatchCase());

        //匹配文本_标签
        if (this.editorView != null) {
            // When an editor view is set, only the label is tested: a null label means no match,
            // and the element name is not checked.
            String strLabel = this.editorView.getLabelString(decl);
            if (strLabel != null) {
                String target;
                if (info.doMatchCase() == true) {
                    target = strLabel;
                } else {
                    // Without match case, the target is also lowercased, on top of the matcher's
                    // own case-insensitive setting.
                    target = strLabel.toLowerCase();
                }
                if (this.matcher.matches(target) == true) {
                    return true;
                }
            }
        } else {
            String target;
            if (info.doMatchCase() == true) {
                target = decl.getName();
            } else {
                target = decl.getName().toLowerCase();
            }
            if (this.matcher.matches(target) == true) {
                return true;
            }
        }
        return false;
    }

    public EditorView getEditorView() {
        return this.editorView;
    }
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }
    
    private int getSheetColumnFromTableColumn(int tableColumn) {
        return this.table.getInstanceTableModel().getSheetColumnFromTableColumn(tableColumn);
    }
   
    public boolean matchesCurrently(SearchInfo info) {
        InstanceSheet sheet = ((InstanceTableModel)this.table.getModel()).getSheet();
        if (sheet == null) {
            return false;
        }
        if (sheet.getColumnCount() == 0) {
            return false;
        }
        int row = this.table.getSelectedRow();
        int column = this.table.getSelectedColumn();
        // With no selection, the check falls back to row 0 and the table column mapped from sheet
        // column 0.
        if (row == -1 || column == -1) {
            row = 0;
            column = this.table.getInstanceTableModel().getTableColumnFromSheetColumn(0);
        }
        int sheetColumn = this.getSheetColumnFromTableColumn(column);
        // If the mapping returns -1, the check falls back to sheet column 0.
        if (sheetColumn == -1) {
            if (sheet.getColumnCount() <= 0) {
                return false;
            }
            sheetColumn = 0;
        }
        InstanceSheetValue val = sheet.getValue(row,sheetColumn);
        if (val != null) {
            return isMatch(info,val.getElementDecl());
        } else {
            return false;
        }
    }
   
    public boolean isUseRegexp() {
        // Reports true only for MODE_REGEXP; setUseRegexp(false) switches the matcher to wildcard
        // mode.
        return (this.matcher.getMode() == RegexpMatcher.MODE_REGEXP);
    }
    public void setUseRegexp(boolean useRegexp) {
        if (useRegexp == true) {
            this.matcher.setMode(RegexpMatcher.MODE_REGEXP);
        } else {
            this.matcher.setMode(RegexpMatcher.MODE_WILDCARD);
        }
    }
   
}
