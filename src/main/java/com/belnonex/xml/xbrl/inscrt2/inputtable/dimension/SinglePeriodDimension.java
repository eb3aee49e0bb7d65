/*
 * Represents a dimension for one period given by start and end dates. setInstance groups the
 * instance's contexts by period with beginning contexts turned off, and keeps the first group
 * whose periods match these dates. The single filter then accepts items or contexts in that group,
 * also checking the context condition recorded for each. contains tells whether another period
 * dimension is covered by this one, matching an instant on the end date alone.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.InstanceContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * 1つのPeriodを次元として利用する次元の実装です。
 */
public class SinglePeriodDimension
  implements Dimension {

  String name;
  Date startDate;
  Date endDate;
  
  ContextSet contextSet;
  
  NamedFilter filter;

  /**
   * SinglePeriodDimensionを構築します。
   */
  public SinglePeriodDimension(String name, Date startDate, Date endDate) {
    this.name = name;
    this.startDate = startDate;
    this.endDate = endDate;
    
    // Without a name, both dates are formatted as yyyy-MM-dd and joined by " - ", so both dates
    // must then be non-null.
    if(name == null) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
      this.name = new StringBuffer().
          append(sdf.format(startDate)).
          append(" - ").append(sdf.format(endDate)).toString();
    }
    
    filter = new NamedFilter() {
      public String getName() {
        return SinglePeriodDimension.this.getName();
      }
      
      public boolean accept(Object target, Object condition) {
        if(contextSet == null) {
          return false;
        }
        
        Context context = null;
        
        if(target instanceof Item) {
          context = ((Item)target).getContext();
        } else if(target instanceof Context) {
          context = (Context)target;
        } else {
          return false;
        }
        
        // A null condition, or a context with no recorded condition, is accepted. Otherwise the
        // requested condition must equal the one recorded for the context.
        if(contextSet.contains(context)) {
          
          if(condition == null) {
            return true;
          } else if(contextSet.getContextCondition(context) == null) {
            return true;
          } else {
            return condition.equals(contextSet.getContextCondition(context));
          }
        } else {
          return false;
        }
      }
    };
  }
  
  public Iterator getFilterIterator() {
    return new SingleIterator(filter);
  }
  
  public String getName() {
    return name;
  }
  
  public Date getEndDate() {
    return endDate;
  }
  
  public void setEndDate(Date endDate) {
    // Changing a date refreshes neither contextSet nor the name, so setInstance must run again.
    this.endDate = endDate;
  }
  
  public Date getStartDate() {
    return startDate;
  }
  
  public void setStartDate(Date startDate) {
    // Changing a date refreshes neither contextSet nor the name, so setInstance must run again.
    this.startDate = startDate;
  }
  
  public void setInstance(Instance instance) {
    
    InstanceContextSetListCreator creator = new InstanceContextSetListCreator(instance);
    
    ContextSetList contextSetList = creator.createContextSetList();
    
    PeriodContextSetListCreator pcscreator =
        new PeriodContextSetListCreator();
    
    // Asks the creator not to produce beginning contexts. Contexts a set still marks as
    // "beginning" are skipped in the search below.
    pcscreator.setBeginningContextEnabled(false);
    
    contextSetList = pcscreator.createContextSetList(contextSetList);
    
    search:
    for(int i = 0, n = contextSetList.size(); i < n; i++) {
      ContextSet testSet = contextSetList.get(i);
      
      Iterator itr = testSet.getContexts();
      while(itr.hasNext()) {
        Context context = (Context)itr.next();
        
        if("beginning".equals(testSet.getContextCondition(context))) {
          continue;
        }
        
        // An instant must equal endDate, and a duration must match both dates. Any mismatch moves
        // on to the next set through the labelled continue. Other period types are not checked.
        Period period = context.getPeriod();
        
        // 1: instant, 3: duration
        if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
          Instant instant = (Instant)period;
          
          if(!instant.getDateAsDateObject().equals(endDate)) {
            continue search;
          }
        } else if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
          Duration duration = (Duration)period;
          
          if(!duration.getStartDateAsDateObject().equals(startDate)
             ||
             !duration.getEndDateAsDateObject().equals(endDate)) {
            continue search;
          }
        }
      }
      
      // Reached only when no context failed, so the first matching set wins, and a set with no
      // contexts also qualifies. If none matches, contextSet keeps its old value.
      contextSet = testSet;
      break;
    }
  }
  
  public boolean isSingleDimension() {
    return true;
  }
  
  public boolean contains(Dimension d) {
    if(!(d instanceof SinglePeriodDimension)) {
      return false;
    }
    
    SinglePeriodDimension second = (SinglePeriodDimension)d;

    if(!this.getEndDate().equals(second.getEndDate())) {
      return false;
    }
    // When the other dimension's start and end dates are equal, it is treated as an instant and
    // only end dates are compared; otherwise the start dates must match too. Example: if this
    // covers X to Y, another covering X to Y or Y to Y gives true, but one covering W to Y gives
    // false.
    if(!second.getEndDate().equals(second.getStartDate())) {
      if(!this.getStartDate().equals(second.getStartDate())) {
        return false;
      }
    }
    
    return true;
  }
}
