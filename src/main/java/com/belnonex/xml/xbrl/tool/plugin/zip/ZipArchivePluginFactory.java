/*
 * Describes the ZIP archive plugin to the plugin framework and creates it. isAvailable offers the
 * plugin only to a TaxonomyEditor, an InstanceCreator, or a component whose class name ends in
 * "IntegratedViewInstanceCreator". That last case is the one where ZipArchivePlugin resolves each
 * document to a Source before zipping it.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

/**
 * <p>DTSを構成する文書をZIPアーカイブに格納する機能を提供する<code>ZipArchivePlugin</code>を作成する
 * <code>ZipArchivePluginFactory</code>クラスを提供します。</p>
 */
public final class ZipArchivePluginFactory implements PluginFactory {

  /** 当該プラグインのID */
  public static final String ID = 
    "com.belnonex.xml.xbrl.tool.plugin.ziparchive";
  
  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
   */
  public String getId() {
    // Fixed identifier under which the framework knows this plugin.
    return ID;
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
   */
  public String getName() {
    return "Zip Archive Plugin";
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getDescription()
   */
  public String getDescription() {
    return "";
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getVersion()
   */
  public String getVersion() {
    return "0.01";
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#isAvailable(EditorComponent)
   */
  public boolean isAvailable(EditorComponent component) {
    // The third editor type is matched by class-name suffix rather than by instanceof. Any class
    // whose name ends with that text qualifies, and a null component would throw here.
    if (component instanceof TaxonomyEditor || 
        component instanceof InstanceCreator ||
        component.getClass().getName().endsWith("IntegratedViewInstanceCreator")) {
      return true;
    }
    
    return false;
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
   */
  public Plugin createPlugin() {
    // Each call returns a new plugin instance with its own menu item and state.
    return new ZipArchivePlugin();
  }
}
