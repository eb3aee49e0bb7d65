package com.belnonex.xml.xbrl.utr.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * UTRResource is the default resource bundle.
 */
public final class UTRResource
    extends ListResourceBundle implements Serializable {

    private static final long serialVersionUID = 1470919502298603407L;

    /**
     * Keys are the hex digits of the matching UTRResourceKeys code, so 0x1001 pairs with "1001".
     * $1 and $2 are substitution markers in the text.
     */
    static final Object[][] contents={
            { "1001", "The unit referenced from the numeric item '$1' is not valid. One of $2 can be specified as a unit." },


    };

    /**
     * Returns item list.
     *
     * @return Object[][] resource items.
     */
    public Object[][] getContents(){
        return contents;
    }
}
