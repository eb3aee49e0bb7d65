/*
 * Builds a small form with two integer spinners, one for a row offset and one for a column offset,
 * each shown in its own label-and-spinner row. Callers set the offsets before showing the panel
 * and read them back after the dialog closes. validateForms always reports the form as valid.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * セルの位置を移動させる条件の指定を入力するパネル。
 * バリデーションチェックはない（常に妥当なデータが取れる）。
 */
public class MoveCellPositionPanel extends FormValidationPanel {

    /** 行方向のオフセットのスピナ。 */
    private JSpinner rowSpinner;

    /** 列方向のオフセットのスピナ。 */
    private JSpinner columnSpinner;

    /**
     * コンストラクタ。
     */
    public MoveCellPositionPanel() {
        JLabel rowLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelRowOffset") + " : ");
        JLabel colLabel = new JLabel(MessageCreator.createMessage("mappingeditor.labelColumnOffset") + " : ");
        // Gives both labels the same preferred size so the two spinners line up in one column.
        SwingUtils.arrangePreferredSize(new JComponent[]{rowLabel, colLabel});

        // A JSpinner built without a model holds Integer values, which the getters cast to, and it
        // accepts negative numbers for moving up or left.
        this.rowSpinner = new JSpinner();
        rowSpinner.setPreferredSize(new Dimension(60, 20));
        this.columnSpinner = new JSpinner();
        columnSpinner.setPreferredSize(new Dimension(60, 20));

        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rowPanel.add(rowLabel);
        rowPanel.add(rowSpinner);

        JPanel colPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colPanel.add(colLabel);
        colPanel.add(columnSpinner);

        setLayout(new BorderLayout());
        add(rowPanel, BorderLayout.NORTH);
        add(colPanel, BorderLayout.CENTER);
    }

    /**
     * Nothing can be wrong here because a spinner always holds a number, so the panel reports
     * valid unconditionally.
     */
    public void validateForms() {
        notifyValid();
    }
    
    public int getRowOffset() {
        return ((Integer) this.rowSpinner.getValue()).intValue();
    }
    
    public int getColumnOffset() {
        return ((Integer) this.columnSpinner.getValue()).intValue();
    }
    
    /**
     * Lets a caller reset the spinner, for example to 0, before the panel is shown again.
     */
    public void setRowOffset(int offset) {
        rowSpinner.setValue(new Integer(offset));
    }

    public void setColumnOffset(int offset) {
        columnSpinner.setValue(new Integer(offset));
    }
    
}
