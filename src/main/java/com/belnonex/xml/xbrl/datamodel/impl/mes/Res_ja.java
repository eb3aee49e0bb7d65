/*
 * Supplies Japanese text for the same six link-kind keys; ResourceBundle picks this bundle for a
 * Japanese locale, with the base Res bundle as its parent.
 */
package com.belnonex.xml.xbrl.datamodel.impl.mes;

import java.util.ListResourceBundle;

public class Res_ja extends ListResourceBundle {
    /**
     * Keys must match those in Res exactly, or lookups fall back to English.
     */
    static final Object[][] contents= new String[][]{
                                           {"presentation" , "プレゼンテーション"},
                                           {"calculation" ,"計算"},
                                           {"definition","定義"},
                                           {"label","ラベル"},
                                           {"reference","リファレンス"},
                                           {"footnote","脚注"}


                                       };

    public Object[][] getContents() {
        return contents;
    }
}
