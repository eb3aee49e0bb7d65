/*
 * Edits the sheet location of one or more single mappings through a sheet combo box and a text
 * field listing each location's cell range. A button shifts all locations by a row and column
 * offset entered in a MoveCellPositionPanel dialog. getEditorComponent must be called first: it
 * loads the source or target locations, depending on isFrom, fills the combo box from the
 * SheetPane's book, and allows direct editing only when exactly one location is edited.
 * getEditedMapLocations then returns the moved locations, the unchanged originals for several
 * locations, or a location parsed from the screen for a single one. validateForms checks that
 * parsed range against the chosen sheet's size.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.RangeSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SheetLocationEditor extends FormValidationPanel implements SingleMapLocationEditor {

    /**
     * 複数選択に対する表示のラベル。
     */
    private static final String mixedLabel = MessageCreator.createMessage("mappingeditor.labelMixed");

    /** シートを選択用のコンボボックス。 */
    private JComboBox sheetComboBox;

    /** シートのコンボボックスのモデル。 */
    private DefaultComboBoxModel sheetComboBoxModel;

    /** セル範囲を表示、変更するフィールド。 */
    private JTextField cellPositionField;

    /** 編集対象のマップ情報。このエディタが呼び出された時点で値が入る。 */
    private SingleSheetMapLocation[] locations;

    /** 編集されたマップ情報。セルを移動すると値が入る。 */
    private SingleSheetMapLocation[] editedLocations;

    /** セルを移動ボタン。 */
    private JButton moveButton;

    /** 移動パネル。  */
    private MoveCellPositionPanel movePanel;
    
    /** true の時、マッピングから値を取得する情報である。  */
    private boolean isFrom;
    
    /** シートのデータを表すバリデーション処理に使う。 */
    private Book book;

    /** 設定ダイアログのための対応するデータペイン。 */
    private MapDataPane mapDataPane;

    /**
     * コンストラクタ。
     */
    public SheetLocationEditor() {
        JLabel sheetLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelSheet") + " : ");
        JLabel cellLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelCell") + " : ");
        SwingUtils.arrangePreferredSize(new JComponent[] {sheetLabel, cellLabel});

        setLayout(new BorderLayout(5, 5));

        this.sheetComboBoxModel = new DefaultComboBoxModel();
        this.sheetComboBox = new JComboBox(sheetComboBoxModel);

        JPanel sheetPanel = new JPanel(new BorderLayout(5, 5));
        sheetPanel.add(sheetLabel, BorderLayout.WEST);
        sheetPanel.add(sheetComboBox, BorderLayout.CENTER);

        add(sheetPanel, BorderLayout.NORTH);

        this.cellPositionField = new JTextField(10);
        cellPositionField.setPreferredSize(new Dimension(300, 20));
        // セル位置のテキストが変更された時、変更用移動値を無効化する。（再度、移動処理が呼び出された時に最新の値をもとに設定されるようにするため）
        cellPositionField.getDocument().addDocumentListener(new DocumentListener() {
            // Any change to the text, including the setText done by updateCellPositionField,
            // clears editedLocations. Typing therefore makes the field text the value that counts
            // again.
            public void changedUpdate(DocumentEvent e) {
                editedLocations = null;
            }
            public void insertUpdate(DocumentEvent e) {
                editedLocations = null;
            }
            public void removeUpdate(DocumentEvent e) {
                editedLocations = null;
            }
        });

        this.moveButton = new JButton(MessageCreator.createMessage("mappingeditor.labelMove"));
        moveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                moveCellPositions();
            }
        });


        // 行と列をテキストフィールドで表示
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JPanel cellPanel = new JPanel(new BorderLayout());
        cellPanel.add(cellLabel, BorderLayout.WEST);
        cellPanel.add(cellPositionField, BorderLayout.CENTER);
        cellPanel.add(moveButton, BorderLayout.EAST);
        panel.add(cellPanel);

        add(panel, BorderLayout.CENTER);


        // One MoveCellPositionPanel is reused for every move, and its offsets are reset to 0 each
        // time the dialog opens.
        this.movePanel = new MoveCellPositionPanel();

        // Adds the editor itself as a form component of its FormValidationPanel base.
        addFormComponent(this);

    }

    /**
     * セルを移動する。
     */
    protected void moveCellPositions() {
        // Because the offsets start at 0 on every open, a dialog accepted without changes leaves
        // the positions where they are.
        movePanel.setRowOffset(0);
        movePanel.setColumnOffset(0);

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), MessageCreator.createMessage("mappingeditor.menuMoveMappedCells"), movePanel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // Cancel leaves both locations and editedLocations untouched.
        if (!dialog.isAccepted()) {
            return;
        }

        // 編集のためにはこっちを使う。
        SingleSheetMapLocation[] srcLocations;
        // Moves accumulate until the field is typed in. For example, a move of +2 rows followed by
        // a move of -1 row gives a net shift of +1 row from the loaded locations.
        if (editedLocations != null) {
            srcLocations = editedLocations;
        } else {
            srcLocations = this.locations;
        }

        // The results go into a fresh array, and this.locations is not reassigned by a move.
        SingleSheetMapLocation[] locations = new SingleSheetMapLocation[srcLocations.length];
        int rowOffset = movePanel.getRowOffset();
        int columnOffset = movePanel.getColumnOffset();
        for (int idx = 0; idx < srcLocations.length; idx++) {
            locations[idx] = srcLocations[idx].move(rowOffset, columnOffset);
        }

        updateCellPositionField(locations);
        // This must come after updateCellPositionField, because the setText there fires the
        // document listener, which resets editedLocations to null.
        this.editedLocations = locations;
    }

    /**
     * コンポーネントを返す。
     * @param mapDataPane MapDataPane。
     * @param mappings 編集対象のマッピング。
     * @param isFrom true の時、マッピングから値を取得する情報である、false の時、マッピングに値を格納する情報であることを表す。
     * @return コンポーネント 表示用コンポーネント。
     */
    public Component getEditorComponent(MapDataPane mapDataPane, Mapping[] mappings, boolean isFrom) {
        // Resetting editedLocations discards any move made for a previously edited set of
        // mappings.
        this.mapDataPane = mapDataPane;
        this.locations = new SingleSheetMapLocation[mappings.length];
        this.editedLocations = null;
        // firstSheetNumber stays -1 until the first location is read, and isMixed becomes true
        // once a later location names another sheet. For example, sheets 0, 0 and 2 give
        // firstSheetNumber 0 and isMixed true. With no mappings the value stays -1, so
        // setSelectedIndex(-1) later leaves nothing selected.
        int firstSheetNumber = -1;
        boolean isMixed = false;
        for (int idx = 0; idx < mappings.length; idx++) {
            // isFromにより選択する
            SingleMapLocation location = ((SingleMapping) mappings[idx]).getMapLocation(isFrom);
            this.locations[idx] = (SingleSheetMapLocation) location;
            if (firstSheetNumber < 0) {
                firstSheetNumber = this.locations[idx].getSheetNumber();
            } else if (firstSheetNumber != this.locations[idx].getSheetNumber()) {
                isMixed = true;
            }
        }

        this.isFrom = isFrom;

        // The data pane is cast to SheetPane. Its book supplies the sheet names here and the sheet
        // sizes in validateForms.
        SheetPane sheetPane = (SheetPane) mapDataPane;
        this.book = sheetPane.getBook();

        // The sheet can only be changed when exactly one location is edited.
        sheetComboBox.setEnabled(this.locations.length == 1);

        // The model is rebuilt on every call so that names from a previously shown book do not
        // remain.
        this.sheetComboBoxModel.removeAllElements();

        int sheetCount = book.getSheetCount();
        for (int idx = 0; idx < sheetCount; idx++) {
            this.sheetComboBoxModel.addElement(this.book.getSheetName(idx));
        }
        // mixedLabel goes after all the sheet names, so combo box indices 0 to sheetCount-1 still
        // equal sheet numbers.
        if (isMixed) {
            this.sheetComboBoxModel.addElement(mixedLabel);
        }
        if (!isMixed) {
            sheetComboBox.setSelectedIndex(firstSheetNumber);
        } else {
            sheetComboBox.setSelectedItem(mixedLabel);
        }

        // 位置表示
        updateCellPositionField(this.locations);

        // Several locations are shown comma-separated and cannot be edited as text, so only the
        // move button changes them.
        this.cellPositionField.setEditable(this.locations.length == 1);

        return this;
    }

    /**
     * セルの値を表示する。
     * @param locations 設定対象のロケーション配列。
     */
    private void updateCellPositionField(SingleSheetMapLocation[] locations) {
        // セル位置
        StringBuffer sb = new StringBuffer();
        // Ranges are joined with ", " and no separator follows the last one. An empty array gives
        // an empty field.
        int maxIdx = locations.length;
        for (int idx = 0; idx < maxIdx; idx++) {
            sb.append(SheetUtils.getSheetRangeString(locations[idx].getRow(),
                    locations[idx].getColumn(), locations[idx].getRowSize(), locations[idx].getColumnSize()));
            if (idx < maxIdx - 1) {
                sb.append(", ");
            }
        }
        this.cellPositionField.setText(sb.toString());
    }

    /**
     * コンポーネントに対するバリデーションを返す。
     * @param mapDataPane MapDataPane。
     * @param mappings 編集対象のマッピング。
     * @param isFrom true の時、マッピングから値を取得する情報である、false の時、マッピングに値を格納する情報であることを表す。
     * @return FormValidator このエディタ自身。
     */
    public FormValidator getEditorFormValidator(MapDataPane mapDataPane, Mapping[] mappings, boolean isFrom) {
        // 妥当性チェック
        return this;
    }

    /**
     * 指定されたマップ情報がサポートされているかどうかを調べる。
     * @param locations マップ情報の配列。
     * @return boolean true の時、サポートされている。
     */
    public boolean isSupportedMapLocations(SingleMapLocation[] locations) {
        // An empty array counts as supported.
        for (SingleMapLocation location : locations) {
            if (!(location instanceof SingleSheetMapLocation)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 編集後のマップロケーションを返す。新規追加のためにも変わり得るため。
     * <ol>
     * <li>セルの位置が変更されている場合は、移動した後のセルを返す。
     * <li>複数選択の場合は、設定を変更しないため変更前の値を返す。
     * <li>それ以外の場合は、画面から値を取得する。
     * </ol>
     * @return SingleMapLocation[] 編集後のマップロケーションの配列。
     */
    public SingleMapLocation[] getEditedMapLocations() {
        // まず選択
        if (editedLocations != null) {
            // A move takes precedence, and the document listener ensures editedLocations is null
            // once the field has been typed in after that move.
            return editedLocations;
        } else {
            // 複数の場合
            if (locations.length > 1) {
                // With several locations, the loaded originals are returned unless a move was
                // made, since neither the sheet nor the cell text can be edited in that case.
                return this.locations;
            } else {
                // 一つだけで、セル位置が変更されていない場合を考慮し、画面値から作成する。
                int sheetNumber = sheetComboBox.getSelectedIndex();
                // The typed text is parsed back into a range. The combo box index serves as the
                // sheet number, which matches because sheets were added in book order.
                SheetRange range = SheetUtils.parseSheetRangeString(cellPositionField.getText());

                // かならず範囲が複数とはならない。
                SingleMapLocation location;
                // A range of more than one cell in either direction, such as 2 rows by 1 column,
                // becomes a RangeSheetMapLocation. A 1 by 1 range becomes a
                // SingleSheetMapLocation.
                if (range.getRowSize() > 1 || range.getColumnSize() > 1) {
                    location = new RangeSheetMapLocation(sheetNumber, range.getRow(), range.getColumn(), range.getRowSize(), range.getColumnSize());
                } else {
                    location = new SingleSheetMapLocation(sheetNumber, range.getRow(), range.getColumn());
                }
                return new SingleMapLocation[]{location};
            }
        }
    }

    /**
     * 現在入っている入力のチェックを行う。
     */
    public void validateForms() {
        // Only a single location is checked, because several locations are shown read-only.
        if (locations.length == 1) {
            //位置
            SheetRange range = SheetUtils.parseSheetRangeString(cellPositionField.getText());
            // Text that does not parse, or having no sheet selected, is reported as an invalid
            // cell.
            if (range == null || sheetComboBox.getSelectedIndex() == -1) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0, MessageCreator.createMessage("mappingeditor.errInvalidCell")));
                return;
            }
            Sheet sheet = book.getSheet(this.sheetComboBox.getSelectedIndex());
            int rowSize_f = sheet.getRowCount();
            int columnSize_f = sheet.getColumnCount();
            // The range must end inside the sheet. With 10 rows, start row 8 and row size 3 give
            // 11 > 10 and fail, while row size 2 gives 10 and passes.
            if (range.getRow() + range.getRowSize() > rowSize_f || range.getColumn() + range.getColumnSize() > columnSize_f) {
                notifyValidationResult(
                        new FormValidationEvent(this, 0, MessageCreator.createMessage("mappingeditor.errInvalidCell")));
                return;
            }
        }
        // An event carrying no message reports the form as valid.
        notifyValidationResult(new FormValidationEvent(this));
    }
}
