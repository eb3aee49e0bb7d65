/*
 * Pairs a ValidationOptionModel with a ValidationOptionPanel and copies the schema-validation flag
 * between them. updateComponent pushes the model's value into the panel, and updateOptionModel
 * pulls the panel's value back into the model. The constructor does not sync them, so the panel
 * keeps its own initial state until updateComponent is called.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.ValidationOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

public class ValidationOptionProvider implements OptionProvider {

    private ValidationOptionModel m_optionModel;

    private ValidationOptionPanel m_optionPanel;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ValidationOptionProvider() {
        m_optionModel = new ValidationOptionModel();
        m_optionPanel = new ValidationOptionPanel();
    }

    @Override
    public Component getComponent() {
        return m_optionPanel;
    }

    @Override
    public FormValidator getFormValidator() {
        // Returns null instead of a validator, unlike the empty validator in URIMapOptionProvider.
        return null;
    }

    @Override
    public void updateOptionModel() {
        m_optionModel.setXMLSchemaValidationEnabled(m_optionPanel.isXMLSchemaValidationEnabled());
    }

    @Override
    public OptionModel getOptionModel() {
        return m_optionModel;
    }

    @Override
    public void updateComponent() {
        m_optionPanel.setXMLSchemaValidationEnabled(m_optionModel.isXMLSchemaValidationEnabled());
    }

}
