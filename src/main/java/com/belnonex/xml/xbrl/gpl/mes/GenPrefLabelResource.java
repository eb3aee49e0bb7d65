/*
 * Serves the English messages for the two gpl:preferredLabel errors as a ListResourceBundle. Its
 * keys are the hexadecimal spelling of the codes in GenPrefLabelResourceKeys, so 0x1001 gives
 * "1001".
 */
package com.belnonex.xml.xbrl.gpl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class GenPrefLabelResource
    extends ListResourceBundle implements Serializable
{

    /**
     * Placeholders $1 to $4 stand for link role, source, target and preferredLabel value.
     */
    static final Object[][] contents = {
	{
	  "1001",
          "There are no labels whose xlink:role attribute value is equal to the specified gpl:preferredLabel attribute value '$4' in the relationships from '$2' to '$3' of the extended link role '$1'."
	},
	{
	  "1002",
          "There are equivalent relationships to the relationship which has the specified gpl:preferredLabel attribute value '$4' in the relationships from '$2' to '$3' of the extended link role '$1'."
	}
    };
	
    public Object[][] getContents() {
        return contents;
    }

    private static final long serialVersionUID = -1941247069844731333L;

}
