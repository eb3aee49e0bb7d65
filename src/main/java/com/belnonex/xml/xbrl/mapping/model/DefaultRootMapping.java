/*
 * Top node of a mapping tree: holds the from-side and to-side data information and an ordered list
 * of value converters, and reports itself as its own root. Children added to it reach this
 * instance when they climb through getRootMapping.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

public class DefaultRootMapping extends AbstractMappingContainer implements RootMapping {
	private MapDataInformation fromInfo;
	private MapDataInformation toInfo;
	private List converters = new ArrayList(5);
	public DefaultRootMapping(MapDataInformation fromInfo, MapDataInformation toInfo) {
		super();
		this.fromInfo = fromInfo;
		this.toInfo = toInfo;
	}
	/**
	 * This constructor leaves both data informations null, and since getRootMapping returns this,
	 * the given container is never consulted for the root.
	 */
	public DefaultRootMapping(MappingContainer container) {
		super(container);
	}
	
	/* inherit javadoc */
	public int getMappingType() {
		return TYPE_ROOT;
	}

	/* inherit javadoc */
	public void addConverter(int index, MapValueConverter converter) {
		converters.add(index, converter);
	}

	/* inherit javadoc */
	public void addConverter(MapValueConverter converter) {
		converters.add(converter);
	}

	/* inherit javadoc */
	public MapValueConverter getConverter(int index) {
		return (MapValueConverter) converters.get(index);
	}

	/* inherit javadoc */
	public int getConverterCount() {
		return converters.size();
	}

	/* inherit javadoc */
	public void removeConverter(int index) {
		converters.remove(index);
	}

	/* inherit javadoc */
	public void removeConverter(MapValueConverter converter) {
		converters.remove(converter);
	}

	/* inherit javadoc */
	public void setConverter(int index, MapValueConverter converter) {
		converters.set(index, converter);
	}

	/* inherit javadoc */
	public void removeAllConverters() {
		converters.clear();
	}

	/* inherit javadoc */
	public RootMapping getRootMapping() {
		// Overrides the parent climb so the search stops here even when a parent is set.
		return this;
	}

	/* inherit javadoc */
	public MapDataInformation getFromMapDataInformation() {
		return fromInfo;
	}

	/* inherit javadoc */
	public MapDataInformation getToMapDataInformation() {
		return toInfo;
	}

	/* inherit javadoc */
	public MapDataInformation getMapDataInformation(boolean fromSide) {
		// True selects the from side, false the to side.
		if (fromSide) {
			return getFromMapDataInformation();
		}
		return getToMapDataInformation();
	}

	public String toString() {
		return "Root Mapping";
	}
}
