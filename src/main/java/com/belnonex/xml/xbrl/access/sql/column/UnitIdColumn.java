/*
 * Resolves an XBRL unit from a column's data object by peeling wrapper layers in a fixed order:
 * resource link model to its anchor, item holder to its item, numeric item to its unit.
 * convertToObject returns the Unit itself and convertToString returns its id. Anything that does
 * not end as a Unit yields null. The string path also passes the data through getObject first and
 * unwraps a CalculationException to its item, two steps the object path does not take.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * カラムデータの単位IDを表します。
 */
public class UnitIdColumn extends StringColumnBase {
    public static final String NAME = "UnitId";
    
	/**
	 * カラムデータをXWANDの単位として返します。
	 */
	public Object convertToObject(
		XBRLQueryContext context, Object dataObject){
		// Each check replaces dataObject and falls through to the next, so the checks must stay in
		// this order. For example, a link whose anchor is a holder of a numeric item reaches the
		// unit in three steps.
		if(dataObject instanceof ResourceLinkModel){
			dataObject = ((ResourceLinkModel)dataObject).getAnchor();
		}
		if(dataObject instanceof QueryXWandItemHolder){
			dataObject = ((QueryXWandItemHolder)dataObject).getItem();
		}
		if(dataObject instanceof NumericItem){
			dataObject = ((NumericItem)dataObject).getUnit();
		}
		if(dataObject instanceof Unit){
			return dataObject;
		}
		return null;
	}
    
    /**
     * カラムデータを単位IDとして返します。
     */
    public String convertToString(XBRLQueryContext context, Object dataObject){
        dataObject = getObject(dataObject);
		if(dataObject instanceof ResourceLinkModel){
			dataObject = ((ResourceLinkModel)dataObject).getAnchor();
		}
		// A calculation failure carries the item it belongs to, so that item's unit id can still
		// be shown.
		if(dataObject instanceof CalculationException){
			dataObject = ((CalculationException)dataObject).getItem();
		}
		if(dataObject instanceof QueryXWandItemHolder){
			dataObject = ((QueryXWandItemHolder)dataObject).getItem();
		}
		if(dataObject instanceof NumericItem){
			dataObject = ((NumericItem)dataObject).getUnit();
		}
		// A non-numeric item passes every earlier check unchanged and falls through to null here.
		if(dataObject instanceof Unit){
			return ((Unit)dataObject).getId();
		}
		return null;
    }

    /**
     * 単位のクラスを返します。
     * @return 単位のクラス
     */
    public Class getObjectClass(){
        return Unit.class;
    }

    /**
     * Accepts the same wrapper types the conversions unwrap; any Item is accepted, though only a
     * NumericItem yields a unit.
     */
    public boolean isSupportedDataClass(Class c){
        return Item.class.isAssignableFrom(c)
            || Unit.class.isAssignableFrom(c)
            || CalculationException.class.isAssignableFrom(c)
            || ResourceLinkModel.class.isAssignableFrom(c)
            || QueryXWandItemHolder.class.isAssignableFrom(c);
    }

    public String getName(){
        return NAME;
    }
    
    public String getDescription(){
        return "Unit ID";
    }
}
