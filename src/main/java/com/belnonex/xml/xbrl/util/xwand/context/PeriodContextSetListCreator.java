package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ContextSetListCreator based on the period of a context.
 */
public class PeriodContextSetListCreator implements ContextSetListCreator {

    /**
     * A name type constant. It is an integer that indicates that the name of a 
     * context should contain the full start and end dates.
     * @see #setNameType
     */
    public static final int NAME_TYPE_FULL_DATE = 0;
    /**
     * A name type constant. It is an integer that indicates that the name of a 
     * context should contain a date whose format will vary depending on the 
     * interval of the corresponding context. The start date of the period
     * is used for the description.
     * @see #setNameType
     */
    public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE = 1;
    /**
     * A name type constant. It is an integer that indicates that the name of a 
     * context should contain a date whose format will vary depending on the 
     * interval of the corresponding context. The end date of the period
     * is used for the description.
     * @see #setNameType
     */
    public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE = 2;
    /**
     * A name type constant. It is an integer that indicates that the 
     * name of a context should contain a date whose format will vary 
     * depending on the interval of the corresponding context, followed by the 
     * full dates of the corresponding context. The start date of the period
     * is used for the short description.
     * @see #setNameType
     */
    public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE = 3;
    /**
     * A name type constant. It is an integer that indicates that the
     * name of a context should contain a date whose format will vary 
     * depending on the interval of the corresponding context, followed by the 
     * full dates of the corresponding context. The end date of the period
     * is used for the short description.
     * @see #setNameType
     */
    public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE = 4;

    private boolean beginningContextEnabled = true; 
    private boolean usePreviousPeriodContextAsBeginningContext = true;
    private boolean createGroupsBasedOnDurationContext = false;
    private boolean createStartDateInstantContextGroup = false;
    private int nameType = NAME_TYPE_SHORT_FORMAT_BY_START_DATE;

