/*
 * Lets the user pick one of three calculated-value display modes by radio button and converts the
 * selection to and from TableSetting CALC_ constants. The buttons and TYPES arrays are parallel,
 * so button i stands for TYPES[i] in both directions.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 計算値の表示方式 ({@link TableSetting} の CALC_ 定数) を選ぶパネルです。
 */
public class CalculatedValueViewTypePanel extends JPanel {

    /**
     * The order must match TYPES, since both accessors pair entries by index.
     */
    private JRadioButton[] buttons = new JRadioButton[] {
        new JRadioButton(MessageCreator.createMessage("inscrt.labelShowCalcValueOnly")),
        new JRadioButton(MessageCreator.createMessage("inscrt.labelShowRoleAndValueWhenError")),
        new JRadioButton(MessageCreator.createMessage("inscrt.labelShowRoleAndValueAlways"))};

    private static final int[] TYPES = new int[] {
        TableSetting.CALC_VALUE_ONLY,
        TableSetting.CALC_ROLE_AND_VALUE_WHEN_ERROR,
        TableSetting.CALC_ROLE_AND_VALUE_ALWAYS};

    public CalculatedValueViewTypePanel() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelCalculationValueDisplay")));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < buttons.length; i++) {
            group.add(buttons[i]);
            add(buttons[i]);
        }
        // The first entry, CALC_VALUE_ONLY, is preselected.
        buttons[0].setSelected(true);
    }

    public int getCalcValueViewType() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected())
                return TYPES[i];
        }
        // Reached only if no button is selected; it falls back to CALC_VALUE_ONLY.
        return TableSetting.CALC_VALUE_ONLY;
    }

    /**
     * A type not in TYPES matches nothing and leaves the selection as it was.
     */
    public void setCalcValueViewType(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type)
                buttons[i].setSelected(true);
        }
    }
}
