/*
 * Factory that identifies the EDINET dashboard plugin and makes a new DashboardSupportPlugin for
 * Editor components only.
 */
package com.belnonex.xml.xbrl.dashboard.support.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

public class DashboardSupportPuginFactory
  implements PluginFactory
{
  /**
   * getId returns the same literal, so the two must be changed together.
   */
  public static final String ID = "plugin.dashboard.edinet";

  public String getId()
  {
    return "plugin.dashboard.edinet";
  }

  public String getName()
  {
    return "EDINET Plugin for Instance Dashboard";
  }

  public String getDescription() {
    return "EDINET Plugin for Instance Dashboard";
  }

  public String getVersion() {
    return "0.01";
  }

  /**
   * Any other kind of component is refused, which keeps the Editor cast in
   * DashboardSupportPlugin.initialize valid.
   */
  public boolean isAvailable(EditorComponent component) {
    if ((component instanceof Editor)) {
      return true;
    }
    return false;
  }

  /**
   * Each call returns a fresh plugin with no shared state.
   */
  public Plugin createPlugin() {
    return new DashboardSupportPlugin();
  }
}
