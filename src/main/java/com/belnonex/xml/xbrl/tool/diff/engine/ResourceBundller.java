/*
 * Fetches the DiffResource bundle family for the JVM default locale, so a Japanese default
 * resolves to DiffResource_ja.
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

import java.util.ResourceBundle;

/**
* リソースバンドルクラス
*
* <p>
* デフォルト言語を使用します。
* </p>
*/
public class ResourceBundller {
    public static ResourceBundle getCurrentResourcebundle(){
        ResourceBundle res = ResourceBundle.getBundle("com.belnonex.xml.xbrl.tool.diff.engine.DiffResource");
        return res;
    }
}
