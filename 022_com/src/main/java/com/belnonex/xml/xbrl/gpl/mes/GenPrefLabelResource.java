/*
 * English message bundle for this feature: a ListResourceBundle mapping keys "1001" and "1002" to
 * texts for a missing label and a duplicate relationship. In both, $1 to $4 stand for the extended
 * link role, source, target and preferredLabel value.
 */
package com.belnonex.xml.xbrl.gpl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * <p>
 * <i>Generic preferred label feature</i> のリソースを保持するクラスです．<br>
 * </p>
 * <p>
 * 各メッセージコードに対応したエラーメッセージを保持するリソースバンドルです。
 * </p>
 */
public final class GenPrefLabelResource extends ListResourceBundle implements Serializable
{

    private static final long serialVersionUID = -1941247069844731333L;

    static final Object[][] contents =
    {
        { "1001",
          "There are no labels whose xlink:role attribute value is equal to the specified "+
          "gpl:preferredLabel attribute value '$4' for the relationship from '$2' to '$3' "+
          "in the extended link role '$1'" },    // M1001

        { "1002",
          "There are duplicate relationships for the specified gpl:preferredLabel attribute "+
          "value '$4' for the relationship from '$2' to '$3' in the extended link role '$1'." },    // M1002

    };

    /*
     *--------------------------------------------------------------------
     *                       PUBLIC  METHODS
     *--------------------------------------------------------------------
     */

    /**
     * リソースの内容を取得して戻します。
     * @return  リソースの内容
     */
    public Object[][] getContents()
    {
        // Returns the static table itself rather than a copy, so any change to it would show in
        // every instance.
        return contents;
    }
}
