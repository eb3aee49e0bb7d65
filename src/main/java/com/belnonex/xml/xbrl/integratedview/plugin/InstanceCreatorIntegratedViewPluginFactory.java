/*
 * Factory the plugin framework uses to offer the integrated view plugin to instance-creator
 * editors. isAvailable decides which components get it and createPlugin returns a new plugin for
 * each call. Loading the class also registers the integrated view resource bundle through the
 * factory's own class loader.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

// インスタンス作成ツールに、統合ビュータブを表示する機能を追加するプラグイン
public class InstanceCreatorIntegratedViewPluginFactory implements PluginFactory {

    // プラグイン識別子
    public static final String ID = "plugin.ic.integratedview";

    // プラグイン名を返します
    public String getName() {
        // The name and description return the same fixed text.
        return "Integrated View Plugin";
    }

    // プラグイン識別子を返します
    public String getId() {
        return ID;
    }

    // プラグインの説明を返します
    public String getDescription() {
        return "Integrated View Plugin";
    }

    // プラグインのバージョンを返します
    public String getVersion() {
        // A fixed string; it is not read from any build setting.
        return "0.01";
    }

    // プラグインが利用可能かどうか問い合わせます
    public boolean isAvailable(EditorComponent component) {
        // Only instance-creator editors qualify, matching the cast check in the plugin's
        // initialize.
        if (component instanceof InstanceCreator) {
            return true;
        }
        return false;
    }

    // プラグインを生成します
    public Plugin createPlugin() {
        // A new instance on each call, so every editor gets its own plugin with its own fields.
        return new InstanceCreatorIntegratedViewPlugin();
    }

    // スタティック初期化
    static {
        // リソースパンドルを追加します
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, InstanceCreatorIntegratedViewPluginFactory.class.getClassLoader());
    }
}
