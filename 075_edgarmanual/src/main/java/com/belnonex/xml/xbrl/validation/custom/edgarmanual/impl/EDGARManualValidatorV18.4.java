package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV18 implements EDGARManualValidator {
  private static final HashSet excludedNamespaces;

  private List errorList = null;

  private List warningList = null;

  private List infoList = null;

  private List resultList = null;

  private EDGARManualValidationOption validationOption;

  private InstanceIndex validationContext = null;

  private SQLXBRLQuery query = null;

  // the current context.
  private Context context = null;

  // the dimensional instance for handling the dimensional concept.
  private DimensionalInstance dimensionalInstance = null;

  private RelationLinkFilter childRelationFilter;

  /**
   * 6.5.7 An instance must not contain duplicate xbrli:context elements.
   */
  private boolean checkDuplicateContexts(Instance instance) {
    HashSet processedSet = new HashSet();
    boolean result = true;
    ContextList list = instance.getContexts();
    List contexts = new ArrayList();
    int size = list.size();

    for (int i = 0; i < size; i++) {
      Context context = list.get(i);

      // A context already placed in a reported group is skipped, so each group of duplicates is
      // reported once, from its first member in list order.
      if (!processedSet.contains(context)) {
        processedSet.add(context);
        contexts.clear();

        // Without dimensional data the precomputed index gives the duplicates. Otherwise each
        // later, not yet grouped context is compared pairwise with this one.
        if (this.dimensionalInstance == null) {
          if (this.validationContext.hasDuplicateContexts(context)) {
            contexts.addAll(this.validationContext.getDuplicateContexts(context));
          }
        } else {
          DimensionalContext ctx1 =
              dimensionalInstance.getDimensionalContext(context);

          for (int j = i + 1; j < size; j++) {
            Context context2 = list.get(j);

            if (!processedSet.contains(context2)) {
              DimensionalContext ctx2 =
                  this.dimensionalInstance.getDimensionalContext(context2);

              if (DimensionalInstanceUtils.equalsExceptOneDimension(ctx1, ctx2,
                      null)) {
                contexts.add(context2);
              }
            }
          }
        }

        if (contexts.size() > 0) {
          String errContext = "Duplicated context IDs : '" + context.getId() +
              "'";
          int contextSize2 = contexts.size();

          for (int k = 0; k < contextSize2; k++) {
            Context context3 = (Context) contexts.get(k);

            if (context != context3) {
              processedSet.add(context3);
              errContext = errContext + ", '" + context3.getId() + '\'';
            }
          }

          // The context itself is added after the message is built, so the reported array holds
          // the whole group.
          contexts.add(context);

          Context[] contextAr = new Context[contexts.size()];
          contexts.toArray(contextAr);
          result = false;
          reportIssue("6.5.7",
              "An instance must not contain duplicate xbrli:context elements.",
              MessageCreator.createMessage("edgarManual.err6_5_7",
                  new String[] { errContext }), contextAr, 1);
        }
      }
    }

    return result;
  }

  /**
   * 6.5.8 Every xbrli:context element must appear in at least one contextRef
   *       attribute in the same instance.
   */
  private boolean checkUnusedContexts(Instance instance) {
    boolean result = true;
    ContextList list = instance.getContexts();
    int size = list.size();

    for (int i = 0; i < size; i++) {
      Context context = list.get(i);

      if (this.validationContext.isUnusedContext(context)) {
        result = false;
        reportIssue("6.5.8",
            "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
            MessageCreator.createMessage("edgarManual.err6_5_8",
                new String[] { context.getId() }), new Context[] { context },
            1);
      }
    }

    return result;
  }

  /**
   * 6.5.9 and 6.5.10.
   */
  private boolean checkPeriodConflicts(Instance instance,
      boolean checkStartEnd, boolean checkStartInstant) {
    // if doc type is not in [20-F, 40-F, 10-Q, 10-K, 10, NCSR, N-Q, NCSRS],
    // skip the checks
    String docType = EDGARManualValidatorV18.getDocumentType(instance,
        this.context);

    // String.matches needs the whole type to match, so "10-K" passes but "10-K/A" switches both
    // checks off. A null type leaves the flags as passed in.
    if ((docType != null) &&
        !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
      checkStartEnd = false;
      checkStartInstant = false;
    }

    if (!checkStartEnd && !checkStartInstant) {
      return true;
    }

    ArrayList startDatesInDuration = new ArrayList();
    ArrayList endDatesInDuration = new ArrayList();
    ArrayList instantDates = new ArrayList();
    Hashtable startMap = new Hashtable();
    Hashtable endMap = new Hashtable();
    Hashtable instantMap = new Hashtable();
    boolean result = true;
    ContextList contexts = instance.getContexts();
    Set case2Set = new HashSet();
    int size = contexts.size();

    for (int i = 0; i < size; i++) {
      Context context = contexts.get(i);
      Period period = context.getPeriod();

      // Type 1 is read as an Instant and type 3 as a Duration. Other period types are not indexed
      // and take part in neither check.
      switch (period.getPeriodType()) {
      case 1: {
        String date = ((Instant) period).getDate();

        // Any date not exactly 10 characters is cut to its first 10, so "2009-12-31T00:00:00" is
        // compared as "2009-12-31". Dates shorter than 10 characters are not expected here.
        if (!isFullDate(date)) {
          date = date.substring(0, 10);
        }

        addToDateIndex(date, context, instantDates, instantMap);
        break;
      }

      case 3: {
        Duration duration = (Duration) period;
        String startDate = duration.getStartDate();

        if (!isFullDate(startDate)) {
          startDate = startDate.substring(0, 10);
        }

        addToDateIndex(startDate, context, startDatesInDuration, startMap);

        String endDate = duration.getEndDate();

        if (!isFullDate(endDate)) {
          endDate = endDate.substring(0, 10);
        }

        addToDateIndex(endDate, context, endDatesInDuration, endMap);

        // Durations whose start and end fall on the same day are remembered so that 6.5.9 can
        // leave them out of its report.
        if (startDate.equals(endDate)) {
          case2Set.add(context);
        }

        break;
      }

      default:
        break;
      }
    }

    // Process the checks for 6.5.9
    if (checkStartEnd) {
      // Check if these are conflicted dates
      int endDateSize = endDatesInDuration.size();

      for (int i = 0; i < endDateSize; i++) {
        String endDate = (String) endDatesInDuration.get(i);

        if (startDatesInDuration.contains(endDate)) {
          result = false;

          String errorDates = "Conflict date :'" + endDate +
              "', Context IDs : ";
          // Both map lookups return lists: the date came from the end index, and contains() on the
          // start list just confirmed it there.
          List endContexts = (List) endMap.get(endDate);

          // The contexts are copied into a new list so that iterator removal below leaves the
          // lists in the maps intact.
          List conflictContexts = new ArrayList(endContexts);
          conflictContexts.addAll((List) startMap.get(endDate));

          Iterator it = conflictContexts.iterator();

          while (it.hasNext()) {
            Context context = (Context) it.next();

            // Same-day durations would match their own start and end, so they are dropped from the
            // report. If none are left, nothing is reported.
            if (case2Set.contains(context)) {
              it.remove();
            } else {
              errorDates = errorDates + " '" + context.getId() + "'";
            }
          }

          if (!conflictContexts.isEmpty()) {
            Context[] contextAr = (Context[]) conflictContexts.toArray(new Context[conflictContexts.size()]);

            reportIssue("6.5.9",
                "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
                    new String[] { errorDates }), contextAr, 1);
          }
        }
      }
    }

    // Check 6.5.10
    if (checkStartInstant) {
      // Check if these are conflicted dates
      int startDateSize = instantDates.size();

      for (int i = 0; i < startDateSize; i++) {
        String startDate = (String) instantDates.get(i);

        if (startDatesInDuration.contains(startDate)) {
          result = false;

          String errorDates = "Conflict date : '" + startDate +
              "', Context IDs :";
          List instantContexts = (List) instantMap.get(startDate);

          // Unlike 6.5.9, same-day durations are not filtered out here.
          List conflictContexts = new ArrayList(instantContexts);
          conflictContexts.addAll((List) startMap.get(startDate));

          int ctxSize = conflictContexts.size();

          for (int j = 0; j < ctxSize; j++) {
            Context context = (Context) conflictContexts.get(j);

            errorDates = errorDates + " '" + context.getId() + "'";
          }

          Context[] contextAr = (Context[]) conflictContexts.toArray(new Context[conflictContexts.size()]);

          reportIssue("6.5.10",
              "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
              MessageCreator.createMessage("edgarManual.err6_5_10",
                  new String[] { errorDates }), contextAr, 1);
        }
      }
    }

    return result;
  }

  /**
   * Add the context to date index.
   */
  private void addToDateIndex(String dateStr, Context context,
      ArrayList dateList, Hashtable dateMap) {
    // Check if this is a new date
    if (!dateList.contains(dateStr)) {
      dateList.add(dateStr);
    }

    // associate the context with the date
    List contextList = (List) dateMap.get(dateStr);

    if (contextList == null) {
      contextList = new ArrayList();
      dateMap.put(dateStr, contextList);
    }

    contextList.add(context);
  }

  /**
   * Check whether the date is full date
   */
  private boolean isFullDate(String date) {
    // Only the length is checked. "2009-12-31" counts as full, while any longer or shorter string
    // does not.
    return (date.length() == 10);
  }

  /**
   * 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
   */
  private boolean checkDuplicateUnits(Instance instance) {
    HashSet processedSet = new HashSet();
    boolean result = true;
    UnitList unitList = instance.getUnits();
    int size = unitList.size();

    for (int i = 0; i < size; i++) {
      Unit unit = unitList.get(i);

      // As with contexts, units already reported in a group are skipped so each duplicate group
      // yields one issue.
      if (!processedSet.contains(unit)) {
        processedSet.add(unit);

        if (this.validationContext.hasDuplicateUnits(unit)) {
          String errUnit = "Duplicated unit IDs : '" + unit.getId() + "'";
          List units = this.validationContext.getDuplicateUnits(unit);
          int unitSize = units.size();

          for (int j = 0; j < unitSize; j++) {
            Unit unit2 = (Unit) units.get(j);

            if (unit != unit2) {
              processedSet.add(unit2);
              errUnit = errUnit + ", '" + unit2.getId() + '\'';
            }
          }

          Unit[] unitAr = new Unit[units.size()];
          units.toArray(unitAr);
          result = false;
          reportIssue("6.5.11",
              "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
              MessageCreator.createMessage("edgarManual.err6_5_11",
                  new String[] { errUnit }), unitAr, 1);
        }
      }
    }

    return result;
  }

  /**
   * 6.5.12 An instance must not have more than one fact having the same
   *         element name, equal contextRef attributes, and if they are
   *         present, equal unitRef attributes and xml:lang attributes,
   *         respectively.
   */
  private boolean checkDuplicateFacts(Instance instance) {
    boolean result = true;

    // First, check facts with equal attributes including xml:lang.
    Set numDupFacts = new HashSet();
    // EXCEPT ALL removes one copy of each distinct key, leaving one row per extra occurrence. A
    // key shared by three facts yields two rows, and a unique key yields none.
    XBRLResultSet rs = executeQuery(
        "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");

    if (rs != null) {
      while (rs.next()) {
        XBRLResultSet rs2 = buildWhereQuery("select value from fact", rs);

        List duplicatedFacts = new ArrayList(2);
        StringBuffer errFacts = new StringBuffer();
        boolean skip = false;

        while (rs2.next()) {
          Item item = (Item) rs2.getObject(0);

          // The second and later rows for the same key fetch the same facts. Those facts were
          // recorded on the first row, so the group is skipped rather than reported again.
          if (numDupFacts.contains(item)) {
            // If one of the duplicates is detected before, skip the all the facts
            // for this values set.
            skip = true;

            break;
          }

          numDupFacts.add(item);

          if (duplicatedFacts.isEmpty()) {
            errFacts.append("Element : '");
            errFacts.append(getQualifiedName(item.getElementDecl()));
            errFacts.append("', Context ID : '");
            // A fact without a context is shown as "null" rather than failing.
            errFacts.append((item.getContext() != null) ? item.getContext()
                                                            .getId() : "null");
            errFacts.append("'");

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem numItem = (NumericItem) item;

              if (numItem.getUnit() != null) {
                errFacts.append(", Unit ID : '");
                errFacts.append(numItem.getUnit().getId());
                errFacts.append("'");
              }
            } else {
              NonNumericItem nonNum = (NonNumericItem) item;

              if (nonNum.getLanguage() != null) {
                errFacts.append(", Lang : '");
                errFacts.append(nonNum.getLanguage());
                errFacts.append("'");
              }
            }

            errFacts.append(", Values : ");
          } else {
            errFacts.append(", ");
          }

          duplicatedFacts.add(item);
          errFacts.append("'");

          if (item.isNil()) {
            errFacts.append("nil");
          } else {
            errFacts.append(item.getSpecifiedValue());
          }

          errFacts.append("'");
        }

        if (skip == false) {
          result = false;
          reportIssue("6.5.12",
              "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
              MessageCreator.createMessage("edgarManual.err6_5_12",
                  new String[] { errFacts.toString() }),
              (Item[]) duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
              1);
        }
      }
    }

    // Second, check non-numeric facts having different xml:lang attributes but
    // default lang
    numDupFacts = new HashSet();
    // The language column is left out of the key and only '' or 'en-US' facts are kept, so facts
    // that differ only between no language and en-US fall together.
    rs = executeQuery(
        "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");

    if (rs != null) {
      while (rs.next()) {
        XBRLResultSet rs2 = buildWhereQuery("select value from fact", rs);

        List duplicatedFacts = new ArrayList(2);
        StringBuffer errFacts = new StringBuffer();
        boolean skip = false;
        boolean emptyLang = false;
        boolean enusLang = false;

        while (rs2.next()) {
          Item item = (Item) rs2.getObject(0);

          // Facts recorded by an earlier row of this pass mark the group as already reported.
          if (numDupFacts.contains(item)) {
            // If one of the duplicates is detected before, skip the all the facts
            // for this values set.
            skip = true;

            break;
          }

          // Any numeric fact in the group drops the whole group, since the language rule covers
          // only non-numeric facts.
          if (item.getElementDecl().isNumericItemDecl()) {
            skip = true;

            break;
          }

          String lang = ((NonNumericItem) item).getLanguage();

          // A null language is the empty-language case. Facts with any other language are passed
          // over and never recorded as seen.
          if ((lang == null) || "en-US".equals(lang)) {
            if (lang == null) {
              emptyLang = true;
            } else {
              enusLang = true;
            }
          } else {
            continue;
          }

          numDupFacts.add(item);

          if (duplicatedFacts.isEmpty()) {
            errFacts.append("Element : '");
            errFacts.append(getQualifiedName(item.getElementDecl()));
            errFacts.append("', Context ID : '");
            errFacts.append((item.getContext() != null) ? item.getContext()
                                                            .getId() : "null");
            errFacts.append("'");

            if (item.getElementDecl().isNumericItemDecl()) {
              NumericItem numItem = (NumericItem) item;

              if (numItem.getUnit() != null) {
                errFacts.append(", Unit ID : '");
                errFacts.append(numItem.getUnit().getId());
                errFacts.append("'");
              }
            }

            errFacts.append(", Values : ");
          } else {
            errFacts.append(", ");
          }

          duplicatedFacts.add(item);
          errFacts.append("'");

          if (item.isNil()) {
            errFacts.append("nil");
          } else {
            errFacts.append(item.getSpecifiedValue());
          }

          errFacts.append("'");
        }

        // A report is made only when the group mixes an empty language with en-US. Groups using
        // just one of them were already reported by the first pass.
        if ((skip == false) && (duplicatedFacts.size() > 0) && emptyLang &&
            enusLang) {
          result = false;
          reportIssue("6.5.12",
              "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
              MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                  new String[] { errFacts.toString() }),
              (Item[]) duplicatedFacts.toArray(new Item[duplicatedFacts.size()]),
              1);
        }
      }
    }

    return result;
  }

  /**
   * 6.5.13 The default value of the xml:lang attribute on non-numeric facts
   *        and on link:footnote is en-us.
   */
  private boolean checkDefaultLang(Instance instance) {
    // This is an informational note, issued once per instance without inspecting it, so the method
    // always returns true.
    reportIssue("6.5.13",
        "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
        MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);

    return true;
  }

  /**
   * 6.5.14 An instance having a fact with non-nil content and the xml:lang
   *        attribute not equal to en-US must also contain a fact using the
   *        same element and all other attributes with an xml:lang attribute
   *        equal to en-US.
   */
  private boolean checkNonEnglishFacts(Instance instance) {
    // The view holds the non-nil facts that carry an explicit language. The query below picks
    // those whose language is not en-US.
    createQueryView("factWithLang",
        "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");

    XBRLResultSet rs = executeQuery(
        "select elementuri, elementname, value, tuple, contextid from factWithLang where language != 'en-US'");
    boolean result = true;

    if (rs != null) {
      Set processedValues = new HashSet();
      // The value column is named so the filtered query can leave it out of the match: the en-US
      // fact need not have the same value, only the same other columns.
      Set valueColumn = new HashSet(1);
      valueColumn.add("value");

      while (rs.next()) {
        Item item = (Item) rs.getObject("value");

        // The key is the element plus context id, so several non-English facts for one element and
        // context give a single report.
        String processedKey =
          ((Object) item.getElementDecl()).toString() + " " +
            ((item.getContext() != null) ? item.getContext().getId() : "null");

        if (processedValues.contains(processedKey) == true) {
          continue;
        }

        // Either 'en-US' or an empty language counts as the English counterpart.
        XBRLResultSet rs2 = buildFilteredQuery("select value from fact",
            "(language = 'en-US' or language = '')", rs, valueColumn);

        if (rs2.next() == false) {
          result = false;
          processedValues.add(processedKey);

          reportIssue("6.5.14",
              "An instance having a fact with non-nil content and the xml:lang attribute not equal to \"en-US\" must also contain a fact using the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
              MessageCreator.createMessage("edgarManual.err6_5_14",
                  new String[] {
                    getQualifiedName(item.getElementDecl()),
                    (item.getContext() != null) ? item.getContext().getId()
                                                : "null"
                  }), new Item[] { item }, 1);
        }
      }
    }

    // The view is dropped so a later run can create it again under the same name.
    query.dropView("factWithLang");

    return result;
  }
  //End 6_5_14
}
