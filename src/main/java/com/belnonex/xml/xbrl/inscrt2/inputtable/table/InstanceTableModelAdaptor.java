/*
 * Adapts a HeaderInstanceSheet to a Swing table model by laying out three kinds of table column.
 * First come the row-header columns from a header column group, then fixed value columns shown
 * once, then a block of repeated value columns for each sheet column. getColumn,
 * getSheetColumnFromTableColumn and getTableColumnFromSheetColumn do this index arithmetic, and
 * every read and edit goes through them. Edits never write to the sheet directly: the column
 * object turns the input into a Command, which runs at once when no command handler is set and is
 * otherwise handed to the handler. Batch edits and paste install a private handler that gathers
 * each cell's command into one sequence command, then restore the previous handler and run or
 * publish that sequence. The model also listens to its sheet and fires a structure event whenever
 * the sheet's column count changes, because that changes the table's column count.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.ValueCommandBase;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ElementDeclAttributeHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.HeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * インスタンスのテーブルモデルのアダプタークラスです。.
 *
 */
public class InstanceTableModelAdaptor extends AbstractTableModel
        implements
            InstanceTableModel,
            InstanceSheetListener {

    /** 行ヘッダをインデントするか否か */
    private boolean indent;

    /**
     * Multi-line display flag. It is pushed into each MultiLineHeaderColumn among the visible
     * header columns, and again whenever a new header group is installed.
     */
    private boolean multiLineView;

    /** エディタビュー */
    private EditorView editorView;

    /** 値のレンダー管理クラス */
    private ValueHandlerManager valueHandlerManager;

    /**
     * Sheet column count last seen by setSheet or sheetUpdated. A change in it means the table
     * column count changed, so a structure event is fired instead of a data event.
     */
    private int sheetColumnCount;

    /**  シート  */
    HeaderInstanceSheet sheet;

    /**  列順序構成  */
    InstanceElementColumnGroup columnList;

    /** 数値要素のカテゴリ */
    private int calcValueViewType = 0;

    /**
     * Wrapper around the current header column group that can hide the attribute column. Every
     * header-column index in this class goes through it, so its size is the number of visible
     * header columns.
     */
    private MyHeaderColumnGroup headerColumnGroup;

    /**
     * When null, each edit command runs immediately and exceptions are dropped. When set, commands
     * and exceptions are passed to it. The batch methods replace it for the length of their loop
     * and then put it back.
     */
    private InstanceTableCommandHandler commandHandler;

    /**
     * Defaults to DefaultInstanceItemCreator and is exposed through getItemCreator and
     * setItemCreator.
     */
    private InstanceItemCreator itemCreator;

    /**
     * When false, the first ElementDeclAttributeHeaderColumn of the header group is left out of
     * the table; see MyHeaderColumnGroup.update.
     */
    private boolean showElementDeclAttributes;

    /**
     * Pushed into every MultiLineInstanceElementColumn of the value column group, and applied
     * again when that group is replaced.
     */
    private boolean displayPartOfLongText;

    /**
     * Global edit switch that isCellEditable checks first. The edit methods themselves do not read
     * it, and changing it fires no table event.
     */
    private boolean editable = true;


    /**
     * デフォルトコンストラクタです。.
     */
    public InstanceTableModelAdaptor() {
        // Starts with no sheet, so getRowCount and getColumnCount return 0 until setSheet is
        // called.
        this(null);
    }

    /**
     * コンストラクタ。.
     *
     * @param sheet  シート
     */
    public InstanceTableModelAdaptor(final InstanceSheet sheet) {
        // Runs before the header group and managers exist. That works because columnList is still
        // null, so getColumnCount returns 0 without touching the header group, and a new model has
        // no listeners yet to react to the event.
        this.setSheet(sheet);
        // The field must be assigned before setHeaderColumnGroup below, because that call ends in
        // setMultiLineView, which iterates this field.
        this.headerColumnGroup = new MyHeaderColumnGroup();
        // Starts with an empty default header group so the header-size arithmetic always has a
        // group to work with.
        this.headerColumnGroup.setHeaderColumnGroup(new DefaultHeaderColumnGroup());
        this.valueHandlerManager = new PredefinedValueHandlerManager();
        this.itemCreator = new DefaultInstanceItemCreator();
    }

    /**
     * @return  列数
     */
    public int getColumnCount() {
        // Without a sheet or a value column group there is no layout, so the table has no columns.
        if (this.sheet == null || this.columnList == null) {
            return 0;
        }
        // Header columns, then the unrepeated columns once, then one block of repeated columns per
        // sheet column. Example: 2 header, 1 unrepeated and 3 repeated columns with 4 sheet
        // columns give 4 * 3 + 1 + 2 = 15 table columns.
        return (this.sheet.getColumnCount() * this.columnList.getRepeatColumnSize())
                + this.columnList.getUnrepeatColumnSize()
                + this.getHeaderColumnSize();
    }

    /**
     * @return  行数
     */
    public int getRowCount() {
        if (this.sheet == null) {
            return 0;
        }
        return this.sheet.getRowCount();
    }

    /**
     * 表の値を返します。.
     *
     * @param row   縦位置
     * @param col   横位置
     * @return      値
     */
    public Object getValueAt(final int row, final int col) {

        // Out-of-range indices return null instead of throwing; the edit methods check the range
        // themselves before casting the result.
        if (col >= this.getColumnCount()
                || row >= this.getRowCount()
                || col < 0 || row < 0) {
            return null;
        }

        // Every header column receives the same row header object, and the header column decides
        // how to show or convert it.
        if (col < this.getHeaderColumnSize()) {
            return this.sheet.getRowHeader(row);
        }

        // All unrepeated columns read sheet column 0; repeated columns read the sheet column of
        // their block.
        final int sheetColumn =
            this.getSheetColumnFromTableColumn(col);

        return this.sheet.getValue(row, sheetColumn);
    }

    private int getHeaderColumnSize() {
        return this.headerColumnGroup.size();
    }

    /**
     * レンダラーを返します。.
     *
     * @param col
     * @return レンダラー
     */
    public TableCellRenderer getRenderer(final int col) {
        // Works for header and value columns alike, since getColumn resolves both kinds.
        return this.getColumn(col).getRenderer();
    }

    /**
     * エディタを返します。.
     *
     * @param col
     * @return エディタ
     */
    public TableCellEditor getEditor(final int col) {
        // Header columns have no editor. Every column past the header range is cast to
        // InstanceElementColumn.
        if (col < this.getHeaderColumnSize()) {
            return null;
        }
        return ((InstanceElementColumn)this.getColumn(col)).getEditor();
    }


    /**
     * 列オブジェクトを返します。.
     *
     * @param col 列
     * @return    列オブジェクト
     */
    public InstanceTableColumn getColumn(final int col) {
        // Header indices go through MyHeaderColumnGroup, so a hidden attribute column is skipped
        // here.
        if (col < this.getHeaderColumnSize()) {
            return this.headerColumnGroup.get(col);
        }
        final int idx = col - this.getHeaderColumnSize();
        if (idx < this.columnList.getUnrepeatColumnSize()) {
            return this.columnList.get(idx);
        } else {
            // Repeated columns reuse the same column objects in every sheet-column block. Example:
            // with 2 header, 1 unrepeated and 3 repeated columns, table column 7 gives idx 5, then
            // (5 - 1) % 3 = 1, so columnList entry 1 + 1 = 2 is returned.
            final int colIdx = (idx - this.columnList.getUnrepeatColumnSize())
                                        % this.columnList.getRepeatColumnSize();
            return this.columnList.get(colIdx + this.columnList.getUnrepeatColumnSize());
        }
    }

    /**
     * 列順序構成オブジェクトを返します。.
     *
     * @return      列順序構成
     */
    public InstanceElementColumnGroup getValueColumnGroup() {
        return this.columnList;
    }

    /**
     * このモデルが保持する値表を返します。.
     *
     * @return  値表
     */
    public InstanceSheet getSheet() {
        return this.sheet;
    }

    /**
     * 列順序構成オブジェクトを設定します。.
     *
     * @param valueColumns  列順序構成
     */
    public void setValueColumnGroup(final InstanceElementColumnGroup valueColumns) {
        // A null group is rejected before the field changes, so the previous layout stays in
        // place.
        if (valueColumns == null) {
            throw new NullPointerException();
        }
        this.columnList = valueColumns;
        //      数値要素のカテゴリ
        setCalcValueViewType(getCalcValueViewType());
        setDisplayPartOfLongText(isDisplayPartOfLongText());

        // The number of columns may differ, so listeners must rebuild their column model.
        this.fireTableStructureChanged();
    }

    /**
     * 数値要素のカテゴリを返します。.
     *
     * @return
     */
    public int getCalcValueViewType() {
        return this.calcValueViewType;
    }

    /**
     * 数値要素のカテゴリを設定します。.
     *
     * @param calcValueViewType
     */
    public void setCalcValueViewType(final int calcValueViewType) {
        // Stored even when no value columns exist yet, so setValueColumnGroup can apply it later.
        this.calcValueViewType = calcValueViewType;

        if (this.columnList == null) {
            return;
        }
        final int size = this.columnList.size();
        InstanceElementColumn col;
        for (int i = 0; i < size; i++) {
            col = this.columnList.get(i);
            // Only CalculatedValueColumn entries take this setting; other columns are left alone.
            if (col instanceof CalculatedValueColumn) {
                ((CalculatedValueColumn) col).setCalcValueViewType(calcValueViewType);
            }
        }
    }


    /**
     * テーブルデータを設定します。.
     *
     * @param sheet     シート
     */
    public void setSheet(final InstanceSheet sheet) {

        // Recorded before the field is replaced, because it decides below whether a data event is
        // enough.
        final boolean hadSheet = this.sheet != null;

        //  リスナを削除
        if (this.sheet != null) {
            // Stops the old sheet from notifying this model after it has been swapped out.
            this.sheet.removeInstanceSheetListener(this);
        }

        // A non-null sheet must be a HeaderInstanceSheet; otherwise this cast throws
        // ClassCastException.
        this.sheet = (HeaderInstanceSheet) sheet;

        if (this.sheet != null) {

            final int oldColumnCount = this.sheetColumnCount;
            this.sheetColumnCount = sheet.getColumnCount();

            //  リスナを追加
            this.sheet.addInstanceSheetListener(this);
            // Only a replacement sheet with the same column count keeps the table column layout,
            // so the lighter data-changed event is enough. A first sheet or a new column count
            // needs a structure event.
            if (hadSheet && oldColumnCount == sheet.getColumnCount()) {
                //  データ変更
                this.fireTableDataChanged();
            } else {
                this.fireTableStructureChanged();
            }
        } else {
            // Clearing the sheet drops the table to zero rows and columns.
            this.fireTableStructureChanged();
        }
    }

    /**
     * 列ヘッダの名称を返します。.
     *
     * @param col   横位置
     * @return      列ヘッダ名
     */
    public String getColumnName(final int col) {
        // For repeated columns the same name appears once per sheet column; the sheet column's own
        // name comes from row 0 of getColumnHeader.
        return getColumn(col).getName();
    }


    /**
     * セルが編集可能かを返します。.
     *
     * @param rowIndex  行インデックス
     * @param columnIndex   列インデックス
     * @return      編集可能ならtrue
     */
    public boolean isCellEditable(
            final int rowIndex,
            final int columnIndex) {

        if (!this.editable) {
            return false;
        }

        if (columnIndex < this.getHeaderColumnSize()) {
            return false;
        }

        // For a value column within range, getValueAt returns the cell's InstanceSheetValue, and
        // the column decides from that value.
        return this.getInstanceElementColumn(columnIndex)
                    .isCellEditable(
                        this,
                        (InstanceSheetValue) this.getValueAt(
                                rowIndex,
                                columnIndex));
    }

    /**
     * Returns null for header columns; the callers in this class check the header range before
     * using it.
     */
    public InstanceElementColumn getInstanceElementColumn(final int idx) {
        if (idx < this.getHeaderColumnSize()) {
            return null;
        }
        return (InstanceElementColumn) this.getColumn(idx);
    }

    /**
     * EditorView を設定します。.
     *
     * @param view
     */
    public void setEditorView(final EditorView view) {
        // Stored so that setHeaderColumnGroup and setColumnGroup can push it into replacement
        // columns.
        this.editorView = view;

        if (this.headerColumnGroup != null) {
            for (int i = 0; i < this.headerColumnGroup.size(); i++) {
                // Only visible header columns receive the view, because the loop uses the
                // wrapper's size and get.
                this.headerColumnGroup.get(i).setEditorView(view);
            }
        }

        if (this.columnList != null) {
            for (int i = 0; i < this.columnList.size(); i++) {
                this.columnList.get(i).setEditorView(view);
            }
        }
    }

    /*
     *
     * @see com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetListener#sheetUpdated
     *      (com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet)
     */
    public void sheetUpdated(final InstanceSheet sheet) {
        // The same column count means only values changed. Otherwise the stored count is refreshed
        // before the structure event, so the next comparison uses the new value.
        if (sheet.getColumnCount() == this.sheetColumnCount) {
            this.fireTableDataChanged();
        } else {
            this.sheetColumnCount = sheet.getColumnCount();
            this.fireTableStructureChanged();
        }
    }

    /**
     * 転送オブジェクトを返します。.
     *
     * @param row
     * @param col
     * @return
     */
    public Object getTransferObject(
            final int row,
            final int col) {
        // In a header column getValueAt yields the row header, which the header column converts to
        // a transfer value.
        if (col < this.getHeaderColumnSize()) {

            final InstanceSheetHeader v =
                (InstanceSheetHeader) this.getValueAt(row, col);

            return this.headerColumnGroup.get(col).
                getTransferValue(v);
        }
        final Object cellValue = this.getValueAt(row, col);
        // Value cells that are null or of another type yield no transfer object.
        if (cellValue == null || !(cellValue instanceof InstanceSheetValue)) {
            return null;
        }
        final InstanceSheetValue v = (InstanceSheetValue) cellValue;
        return this.getInstanceElementColumn(col).getTransferValue(v);
    }

    /**
     * 値を文字列として返します。.
     *
     * @param row   行
     * @param col   列
     * @return      文字列
     */
    public String getValueAsString(
            final int row,
            final int col) {
        if (col < this.getHeaderColumnSize()) {

            final Object cellValue = this.getValueAt(row, col);
            // For header columns getValueAt returns the row header, so any other result, including
            // the null for an out-of-range cell, gives null.
            if (cellValue == null || !(cellValue instanceof InstanceSheetHeader)) {
                return null;
            }

            final InstanceSheetHeader v = (InstanceSheetHeader) cellValue;
            return this.headerColumnGroup.get(col).getStringValue(v);
        }
        final Object cellValue = this.getValueAt(row, col);
        if (cellValue == null || !(cellValue instanceof InstanceSheetValue)) {
            return null;
        }
        final InstanceSheetValue v = (InstanceSheetValue) cellValue;

        // Value columns format through the model's ValueHandlerManager, so setValueHandlerManager
        // changes the text produced here.
        return this.getInstanceElementColumn(col).
            getStringValue(this.valueHandlerManager, v);
    }


    /**
     * コマンド処理オブジェクトを返します。.
     *
     * @return  コマンド処理オブジェクト
     */
    public InstanceTableCommandHandler getCommandHandler() {
        return this.commandHandler;
    }

    /**
     * コマンド処理オブジェクトを設定します。.
     *
     * @param commandHandler    コマンド処理オブジェクト
     */
    public void setCommandHandler(final InstanceTableCommandHandler commandHandler) {
        this.commandHandler = commandHandler;
    }

    /**
     * テーブルの値を設定します。.
     *
     * @param value     値
     * @param row       縦位置
     * @param col       横位置
     */
    public void setValueAt(
            final Object value,
            final int row,
            final int col) {

        // Header columns and out-of-range cells are ignored without any error.
        if (col < this.getHeaderColumnSize() ||
                col >= this.getColumnCount() ||
                row < 0 || row >= this.getRowCount()) {
            return;
        }

        // The returned command is discarded here; when no handler is set, the edit has already run
        // inside createSetValueCommand.
        this.createSetValueCommand(
                value,
                row,
                col,
                this.getInstanceElementColumn(col),
                (InstanceSheetValue) this.getValueAt(row, col));
    }

    /**
     * Shared by setValueAt and paste. It returns the command the column built, or null when the
     * column built none or an exception was thrown. Under a batch handler the command is only
     * collected, so the sheet is unchanged when this returns.
     */
    private Command createSetValueCommand(
            final Object value,
            final int row,
            final int col,
            final InstanceElementColumn column,
            final InstanceSheetValue sheetValue) {
        Command command;
        try {
            // The column converts the raw input; a null command means nothing needs to change.
            command = column.setValue(this, sheetValue, value);

            if (command == null) {
                return null;
            }
            // Without a handler the command runs now and is still returned to the caller.
            if (this.commandHandler == null) {
                try {
                    command.execute();
                } catch (final CommandExecutionException e) {
                    // はねた要素は表を更新しない
                }
            } else {
                // With a handler this method does not run the command; running it is left to the
                // handler.
                this.commandHandler.commandPublished(this, command);
            }
            return command;

        } catch (final Exception e) {
            // Exceptions from building or publishing are reported together with the cell position.
            // When no handler is set they are dropped and null is returned.
            if (this.commandHandler != null) {
                this.commandHandler.exceptionOccurred(e, row, col);
            }
        }
        return null;
    }

    /**
     * 値を削除します。.
     *
     * @param row
     * @param col
     */
    public void removeValueAt(
            final int row,
            final int col) {

        if (col < this.getHeaderColumnSize() ||
                col >= this.getColumnCount() ||
                row < 0 || row >= this.getRowCount()) {
            return;
        }

        final InstanceElementColumn column = this.getInstanceElementColumn(col);

        final InstanceSheetValue sheetValue =
            (InstanceSheetValue) this.getValueAt(row, col);

        try {
            // The column builds the removal command; null means there is nothing to remove.
            final Command command = column.removeValue(this, sheetValue);

            if (command == null) {
                return;
            }
            if (this.commandHandler == null) {
                try {
                    command.execute();
                } catch (final CommandExecutionException e) {
                    // はねた要素は表を更新しない
                }
            } else {
                this.commandHandler.commandPublished(this, command);
            }

        } catch (final Exception e) {
            if (this.commandHandler != null) {
                this.commandHandler.exceptionOccurred(e, row, col);
            }
        }
    }

    /**
     * Runs setValueToNilAt for every row and column pair of the selection and combines the results
     * into one sequence command. Pairs that are out of range or not in a ValueColumn add nothing.
     */
    public void setValueToNilAt(final int[] rows, final int[] cols) {

        final InstanceTableCommandHandler handler = this.commandHandler;
        final DefaultSequenceCommand command;
        command = new DefaultSequenceCommand(this, MessageCreator.
                createMessage("inscrt.comSetNil"));
        // From here on, each single-cell call publishes into the sequence instead of the real
        // handler. Errors go to SequenceCommandHandler, which shows one dialog per failing cell
        // for this kind of sequence.
        this.commandHandler = new SequenceCommandHandler(command);

        // Every row is paired with every column, so rows {1, 2} and columns {4, 5} visit four
        // cells.
        for (final int row : rows) {
            for (final int col : cols) {
                this.setValueToNilAt(row, col);
            }
        }
        // The handler is restored before publishing, so the outer handler receives the whole
        // sequence as one command.
        this.commandHandler = handler;
        // A selection with nothing to change publishes nothing.
        if (command.getCommandCount() == 0) {
            return;
        }

        if (this.commandHandler == null) {
            try {
                command.execute();
            } catch (final CommandExecutionException e) {
                // はねた要素は表を更新しない
            }
        } else {
            this.commandHandler.commandPublished(this, command);
        }
    }


    /**
     * 値をNilとして設定します。.
     *
     * @param row
     * @param col
     */
    public void setValueToNilAt(
            final int row,
            final int col) {

        // The same range guard as setValueAt; header columns are never set to nil.
        if (col < this.getHeaderColumnSize() ||
                col >= this.getColumnCount() ||
                row < 0 || row >= this.getRowCount()) {
            return;
        }

        final InstanceElementColumn column = this.getInstanceElementColumn(col);

        // Only a ValueColumn supports nil; other value columns are skipped without any message.
        if (!(column instanceof ValueColumn)) {
            return;
        }
        final InstanceSheetValue sheetValue =
            (InstanceSheetValue) this.getValueAt(row, col);
        final UserElement elem = sheetValue.getUserElement();

        try {
            // The column builds the nil command from the current cell value; null means no change.
            final Command command =
                ((ValueColumn) column).setValueToNil(this, sheetValue);

            if (command == null) {
                return;
            }
            if (this.commandHandler == null) {
                try {
                    command.execute();
                } catch (final CommandExecutionException e) {
                    // はねた要素は表を更新しない
                }
            } else {
                this.commandHandler.commandPublished(this, command);
            }

        } catch (final Exception e) {
            if (this.commandHandler != null) {
                this.commandHandler.exceptionOccurred(e, row, col);
            }
        }
    }

    /**
     * 選択中のセルの符号を反転します。。.
     *
     */
    public void reverseSignAt(final int[] rows, final int[] cols) {

        // Works like the array form of setValueToNilAt: it gathers the sign flips of every
        // selected cell into one sequence, labelled with the reverse-sign message.
        final InstanceTableCommandHandler handler = this.commandHandler;
        final DefaultSequenceCommand command;
        command = new DefaultSequenceCommand(this, MessageCreator.
                createMessage("inscrt.menuReverseSign"));
        this.commandHandler = new SequenceCommandHandler(command);

        for (final int row : rows) {
            for (final int col : cols) {
                this.reverseSignAt(row, col);
            }
        }
        this.commandHandler = handler;
        if (command.getCommandCount() == 0) {
            return;
        }

        if (this.commandHandler == null) {
            try {
                command.execute();
            } catch (final CommandExecutionException e) {
                // はねた要素は表を更新しない
            }
        } else {
            this.commandHandler.commandPublished(this, command);
        }
    }

    /**
     * 選択中のセルの符号を反転します。。.
     *
     */
    public void reverseSignAt(final int row, final int col) {

        if (col < this.getHeaderColumnSize() ||
                col >= this.getColumnCount() ||
                row < 0 || row >= this.getRowCount()) {
            return;
        }

        final InstanceElementColumn column = this.getInstanceElementColumn(col);

        if (!(column instanceof ValueColumn)) {
            return;
        }
        final InstanceSheetValue value =
            (InstanceSheetValue) this.getValueAt(row, col);
        final UserElement elem = value.getUserElement();
        // Cells whose element is not an Item are skipped.
        if (!(elem instanceof Item)) {
            return;
        }
        final Item item = (Item) elem;
        final String orgStr = item.getSpecifiedValue();

        // Only numeric items that already have a specified value are flipped; an empty cell has
        // nothing to negate.
        if (!item.getElementDecl().isNumericItemDecl()
                || orgStr == null
                || orgStr.length() == 0) {
            return;
        }

        try {
            String str;
            // Toggles a leading minus sign in the text: "-12.5" becomes "12.5" and "300" becomes
            // "-300". The text is not parsed here; the column's setValue handles it like typed
            // input.
            if (orgStr.charAt(0) == '-') {
                str = orgStr.substring(1);
            } else {
                str = "-" + orgStr;
            }
            final Command command = ((ValueColumn) column).setValue(this, value, str);

            if (command == null) {
                return;
            }
            if (this.commandHandler == null) {
                try {
                    command.execute();
                } catch (final CommandExecutionException e) {
                    // はねた要素は表を更新しない
                }
            } else {
                this.commandHandler.commandPublished(this, command);
            }

        } catch (final Exception e) {
            if (this.commandHandler != null) {
                this.commandHandler.exceptionOccurred(e, row, col);
            }
        }
    }

    /**
     * アイテム生成クラスを返します。.
     *
     * @return  新規アイテム生成クラス
     */
    public InstanceItemCreator getItemCreator() {
        return this.itemCreator;
    }


    /**
     * アイテム生成クラスを設定します。.
     *
     * @param itemCreator   新規アイテム生成クラス
     */
    public void setItemCreator(final InstanceItemCreator itemCreator) {
        this.itemCreator = itemCreator;
    }

    /*
     *
     * @see
     *      com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel#
     *      paste(com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet, int[], int[])
     */
    public void paste(
            final ObjectSheet oSheet,
            final int[] rows,
            final int[] cols) throws PasteException {

        // Size of the copied block, used both to expand a single-cell anchor and to tile the
        // source.
        final int oRowCount = oSheet.getRowCount();
        final int oColumnCount = oSheet.getColumnCount();

        //  貼り付け先の範囲の導出
        int[] destRows;
        // A single selected row anchors the paste, which then extends downward by the source row
        // count; for example, 2 source rows pasted at row 5 fill rows 5 and 6. A multi-row
        // selection is used exactly as given.
        if (rows.length == 1) {
            destRows = new int[oRowCount];
            final int start = rows[0];
            for (int i = 0, len = destRows.length; i < len; i++) {
                destRows[i] = start + i;
            }
        } else {
            destRows = rows;
        }

        int[] destCols;
        // Columns follow the same rule: a single selected column anchors the paste, and a
        // multi-column selection is used as given.
        if (cols.length == 1) {
            destCols = new int[oColumnCount];
            final int start = cols[0];
            for (int i = 0, len = destCols.length; i < len; i++) {
                destCols[i] = start + i;
            }
        } else {
            destCols = cols;
        }

        // Same handler swap as the other batch methods, except the sequence is a
        // PasteSequenceCommand, so errors are recorded per cell instead of being shown in a
        // dialog.
        final InstanceTableCommandHandler handler = this.commandHandler;
        final PasteSequenceCommand command;
        command = new PasteSequenceCommand(this, MessageCreator.
                createMessage("inscrt.comPasteToTable"));
        this.commandHandler = new SequenceCommandHandler(command);

        InstanceElementColumn column;
        InstanceSheetValue sheetValue;
        Object value;

        // Items that earlier cells of this paste will create. They are needed because the
        // collected commands have not run yet, so the sheet still shows those cells as empty.
        final List<Item> newItems = new ArrayList<Item>();
        int sheetColumn;
        for (int o = 0, len = destRows.length; o < len; o++) {
            // Source rows tile across a larger selection: copying 2 rows onto rows {3, 4, 5, 6}
            // reads source rows 0, 1, 0, 1.
            final int oRow = o % oRowCount;
            final int row = destRows[o];

            //  新しい行は追加されないように、元の行数を超える場合は処理しない
            if (row >= this.getRowCount()) {
                continue;
            }

            int preSheetColumn = -1;
            for (int i = 0, size = destCols.length; i < size; i++) {
                // Source columns tile across the destination columns in the same way.
                final int oCol = i % oColumnCount;
                final int col = destCols[i];

                //  新しい列は追加されないように、元の列数を超える場合は処理しない
                if (col >= this.getColumnCount()) {
                    continue;
                }

                // Header columns map to -1 and are never pasted into.
                sheetColumn = getSheetColumnFromTableColumn(col);
                if (sheetColumn < 0) {
                    continue;
                }

                if (preSheetColumn != sheetColumn) {
                    preSheetColumn = sheetColumn;
                }

                value = oSheet.getValue(oRow, oCol);
                // Blank or whitespace-only source text is skipped, so it never clears an existing
                // value; non-string values are always pasted.
                if (value instanceof String) {
                    final String str = (String) value;
                    if (str.trim().length() == 0) {
                        continue;
                    }
                }

                // Tells the paste sequence which destination cell the next subcommand and any
                // error belong to.
                command.setPosition(row, col);

                column = this.getInstanceElementColumn(col);
                // Read straight from the sheet at the mapped sheet column; unrepeated columns map
                // to sheet column 0.
                sheetValue = this.sheet.getValue(row, sheetColumn);

                //  ここではnewItemsに重複しないように、一時的に
                //  Noneになっているものに対しては、新しく作成されたItemを設定します。
                if (!sheetValue.getElementDecl().isAbstract()
                        && sheetValue.isEmpty()) {

                    // Looks through the items created earlier in this paste for one with the same
                    // declaration instance whose context passes this cell's context filter. The
                    // first match takes the place of the empty cell value, so this paste edits
                    // that pending item instead of creating another one.
                    final int sz = newItems.size();
                    for (int idx = 0; idx < sz; idx++) {
                        final Item item = newItems.get(idx);
                        if (item.getElementDecl()
                                == sheetValue.getElementDecl()
                                && sheetValue.getContextFilter().accept(
                                        item.getContext(),
                                        sheetValue.getContextCondition())) {
                            // Wraps the pending item with this cell's context filter, context
                            // condition and preferred label.
                            sheetValue = new UserElementInstanceSheetValue(
                                    item,
                                    sheetValue.getContextFilter(),
                                    sheetValue.getContextCondition(),
                                    sheetValue.getPreferredLabel());
                            break;
                        }
                    }
                }

                // Under the batch handler this command is collected, not run.
                final Command resCommand =
                    this.createSetValueCommand(value, row, col, column, sheetValue);
                // Only a command built for a still-empty cell is recorded as creating an item, and
                // that item is then matched by later cells in the loop above.
                if (resCommand instanceof ValueCommandBase
                        && sheetValue.isEmpty()) {
                    newItems.add(((NewValueCommand) resCommand).getItem());
                }
            }
        }
        // Restored before the sequence is run or published. Unlike the other batch methods, this
        // one passes the sequence on even when it holds no commands.
        this.commandHandler = handler;

        if (this.commandHandler == null) {
            try {
                command.execute();
            } catch (final CommandExecutionException e) {
                // はねた要素は表を更新しない
            }
        } else {
            this.commandHandler.commandPublished(this, command);
        }
    }

    /**
     * 値を削除します。.
     *
     */
    public void removeValues(
            final int[] rows,
            final int[] cols) {

        // Same pattern as the array form of setValueToNilAt, but calls removeValueAt for each
        // cell.
        final InstanceTableCommandHandler handler = this.commandHandler;
        final DefaultSequenceCommand command;
        command = new DefaultSequenceCommand(this, MessageCreator.
                createMessage("inscrt.comRemoveValue"));
        this.commandHandler = new SequenceCommandHandler(command);

        for (final int row : rows) {
            for (final int col : cols) {
                this.removeValueAt(row, col);
            }
        }
        this.commandHandler = handler;

        if (command.getCommandCount() == 0) {
            return;
        }

        if (this.commandHandler == null) {
            try {
                command.execute();
            } catch (final CommandExecutionException e) {
                // はねた要素は表を更新しない
            }
        } else {
            this.commandHandler.commandPublished(this, command);
        }
    }

    /**
     * 行ヘッダをインデントするか否か(true：インデントする、false：しない)を返します。.
     *
     * @return  行ヘッダをインデントするか否か
     */
    public boolean isIndent() {
        return this.indent;
    }

    /**
     * 行ヘッダをインデントするか否か(true：インデントする、false：しない)を設定します。.
     *
     * @param indent 行ヘッダをインデントするか否か
     */
    public void setIndent(final boolean indent) {
        // Stored, then applied to the visible header columns; setHeaderColumnGroup applies it
        // again to new columns.
        this.indent = indent;
        if (this.headerColumnGroup != null) {
            for (int i = 0; i < this.headerColumnGroup.size(); i++) {
                this.headerColumnGroup.get(i).setIndent(indent);
            }
        }
    }

    /*
     *
     * @see
     *  com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel#getColumnHeader(int, int)
     */
    public String getColumnHeader(final int row, final int col) {
        // Two header rows. Row 0 gives the name of the sheet column a value column belongs to,
        // taken from the NamedFilter of that sheet column's header, while header columns get an
        // empty string. Unrepeated columns show the name of sheet column 0.
        if (row == 0) {
            if (col < this.getHeaderColumnSize()) {
                return "";
            }
            final int sheetColumn =
                this.getSheetColumnFromTableColumn(col);
            return ((NamedFilter) sheet.getColumnHeader(sheetColumn).getHeaderObject()).getName();
        }

        // Any row other than 0 gives the column object's own name.
        if (col < this.getHeaderColumnSize()) {
            return this.headerColumnGroup.get(col).getName();
        }
        return this.getInstanceElementColumn(col).getName();
    }

    public int getColumnHeaderRowCount() {
        // Matches the two header rows that getColumnHeader produces.
        return 2;
    }

    public ValueHandlerManager getValueHandlerManager() {
        return this.valueHandlerManager;
    }

    /**
     * 指定した表の列に対応するシートのインデックスを返します。.
     *
     * @param col   列
     * @return      対応するシートのインデックス
     */
    public int getSheetColumnFromTableColumn(final int col) {

        // Header columns belong to no sheet column.
        if (col < this.getHeaderColumnSize()) {
            return -1;
        }

        final int idx = col - this.getHeaderColumnSize();

        // Unrepeated columns always map to sheet column 0.
        if (idx < this.columnList.getUnrepeatColumnSize()) {
            return 0;
        } else {
            // Integer division picks the block. Example: with 2 header, 1 unrepeated and 3
            // repeated columns, table columns 6 to 8 give (idx - 1) / 3 = 1.
            return
                (idx - this.columnList.getUnrepeatColumnSize())
                / this.columnList.getRepeatColumnSize();
        }
    }

    /**
     * 指定したシートのインデックスに対応する表の列のインデックスを返します。.
     *
     * @param sheetColumn       シートのインデックス
     * @return                  対応する表の列のインデックス
     */
    public int getTableColumnFromSheetColumn(final int sheetColumn) {

        // Start of the block for this sheet column, the inverse of the division in
        // getSheetColumnFromTableColumn. Example: sheet column 1 with 2 header, 1 unrepeated and 3
        // repeated columns gives 1 * 3 + 1 + 2 = 6.
        final int c =
            sheetColumn * this.columnList.getRepeatColumnSize()
            + this.columnList.getUnrepeatColumnSize()
            + this.getHeaderColumnSize();

        // Adds the index of the first ValueColumn among the first getRepeatColumnSize entries of
        // columnList. When there is none, v stays 0 and the result is the start of the block.
        int v = 0;
        for (
            int i = 0, len = this.columnList.getRepeatColumnSize();
            i < len; i++ ) {

            if (this.columnList.get(i) instanceof ValueColumn) {
                v = i;
                break;
            }
        }

        return c + v;
    }

    /**
     * Adds a new field after the run of rows that show the same element under the same parent as
     * the given row, then refreshes the table.
     */
    public void addNewField(final int row, final int col) {
        int sheetColumn = getSheetColumnFromTableColumn(col);
        // A header column gives -1, so sheet column 0 is used for the search instead.
        if (sheetColumn < 0) {
            sheetColumn = 0;
        }

        InstanceSheetValue value = this.sheet.getValue(row, sheetColumn);

        final ElementDecl decl = value.getElementDecl();
        final InstanceElement parent = value.getParent();

        // 同じ要素・同じ親が続く最後の行を探す
        int index = row;
        // Walks down until the declaration or the parent differs. Example: if rows 5 to 8 match
        // and row 9 differs, starting at row 5 gives index 8. A run that reaches the last row ends
        // there, and starting on the last row leaves index at that row.
        for (int i = row + 1; i < this.getRowCount(); i++) {
            value = this.sheet.getValue(i, sheetColumn);

            if (decl != value.getElementDecl() || value.getParent() != parent) {
                index = i - 1;
                break;
            }
            if (i == this.getRowCount() - 1) {
                index = i;
            }
        }

        value = this.sheet.getValue(index, sheetColumn);
        // Editability is checked on the last row of the run, while the tuple and abstract checks
        // use the declaration of the starting row.
        if (!value.isEditable()) {
            return;
        }

        // Tuple and abstract declarations never get a new field.
        if (decl.isTupleDecl() || decl.isAbstract()) {
            return;
        }

        sheet.addNewField(index, sheetColumn);
        // A data-changed event also makes JTable read the row count again, so the added row is
        // picked up.
        this.fireTableDataChanged();
    }

    public HeaderColumnGroup getHeaderColumnGroup() {
        return this.headerColumnGroup;
    }

    public void setHeaderColumnGroup(final HeaderColumnGroup headers) {
        // Replaces the wrapped group and recomputes which attribute column is hidden. Indent and
        // editor view are then pushed into the new columns, because the wrapper does not do that
        // itself. No table event is fired here.
        this.headerColumnGroup.setHeaderColumnGroup(headers);
        this.setIndent(this.isIndent());
        this.setEditorView(this.editorView);
    }

    public void setColumnGroup(final ColumnGroup column) {
        // The header group is set first, so the structure event fired by setValueColumnGroup
        // already sees the new header columns.
        this.setHeaderColumnGroup(column.getHeaderColumnGroup());
        this.setValueColumnGroup(column.getInstanceElementColumnGroup());
        // setValueColumnGroup does not push the editor view, so it is applied again here to reach
        // the new value columns.
        this.setEditorView(this.editorView);
    }

    /**
     * 値のレンダリング管理クラスを設定します。.
     *
     * @param valueHandlerManager
     */
    public void setValueHandlerManager(final ValueHandlerManager valueHandlerManager) {
        this.valueHandlerManager = valueHandlerManager;
    }

    public void setErrorMap(final ObjectMarkManager markManager) {
        // Only visible header columns that implement ObjectMarkManagerHolder get the manager; a
        // hidden attribute column is not reached by this loop.
        for (int i = 0, s = this.headerColumnGroup.size(); i < s; i++) {
            final HeaderColumn column = this.headerColumnGroup.get(i);
            if (column instanceof ObjectMarkManagerHolder) {
                ((ObjectMarkManagerHolder) column).setObjectMarkManager(markManager);
            }
        }

        // Every value column gets the manager, so a value column group must be set before this is
        // called.
        for (int i = 0, s = this.columnList.size(); i < s; i++) {
            this.columnList.get(i).setObjectMarkManager(markManager);
        }

    }

    /**
     * Presents a HeaderColumnGroup with its first ElementDeclAttributeHeaderColumn removed when
     * showElementDeclAttributes is false. It does this by shifting every index at or after
     * skipIndex up by one. size and skipIndex are cached, so update must run after any change to
     * the group or the flag.
     */
    private class MyHeaderColumnGroup implements HeaderColumnGroup {

        /**
         * The wrapped group; null only before one is set.
         */
        HeaderColumnGroup group;

        /**
         * Number of visible header columns, as computed by update.
         */
        int size;

        /**
         * Group index of the hidden column, or -1 when nothing is hidden.
         */
        int skipIndex = -1;

        boolean hasAttributeColumn = false;

        /**
         * True only when a column is actually being hidden, not when one is merely present.
         */
        public boolean hasAttributeColumn() {
            return this.skipIndex != -1;
        }

        public MyHeaderColumnGroup() {

        }
        public HeaderColumn get(final int index) {
            // Example: the group [A, Attr, B] with attributes hidden has skipIndex 1 and size 2.
            // get(0) returns A, and get(1) returns group index 2, which is B.
            if (this.skipIndex == -1 || index < this.skipIndex) {
                return this.group.get(index);
            } else {
                return this.group.get(index + 1);
            }
        }

        public String getName() {
            return this.group.getName();
        }

        public int size() {
            return this.size;
        }

        void update() {
            this.hasAttributeColumn = false;
            if (this.group != null) {
                this.size = this.group.size();
                this.skipIndex = -1;
                // Only the first attribute column is considered; the loop stops there whether or
                // not that column is hidden.
                for (int i = 0, s = this.group.size(); i < s; i++) {
                    if (this.group.get(i) instanceof ElementDeclAttributeHeaderColumn) {
                        this.hasAttributeColumn = true;
                        if (!showElementDeclAttributes) {
                            this.skipIndex = i;
                            this.size--;
                        }
                        break;
                    }
                }
            } else {
                // No group means no header columns.
                this.size = 0;
            }

        }
        void setHeaderColumnGroup(final HeaderColumnGroup headers) {

            this.group = headers;
            this.update();
            // Pushes the outer model's current multi-line flag into the new header columns. This
            // depends on the outer headerColumnGroup field already referring to this instance.
            setMultiLineView(
                InstanceTableModelAdaptor.this.multiLineView);
        }
    }

    public boolean isShowElementDeclAttributes() {
        return this.showElementDeclAttributes;
    }

    public void setShowElementDeclAttributes(final boolean showElementDeclAttributes) {
        // Only a real change recomputes the header layout and fires an event.
        final boolean dirty =
            this.showElementDeclAttributes != showElementDeclAttributes;
        this.showElementDeclAttributes = showElementDeclAttributes;

        if (dirty) {
            this.headerColumnGroup.update();
            // The number of header columns may change by one, so a structure event is needed.
            this.fireTableStructureChanged();
        }
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setEditable(final boolean editable) {
        // No event is fired; the flag takes effect the next time isCellEditable is asked.
        this.editable = editable;
    }

    public boolean isMultiLineView() {
        return this.multiLineView;
    }

    public void setMultiLineView(final boolean multiLineView) {
        // Stored for future header groups, and applied now only to the visible header columns.
        this.multiLineView = multiLineView;
        for (int i = 0, s = this.headerColumnGroup.size(); i < s; i++) {
            final HeaderColumn column = this.headerColumnGroup.get(i);
            if (column instanceof MultiLineHeaderColumn) {
                ((MultiLineHeaderColumn) column).setMultiLineView(multiLineView);
            }
        }
    }

    public boolean isDisplayPartOfLongText() {
        return this.displayPartOfLongText;
    }

    public void setDisplayPartOfLongText(final boolean displayPartOfLongText) {
        // Stored even when no value group exists, so setValueColumnGroup can apply it later.
        this.displayPartOfLongText = displayPartOfLongText;
        final InstanceElementColumnGroup valueColumnGroup = this.getValueColumnGroup();
        if (valueColumnGroup == null) {
            return;
        }
        for (int i = 0, s = valueColumnGroup.size(); i < s; i++) {
            final InstanceElementColumn column = valueColumnGroup.get(i);
            if (column instanceof MultiLineInstanceElementColumn) {
                ((MultiLineInstanceElementColumn) column).
                    setDisplayPartOfLongText(displayPartOfLongText);
            }
        }
    }

    /**
     * Handler installed by the batch methods: it collects each published command into the sequence
     * instead of running it.
     */
    private class SequenceCommandHandler implements InstanceTableCommandHandler {

        DefaultSequenceCommand sequenceCommand;

        public SequenceCommandHandler(final DefaultSequenceCommand command) {
            this.sequenceCommand = command;
        }
        public void commandPublished(
                final InstanceTableModel model,
                final Command command) {
            // The command is only collected here; the batch method runs or publishes the whole
            // sequence afterward.
            this.sequenceCommand.addCommand(command);
        }
        public void exceptionOccurred(
                final Exception exception,
                final int row,
                final int col) {

            // Paste errors are stored per cell on the paste command. Other batch errors show an
            // error dialog immediately, one for each failing cell, with text such as "[3, 5]: "
            // followed by the exception message.
            if (this.sequenceCommand instanceof PasteSequenceCommand) {
                ((PasteSequenceCommand) this.sequenceCommand).addError(
                        row, col, exception.getMessage());
            } else {
                final String str = "[" + row + ", " + col + "]: " + exception.getMessage();
                MessageDialog.showMessageDialog(str, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
