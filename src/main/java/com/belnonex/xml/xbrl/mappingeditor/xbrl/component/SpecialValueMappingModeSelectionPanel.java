/*
 * Presents a combo box of mapping mode codes, with "asis" optional, and reports every selection
 * action to listeners through the inherited fireComponentChanged. When the modes disagree,
 * setMixed adds and selects a "(Mixed)" entry, and getSelectedMode then returns null instead of a
 * mode. setMixed(false) takes that entry out again. The renderer shows localized labels for the
 * four codes and plain text for "(Mixed)".
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * 無効XBRL値に対するマッピングモードの設定を制御するパネル．
 */
public class SpecialValueMappingModeSelectionPanel extends ChangeEventPanel {

    /**
     * Mode codes in display order; each instance's model changes from this list only by dropping
     * "asis" and by adding or removing "(Mixed)".
     */
    private final static String[] modes
        = { "ignore",
            "remove",
            "nil",
            "asis"
        };

    /**
     * マッピングモード選択用コンボボックス．
     */
    private JComboBox modeComboBox;
    /**
     * マッピングモード選択用リスト
     * （「(Mixed)」の追加削除を行う）．
     */
    private DefaultComboBoxModel modeComboBoxModel;
    private boolean mixed;

    public SpecialValueMappingModeSelectionPanel() {
        // Defaults to offering all four modes, "asis" included.
        this(true);
    }

    public SpecialValueMappingModeSelectionPanel(boolean includeAsIs) {
        setLayout(new BorderLayout(5, 5));

        modeComboBoxModel = new DefaultComboBoxModel(modes);
        // With includeAsIs false the list holds three modes: ignore, remove and nil.
        if (! includeAsIs) {
            modeComboBoxModel.removeElement("asis");
        }
        modeComboBox = new SizeAdjustComboBox(modeComboBoxModel);
        modeComboBox.setRenderer(new MappingModeCellRenderer());
        modeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each action event from the combo box reaches the listeners, so they learn of a
                // selection change without polling.
                fireComponentChanged();
            }
        });
        add(modeComboBox, BorderLayout.CENTER);
    }

    /**
     * 選択されているマッピングモード名を返す．
     */
    public String getSelectedMode() {
        // (Mixed)が選択されている場合には null を返す
        if (isMixed()) {
            return null;
        }
        return (String) modeComboBox.getSelectedItem();
    }

    /**
     * マッピングモード名を選択する．
     */
    public void setSelectedMode(String mode) {
        modeComboBox.setSelectedItem(mode);
    }

    /**
     * マッピングモードが混在しているか否かを返す．
     */
    public boolean isMixed() {
        return "(Mixed)" == modeComboBox.getSelectedItem();
    }

    /**
     * マッピングモードが混在しているか否かを設定する．
     */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
        if (mixed) {
            // The entry is added only when it is absent, so repeated setMixed(true) calls still
            // leave a single "(Mixed)" item.
            if (modeComboBoxModel.getIndexOf("(Mixed)") == -1) {
                modeComboBoxModel.addElement("(Mixed)");
            }
            modeComboBox.setSelectedItem("(Mixed)");
        } else {
            // (Mixed)がリストに含まれていれば削除する
            if (modeComboBoxModel.getIndexOf("(Mixed)") != -1) {
                // After removal, "(Mixed)" can no longer be the selected item, so isMixed returns
                // false.
                modeComboBoxModel.removeElement("(Mixed)");
            }
        }
    }

    /**
     * セルを表示するレンダラ．
     */
    private static class MappingModeCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList list,
                                               Object value,
                                               int index,
                                               boolean isSelected,
                                               boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // "(Mixed)" matches none of these codes, so it keeps its own text from the superclass
            // call.
            if ("asis".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeAsIs"));
            } else if ("ignore".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeIgnore"));
            } else if ("remove".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeRemove"));
            } else if ("nil".equals(value)) {
                setText(MessageCreator.createMessage("mappingeditor.labelProcessingModeNil"));
            }
            return this;
        }
    }
}
