/*
 * Static helpers that read property-value mappings out of a MappingContainer and resolve the
 * taxonomy element declarations and enumeration values behind them. A shared filter picks single
 * mappings whose getMapLocation(true) is a PropertyValueMapLocation, and each container query here
 * passes it with a second argument of true. The property name taken from each match serves as a
 * table row key, a list entry, or a map key. getEnumerationCandidates works on an ElementDecl
 * found that way and lists the enumeration facet values of its simple content.
 */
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A utility class of MappingCommon.
 */
public class MappingCommonUtils {

    /**
     * The filter checks TYPE_SINGLE before the SingleMapping cast, so a mapping of another type is
     * rejected before the cast can fail.
     */
    private static final MappingFilter PROP_MAP_FILTER = new MappingFilter() {
        public boolean accept(Mapping mapping) {
            if (mapping.getMappingType() != Mapping.TYPE_SINGLE) {
                return false;
            }
            return ((SingleMapping) mapping).getMapLocation(true) instanceof PropertyValueMapLocation;
        }
    };

    /**
     * Gets the sorted, distinct property names of the specified mapping.
     * 
     * @param mapping the mapping
     * @return the property names
     */
    public static String[] getPropertyNames(MappingContainer mapping) {
        // Every mapping returned has passed the filter, so the casts below cannot fail.
        Mapping[] mappings = mapping.getMappings(PROP_MAP_FILTER, true);
        List list = new ArrayList(mappings.length);
        for (int i = 0; i < mappings.length; i++) {
            PropertyValueMapLocation loc = (PropertyValueMapLocation) ((SingleMapping) mappings[i])
                    .getMapLocation(true);
            String propName = loc.getPropertyName();
            // Duplicate names are dropped with a linear contains check; for example, mappings
            // named "b", "a", "b" give {"a", "b"} after the sort.
            if (!list.contains(propName)) {
                list.add(propName);
            }
        }
        // The sort uses natural String order, which is case-sensitive, so "Z" comes before "a".
        Collections.sort(list);
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Gets the property value MapLocations of the specified mapping.
     * 
     * @param mapping the mapping
     * @return the property value map locations
     */
    public static PropertyValueMapLocation[] getPropertyValueMapLocations(MappingContainer mapping) {
        Mapping[] mappings = mapping.getMappings(PROP_MAP_FILTER, true);
        // Unlike getPropertyNames, this gives one entry per mapping in container order, and
        // duplicate property names are kept.
        PropertyValueMapLocation[] locations = new PropertyValueMapLocation[mappings.length];
        for (int i = 0; i < mappings.length; i++) {
            PropertyValueMapLocation loc = (PropertyValueMapLocation) ((SingleMapping) mappings[i])
                    .getMapLocation(true);
            locations[i] = loc;
        }
        return locations;
    }

    /**
     * Gets the property mappings of the specified mapping.
     * 
     * @param mapping the mapping
     * @return the property mappings
     */
    public static Mapping[] getPropertyMappings(MappingContainer mapping) {
        return mapping.getMappings(PROP_MAP_FILTER, true);
    }

    /**
     * Gets the property name element decl map of the specified mapping.
     * 
     * @param mapping the mapping
     * @param txSet the tx set
     * @return the property name element decl map
     */
    public static Map getPropertyNameElementDeclMap(MappingContainer mapping, TaxonomySet txSet) {
        Map map = new HashMap();
        Mapping[] mappings = getPropertyMappings(mapping);
        for (int i = 0; i < mappings.length; i++) {
            Mapping tempMapping = mappings[i];
            if (tempMapping.getMappingType() == Mapping.TYPE_SINGLE) {
                SingleMapping singleMapping = (SingleMapping) tempMapping;
                // Only mappings whose getMapLocation(false) is a SingleItemLocation contribute;
                // mappings with any other kind of location there are skipped.
                if (singleMapping.getMapLocation(true) instanceof PropertyValueMapLocation
                        && singleMapping.getMapLocation(false) instanceof SingleItemLocation) {
                    String propName = ((PropertyValueMapLocation) singleMapping.getMapLocation(true))
                            .getPropertyName();
                    SingleItemLocation loc = (SingleItemLocation) singleMapping.getMapLocation(false);
                    ElementDecl decl = XWandUtils.getElementDecl(txSet, loc.getElementNamespaceURI(), loc
                            .getElementName());
                    // A property whose element is not found in txSet gets no entry; if two
                    // mappings share a property name, the later declaration found replaces the
                    // earlier one.
                    if (decl != null) {
                        map.put(propName, decl);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Gets the enumeration candidates of the specified element declaration.
     * 
     * @param decl the element declaration
     * @return the enumeration candidates
     */
    public static String[] getEnumerationCandidates(ElementDecl decl) {
        ContentType content = XWandUtils.getContentType(decl);
        // Returns null, not an empty array, when there is no content type or the content is
        // complex; any other content type is cast to SimpleContent below.
        if (content == null || content.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
            return null;
        }
        FacetList facetList = ((SimpleContent) content).getFacets();
        List list = null;
        int len = facetList.size();
        for (int i = 0; i < len; i++) {
            Facet facet = facetList.get(i);
            if (facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                // The list is created lazily, so a simple type with no enumeration facets also
                // returns null rather than an empty array.
                if (list == null) {
                    list = new ArrayList(facetList.size());
                }
                Enumeration enu = (Enumeration) facet;
                // Repeated enumeration values are kept once, in first-seen order; for example, A,
                // B, A gives {A, B}.
                if (!list.contains(enu.getValue())) {
                    list.add(enu.getValue());
                }
            }
        }
        return list == null ? null : (String[]) list.toArray(new String[list.size()]);
    }
}
