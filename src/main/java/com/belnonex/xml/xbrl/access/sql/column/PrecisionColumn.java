/*
 * Column giving the precision attribute of numeric items as text; every other item gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * @see NumericItem#getPrecision() NumericItem.getPrecision() 
 */
public class PrecisionColumn extends ItemColumnBase {

	public static final String NAME = "Precision";

	public String convertItemToString(XBRLQueryContext context, Item item) {
		// element type 2 denotes a numeric item
		if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM
				&& !item.getElementDecl().isFractionItemDecl()) {
			NumericItem ni = (NumericItem) item;
			
			if (ni.getPrecision() != null) {
				return ni.getPrecision();
			}
		}
		return null;
	}

	public String getDescription() {
		return "Precision";
	}

	public String getName() {
		return NAME;
	}
}
