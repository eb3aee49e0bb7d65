package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV27 implements EDGARManualValidator {

	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;

	private DimensionalInstance dimInstance = null;

	/**
	 * These formats are shared fields and SimpleDateFormat keeps parse state, so every parse
	 * synchronizes on the format object it uses.
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	private boolean checkEM_6_5_7 (Instance targetInstance) {
		HashSet doneIdSet = new HashSet();
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		List sQList = new ArrayList();
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = (Context) contexts.get(index);
			// The set holds Context objects, not ids. Contexts already placed in a reported group
			// are added here so each group is reported once.
			if (doneIdSet.contains(context))
				continue;
			else
				doneIdSet.add(context);

			sQList.clear();
			String id;
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(context)) {
					sQList.addAll(instanceUtil.getSEqualContexts(context));
				}
			}
			else {
				DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
				// With dimensions, only later contexts not yet grouped are compared, so a pair is
				// never reported from both ends.
				for (int i = index + 1; i < limit; i++) {
					Context nextContext = (Context) contexts.get(i);

					if (!doneIdSet.contains(nextContext)) {
						DimensionalContext nextDimContext = dimInstance.getDimensionalContext(nextContext);
						if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContext, nextDimContext, null)) {
							sQList.add(nextContext);
						}
					}
				}
			}

			if (sQList.size() > 0) {
				id = context.getId();
				StringBuffer idListBuf = new StringBuffer();
				idListBuf.append("Duplicated context IDs : '");
				idListBuf.append(id).append('\'');
				for (int i = 0, qLimit = sQList.size(); i < qLimit; i++) {
					Context sQContext = (Context) sQList.get(i);
					// The current context is skipped here so its id is not listed twice. It is
					// appended to the targets after the loop.
					if (context != sQContext) {
						doneIdSet.add(sQContext);
						idListBuf.append(", '");
						idListBuf.append(sQContext.getId()).append('\'');
					}
				}

				sQList.add(context);
				Context[] targets = new Context[sQList.size()];
				sQList.toArray(targets);
				result = false;
				reportError("6.5.7",
										"An instance must not contain duplicate xbrli:context elements.",
										MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{idListBuf.toString()}),
										targets,
										1);
			}
		}

		return result;
	}

	private boolean checkEM_6_5_8 (Instance targetInstance) {
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = (Context) contexts.get(index);
			if (instanceUtil.isUnsedContext(context)) {
				result = false;

				reportError("6.5.8",
										"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
										MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{context.getId()}),
										new Context[]{context},
										1);
			}
		}

		return result;
	}

	private boolean 	checkEM_6_5_9_and_6_5_10(Instance targetInstance, boolean doCheck659, boolean doCheck6510){

		// Both checks apply only to these document types. String.matches needs the whole type to
		// match one alternative. A null type leaves the caller's flags as they are.
		String docType = getDocumentType(targetInstance, requiredContext);
		if(docType != null 
				&& !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
			doCheck659 = false;
			doCheck6510 = false;
		}
		if(!doCheck659 && !doCheck6510) return true;

		ArrayList listStartDate = new ArrayList();
		ArrayList listEndDate = new ArrayList();
		ArrayList listInsDate = new ArrayList();
		Hashtable contextsPerStartD = new Hashtable();
		Hashtable contextsPerEndD = new Hashtable();
		Hashtable contextsPerInsD = new Hashtable();

		boolean result = true;

		ContextList contexts = targetInstance.getContexts();

		Set contextSameDate = new HashSet();

		for(int index = 0, limit = contexts.size(); index < limit; index++){
			Context iContext = (Context)contexts.get(index);
			Period period = iContext.getPeriod();
			// Type 1 is cast to Instant and type 3 to Duration. Any other period type takes no
			// part in either check.
			switch(period.getPeriodType()) {
				case 1: {
					String instant = ((Instant) period).getDate();
					// Datetimes keep only their first 10 characters, so the checks compare by
					// calendar day: "2010-06-30T00:00:00" becomes "2010-06-30".
					if (!noTimeForPeriodDate(instant)) {
						instant = instant.substring(0, 10);
					}
					updateList(instant, iContext, listInsDate, contextsPerInsD);

					break;
				}
				case 3: {
					Duration duration = (Duration) period;
					String sDate = duration.getStartDate();
					if (!noTimeForPeriodDate(sDate)) {
						sDate = sDate.substring(0, 10);
					}
					updateList(sDate, iContext, listStartDate, contextsPerStartD);

					String eDate = duration.getEndDate();
					if (!noTimeForPeriodDate(eDate)) {
						eDate = eDate.substring(0, 10);
					}
					updateList(eDate, iContext, listEndDate, contextsPerEndD);

					// Durations that start and end on the same day are taken out of the 6.5.9
					// report below.
					if (sDate.equals(eDate)) contextSameDate.add(iContext);
					break;
				}
				default: {
					break;
				}
			}
		}

		if (doCheck659) {
			// An end day that is also some context's start day is a conflict. One report is made
			// per distinct day, listing the end contexts first and then the start contexts.
			for(int index = 0 , limit = listEndDate.size(); index < limit; index++){
				String endDate = (String)listEndDate.get(index);
				if(!listStartDate.contains(endDate)){
					continue;
				} else {
					result = false;
					String errMsg = "Conflict date :'" + endDate + "', Context IDs : ";
					List endContextList = (List)contextsPerEndD.get(endDate);
					List test = new ArrayList(endContextList);
					test.addAll((List)contextsPerStartD.get(endDate));
					for (Iterator iterator = test.iterator(); iterator.hasNext();) {
						Context iContext = (Context)iterator.next();
						if (contextSameDate.contains(iContext)) {
							iterator.remove();
						} else
							errMsg += " '" + iContext.getId() + "'";
					}
					if (test.isEmpty() == false) {
						Context[] targets = new Context[test.size()];
						targets = (Context[])test.toArray(targets);
						reportError("6.5.9",
									"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
									MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{errMsg}),
									targets,
									1);
					}
				}
			}
		}

		if (doCheck6510) {
			for(int index = 0 , limit = listInsDate.size() ; index < limit; index++){
				String insDate = (String)listInsDate.get(index);
				if(!listStartDate.contains(insDate)){
					continue;
				}
				else{
					result = false;
					String errMsg = "Conflict date : '" + insDate + "', Context IDs :";
					List insContexts = (List)contextsPerInsD.get(insDate);
					List iList = new ArrayList(insContexts);
					iList.addAll((List)contextsPerStartD.get(insDate));
					for(int index2 = 0 , limit2 = iList.size(); index2 < limit2; index2++){
						Context context = (Context)iList.get(index2);
						errMsg += " '" + context.getId() + "'";
					}
					Context[] targets = new Context[iList.size()];
					targets = (Context[])iList.toArray(targets);
					reportError("6.5.10",
								"Reserved.",
								MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{errMsg}),
								targets,
								1);
				}
			}
		}

		return result;
	}

	private boolean 	checkEM_6_5_9 (Instance targetInstance) {
		boolean result = true;

		ContextList contexts = targetInstance.getContexts();
		List checkList = new ArrayList();
		String id;
		Duration duration;
		for (int index = 0, limit = contexts.size(); index < limit; index++) {
			Context context = (Context) contexts.get(index);
			Period period = context.getPeriod();
			if (period != null) {
				if (period.getPeriodType() == 3) {
					duration = (Duration) period;
					if (duration.getStartDate() != null) {
						if (duration.getEndDate() != null) {
							DurationInfo toCheck = new DurationInfo(context);
							if (toCheck.isIntevalOver24h()) {
								checkList.add(toCheck);
							 }
						 }
					 }
				 }
			}
		}

		// Every ordered pair of durations over 24 hours is tested. Only self-comparison is
		// skipped, so the overlap test sees each pair in both orders.
		for (int index = 0, limit = checkList.size(); index < limit; index++) {
			DurationInfo iInfo = (DurationInfo) checkList.get(index);

			for (int index2 = 0; index2 < limit; index2++) {
				if (index2 != index) {
					DurationInfo target = (DurationInfo) checkList.get(index2);
					if (target.isOverlapBy24hOrLess(iInfo)) {
						result = false;
						Context[] targets = new Context[]{target.context, iInfo.context};
                        id = target.context.getId();
						String otherId = iInfo.context.getId();
						String documentType = getDocumentType(targetInstance, requiredContext);
						reportError("6.5.9",
												"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
												MessageCreator.createMessage("edgarManual.err6_5_9", new String[]{id, otherId, documentType}),
												targets,
												1);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns -1, 0 or 1. Both calendars are built the same way, so only the time decides
	 * equality.
	 */
	private int compareDate (Date date1, Date date2) {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		cal1.setTime(date1);
		cal2.setTime(date2);

		if (cal1.equals(cal2)) return 0;

		if (cal1.before(cal2))
			return -1;
		else
			return 1;
	}

	// Convert a startDate to a datetime
	private Date getDurationStartDateTime(Duration duration) {
		Date date = getDate(duration.getStartDate(), true);
		if (date != null) return date;

		return duration.getStartDateAsDateObject();
	}

	// Convert a endDate to datetime
	private Date getDurationEndDateTime(Duration duration) {
		Date date = getDate(duration.getEndDate(), false);
		if (date != null) return date;

		return duration.getEndDateAsDateObject();
	}

	// A date-only end date is moved to the start of the next day
	private Date getDate(String date, boolean isStartDate) {
		Calendar cal = new GregorianCalendar();
		Date returnValue;
		if (noTimeForPeriodDate(date)) {
			try {
				synchronized (dateFormat659_date) {
					// Non-lenient, so a day such as "2010-02-30" fails and returns null instead of
					// rolling over into March.
					dateFormat659_date.setLenient(false);
					returnValue = dateFormat659_date.parse(date);
				}
			} catch (ParseException e) {
				return null;
			}
			if (!isStartDate) {
				cal.setTime(returnValue);
				cal.add(Calendar.DATE, 1);
				returnValue = cal.getTime();
			}
		} else {
			try {
				synchronized (dateFormat659_datetime) {
					dateFormat659_datetime.setLenient(false);
					returnValue = dateFormat659_datetime.parse(date);
				}
			} catch (ParseException e) {
				return null;
			}
		}
		return returnValue;
	}

	/**
	 * Adds one calendar day in the default time zone, so across a daylight-saving change the
	 * elapsed time is 23 or 25 hours.
	 */
	private Date getDatePlusP1D (Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}

	private void dump(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		dump(cal);
	}

	private void dump(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		System.out.println(y + "-" + m + "-" + d + "T" + h + ":" + min+":" + sec);
	}

	/**
	 * The list holds each distinct date once, in first-seen order. The table maps each date to all
	 * its contexts in document order.
	 */
	private void updateList(String entry, Context iContext ,ArrayList list ,Hashtable table){

		if(!list.contains(entry))
			list.add(entry);

		List context = (List)table.get(entry);
		if(context == null){
			context = new ArrayList();
			table.put(entry,context);
		}
		context.add(iContext);

	}

	/**
	 * Only length decides: exactly 10 characters is treated as yyyy-MM-dd, anything else as a
	 * datetime. A null string throws.
	 */
	private boolean noTimeForPeriodDate(String string) {
		return string.length() == 10;
	}

	private boolean checkEM_6_5_11(Instance targetInstance) {
		HashSet doneIdSet = new HashSet();
		boolean result = true;

		UnitList units = targetInstance.getUnits();
		for (int index = 0, limit = units.size(); index < limit; index++) {
			Unit unit = (Unit) units.get(index);
			// Same one-report-per-group bookkeeping as the 6.5.7 context check, keyed on Unit
			// objects.
			if (doneIdSet.contains(unit))
				continue;
			else
				doneIdSet.add(unit);

			if (instanceUtil.isOtherSEqualUnits(unit)) {
				String id = unit.getId();
				StringBuffer idListBuf = new StringBuffer();
				idListBuf.append("Duplicated unit IDs : '");
				idListBuf.append(id).append('\'');
				List sQList = instanceUtil.getSequalUnits(unit);
				for (int i = 0, qLimit = sQList.size(); i < qLimit; i++) {
					Unit sQUnit = (Unit) sQList.get(i);
					if (unit != sQUnit) {
						doneIdSet.add(sQUnit);
						idListBuf.append(", '");
						idListBuf.append(sQUnit.getId()).append('\'');
					}
				}

				Unit[] targets = new Unit[sQList.size()];
				sQList.toArray(targets);
				result = false;
				reportError("6.5.11",
										"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
										MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{idListBuf.toString()}),
										targets,
										1);
			}
		}

		return result;
	}

	private boolean checkEM_6_5_12(Instance targetInstance) {
		boolean result = true;

		Set fSet = new HashSet();
		// EXCEPT ALL minus the distinct keys leaves one row per extra copy, so a key held by three
		// facts gives two rows. The fSet check below makes sure such a group is reported only
		// once.
		XBRLResultSet target = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (target != null) {
			while (target.next()) {
				boolean scanned = false;
				XBRLResultSet valueRS = executeQueryWithWhere("select value from fact", target);
				List targets = new ArrayList(2);
				StringBuffer buf = new StringBuffer();
				while (valueRS.next()) {
					Item iItem = (Item) valueRS.getObject(0);
					// A fact already seen means this key's group was reported for an earlier row,
					// so the row is dropped without a second report.
					if (fSet.contains(iItem)) {
						scanned = true;
						break;
					} else {
						fSet.add(iItem);
					}
					if (targets.isEmpty()) {
						buf.append("Element : '");
						buf.append(getElementDeclQName(iItem.getElementDecl())).append("', ");
						buf.append("Context ID : '");
						buf.append(iItem.getContext() != null ? iItem.getContext().getId(): "null").append("'");

						if (iItem.getElementDecl().isNumericItemDecl()) {
							// Add unitRef
							Unit unit = ((NumericItem) iItem).getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '").append(unit.getId()).append("'");
							}
						} else {
							// Add language
							String lang = ((NonNumericItem) iItem).getLanguage();
							if (lang != null) {
								buf.append(", Lang : '").append(lang).append("'");
							}
						}

						buf.append(", Values : ");
					} else
						buf.append(", ");
					targets.add(iItem);
					buf.append("'");
					if (iItem.isNil())
						buf.append("nil");
					else
						buf.append(iItem.getSpecifiedValue());
					buf.append("'");
				}

				if (!scanned) {
					result = false;
					reportError("6.5.12",
											"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
											MessageCreator.createMessage("edgarManual.err6_5_12", new String[]{buf.toString()}),
											(Item[]) targets.toArray(new Item[targets.size()]),
											1);
				}
			}
		}

		fSet.clear();
		// Second pass ignores the language column and keeps only facts with no language or with
		// "en-US". It finds facts that collide only because the default language is "en-US". fSet
		// is cleared first so facts from the first pass do not hide these groups.
		target = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (target != null) {
			while (target.next()) {
				boolean scanned = false;
				boolean hasNull = false;
				boolean hasENUS = false;
				XBRLResultSet value = executeQueryWithWhere("select value from fact", target);
				List targets = new ArrayList(2);
				StringBuffer buf = new StringBuffer();
				while (value.next()) {
					Item fact = (Item) value.getObject(0);
					if (fSet.contains(fact)) {
						scanned = true;
						break;
					}
					// Numeric facts carry no language, so a group of them is not part of the
					// default-language case.
					if (fact.getElementDecl().isNumericItemDecl()) {
						scanned = true;
						break;
					}

					String language = ((NonNumericItem) fact).getLanguage();
					if (language == null || "en-US".equals(language)) {
						if (language == null) hasNull = true; else hasENUS = true;
						fSet.add(fact);
						if (targets.isEmpty()) {
							buf.append("Element : '");
							buf.append(getElementDeclQName(fact.getElementDecl())).append("', ");
							buf.append("Context ID : '");
							buf.append(fact.getContext() != null ? fact.getContext().getId(): "null").append("'");

							if (fact.getElementDecl().isNumericItemDecl()) {
								// Add unitRef
								Unit unit = ((NumericItem) fact).getUnit();
								if (unit != null) {
									buf.append(", Unit ID : '").append(unit.getId()).append("'");
								}
							}
							buf.append(", Values : ");
						} else
							buf.append(", ");
						targets.add(fact);
						buf.append("'");
						if (fact.isNil())
							buf.append("nil");
						else
							buf.append(fact.getSpecifiedValue());
						buf.append("'");
					}
				}
				// Reported only when the group mixes a fact with no language and one with explicit
				// "en-US". Facts that all use the same form were already caught by the first pass.
				if (!scanned && targets.size() > 0 && hasNull && hasENUS) {
					result = false;
					reportError("6.5.12",
											"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
											MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[]{buf.toString()}),
											(Item[]) targets.toArray(new Item[targets.size()]),
											1);
				}
			}
		}

		return result;
	}

	/**
	 * Informational only: it is always reported at level 3 with no targets and never fails.
	 */
	private boolean checkEM_6_5_13(Instance targetInstance) {
		reportError("6.5.13",
								"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
								MessageCreator.createMessage("edgarManual.msg6_5_13"),
								(Object[]) null,
								3);

		return true;
	}

	private boolean checkEM_6_5_14(Instance targetInstance) {
		// Non-nil facts with an explicit language. The view must exist before the query below and
		// is dropped after the last lookup.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet iSet = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean result = true;

		if (iSet != null) {
			Set doneSet = new HashSet();
			Set selectColumns = new HashSet(1);
			selectColumns.add("value");

			while (iSet.next()) {
				Item iItem = (Item) iSet.getObject("value");
				// The key is the element and context id, so a fact missing its "en-US" counterpart
				// is reported once even if it appears in several other languages. The key is
				// recorded only when a report is made.
				String key = ((Object) iItem.getElementDecl()).toString() + " " +
						(iItem.getContext() != null ? iItem.getContext().getId(): "null");
				if (doneSet.contains(key)) {
					continue;
				} else {
					// Looks for a fact matching this one on the other selected columns whose
					// language is "en-US" or empty.
					XBRLResultSet others = executeQueryWithWhere("select value from fact", "(language = 'en-US' or language = '')", iSet, selectColumns);
					if (!others.next()) {
						result = false;
						doneSet.add(key);
						reportError("6.5.14",
												"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
												MessageCreator.createMessage("edgarManual.err6_5_14", new String[]{getElementDeclQName(iItem.getElementDecl()),
												iItem.getContext() != null ? iItem.getContext().getId(): "null"}),
												new Item[]{iItem},
												1);
					}
				}
			}
		}

		query.dropView("factWithLang");

		return result;
	}

}
