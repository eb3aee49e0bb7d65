/*
 * Provider pairing a ValidationOptionModel with a ValidationOptionPanel and copying the single
 * schema-validation flag between them. updateComponent moves the value from model to panel and
 * updateOptionModel moves it from panel to model. The constructor does not call updateComponent,
 * so the panel reflects the model only after that call.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.ValidationOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * An {@link OptionProvider OptionProvider} for
 * {@link ValidationOptionModel ValidationOptionModel}.
 * @see ValidationOptionModel
 * @see ValidationOptionPanel
 */
public class ValidationOptionProvider implements OptionProvider {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    private ValidationOptionModel optionModel; 
    private ValidationOptionPanel optionPanel;

    public ValidationOptionProvider() {
        optionModel = new ValidationOptionModel();
        optionPanel = new ValidationOptionPanel();
    }

    public Component getComponent() {
        return optionPanel;
    }

    public FormValidator getFormValidator() {
        // Returns null; no validator is offered for this panel.
        return null;
    }

    public void updateOptionModel() {
        // Reads only the one flag, so the model changes nowhere else.
        optionModel.setXMLSchemaValidationEnabled(
            optionPanel.isXMLSchemaValidationEnabled());
    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    public void updateComponent() {
        optionPanel.setXMLSchemaValidationEnabled(
            optionModel.isXMLSchemaValidationEnabled());
    }
}
