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
 * Applies the EDGAR Manual section 6.5 rules to an instance. Each check returns false when it
 * reports at least one error, and keeps going so that every violation gets reported.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator
{
	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private DimensionalInstance dimInstance = null;

	/**
	 * Any typed-member or non-dimensional segment child breaks the rule. Without dimensional
	 * information there is nothing to inspect, so the check passes.
	 */
	private boolean checkEM_6_5_5(Instance ins)
	{
		if(dimInstance == null)
			return true;
		boolean result = true;
		DimensionalContextList dContexts = dimInstance.getDimensionalContexts();
		for(int ci=0, clen=dContexts.size(); ci<clen; ++ci)
		{
			DimensionalContext dc = dContexts.get(ci);
			ContextSubElementList segments = dc.getSegmentElements();
			for(int i=0, len=segments.size(); i<len; ++i)
			{
				ContextSubElement e = segments.get(i);
				// Stop at the first offending child so that each context is reported only once.
				if(e.getType() == ContextSubElementType.TYPED_MEMBER ||
					e.getType() == ContextSubElementType.OTHER)
				{
					Context c = dc.getContext();
					reportError("6.5.5",
						"If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
						MessageCreator.createMessage(
							"edgarManual.err6_5_5",
							new String[]{
								c != null ? c.getId() : "null"
							}
						),
						new Context[]{c},
						1
					);
					result = false;
					break;
				}
			}
		}
		return result;
	}

	private boolean checkEM_6_5_6(Instance ins)
	{
		// Only an informational note with severity 3 is emitted here, and the method returns true,
		// so this rule never fails the check.
		reportError("6.5.6",
			"The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
			MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
			null,
			3
		);
		return true;
	}
	
	private boolean checkEM_6_5_7(Instance ins)
	{
		// Contexts already reported as part of a duplicate group are recorded here, so a group is
		// reported once rather than once per member.
		Set checkedContexts = new HashSet();
		boolean result = true;
		ContextList contexts = ins.getContexts();
		List duplicatedContexts = new ArrayList();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			if(!checkedContexts.contains(c))
			{
				checkedContexts.add(c);
				duplicatedContexts.clear();
				if(dimInstance == null)
				{
					if(instanceUtil.isOtherSEqualContexts(c))
					{
						duplicatedContexts.addAll(instanceUtil.getSEqualContexts(c));
					}
				}
				else
				{
					DimensionalContext dc1 = dimInstance.getDimensionalContext(c);
					// Only later, unreported contexts are compared, because earlier ones were
					// either already grouped or had no match.
					for(int j=i+1; j<len; ++j)
					{
						Context c2 = contexts.get(j);
						if(!checkedContexts.contains(c2))
						{
							if(DimensionalInstanceUtils.equalsExceptOneDimension(dc1, dimInstance.getDimensionalContext(c2), null))
							{
								duplicatedContexts.add(c2);
							}
						}
					}
				}
				if(duplicatedContexts.size() > 0)
				{
					String ids = "Duplicated context IDs : '" + c.getId() + "'";
					for(int j=0, dlen=duplicatedContexts.size(); j<dlen; ++j)
					{
						Context dc = (Context)duplicatedContexts.get(j);
						// The first context is skipped here because it already heads the ID
						// string.
						if(c != dc)
						{
							checkedContexts.add(dc);
							ids += ", '" + dc.getId() + '\'';
						}
					}
					duplicatedContexts.add(c);
					Context errors[] = new Context[duplicatedContexts.size()];
					duplicatedContexts.toArray(errors);
					result = false;
					reportError("6.5.7",
						"An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}

	private boolean checkEM_6_5_8(Instance ins)
	{
		boolean result = true;
		ContextList contexts = ins.getContexts();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			if(instanceUtil.isUnsedContext(c))
			{
				result = false;
				reportError("6.5.8",
					"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
					MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{c.getId()}),
					new Context[]{c},
					1
				);
			}
		}
		return result;
	}

	/**
	 * Rules 6.5.9 and 6.5.10 share one pass that groups period dates, and each rule can be turned
	 * off separately by its flag.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(
		Instance ins,
		boolean bCheckStartEndDate,
		boolean bCheckStartInstantDate)
	{
		// The date conflict checks apply only to these document types
		String formType = getDocumentType(ins, requiredContext);
		if(formType != null)
		{
			// matches() tests the whole string, so for example "10-K/A" does not match and turns
			// both checks off. When no document type is found, the flags stay as passed.
			if(!formType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS"))
			{
				bCheckStartEndDate = false;
				bCheckStartInstantDate = false;
			}
		}
		if(!bCheckStartEndDate && !bCheckStartInstantDate)
			return true;

		ArrayList startDates = new ArrayList();
		ArrayList endDates = new ArrayList();
		ArrayList instantDates = new ArrayList();

		Hashtable startContextsByDate = new Hashtable();
		Hashtable endContextsByDate = new Hashtable();
		Hashtable instantContextsByDate = new Hashtable();

		boolean result = true;
		ContextList contexts = ins.getContexts();
		for(int i=0, len=contexts.size(); i<len; ++i)
		{
			Context c = contexts.get(i);
			Period p = c.getPeriod();
			switch(p.getPeriodType())
			{
				// Instant periods, as the cast shows. Period types other than 1 and 3 are not
				// collected.
				case 1:
					String idate = ((Instant)p).getDate();
					if(!noTimeForPeriodDate(idate))
					{
						// Dates are compared by day only, for example "2009-12-31T00:00:00"
						// becomes "2009-12-31".
						idate = idate.substring(0, 10);
					}
					updateList(idate, c, instantDates, instantContextsByDate);
					break;
				case 3:
					Duration d = (Duration)p;
					String sdate = d.getStartDate();
					if(!noTimeForPeriodDate(sdate))
					{
						sdate = sdate.substring(0, 10);
					}
					updateList(sdate, c, startDates, startContextsByDate);
					String edate = d.getEndDate();
					if(!noTimeForPeriodDate(edate))
					{
						edate = edate.substring(0, 10);
					}
					updateList(edate, c, endDates, endContextsByDate);
					break;
			}
		}

		if(bCheckStartEndDate)
		{
			// Each conflicting date appears once in endDates, so it is reported once, listing
			// every end context and then every start context that uses it.
			for(int i=0, len=endDates.size(); i<len; ++i)
			{
				String date = (String)endDates.get(i);
				if(startDates.contains(date))
				{
					result = false;
					String ids = "Conflict date :'" + date + "', Context IDs : ";
					List tmpContexts = (List)endContextsByDate.get(date);
					List errContexts = new ArrayList(tmpContexts);
					errContexts.addAll((List)startContextsByDate.get(date));
					for(int j=0, dlen=errContexts.size(); j<dlen; ++j)
					{
						Context c = (Context)errContexts.get(j);
						ids += " '" + c.getId() + "'";
					}
					Context errors[] = new Context[errContexts.size()];
					errContexts.toArray(errors);
					reportError("6.5.9",
						"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
						MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}

		if(bCheckStartInstantDate)
		{
			for(int i=0, len=instantDates.size(); i<len; ++i)
			{
				String date = (String)instantDates.get(i);
				if(startDates.contains(date))
				{
					result = false;
					String ids = "Conflict date : '" + date + "', Context IDs :";
					List tmpContexts = (List)instantContextsByDate.get(date);
					List errContexts = new ArrayList(tmpContexts);
					errContexts.addAll((List)startContextsByDate.get(date));
					for(int j=0, dlen=errContexts.size(); j<dlen; ++j)
					{
						Context c = (Context)errContexts.get(j);
						ids += " '" + c.getId() + "'";
					}
					Context errors[] = new Context[errContexts.size()];
					errContexts.toArray(errors);
					reportError("6.5.10",
						"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}

	/**
	 * Keeps dates in first-seen order without repeats, and collects every context that uses each
	 * date.
	 */
	private void updateList(String date, Context c, ArrayList dates, Hashtable tableByDate)
	{
		if(!dates.contains(date))
			dates.add(date);
		List cl = (List)tableByDate.get(date);
		if(cl == null)
		{
			cl = new ArrayList();
			tableByDate.put(date, cl);
		}
		cl.add(c);
	}
	
	// A date without a time part is exactly 10 characters long (yyyy-MM-dd)
	private boolean noTimeForPeriodDate(String date)
	{
		return date.length() == 10;
	}
	
	private boolean checkEM_6_5_11(Instance ins)
	{
		Set checkedUnits = new HashSet();
		boolean result = true;
		UnitList units = ins.getUnits();
		for(int i=0, len=units.size(); i<len; ++i)
		{
			Unit u = units.get(i);
			if(!checkedUnits.contains(u))
			{
				checkedUnits.add(u);
				// Units are grouped the same way as contexts in 6.5.7. Each unit in a group is
				// marked as checked so that the group is reported only once.
				if(instanceUtil.isOtherSEqualUnits(u))
				{
					String ids = "Duplicated unit IDs : '" + u.getId() + "'";
					List duplicatedUnits = instanceUtil.getSequalUnits(u);
					for(int j=0, dlen=duplicatedUnits.size(); j<dlen; ++j)
					{
						Unit du = (Unit)duplicatedUnits.get(j);
						if(u != du)
						{
							checkedUnits.add(du);
							ids += ", '" + du.getId() + '\'';
						}
					}
					Unit errors[] = new Unit[duplicatedUnits.size()];
					duplicatedUnits.toArray(errors);
					result = false;
					reportError("6.5.11",
						"Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
						MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{ids}),
						errors,
						1
					);
				}
			}
		}
		return result;
	}
	
	private boolean checkEM_6_5_12(Instance ins)
	{
		boolean result = true;
		Set checkedItems = new HashSet();

		// The multiset difference leaves n-1 rows for a key that occurs n times. For example,
		// three identical facts yield two rows, and the second row is skipped below.
		XBRLResultSet rs = executeQuery(
			"select elementuri, elementname, tuple, language, contextid, unitid from fact except all"
			+ " select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(rs != null)
		{
			while(rs.next())
			{
				XBRLResultSet facts = executeQueryWithWhere("select value from fact", rs);
				List duplicatedFacts = new ArrayList(2);
				StringBuffer errDetail = new StringBuffer();
				boolean bXMLSchemaError = false;
				while(facts.next())
				{
					Item f = (Item)facts.getObject(0);
					// The first fact fetched was already reported under an earlier row of the same
					// key, so the whole row is skipped without reporting.
					if(checkedItems.contains(f))
					{
						bXMLSchemaError = true;
						break;
					}
					checkedItems.add(f);
					if(duplicatedFacts.isEmpty())
					{
						errDetail.append("Element : '");
						errDetail.append(getElementDeclQName(f.getElementDecl()));
						errDetail.append("', Context ID : '");
						errDetail.append(f.getContext() != null ? f.getContext().getId() : "null");
						errDetail.append("'");
						// Numeric facts are told apart by unit, and non-numeric facts by language,
						// matching the query key.
						if(f.getElementDecl().isNumericItemDecl())
						{
							NumericItem ni = (NumericItem)f;
							if(ni.getUnit() != null)
							{
								errDetail.append(", Unit ID : '");
								errDetail.append(ni.getUnit().getId());
								errDetail.append("'");
							}
						}
						else
						{
							NonNumericItem ni = (NonNumericItem)f;
							if(ni.getLanguage() != null)
							{
								errDetail.append(", Lang : '");
								errDetail.append(ni.getLanguage());
								errDetail.append("'");
							}
						}
						errDetail.append(", Values : ");
					}
					else
					{
						errDetail.append(", ");
					}
					duplicatedFacts.add(f);
					errDetail.append("'");
					if(f.isNil())
					{
						errDetail.append("nil");
					}
					else
					{
						errDetail.append(f.getSpecifiedValue());
					}
					errDetail.append("'");
				}
				if(!bXMLSchemaError)
				{
					result = false;
					reportError("6.5.12",
						"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
						MessageCreator.createMessage("edgarManual.err6_5_12", new String[]{errDetail.toString()}),
						(Item[])duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
						1
					);
				}
			}
		}

		// A non-numeric fact with xml:lang="en-US" and one without a language
		// are both treated as having the default language 'en-US'.
		checkedItems = new HashSet();
		rs = executeQuery(
			"select elementuri, elementname, tuple, contextid, unitid from fact" +
			" where language = '' or language = 'en-US'" +
			" except all" +
			" select distinct elementuri, elementname, tuple, contextid, unitid from fact" +
			" where language = '' or language = 'en-US'");
		if(rs != null)
		{
			while(rs.next())
			{
				XBRLResultSet facts = executeQueryWithWhere("select value from fact", rs);
				List duplicatedFacts = new ArrayList(2);
				StringBuffer errDetail = new StringBuffer();
				boolean bXMLSchemaError = false;
				boolean bFilledByDefault = false;
				boolean bFilledWithSpecifiedLang = false;
				while(facts.next())
				{
					Item f = (Item)facts.getObject(0);
					if(checkedItems.contains(f))
					{
						bXMLSchemaError = true;
						break;
					}
					// A numeric fact in the group means the language rule does not apply, so the
					// row is skipped.
					if(f.getElementDecl().isNumericItemDecl())
					{
						bXMLSchemaError = true;
						break;
					}
					String lang = ((NonNumericItem)f).getLanguage();
					if(lang == null || "en-US".equals(lang))
					{
						if(lang == null)
						{
							bFilledByDefault = true;
						}
						else
						{
							bFilledWithSpecifiedLang = true;
						}
					}
					else
					{
						// Other languages are left out of the group and are not marked as checked.
						continue;
					}
					checkedItems.add(f);
					if(duplicatedFacts.isEmpty())
					{
						errDetail.append("Element : '");
						errDetail.append(getElementDeclQName(f.getElementDecl()));
						errDetail.append("', Context ID : '");
						errDetail.append(f.getContext() != null ? f.getContext().getId() : "null");
						errDetail.append("'");
						if(f.getElementDecl().isNumericItemDecl())
						{
							NumericItem ni = (NumericItem)f;
							if(ni.getUnit() != null)
							{
								errDetail.append(", Unit ID : '");
								errDetail.append(ni.getUnit().getId());
								errDetail.append("'");
							}
						}
						errDetail.append(", Values : ");
					}
					else
					{
						errDetail.append(", ");
					}
					duplicatedFacts.add(f);
					errDetail.append("'");
					if(f.isNil())
					{
						errDetail.append("nil");
					}
					else
					{
						errDetail.append(f.getSpecifiedValue());
					}
					errDetail.append("'");
				}
				// A group that holds only facts with no language, or only facts with "en-US", is
				// not reported here.
				if(!bXMLSchemaError && duplicatedFacts.size() > 0)
				{
					if(bFilledByDefault && bFilledWithSpecifiedLang)
					{
						result = false;
						reportError("6.5.12",
							"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
							MessageCreator.createMessage(
								"edgarManual.err6_5_12_defaultlang",
								new String[]{errDetail.toString()}
							),
							(Item[])duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
							1
						);
					}
				}
			}
		}
		return result;
	}
	
	private boolean checkEM_6_5_13(Instance ins)
	{
		reportError(
			"6.5.13",
			"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
			MessageCreator.createMessage("edgarManual.msg6_5_13"),
			null,
			3
		);
		return true;
	}

	private boolean checkEM_6_5_14(Instance ins)
	{
		// The temporary view holds non-nil facts that carry an explicit language. Both the search
		// and the lookup below run against it.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact" +
			" where language != '' and nil = 'false'");
		XBRLResultSet rs = executeQuery(
			"select elementuri, elementname, value, tuple, contextid from factWithLang" +
			" where language != /^en/");
		boolean result = true;
		if(rs != null)
		{
			// Only the first missing-English report for each element and context pair is kept,
			// even if that pair has several non-English facts.
			Set elementAndContextIDs = new HashSet();
			Set subset = new HashSet(1);
			subset.add("value");
			while(rs.next())
			{
				Item item = (Item)rs.getObject("value");
				String elementContextInfo = item.getElementDecl().toString() +
					" " + (item.getContext() != null ? item.getContext().getId() : "null");
				if(!elementAndContextIDs.contains(elementContextInfo))
				{
					// Looks for a fact that matches the current row and has a language starting
					// with "en". The "value" column is passed as the subset. Only when nothing is
					// found is the missing-English error reported.
					if(!executeQueryWithWhere("select value from factWithLang", "language = /^en/", rs, subset).next())
					{
						result = false;
						elementAndContextIDs.add(elementContextInfo);
						reportError(
							"6.5.14",
							"An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
							MessageCreator.createMessage("edgarManual.err6_5_14", new String[]{
								getElementDeclQName(item.getElementDecl()),
								item.getContext() != null ? item.getContext().getId() : "null"
							}),
							new Item[]{item},
							1
						);
					}
				}
			}
		}
		// The view exists only for this check, so it is dropped before returning.
		query.dropView("factWithLang");
		return result;
	}

}