    /**
     * Shared by every instance; formats the full yyyy-MM-dd dates in labels, including those built
     * by the static periodToString.
     */
    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Creates a ContextSetList from a ContextSetList.
     * Each context set of the source is split into one context set per
     * period, labelled with the source label and the period.
     * 
     * @param src the source ContextSetList.
     * @return the ContextSetList
     */
    public ContextSetList createContextSetList(ContextSetList src) {
        // Keyed by Context and shared by all source sets in this call, so each context's dates are
        // parsed at most once.
        Map periodInfoCache = new HashMap();
        
        // Beginning contexts are only used if the taxonomy set
        // uses the period start label as a preferred label.
        boolean hasBeginning = false;
        // Decided from the first context of the first set only; an empty list or an empty first
        // set leaves it false.
        if(isBeginningContextEnabled() && (src.size() > 0)) {
            ContextSet cs = src.get(0);
            if(cs.size() > 0) {
                hasBeginning = 
                    XWandUtils.hasPreferredLabel(
                        cs.getContext(0).getOwnerInstance().getTaxonomySet(),
                        "http://www.xbrl.org/2003/role/periodStartLabel");
            }
        }
        
        ContextSetList result = new ContextSetList();
        // Reused for every source set; it holds the sorted contexts that the last pass adds to
        // each new set, so it must be cleared first.
        List contextBuffer = new ArrayList();
        int csCount = src.size();
        for(int csIndex = 0; csIndex < csCount; ++csIndex) {
            ContextSet cs = src.get(csIndex);
            contextBuffer.clear();
            for(Iterator contextIter = cs.getContexts(); contextIter.hasNext(); ) {
                contextBuffer.add(contextIter.next());
            }
            // Contexts without a period sort first. Instants are ordered by date and durations by
            // start, then end date. Forever periods compare equal to each other.
            Collections.sort(contextBuffer, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    Context context1 = (Context)obj1;
                    Context context2 = (Context)obj2;
                    Period p1 = context1.getPeriod();
                    Period p2 = context2.getPeriod();
                    if(p1 == null) {
                        if(p2 == null) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else if(p2 == null) {
                        return 1;
                    }
                    short p1TypeCode = p1.getPeriodType();
                    short p2TypeCode = p2.getPeriodType();
                    // Instant (1) < Duration (3) < Forever (2)
                    if(p1TypeCode != p2TypeCode) {
                        if(p1TypeCode == Period.PERIOD_TYPE_INSTANT) {
                            return -1;
                        }
                        if(p1TypeCode == Period.PERIOD_TYPE_FOREVER) {
                            return 1;
                        }
                        if(p2TypeCode == Period.PERIOD_TYPE_INSTANT) {
                            return 1;
                        }
                        if(p2TypeCode == Period.PERIOD_TYPE_FOREVER) {
                            return -1;
                        }
                    }
                    if(p1TypeCode == Period.PERIOD_TYPE_INSTANT) {
                        Instant instant1 = (Instant)p1;
                        Instant instant2 = (Instant)p2;
                        String instant1Date = instant1.getDate();
                        String instant2Date = instant2.getDate();
                        if((instant1Date == null) || (instant2Date == null)) {
                            return -1;
                        }
                        // Lexical order of the date strings; it matches date order only while both
                        // use the fixed-width yyyy-MM-dd form.
                        return instant1Date.compareTo(instant2Date);
                    } else if(p1TypeCode == Period.PERIOD_TYPE_DURATION) {
                        Duration d1 = (Duration)p1;
                        Duration d2 = (Duration)p2;
                        String d1StartDate = d1.getStartDate();
                        String d2StartDate = d2.getStartDate();
                        String d1EndDate = d1.getEndDate();
                        String d2EndDate = d2.getEndDate();
                        if(    (d1StartDate == null)
                            || (d2StartDate == null)
                            || (d1EndDate == null) 
                            || (d2EndDate == null))
                        {
                            return -1;
                        }
                        int i = d1StartDate.compareTo(d2StartDate);
                        if(i == 0) {
                            return d1EndDate.compareTo(d2EndDate);
                        }
                        return i;
                    } else if(p1TypeCode == Period.PERIOD_TYPE_FOREVER) {
                        return 0;
                    } else return 0;
                }
            });
            
            // First pass, get start/end dates from all duration and forever elements.
            List csPeriodInfos = new ArrayList();
            // Turns false when two distinct durations get the same short name. For example, with
            // NAME_TYPE_SHORT_FORMAT_BY_START_DATE, 2020-01-01 - 2020-12-31 and 2020-07-01 -
            // 2021-06-30 both give "2020".
            boolean useIndividualStartEndDateName = true;
            Set alreadyUsedNames = new HashSet();
            // First pass: collect the distinct duration and forever periods. Instants come later
            // because whether they get a set of their own depends on this list.
            for(Iterator contextIter = cs.getContexts(); contextIter.hasNext(); ) {
                Context context = (Context)contextIter.next();
                Period p = context.getPeriod();
                if(p == null) {
                    continue;
                }
                PeriodInfo periodInfo = createPeriodInfo(context, periodInfoCache);
                if(periodInfo == null) {
                    continue;
                }

                if(p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                    if(!csPeriodInfos.contains(periodInfo)) {
                        // Named with the configured nameType, before any switch to a full-date
                        // variant.
                        String periodName = this.periodInfoToString(nameType, periodInfo);
                        if(alreadyUsedNames.contains(periodName)) {
                            useIndividualStartEndDateName = false;
                        }
                        alreadyUsedNames.add(periodName);
                        csPeriodInfos.add(periodInfo);
                    }
                } else if(p.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
                    if(!csPeriodInfos.contains(periodInfo)) {
                        csPeriodInfos.add(periodInfo);
                    }
                }
            }
            // Only the two plain short types are switched. The others already contain the full
            // dates, so their names stay distinct.
            int names = nameType;
            if(!useIndividualStartEndDateName) {
                if(nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE) {
                    names = NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE;
                } else if(nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE) {
                    names = NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE;
                }
            }
            
            // Only applies once a duration or forever period exists; with instants alone, instants
            // still form their own sets.
            boolean contextsGrouped = 
                this.createGroupsBasedOnDurationContext && (csPeriodInfos.size() > 0);

            // Second pass: an instant that shares an end point with one of the
            // period infos of the first pass, or that lies immediately before
            // the start of a duration, gets no group of its own.
            
            boolean usePreviousPeriodContextAsBeginningContext = this.usePreviousPeriodContextAsBeginningContext;
            
            for(Iterator contextIter = cs.getContexts(); contextIter.hasNext(); ) {
                Context context = (Context)contextIter.next();
                Period p = context.getPeriod();

                if(p == null) {
                    continue;
                }
                if(p.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
                    continue;
                }
                PeriodInfo periodInfo = createPeriodInfo(context, periodInfoCache);
                if(periodInfo == null) {
                    continue;
                }
                
                boolean matchesDuration = false;
                boolean matchesStartDateOfDuration = false;
                for(int j = 0, jn = csPeriodInfos.size(); j < jn; ++j) {
                    PeriodInfo matchedPeriodInfo = (PeriodInfo)csPeriodInfos.get(j);
                    // For an instant, this means its date equals the duration's start or end date,
                    // or the date of an instant already listed.
                    if(matchedPeriodInfo.sharesEndpoint(periodInfo)) 
                    {
                        // Without beginning contexts, an instant on a duration's start date does
                        // not count as a match, so it can still get a set of its own.
                        if (!(!hasBeginning & matchedPeriodInfo.sameStartOtherEnd(periodInfo)))
                        {
                            matchesDuration = true;
                            if(!matchedPeriodInfo.isInstant() 
                                && matchedPeriodInfo.sameStartOtherEnd(periodInfo) 
                                && !matchedPeriodInfo.isSingleDay()) {
                                // A duration longer than one day starts on this instant's date.
                                // The last pass then no longer adds the instant the day before a
                                // duration as its beginning context.
                                usePreviousPeriodContextAsBeginningContext = false;
                            }

                            break;
                        }
                    }
                    else
                    {
                        // With beginning contexts, an instant on the day before a duration starts
                        // gets no set of its own. For example, 2019-12-31 for 2020-01-01 -
                        // 2020-12-31 joins the duration's set instead.
                        if( !this.createStartDateInstantContextGroup
                            && hasBeginning
                            && !matchedPeriodInfo.isInstant() && matchedPeriodInfo.immediatelyFollows(periodInfo))
                        {
                            matchesStartDateOfDuration = true;
                        }
                    }
                }
                // equals compares dates only, so a second instant on the same date adds no new
                // set.
                if(!matchesDuration && !matchesStartDateOfDuration 
                    && !contextsGrouped 
                    && !csPeriodInfos.contains(periodInfo)) 
                {
                    csPeriodInfos.add(periodInfo);
                }
            }
                
            // Sort csPeriodInfos: latest end date first, forever last.
            Collections.sort(csPeriodInfos);
                
            // Now use the period info's to make the names and to add matching contexts.
            for(int periodInfoIndex = 0, piCount = csPeriodInfos.size(); 
                periodInfoIndex < piCount; 
                ++periodInfoIndex) 
            {
                // Added to the result before it is filled, so a period that attracts no context
                // still yields an empty set.
                ContextSet matchingContextSet = new ContextSet();
                result.add(matchingContextSet);
                PeriodInfo periodInfo = (PeriodInfo)csPeriodInfos.get(periodInfoIndex);
                // The label is the source label, a newline, then the period name. A null or empty
                // source label gives just the period name.
                String name = cs.getLabel();
                if((name == null) || (name.length() == 0)) {
                    name = "";
                } else {
                    name += "\n";
                }
                name += periodInfoToString(names, periodInfo); 
                matchingContextSet.setLabel(name);
                // Walks the sorted buffer, so contexts enter each set in comparator order.
                for(Iterator contextIter = contextBuffer.iterator(); 
                    contextIter.hasNext();) 
                {
                    Context context = (Context)contextIter.next();
                    if(matchingContextSet.contains(context)) {
                        continue;
                    }
                    // Null for contexts whose dates are missing or unparsable; such contexts join
                    // no set.
                    PeriodInfo pi1 = createPeriodInfo(context, periodInfoCache);
                    if(pi1 == null) {
                        continue;
                    }
                    if(pi1.isInstant()) {
                        if(periodInfo.sharesEndpoint(pi1)) 
                        {
                            // An instant set takes only instants on the same date.
                            if(periodInfo.isInstant()) {
                                matchingContextSet.add(context);
                            } else {
                                if(!hasBeginning && periodInfo.sameStartOtherEnd(pi1)) 
                                {
                                    // without beginning contexts, an instant at the
                                    // start date of a duration is not added.
                                    continue;
                                } 
                                matchingContextSet.add(context);
                                if(periodInfo.sameStartOtherEnd(pi1) && hasBeginning) {
                                    matchingContextSet.setContextCondition(
                                        context,
                                        "beginning");
                                }
                            }
                        } else {
                            // The instant on the day before the duration starts is the beginning
                            // balance. For example, 2019-12-31 is added to the 2020-01-01 -
                            // 2020-12-31 set.
                            if(    hasBeginning
                                && usePreviousPeriodContextAsBeginningContext
                                && !periodInfo.isInstant() 
                                && periodInfo.immediatelyFollows(pi1)) 
                            {
                                matchingContextSet.add(context);
                                matchingContextSet.setContextCondition(
                                    context,
                                    "beginning");
                            }
                        } 
                    } else {
                        // Durations and forever periods join only the set of an equal period.
                        if(periodInfo.equals(pi1)) {
                            matchingContextSet.add(context);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates a PeriodInfo value via the cache.
     */
    public PeriodInfo createPeriodInfo(Context context, Map cache) {
        PeriodInfo periodInfo = (PeriodInfo)cache.get(context);
        if(periodInfo != null) {
            return periodInfo;
        }
        // The context must have a period.
        Period p = context.getPeriod();
        try {
            switch(p.getPeriodType()) {
            case Period.PERIOD_TYPE_INSTANT:
                {
                    Instant instant = (Instant)p;
                    if(instant.getDate() == null) {
                        return null;
                    }
                    periodInfo = new PeriodInfo(instant.getDate());
                }
                break;
            case Period.PERIOD_TYPE_DURATION:
                {
                    Duration duration = (Duration)p;
                    if(    (duration.getStartDate() == null) 
                        || (duration.getEndDate() == null))
                    {
                        return null;
                    }
                    periodInfo = 
                        new PeriodInfo(duration.getStartDate(), duration.getEndDate());
                }
                break;
            case Period.PERIOD_TYPE_FOREVER:
                // Every forever context shares this single instance, which hashCode relies on.
                periodInfo = PeriodInfo.forever;
                break;
            default:
                break;
            }
        } catch(ParseException e) {
        }
        if(periodInfo != null) {
            cache.put(context, periodInfo);
        }
        return periodInfo;
    }
    
    /**
     * Returns the text representation of a PeriodInfo object.
     * @param periodInfo the PeriodInfo object to represent.
     * @return the text representation.
     */
    public String periodInfoToString(int nameType, PeriodInfo periodInfo) {
        if(periodInfo.periodType == 2) {
            return "Forever";
        } 
        // Instants and one-day durations are always shown as one full date, whatever the name
        // type.
        if(periodInfo.startDate.equals(periodInfo.endDate)) {
            return dateFormat.format(periodInfo.endDate);
        } 
        return periodToString(nameType, periodInfo.startDate, periodInfo.endDate);
    }

    /**
     * Creates a string description of a duration.
     * A duration of exactly one year or one month is shortened to the
     * year or the month, depending on the name type; otherwise the full
     * start and end dates are used.
     *
     * @param startDate the start of the duration
     * @param endDate the end of the duration.
     * @return the representation
     */
    public static String periodToString(int nameType, Date startDate, Date endDate) {
        GregorianCalendar startDateCal = new GregorianCalendar();
        startDateCal.setTime(startDate);
        
        GregorianCalendar endDateCal = new GregorianCalendar();
        endDateCal.setTime(endDate);
        // The end date is inclusive, so one day is added before comparing. For example, 2020-01-01
        // - 2020-12-31 gives 2021-01-01, which is the start plus one year.
        endDateCal.add(Calendar.DATE, 1);
        
        boolean newLineValuePrinted = false;
        StringBuffer s = new StringBuffer();

        startDateCal.add(Calendar.YEAR, 1);
        if(startDateCal.getTime().equals(endDateCal.getTime())
            && (nameType != NAME_TYPE_FULL_DATE))
        {
            // the duration spans exactly one year
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
            if((nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE)
                || (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE))
            {
                s.append(dateFormat.format(startDate));
            } else {
                s.append(dateFormat.format(endDate));
            }
            if((nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE) 
                || (nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE))
            {
                return s.toString();
            }
            // The *_AND_FULL_DATE types continue, adding the full dates on the next line.
            s.append("\n");
            newLineValuePrinted = true;
        } 
        // Undo the year, then test one month. For example, 2020-02-01 - 2020-02-29 becomes
        // 2020-03-01 on both sides.
        startDateCal.add(Calendar.YEAR, -1);
        startDateCal.add(Calendar.MONTH, 1);
        if(startDateCal.getTime().equals(endDateCal.getTime()) 
            && (nameType != NAME_TYPE_FULL_DATE)) 
        {
            // the duration spans exactly one month
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
            if((nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE)
                || (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE))
            {
                s.append(dateFormat.format(startDate));
            } else {
                s.append(dateFormat.format(endDate));
            }
            if((nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE) 
                || (nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE))
            {
                return s.toString();
            }
            s.append('\n');
            newLineValuePrinted = true;
        }
        // Parentheses only follow a short name, as in "2020\n(2020-01-01 - 2020-12-31)". Otherwise
        // the result is "2020-01-01 - 2020-03-31".
        if(newLineValuePrinted) {
            s.append("(");
        }
        // Outside the blocks above, dateFormat is the static yyyy-MM-dd field, not the local year
        // or month format.
        s.append(dateFormat.format(startDate)).append(" - ").append(dateFormat.format(endDate));
        if(newLineValuePrinted) {
            s.append(")");
        }
        return s.toString();
    }

    /**
     * Returns the value of the <code>beginningContextEnabled</code> property.
     * @return the value of the <code>beginningContextEnabled</code> property.
     */
    public boolean isBeginningContextEnabled() {
        return this.beginningContextEnabled;
    }
    
    /**
     * <p>Returns whether a previous period context should be used as the
     * beginning context.</p>
     *
     * <p>The default value is true.</p>
     */
    public boolean isUsePreviousPeriodContextAsBeginningContext() {
        return this.usePreviousPeriodContextAsBeginningContext;
    }
    
    /**
     * Sets whether instant contexts may be marked as beginning contexts.
     * @param beginningContextEnabled 
     *          whether beginning contexts are enabled.
     *          The default value is true.
     */
    public void setBeginningContextEnabled(boolean beginningContextEnabled) {
        this.beginningContextEnabled = beginningContextEnabled;
    }

    /**
     * <p>Sets whether a previous period context should be used as the
     * beginning context.</p>
     * @param usePreviousPeriodContextAsBeginningContext
     *   whether a previous period context should be used as the 
     *   beginning context. The default value is true.
     */
    public void setUsePreviousPeriodContextAsBeginningContext(
        boolean usePreviousPeriodContextAsBeginningContext)
    {
        this.usePreviousPeriodContextAsBeginningContext = usePreviousPeriodContextAsBeginningContext;
    }
    
    /**
     * Returns whether context sets are created only from duration and forever
     * periods when any are present.
     * @return true if context sets are based on duration contexts.
     */
    public boolean isCreateGroupsBasedOnDurationContext() {
        return this.createGroupsBasedOnDurationContext;
    }
    
    /**
     * Sets whether context sets are created only from duration and forever
     * periods when any are present. Instant contexts that match no such
     * period then get no context set of their own.
     * @param createGroupsBasedOnDurationContext 
     *                  true if context sets should be based on duration contexts.
     */
    public void setCreateGroupsBasedOnDurationContext(
        boolean createGroupsBasedOnDurationContext)
    {
        this.createGroupsBasedOnDurationContext = createGroupsBasedOnDurationContext;
    }
    
    /**
     *
     * @see #setCreateStartDateInstantContextGroup
     */
    public boolean isCreateStartDateInstantContextGroup() {
        return createStartDateInstantContextGroup;
    }
    
    /**
     * <p>Sets whether the beginning context should be included in a ContextSet of its own.</p>
     * <p>The default value is false.</p>
     * @param createStartDateInstantContextGroup
     *          true if the beginning context should be included in a ContextSet of its own.
     */
    public void setCreateStartDateInstantContextGroup(boolean createStartDateInstantContextGroup) {
        this.createStartDateInstantContextGroup = createStartDateInstantContextGroup;
    }
    
    /**
     * <p>Returns the name type of context set to be used when creating a ContextSet label.</p>
     */
    public int getNameType() {
        return nameType;
    }

    /**
     * <p>Sets the name type of the context set to be used when creating a context set label.
     * <p>The name type should be one of the following values of 
     * <code>PeriodContextSetListCreator.NAME_TYPE_FULL_DATE,
     * PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_START_DATE,
     * PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_END_DATE,
     * PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE, or
     * PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE</code>.</p>
     * <p>The default value is <code>PeriodContextSetListCreator.NAME_TYPE_SHORT_FORMAT_BY_START_DATE</code>.</p>
     */
    public void setNameType(int nameType) {
        // The value is not checked. Any other value acts like
        // NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE when labels are built.
        this.nameType = nameType;
    }

    /**
     * Helper class for storing a date interval and a type code.
     */
    private static class PeriodInfo implements Comparable {
        
        static PeriodInfo forever = new PeriodInfo(); 

        /**
         * Each value parses with its own formatter instead of the static one.
         */
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate;
        Date endDate;
        short periodType;

        PeriodInfo(String start, String end) throws ParseException {
            this.startDate = format.parse(start);
            this.endDate = format.parse(end);
            this.periodType = 3;
        }
        
        /**
         * Start and end are both the instant's date, so the interval helpers treat an instant as a
         * one-day period.
         */
        PeriodInfo(String date1) throws ParseException {
            this.startDate = format.parse(date1); 
            this.endDate = format.parse(date1);
            this.periodType = 1;
        }

        PeriodInfo() {
            this.periodType = 2;
        }
        
        public boolean isInstant() {
            return periodType == 1;
        }

        /**
         * True for instants and for durations that start and end on the same day; false for
         * forever.
         */
        public boolean isSingleDay() {
            return (startDate != null) 
                && (endDate != null) 
                && startDate.equals(endDate);
        }

        /**
         * Returns true if both periods start on the same date, 
         * but this period does not end on the other's start date.
         */
        public boolean sameStartOtherEnd(PeriodInfo other) 
        {
            if(periodType == 2) {
                return false;
            }
            return !endDate.equals(other.startDate) 
                && startDate.equals(other.startDate);
        }

        /**
         * True when this period starts the day after the other ends. For example, a start of
         * 2020-01-01 follows an end of 2019-12-31.
         */
        public boolean immediatelyFollows(PeriodInfo other) {
            if(this.periodType == 2) {
                return false;
            }
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(other.endDate);
            cal.add(Calendar.DATE, 1);
            return this.startDate.equals(cal.getTime());
        }

        public boolean sharesEndpoint(PeriodInfo other) 
        {
            if(periodType == 2) {
                return false;
            }
            if( startDate.equals(other.startDate) 
                || endDate.equals(other.endDate))
            {
                return true;
            }
            return false;
        }

        /**
         * Very quick hashCode for start and end date;
         */
        public int hashCode() {
            // Forever uses the identity hash while equals treats all forever values as equal. This
            // stays consistent only because createPeriodInfo always hands out the single forever
            // instance.
            if(periodType == 2) {
                return super.hashCode();
            }
            // Equal dates give equal hashes. Swapped dates collide, which equals then resolves.
            return startDate.hashCode() * endDate.hashCode(); 
        }

        /**
         * <p>Returns true if a PeriodInfo value has the same start and end dates. Comparison with a non-PeriodInfo
         * object always returns false.</p>
         */
        public boolean equals(Object obj) {
            if(!(obj instanceof PeriodInfo)) {
                return false;
            }
            PeriodInfo periodInfo = (PeriodInfo)obj;
            if(periodType == 2) {
                return periodInfo.periodType == periodType;
            }
            // The type is not compared, so an instant on D equals a one-day duration D - D.
            return startDate.equals(periodInfo.startDate) 
                && endDate.equals(periodInfo.endDate);
        }

        /**
         * Later end dates come first; for the same end date the earlier
         * start date comes first. Forever comes last.
         */
        public int compareTo(Object obj) {
            // For example, an end of 2020-12-31 sorts before an end of 2020-06-30. With the same
            // end, a start of 2020-01-01 sorts before 2020-07-01.
            PeriodInfo other = (PeriodInfo)obj;
            if(periodType == 2) {
                if(other.periodType == periodType) {
                    return 0;
                }
                return 1;
            }
            if(other.periodType == 2) {
                return -1;
            }
            int i  = this.endDate.compareTo(other.endDate);
            if(i == 0) {
                i = -this.startDate.compareTo(other.startDate);
            }
            return -i; 
        }
    }
}
