/*
 * Decides whether an item or context falls in a period placed relative to a reference date,
 * normally the latest date found in the instance document. The two-argument accept passes a null
 * parameter to the three-argument one, which resolves the context and takes the reference date
 * from an InstanceAccessor or from getLatestDate. It then moves that date by the filter's offsets
 * to get the end date and goes back by its durations to get the start date. A duration period must
 * match both dates; an instant is compared with the end date, or with a start-side date when
 * position is "beginning".
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.RelativePeriodFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *  相対期間フィルターの実際の動作を行うクラスです。
 */
public class XBRL21RelativePeriodFilterProcessor extends
    AbstractXBRL21ContextFilterProcessor {

  /**
   * Kept with its specific type so the offset, duration and period start type getters can be read;
   * the same object is also handed to the superclass.
   */
  private RelativePeriodFilter filter;
  
  /**
   *  フィルターを指定するコンストラクタです。
   *  @param filter フィルター
   */    
  public XBRL21RelativePeriodFilterProcessor(RelativePeriodFilter filter) {
    super(filter);
    this.filter = filter;
  }

  /**
   *  評価対象オブジェクトを評価し、評価結果を返します。
   *  
   *  @param obj 評価対象オブジェクト。項目またはコンテキストを期待する。
   *  @return 評価結果を返す。trueはフィルター条件を満たすことを意味する。価値対象オブジェクトがnullの場合、falseが返る
   */
  public boolean accept(Object obj, String position) {
    // With no parameter, the reference date comes from scanning the contexts of the owner
    // instance.
    return accept(obj, position, null);
  }
  
  /**
   *  評価対象オブジェクトを評価し、評価結果を返します。
   *  
   *  @param obj 評価対象オブジェクト。項目またはコンテキストを期待する。
   *  @return 評価結果を返す。trueはフィルター条件を満たすことを意味する。価値対象オブジェクトがnullの場合、falseが返る
   */
  public boolean accept(Object obj, String position, Object parameter) {
    InstanceAccessor accessor = null;
    // Only an InstanceAccessor parameter supplies the reference date; a parameter of any other
    // type is ignored.
    if (parameter instanceof InstanceAccessor) {
      accessor = (InstanceAccessor) parameter;
    }

    Context context;
    if (obj instanceof Item) {
      context = ((Item)obj).getContext();
    } else {
      if (!(obj instanceof Context)){
        // Anything that is neither an Item nor a Context, null included, never matches.
        return false;
      }
      context = (Context)obj;
    }
    
    Date refDate;
    if(accessor !=null){
      refDate = accessor.getLatestDate();
    } else {
      // Scans every context of the instance again on each call.
      refDate = getLatestDate(context.getOwnerInstance());
    }
    
    Calendar calPeriod = new GregorianCalendar();
 
    // 最新日付＋１日＋YearOffset＋MonthOffset＋DayOffset。とりあえず＋１日
    calPeriod.setTime(refDate);
    // Offsets are applied to the day after the reference date and one day is taken off afterwards,
    // so month ends stay aligned. For example, 2010-02-28 becomes 2010-03-01, a year offset of -1
    // gives 2009-03-01, and taking a day off gives 2009-02-28.
    calPeriod.add(Calendar.DAY_OF_MONTH, 1);
    calPeriod.add(Calendar.YEAR, this.filter.getYearOffset());
    calPeriod.add(Calendar.MONTH, this.filter.getMonthOffset());
    calPeriod.add(Calendar.DAY_OF_MONTH, this.filter.getDayOffset());

    // 期間を表す実際の日付。この時点では前１日分ずれている。
    calPeriod.add(Calendar.DAY_OF_MONTH, -1);

    Date date = calPeriod.getTime();
    // Copied so that the end date stays fixed while calPeriod is reused for the start date.
    Date targetDate = (Date)date.clone();
    
    // YearDuration、MonthDuration、DayDurationの分を減算する。ここには＋１日を含む
    calPeriod = Calendar.getInstance();
    calPeriod.setTime(targetDate);    
    // The start date is counted back from the day after the end date. For example, an end of
    // 2010-03-31 becomes 2010-04-01, and a year duration of 1 gives a start of 2009-04-01, a full
    // one-year period.
    calPeriod.add(Calendar.DAY_OF_MONTH, 1);
    calPeriod.add(Calendar.YEAR, -this.filter.getYearDuration()); 
    calPeriod.add(Calendar.MONTH, -this.filter.getMonthDuration());
    calPeriod.add(Calendar.DAY_OF_MONTH, -this.filter.getDayDuration());

    Date startDate = calPeriod.getTime();

    // 期間と一致できるかどうか。
    Period period = context.getPeriod();
    // 3: 期間型、1: 時点型
    if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
      Duration dur = (Duration) period;

      // Date.equals compares exact millisecond values, so the time of day carried over from the
      // reference date must also match.
      return startDate.equals(dur.getStartDateAsDateObject()) && 
             date.equals(dur.getEndDateAsDateObject());
    } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
      Instant ins = (Instant) period;

      // Any other position, null included, is compared with the end date in the else branch.
      if("beginning".equals(position)) {
        // Type 1 matches an instant on the start date itself; type 2 matches the day before it (a
        // start of 2009-04-01 matches an instant of 2009-03-31); any other type never matches.
        if(this.filter.getPeriodStartType() == 1){
          // 最後の期間が、開始日一致
          return startDate.equals(ins.getDateAsDateObject());
        }else if(this.filter.getPeriodStartType() == 2){
          // 最後の期間が、開始日−１日一致
          calPeriod.setTime(startDate);
          calPeriod.add(Calendar.DAY_OF_MONTH, -1);
          return calPeriod.getTime().equals(ins.getDateAsDateObject());
        }else{
          return false;
        }
      } else {
        return date.equals(ins.getDateAsDateObject());
      }
    }
    // Periods that are neither duration nor instant never match.
    return false;
  }
  
  /**
   *  インスタンス文書から一番遅い日付を取得します。
   *  
   *  @param instance インスタンス文書
   *  @return 一番遅い日付
   */
  public static Date getLatestDate(Instance instance) {
    // Returns null when no context has an instant or duration period.
    ContextList contexts = instance.getContexts();
    Date maxDate = null;

    int cnt = contexts.size();
    for (int i = 0; i < cnt; i++) {
      Context context = contexts.get(i);
      Period period = context.getPeriod();

      Date date = null;

      if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
        Instant ins = (Instant) period;
        date = ins.getDateAsDateObject();

        // The first date found is taken, and after that only a strictly later date replaces it;
        // for a duration, only its end date is considered.
        if (maxDate == null || maxDate.compareTo(date) < 0) {
          maxDate = date;
        }
      } else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
        Duration dur = (Duration) period;
        date = dur.getEndDateAsDateObject();

        if (maxDate == null || maxDate.compareTo(date) < 0) {
          maxDate = date;
        }
      }
    }

    return maxDate;
  }

}
