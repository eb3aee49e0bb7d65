/*
 * Describes the diff viewer plugin to the plugin framework and creates XBRLDiffViewerPlugin
 * instances. The availability check also registers the plugin's option providers with a Platform's
 * option manager as a side effect, before deciding whether the component can host the plugin.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option.HistoryOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option.HistoryOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionProvider;
import com.belnonex.xml.xbrl.util.CommonConstants;

public class XBRLDiffViewerPluginFactory
  implements PluginFactory
{
  /**
   * getId returns the same literal rather than this constant, so both must change together.
   */
  public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer";
  
  public String getId()
  {
    return "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer";
  }
  
  public String getName() {
    return "XBRL Difference Viewer Plugin";
  }
  
  public String getDescription() {
    return "";
  }
  
  public String getVersion() {
    return "0.01";
  }
  
  /**
   * A Platform gets the providers registered even when it is not an Editor, yet the plugin is
   * reported available only for Editor components.
   */
  public boolean isAvailable(EditorComponent editorComponent)
  {
    if ((editorComponent instanceof Platform)) {
      Platform platform = (Platform)editorComponent;
      OptionManager optionManager = platform.getOptionManager();
      // A provider is added only when no option model of its type exists yet, so repeated
      // availability checks do not register it again.
      if (optionManager.getOptionModel(DiffOptionModel.TYPE) == null) {
        optionManager.addOptionProvider(new DiffOptionProvider());
      }
      // History options are registered for the two editor ids only when this flag is set, and only
      // if no history option model is present.
      if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
        if (optionManager.getOptionModel(HistoryOptionModel.TYPE) == null) {
          optionManager.addOptionProvider("editor.taxeditor", new HistoryOptionProvider());
          optionManager.addOptionProvider("editor.inscrt", new HistoryOptionProvider());
        }
      }
    }
    
    return editorComponent instanceof Editor;
  }
  
  public Plugin createPlugin() {
    return new XBRLDiffViewerPlugin();
  }
}
