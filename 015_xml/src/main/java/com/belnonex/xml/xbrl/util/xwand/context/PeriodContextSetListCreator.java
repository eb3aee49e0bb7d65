/*
 * Splits each context set into one new set per reporting period and labels each new set with a
 * readable name for that period. For each set, createContextSetList sorts the contexts and
 * collects duration and forever periods as groups. It then adds instant periods that no group
 * already takes, sorts the groups latest-ending first, and fills each group's set with matching
 * contexts. When the taxonomy uses period-start labels, opening-balance instants get the
 * "beginning" condition. createPeriodInfo parses and caches one PeriodInfo per context for the
 * call, and periodInfoToString and periodToString build the labels.
 */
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

public class PeriodContextSetListCreator implements ContextSetListCreator
{
    /**
     * Label styles for periodToString. FULL_DATE names every duration as "start - end". The short
     * styles name a one-year duration by a single year and a one-month duration by year and month,
     * taken from the start or the end date. The AND_FULL_DATE styles add the full range in
     * parentheses on a second line.
     */
    public static final int NAME_TYPE_FULL_DATE = 0;
    public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE = 1;
    public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE = 2;
    /**
     * Styles 3 and 4 are also chosen automatically for a set whose short names for different
     * durations collide.
     */
    public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE = 3;
    public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE = 4;
    
    /**
     * When false, the taxonomy is not checked for period-start labels, so no context is marked
     * "beginning" and instants on a duration's first day are handled as if no such label exists.
     */
    private boolean beginningContextEnabled = true;
    /**
     * Lets an instant dated the day before a duration starts join that duration's set as its
     * beginning; it has effect only when period-start labels are present.
     */
    private boolean usePreviousPeriodContextAsBeginningContext = true;
    /**
     * When true and a set has any duration or forever group, instants never form groups of their
     * own and appear only in duration groups they share a date with.
     */
    private boolean createGroupsBasedOnDurationContext = false;
    /**
     * When true, an instant dated the day before a duration starts is not absorbed as that
     * duration's opening balance and may get its own group.
     */
    private boolean createStartDateInstantContextGroup = false;
    private int nameType = NAME_TYPE_SHORT_FORMAT_BY_START_DATE;
    
