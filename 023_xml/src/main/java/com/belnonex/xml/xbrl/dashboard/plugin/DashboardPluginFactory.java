/*
 * Registers the dashboard message bundle when the class is initialised. For any Platform component
 * it hands out a new DashboardPlugin, and its other getters return fixed identifying text.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * インスタンスダッシュボード用のプラグインファクトリです。
 */
public class DashboardPluginFactory implements PluginFactory {

  public static final String ID = "plugin.factory.dashboard";

  static {
    // Runs once, at class initialisation, so that messages keyed by DashboardResourceKeys can be
    // resolved before any plugin exists. The loader of the keys class is passed so that the bundle
    // is looked up through it.
    MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                                     DashboardResourceKeys.class.getClassLoader());
  }

  public String getId() {
    return ID;
  }

  public String getName() {
    return "Instance Dashboard Plugin";
  }

  public String getDescription() {
    return "This plugin enables to use Instance Dashboard";
  }

  public String getVersion() {
    return "0.01";
  }

  /**
   * このPluginFactory が対応しているコンポーネントかどうかを返します。
   * ここでは、Platform にのみ対応しています。
   */
  public boolean isAvailable( EditorComponent component ) {
    // instanceof is false for null and true for subclasses of Platform as well.
    if( component instanceof Platform ) {
      return true;
    }
    return false;
  }

  /**
   * Each call builds a new plugin instance.
   */
  public Plugin createPlugin() {
    return new DashboardPlugin();
  }
}
