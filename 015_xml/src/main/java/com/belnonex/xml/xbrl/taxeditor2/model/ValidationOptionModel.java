/*
 * Option model holding one flag, whether XML Schema validation is enabled, with false as the
 * default. The flag is read from and written to ConfigProperties under the key
 * "xmlSchemaValidation", and the option's name and description come from the registered resource
 * bundle.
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
    public static final ModelEventType VALIDATION_OPTION_CHANGED = 
        new ModelEventType(OptionModel.OPTION_CHANGED);
    
    static {
        // Registers the editor's bundle when the class loads, so createMessage can find the key
        // used by getDescription and getOptionName.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    private boolean xmlSchemaValidationEnabled = false;

    public String getDescription() {
        // Description and option name use the same message key, so both return the same text.
        return MessageCreator.createMessage("taxeditor.option.validation"); 
    }

    public String getOptionName() {
        return MessageCreator.createMessage("taxeditor.option.validation");
    }

    public void loadProperties(ConfigProperties config) {
        // The flag is overwritten only when the key exists, so a missing key leaves the current
        // value, false on a new instance.
        if (config.getProperty("xmlSchemaValidation") != null) {
            xmlSchemaValidationEnabled = config.getPropertyAsBoolean("xmlSchemaValidation");
        }
    }
    
    public void saveProperties(ConfigProperties config) {
        // Always writes the key, so a later loadProperties on the same config finds it and
        // restores this value.
        config.setProperty("xmlSchemaValidation", xmlSchemaValidationEnabled);
    }

    public boolean isXMLSchemaValidationEnabled() {
        return xmlSchemaValidationEnabled;
    }

    public void setXMLSchemaValidationEnabled(boolean enabled) {
        xmlSchemaValidationEnabled = enabled;
    }

    public ModelEventType getChangeEventType() {
        return VALIDATION_OPTION_CHANGED;
    }

    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }
}
