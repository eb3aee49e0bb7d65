/*
 * Exposes a DefaultRoleOptionModel, created once at construction, to the option framework with no
 * editing component or validator, so its values change only through the model's own loading and
 * setter methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class DefaultRoleOptionProvider implements OptionProvider {

    private DefaultRoleOptionModel optionModel;

    public DefaultRoleOptionProvider() {
        optionModel = new DefaultRoleOptionModel();
    }

    public Component getComponent() {
         return null;
    }

    public FormValidator getFormValidator() {
        return null;
    }

    public void updateOptionModel() {


    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    public void updateComponent() {
    }
}
