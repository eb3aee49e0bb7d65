/*
 * Translates the filters of a composite filter resource into AspectCondition objects, one per
 * dimension filter and at most one for the concept name filter, and groups them by aspect. The
 * constructor runs init once, which reads each target filter's parsed info from the
 * FormulaStaticContext and builds the conditions. init then wraps each per-dimension group and the
 * concept group in AspectConditions and records whether any group contradicts itself. Afterwards
 * getTargetAspectConditions serves the group for a requested aspect, and getAspectConditions
 * serves the flat list.
 */
package com.belnonex.xml.xbrl.filter.evaluate.aspecttable;

import com.belnonex.xml.xbrl.filter.evaluate.EVFLDimensionFilter;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.PseudoCompositeFilterResource;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Name;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAspectConditions {
    private final PseudoCompositeFilterResource filtersResource;
    /**
     * Flat list of every condition built, with dimension conditions in filter order followed by
     * the concept condition.
     */
    private AspectCondition[] aspectConds;
    /**
     * init sets this to true once all filters are read, then clears it if any grouped
     * AspectConditions reports isValid false.
     */
    private boolean isValid = false;
    private AspectConditions conceptAspectConditions;
    /**
     * Stays null when no dimension filter is present, which getTargetAspectConditions checks for.
     */
    private Map<QName, AspectConditions> dimAspectConditionsMap;

    public FilterAspectConditions(PseudoCompositeFilterResource filtersResource, FormulaStaticContext fsc) {
        this.filtersResource = filtersResource;
        init(fsc);
    }
    
    private void init(FormulaStaticContext fsc) {
        // Groups conditions by dimension name, so several filters on one dimension are later ANDed
        // in one AspectConditions.
        Map<QName, List<AspectCondition>> dimFilterMap = new HashMap<QName, List<AspectCondition>>();
        List<AspectCondition> dimAspectCondList = new ArrayList<AspectCondition>();
        List<AspectCondition> conceptAspectCondList = new ArrayList<AspectCondition>();
        EVFilterResource[] evFls = filtersResource.getTargetFilters();
        for (EVFilterResource evFlsRsc:evFls) {
            // A complemented filter turns its rule into the matching exclusion: allow-any becomes
            // no-value, and an inclusion list becomes an exclusion list.
            boolean isComplement = evFlsRsc.isComplement();
            FLFilter fl = evFlsRsc.getIncludedFilter();
            if (fl instanceof FLDimensionFilter) {
                ParsedResourceInfo pri = fsc.getParsedResourceInfo(fl);
                QName dimQname = null;
                AspectCondition cond = null;
                if (fl instanceof FLExplicitDimensionFilter) {
                    // Only the first parsed info entry is read, and both the fixed dimension name
                    // and the member names come from it.
                    EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo epi = (EVFLDimensionFilter.FLExplicitDimensionFilterParsedInfo)pri.infos[0];
                    dimQname = epi.getFixedFilterDimQName();
                    cond = new AspectCondition(AspectCondition.TYPE_EXPLICIT_DIMENSION, dimQname);
                    AtomicQNameValue[] filterMemAtomicQNames = epi.getFixedFilterMemAtomicQNames();
                    // With no fixed member list, any member is admitted, or under a complement
                    // only absence of the dimension. For example, a complemented filter on d
                    // without members yields ALLOW_NO_VALUE for d.
                    if (filterMemAtomicQNames == null) {
                        cond.setAllowedAll(isComplement);
                    } else {
                        List<QName> qnlist = new ArrayList<QName>();
                        for (AtomicQNameValue aq:filterMemAtomicQNames) {
                            Name name = aq.getName();
                            // Each AtomicQNameValue is rebuilt as a QName from its namespace and
                            // local part, the type the condition's sets hold.
                            qnlist.add(new QName(name.getNamespace(), name.getLocalPart()));
                        }
                        cond.setAllowedValue(qnlist.toArray(new QName[qnlist.size()]), isComplement);
                    }
                } else if (fl instanceof FLTypedDimensionFilter) {
                    EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo epi = (EVFLDimensionFilter.FLTypedDimensionFilterParsedInfo)pri.infos[0];
                    dimQname = epi.getFixedFilterDimQName();
                    cond = new AspectCondition(AspectCondition.TYPE_TYPED_DIMENSION, dimQname);
                    // Typed dimension filters get no member list, so only presence or absence of
                    // the dimension is recorded.
                    cond.setAllowedAll(isComplement);
                }

                dimAspectCondList.add(cond);
                List<AspectCondition> dfl = dimFilterMap.get(dimQname);
                if (dfl == null) {
                    dfl = new ArrayList<AspectCondition>();
                    dimFilterMap.put(dimQname, dfl);
                }
                dfl.add(cond);
            } 
            else if (fl instanceof FLConceptNameFilter) {
                // Only the filter that is the same object as the resource's concept name filter
                // counts, and only when refinement concepts exist. Other concept name filters and
                // every other filter kind add no condition.
                EVFilterResource flFilterRsc = filtersResource.getConceptNameFilterResource();
                if (flFilterRsc != null && fl == flFilterRsc.getIncludedFilter()) {
                    QName[] instanceQnames = filtersResource.getRefinementConcepts();
                    if (instanceQnames != null) {
                        AspectCondition cond = new AspectCondition(AspectCondition.TYPE_CONCEPT, null);
                        cond.setAllowedValue(instanceQnames, isComplement);
                        conceptAspectCondList.add(cond);
                    }
                }
            }
            
            
        }
        // Groups are formed only after every filter is read. This is how a clash between two
        // filters on one dimension, such as one ANY and one NO_VALUE, is caught below.
        isValid = true;
        // Dimension
        for (Map.Entry<QName, List<AspectCondition>> dimEntry:dimFilterMap.entrySet()) {
            QName dimQName = dimEntry.getKey();
            List<AspectCondition> dimAspectCondList2 = dimEntry.getValue();
            AspectConditions dimAspectConditions = new AspectConditions(dimAspectCondList2.toArray(new AspectCondition[dimAspectCondList2.size()]));
            if (!dimAspectConditions.isValid()) isValid = false;
            if (dimAspectConditionsMap == null) dimAspectConditionsMap = new HashMap<QName, AspectConditions>();
            dimAspectConditionsMap.put(dimQName, dimAspectConditions);
        }
        // Concept
        if (conceptAspectCondList.size() > 0) {
            conceptAspectConditions = new AspectConditions(conceptAspectCondList.toArray(new AspectCondition[conceptAspectCondList.size()]));
            if (!conceptAspectConditions.isValid()) isValid = false;
        }
        
        List<AspectCondition> tempList = new ArrayList<AspectCondition>(dimAspectCondList.size() + conceptAspectCondList.size());
        tempList.addAll(dimAspectCondList);
        tempList.addAll(conceptAspectCondList);
        aspectConds = tempList.toArray(new AspectCondition[tempList.size()]);
    }

    public AspectCondition[] getAspectConditions() {
        return aspectConds;
    }
    
    /**
     * Returns null when the requested dimension has no filter, when no concept condition was
     * built, or for an unknown aspect type. For the two dimension types, aspectValue is cast to
     * the dimension QName.
     */
    public AspectConditions getTargetAspectConditions(int aspectType, Object aspectValue) {
        switch (aspectType) {
        case AspectCondition.TYPE_EXPLICIT_DIMENSION:
        case AspectCondition.TYPE_TYPED_DIMENSION:
            QName dimAspectType = (QName)aspectValue;
            AspectConditions dimAspectConditions = null;
            if (dimAspectConditionsMap != null) dimAspectConditions = dimAspectConditionsMap.get(dimAspectType);
            return dimAspectConditions == null ? null : dimAspectConditions; 
        case AspectCondition.TYPE_CONCEPT:
            return conceptAspectConditions;
        default:
            return null;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Writes one line per condition, in the same order as getAspectConditions.
     */
    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();
        int len = aspectConds.length;
        for (int i = 0; i < len; i++) {
            sb.append(aspectConds[i].getDebugInfo());
            sb.append("\n");
        }
        return sb.toString();
    }
}
