/*
 * Describes the FRIS plugin to the plugin framework under a fixed id, name and description, and
 * creates a new FRISPlugin each time one is requested.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.fris;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class FRISPluginFactory implements PluginFactory
{
  public static final String ID = "plugin.inscrt.fris";

  public String getId()
  {
    return ID;
  }

  public String getName()
  {
    return "FRIS Validation Plugin";
  }

  public String getDescription()
  {
    return "This plugin adds a menu of FRIS validation";
  }

  public String getVersion()
  {
    return "0.01";
  }

  public boolean isAvailable(EditorComponent editor)
  {
    // The name test accepts any class, in any package, whose name ends with
    // "IntegratedViewInstanceCreator", even one that is not an InstanceCreator.
    if (editor instanceof InstanceCreator ||
        editor.getClass().getName().endsWith("IntegratedViewInstanceCreator"))
    {
      return true;
    }
    return false;
  }

  public Plugin createPlugin()
  {
    return new FRISPlugin();
  }
}
