/*
 * Base table cell editor that edits a cell as text in a borderless JTextField and validates the
 * text before it lets editing stop. Subclasses provide getTextValue, which turns the cell value
 * into the starting text, and validateValue, which rejects text by throwing a RuntimeException.
 * getTableCellEditorComponent records the table, row and column, attaches an Escape key listener
 * to the table, and loads the text. stopCellEditing, reached also by pressing Enter in the field,
 * either shows the exception message in a popup and keeps editing, or fires editing-stopped and
 * detaches from the table. Empty text always passes validation.
 */
package com.belnonex.xml.xbrl.inscrt2.table.editor;

import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * テーブルの文字列編集セルエディタです。<br>
 * このセルエディタは値をバリデーションチェックして、不正値の場合、ポップアップ画面が表示されます。
 */
public abstract class AbstractValidationTextCellEditor extends AbstractCellEditor
                                                       implements TableCellEditor {

    /** テーブル */
    protected JTable  table;
    /** 行 */
    protected int     row;
    /** 列 */
    protected int     column;
    /** キーリスナ */
    private KeyListener keyListener;
    /** エディタ部品の委譲先 */
    private EditComponentDelegate textFieldDelegate = new TextFieldDelegate();
    /** ポップアップ制御 */
    private ComponentPopupSupport  popupSupport;

    /**
     * コンストラクタです。
     */
    public AbstractValidationTextCellEditor() {
        // キーイベント
        keyListener = new KeyListener() {
            public void keyPressed(KeyEvent e) {}
            public void keyTyped(KeyEvent e) {}
            // Only the release of Escape reacts. It detaches from the table by hiding the popup
            // and removing this listener, but it does not fire a cancel event itself. The listener
            // sits on the table, not on the text field.
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    detachFromTable();
                }
            }
        };
        // ポップアップ制御
        popupSupport = new ComponentPopupSupport(textFieldDelegate.getComponent());
    }

    /**
     * セルエディタの利用可否を判定します。
     *
     * @param event 開始イベント
     * @return セルエディタの利用可否
     */
    @Override
    public boolean isCellEditable(EventObject event) {
        // Mouse events need at least two clicks to start editing. Keyboard and other events start
        // editing immediately.
        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            if (mouseEvent.getClickCount() < 2) {
                // ダブルクリック未満の場合、編集不可
                return false;
            }
            // The double click is consumed so that it is not processed further after editing
            // starts.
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
        // On failure the editor stays active. Selecting all of the text lets the user overtype the
        // rejected value.
        if (!isValidFieldContent()) {
            // 値が不正な場合、入力値を全選択する
            textFieldDelegate.selectAll();
            return false;
        }
        // 編集完了を通知
        fireEditingStopped();
        // テーブルの関係を解除
        detachFromTable();
        return true;
    }

    /**
     * 編集後の値を取得します。
     *
     * @return 編集後の値
     */
    @Override
    public Object getCellEditorValue() {
        // The result is always the field's raw text, even when getTextValue converted a non-String
        // value to produce it.
        return textFieldDelegate.getText();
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

        // These are kept in protected fields so that subclasses, for example in validateValue, can
        // see which cell is being edited.
        this.table = table;
        this.row = row;
        this.column = column;

        // テーブルにキーリスナを追加
        table.addKeyListener(keyListener);
        // setText also requests focus, moves the caret to the end and selects everything, so
        // typing replaces the whole value. The Escape listener added just above is removed again
        // in detachFromTable, which runs on a successful stop, on cancel or on Escape.
        textFieldDelegate.setText(getTextValue(value));

        return textFieldDelegate.getComponent();
    }

    /**
     * セルの値をテキスト形式に変換します。
     *
     * @param value セルの値
     * @return テキスト形式の値
     */
    protected abstract String getTextValue(Object value);

    /**
     * 編集中のフィールドの値をバリデーションチェックします。
     *
     * @return バリデーション結果
     */
    protected boolean isValidFieldContent() {
        String s = textFieldDelegate.getText();
        // 空値の場合、チェックしない
        if (s.length() == 0) return true;

        // validateValue signals failure only by throwing. The exception's message becomes the
        // popup text, and focus returns to the field so that the user can correct the value.
        try {
            validateValue(s);
        } catch (RuntimeException e) {
            // チェック失敗
            popupSupport.showPopup(e.getMessage());

            // 編集画面にフォーカスをつける
            textFieldDelegate.getComponent().requestFocusInWindow();

            return false;
        }
        return true;
    }

    /**
     * 指定された値をバリデーションチェックします。
     * チェックエラーは RuntimeException として投げられます。
     *
     * @param s 値
     */
    protected abstract void validateValue(String s);

    /**
     * 編集がキャンセルされた場合に呼び出されます。
     */
    @Override
    public void cancelCellEditing() {
        // テーブルの関係を解除
        detachFromTable();
        // 編集キャンセルを通知
        fireEditingCanceled();
    }

    /**
     * テーブルの接続を解除します。
     */
    private void detachFromTable() {
        // This needs the table recorded by the last getTableCellEditorComponent call, because the
        // listener is removed from that table. Clearing the field afterwards drops the reference
        // to the table.
        popupSupport.hidePopup();
        // テーブルからキーリスナを削除
        table.removeKeyListener(keyListener);
        table = null;
    }

    /**
     * エディタ部品に関する処理を行う委譲インターフェースです。
     */
    private interface EditComponentDelegate {

        /**
         * エディタ部品のテキストを設定します。
         *
         * @param s テキスト
         */
        public void setText(String s);

        /**
         * エディタ部品のテキストを返します。
         *
         * @return テキスト
         */
        public String getText();

        /**
         * エディタ部品を返します。
         *
         * @return エディタ部品
         */
        public Component getComponent();

        /**
         * エディタ部品で全選択します。
         */
        public void selectAll();
    }

    /**
     * テキストフィールドのエディタ部品です。
     */
    private class TextFieldDelegate implements EditComponentDelegate {

        /** テキストフィールド */
        protected JTextField  textField;

        /**
         * コンストラクタです。
         */
        TextFieldDelegate() {
            // A single text field is created for each editor and reused for every cell that this
            // editor edits.
            textField = new JTextField();
            // ボーダーを解除
            textField.setBorder(null);
            // Enterキーイベント
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Enter goes through the same validation as any other stop request. Invalid
                    // text keeps the field open with its content selected.
                    AbstractValidationTextCellEditor.this.stopCellEditing();
                }
            });
            // FocusListener
            textField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    textField.requestFocusInWindow();
                    // The caret is placed at the end before select-all, so the whole text is
                    // highlighted whenever the field gains focus.
                    textField.setCaretPosition(textField.getText().length());
                    textField.selectAll();
                }
                public void focusLost(FocusEvent e) {
                }
            });
        }

        /**
         * テキストフィールドのテキストを返します。
         */
        public String getText() {
            return textField.getText();
        }

        /**
         * テキストフィールドにテキストを設定します。
         */
        public void setText(String s) {
            textField.setText(s);
            // Loading text also focuses the field and selects all of it, for example when an edit
            // starts from a double click.
            textField.requestFocusInWindow();
            textField.setCaretPosition(textField.getText().length());
            textField.selectAll();
        }

        /**
         * テキストフィールドを返します。
         */
        public Component getComponent() {
            return textField;
        }

        /**
         * テキストフィールドの全選択します。
         */
        public void selectAll() {
            textField.selectAll();
        }
    }
}
