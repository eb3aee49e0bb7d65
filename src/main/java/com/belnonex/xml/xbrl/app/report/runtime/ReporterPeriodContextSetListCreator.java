/*
 * Regroups the contexts of each input set by reporting period and labels each group with its
 * period text. The first context's taxonomy decides whether period-start labels exist, which turns
 * beginning-context handling on or off for the whole call. For each input set it sorts the
 * contexts and collects the group periods. These come from durations and forever periods when
 * duration-based grouping is on, otherwise from instants that match no group found so far. It then
 * sorts those periods latest first and fills each group with instants sharing its start or end
 * date, and with contexts of exactly the same period. PeriodInfo carries the parsed dates and the
 * overlap and ordering rules these steps share.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * デフォルトのPeriod分類処理を実装したクラスです。
 * 基本的にInstant Contextが複数、期間にまたがって造られているコンテクストを
 * 分析し、期間ごとにグルーピングします。
 * beginning contextおよびduration貫通コンテクスト的な存在の指示については、
 * このクラスのsetterメソッドにより設定するようにしてください。
 */
public class ReporterPeriodContextSetListCreator implements ContextSetListCreator {

  /**
   * Recomputed at the start of every createContextSetList call from the taxonomy, so a value given
   * through the setter is replaced there.
   */
  private boolean beginningContextEnabled;
  /**
   * Reset to true for each input set and cleared when, with beginning contexts on, an instant lies
   * on a duration group's start date; it decides whether a previous period's end instant may serve
   * as a beginning context.
   */
  private boolean usePreviousPeriodContextAsBeginningContext;
  /**
   * When true, distinct duration and forever periods become the groups and instants only join
   * them.
   */
  private boolean createGroupsBasedOnDurationContext;

  public static final int NAME_TYPE_FULL_DATE = 0; // 常に年月日を出力
  public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE = 1; // fiscal year, fiscal periodのみ出力
  public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE = 2; // fiscal year, fiscal periodのみ出力
  public static final int NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE = 3; // fiscal year, fiscal periodと年月日を出力
  public static final int NAME_TYPE_SHORT_FORMAT_BY_END_DATE_AND_FULL_DATE = 4; // fiscal year, fiscal periodと年月日を出力

  /**
   * Label style used by periodInfoToString for periods whose start and end differ; other periods
   * ignore it.
   */
  private int nameType = NAME_TYPE_SHORT_FORMAT_BY_START_DATE;

