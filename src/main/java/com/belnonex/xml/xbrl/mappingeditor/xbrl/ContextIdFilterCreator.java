package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.OrFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.util.xwand.context.CompositeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextClassificationHints;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ScenarioContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SchemeContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.SegmentContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A class to create filters by context IDs. This creator only
 * creates filters; it never modifies the contexts.
 * 
 * 
 */
public class ContextIdFilterCreator implements XBRLFilterCreator {
    
    /**
     * @see com.belnonex.xml.xbrl.mappingeditor.xbrl.XBRLFilterCreator#createFilters(com.belnonex.xml.xbrl.xwand.instance.Instance, com.belnonex.xml.xbrl.xwand.instance.ContextList, com.belnonex.xml.xbrl.mapping.model.filter.Filter[])
     */
    public Filter[] createFilters(
        Instance instance,
        ContextList contextList,
        Filter[] filters) {
        
        // Passed-in filters are kept and their ids reserved. A context whose "contextId_" id is
        // already taken gets no new filter, so duplicate context ids give one filter.
        List filterList = new ArrayList();
        Set filterIds = new HashSet();
        
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                filterList.add(filters[i]);
                filterIds.add(filters[i].getId());
            }
        }        
        
        for (int i = 0, count = contextList.size(); i < count; i++) {
            Context context = contextList.get(i);
            ContextIdFilter filter = createContextIdFilter(context);
            
            if (!filterIds.contains(filter.getId())) {
                filterList.add(filter);
                filterIds.add(filter.getId());
            }
        }
        
        // Sort the list by context IDs.
        Collections.sort(filterList,
                new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return sortKey(o1).compareTo(sortKey(o2));
                    }
                    
                    private String sortKey(Object o) {
                        if (o instanceof ContextIdFilter) {
                            return ((ContextIdFilter)o).getValue();
                        }
                        return ((Filter)o).getId();
                    }
                    
                }
        );
        
        return (Filter[])filterList.toArray(new Filter[filterList.size()]);
    }
    
    /**
     * Create filters for groups of contexts. Contexts are grouped by
     * period and, where they differ, also by identifier, scheme,
     * segment and scenario. A group of one context gets a context ID
     * filter; a larger group gets an {@link OrFilter} of its contexts.
     * 
     * @param instance the instance whose contexts are grouped
     * @return the created filters
     */
    public Filter[] createContextGroupFilters(Instance instance) {
        
        List filterList = new ArrayList();
        
        // Create set of hints for classification
        ContextClassificationHints hints = new ContextClassificationHints(instance);
        
        // By default, period-based grouping will be performed
        ContextSetListCreator creator = new PeriodContextSetListCreator();
        
        // If there are different identifiers, classfition by identifier is needed
        if (hints.hasDifferentIdentifiers()) {
            creator = combineCreators(creator,
            new IdentifierContextSetListCreator());
        }
        // If there are different schemes, classfition by scheme is needed
        if (hints.hasDifferentSchemes()) {
            creator = combineCreators(creator, 
            new SchemeContextSetListCreator());
        }
        // If there are different segments, classfication by segment must be
        // performed.
        if (hints.hasDifferentSegments()) {
            creator = combineCreators(creator, 
            new SegmentContextSetListCreator());
        }
        // If there are different scenarios, classfication by scenario must be
        // performed.
        if (hints.hasDifferentScenarios()) {
            creator = combineCreators(creator, 
            new ScenarioContextSetListCreator());
        }
        
        ContextSetList contextSetList = new InstanceContextSetListCreator(instance, creator).
        createContextSetList();
        
        for (int i = 0, count = contextSetList.size(); i < count; i++) {
            ContextSet contextSet = contextSetList.get(i);
            // A group of one context gets a plain context ID filter with no OrFilter around it.
            if (contextSet.size() == 1) {
                Context context = contextSet.getContext(0);
                ContextIdFilter filter = createContextIdFilter(context);
                filterList.add(filter);
            } else {
                // If the set holds several contexts, combine them with an OrFilter.
                OrFilter orFilter = new OrFilter();
                // Member ids are joined with '_' for the id and ", " for the name. For example,
                // contexts c1 and c2 give "orFilter_c1_c2" and "Context ID : c1, c2".
                StringBuffer ids = new StringBuffer();
                StringBuffer names = new StringBuffer();
                for (int j = 0, jCount = contextSet.size(); j < jCount; j++) {
                    Context context = contextSet.getContext(j);
                    ContextIdFilter filter = createContextIdFilter(context);
                    orFilter.addFilter(filter);
                    ids.append(context.getId());
                    if (j < jCount - 1) {
                        ids.append('_');
                    }
                    names.append(context.getId());
                    if (j < jCount - 1) {
                        names.append(", ");
                    }
                }
                orFilter.setId("orFilter_" + ids);
                orFilter.setName("Context ID : " + names);
                filterList.add(orFilter);
            }
        }
        
        return (Filter[])filterList.toArray(new Filter[filterList.size()]);
    }
    
    /**
     * Create a filter of a single context ID.
     * <p>This does not check duplicates and modify their IDs.</p>
     */
    private static ContextIdFilter createContextIdFilter(Context context) {
        // The context ID is used in both the filter ID and the display name.
        
        String contextId = context.getId();
        // The same context always gives the same filter id, so callers must check for duplicates
        // themselves, as createFilters does.
        return new ContextIdFilter(
                "contextId_" + contextId,
                "Context ID : " + contextId,
                contextId);
    }
    
    /**
     * Create a composite creator. If the first parameter is null,
     * just return the seconde. If the second parameter is null,
     * just return the first. Otherwise create a new creator with
     * two creators.
     */
    private static ContextSetListCreator combineCreators(
            ContextSetListCreator creator1,
            ContextSetListCreator creator2
            ) {
        // In createContextGroupFilters neither argument is ever null, so a composite is always
        // built there.
        if (creator1 == null) {
            return creator2;
        }
        if (creator2 == null) {
            return creator1;
        }
        
        return new CompositeContextSetListCreator(creator1, creator2);
    }
    
}
