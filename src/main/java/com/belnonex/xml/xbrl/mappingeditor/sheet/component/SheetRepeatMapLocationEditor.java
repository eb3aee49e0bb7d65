/*
 * Edits where a sheet repeat mapping sits by using two ranges, one for a single tuple and one for
 * all tuples, plus a flag for whether the region may extend. getEditorComponent loads a
 * SheetRepeatMappingInformation from the first target mapping and writes both ranges as text into
 * read-only fields. The select buttons open a non-modal range dialog, hide the owning window, and
 * write the snapped selection back into a field. getEditedMapLocations parses the fields, works
 * out repeat direction and count from the size ratio of the two ranges, and can search the sheet
 * for a stopper cell. getEditorComponent must run first, because gridCellPane and repeatInfo are
 * only set there.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.CellValueRepeatStopper;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * スプレッドシートの繰り返しマッピングの位置を設定するコンポーネントです。
 */
public class SheetRepeatMapLocationEditor extends FormValidationPanel implements RepeatMapLocationEditor {
    /** メインパネルです。 */
    private JPanel panel = new JPanel(new BorderLayout(5, 5));
    /** 一行の時の範囲の値フィールドです。 */
    private JTextField oneTupleRangeField;
    /** 全行の時の範囲の値フィールドです。 */
    private JTextField allTupleRangeField;
    /** 一行の時の範囲の選択ボタンです。 */
    private JButton oneTupleRangeSelectionButton;
    /** 全行の時の範囲の選択ボタンです。 */
    private JButton allTupleRangeSelectionButton;
    /** グリッド表示パネルです。 */
    private SelectableGridCellPane gridCellPane;
    /** 一行時の範囲です。 */
    private SheetRange oneTupleRange;
    /** 全行時の範囲です。 */
    private SheetRange allTuplesRange;
    /** 領域拡張を許可するかどうかのチェックボックスです。 */
    private JCheckBox allowExtensionCheckBox;
    /** 繰り返し情報です。 */
    private SheetRepeatMappingInformation repeatInfo;
    
