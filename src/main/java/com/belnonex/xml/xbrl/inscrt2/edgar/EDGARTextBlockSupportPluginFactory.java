/*
 * Describes the text block plugin to the plugin framework through a fixed id, name, description
 * and version. It offers the plugin only for `InstanceCreator` components, and each `createPlugin`
 * call returns a new plugin instance.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

/**
 * EDGAR Textblock対応プラグイン
 */
public class EDGARTextBlockSupportPluginFactory implements PluginFactory {

  /**
   * 説明.
   */
  private static final String DESCRIPTION = "Plugin for text block support";

  /**
   * 名前.
   */
  private static final String NAME = "Text block support plugin";

  /**
   * ID.
   */
  public static final String ID = "plugin.inscrt.edgar.textblock";

  /**
   * コンストラクタ.
   */
  public EDGARTextBlockSupportPluginFactory() {
    super();
  }

  public String getId() {
    return ID;
  }

  public String getName() {
    return NAME;
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  public String getVersion() {
    return "0.01";
  }

  public boolean isAvailable(EditorComponent ec) {
    // Any other editor component type, including null, makes the plugin unavailable.
    if (ec instanceof InstanceCreator) {
      return true;
    } else {
      return false;
    }
  }

  public Plugin createPlugin() {
    return new EDGARTextBlockSupportPlugin();
  }

}
