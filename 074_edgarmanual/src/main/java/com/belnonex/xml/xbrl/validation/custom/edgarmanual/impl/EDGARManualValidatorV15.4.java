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
 * Checks for the section 6.5 instance syntax rules. Each checkEM method reports every violation it
 * finds through reportError and returns false if any rule was broken. Checks that only report a
 * message always return true.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

    private InstanceAccessUtility instanceUtil = null;

    private SQLXBRLQuery query = null;

    private Context requiredContext = null;

    // Multiple dimension support
    private DimensionalInstance dimInstance = null;

    // section 6.5 Instances : XBRL Syntax Rules

    /**
     * 6.5.5 If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember element.
     */
    private boolean checkEM_6_5_5(Instance instance) {

        // Without dimensional data no segment children are examined, so the rule passes.
        if (dimInstance == null)
            return true;

        boolean isValid = true;
        DimensionalContextList dcList = dimInstance.getDimensionalContexts();
        int dcSize = dcList.size();

        for (int i = 0; i < dcSize; i++) {
            DimensionalContext dc = dcList.get(i);
            ContextSubElementList celem = dc.getSegmentElements();

            int celemSize = celem.size();

            for (int j = 0; j < celemSize; j++) {
                ContextSubElement csub = celem.get(j);
                // Any typed member or other non-explicit child breaks the rule. The break after
                // reporting keeps it to one error per context, however many bad children the
                // segment has.
                if (csub.getType() == ContextSubElementType.TYPED_MEMBER
                    || csub.getType() == ContextSubElementType.OTHER) {

                    Context c = dc.getContext();
                    reportError("6.5.5",
                        "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.",
                        MessageCreator.createMessage("edgarManual.err6_5_5", new String[] {
                            c.getId()
                        }), new Context[] { c }, 1);

                    isValid = false;
                    break;
                }
            }
        }

        return isValid;
    }

    /**
     * 6.5.6 The content of xbrldi:explicitMember and xbrldi:measure is a QName.
     */
    private boolean checkEM_6_5_6(Instance instance) {
        // This only reports a message, at level 3 rather than the level 1 used for violations in
        // this class. It has no context array and never fails.
        reportError("6.5.6", "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
            MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
        return true;
    }

    /**
     * 6.5.7 An instance must not contain duplicate xbrli:context elements.
     */
    private boolean checkEM_6_5_7(Instance instance) {

        // put the equal context
        HashSet checkedCtx = new HashSet();
        boolean isValid = true;
        ContextList contexts = instance.getContexts();
        List dupcontexts = new ArrayList();
        int clen = contexts.size();
        for (int i = 0; i < clen; i++) {
            Context c1 = contexts.get(i);
            // A context already listed in an earlier duplicate report is skipped, so each group of
            // duplicates is reported once. For example, if B and C duplicate A, one error lists
            // 'A', 'B', 'C', and B and C are skipped when the loop reaches them.
            if (checkedCtx.contains(c1))
                continue;
            checkedCtx.add(c1);
            // The list is reused on every pass of the loop, so it must be emptied before
            // collecting duplicates of c1.
            dupcontexts.clear();

            if (dimInstance == null) {

                if (instanceUtil.isOtherSEqualContexts(c1))
                    dupcontexts.addAll(instanceUtil.getSEqualContexts(c1));
            }
            else {
                DimensionalContext dcBase = dimInstance.getDimensionalContext(c1);

                // Only later contexts are compared, because earlier ones were already compared
                // with this one as their base. This pairwise comparison grows with the square of
                // the context count.
                for (int j = i + 1; j < clen; j++) {
                    Context c2 = contexts.get(j);

                    if (checkedCtx.contains(c2))
                        continue;

                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dcBase, dimInstance
                        .getDimensionalContext(c2), null))
                        dupcontexts.add(c2);
                }
            }

            if (dupcontexts.size() > 0) {
                String ctxIDs = "Duplicated context IDs : '" + c1.getId() + "'";
                int dclen = dupcontexts.size();
                for (int k = 0; k < dclen; k++) {
                    Context cx = (Context) dupcontexts.get(k);
                    // The guard keeps c1's ID from being printed twice if the duplicate list
                    // contains c1 itself.
                    if (c1 != cx) {
                        checkedCtx.add(cx);
                        ctxIDs = ctxIDs + ", '" + cx.getId() + '\'';
                    }
                }

                // c1 is appended last so the reported context array includes the base context as
                // well as its duplicates.
                dupcontexts.add(c1);
                Context[] ctxarray = new Context[dupcontexts.size()];
                dupcontexts.toArray(ctxarray);

                isValid = false;
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_7",
                    new String[] { ctxIDs }), ctxarray, 1);
            }
        }

        return isValid;
    }

    /**
     * 6.5.8 Every xbrli:context element must appear in at least one contextRef attribute in the same instance.
     */
    private boolean checkEM_6_5_8(Instance instance) {
        boolean isValid = true;
        ContextList contexts = instance.getContexts();
        int clen = contexts.size();
        for (int i = 0; i < clen; i++) {
            Context context = contexts.get(i);
            if (instanceUtil.isUnsedContext(context)) {
                isValid = false;
                reportError("6.5.8",
                    "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_8",
                    new String[] { context.getId() }), new Context[] { context }, 1);
            }
        }

        return isValid;
    }

    /**
     * 6.5.9 If the original HTML/ASCII document represents a reporting period of one quarter or longer,
     * then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate
     * in an instance.
     * 
     * 6.5.10 If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not
     * appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean checkStartEnd, boolean checkStartInstant) {

        // A document type outside this list turns both checks off. A null document type leaves the
        // caller's flags in force. matches needs the whole string to match, so a type with a
        // suffix does not count as listed.
        String doctype = getDocumentType(instance, requiredContext);
        if (doctype != null && !doctype.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
            checkStartEnd = false;
            checkStartInstant = false;
        }

        if (!(checkStartEnd || checkStartInstant))
            return true;

        ArrayList startDates = new ArrayList();
        ArrayList endDates = new ArrayList();
        ArrayList thisDates = new ArrayList();
        Hashtable startCxtMap = new Hashtable();
        Hashtable endCxtMap = new Hashtable();
        Hashtable thisCxtMap = new Hashtable();

        boolean ret = true;
        ContextList contexts = instance.getContexts();
        int len = contexts.size();
        for (int i = 0; i < len; i++) {
            Context ctx = contexts.get(i);
            Period p = ctx.getPeriod();
            // Only instant (1) and duration (3) periods are collected. Other period types are
            // ignored.
            switch (p.getPeriodType()) {
            case 1: // instant
                String date2 = ((Instant) p).getDate();
                // A value longer than 10 characters carries a time part. Cutting it to its first
                // 10 characters lets it compare equal to a date-only value.
                if (!noTimeForPeriodDate(date2)) // if date has time
                    date2 = date2.substring(0, 10);
                updateList(date2, ctx, thisDates, thisCxtMap);
                break;
            case 3: // duration
                Duration dur = (Duration) p;

                String date1 = dur.getStartDate();
                if (!noTimeForPeriodDate(date1)) // if date has time
                    date1 = date1.substring(0, 10);
                updateList(date1, ctx, startDates, startCxtMap);

                String date = dur.getEndDate();
                if (!noTimeForPeriodDate(date)) // if date has time
                    date = date.substring(0, 10);
                updateList(date, ctx, endDates, endCxtMap);
                break;
            }
        }

        if (checkStartEnd) {
            // One error is reported per conflicting date. The end-date contexts are listed before
            // the start-date contexts. A single duration whose start and end fall on the same date
            // is reported on its own, with its ID listed twice.
            int size = endDates.size();
            for (int i = 0; i < size; i++) {
                String str = (String) endDates.get(i);
                if (startDates.contains(str)) {
                    ret = false;
                    String errMsg = "Conflict date :'" + str + "', Context IDs : ";
                    List tmp1 = (List) endCxtMap.get(str);
                    List tmp2 = new ArrayList(tmp1);
                    tmp2.addAll((List) startCxtMap.get(str));
                    int tsize = tmp2.size();
                    for (int k = 0; k < tsize; k++) {
                        Context tmpCxt = (Context) tmp2.get(k);
                        errMsg = errMsg + " '" + tmpCxt.getId() + "'";
                    }

                    Context[] ctxarray = (Context[]) tmp2.toArray(new Context[tmp2.size()]);
                    reportError("6.5.9",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear as the content of both an xbrli:startDate and an xbrli:endDate in an instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_9_startEnd",
                        new String[] { errMsg }), ctxarray, 1);
                }
            }
        }

        if (checkStartInstant) {
            // This works the same way as the start/end check. Instant contexts are listed before
            // the start-date contexts.
            int size = thisDates.size();
            for (int i = 0; i < size; i++) {
                String str = (String) thisDates.get(i);
                if (startDates.contains(str)) {
                    ret = false;
                    String errMsg = "Conflict date : '" + str + "', Context IDs :";
                    List tmp1 = (List) thisCxtMap.get(str);
                    List tmp2 = new ArrayList(tmp1);
                    tmp2.addAll((List) startCxtMap.get(str));
                    int tsize = tmp2.size();
                    for (int k = 0; k < tsize; k++) {
                        Context tmpCxt = (Context) tmp2.get(k);
                        errMsg = errMsg + " '" + tmpCxt.getId() + "'";
                    }

                    Context[] ctxarray = (Context[]) tmp2.toArray(new Context[tmp2.size()]);
                    reportError("6.5.10",
                        "If the original HTML/ASCII document represents a reporting period of one quarter or longer, then the same date must not appear in the content of an xbrli:startDate and an xbrli:instant in the same instance.",
                        MessageCreator.createMessage("edgarManual.err6_5_10",
                        new String[] { errMsg }), ctxarray, 1);
                }
            }
        }

        return ret;
    }

    /**
     * dateList keeps each date once, in first-seen order. The map keeps every context for that
     * date, in document order.
     */
    private void updateList(String date, Context ctx, ArrayList dateList, Hashtable cxtListMap) {
        if (!dateList.contains(date))
            dateList.add(date);

        List tmp = (List) cxtListMap.get(date);
        if (tmp == null) {
            tmp = new ArrayList();
            cxtListMap.put(date, tmp);
        }

        tmp.add(ctx);
    }

    private boolean noTimeForPeriodDate(String str) {
        return str.length() == 10;
    }

    /**
     * 6.5.11 Element xbrli:xbrl must not have duplicate child xbrli:unit elements.
     */
    private boolean checkEM_6_5_11(Instance instance) {
        HashSet checkedUnit = new HashSet();
        boolean isValid = true;
        UnitList units = instance.getUnits();
        int clen = units.size();
        for (int i = 0; i < clen; i++) {
            Unit u1 = units.get(i);
            // Units already reported as duplicates of an earlier unit are skipped, so each group
            // is reported only once.
            if (checkedUnit.contains(u1))
                continue;
            checkedUnit.add(u1);

            if (instanceUtil.isOtherSEqualUnits(u1)) {
                String unitIDs = "Duplicated unit IDs : '" + u1.getId() + "'";
                List dupunits = instanceUtil.getSequalUnits(u1);
                int dclen = dupunits.size();
                for (int k = 0; k < dclen; k++) {
                    Unit dunit = (Unit) dupunits.get(k);
                    if (u1 != dunit) {
                        checkedUnit.add(dunit);
                        unitIDs = unitIDs + ", '" + dunit.getId() + '\'';
                    }
                }

                Unit[] unitarray = new Unit[dupunits.size()];
                dupunits.toArray(unitarray);

                isValid = false;
                reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
                    MessageCreator.createMessage("edgarManual.err6_5_11",
                    new String[] { unitIDs }), unitarray, 1);
            }
        }

        return isValid;
    }

    /**
     * 6.5.12 An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are
     * present, equal unitRef attributes and xml:lang attributes, respectively.
     */
    private boolean checkEM_6_5_12(Instance instance) {

        boolean isValid = true;

        // check duplicate
        Set checkedItem = new HashSet();
        // "except all" against the distinct rows leaves n-1 rows for a key shared by n facts. For
        // example, three facts with the same key give two rows. The first row reports all three
        // facts. The second row meets an item that is already checked and reports nothing.
        XBRLResultSet rs = executeQuery("select elementuri, elementname, tuple, language, contextid, unitid from fact"
            + " except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact");

        if (rs != null) {
            while (rs.next()) {
                // This fetches every fact that matches the current row's key columns, so the whole
                // group is listed in one message.
                XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                List dupFacts = new ArrayList(2);
                StringBuffer message = new StringBuffer();
                boolean same = false;
                while (rs2.next()) {
                    Item item = (Item) rs2.getObject(0);
                    // Hitting an already reported item means this group came up under an earlier
                    // row for the same key, so it is not reported again.
                    if (checkedItem.contains(item)) {
                        same = true;
                        break;
                    }

                    checkedItem.add(item);
                    if (dupFacts.isEmpty()) { /* first one */
                        message.append("Element : '");
                        message.append(getElementDeclQName(item.getElementDecl()));
                        message.append("', Context ID : '");
                        message.append(item.getContext().getId());
                        message.append("'");

                        // The message names the unit for numeric facts and the language for
                        // non-numeric facts, matching the attributes the rule compares.
                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                message.append(", Unit ID : '");
                                message.append(ni.getUnit().getId());
                                message.append("'");
                            }
                        }
                        else {
                            NonNumericItem nni = (NonNumericItem) item;
                            if (nni.getLanguage() != null) {
                                message.append(", Lang : '");
                                message.append(nni.getLanguage());
                                message.append("'");
                            }
                        }

                        message.append(", Values : ");
                    }
                    else
                        message.append(", ");

                    dupFacts.add(item);

                    message.append("'");
                    if (item.isNil())
                        message.append("nil");
                    else
                        message.append(item.getSpecifiedValue());
                    message.append("'");
                }

                if (!same) {
                    isValid = false;
                    reportError("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12",
                        new String[] { message.toString() }), (Item[]) dupFacts.toArray(new Item[dupFacts.size()]), 1);
                }
            }
        }

        // check duplicate (when xml:lang is missing and "en-US" for a fact)
        Set checkedItem2 = new HashSet();
        rs = executeQuery("select elementuri, elementname, tuple, contextid, unitid from fact where"
            + " language = '' or language = 'en-US'"
            + " except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where "
            + "language = '' or language = 'en-US'");

        if (rs != null) {
            while (rs.next()) {
                XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                List dupFacts = new ArrayList(2);
                StringBuffer message = new StringBuffer();
                boolean same = false;
                boolean hasNoLanguage = false;
                boolean hasEnUS = false;

                while (rs2.next()) {
                    Item item = (Item) rs2.getObject(0);
                    // A numeric fact marks the whole group as not reportable, so numeric facts
                    // never produce an error in this pass.
                    if (checkedItem2.contains(item) || item.getElementDecl().isNumericItemDecl()) {
                        same = true;
                        break;
                    }

                    String lang = ((NonNumericItem) item).getLanguage();
                    // A null language counts as a missing xml:lang. Each of the two kinds is
                    // tracked so that line 482 can demand both.
                    if (lang == null || "en-US".equals(lang)) {

                        if (lang == null)
                            hasNoLanguage = true;
                        else
                            hasEnUS = true;
                    }
                    else
                        continue;

                    checkedItem2.add(item);
                    if (dupFacts.isEmpty()) { /* first one */
                        message.append("Element : '");
                        message.append(getElementDeclQName(item.getElementDecl()));
                        message.append("', Context ID : '");
                        message.append(item.getContext().getId());
                        message.append("'");

                        if (item.getElementDecl().isNumericItemDecl()) {
                            NumericItem ni = (NumericItem) item;
                            if (ni.getUnit() != null) {
                                message.append(", Unit ID : '");
                                message.append(ni.getUnit().getId());
                                message.append("'");
                            }
                        }

                        message.append(", Values : ");
                    }
                    else
                        message.append(", ");

                    dupFacts.add(item);

                    message.append("'");
                    if (item.isNil())
                        message.append("nil");
                    else
                        message.append(item.getSpecifiedValue());
                    message.append("'");
                }

                // The error fires only when the group mixes facts with no xml:lang and facts with
                // 'en-US'.
                if (!same && dupFacts.size() > 0 && hasNoLanguage && hasEnUS) {
                    isValid = false;
                    reportError("6.5.12",
                        "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively.",
                        MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang",
                        new String[] { message.toString() }), (Item[]) dupFacts.toArray(new Item[dupFacts.size()]), 1);
                }
            }
        }

        return isValid;
    }

    /**
     * 6.5.13 The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.
     */
    private boolean checkEM_6_5_13(Instance instance) {
        // This is informational only and always passes.
        reportError("6.5.13",
            "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.",
            MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }

    /**
     * 6.5.14 An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact
     * using the same element and all other attributes with an xml:lang attribute that begins with 'en'.
     */
    private boolean checkEM_6_5_14(Instance instance) {

        // The view keeps non-nil facts that have an explicit xml:lang. Facts with no language are
        // left out of both the violation query and the 'en' counterpart lookup.
        createView("factWithLang", "select elementuri, elementname, value, tuple, contextid, language from fact"
            + " where language != '' and nil = 'false'");

        boolean isValid = true;
        XBRLResultSet rs = executeQuery("select elementuri, elementname, value, tuple, contextid" + " from factWithLang"
            + " where " + "language != /^en/");

        if (rs != null) {
            Set checkedItems = new HashSet();
            Set columns = new HashSet(1);
            columns.add("value");

            while (rs.next()) {
                Item item = (Item) rs.getObject("value");
                // The key is the element plus the context ID. Once a pair is reported, further
                // non-'en' facts for it are skipped. Pairs that found a counterpart are not
                // recorded, so they are looked up again.
                String key = item.getElementDecl().toString() + " " + item.getContext().getId();
                if (checkedItems.contains(key))
                    continue;

                // This looks for a fact in the view that matches the current row and whose
                // language begins with 'en'. The value column is passed separately from the row.
                XBRLResultSet rs2 = executeQueryWithWhere("select value from factWithLang", "language = /^en/", rs,
                    columns);

                // No 'en' counterpart exists, so the non-'en' fact is reported.
                if (!rs2.next()) {
                    isValid = false;
                    checkedItems.add(key);
                    reportError("6.5.14",
                        "An instance having a fact with non-nil content and the xml:lang attribute not starting with 'en' must also contain a fact using the same element and all other attributes with an xml:lang attribute that begins with 'en'.",
                        MessageCreator.createMessage("edgarManual.err6_5_14", new String[] {
                            getElementDeclQName(item.getElementDecl()), item.getContext().getId()
                        }), new Item[] { item }, 1);
                }
            }
        }

        // The view is created on each call under a fixed name, so it is dropped before returning.
        query.dropView("factWithLang");

        return isValid;
    }
}
