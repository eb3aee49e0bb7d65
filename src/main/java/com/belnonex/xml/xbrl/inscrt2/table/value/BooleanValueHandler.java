/*
 * Edits boolean items by choosing from a combo box.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

/**
 * 真偽値(xbrli:booleanItemType)のアイテムを扱うハンドラです。値はコンボボックスで選びます。
 */
public class BooleanValueHandler extends NonNumericValueHandler {

    public BooleanValueHandler() {
        ComboBoxDelegate comboBoxDelegate = new ComboBoxDelegate(this);
        comboBoxDelegate.comboBox.addItem("true");
        comboBoxDelegate.comboBox.addItem("false");
        // The list holds only "true" and "false", in that order, with no entry for no value.
        delegate = comboBoxDelegate;
    }
}
