/*
 * Numbers each item of an instance by its order among items that share concept namespace, name,
 * context id and, for numeric items, unit id. The constructor collects the item list once.
 * getItemPosition walks it lazily from a shared cursor and caches every position it passes, so
 * later lookups of earlier items are map hits.
 */
package com.belnonex.xml.xbrl.inscrt2.report.rdf2;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.HashMap;
import java.util.Map;

public class ItemPositionManager {
	InstanceElementList items;
	int position;
	Map itemPositions;
	Map itemCounts;

	public ItemPositionManager(Instance instance) {
		items = instance.getDescendantsAndSelf(new InstanceElementFilter() {
			public boolean accept(InstanceElement ele) {
				if (ele instanceof Item) {
					return true;
				} else {
					return false;
				}
			}
		});
		position = 0;
		itemPositions = new HashMap();
		itemCounts = new HashMap();
	}

	public int getItemPosition(Item item) {
		Integer posInt = (Integer)itemPositions.get(item);
		if (posInt != null) {
			return posInt.intValue();
		}
		// Example: items A(c1), B(c1), A(c1) get 1, 1, 2; asking for the third numbers all three
		// in one pass. An item not found in the rest of the list exhausts the cursor and throws.
		while (position < items.size()) {
			Item target = (Item)items.get(position);
			String key = keyOf(target);
			posInt = (Integer)itemCounts.get(key);
			int i = (posInt == null) ? 1 : posInt.intValue()+1;
			posInt = new Integer(i);
			itemCounts.put(key, posInt);
			itemPositions.put(target, posInt);
			++position;
			// The match uses identity, while the cache lookup above relies on the item's equals
			// and hashCode.
			if (item == target) {
				return i;
			}
		}
		throw new IllegalArgumentException("illegal item");
	}

	private String keyOf(Item item) {
		StringBuffer buf = new StringBuffer();
		buf.append(item.getElementDecl().getNamespace());
		buf.append(' ');
		buf.append(item.getElementDecl().getName());
		buf.append(' ');
		buf.append(item.getContext().getId());
		if (item.getElementDecl().isNumericItemDecl()) {
			Unit unit = ((NumericItem)item).getUnit();
			buf.append(' ');
			buf.append(unit.getId());
		}
		return buf.toString();
	}
}
