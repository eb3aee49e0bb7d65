/*
 * Offers a two-item combo box holding the strings "true" and "false" and converts between the
 * selected string and a boolean.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;

import javax.swing.DefaultComboBoxModel;

/**
 * 
 * 要素、属性の真偽値入力用のComboBox
 *
 */
public class BooleanAttrComboBox extends SizeAdjustComboBox {
    private final static String[] choices = {"true", "false"};
    /**
     * コンストラクタ
     *
     */
    public BooleanAttrComboBox() {
        super();
        setModel(new DefaultComboBoxModel(choices));
    }
    /**
     * 選択された値を取得する
     * @return　true / false のどちらが選択されたか
     */
    public boolean getSelectedValue() {
        // If nothing is selected, Boolean.valueOf on a null string gives false.
        return Boolean.valueOf((String)getSelectedItem()).booleanValue();
    }
    /**
     * true / false の選択状態を変える
     * @param aValue
     */
    public void setSelectedValue(boolean aValue) {
        // Boolean.toString yields exactly "true" or "false", so the string always matches one of
        // the two items.
        setSelectedItem(Boolean.valueOf(aValue).toString());
    }
}
