/*
 * Holds a calculation mode chosen by three radio buttons, plus two independent checkbox flags. All
 * accessors read and write the Swing components directly and keep no copy of the values. The mode
 * is the index of the selected button, so only 0, 1 and 2 occur.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 計算モード (Calculator の 0: 入力値のみ、1: 入力値優先、2: 計算値優先) と、
 * 不完全な計算の無視、演算誤差の許容を設定するパネルです。
 */
public class CalculationModeSettingPanel extends JPanel {

    /**
     * Array order defines the mode numbers: index 0 is mode 0, and so on. Both mode accessors
     * depend on this order.
     */
    private JRadioButton[] modeButtons = new JRadioButton[] {
        new JRadioButton(MessageCreator.createMessage("inscrt.labelInputtedValuesOnly")),
        new JRadioButton(MessageCreator.createMessage("inscrt.labelInputtedValuesByPriority")),
        new JRadioButton(MessageCreator.createMessage("inscrt.labelCalculatedValuesByPriority"))};

    private JCheckBox incompleteBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelCalculationCheckAllChildrenExists"));

    private JCheckBox computationErrorBox = new JCheckBox(MessageCreator.createMessage("inscrt.labelAllowComputationalErrors"));

    public CalculationModeSettingPanel() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < modeButtons.length; i++) {
            group.add(modeButtons[i]);
            add(modeButtons[i]);
        }
        // Mode 0 is selected at start, so the getter normally finds a selection.
        modeButtons[0].setSelected(true);
        add(incompleteBox);
        add(computationErrorBox);
    }

    /**
     * Returns the selected button's index; with the second button selected this is 1. The final 0
     * covers the case where nothing is selected.
     */
    public short getCalculationMode() {
        for (short i = 0; i < modeButtons.length; i++) {
            if (modeButtons[i].isSelected())
                return i;
        }
        return 0;
    }

    /**
     * A mode outside 0 to 2, such as 3 or -1, is ignored and the current selection stays.
     */
    public void setCalculationMode(short mode) {
        if (mode >= 0 && mode < modeButtons.length)
            modeButtons[mode].setSelected(true);
    }

    public boolean isIncompleteCalculationIgnored() {
        return incompleteBox.isSelected();
    }

    public void setIncompleteCalculationIgnored(boolean b) {
        incompleteBox.setSelected(b);
    }

    public boolean isComputationErrorAllowed() {
        return computationErrorBox.isSelected();
    }

    public void setComputationErrorAllowed(boolean b) {
        computationErrorBox.setSelected(b);
    }
}
