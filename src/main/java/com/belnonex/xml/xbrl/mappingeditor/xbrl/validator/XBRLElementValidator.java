/*
 * Reports mapped XBRL elements whose namespace has a schema in the target instance's taxonomy set
 * but whose name has no element declaration there. validate checks every item location of each
 * single mapping and the tuple location of each repeat mapping, on the side chosen by isFrom(). It
 * groups the offending mappings by element and then emits one result per undefined element,
 * listing all mappings that use it. Namespaces with no schema at all are skipped here;
 * XBRLNamespaceValidator reports those.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.TupleRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationHandler;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DefaultDataValidationResult;
import com.belnonex.xml.xbrl.mappingeditor.validator.AbstractMappingValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class XBRLElementValidator extends AbstractMappingValidator {
    /**
     * Rule identifier attached to every result this validator emits.
     */
    public static final String ID = "mapping.xbrl.element";

    /**
     * The target accessor must be an XBRLMapValueAccessor, because validate casts it to reach the
     * instance's taxonomy set; isFrom picks which side of each mapping is inspected.
     */
    public XBRLElementValidator(MapValueAccessor source, MapValueAccessor target, boolean isFrom) {
        super(source, target, isFrom);
    }

    public void validate(Object data, DataValidationHandler handler) {
        // Keyed by the "{ns}:name" text. A mapping is added once per offending location, so a
        // single mapping with two locations naming the same undefined element appears twice in its
        // list.
        Map/* <String, List<Mapping>> */undefinedUsed = new HashMap();
        // Throws ClassCastException if the target accessor is not an XBRLMapValueAccessor.
        TaxonomySet taxonomySet = ((XBRLMapValueAccessor) getTargetMapValueAccessor()).getInstance().getTaxonomySet();
        RootMapping rootMapping = (RootMapping) data;
        Mapping[] singleMappings = MappingUtils.getAllSingleMappings(rootMapping);
        for (int i = 0; i < singleMappings.length; i++) {
            SingleMapping singleMapping = (SingleMapping) singleMappings[i];
            // Flattens the mapping's location into its single locations; only SingleItemLocation
            // entries are checked, and any other kind is passed over.
            SingleMapLocation[] singleMapLocations = MappingUtils.getSingleMapLocations(singleMapping.getMapLocation(isFrom()));
            for (int index = 0; index < singleMapLocations.length; index++) {
                SingleMapLocation singleMapLocation = singleMapLocations[index];
                if (singleMapLocation instanceof SingleItemLocation) {
                    SingleItemLocation singleItemLocation = (SingleItemLocation) singleMapLocation;
                    String ns = singleItemLocation.getElementNamespaceURI();
                    String name = singleItemLocation.getElementName();
                    // Only the element name is judged here. A namespace without a schema cannot
                    // say which names are declared, so it is skipped.
                    if (taxonomySet.getXMLSchema(ns)!=null) {
                    	if (taxonomySet.getElementDecl(ns, name) == null) {
                            // For namespace "A" and name "B" the key is "{A}:B", which also forms
                            // the tail of the message.
                            String namespace = "{" + ns + "}:" + name;
                            List/*<Mapping>*/ mappingList = (List) undefinedUsed.get(namespace);
                            if (mappingList == null) {
                                // Each list is created on the first offence for that key, so every
                                // key in the map has a non-empty list.
                                mappingList = new ArrayList(5);
                                undefinedUsed.put(namespace, mappingList);
                            }
                            mappingList.add(singleMapping);
                    	}
                    }
                }
            }
        }
        // Tuples go through the same checks and the same map, so a single mapping and a repeat
        // mapping that use the same undefined element end up in one shared result.
        Mapping[] repeatMappings = MappingUtils.getAllRepeatMappings(rootMapping);
        for (int i = 0; i < repeatMappings.length; i++) {
            RepeatMapping repeatMapping = (RepeatMapping) repeatMappings[i];
            RepeatMapLocation repeatMapLocation = repeatMapping.getRepeatMapLocation(isFrom());
            if (repeatMapLocation instanceof TupleRepeatMappingInformation) {
                TupleRepeatMappingInformation tupleRepeatMappingInformation = (TupleRepeatMappingInformation) repeatMapLocation;
                String ns = tupleRepeatMappingInformation.getElementNamespaceURI();
                String name = tupleRepeatMappingInformation.getElementName();
                if (taxonomySet.getXMLSchema(ns)!=null) {
                	if (taxonomySet.getElementDecl(ns, name) == null) {
                        String namespace = "{" + ns + "}:" + name;
                        List/*<Mapping>*/ mappingList = (List) undefinedUsed.get(namespace);
                        if (mappingList == null) {
                            mappingList = new ArrayList(5);
                            undefinedUsed.put(namespace, mappingList);
                        }
                        mappingList.add(repeatMapping);
                	}
                }
            }
        }
        // One result per distinct undefined element. HashMap iteration sets the order, so results
        // are not reported in mapping order.
        for (Iterator iter = undefinedUsed.keySet().iterator(); iter.hasNext();) {
            String namespace = (String) iter.next();

            List/*<Mapping>*/ mappingList = (List) undefinedUsed.get(namespace);
            // The result receives the offending mappings as a plain Object array.
            Object[] mappings = mappingList.toArray();
            handler.notifyValidationResult(new DefaultDataValidationResult(this, rootMapping, ID, 2, "Undefined element used : " + namespace, mappings));
        }
    }

    public String getName() {
        return "XBRL Element Validator";
    }

    public String getDescription() {
        return "Check existence of XBRL elements";
    }

}
