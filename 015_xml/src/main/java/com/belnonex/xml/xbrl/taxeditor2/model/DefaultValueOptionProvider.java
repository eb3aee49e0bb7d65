/*
 * Connects a DefaultValuePanel to a DefaultValueOptionModel for the option framework, and the
 * panel serves as both the displayed component and the form validator. updateComponent copies
 * twenty settings from the model into the panel, and updateOptionModel copies the same twenty
 * back: ten format strings, seven "use" switches and three sync switches. Each object holds its
 * own copy of every value. The panel shows model changes only after updateComponent, and the model
 * sees edits only after updateOptionModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.DefaultValuePanel;

import java.awt.Component;

public class DefaultValueOptionProvider implements OptionProvider {

    /**
     * Created in the constructor and kept for the provider's lifetime; getOptionModel always
     * returns this same instance.
     */
    private DefaultValueOptionModel optionModel;

    /**
     * Also returned by getFormValidator, so its class must be both a Component and a
     * FormValidator.
     */
    private DefaultValuePanel valuePanel;

    public DefaultValueOptionProvider() {
        optionModel = new DefaultValueOptionModel();
        valuePanel = new DefaultValuePanel();
    }

    public Component getComponent() {
        return valuePanel;
    }

    public FormValidator getFormValidator() {
        return valuePanel;
    }

    /**
     * Panel to model; each setting here needs a matching line in updateComponent, or its value
     * will not survive a round trip between the two.
     */
    public void updateOptionModel() {
        optionModel.setElementIdFormat(valuePanel.getElementIdFormat());
        optionModel.setLocLabelFormat(valuePanel.getLocLabelFormat());
        optionModel.setLocTitleFormat(valuePanel.getLocTitleFormat());
        optionModel.setLocLabelResFormat(valuePanel.getLocLabelResFormat());
        optionModel.setLocTitleResFormat(valuePanel.getLocTitleResFormat());
        optionModel.setLocIdResFormat(valuePanel.getLocIdResFormat());
        optionModel.setArcTitleFormat(valuePanel.getArcTitleFormat());
        optionModel.setArcTitleResFormat(valuePanel.getArcTitleResFormat());
        optionModel.setXdTitleFormat(valuePanel.getXdTitleFormat());
        optionModel.setXdIdFormat(valuePanel.getXdIdFormat());
        optionModel.setUseLocTitleEnabled(valuePanel.isUseLocTitleEnabled());
        optionModel.setUseLocTitleResEnabled(valuePanel.isUseLocTitleResEnabled());
        optionModel.setUseLocIdResEnabled(valuePanel.isUseLocIdResEnabled());
        optionModel.setUseArcTitleEnabled(valuePanel.isUseArcTitleEnabled());
        optionModel.setUseArcTitleResEnabled(valuePanel.isUseArcTitleResEnabled());
        optionModel.setUseXdTitleEnabled(valuePanel.isUseXdTitleEnabled());
        optionModel.setUseXdIdEnabled(valuePanel.isUseXdIdEnabled());
        // The panel's names use "Elem" where the model's use "Element"; the pairs still map one to
        // one.
        optionModel.setSyncElementNameToIdEnabled(valuePanel.isSyncElemNameToIdEnabled());
        optionModel.setSyncElementNameToLinkInfoEnabled(valuePanel.isSyncElemNameToLinkInfoEnabled());
        optionModel.setSyncResRoleToLinkInfoEnabled(valuePanel.isSyncResRoleToLinkInfoEnabled());
    }

    public OptionModel getOptionModel() {
        return optionModel;
    }

    /**
     * Model to panel, the exact reverse of updateOptionModel, covering the same twenty settings in
     * the same order.
     */
    public void updateComponent() {
        valuePanel.setElementIdFormat(optionModel.getElementIdFormat());
        valuePanel.setLocLabelFormat(optionModel.getLocLabelFormat());
        valuePanel.setLocTitleFormat(optionModel.getLocTitleFormat());
        valuePanel.setLocLabelResFormat(optionModel.getLocLabelResFormat());
        valuePanel.setLocTitleResFormat(optionModel.getLocTitleResFormat());
        valuePanel.setLocIdResFormat(optionModel.getLocIdResFormat());
        valuePanel.setArcTitleFormat(optionModel.getArcTitleFormat());
        valuePanel.setArcTitleResFormat(optionModel.getArcTitleResFormat());
        valuePanel.setXdTitleFormat(optionModel.getXdTitleFormat());
        valuePanel.setXdIdFormat(optionModel.getXdIdFormat());
        valuePanel.setUseLocTitleEnabled(optionModel.isUseLocTitleEnabled());
        valuePanel.setUseLocTitleResEnabled(optionModel.isUseLocTitleResEnabled());
        valuePanel.setUseLocIdResEnabled(optionModel.isUseLocIdResEnabled());
        valuePanel.setUseArcTitleEnabled(optionModel.isUseArcTitleEnabled());
        valuePanel.setUseArcTitleResEnabled(optionModel.isUseArcTitleResEnabled());
        valuePanel.setUseXdTitleEnabled(optionModel.isUseXdTitleEnabled());
        valuePanel.setUseXdIdEnabled(optionModel.isUseXdIdEnabled());
        valuePanel.setSyncElemNameToIdEnabled(optionModel.isSyncElementNameToIdEnabled());
        valuePanel.setSyncElemNameToLinkInfoEnabled(optionModel.isSyncElementNameToLinkInfoEnabled());
        valuePanel.setSyncResRoleToLinkInfoEnabled(optionModel.isSyncResRoleToLinkInfoEnabled());
    }
}
