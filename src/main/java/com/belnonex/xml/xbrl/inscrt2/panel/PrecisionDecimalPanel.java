/*
 * Lets the user choose whether a numeric item's accuracy is given as precision or as decimals, and
 * enter that value. setItem loads the item into a type combo box and a value field and enables
 * them only when an item is set. The separately kept editable flag must also be true before
 * setEnabled unlocks the controls.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 数値項目の桁数・小数点位置を入力するパネルです。
 *
 */
public class PrecisionDecimalPanel extends JPanel {
    /** 精度の種類：桁数 */
    public static final int TYPE_PRECISION = 0;

    /** 精度の種類：小数点位置 */
    public static final int TYPE_DECIMALS = 1;

    /**
     * Index 0 means precision and index 1 means decimals, matching TYPE_PRECISION and
     * TYPE_DECIMALS.
     */
    private JComboBox precComboBox;
    private JTextField precField;
    private NumericItem item;
    /**
     * Combined with the enabled argument in setEnabled; true by default.
     */
    private boolean editable = true;

    // 桁数、小数位置の選択候補
    private static final String[] ITEMS = {
        MessageCreator.createMessage("inscrt.labelPrecision"),
        MessageCreator.createMessage("inscrt.labelDecimals")
    };

    /**
     * デフォルトコンストラクタ。
     */
    public PrecisionDecimalPanel() {
        precComboBox = new SizeAdjustComboBox(ITEMS);
        precField = new JTextField(4);
        precField.setEditable(true);
        JPanel precPanel = new JPanel();
        precPanel.add(precComboBox);
        precPanel.add(precField);

        setLayout(new BorderLayout());
        add(precPanel, BorderLayout.CENTER);

        // Starts with no item, so the controls begin empty and locked.
        setItem(null);
    }


    /**
     * 対象数値項目
     * @return 対象数値項目
     */
    public NumericItem getItem() {
        return item;
    }


    /**
     * 対象数値項目を設定します。
     * @param item 対象数値項目
     */
    public void setItem(NumericItem item) {
        this.item = item;

        // 入力値クリア
        clear();

        if (item == null) {
            setEnabled(false);
        }
        else {
            setEnabled(true);
            // Precision is shown whenever the item has one; otherwise the decimals entry is
            // selected with the item's decimals value.
            if (item.getPrecision() != null) {
                // 桁数指定
                precComboBox.setSelectedIndex(0);
                precField.setText(item.getPrecision());
            }
            else {
                // 小数位置
                precComboBox.setSelectedIndex(1);
                precField.setText(item.getDecimals());
            }
        }
    }

    /**
     * 有効・無効を設定します。
     * @param enabled 有効・無効
     */
    public void setEnabled(boolean enabled) {
        // Both flags must be true. For example, setEnabled(true) on a read-only panel leaves both
        // controls locked.
        boolean inputEnabled = enabled && editable;
        precComboBox.setEnabled(inputEnabled);
        precField.setEditable(inputEnabled);
    }

    private void clear() {
        precField.setText("");
    }


    /**
     * 桁数・小数位置の種別コンボボックスを取得します。
     * @return 桁数・小数位置の種別コンボボックス
     */
    public JComboBox getTypeComboBox() {
        return precComboBox;
    }


    /**
     * 桁数または小数位置のテキストフィールドを取得します。
     * @return 桁数または小数位置のテキストフィールド
     */
    public JTextField getValueField() {
        return precField;
    }


    /**
     * 編集可否を取得します。
     * @return 編集可否
     */
    public boolean isEditable() {
        return editable;
    }


    /**
     * 編集可否を設定します。
     * @param editable 編集可否
     */
    public void setEditable(boolean editable) {
        // Applies directly to both controls without checking whether an item is set; the next
        // setEnabled or setItem call combines it with the enabled state again.
        this.editable = editable;

        precComboBox.setEnabled(editable);
        precField.setEditable(editable);
    }
}
