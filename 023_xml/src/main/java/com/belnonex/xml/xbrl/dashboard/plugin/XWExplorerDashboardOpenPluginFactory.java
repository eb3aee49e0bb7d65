/*
 * Offers the explorer's dashboard-open plugin only for the explorer class. That class is looked up
 * by name, so this factory still loads when the class is absent.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 *
 * XWand Explore 用の Dashboard Open PluginFactory です。
 */
public class XWExplorerDashboardOpenPluginFactory implements PluginFactory {

  public static final String ID = "plugin.xwexplore.open.inlinexbrl";

  private static final Class explorerClass;

  static {
    Class clazz = null;
    try {
      // Any Throwable is swallowed here. explorerClass is then left null, and isAvailable returns
      // false for every component.
      clazz = Class.forName( "com.belnonex.xml.xbrl.xwexplorer.XWandExplorer" );
    }
    catch( Throwable t ) {
      // do none
    }
    explorerClass = clazz;
  }

  public String getId() {
    return ID;
  }

  public String getName() {
    return "XWand Explore Extension for Instance Dashboard";
  }

  public String getDescription() {
    return "This plugin enables to open files using Instance Dashboard in XWand Explore";
  }

  public String getVersion() {
    return "0.01";
  }

  /**
   * このPluginFactoryが対応しているコンポーネントかどうかを返します。
   * ここでは、XWandExplorer クラスにのみ対応しています。
   */
  public boolean isAvailable( EditorComponent component ) {
    // This is an exact class match, so subclasses of the explorer are not accepted.
    if( explorerClass != null
        && component.getClass() == explorerClass ) {
      return true;
    }
    return false;
  }

  /**
   * Each call builds a new plugin instance.
   */
  public Plugin createPlugin() {
    return new XWExplorerDashboardOpenPlugin();
  }
}
