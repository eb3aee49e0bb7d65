/*
 * Represents one fixed reporting period as a dimension component and filters contexts or items
 * whose period matches it. The constructor stores the start, end and optional beginning dates,
 * derives a display name from the dates when none is given, and builds a NamedFilter that
 * updateTargetItemInfo registers under filterKey. Instant periods match the end date, or the
 * beginning date when the key is "beginning"; duration periods must match both start and end.
 * PeriodInfo serves as header, sort key and equality object, ordering by end, then start, then
 * beginning date, and like the filter it reads the date fields at call time, so the setters affect
 * both.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A dimension component to specify the reporting period which has a well defined period.
 * 
 */
public class AbsolutePeriodDimensionComponent implements DimensionComponent
{
    /**
     * Compared with an instant's date and with a duration's end date.
     */
    Date endDate;
    /**
     * Compared with a duration's start date only.
     */
    Date startDate;
    /**
     * Optional; while it is null, no instant matches under the "beginning" key.
     */
    Date beginDate;
    String name;
    /**
     * Built once in the constructor and handed out by updateTargetItemInfo unless skipping is on.
     */
    NamedFilter namedFilter;
    PeriodInfo periodInfo;
    /**
     * Key under which the filter, or null, is put into the target item info's context filter.
     */
    String filterKey;
    /**
     * When true, the filter accepts every object and updateTargetItemInfo stores null instead of
     * the filter.
     */
    boolean skipFilterEvaluation = false;
    
    public AbsolutePeriodDimensionComponent( String filterKey, String name, Date startDate, Date endDate,
            Date beginDate )
    {
        this.filterKey = filterKey;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.beginDate = beginDate;
        
        periodInfo = new PeriodInfo();

        // With no name given, the name becomes startDate and endDate formatted as year-month-day
        // and joined by " - "; both dates must be non-null here.
        if( name == null ) {
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.UK );
            this.name = new StringBuffer()
                .append( dateFormat.format( startDate ) ).append( " - " )
                .append( dateFormat.format( this.endDate ) ).toString();
        }
        
