/*
 * Dimension component that selects items whose context belongs to one of a set of entity
 * identifiers and whose period fits that identifier's dates. addIdentifier stores, per identifier
 * string, an end date, an optional begin date and a start date derived from the shared
 * PeriodDuration. The anonymous filter looks up the context's identifier in that map and delegates
 * to the stored entry's matchesContext. Duration contexts must span exactly from start to end;
 * instant contexts must sit on the end date, or on the begin date when the filter's second
 * argument is "beginning".
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IdentifierAndPeriodDimensionComponent implements DimensionComponent
{
    String categoryName;
    String name;
    NamedFilter filter;
    /**
     * Keyed by identifier value with one entry per identifier; a later addIdentifier for the same
     * id replaces the earlier entry.
     */
    Map identifierEndDateMap;
    PeriodDuration duration;

    public IdentifierAndPeriodDimensionComponent(String categoryName, String name, PeriodDuration duration)
    {
        this.categoryName = categoryName;
        this.name = name;
        this.duration = duration;
        identifierEndDateMap = new HashMap(5);
        String nullString = "None";
        if(name == null) name = nullString;
        filter = new NamedFilter()
        {
            public String getName() { return IdentifierAndPeriodDimensionComponent.this.getName();}
            public boolean accept(Object linkObjectA, Object linkObjectB)
            {
                Object target = linkObjectA;
                if(target instanceof Item) target = ((Item)target).getContext();
                if(target instanceof Context)
                {
                    Context context = (Context)target;
                    ContextEntity contextEntity = context.getEntity();
                    if(contextEntity == null) return false;
                    // The lookup uses only the identifier value, not its scheme, so contexts with
                    // the same value under different schemes reach the same entry.
                    String identifier = contextEntity.getIdentifier().getValue();
                    IdentifierAndEnddate identifierAndEnddate = (IdentifierAndEnddate)identifierEndDateMap.get(identifier);
                    if(identifierAndEnddate == null) return false;
                    return identifierAndEnddate.matchesContext(context,linkObjectB);
                }
                else
                {
                    return false;
                }
            }
        };
    }

    public String getName()
    {
        return name;
    }

    public Object getHeaderObject()
    {
        return name;
    }

    public Comparable getComparableObject()
    {
        return name;
    }
    
    public Object getObjectForEquality(){
        return getHeaderObject();
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        targetItemInfo.getContextFilter().put(categoryName,filter);
    }

    public boolean isAbstract()
    {
        return false;
    }

    /**
     * startdate is calculated from enddate and duration
     * @param id entity identifier
     */
    public void addIdentifier(String id, Date enddate, Date beginDate)
    {
        IdentifierAndEnddate idAndEnddate = new IdentifierAndEnddate(id,enddate,beginDate);
        identifierEndDateMap.put(id,idAndEnddate);
    }

    /**
     * Iteration order follows the HashMap's key set and is unspecified.
     */
    public Iterator getIdentifiers()
    {
        return identifierEndDateMap.keySet().iterator();
    }

    public boolean containsIdentifer(String identifer)
    {
        return identifierEndDateMap.containsKey(identifer);

    }

    /**
     * Returns null for an identifier never added, as getStartDate does too.
     */
    public Date getEndDate(String identifier)
    {
        IdentifierAndEnddate idAndDate = (IdentifierAndEnddate)identifierEndDateMap.get(identifier);
        if(idAndDate == null) return null;
        return idAndDate.enddate;
    }

    public Date getStartDate(String identifier)
    {
        IdentifierAndEnddate idAndDate = (IdentifierAndEnddate)identifierEndDateMap.get(identifier);
        if(idAndDate == null) return null;
        return idAndDate.startdate;
    }

    public PeriodDuration getDuration()
    {
        return duration;
    }

    private class IdentifierAndEnddate
    {
        private Date startdate;
        private Date enddate;
        private String identifier;
        private Date beginDate;

        IdentifierAndEnddate(String identifier, Date enddate, Date beginDate)
        {
            this.identifier = identifier;
            this.enddate = enddate;
            this.beginDate = beginDate;
            // Start is the end date minus the duration plus one day, making both ends inclusive:
            // for a one-year duration the start falls one day after the same calendar day a year
            // earlier, so start through end covers exactly one year.
            Date beforeDate = duration.subFromDate(enddate);
            // The calendar uses the default time zone and keeps the end date's time of day, which
            // matters because matching compares Dates to the millisecond.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(beforeDate.getTime()));
            calendar.add(Calendar.DATE,1);
            startdate = calendar.getTime();
        }

        
        /**
         * @param linkObjectB - "beginning" only value to indicate beginning instant period
         * @return true if for beginning instant matches beginDate, or startdate and enddate matches for duration
         */
        public boolean matchesContext(Context context, Object linkObjectB)
        {
            ContextEntity contextEntity = context.getEntity();
            if(contextEntity == null) return false;
            Identifier contextIdentifier = contextEntity.getIdentifier();
            // Repeats the identifier check that the map lookup already implies, so the method also
            // holds when called on its own.
            if(!identifier.equals(contextIdentifier.getValue())) return false;
            Period period = context.getPeriod();
            if(period == null) return false;
            switch(period.getPeriodType())
            {
                case Period.PERIOD_TYPE_DURATION: // duration
                    Duration d = (Duration)period;
                    // A "beginning" request only ever matches instant periods.
                    if("beginning".equals(linkObjectB)) return false;
                    return startdate.equals(d.getStartDateAsDateObject()) && enddate.equals(d.getEndDateAsDateObject());
                case Period.PERIOD_TYPE_INSTANT: // instant
                    Instant i = (Instant)period;
                    // With no begin date stored, "beginning" instants never match.
                    if("beginning".equals(linkObjectB)) return beginDate != null && beginDate.equals(i.getDateAsDateObject());
                    return enddate.equals(i.getDateAsDateObject());
                default:
                    return false;
            }
        }
        
    }
}
