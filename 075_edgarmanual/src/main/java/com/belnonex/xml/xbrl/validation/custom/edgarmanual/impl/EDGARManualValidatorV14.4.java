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
 * Checkpoints of section 6.5 run against one instance. The methods read cachedState, query and
 * dimensionalInstance, and those fields must already be set before the checks run, because
 * cachedState and query are dereferenced without null checks. Each check returns false when it
 * reported at least one error.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
    private static final HashSet knownNames;
    private static final HashSet allowedTypes;
    private List schemas = null;
    private String deiNamespace = "http://xbrl.us/dei/";
    private ValidationState cachedState = null;
    private SQLXBRLQuery query = null;
    private Context context = null;
    private DimensionalInstance dimensionalInstance = null;
    private Set elementSet;
    private RelationLinkFilter domainFilter;

    /** CHECKPOINT 6.5.7
     * An instance must not contain duplicate xbrli:context elements.
     */
    private boolean checkDuplicateContexts(Instance instance) {
        HashSet processed = new HashSet();
        boolean result = true;
        ContextList contexts = instance.getContexts();
        List list = new ArrayList();
        int size = contexts.size();
        for (int i = 0; i < size; i++) {
            Context context1 = contexts.get(i);
            if (!processed.contains(context1)) {
                processed.add(context1);
                list.clear();
                // Without a dimensional view, duplicates come from the cached state. With one,
                // each context is compared against every later context not yet grouped, which is
                // quadratic in the number of contexts.
                if (this.dimensionalInstance == null) {
                    if (this.cachedState.hasDuplicateContext(context1)) list.addAll(this.cachedState.getDuplicateContexts(context1));
                } else {
                    DimensionalContext dc1 = this.dimensionalInstance.getDimensionalContext(context1);
                    for (int j = i + 1; j < size; j++) {
                        Context context2 = contexts.get(j);
                        if (!processed.contains(context2)) {
                            DimensionalContext dc2 = this.dimensionalInstance.getDimensionalContext(context2);
                            if (DimensionalInstanceUtils.equalsExceptOneDimension(dc1, dc2, null)) list.add(context2);
                        }
                    }
                }
                if (list.size() > 0) {
                    String ids = new StringBuffer().append("Duplicated context IDs : '").append(context1.getId()).append("'").toString();
                    int s = list.size();
                    for (int j = 0; j < s; j++) {
                        Context con = (Context) list.get(j);
                        // The context itself is already named at the start of the message, so it
                        // is left out here.
                        if (context1 != con) {
                            // Marking the duplicates as processed stops them from starting a
                            // second report for the same group.
                            processed.add(con);
                            ids = new StringBuffer().append(ids).append(", '").append(con.getId()).append('\'').toString();
                        }
                    }
                    list.add(context1);
                    Context[] cons = new Context[list.size()];
                    list.toArray(cons);
                    result = false;
                    reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { ids }), cons, 1);
                }
            }
        }
        return result;
    }

    /** CHECKPOINT 6.5.8
     * Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
     */
    private boolean checkContextReferences(Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; i++) {
            Context context1 = contexts.get(i);
            if (this.cachedState.isUnreferenced(context1)) {
                result = false;
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { context1.getId() }), new Context[] { context1 }, 1);
            }
        }
        return result;
    }

    /** CHECKPOINT 6.5.9-10
     * If the original HTML/ASCII document represents a reporting period of one quarter or longer, then
     * the same date must not appear both as a start date and an end date, nor both as a start date and
     * an instant.
     */
    private boolean checkPeriodConflicts(Instance instance, boolean checkDuration, boolean checkInstant) {
        boolean result = true;
        String formType = getDocumentType(instance, this.context);
        // Only the listed form types keep the date checks. A null form type leaves both flags as
        // the caller passed them.
        if (formType != null && formType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS") == false) {
            checkDuration = false;
            checkInstant = false;
        }
        if (checkDuration || checkInstant) {
            ArrayList durationDate = new ArrayList();
            ArrayList endDate = new ArrayList();
            ArrayList instantDates = new ArrayList();
            Hashtable startDateMap = new Hashtable();
            Hashtable endDateMap = new Hashtable();
            Hashtable instantDateMap = new Hashtable();
            ContextList contexts = instance.getContexts();
            int size = contexts.size();
            for (int i = 0; i < size; i++) {
                Context context1 = contexts.get(i);
                Period period = context1.getPeriod();
                String date;
                // Only duration (3) and instant (1) periods are indexed. Any other period type
                // gives no dates and is never in conflict.
                switch(period.getPeriodType()) {
                    // duration
                    case 3:
                        Duration d = (Duration) period;
                        date = d.getStartDate();
                        // A longer value is cut to its first 10 characters, so a 19-character
                        // date-time keeps only its yyyy-mm-dd part and compares equal to a plain
                        // date on the same day.
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, durationDate, startDateMap);
                        date = d.getEndDate();
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, endDate, endDateMap);
                        break;
                    // instant
                    case 1:
                        date = ((Instant) period).getDate();
                        if (isIsoDate(date) == false) date = date.substring(0, 10);
                        addToDateIndex(date, context1, instantDates, instantDateMap);
                        break;
                    default:
                }
            }
            if (checkDuration) {
                int s = endDate.size();
                for (int i = 0; i < s; i++) {
                    String date = (String) endDate.get(i);
                    // The list named durationDate holds start dates. An end date that is also some
                    // start date breaks 6.5.9. The report lists the contexts with that end date
                    // first, then those with that start date, so a context whose start equals its
                    // end appears twice.
                    if (durationDate.contains(date)) {
                        result = false;
                        String msg = new StringBuffer().append("Conflict date :'").append(date).append("', Context IDs : ").toString();
                        List list = (List) endDateMap.get(date);
                        List list2 = new ArrayList(list);
                        list2.addAll(((List) startDateMap.get(date)));
                        int s2 = list2.size();
                        for (int j = 0; j < s2; j++) {
                            Context context1 = (Context) list2.get(j);
                            msg = new StringBuffer().append(msg).append(" '").append(context1.getId()).append("'").toString();
                        }
                        Context[] cons = (Context[]) list2.toArray(new Context[list2.size()]);
                        reportError("6.5.9", "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.", MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { msg }), cons, 1);
                    }
                }
            }
            if (checkInstant) {
                int s = instantDates.size();
                for (int i = 0; i < s; i++) {
                    String idate = (String) instantDates.get(i);
                    // Instants are compared only against start dates. An instant that equals an
                    // end date is allowed.
                    if (durationDate.contains(idate)) {
                        result = false;
                        String msg = new StringBuffer().append("Conflict date : '").append(idate).append("', Context IDs :").toString();
                        List list = (List) instantDateMap.get(idate);
                        List list2 = new ArrayList(list);
                        // The lookup cannot return null because the contains test above shows the
                        // date was indexed as a start date.
                        list2.addAll(((List) startDateMap.get(idate)));
                        int s2 = list2.size();
                        for (int j = 0; j < s2; j++) {
                            Context context1 = (Context) list2.get(j);
                            msg = new StringBuffer().append(msg).append(" '").append(context1.getId()).append("'").toString();
                        }
                        Context[] cons = (Context[]) list2.toArray(new Context[list2.size()]);
                        reportError("6.5.10", "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { msg }), cons, 1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Records the date once in the list and adds the context to the contexts kept for that date.
     */
    private void addToDateIndex(String date, Context context, ArrayList dates, Hashtable dateMap) {
        // Each date is kept once, in the order it is first seen, which is the order conflicts are
        // reported. The map keeps every context for that date.
        if (!dates.contains(date)) dates.add(date);
        List list = (List) dateMap.get(date);
        if (list == null) {
            list = new ArrayList();
            dateMap.put(date, list);
        }
        list.add(context);
    }

    /**
     * True when the date is a plain yyyy-mm-dd value without a time part.
     */
    private boolean isIsoDate(String date) {
        // Only the length is checked, not the format.
        return date.length() == 10;
    }

    /** CHECKPOINT 6.5.11
     * Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
     */
    private boolean checkDuplicateUnits(Instance instance) {
        HashSet processed = new HashSet();
        boolean result = true;
        UnitList units = instance.getUnits();
        int size = units.size();
        for (int i = 0; i < size; i++) {
            Unit unit = units.get(i);
            if (!processed.contains(unit)) {
                processed.add(unit);
                // Like contexts, each unit group is reported once, through the first unit that
                // belongs to it.
                if (this.cachedState.hasDuplicateUnit(unit)) {
                    String ids = new StringBuffer().append("Duplicated unit IDs : '").append(unit.getId()).append("'").toString();
                    List list = this.cachedState.getDuplicateUnits(unit);
                    int s = list.size();
                    for (int j = 0; j < s; j++) {
                        Unit con = (Unit) list.get(j);
                        if (unit != con) {
                            processed.add(con);
                            ids = new StringBuffer().append(ids).append(", '").append(con.getId()).append('\'').toString();
                        }
                    }
                    Unit[] cons = new Unit[list.size()];
                    list.toArray(cons);
                    result = false;
                    reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.", MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { ids }), cons, 1);
                }
            }
        }
        return result;
    }

    /**
     * CHECKPOINT: 6.5.12
     * An instance must not have more than one fact having the same element name, equal contextRef
     * attributes, and if they are present, equal unitRef attributes and xml:lang attributes,
     * respectively. 
     */
    private boolean checkDuplicateFacts(Instance instance) {
        boolean result = true;
        Set facts = new HashSet();
        // The bag difference keeps one row for each extra occurrence of a fact key: a key held by
        // three facts leaves 3 - 1 = 2 rows, and a unique key leaves none. Each row re-queries the
        // whole group, so one key can come back more than once.
        XBRLResultSet margeList = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");
        if (margeList != null) {
            while (margeList.next()) {
                XBRLResultSet sub = buildWhereQuery("select value from fact", margeList);
                List items = new ArrayList(2);
                StringBuffer msg = new StringBuffer();
                boolean alreadyProcessed = false;
                while (sub.next()) {
                    Item item = (Item) sub.getObject(0);
                    // A repeat row for a key that was already reported finds its items in the set
                    // and is skipped, so each group is reported once.
                    if (facts.contains(item)) {
                        alreadyProcessed = true;
                        break;
                    }
                    facts.add(item);
                    // The element, context and unit or language are written once from the first
                    // item of the group. Later items add only their values.
                    if (items.isEmpty()) {
                        msg.append("Element : '");
                        msg.append(getQualifiedName(item.getElementDecl()));
                        msg.append("', Context ID : '");
                        msg.append(item.getContext().getId());
                        msg.append("'");
                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                msg.append(", Unit ID : '");
                                msg.append(ni.getUnit().getId());
                                msg.append("'");
                            }
                        } else {
                            NonNumericItem nni = (NonNumericItem) item;
                            if (nni.getLanguage() != null) {
                                msg.append(", Lang : '");
                                msg.append(nni.getLanguage());
                                msg.append("'");
                            }
                        }
                        msg.append(", Values : ");
                    } else {
                        msg.append(", ");
                    }
                    items.add(item);
                    msg.append("'");
                    // A nil fact is shown as nil instead of its value, so the duplicates listed in
                    // the message can still be told apart.
                    if (item.isNil()) {
                        msg.append("nil");
                    } else {
                        msg.append(item.getSpecifiedValue());
                    }
                    msg.append("'");
                }
                if (!alreadyProcessed) {
                    result = false;
                    reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.", MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { msg.toString() }), (Item[]) items.toArray(new Item[items.size()]), 1);
                }
            }
        }
        // The second pass starts with an empty set, so facts reported in the first pass can be
        // grouped again here.
        facts = new HashSet();
        // This pass leaves language out of the key, so a fact with no language and a fact tagged
        // en-US fall into the same group. The default language is en-US, so such facts count as
        // duplicates.
        margeList = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'");
        if (margeList != null) {
            while (margeList.next()) {
                XBRLResultSet sub = buildWhereQuery("select value from fact", margeList);
                List items = new ArrayList(2);
                StringBuffer msg = new StringBuffer();
                boolean alreadyProcessed = false;
                boolean noLang = false;
                boolean enLang = false;
                while (sub.next()) {
                    Item item = (Item) sub.getObject(0);
                    // Numeric facts carry no language and were already covered by the first pass,
                    // so any group containing one is dropped.
                    if (facts.contains(item) || item.getElementDecl().isNumericItemDecl()) {
                        alreadyProcessed = true;
                        break;
                    }
                    NonNumericItem nni = (NonNumericItem) item;
                    String lang = nni.getLanguage();
                    if (lang == null || "en-US".equals(lang)) {
                        if (lang == null) {
                            noLang = true;
                        } else {
                            enLang = true;
                        }
                        facts.add(item);
                        if (items.isEmpty()) {
                            msg.append("Element : '");
                            msg.append(getQualifiedName(item.getElementDecl()));
                            msg.append("', Context ID : '");
                            msg.append(item.getContext().getId());
                            msg.append("'");
                            if (item.getElementDecl().isNumericItemDecl()) {
                                NumericItem ni = (NumericItem) item;
                                if (ni.getUnit() != null) {
                                    msg.append(", Unit ID : '");
                                    msg.append(ni.getUnit().getId());
                                    msg.append("'");
                                }
                            }
                            msg.append(", Values : ");
                        } else {
                            msg.append(", ");
                        }
                        items.add(item);
                        msg.append("'");
                        if (item.isNil()) {
                            msg.append("nil");
                        } else {
                            msg.append(item.getSpecifiedValue());
                        }
                        msg.append("'");
                    }
                }
                // The error is raised only when the group mixes a fact with no language and an
                // en-US fact. Groups with just one of the two were already reported by the first
                // pass.
                if (!alreadyProcessed && items.size() > 0 && noLang && enLang) {
                    result = false;
                    reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.", MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] { msg.toString() }), (Item[]) items.toArray(new Item[items.size()]), 1);
                }
            }
        }
        return result;
    }

    /**
     * CHECKPOINT: 6.5.13
     * The default value of the xml:lang attribute on non-numeric facts and on link:footnote is
     * "en-US".
     */
    private boolean checkDefaultLanguage(Instance instance) {
        // This checkpoint never fails. It only issues the message, at level 3 instead of the level
        // 1 used by the other reports here.
        reportError("6.5.13", "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.", MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }

    /**
     * CHECKPOINT: 6.5.14
     * An instance having a fact with non-nil content and the xml:lang attribute not starting with
     * "en" must also contain a fact using the same element and all other attributes with an
     * xml:lang attribute that begins with "en".
     */
    private boolean checkFactLanguages(Instance instance) {
        // The view holds only non-nil facts that have a language. It is dropped before the method
        // returns.
        createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact where language != '' and nil = 'false'");
        XBRLResultSet margeList = executeQuery("select elementuri, elementname, value, tuple, contextid from factWithLang where language != /^en/");
        boolean result = true;
        if (margeList != null) {
            Set useds = new HashSet();
            Set columnList = new HashSet(1);
            columnList.add("value");
            while (margeList.next()) {
                Item item = (Item) margeList.getObject("value");
                // Element plus context ID identifies a missing-English case, so several
                // non-English facts for the same pair give one report.
                String key = new StringBuffer().append(item.getElementDecl().toString()).append(" ").append(item.getContext().getId()).toString();
                if (!useds.contains(key)) {
                    String whereClause = "language = /^en/";
                    XBRLResultSet sub = buildFilteredQuery("select value from factWithLang", whereClause, margeList, columnList);
                    // Any matching row is enough to satisfy the rule. The error is raised only
                    // when the lookup is empty.
                    if (!sub.next()) {
                        result = false;
                        // The key is stored only when no English counterpart was found. A pair
                        // that does have one is looked up again for each of its non-English facts.
                        useds.add(key);
                        reportError("6.5.14", "An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.", MessageCreator.createMessage("edgarManual.err6_5_14", new String[] { getQualifiedName(item.getElementDecl()), item.getContext().getId() }), new Item[] { item }, 1);
                    }
                }
            }
        }
        this.query.dropView("factWithLang");
        return result;
    }
}
