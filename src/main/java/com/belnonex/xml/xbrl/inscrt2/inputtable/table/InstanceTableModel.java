/*
 * Table model for the input table. It extends Swing's TableModel with access to the underlying
 * sheet and columns, per-column editors and renderers, display options, and bulk edits over
 * selected cells.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import javax.swing.table.TableModel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public interface InstanceTableModel extends TableModel {

    int getCalcValueViewType();

    InstanceTableColumn getColumn(int col);

    String getColumnHeader(int row, int col);

    int getColumnHeaderRowCount();

    TableCellEditor getEditor(int col);

    HeaderColumnGroup getHeaderColumnGroup();

    InstanceElementColumn getInstanceElementColumn(int idx);

    InstanceItemCreator getItemCreator();

    TableCellRenderer getRenderer(int col);

    InstanceSheet getSheet();

    /**
     * These two methods map between table column numbers and sheet column numbers; pass each
     * result only to calls that expect that numbering.
     */
    int getSheetColumnFromTableColumn(int col);

    int getTableColumnFromSheetColumn(int sheetColumn);

    Object getTransferObject(int row, int col);

    String getValueAsString(int row, int col);

    InstanceElementColumnGroup getValueColumnGroup();

    ValueHandlerManager getValueHandlerManager();

    boolean isDisplayPartOfLongText();

    boolean isEditable();

    boolean isIndent();

    boolean isShowElementDeclAttributes();

    /**
     * Declares the checked PasteException, so every caller must catch or propagate a failed paste.
     */
    void paste(ObjectSheet oSheet, int[] rows, int[] cols) throws PasteException;

    /**
     * The bulk edits take the selected rows and columns as two separate index arrays, not as a
     * list of cell pairs.
     */
    void removeValues(int[] rows, int[] cols);

    void reverseSignAt(int[] rows, int[] cols);

    /**
     * The view type is passed as a bare int, so this interface itself does not restrict which
     * values are accepted.
     */
    void setCalcValueViewType(int calcValueViewType);

    void setDisplayPartOfLongText(boolean displayPartOfLongText);

    void setEditorView(EditorView view);

    void setErrorMap(ObjectMarkManager markManager);

    void setIndent(boolean indent);

    void setMultiLineView(boolean multiLineView);

    void setShowElementDeclAttributes(boolean showElementDeclAttributes);

    void setValueToNilAt(int[] rows, int[] cols);
}
