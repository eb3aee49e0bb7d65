/*
 * Binds the find option model to its panel, carrying a single flag, whether to use regular
 * expressions: updateComponent writes the model's value into the panel and updateOptionModel reads
 * it back. Both objects are created once in the constructor.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.FindOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * An option provider for find option panel
 */
public class FindOptionProvider implements OptionProvider {
	/*
	 * Register property resource bundle
	 */
	static {
		// Registers the editor's message bundle when the class loads, before any instance is
		// built.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

    private FindOptionModel m_optionModel;
    private FindOptionPanel m_optionPanel;

    /**
     * Sets up
     */
    public FindOptionProvider(){
        super();
        m_optionModel = new FindOptionModel();
        // The model starts with the regular expression flag off until loadProperties or
        // updateOptionModel sets it.
        m_optionPanel = new FindOptionPanel();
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
		// No validator is supplied for this panel, so callers get null here.
		return null;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.option.OptionProvider#updateOptionModel()
	 */
	public void updateOptionModel() {
		m_optionModel.setUseRegexp(m_optionPanel.isUseRegexp());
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
		m_optionPanel.setUseRegexp(m_optionModel.isUseRegexp());
	}
}
