/*
 * Option provider that only hands back the FactComparisonSettingModel it was given. It supplies no
 * editing component and no validator, and both update methods do nothing, so the settings change
 * only through the model itself.
 */
package com.belnonex.xml.xbrl.integratedview.diff.option;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class FactComparisonSettingProvider
    implements OptionProvider
{
    private final FactComparisonSettingModel m_optionModel;

    public FactComparisonSettingProvider (FactComparisonSettingModel optionModel)
    {
        // The model is required, so getOptionModel never returns null.
        if (optionModel == null) throw new NullPointerException();
        m_optionModel = optionModel;
    }

    public OptionModel getOptionModel()
    {
        return m_optionModel;
    }

    /**
     * Returns null, so this provider offers no editing component.
     */
    public Component getComponent()
    {
        return null;
    }

    public FormValidator getFormValidator()
    {
        return null;
    }

    public void updateOptionModel()
    {
    }

    public void updateComponent()
    {
    }
}
