/*
 * Holds ten on/off flags for the inline tag view and moves them to and from a ConfigProperties
 * store through the Configurable load and save methods. Each flag has a plain getter and setter.
 * Load and save use the same key constant for each flag, so a saved value is read back under the
 * same name.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;

public class InlineTagViewSetting implements Configurable {
  /**
   * A new instance starts with every flag false, since nothing here sets a default. Callers such
   * as the option model set their own values before any load.
   */
  private boolean enabled;
  private boolean elementVisible;
  private boolean contextIdVisible;
  private boolean unitIdVisible;
  private boolean periodVisible;
  private boolean attrsVisible;
  private boolean identifierVisible;
  private boolean segmentVisible;
  private boolean scenarioVisible;
  private boolean hiddenFactsVisible;
  
  /**
   * These strings are the keys in the stored configuration. Changing one means values saved under
   * the old key no longer load.
   */
  private static final String PROP_enabled = "enabled";
  private static final String PROP_elementVisible = "elementVisible";
  private static final String PROP_contextIdVisible = "contextIdVisible";
  private static final String PROP_unitIdVisible = "unitIdVisible";
  private static final String PROP_periodVisible = "periodVisible";
  private static final String PROP_attrsVisible = "attrsVisible";
  private static final String PROP_identifierVisible = "identifierVisible";
  private static final String PROP_segmentVisible = "segmentVisible";
  private static final String PROP_scenarioVisible = "scenarioVisible";
  private static final String PROP_hiddenFactsVisible = "hiddenFactsVisible";
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  public boolean isElementVisible() {
    return elementVisible;
  }
  
  public void setElementVisible(boolean elementVisible) {
    this.elementVisible = elementVisible;
  }
  
  public boolean isContextIdVisible() {
    return contextIdVisible;
  }
  
  public void setContextIdVisible(boolean contextIdVisible) {
    this.contextIdVisible = contextIdVisible;
  }
  
  public boolean isPeriodVisible() {
    return periodVisible;
  }
  
  public void setPeriodVisible(boolean periodVisible) {
    this.periodVisible = periodVisible;
  }
  
  public boolean isIdentifierVisible() {
    return identifierVisible;
  }
  
  public void setIdentifierVisible(boolean identifierVisible) {
    this.identifierVisible = identifierVisible;
  }
  
  public boolean isSegmentVisible() {
    return segmentVisible;
  }
  
  public void setSegmentVisible(boolean segmentVisible) {
    this.segmentVisible = segmentVisible;
  }
  
  public boolean isScenarioVisible() {
    return scenarioVisible;
  }
  
  public void setScenarioVisible(boolean scenarioVisible) {
    this.scenarioVisible = scenarioVisible;
  }
  
  public boolean isUnitIdVisible() {
    return unitIdVisible;
  }
  
  public void setUnitIdVisible( boolean unitIdVisible ) { 
    this.unitIdVisible = unitIdVisible;
  }
  
  public boolean isHiddenFactsVisible() {
    return hiddenFactsVisible;
  }
  
  public void setHiddenFactsVisible( boolean hiddenFactsVisible ) {
    this.hiddenFactsVisible = hiddenFactsVisible;
  }
  
  public boolean isAttrsVisible() {
    return attrsVisible;
  }
  
  public void setAttrsVisible( boolean attrsVisible ) {
    this.attrsVisible = attrsVisible;
  }
  
  /**
   * Loading overwrites all ten fields, replacing any defaults a caller set earlier.
   */
  public void loadProperties( ConfigProperties config ) {
      // Enabled is true unless the stored text is exactly "false", so a missing key or other text
      // such as "FALSE" leaves it on. The other nine flags take whatever getPropertyAsBoolean
      // yields, with no local default.
      this.enabled = !"false".equals(config.getProperty(PROP_enabled));
    this.attrsVisible = config.getPropertyAsBoolean(PROP_attrsVisible);
    this.contextIdVisible = config.getPropertyAsBoolean(PROP_contextIdVisible);
    this.elementVisible = config.getPropertyAsBoolean(PROP_elementVisible);
    this.hiddenFactsVisible = config.getPropertyAsBoolean(PROP_hiddenFactsVisible);
    this.identifierVisible = config.getPropertyAsBoolean(PROP_identifierVisible);
    this.periodVisible = config.getPropertyAsBoolean(PROP_periodVisible);
    this.scenarioVisible = config.getPropertyAsBoolean(PROP_scenarioVisible);
    this.segmentVisible = config.getPropertyAsBoolean(PROP_segmentVisible);
    this.unitIdVisible = config.getPropertyAsBoolean(PROP_unitIdVisible);
  }
  
  /**
   * All ten flags are written on every save, so a later load reads back each value, including
   * enabled set to false.
   */
  public void saveProperties( ConfigProperties config ) {
      config.setProperty(PROP_enabled, this.enabled);
      config.setProperty( PROP_attrsVisible, this.attrsVisible );
      config.setProperty( PROP_contextIdVisible, this.contextIdVisible );
      config.setProperty( PROP_elementVisible, this.elementVisible );
      config.setProperty( PROP_hiddenFactsVisible, this.hiddenFactsVisible );
      config.setProperty( PROP_identifierVisible, this.identifierVisible );
      config.setProperty( PROP_periodVisible, this.periodVisible );
      config.setProperty( PROP_scenarioVisible, this.scenarioVisible );
      config.setProperty( PROP_segmentVisible, this.segmentVisible );
      config.setProperty( PROP_unitIdVisible, this.unitIdVisible );
  }
  
}
