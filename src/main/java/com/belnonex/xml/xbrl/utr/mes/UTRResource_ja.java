/*
 * Supplies the Japanese variant of the message bundle, which ListResourceBundle selects for
 * Japanese locales.
 */
package com.belnonex.xml.xbrl.utr.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * UTRResource_ja
 */
public final class UTRResource_ja
    extends ListResourceBundle implements Serializable {

    private static final long serialVersionUID = -2156361474984949164L;

    /**
     * Rows are key-text pairs; keys must match the default bundle's keys so lookups agree across
     * locales.
     */
    static final Object[][] contents={
            { "1001", "数値項目'$1'が参照している単位は妥当ではありません。単位として$2のいずれかが指定可能です。" },


    };

    /**
     * Returns resources
     *
     * @return Object[][] resource items.
     */
    public Object[][] getContents(){
        return contents;
    }
}
