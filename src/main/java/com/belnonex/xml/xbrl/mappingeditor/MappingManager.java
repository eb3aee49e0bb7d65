/*
 * Declares the contract for a mapping model held under one root mapping. It supplies location
 * renderers, mapping creators, value converter descriptors and a data type manager per side. It
 * can report whether editable or removable mappings exist, return them and create new ones.
 * Queries take one of two shapes: a boolean isSource flag with one location, or an explicit source
 * and target pair. An editable flag is kept alongside the root mapping.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreatorProvider;

/**
 * Manager that handles mappings.
 * 
 *
 */
public interface MappingManager
{
	MapLocationRenderer getMapLocationRenderer(MapLocation location);

	MappingCreatorProvider getMappingCreatorProvider();

	MappingCreator[] getAvailableMappingCreators(
		SingleMapLocation source,
		SingleMapLocation target);

	MapValueConverterDescriptor[] getAvailableMapValueConverterDescriptors();

	MapDataTypeManager getMapDataTypeManager(boolean isSource);

	RootMapping createRootMapping();

	RootMapping getRootMapping();

	void setRootMapping(RootMapping value);

	/**
	 * Each exists method matches a get method with the same arguments, so callers can test before
	 * fetching the array.
	 */
	boolean existsEditableMappings(boolean isSource, SingleMapLocation location);

	boolean existsRemovableMappings(boolean isSource, SingleMapLocation location);

	boolean existsEditableMappings(SingleMapLocation source, SingleMapLocation target);

	boolean existsRemovableMappings(SingleMapLocation source, SingleMapLocation target);
	
	Mapping[] getEditableMappings(boolean isSource, SingleMapLocation location);

	Mapping[] getRemovableMappings(boolean isSource, SingleMapLocation location);

	Mapping[] getEditableMappings(SingleMapLocation source, SingleMapLocation target);

	Mapping[] getRemovableMappings(SingleMapLocation source, SingleMapLocation target);

	boolean isAvailableToAddMapping(
		MappingCreator creator,
		SingleMapLocation source,
		SingleMapLocation target);

	/**
	 * Returns an array, so one creator applied to one source and target may yield several
	 * mappings.
	 */
	Mapping[] createMapping(
		MappingCreator creator,
		SingleMapLocation source,
		SingleMapLocation target);

	MappingContainer getParentMapping(SingleMapLocation source,
			SingleMapLocation target);
	
	boolean isEditable();

	void setEditable(boolean value);
}
