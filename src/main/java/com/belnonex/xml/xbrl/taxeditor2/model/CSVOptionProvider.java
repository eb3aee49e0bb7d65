/*
 * Option provider for the CSV settings that supplies a model but no editing panel. getComponent
 * and getFormValidator return null, and updateOptionModel and updateComponent do nothing, so no
 * method here changes the model after it is created.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class CSVOptionProvider implements OptionProvider {

	private CSVOptionModel m_optionModel;
	
	public CSVOptionProvider() {
		// Each provider creates its own CSVOptionModel, and getOptionModel returns that same
		// instance every time.
		m_optionModel = new CSVOptionModel();
	}
	

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getComponent()
	 */
	public Component getComponent() {
		return null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getFormValidator()
	 */
	public FormValidator getFormValidator() {
		return null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
	 */
	public void updateOptionModel() {

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#getOptionModel()
	 */
	public OptionModel getOptionModel() {
		return m_optionModel;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateComponent()
	 */
	public void updateComponent() {
	}
}
