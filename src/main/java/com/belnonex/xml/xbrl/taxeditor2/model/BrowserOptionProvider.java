/*
 * Connects the browser option model to its settings panel, which serves both as the displayed
 * component and as the form validator. The constructor and updateComponent push the model's
 * setting into the panel. updateOptionModel pulls the panel's setting back and stores it on the
 * model, so edits reach the model only when that method is called.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.option.BrowserSettingPanel;
import com.belnonex.xml.xbrl.util.BrowserSetting;

import java.awt.Component;

public class BrowserOptionProvider implements OptionProvider {

	private BrowserOptionModel optionModel = new BrowserOptionModel();
	private BrowserSettingPanel browserSettingPanel = new BrowserSettingPanel();

	public BrowserOptionProvider() {
		browserSettingPanel.setBrowserSetting(optionModel.getBrowserSetting());
	}
	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
	 */
	public Component getComponent() {
		return browserSettingPanel;
	}
	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
	 */
	public FormValidator getFormValidator() {
		return browserSettingPanel;
	}
	/*
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
	 */
	public void updateOptionModel() {
		// Whatever object the panel returns becomes the model's setting, and saveProperties later
		// writes from that object.
		BrowserSetting browserSetting = browserSettingPanel.getBrowserSetting();
		optionModel.setBrowserSetting(browserSetting);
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
		browserSettingPanel.setBrowserSetting(optionModel.getBrowserSetting());
	}

}
