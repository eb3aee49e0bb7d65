/*
 * Plugin factory that makes the query plugin available only inside XWandExplorer and creates
 * XWExplorerQueryButlerPlugin instances. Loading the class registers three message resource
 * bundles and fixes the tool name used in the operator's menu texts.
 */
package com.belnonex.xml.xbrl.analyzer.xwexplorer.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * XWExplorer機能拡張プラグイン。<br>
 *
 */
public class XWExplorerQueryButlerPluginFactory implements PluginFactory {

    static {
        // Runs once when the class is first loaded, so the bundles are registered with
        // MessageCreator before any factory method can run.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** 仕様適合ツール名 */
    public static String TOOL_NAME;

    static {
        // The system property is read only once, at class initialization, so setting
        // BUTLER_TOOL_NAME later has no effect, though the public non-final field can still be
        // reassigned. An empty property value is kept, since only null selects the default.
        String name = System.getProperty("BUTLER_TOOL_NAME");
        if (name != null) {
            TOOL_NAME = name;
        } else {
            TOOL_NAME = "XWand Analyzer";
        }
    }

    /** ＩＤ */
    public static final String ID =
            "plugin.explorer.dev.querybutler";

    /**
     * ＩＤ。<br>
     * 
     * @return ＩＤ
     */
    public String getId() {
        return ID;
    }

    /**
     * プラグイン名。<br>
     * 
     * @return プラグイン名
     */
    public String getName() {
        return "Service Validation Plugin";
    }

    /**
     * プラグインの説明。<br>
     * 
     * @return プラグインの説明
     */
    public String getDescription() {
        return "";
    }

    /**
     * バージョン情報。<br>
     * 
     * @return バージョン情報
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * プラグインの有効/無効。<br>
     * 
     * @param component
     *        対象となるEditor
     * @return プラグインの有効か
     */
    public boolean isAvailable(final EditorComponent component) {
        // Any other component type, and null, makes the plugin unavailable.
        if (component instanceof XWandExplorer) {
            return true;
        }
        return false;
    }

    /**
     * XWExplorerQueryButlerPlugin 生成。<br>
     * 
     * @return オブジェクトPlugin
     */
    public Plugin createPlugin() {
        return new XWExplorerQueryButlerPlugin();
    }
}
