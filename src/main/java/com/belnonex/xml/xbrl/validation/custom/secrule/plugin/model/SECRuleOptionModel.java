/*
 * Holds the settings for the SEC rule validation option and stores them in config properties. A
 * single SECRuleValidationOption instance carries two flags, doTestCoveredByFRTA and
 * doTestCoveredByFRIS; loadProperties copies stored values into it and saveProperties writes them
 * back under the same keys.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleValidationOption;

public class SECRuleOptionModel extends OptionModel {

    public static final String ID = "option.secrule";

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType SECRULE_OPTION_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    /**
     * Created once and only mutated afterwards, so any reference handed out by
     * getSECRuleValidationOption keeps seeing values later loaded from properties.
     */
    private SECRuleValidationOption ruleValidationOption = new SECRuleValidationOption();

    @Override
    public String getDescription() {
        return "SEC Public Validation";
    }

    @Override
    public String getOptionName() {
        return "SECRule";
    }

    @Override
    public void loadProperties(ConfigProperties properties) {
        // The keys here must match those used in saveProperties, or a saved flag will not be read
        // back.
        ruleValidationOption.setDoTestCoveredByFRTA(properties.getPropertyAsBoolean("doTestCoveredByFRTA"));
        ruleValidationOption.setDoTestCoveredByFRIS(properties.getPropertyAsBoolean("doTestCoveredByFRIS"));
    }

    @Override
    public void saveProperties(ConfigProperties properties) {
        properties.setProperty("doTestCoveredByFRTA", ruleValidationOption.doTestCoveredByFRTA());
        properties.setProperty("doTestCoveredByFRIS", ruleValidationOption.doTestCoveredByFRIS());
    }

    /**
     * Returns the live instance rather than a copy, so changes made through it are what
     * saveProperties persists.
     */
    public SECRuleValidationOption getSECRuleValidationOption() {
        return ruleValidationOption;
    }

    @Override
    public ModelEventType getChangeEventType() {
        return SECRULE_OPTION_CHANGED;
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
