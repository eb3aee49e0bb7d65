/*
 * Lets the user choose, for each of several CSV exporters, which columns are written and in what
 * order. A combo box picks the exporter. Each exporter has its own export-column list model,
 * filled once from getExportCSVColumns in the constructor and kept across combo switches. The
 * non-export list is rebuilt each time as all of the exporter's columns minus the export ones. The
 * add, remove, up and down actions edit the current exporter's model, reset the selections, and
 * enable themselves from list selection events. The exporters themselves are changed only by
 * OKAction, which writes every model back and, if a setter throws, reapplies the column arrays
 * captured when the dialog was built.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultCancelAction;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultOKAction;
import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The shared state is the exporter array and the parallel array of export-column models, both
 * indexed the same way as the combo box items. The inner action classes read and write these
 * fields directly through the pane passed to them.
 */
public class CSVFormatDialogPane extends TEDialogPane {

    //-------------------------------------------------------------------------------------
    // Class Initializer
    //-------------------------------------------------------------------------------------
    static {
        // Registers the bundle named by CSVResourceKeys.RESOURCE_NAME with MessageCreator once, at
        // class load, before any constructor calls getBundleString.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    //-------------------------------------------------------------------------------------
    // Instance Variables
    //-------------------------------------------------------------------------------------
    private CSVExporter[] _exporters;           // エクスポーターのリスト
    /**
     * One model per exporter, at the same index as in _exporters and the combo box. The elements
     * are CSVColumn objects in output order, and edits made in the dialog live only here until OK.
     */
    private DefaultListModel<Object>[] _lmExportColumns;    // エクスポーターごとの出力列のリスト
    /**
     * CancelAction sets this false. OKAction sets it true only after every exporter has accepted
     * its new columns.
     */
    private boolean _isOKExit;                  // OKボタンを押してダイアログが終了する場合の値trueを保持します。

    private Action _actOK;                      // OKボタン・アクション
    private Action _actCancel;                  // キャンセルボタン・アクション

    private JComboBox<CSVExporter> _cmbExporters;               // 対象帳票種別リスト
    private JList<Object> _lstNonExportColumns;                 // 出力対象外列のリスト
    private JList<Object> _lstExportColumns;                    // 出力対象列のリスト
    private JScrollPane _scpNonExportColumns;   // 出力対象外列のリストのスクロールペイン
    private JScrollPane _scpExportColumns;              // 出力対象列のリストのスクロールペイン

    //-------------------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------------------
    /**
     * 指定されたエクスポーターのリストを使用して
     * {@link CSVFormatDialogPane}を新規構築します。
     * @param exporters 出力対象列の設定の対象のエクスポーターのリスト
     */
    public CSVFormatDialogPane(CSVExporter[] exporters) {
        // 引数保存
        _exporters = exporters;

        // 出力列リスト作成
        _lmExportColumns = new DefaultListModel[_exporters.length];
        for (int i = 0; i < _exporters.length; i++) {
            _lmExportColumns[i] = new DefaultListModel<Object>();
            // A null column array from the exporter gives an empty model, because
            // CSVColumnArrayToVector skips null.
            Vector<Object> vector = CSVColumnArrayToVector((_exporters[i]).getExportCSVColumns());
            initDefaultListModel(_lmExportColumns[i], vector);
        }

        // actionの生成
        _actOK = new OKAction(this, this);
        // Both actions are built before the panels because initSouthPanel wraps _actOK and
        // _actCancel in buttons.
        _actCancel = new CancelAction(this, this);

        // 各コンポーネントの部品生成
        initNorthPanel();
        initCenterPanel();
        initSouthPanel();

        pack();

        // 各ボタンのEnableの設定
        setEnabled();

        // 出力対象/対象外列の各リストモデルの更新
        currentCSVExportInfoChanged();
    }

    private void initNorthPanel() {

        // ラベルの生成
        JLabel label = new JLabel(getBundleString("RBKEY_LBL_CSVTYPES"));

        // エクスポーターコンボボックス
        _cmbExporters = new JComboBox<CSVExporter>();
        // Without this renderer the combo box would show each exporter's toString. With it, the
        // box shows getExporterTitle.
        _cmbExporters.setRenderer(new CSVExporterCellRenderer(this));
        for (int i = 0; i < _exporters.length; i++) {
            _cmbExporters.addItem(_exporters[i]);
        }
        // The listener is added only after the items. Adding the first item to an empty combo box
        // selects it and fires an action event, and the lists it would touch do not exist until
        // initCenterPanel runs.
        _cmbExporters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentCSVExportInfoChanged();
            }
        });

        // 出力列のリスト表示上部の配置のためのパネル
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // ラベルの表示
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panel.add(label, gridBagConstraints);

        // エクスポーターコンボボックス
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        // With weightx 1 and fill NONE, the combo box keeps its preferred width at the left. Any
        // extra row width goes into its cell, so the label stays beside it.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panel.add(_cmbExporters, gridBagConstraints);

        // パネルの座標・サイズ・属性の設定
        add(panel, BorderLayout.NORTH);
    }

    private void initCenterPanel() {
        // 必要なコンポーネントの生成
        JLabel label1 = new JLabel(getBundleString("RBKEY_LBL_NON_EXPORT_COLUMNS"));
        JLabel label2 = new JLabel(getBundleString("RBKEY_LBL_EXPORT_COLUMNS"));
        _lstNonExportColumns = new JList<Object>();
        _scpNonExportColumns = new JScrollPane(_lstNonExportColumns);
        _lstExportColumns = new JList<Object>();
        _scpExportColumns = new JScrollPane(_lstExportColumns);

        // リストコンポーネントのセル表示機能の設定
        _lstNonExportColumns.setCellRenderer(new CSVColumnCellRenderer(this));
        _lstExportColumns.setCellRenderer(new CSVColumnCellRenderer(this));

        // AbstきのCenterパネルのLayoutをCenter配置用のレイアウトに変更
        getCenterPanel().setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // ラベル1（出力対象外列）の表示
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 2, 2, 0);
        getCenterPanel().add(label1, gridBagConstraints);

        // ラベル2（出力対象列）の表示
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 2, 2, 0);
        getCenterPanel().add(label2, gridBagConstraints);

        // 出力対象外列リストの表示
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        // Both lists use weightx 0.5, so they split extra width equally while the button column,
        // at weight 0, keeps its size. weighty 1 lets all of row 1 take extra height.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        getCenterPanel().add(_scpNonExportColumns, gridBagConstraints);

        // アクションパネル（追加・削除・移動等）
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        getCenterPanel().add(createActionPanel(), gridBagConstraints);

        // 出力対象列リストの表示
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 2;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        getCenterPanel().add(_scpExportColumns, gridBagConstraints);
    }

    /**
     * Each action constructor adds a selection listener to one of the lists, so this runs only
     * after initCenterPanel has created them. The buttons form a diamond: Up spans both columns at
     * the top, Remove and Add sit side by side, and Down is at the bottom.
     */
    private JPanel createActionPanel() {
        // アクションのインスタンス生成
        JButton btnAddColumn = new JButton(new AddExportColumnAction(this, this));
        JButton btnRemoveColumn = new JButton(new RemoveExportColumnAction(this, this));
        JButton btnUpColumn = new JButton(new UpExportColumnAction(this, this));
        JButton btnDownColumn = new JButton(new DownExportColumnAction(this, this));

        // ボタン配置用パネルの作成
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // btnUpColumnの配置
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(btnUpColumn, gridBagConstraints);

        // btnRemoveColumnの配置
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(btnRemoveColumn, gridBagConstraints);

        // btnAddColumn  の配置
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(btnAddColumn, gridBagConstraints);

        // btnDownColumn  の配置
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panel.add(btnDownColumn, gridBagConstraints);

        // アクションパネル返却
        return panel;
    }

    private void initSouthPanel() {
        // ボタンコンポーネントの生成
        JButton btnOK = new JButton(_actOK);
        JButton btnCancel = new JButton(_actCancel);

        // Southパネルにボタンを追加
        getSouthPanel().add(btnOK);
        getSouthPanel().add(btnCancel);
    }

    private void pack() {
        // ダイアログウインドウの適正サイズ設定
        GUIUtil.setPreferredSize(_scpNonExportColumns, 250, 200);
        GUIUtil.setPreferredSize(_scpExportColumns, 250, 200);
    }

    private void setEnabled() {
    }

    //-------------------------------------------------------------------------------------
    // Accessor Methods
    //-------------------------------------------------------------------------------------
    /**
     * このクラスの「閉じる」動作を行う{@link Action}を返します。
     * @return このクラスの「閉じる」動作を行う{@link Action}を返します。
     * 通常の場合{@link CancelAction}と同じ{@link Action}が返ります。
     * @see TEDialogPane#getCloseAction()
     */
    @Override
    protected Action getCloseAction() {
        // Returning the cancel action means that when this close action runs, _isOKExit is set
        // false and the exporters keep their settings.
        return _actCancel;
    }

    //-------------------------------------------------------------------------------------
    // Other Methods
    //-------------------------------------------------------------------------------------
    private String getBundleString(String key) {
        return MessageCreator.createMessage(key);
    }

    private String getBundleString(String key, Object[] args) {
        return MessageCreator.createMessage(key, args);
    }

    /**
     * Runs at construction and on every combo box action. The export list gets the stored
     * per-exporter model itself, so edits survive switching exporters and switching back. The
     * non-export list gets a freshly built model each time.
     */
    private void currentCSVExportInfoChanged() {
        // 現在対象列のリストモデルを取得
        DefaultListModel<Object> currentExportColumnsListModel = getCurrentExportColumnsListModel();

        // 現在の対象外列のリストモデルを生成
        DefaultListModel<Object> model = createCurrentNonExportColumnsListModel();

        // Either model is null when the combo box has no selection, for example with an empty
        // exporter array. Both lists then get empty models instead.
        if (currentExportColumnsListModel == null ||
                model == null) {
            // 対象列のリストモデルが取得できない場合は、空の初期化用のリストを生成
            currentExportColumnsListModel = new DefaultListModel<Object>();
            model = new DefaultListModel<Object>();

        }

        // 各リストの最新のリストモデルを設定
        _lstExportColumns.setModel(currentExportColumnsListModel);
        _lstNonExportColumns.setModel(model);

        // JList.setModel clears the selection, so the first row is reselected here. An empty list
        // stays unselected, which keeps the buttons that depend on it disabled.
        if (model.getSize() > 0) {
            // 対象外列リストにデータがある場合は、先頭行を選択状態にする
            _lstNonExportColumns.setSelectedIndex(0);
        }

        if (currentExportColumnsListModel.getSize() > 0) {
            // 対象列リストにデータがある場合は、先頭行を選択状態にする
            _lstExportColumns.setSelectedIndex(0);
        }
    }

    /**
     * Returns every column the selected exporter defines, in its getAllCSVColumns order, or null
     * when nothing is selected.
     */
    private Vector getCurrnetCSVExportInfoAllColumns() {
        // コンボボックスで選択されている現在のエクスポーターのインスタンスを取得
        Object selectedItem = _cmbExporters.getSelectedItem();
        if (selectedItem != null &&
                selectedItem instanceof CSVExporter) {
            // エクスポータが取得できた場合は、定義されているすべての列のリストを作成して返す
            return CSVColumnArrayToVector(((CSVExporter) selectedItem).getAllCSVColumns());
        }

        // 取得できない場合はnullを返す
        return null;
    }

    private DefaultListModel<Object> getCurrentExportColumnsListModel() {
        // 現在のエクスポータを取得し、エクスポータの一覧の「格納されているIndex（つまりエクスポーターのIndex）」を返す
        int selectedIndex = _cmbExporters.getSelectedIndex();

        // getSelectedIndex returns -1 when nothing is selected. The range check turns that, and
        // any index past the model array, into null.
        if (selectedIndex >= 0 &&           // エクスポートのIndexが0以上で
            selectedIndex < _lmExportColumns.length) {  // エクスポータの数以内の場合
            // 「現在のエクスポータ用に保持していた現在の出力リストモデル」を返す
            return _lmExportColumns[selectedIndex];
        }

        // 取得できない場合はnullを返す
        return null;
    }

    /**
     * Builds the complement of the export list. For example, with all columns [A,B,C,D] and export
     * list [C,A], the result is [B,D]. The result keeps the getAllCSVColumns order, not the export
     * order. An export column missing from the full list is ignored.
     */
    private DefaultListModel<Object> createCurrentNonExportColumnsListModel() {
        // 現在の出力対象列を取得
        DefaultListModel<Object> currentExportColumnsListModel = getCurrentExportColumnsListModel();
        // 現在のエクスポータが持つすべての列の一覧を取得
        Vector<Object> currnetCSVExportInfoAllColumns = getCurrnetCSVExportInfoAllColumns();

        if (currentExportColumnsListModel != null &&
                currnetCSVExportInfoAllColumns != null) {

            // 現在の対象外列を格納するためのリストモデルの作成
            DefaultListModel<Object> model = new DefaultListModel<Object>();

            // 現在のエクスポータが定義する列のリストを生成
            Vector<Object> vector = new Vector<Object>(currnetCSVExportInfoAllColumns);

            // 現在のエクスポータが定義するすべての列のリストから
            // 現在の対象列に含まれるものをすべて除いていき、
            // 現在の対象外列のリストを作成する
            for (int i = 0; i < currentExportColumnsListModel.getSize(); i++)
                vector.removeElement(currentExportColumnsListModel.elementAt(i));

            // 上記の列で、リストモデルを初期化
            initDefaultListModel(model, vector);

            // リストモデルを返す
            return model;
        }

        // リストモデルが構築できない場合はnullを返す
        return null;
    }

    /**
     * Accepts null and returns an empty vector, so callers never need a null check on the result.
     */
    private static Vector<Object> CSVColumnArrayToVector(CSVColumn[] exportColumns) {
        // 新規ベクタ生成
        Vector<Object> vector = new Vector<Object>();

        // 配列で渡された列をすべてベクタに追加
        if (exportColumns != null) {
            for (int i = 0; i < exportColumns.length; i++) {
                vector.add(exportColumns[i]);
            }
        }

        // ベクターを返す
        return vector;
    }

    /**
     * Clears first, so that afterwards the model holds exactly the vector's elements in the same
     * order.
     */
    private static void initDefaultListModel(DefaultListModel<Object> model, Vector<Object> vector) {
        // 内容全クリア
        model.removeAllElements();

        // ベクタ内にあるすべてのデータをリストモデルに追加する
        for (int i = 0; i < vector.size(); i++) {
            model.addElement(vector.get(i));
        }
    }

    //-------------------------------------------------------------------------------------
    // Inner Classes
    //-------------------------------------------------------------------------------------
    /**
     * CSVエクスポーターの各列の情報を表示する為のセルレンダラー
     */
    public static class CSVColumnCellRenderer extends DefaultListCellRenderer {
        /**
         * Formats the 1-based row number with at least two digits. Index 0 shows "01", index 11
         * shows "12", and index 99 shows "100".
         */
        private DecimalFormat _format;

        public CSVColumnCellRenderer(CSVFormatDialogPane pane) {
            // フォーマッターを作成
            _format = new DecimalFormat("00");
        }

        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The super call sets the text, colours and font from the list and the selection
            // state. The code below then overrides the text, font and foreground for CSVColumn
            // values.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value != null &&
                    value instanceof CSVColumn) {

                CSVColumn column = (CSVColumn) value;
                Font font = getFont();

                if (font != null) {
                    // Required columns are drawn bold in grey (160,160,160), optional ones plain
                    // in black. Both branches replace the foreground the superclass picked, so
                    // selected rows also show grey or black text.
                    if (column.isRequired()) {  // 必須列の場合

                        // フォントを太字に変更
                        Font newFont = font.deriveFont(Font.BOLD);

                        if (newFont != null) {
                            setFont(newFont);
                            setForeground(new Color(160, 160, 160));
                        }
                    }
                    else {                  // 任意列の場合

                        // フォントを戻す（プレーンに変更）
                        Font newFont = font.deriveFont(Font.PLAIN);
                        if (newFont != null) {
                            setFont(newFont);
                            setForeground(Color.black);
                        }
                    }
                }

                // Builds the row number and name. For example, index 2 with a column named X gives
                // "03. X".
                setText(new StringBuffer().append(_format.format(index + 1)).append(". ").append(column.getName()).toString());
                // Uses the column's short description as the tooltip, passed first through
                // StringUtils.getNonEmptyString.
                setToolTipText(StringUtils.getNonEmptyString(column.getShortDescription()));
            }

            return this;
        }
    }

    /**
     * CSVエクスポーターのコンボボックス表示の設定クラス
     */
    public static class CSVExporterCellRenderer extends DefaultListCellRenderer {
        public CSVExporterCellRenderer(CSVFormatDialogPane pane) {
        }

        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value != null &&
                    value instanceof CSVExporter) {

                CSVExporter exporter = (CSVExporter) value;
                // Non-exporter values keep the text set by the super call.
                setText(exporter.getExporterTitle());
            }

            return this;
        }
    }

    /**
     * CSVFormatDialogPaneクラスのキャンセルボタン動作の設定クラス
     */
    public static class CancelAction extends AbstractAction  {
        /**
         * Only the second constructor argument is kept; the action closes and flags that pane.
         */
        private CSVFormatDialogPane _pane;

        public CancelAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            DefaultCancelAction.initAction(this);
            this._pane = panel;
        }

        public void actionPerformed(ActionEvent e)  {
            // false保持（キャンセルでダイアログを閉じる）
            _pane._isOKExit = false;

            // ウィンドウを閉じる
            _pane.closeOwnerWindow();
        }
    }

    /**
     * CSVFormatDialogPaneクラスのOKボタン動作の設定クラス
     */
    public static class OKAction extends AbstractAction  {
        /**
         * Used as the parent of error dialogs.
         */
        private CSVFormatDialogPane _owner;     // メッセージダイアログの親
        private CSVFormatDialogPane _pane;
        /**
         * Holds each exporter's getExportCSVColumns result, by exporter index, taken when the
         * action is built. That happens in the pane constructor, before the user can edit
         * anything, and rollback reapplies these arrays.
         */
        private CSVColumn[][] _rollbackColumns;

        public OKAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            this._owner = pane;
            DefaultOKAction.initAction(this);
            this._pane = panel;

            // ロールバック情報取得
            _rollbackColumns = new CSVColumn[_pane._exporters.length][];
            for (int i = 0; i < _pane._exporters.length; i++) {
                CSVExporter exporter = _pane._exporters[i];
                _rollbackColumns[i] = exporter.getExportCSVColumns();
            }
        }

        /**
         * Reapplies the snapshot to every exporter in order. A failure stops the loop at that
         * exporter and its message is shown in a second error dialog.
         */
        private void rollback() {
            // ロールバック処理
            try {
                for (int i = 0; i < _pane._exporters.length; i++) {
                    _pane._exporters[i].setExportCSVColumns(_rollbackColumns[i]);
                }
            }
            catch (Exception e2) {
                MessageDialog.showMessageDialog(_owner, e2.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * Copies the model into an array in display order, which becomes the export order. The
         * cast holds because these models are filled only with CSVColumn values.
         */
        private CSVColumn[] getExportColumns(DefaultListModel<Object> model) {
            // 指定されたリストモデルから、対象列の宣言がなされている
            // CSVColumn の配列を生成
            CSVColumn[] columns = new CSVColumn[model.getSize()];

            for (int i = 0; i < model.getSize(); i++) {
                columns[i] = (CSVColumn)model.getElementAt(i);
            }

            // 値返却
            return columns;
        }

        /**
         * Writes each model to its exporter in index order. If any setter throws, the error is
         * shown, rollback reapplies the snapshot to all exporters, including those already
         * updated, the flag is not set true, and the dialog stays open.
         */
        public void actionPerformed(ActionEvent e)  {
            try {
                // 各エクスポーター用の出力列リストモデルから最新の対象列を取得して設定
                for (int i = 0; i < _pane._exporters.length; i++) {
                    // 対象列の取得
                    CSVColumn[] exportColumns = getExportColumns(_pane._lmExportColumns[i]);
                    // 対象列の設定
                    _pane._exporters[i].setExportCSVColumns(exportColumns);
                }

                // 設定内容のOK確定フラグを立てる
                _pane._isOKExit = true;

                // ダイアログを閉じる
                _pane.closeOwnerWindow();
            }
            catch (Exception e2) {
                // エラーメッセージ表示とロールバック処理
                MessageDialog.showMessageDialog(_owner, e2.getMessage(), JOptionPane.ERROR_MESSAGE);
                rollback();
            }
        }
    }

    /**
     * CSVFormatDialogPaneクラスの対象列下移動ボタン動作の設定クラス
     */
    public static class DownExportColumnAction extends AbstractAction  {
        private CSVFormatDialogPane _pane;

        public DownExportColumnAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            // The button shows only an icon; no text is set.
            putValue(SMALL_ICON, Icons.DOWN_ICON);
            this._pane = panel;
            // ListSelectionListenerの設定と初期化
            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Enabled only when exactly one CSVColumn is selected and it is not in the last row. With
         * 5 rows, index 3 gives 3 < 4, so the button is enabled; index 4 gives 4 < 4, so it is
         * disabled.
         */
        final void updateEnabled() {
            boolean enabled = false;
            if (_pane.getCurrentExportColumnsListModel() != null) {
                Object[] values = _pane._lstExportColumns.getSelectedValues();
                enabled =
                        values.length == 1 &&
                        values[0] instanceof CSVColumn &&
                         _pane._lstExportColumns.getSelectedIndex() <
                         _pane._lstExportColumns.getModel().getSize() - 1;
            }
            setEnabled(enabled);
        }
        public void actionPerformed(ActionEvent e)  {
            DefaultListModel<Object> model = _pane.getCurrentExportColumnsListModel();
            if (model != null) {

                // 選択している列を取得し移動処理
                Object selectedValue = _pane._lstExportColumns.getSelectedValue();
                if (selectedValue != null &&
                        selectedValue instanceof CSVColumn) {
                    int selectedIndex = _pane._lstExportColumns.getSelectedIndex();

                    // Repeats the last-row check from updateEnabled, so a call made while the
                    // bottom row is selected does nothing.
                    if (selectedIndex < _pane._lstExportColumns.getModel().getSize() - 1) {
                        move(model, (CSVColumn)selectedValue, selectedIndex + 1);
                    }
                }
            }
        }

        /**
         * Removing the column first shifts the later rows up by one, so inserting at the old index
         * plus one places it just below its old neighbour. For example, [A,B,C] with A at 0
         * becomes [B,C], then [B,A,C]. The column is then reselected and scrolled into view.
         */
        public void move(DefaultListModel<Object> model, CSVColumn col, int toIndex) {
            model.removeElement(col);
            model.insertElementAt(col, toIndex);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(col, true);
        }
    }

    /**
     * CSVFormatDialogPaneクラスの対象列上移動ボタン動作の設定クラス
     */
    public static class UpExportColumnAction extends AbstractAction  {
        private CSVFormatDialogPane _pane;

        public UpExportColumnAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            putValue(SMALL_ICON, Icons.UP_ICON);
            this._pane = panel;
            // ListSelectionListenerの設定と初期化
            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }
        /**
         * Enabled only when exactly one CSVColumn is selected and it is below the first row.
         */
        final void updateEnabled() {
            boolean enabled = false;
            if (_pane.getCurrentExportColumnsListModel() != null) {
                Object[] values = _pane._lstExportColumns.getSelectedValues();
                enabled =
                        values.length == 1 &&
                        values[0] instanceof CSVColumn &&
                        _pane._lstExportColumns.getSelectedIndex() > 0;
            }
            setEnabled(enabled);
        }
        public void actionPerformed(ActionEvent e)  {
            DefaultListModel<Object> model = _pane.getCurrentExportColumnsListModel();

            if (model != null) {
                // 選択されている列をリストから取得して、対象列リストの上に移動する
                Object selectedValue = _pane._lstExportColumns.getSelectedValue();
                if (selectedValue != null &&
                        selectedValue instanceof CSVColumn) {
                    int selectedIndex = _pane._lstExportColumns.getSelectedIndex();
                    if (selectedIndex > 0) {
                        // For example, [A,B,C] with C at index 2 becomes [A,B] after removal, then
                        // inserting at 1 gives [A,C,B].
                        move(model, (CSVColumn)selectedValue, selectedIndex - 1);
                    }
                }
            }
        }
        public void move(DefaultListModel<Object> model, CSVColumn col, int toIndex) {
            model.removeElement(col);
            model.insertElementAt(col, toIndex);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(col, true);
        }
    }

    /**
     * CSVFormatDialogPaneクラスの対象列削除ボタン動作の設定クラス
     */
    public static class RemoveExportColumnAction extends AbstractAction  {
        private CSVFormatDialogPane _pane;

        public RemoveExportColumnAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            // The left arrow fits the action, which sends columns from the right-hand export list
            // to the left-hand non-export list.
            putValue(SMALL_ICON, Icons.LEFT_ICON);
            this._pane = panel;
            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Checks only the first selected value. The button is enabled when that value is an
         * optional CSVColumn; required columns cannot be removed.
         */
        final void updateEnabled() {
            boolean enabled = false;
            if (_pane.getCurrentExportColumnsListModel() != null) {
                Object value = _pane._lstExportColumns.getSelectedValue();
                if (value != null &&
                        value instanceof CSVColumn &&
                        !((CSVColumn)value).isRequired()) {
                    enabled = true;
                }
            }
            setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent e)  {
            DefaultListModel<Object> model = _pane.getCurrentExportColumnsListModel();
            if (model != null) {
                // 削除対象リストの選択オブジェクトを順次取得して削除対象とする
                Object[] objs = _pane._lstExportColumns.getSelectedValues();
                for (int i = 0; i < objs.length; i++) {
                    Object column = objs[i];

                    // 必須列以外のみ対象外に移動する
                    if (column != null &&
                            column instanceof CSVColumn) {
                        CSVColumn col = (CSVColumn)column;
                        if (!col.isRequired()) {
                            unSelect(model, col);
                        }
                    }
                }
            }
        }

        private void unSelect(DefaultListModel<Object> model, CSVColumn col) {
            // The index is read before removal, so it can place the selection after the list
            // shrinks.
            int selectedIndex = _pane._lstExportColumns.getSelectedIndex();
            // 対象リストから指定の列を削除する
            model.removeElement(col);
            _pane._lstExportColumns.setModel(model);

            // 列削除後に対象リストの選択アイテムが必ずあるようにする処理
            int sel = Math.min(selectedIndex, model.getSize() - 1);
            _pane._lstExportColumns.clearSelection();
            if (sel >= 0) {
                _pane._lstExportColumns.setSelectedIndex(sel);
            }

            // 上記の処理後に現在のエクスポータの対象外列リストモデルを取得
            DefaultListModel<Object> model2 = _pane.createCurrentNonExportColumnsListModel();

            // 最新の対象外列リストモデルに削除された列を選択状態として設定する
            _pane._lstNonExportColumns.setModel(model2);
            _pane._lstNonExportColumns.clearSelection();
            _pane._lstNonExportColumns.setSelectedValue(col, true);
        }
    }

    /**
     * CSVFormatDialogPaneクラスの対象列追加ボタン動作の設定クラス
     */
    public static class AddExportColumnAction extends AbstractAction  {
        private CSVFormatDialogPane _pane;

        public AddExportColumnAction(CSVFormatDialogPane pane, CSVFormatDialogPane panel) {
            putValue(SMALL_ICON, Icons.RIGHT_ICON);
            this._pane = panel;
            // Unlike the other actions, this one listens to the non-export list, because that is
            // where its source columns are selected.
            _pane._lstNonExportColumns.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Enabled when the first selected value in the non-export list is a CSVColumn.
         */
        final void updateEnabled() {
            boolean enabled = false;
            if (_pane.getCurrentExportColumnsListModel() != null) {
                Object value = _pane._lstNonExportColumns.getSelectedValue();
                if (value != null &&
                        value instanceof CSVColumn) {
                    enabled = true;
                }
            }
            setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent e)  {
            // 現在の対象列を取得
            DefaultListModel<Object> model = _pane.getCurrentExportColumnsListModel();
            if (model != null) {
                // 選択している列を対象列リストに追加する
                Object[] objs = _pane._lstNonExportColumns.getSelectedValues();
                for (int i = 0; i < objs.length; i++) {
                    Object column = objs[i];
                    if (column != null &&
                            column instanceof CSVColumn) {
                        select(model, (CSVColumn)column);
                    }
                }
            }
        }

        /**
         * Appends the column as the last export column and selects it there. It then rebuilds the
         * non-export list and keeps the selection near its old spot. For example, with index 2 of
         * 5, the new size is 4 and min(2,3) selects row 2, which now holds the next column. An
         * emptied list gives -1, so nothing is selected.
         */
        public void select(DefaultListModel<Object> model, CSVColumn col) {
            model.addElement(col);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(col, true);
            int selectedIndex = _pane._lstNonExportColumns.getSelectedIndex();
            DefaultListModel<Object> model2 = _pane.createCurrentNonExportColumnsListModel();
            _pane._lstNonExportColumns.setModel(model2);

            int sel = Math.min(selectedIndex, model2.getSize() - 1);
            _pane._lstNonExportColumns.clearSelection();
            if (sel >= 0) {
                _pane._lstNonExportColumns.setSelectedIndex(sel);
            }
        }
    }
} // public class CSVFormatDialogPane extends TEDialogPaneの終わり
