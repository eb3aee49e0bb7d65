package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;

/**
 * Repository search setting option model
 * 
 */
public class RepositorySearchSettingOptionModel
extends OptionModel {

    /** Option id */
    public static final String ID = "option.repositorysearch";

    /** Model type of this option model */
    public static final ModelType TYPE = new ModelType();

    /** Model event type for changed repository search settings */
    public static final ModelEventType EVENT_TYPE_REPOSITORY_SETTING_CHANGED
        = new ModelEventType(OptionModel.OPTION_CHANGED);

    /** Repository search settings */
    private RepositorySearchSetting[] settings;

    /** Setting file */
    private String settingsFile;

    /**
     * Construct model
     */
    public RepositorySearchSettingOptionModel() {
        // The settings start as an empty array, not null, so getRepositorySearchSettings can clone
        // them at once.
        this.settings = new RepositorySearchSetting[0];
    }

    /**
     * Construct model with a setting file
     * @param settingsFile setting file
     */
    public RepositorySearchSettingOptionModel(String settingsFile) {
        this.settings = new RepositorySearchSetting[0];
        // When set, this file takes the place of the properties passed to loadProperties and
        // saveProperties.
        this.settingsFile = settingsFile;
    }

    /**
     * Get change event type<br>
     * @return change event type
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#getChangeEventType()
     */
    public ModelEventType getChangeEventType() {
        return EVENT_TYPE_REPOSITORY_SETTING_CHANGED;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#getDescription()
     */
    public String getDescription() {
        return "Repository search settings";
    }

    /**
     * Get model type
     * @return model type
     * @see com.belnonex.xml.xbrl.framework.common.model.Model#getModelType()
     */
    public ModelType getModelType() {
        return TYPE;
    }

    /**
     * Get option id
     * @return option id
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
     */
    public String getOptionId() {
        return ID;
    }

    /**
     * @return option name
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
     */
    public String getOptionName() {
        return "Repository Search";
    }

    
    /**
     * Load properties<br>
     * @param properties properties instance
     * @see com.belnonex.xml.xbrl.util.property.Configurable#loadProperties(
     * ConfigProperties)
     */
    public void loadProperties(ConfigProperties properties) {
        // If the file cannot be read, the error is dropped and the passed properties are used
        // instead.
        if (this.settingsFile != null) {
            FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(
                this.settingsFile);
            try {
                properties =  marshaler.unmarshal();
            } catch (MarshalException e) {
            }
        }
        ConfigProperties[] settingProperties
            = properties.getChildArray("settings");
        // With no "settings" children, the model holds an empty array.
        if (settingProperties == null) {
            this.settings = new RepositorySearchSetting[0];
        } else {
            // The settings keep the order of the stored child array.
            this.settings = new RepositorySearchSetting[settingProperties.length];
            for (int i = 0; i < settingProperties.length; i++) {
                ConfigProperties property = settingProperties[i];
                RepositorySearchSetting setting = new RepositorySearchSetting();
                setting.loadProperties(property);
                this.settings[i] = setting;
            }
        }
    }

    /**
     * Save properties<br>
     * @param properties properties instance
     * @see com.belnonex.xml.xbrl.util.property.Configurable#saveProperties(
     * ConfigProperties)
     */
    public void saveProperties(ConfigProperties properties){
        // With no settings, nothing is written to the properties, and the file is written with
        // no settings so that an earlier save does not keep its old content.
        if (this.settings == null || this.settings.length == 0) {
            if (this.settingsFile != null) {
                saveSettingsFile(new ConfigProperties());
            }
            return;
        }
        if (this.settingsFile != null) {
            // A fresh properties object is used, so the file holds only the settings and the
            // caller's properties stay untouched.
            properties = new ConfigProperties();
        }

        ConfigProperties[] settingProperties
            = new ConfigProperties[this.settings.length];
        for (int i = 0; i < settingProperties.length; i++) {
            ConfigProperties property = new ConfigProperties();
            this.settings[i].saveProperties(property);
            settingProperties[i] = property;
        }
        properties.addChildArray("settings", settingProperties);

        if (this.settingsFile != null) {
            saveSettingsFile(properties);
        }
    }

    private void saveSettingsFile(ConfigProperties properties){
        FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(
            this.settingsFile);
        try {
            // A write failure is dropped, and no error reaches the caller.
            marshaler.marshal(properties);
        } catch (MarshalException e) {
        }
    }

    /**
     * @return the settings
     */
    public RepositorySearchSetting[] getRepositorySearchSettings() {
        // Only the array is copied. The setting objects are shared with the caller.
        return this.settings.clone();
    }

    /**
     * @param settings the settings to set
     */
    public void setRepositorySearchSettings(
        RepositorySearchSetting[] settings) {
        // The array is copied so that later changes to the caller's array do not reach the model.
        // A null argument throws here.
        this.settings = settings.clone();
    }

}
