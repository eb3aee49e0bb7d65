/*
 * Manages the option screen for default values such as the formats of element ids, loc and arc
 * titles, labels, resource ids and calculation arc weight, plus enable and sync switches. It holds
 * one DefaultValueOptionModel and one DefaultValuePanel, both created by the constructor.
 * updateOptionModel copies every setting from the panel into the model, and updateComponent copies
 * the same settings back from the model into the panel. The panel also serves as the form
 * validator for this screen.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.taxeditor2.panel.DefaultValuePanel;

import java.awt.Component;

/**
 *  デフォルトのタクソノミスキーマ等の属性値設定オプション画面を管理するクラス。<br>
 */
public class DefaultValueOptionProvider implements OptionProvider
{
	/**
	 * Holds the settings that getOptionModel hands out; filled from the panel by
	 * updateOptionModel.
	 */
	private DefaultValueOptionModel optionModel;
	/**
	 * Single panel returned both as the displayed component and as the form validator.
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
	 * Copies the panel's current entries into the model, one setter per setting. The list must
	 * match updateComponent field for field, or a setting will not survive the round trip between
	 * model and panel.
	 */
	public void updateOptionModel() {
		optionModel.setElementIdFormat( valuePanel.getElementIdFormat() );
		optionModel.setLocLabelFormat( valuePanel.getLocLabelFormat() );
		optionModel.setLocTitleFormat( valuePanel.getLocTitleFormat() );
		optionModel.setLocLabelResFormat( valuePanel.getLocLabelResFormat() );
		optionModel.setLocTitleResFormat( valuePanel.getLocTitleResFormat() );
		optionModel.setLocIdResFormat( valuePanel.getLocIdResFormat() );
		optionModel.setArcTitleFormat( valuePanel.getArcTitleFormat() );
		optionModel.setArcTitleResFormat( valuePanel.getArcTitleResFormat() );
		optionModel.setCalArcWeight( valuePanel.getCalArcWeight() );
		optionModel.setXdTitleFormat( valuePanel.getXdTitleFormat() );
		optionModel.setXdIdFormat( valuePanel.getXdIdFormat() );
		optionModel.setUseLocTitleEnabled( valuePanel.isUseLocTitleEnabled() );
		optionModel.setUseLocTitleResEnabled( valuePanel.isUseLocTitleResEnabled() );
		optionModel.setUseLocIdResEnabled( valuePanel.isUseLocIdResEnabled() );
		optionModel.setUseArcTitleEnabled( valuePanel.isUseArcTitleEnabled() );
		optionModel.setUseArcTitleResEnabled( valuePanel.isUseArcTitleResEnabled() );
		optionModel.setUseXdTitleEnabled( valuePanel.isUseXdTitleEnabled() );
		optionModel.setUseXdIdEnabled( valuePanel.isUseXdIdEnabled() );
		// The panel names these switches with "Elem", the model with "Element"; both refer to the
		// same settings.
		optionModel.setSyncElementNameToIdEnabled( valuePanel.isSyncElemNameToIdEnabled() );
		optionModel.setSyncElementNameToLinkInfoEnabled( valuePanel.isSyncElemNameToLinkInfoEnabled() );
		optionModel.setSyncResRoleToLinkInfoEnabled( valuePanel.isSyncResRoleToLinkInfoEnabled() );
		
	}

	public OptionModel getOptionModel() {
		return optionModel;
	}

	/**
	 * Mirror of updateOptionModel: pushes every model value back into the panel so the screen
	 * shows the stored settings.
	 */
	public void updateComponent() {
		valuePanel.setElementIdFormat( optionModel.getElementIdFormat() );
		valuePanel.setLocLabelFormat( optionModel.getLocLabelFormat() );
		valuePanel.setLocTitleFormat( optionModel.getLocTitleFormat() );
		valuePanel.setLocLabelResFormat( optionModel.getLocLabelResFormat() );
		valuePanel.setLocTitleResFormat( optionModel.getLocTitleResFormat() );
		valuePanel.setLocIdResFormat( optionModel.getLocIdResFormat() );
		valuePanel.setArcTitleFormat( optionModel.getArcTitleFormat() );
		valuePanel.setArcTitleResFormat( optionModel.getArcTitleResFormat() );
		valuePanel.setCalArcWeight( optionModel.getCalArcWeight() );
		valuePanel.setXdTitleFormat( optionModel.getXdTitleFormat() );
		valuePanel.setXdIdFormat( optionModel.getXdIdFormat() );
		valuePanel.setUseLocTitleEnabled( optionModel.isUseLocTitleEnabled() );
		valuePanel.setUseLocTitleResEnabled( optionModel.isUseLocTitleResEnabled() );
		valuePanel.setUseLocIdResEnabled( optionModel.isUseLocIdResEnabled() );
		valuePanel.setUseArcTitleEnabled( optionModel.isUseArcTitleEnabled() );
		valuePanel.setUseArcTitleResEnabled( optionModel.isUseArcTitleResEnabled() );
		valuePanel.setUseXdTitleEnabled( optionModel.isUseXdTitleEnabled() );
		valuePanel.setUseXdIdEnabled( optionModel.isUseXdIdEnabled() );
		valuePanel.setSyncElemNameToIdEnabled( optionModel.isSyncElementNameToIdEnabled() );
		valuePanel.setSyncElemNameToLinkInfoEnabled( optionModel.isSyncElementNameToLinkInfoEnabled() );
		valuePanel.setSyncResRoleToLinkInfoEnabled( optionModel.isSyncResRoleToLinkInfoEnabled() );
	}
}
