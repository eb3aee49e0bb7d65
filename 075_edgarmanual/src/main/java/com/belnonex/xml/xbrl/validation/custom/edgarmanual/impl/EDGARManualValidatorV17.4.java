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
 * EDGAR Filer Manual Validator
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator{
  private List schemas = null;
  private List referenceLinkbases = null;
  private ValidationState currentState = null;
  private SQLXBRLQuery query = null;
  private Context context = null;
  private ValidationSupport support;
  private DimensionalInstance dimensionalInstance = null;
  
  private boolean checkDuplicateContexts(Instance instance){
    // 6.5.7 An instance must not contain duplicate xbrli:context elements.
    HashSet doneList = new HashSet(); // context => done or not
    boolean result = true;

    ContextList contexts = instance.getContexts();
    List duplicateList = new java.util.ArrayList();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      if(!doneList.contains(context)){
        doneList.add(context);
        // The list is reused for each context and must not carry entries from the previous group.
        duplicateList.clear();
        // check duplicate contexts
        if(dimensionalInstance == null){
          // hasDuplicateContext guards getDuplicateContexts, so the list is only read for contexts
          // that have duplicates.
          if(currentState.hasDuplicateContext(context)){
            duplicateList.addAll(currentState.getDuplicateContexts(context));
          }
        }else{
          DimensionalContext dimContext = dimensionalInstance.getDimensionalContext(context);
          // Only later contexts are scanned; earlier ones were either already grouped or had no
          // match with this one.
          for(int j = i + 1; j < nContext; j++){
            Context duplicate = contexts.get(j);
            // Contexts already placed in a reported group are not added to a second group.
            if(!doneList.contains(duplicate) &&
               DimensionalInstanceUtils.equalsExceptOneDimension(dimContext,
                                                                 dimensionalInstance.getDimensionalContext(duplicate),
                                                                 null)){
              // Two dimensional contexts equal except for one dimension are taken as duplicates.
              duplicateList.add(duplicate);
            }
          }
        }
        if(duplicateList.size() > 0){
          String sContext = new StringBuffer().append("Duplicated context IDs : '").append(context.getId()).append("'").toString();
          int nDup = duplicateList.size();
          for(int j = 0; j < nDup; j++){
            Context duplicate = (Context)duplicateList.get(j);
            // The identity test keeps the context itself out of the ID list if the state returns
            // it among its own duplicates.
            if(context != duplicate){
              // Marking every member done means a group is reported once, at its first context,
              // and not again from each member.
              doneList.add(duplicate);
              sContext = new StringBuffer().append(sContext).append(", '").append(duplicate.getId()).append('\'').toString();
            }
          }
          // The first context is added last, so the reported array holds the whole group with the
          // first context at the end.
          duplicateList.add(context);
          Context[] dupContexts = new Context[duplicateList.size()];
          duplicateList.toArray(dupContexts);
          result = false;
          // E 6.5.7 An instance must not contain duplicate xbrli:context elements.
          reportMessage("6.5.7",
                        "An instance must not contain duplicate xbrli:context elements.",
                        MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    
    return result;
  }
  
  private boolean checkContextsUsed(Instance instance){
    // 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
    boolean result = true;
    ContextList contexts = instance.getContexts();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      if(currentState.isContextUnused(context)){
        result = false;
        // E 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
        reportMessage("6.5.8",
                      "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                      MessageCreator.createMessage("edgarManual.err6_5_8",
                                                   new String[]{ context.getId() }),
                      new Context[]{ context },
                      1);
      }
    }
    return result;
  }

  private boolean checkPeriodDates(Instance instance, boolean checkStartEnd, boolean checkStartInstant){
    // This uses the field context, not a loop variable; the loops below declare their own context
    // locals that shadow it.
    String type = getDocumentType(instance, context);
    // String.matches must match the whole type, so any type not spelled exactly as one of these,
    // "10-K/A" for example, turns both checks off. A null type leaves both flags as the caller
    // passed them.
    if(type != null && !type.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")){
      // 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
      // 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
      checkStartEnd = false;
      checkStartInstant = false;
    }
    // With both checks off there is nothing to compare, and the method passes without reading any
    // context.
    if(!checkStartEnd && !checkStartInstant){
      return true;
    }
    
    // 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.
    // 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
    ArrayList startDateList = new ArrayList();
    ArrayList endDateList = new ArrayList();
    ArrayList instantList = new ArrayList();
    Hashtable startContexts = new Hashtable(); // date string => List of contexts
    Hashtable endContexts = new Hashtable(); // date string => List of contexts
    Hashtable instantContexts = new Hashtable(); // date string => List of contexts
    boolean result = true;
    
    ContextList contexts = instance.getContexts();
    int nContext = contexts.size();
    for(int i = 0; i < nContext; i++){
      Context context = contexts.get(i);
      Period period = context.getPeriod();
      switch(period.getPeriodType()){
      case 1: // instant
        String instant = ((Instant)period).getDate();
        // A date of exactly 10 characters is taken as a plain date. Longer values are cut to their
        // first 10 characters so that "YYYY-MM-DDThh:mm:ss" compares equal to "YYYY-MM-DD".
        if(!isFullDate(instant)){
          instant = instant.substring(0, 10);
        }
        addContextForDate(instant, context, instantList, instantContexts);
        break;
      case 3: // duration
        Duration duration = (Duration)period;
        String st = duration.getStartDate();
        if(!isFullDate(st)){
          st = st.substring(0, 10); // ignore time
        }
        addContextForDate(st, context, startDateList, startContexts);
        String et = duration.getEndDate();
        if(!isFullDate(et)){
          et = et.substring(0, 10); // ignore time
        }
        addContextForDate(et, context, endDateList, endContexts);
        break;
      // Period types other than 1 and 3 add no dates and take no part in either check.
      default:
      }
    }
    
    if(checkStartEnd){
      int nEndDate = endDateList.size();
      for(int i = 0; i < nEndDate; i++){
        String endDate = (String)endDateList.get(i);
        // endDateList holds each date once, so each conflicting date gives one message. It lists
        // the end-date contexts first, then the start-date ones. A duration whose start and end
        // fall on the same date appears in both halves.
        if(startDateList.contains(endDate)){
          result = false;
          String sContext = new StringBuffer().append("Conflict date :'").append(endDate).append("', Context IDs : ").toString();
          List list = (List)endContexts.get(endDate);
          List dupList = new ArrayList(list);
          dupList.addAll((List)startContexts.get(endDate));
          int nDup = dupList.size();
          for(int k = 0; k < nDup; k++){
            Context context = (Context)dupList.get(k);
            sContext = new StringBuffer().append(sContext).append(" '").append(context.getId()).append("'").toString();
          }
          Context[] dupContexts = (Context[])dupList.toArray(new Context[dupList.size()]);
          reportMessage("6.5.9",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    if(checkStartInstant){
      int nInstant = instantList.size();
      for(int i = 0; i < nInstant; i++){
        String instant = (String)instantList.get(i);
        if(startDateList.contains(instant)){
          result = false;
          String sContext = new StringBuffer().append("Conflict date : '").append(instant).append("', Context IDs :").toString();
          List list = (List)instantContexts.get(instant);
          List dupList = new ArrayList(list);
          dupList.addAll((List)startContexts.get(instant));
          int nDup = dupList.size();
          for(int k = 0; k < nDup; k++){
            Context context = (Context)dupList.get(k);
            sContext = new StringBuffer().append(sContext).append(" '").append(context.getId()).append("'").toString();
          }
          Context[] dupContexts = (Context[])dupList.toArray(new Context[dupList.size()]);
          reportMessage("6.5.10",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{ sContext }),
                        dupContexts,
                        1);
        }
      }
    }
    return result;
  }
  /**
   * dateList keeps each date once, in first-seen order. The table keeps every context per date, so
   * one date can map to many contexts.
   */
  private void addContextForDate(String date, Context context, ArrayList dateList, Hashtable contexts){
    if(!dateList.contains(date)){
      dateList.add(date);
    }
    List contextList = (List)contexts.get(date);
    if(contextList == null){
      contextList = new ArrayList();
      contexts.put(date, contextList);
    }
    contextList.add(context);
  }
  private boolean isFullDate(String dateTime){
    // Only the length is checked, not the format of the date.
    return dateTime.length() == 10;
  }
  
  private boolean checkDuplicateUnits(Instance instance){
    // 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
    HashSet doneList = new HashSet(); // unit => done or not
    boolean result = true;
    
    UnitList units = instance.getUnits();
    int nUnit = units.size();
    for(int i = 0; i < nUnit; i++){
      // Check other units with the same value
      Unit unit = units.get(i);
      if(doneList.contains(unit)){
        continue;
      }
      doneList.add(unit);
      if(! currentState.hasDuplicateUnit(unit)){
        continue;
      }
      String sUnit = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId()).append("'").toString();
      List list = currentState.getDuplicateUnits(unit);
      int nDup = list.size();
      for(int k = 0; k < nDup; k++){
        Unit dup = (Unit)list.get(k);
        // The identity test keeps the unit itself out of the ID list. It stays in the reported
        // array because that array is built from the full list.
        if(unit != dup){
          // Marking duplicates done stops the same unit group from being reported again from each
          // member.
          doneList.add(dup);
          sUnit = new StringBuffer().append(sUnit).append(", '").append(dup.getId()).append('\'').toString();
        }
      }
      Unit[] dupUnits = new Unit[list.size()];
      list.toArray(dupUnits);
      result = false;
      // E 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
      reportMessage("6.5.11",
                    "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_11", new String[]{ sUnit }),
                    dupUnits,
                    1);
    }
    
    return result;
  }
  
  private boolean checkDuplicateFacts(Instance instance){
    // 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes,
    // and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
    boolean result = true;

    Set duplicateChecker = new HashSet();
    
    // Check facts sharing element, tuple, language, context and unit
    XBRLResultSet groups = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact" +
                                        " except all " +
                                        "select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
    if(groups != null){
      while(groups.next()){
        // The query returns the facts of the current group row. Each row's object at index 0 is
        // the fact item.
        XBRLResultSet facts = buildFilteredQuery("select value from fact",
                                                 groups);
        List duplicateList = new ArrayList(2);
        StringBuffer messageArguments = new StringBuffer();
        boolean previousDuplicateExists = false; // true if there is at least one reported duplicate in this group
        while(facts.next()){
          Item fact = (Item)facts.getObject(0);
          // A fact already seen means this group was handled on an earlier visit. Breaking here
          // and skipping the report gives one message per group, not one per surplus row.
          if(duplicateChecker.contains(fact)){
            previousDuplicateExists = true;
            break;
          }
          duplicateChecker.add(fact);
          // The element, context and unit or language are written once, from the first fact of the
          // group. Later facts only add their values.
          if(duplicateList.isEmpty()){
            messageArguments.append("Element : '");
            messageArguments.append(getQualifiedName(fact.getElementDecl()));
            messageArguments.append("', Context ID : '");
            // A fact without a context is shown with the context ID "null" rather than failing.
            messageArguments.append(fact.getContext() != null ? fact.getContext().getId() : "null");
            messageArguments.append("'");
            // Numeric facts show their unit and non-numeric facts their language, each only when
            // present.
            if(fact.getElementDecl().isNumericItemDecl()){
              NumericItem numeric = (NumericItem)fact;
              if(numeric.getUnit() != null){
                messageArguments.append(", Unit ID : '");
                messageArguments.append(numeric.getUnit().getId());
                messageArguments.append("'");
              }
            }else{
              NonNumericItem nonNumeric = (NonNumericItem)fact;
              if(nonNumeric.getLanguage() != null){
                messageArguments.append(", Lang : '");
                messageArguments.append(nonNumeric.getLanguage());
                messageArguments.append("'");
              }
            }
            messageArguments.append(", Values : ");
          }else{
            messageArguments.append(", ");
          }
          duplicateList.add(fact);
          messageArguments.append("'");
          // Nil facts are listed as nil rather than by value.
          if(fact.isNil()){
            messageArguments.append("nil");
          }else{
            messageArguments.append(fact.getSpecifiedValue());
          }
          messageArguments.append("'");
        }
        if(! previousDuplicateExists){
          result = false;
          // E 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
          reportMessage("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12",
                                                     new String[]{ messageArguments.toString() }),
                        (Item[])duplicateList.toArray(new Item[duplicateList.size()]),
                        1);
        }
      }
    }
    
    // Check facts with no lang or lang=en-US
    duplicateChecker = new HashSet();
    // The key leaves out language and keeps only facts with no language or en-US. Groups here can
    // mix a default-language fact with an en-US one. The checker is fresh, so facts reported in
    // the first pass can still take part in this conflict.
    groups = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'" +
                          " except all " +
                          "select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'"
                          );
    if(groups != null){
      while(groups.next()){
        XBRLResultSet facts = buildFilteredQuery("select value from fact",
                                                 groups);
        List duplicateList = new ArrayList(2);
        StringBuffer messageArguments = new StringBuffer();
        boolean previousDuplicateExists = false; // true if there is at least one reported duplicate in this group
        boolean defaultLang = false;
        boolean en_USLang = false;
        while(facts.next()){
          Item fact = (Item)facts.getObject(0);
          if(duplicateChecker.contains(fact) ||
             fact.getElementDecl().isNumericItemDecl()){ // numeric facts are not checked here
            previousDuplicateExists = true;
            break;
          }
          String lang = ((NonNumericItem)fact).getLanguage();
          if(lang == null || "en-US".equals(lang)){
            // A null language is the default language, which the query selects as ''.
            if(lang == null){
              defaultLang = true;
            }else{
              en_USLang = true;
            }
            duplicateChecker.add(fact);
            if(duplicateList.isEmpty()){
              messageArguments.append("Element : '");
              messageArguments.append(getQualifiedName(fact.getElementDecl()));
              messageArguments.append("', Context ID : '");
              messageArguments.append(fact.getContext() != null ? fact.getContext().getId() : "null");
              messageArguments.append("'");
              if(fact.getElementDecl().isNumericItemDecl()){
                NumericItem numeric = (NumericItem)fact;
                if(numeric.getUnit() != null){
                  messageArguments.append(", Unit ID : '");
                  messageArguments.append(numeric.getUnit().getId());
                  messageArguments.append("'");
                }
              }
              messageArguments.append(", Values : ");
            }else{
              messageArguments.append(", ");
            }
            duplicateList.add(fact);
            messageArguments.append("'");
            if(fact.isNil()){
              messageArguments.append("nil");
            }else{
              messageArguments.append(fact.getSpecifiedValue());
            }
            messageArguments.append("'");
          }
        }
        if(! previousDuplicateExists){
          // An empty list means no fact of the group had the default language or en-US.
          if(duplicateList.size() > 0){
            // Groups whose facts all share one language were already reported by the first query.
            // Only a mix of default language and en-US is reported here.
            if(defaultLang && en_USLang){ // report only conflicts between default lang and en-US
              result = false;
              // E 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.
              reportMessage("6.5.12",
                  "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                  MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                                               new String[]{ messageArguments.toString() }),
                                               (Item[])duplicateList.toArray(new Item[duplicateList.size()]),
                                               1);
            }
          }
        }
      }
    }
    return result;
  }
  
  private boolean checkDefaultLang(Instance instance){
    // 6.5.13 The default value of the xml:lang attribute on non-numeric facts and on link:footnote is "en-US".
    reportMessage("6.5.13",
                  "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
                  MessageCreator.createMessage("edgarManual.msg6_5_13"),
                  null,
                  3
                  );
    return true;
  }

  private boolean checkNonEnglishLang(Instance instance){
    // 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with "en" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with "en".
    createView("factWithLang",
               "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
    XBRLResultSet result = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang"
                                        + " where language != /^en/"
                                        );
    boolean ret = true;

    if(result != null){
      Set error = new HashSet();
      Set columns = new HashSet(1);
      columns.add("value");
      
      while(result.next()){
        Item fact = (Item)result.getObject("value");
        // The key is the element declaration plus context ID. Several non-en facts for the same
        // pair give only one message.
        String key = new StringBuffer().append(fact.getElementDecl().toString()).append(" ")
            .append(fact.getContext() != null ? fact.getContext().getId() : "null").toString();
        
        // if error, skip check
        if(error.contains(key)){
          continue;
        }
        
        // An error is reported only when no fact in the view with a language starting "en" matches
        // this row.
        if(! buildFilteredQuery("select value from factWithLang",
                                "language = /^en/",            
                                result,
                                columns).next()){
          ret = false;
          error.add(key);
          // E 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with "en" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with "en".
          reportMessage("6.5.14",
                        "An instance having a fact with non-nil content and the xml:lang attribute not starting with \"en\" must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with \"en\".",
                        MessageCreator.createMessage("edgarManual.err6_5_14",
                                                     new String[]{ getQualifiedName(fact.getElementDecl()),
                                                     fact.getContext() != null ? fact.getContext().getId() : "null" }),
                        new Item[]{fact},
                        1
                        );
        }
      }
    }
    
    // The view exists only for this check and is dropped on the normal return path.
    query.dropView("factWithLang");
    return ret;
  }

  private static final HashSet knownElementNames;
  private static final HashSet deiElementNames;
  private Set elementSet;
  
  private static final HashSet allowedRoles;


}