    public ContextSetList createContextSetList(ContextSetList original)
    {
        // Shared by all sets in this call, so a context found in several sets is parsed once.
        Map periodInfoCache = new HashMap();
        
        // Read from the first context of the first set only, then applied to every set in the
        // list.
        boolean hasPeriodStartLabel = false;
        
        if (isBeginningContextEnabled())
        {
            if (original.size() > 0)
            {
                ContextSet set = (ContextSet)original.get(0);
                
                if (set.size() > 0)
                {
                    hasPeriodStartLabel = XWandUtils.hasPreferredLabel(set.getContext(0).getOwnerInstance().getTaxonomySet(), "http://www.xbrl.org/2003/role/periodStartLabel");
                }
            }
        }
        
        ContextSetList result = new ContextSetList();
	// Cleared and refilled for each set, then used as the order in which contexts are offered to
	// that set's groups.
	List sortedContexts = new ArrayList();
        int size = original.size();
        
        for (int s = 0; s < size; s++)
        {
            ContextSet set = (ContextSet)original.get(s);
            sortedContexts.clear();
            
            for (Iterator iter = set.getContexts(); iter.hasNext(); )
            {
                sortedContexts.add(iter.next());
            }
            
            // period types: 1 = instant, 2 = forever, 3 = duration
            Collections.sort(sortedContexts, new Comparator()
            {
                // Orders contexts with a null period first, then instants by date, then durations
                // by start date and then end date, then forever. Dates are compared as strings,
                // which follows date order for equal-length "yyyy-MM-dd" values.
                public int compare(Object o1, Object o2)
                {
                    Context c1 = (Context)o1;
                    Context c2 = (Context)o2;
                    Period p1 = c1.getPeriod();
                    Period p2 = c2.getPeriod();
                    
                    if (p1 == null)
                    {
                        if (p2 == null)
                            return 0;
                        return -1;
                    }
                    else if (p2 == null)
                        return 1;
                    
                    short pt1 = p1.getPeriodType();
                    short pt2 = p2.getPeriodType();
                    
                    // The types differ here, so whichever side is instant or forever decides the
                    // order; two durations never enter this branch.
                    if (pt1 != pt2)
                    {
                        if (pt1 == 1)
                            return -1;
                        else if (pt1 == 2)
                            return 1;
                        
                        if (pt2 == 1)
                            return 1;
                        else if (pt2 == 2)
                            return -1;
                    }
                    
                    if (pt1 == 1)
                    {
                        Instant i1 = (Instant)p1;
                        Instant i2 = (Instant)p2;
                        String d1 = i1.getDate();
                        String d2 = i2.getDate();
                        
                        if (d1 != null && d2 != null)
                            return d1.compareTo(d2);
                        // A missing date on either side makes this context sort before the other.
                        return -1;
                    }
                    else if (pt1 == 3)
                    {
                        Duration dp1 = (Duration)p1;
                        Duration dp2 = (Duration)p2;
                        String sd1 = dp1.getStartDate();
                        String sd2 = dp2.getStartDate();
                        String ed1 = dp1.getEndDate();
                        String ed2 = dp2.getEndDate();
                        
                        if (sd1 != null && sd2 != null && ed1 != null && ed2 != null)
                        {
                            return ((sd1.compareTo(sd2) == 0) ? (ed1.compareTo(ed2)) : (sd1.compareTo(sd2)));
                        }
                        return -1;
                    }
                    return 0;
                }
            });
            
            // Groups hold distinct PeriodInfo values by equals, one per output set; temp holds the
            // names already given to durations so that collisions can be detected.
            List groups = new ArrayList();
            boolean unique = true;
            Set temp = new HashSet();
            
            for (Iterator iter = set.getContexts(); iter.hasNext(); )
            {
                Context context = (Context)iter.next();
                Period period = context.getPeriod();
                
                if (period == null)
                    continue;
                
                PeriodInfo pi = createPeriodInfo(context, periodInfoCache);
                
                if (pi == null)
                {
                    continue;
                }
                else if (period.getPeriodType() == 3)
                {
                    // Example with the default style: 2020-01-01..2020-12-31 and
                    // 2020-07-01..2021-06-30 are both named "2020", so unique becomes false.
                    if (!groups.contains(pi))
                    {
                        String text = periodInfoToString(nameType, pi);
                        
                        if (temp.contains(text))
                            unique = false;
                        
                        temp.add(text);
                        groups.add(pi);
                    }
                }
                else if (period.getPeriodType() == 2)
                {
                    // Every forever period equals every other, so a set gets at most one forever
                    // group.
                    if (!groups.contains(pi))
                        groups.add(pi);
                }
            }
            
            // Only the two short styles are upgraded; full-date and already extended styles, and
            // sets with unique names, keep nameType.
            int finalNameType = nameType;
            
            if (!unique)
            {
                if (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE)
                    finalNameType = NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE;
                else if (nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE)
                    finalNameType = NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE;
            }
            
            boolean dontCreateInstantGroup = (createGroupsBasedOnDurationContext && (groups.size() > 0));
            // Taken from the setter's value for every context set. The instant pass below may
            // clear it for the current set only.
            boolean usePreviousPeriodContextAsBeginningContext = this.usePreviousPeriodContextAsBeginningContext;
            
            // An instant gets its own group only if no group shares a start or end date with it,
            // no duration starting the next day takes it as a beginning, and instant groups are
            // allowed for this set.
            for (Iterator iter = set.getContexts(); iter.hasNext(); )
            {
                Context context = (Context)iter.next();
                Period period = context.getPeriod();
                
                if (period == null || period.getPeriodType() != 1)
                    continue;
                
                PeriodInfo pi = createPeriodInfo(context, periodInfoCache);
                
                if (pi == null)
                    continue;
                
                // disjoin means an existing group will take this instant; prev means a duration
                // starting the next day will take it as its beginning.
                boolean disjoin = false;
                boolean prev = false;
                int gsize = groups.size();
                
                for (int x = 0; x < gsize; x++)
                {
                    PeriodInfo temp2 = (PeriodInfo)groups.get(x);
                    
                    // contains is true only for a shared start or end date, so an instant that
                    // falls inside a duration, such as mid-year, still gets its own group.
                    if (temp2.contains(pi))
                    {
                        // Without period-start labels, an instant on a duration's first day does
                        // not belong to that duration, so the next group is tried.
                        if (!hasPeriodStartLabel & temp2.matchesStartDate(pi))
                            continue;
                        
                        disjoin = true;
                        
                        // An instant on the first day of a duration longer than one day turns off
                        // the previous-day beginning rule for every group of this set; that
                        // instant is itself marked as the beginning in the fill step.
                        if (temp2.isInstant() == false)
                            if (temp2.matchesStartDate(pi) && (temp2.hasSameStartEndDates() == false))
                                usePreviousPeriodContextAsBeginningContext = false;
                        break;
                    }
                    else if (!createStartDateInstantContextGroup)
                        if (hasPeriodStartLabel)
                            if (temp2.isInstant() == false)
                                if (temp2.isPreviousEndDate(pi))
                                    prev = true;
                }
		
                // The contains check keeps a second instant context with the same date from adding
                // a duplicate group.
                if (disjoin == false && (prev == false) && (dontCreateInstantGroup == false) && (groups.contains(pi) == false))
		    groups.add(pi);
            }
            
            // compareTo puts forever last and otherwise orders by latest end date first, then
            // earliest start date. For example, 2020-01-01..2020-12-31 precedes the 2020-12-31
            // instant, which precedes 2019-01-01..2019-12-31.
            Collections.sort(groups);
            int gsize = groups.size();
            
            for (int x = 0; x < gsize; x++)
            {
                ContextSet newContextSet = new ContextSet();
                result.add(newContextSet);
                PeriodInfo pi = (PeriodInfo)groups.get(x);
                // The source set's label, if any, becomes the first line of each new label.
                String label = set.getLabel();
                
                if (label != null && label.length() > 0)
                    label += "\n";
                else
                    label = "";
                // finalNameType rather than nameType, so colliding names carry the full range.
                newContextSet.setLabel(label + periodInfoToString(finalNameType, pi));
                
                for (Iterator iter = sortedContexts.iterator(); iter.hasNext(); )
                {
                    Context context = (Context)iter.next();
                    
                    // A context listed twice in the source set is added once.
                    if (newContextSet.contains(context))
                        continue;
                    
                    PeriodInfo pi2 = createPeriodInfo(context, periodInfoCache);
                    
                    if (pi2 == null)
                    {
                        continue;
                    }
                    else if (pi2.isInstant())
                    {
                        // An instant joins a duration group that shares its start or end date, or
                        // an instant group with the same date.
                        if (pi.contains(pi2))
                        {
                            if (!pi.isInstant())
                            {
                                if (!hasPeriodStartLabel)
                                    if (pi.matchesStartDate(pi2))
                                        continue;
                                
                                newContextSet.add(context);
                                
                                // Only an instant on the duration's first day is marked as its
                                // beginning; one on the last day is added with no condition.
                                if (pi.matchesStartDate(pi2) && hasPeriodStartLabel)
                                    newContextSet.setContextCondition(context, "beginning");
                            }
                            else
                            {
                                newContextSet.add(context);
                            }
                        }
                        else if (hasPeriodStartLabel && usePreviousPeriodContextAsBeginningContext)
                            if (pi.isInstant() == false)
                                if (pi.isPreviousEndDate(pi2))
                                {
                                    newContextSet.add(context);
                                    newContextSet.setContextCondition(context, "beginning");
                                }
                    }
                    else
                    {
                        // Durations and forever contexts join only a group with an equal period.
                        if (pi.equals(pi2))
                            newContextSet.add(context);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Returns the cached info or parses the context's period. It returns null for an instant
     * without a date, a duration missing either date, an unparsable date or an unknown period
     * type. Null results are not cached, so such a context is parsed again each time. The
     * context's period must not be null.
     */
    public PeriodInfo createPeriodInfo(Context context, Map cache)
    {
        PeriodInfo info = (PeriodInfo)cache.get(context);
        
        if (info != null)
            return info;
        
        Period period = context.getPeriod();
        
        try
        {
            switch (period.getPeriodType())
            {
                case 1:
                {
                    Instant instant = (Instant)period;
                    
                    if (instant.getDate() == null)
                        return null;
                    info = new PeriodInfo(instant.getDate());
                    break;
                }
                case 2:
                    // All forever periods share this single instance, which keeps its identity
                    // hashCode consistent with equals.
                    info = PeriodInfo.FOREVER;
                    break;
                case 3:
                {
                    Duration duration = (Duration)period;
                    
                    if (duration.getStartDate() == null || duration.getEndDate() == null)
                        return null;
                    info = new PeriodInfo(duration.getStartDate(), duration.getEndDate());
                    break;
                }
                default:
                    break;
            }
        }
        catch (ParseException e)
        {
            // unparsable dates leave the context without period info
        }
        
        if (info != null)
            cache.put(context, info);
        return info;
    }
    
    /**
     * Forever is checked first because FOREVER has no dates. An instant, or a duration that starts
     * and ends on the same day, is named by its single date, such as "2020-12-31", whatever the
     * style.
     */
    public String periodInfoToString(int nameType, PeriodInfo info)
    {
        if (info.type == PeriodInfo.FOREVER.type)
            return "Forever";
        if (info.startDate.equals(info.endDate))
            return format.format(info.endDate);
        else
            return periodToString(nameType, info.startDate, info.endDate);
    }
    
    /**
     * Detects whole years and whole months by comparing the start plus one period with the day
     * after the end. Example: 2020-04-01..2021-03-31 gives "2020" with style 1, "2021" with style
     * 2, "2020\n(2020-04-01 - 2021-03-31)" with style 3, and "2020-04-01 - 2021-03-31" with
     * FULL_DATE. Values other than the constants act like style 4.
     */
    public static String periodToString(int nameType, Date startDate, Date endDate)
    {
        GregorianCalendar startCal = new GregorianCalendar();
        startCal.setTime(startDate);
        GregorianCalendar endCal = new GregorianCalendar();
        endCal.setTime(endDate);
        
        // Parsed dates fall at midnight in the default time zone, so both calendars land on
        // exactly equal times when the lengths match.
        endCal.add(GregorianCalendar.DAY_OF_MONTH, +1);
        startCal.add(GregorianCalendar.YEAR, +1);
        boolean output = false;
        
        StringBuffer text = new StringBuffer();
        
        if (startCal.getTime().equals(endCal.getTime()) && nameType != NAME_TYPE_FULL_DATE)
        {
            DateFormat yearFormat2 = new SimpleDateFormat("yyyy");
            
            if (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE)
                text.append(yearFormat2.format(startDate));
            else
                text.append(yearFormat2.format(endDate));
            
            if (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE)
                return text.toString();
            // else show more info such as year/month/date format
            
            text.append("\n");
            output = true;
        }
        
        // Undoes the year step and tests for one month, so 2020-01-01..2020-01-31 becomes
        // "2020-01".
        startCal.add(GregorianCalendar.YEAR, -1);
        startCal.add(GregorianCalendar.MONTH, +1);
        
        if (startCal.getTime().equals(endCal.getTime()) && nameType != NAME_TYPE_FULL_DATE)
        {
            DateFormat yearFormat2 = new SimpleDateFormat("yyyy-MM");
            
            if (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE)
                text.append(yearFormat2.format(startDate));
            else
                text.append(yearFormat2.format(endDate));
            
            if (nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE)
                return text.toString();
            // else show more info such as year/month/date format
            
            text.append('\n');
            output = true;
        }
        
        if (output)
            text.append("(");
        
        text.append(format.format(startDate));
        text.append(" - ");
        text.append(format.format(endDate));
        
        if (output)
            text.append(")");
        
        return text.toString();
    }
    
    /**
     * One formatter shared by the static naming methods and all instances.
     */
    static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    
    // type: 1 = instant, 2 = forever, 3 = duration
    private static class PeriodInfo implements Comparable
    {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        /**
         * Start and end are the same date for instants and null for forever.
         */
        Date startDate;
        Date endDate;
        short type;
        
        /**
         * A parse failure propagates to createPeriodInfo, which then returns null.
         */
        PeriodInfo(String sd, String ed) throws ParseException
        {
            startDate = format.parse(sd);
            endDate = format.parse(ed);
            type = 3;
        }
        
        PeriodInfo(String date) throws ParseException
        {
            startDate = format.parse(date);
            endDate = format.parse(date);
            type = 1;
        }
        
        PeriodInfo()
        {
            type = 2;
        }
        
        static PeriodInfo FOREVER = new PeriodInfo();
        
        public boolean isInstant()
        {
            return type == 1;
        }
        
        public boolean hasSameStartEndDates()
        {
            return startDate != null && endDate != null && startDate.equals(endDate);
        }
        
        /**
         * True when both periods start on the same day and this one does not end on that day, so
         * it is false for an instant against itself and for a one-day duration.
         */
        public boolean matchesStartDate(PeriodInfo pi2)
        {
            if (type == 2)
                return false;
            
            if (endDate.equals(pi2.startDate) == false)
                if (startDate.equals(pi2.startDate))
                    return true;
            return false;
        }
        
        /**
         * True when this period starts the day after pi2 ends, such as 2021-01-01 against an
         * instant dated 2020-12-31.
         */
        public boolean isPreviousEndDate(PeriodInfo pi2)
        {
            if (type == 2)
                return false;
            
            GregorianCalendar date = new GregorianCalendar();
            date.setTime(pi2.endDate);
            date.add(GregorianCalendar.DAY_OF_MONTH, +1);
            
            if (startDate.equals(date.getTime()))
                return true;
            return false;
        }
        
        /**
         * True on a shared start or end date; forever contains nothing.
         */
        public boolean contains(PeriodInfo pi2)
        {
            if (type == 2)
                return false;
            
            if (startDate.equals(pi2.startDate) || endDate.equals(pi2.endDate))
                return true;
            return false;
        }
        
        /**
         * The product of the date hashes gives equal periods equal hashes; forever falls back to
         * identity, which matches its single instance.
         */
        public int hashCode()
        {
            if (type == 2)
                return super.hashCode();
            return startDate.hashCode() * endDate.hashCode();
        }
        
        /**
         * Only the dates are compared, so an instant and a zero-length duration on the same day
         * are equal.
         */
        public boolean equals(Object obj)
        {
            if ((obj instanceof PeriodInfo) == false)
                return false;
            
            PeriodInfo pi = (PeriodInfo)obj;
            
            if (type == 2)
                return pi.type == type;
            else
                return startDate.equals(pi.startDate) && endDate.equals(pi.endDate);
        }
        
        public int compareTo(Object obj)
        {
            PeriodInfo pi = (PeriodInfo)obj;
            
            if (type == 2)
            {
                if (pi.type == type)
                    return 0;
                return 1;
            }
            else if (pi.type == 2)
                return -1;
            
            int tc = endDate.compareTo(pi.endDate);
            tc = (tc == 0 ? -startDate.compareTo(pi.startDate) : tc);
            return -tc;
        }
    }
    
    public boolean isBeginningContextEnabled()
    {
        return beginningContextEnabled;
    }
    
    public boolean isUsePreviousPeriodContextAsBeginningContext()
    {
        return usePreviousPeriodContextAsBeginningContext;
    }
    
    public void setBeginningContextEnabled(boolean b)
    {
        beginningContextEnabled = b;
    }
    
    public void setUsePreviousPeriodContextAsBeginningContext(boolean b)
    {
        usePreviousPeriodContextAsBeginningContext = b;
    }
    
    public boolean isCreateGroupsBasedOnDurationContext()
    {
        return createGroupsBasedOnDurationContext;
    }
    
    public void setCreateGroupsBasedOnDurationContext(boolean b)
    {
        createGroupsBasedOnDurationContext = b;
    }
    
    public boolean isCreateStartDateInstantContextGroup()
    {
        return createStartDateInstantContextGroup;
    }
    
    public void setCreateStartDateInstantContextGroup(boolean b)
    {
        createStartDateInstantContextGroup = b;
    }
    
    public int getNameType()
    {
        return nameType;
    }
    
    /**
     * Expects one of the NAME_TYPE constants; the new value applies from the next
     * createContextSetList call.
     */
    public void setNameType(int type)
    {
        nameType = type;
    }
}
