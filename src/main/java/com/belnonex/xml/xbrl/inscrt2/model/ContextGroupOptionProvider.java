/*
 * Connects ContextGroupOptionModel to ContextGroupOptionPanel for option editing, and the panel
 * serves as both the displayed component and the form validator. updateOptionModel copies the
 * panel's period format type into the model and updateComponent copies it back, so the two match
 * only after one of these calls.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextGroupOptionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class ContextGroupOptionProvider implements OptionProvider {

    private ContextGroupOptionModel optionModel;

    private ContextGroupOptionPanel contextGroupOptionPanel;

    public ContextGroupOptionProvider() {
        optionModel = new ContextGroupOptionModel();
        contextGroupOptionPanel = new ContextGroupOptionPanel();
        // Seeds the panel from the model's default of 1, so the panel shows a value before any
        // stored option is loaded.
        contextGroupOptionPanel.setPeriodFormatType(optionModel.getPeriodFormatType());
    }

    public Component getComponent() {
        return contextGroupOptionPanel;
    }

    public FormValidator getFormValidator() {
        return contextGroupOptionPanel;
    }

    public void updateOptionModel() {
        optionModel.setPeriodFormatType(contextGroupOptionPanel.getPeriodFormatType());
    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    public void updateComponent() {
        contextGroupOptionPanel.setPeriodFormatType(optionModel.getPeriodFormatType());
    }

}