  public ContextSetList createContextSetList(ContextSetList originalSetList) {
    // beginningContextのチェック
    beginningContextEnabled = false;
    // An empty input, or an empty first set, leaves beginning contexts off; only the first
    // context's taxonomy is consulted.
    if (originalSetList.size() > 0) {
      ContextSet set = originalSetList.get(0);
      if (set.size() > 0) {
        Context context = set.getContext(0);
        TaxonomySet tset = context.getOwnerInstance().getTaxonomySet();
        beginningContextEnabled = XWandUtils.hasPreferredLabel(tset,
            "http://www.xbrl.org/2003/role/periodStartLabel");
      }
    }

    ContextSetList contextSetList = new ContextSetList();
    // Reused for every input set; once sorted it sets the order in which contexts are added to
    // each group.
    List list = new ArrayList();
    for (int i = 0, size = originalSetList.size(); i < size; i++) {

      ContextSet originalSet = originalSetList.get(i);
      // contextを期間順に並べる
      list.clear();
      for (Iterator j = originalSet.getContexts(); j.hasNext();) {
        list.add(j.next());
      }
      // Puts null periods first, then instants, durations and forever; instants compare by date
      // text and durations by start then end text, which follows date order for yyyy-MM-dd
      // strings, e.g. 2020-03-31 before 2021-03-31.
      Collections.sort(list, new Comparator() {
        public int compare(Object o1, Object o2) {
          Context c1 = (Context) o1;
          Context c2 = (Context) o2;
          Period pe1 = c1.getPeriod();
          Period pe2 = c2.getPeriod();
          if (pe1 == null) {
            return -1;
          }
          if (pe2 == null) {
            return 1;
          }

          short pt1 = pe1.getPeriodType();
          short pt2 = pe2.getPeriodType();
          if (pt1 != pt2) {
            if (pt1 == Period.PERIOD_TYPE_INSTANT) {
              return -1;
            }
            if (pt1 == Period.PERIOD_TYPE_FOREVER) {
              return 1;
            }
            if (pt2 == Period.PERIOD_TYPE_INSTANT) {
              return 1;
            }
            if (pt2 == Period.PERIOD_TYPE_FOREVER) {
              return -1;
            }
          }
          if (pt1 == Period.PERIOD_TYPE_INSTANT) {
            Instant instant1 = (Instant) pe1;
            Instant instant2 = (Instant) pe2;
            String d1 = instant1.getDate();
            String d2 = instant2.getDate();
            if (d1 != null && d2 != null) {
              return d1.compareTo(d2);
            } else {
              return -1;
            }
          }
          if (pt1 == Period.PERIOD_TYPE_DURATION) {
            Duration du1 = (Duration) pe1;
            Duration du2 = (Duration) pe2;

            String start1 = du1.getStartDate();
            String start2 = du2.getStartDate();
            String end1 = du1.getEndDate();
            String end2 = du2.getEndDate();
            if (start1 != null && start2 != null && end1 != null && end2 != null) {
              int rtn = start1.compareTo(start2);
              if (rtn == 0) {
                return end1.compareTo(end2);
              }
              return rtn;
            }
            return -1;
          }
          return 0;
        }
      });

      List periodInfos = new ArrayList();
      // Only durations and forever periods seed groups here; equal periods merge through
      // PeriodInfo.equals, and contexts whose dates fail to parse are skipped.
      if (createGroupsBasedOnDurationContext) {
        for (Iterator j = originalSet.getContexts(); j.hasNext();) {
          Context context = (Context) j.next();
          Period period = context.getPeriod();
          PeriodInfo info = createPeriodInfo(context);
          if (info == null) {
            continue;
          }
          if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            if (!periodInfos.contains(info)) {
              periodInfos.add(info);
            }
          } else if (period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
            if (!periodInfos.contains(info)) {
              periodInfos.add(info);
            }
          }
        }
      }
      usePreviousPeriodContextAsBeginningContext = true;
      // Once durations seed the groups, instants never add groups of their own, though the loop
      // below can still clear usePreviousPeriodContextAsBeginningContext.
      boolean downCheck = createGroupsBasedOnDurationContext && periodInfos.size() > 0;
      for (Iterator j = originalSet.getContexts(); j.hasNext();) {
        Context context = (Context) j.next();
        Period period = context.getPeriod();

        // ここではinstant contextのみ処理する。
        if (period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
          continue;
        }
        PeriodInfo info = createPeriodInfo(context);
        if (info == null) {
          continue;
        }

        // 1. 期間が全く被っていないかチェック, beginning contextのチェックをする
        // 2. すでに同じ期間が登録されているかチェック
        boolean infoCmp = false; // 期間がすべて同じかもしくは重複しているContextが存在
        boolean beginningContextPrevious = false; // セットの最初位に
        // もってくる必要があるContextが存在
        for (int k = 0, isize = periodInfos.size(); k < isize; k++) {
          // Example with beginning contexts on and a group from 2020-04-01 to 2021-03-31: an
          // instant on 2021-03-31 overlaps by end date and adds no group, while 2020-03-31 is the
          // day before the start, also adds none, and may later serve as that group's beginning
          // context.
          PeriodInfo curInfo = (PeriodInfo) periodInfos.get(k);
          if (curInfo.overlaps(info)) {
            // With beginning contexts off, an instant on a group's start date is not counted as
            // part of it, so it can form a group of its own.
            if (beginningContextEnabled == false && curInfo.hasSameStart(info) == true) {
              // 開始日が同じ場合はoverlapとしない。個別のcontextSetを作るため。
              continue;
            }
            infoCmp = true;
            // An instant exactly on a duration's start date already supplies the beginning
            // context, so previous-period end instants are not borrowed for this input set.
            if (curInfo.isInstant() == false && curInfo.hasSameStart(info)) {
              usePreviousPeriodContextAsBeginningContext = false;
            }
            break;
          } else if (beginningContextEnabled) {
            if (curInfo.isInstant() == false && curInfo.startsDayAfter(info) == true ) {
              beginningContextPrevious = true;
            }
          }
        }
        if (infoCmp == false && beginningContextPrevious == false && downCheck == false) {
          // With beginning contexts off, two instants on the same date take the continue above, so
          // this check is what keeps the date from being added twice.
          if (periodInfos.contains(info) == false) {
            periodInfos.add(info);
          }
        }
      }

      // 期間ごとにcontext setを分ける。
      Collections.sort(periodInfos);

      // Groups are in PeriodInfo order here: latest end date first, the earlier start first on
      // equal end dates, and forever last.
      for (int k = 0, isize = periodInfos.size(); k < isize; k++) {
        ContextSet newSet = new ContextSet();
        contextSetList.add(newSet);
        PeriodInfo info = (PeriodInfo) periodInfos.get(k);
        // When non-empty, the original label is followed by a newline and then the period text,
        // such as 2020 or 2021-03-31.
        String label = originalSet.getLabel();
        if (label != null && label.length() > 0) {
          label = label + "\n";
        }
        newSet.setLabel(label + periodInfoToString(info));

        for(Iterator j = list.iterator(); j.hasNext(); ) {
          Context context = (Context) j.next();
          if(newSet.contains(context)) {
            continue;
          }
          PeriodInfo contextInfo = createPeriodInfo(context);
          if (contextInfo == null) {
            continue;
          }
          // Instants join a group when they share its start or end date; with beginning contexts
          // on, one on a duration's start date is flagged as the beginning context.
          if (contextInfo.isInstant() == true) {
            if (info.overlaps(contextInfo)) {
              if(info.isInstant()) {
                newSet.add(context);
              } else if (beginningContextEnabled == false && contextInfo.hasSameStart(info) == true) {
                // 開始日が同じinstant contextは追加しない。
              } else {
                newSet.add(context);
                if (info.hasSameStart(contextInfo) && beginningContextEnabled) {
                  newSet.setContextCondition(context, "beginning");
                }
              }
            } else if (beginningContextEnabled && usePreviousPeriodContextAsBeginningContext
                && info.isInstant() == false && info.startsDayAfter(contextInfo) == true) {
              // 前の期間のPeriod End contextをBeginning Contextとして利用。
              newSet.add(context);
              // Marks a borrowed previous-period end instant, e.g. 2020-03-31 for a group starting
              // 2020-04-01, as this group's beginning context.
              newSet.setContextCondition(context, "beginning");
            }
          } else {
            // Non-instant contexts join only a group with an equal period; a forever context
            // matches only the forever group.
            if (info.equals(contextInfo) == true) {
              newSet.add(context);
            }
          }
        }
      }
    }
    return contextSetList;
  }

  /**
   * Returns null for an unknown period type or a date that fails to parse, and callers skip such
   * contexts; every forever period maps to the shared FOREVER instance.
   */
  public PeriodInfo createPeriodInfo(Context context) {
    PeriodInfo info = null;
    Period period = context.getPeriod();
    try {
      switch (period.getPeriodType()) {

      case Period.PERIOD_TYPE_INSTANT:
        Instant instant = (Instant) period;
        info = new PeriodInfo(instant.getDate());
        break;
      case Period.PERIOD_TYPE_FOREVER:
        info = PeriodInfo.FOREVER;
        break;
      case Period.PERIOD_TYPE_DURATION:
        Duration duration = (Duration) period;
        info = new PeriodInfo(duration.getStartDate(), duration.getEndDate());
        break;
      default:
        break;
      }
    } catch (ParseException ex) {
      info = null;
    }

    return info;
  }

  /**
   * Forever prints as Forever, a period whose start equals its end as that single date, and
   * anything else through periodToString with the configured name type.
   */
  public String periodInfoToString(PeriodInfo info) {
    if (info.periodType == 2) {
      return "Forever";
    }
    if (info.startDate.equals(info.endDate)) {
      return new SimpleDateFormat("yyyy-MM-dd").format(info.endDate);
    }

    return periodToString(nameType, info.startDate, info.endDate);
  }

  /**
   * Adds one day to the end date so that a period covering exactly one year or one month is
   * recognised. Example: 2020-04-01 to 2021-03-31 gives 2020 under the start-date short type and
   * 2021 under the end-date one. The full-date variants add a second line, (2020-04-01 -
   * 2021-03-31), and NAME_TYPE_FULL_DATE prints only 2020-04-01 - 2021-03-31.
   */
  public static String periodToString(int nameType, Date startDate, Date endDate) {

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    Calendar oneYearLater = new GregorianCalendar();
    oneYearLater.setTime(startDate);
    Calendar curEndDate = new GregorianCalendar();
    curEndDate.setTime(endDate);
    curEndDate.add(Calendar.DAY_OF_MONTH, 1);
    oneYearLater.add(Calendar.YEAR, 1);
    boolean displayDate = false;
    StringBuffer sb = new StringBuffer();
    if (oneYearLater.getTime().equals(curEndDate.getTime()) && nameType != NAME_TYPE_FULL_DATE) {
      SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
      if(nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE) {
        sb.append(yearFormat.format(startDate));
      } else {
        sb.append(yearFormat.format(endDate));
      }
      if(nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE) {
        return sb.toString();
      }
      sb.append("\n");
      displayDate = true;
    }
    // Rewinds to the start date plus one month, so 2021-01-01 to 2021-01-31 prints 2021-01 under
    // the start-date short type.
    oneYearLater.add(Calendar.YEAR, -1);
    oneYearLater.add(Calendar.MONTH, 1);
    if (oneYearLater.getTime().equals(curEndDate.getTime()) && nameType != NAME_TYPE_FULL_DATE) {
      SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
      if(nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE_AND_FULL_DATE) {
        sb.append(monthFormat.format(startDate));
      } else {
        sb.append(monthFormat.format(endDate));
      }
      if(nameType == NAME_TYPE_SHORT_FORMAT_BY_START_DATE || nameType == NAME_TYPE_SHORT_FORMAT_BY_END_DATE) {
        return sb.toString();
      }
      sb.append('\n');
      displayDate = true;
    }
    // Parentheses appear only when a year or month line was written first.
    if (displayDate) {
      sb.append("(");
    }
    sb.append(df.format(startDate)).append(" - ").append(df.format(endDate));

    if (displayDate) {
      sb.append(")");
    }
    return sb.toString();
  }

  /**
   * Parsed period used for grouping: the constructors set periodType to 1 for an instant (start
   * and end on the same day), 2 for forever (no dates) and 3 for a duration; methods test for
   * forever on this object before touching its own dates.
   */
  private static class PeriodInfo implements Comparable {
    static PeriodInfo FOREVER = new PeriodInfo();
    /**
     * Each instance owns its formatter; parsed dates fall at midnight in the default time zone, so
     * whole days compare with equals.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date startDate;
    Date endDate;
    short periodType;

    PeriodInfo(String startDate, String endDate) throws ParseException {
      this.startDate = dateFormat.parse(startDate);
      this.endDate = dateFormat.parse(endDate);
      this.periodType = 3;
    }

    PeriodInfo(String date) throws ParseException {
      this.startDate = dateFormat.parse(date);
      this.endDate = dateFormat.parse(date);
      this.periodType = 1;
    }

    PeriodInfo() {
      periodType = 2;
    }

    public boolean isInstant() {
      return (periodType == 1);
    }

    public boolean hasSameStart(PeriodInfo other) {
      if (periodType == 2) {
        return false;
      }
      return startDate.equals(other.startDate);
    }

    // this startDate is next day of context endDate
    public boolean startsDayAfter(PeriodInfo other) {
      if (periodType == 2) {
        return false;
      }
      // Example: a duration starting 2020-04-01 starts the day after an instant on 2020-03-31.
      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(other.endDate);
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      return startDate.equals(calendar.getTime());
    }

    /**
     * このPeriodInfoとotherとで開始日または終了日が同じ場合に
     * trueを返します。そうでない場合にはfalseを返します。
     */
    public boolean overlaps(PeriodInfo other) {
      // For two instants this means the same date; for an instant and a duration, the instant lies
      // on the duration's first or last day.
      if (periodType == 2) {
        return false;
      }
      if (startDate.equals(other.startDate) || endDate.equals(other.endDate)) {
        return true;
      }
      return false;
    }

    public int hashCode() {
      if (periodType == 2) {
        return super.hashCode();
      }
      // Combines both dates so that periods equal under equals hash alike; forever uses identity,
      // which matches the single FOREVER instance.
      return startDate.hashCode() * endDate.hashCode();
    }

    public boolean equals(Object o) {
      if (!(o instanceof PeriodInfo)) {
        return false;
      }
      PeriodInfo pi = (PeriodInfo) o;
      if (periodType == 2) {
        return (pi.periodType == this.periodType);
      }
      return (startDate.equals(pi.startDate) && endDate.equals(pi.endDate));
    }

    /**
     * Reverses date order: a later end date sorts first, and on equal end dates the earlier start
     * comes first, so a year ending 2021-03-31 precedes the instant 2021-03-31; forever sorts
     * after everything.
     */
    public int compareTo(Object o) {
      PeriodInfo pi = (PeriodInfo) o;
      if (periodType == 2) {
        return (pi.periodType == periodType) ? 0 : 1;
      }
      if (pi.periodType == 2) {
        return -1;
      }
      int rtn = endDate.compareTo(pi.endDate);
      if (rtn == 0) {
        rtn = -startDate.compareTo(pi.startDate);
      }
      return -rtn;
    }
  }

  /**
   * このオブジェクトがbeginning Context対応であるかを返します。
   */
  public boolean isBeginningContextEnabled() {
    return beginningContextEnabled;
  }

  /**
   * このオブジェクトが、前の期間のcontextをbeginning contextとして利用する
   * 場合にtrueを返します。
   */
  public boolean isUsePreviousPeriodContextAsBeginningContext() {
    return usePreviousPeriodContextAsBeginningContext;
  }

  /**
   * beginning contextを利用可能にします。
   */
  public void setBeginningContextEnabled(boolean beginningContextEnabled) {
    this.beginningContextEnabled = beginningContextEnabled;
  }

  /**
   * beginning contextのかわりに前のcontextを使用する設定にします。
   */
  public void setUsePreviousPeriodContextAsBeginningContext(boolean usePreviousPeriodContextAsBeginningContext) {
    this.usePreviousPeriodContextAsBeginningContext = usePreviousPeriodContextAsBeginningContext;
  }

  /**
   * duration Contextをベースにcontext setを分ける場合にtrueを返します。
   */
  public boolean isCreateGroupsBasedOnDurationContext() {
    return createGroupsBasedOnDurationContext;
  }

  /**
   * When true, groups come from duration and forever periods and instants only join them; read on
   * each createContextSetList call.
   */
  public void setCreateGroupsBasedOnDurationContext(boolean forduration) {
    this.createGroupsBasedOnDurationContext = forduration;
  }

  public int getNameType() {
    return nameType;
  }

  /**
   * Takes one of the NAME_TYPE_ constants; it only affects labels of periods whose start and end
   * differ.
   */
  public void setNameType(int nameType) {
    this.nameType = nameType;
  }
}
