/*
 * Adds a usable attribute row beneath the inherited targetRole row, using a true/false combo
 * wrapped in a default-value panel whose default label is "true". Validation is inherited, so the
 * only thing ever reported is the targetRole warning.
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.BorderFactory;

/**
 * usable 属性値編集用コンポーネントです。
 */
public class UsableAttrSettingPanel extends TargetRoleAttrSettingPanel {

    /** usable 属性値編集用コンボボックス */
    private BooleanAttrComboBox usableAttrComboBox;

    /**
     * Owns the use-default check box whose state decides whether the usable combo is enabled.
     */
    private DefaultAllowedAttributeEditPanel usableAttrPanel;

    /** コンストラクタ。 */
    public UsableAttrSettingPanel() {
        super();

        this.usableAttrComboBox = new BooleanAttrComboBox();
        this.usableAttrPanel = new DefaultAllowedAttributeEditPanel(this.usableAttrComboBox, "true"); //$NON-NLS-1$
        this.usableAttrPanel.setBorder(BorderFactory.createTitledBorder("usable " + MessageCreator.createMessage("xbrldimension.labelAttribute"))); //$NON-NLS-1$
        // Appended after super() returns, so it appears below the targetRole row.
        this.addPanel(this.usableAttrPanel);
    }

    /** {@inheritDoc} */
    public boolean isUseDefaultValue() {
        return this.usableAttrPanel.isUseDefaultValue();
    }

    /**
     * usable 属性値を省略するかどうかを設定します。
     * このメソッドでtrueを設定した場合、 usable 属性値編集用のコンポーネントは無効となります。
     * @param useDefault usable 属性値を省略する場合は true
     */
    public void setUseDefaultValue(boolean useDefault) {
        this.usableAttrPanel.setUseDefaultValue(useDefault);
    }

    /**
     * usable 属性値を取得します。
     * @return usable 属性値
     */
    public boolean getUsableAttrValue() {
        // Returns the combo's value even while the default is in use; isUseDefaultValue tells
        // whether that value applies.
        return this.usableAttrComboBox.getSelectedValue();
    }

    /**
     * usable 属性値を設定します。
     * @param usable usable 属性値
     */
    public void setUsableAttrValue(boolean usable) {
        this.usableAttrComboBox.setSelectedValue(usable);
    }
}
