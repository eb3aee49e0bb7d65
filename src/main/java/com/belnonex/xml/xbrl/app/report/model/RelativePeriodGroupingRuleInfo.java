package com.belnonex.xml.xbrl.app.report.model;

import com.belnonex.xml.xbrl.app.report.util.FiscalPeriod;
import com.belnonex.xml.xbrl.app.report.util.FiscalPeriodAnalyzer;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Groups context sets by fiscal periods of one fixed length, walking from the start offset to the
 * end offset in whole months. Each context set is placed at most once, under the first period it
 * matches.
 */
public class RelativePeriodGroupingRuleInfo extends PeriodGroupingRulenfo {
	private XSDuration duration;
	private XSDuration startOffset;
	private XSDuration endOffset;
	private XSDuration step;

	/**
	 * Returns the code that defines the rule type.
	 */
	public int getPeriodType() {
		return 1;
	}

	public boolean isCreateGroupsBasedOnDurationContext() {
		return true;
	}

	public XSDuration getDuration() {
		return duration;
	}

	public void setDuration(XSDuration duration) {
		this.duration = duration;
	}

	public XSDuration getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(XSDuration endOffset) {
		this.endOffset = endOffset;
	}

	public XSDuration getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(XSDuration startOffset) {
		this.startOffset = startOffset;
	}

	public XSDuration getStep() {
		return step;
	}

	public void setStep(XSDuration step) {
		this.step = step;
	}

	/**
	 * 
	 * Filter the contextSetList using the period grouping rule information.
	 * 
	 * @param contextSetList
	 * @param fiscalPeriodAnalyzer
	 * @return newList
	 * 
	 */
	public ContextSetList filterContextSetList(ContextSetList contextSetList,
			FiscalPeriodAnalyzer fiscalPeriodAnalyzer) {

		// toMonths counts only years and months, so days and smaller fields of every duration are
		// dropped. For example, P1Y3M gives 15. Duration and both offsets must be set; only step
		// may be null.
		int durationMonths = toMonths(duration);

		int basePosition = toMonths(startOffset);
		int end = toMonths(endOffset);

		int step2;
		if (step != null) {
			step2 = toMonths(step);
		} else {
			// With no step, the walk goes from start to end one duration at a time. For example,
			// start 0, end -12 and duration 3 give step -3, so the positions are 0, -3, -6, -9 and
			// -12.
			if (basePosition <= end) {
				step2 = durationMonths;
			} else {
				step2 = -durationMonths;
			}
		}

		ContextSetList newList = new ContextSetList();
		Set distinctContextSets = new HashSet();

		// A zero step fails both halves of the condition, so the loop never runs and the result is
		// empty.
		for (; (step2 > 0 && basePosition <= end)
				|| (step2 < 0 && basePosition >= end); basePosition += step2) {

			FiscalPeriod fiscalPeriod = fiscalPeriodAnalyzer.getFiscalPeriod(
					basePosition, durationMonths);

			// A position that the analyzer maps to no fiscal period adds nothing, and the walk
			// continues.
			if (fiscalPeriod != null) {

				Date startDate = fiscalPeriod.getStartDate();
				Date endDate = fiscalPeriod.getEndDate();

				// Every context part in one context set is the target of period
				// grouping. It there is an context part that does not meet the
				// criterion of period grouping, the context set is not
				// classified to this group.

				for (int i = 0, n = contextSetList.size(); i < n; i++) {
					ContextSet contextSet = contextSetList.get(i);

					// The context set has already added to another context set
					// group.
					if (distinctContextSets.contains(contextSet)) {
						continue;
					}

					// Contexts whose condition is not "normal" are skipped. A set with no normal
					// contexts therefore stays a candidate and joins the first period reached.
					boolean isCandidate = true;
					for (int j = 0, size = contextSet.size(); j < size; j++) {
						Context context = contextSet.getContext(j);
						if (!"normal"
								.equals(contextSet.getContextCondition(context))) {
							continue;
						}

						// A period of type 2 rules the set out for every period. Type 1 is read as
						// an instant and must equal the end date. Any other type is read as a
						// duration and must match both dates.
						if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
							isCandidate = false;
							break;
						} else if (context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
							if (!endDate.equals(((Instant) context.getPeriod())
									.getDateAsDateObject())) {
								isCandidate = false;
								break;
							}
						} else {
							Duration duration = (Duration) context.getPeriod();
							if (!startDate.equals(duration
									.getStartDateAsDateObject())
									|| !endDate.equals(duration
											.getEndDateAsDateObject())) {
								isCandidate = false;
								break;
							}
						}
					}

					if (isCandidate) {
						newList.add(contextSet);
						// Recording the set makes later periods skip it, so it stays under the
						// earliest period in walk order.
						distinctContextSets.add(contextSet);
					}
				}
			}
			if (step2 == 0) {
				break;
			}
		}

		return newList;
	}

	/**
	 * Transforms XSDuration object to months.
	 * 
	 * @param duration
	 *            XSDuration object
	 * @return months as int
	 */
	private int toMonths(XSDuration duration) {
		// The sign is applied after years and months are summed, so -P1Y2M gives -14.
		int absVal = duration.getYears() * 12 + duration.getMonths();
		if (duration.isNegative()) {
			return -absVal;
		}
		return absVal;
	}
}
