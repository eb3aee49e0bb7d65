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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Checks an instance against numbered EDGAR manual rules. Each check reports every violation it
 * finds through reportMessage and returns false if there was at least one, so one call lists every
 * offending group rather than only the first.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

	private static final HashSet<String> allowedAttributeNames;
	private static final HashSet<String> labelRoleUris;
	private static final HashSet<String> deiElementNames;
	private static final HashSet<String> iso4217Codes;
	private List resultList = null;
	private List documentList = null;
	private ContextUnitChecker contextUnitChecker = null;
	private SQLXBRLQuery xbrlQuery = null;
	private Context context = null;
	private DimensionalInstance dimensionalInstance = null;
	private Set checkedItems;

	/**
	 * Reports each group of duplicate contexts once, under the id of the first context in document
	 * order.
	 */
	private boolean checkDuplicateContexts(Instance instance) {
		boolean result = true;
		HashSet<Context> checkedContexts = new HashSet<Context>();
		ContextList contexts = instance.getContexts();
		List<Context> dupContexts = new ArrayList<Context>();
		int numOfContexts = contexts.size();
		for (int i = 0; i < numOfContexts; i++) {
			Context context = contexts.get(i);
			// Set only by earlier groups, so a context already listed as another's duplicate does
			// not open a second report for the same group.
			if (checkedContexts.contains(context) == true) {
				continue;
			}
			checkedContexts.add(context);
			dupContexts.clear();
			// Without dimensional data the context checker's own duplicate list is used. With it,
			// contexts are compared pairwise through DimensionalInstanceUtils instead.
			if (dimensionalInstance == null) {
				if (contextUnitChecker.hasDuplicateContexts(context)) {
					dupContexts.addAll(contextUnitChecker.getDuplicateContexts(context));
				}
			} else {
				DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(context);
				// Only later contexts are compared, since every earlier one has either opened its
				// own group or been claimed by one.
				for (int j = i + 1; j < numOfContexts; j++) {
					Context anotherContext = contexts.get(j);
					if (checkedContexts.contains(anotherContext) == true) {
						continue;
					}
					DimensionalContext anotherDimensionalContext = dimensionalInstance
							.getDimensionalContext(anotherContext);
					if (DimensionalInstanceUtils.equalsExceptOneDimension(dimensionalContext,
							anotherDimensionalContext, null)) {
						dupContexts.add(anotherContext);
					}
				}
			}
			if (dupContexts.size() > 0) {
				String listOfIds = new StringBuffer().append("Duplicated context IDs : '").append(context.getId())
						.append("'").toString();
				int n = dupContexts.size();
				for (int j = 0; j < n; j++) {
					Context dup = dupContexts.get(j);
					// Guards against the list holding the context itself, which would name its id
					// twice.
					if (context != dup) {
						checkedContexts.add(dup);
						listOfIds = new StringBuffer().append(listOfIds).append(", '").append(dup.getId()).append('\'')
								.toString();
					}
				}
				// The reported array holds the whole group, the first context last.
				dupContexts.add(context);
				Context[] cons = new Context[dupContexts.size()];
				dupContexts.toArray(cons);
				result = false;
				reportMessage("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { listOfIds }), cons, 1);
			}
		}
		return result;
	}

	private boolean checkContextsReferenced(Instance instance) {
		boolean result = true;
		ContextList contexts = instance.getContexts();
		int n = contexts.size();
		for (int i = 0; i < n; i++) {
			Context con = contexts.get(i);
			if (contextUnitChecker.isUnreferenced(con)) {
				result = false;
				reportMessage("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { con.getId() }),
						new Context[] { con }, 1);
			}
		}
		return result;
	}

	/**
	 * Rules 6.5.9 and 6.5.10 apply only to the document types matched here. A null type leaves the
	 * caller's flags as they are; any other type turns both checks off.
	 */
	private boolean checkPeriodConflicts(Instance instance, boolean checkStartEnd, boolean checkInstant) {
		String docType = getDocumentType(instance, context);
		if (docType != null && docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS") == false) {
			checkStartEnd = false;
			checkInstant = false;
		}
		if (checkStartEnd == false && checkInstant == false) {
			return true;
		}
		ArrayList<String> startDates = new ArrayList<String>();
		ArrayList<String> endDates = new ArrayList<String>();
		ArrayList<String> instants = new ArrayList<String>();
		Hashtable<String, List<Context>> startTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();
		boolean result = true;
		ContextList contexts = instance.getContexts();
		int numOfContexts = contexts.size();
		for (int i = 0; i < numOfContexts; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			switch (period.getPeriodType()) {
			// Period type 3 is a duration and 1 is an instant. Any other type adds no dates and
			// takes part in neither check.
			case 3: { // duration
				Duration duration = (Duration) period;
				String date = duration.getStartDate();
				if (isFullDate(date) == false) {
					// Cuts a date-time to its first ten characters so that it compares with plain
					// dates, e.g. "2010-03-31T00:00:00" becomes "2010-03-31".
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, startDates, startTable);
				date = duration.getEndDate();
				if (isFullDate(date) == false) {
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, endDates, endTable);
				break;
			}

			case 1: { // instant
				String date = ((Instant) period).getDate();
				if (isFullDate(date) == false) {
					date = date.substring(0, 10);
				}
				addToDateIndex(date, context, instants, instantTable);
			}

			}
		}
		// Check start-end conflict if needed.
		if (checkStartEnd) {
			int numOfEndDates = endDates.size();
			// Each distinct end date is tested once. The report lists every context ending on that
			// date, followed by every context starting on it.
			for (int q = 0; q < numOfEndDates; q++) {
				String endDate = (String) endDates.get(q);
				if (startDates.contains(endDate)) {
					result = false;
					String contextIDs = new StringBuffer().append("Conflict date :'").append(endDate)
							.append("', Context IDs : ").toString();
					List<Context> list0 = (List<Context>) endTable.get(endDate);
					List<Context> cons = new ArrayList<Context>(list0);
					List<Context> list2 = (List<Context>) startTable.get(endDate);
					cons.addAll(list2);
					int r = cons.size();
					for (int t = 0; t < r; t++) {
						Context con = (Context) cons.get(t);
						contextIDs = new StringBuffer().append(contextIDs).append(" '").append(con.getId())
								.append("'").toString();
					}
					Context[] temp = (Context[]) cons.toArray(new Context[cons.size()]);
					reportMessage("6.5.9",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { contextIDs }),
							temp, 1);
				}
			}
		}
		// Check start-instant conflict if needed.
		if (checkInstant) {
			int numOfInstants = instants.size();
			// Same as the start/end check, pairing instants with start dates.
			for (int i2 = 0; i2 < numOfInstants; i2++) {
				String instant = (String) instants.get(i2);
				if (startDates.contains(instant)) {
					result = false;
					String contextIDs = new StringBuffer().append("Conflict date : '").append(instant)
							.append("', Context IDs :").toString();
					List<Context> list0 = (List<Context>) instantTable.get(instant);
					List<Context> cons = new ArrayList<Context>(list0);
					List<Context> list1 = (List<Context>) startTable.get(instant);
					cons.addAll(list1);
					int r = cons.size();
					for (int t = 0; t < r; t++) {
						Context con = (Context) cons.get(t);
						contextIDs = new StringBuffer().append(contextIDs).append(" '").append(con.getId())
								.append("'").toString();
					}
					Context[] temp = (Context[]) cons.toArray(new Context[cons.size()]);
					reportMessage("6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { contextIDs }), temp,
							1);
				}
			}
		}
		return result;
	}

	/**
	 * Keeps dateList free of repeats, in first-seen order, so each conflicting date gives one
	 * report. The table keeps every context per date.
	 */
	private void addToDateIndex(String date, Context con, ArrayList<String> dateList,
			Hashtable<String, List<Context>> dateTable) {
		if (dateList.contains(date) == false) {
			dateList.add(date);
		}
		List<Context> list = (List<Context>) dateTable.get(date);
		if (list == null) {
			list = new ArrayList<Context>();
			dateTable.put(date, list);
		}
		list.add(con);
	}

	/**
	 * Ten characters is the length of a plain yyyy-mm-dd date. Longer values carry a time part.
	 */
	private boolean isFullDate(String date) {
		return date.length() == 10;
	}

	private boolean checkDuplicateUnits(Instance instance) {
		HashSet<Unit> checkedUnits = new HashSet<Unit>();
		boolean result = true;
		UnitList units = instance.getUnits();
		int numOfUnits = units.size();
		for (int i = 0; i < numOfUnits; i++) {
			Unit unit = units.get(i);
			// As for contexts, a unit already listed in an earlier group is not reported again.
			if (checkedUnits.contains(unit) == true) {
				continue;
			}
			checkedUnits.add(unit);
			if (contextUnitChecker.hasDuplicateUnits(unit)) {
				String listOfUnits = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId())
						.append("'").toString();
				List<Unit> dups = contextUnitChecker.getDuplicateUnits(unit);
				int n = dups.size();
				for (int j = 0; j < n; j++) {
					Unit dup = (Unit) dups.get(j);
					if (unit != dup) {
						checkedUnits.add(dup);
						listOfUnits = new StringBuffer().append(listOfUnits).append(", '").append(dup.getId())
								.append('\'').toString();
					}
				}
				Unit[] uns = new Unit[dups.size()];
				dups.toArray(uns);
				result = false;
				reportMessage("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { listOfUnits }), uns, 1);
			}
		}
		return result;
	}

	/**
	 * Rule 6.5.12 is checked in two passes: exact duplicates first, then pairs split between an
	 * omitted language and an explicit 'en-US'.
	 */
	private boolean checkDuplicateFacts(Instance instance) {
		boolean result = true;
		Set<Item> checkedFacts = new HashSet<Item>();
		// First, check for facts having the same element, context, unit and
		// language.
		XBRLResultSet rs = executeQuery(
				"select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (rs != null) {
			while (rs.next()) {
				XBRLResultSet facts = queryByRow("select value from fact", rs);
				List<Item> list = new ArrayList<Item>(2);
				StringBuffer buf = new StringBuffer();
				boolean exists = false;
				while (facts.next()) {
					Item fact = (Item) facts.getObject(0);
					// A fact seen before means this row's group was already reported from an
					// earlier row, so it is skipped as a whole.
					if (checkedFacts.contains(fact)) {
						exists = true;
						break;
					}
					checkedFacts.add(fact);
					if (list.isEmpty()) {
						buf.append("Element : '");
						buf.append(getQualifiedName(fact.getElementDecl()));
						buf.append("', Context ID : '");
						buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
						buf.append("'");
						if (fact.getElementDecl().isNumericItemDecl()) {
							NumericItem numericFact = (NumericItem) fact;
							Unit unit = numericFact.getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '");
								buf.append(unit.getId());
								buf.append("'");
							}
						} else {
							NonNumericItem nonNumericFact = (NonNumericItem) fact;
							String lang = nonNumericFact.getLanguage();
							if (lang != null) {
								buf.append(", Lang : '");
								buf.append(lang);
								buf.append("'");
							}
						}
						buf.append(", Values : ");
					} else {
						buf.append(", ");
					}
					list.add(fact);
					buf.append("'");
					if (fact.isNil()) {
						buf.append("nil");
					} else {
						buf.append(fact.getSpecifiedValue());
					}
					buf.append("'");
				}
				if (exists == false) {
					result = false;
					reportMessage("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { buf.toString() }),
							(Item[]) list.toArray(new Item[list.size()]), 1);
				}
			} // while (rs.next ())
		}
		// Then, check for non-numeric facts duplicated by an omitted and an
		// explicit 'en-US' language.
		Set<Item> checkedFacts2 = new HashSet<Item>();
		// An empty language column stands for an omitted xml:lang. Only the omitted and 'en-US'
		// cases enter this pass.
		rs = executeQuery(
				"select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (rs != null) {
			while (rs.next()) {
				XBRLResultSet facts = queryByRow("select value from fact", rs);
				List<Item> list = new ArrayList<Item>(2);
				StringBuffer buf = new StringBuffer();
				boolean exists = false;
				boolean nullLang = false;
				boolean enUSLang = false;
				while (facts.next()) {
					Item fact = (Item) facts.getObject(0);
					// A numeric fact drops the whole group, since language applies only to
					// non-numeric facts.
					if (checkedFacts2.contains(fact) || fact.getElementDecl().isNumericItemDecl()) {
						exists = true;
						break;
					}
					String lang = ((NonNumericItem) fact).getLanguage();
					// Facts of any other explicit language are left out of the group, though the
					// rest of the group is still examined.
					if (lang != null && (lang.equals("en-US") == false)) {
						continue;
					}
					if (lang == null) {
						nullLang = true;
					} else {
						enUSLang = true;
					}
					checkedFacts2.add(fact);
					if (list.isEmpty()) {
						buf.append("Element : '");
						buf.append(getQualifiedName(fact.getElementDecl()));
						buf.append("', Context ID : '");
						buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
						buf.append("'");
						if (fact.getElementDecl().isNumericItemDecl()) {
							NumericItem numericFact = (NumericItem) fact;
							Unit unit = numericFact.getUnit();
							if (unit != null) {
								buf.append(", Unit ID : '");
								buf.append(unit.getId());
								buf.append("'");
							}
						}
						buf.append(", Values : ");
					} else {
						buf.append(", ");
					}
					list.add(fact);
					buf.append("'");
					if (fact.isNil()) {
						buf.append("nil");
					} else {
						buf.append(fact.getSpecifiedValue());
					}
					buf.append("'");
				}
				if (exists == false && list.size() > 0) {
					// Reported only when both forms occur. Duplicates sharing one form were
					// already reported by the first pass.
					if (nullLang && enUSLang) {
						result = false;
						reportMessage("6.5.12",
								"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
								MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
										new String[] { buf.toString() }),
								(Item[]) list.toArray(new Item[list.size()]), 1);
					}
				}
			} // while (rs.next ())
		}
		return result;
	}

	/**
	 * Always emits the rule as a note at level 3, unlike the level 1 used for violations, and
	 * never fails.
	 */
	private boolean checkDefaultLanguage(Instance instance) {
		reportMessage("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
		return true;
	}

	private boolean checkNonEnglishFacts(Instance instance) {
		// The view holds non-nil facts with an explicit language. It is dropped at the end of this
		// method, so the name is free for the next call.
		createView("factWithLang",
				"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery(
				"select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean result = true;
		if (rs != null) {
			// Keyed by element and context id, so several non-English facts for one element and
			// context give a single report.
			Set<String> checkedTerms = new HashSet<String>();
			Set<String> cols = new HashSet<String>(1);
			cols.add("value");
			while (rs.next()) {
				Item fact = (Item) rs.getObject("value");
				StringBuffer buf = new StringBuffer(((Object) fact.getElementDecl()).toString());
				buf.append(" ");
				buf.append((fact.getContext() != null) ? fact.getContext().getId() : "null");
				String term = buf.toString();
				// Skips the fact when the view also holds an "en" fact matching this row under the
				// filter, or when its element and context were already reported.
				if (checkedTerms.contains(term)
						|| queryByRowWithFilter("select value from factWithLang", "language = /^en/", rs, cols)
								.next()) {
					continue;
				}
				result = false;
				checkedTerms.add(term);
				reportMessage("6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
								new String[] { getQualifiedName(fact.getElementDecl()),
										(fact.getContext() != null) ? fact.getContext().getId() : "null" }),
						new Item[] { fact }, 1);
			}
		}
		xbrlQuery.dropView("factWithLang");
		return result;
	}
}
