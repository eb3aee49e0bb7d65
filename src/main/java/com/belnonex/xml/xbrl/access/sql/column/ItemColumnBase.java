package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * This class is the base class of the SQL query columns whose target is XWand Items
 * and whose value is a String.
 */
public abstract class ItemColumnBase extends StringColumnBase {

    // ===============================================================
    // methods overridden from base class

    public String convertToString(XBRLQueryContext queryContext, Object obj) {
        // An object that yields no Item gives null, so subclasses never see a null item.
        Item item = getItem(obj);
        if (item != null) {
            return convertItemToString(queryContext, item);
        }
        return null;
    }

    public abstract String convertItemToString(XBRLQueryContext queryContext, Item item);

    // ===============================================================
    // other protected methods

    /**
     * This method returns the Item object if the given object is a XWand Item or
     * a ResourceLinkModel, CalculationException or QueryXWandItemHolder holding one.
     * In other cases, this method returns null.
     *
     * @param obj the Item object
     * @return the Item object if succeed, otherwise null.
     */
    protected Item getItem(Object obj) {
        // The unwrapping order matters: link anchor, then calculation exception, then holder. For
        // example, a link whose anchor is a CalculationException holding a QueryXWandItemHolder
        // still resolves to the held Item. Reordering these steps would drop such chains.
        obj = getObject(obj);
        if (obj instanceof ResourceLinkModel) {
            obj = ((ResourceLinkModel) obj).getAnchor();
        }
        if (obj instanceof CalculationException) {
            obj = ((CalculationException) obj).getItem();
        }

        if (obj instanceof QueryXWandItemHolder) {
            obj = ((QueryXWandItemHolder) obj).getItem();
        }
        // Anything left that is not an Item, including a holder or anchor of another type, gives
        // null.
        if (obj instanceof Item) {
            return (Item) obj;
        }
        return null;
    }

	/**
	 * @param clazz -- a class
	 * @return returns true if a reference to the argument class is a subtype of any class in the list represented by this column's data class
	 */
	public boolean isSupportedDataClass( Class clazz ) {
		return Item.class.isAssignableFrom( clazz )
				||
					ResourceLinkModel.class.isAssignableFrom( clazz )
				||
					CalculationException.class.isAssignableFrom( clazz )
				||
					QueryXWandItemHolder.class.isAssignableFrom( clazz )
				;
	}

	/**
	 * The result is the Item itself, or null when getItem finds none.
	 */
	public Object convertToObject( XBRLQueryContext queryContext, Object obj ) {
		Item item = getItem( obj );
		return item != null ? item : null;
	}

}
