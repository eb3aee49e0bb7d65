/*
 * Option model for the inline tag view. It owns one InlineTagViewSetting, gives it starting values
 * and passes configuration load and save straight to it, while reporting its id, name, model type
 * and change event type.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

public class InlineTagViewSettingOptionModel extends OptionModel {
  
  public static final String ID = "option.inlinetagview";
  
  public static final ModelType TYPE = new ModelType( OptionModel.TYPE );
  
  /**
   * An event type is radiated that displays setting of inline tag is changed.
   */
  public static final ModelEventType OPTION_INLINE_TAG_VIEW_CHANGED = 
    new ModelEventType( OptionModel.OPTION_CHANGED );
  
  private InlineTagViewSetting viewSetting;
  
  /**
   * Seven flags start true, while identifier, segment and scenario stay false; loadProperties
   * later overwrites all ten.
   */
  public InlineTagViewSettingOptionModel() {
    this.viewSetting = new InlineTagViewSetting();
    this.viewSetting.setEnabled( true );
    this.viewSetting.setElementVisible( true );
    this.viewSetting.setAttrsVisible( true );
    this.viewSetting.setContextIdVisible( true );
    this.viewSetting.setUnitIdVisible( true );
    this.viewSetting.setPeriodVisible( true );
    this.viewSetting.setHiddenFactsVisible( true );
  }
  
  /**
   * Returns the held object itself, so changes made through it alter this model's settings.
   */
  public InlineTagViewSetting getViewSetting() {
    return this.viewSetting;
  }
  
  public String getDescription() {
    return "Inline Tag View";
  }
  
  public String getOptionName() {
    return "Inline Tag View";
  }

  public void loadProperties( ConfigProperties config ) {
    viewSetting.loadProperties( config );    
  }

  public void saveProperties( ConfigProperties config ) {
    viewSetting.saveProperties( config );
  }

  public String getOptionId() {
    return ID;
  }

  /**
   * Returns the event type declared above, which is constructed from OptionModel.OPTION_CHANGED.
   */
  public ModelEventType getChangeEventType() {
    return OPTION_INLINE_TAG_VIEW_CHANGED;
  }

  public ModelType getModelType() {
    return TYPE;
  }

}
