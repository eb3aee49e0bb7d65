/*
 * Supplies default-locale text for message keys M001 and M002 through ListResourceBundle, which
 * reads the key/value pairs from getContents; the trailing space in M001 keeps it apart from any
 * text that follows.
 */
package com.belnonex.xml.xbrl.xwand.util.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * メッセージリソースのデフォルト実装。
 */
public final class Resource
    extends
        ListResourceBundle
    implements
        Serializable
{
    //============================================================
    // 定数
    //============================================================
    /** シリアルバージョンID */
    private static final long serialVersionUID = -2176878788287864358L;

    //============================================================
    // 静的フィールド
    //============================================================
    private final static Object[][] contents =
    {
        {"M001", "There are some inconsistencies between namespace URI and namespace prefix of the element "},
        {"M002", "or its attributes."}
    };
    
    //============================================================
    // リソースバンドル インタフェイス実装
    //============================================================
    public Object[][] getContents()
    {
        // Returns the shared static array itself; ListResourceBundle loads its pairs into a lookup
        // table on first use.
        return contents;
    }
    
}
