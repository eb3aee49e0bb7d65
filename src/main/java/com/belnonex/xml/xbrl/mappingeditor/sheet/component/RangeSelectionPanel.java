/*
 * Shows, read-only, the first range currently selected in a grid cell pane and keeps it in step by
 * registering itself as a selection listener on that pane. selectionChanged is called once from
 * the constructor so the field shows the selection that exists at creation time. dispose must be
 * called to unregister the listener when the panel is no longer used.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.grid.GridCellSelectionListener;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * シートセル選択範囲の指定を行うパネル。
 * バリデーションチェックは行っていない。
 */
public class RangeSelectionPanel extends FormValidationPanel implements GridCellSelectionListener {

    private JTextField rangeField;
    private SelectableGridCellPane gridCellPane;
    private SheetRange range;

    /**
     * コンストラクタ。
     * @param gridCellPane 選択対象のペイン。
     */
    public RangeSelectionPanel(SelectableGridCellPane gridCellPane) {
        setLayout(new BorderLayout(5, 5));
        this.gridCellPane = gridCellPane;
        add(new JLabel(MessageCreator.createMessage("mappingeditor.labelSelectTargetRegion")), BorderLayout.NORTH);
        this.rangeField = new JTextField(20);
        rangeField.setEditable(false);
        add(rangeField, BorderLayout.CENTER);
        // Registering before the initial call means every later selection change also updates the
        // field.
        gridCellPane.addSelectionListener(this);
        selectionChanged(gridCellPane); // 初期化のため
    }

    public void validateForms() {
        notifyValid();
    }

    /**
     * Only the first selected range is kept and any further ranges are ignored. With no selection,
     * the stored range becomes null and the field is cleared.
     */
    public void selectionChanged(SelectableGridCellPane pane) {
        Iterator sranges = pane.getSelectedRanges();
        if (sranges.hasNext()) {
            SheetRange range = (SheetRange) sranges.next();
            this.range = range;
            rangeField.setText(SheetUtils.getSheetRangeString(range));
        } else {
            this.range = null;
            rangeField.setText("");
        }
    }

    public void dispose() {
        gridCellPane.removeSelectionListener(this);
    }
    
    /**
     * Returns null when nothing was selected at the last notification.
     */
    public SheetRange getSelectedRange() {
        return range;
    }
}
