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
 * Each checkEM method returns false only after it reports at least one severity-1 error. A null
 * dimInstance means checks fall back to non-dimensional handling or are skipped.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator{

	private InstanceAccessUtility instanceUtil = null;
	private SQLXBRLQuery query = null;
	private Context requiredContext = null;
	private DimensionalInstance dimInstance = null;

	/**
	 *
	 *         If an xbrli:segment element appears in a context, then its
	 *         children must be one or more xbrldi:explicitMember elements.
	 */
	private boolean checkEM_6_5_5(Instance instance) {

		// Without a dimensional instance there are no dimensional contexts to inspect, so the
		// check passes.
		if(dimInstance == null){
			return true;
		}
		boolean result = true;
		DimensionalContextList dcList = dimInstance.getDimensionalContexts();
		int len = dcList.size();
		for(int i = 0 ; i < len ; i++){
			DimensionalContext dc = dcList.get(i);
			ContextSubElementList cseList = dc.getSegmentElements();
			int cseListLen = cseList.size();
			for(int j = 0 ; j < cseListLen ; j++){
				ContextSubElement cse = cseList.get(j);
				// Typed members and any other non-explicit child break the rule. The inner break
				// limits this to one error per context.
				if(cse.getType() == ContextSubElementType.TYPED_MEMBER || cse.getType() == ContextSubElementType.OTHER){
					Context cx = dc.getContext();
					String errorMessage = MessageCreator.createMessage("edgarManual.err6_5_5",new String[] {cx.getId()});
					reportError("6.5.5"
						, "If an " + "xbrli:segment" + " element appears in a context, then its children must be one or more xbrldi:explicitMember elements."
						, errorMessage
						, new Context[]{cx}
						, 1
					);
					result = false;
					break;
				}
			}
		}

		return result;

	}

	private boolean checkEM_6_5_6(Instance instance) {
		// This rule is left to dimension validation. Only a severity-3 notice is reported, and the
		// check always passes.
		reportError("6.5.6"
				, "The content of xbrldi:explicitMember and xbrldi:measure is a QName."
				,MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation")
				, null
				, 3
				);

		return true;
	}


	private boolean checkEM_6_5_7(Instance instance) {

		HashSet checked = new HashSet();

		boolean result = true;


		ContextList cxl = instance.getContexts();


		List equalContexts = new ArrayList();
		int len = cxl.size();
		for(int i = 0; i < len ; i++){

			Context cx = cxl.get(i);
			if(checked.contains(cx)){continue;}

			checked.add(cx);
			equalContexts.clear();

			if(dimInstance == null){
				// Without dimensional data, context equality is left to instanceUtil, whose result
				// may contain cx itself, hence the identity test below.
				if(instanceUtil.isOtherSEqualContexts(cx)){
					// get all equalContext's id.
					equalContexts.addAll(instanceUtil.getSEqualContexts(cx));
				}
			}else{
				DimensionalContext dc = dimInstance.getDimensionalContext(cx);
				// Only later contexts are compared, since earlier ones were either grouped already
				// or compared against this one in their own pass.
				for(int j = i + 1; j < len ; j++){
					Context cx2 = cxl.get(j);
					if(checked.contains(cx2)){
						continue;
					}
					if(DimensionalInstanceUtils.equalsExceptOneDimension(dc, dimInstance.getDimensionalContext(cx2), null)){
						equalContexts.add(cx2);
					}

				}
			}
			if(equalContexts.size() > 0){
				// report error
				String errorDetail = "Duplicated context IDs : '" + cx.getId() + "'";
				int len2 = equalContexts.size();
				for(int j = 0 ; j < len2 ; j++){
					Context cx2 = (Context)equalContexts.get(j);
					if(cx != cx2){

						// Marking every group member as checked keeps the same group from being
						// reported again when the loop reaches it.
						checked.add(cx2);
						errorDetail += ", '" + cx2.getId() + "'";

					}
				}
				// cx goes in last, so the reported array holds the whole group and the detail
				// starts with cx.
				equalContexts.add(cx);
				result = false;
				Context[] equalsArray = new Context[equalContexts.size()];
				equalContexts.toArray(equalsArray);
				reportError("6.5.7"
					, "An instance must not contain duplicate xbrli:context elements."
					, MessageCreator.createMessage("edgarManual.err6_5_7",new String[] {errorDetail})
					, equalsArray
					, 1
				);

			}

		}

		return result;

	}


	private boolean checkEM_6_5_8(Instance instance) {

		boolean result = true;

		ContextList cxl = instance.getContexts();

		int len = cxl.size();
		for(int i = 0; i < len ; i++){
			Context cx = cxl.get(i);
			// One error is reported for each unused context, in document order.
			if(instanceUtil.isUnsedContext(cx)){
				result = false;
				String errorMessage = MessageCreator.createMessage("edgarManual.err6_5_8",new String[] {cx.getId()});
				reportError("6.5.8"
					, "Every xbrli:context element must appear in at least one contextRef attribute in the same instance."
					, errorMessage
					, new Context[]{cx}
					, 1
				);

			}
		}
		return result;

	}




	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean checkStartEnd, boolean checkStartInstant) {

		//check only '20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS' type of document.
		// if the document type can not be determined, check by default.

		String dt = getDocumentType(instance, this.requiredContext);
		// String.matches needs the whole type to match, so "10-K" is checked but "10-KT" is not. A
		// null document type keeps both checks on.
		if(dt != null && !dt.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
			checkStartEnd = false;
			checkStartInstant = false;
		}
		if(!(checkStartEnd || checkStartInstant)){
			return true;
		}




		ArrayList startDateList = new ArrayList();
		ArrayList endDateList = new ArrayList();
		ArrayList instantList = new ArrayList();
		Hashtable startDateTable = new Hashtable();
		Hashtable endDateTable = new Hashtable();
		Hashtable instantTable = new Hashtable();

		boolean result = true;


		ContextList cxl = instance.getContexts();
		int len = cxl.size();
		for(int i = 0; i < len ; i++){
			Context cx = cxl.get(i);
			Period pd = cx.getPeriod();
			switch(pd.getPeriodType()){
				case 1:{

					String date = ((Instant)pd).getDate();

					// Dates carrying a time are cut to their first ten characters, so
					// "2008-12-31T00:00:00" compares equal to "2008-12-31".
					if(!noTimeForPeriodDate(date)){
						date = date.substring(0, 10);
					}

					updateList(date, cx, instantList, instantTable);
					break;
				}
				// Any period type other than 1 (instant) and 3 (duration) adds no dates.
				case 3:{
					Duration dur = (Duration)pd;
					String startDate = dur.getStartDate();

					if(!noTimeForPeriodDate(startDate)){
						startDate = startDate.substring(0, 10);
					}

					updateList(startDate, cx, startDateList, startDateTable);

					String endDate = dur.getEndDate();

					if(!noTimeForPeriodDate(endDate)){
						endDate = endDate.substring(0, 10);
					}

					updateList(endDate, cx, endDateList, endDateTable);

					break;
				}

			}
		}

		if(checkStartEnd){
			// check startDate and endDate duplication
			len = endDateList.size();
			for(int i = 0; i < len ; i++){
				String checkDate = (String)endDateList.get(i);
				if(startDateList.contains(checkDate)){
					result = false;
					String errorDetail = "Conflict date :'" + checkDate + "', Context IDs : ";
					List endDateForThisDate = (List)endDateTable.get(checkDate);
					// End-date contexts are listed before start-date contexts in the detail and
					// the reported array.
					List allContexts = new ArrayList(endDateForThisDate);
					allContexts.addAll((List)startDateTable.get(checkDate));
					int len2 = allContexts.size();
					for(int j = 0; j < len2 ; j++){
						Context cx2 = (Context)allContexts.get(j);
						errorDetail += " '" + cx2.getId() + "'";
					}
					Context[] allArray = new Context[allContexts.size()];
					allArray = (Context[])allContexts.toArray(allArray);
					reportError("6.5.9"
						, "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance."
						,MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",new String[] {errorDetail})
						, allArray
						, 1
					);

				}
			}
		}
		if(checkStartInstant){
			// check startDate and instant duplication (10)
			len = instantList.size();
			for(int i = 0; i < len ; i++){
				String checkDate = (String)instantList.get(i);
				if(startDateList.contains(checkDate)){
					result = false;
					String errorDetail = "Conflict date : '" + checkDate + "', Context IDs :";
					List instantForThisDate = (List)instantTable.get(checkDate);
					List allContexts = new ArrayList(instantForThisDate);
					allContexts.addAll((List)startDateTable.get(checkDate));

					int len2 = allContexts.size();
					for(int j = 0 ; j < len2 ; j++){
						Context cx2 = (Context)allContexts.get(j);
						errorDetail += " '" + cx2.getId() + "'";
					}
					Context[] allArray = new Context[allContexts.size()];
					allArray = (Context[])allContexts.toArray(allArray);
					reportError("6.5.10"
						, "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance."
						,MessageCreator.createMessage("edgarManual.err6_5_10",new String[] {errorDetail})
						, allArray
						, 1
					);

				}
			}
		}
		return result;

	}

	/**
	 * The list holds each date once, in first-seen order, so each conflicting date is reported
	 * once. The table maps the date to every context using it.
	 */
	private void updateList(String date, Context cx, ArrayList list, Hashtable hashtable){
		if(!list.contains(date)){
			list.add(date);
		}
		List l = (List)hashtable.get(date);
		if(l == null){
			l = new ArrayList();
			hashtable.put(date, l);
		}
		l.add(cx);
	}

	private boolean noTimeForPeriodDate(String date){
		// a plain date (yyyy-MM-dd) has exactly ten characters
		return 10 == date.length();
	}

	private boolean checkEM_6_5_11(Instance instance) {

		HashSet checked = new HashSet();

		boolean result = true;

		UnitList ul = instance.getUnits();
		int len = ul.size();

		for(int i = 0; i < len ; i++){

			Unit u = ul.get(i);
			if(checked.contains(u)){continue;}

			checked.add(u);

			// Same grouping as in checkEM_6_5_7. Units equal to u are marked checked so each
			// duplicate group is reported once.
			if(instanceUtil.isOtherSEqualUnits(u)){
				// get all equalUnit's id.
				String errorDetail = "Duplicated unit IDs : '" + u.getId() + "'";

				List equalUnits = instanceUtil.getSequalUnits(u);

				int len2 = equalUnits.size();

				for(int j = 0 ; j < len2 ; j++){
					Unit unit = (Unit)equalUnits.get(j);
					if(u != unit){
						checked.add(unit);
						errorDetail += ", '" + unit.getId() + "'";

					}

				}
				result = false;

				Unit[] equalsArray = new Unit[equalUnits.size()];
				equalUnits.toArray(equalsArray);

				reportError("6.5.11"
					, "Element xbrli:xbrl must not have duplicate child xbrli:unit elements."
					, MessageCreator.createMessage("edgarManual.err6_5_11",new String[] {errorDetail})
					, equalsArray
					, 1
				);


			}

		}

		return result;

	}



	private boolean checkEM_6_5_12(Instance instance) {
		boolean result = true;

		String resultValueColumn = "value";


		// first case : consider unitId and language.
		Set facts = new HashSet();
		// "except all" against the distinct rows leaves one row per extra occurrence, so a key
		// shared by three facts yields two rows. Each row re-fetches the whole group, and the
		// facts set makes only the first row report it.
		XBRLResultSet xrs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
		if(xrs != null){
			while(xrs.next()){
				// more than one fact is found.
				XBRLResultSet xrs2 = executeQueryWithWhere("select " + resultValueColumn + " from fact", xrs);
				List sameItems = new ArrayList(2);
				StringBuffer detail = new StringBuffer();
				boolean isAlreadyRegistered = false;
				while(xrs2.next()){
					Item item = (Item)xrs2.getObject(0);
					// The whole group was registered by an earlier row for the same key, so
					// finding any member here means the group is already reported.
					if(facts.contains(item)){
						isAlreadyRegistered = true;
						break;
					}
					facts.add(item);
					if(sameItems.isEmpty()){
						detail.append("Element : '");
						detail.append(getElementDeclQName(item.getElementDecl()));
						detail.append("', Context ID : '");
						detail.append(item.getContext().getId());
						detail.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem ni = (NumericItem) item;
							if(ni.getUnit() != null){
								detail.append(", Unit ID : '");
								detail.append(ni.getUnit().getId());
								detail.append("'");
							}
						}else{
							NonNumericItem nni = (NonNumericItem) item;
							if(nni.getLanguage() != null){
								detail.append(", Lang : '");
								detail.append(nni.getLanguage());
								detail.append("'");
							}
						}
						detail.append(", Values : ");
					}else{
						detail.append(", ");
					}
					sameItems.add(item);
					detail.append("'");
					if(item.isNil()){
						detail.append("nil");
					}else{
						detail.append(item.getSpecifiedValue());
					}
					detail.append("'");
				}
				if(isAlreadyRegistered){
					continue;
				}

				result = false;
				reportError("6.5.12"
					, "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
					,MessageCreator.createMessage("edgarManual.err6_5_12",new String[] {detail.toString()})
					, (Item[])sameItems.toArray(new Item[sameItems.size()])
					, 1
				);

			}
		}
		// second case : if language is absent or "en-US" for non-numeric item, then check with it.
		Set factsNumeric = new HashSet();
		// Language is left out of this key and only absent or "en-US" languages are kept, so a
		// fact without xml:lang and an otherwise equal "en-US" fact fall into one group. The first
		// query kept them apart.
		XBRLResultSet xrsNumeric = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
		if(xrsNumeric != null){

			while(xrsNumeric.next()){
				// more than one fact is found.
				XBRLResultSet xrs2 = executeQueryWithWhere("select " + resultValueColumn + " from fact", xrsNumeric);
				List sameItems = new ArrayList(2);
				StringBuffer detail = new StringBuffer();
				boolean isAlreadyRegistered = false;
				boolean hasNoLangAttribute = false;
				boolean hasEnUsAttribute = false;
				while(xrs2.next()){
					Item item = (Item)xrs2.getObject(0);
					if(factsNumeric.contains(item)){
						isAlreadyRegistered = true;
						break;
					}else{

						// Numeric groups are already covered by the first case, so any numeric
						// member drops the whole group here.
						if(item.getElementDecl().isNumericItemDecl()){
							isAlreadyRegistered = true;
							break;
						}else{
							NonNumericItem nni = (NonNumericItem) item;
							String lang = nni.getLanguage();
							if(!(lang == null || "en-US".equals(lang))){
								// A skipped item is not registered and not listed in the detail.
								continue;
							}
							if(lang == null){
								hasNoLangAttribute = true;
							}else{
								hasEnUsAttribute = true;
							}

						}
					}
					factsNumeric.add(item);
					if(sameItems.isEmpty()){
						detail.append("Element : '");
						detail.append(getElementDeclQName(item.getElementDecl()));
						detail.append("', Context ID : '");
						detail.append(item.getContext().getId());
						detail.append("'");
						if(item.getElementDecl().isNumericItemDecl()){
							NumericItem ni = (NumericItem) item;
							if(ni.getUnit() != null){
								detail.append(", Unit ID : '");
								detail.append(ni.getUnit().getId());
								detail.append("'");
							}
						}
						detail.append(", Values : ");
					}else{
						detail.append(", ");
					}
					sameItems.add(item);
					detail.append("'");
					if(item.isNil()){
						detail.append("nil");
					}else{
						detail.append(item.getSpecifiedValue());
					}
					detail.append("'");
				}
				if(isAlreadyRegistered || sameItems.size() == 0){
					continue;
				}
				// Report only a mix of absent and "en-US" languages. Two facts with the same
				// language on both were already reported by the first case.
				if(hasNoLangAttribute && hasEnUsAttribute){
					result = false;
					reportError("6.5.12"
						, "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively."
						,MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",new String[] {detail.toString()})
						, (Item[])sameItems.toArray(new Item[sameItems.size()])
						, 1
					);
				}

			}
		}
		return result;

	}



	private boolean checkEM_6_5_13(Instance instance) {
		// This only reports a severity-3 message and always passes. The default language is
		// handled by the second case of checkEM_6_5_12.
		reportError("6.5.13"
				, "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'."
				,MessageCreator.createMessage("edgarManual.msg6_5_13")
				, null
				, 3
				);


		return true;
	}


	private boolean checkEM_6_5_14(Instance instance) {

		//create a view of the non-nil facts that have a non-empty lang attribute value.

		createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");


		// get all data whose language does not start with en.
		XBRLResultSet xrs = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");

		boolean result = true;

		if(xrs != null){
			// for each result, look for a corresponding fact whose language starts with "en".

			Set errorItems = new HashSet();
			Set columns = new HashSet(1);
			columns.add("value");
			while(xrs.next()){
				Item item = (Item)xrs.getObject("value");
				// The key is element plus context id, so one element/context pair is reported once
				// even if it has several non-"en" languages.
				String key = item.getElementDecl().toString() + " " + item.getContext().getId();
				if(errorItems.contains(key)){
					continue;
				}
				XBRLResultSet xrsWithLang = executeQueryWithWhere("select value from factWithLang", "language = /^en/", xrs, columns);
				if(!xrsWithLang.next()){
					result = false;
					errorItems.add(key);
					reportError("6.5.14"
						,"An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'."
						, MessageCreator.createMessage("edgarManual.err6_5_14",new String[] {getElementDeclQName(item.getElementDecl()), item.getContext().getId()})
						, new Item[]{item}
						, 1
					);

				}
			}
		}
		// The view is dropped after the query whether or not it returned a result set.
		query.dropView("factWithLang");


		return result;


	}


	}
