/*
 * Connects an ExplorerOptionModel to an ExplorerOptionPanel for the option framework, and exposes
 * the panel both as the displayed component and as its form validator. updateComponent copies
 * model values into the panel and then rebuilds the tool checkboxes. updateOptionModel copies
 * panel values back into the model and then refreshes the model's unavailable-operator id list.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * Explorer オプション設定画面を管理するクラスです。
 */
public class ExplorerOptionProvider implements OptionProvider {

    /**
     * The model and the panel are created together in the constructor and kept for the provider's
     * lifetime; the platform is passed only to the model.
     */
    private ExplorerOptionModel m_optionModel;
    private ExplorerOptionPanel m_optionPanel;

    /**
     * コンストラクタ
     * @param platform
     */
    public ExplorerOptionProvider(Platform platform) {
        m_optionModel = new ExplorerOptionModel(platform);
        m_optionPanel = new ExplorerOptionPanel();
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
        return m_optionPanel;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
     */
    public OptionModel getOptionModel() {
        return m_optionModel;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
     */
    public void updateOptionModel() {
        // Each panel getter feeds the matching model setter. The folder path is copied whether or
        // not output folder use is enabled.
        m_optionModel.setUseOutputFolderEnabled(m_optionPanel.isUseOutputFolderEnabled());
        m_optionModel.setOutputFolder(m_optionPanel.getOutputFolder());

        m_optionModel.setProcessLocatorReferencesEnabled(
                m_optionPanel.isProcessLocatorReferencesEnabled());
        m_optionModel.setLoadRemoteFilesEnabled(
                m_optionPanel.isLoadRemoteFilesEnabled());

        // Both operator arrays are handed to the model before the unavailable-id list refresh that
        // follows them.
        m_optionModel.setFileOperators(m_optionPanel.getFileOperators());
        m_optionModel.setAvailableFileOperators(m_optionPanel.getAvailableFileOperators());
        // 利用不可Operatorリストの更新(ExplorerOptionProvider)
        m_optionModel.updateUnavailableOperatorIdList();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
     */
    public void updateComponent() {
        // Setting the checkbox through setUseOutputFolderEnabled also enables or disables the
        // folder chooser to match.
        m_optionPanel.setUseOutputFolderEnabled(m_optionModel.isUseOutputFolderEnabled());
        m_optionPanel.setOutputFolder(m_optionModel.getOutputFolder());

        m_optionPanel.setProcessLocatorReferencesEnabled(
                m_optionModel.isProcessLocatorReferencesEnabled());
        m_optionPanel.setLoadRemoteFilesEnabled(
                m_optionModel.isLoadRemoteFilesEnabled());

        // Both arrays must be in the panel before updatePanel runs, because the rebuild groups
        // m_operators and ticks each checkbox from the enabled array.
        m_optionPanel.setFileOperators(m_optionModel.getFileOperators());
        m_optionPanel.setAvailableFileOperators(m_optionModel.getAvailableFileOperators());
        // Without this call the panel would keep showing checkboxes built from the previous
        // arrays.
        m_optionPanel.updatePanel();
    }

}
