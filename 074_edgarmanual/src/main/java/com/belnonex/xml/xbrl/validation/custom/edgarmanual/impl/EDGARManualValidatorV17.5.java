package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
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
 * Checks for EDGAR Filer Manual parts 6.5.5 to 6.5.14. Each check returns false once it reports a
 * violation at level 1. Notices reported at level 3 always return true.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private DimensionalInstance dimInstance = null;

	/**
	 * EDGAR Filer Manual Part 6.5.5
	 */
	private boolean checkEM_6_5_5(Instance instance) {
		// Without a dimensional view this check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}
		boolean result = true;
		DimensionalContextList dcl = dimInstance.getDimensionalContexts();
		for (int i = 0, size1 = dcl.size(); i < size1; ++i) {
			DimensionalContext dc = dcl.get(i);
			ContextSubElementList cl = dc.getSegmentElements();
			for (int j = 0, size2 = cl.size(); j < size2; ++j) {
				ContextSubElement cse = cl.get(j);
				// One typed-member or other child is enough to flag the context. The break below
				// reports each context at most once.
				if (cse.getType() == ContextSubElementType.TYPED_MEMBER ||
						cse.getType() == ContextSubElementType.OTHER) {
					// The context may be null. The message then shows "null".
					Context context = dc.getContext();
					reportError("6.5.5",
							"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
							MessageCreator.createMessage("edgarManual.err6_5_5",
									new String[] {context != null ? context.getId() : "null"}),
							new Context[] {context}, 1);
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.6
	 */
	private boolean checkEM_6_5_6(Instance instance) {
		// Only a notice is reported here, since dimension validation does this check. It always
		// passes.
		reportError("6.5.6",
				"The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
				MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
				null, 3);
		return true;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.7
	 */
	private boolean checkEM_6_5_7(Instance instance) {
		// Contexts placed in a reported group are marked here, so a group of three is reported
		// once, not three times.
		HashSet<Context> processed = new HashSet<Context>();
		boolean result = true;
		ContextList cl = instance.getContexts();
		List<Context> targets = new ArrayList<Context>();
		for (int i = 0, size1 = cl.size(); i < size1; ++i) {
			Context ct = cl.get(i);
			if (processed.contains(ct)) {
				continue;
			}
			processed.add(ct);
			targets.clear();
			// Without a dimensional view, duplicates come from s-equality. With one, only later
			// contexts are compared, since earlier ones were already grouped or passed over.
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(ct)) {
					targets.addAll(instanceUtil.getSEqualContexts(ct));
				}
			} else {
				DimensionalContext dct = dimInstance.getDimensionalContext(ct);
				for (int j = i + 1; j < size1; ++j) {
					Context t = cl.get(j);
					if (processed.contains(t)) {
						continue;
					}
					DimensionalContext dt = dimInstance.getDimensionalContext(t);
					if (DimensionalInstanceUtils.equalsExceptOneDimension(dct, dt, null)) {
						targets.add(t);
					}
				}
			}
			if (targets.size() > 0) {
				String duplicateds = "Duplicated context IDs : '" + ct.getId() + "'";
				for (int j = 0, size = targets.size(); j < size; ++j) {
					Context target = targets.get(j);
					// The context itself is skipped in case the returned list includes it, so its
					// id is not listed twice.
					if (ct != target) {
						processed.add(target);
						duplicateds += ", '" + target.getId() + '\'';
					}
				}
				// The context is added last so the report covers the whole group.
				targets.add(ct);
				Context[] objs = new Context[targets.size()];
				targets.toArray(objs);
				result = false;
				reportError("6.5.7",
						"An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7",
								new String[] {duplicateds}),
								objs, 1);
			}
		}
		return result;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.8
	 */
	private boolean checkEM_6_5_8(Instance instance) {
		boolean result = true;
		ContextList cl = instance.getContexts();
		for (int i = 0, size1 = cl.size(); i < size1; ++i) {
			Context ct = cl.get(i);
			// A context no fact refers to is reported once, by its id.
			if (instanceUtil.isUnsedContext(ct)) {
				result = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8",
								new String[] {ct.getId()}),
								new Context[]{ct}, 1);
			}
		}
		return result;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.9 & 6.5.10
	 */
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean needCheck6_5_9, boolean needCheck6_5_10) {
		// String.matches needs the whole type to match, so "10-K/A" is not in the list and skips
		// both checks. A null document type leaves the checks as the caller asked.
		String docType = getDocumentType(instance, requiredContext);
		if (docType != null &&
				!docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
			needCheck6_5_9 = needCheck6_5_10 = false;
		}
		if (!needCheck6_5_9 && !needCheck6_5_10) {
			return true;
		}
		ArrayList<String> startDateList = new ArrayList<String>();
		ArrayList<String> endDateList = new ArrayList<String>();
		ArrayList<String> instantList = new ArrayList<String>();
		Hashtable<String, List<Context>> startTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();

		boolean result = true;

		ContextList cl = instance.getContexts();
		for (int i = 0, size = cl.size(); i < size; ++i) {
			Context ct = cl.get(i);
			Period p = ct.getPeriod();
			// Period types other than instant and duration add no dates.
			switch (p.getPeriodType()) {
			case 1: // instant
				String date = ((Instant) p).getDate();
				// A value longer than 10 characters is cut to its date part. For example,
				// "2010-03-31T00:00:00" becomes "2010-03-31", so dates with a time compare by day.
				// Values must be at least 10 characters long, or substring throws.
				if (!this.noTimeForPeriodDate(date)) {
					date = date.substring(0, 10);
				}
				updateList(date, ct, instantList, instantTable);
				break;
			case 3: // duration
				Duration duration = (Duration) p;
				String startDate = duration.getStartDate();
				if (!this.noTimeForPeriodDate(startDate)) {
					startDate = startDate.substring(0, 10);
				}
				updateList(startDate, ct, startDateList, startTable);
				String endDate = duration.getEndDate();
				if (!this.noTimeForPeriodDate(endDate)) {
					endDate = endDate.substring(0, 10);
				}
				updateList(endDate, ct, endDateList, endTable);
				break;
			default:
				break;
			}
		}
		
		if (needCheck6_5_9) {
			for (int i = 0, size = endDateList.size(); i < size; ++i) {
				String date = endDateList.get(i);
				// Each shared date is reported once. The report lists every context ending on it
				// and every context starting on it. startTable has an entry because startDateList
				// holds the date.
				if (startDateList.contains(date)) {
					result = false;
					String dateConflicted = "Conflict date :'" + date + "', Context IDs : ";
					List<Context> list1 = endTable.get(date);
					List<Context> mergedList = new ArrayList<Context>(list1);
					mergedList.addAll(startTable.get(date));
					for (int j = 0, size2 = mergedList.size(); j < size2; ++j) {
						Context context = mergedList.get(j);
						dateConflicted += " '" + context.getId() + "'";
					}
					Context[] contexts = new Context[mergedList.size()];
					mergedList.toArray(contexts);
					reportError("6.5.9",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
									new String[] {dateConflicted}),
									contexts, 1);
				}
			}
		}
		if (needCheck6_5_10) {
			for (int i = 0, size = instantList.size(); i < size; ++i) {
				String date = instantList.get(i);
				// Same as the 6.5.9 loop, with instants in place of end dates.
				if (startDateList.contains(date)) {
					result = false;
					String dateConflicted = "Conflict date : '" + date + "', Context IDs :";
					List<Context> list1 = instantTable.get(date);
					List<Context> mergedList = new ArrayList<Context>(list1);
					mergedList.addAll(startTable.get(date));
					for (int j = 0, size2 = mergedList.size(); j < size2; ++j) {
						Context context = mergedList.get(j);
						dateConflicted += " '" + context.getId() + "'";
					}
					Context[] contexts = new Context[mergedList.size()];
					mergedList.toArray(contexts);
					reportError("6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10",
									new String[] {dateConflicted}),
									contexts, 1);
				}
			}
		}
		return result;
	}

	/**
	 * Keeps the distinct dates in first-seen order, which sets the report order. The table maps
	 * each date to every context carrying it.
	 */
	private void updateList(String publicDate, Context ct,
			ArrayList<String> uniqueList, Hashtable<String, List<Context>> table) {
		if (!uniqueList.contains(publicDate)) {
			uniqueList.add(publicDate);
		}
		List<Context> list = table.get(publicDate);
		if (list == null) {
			list = new ArrayList<Context>();
			table.put(publicDate, list);
		}
		list.add(ct);
	}

	/**
	 * A length of 10 is a bare yyyy-mm-dd date with no time part.
	 */
	private boolean noTimeForPeriodDate(String date) {
		return date.length() == 10;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.11
	 */
	private boolean checkEM_6_5_11(Instance instance) {
		HashSet<Unit> processed = new HashSet<Unit>();
		boolean result = true;
		UnitList ul = instance.getUnits();
		for (int i = 0, size1 = ul.size(); i < size1; ++i) {
			Unit ut = ul.get(i);
			if (processed.contains(ut)) {
				continue;
			}
			processed.add(ut);
			// Same grouping as 6.5.7. Here the reported array is the returned list as is, with
			// nothing appended.
			if (instanceUtil.isOtherSEqualUnits(ut)) {
				String duplicateds = "Duplicated unit IDs : '" + ut.getId() + "'";
				List<Unit> list = instanceUtil.getSequalUnits(ut);
				for (int j = 0, size2 = list.size(); j < size2; ++j) {
					Unit u = list.get(j);
					if (ut != u) {
						processed.add(u);
						duplicateds += ", '" + u.getId() + '\'';
					}
				}
				Unit[] units = new Unit[list.size()];
				list.toArray(units);
				result = false;
				reportError("6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11",
								new String[] {duplicateds}),
								units, 1);
			}
		}
		return result;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.12
	 */
	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;
		Set<Object> processed = new HashSet<Object>();
		// "except all" minus the distinct rows leaves one row per extra occurrence of a key. A key
		// found on three facts yields two rows, so the processed set is what keeps each group to a
		// single report.
		String sql = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";
		XBRLResultSet valueResult = executeQuery(sql);
		if (valueResult != null) {
			while (valueResult.next()) {
				// Fetches every fact that shares the current row's key values, so the report lists
				// the whole group.
				XBRLResultSet vr = executeQueryWithWhere("select value from fact", valueResult);
				List<Item> conflicteds = new ArrayList<Item>(2);
				StringBuffer consideredValues = new StringBuffer();
				boolean continued = false;
				while (vr.next()) {
					Item item = (Item) vr.getObject(0);
					// The first fact was already seen, which means an earlier row reported this
					// whole group.
					if (processed.contains(item)) {
						// already reported conflictions in others.
						continued = true;
						break;
					}
					processed.add(item);
					if (conflicteds.isEmpty()) {
						consideredValues.append("Element : '");
						consideredValues.append(getElementDeclQName(item.getElementDecl()));
						consideredValues.append("', Context ID : '");
						consideredValues.append(item.getContext() != null ? item.getContext().getId() : "null");
						consideredValues.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								consideredValues.append(", Unit ID : '");
								consideredValues.append(ni.getUnit().getId());
								consideredValues.append("'");
							}
						} else {
							NonNumericItem ni = (NonNumericItem) item;
							if (ni.getLanguage() != null) {
								consideredValues.append(", Lang : '");
								consideredValues.append(ni.getLanguage());
								consideredValues.append("'");
							}
						}
						consideredValues.append(", Values : ");
					} else {
						consideredValues.append(", ");
					}
					conflicteds.add(item);
					consideredValues.append("'");
					if (item.isNil()) {
						consideredValues.append("nil");
					} else {
						consideredValues.append(item.getSpecifiedValue());
					}
					consideredValues.append("'");
				}
				if (continued) {
					continue; // already reported conflictions in others.
				}				
				result = false;
				reportError("6.5.12",
						"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
						MessageCreator.createMessage("edgarManual.err6_5_12",
								new String[] {consideredValues.toString()}),
								(Item[]) conflicteds.toArray(new Item[conflicteds.size()]),
								1);
			}
		}

		// check default lang & en-US for non-numeric items.
		processed.clear();
		// The key here omits language, so facts with no language and facts with en-US fall into
		// one group.
		sql = "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'";
		valueResult = executeQuery(sql);
		if (valueResult != null) {
			while (valueResult.next()) {
				XBRLResultSet vr = executeQueryWithWhere("select value from fact", valueResult);
				List<Item> conflicteds = new ArrayList<Item>(2);
				StringBuffer consideredValues = new StringBuffer();
				boolean continued = false;
				boolean isDefaultLang = false;
				boolean isENUSLang = false;
				while (vr.next()) {
					Item item = (Item) vr.getObject(0);
					// Numeric facts skip this pass, and so does a group already reported above.
					if (processed.contains(item) ||
							item.getElementDecl().isNumericItemDecl()) {
						continued = true; // already reported conflictions or numeric item in others.
						break;
					}
					String lang = ((NonNumericItem) item).getLanguage();
					if (lang == null || "en-US".equals(lang)) {
						if (lang == null) {
							isDefaultLang = true;
						} else {
							isENUSLang = true;
						}						
					} else {
						continue;
					}

					processed.add(item);
					if (conflicteds.isEmpty()) {
						consideredValues.append("Element : '");
						consideredValues.append(getElementDeclQName(item.getElementDecl()));
						consideredValues.append("', Context ID : '");
						consideredValues.append(item.getContext() != null ? item.getContext().getId() : "null");
						consideredValues.append("'");
						if (item.getElementDecl().isNumericItemDecl()) {
							NumericItem ni = (NumericItem) item;
							if (ni.getUnit() != null) {
								consideredValues.append(", Unit ID : '");
								consideredValues.append(ni.getUnit().getId());
								consideredValues.append("'");
							}
						}
						consideredValues.append(", Values : ");
					} else {
						consideredValues.append(", ");
					}
					conflicteds.add(item);
					consideredValues.append("'");
					if (item.isNil()) {
						consideredValues.append("nil");
					} else {
						consideredValues.append(item.getSpecifiedValue());
					}
					consideredValues.append("'");

				}
				if (continued) {
					continue; // already reported conflictions or numeric item in others.
				}
				// Only a group mixing default-language and en-US facts is reported here. A group
				// of just one kind was already caught by the first pass.
				if (conflicteds.size() > 0
						&& isDefaultLang
						&& isENUSLang) {
					result = false;
					reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
									new String[] {consideredValues.toString()}),
									(Item[]) conflicteds.toArray(new Item[conflicteds.size()]),
									1);
				}
			}
		}

		return result;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.13
	 */
	private boolean checkEM_6_5_13(Instance instance) {
		// Only a notice is reported here. This check always passes.
		reportError("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"),
				null, 3);
		return true;
	}

	/**
	 * EDGAR Filer Manual Part 6.5.14
	 */
	private boolean checkEM_6_5_14(Instance instance) {
		// The view holds non-nil facts that have an explicit language. It is dropped before
		// returning.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet valueResult = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean result = true;
		if (valueResult != null) {
			Set<String> processed = new HashSet<String>();
			Set<String> valueName = new HashSet<String>(1);
			valueName.add("value");
			while (valueResult.next()) {
				Item item = (Item) valueResult.getObject("value");
				// Facts are keyed by element and context id, so a missing en fact for one element
				// and context is reported only once.
				String loc = item.getElementDecl().toString() + " " + (item.getContext() != null ? item.getContext().getId() : "null");
				if (processed.contains(loc)) {
					// already reported conflictions in others.
					continue;
				}
				// Any en-prefixed fact in the view that matches this row means the fact passes.
				XBRLResultSet vr = executeQueryWithWhere("select value from factWithLang", "language = /^en/", valueResult, valueName);
				if (vr.next()) {
					// this fact is OK.
					continue;
				}
				result = false;
				processed.add(loc);
				reportError("6.5.14",
						"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
						MessageCreator.createMessage("edgarManual.err6_5_14",
								new String[] {getElementDeclQName(item.getElementDecl()), item.getContext() != null ? item.getContext().getId() : "null"}),
								new Item[] {item}, 1);
			}
		}
		// Dropping the view lets the next call create factWithLang again.
		query.dropView("factWithLang");
		return result;
	}
}
