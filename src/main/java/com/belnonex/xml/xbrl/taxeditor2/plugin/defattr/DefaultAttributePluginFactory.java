/*
 * Identifies the default attribute plugin to the plugin framework and creates its instances.
 * isAvailable accepts only TaxonomyEditor components, which matches the cast in
 * DefaultAttributePlugin.initialize.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * デフォルト属性編集プラグインファクトリクラスです。
 *
 */
public final class DefaultAttributePluginFactory implements PluginFactory {
  
  /**
   * The identifier is the same string as the plugin's package name.
   */
  public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr";
  
  // -----------------------------------------------------------
  // Implemented
  // -----------------------------------------------------------
  public String getId() {
    return ID;
  }
  
  public String getName() {
    return "Default Attribute Plugin";
  }
  
  public String getDescription() {
    return "";
  }
  
  public String getVersion() {
    return "0.01";
  }
  
  public boolean isAvailable(EditorComponent editorComponent) {
    // instanceof also yields false for a null component.
    return editorComponent instanceof TaxonomyEditor;
  }
  
  public Plugin createPlugin() {
    // Each call returns a new plugin, so instances share no fields.
    return new DefaultAttributePlugin();
  }
}
