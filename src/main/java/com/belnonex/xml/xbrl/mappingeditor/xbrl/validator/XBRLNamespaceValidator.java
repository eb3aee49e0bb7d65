/*
 * Reports mapped XBRL elements whose namespace URI has no schema in the target instance's taxonomy
 * set. validate checks each single mapping's item locations and each repeat mapping's tuple
 * location, on the side chosen by isFrom(). It groups offending mappings by namespace and emits
 * one result per unknown namespace, listing every mapping that uses it.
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

public class XBRLNamespaceValidator extends AbstractMappingValidator {
	/**
	 * Rule identifier attached to every result this validator emits.
	 */
	public static final String ID = "mapping.xbrl.namespace";

	public XBRLNamespaceValidator(MapValueAccessor source, MapValueAccessor target, boolean isFrom) {
		super(source, target, isFrom);
	}

	public void validate(Object data, DataValidationHandler handler) {
		// Keyed by namespace text. A mapping is added once per offending location, so it can
		// appear more than once in a list.
		Map/* <String, List<Mapping>> */undefinedUsed = new HashMap();
		// Throws ClassCastException if the target accessor is not an XBRLMapValueAccessor.
		TaxonomySet taxonomySet = ((XBRLMapValueAccessor) getTargetMapValueAccessor()).getInstance().getTaxonomySet();
		RootMapping rootMapping = (RootMapping) data;
		Mapping[] singleMappings = MappingUtils.getAllSingleMappings(rootMapping);
		for (int i = 0; i < singleMappings.length; i++) {
			SingleMapping singleMapping = (SingleMapping) singleMappings[i];
			SingleMapLocation[] singleMapLocations = MappingUtils.getSingleMapLocations(singleMapping.getMapLocation(isFrom()));
			for (int index = 0; index < singleMapLocations.length; index++) {
				SingleMapLocation singleMapLocation = singleMapLocations[index];
				if (singleMapLocation instanceof SingleItemLocation) {
					SingleItemLocation singleItemLocation = (SingleItemLocation) singleMapLocation;
					String ns = singleItemLocation.getElementNamespaceURI();
					// A missing namespace is replaced by the text "null", which is then looked up,
					// used as the map key and shown in the message.
					if (ns == null) {
						ns = "null";
					}
					// Only schema presence is tested; element names are left to
					// XBRLElementValidator.
					if (taxonomySet.getXMLSchema(ns) == null) {
						List/* <Mapping> */mappingList = (List) undefinedUsed.get(ns);
						if (mappingList == null) {
							// Each list is created on the first offence for its namespace, so no
							// key has an empty list.
							mappingList = new ArrayList(5);
							undefinedUsed.put(ns, mappingList);
						}
						mappingList.add(singleMapping);
					}
				}
			}
		}
		// Tuple locations of repeat mappings feed the same map, so single and repeat mappings
		// using one unknown namespace share a result.
		Mapping[] repeatMappings = MappingUtils.getAllRepeatMappings(rootMapping);
		for (int i = 0; i < repeatMappings.length; i++) {
			RepeatMapping repeatMapping = (RepeatMapping) repeatMappings[i];
			RepeatMapLocation repeatMapLocation = repeatMapping.getRepeatMapLocation(isFrom());
			// Repeat locations of any other kind are passed over.
			if (repeatMapLocation instanceof TupleRepeatMappingInformation) {
				TupleRepeatMappingInformation tupleRepeatMappingInformation = (TupleRepeatMappingInformation) repeatMapLocation;
				String ns = tupleRepeatMappingInformation.getElementNamespaceURI();
				if (ns == null) {
					ns = "null";
				}
				if (taxonomySet.getXMLSchema(ns) == null) {
					List/* <Mapping> */mappingList = (List) undefinedUsed.get(ns);
					if (mappingList == null) {
						mappingList = new ArrayList(5);
						undefinedUsed.put(ns, mappingList);
					}
					mappingList.add(repeatMapping);
				}
			}
		}
		// One result per unknown namespace, in HashMap iteration order.
		for (Iterator iter = undefinedUsed.keySet().iterator(); iter.hasNext();) {
			String ns = (String) iter.next();

			List/* <Mapping> */mappingList = (List) undefinedUsed.get(ns);
			// Unlike the element validator, the result receives a typed Mapping array sized to the
			// list.
			Mapping[] mappings = (Mapping[]) mappingList.toArray(new Mapping[mappingList.size()]);
			handler.notifyValidationResult(new DefaultDataValidationResult(this, rootMapping, ID, 2, "Undefined namespace URI used : " + ns, mappings));
		}
	}

	public String getName() {
		return "XBRL Namespace Validator";
	}

	public String getDescription() {
		return "Check existence of namespaces";
	}

}
