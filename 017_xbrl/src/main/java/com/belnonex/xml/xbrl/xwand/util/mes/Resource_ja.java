/*
 * Japanese counterpart of the default bundle, with the same keys M001 and M002 served through
 * getContents.
 */
package com.belnonex.xml.xbrl.xwand.util.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class Resource_ja extends ListResourceBundle
        implements Serializable
{
    private static final long serialVersionUID = -3282977805482246987L;

    /**
     * The sentence splits differently here: M001 is one word and M002 holds the rest.
     */
    private static final Object[][] contents = {
        {"M001", "要素"},
        {"M002", "或いはその属性の名前空間URIと名前空間接頭辞の間に矛盾が存在します。"}
    };

    public Object[][] getContents()
    {
        return contents;
    }
}
