package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.access.sql.impl.ContextDimensionListIterator;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * This class is the base class of all Instance columns.
 */
public abstract class InstanceColumnBase extends StringColumnBase {

    // ===============================================================
    // methods overridden from base class

    public String convertToString(XBRLQueryContext queryContext, Object obj) {
        // An object with no owner Instance gives null, not an empty string, so subclasses never
        // see a null instance.
        Instance instance = getInstance(obj);
        if (instance != null) {
            return convertInstanceToString(queryContext, instance);
        }
        return null;
    }

    public abstract String convertInstanceToString(XBRLQueryContext queryContext, Instance instance);

    // ===============================================================
    // other protected methods

    /**
     * Returns the owner Instance of the given object.
     *
     * @param obj the XWand InstanceElement, Context, Unit or other object holding one
     * @return the Instance object, or null (if it has no Instance, like TaxonomySchema Element).
     */
    protected Instance getInstance(Object obj) {
        // A CalculationException is replaced by its item first, so the type checks below resolve
        // that item's owner Instance.
        obj = getObject(obj);
        if (obj instanceof CalculationException) {
            obj = ((CalculationException) obj).getItem();
        }

        if (obj instanceof QueryXWandItemHolder) {
            return ((QueryXWandItemHolder) obj).getItem().getOwnerInstance();
        } else if (obj instanceof InstanceElement) {
            return ((InstanceElement) obj).getOwnerInstance();
        } else if (obj instanceof Context) {
            return ((Context) obj).getOwnerInstance();
        } else if (obj instanceof Unit) {
            return ((Unit) obj).getOwnerInstance();
        } else if (obj instanceof ContextDimensionListIterator.ContextDimension) {
            // For impl.ContextDimension
            return ((ContextDimensionListIterator.ContextDimension) obj).getContext().getOwnerInstance();
        }
        return null;
    }

	public Object convertToObject( XBRLQueryContext queryContext, Object obj ) {
		return getInstance( obj );
	}
	
	public Class getObjectClass() {
		return Instance.class;
	}
	
	/**
	 * @param clazz -- a class
	 * @return returns true if a reference to the argument class is a subtype of any class in the list represented by this column's data class
	 */
	public boolean isSupportedDataClass( Class clazz ) {
		return InstanceElement.class.isAssignableFrom( clazz )
				||
					Context.class.isAssignableFrom( clazz )
				||
					ContextDimensionListIterator.ContextDimension.class.isAssignableFrom( clazz )
				||
					CalculationException.class.isAssignableFrom( clazz )
				||
					Unit.class.isAssignableFrom( clazz )
				||
					QueryXWandItemHolder.class.isAssignableFrom( clazz )
			;
	}

}
