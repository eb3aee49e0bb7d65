/*
 * English message bundle for common errors, mapping key strings to texts in which $1 marks where
 * an argument goes. getContents hands this table to ListResourceBundle for lookup. The keys cover
 * an internal error, URI checks on role and arcrole values, and license problems.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class CommonResource extends ListResourceBundle implements Serializable {
    private static final long serialVersionUID = -7858535456720292426L;

    /**
     * Keys read as the hex digits of the CommonResourceKeys constants, so 0x1002 gives "1002"; "0"
     * has no constant there. A localized table such as CommonResource_ja has to use the same keys.
     */
    static final Object[][] contents={
        {"0","Internal error: $1"},
        {"1001","URI must not be an empty string."},
        {"1002","'$1' is not an absolute URI. The role attribute value must be an absolute URI."},
        {"1003","'$1' is not an absolute URI. The arcrole attribute value must be an absolute URI."},
        {"3001","The license file '$1' cannot be found or is invalid. In case you downloaded the tool from the Web, Acme Software sends a license file to the e-mail address that you specify in the web application form. Thank you for your patience."},
        {"3002","The license file '$1' for trial use is not found or corrupted."},
        {"3003","Your license has expired."},
        {"3004","The trial license has expired. Please consider purchasing the product if you continue to use."},
        {"3005","The MAC address is different from that in the license file."},
        {"3006","The MAC address is different from that in the license file."}
    };

    @Override
    public Object[][] getContents(){
        return contents;
    }
}
