/*
 * Connects the parameter option model to a ParameterManagePanel, which serves both as the shown
 * component and as the form validator. updateComponent copies model to panel (entries, limit, save
 * mode), and updateOptionModel copies panel to model. updateOptionModel first clears the model's
 * setting, then refills it row by row. The constructor calls updateComponent, so the panel starts
 * out showing the model's defaults.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.panel.ParameterManagePanel;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.parameter.ParameterSetting;

import java.awt.Component;
import java.awt.Dimension;

/**
 * パラメータ設定オプションを提供するオプションプロバイダーです。<br>
 */
public class ParameterOptionProvider implements OptionProvider {

	// パラメータオプションモデル。
    private ParameterOptionModel optionModel = new ParameterOptionModel();

    // パラメータマネージ用パネル。
    private ParameterManagePanel managePanel = new ParameterManagePanel(null);

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public ParameterOptionProvider() {
        managePanel.setPreferredSize(new Dimension(10, 10));
        updateComponent();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
     */
    public Component getComponent() {
        return managePanel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
     */
    public FormValidator getFormValidator() {
        return managePanel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
     */
    public void updateOptionModel() {
        // Clears and refills the model's existing ParameterSetting object, so holders of that
        // reference see the new entries; setParameterSetting below then stores the same reference
        // again.
        clearParameterSetting();
        ParameterSetting parameterSetting = optionModel.getParameterSetting();
        int entryCount = managePanel.getEntryCount();
        for (int i = 0; i < entryCount; i++) {
            String systemId = managePanel.getSystemId(i);
            ParameterList parameterList = managePanel.getParameterList(i);
            // Stores a new ParameterList built from the panel's list rather than the panel's
            // object itself, placed at the same index as its row.
            parameterSetting
                    .addEntry(i, systemId, new ParameterList(parameterList));
        }
        optionModel.setParameterSetting(parameterSetting);
        optionModel.setMaxSaveSize(managePanel.getMaxSaveSize());
        optionModel.setSaveMode(managePanel.isSaveMode());
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
     */
    public OptionModel getOptionModel() {
        return optionModel;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
     */
    public void updateComponent() {
        // Empties the panel first, so repeated calls never duplicate rows.
        removeAllEntries();
        // Turns new-row selection off while rows are added from the model, then restores whatever
        // setting was there before.
        boolean backup = managePanel.isNewRowSelectionEnabled();
        managePanel.setNewRowSelectionEnabled(false);
        ParameterSetting parameterSetting = optionModel.getParameterSetting();
        int entryCount = parameterSetting.getEntryCount();
        for (int i = 0; i < entryCount; i++) {
            String systemId = parameterSetting.getSystemId(i);
            ParameterList parameterList = parameterSetting.getParameterList(i);
            managePanel.addEntry(systemId, parameterList);
        }
        managePanel.setNewRowSelectionEnabled(backup);
        managePanel.setMaxSaveSize(optionModel.getMaxSaveSize());
        managePanel.setSaveMode(optionModel.isSaveMode());
    }

    /**
     * すべてのエントリーを削除します。
     */
    private void removeAllEntries() {
        // Removes from the last index down, so each remaining index stays valid as rows are
        // removed.
        for (int i = managePanel.getEntryCount() - 1; i >= 0; i--) {
            managePanel.removeEntry(i);
        }
    }

    /**
     * パラメータ情報をクリアします。
     */
    private void clearParameterSetting() {
        optionModel.getParameterSetting().clear();
    }

}
