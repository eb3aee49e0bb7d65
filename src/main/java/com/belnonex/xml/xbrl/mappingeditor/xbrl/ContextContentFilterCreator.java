package com.belnonex.xml.xbrl.mappingeditor.xbrl;

import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.CompositeDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.Dimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.DimensionCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleIdentifierDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SinglePeriodDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleScenarioDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.dimension.SingleSegmentDimension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.mapping.model.filter.AndFilter;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdentifierFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextScenarioFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSegmentFilter;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.RelativePeriodFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * A class to create filters by contents of a context element.
 * The filter will be an instance of {@link AndFilter} combining
 * a period dimension filter with filters of the other dimensions.
 * </p>
 * 
 * 
 */
public class ContextContentFilterCreator implements XBRLFilterCreator {
    
    /**
     * @see XBRLFilterCreator#createFilters(Instance, ContextList, Filter[])
     */
    public Filter[] createFilters(Instance instance, ContextList contextList, Filter[] filters) {
        
        // Next candidate number for generated "and_N" ids. It only grows, so ids created in this
        // call never repeat.
        int andFilterPostfix = 0;
        
        List filterList = new ArrayList();
        Set filterIds = new HashSet();
        
        // Filters passed in stay in the result and their ids are reserved, so generated ids cannot
        // clash with them.
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                filterList.add(filters[i]);
                filterIds.add(filters[i].getId());
            }
        }
        
        // Copy the contexts from the context list into an array.
        Context[] contexts = new Context[contextList.size()];
        for (int i = 0; i < contexts.length; i++) {
            contexts[i] = contextList.get(i);
        }
        
        // Let a creator to analyze the input XBRL.
        DimensionCreator creator = new DimensionCreator(instance);
        
        // Retrieve all the dimensions.
        Dimension[] periodDimensions = creator.getPeriodDimensions();
        Dimension[] identifierDimensions = creator.getIdentifierDimensions();
        Dimension[] scenarioDimensions = creator.getScenarioDimensions();
        Dimension[] segmentDimensions = creator.getSegmentDimensions();
        
        // Create a "dimension" which will represents a finest granularity
        // (a composite dimension of all the other dimensions).
        List compositeDimensions = new ArrayList();
        if (periodDimensions.length > 1) {
            compositeDimensions.add(new CompositeDimension("", periodDimensions));
        }
        if (identifierDimensions.length > 1) {
            compositeDimensions.add(new CompositeDimension("", identifierDimensions));
        }
        if (scenarioDimensions.length > 1) {
            compositeDimensions.add(new CompositeDimension("", scenarioDimensions));
        }
        if (segmentDimensions.length > 1) {
            compositeDimensions.add(new CompositeDimension("", segmentDimensions));
        }
        
        // Retrieve the day of the last period.
        Date lastDate = getLatestPeriodDate(instance);
        
        // Create a buffer for filters
        NamedFilter[] namedFilters = new NamedFilter[4];
        
        // Create a map which holds a relation between a filter and a filter index.
        // The aim of this map is to use it to sort a list of filters at the end of
        // this method.
        Map filterIndexMap = new HashMap();
        
        // For every dimension...
        for (int i1 = 0; i1 < periodDimensions.length; i1++) {
            // The nested loops visit every period × identifier × segment × scenario combination.
            // For example, 2 periods, 3 identifiers, 1 segment and 1 scenario give 6 candidates.
            // If any dimension list is empty, no filter is generated.
            SinglePeriodDimension d1 = (SinglePeriodDimension)periodDimensions[i1];
            Filter filter1 = createRelativePeriodFilter(d1, lastDate);
            // Each single dimension is represented by the first named filter its iterator returns.
            namedFilters[0] = (NamedFilter)d1.getFilterIterator().next();
            for (int i2 = 0; i2 < identifierDimensions.length; i2++) {
                SingleIdentifierDimension d2 = (SingleIdentifierDimension)identifierDimensions[i2];
                Filter filter2 = createIdentifierFilter(d2);
                namedFilters[1] = (NamedFilter)d2.getFilterIterator().next();
                for (int i3 = 0; i3 < segmentDimensions.length; i3++) {
                    SingleSegmentDimension d3 = (SingleSegmentDimension)segmentDimensions[i3];
                    Filter filter3 = createSegmentFilter(d3);
                    namedFilters[2] = (NamedFilter)d3.getFilterIterator().next();
                    for (int i4 = 0; i4 < scenarioDimensions.length; i4++) {
                        SingleScenarioDimension d4 = (SingleScenarioDimension)scenarioDimensions[i4];
                        Filter filter4 = createScenarioFilter(d4);
                        namedFilters[3] = (NamedFilter)d4.getFilterIterator().next();
                        
                        // Check if particular chunk is indeed existing.
                        // If not, don't generate a filter.
                        int contextIndex = findAcceptingContextIndex(instance, contextList, new NamedFilterSet(namedFilters));
                        // Combinations that no context satisfies produce no filter.
                        if (contextIndex == -1) {
                            continue;
                        }
                        
                        // Create a filter for a chunk.
                        AndFilter andFilter = new AndFilter();
                        // Taken ids are skipped. For example, if "and_0" was passed in, the first
                        // generated id is "and_1".
                        String andFilterId = "and_" + andFilterPostfix; 
                        while (filterIds.contains(andFilterId)) {
                            andFilterId = "and_" + (++andFilterPostfix); 
                        }
                        filterIds.add(andFilterId);
                        andFilter.setId(andFilterId);
                        
                        // Add filters for each dimension.
                        andFilter.addFilter(filter1); // First, add a period dimension filter.
                        // The period filter is always included and starts the name. Other
                        // dimensions are added only when they have more than one value, because a
                        // single value does not tell chunks apart. The parts of the name are
                        // joined with ", ".
                        andFilter.setName(filter1.getName());
                        if (identifierDimensions.length > 1) { // If the identifier dimension exists, add it as well.
                             andFilter.addFilter(filter2);
                             andFilter.setName(andFilter.getName()  + ", " + filter2.getName());
                        }
                        if (segmentDimensions.length > 1) { // If the segment dimension exists, add it as well.
                            andFilter.addFilter(filter3);
                            andFilter.setName(andFilter.getName()  + ", " + filter3.getName());
                        }
                        if (scenarioDimensions.length > 1) { // If the scenario dimension exists, add it as well.
                            andFilter.addFilter(filter4);
                            andFilter.setName(andFilter.getName()  + ", " + filter4.getName());
                        }
                        filterList.add(andFilter);
                        
                        // Update the map which is used to sort the list.
                        filterIndexMap.put(andFilter, new Integer(contextIndex));
                        
                        // Moves past the id just used so the next search starts above it.
                        andFilterPostfix++;
                    }
                }
            }
        }
        
        // Collections.sort is stable. Passed-in filters have no index, sort as Integer.MAX_VALUE,
        // and so go last in their original order. Stored indices are never negative, so the
        // subtraction cannot overflow.
        Collections.sort(filterList, 
                new Comparator() {
            public int compare(Object o1, Object o2) {
                Filter filter1 = (Filter)o1;
                Filter filter2 = (Filter)o2;
                return getFilterIndex(filter1) - getFilterIndex(filter2);
            }
            private int getFilterIndex(Filter filter) {
                Integer index = (Integer)filterIndexMap.get(filter);
                if (index != null) {
                    return index.intValue();
                } else {
                    return Integer.MAX_VALUE;
                }
            }
            });
            
        return (Filter[])filterList.toArray(new Filter[filterList.size()]);
    }
    
    /**
     * Find an index of the context satisfying all of the given
     * named filters.
     */
    private static int findAcceptingContextIndex(
        Instance instance,
        ContextList contextList,
        NamedFilterSet namedFilterSet) {
        
        // Returns the position of the first context that all the named filters accept, or -1 when
        // none does.
        int acceptingContextIndex = -1;
        for (int i = 0, count = contextList.size(); i < count; i++) {
            Context context = contextList.get(i);
            if (namedFilterSet.accept(context, "normal")) {
                acceptingContextIndex = i;
                break;
            }
        }
        return acceptingContextIndex;
    }
    
    /**
     * Create a filter by period dimension.
     */
    private static Filter createRelativePeriodFilter(SinglePeriodDimension dimension, Date fileDate) {
        // Both the reference date and the period end are moved forward one day, so a month end
        // lines up with the first of the next month. For example, a file date of 2012-12-31 and a
        // period end of 2012-03-31 become 2013-01-01 and 2012-04-01.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(fileDate);
        
        GregorianCalendar start = new GregorianCalendar();
        start.setTime(dimension.getStartDate());
    
        GregorianCalendar end = new GregorianCalendar();
        end.setTime(dimension.getEndDate());
        
        cal.add(Calendar.DATE, 1);
        end.add(Calendar.DATE, 1);
        
        // Year and month offsets are kept non-positive, with months above -12. For the example
        // above this gives yearOffset -1 and monthOffset +3, which becomes year 0 and month -9.
        int yearOffset = - (cal.get(Calendar.YEAR) - end.get(Calendar.YEAR));
        int monthOffset = - (cal.get(Calendar.MONTH) - end.get(Calendar.MONTH));
        if (monthOffset > 0) {
            yearOffset++;
            monthOffset = -12 + monthOffset;
        }
        int dayOffset = - (cal.get(Calendar.DAY_OF_MONTH) - end.get(Calendar.DAY_OF_MONTH));
        // When the end day of month is later than the reference day, the offset becomes one month
        // smaller and the remainder is found by stepping back a day at a time, at most 31 steps.
        // For example, a reference of 2013-01-01 and an end of 2012-06-15 give month -6 and day
        // -16. If no step matches, dayOffset stays positive and the month offset goes back to its
        // earlier value.
        if (dayOffset > 0) {
            monthOffset++;
            cal.add(Calendar.MONTH, monthOffset);
            for (int i = 0; i < 31; i++) {
                if (cal.getTime().equals(end.getTime())) {
                    dayOffset = - i;
                    break;
                }
                cal.add(Calendar.DATE, -1);
            }
            cal.setTime(fileDate);
            if (dayOffset > 0) {
                monthOffset--;
            }
        }
        
        int yearDuration;
        int monthDuration;
        int dayDuration;
        // An instant period, where start equals end, gets a duration of exactly one day.
        if (dimension.getStartDate().equals(dimension.getEndDate())) {
            yearDuration = 0;
            monthDuration = 0;
            dayDuration = 1;
        } else {
            // The duration runs from the start to the shifted end, so 2012-04-01 to 2013-03-31
            // gives 1 year, 0 months and 0 days. A negative month difference borrows a year.
            yearDuration = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
            monthDuration = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            if (monthDuration < 0) {
                yearDuration--;
                monthDuration = 12 + monthDuration;
            }
            dayDuration = end.get(Calendar.DAY_OF_MONTH) - start.get(Calendar.DAY_OF_MONTH);
            // A negative day difference borrows a month. The day count is then the number of day
            // steps that walk start forward to end, moved back by the whole years and months, as
            // RelativePeriodFilter takes them off the end. This moves both calendars.
            if (dayDuration < 0) {
                monthDuration--;
                if (monthDuration < 0) {
                    yearDuration--;
                    monthDuration = 11;
                }
                end.add(Calendar.YEAR, -yearDuration);
                end.add(Calendar.MONTH, -monthDuration);
                dayDuration = 0;
                for (;;) {
                    start.add(Calendar.DATE, 1);
                    dayDuration++;
                    if (start.equals(end)) {
                        break;
                    }
                }
            }
        }
        
        RelativePeriodFilter filter = new RelativePeriodFilter();
        filter.setYearOffset(yearOffset);
        filter.setMonthOffset(monthOffset);
        filter.setDayOffset(dayOffset);
        filter.setYearDuration(yearDuration);
        filter.setMonthDuration(monthDuration);
        filter.setDayDuration(dayDuration);
        
        return filter;
    }
    
    /**
     * Create a filter by identifier.
     */
    private static Filter createIdentifierFilter(SingleIdentifierDimension dimension) {
        // The id comes from the dimension's hashCode and is not checked against existing filter
        // ids.
        Filter filter = new ContextIdentifierFilter(
            "identifier_" + dimension.hashCode(),
            "identifier",
            dimension.getName());
        
        return filter;
    }
    
    /**
     * Create a filter by segment.
     */
    private static Filter createSegmentFilter(SingleSegmentDimension dimension) {
        Filter filter = new ContextSegmentFilter(
            "sg_" + dimension.hashCode(),
            "segment",
            dimension.getDocumentFragment());

        return filter;
    }

    /**
     * Create a filter by scenario.
     */
    private static Filter createScenarioFilter(SingleScenarioDimension dimension) {
        Filter filter = new ContextScenarioFilter(
            "sc_" + dimension.hashCode(),
            "scenario",
            dimension.getDocumentFragment());

        return filter;
    }
    
    /**
     * Find the date of the last period in the instance.
     * 
     * @return the date of the last period in this instance
     */
    private static Date getLatestPeriodDate(Instance instance) {
        // Type 1 periods are read as Instant and type 3 periods as Duration, as the casts show.
        // All other periods are skipped. Returns null if no context has a dated period.
        ContextList list = instance.getContexts();
        Date date = null;
        for (int i = 0, count = list.size(); i < count; i++) {
            Context context = list.get(i);
            Period p = context.getPeriod();
            if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                Date td = ((Instant)p).getDateAsDateObject();
                if (date == null || date.compareTo(td) < 0) {
                    date = td;
                }
            } else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                Date td = ((Duration)p).getEndDateAsDateObject();
                if (date == null || date.compareTo(td) < 0) {
                    date = td;
                }
            } else {
                // Forever ...
                continue;
            }
        }
        return date;
    }
    
}
