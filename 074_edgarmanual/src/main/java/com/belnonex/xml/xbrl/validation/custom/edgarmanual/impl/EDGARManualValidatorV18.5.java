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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * This class validates the requirements describes in "EDGAR Filer Manual" Ver.18
 * 
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator
{
	// A class to get information of contexts and units.
	private InstanceAccessUtility	instanceUtil	= null;

	// ResultSet to extract facts
	private SQLXBRLQuery			query			= null;

	// Required context
	private Context					requiredContext	= null;

	// DimensionalInstance
	private DimensionalInstance		dimInstance		= null;


	/**
	 * Reports each context at most once, at its first segment child that is a typed member or of
	 * type OTHER. The remaining contexts are still checked.
	 */
	private boolean checkEM_6_5_5(Instance instance)
	{
		if (dimInstance == null)
		{
			// Context does not have xbrldi elements.
			return true;
		}

		boolean success = true;
		DimensionalContextList dimList = dimInstance.getDimensionalContexts();
		int length = dimList.size();
		int length2;
		DimensionalContext dimContext;
		ContextSubElementList elements;
		ContextSubElement element;
		Context context;

		for (int i = 0; i < length; i++)
		{
			dimContext = dimList.get(i);
			elements = dimContext.getSegmentElements();
			length2 = elements.size();
			for (int j = 0; j < length2; j++)
			{
				element = elements.get(j);
				if (element.getType() == ContextSubElementType.TYPED_MEMBER
						|| element.getType() == ContextSubElementType.OTHER)
				{
					context = dimContext.getContext();
					reportError(
							"6.5.5",
							"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
							MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { context != null ? context
									.getId() : "null" }), new Context[] { context }, 1);
					success = false;
					break;
				}
			}
		}
		return success;
	}


	/**
	 * Always returns true. The report uses level 3, as 6.5.13 does, not the level 1 used for
	 * violations.
	 */
	private boolean checkEM_6_5_6(Instance instance)
	{
		// Done by dimension validations.
		reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
				MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null,
				3);
		return true;
	}


	private boolean checkEM_6_5_7(Instance instance)
	{
		Set<Context> checked = new HashSet<Context>();
		boolean success = true;

		// Checks if there is OTHER S-equal Contexts.
		ContextList contexts = instance.getContexts();
		List<Context> s_contexts = new ArrayList<Context>();
		Context c1, c2;
		DimensionalContext contextPair1, contextPair2;
		int length = contexts.size();
		for (int i = 0; i < length; i++)
		{
			c1 = contexts.get(i);
			if (checked.contains(c1))
			{
				continue;
			}
			else
			{
				checked.add(c1);
			}
			s_contexts.clear();

			if (dimInstance == null)
			{
				if (instanceUtil.isOtherSEqualContexts(c1))
				{
					s_contexts.addAll(instanceUtil.getSEqualContexts(c1));
				}
			}
			else
			{
				contextPair1 = dimInstance.getDimensionalContext(c1);
				// Starts after i because pairs with earlier contexts were compared when those
				// contexts were c1.
				for (int j = i + 1; j < length; j++)
				{
					c2 = contexts.get(j);
					// A context already placed in a reported group is not compared again. Each
					// group is thus reported once, under its first context in document order.
					if (checked.contains(c2))
					{
						continue;
					}
					contextPair2 = dimInstance.getDimensionalContext(c2);

					if (DimensionalInstanceUtils.equalsExceptOneDimension(contextPair1, contextPair2, null))
					{
						s_contexts.add(c2);
					}
				}
			}
			if (s_contexts.size() > 0)
			{
				String conflict = "Duplicated context IDs : '" + c1.getId() + "'";
				Context sContext;
				int s_length = s_contexts.size();
				for (int j = 0; j < s_length; j++)
				{
					sContext = s_contexts.get(j);
					// Skips c1 in case the S-equal list contains it, so its ID is not added to the
					// message twice.
					if (c1 != sContext)
					{
						checked.add(sContext);
						conflict += ", '" + sContext.getId() + '\'';
					}
				}
				s_contexts.add(c1);//add itself for error log.
				Context[] errorContexts = new Context[s_contexts.size()];
				s_contexts.toArray(errorContexts);
				success = false;
				reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator
						.createMessage("edgarManual.err6_5_7", new String[] { conflict }), errorContexts,
						1);
			}
		}
		return success;
	}


	private boolean checkEM_6_5_8(Instance instance)
	{
		// Extract un-used contexts.
		boolean success = true;
		ContextList lists = instance.getContexts();
		Context current;
		int length = lists.size();
		for (int i = 0; i < length; i++)
		{
			current = lists.get(i);
			// Each unused context gets its own report, and the loop continues through all
			// contexts.
			if (instanceUtil.isUnsedContext(current))
			{
				success = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { current.getId() }),
						new Context[] { current }, 1);
			}
		}
		return success;
	}


	/**
	 * Callers enable each rule separately. Both are skipped unless the form type is one of the
	 * listed types or is unknown.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean need_6_5_9, boolean need_6_5_10)
	{
		// The quarterly form type for 6.5.9 and 6.5.10 .
		String docType = getDocumentType(instance, requiredContext);

		// String.matches needs the whole type to match. "10-Q" keeps the checks, while an amended
		// type such as "10-Q/A", or any unlisted form, turns both off. A null type leaves the
		// caller's flags unchanged.
		if (docType != null && !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS"))
		{
			need_6_5_9 = false;
			need_6_5_10 = false;
		}

		if (!need_6_5_9 && !need_6_5_10)
		{
			return true;
		}

		ArrayList<String> startDate = new ArrayList<String>();
		ArrayList<String> endDate = new ArrayList<String>();
		ArrayList<String> instantDate = new ArrayList<String>();

		Hashtable<String, List<Context>> startTable
		  = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> endTable
		  = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable
		  = new Hashtable<String, List<Context>>();

		boolean success = true;
		String date;

		// Initialize startDate, endDate, and instantDate.
		ContextList contexts = instance.getContexts();
		Set<Context> oneDayDurationContexts = new HashSet<Context>();
		int length = contexts.size();

		for (int i = 0; i < length; i++)
		{
			Context context = contexts.get(i);
			Period period = context.getPeriod();

			// Periods of any other type add no dates and take no part in either rule.
			switch (period.getPeriodType())
			{
				case 1: // instant
					date = ((Instant) period).getDate();
					if (!noTimeForPeriodDate(date))
					{
						// Keeps only the first 10 characters, the date part of a dateTime, so that
						// a time on one side does not hide a shared day.
						date = date.substring(0, 10);
					}
					updateList(date, context, instantDate, instantTable);
					break;
				case 3: // duration
					Duration duration = (Duration) period;

					date = duration.getStartDate();
					if (!noTimeForPeriodDate(date))
					{
						date = date.substring(0, 10);
					}
					updateList(date, context, startDate, startTable);

					date = duration.getEndDate();
					if (!noTimeForPeriodDate(date))
					{
						date = date.substring(0, 10);
					}
					updateList(date, context, endDate, endTable);

					// date now holds the truncated end date. A duration that starts and ends on
					// the same day is collected so that 6.5.9 does not flag it against itself.
					if (date.equals(duration.getStartDate().substring(0, 10)))
					{
						oneDayDurationContexts.add(context);
					}
					break;
			}
		}

		if (need_6_5_9)
		{
			int endLength = endDate.size();
			String tempDate;
			List<Context> tempStartContexts, tempEndContexts, tempContexts;
			for (int i = 0; i < endLength; i++)
			{
				tempDate = endDate.get(i);
				// A date found in both lists has contexts under that key in both tables, so the
				// two lookups below are non-null.
				if (startDate.contains(tempDate))
				{
					success = false;
					String conflict = "Conflict date :" + '\'' + tempDate + "', Context IDs : ";
					tempEndContexts = endTable.get(tempDate);
					tempContexts = new ArrayList<Context>(tempEndContexts);
					tempStartContexts = startTable.get(tempDate);
					tempContexts.addAll(tempStartContexts);
					Context context;
					// Ignore start date and end date in one day duration.
					Iterator<Context> ite = tempContexts.iterator();
					while (ite.hasNext())
					{
						context = ite.next();
						if (oneDayDurationContexts.contains(context))
						{
							ite.remove();
						}
						else
						{
							conflict += (" '" + context.getId() + '\'');
						}
					}
					if (!tempContexts.isEmpty())
					{
						Context[] errorContexts = new Context[tempContexts.size()];
						errorContexts = tempContexts.toArray(errorContexts);
						reportError(
								"6.5.9",
								"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
								MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { conflict }),
								errorContexts, 1);
					}
				}
			}
		}

		if (need_6_5_10)
		{
			int instantLength = instantDate.size();
			String tempDate;
			List<Context> tempInstantContexts;
			List<Context> tempStartContexts;
			List<Context> tempErrorContexts;
			for (int i = 0; i < instantLength; i++)
			{
				tempDate = instantDate.get(i);
				// A date found in both lists has contexts under that key in both tables, so the
				// two lookups below are non-null.
				if (startDate.contains(tempDate))
				{
					success = false;
					String conflict = "Conflict date : '" + tempDate + "', Context IDs :";
					tempInstantContexts = instantTable.get(tempDate);
					tempErrorContexts = new ArrayList<Context>(tempInstantContexts);
					tempStartContexts = startTable.get(tempDate);
					tempErrorContexts.addAll(tempStartContexts);
					Context context;
					int size = tempErrorContexts.size();
					for (int j = 0; j < size; j++)
					{
						context = tempErrorContexts.get(j);
						conflict += (" '" + context.getId() + '\'');
					}
					Context[] errorContexts = new Context[tempErrorContexts.size()];
					errorContexts = tempErrorContexts.toArray(errorContexts);
					reportError(
							"6.5.10",
							"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { conflict }),
							errorContexts, 1);
				}
			}
		}
		return success;
	}


	@SuppressWarnings("unchecked")
	private void updateList(String date, Context context, ArrayList<String> dateList,
			Hashtable<String, List<Context>> table)
	{
		// dateList keeps each date once, in first-seen order, and drives the check loops. The
		// table collects every context for that date.
		if (!dateList.contains(date))
		{
			dateList.add(date);
		}
		List<Context> tempList = (List<Context>) table.get(date);
		if (tempList == null)
		{
			tempList = new ArrayList<Context>();
			table.put(date, tempList);
		}
		tempList.add(context);
	}


	private boolean noTimeForPeriodDate(String periodDate)
	{
		// If there is no time in the date string, it returns true.
		return periodDate.length() == 10;
	}


	private boolean checkEM_6_5_11(Instance instance)
	{
		Set<Unit> checked = new HashSet<Unit>();
		boolean success = true;

		UnitList unitList = instance.getUnits();
		Unit currentUnit;
		int length = unitList.size();
		for (int i = 0; i < length; i++)
		{
			currentUnit = unitList.get(i);
			if (checked.contains(currentUnit))
			{
				continue;
			}
			else
			{
				checked.add(currentUnit);
			}

			if (instanceUtil.isOtherSEqualUnits(currentUnit))
			{
				String conflict = "Duplicated unit IDs : '" + currentUnit.getId() + "'";
				List<Unit> sequalUnits = instanceUtil.getSequalUnits(currentUnit);
				Unit sequalUnit;
				int sLength = sequalUnits.size();
				for (int j = 0; j < sLength; j++)
				{
					sequalUnit = sequalUnits.get(j);
					// Skips currentUnit in case its S-equal list contains it, so its ID is not
					// added to the message twice.
					if (currentUnit != sequalUnit)
					{
						checked.add(sequalUnit);
						conflict += ", '" + sequalUnit.getId() + '\'';
					}
				}
				Unit[] errorUnits = new Unit[sequalUnits.size()];
				sequalUnits.toArray(errorUnits);
				success = false;
				reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { conflict }), errorUnits,
						1);
			}
		}
		return success;
	}


	private boolean checkEM_6_5_12(Instance ins)
	{
		boolean success = true;
		Set<Item> valueSet = new HashSet<Item>();
		// The query subtracts one copy of each distinct key from all rows. A key with n facts
		// therefore yields n-1 rows, and a unique fact yields none. For example, three facts
		// sharing element, tuple, language, context and unit give two rows.
		XBRLResultSet resSet = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid "
				+ "from fact " + "except all " + "select distinct elementuri, elementname, tuple, language, "
				+ "contextid, unitid " + "from fact");
		if (resSet != null)
		{
			Item tempItem;
			NumericItem numItem;
			NonNumericItem nonNumItem;
			boolean error;
			XBRLResultSet result;
			List<Item> itemList;
			StringBuffer temp;
			while (resSet.next())
			{
				result = executeQueryWithWhere("select value from fact", resSet);
				error = false;
				itemList = new ArrayList<Item>(2);
				temp = new StringBuffer();
				while (result.next())
				{
					tempItem = (Item) result.getObject(0);
					// If the group's first value was already recorded, this key was reported on an
					// earlier row, so error here means "already reported" and the row is skipped.
					// With three equal facts, the first row reports all three and the second row
					// stops here.
					if (valueSet.contains(tempItem))
					{
						error = true;
						break;
					}
					valueSet.add(tempItem);

					if (itemList.isEmpty())
					{
						temp.append("Element : '");
						temp.append(getElementDeclQName(tempItem.getElementDecl()));
						temp.append("', Context ID : '");
						temp.append((tempItem.getContext() != null) ? tempItem.getContext().getId() : "null");
						temp.append("'");
						if (tempItem.getElementDecl().isNumericItemDecl())
						{
							numItem = (NumericItem) tempItem;
							if (numItem.getUnit() != null)
							{//nil item does not have unit
								temp.append(", Unit ID : '");
								temp.append(numItem.getUnit().getId());
								temp.append("'");
							}
						}
						else
						{
							nonNumItem = (NonNumericItem) tempItem;
							if (nonNumItem.getLanguage() != null)
							{
								temp.append(", Lang : '");
								temp.append(nonNumItem.getLanguage());
								temp.append("'");
							}
						}
						temp.append(", Values : ");
					}
					else
					{
						temp.append(", ");
					}
					itemList.add(tempItem);
					temp.append('\'');
					if (tempItem.isNil())
					{
						temp.append("nil");
					}
					else
					{
						temp.append(tempItem.getSpecifiedValue());
					}
					temp.append('\'');
				}
				if (!error)
				{
					success = false;
					reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { temp.toString() }),
							itemList.toArray(new Item[itemList.size()]), 1);
				}
			}
		}

		// Cleared so that items recorded by the first query do not suppress these groups.
		valueSet.clear();
		boolean defaultLang, enUs;
		// Language is left out of this key so that facts with no xml:lang and facts with "en-US"
		// fall into one group; under 6.5.13 both mean "en-US".
		XBRLResultSet langResult = executeQuery("select elementuri, elementname, tuple, contextid, unitid "
				+ "from fact where language = '' or language = 'en-US' " + "except all "
				+ "select distinct elementuri, elementname, tuple, " + "contextid, unitid "
				+ "from fact where language = '' or language = 'en-US'");

		if (langResult != null)
		{
			Item tempItem;
			NumericItem numItem;
			String tempLang;
			XBRLResultSet result;
			List<Item> itemList;
			StringBuffer temp;
			NonNumericItem nonnum;
			while (langResult.next())
			{
				result = executeQueryWithWhere("select value from fact", langResult);
				itemList = new ArrayList<Item>(2);
				temp = new StringBuffer();
				defaultLang = false;
				enUs = false;
				boolean error = false;
				while (result.next())
				{
					tempItem = (Item) result.getObject(0);
					// A numeric fact anywhere in the group drops the whole group. So does an item
					// already recorded on an earlier row of this query.
					if (valueSet.contains(tempItem) || tempItem.getElementDecl().isNumericItemDecl())
					{//Numeric items do not have lang(default lang)
						error = true;
						break;
					}
					else
					{
						nonnum = (NonNumericItem) tempItem;
						tempLang = nonnum.getLanguage();
						if (tempLang == null || "en-US".equals(tempLang))
						{
							if (tempLang == null)
							{
								defaultLang = true;
							}
							else
							{
								enUs = true;
							}
							valueSet.add(tempItem);

							if (itemList.isEmpty())
							{
								temp.append("Element : '");
								temp.append(getElementDeclQName(tempItem.getElementDecl()));
								temp.append("', Context ID : '");
								temp.append((tempItem.getContext() != null) ? tempItem.getContext().getId() : "null");
								temp.append("'");
								if (tempItem.getElementDecl().isNumericItemDecl())
								{
									numItem = (NumericItem) tempItem;
									if (numItem.getUnit() != null)
									{//nil item does not have unit
										temp.append(", Unit ID : '");
										temp.append(numItem.getUnit().getId());
										temp.append("'");
									}
								}
								temp.append(", Values : ");
							}
							else
							{
								temp.append(", ");
							}
							itemList.add(tempItem);
							temp.append('\'');
							if (tempItem.isNil())
							{
								temp.append("nil");
							}
							else
							{
								temp.append(tempItem.getSpecifiedValue());
							}
							temp.append('\'');
						}
					}
				}
				// Only a mix of a default-language fact and an explicit "en-US" fact is reported
				// here. Groups whose facts all share one language value were already caught by the
				// first query.
				if (!error && itemList.size() > 0 && defaultLang && enUs)
				{
					success = false;
					reportError(
							"6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
									new String[] { temp.toString() }), itemList.toArray(new Item[itemList.size()]),
							1);
				}
			}
		}
		return success;
	}


	private boolean checkEM_6_5_13(Instance instance)
	{
		// Always returns true; this rule only records a level 3 note.
		reportError("6.5.13",
				"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
				MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
		return true;
	}


	private boolean checkEM_6_5_14(Instance instance)
	{
		// The view keeps only facts that have a language and are not nil, so nil facts in other
		// languages never need an "en-US" partner.
		createView("factWithLang",
				"select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		XBRLResultSet resSet = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
		boolean success = true;
		if (resSet != null)
		{
			Item item;
			Set<String> addedElements = new HashSet<String>();
			String elementContext;
			Set<String> retain = new HashSet<String>(1);
			retain.add("value");
			while (resSet.next())
			{
				item = (Item) resSet.getObject("value");
				// Key of element declaration and context ID, to report each pair only once.
				elementContext = item.getElementDecl().toString()
						+ " "
						+ ((item.getContext() != null) ? item.getContext().getId() : "null");

				// Looks for a fact with "en-US" or no language that matches the current row. Pairs
				// already reported are skipped before this query runs.
				if (addedElements.contains(elementContext)
						|| executeQueryWithWhere("select value from fact",
								"(language = 'en-US' or language = '')", resSet, retain).next())
				{
					continue;
				}
				else
				{
					success = false;
					addedElements.add(elementContext);
					reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
							MessageCreator.createMessage("edgarManual.err6_5_14",
									new String[] { getElementDeclQName(item.getElementDecl()),
											(item.getContext() != null) ? item.getContext().getId() : "null" }),
							new Item[] { item }, 1);
				}
			}
		}
		// Removes the view created at the top of this method.
		query.dropView("factWithLang");
		return success;
	}


}
