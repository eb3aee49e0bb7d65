/*
 * Supplies English text for six link kinds as a ListResourceBundle, so lookups such as
 * getString("calculation") by the link-data classes return the word placed into their error data.
 */
package com.belnonex.xml.xbrl.datamodel.impl.mes;

import java.util.ListResourceBundle;

/**
 * resource bundle for English message
 */
public class Res extends ListResourceBundle {
    /**
     * Each row pairs a key with its English text, which here equals the key; keys missing from
     * Res_ja fall back to this base bundle.
     */
    static final Object[][] contents= new String[][]{
                                           {"presentation" , "presentation"},
                                           {"calculation" ,"calculation"},
                                           {"definition","definition"},
                                           {"label","label"},
                                           {"reference","reference"},
                                           {"footnote","footnote"}


                                       };

    public Object[][] getContents() {
        return contents;
    }
}
