/*
 * Describes the US GAAP table-structure validation plugin to the plugin framework and builds a new
 * USGAAPTableStructureValidationPlugin on each createPlugin call. isAvailable limits the plugin to
 * taxonomy editors and to components whose class names end in IntegratedViewInstanceCreator.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class USGAAPTableStructureValidationPluginFactory implements PluginFactory {
  
  private static final String DESCRIPTION = "This plugin adds a menu of US GAAP Table Structure Validation";
  private static final String NAME        = "US GAAP Table Structure Validation Plugin";
  
  public static final String ID = "plugin.taxeditor.ustbl";
  
  public String getId() {
    return ID;
  }
  
  public String getName() {
    return NAME;
  }
  
  public String getDescription() {
    return DESCRIPTION;
  }
  
  public String getVersion() {
    return "0.01";
  }
  
  public boolean isAvailable(EditorComponent component) {
    if (component instanceof TaxonomyEditor) {
      return true;
    }
    
    // The check is by class-name suffix rather than by type, so any class whose name ends this way
    // qualifies, whatever its package.
    if (component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
      return true;
    }
    
    return false; 
  }
  
  public Plugin createPlugin() {
    return new USGAAPTableStructureValidationPlugin();
  }
  
}
