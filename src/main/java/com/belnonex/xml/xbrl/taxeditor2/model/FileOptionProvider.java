/*
 * Connects the file option model to its settings panel. The panel is both the shown component and
 * the form validator; updateComponent copies all ten settings from model to panel and
 * updateOptionModel copies them back. Both objects are made once here, so every call works on the
 * same pair.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.FileOptionPanel;

import java.awt.Component;

/**
 * A provider for file option
 */
public class FileOptionProvider implements OptionProvider {
    
    private FileOptionModel m_optionModel;
    private FileOptionPanel m_optionPanel;
    
    /**
     * Sets up
     */
    public FileOptionProvider() {
        super();
        // The model starts from its constructor defaults: backup on, period 30, every other flag
        // off.
        m_optionModel = new FileOptionModel();
        m_optionPanel = new FileOptionPanel();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
     */
    public Component getComponent() {
        return m_optionPanel;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
     */
    public FormValidator getFormValidator() {
        // Same object as getComponent, so validation checks the fields the user edits.
        return m_optionPanel;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
     */
    public void updateOptionModel() {
        m_optionModel.setBackup(m_optionPanel.isBackup());
        m_optionModel.setAutoSave(m_optionPanel.isAutoSave());
        // The panel's integer is stored as is; no range check is done here.
        m_optionModel.setPeriod(m_optionPanel.getPeriod());
        m_optionModel.setDivLbByLang(m_optionPanel.isDivLbByLang());
        m_optionModel.setDefLangToDefLb(m_optionPanel.isDefLangToDefLb());
        m_optionModel.setErrorLog(m_optionPanel.isErrorLog());
        // The model keeps these three flags raw, but its getters return true only when the alpha
        // switch (reuse arc) or consortium switch (edit all, user link) is on.
        m_optionModel.setReuseArc(m_optionPanel.isReuseArc());
        m_optionModel.setEditAll(m_optionPanel.isEditAll());
        m_optionModel.setEditUserLink(m_optionPanel.isEditUserLink());
        m_optionModel.setRemoteFileEditable(m_optionPanel.isRemoteFileEditable());
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
     */
    public OptionModel getOptionModel() {
        return m_optionModel;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
     */
    public void updateComponent() {
        m_optionPanel.setBackup(m_optionModel.isBackup());
        m_optionPanel.setAutoSave(m_optionModel.isAutoSave());
        m_optionPanel.setPeriod(m_optionModel.getPeriod());
        m_optionPanel.setDivLbByLang(m_optionModel.isDivLbByLang());
        m_optionPanel.setDefLangToDefLb(m_optionModel.isDefLangToDefLb());
        m_optionPanel.setErrorLog(m_optionModel.isErrorLog());
        // With the alpha switch off, a stored true reaches the panel as false, and a later
        // updateOptionModel writes that false back.
        m_optionPanel.setReuseArc(m_optionModel.isReuseArc());
        m_optionPanel.setEditAll(m_optionModel.isEditAll());
        m_optionPanel.setEditUserLink(m_optionModel.isEditUserLink());
        m_optionPanel.setRemoteFileEditable(m_optionModel.isRemoteFileEditable());
    }

}
