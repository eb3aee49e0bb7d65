/*
 * Japanese-locale variant of XBaseResource, picked by ResourceBundle lookup when the default
 * locale's language is ja.
 */
package com.belnonex.xml.xbase.resolver.helper;

import java.util.ListResourceBundle;

public class XBaseResource_ja extends ListResourceBundle {
    /**
     * Must keep the same keys as the base bundle; any key missing here is looked up in the parent
     * XBaseResource bundle.
     */
    static final Object[][] contents = {
                                        { "0", "\u30a8\u30e9\u30fc\u60c5\u5831\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002"},
                                        { "1", "\u7d76\u5bfeURI\u304c\u6307\u5b9a\u3055\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002"}
                                       };
    public Object[][] getContents() {
        return contents;
    }
}
