/*
 * Edits only the usable attribute, with no targetRole row. A true/false combo is wrapped in a
 * default-value panel whose default label is "true" and placed in a vertical box at the top of the
 * panel. Getters and setters pass straight through to the combo and the wrapper, and validation
 * always succeeds.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;

/**
 * usable 属性のみを設定するためのパネルです。
 */
public class UsableAttrOnlySettingPanel extends FormValidationPanel {

    /** usable 属性値編集用コンボボックス */
    private BooleanAttrComboBox usableAttrComboBox;

    /**
     * Owns the use-default check box that enables or disables the usable combo.
     */
    private DefaultAllowedAttributeEditPanel usableAttrPanel;

    /** コンストラクタ。 */
    public UsableAttrOnlySettingPanel() {
        super();
        this.usableAttrComboBox = new BooleanAttrComboBox();
        this.usableAttrPanel = new DefaultAllowedAttributeEditPanel(this.usableAttrComboBox, "true"); //$NON-NLS-1$
        this.usableAttrPanel.setBorder(BorderFactory.createTitledBorder("usable " + MessageCreator.createMessage("xbrldimension.labelAttribute"))); //$NON-NLS-1$
        Box box = Box.createVerticalBox();
        setLayout(new BorderLayout());
        box.add(usableAttrPanel);
        add(box, BorderLayout.NORTH);
    }


    /**
     * true means the default is to be used, yet the combo still holds a value that
     * getUsableAttrValue returns.
     */
    public boolean isUseDefaultValue() {
        return this.usableAttrPanel.isUseDefaultValue();
    }

    public void setUseDefaultValue(boolean use) {
        this.usableAttrPanel.setUseDefaultValue(use);
    }

    /**
     * usable 属性値を取得します。
     * @return usable 属性値
     */
    public boolean getUsableAttrValue() {
        return this.usableAttrComboBox.getSelectedValue();
    }

    /**
     * usable 属性値を設定します。
     * @param usable usable 属性値
     */
    public void setUsableAttrValue(boolean usable) {
        this.usableAttrComboBox.setSelectedValue(usable);
    }

    /** {@inheritDoc} */
    public void validateForms() {
        // Both controls always hold a valid choice, so there is nothing to report.
        notifyValid();
    }
}
