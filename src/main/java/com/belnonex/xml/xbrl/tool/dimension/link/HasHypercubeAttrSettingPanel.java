/*
 * Extends the targetRole panel with contextElement and closed attribute editors for a hasHypercube
 * arc, stacked below the inherited targetRole row through addPanel. contextElement is picked from
 * "segment" and "scenario", optionally preceded by a localized "none" entry that reads back as
 * null. validateForms reports that null as an error before deferring to the inherited targetRole
 * check. The closed value sits behind a default-value panel whose default label is "false".
 */
package com.belnonex.xml.xbrl.tool.dimension.link;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * hasHypercube 要素の属性値編集用コンポーネントです。
 */
public class HasHypercubeAttrSettingPanel extends TargetRoleAttrSettingPanel {

    /**
     * The first entry is the localized "none" label; it is built during class initialization,
     * after the superclass has registered the plugin's message resources.
     */
    private static final String[] CONTEXT_ELEMENT_VALUES_WITH_EMPTY = new String[] {
        MessageCreator.createMessage("xbrldimension.labelNone"),
        "segment", "scenario"
    };

    private static final String[] CONTEXT_ELEMENT_VALUES = new String[] {
        "segment", "scenario"
    };

    /** closed 属性値編集用コンボボックス */
    private BooleanAttrComboBox closedAttrComboBox;

    /** contextElement 属性値編集用コンボボックス */
    private JComboBox contextElementComboBox;

    /** closed 属性の編集用 GUI */
    private DefaultAllowedAttributeEditPanel closedAttrPanel;

    /** コンストラクタ。 */
    public HasHypercubeAttrSettingPanel() {
        // By default the "none" entry is included in the contextElement choices.
        this(true);
    }

    /**
     * 空要素を選択対象とするかどうかを指定してインスタンスを作成します。
     * @param showEmptyContextElement 空要素を選択対象に含める場合は true
     */
    public HasHypercubeAttrSettingPanel(boolean showEmptyContextElement) {
        super();
        if (showEmptyContextElement) {
            this.contextElementComboBox = new SizeAdjustComboBox(CONTEXT_ELEMENT_VALUES_WITH_EMPTY);
        } else {
            this.contextElementComboBox = new SizeAdjustComboBox(CONTEXT_ELEMENT_VALUES);
        }
        JPanel attributeSettingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        attributeSettingPanel.add(new JLabel(MessageCreator.createMessage("xbrldimension.labelAttributeValue") + " : "));
        attributeSettingPanel.add(this.contextElementComboBox);
        attributeSettingPanel.setBorder(BorderFactory.createTitledBorder("contextElement " + MessageCreator.createMessage("xbrldimension.labelAttribute"))); //$NON-NLS-1$
        this.addPanel(attributeSettingPanel);

        this.closedAttrComboBox = new BooleanAttrComboBox();
        this.closedAttrPanel = new DefaultAllowedAttributeEditPanel(this.closedAttrComboBox, "false"); //$NON-NLS-1$
        this.closedAttrPanel.setBorder(BorderFactory.createTitledBorder("closed " + MessageCreator.createMessage("xbrldimension.labelAttribute"))); //$NON-NLS-1$
        this.addPanel(this.closedAttrPanel);
        this.addFormComponent(this.contextElementComboBox);
    }

    /** {@inheritDoc} */
    public boolean isUseDefaultValue() {
        return closedAttrPanel.isUseDefaultValue();
    }

    /**
     * closed 属性値を省略するかどうかを設定します。
     * このメソッドでtrueを設定した場合、 closed 属性値編集用のコンポーネントは無効となります。
     * @param useDefault closed 属性値を省略する場合は true
     */
    public void setUseDefaultValue(boolean useDefault) {
        closedAttrPanel.setUseDefaultValue(useDefault);
    }

    /**
     * closed 属性値を取得します。
     * @return closed 属性値
     */
    public boolean getClosedAttrValue() {
        return closedAttrComboBox.getSelectedValue();
    }

    /**
     * closed 属性値を設定します。
     * @param closed closed 属性値
     */
    public void setClosedAttrValue(boolean closed) {
        closedAttrComboBox.setSelectedValue(closed);
    }

    /**
     * contextElement 属性値を取得します。
     * @return contextElement 属性値
     */
    public String getContextElementAttrValue() {
        // More than two items means the "none" entry sits at index 0, so index 0 or -1 yields
        // null. For example, with three items and index 0 selected the result is null, while in
        // the two-item list index 0 returns "segment".
        if ((contextElementComboBox.getItemCount() > 2) && (contextElementComboBox.getSelectedIndex() < 1)) {
            return null;
        }
        return (String) contextElementComboBox.getSelectedItem();
    }

    /**
     * contextElement 属性値を設定します。
     * @param value contextElement 属性値
     */
    public void setContextElementAttrValue(String value) {
        // Index 0 is "none" when that entry is shown and "segment" otherwise, so null or ""
        // selects "segment" in the two-item list.
        if ((value == null) || (value.length() == 0)) {
            contextElementComboBox.setSelectedIndex(0);
        } else {
            contextElementComboBox.setSelectedItem(value);
            // A value missing from the list can leave no selection, and index 0 is then chosen so
            // the combo is not left unselected.
            if (contextElementComboBox.getSelectedIndex() == -1) {
                contextElementComboBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * 未定義の場合は contextElement 属性の編集用コンポーネントをフォーカス部品として
     * バリデーション結果を通知します。
     */
    public void validateForms() {
        // null arises only when the "none" entry or nothing is selected, so the superclass's
        // targetRole warning check runs only once contextElement is set.
        if (getContextElementAttrValue() == null) {
            notifyValidationResult(new FormValidationEvent(this, 0,
                MessageCreator.createMessage("xbrldimension.errContextElementNotSet"),
                contextElementComboBox));
        } else {
            super.validateForms();
        }
    }

    /**
     * contextElement 属性値の選択肢の候補に未定義項目を含めるかどうかを変更します。
     * 
     * @param isShowEmptyContextElement 空要素を選択対象に含める場合は true
     */
    public void setShowEmptyContextElement(boolean isShowEmptyContextElement) {
        String[] values;
        if (isShowEmptyContextElement) {
            values = CONTEXT_ELEMENT_VALUES_WITH_EMPTY;
        } else {
            values = CONTEXT_ELEMENT_VALUES;
        }

        // Rebuilding discards the current choice, so a value set earlier has to be applied again
        // after switching lists.
        contextElementComboBox.removeAllItems();
        for (int i = 0; i < values.length; i++) {
            contextElementComboBox.addItem(values[i]);
        }
    }
}
