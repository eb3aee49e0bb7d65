/*
 * Cell editor for the value cells of an InstanceTable that picks an EditComponentDelegate for each
 * edit. Tuple declarations get a TupleCellDelegate. For other cells, if the renderer reports that
 * all the text fits the column width, editing goes to the delegate of the ValueHandler that the
 * table's ValueHandlerManager returns. If it does not fit, a TextDialogDelegate wraps that
 * handler, and its dialog is opened after the current event. Validation on stop, the edited text
 * and cleanup all come from the current delegate. releaseDelegate cleans it up, returns focus to
 * the table and clears the state.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.ValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.value.EditComponentDelegate;
import com.belnonex.xml.xbrl.inscrt2.table.value.TextDialogDelegate;
import com.belnonex.xml.xbrl.inscrt2.table.value.TupleCellDelegate;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * インスタンスシートの値セルのエディタです。<br>
 */
public class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {

    /** テーブル */
    private InstanceTable table;
    /** エディタ部品の制御 */
    private EditComponentDelegate curDelegate;

    /**
     * This renderer never paints cells. It only decides through canShowAllText whether a value
     * fits, so its editor view and long-text flag, set through this class, change which editor is
     * chosen.
     */
    private ValueTableCellRenderer renderer = new ValueTableCellRenderer();

    /**
     * セルエディタの利用可否を判定します。
     *
     * @param event 開始イベント
     * @return セルエディタの利用可否
     */
    @Override
    public boolean isCellEditable(EventObject event) {
        // Mouse events need a double click to start editing, and the double click is then
        // consumed. Other events start editing immediately.
        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            if (mouseEvent.getClickCount() < 2) {
                // ダブルクリック未満の場合、編集不可
                return false;
            }
            mouseEvent.consume();
        }
        return true;
    }

    /**
     * セルの選択可否を判定します。
     *
     * @param event 開始イベント
     * @return セルの選択可否
     */
    @Override
    public boolean shouldSelectCell(EventObject event) {
        return true;
    }

    /**
     * 編集停止リクエストです。
     *
     * @return 編集の停止可否
     */
    @Override
    public boolean stopCellEditing() {
        // The delegate alone decides whether its content is valid. Returning false keeps editing
        // active and keeps the delegate.
        if (!curDelegate.isValidContent()) {
            return false;
        }
        // 編集完了を通知
        fireEditingStopped();
        // テーブルの関係を解除
        releaseDelegate();
        return true;
    }

    /**
     * 編集後の値を取得します。
     *
     * @return 編集後の値
     */
    @Override
    public Object getCellEditorValue() {
        String text = curDelegate.getText();
        // The delegate's text is returned unchanged, including null.
        return (text == null) ? null : text;
    }

    /**
     * テーブルセルエディタ部品を返します。
     *
     * @param table テーブル
     * @param value テーブルセルの値
     * @param isSelected 選択状態
     * @param row テーブルセルの行
     * @param column テーブルセルの列
     * @return テーブルセルエディタ部品
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

        // The table must be an InstanceTable, because its ValueHandlerManager supplies the value
        // handlers. Any other table throws ClassCastException.
        this.table = (InstanceTable) table;

        ValueHandlerManager manager
            = this.table.getValueHandlerManager();

        // Only InstanceSheetValue cells choose a new delegate here. For any other value,
        // curDelegate is left as it was.
        if (value instanceof InstanceSheetValue) {
            InstanceSheetValue sheetValue = (InstanceSheetValue) value;

            if (sheetValue.getElementDecl().isTupleDecl()) {
                // タプルの場合
                curDelegate = new TupleCellDelegate();
                curDelegate.initialize(
                        this.table,
                        this,
                        sheetValue);
            } else {
                // 値ハンドラを取得
                ValueHandler handler
                = manager.getValueHandler(sheetValue);

                // The check uses the column's current width. For example, text needing 350 px in a
                // 200 px column takes the dialog path.
                if (renderer.canShowAllText(
                        sheetValue,
                        this.table.getColumnModel().getColumn(column).getWidth()))
                {
                    // 幅内に表示できる場合
                    curDelegate = handler.getEditComponentDelegate();

                    curDelegate.initialize(
                            this.table,
                            this,
                            sheetValue);
                } else {
                    // 幅内に表示できない場合、ダイアログを表示
                    final TextDialogDelegate dialogDelegate
                    = new TextDialogDelegate(handler);

                    curDelegate = dialogDelegate;

                    // The dialog delegate is initialized with the table and the sheet value before
                    // its dialog is scheduled, so the dialog opens on a ready delegate.
                    curDelegate.initialize(
                            this.table,
                            this,
                            sheetValue);

                    Runnable runnable = new Runnable() {
                        public void run() {
                            dialogDelegate.showDialog(ValueCellEditor.this.table);
                        }
                    };
                    // The dialog opens only after the current event, in which the table is still
                    // installing the editor component, has finished.
                    SwingUtilities.invokeLater(runnable);
                }
            }
        }
        return curDelegate.getComponent();
    }

    /**
     * 編集がキャンセルされた場合に呼び出されます。
     */
    @Override
    public void cancelCellEditing() {
        // テーブルの関係を解除
        releaseDelegate();
        // 編集キャンセルを通知
        fireEditingCanceled();
    }

    /**
     * 値の表示判定に使うレンダラーにエディタビューを設定します。
     */
    public void setEditorView(EditorView editorView) {
        renderer.setEditorView(editorView);
    }

    /**
     * テーブルの接続を解除します。
     */
    private void releaseDelegate() {
        // The delegate is cleaned up before the references are dropped.
        if (curDelegate != null) {
            curDelegate.clean();
        }
        // テーブルにフォーカスを設定
        if (table != null) {
            // Focus goes back to the table so that keyboard navigation continues after a stop or a
            // cancel.
            table.requestFocusInWindow();
        }
        table = null;
        curDelegate = null;
    }

    public boolean isDisplayPartOfLongText() {
        // This flag lives on the internal renderer and takes part in the fit check that chooses
        // between inline editing and the dialog.
        return renderer.isDisplayPartOfLongText();
    }

    public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
        renderer.setDisplayPartOfLongText(displayPartOfLongText);
    }
}
