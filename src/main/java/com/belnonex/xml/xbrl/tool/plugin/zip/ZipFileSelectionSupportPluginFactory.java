/*
 * Describes the ZIP file-selection support plugin to the plugin framework and creates it. The
 * plugin is offered to any component that is an Editor, because its only work is registering a
 * function with that editor's function manager.
 */
package com.belnonex.xml.xbrl.tool.plugin.zip;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * <p>DTS検索時にZIPファイルやディレクトリも選択対象とする機能を提供する
 * <code>ZipFileSelectionSupportPlugin</code>を作成する
 * <code>ZipFileSelectionSupportPluginFactory</code>クラスを提供します。</p>
 */
public final class ZipFileSelectionSupportPluginFactory implements PluginFactory {

  /** 当該機能のID */
  public static final String ID = 
    "com.belnonex.xml.xbrl.tool.plugin.zipsupport";
  
  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getId()
   */
  public String getId() {
    // Fixed identifier, distinct from the archive plugin's, so the framework can tell the two
    // plugins apart.
    return ID;
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#getName()
   */
  public String getName() {
    return "Zip File Selection Support Plugin";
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
    // Any Editor qualifies, including editor types that ZipArchivePluginFactory rejects, because
    // initialize only needs Editor's function manager.
    return component instanceof Editor;
  }

  /**
   * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory#createPlugin()
   */
  public Plugin createPlugin() {
    // Each call returns a new, stateless plugin; its per-editor state is created inside
    // initialize.
    return new ZipFileSelectionSupportPlugin();
  }
}
