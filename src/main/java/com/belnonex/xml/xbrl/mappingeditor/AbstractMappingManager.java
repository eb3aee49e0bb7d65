/*
 * Keeps the editing state for a mapping between a primary and a secondary document: the root
 * mapping tree, the selected location on each side, one MapDataTypeManager per side and an ordered
 * list of location renderers. Searches walk the mapping tree, gather candidates into a shared
 * scratch list, and ask the matching side's MapDataTypeManager whether each candidate relates to
 * the given location. The editable flag gates searches and mapping creation; when it is off they
 * report nothing. Renderer lookup takes the first registered renderer that accepts a location.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.mapping.model.CompositeMapLocation;
import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.converter.DateMapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.converter.MultiplySingleNumericValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.component.converter.ValueMapValueConverterDescriptor;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public abstract class AbstractMappingManager implements MappingManager {

	private RootMapping rootMapping;
	private MapDataTypeManager primaryDataTypeManager;
	private MapDataTypeManager secondaryDataTypeManager;
	private SingleMapLocation primaryLocation;
	private SingleMapLocation secondaryLocation;
	/**
	 * Scratch list reused by every search; it is cleared before each tree walk, so matches are
	 * copied into the caller's collection before the next search starts.
	 */
	private List candidateMappings = new ArrayList(5);
	/**
	 * Order matters: getMapLocationRenderer returns the first renderer that accepts a location.
	 */
	private List locationRenderers = new ArrayList(5);
	/**
	 * Starts true; when false, the search and creation methods return false or EMPTY_MAPPINGS
	 * without touching the tree.
	 */
	private boolean editable = true;

	public AbstractMappingManager(MapDataTypeManager primary, MapDataTypeManager secondary) {
		primaryDataTypeManager = primary;
		secondaryDataTypeManager = secondary;

		// Add MapLocationRenderer
		MapLocationRenderer[] renderers = primary.getMapLocationRenderers();
		// Primary renderers are registered before secondary ones, so where both accept a location,
		// the primary one wins.
		for (int i=0; i<renderers.length; i++) {
			MapLocationRenderer renderer = renderers[i];
			locationRenderers.add(renderer);
		}
		renderers = secondary.getMapLocationRenderers();
		for (int i=0; i<renderers.length; i++) {
			MapLocationRenderer renderer = renderers[i];
			locationRenderers.add(renderer);
		}
		// The composite and unknown renderers go last; UnknownLocationRenderer accepts every
		// location, so anything added after it would never be chosen.
		locationRenderers.add(new CompositeLocationRenderer());
		locationRenderers.add(new UnknownLocationRenderer());
	}

	public MapDataTypeManager getMapDataTypeManager(boolean isPrimaryLocation) {
		if (isPrimaryLocation)
			return primaryDataTypeManager;
		else
			return secondaryDataTypeManager;
	}

	public RootMapping getRootMapping() {
		return rootMapping;
	}

	public SingleMapLocation getSelectedLocation(boolean isPrimaryLocation) {
		if (isPrimaryLocation)
			return primaryLocation;
		else
			return secondaryLocation;
	}

	public void setRootMapping(RootMapping rootMapping) {
		this.rootMapping = rootMapping;
	}

	public void setSelectedLocation(boolean isPrimaryLocation,
		SingleMapLocation location) {

		if (isPrimaryLocation)
			primaryLocation = location;
		else
			secondaryLocation = location;
	}

	public boolean existsEditableMappings(
		boolean isPrimaryLocation, SingleMapLocation location) {
		if (!editable)
			return false;
		return findMappings(isPrimaryLocation, location, null);
	}

	public boolean existsRemovableMappings(
		boolean isPrimaryLocation, SingleMapLocation location) {
		if (!editable)
			return false;
		// Removability has the same answer as editability; the editable flag is checked here and
		// again inside the delegate.
		return existsEditableMappings(isPrimaryLocation, location);
	}

	public boolean existsEditableMappings(
		SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		if (!editable)
			return false;
		return findMappingsForLocationPair(primaryLocation, secondaryLocation, null);
	}

	public boolean existsRemovableMappings(
		SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		if (!editable)
			return false;
		return existsEditableMappings(primaryLocation, secondaryLocation);
	}

	public Mapping[] getEditableMappings(
		boolean isPrimaryLocation, SingleMapLocation location) {

		if (!editable)
			return EMPTY_MAPPINGS;
		// Small list, since a search usually finds one or two mappings; an empty result becomes
		// the shared EMPTY_MAPPINGS array rather than null.
		List mappings = new ArrayList(2);
		findMappings(isPrimaryLocation, location, mappings);
		if (mappings.isEmpty())
			return EMPTY_MAPPINGS;
		return (Mapping[]) mappings.toArray(new Mapping[mappings.size()]);
	}

	public Mapping[] getEditableMappings(
		SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		if (!editable)
			return EMPTY_MAPPINGS;
		List mappings = new ArrayList(2);
		findMappingsForLocationPair(primaryLocation, secondaryLocation, mappings);
		if (mappings.isEmpty())
			return EMPTY_MAPPINGS;
		return (Mapping[]) mappings.toArray(new Mapping[mappings.size()]);
	}

	public Mapping[] getRemovableMappings(
		boolean isPrimaryLocation, SingleMapLocation location) {
		// Removable mappings are exactly the editable ones for this location.
		return getEditableMappings(isPrimaryLocation, location);
	}

	public Mapping[] getRemovableMappings(
		SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		return getEditableMappings(primaryLocation, secondaryLocation);
	}

	/**
	 * Searches mappings.<br>
	 *
	 * @param isPrimaryLocation is primary location flag
	 * @param location is search location
	 * @param collection is a mapping collection to be set found mappings (if null, only search for existense of mappings)
	 *         if null, search only the existense of mappings, which means this method returns when
	 *         the first mapping has found.
	 * @return true if found any mappings
	 */
	private boolean findMappings(
		boolean isPrimaryLocation,
		SingleMapLocation location,
		List collection) {

		if (!editable)
			return false;

		boolean found;
		MapDataTypeManager mngr = getMapDataTypeManager(isPrimaryLocation);

		// Search SingleMapping
		found = false;
		// With no root mapping set, the collectors return at once and nothing is found.
		candidateMappings.clear();
		collectSingleMappings(getRootMapping(), candidateMappings);
		for (int i=0; i<candidateMappings.size(); i++) {
			// The cast relies on every mapping reporting TYPE_SINGLE being a SingleMapping; any
			// other class would throw ClassCastException.
			SingleMapping m = (SingleMapping) candidateMappings.get(i);
			if (mngr.isRelatedMapLocations(location, m, isPrimaryLocation)) {
				if (collection == null)
					return true;
				found = true;
				collection.add(m);
			}
		}
		// Repeat mappings are searched only when no single mapping matched, so a location tied to
		// both yields only its single mappings.
		if (found)
			return true;

		// Search RepeatMapping; only the first related one is collected
		found = false;
		candidateMappings.clear();
		// Nested repeats come before their enclosing repeat here: a root holding repeat R1 that
		// contains repeat R2 gives the list [R2, R1], so R2 is chosen when both relate.
		collectRepeatMappings(getRootMapping(), candidateMappings);
		for (int i=0; i<candidateMappings.size(); i++) {
			RepeatMapping m = (RepeatMapping) candidateMappings.get(i);
			if (mngr.isRelatedMapLocations(location, m, isPrimaryLocation)) {
				if (collection == null)
					return true;
				found = true;
				collection.add(m);
				return true;
			}
		}

		return found;
	}

	public Mapping[] createMapping(MappingCreator creator, SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		if (!editable)
			return EMPTY_MAPPINGS;
		// The new mapping's parent comes from getParentMapping, so an override there also changes
		// where creators attach mappings.
		return creator.createMapping(getParentMapping(primaryLocation, secondaryLocation), primaryLocation, secondaryLocation);
	}

	public boolean isAvailableToAddMapping(MappingCreator creator, SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		if (!editable)
			return false;
		return creator.isAvailableLocations(getParentMapping(primaryLocation, secondaryLocation), primaryLocation, secondaryLocation);
	}

	public MappingCreator[] getAvailableMappingCreators(SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		// Unlike the other queries, this list is not gated by the editable flag; each creator is
		// asked with the same parent container.
		MappingCreator[] creators = getMappingCreatorProvider().getAvailableMappingCreators();
		List available = new ArrayList(2);
		for (int i=0; i<creators.length; i++) {
			MappingCreator c = creators[i];
			if (c.isAvailableLocations(getParentMapping(primaryLocation, secondaryLocation), primaryLocation, secondaryLocation))
				available.add(c);
		}
		return (MappingCreator[]) available.toArray(new MappingCreator[available.size()]);
	}

	/**
	 * @param primaryLocation is the location of primary document
	 * @param secondaryLocation is the location of secondary document
	 * @return a mapping container which is the parent of the new mapping to add
	 */
	public MappingContainer getParentMapping(SingleMapLocation primaryLocation, SingleMapLocation secondaryLocation) {
		// Returns the root by default, so pair searches cover the whole tree; an override narrows
		// both the pair search and the parent given to creators.
		return rootMapping;
	}

	/**
	 * Search mappings by mapping location pair.<br>
	 *
	 * @param primaryLocation is primary location to search
	 * @param secondaryLocation is secondary location to search
	 * @param collection is a mapping collection to be set found mappings (if null, only search for existense of mappings)
	 *         If null, search only the existense of mappings, which means this method returns when
	 *         the first mapping has found.
	 * @return true if found any mappings
	 */
	private boolean findMappingsForLocationPair(
		SingleMapLocation primaryLocation,
		SingleMapLocation secondaryLocation,
		List collection) {

		if (!editable)
			return false;

		boolean found = false;
		candidateMappings.clear();
		// Only single mappings are considered for a location pair; repeat mappings are never
		// returned here.
		collectSingleMappings(getParentMapping(primaryLocation, secondaryLocation), candidateMappings);
		for (int i=0; i<candidateMappings.size(); i++) {
			SingleMapping m = (SingleMapping) candidateMappings.get(i);
			// A mapping matches only if the primary manager relates it to the primary location and
			// the secondary manager relates it to the secondary location.
			if (getMapDataTypeManager(true).isRelatedMapLocations(primaryLocation, m, true)
				&& getMapDataTypeManager(false).isRelatedMapLocations(secondaryLocation, m, false)) {

				if (collection == null)
					return true;

				found = true;
				collection.add(m);
			}
		}
		return found;
	}

	/**
	 * Collects mappings of type 0 (single), recursing into containers.
	 */
	private void collectSingleMappings(MappingContainer container, List collection) {
		if (container == null)
			return;
		int num = container.getChildCount();
		for (int i=0; i<num; i++) {
			Mapping m = container.getChild(i);
			// A single mapping is added without descending into it; only non-single containers are
			// searched recursively.
			if (m.getMappingType() == Mapping.TYPE_SINGLE)
				collection.add(m);
			else if (m instanceof MappingContainer)
				collectSingleMappings((MappingContainer) m, collection);
		}
	}

	/**
	 * Collects mappings of type 2 (repeat), recursing into containers first.
	 */
	private void collectRepeatMappings(MappingContainer container, List collection) {
		if (container == null)
			return;
		int num = container.getChildCount();
		for (int i=0; i<num; i++) {
			Mapping m = container.getChild(i);
			// Recursing before the type check puts a container's nested repeats ahead of the
			// container itself in the list.
			if (m instanceof MappingContainer)
				collectRepeatMappings((MappingContainer) m, collection);
			if (m.getMappingType() == Mapping.TYPE_REPEAT)
				collection.add(m);
		}
	}

	/**
	 * Fallback MapLocationRenderer supporting any location.
	 */
	private class UnknownLocationRenderer implements MapLocationRenderer {
		/**
		 * One label is reused by every call, so the returned component must be used before the
		 * renderer is asked again.
		 */
		private JLabel label = new JLabel();

		public String getDescription(
			Mapping mapping,
			MapLocation location, boolean isPrimaryLocation) {
			// Fixed text for any location this renderer is asked about.
			return "(Unknown)";
		}

		public Component getRendererComponent(
			Component parent,
			Mapping mapping,
			MapLocation location, boolean isPrimaryLocation) {
			label.setText(getDescription(mapping, location, isPrimaryLocation));
			return label;
		}

		public boolean isSupportedMapLocation(MapLocation location) {
			return true;
		}
	}

	/**
	 * MapLocationRenderer for CompositeMapLocation.
	 */
	private class CompositeLocationRenderer implements MapLocationRenderer {
		private JLabel label = new JLabel();

		public String getDescription(
			Mapping mapping,
			MapLocation l, boolean isPrimaryLocation) {
			StringBuffer desc = new StringBuffer();
			// Callers must check isSupportedMapLocation first; a non-composite location makes this
			// cast throw ClassCastException.
			CompositeMapLocation location = (CompositeMapLocation) l;
			int num = location.getChildCount();
			for (int i=0; i<num; i++) {
				SingleMapLocation loc = location.getChild(i);
				// Each child gets its own renderer from the shared list, so children are described
				// by their own type's renderer.
				desc.append(getMapLocationRenderer(loc).getDescription(mapping, loc, isPrimaryLocation));
				// Separator goes between children only: children described as A, B and C give "A,
				// B, C", and no children give an empty string.
				if (i < num - 1)
					desc.append(", ");
			}
			return desc.toString();
		}

		public Component getRendererComponent(
			Component parent,
			Mapping mapping,
			MapLocation location, boolean isPrimaryLocation) {
			label.setText(getDescription(mapping, location, isPrimaryLocation));
			return label;
		}

		public boolean isSupportedMapLocation(MapLocation location) {
			return location instanceof CompositeMapLocation;
		}
	}

	/**
	 * Shared zero-length result, returned instead of null when nothing is found or editing is off.
	 */
	private static final Mapping[] EMPTY_MAPPINGS= new Mapping[0];

	/**
	 * @param location is a map location
	 * @return MapLocationRenderer supporting the location
	 */
	public MapLocationRenderer getMapLocationRenderer(MapLocation location) {
		// Because UnknownLocationRenderer is registered last and accepts everything, the loop
		// finds a renderer for any location it is given.
		for (int i=0; i<locationRenderers.size(); i++) {
			MapLocationRenderer renderer = (MapLocationRenderer) locationRenderers.get(i);
			if (renderer.isSupportedMapLocation(location))
				return renderer;
		}
		return null;
	}

	/**
	 * Get MapValueConverterDescriptor list.
	 */
	public MapValueConverterDescriptor[] getAvailableMapValueConverterDescriptors() {
		// New descriptor instances are built on every call, always in the order multiply, date,
		// value.
		return new MapValueConverterDescriptor[] {
			new MultiplySingleNumericValueConverterDescriptor(),
			new DateMapValueConverterDescriptor(),
			new ValueMapValueConverterDescriptor()
		};
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean b) {
		// Takes effect on the next call; results already returned are not withdrawn.
		editable = b;
	}
}
