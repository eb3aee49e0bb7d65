/*
 * Builds an XBRL pointer string of the form item(qname, contextId[, unitId]) for an instance item.
 * isTarget accepts any Item, and getPointer casts its element to Item, so it expects only elements
 * that isTarget accepted. The qualified name comes from the inherited getQName using the item's
 * owner instance and the namespace table, and the argument list comes from the inherited
 * getArguments.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.writer;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class XPWriterItem extends AbstractXPWriter {
	public boolean isTarget(Object elem) {
		return elem instanceof Item;
	}
	
	/**
	 * Returns null when the qualified name or the context id cannot be found. Otherwise the unit
	 * id is added as a third argument only when one exists, so a numeric item with a unit gives
	 * item(q, ctx, unit) and any other item gives item(q, ctx).
	 */
	public String getPointer(Object[] path, Object elem, NamespaceTable nsTable)
		throws CommentManagerException {
		Item item = (Item)elem;
		String ns = item.getNamespace();
		String lname = item.getName();
		
		String qname = getQName(item.getOwnerInstance(),
							ns, lname, nsTable);
		
		String contextId = getContextId(item);
		String unitId = getUnitId(item);
		
		if (qname == null || contextId == null) {
			return null;
		}
		
		if (unitId != null) {
			return "item("
					+ getArguments(new String[] { qname, contextId, unitId })
					+ ")";
		}
		return "item("
					+ getArguments(new String[] { qname, contextId })
					+ ")";
	}
	
	/**
	 * An item without a context gives null, which makes getPointer return null.
	 */
	private String getContextId(Item item) {
		Context context = item.getContext();
		return context != null ? context.getId() : null;
	}
	
	/**
	 * Only numeric items are cast to NumericItem. Any other item, or a numeric item with no unit,
	 * gives null, so getPointer leaves out the unit argument.
	 */
	private String getUnitId(Item item) {
		// element type 2 denotes a numeric item
		Unit unit = (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
			? ((NumericItem)item).getUnit() : null;
		return unit != null ? unit.getId() : null;
	}
}
