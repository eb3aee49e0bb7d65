/*
 * Orders dimensional sheet values by comparing their components category by category, in the order
 * of the categories array given to the constructor. The order for each category comes from the
 * sequence of addDimensionComponent calls. The first category where two values differ decides the
 * result.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DimensionalInstanceSheetValueComparator implements Comparator
{
	private DimensionComponentCategory[] categories;

	/**
	 * Maps each category id to a map from component to its registration index, for example A added
	 * before B gives A=0 and B=1.
	 */
	private Map categoryIdMap = new HashMap();

	public DimensionalInstanceSheetValueComparator(DimensionComponentCategory[] categories)
	{
		this.categories = categories;
	}

	public int compare(Object o1, Object o2)
	{
		DimensionalInstanceSheetValue val1 = (DimensionalInstanceSheetValue) o1;
		DimensionalInstanceSheetValue val2 = (DimensionalInstanceSheetValue) o2;

		for (int i = 0, max = categories.length; i < max; i++)
		{
			int ret = 0;
			String cid = categories[i].getId();

			DimensionComponent c1 = val1.getDimensionComponent(cid);
			DimensionComponent c2 = val2.getDimensionComponent(cid);
			// An identical component, including both null, ties on this category, so the next
			// category is tried.
			if (c1 == c2)
			{
				continue;
			}

			// Components registered for a category sort before unregistered ones. When neither is
			// registered, ret stays 0 and the loop falls through to the next category.
			Map order = (Map) categoryIdMap.get(cid);
			if (order != null)
			{
				Integer index1 = (Integer) order.get(c1);
				Integer index2 = (Integer) order.get(c2);
				if (index1 != null)
				{
					if (index2 == null)
					{
						ret = -1;
					}
					else
					{
						return index1.compareTo(index2);
					}

				}
				else if (index2 != null)
				{
					ret = 1;
				}
			}
			if (ret != 0)
			{
				return ret;
			}
		}
		return 0;
	}

	public void addDimensionComponent(String categoryId, DimensionComponent dc)
	{
		Map order = (Map) categoryIdMap.get(categoryId);
		if (order == null)
		{
			order = new HashMap();
			categoryIdMap.put(categoryId, order);
		}
		// The index is the size before the put. Re-adding a component that is already present
		// overwrites its index with the current size.
		order.put(dc, new Integer(order.size()));
	}

}
