/*
 * Builds a Swing dialog pane in which the user picks, for each CSV exporter, which columns are
 * written and in what order. Each exporter gets its own list model of exported columns, filled in
 * the constructor. The combo box chooses which model the right-hand list shows. The left-hand list
 * is rebuilt on every change as all columns minus the exported ones. The arrow-button actions edit
 * only these models; nothing reaches the exporters until OKAction writes every model back. If a
 * write throws, OKAction restores the column arrays captured when the pane was built. Construction
 * order matters: the models, the combo box and both lists must exist before the actions that read
 * them are created.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CSVFormatDialogPane extends TEDialogPane {

    /**
     * CSV出力エクスポータの一覧
     */
    private CSVExporter[] _exporters;

    /**
     * One pending export-column model per exporter, indexed the same as _exporters and the combo
     * box items; these hold the user's edits and are applied to the exporters only by OKAction.
     */
    private DefaultListModel[] _lmExportColumns;

    /**
     * Set to true by OKAction after a successful write and to false by CancelAction, just before
     * the owner window is closed.
     */
    private boolean          _isOKExit;

    // Actions
    private Action   _actOK;
    private Action   _actCancel;

    // Export types & columns controls
    private JComboBox    _cmbExporters;
    private JList        _lstNonExportColumns;
    private JList        _lstExportColumns;
    private JScrollPane  _scpNonExportColumns;
    private JScrollPane  _scpExportColumns;

    static {
        // Registers the CSV resource bundle once at class load so that translate() can resolve the
        // label keys used while the constructor builds the panels.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    /**
     * Seeds the per-exporter models, creates the OK and Cancel actions, and then builds the
     * panels. createExporterPanel must run before createColumnPanel, because the column-button
     * actions call getCurrentExportModel, which reads _cmbExporters, during their own
     * construction.
     */
    public CSVFormatDialogPane(CSVExporter[] exporters){
        super();

        // Create export column models used by the OK action
        _exporters = exporters;
        _lmExportColumns = new DefaultListModel[_exporters.length];
        for (int i = 0; i < _exporters.length; i++) {
            _lmExportColumns[i] = new DefaultListModel();
            // The exporter's current export columns become the starting content of its model; a
            // null array yields an empty model through toVector.
            Vector<CSVColumn> exportColumns = toVector(_exporters[i].getExportCSVColumns());
            fillModel(_lmExportColumns[i], exportColumns);
        }

        // Create actions
        _actOK = new OKAction(this);
        // Both actions are created before addSouthButtons wraps them in buttons; getCloseAction
        // also returns _actCancel.
        _actCancel = new CancelAction(this);

        // Create panes
        createExporterPanel();
        createColumnPanel();
        addSouthButtons();
        // Gives both list scroll panes the same preferred size, 250 by 200, so the two halves of
        // the column panel start out balanced.
        setListSizes();
        initHook();

        // Initialize cell contents
        refreshColumnLists();
    }


    /**
     * パネル作成
     */
    private void createExporterPanel(){
        // Panel
        JLabel typesLabel = new JLabel(translate("RBKEY_LBL_CSVTYPES"));
        _cmbExporters = new JComboBox();
        _cmbExporters.setRenderer(new CSVExporterCellRenderer());

        for (int i = 0; i < _exporters.length; i++) {
            _cmbExporters.addItem(_exporters[i]);
        }
        // The listener is attached only after all items are added, so the selection made while the
        // first item is added cannot call refreshColumnLists before createColumnPanel has created
        // the two lists.
        _cmbExporters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshColumnLists();
            }
        });

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        {  // Panel layout
            panel.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            // Description Label
            gc.gridy = 0;
            gc.gridx = 0;
            gc.gridwidth = 1;
            gc.weightx = 0d;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(0, 0, 0, 5);
            panel.add(typesLabel, gc);

            gc.gridy = 0;
            gc.gridx = 1;
            gc.gridwidth = 1;
            gc.weightx = 1d;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(0, 0, 0, 5);
            panel.add(_cmbExporters, gc);
        }

        // Add created panel
        this.add(panel, "North");
    }

    /**
     * 出力カラム設定パネルを作成する。
     * 非出力カラム一覧、ボタンパネル、出力カラム一覧をGridBagLayoutで配置する。
     */
    private void createColumnPanel() {
        JLabel nonExportLabel = new JLabel(translate("RBKEY_LBL_NON_EXPORT_COLUMNS"));
        JLabel exportLabel = new JLabel(translate("RBKEY_LBL_EXPORT_COLUMNS"));
        _lstNonExportColumns = new JList();
        _scpNonExportColumns = new JScrollPane(_lstNonExportColumns);
        _lstExportColumns = new JList();
        _scpExportColumns = new JScrollPane(_lstExportColumns);

        _lstNonExportColumns.setCellRenderer(new CSVColumnCellRenderer());
        _lstExportColumns.setCellRenderer(new CSVColumnCellRenderer());

        getCenterPanel().setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // Add label
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.gridy = 0;
        gc.gridx = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 2, 2, 0);
        getCenterPanel().add(nonExportLabel, gc);

        // Add label
        gc.gridy = 0;
        gc.gridx = 2;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 2, 2, 0);
        getCenterPanel().add(exportLabel, gc);

        // Created non export list panel
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 0.5;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,0,0);
        getCenterPanel().add(_scpNonExportColumns, gc);

        // Add arrow button panel
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 5, 0, 5);
        getCenterPanel().add(createColumnButtonPanel(), gc);

        // Add export list panel
        gc.gridy = 1;
        gc.gridx = 2;
        gc.weightx = 0.5;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,0,0);
        getCenterPanel().add(_scpExportColumns, gc);
    }

    /**
     * Each button is built from an action whose constructor registers a selection listener on one
     * of the lists. The lists must therefore already exist; createColumnPanel creates them before
     * calling this method.
     */
    private JPanel createColumnButtonPanel(){
        // Panel and button creation
        JButton plusButton = new JButton(new AddExportColumnAction(this));
        JButton minusButton = new JButton(new RemoveExportColumnAction(this));
        JButton upButton = new JButton(new UpExportColumnAction(this));
        JButton downButton = new JButton(new DownExportColumnAction(this));
        JPanel panel = new JPanel();
        {  // Panel layout
            panel.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();

            // up button
            gc.anchor = GridBagConstraints.CENTER;
            gc.gridy = 0;
            gc.gridx = 0;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(5, 5, 5, 5);
            panel.add(upButton, gc);

            // minus button
            gc.gridy = 1;
            gc.gridx = 0;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(5, 5, 5, 5);
            panel.add(minusButton, gc);

            // plus button
            gc.gridy = 1;
            gc.gridx = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(5, 5, 5, 5);
            panel.add(plusButton, gc);

            // down button
            gc.gridy = 2;
            gc.gridx = 0;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets(5, 5, 5, 5);
            panel.add(downButton, gc);
        }

        return panel;
    }

    /**
     * OKボタンとCancelボタンをサウスパネルに追加する。
     */
    private void addSouthButtons() {
        JButton okButton = new JButton(_actOK);
        JButton cancelButton = new JButton(_actCancel);

        getSouthPanel().add(okButton);
        getSouthPanel().add(cancelButton);
    }

    private void setListSizes() {
        GUIUtil.setPreferredSize(_scpNonExportColumns, 250, 200);
        GUIUtil.setPreferredSize(_scpExportColumns, 250, 200);
    }

    /**
     * 初期化の後処理。
     */
    private void initHook() { }

    /**
     * A window close is routed to the Cancel action, so closing the dialog discards the pending
     * column edits, just as Cancel does.
     */
    @Override
    /**
     * ダイアログのCloseアクションとしてはCancelアクションを返す。
     */
    protected Action getCloseAction() {
        return _actCancel;
    }

    private String translate(String key) {
        return MessageCreator.createMessage(key);
    }

    /**
     * Points both lists at the models of the currently selected exporter and selects the first row
     * of each non-empty list. With no selection, for example an empty exporter array, both lists
     * get fresh empty models, so the arrow actions stay disabled.
     */
    private void refreshColumnLists() {
        DefaultListModel exportModel = getCurrentExportModel();
        DefaultListModel nonExportModel = getNonExportModel();

        if (exportModel == null || nonExportModel == null) {
            exportModel = new DefaultListModel();
            nonExportModel = new DefaultListModel();
        }

        // The export list gets the stored per-exporter model itself, so later edits through the
        // list change the pending state directly. The non-export model is a new throwaway built by
        // getNonExportModel.
        _lstExportColumns.setModel(exportModel);
        _lstNonExportColumns.setModel(nonExportModel);
        if (nonExportModel.getSize() > 0) {
            _lstNonExportColumns.setSelectedIndex(0);
        }
        if (exportModel.getSize() > 0) {
            _lstExportColumns.setSelectedIndex(0);
        }
    }

    /**
     * Returns every column the selected exporter offers, in the exporter's own order, or null when
     * nothing is selected.
     */
    private Vector getSelectedExporterColumns() {
        Object selected = _cmbExporters.getSelectedItem();
        if (selected != null && selected instanceof CSVExporter) {
            CSVExporter exporter = (CSVExporter)selected;
            return toVector(exporter.getAllCSVColumns());
        }
        return null;
    }

    /**
     * Maps the combo box index to the pending model at the same index; -1, meaning no selection,
     * or an index past the array gives null.
     */
    private DefaultListModel getCurrentExportModel() {
        int index = _cmbExporters.getSelectedIndex();
        if (index >= 0 && index < _lmExportColumns.length) {
            return _lmExportColumns[index];
        }
        return null;
    }

    /**
     * Builds a new model each call: a copy of all columns with each exported column removed. For
     * example, all columns A, B, C, D with exported C, A give B, D, in all-columns order.
     * removeElement matches by equals and drops only the first match. Returns null if there is no
     * current exporter.
     */
    private DefaultListModel getNonExportModel() {
        DefaultListModel exportModel = getCurrentExportModel();
        Vector allColumns = getSelectedExporterColumns();
        if (exportModel != null && allColumns != null) {
            DefaultListModel result = new DefaultListModel();
            Vector nonExports = new Vector(allColumns);
            for (int i = 0; i < exportModel.getSize(); i++) {
                nonExports.removeElement(exportModel.elementAt(i));
            }
            fillModel(result, nonExports);
            return result;
        }
        return null;
    }

    /**
     * Copies the array into a new Vector in order; a null array gives an empty Vector rather than
     * null.
     */
    private static Vector toVector(CSVColumn[] columns) {
        Vector list = new Vector();

        if (columns != null) {
            for (int i = 0; i < columns.length; i++) {
                list.add(columns[i]);
            }
        }
        return list;
    }

    /**
     * Clears the model before adding, so an existing model can be refilled without leaving old
     * rows.
     */
    private static void fillModel(DefaultListModel model, Vector citems) {
        model.removeAllElements();
        for (int i = 0; i < citems.size(); i++) {
            model.addElement(citems.get(i));
        }
    }

    //*************************************************************************
    // Inner classes
    //*************************************************************************

    /**
     * コンボボックスに表示されるエクスポータのタイトルを表示するレンダラ
     */
    public class CSVExporterCellRenderer extends DefaultListCellRenderer {

        /**
         * The default rendering comes first, then the text is replaced by the exporter title;
         * values that are not CSVExporter keep the default text.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            // Sets the text content of the cell
            if(value != null && value instanceof CSVExporter){
                CSVExporter item = (CSVExporter)value;
                this.setText(item.getExporterTitle());
            }
            return this;
        }
    }

    /**
     * CSV列定義を表示するためのレンダラクラス。
     */
    public class CSVColumnCellRenderer extends DefaultListCellRenderer {

        /**
         * Two-digit pattern for the row number prefix, so rows 1 to 9 appear as 01 to 09.
         */
        private DecimalFormat _format;

        public CSVColumnCellRenderer() {
            super();
            _format = new DecimalFormat("00");
        }

        /**
         * Produces text such as "01. name" for index 0 or "12. name" for index 11; from index 99
         * on, the number has three digits. Both font and colour are set in each branch because one
         * renderer component is reused for every cell.
         */
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            // Sets the font, numbered text and tool tip of the cell
            if(value != null && value instanceof CSVColumn){
                CSVColumn column = (CSVColumn)value;
                Font font = this.getFont();
                if (font != null) {
                    // Required columns are drawn bold in grey (160, 160, 160), matching
                    // RemoveExportColumnAction, which never removes them; other columns are plain
                    // black.
                    if (column.isRequired()) {
                        Font boldFont = font.deriveFont(Font.BOLD);
                        if (boldFont != null) {
                            setFont(boldFont);
                            this.setForeground(new Color(160, 160, 160));
                        }
                    } else {
                        Font plainFont = font.deriveFont(Font.PLAIN);
                        if (plainFont != null) {
                            setFont(plainFont);
                            this.setForeground(Color.black);
                        }
                    }
                }

                this.setText(new StringBuffer().append(_format.format(index + 1L)).append(
                        ". ").append(column.getName()).toString());

                // The short description becomes the tooltip, passed through
                // StringUtils.getNonEmptyString.
                this.setToolTipText(StringUtils.getNonEmptyString(column.getShortDescription()));
            }
            return this;
        }
    }

    /**
     * OKアクション
     */
    public class OKAction extends AbstractAction {

        private CSVFormatDialogPane  _pane;
        private CSVColumn[][] _rollbackColumns;

        /**
         * Captures each exporter's export-column array at construction, which the pane's
         * constructor does right after it builds the models and before any editing, so a failed OK
         * can return the exporters to their prior state.
         */
        public OKAction(CSVFormatDialogPane pane){
            DefaultOKAction.initAction(this);
            _pane = pane;
            _rollbackColumns = new CSVColumn[_pane._exporters.length][];
            for (int i = 0; i < _pane._exporters.length; i++) {
                CSVExporter exporter = _pane._exporters[i];
                _rollbackColumns[i] = exporter.getExportCSVColumns();
            }
        }

        /**
         * Writes the captured arrays back to every exporter, including any that the failed OK had
         * not yet reached. An error here is only shown and does not stop the dialog.
         */
        private void rollbackExporters() {
            try {
                for (int i = 0; i < _pane._exporters.length; i++) {
                    _pane._exporters[i].setExportCSVColumns(_rollbackColumns[i]);
                }
            } catch (Exception e) {
                MessageDialog.showMessageDialog(CSVFormatDialogPane.this, e.getMessage(), 0);
            }
        }

        /**
         * Converts a model into an array in list order; the cast assumes that only CSVColumn
         * objects were put into the pending models.
         */
        private CSVColumn[] toColumnArray(DefaultListModel model) {
            CSVColumn[] columns = new CSVColumn[model.getSize()];
            for (int i = 0; i < model.getSize(); i++) {
                columns[i] = (CSVColumn)model.getElementAt(i);
            }
            return columns;
        }

        /**
         * Applies each pending model to its exporter in index order. If any setter throws, the
         * message is shown, all exporters are rolled back, and the dialog stays open with the
         * user's edits still in the lists. _isOKExit and the close happen only after every write
         * succeeded.
         */
        public void actionPerformed(ActionEvent evt) {
            try {
                for (int i = 0; i < _pane._exporters.length; i++) {
                    CSVColumn[] columns = toColumnArray(_pane._lmExportColumns[i]);
                    _pane._exporters[i].setExportCSVColumns(columns);
                }
                _pane._isOKExit = true;
                _pane.closeOwnerWindow();
            } catch (Exception e) {
                MessageDialog.showMessageDialog(CSVFormatDialogPane.this, e.getMessage(), 0);
                rollbackExporters();
            }
        }
    }

    /**
     * Cancelアクション
     */
    public class CancelAction extends AbstractAction {

        private CSVFormatDialogPane _pane;

        public CancelAction(CSVFormatDialogPane pane){
            DefaultCancelAction.initAction(this);
            _pane = pane;
        }

        /**
         * Leaves the exporters untouched; the pending models are simply dropped with the pane.
         */
        public void actionPerformed(ActionEvent evt) {
            _pane._isOKExit = false;
            _pane.closeOwnerWindow();
        }
    }

    public class AddExportColumnAction extends AbstractAction{

        private CSVFormatDialogPane _pane;

        public AddExportColumnAction(CSVFormatDialogPane pane){
            putValue(Action.SMALL_ICON, Icons.RIGHT_ICON);
            _pane = pane;

            // Re-evaluates the enabled state on each selection change in the non-export list,
            // including the change caused when select() installs a new model.
            _pane._lstNonExportColumns.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Enabled only when an exporter is selected and the non-export list has a CSVColumn
         * selected.
         */
        private void updateEnabled(){
            boolean enabled = false;
            if (_pane.getCurrentExportModel() != null) {
                Object selected = _pane._lstNonExportColumns.getSelectedValue();
                if (selected != null && selected instanceof CSVColumn) {
                    enabled = true;
                }
            }
            this.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent evt) {
            DefaultListModel model = _pane.getCurrentExportModel();
            if (model != null) {
                // The selection is read once, before the loop, because select() replaces the
                // non-export model and clears its selection on each pass.
                Object []selectedObjects =
                    _pane._lstNonExportColumns.getSelectedValues();
                for (int i = 0; i < selectedObjects.length; i++) {
                    Object o = selectedObjects[i];
                    if(o != null && o instanceof CSVColumn){
                        CSVColumn column = (CSVColumn)o;
                        select(model, column);
                    }
                }
            }
        }

        /**
         * Appends the column at the end of the export order and shows it selected. It then
         * rebuilds the non-export list and keeps the selection at the same row, clamped to the new
         * size. For example, with A, B, C and B at index 1 selected, the list becomes A, C and
         * index 1 selects C. With A, B and B selected, min(1, 0) selects A. An emptied list gives
         * -1 and no selection.
         */
        public void select(DefaultListModel model, CSVColumn column){
            model.addElement(column);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(column, true);

            int selectedIndex = _pane._lstNonExportColumns.getSelectedIndex();

            DefaultListModel nonExportModel = _pane.getNonExportModel();
            _pane._lstNonExportColumns.setModel(nonExportModel);

            selectedIndex =
                Math.min(selectedIndex, nonExportModel.getSize() - 1);

            _pane._lstNonExportColumns.clearSelection();
            if(selectedIndex >= 0){
                _pane._lstNonExportColumns.setSelectedIndex(selectedIndex);
            }
        }
    }

    public class RemoveExportColumnAction extends AbstractAction{

        private CSVFormatDialogPane _pane;

        /**
         * Re-evaluates the enabled state whenever the export-list selection changes.
         */
        public RemoveExportColumnAction(CSVFormatDialogPane pane){
            putValue(Action.SMALL_ICON, Icons.LEFT_ICON);
            _pane = pane;

            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Looks only at the first selected value: enabled when that column is not required.
         */
        private void updateEnabled(){
            boolean enabled = false;
            if (_pane.getCurrentExportModel() != null) {
                Object selected = _pane._lstExportColumns.getSelectedValue();
                if (selected != null && selected instanceof CSVColumn) {
                    if (!((CSVColumn)selected).isRequired()) {
                        enabled = true;
                    }
                }
            }
            this.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent evt) {
            DefaultListModel model = _pane.getCurrentExportModel();
            if (model != null) {
                Object []selectedObjects =
                    _pane._lstExportColumns.getSelectedValues();
                // Required columns in a multiple selection are silently skipped, so they always
                // stay in the export list.
                for (int i = 0; i < selectedObjects.length; i++) {
                    Object o = selectedObjects[i];
                    if(o != null && o instanceof CSVColumn){
                        CSVColumn column = (CSVColumn)o;
                        if (!column.isRequired()) {
                            removeColumn(model, column);
                        }
                    }
                }
            }
        }

        /**
         * Removes the column from the pending model and keeps the export selection at the old row,
         * clamped the same way as in select(). It then rebuilds the non-export list and selects
         * the removed column there, so the user sees where it went.
         */
        private void removeColumn(DefaultListModel model, CSVColumn column) {
            int selectedIndex = _pane._lstExportColumns.getSelectedIndex();
            model.removeElement(column);
            _pane._lstExportColumns.setModel(model);
            selectedIndex =
                Math.min(selectedIndex, model.getSize() - 1);
            _pane._lstExportColumns.clearSelection();

            if(selectedIndex >= 0){
                _pane._lstExportColumns.setSelectedIndex(selectedIndex);
            }

            // Add to the non export column list
            DefaultListModel nonExportModel = _pane.getNonExportModel();
            _pane._lstNonExportColumns.setModel(nonExportModel);
            _pane._lstNonExportColumns.clearSelection();
            _pane._lstNonExportColumns.setSelectedValue(column, true);

        }
    }

    public class UpExportColumnAction extends AbstractAction{

        private CSVFormatDialogPane _pane;

        public UpExportColumnAction(CSVFormatDialogPane pane){
            putValue(Action.SMALL_ICON, Icons.UP_ICON);
            _pane = pane;

            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Enabled only for a single selected column that is not already first, since moving needs
         * exactly one known index.
         */
        private void updateEnabled(){
            boolean enabled = false;
            if (_pane.getCurrentExportModel() != null) {
                Object[] selected = _pane._lstExportColumns.getSelectedValues();
                if (selected.length == 1
                    && selected[0] instanceof CSVColumn
                    && _pane._lstExportColumns.getSelectedIndex() > 0){
                    enabled = true;
                }
            }
            this.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent evt) {
            DefaultListModel model = _pane.getCurrentExportModel();
            if (model != null) {
                Object selectedObject =
                    _pane._lstExportColumns.getSelectedValue();
                if(selectedObject != null && selectedObject instanceof CSVColumn){
                    CSVColumn column = (CSVColumn)selectedObject;
                    int index = _pane._lstExportColumns.getSelectedIndex();
                    if(index > 0){
                        move(model, column, index - 1);
                    }
                }
            }
        }

        /**
         * Removes the column and reinserts it one place earlier. For example, A, B, C with B at
         * index 1 becomes A, C, and then inserting at 0 gives B, A, C. removeElement takes the
         * first equal element, so the selected row is assumed to hold the first occurrence.
         */
        public void move(DefaultListModel model, CSVColumn column, int toIndex){
            model.removeElement(column);
            model.insertElementAt(column, toIndex);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(column, true);
        }
    }

    public class DownExportColumnAction extends AbstractAction{

        private CSVFormatDialogPane _pane;

        public DownExportColumnAction(CSVFormatDialogPane pane){
            putValue(Action.SMALL_ICON, Icons.DOWN_ICON);
            _pane = pane;

            _pane._lstExportColumns.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    updateEnabled();
                }
            });
            updateEnabled();
        }

        /**
         * Enabled only for a single selected column that is not the last row of the list's model.
         */
        private void updateEnabled(){
            boolean enabled = false;
            if (_pane.getCurrentExportModel() != null) {
                Object[] selected = _pane._lstExportColumns.getSelectedValues();
                if (selected.length == 1
                    && selected[0] instanceof CSVColumn
                    && _pane._lstExportColumns.getSelectedIndex()
                        < _pane._lstExportColumns.getModel().getSize() - 1) {
                    enabled = true;
                }
            }
            this.setEnabled(enabled);
        }

        public void actionPerformed(ActionEvent evt) {
            DefaultListModel model = _pane.getCurrentExportModel();
            if (model != null) {
                Object selectedObject =
                    _pane._lstExportColumns.getSelectedValue();
                if (selectedObject != null
                        && selectedObject instanceof CSVColumn) {
                    CSVColumn column = (CSVColumn)selectedObject;
                    int index = _pane._lstExportColumns.getSelectedIndex();
                    // The bound check uses the list's own model, which is the same pending model
                    // returned by getCurrentExportModel after refreshColumnLists or an edit.
                    if(index < _pane._lstExportColumns.getModel().getSize() - 1){
                        move(model, column, index + 1);
                    }
                }
            }
        }

        /**
         * Removal shifts later rows left by one, so inserting at the old index plus one lands just
         * after the former successor. For example, A, B, C with B at index 1 becomes A, C, and
         * then inserting at 2 gives A, C, B.
         */
        public void move(DefaultListModel model, CSVColumn column, int toIndex){
            model.removeElement(column);
            model.insertElementAt(column, toIndex);

            _pane._lstExportColumns.clearSelection();
            _pane._lstExportColumns.setSelectedValue(column, true);
        }
    }
}
