package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * The <code>XMLHeaderPluginFactory</code> is the factory
 * class for creating the instances of <code>XMLHeaderPlugin</code>.
 */
public class XMLHeaderPluginFactory implements PluginFactory {

  /**
   * The plugin ID of this plugin.
   */
  public static final String ID = "com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader";

  /**
   * The name of this plugin.
   */
  private static final String NAME = "XWand Explorer XML Header Plugin";

  /**
   * The description of this plugin.
   */
  private static final String DESCRIPTION = "XWand Explorer XML Header Plugin";

  /**
   * Get the plugin ID.
   *
   * @return the plugin ID.
   */
  public String getId() {

    // The ID matches this plugin's package name.
    return ID;
  }

  /**
   * Get the name of this plugin.
   *
   * @return the name of this plugin.
   */
  public String getName() {

    return NAME;
  }

  /**
   * Get the description about this plugin.
   *
   * @return the description.
   */
  public String getDescription() {

    return DESCRIPTION;
  }

  /**
   * Get the version of this plugin.
   *
   * @return the version number.
   */
  public String getVersion() {

    // The version is a fixed literal, not read from any manifest.
    return "0.01";
  }

  /**
   * Determine if the this plugin is available for the specified
   * <code>EditorComponent</code>.
   *
   * @param editorComponent The <code>EditorComponent</code> for which
   *                        to check the availability of this plugin.
   *
   * @return <i>true</i> if this plugin is availabe for the
   * specified <code>EditorComponent</code>, <i>false</i> otherwise.
   */
  public boolean isAvailable(EditorComponent editorComponent) {

    // This returns false for any other component type and for null. Only components that pass this
    // check reach XMLHeaderPlugin.initialize and its cast to Editor.
    return editorComponent instanceof XWandExplorer;
  }

  /**
   * Create an instance of this plugin.
   *
   * @return the <code>Plugin</code> instance.
   */
  public Plugin createPlugin() {

    // Each call returns a new plugin, so nothing is shared between editor components.
    return new XMLHeaderPlugin();
  }

}
