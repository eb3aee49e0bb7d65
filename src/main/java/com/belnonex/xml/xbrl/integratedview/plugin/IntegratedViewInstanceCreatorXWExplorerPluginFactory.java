/*
 * Factory that offers the explorer plugin only when the explorer class can be loaded and the
 * component is exactly that class. Its static block registers the resource bundle, then looks up
 * the explorer class by name and keeps null if loading fails. isAvailable relies on that field, so
 * on a class path without the explorer it always returns false.
 */
package com.belnonex.xml.xbrl.integratedview.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

// XWand Explorerの中のXWandビューのインスタンス作成ビューを使用できるようにするプラグイン
public class IntegratedViewInstanceCreatorXWExplorerPluginFactory implements PluginFactory {

    // プラグイン識別子
    public static final String ID = "plugin.xwexplorer.integratedview";

    // プラグイン名を返します
    public String getName() {
        // The name and description differ only in the case of one word.
        return "XWand Viewer Plugin for XWand Explorer";
    }

    // プラグイン識別子を返します
    public String getId() {
        return ID;
    }

    // プラグインの説明を返します
    public String getDescription() {
        return "XWand Viewer plugin for XWand Explorer";
    }

    // プラグインのバージョンを返します
    public String getVersion() {
        return "0.01";
    }

    // プラグインが利用可能かどうか問い合わせます
    public boolean isAvailable(EditorComponent component) {
        // Compares classes exactly, so a subclass of the explorer is not accepted; the null test
        // covers the case where loading failed.
        if (XW_EXPLORE_CLASS != null && component.getClass() == XW_EXPLORE_CLASS) {
            return true;
        }
        return false;
    }

    // プラグインを生成します
    public Plugin createPlugin() {
        return new IntegratedViewInstanceCreatorXWExplorerPlugin();
    }

    // 定数定義
    private static Class XW_EXPLORE_CLASS;

    // スタティック初期化
    static {
        // リソースパンドルを追加します
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, IntegratedViewInstanceCreatorXWExplorerPluginFactory.class.getClassLoader());

        // XWand Explorerクラスをロードします
        try {
            // Loaded by name instead of by a direct reference, so this factory can still load and
            // run when the explorer class is not on the class path.
            XW_EXPLORE_CLASS = Class.forName("com.belnonex.xml.xbrl.xwexplorer.XWandExplorer");
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors, not only ClassNotFoundException, and
            // a null here turns the plugin off.
            XW_EXPLORE_CLASS = null;
        }
    }
}
