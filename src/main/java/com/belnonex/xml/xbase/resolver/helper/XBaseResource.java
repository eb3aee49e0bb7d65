/*
 * Base message bundle, used when no locale-specific variant matches; its keys are the hex forms of
 * the XBaseErrorCode values.
 */
package com.belnonex.xml.xbase.resolver.helper;

import java.util.ListResourceBundle;

public class XBaseResource extends ListResourceBundle {
    static final Object[][] contents = {
                                        { "0", "No Error information found."},
                                        { "1", "No absolute URI specified."}
                                       };
    public Object[][] getContents() {
        return contents;
    }
}
