package com.belnonex.xml.xbrl.mapping.common.utils;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.MappingFilter;
import com.belnonex.xml.xbrl.mapping.model.PropertyValueMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities of Mapping Application Common components.
 */
public class MappingCommonUtils {

	/**
	 * Accepts only single mappings whose location for true is a PropertyValueMapLocation; the
	 * casts in the methods below depend on this.
	 */
	private static final MappingFilter propertyMappingFilter = new MappingFilter() {
		public boolean accept(Mapping mapping) {
			// mapping type 0: single mapping
			if (mapping.getMappingType() == 0) {
				SingleMapping sm = (SingleMapping) mapping;
				return sm.getMapLocation(true) instanceof PropertyValueMapLocation;
			}
			return false;
		}
	};

	/**
	 * Returns all property names in the mapping container.
	 * @param container Mapping container which contains property mappings.
	 * @return Array of all property names can be obtained from the container.
	 */
	public static String[] getPropertyNames(MappingContainer container) {
		Mapping[] mappings = container.getMappings(propertyMappingFilter, true);
		List list = new ArrayList(mappings.length);
		for (int i = 0; i < mappings.length; i++) {
			String name = ((PropertyValueMapLocation) ((SingleMapping)mappings[i]).getMapLocation(true)).getPropertyName();
			// Keeps the first of each name. The contains check is linear, so the loop is quadratic
			// in the number of mappings.
			if (!list.contains(name)) {
				list.add(name);
			}
		}
		// Names are sorted in natural String order, not container order.
		Collections.sort(list);
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Returns all property value map locations in the mapping container.
	 * @param container Mapping container which contains property mappings.
	 * @return Array of all property mapping locations can be obtained from the container.
	 */
	public static PropertyValueMapLocation[] getPropertyValueMapLocations(MappingContainer container) {
		Mapping[] mappings = container.getMappings(propertyMappingFilter, true);

		// One entry per mapping in container order, so a property mapped several times appears
		// several times.
		PropertyValueMapLocation[] locations = new PropertyValueMapLocation[mappings.length];

		for (int i = 0; i < mappings.length; i++) {
			locations[i] = (PropertyValueMapLocation) ((SingleMapping)mappings[i]).getMapLocation(true);
		}
		return locations;
	}

	/**
	 * Returns property mappings of the mapping container.
	 * @param container Mapping container which contains property mappings.
	 * @return Array of all property mappings can be obtained from the container.
	 */
	public static Mapping[] getPropertyMappings(MappingContainer container) {
		return container.getMappings(propertyMappingFilter, true);
	}

	/**
	 * Returns map which maps property names to element declarations of the taxonomy set.
	 * @param container Mapping container which contains property mappings.
	 * @param taxonomySet Taxonomy set which contains items assigned in the mapping container.
	 * @return Map which maps property names to element declarations.
	 */
	public static Map getPropertyNameElementDeclMap(MappingContainer container, TaxonomySet taxonomySet) {
		Map map = new HashMap();
		Mapping[] mappings = getPropertyMappings(container);
		for (int i = 0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			if (mapping.getMappingType() != 0) {
				continue;
			}
			SingleMapping sm = (SingleMapping) mapping;
			// Besides the filter's checks, the location for false must be a SingleItemLocation;
			// other mappings are skipped.
			if (!(sm.getMapLocation(true) instanceof PropertyValueMapLocation) ||
				!(sm.getMapLocation(false) instanceof SingleItemLocation)) {
				continue;
			}
			PropertyValueMapLocation pml = (PropertyValueMapLocation) sm.getMapLocation(true);
			String name = pml.getPropertyName();
			SingleItemLocation itemLoc = (SingleItemLocation) sm.getMapLocation(false);
			ElementDecl ed = XWandUtils.getElementDecl(taxonomySet, itemLoc.getElementNamespaceURI(), itemLoc.getElementName());
			// Properties whose element is not found in the taxonomy set are left out of the map.
			if (ed == null) {
				continue;
			}
			// If several mappings share a property name, the last one found wins.
			map.put(name,ed);
		}
		return map;
	}
}
