/*
 * Japanese counterpart of Resource with the same two keys. Under standard ResourceBundle naming,
 * this bundle is chosen for Japanese locales, and Resource serves as its parent for any key it
 * lacks.
 */
package com.belnonex.xml.xbrl.xwand.util.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * 日本語メッセージリソースのデフォルト実装。
 */
public final class Resource_ja
    extends
        ListResourceBundle
    implements
        Serializable
{
    //============================================================
    // 定数
    //============================================================
    /** シリアルバージョンID */
    private static final long serialVersionUID = -3282977805482246987L;

    //============================================================
    // 静的フィールド
    //============================================================
    private final static Object[][] contents =
    {
        {"M001", "要素"},
        {"M002", "或いはその属性の名前空間URIと名前空間接頭辞の間に矛盾が存在します。"}
    };
    
    //============================================================
    // リソースバンドル インタフェイス実装
    //============================================================
    public Object[][] getContents()
    {
        // Holds the same key set as Resource, so lookups for M001 or M002 resolve here without
        // falling back to the parent.
        return contents;
    }
    
}
