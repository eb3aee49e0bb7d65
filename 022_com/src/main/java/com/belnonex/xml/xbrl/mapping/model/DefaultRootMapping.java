/*
 * The top of a mapping tree. It holds child mappings like any container, along with an ordered
 * list of MapValueConverter objects and the from and to MapDataInformation. Its getRootMapping
 * returns itself, which ends the upward parent walk that AbstractMapping.getRootMapping performs
 * for every node below it.
 */
package com.belnonex.xml.xbrl.mapping.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the {@link RootMapping} interface.
 *
 */
public class DefaultRootMapping extends AbstractMappingContainer implements RootMapping
{
	/**
	 * Insertion order is kept; the index-based methods follow List rules and throw
	 * IndexOutOfBoundsException for an out-of-range index.
	 */
	private List converters = new ArrayList(5);
	private MapDataInformation fromDataInformation;
	private MapDataInformation toDataInformation;
	
	/**
	 * Leaves the parent null, as expected for the top of a tree.
	 */
	public DefaultRootMapping(MapDataInformation fromDataInformation, MapDataInformation toDataInformation) {
		this.fromDataInformation = fromDataInformation;
		this.toDataInformation = toDataInformation;
	}
	
	/**
	 * Creates a DefaultRootMapping with the specified parent container.
	 * @param parent The parent MappingContainer for this
	 */
	public DefaultRootMapping(MappingContainer parent) {
		// With this constructor both data-information fields stay null until no setter in this
		// class can change them.
		super(parent);
	}

	public int getMappingType()
	{
		return 1;
	}

	public void addConverter(int index, MapValueConverter converter)
	{
		converters.add(index, converter);
	}

	public void addConverter(MapValueConverter converter)
	{
		converters.add(converter);
	}

	public MapValueConverter getConverter(int index) {
		return (MapValueConverter)converters.get(index);
	}

	public int getConverterCount() {
		return converters.size();
	}

	public void removeConverter(int index) {
		converters.remove(index);
	}

	public void removeConverter(MapValueConverter converter) {
		converters.remove(converter);
	}

	public void setConverter(int index, MapValueConverter converter) {
		converters.set(index, converter);
	}

	public void removeAllConverters() {
		converters.clear();
	}
	
	/**
	 * Overrides the parent walk, so descendants resolve to this node even if it has been given a
	 * parent.
	 */
	public RootMapping getRootMapping() {
		return this;
	}
	
	public MapDataInformation getFromMapDataInformation()
	{
		return fromDataInformation;
	}
	
	public MapDataInformation getToMapDataInformation()
	{
		return toDataInformation;
	}
	
	/**
	 * A value of true selects the from data information and false selects the to data information.
	 */
	public MapDataInformation getMapDataInformation(boolean from)
	{
		return from ? getFromMapDataInformation() : getToMapDataInformation();
	}
	
	public String toString() {
		return "Root Mapping";
	}

}
