/*
 * Gives the host framework this plugin's fixed ID, name, description and version, and creates a
 * new tool utility plugin on request. A static initializer tries once, by name, to load one editor
 * component class and caches the result. isAvailable offers the plugin only when that class loaded
 * and the component's runtime class is exactly that class. If loading fails, the cached reference
 * stays null and the plugin is never offered.
 */
package com.belnonex.xml.xbrl.tool.utilplugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;

/**
 * Tool Utility plugin インスタンスを生成する拡張ポイント用のファクトリークラスです。
 * 
 */
public class XWExplorerToolUtilPluginFactory implements PluginFactory {

    /** プラグインID */
    public static final String ID = "plugin.xwexplore.toolutility";

    /** JREにXWandExplorer が含まれていない場合に対応 */
    private static Class XW_EXPLORE_CLASS;

    /** JREにXWandExplorer が含まれていない場合に対応 */
    static Class xwandExplorerClass;

    static {
      // classForName turns ClassNotFoundException into NoClassDefFoundError, and catching
      // Throwable here leaves the reference null instead of failing class initialization when the
      // class is absent.
      try {
        XW_EXPLORE_CLASS = (xwandExplorerClass != null) ? xwandExplorerClass
          : (xwandExplorerClass = classForName("com.belnonex.xml.xbrl.xwexplorer.XWandExplorer"));
      } catch (Throwable t) {
        XW_EXPLORE_CLASS = null;
      }
    }

    /**
     * プラグインIDを返します。
     * 
     * @return プラグインID
     */
    public String getId() {
        return ID;
    }

    /**
     * プラグイン名（拡張ポイント用内部名）を返します。
     * 
     * @return プラグイン名
     */
    public String getName() {
        return "XWand Explorer Extension for Taxonomy Utilities";
    }

    /**
     * プラグインの説明を返します。
     * 
     * @return プラグインの説明
     */
    public String getDescription() {
        return "This plugin provides utility functionalities in XWand Explorer";
    }

    /**
     * プラグインのバージョンを返します。
     * 
     * @return バージョン
     */
    public String getVersion() {
        return "0.01";
    }

    /**
     * リクエストされたコンポーネント対して、使用可能なプラグインであるかどうかを返します。
     * 
     * @param component コンポーネント
     * @return プラグインが使用可能な場合は true、不可の場合は false
     */
    public boolean isAvailable(EditorComponent component) {

      // The exact class comparison rejects subclasses, and the null check must come first so that
      // a missing class always yields false.
      if (XW_EXPLORE_CLASS == null || component.getClass() != XW_EXPLORE_CLASS) {
        return false;
      }

      return true;
    }

    /**
     * プラグインインスタンスを返します。
     * 
     * @return プラグインインスタンス
     */
    public Plugin createPlugin() {
        return new XWExplorerToolUtilPlugin();
    }


    static Class classForName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        // initCause keeps the original exception as the cause, and the cast is needed because
        // initCause is declared to return Throwable.
        throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
    }
}