        namedFilter = new NamedFilter()
        {
            public String getName()
            {
                return AbsolutePeriodDimensionComponent.this.getName();
            }
            
            public boolean accept( Object item, Object key )
            {
                // The skip check comes before any type test, so even objects that are not items or
                // contexts are accepted.
                if( skipFilterEvaluation ) {
                    return true;
                }

                // An item is replaced by its context, so items and contexts go through the same
                // period test.
                if( item instanceof Item ) {
                    item = ((Item)item).getContext();
                }
                if( item instanceof Context ) {
                    Period period = ((Context)item).getPeriod();
                    if( period == null ) {
                        return false;
                    }
        
                    // Type 1 is handled as an instant and type 3 as a duration, as the casts show;
                    // any other period type is rejected.
                    switch( period.getPeriodType() ) {
                    case 1: // instant
                        Instant inst = (Instant)period;
                        // Under the "beginning" key an instant must equal beginDate; under any
                        // other key, including null, it must equal endDate.
                        if( "beginning".equals( key ) ) {
                            return AbsolutePeriodDimensionComponent.this.beginDate != null
                                    && AbsolutePeriodDimensionComponent.this.beginDate.equals( inst.getDateAsDateObject() );
                        } else {
                            return AbsolutePeriodDimensionComponent.this.endDate.equals( inst.getDateAsDateObject() );
                        }
        
                    case 3: // duration
                        Duration dur = (Duration)period;
                        // A duration never matches under the "beginning" key; under any other key
                        // both its start and end must equal this component's dates.
                        if( "beginning".equals( key ) ) {
                            return false;
                        } else {
                            return AbsolutePeriodDimensionComponent.this.startDate.equals( dur.getStartDateAsDateObject() ) &&
                                    AbsolutePeriodDimensionComponent.this.endDate.equals( dur.getEndDateAsDateObject() );
                        }
        
                    default:
                        return false;
                    }
                }
                // Objects that are neither items nor contexts are rejected.
                return false;
            }
        };
    }

    public String getName()
    {
        return name;
    }
    
    public Date getEndDate()
    {
        return endDate;
    }
    
    public void setEndDate( Date endDate )
    {
        this.endDate = endDate;
    }
    
    public Date getStartDate()
    {
        return startDate;
    }
    
    public void setStartDate( Date startDate )
    {
        this.startDate = startDate;
    }
    
    public Date getBeginDate()
    {
        return beginDate;
    }
    
    public void setBeginDate( Date beginDate )
    {
        this.beginDate = beginDate;
    }
    
    @Override
    public Object getHeaderObject()
    {
        // The same PeriodInfo object is returned as header, sort key and equality object.
        return periodInfo;
    }
    
    @Override
    public Comparable getComparableObject()
    {
        return periodInfo;
    }
    
    @Override
    public Object getObjectForEquality()
    {
        return periodInfo;
    }
    
    @Override
    public void updateTargetItemInfo( TargetItemInfo targetItemInfo )
    {
        // With skipping on, null is stored under filterKey in place of the filter.
        if( skipFilterEvaluation ) {
            targetItemInfo.getContextFilter().put( filterKey, null );
        } else {
            targetItemInfo.getContextFilter().put( filterKey, namedFilter );
        }
    }
    
    @Override
    public boolean isAbstract()
    {
        return false;
    }
    
    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean equals( Object obj )
    {
        // The superclass is Object, so this is identity equality; value comparison goes through
        // PeriodInfo.
        return super.equals( obj );
    }

    /**
     * Holds no dates of its own: every method reads the owner's current fields, so later setter
     * calls change its ordering, equality and hash.
     */
    private class PeriodInfo implements Comparable
    {
        private final AbsolutePeriodDimensionComponent owner = AbsolutePeriodDimensionComponent.this;
        
        public int compareTo( Object obj )
        {
            if( this == obj ) {
                return 0;
            }

            if( obj instanceof PeriodInfo ) {
                PeriodInfo info = (PeriodInfo)obj;
                // End date decides first, then start date; two periods with the same end compare
                // by their start dates.
                int ret =  owner.endDate.compareTo( info.getEndDate2() );
                if( ret != 0 ) {
                    return ret;
                }
                
                ret =  owner.startDate.compareTo( info.getStartDate2() );
                if( ret != 0 ) {
                    return ret;
                }

                // On the beginning date, a component that has one sorts before one that has none,
                // and two components without one compare equal.
                if( owner.beginDate != null ) {
                    if( info.getBeginDate2() != null ) {
                        return owner.beginDate.compareTo( info.getBeginDate2() );
                    } else {
                        return -1;
                    }
                } else {
                    if( info.getBeginDate2() == null ) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
            
            // For an argument that is not a PeriodInfo, the difference of the two hash codes is
            // returned.
            return this.hashCode() - obj.hashCode();
        }
        
        public Date getStartDate2()
        {
            return owner.startDate;
        }

        public Date getEndDate2()
        {
            return owner.endDate;
        }
        
        public Date getBeginDate2()
        {
            return owner.beginDate;
        }

        public boolean equals( Object obj )
        {
            if( !(obj instanceof PeriodInfo) ) {
                return false;
            }
            
            // Equal exactly when compareTo finds the same end, start and beginning dates.
            return compareTo( obj ) == 0;
        }
        
        public int hashCode()
        {
            // Uses only the start and end dates, so objects that differ only in their beginning
            // date share a hash.
            return owner.startDate.hashCode() + owner.endDate.hashCode();
        }
        
        @Override
        public String toString()
        {
            return owner.name;
        }
    }
    
    public boolean hasSameStartEndDate( AbsolutePeriodDimensionComponent comp )
    {
        // Ignores the beginning date; startDate and endDate must be non-null on this component.
        return startDate.equals( comp.getStartDate() ) && endDate.equals( comp.getEndDate() );
    }

    public boolean isSkipFilterEvaluation()
    {
        return skipFilterEvaluation;
    }
    
    public void setSkipFilterEvaluation( boolean skip )
    {
        // The filter sees the new value at once, but what is stored under filterKey changes only
        // when updateTargetItemInfo is called again.
        skipFilterEvaluation = skip;
    }
}
