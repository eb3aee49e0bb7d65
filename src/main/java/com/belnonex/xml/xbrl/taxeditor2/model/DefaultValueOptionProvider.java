/*
 * Connects a DefaultValueOptionModel to a DefaultValuePanel, where the panel is both the form
 * component and its validator. updateComponent copies ten format strings and ten boolean switches
 * from the model into the panel. updateOptionModel copies the same twenty values back. The panel
 * shows the model's values only after updateComponent runs, and edits reach the model only through
 * updateOptionModel. Both objects are created once per provider and reused on every call.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.DefaultValuePanel;

import java.awt.Component;

public class DefaultValueOptionProvider implements OptionProvider
{
  private DefaultValueOptionModel m_optionModel = new DefaultValueOptionModel();

  /**
   * The same instance is returned by getComponent and getFormValidator, so validation runs on the
   * fields the user actually edited.
   */
  private DefaultValuePanel m_defaultValueSettingPanel = new DefaultValuePanel();

  public DefaultValueOptionProvider()
  {
  }

  public Component getComponent()
  {
    return m_defaultValueSettingPanel;
  }

  public FormValidator getFormValidator()
  {
    return m_defaultValueSettingPanel;
  }

  /**
   * Overwrites every model value with the panel's current state and does no checks of its own;
   * checking is left to the FormValidator. A value added to one update method must also be added
   * to the other, or it will not survive a round trip.
   */
  public void updateOptionModel()
  {
    m_optionModel.setElementIdFormat(m_defaultValueSettingPanel.getElementIdFormat());
    m_optionModel.setLocLabelFormat(m_defaultValueSettingPanel.getLocLabelFormat());
    m_optionModel.setLocTitleFormat(m_defaultValueSettingPanel.getLocTitleFormat());
    m_optionModel.setLocLabelResFormat(m_defaultValueSettingPanel.getLocLabelResFormat());
    m_optionModel.setLocTitleResFormat(m_defaultValueSettingPanel.getLocTitleResFormat());
    m_optionModel.setLocIdResFormat(m_defaultValueSettingPanel.getLocIdResFormat());
    m_optionModel.setArcTitleFormat(m_defaultValueSettingPanel.getArcTitleFormat());
    m_optionModel.setArcTitleResFormat(m_defaultValueSettingPanel.getArcTitleResFormat());
    m_optionModel.setXdTitleFormat(m_defaultValueSettingPanel.getXdTitleFormat());
    m_optionModel.setXdIdFormat(m_defaultValueSettingPanel.getXdIdFormat());
    
    // The panel uses "Elem" where the model uses "Element" in the two element-name sync flags. The
    // names differ, but each pair holds the same setting.
    m_optionModel.setUseLocTitleEnabled(m_defaultValueSettingPanel.isUseLocTitleEnabled());
    m_optionModel.setUseLocTitleResEnabled(m_defaultValueSettingPanel.isUseLocTitleResEnabled());
    m_optionModel.setUseLocIdResEnabled(m_defaultValueSettingPanel.isUseLocIdResEnabled());
    m_optionModel.setUseArcTitleEnabled(m_defaultValueSettingPanel.isUseArcTitleEnabled());
    m_optionModel.setUseArcTitleResEnabled(m_defaultValueSettingPanel.isUseArcTitleResEnabled());
    m_optionModel.setUseXdTitleEnabled(m_defaultValueSettingPanel.isUseXdTitleEnabled());
    m_optionModel.setUseXdIdEnabled(m_defaultValueSettingPanel.isUseXdIdEnabled());
    m_optionModel.setSyncElementNameToIdEnabled(m_defaultValueSettingPanel.isSyncElemNameToIdEnabled());
    m_optionModel.setSyncElementNameToLinkInfoEnabled(m_defaultValueSettingPanel.isSyncElemNameToLinkInfoEnabled());
    m_optionModel.setSyncResRoleToLinkInfoEnabled(m_defaultValueSettingPanel.isSyncResRoleToLinkInfoEnabled());
  }

  public OptionModel getOptionModel()
  {
    return m_optionModel;
  }

  /**
   * Mirrors updateOptionModel field for field, so the panel shows exactly what was last committed
   * to the model.
   */
  public void updateComponent()
  {
    m_defaultValueSettingPanel.setElementIdFormat(m_optionModel.getElementIdFormat());
    m_defaultValueSettingPanel.setLocLabelFormat(m_optionModel.getLocLabelFormat());
    m_defaultValueSettingPanel.setLocTitleFormat(m_optionModel.getLocTitleFormat());
    m_defaultValueSettingPanel.setLocLabelResFormat(m_optionModel.getLocLabelResFormat());
    m_defaultValueSettingPanel.setLocTitleResFormat(m_optionModel.getLocTitleResFormat());
    m_defaultValueSettingPanel.setLocIdResFormat(m_optionModel.getLocIdResFormat());
    m_defaultValueSettingPanel.setArcTitleFormat(m_optionModel.getArcTitleFormat());
    m_defaultValueSettingPanel.setArcTitleResFormat(m_optionModel.getArcTitleResFormat());
    m_defaultValueSettingPanel.setXdTitleFormat(m_optionModel.getXdTitleFormat());
    m_defaultValueSettingPanel.setXdIdFormat(m_optionModel.getXdIdFormat());
    
    m_defaultValueSettingPanel.setUseLocTitleEnabled(m_optionModel.isUseLocTitleEnabled());
    m_defaultValueSettingPanel.setUseLocTitleResEnabled(m_optionModel.isUseLocTitleResEnabled());
    m_defaultValueSettingPanel.setUseLocIdResEnabled(m_optionModel.isUseLocIdResEnabled());
    m_defaultValueSettingPanel.setUseArcTitleEnabled(m_optionModel.isUseArcTitleEnabled());
    m_defaultValueSettingPanel.setUseArcTitleResEnabled(m_optionModel.isUseArcTitleResEnabled());
    m_defaultValueSettingPanel.setUseXdTitleEnabled(m_optionModel.isUseXdTitleEnabled());
    m_defaultValueSettingPanel.setUseXdIdEnabled(m_optionModel.isUseXdIdEnabled());
    m_defaultValueSettingPanel.setSyncElemNameToIdEnabled(m_optionModel.isSyncElementNameToIdEnabled());
    m_defaultValueSettingPanel.setSyncElemNameToLinkInfoEnabled(m_optionModel.isSyncElementNameToLinkInfoEnabled());
    m_defaultValueSettingPanel.setSyncResRoleToLinkInfoEnabled(m_optionModel.isSyncResRoleToLinkInfoEnabled());
  }
}
