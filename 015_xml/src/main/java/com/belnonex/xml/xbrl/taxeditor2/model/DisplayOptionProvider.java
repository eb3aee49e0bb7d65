/*
 * Supplies a DisplayOptionModel, created once at construction, to the option framework without a
 * component or validator; both update methods do nothing, so the model changes only through its
 * own setters and property loading.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;

import java.awt.Component;

public class DisplayOptionProvider implements OptionProvider {


    private DisplayOptionModel optionModel;

    public DisplayOptionProvider() {
        optionModel = new DisplayOptionModel();
    }

    public Component getComponent() {
    	  return  null;
    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    public void updateComponent() {
    }

    public void updateOptionModel() {
    }

    public FormValidator getFormValidator() {
        return null;
    }
}
