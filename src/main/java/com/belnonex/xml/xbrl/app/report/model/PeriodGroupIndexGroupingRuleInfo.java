package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.util.PeriodDuration;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation class of grouping rule which based on period index.
 */
public class PeriodGroupIndexGroupingRuleInfo extends PeriodGroupingRulenfo {

    /**
     * Oldest first.
     */
    private boolean oldestFirst = true;

    /**
     * Set if this rule applies to all contexts within table. This value
     * affects according to {{@link #isOldestFirst()}.
     */
    private boolean targetAll = true;

    /**
     * If this value is true, context period groups depend
     * duration context only. default is true.
     */
    private boolean createGroupsBasedOnDurationContext = true;
    /**
     * Positions in the sorted period list. Null selects every period in order. Negative or
     * too-large entries are skipped, and a repeated entry adds its sets again.
     */
    private int[] indexes = null;

    /**
     * Constructor.
     * 
     * @param oldestFirst If this value is true, sort orderby oldest first.
     * @param targetAll if this value is false and {{@link #isOldestFirst()} is
     *        true, indexes are applied between first duration date to oldest
     *        instant date. if this is false and {{@link #isOldestFirst()} is
     *        false, indexes are applied between latest instant date to latest
     *        duration date. this value is true, indexes are applied based all
     *        ContextSet within table.
     * @param indexes if this value is null, all grouping rule is applied.
     */
    public PeriodGroupIndexGroupingRuleInfo(boolean oldestFirst, boolean targetAll, int[] indexes) {
        this.oldestFirst = oldestFirst;
        this.targetAll = targetAll;
        this.indexes = indexes;
    }

