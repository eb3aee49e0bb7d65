/*
 * Connects the SEC rule option model to its settings panel for an options dialog. The constructor
 * creates both; updateComponent hands the model's option to the panel, and updateOptionModel asks
 * the panel to apply its FRIS setting.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.validation.custom.secrule.plugin.gui.SECRuleOptionPanel;

import java.awt.Component;

public class SECRuleOptionProvider implements OptionProvider {

    private SECRuleOptionModel optionModel;

    private SECRuleOptionPanel optionPanel;

    public SECRuleOptionProvider() {
        optionModel = new SECRuleOptionModel();
        optionPanel = new SECRuleOptionPanel();
    }

    public Component getComponent() {
        return optionPanel;
    }

    @Override
    public FormValidator getFormValidator() {
        // Supplies no form validator for this panel.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateOptionModel() {
        optionPanel.updateFRISOption();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OptionModel getOptionModel() {
        return optionModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateComponent() {
        // Gives the panel the model's own option object, the same instance that loadProperties
        // fills and saveProperties reads.
        optionPanel.setSECRuleOption(optionModel.getSECRuleValidationOption());
    }
}
