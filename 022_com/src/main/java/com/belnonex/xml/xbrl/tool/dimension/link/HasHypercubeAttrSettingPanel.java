/*
 * Extends the targetRole form with a contextElement chooser and a closed-attribute editor, each
 * stacked in the parent's vertical box below the targetRole panel. The contextElement list either
 * starts with a localized "none" entry or holds only segment and scenario. While "none" is
 * selected the getter returns null, and validation then reports an error instead of running the
 * parent's targetRole check. The closed value is edited through a boolean combo, wrapped in a
 * panel that is given "false" and exposes the use-default flag.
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
 * 
 * hasHypercubeアーク要素の属性値入力・設定用のフォーム
 *
 */
public class HasHypercubeAttrSettingPanel extends TargetRoleAttrSettingPanel {
    /**
     * Three items. getContextElementAttrValue recognises this list by its count above two and
     * treats index 0 as unset.
     */
    private final static String[] allContextElements = {
            MessageCreator.createMessage("xbrldimension.labelNone"),
            "segment", "scenario"
        };
    /**
     * Two items without an empty choice. Here index 0 is a real value.
     */
    private final static String[] contextElements = {
            "segment", "scenario"
        };
    private BooleanAttrComboBox closedAttrComboBox;
    private JComboBox contextElementComboBox;
    private DefaultAllowedAttributeEditPanel closedAttrPanel;

    /**
     * Defaults to offering the "none" entry.
     */
    public HasHypercubeAttrSettingPanel() {
        this(true);
    }
    public HasHypercubeAttrSettingPanel(boolean aIsEmptyContextAllowed) {
        super();
        if(aIsEmptyContextAllowed) {
            contextElementComboBox = new SizeAdjustComboBox(allContextElements);
        } else {
            contextElementComboBox = new SizeAdjustComboBox(contextElements);
        }
        JPanel lCERPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lCERPanel.add(new JLabel(MessageCreator.createMessage("xbrldimension.labelAttributeValue")+" : "));
        lCERPanel.add(contextElementComboBox);
        lCERPanel.setBorder(BorderFactory.createTitledBorder("contextElement "+MessageCreator.createMessage("xbrldimension.labelAttribute")));
        addPanel(lCERPanel);

        closedAttrComboBox = new BooleanAttrComboBox();
        closedAttrPanel = new DefaultAllowedAttributeEditPanel(closedAttrComboBox, "false");
        closedAttrPanel.setBorder(BorderFactory.createTitledBorder("closed "+MessageCreator.createMessage("xbrldimension.labelAttribute")));
        addPanel(closedAttrPanel);

        addFormComponent(contextElementComboBox);
    }
    public boolean isUseDefaultValue() {
        return closedAttrPanel.isUseDefaultValue();
    }
    public void setUseDefaultValue(boolean aUse) {
        closedAttrPanel.setUseDefaultValue(aUse);
    }
    /**
     * closed属性の値を取得する
     * @return closed属性値（true / false）
     */
    public boolean getClosedAttrValue() {
        return closedAttrComboBox.getSelectedValue();
    }
    /**
     * closed属性の設定
     * @param aValue 設定値（true / false）
     */
    public void setClosedAttrValue(boolean aValue) {
        closedAttrComboBox.setSelectedValue(aValue);
    }
    /**
     * contextElement属性値を取得
     * @return contextElement値
     */
    public String getContextElementAttrValue() {
        // Example: with the three-item list, index 0 ("none") or -1 (nothing selected) gives null,
        // and index 1 gives "segment". With the two-item list the selected item is returned
        // directly, which is null only when nothing is selected.
        if(contextElementComboBox.getItemCount()>2 && contextElementComboBox.getSelectedIndex()<1) {
            return null;
        } else {
            return (String)contextElementComboBox.getSelectedItem();
        }
    }
    /**
     * contextElement属性値の設定
     * @param aValue 設定値
     */
    public void setContextElementAttrValue(String aValue) {
        if(aValue==null || aValue.length()==0) {
            // Index 0 means "none" in the three-item list but "segment" in the two-item list, so
            // an empty value selects segment when no empty choice is shown.
            contextElementComboBox.setSelectedIndex(0);
        } else {
            contextElementComboBox.setSelectedItem(aValue);
            // When the value matched no item and no selection remains, the first item is forced.
            if(contextElementComboBox.getSelectedIndex() == -1) {
                contextElementComboBox.setSelectedIndex(0);
            }
        }
    }
    /**
     * 入力値をチェックする
     */
    public void validateForms() {
        // The contextElement check runs first, so while it fails the parent's targetRole warning
        // is never evaluated.
        if(getContextElementAttrValue() == null) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("xbrldimension.errContextElementNotSet"), contextElementComboBox));
        } else {
            super.validateForms();
        }
    }
    /**
     * contextElement属性のリストに空項目（"指定無し"）を表示するかどうかを指定する
     * @param aSet 空項目を表示する場合true
     */
    public void setShowEmptyContextElement(boolean aSet) {
        String[] contextElements;
        if(aSet) {
            contextElements = HasHypercubeAttrSettingPanel.allContextElements;
        } else {
            contextElements = HasHypercubeAttrSettingPanel.contextElements;
        }
        // Rebuilding the list does not restore the previous selection, so callers must set the
        // value again afterwards.
        contextElementComboBox.removeAllItems();
        for(int i=0; i<contextElements.length; i++) {
            contextElementComboBox.addItem(contextElements[i]);
        }
    }
}
