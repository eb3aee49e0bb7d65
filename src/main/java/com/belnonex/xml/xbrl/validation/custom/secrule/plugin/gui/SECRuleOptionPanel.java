/*
 * Edits a SECRuleValidationOption with two check boxes, one for FRTA-covered rules and one for
 * FRIS-covered rules, stacked at the top. setSECRuleOption copies the option's flags into the
 * boxes, and updateFRISOption writes both boxes back into that same object, so it must be called
 * after setSECRuleOption.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationOption;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SECRuleOptionPanel extends JPanel {
    private SECRuleValidationOption option;
    private JCheckBox doFRTACheckBox;
    private JCheckBox doFRISCheckBox;

    public SECRuleOptionPanel() {
        setLayout(new BorderLayout());
        doFRTACheckBox = new JCheckBox("Test rules covered by FRTA");
        doFRISCheckBox = new JCheckBox("Test rules covered by FRIS");
        Box b = Box.createVerticalBox();
        b.add(wrapInFlowPanel(doFRTACheckBox));
        b.add(wrapInFlowPanel(doFRISCheckBox));
        add(b, BorderLayout.NORTH);
    }
    /**
     * Each check box sits in its own left-aligned flow panel so it keeps its natural size inside
     * the vertical box.
     */
    private Component wrapInFlowPanel(Component c) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(c);
        return p;
    }
    /**
     * Returns the object given to setSECRuleOption; its flags match the boxes only after
     * updateFRISOption.
     */
    public SECRuleValidationOption getSECRuleOption(){
        return this.option;
    }
    public void setSECRuleOption(SECRuleValidationOption option){
        this.option = option;
        doFRTACheckBox.setSelected(option.doTestCoveredByFRTA());
        doFRISCheckBox.setSelected(option.doTestCoveredByFRIS());
    }
    public void updateFRISOption() {
        option.setDoTestCoveredByFRTA(doFRTACheckBox.isSelected());
        option.setDoTestCoveredByFRIS(doFRISCheckBox.isSelected());
    }
}