    /**
     * 新しい SheetRepeatMapLocationEditor を作成します。
     */
    public SheetRepeatMapLocationEditor() {
        super();
        
        //上部パネルの作成
        JPanel oneTuplePanel = new JPanel(new BorderLayout(5,5));
        oneTuplePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelOneTupleRegion")));
        oneTupleRangeField = new JTextField(20);
        // The field is read-only, so its text comes only from getEditorComponent or the selection
        // dialog, and readRangesFromFields parses it back into a SheetRange.
        oneTupleRangeField.setEditable(false);
        oneTupleRangeSelectionButton = new JButton(MessageCreator.createMessage("mappingeditor.labelSelect"));
        oneTupleRangeSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectOneTupleRange();
            }
        });
        
        oneTuplePanel.add(oneTupleRangeField, BorderLayout.CENTER);
        oneTuplePanel.add(oneTupleRangeSelectionButton, BorderLayout.EAST);
        
        JPanel allTuplesPanel = new JPanel(new BorderLayout(5,5));
        allTuplesPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("mappingeditor.labelAllTupleRegion")));
        allTupleRangeField = new JTextField(20);
        allTupleRangeField.setEditable(false);
        allTupleRangeSelectionButton = new JButton(MessageCreator.createMessage("mappingeditor.labelSelect"));
        allTupleRangeSelectionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllTuplesRange();
            }
        });
        allTuplesPanel.add(allTupleRangeField, BorderLayout.CENTER);
        allTuplesPanel.add(allTupleRangeSelectionButton, BorderLayout.EAST);
        
        allowExtensionCheckBox = new JCheckBox(MessageCreator.createMessage("mappingeditor.labelAllowRegionExtension"));
        JPanel allowExtensionCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        allowExtensionCheckPanel.add(allowExtensionCheckBox);
        
        //全体を設定
        panel.add(oneTuplePanel, BorderLayout.NORTH);
        panel.add(allTuplesPanel, BorderLayout.CENTER);
        panel.add(allowExtensionCheckPanel, BorderLayout.SOUTH);
        
        setLayout(new BorderLayout());
        add(panel);
    }
    
    /**
     * 指定されたフィールドに対し、領域の選択を行います。
     * @param targetField 値を設定するフィールド
     */
    protected void selectRange(JTextField targetField) {
        // The dialog works on gridCellPane, which getEditorComponent sets, so the editor must have
        // been loaded before either select button is used.
        RangeSelectionPanel rangeSelectionPanel = new RangeSelectionPanel(gridCellPane);
        RangeSelectionDialog d = new RangeSelectionDialog(SwingUtils.getFrameAncestor(this), 
                MessageCreator.createMessage("mappingeditor.labelSelectRegion"), 
                rangeSelectionPanel, targetField);
        d.pack();
        SwingUtils.centeringComponent(d);
        // The owning window stays hidden while the dialog is open, and the dialog's
        // restoreParentWindow shows it again.
        getOwnerWindow().setVisible(false);
        // The dialog is made non-modal, so show() returns at once and the result is handled later
        // in okClicked or cancelClicked.
        d.show();
    }
    
    /**
     * このコンポーネントを所有するコンポーネントを取得します。
     * @return 親コンポーネント
     */
    private Window getOwnerWindow() {
        // Finds the nearest Window that contains this panel: the window hidden while a range is
        // chosen and shown again afterwards.
        return (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
    }
    
    /**
     * 一行時の範囲の選択を行います。
     */
    protected void selectOneTupleRange() {
        selectRange(oneTupleRangeField);
    }
    
    /**
     * 全行時の範囲の選択を行います。
     */
    protected void selectAllTuplesRange() {
        selectRange(allTupleRangeField);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor#getEditedMapLocations()
     */
    public RepeatMapLocation[] getEditedMapLocations() {
        //テキストフィールドから領域の情報を読み出し
        readRangesFromFields();
        
        // The location starts from repeatInfo, the one loaded by getEditorComponent, and the
        // fields below replace its range, direction, count and stopper.
        SheetRepeatMappingInformation info = new SheetRepeatMappingInformation(repeatInfo);
        //一行時の範囲を設定
        info.setStartRow(oneTupleRange.getRow());
        info.setStartColumn(oneTupleRange.getColumn());
        info.setRowSize(oneTupleRange.getRowSize());
        info.setColumnSize(oneTupleRange.getColumnSize());
        info.setExtensionAllowed(allowExtensionCheckBox.isSelected());
        
        //全行時の範囲を設定
        if(allTuplesRange != null) {
            //行方向に大きい場合は繰り返し方向は 0、列方向に大きい場合は 1
            if(allTuplesRange.getRowSize() > oneTupleRange.getRowSize()) {
                // The row check comes first, so rows win when both sizes grow. Integer division
                // drops partial tuples: one tuple of 2 rows and an all-tuples range of 7 rows
                // gives 7 / 2 = 3 repeats down the rows.
                info.setDefaultMaxRepeatCount(allTuplesRange.getRowSize() / oneTupleRange.getRowSize());
                info.setRepeatDirection(0);
            }
            else if(allTuplesRange.getColumnSize() > oneTupleRange.getColumnSize()) {
                // This branch is reached only when the row sizes are not larger. For example, 3
                // columns per tuple and 9 columns in total gives 3 repeats across the columns.
                info.setDefaultMaxRepeatCount(allTuplesRange.getColumnSize() / oneTupleRange.getColumnSize());
                info.setRepeatDirection(1);
            }
            else {
                //同じ
                info.setDefaultMaxRepeatCount(1);
                // When the all-tuples range is no larger in either direction, it holds a single
                // tuple, repeated downward.
                info.setRepeatDirection(0);
            }
            
            //拡張が許可されている場合
            if(allowExtensionCheckBox.isSelected()) {
                // This must come after the direction and count are set, because applyRepeatStopper
                // reads them to find the first row past the last repeat. Only a row repeat gets its
                // stopper from the sheet; a column repeat keeps the one it has.
                if(info.getRepeatDirection() == 0) {
                    info.setRepeatStopper(null);
                }
                applyRepeatStopper(info);
            }
            else {
                // Without extension, any stopper is cleared whatever the direction.
                info.setRepeatStopper(null);
            }
        }
        //全行時の範囲が存在しない場合は行方向、全行時の繰り返し回数 1、停止条件なし
        else {
            // No all-tuples range was given, so the location is a single tuple with no stopper.
            info.setRepeatDirection(0);
            info.setDefaultMaxRepeatCount(1);
            info.setRepeatStopper(null);
        }
        
        // The result always holds exactly one element, which is the shape isSupportedMapLocations
        // accepts.
        return new RepeatMapLocation[] { info };
    }
    
    /**
     * 繰り返し停止条件を情報に設定します。
     * @param info 繰り返し情報
     */
    private void applyRepeatStopper(SheetRepeatMappingInformation info) {
        Set ignoringRows = new HashSet();
        
        // The stopper is taken from the sheet shown in the grid pane, the same one whose cell
        // spans were used to snap the ranges.
        Sheet sheet = gridCellPane.getStyledSheet();
        //繰り返し方向が行方向の場合
        if(info.getRepeatDirection() == 0) {
            //最大行まで繰り返した場合の次の行
            int repeatEndRow = info.getStartRow() + info.getRowSize() * info.getDefaultMaxRepeatCount();
            int startColumn = info.getStartColumn();
            
            int maxRows = sheet.getRowCount();
            // Rows from that point to the bottom are scanned, and in each row every column from 0
            // is checked, not only the tuple's columns. The first cell that is not blank after
            // trimming becomes the stopper.
            for(int r = repeatEndRow; r < maxRows; r++) {
                int maxColumns = sheet.getColumnCount();
                for(int c = 0; c < maxColumns; c++) {
                    String valueAtCell = sheet.getValue(r, c);
                    if(valueAtCell != null && valueAtCell.trim().length() > 0) {
                        // Offsets are relative to the end row and the start column, so they can be
                        // negative. For example, a cell at (12, 1) with end row 10 and start
                        // column 3 is stored as (2, -2) with that cell's text.
                        info.setRepeatStopper(new CellValueRepeatStopper(r-repeatEndRow, c-startColumn, valueAtCell));
                        // Only the first match is used. If none is found, the stopper stays null,
                        // because it was cleared before the call. Column-direction repeats skip
                        // the scan.
                        return;
                    }
                }
            }
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor#isSupportedMapLocations(com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation[])
     */
    public boolean isSupportedMapLocations(RepeatMapLocation[] locs) {
        // Exactly one location is accepted, so an empty array is rejected as well as a
        // multi-element one.
        if(locs.length != 1) {
            return false;
        }
        for(int i = 0; i < locs.length; i++) {
            if(!(locs[i] instanceof SheetRepeatMappingInformation)) {
                return false;
            }
        }
        return true;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor#getEditorComponent(com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane, com.belnonex.xml.xbrl.mapping.model.Mapping[], boolean)
     */
    public Component getEditorComponent(MapDataPane pane, Mapping[] target, boolean isFromMapping) {
        // The casts require a SheetPane and a RepeatMapping whose location on the requested side
        // is a SheetRepeatMappingInformation. Only target[0] is read.
        gridCellPane = ((SheetPane)pane).getCurrentPane();
        SheetRepeatMappingInformation info = (SheetRepeatMappingInformation)((RepeatMapping)target[0]).getRepeatMapLocation(isFromMapping);
        
        //一行時の範囲を設定
        oneTupleRange = new SheetRange(info.getStartRow(), info.getStartColumn(), info.getRowSize(), info.getColumnSize());
        //範囲から結合セル分を補正したものを取得
        oneTupleRange = adjustRangeToCell(gridCellPane.getStyledSheet(), oneTupleRange);
        
        //大きい側に範囲を設定
        allTuplesRange = null;
        // An all-tuples range is built only for a positive repeat count; otherwise the all-tuples
        // field is left empty.
        if(info.getDefaultMaxRepeatCount() > 0) {
            int maxRowSize = info.getMaxRowSize();
            int maxColumnSize = info.getMaxColumnSize();
            // Both ranges share the same top-left cell; only their sizes differ.
            allTuplesRange = new SheetRange(info.getStartRow(), info.getStartColumn(), maxRowSize, maxColumnSize);
            //大きい側も補正
            allTuplesRange = adjustRangeToCell(gridCellPane.getStyledSheet(), allTuplesRange);
        }
        
        //値をフィールドに設定
        if(oneTupleRange != null) {
            oneTupleRangeField.setText(SheetUtils.getSheetRangeString(oneTupleRange));
        }
        else {
            oneTupleRangeField.setText("");
        }
        
        if(allTuplesRange != null) {
            allTupleRangeField.setText(SheetUtils.getSheetRangeString(allTuplesRange));
        }
        else {
            allTupleRangeField.setText("");
        }
        // The checkbox mirrors the stored flag, and getEditedMapLocations writes it back unchanged
        // unless the user toggles it.
        allowExtensionCheckBox.setSelected(info.isExtensionAllowed());
        
        // Kept so getEditedMapLocations can build its result from the loaded location.
        this.repeatInfo = info;
        return this;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor#getEditorFormValidator(com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane, com.belnonex.xml.xbrl.mapping.model.Mapping[], boolean)
     */
    public FormValidator getEditorFormValidator(MapDataPane pane, Mapping[] target, boolean isFromMapping) {
        // The panel itself serves as the form validator.
        return this;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // Validation always reports the form as valid; the ranges are not checked here.
        notifyValid();
    }
    
    /**
     * テキストフィールドから領域の情報を読み取ります。
     */
    private void readRangesFromFields() {
        // Both fields are parsed each time, so both range fields reflect the current text,
        // including after a dialog has just changed one field.
        oneTupleRange = SheetUtils.parseSheetRangeString(oneTupleRangeField.getText());
        allTuplesRange = SheetUtils.parseSheetRangeString(allTupleRangeField.getText());
    }
    
    /**
     * 指定された範囲を、cellpane上のセルの情報を加味した状態に調整します。
     * @param sheet シートの情報
     * @param range 調整する範囲
     * @return 調整された範囲の情報
     */
    private SheetRange adjustRangeToCell(StyledSheet sheet, SheetRange range) {
        // Only the bottom-right corner is snapped; the start never moves. For example, with range
        // (2, 1) of size 2x3, the end cell is (3, 3). If the grid cell found there starts at (3,
        // 3) with rowSpan 2 and columnSpan 1, the sizes become 3 + 2 - 2 = 3 rows and 3 + 1 - 1 =
        // 3 columns. A null cell leaves the range as given.
        GridCell endCell = sheet.getCell(range.getRow() + range.getRowSize() - 1, range.getColumn() + range.getColumnSize() - 1);
        if(endCell != null) {
            return new SheetRange(range.getRow(), range.getColumn(), 
                    endCell.getRow() + endCell.getRowSpan() - range.getRow(), 
                    endCell.getColumn() + endCell.getColumnSpan() - range.getColumn());
        }
        return range;
    }
    
    /**
     * 領域選択ダイアログです。
     */
    private class RangeSelectionDialog extends FormValidationOKCancelDialog {
        /** 領域選択パネルです。 */
        private RangeSelectionPanel rangePanel;
        /** ダイアログ終了後の結果を設定するテキストフィールドです。 */
        private JTextField targetField;
        
        /**
         * コンストラクタです。
         * @param owner このダイアログを所有する Frame 
         * @param title ダイアログのタイトル
         * @param rangeSelectionPanel このダイアログで使用する領域選択パネル
         * @param target ダイアログ終了後の結果値を設定するテキストフィールド
         */
        public RangeSelectionDialog(Frame owner, String title, RangeSelectionPanel rangeSelectionPanel, JTextField target) {
            super(owner, title, rangeSelectionPanel);
            // Non-modal, so selectRange does not wait on show(); the OK and cancel overrides carry
            // the result back instead.
            setModal(false);
            this.rangePanel = rangeSelectionPanel;
            this.targetField = target;
        }
        
        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog#okClicked()
         */
        protected void okClicked() {
            super.okClicked();
            // The selection is applied only when the dialog reports it was accepted after the
            // superclass OK handling.
            if(isAccepted()) {
                SheetRange range = rangePanel.getSelectedRange();
                // The selection is snapped to cell spans the same way the ranges are on load, so
                // text shown from either path follows the same rule.
                SheetRange newRange = adjustRangeToCell(gridCellPane.getStyledSheet(), range);
                targetField.setText(SheetUtils.getSheetRangeString(newRange));
                // Re-reads both fields so oneTupleRange and allTuplesRange match the text just
                // written.
                readRangesFromFields();
                restoreParentWindow();
            }
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog#cancelClicked()
         */
        protected void cancelClicked() {
            // Cancelling leaves the target field unchanged and only brings the editor window back.
            restoreParentWindow();
        }
        
        /**
         * 親ウィンドウの状態を復元します。
         */
        private void restoreParentWindow() {
            setVisible(false);
            // Shows again the window that selectRange hid.
            getOwnerWindow().setVisible(true);
        }
        
    }
}
