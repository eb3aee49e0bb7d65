package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Comparator class used to compare dimensional DimensionalInstanceSheetValue objects for sorting.
 */
public class DimensionalInstanceSheetValueComparator implements Comparator {
	
	/**
	 * Constructor
	 * @param categories the dimension categories compared in order
	 */
	public DimensionalInstanceSheetValueComparator(DimensionComponentCategory[] categories) {
		this.categories = categories;
	}
	
	/**
	 * Categories are checked in order. The first category where the two members differ and at
	 * least one of them is indexed decides the result, and indexed members come before unindexed
	 * ones. Two differing unindexed members pass on to the next category. Both arguments must be
	 * DimensionalInstanceSheetValue objects.
	 */
	public int compare(Object o1, Object o2) {
		DimensionalInstanceSheetValue value1 = (DimensionalInstanceSheetValue) o1;
		DimensionalInstanceSheetValue value2 = (DimensionalInstanceSheetValue) o2;
		
		for (int i = 0, len = categories.length; i < len; ++i) {
			String key = categories[i].getId();
			DimensionComponent dc1 = value1.getDimensionComponent(key);
			DimensionComponent dc2 = value2.getDimensionComponent(key);
			// Members are compared by identity here, but the index maps look them up by equals and
			// hashCode.
			if (dc1 == dc2) {
				// Same dimension components do not decide the order
				continue;
			}
			
			Map m = (Map)indexMaps.get(key);
			if (m != null) {
				Integer index1 = (Integer)m.get(dc1);
				Integer index2 = (Integer)m.get(dc2);
				if (index1 != null) {
					if (index2 == null) {
						// value1 is before value2 when only index1 is not null
						return -1;
					}
					else {
						// the indexes determine the order
						return index1.compareTo(index2);
					}
				}					   	
				else if (index2 != null) {
					// value2 is before value1 when only index2 is not null
					return 1;
				}
			}
		}
		
		// Return 0 when order could not be determined    
		return 0;
	}
	
	/**
	 * Add a dimension component
	 */
	public void addDimensionComponent(String categoryId, DimensionComponent dc) {
		Map categoryIndexMap = (Map)indexMaps.get(categoryId);
		if (categoryIndexMap == null) {
			categoryIndexMap = new HashMap();
			indexMaps.put(categoryId, categoryIndexMap);
		}
		// The index is the map size before the insert, so the first member added gets 0. Adding
		// the same member again overwrites its index: adding a, b, a gives a = 2 and b = 1.
		categoryIndexMap.put(dc, new Integer(categoryIndexMap.size()));
	}

	/** The dimension category objects */
	private DimensionComponentCategory[] categories;
	
	/**
	 * Map from the category id to the dimension component to index map.
	 * I.e. keys are category ids and values are maps 
	 * where keys are dimension components and values are the order in which the dimension component was added. 
	 */
	private Map indexMaps = new HashMap();
}
