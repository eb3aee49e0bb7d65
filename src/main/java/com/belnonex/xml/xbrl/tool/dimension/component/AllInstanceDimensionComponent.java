/*
 * Dimension member standing for all instances together. It adds no context filter, and it uses one
 * localized label as header, sort key and equality object, so any two of these components compare
 * equal.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class AllInstanceDimensionComponent implements DimensionComponent {

	/**
	 * the label for display
	 */
	private static final String ALL_INSTANCES;
	
	static {
		// Registers the dimension tool resource bundle before the label is looked up, so the key
		// can resolve when the class loads.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
				DimensionToolResourceKeys.class.getClassLoader());
		ALL_INSTANCES = MessageCreator.createMessage("dimensiontool.labelAllInstances");
	}
	
	public void updateTargetItemInfo(TargetItemInfo info) {
		// do nothing

	}

	public Object getHeaderObject() {
		return ALL_INSTANCES;
	}

	public Comparable getComparableObject() {
		return ALL_INSTANCES;
	}

	public boolean isAbstract() {
		return false;
	}

	public Object getObjectForEquality() {
		return ALL_INSTANCES;
	}

}
