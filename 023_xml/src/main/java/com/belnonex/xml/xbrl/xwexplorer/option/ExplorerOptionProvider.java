package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

/**
 * Class for x-wand! Explorer Option Provider
 */
public class ExplorerOptionProvider implements OptionProvider {
	/**
	 * The same panel object is returned by getComponent and getFormValidator. Values move between
	 * the model and the panel only through updateOptionModel and updateComponent, and each of
	 * those copies every option.
	 */
	private ExplorerOptionModel optionModel;
	private ExplorerOptionPanel optionPanel;

	/**
	 * Explorer Option Provider Constructor.
	 * @param platform platform
	 */
	public ExplorerOptionProvider(Platform platform) {
		// The model is created from the platform once per provider. getOptionModel always returns
		// this same instance.
		this.optionModel = new ExplorerOptionModel(platform);
		// updateOptionModel recalculates the unavailable operator ids only after both operator
		// lists are set. updateComponent calls updatePanel only after all values are copied, so
		// the panel refreshes from a complete set.
		this.optionPanel = new ExplorerOptionPanel();
	}

	/**
	 * Get alternative component.
	 * @return alternative component
	 */
	public Component getComponent() {
		// Return Explorer option panel
		return optionPanel;
	}

	/**
	 * Get form validator.
	 * @return form validator
	 */
	public FormValidator getFormValidator() {
		// Return Explorer option panel
		return optionPanel;
	}

	/**
	 * Return Explorer option model.
	 * @return Explorer option model
	 */
	public OptionModel getOptionModel() {
		// Return Explorer option model
		return optionModel;
	}

	/**
	 * Update Explorer option model from Explorer option panel.
	 */
	public void updateOptionModel() {
		// Set use output folder enable status
		optionModel.setUseOutputFolderEnabled(optionPanel.isUseOutputFolderEnabled());
		// Set output folder
		optionModel.setOutputFolder(optionPanel.getOutputFolder());
		// Set process locator references enable status
		optionModel.setProcessLocatorReferencesEnabled(optionPanel.isProcessLocatorReferencesEnabled());
		// Set load remote files enable status
		optionModel.setLoadRemoteFilesEnabled(optionPanel.isLoadRemoteFilesEnabled());
		// Set file operators
		optionModel.setFileOperators(optionPanel.getFileOperators());
		// Set available file operators
		optionModel.setAvailableFileOperators(optionPanel.getAvailableFileOperators());
		// Update unvailable operator Id list
		optionModel.updateUnavailableOperatorIdList();
	}

	/**
	 * Update Explorer option panel from Explorer option model.
	 */
	public void updateComponent() {
		// Set use output folder enable status
		optionPanel.setUseOutputFolderEnabled(optionModel.isUseOutputFolderEnabled());
		// Set output folder
		optionPanel.setOutputFolder(optionModel.getOutputFolder());
		// Set process locator references enable status
		optionPanel.setProcessLocatorReferencesEnabled(optionModel.isProcessLocatorReferencesEnabled());
		// Set load remote files enable status
		optionPanel.setLoadRemoteFilesEnabled(optionModel.isLoadRemoteFilesEnabled());
		// Set file operators
		optionPanel.setFileOperators(optionModel.getFileOperators());
		// Set available file operators
		optionPanel.setAvailableFileOperators(optionModel.getAvailableFileOperators());
		// Update option panel
		optionPanel.updatePanel();
	}
}
