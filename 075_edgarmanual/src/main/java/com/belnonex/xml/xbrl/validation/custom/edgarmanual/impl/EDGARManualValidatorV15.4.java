package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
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
 * Implements the manual's instance checks 6.5.7 to 6.5.14. Each check reports every violation it
 * finds rather than stopping at the first one, and returns false if it reported any; in this class
 * level 1 marks failures and level 3 the informational notice.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
	
	private static final HashSet allowedKeywords;
	private static final HashSet conceptNameSet;
	
	private List schemas = null;
	private String label = "";
	private ValidationState validationState = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private DimensionalInstance dimensionalInstance = null;
	private Set itemSet;
	private RelationLinkFilter linkFilter;
	
	/**
	 * Reports each group of duplicate contexts once. Members of a reported group go into
	 * checkedContexts so that later iterations skip them.
	 */
	private boolean checkDuplicateContexts(Instance instance) {
		HashSet checkedContexts  = new HashSet(); 		//contexts on which we have finished our check phase
		boolean validContext = true;
		ContextList contexts = instance.getContexts();
		List conflictingContexts = new ArrayList();
		int numContexts = contexts.size();
		for (int i = 0; i < numContexts; i++) {
			Context currentContext = contexts.get(i);
			if (!checkedContexts.contains(currentContext)) {
				checkedContexts.add(currentContext);
				conflictingContexts.clear();
				// Without dimensions the validation state already knows the duplicates. With
				// dimensions, each later, still-unchecked context is compared pairwise instead.
				if (dimensionalInstance == null) {
					// check for duplicate Base Contexts
					if (validationState.hasDuplicateContexts(currentContext)) {
						conflictingContexts.addAll(validationState.getDuplicateContexts(currentContext));
					}
				}
				else {
					DimensionalContext dimensionalContext = dimensionalInstance.getDimensionalContext(currentContext);
					// Starting at i + 1 means every pair is compared once; earlier contexts have
					// either been checked already or were matched in their own pass.
					for (int j = i + 1; j < numContexts; j++) {
						Context conflict = contexts.get(j);
						if (!checkedContexts.contains(conflict)) {
							if (DimensionalInstanceUtils.equalsExceptOneDimension(dimensionalContext
									,dimensionalInstance.getDimensionalContext(conflict)
									,null)) {
								conflictingContexts.add(conflict);
							}
						}
					}
				}
				if (conflictingContexts.size() > 0) {
					
					// build a context id list
					StringBuffer contextIds = new StringBuffer("Duplicated context IDs : '").append(currentContext.getId()).append("'");
					int length = conflictingContexts.size();
					for (int j = 0; j < length; j++) {
						Context conflictingContext = (Context)conflictingContexts.get(j);
						// The identity check keeps the current context from being listed a second
						// time in the ID string, because its ID already opens that string.
						if (currentContext != conflictingContext) {
							checkedContexts.add(conflictingContext);
							contextIds.append(", '").append( conflictingContext.getId() ).append('\'');
						}
					}
					
					// add the currentContext to the list of conflicting contexts
					conflictingContexts.add(currentContext);
					
					// 6.5.7 fail : An instance must not contain duplicate xbrli:context elements.
					Context[] conflicts = new Context[conflictingContexts.size()];
					conflictingContexts.toArray(conflicts);
					validContext = false;
					reportError("6.5.7"
							,"An instance must not contain duplicate xbrli:context elements."
							,MessageCreator.createMessage("edgarManual.err6_5_7", new String[] {contextIds.toString()})
							,conflicts
							,1);
				}
			}
		}
		return validContext;
	}

	// check that every context appears in an item
	private boolean checkUnreferencedContexts(Instance instance) {
		boolean valid = true;
		ContextList contexts = instance.getContexts();
		int numContexts = contexts.size();
		for (int i = 0; i < numContexts; i++) {
			Context context = contexts.get(i);
			if (validationState.isUnreferenced(context)) {
				valid = false;

				// 6.5.8 fail : Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
				reportError("6.5.8"
						,"Every xbrli:context element must appear in at least one contextRef attribute in the same instance."
						,MessageCreator.createMessage("edgarManual.err6_5_8", new String[] {context.getId()})
						,new Context[] {context}
						,1);
			}
		}
		return valid;
	}
	
	private boolean checkContextDates(Instance instance, boolean reportStartEndDateMatch, boolean reportStartInstantDateMatch) {
		// A null document type leaves both flags as the caller passed them; any other type outside
		// this list turns both rules off.
		String docType = getDocumentType(instance, requiredContext);
		if (docType != null && ! docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
			reportStartEndDateMatch = reportStartInstantDateMatch = false;
		}
		// With both rules off, nothing is collected and the instance counts as valid.
		if (!reportStartEndDateMatch && !reportStartInstantDateMatch) {
			return true;
		}
		else {
			ArrayList startDates = new ArrayList();
			ArrayList endDates = new ArrayList();
			ArrayList instantDates = new ArrayList();
			Hashtable startDateMap = new Hashtable();
			Hashtable endDateMap = new Hashtable();
			Hashtable instantDateMap = new Hashtable();
			boolean valid = true;
			ContextList contexts = instance.getContexts();
			int numContexts = contexts.size();
			for (int i = 0; i < numContexts; i++) {
				Context context = contexts.get(i);
				Period period = context.getPeriod();
				// Only durations (3) and instants (1) are indexed; any other period type takes
				// part in neither rule.
				switch (period.getPeriodType()) {
					case 3 : // duration
						Duration duration = (Duration)period;
						String startDate = duration.getStartDate();
						if (!isDateOnly(startDate)) {
							// Keeps only the date part so that a dateTime matches a plain date,
							// e.g. "2009-12-31T00:00:00" becomes "2009-12-31".
							startDate = startDate.substring(0,10);
						}
						indexContextByDate(startDate, context, startDates, startDateMap);
						String endDate = duration.getEndDate();
						if (!isDateOnly(endDate)) {
							endDate = endDate.substring(0,10);
						}
						indexContextByDate(endDate, context, endDates, endDateMap);
						break;
					case 1 : // instant
						String date = ((Instant)period).getDate();
						if (!isDateOnly(date)) {
							date = date.substring(0,10);
						}
						indexContextByDate(date, context, instantDates, instantDateMap);
						break;
				}
			}
			if (reportStartEndDateMatch) {
				int numEndDates = endDates.size();
				for (int i = 0; i < numEndDates; i++) {
					// 6.5.9 fail : If the original HTML/ASCII document represents a reporting period of one quarter or longer
					//              , then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.
					String endDate = (String)endDates.get(i);
					// Because endDate was found in startDates, startDateMap has a list for it. The
					// report names both the contexts that end on this date and those that start on
					// it.
					if (startDates.contains(endDate)) {
						valid = false;
						String messageText = "Conflict date :'" + endDate + "', Context IDs : ";
						List conflicts = (List)endDateMap.get(endDate);
						List allConflicts = new ArrayList(conflicts);
						allConflicts.addAll((List)startDateMap.get(endDate));
						int numConflicts = allConflicts.size();
						for (int j = 0; j < numConflicts; j++) {
							Context conflict = (Context)allConflicts.get(j);
							messageText += " '" + conflict.getId() + "'";
						}
						Context[] conflictArray = (Context[])allConflicts.toArray(new Context[allConflicts.size()]);
						reportError("6.5.9"
								,"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance."
								,MessageCreator.createMessage("edgarManual.err6_5_9_startEnd"
											,new String[] {messageText})
								,conflictArray
								,1);
					}
				}
			}
			if (reportStartInstantDateMatch) {
				int numInstantDates = instantDates.size();
				for (int i = 0; i < numInstantDates; i++) {
					// 6.5.10 fail : If the original HTML/ASCII document represents a reporting period of one quarter or longer
					//              , then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
					String instantDate = (String)instantDates.get(i);
					// The same test as for end dates, but against instants: an instant on a day
					// that some duration starts on is reported.
					if (startDates.contains(instantDate)) {
						valid = false;
						String messageText = "Conflict date : '" + instantDate + "', Context IDs :";
						List conflicts = (List)instantDateMap.get(instantDate);
						List allConflicts = new ArrayList(conflicts);
						allConflicts.addAll((List)startDateMap.get(instantDate));
						int numConflicts = allConflicts.size();
						for (int j = 0; j < numConflicts; j++) {
							Context conflict = (Context)allConflicts.get(j);
							messageText += " '" + conflict.getId() + "'";
						}
						Context[] conflictArray = (Context[])allConflicts.toArray(new Context[allConflicts.size()]);
						reportError("6.5.10"
								,"If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance."
								,MessageCreator.createMessage("edgarManual.err6_5_10", new String[] {messageText})
								,conflictArray
								,1);
					}
				}
			}
			return valid;
		}
	}
	
	/**
	 * dateList keeps each date once, in first-seen order, and drives the report loops. dateMap
	 * collects every context for a date, so one report names all of them.
	 */
	private void indexContextByDate(String date, Context context, ArrayList dateList, Hashtable dateMap) {
		if (!dateList.contains(date)) {
			dateList.add(date);
		}
		List contexts = (List)dateMap.get(date);
		if (contexts == null) {
			contexts = new ArrayList();
			dateMap.put(date, contexts);
		}
		contexts.add(context);
	}
	
	private boolean isDateOnly(String date) {
		// YYYY-MM-DD is exactly 10 characters long, any date with a timezone or time must be longer
		return (date.length() == 10);
	}
	
	/**
	 * Same grouping as for contexts: each set of duplicate units produces one report, and its
	 * members are marked as checked.
	 */
	private boolean checkDuplicateUnits(Instance instance) {
		HashSet checkedUnits  = new HashSet(); 		//units on which we have finished our check phase
		boolean validUnit = true;
		UnitList units = instance.getUnits();
		int numUnits = units.size();
		for (int i = 0; i < numUnits; i++) {
			Unit currentUnit = units.get(i);
			if (!checkedUnits.contains(currentUnit)) {
				checkedUnits.add(currentUnit);
				if (validationState.hasDuplicateUnits(currentUnit)) {
					
					// build a unit id list
					StringBuffer unitIds = new StringBuffer("Duplicated unit IDs : '").append(currentUnit.getId()).append("'");
					List conflictingUnits = validationState.getDuplicateUnits(currentUnit);
					int length = conflictingUnits.size();
					for (int j = 0; j < length; j++) {
						Unit conflictingUnit = (Unit)conflictingUnits.get(j);
						if (currentUnit != conflictingUnit) {
							checkedUnits.add(conflictingUnit);
							unitIds.append(", '").append( conflictingUnit.getId() ).append('\'');
						}
					}

					// 6.5.11 fail : Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
					Unit[] conflicts = new Unit[conflictingUnits.size()];
					conflictingUnits.toArray(conflicts);
					validUnit = false;
					reportError("6.5.11"
							,"Element xbrli:xbrl must not have duplicate child xbrli:unit elements."
							,MessageCreator.createMessage("edgarManual.err6_5_11", new String[] {unitIds.toString()})
							,conflicts
							,1);
				}
			}
		}
		return validUnit;
	}
	
	private boolean checkDuplicateFacts(Instance instance) {
		boolean validFact = true;
		
		// identify sets of duplicated facts
		Set reportedFacts = new HashSet();
		// "except all" against the distinct rows leaves one row for each extra occurrence of a
		// key. A key used by three facts yields two rows, and both rows find the same facts.
		XBRLResultSet conflictingFactSets = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact "
															+ "except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if (conflictingFactSets != null) {
			while (conflictingFactSets.next()) {
				XBRLResultSet conflictingFacts = buildWhereQuery("select value from fact", conflictingFactSets);
				boolean reportedFact = false;
				List factsToReport = new ArrayList(2);
				StringBuffer factList = new StringBuffer();
				while (conflictingFacts.next()) {
					Item fact = (Item)conflictingFacts.getObject(0);
					// A fact seen before means this key's group was already reported through an
					// earlier row, so the whole group is skipped.
					if (reportedFacts.contains(fact)) {
						// all the conflicting facts have been identified in an overlapping previous match
						reportedFact = true;
						break;
					}
					else {
						reportedFacts.add(fact);
						// The element, context and unit or language are written once per group,
						// followed by each fact's value, e.g. "Element : 'a:B', Context ID : 'c1',
						// Values : '5', '6'".
						if (factsToReport.isEmpty()) {
							// first fact in set, add the element, context and unit/language if present
							factList.append("Element : '");
							factList.append(getQualifiedName(fact.getElementDecl()));
							factList.append("', Context ID : '");
							factList.append(fact.getContext().getId());
							factList.append("'");
							if (fact.getElementDecl().isNumericItemDecl() ) {
								NumericItem numericFact = (NumericItem) fact;
								if (numericFact.getUnit() != null) {
									factList.append(", Unit ID : '");
									factList.append(numericFact.getUnit().getId());
									factList.append("'");
								}
							}
							else {
								// Any item whose declaration is not numeric is treated as
								// non-numeric here.
								NonNumericItem nonNumericFact = (NonNumericItem) fact;
								if(nonNumericFact.getLanguage() != null) {
									factList.append(", Lang : '");
									factList.append(nonNumericFact.getLanguage());
									factList.append("'");
								}
							}
							factList.append(", Values : ");
						}
						else {
							factList.append(", ");
						}
						factsToReport.add(fact);
						factList.append("'");
						if (fact.isNil()) {
							factList.append("nil");
						}
						else {
							factList.append(fact.getSpecifiedValue());
						}
						factList.append("'");
					}
				}
				// A group is reported only if none of its facts was reported before; the break
				// above stops the scan as soon as one has been.
				if (!reportedFact) {
					validFact = false;
					reportError("6.5.12"
							,"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
							,MessageCreator.createMessage("edgarManual.err6_5_12", new String[] {factList.toString()})
							,(Item[])factsToReport.toArray(new Item[factsToReport.size()])
							,1);
				}
			}
		}
		
		// identify facts duplicated between the default language and 'en-US'
		Set reportedStringFacts = new HashSet();
		// The language column is left out of the key, so facts that differ only between no
		// language and 'en-US' fall into the same group.
		conflictingFactSets = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' "
										+ "except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if (conflictingFactSets != null) {
			while (conflictingFactSets.next()) {
				XBRLResultSet conflictingFacts = buildWhereQuery("select value from fact", conflictingFactSets);
				boolean reportedFact = false;
				List factsToReport = new ArrayList(2);
				StringBuffer factList = new StringBuffer();
				boolean hasDefaultLang = false;
				boolean hasEnUSLang = false;
				while (conflictingFacts.next()) {
					Item fact = (Item)conflictingFacts.getObject(0);
					// Numeric facts are not checked for language, so finding one abandons the
					// whole group.
					if (reportedStringFacts.contains(fact) || fact.getElementDecl().isNumericItemDecl() ) {
						// already identified in an overlapping previous match, or numeric
						reportedFact = true;
						break;
					}
					else {
						String lang = ((NonNumericItem)fact).getLanguage();
						if (lang != null && !"en-US".equals(lang)) {
							// ignore languages other than 'en-US'
						}
						else {
							// A null language is counted as the default; that is the row selected
							// by language = ''.
							if (lang == null) {
								hasDefaultLang = true;
							}
							else {
								hasEnUSLang = true;
							}
							reportedStringFacts.add(fact);
							if (factsToReport.isEmpty()) {
								// first fact in set, add the element, context and unit if present
								factList.append("Element : '");
								factList.append(getQualifiedName(fact.getElementDecl()));
								factList.append("', Context ID : '");
								factList.append(fact.getContext().getId());
								factList.append("'");
								if (fact.getElementDecl().isNumericItemDecl() ) {
									NumericItem numericFact = (NumericItem) fact;
									if (numericFact.getUnit() != null) {
										factList.append(", Unit ID : '");
										factList.append(numericFact.getUnit().getId());
										factList.append("'");
									}
								}
								factList.append(", Values : ");
							}
							else {
								factList.append(", ");
							}
							factsToReport.add(fact);
							factList.append("'");
							if (fact.isNil()) {
								factList.append("nil");
							}
							else {
								factList.append(fact.getSpecifiedValue());
							}
							factList.append("'");
						}
					}
				}
				// Only groups that mix the default and 'en-US' are reported here. Duplicates
				// within a single language were already caught by the first query.
				if (!reportedFact && factsToReport.size() > 0 && hasDefaultLang && hasEnUSLang) {
					validFact = false;
					reportError("6.5.12"
							,"An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
							,MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] {factList.toString()})
							,(Item[])factsToReport.toArray(new Item[factsToReport.size()])
							,1);
				}
			}
		}
		
		return validFact;
	}
	
	// 6.5.13 info : The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.
	private boolean checkDefaultLang(Instance instance) {
		reportError("6.5.13"
				,"The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'."
				,MessageCreator.createMessage("edgarManual.msg6_5_13")
				,null
				,3);
		return true;
	}
	
	// 6.5.14 fail : An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also
	//		      contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.
	private boolean checkFactLanguageEnglish(Instance instance) {
		// The view holds only non-nil facts that have a language. It is dropped at the end of this
		// method, so the name can be created again on the next call.
		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
		// Picks the facts whose language does not start with "en"; each one then needs an English
		// counterpart.
		XBRLResultSet conflictingFacts = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
		boolean validFact = true;
		if (conflictingFacts != null) {
			// cache data to prevent repeated valid fact queries
			Set conflictingFactIdentifiers = new HashSet();
			Set factColumns = new HashSet(1);
			factColumns.add("value");
			while (conflictingFacts.next()) {
				Item fact = (Item)conflictingFacts.getObject("value");
				// One report per element and context id, even when several non-English facts share
				// them.
				String factIdentifier = new StringBuffer().append(fact.getElementDecl().toString()).append(" ").append(fact.getContext().getId()).toString();
				// The identifier is tested first, so a pair already reported does not cost another
				// query. A non-empty result means an English fact with matching columns exists.
				if (conflictingFactIdentifiers.contains(factIdentifier) 		// fact already reported on
						|| buildFilteredQuery("select value from factWithLang", "language = /^en/", conflictingFacts, factColumns).next()) {
					// an English fact exists, or the fact was already reported
				}
				else {
					validFact = false;
					conflictingFactIdentifiers.add(factIdentifier);
					reportError("6.5.14"
							,"An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'."
							,MessageCreator.createMessage("edgarManual.err6_5_14"
										,new String[] {getQualifiedName(fact.getElementDecl()), fact.getContext().getId()})
							,new Item[] {fact}
							,1); 
				}
			}
		}
		query.dropView("factWithLang");
		return validFact;
	}
}
