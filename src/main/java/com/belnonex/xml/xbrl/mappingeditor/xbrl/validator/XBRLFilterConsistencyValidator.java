/*
 * Reports mappings whose XBRL item location uses a context filter that no context in the target
 * instance can satisfy for that element. validate first calls buildContextExistence once,
 * recording for each filter in the root's filter list whether any context passes it as
 * "beginning", and whether any passes as "normal" with an instant or a duration/forever period.
 * Each declared, filtered item location is then checked. A "beginning" condition needs the
 * beginning flag, and any other condition needs the flag that matches the element's period type.
 * Each recorded mapping gets its own result.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter21.XBRL21FilterManager;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationHandler;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DefaultDataValidationResult;
import com.belnonex.xml.xbrl.mappingeditor.validator.AbstractMappingValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XBRLFilterConsistencyValidator extends AbstractMappingValidator {
    public static final String ID = "mapping.xbrl.filterconsistency";

    public XBRLFilterConsistencyValidator(MapValueAccessor source, MapValueAccessor target, boolean isFrom) {
        super(source, target, isFrom);
    }

    public void validate(Object data, DataValidationHandler handler) {
        // The "beginning" branch adds a mapping only if it is not already listed. The period-type
        // branch adds it on every failing location, and each entry becomes a separate result.
        List/*<Mapping>*/ undefinedUsed = new ArrayList();
        Instance instance = ((XBRLMapValueAccessor) getTargetMapValueAccessor()).getInstance();
        TaxonomySet taxonomySet = instance.getTaxonomySet();
        RootMapping rootMapping = (RootMapping) data;
        // Built once before the loop, so contexts are scanned once per filter, not once per
        // location; the map data information must be an XBRLMapDataInformation.
        Map/* <Filter, ContextExistence> */contextExistence = buildContextExistence(instance, ((XBRLMapDataInformation) rootMapping.getMapDataInformation(isFrom)).getFilters());
        Mapping[] singleMappings = MappingUtils.getAllSingleMappings(rootMapping);
        for (int i = 0; i < singleMappings.length; i++) {
            SingleMapping singleMapping = (SingleMapping) singleMappings[i];
            SingleMapLocation[] singleMapLocations = MappingUtils.getSingleMapLocations(singleMapping.getMapLocation(isFrom()));
            for (int index = 0; index < singleMapLocations.length; index++) {
                SingleMapLocation singleMapLocation = singleMapLocations[index];
                if (singleMapLocation instanceof SingleItemLocation) {
                    SingleItemLocation singleItemLocation = (SingleItemLocation) singleMapLocation;
                    // The period type comes from the declaration. Locations whose element has no
                    // declaration are not checked here.
                    ElementDecl eleDecl = taxonomySet.getElementDecl(singleItemLocation.getElementNamespaceURI(), singleItemLocation.getElementName());
                    if (eleDecl != null) {
                        Filter filter = singleItemLocation.getFilter();
                        // A location with no filter is not tied to any context set, so it is not
                        // checked.
                        if (filter != null) {
                            // The filter must come from this root's filter list and have a
                            // processor. Otherwise buildContextExistence has no entry for it,
                            // this lookup returns null and the location is skipped.
                            ContextExistence contextExistence1 = (ContextExistence) contextExistence.get(filter);
                            if (contextExistence1 == null)
                                continue;
                            // Only the exact text "beginning" selects the beginning check; null or
                            // any other condition falls through to the period-type check.
                            String condition = singleItemLocation.getCondition();
                            if ("beginning".equals(condition)) {
                                if (!contextExistence1.hasBeginning) {
                                    if (!undefinedUsed.contains(singleMapping))
                                        undefinedUsed.add(singleMapping);
                                }
                            } else {
                                // Example: an element with period type "instant" whose filter
                                // passed only duration contexts has hasInstant false and is
                                // reported. A period type other than "instant" or "duration" is
                                // never reported.
                                if (("instant".equals(eleDecl.getPeriodType()) && (contextExistence1.hasInstant == false))
                                        || ("duration".equals(eleDecl.getPeriodType()) && contextExistence1.hasDuration == false)) {
                                    undefinedUsed.add(singleMapping);
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < undefinedUsed.size(); i++) {
            Mapping mapping = (Mapping) undefinedUsed.get(i);
            // The message shows the mapping's string form.
            handler.notifyValidationResult(new DefaultDataValidationResult(this, rootMapping, ID, 2, "Context for the element not found : " + mapping, new Object[] { mapping }));
        }
    }

    /**
     * Filters for which the XBRL 2.1 manager supplies no processor get no entry, and validate
     * skips them. A filter with a processor that matches no context maps to a record with all
     * three flags false.
     */
    private Map/* <Filter, ContextExistence> */buildContextExistence(Instance instance, FilterList filters) {
        XBRL21FilterManager filterManager = new XBRL21FilterManager();
        ContextList contexts = instance.getContexts();
        Map/* <Filter, ContextExistence> */result = new HashMap();
        for (int i = 0, i_n = filters.size(); i < i_n; i++) {
            Filter filter = filters.get(i);
            FilterProcessor filterProcessor = filterManager.getFilterProcessor(filter);
            if (filterProcessor != null) {
                ContextExistence contextExistence = new ContextExistence();
                for (int j = 0, j_n = contexts.size(); j < j_n; j++) {
                    Context context = contexts.get(j);
                    // The "beginning" and "normal" tests are independent, so one context can set
                    // the beginning flag and a period flag.
                    if (filterProcessor.accept(context, "beginning")) {
                        contextExistence.hasBeginning = true;
                    }
                    if (filterProcessor.accept(context, "normal")) {
                        // Forever periods count as duration. Any other period type sets neither
                        // flag.
                        switch (context.getPeriod().getPeriodType()) {
                        case Period.PERIOD_TYPE_INSTANT:
                            contextExistence.hasInstant = true;
                            break;
                        case Period.PERIOD_TYPE_FOREVER:
                        case Period.PERIOD_TYPE_DURATION:
                            contextExistence.hasDuration = true;
                            break;
                        }
                    }
                    // Once all three flags are true, more contexts cannot change the record, so
                    // the scan stops early.
                    if (contextExistence.hasInstant && contextExistence.hasDuration && contextExistence.hasBeginning) {
                        break; // already true
                    }
                }
                result.put(filter, contextExistence);
            }
        }
        return result;
    }

    public String getName() {
        return "XBRL Filter Consistency Validator";
    }

    public String getDescription() {
        return "Check consistency of XBRL elements and context filter";
    }

    /**
     * Per-filter record of which kinds of context pass the filter; all three flags start false and
     * are only ever set to true.
     */
    private static final class ContextExistence {
        private boolean hasInstant;
        private boolean hasDuration;
        private boolean hasBeginning;
    }
}
