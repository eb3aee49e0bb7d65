/*
 * Option model for the context group setting; it persists one integer through ConfigProperties
 * under the key periodFormatType. loadProperties reads it back and saveProperties writes it, while
 * getChangeEventType, getModelType and getOptionId give the option framework its event, type and
 * identifier. The display name and the description come from the same message key.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ContextGroupOptionModel extends OptionModel {

    public static String ID = "option.contextgroup";

    static {
        // Registers the resource bundle once, at class load, before any instance can call
        // createMessage for its label.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_CONTEXT_GROUP_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    private static String KEY_PERIOD_FORMAT_TYPE = "periodFormatType";

    private int periodFormatType;

    /**
     * Defaults the period format type to 1, which is also the value that remains when
     * loadProperties cannot read a stored one.
     */
    public ContextGroupOptionModel() {
        this(1);
    }

    public ContextGroupOptionModel(int periodFormatType) {
        this.periodFormatType = periodFormatType;
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.labelContextGroups");
    }

    public String getOptionName() {
        return MessageCreator.createMessage("inscrt.labelContextGroups");
    }

    public void loadProperties(ConfigProperties configProperties) {
        // Any failure, such as a missing or non-numeric property, is swallowed and
        // periodFormatType keeps its current value.
        try {
            periodFormatType = configProperties.getPropertyAsInt(KEY_PERIOD_FORMAT_TYPE);
        } catch (Exception ex) {
            ;
        }
    }

    public void saveProperties(ConfigProperties configProperties) {
        configProperties.setProperty(KEY_PERIOD_FORMAT_TYPE, periodFormatType);
    }

    public ModelEventType getChangeEventType() {
        return OPTION_CONTEXT_GROUP_CHANGED;
    }

    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }

    public int getPeriodFormatType() {
        return periodFormatType;
    }

    public void setPeriodFormatType(int periodFormatType) {
        this.periodFormatType = periodFormatType;
    }
}