    public int getPeriodType() {
        return PeriodGroupingRulenfo.PERIOD_TYPE_PERIOD_GROUP_INDEX;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public boolean isOldestFirst() {
        return oldestFirst;
    }

    public void setOldestFirst(boolean oldestFirst) {
        this.oldestFirst = oldestFirst;
    }

    /**
     * Returns true if this rule evaluate all period context within table, if
     * false, evaluate before {{@link #isOldestFirst()} is valid.
     * 
     * @return true if this rule evaluate all peirod context within table, if
     *         false, evaluate before {{@link #isOldestFirst()} is valid.
     */
    public boolean isTargetAll() {
        return targetAll;
    }

    /**
     * Sets if target context of this grouping rule. if false, this rule
     * evaluates applicable context before {{@link #isOldestFirst()} is true. if
     * true, this rule evaluates applicable context of all context within table.
     * 
     * @param value If false, this rule evaluates applicable context before
     *        {{@link #isOldestFirst()} is true. if true, this rule evaluates applicable context
     *        of all context within table.
     */
    public void setTargetAll(boolean value) {
        this.targetAll = value;
    }

    /**
     * Collects one period per set, sorts the periods by end date and then start date (reversed
     * unless oldestFirst), and returns the sets of groups in the order that indexes selects them.
     */
    public ContextSetList filterContextSetList(ContextSetList groups, ContextSetList allGroups) {

        List periods = new ArrayList(5);
        Map periodGroups = new HashMap(5);
        // With targetAll set, positions count over every period in the table. Index 0 is then the
        // table's oldest period even when groups lacks it, in which case that index yields
        // nothing.
        ContextSetList targetList = this.targetAll ? allGroups : groups;

        // Set PeriodDurations and ContextSets along periods.
        collectPeriods(periods, periodGroups, targetList, true);

        // Second pass: the period list keeps the allGroups positions, but the map is rebuilt from
        // groups alone. Periods absent from groups then map to null and are skipped.
        if(targetList != groups){
            // Set PeriodDurations and ContextSets along periods.
            //In this case, no pass period, only map to groups
            periodGroups.clear();
            // isResult is false, so a period found only in groups is not added to the list and can
            // never be selected.
            collectPeriods(periods, periodGroups, groups, false);
        }

        Comparator c = new PeriodDurationComparator();
        if(!oldestFirst){
            c = new ReverseComparator(c);
        }
        // Example: periods A and B, with A ending earlier. oldestFirst gives [A, B], so index 0
        // picks A; otherwise the order is [B, A] and index 0 picks B.
        Collections.sort(periods, c);

        ContextSetList filteredList = new ContextSetList();
        if(indexes != null){
            int size = indexes.length;
            for(int i=0; i<size; i++){
                int index = indexes[i];
                if(index >= 0 && index < periods.size()){
                    List cs = (List)periodGroups.get((PeriodDuration)periods.get(index));
                    if(cs != null){
                        for(int j=0; j<cs.size(); j++){
                            filteredList.add((ContextSet)cs.get(j));
                        }
                    }
                }
            }
        }else{
            int size = periods.size();
            for(int i=0; i<size; i++){
                List cs = (List)periodGroups.get((PeriodDuration)periods.get(i));
                if(cs != null){
                    for(int j=0; j<cs.size(); j++){
                        filteredList.add((ContextSet)cs.get(j));
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * Each set is classed by a single period. Contexts with condition "beginning" are ignored. A
     * duration context wins; otherwise the last instant is used as a zero-length period whose
     * start equals its end. Sets with equal periods share one list.
     */
    private void collectPeriods(List periods, Map periodGroups, ContextSetList targetList, boolean isResult){
        int size = targetList.size();

        for(int i = 0; i < size; i++){
            Instant instant = null;
            Duration duration = null;
            ContextSet set = targetList.get(i);
            int csSize = set.size();

            for(int j = 0; j < csSize; j++){
                Context ctx = set.getContext(j);
                String condition = (String) set.getContextCondition(ctx);

                // Beginning contexts are excluded, so a set holding only beginning contexts gets
                // no period.
                if("beginning".equals(condition)){
                    continue;
                }else{
                    // period type 1: instant, 3: duration
                    if(ctx.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT){
                        // Later instants overwrite earlier ones. Other period type codes are
                        // ignored.
                        instant = (Instant)ctx.getPeriod();
                    }else if(ctx.getPeriod().getPeriodType() == Period.PERIOD_TYPE_DURATION){
                        //if this set has duration type context
                        //must be treated as duration period.
                        duration = (Duration)ctx.getPeriod();
                        // Stopping here makes the duration win over any instant, whether it
                        // appears before or after in the set.
                        break;
                    }
                }
            }

            // A set with neither kind of period is left out of the map and never appears in the
            // result.
            if(duration != null || instant != null){
                PeriodDuration period = null;
                if(duration != null){
                    period =
                        new PeriodDuration(duration.getStartDateAsDateObject(), duration
                            .getEndDateAsDateObject());
                }else{
                    period =
                        new PeriodDuration(instant.getDateAsDateObject(), instant
                            .getDateAsDateObject());
                }
                // The list receives each distinct period once, and only on the result pass.
                if(isResult && !periods.contains(period)){
                    periods.add(period);
                }
                List cs = (List)periodGroups.get(period);
                if(cs == null){
                    cs = new ArrayList(2);
                    periodGroups.put(period, cs);
                }
                cs.add(set);
            }
        }
    }


    /**
     * Returns true if this value is true, context period groups are depend
     * duration context only. default is true.
     * 
     * @return true if this value is true, context period groups are depend
     *         duration context only. default is true.
     */
    public boolean isCreateGroupsBasedOnDurationContext() {
        return createGroupsBasedOnDurationContext;
    }

    /**
     * If this value is true, context period groups depend duration context
     * only. default is true.
     * 
     * @param value
     */
    public void setCreateGroupsBasedOnDurationContext(boolean value) {
        this.createGroupsBasedOnDurationContext = value;
    }

    /**
     * Inverts the delegate's order, giving latest first when oldestFirst is false.
     */
    private static class ReverseComparator implements Comparator {

        private Comparator delegate = null;

        public ReverseComparator(Comparator delegate) {
            this.delegate = delegate;
        }

        public int compare(Object o1, Object o2) {
            return -delegate.compare(o1, o2);
        }
    }

    /**
     * Orders by end date, then by start date. At the same end date, a duration sorts before an
     * instant because its start is earlier.
     */
    private static class PeriodDurationComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            PeriodDuration pd1 = (PeriodDuration)o1;
            PeriodDuration pd2 = (PeriodDuration)o2;

            int endDateComp = pd1.getEndDate().compareTo(pd2.getEndDate());
            if(endDateComp != 0){
                return endDateComp;
            }

            return pd1.getStartDate().compareTo(pd2.getStartDate());
        }
    }
}
