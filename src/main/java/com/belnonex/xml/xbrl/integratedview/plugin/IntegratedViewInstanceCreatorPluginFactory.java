/*
 * Factory that offers the instance-creator plugin to Platform components and creates a new plugin
 * on each request. Loading the class registers the integrated view resource bundle with the
 * factory's class loader.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

// 統合ビューインスタンス作成ビューを使用できるようにするプラグイン
public class IntegratedViewInstanceCreatorPluginFactory implements PluginFactory {

    // プラグイン識別子
    public static final String ID = "plugin.xwandviewer";

    // プラグイン名を返します
    public String getName() {
        return "XWand Viewer Plugin";
    }

    // プラグイン識別子を返します
    public String getId() {
        // The same ID string is also returned by the taxonomy viewer plugin factory in this
        // package.
        return ID;
    }

    // プラグインの説明を返します
    public String getDescription() {
        return "XWand Viewer Plugin";
    }

    // プラグインのバージョンを返します
    public String getVersion() {
        return "0.01";
    }

    // プラグインが利用可能かどうか問い合わせます
    public boolean isAvailable(EditorComponent component) {
        // Any Platform, including subclasses, qualifies, which keeps the cast in the plugin's
        // initialize from failing.
        if (component instanceof Platform) {
            return true;
        }
        return false;
    }

    // プラグインを生成します
    public Plugin createPlugin() {
        // A new plugin on each call; it keeps no state of its own.
        return new IntegratedViewInstanceCreatorPlugin();
    }

    // スタティック初期化
    static {
        // リソースパンドルを追加します
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, IntegratedViewInstanceCreatorPluginFactory.class.getClassLoader());
    }
}
