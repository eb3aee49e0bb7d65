/*
 * Stores one XML schema validation flag as an option under a single ConfigProperties key. The flag
 * defaults to off. loadProperties changes it only when the key is present, and saveProperties
 * always writes it. The description and the option name both come from the same message key.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ValidationOptionModel extends OptionModel {

    public static final String ID = "option.validation";

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
    public static final ModelEventType VALIDATION_OPTION_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    private static final String KEY_XML_SCHEMA_VALIDATION = "xmlSchemaValidation";

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private boolean xmlSchemaValidation = false;

    @Override
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.option.validation");
    }

    @Override
    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.validation");
    }

    @Override
    public void loadProperties(ConfigProperties p) {
        // An absent key leaves the current value, so a configuration without it keeps the false
        // default.
        if (p.getProperty(KEY_XML_SCHEMA_VALIDATION) != null) {
            xmlSchemaValidation = p.getPropertyAsBoolean(KEY_XML_SCHEMA_VALIDATION);
        }
    }

    @Override
    public void saveProperties(ConfigProperties p) {
        p.setProperty(KEY_XML_SCHEMA_VALIDATION, xmlSchemaValidation);
    }

    public boolean isXMLSchemaValidationEnabled() {
        return xmlSchemaValidation;
    }

    public void setXMLSchemaValidationEnabled(boolean xmlSchemaValidation) {
        this.xmlSchemaValidation = xmlSchemaValidation;
    }

    @Override
    public ModelEventType getChangeEventType() {
        // Built from OptionModel.OPTION_CHANGED, in the same way URIMapOptionModel builds its own
        // event.
        return VALIDATION_OPTION_CHANGED;
    }

    @Override
    public ModelType getModelType() {
        return TYPE;
    }

    @Override
    public String getOptionId() {
        return ID;
    }

}
