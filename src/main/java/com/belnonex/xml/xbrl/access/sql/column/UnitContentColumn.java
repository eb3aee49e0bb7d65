/*
 * A text column that reports the unit of a numeric item as a string, unwrapping calculation errors
 * and item holders to reach the item first; the object value is the Unit itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class UnitContentColumn
	extends StringColumnBase {
	
	public static final String NAME = "UnitContent";
	
	public String convertToString ( XBRLQueryContext qctx, Object obj ) {
		Object o = getObject ( obj );
		// Unwrapping runs in a fixed order, so a calculation error holding a holder holding a
		// numeric item still reaches the unit.
		if ( o instanceof CalculationException ) {
			o = ((CalculationException)o).getItem();
		}
		if ( o instanceof QueryXWandItemHolder ) {
			o = ((QueryXWandItemHolder)o).getItem();
		}
		// Non-numeric items carry no unit and end up returning null.
		if ( o instanceof NumericItem ) {
			o = ((NumericItem)o).getUnit();
		}
		if ( o instanceof Unit ) {
			return XWandUtils.convertUnitToString ( (Unit)o );
		}
		return null;
	}
	
	public Object convertToObject ( XBRLQueryContext qctx, Object obj ) {
		// This path unwraps a resource link's anchor but, unlike convertToString, neither calls
		// getObject nor handles CalculationException.
		if ( obj instanceof ResourceLinkModel ) {
			obj = ((ResourceLinkModel)obj).getAnchor();
		}
		if ( obj instanceof QueryXWandItemHolder ) {
			obj = ((QueryXWandItemHolder)obj).getItem();
		}
		if ( obj instanceof NumericItem ) {
			obj = ((NumericItem)obj).getUnit();
		}
		if ( obj instanceof Unit ) {
			return obj;
		}
		return null;
	}
	
	public String getDescription () {
		return "Content";
	}
	
	public String getName () {
		return NAME;
	}
	
	/**
	 * Accepts items, units, calculation errors and item holders, the kinds the conversions above
	 * can unwrap.
	 */
	public boolean isSupportedDataClass ( Class cl ) {
		// Subclasses and implementations also count as supported.
		return Item.class.isAssignableFrom ( cl ) 
			||
			Unit.class.isAssignableFrom ( cl ) 
			|| 
			CalculationException.class.isAssignableFrom ( cl )
			|| 
			QueryXWandItemHolder.class.isAssignableFrom ( cl );
	}
	
}
