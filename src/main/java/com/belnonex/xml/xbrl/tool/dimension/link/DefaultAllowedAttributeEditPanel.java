/*
 * Pairs an attribute editor with a "use default" check box and keeps the editor enabled only while
 * the box is cleared. The constructor puts a check-box row above a labelled row holding the
 * supplied editor. Both the check-box listener and setUseDefaultValue route through
 * updateComponents, so the editor's enabled state always follows the box.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 属性値とそのデフォルト値を設定する際のパネルです。
 * デフォルト値を使用するかどうかをチェックボックスで切り替え、
 * 使用しない場合に属性値の編集用コンポーネントを有効にします。
 */
public class DefaultAllowedAttributeEditPanel extends JPanel {

    /** 値の編集用コンポーネント */
    private JComponent valueSelectComponent;

    /** デフォルト値を使用するかどうかを制御する際に押すチェックボックス */
    private JCheckBox useDefaultCheckBox;

    /**
     * コンストラクタ。
     * 
     * @param valueSelectComponent 属性値の編集用コンポーネント
     * @param defaultValue ラベルに表示するデフォルト値の文字列
     */
    public DefaultAllowedAttributeEditPanel(JComponent valueSelectComponent, String defaultValue) {
        super();
        this.valueSelectComponent = valueSelectComponent;
        this.setLayout(new BorderLayout());
        JPanel selectUseDefaultValuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The box starts checked, so a new panel means "omit the attribute and use defaultValue",
        // and defaultValue is inserted into the localized label text.
        useDefaultCheckBox = new JCheckBox(
            MessageCreator.createMessage("xbrldimension.labelUseDefaultValue", new String[] {
                defaultValue
            }), true);
        useDefaultCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateComponents();
            }
        });
        selectUseDefaultValuePanel.add(useDefaultCheckBox);
        JPanel attributeSettingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        attributeSettingPanel.add(new JLabel(MessageCreator.createMessage("xbrldimension.labelAttributeValue") + " : "));
        attributeSettingPanel.add(this.valueSelectComponent);
        this.add(selectUseDefaultValuePanel, BorderLayout.NORTH);
        this.add(attributeSettingPanel, BorderLayout.CENTER);
        // Applies the initial checked state, which leaves the editor disabled right after
        // construction.
        updateComponents();
    }

    /**
     * デフォルト属性値を使用するかを判定します。
     * @return 属性値を設定せず、デフォルト属性値を使用する場合に true
     */
    public boolean isUseDefaultValue() {
        return useDefaultCheckBox.isSelected();
    }

    /**
     * デフォルト属性値を使用するかどうか設定します。
     * @param useDefault 属性値を設定せず、デフォルト属性値を使用する場合 true
     */
    public void setUseDefaultValue(boolean useDefault) {
        // setSelected does not fire an ActionEvent, so the listener above stays silent here and
        // the editor state has to be refreshed explicitly.
        useDefaultCheckBox.setSelected(useDefault);
        updateComponents();
    }
    
    /** GUI 部品を更新します。 */
    public void updateComponents() {
        valueSelectComponent.setEnabled(!useDefaultCheckBox.isSelected());
    }
}
