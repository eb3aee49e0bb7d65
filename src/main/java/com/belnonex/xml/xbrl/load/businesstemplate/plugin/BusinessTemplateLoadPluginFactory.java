package com.belnonex.xml.xbrl.load.businesstemplate.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;

/**
 * This class is the plugin factory to create BusinessTemplateLoadPlugin.<br>
 * <br>
 */
public class BusinessTemplateLoadPluginFactory implements PluginFactory {

  /**
   * The default name of the plugin.
   */
  private static final String NAME = "XWand Explorer BusinessTemplate Load Plugin";

  /**
   * The default description of the plugin.
   */
  private static final String DESCRIPTION = "XWand Explorer BusinessTemplate Load Plugin";

  /**
   * The plugin id.
   */
  public static final String ID = "com.belnonex.xml.xbrl.report.taxonomy.plugin.businesstemplate";

  /**
   * Return plugin Id of the Plugin.
   * @return plugin Id of the Plugin.
   */
  public String getId() {
    // Identifies this plugin to the framework, so it must stay stable and unique.
    return ID;
  }

  /**
   * Return the plugin name of the Plugin.
   * @return the plugin name of the Plugin.
   */
  public String getName() {
    return NAME;
  }

  /**
   * Return plugin description of the Plugin.
   * @return plugin description of the Plugin.
   */
  public String getDescription() {
    return DESCRIPTION;
  }

  /**
   * Return plugin version number of the Plugin.
   * @return plugin version number of the Plugin.
   */
  public String getVersion() {
    // Fixed version string reported for the plugin.
    return "0.01";
  }

  /**
   * Return whether the Plugin is available to the editor component.
   * @param editor	The editor component.
   * @return Return whether the Plugin is available to the editor component.
   */
  public boolean isAvailable(EditorComponent editor) {

    // Available in both editor kinds, though only a TaxonomyEditor gets the menu item.
    return (editor instanceof XWandExplorer) || (editor instanceof TaxonomyEditor);
  }

  /**
   * Create plugin.
   * @return Return BusinessTemplateLoadPlugin object.
   */
  public Plugin createPlugin()
  {
    // Each call returns a new plugin with its own state.
    BusinessTemplateLoadPlugin plugin = new BusinessTemplateLoadPlugin();

    return plugin;
  }
}
