/*
 * Connects the repository search options to the options framework: the option model holds the
 * stored settings and the list panel lets the user edit them. updateComponent copies the model's
 * settings into the panel, and updateOptionModel copies the panel's list back, so edits stay in
 * the panel until updateOptionModel runs. The same panel serves as both the displayed component
 * and the form validator.
 */
package com.belnonex.xml.xbrl.repository.search.tool.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * Repository search option provider
 * 
 */
public class RepositorySearchOptionProvider implements OptionProvider {

    /** Option data model */
    private RepositorySearchSettingOptionModel optionModel;

    /** Settings panel */
    private RepositorySearchSettingListPanel settingListPanel;

    /**
     * Constructor without setting file
     */
    public RepositorySearchOptionProvider() {
        // A null file gives a model that reads and writes only the properties passed to it.
        this(null);
    }

    /**
     * Constructor with setting file
     * @param file setting file
     */
    public RepositorySearchOptionProvider(String file) {
        this.optionModel = new RepositorySearchSettingOptionModel(file);
        this.settingListPanel = new RepositorySearchSettingListPanel();
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#
     * getComponent()
     */
    public Component getComponent() {
        return this.settingListPanel;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator
     */
    public FormValidator getFormValidator() {
        return this.settingListPanel;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#
     * updateComponent()
     */
    public void updateComponent() {
        // The panel copies the array's references into its own list; because the panel replaces an
        // edited entry with a new object, editing does not change the model's setting objects.
        this.settingListPanel.setRepositorySearchSettings(this.optionModel.
            getRepositorySearchSettings());
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#
     * updateOptionModel()
     */
    public void updateOptionModel() {
        RepositorySearchSetting[] settings = this.settingListPanel.
            getRepositorySearchSettings();
        this.optionModel.setRepositorySearchSettings(settings);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
     */
    public OptionModel getOptionModel() {
        return this.optionModel;
    }

}
