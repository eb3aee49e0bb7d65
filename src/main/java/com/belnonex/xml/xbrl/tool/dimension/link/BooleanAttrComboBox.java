package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;

import javax.swing.DefaultComboBoxModel;

/**
 * true/false を値とした属性編集用のコンボボックスです。
 */
public class BooleanAttrComboBox extends SizeAdjustComboBox {

    /** 選択候補のコンボボックス項目 */
    private static final String[] VALUES = new String[] {
        "true", "false" 
    };

    /**
     * コンストラクタ。
     */
    public BooleanAttrComboBox() {
        super();
        this.setModel(new DefaultComboBoxModel(VALUES));
    }

    /**
     * 現在選択されている値を boolean 値に変換して返します。
     * @return 現在選択されている値に対応する boolean 値
     */
    public boolean getSelectedValue() {
        // Boolean.valueOf yields true only for "true" (case ignored), so returns false when
        // nothing is selected.
        return Boolean.valueOf((String) this.getSelectedItem()).booleanValue();
    }

    /**
     * 指定した boolean 値を持つ項目をコンボボックスから選択状態にします。
     * @param value このコンボボックスで選択状態にする boolean 値
     */
    public void setSelectedValue(boolean value) {
        // Boolean.toString gives "true" or "false", which match the VALUES entries exactly, so the
        // matching item is found.
        this.setSelectedItem(Boolean.valueOf(value).toString());
    }
}
