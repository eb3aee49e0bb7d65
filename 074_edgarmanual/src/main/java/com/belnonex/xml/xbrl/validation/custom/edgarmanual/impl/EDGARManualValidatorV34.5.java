package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class validates based on EDGAR Filer Manual v34. 
 *  
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator
{
    private InstanceAccessUtility instanceUtil = null;
    private Context requiredContext = null;
    
    /**
     * The Dimensional instance for validation.
     */
    private DimensionalInstance dimInstance = null;
    
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private boolean checkEM_6_5_5(Instance instance)
    {
        if (dimInstance == null) return true;    //skip
        boolean errorFound = false;
        DimensionalContextList dctxList = dimInstance.getDimensionalContexts();
        int dimCtxSize = dctxList.size();
        for (int index1 = 0; index1 < dimCtxSize; index1++) {
            DimensionalContext dctx = dctxList.get(index1);
            ContextSubElementList segList = dctx.getSegmentElements();
            int segSize = segList.size();
            for (int index2 = 0; index2 < segSize; index2++) {
                ContextSubElement subElem = segList.get(index2);    //ContextSubElement
                if (subElem.getType() == ContextSubElementType.TYPED_MEMBER ||
                    subElem.getType() == ContextSubElementType.OTHER) {
                    Context ctx = dctx.getContext();
                    Context[] errContexts = {ctx};
                    reportError("6.5.5", "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.", MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (ctx != null ? ctx.getId() : "null") }), errContexts, 1);
                    errorFound = true;
                    break;
                }
            }
        }
        return (!errorFound);
    }

    private boolean checkEM_6_5_6(Instance instance)
    {
        reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
        return true;
    }

    /**
     * 6.5.7
     * <p>An instance must not contain duplicate xbrli:context elements. 
     * Two contexts are duplicates when one of the following is true:
     *  <lu>
     *  <li>When an instance does not contain any elements in the dimensions namespace, 
     *   two xbrli:context elements must not be S-equal (i.e. excluding the id attribute).</li>
     *  <li>When an instance contains elements in the dimensions namespace, 
     *  two xbrli:context elements are duplicates if when choosing any one dimension and
     *  excluding that dimension, the others are S-equal. If an xbrli:context element 
     *  does not have a particular dimension, for comparison purposes assume the 
     *  xbrli:context element to have any possible segment with a default value or 
     *  any scenario with a default value for that dimension.</li>
     *  </lu>
     */
    private boolean checkEM_6_5_7(Instance instance)
    {
        Set dups = new HashSet();
        boolean retval = true;
        ContextList clist = instance.getContexts();
        List ldups = new ArrayList();
        int clistSize = clist.size();
        for (int index = 0; index < clistSize; index++) {
            Context ctx1 = clist.get(index);
            if (dups.contains(ctx1)) continue;    //skip
            dups.add(ctx1);
            ldups.clear();
            if (dimInstance == null) {
                if (instanceUtil.isOtherSEqualContexts(ctx1)) {
                    ldups.addAll(instanceUtil.getSEqualContexts(ctx1));
                }
            }
            else {
                DimensionalContext dctx1 = dimInstance.getDimensionalContext(ctx1);
                for (int index2 = index + 1; index2 < clistSize; index2++) {
                    Context ctx2 = clist.get(index2);
                    if (dups.contains(ctx2)) continue;
                    DimensionalContext dctx2 = dimInstance.getDimensionalContext(ctx2);
                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dctx1, dctx2, null)) {
                        ldups.add(ctx2);
                    }
                }
            }
            if (ldups.size() > 0) {
                String ids = "Duplicated context IDs : " + '\'' + ctx1.getId() + '\'';
                int ldupsSize = ldups.size();
                for (int index1 = 0; index1 < ldupsSize; index1++) {
                    Context ctx2 = (Context)ldups.get(index1);
                    if (ctx1 != ctx2) {
                        dups.add(ctx2);
                        ids += ", " + '\'' + ctx2.getId() + '\'';
                    }
                }
                ldups.add(ctx1);
                Context[] arr = new Context[ldups.size()];
                ldups.toArray(arr);
                retval = false;
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { ids }), arr, 1);
            }
        }
        return retval;
    }

    private boolean checkEM_6_5_8(Instance instance)
    {
        boolean retval = true;
        ContextList clist = instance.getContexts();
        int sz = clist.size();
        for (int index = 0; index < sz; index++) {
            Context ctx = clist.get(index);
            if (instanceUtil.isUnsedContext(ctx)) {
                retval = false;
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { ctx.getId() }), new Context[] { ctx }, 1);
            }
        }
        return retval;
    }

    /**
     * 6.5.9 <br>
     *  Check rules in 6.5.9 and 6.5.10.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean check69, boolean check610)
    {
        String docType = getDocumentType(instance, requiredContext);
        if (docType != null && !docType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
            check69 = false;
            check610 = false;
        }
        if (!check69 && !check610) return true;    //skip
        
        ArrayList startdateArr = new ArrayList();
        ArrayList enddateArr = new ArrayList();
        ArrayList instantArr = new ArrayList();
        Hashtable startCtxArr = new Hashtable();
        Hashtable endCtxArr = new Hashtable();
        Hashtable instantCtxArr = new Hashtable();
        boolean retval = true;
        ContextList clist = instance.getContexts();
        Context ctx = null;
        Set sdEscCtx = new HashSet();
        for (int index = 0, sz = clist.size(); index < sz; index++) {
            ctx = clist.get(index);
            Period period = ctx.getPeriod();
            int ptype = period.getPeriodType();
            switch (ptype) {
                case 3:    //duration
                    Duration duration = (Duration)period;
                    String sdate = duration.getStartDate();
                    if (!noTimeForPeriodDate(sdate)) {
                        sdate = sdate.substring(0, 10);
                    }
                    updateList(sdate, ctx, startdateArr, startCtxArr);
                    String edate = duration.getEndDate();
                    if (!noTimeForPeriodDate(edate)) {
                        edate = edate.substring(0, 10);
                    }
                    updateList(edate, ctx, enddateArr, endCtxArr);
                    if (sdate.equals(edate)) {    //same day excepted
                        sdEscCtx.add(ctx);
                    }
                    break;
                case 1:    //instant
                    String idate = ((Instant)period).getDate();
                    if (!noTimeForPeriodDate(idate)) {
                        idate = idate.substring(0, 10);
                    }
                    updateList(idate, ctx, instantArr, instantCtxArr);
                    break;
            }
        }
        if (check69) {
            for (int index = 0, sz = enddateArr.size(); index < sz; index++) {
                Object obj = enddateArr.get(index);
                if (startdateArr.contains(obj)) {    //conflict
                    retval = false;
                    String datestr = (String)obj;
                    String ids = "Conflict date :" + '\'' + datestr + '\'' + ", Context IDs : ";
                    Object objCtxs = endCtxArr.get(obj);
                    List ctxs = new ArrayList((List)objCtxs);
                    objCtxs = startCtxArr.get(obj);
                    ctxs.addAll((List)objCtxs);
                    Context c = null;
                    for (Iterator ite = ctxs.iterator(); ite.hasNext(); ) {
                        c = (Context)ite.next();
                        if (sdEscCtx.contains(c)) {
                            //exception for same day.
                            ite.remove();
                            continue;
                        }
                        ids += " " + '\'' + c.getId() + '\'';
                    }
                    if (!ctxs.isEmpty()) {
                        Context[] arr = new Context[ctxs.size()];
                        arr = (Context[])ctxs.toArray(arr);
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { ids }), arr, 1);
                    }
                }
            }
        }
        if (check610) {
            for (int index = 0, sz = instantArr.size(); index < sz; index++) {
                Object obj = instantArr.get(index);
                if (startdateArr.contains(obj)) {    //conflict
                    retval = false;
                    String datestr = (String)obj;
                    String ids = "Conflict date : " + '\'' + datestr + '\'' + ", Context IDs :";
                    Object objCtxs = instantCtxArr.get(obj);
                    List ctxs = new ArrayList((List)objCtxs);
                    objCtxs = startCtxArr.get(obj);
                    ctxs.addAll((List)objCtxs);
                    for (int isz = ctxs.size(), i = 0; i < isz; i++) {
                        Context c = (Context)ctxs.get(i);
                        ids += " " + '\'' + c.getId() + '\'';
                    }
                    Context[] arr = new Context[ctxs.size()];
                    arr = (Context[])ctxs.toArray(arr);
                    reportError("6.5.10", "Reserved.", MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { ids }), arr, 1);
                }
            }
        }
        return retval;
    }

    private boolean checkEM_6_5_9(Instance instance)
    {
        boolean retval = true;
        ContextList clist = instance.getContexts();
        List targetCtxArr = new ArrayList();
        DurationInfo targetDuratioinInfo = null;
        for (int index = 0, sz = clist.size(); index < sz; index++) {
            Context ctx = clist.get(index);
            Period period = ctx.getPeriod();
            if (period == null) continue;    //error will be flagged by another validation.
            if (period.getPeriodType() != 3) continue;    //skip non-duration periods
            Duration duration = (Duration)period;
            if (duration.getStartDate() == null || duration.getEndDate() == null) {
                //error will be flagged by another validation.
                continue;
            }
            DurationInfo durationInfo = new DurationInfo(ctx);
            if (durationInfo.isIntevalOver24h()) {
                targetCtxArr.add(durationInfo);
            }
        }
        for (int index = 0, sz = targetCtxArr.size(); index < sz; index++) {
            targetDuratioinInfo = (DurationInfo)targetCtxArr.get(index);
            for (int index2 = 0; index2 < sz; index2++) {
                if (index2 == index) continue;
                DurationInfo work = (DurationInfo)targetCtxArr.get(index2);
                if (work.isOverlapBy24hOrLess(targetDuratioinInfo)) {
                    retval = false;
                    Context[] ctxArr = { work.context, targetDuratioinInfo.context };
                    String ctxId1 = work.context.getId();
                    String ctxId2 = targetDuratioinInfo.context.getId();
                    String docType = getDocumentType(instance, requiredContext);
                    reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", MessageCreator.createMessage("edgarManual.err6_5_9", new String[] { ctxId1, ctxId2, docType }), ctxArr, 1);
                }
            }
        }
        return retval;
    }
    private int compareDate(Date d1, Date d2)
    {
        Calendar c1 = new GregorianCalendar();    //ToDo:Time Zone must be adjusted for each?
        Calendar c2 = new GregorianCalendar();
        c1.setTime(d1);
        c2.setTime(d2);
        if (c1.equals(c2))
            return 0;
        else if (c1.before(c2))
            return -1;
        else
            return 1;
    }
    private Date getDurationStartDateTime(Duration d)
    {
        Date date = getDate(d.getStartDate(), true);
        if (date != null) return date;
        return d.getStartDateAsDateObject();
    }
    private Date getDurationEndDateTime(Duration d)
    {
        Date date = getDate(d.getEndDate(), false);
        if (date != null) return date;
        return d.getEndDateAsDateObject();
    }
    private Date getDate(String sdate, boolean isStartDate)    //if endDate, add P1D
    {
        Date date = null;
        Calendar c1 = new GregorianCalendar();
        if (noTimeForPeriodDate(sdate)) {    //yyyy-MM-dd
            try {
                synchronized (dateFormat659_date) {
                    dateFormat659_date.setLenient(false);
                    date = dateFormat659_date.parse(sdate);
                }
            }
            catch (ParseException pe) {
                return null;    //error
            }
            c1.setTime(date);
            if (!isStartDate) {
                c1.add(Calendar.DAY_OF_MONTH, 1);    //endDate only
                date = c1.getTime();
            }
        }
        else {    //yyyy-MM-ddTHH:mm:ss
            try {
                synchronized (dateFormat659_datetime) {
                    dateFormat659_datetime.setLenient(false);
                    date = dateFormat659_datetime.parse(sdate);
                }
            }
            catch (ParseException pe) {
                return null;    //error
            }
        }
        return date;
    }
    private Date getDatePlusP1D(Date date)
    {
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date);
        c1.add(Calendar.DAY_OF_MONTH, 1);
        return c1.getTime();
    }
    private void dump(Date date)
    {
        Calendar c1 = new GregorianCalendar();
        c1.setTime(date);
        dump(c1);
    }
    private void dump(Calendar c1)
    {
        int y = c1.get(Calendar.YEAR);
        int mo = c1.get(Calendar.MONTH) + 1;
        int d = c1.get(Calendar.DATE);
        int h = c1.get(Calendar.HOUR_OF_DAY);
        int mi = c1.get(Calendar.MINUTE);
        int s = c1.get(Calendar.SECOND);
        System.out.println(y + "-" + mo + "-" + d + "T" + h + ":" + mi + ":" + s);
    }

    private void updateList(String stringdate, Context ctx, ArrayList datearr, Hashtable ctxhash)
    {
        if (!datearr.contains(stringdate)) datearr.add(stringdate);
        List thisHashCtxs = (List)ctxhash.get(stringdate);
        if (thisHashCtxs == null) {
            thisHashCtxs = new ArrayList();
            ctxhash.put(stringdate, thisHashCtxs);
        }
        thisHashCtxs.add(ctx);
    }
    /**
     * Judge date is  yyyy-MM-dd
     * @param date
     * @return true if the date has no time part
     */
    private boolean noTimeForPeriodDate(String date)
    {
        if (10 == date.length()) return true;
        return false;
    }

    /**
     * 6.5.11
     * <p>
     * <code>xbrli:xbrl</code> must not have Duplicate child <code>xbrli:unit</code> 
     * elements. Two <code>xbrli:unit</code> elements are duplicates when they are 
     * S-equal (i.e. excluding the id attribute).
     */
    private boolean checkEM_6_5_11(Instance instance)
    {
        Set dups = new HashSet();
        boolean retval = true;
        UnitList unitList = instance.getUnits();
        int unitListSize = unitList.size();
        for (int index = 0; index < unitListSize; index++) {
            Unit unit1 = unitList.get(index);
            if (dups.contains(unit1)) continue;    //skip
            dups.add(unit1);
            if (instanceUtil.isOtherSEqualUnits(unit1)) {
                String ids = "Duplicated unit IDs : " + '\'' + unit1.getId() + '\'';
                List lunits = instanceUtil.getSequalUnits(unit1);
                int lunitsSize = lunits.size();
                for (int index1 = 0; index1 < lunitsSize; index1++) {
                    Unit unit2 = (Unit)lunits.get(index1);
                    if (unit1 != unit2) {
                        dups.add(unit2);
                        ids += ", " + '\'' + unit2.getId() + '\'';
                    }
                }
                Unit[] arr = new Unit[lunits.size()];
                lunits.toArray(arr);
                retval = false;
                reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.", MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { ids }), arr, 1);
            }
        }
        return retval;
    }

    private boolean checkEM_6_5_12(Instance instance)
    {
        boolean retval = true;
        Set sFacts = new HashSet();
        {
            String sql = "select elementuri, elementname, tuple, language, contextid, unitid from fact except all select distinct elementuri, elementname, tuple, language, contextid, unitid from fact";
            XBRLResultSet rs = executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                
                    List facts = new ArrayList(2);
                    StringBuffer sb = new StringBuffer();
                    boolean mayOut = true;
                    while (rs2.next()) {
                        Object o = rs2.getObject(0);
                        if (sFacts.contains(o)) {
                            mayOut = false;
                            break;
                        }
                        sFacts.add(o);
                        if (facts.isEmpty()) {
                            sb.append("Element : ").append('\'').append(getElementDeclQName(((Item)o).getElementDecl())).append('\'');
                            sb.append(", Context ID : ").append('\'').append((((Item)o).getContext() != null) ? ((Item)o).getContext().getId() : "null").append('\'');
                            if (((Item)o).getElementDecl().isNumericItemDecl()) {
                                if (((NumericItem)o).getUnit() != null) {    //exclude other than Item(Item which has unit shall be numeric)
                                    sb.append(", Unit ID : ").append('\'').append(((NumericItem)o).getUnit().getId()).append('\'');
                                }
                            }
                            else {
                                if (((NonNumericItem)o).getLanguage() != null) {
                                    sb.append(", Lang : ").append('\'').append((((NonNumericItem)o).getLanguage())).append('\'');
                                }
                            }
                            sb.append(", Values : ");
                        }
                        else {
                            sb.append(", ");
                        }
                        facts.add(o);
                        sb.append('\'');
                        if (((Item)o).isNil())
                            sb.append("nil");
                        else
                            sb.append(((Item)o).getSpecifiedValue());
                        sb.append('\'');
                    }
                    if (mayOut) {
                        if (!isEquals(facts)) {
                            retval = false;
                            reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.", MessageCreator.createMessage("edgarManual.err6_5_12", new String[] { sb.toString() }), (Item[])facts.toArray(new Item[facts.size()]), 1);
                        }
                        else {
                            for (Iterator ite = facts.iterator(); ite.hasNext(); ) {
                                Item item = (Item)ite.next();
                                sFacts.remove(item);    //removed from Set to create the same error message before.
                            }
                        }
                    }
                }
            }
        }
        {
            Set sFacts2 = new HashSet();
            String sql = "select elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US' except all select distinct elementuri, elementname, tuple, contextid, unitid from fact where language = '' or language = 'en-US'";
            XBRLResultSet rs = executeQuery(sql);
            if (rs != null) {
                while (rs.next()) {
                    XBRLResultSet rs2 = executeQueryWithWhere("select value from fact", rs);
                
                    List facts = new ArrayList(2);
                    StringBuffer sb = new StringBuffer();
                    boolean mayOut = true;
                    boolean hasNoLang = false;
                    boolean hasEnUs = false;
                    while (rs2.next()) {
                        Object o = rs2.getObject(0);
                        if (sFacts2.contains(o)) {
                            mayOut = false;
                            break;
                        }
                        if (((Item)o).getElementDecl().isNumericItemDecl()) {
                            mayOut = false;
                            break;
                        }
                        String lang = ((NonNumericItem)o).getLanguage();
                        if (lang != null && !"en-US".equals(lang)) {
                            continue;
                        }
                        if (lang == null) {
                            hasNoLang = true;
                        }
                        else if ("en-US".equals(lang)) {
                            hasEnUs = true;
                        }
                        sFacts2.add(o);
                        if (facts.isEmpty()) {
                            sb.append("Element : ").append('\'').append(getElementDeclQName(((Item)o).getElementDecl())).append('\'');
                            sb.append(", Context ID : ").append('\'').append((((Item)o).getContext() != null) ? ((Item)o).getContext().getId() : "null").append('\'');
                            if (((Item)o).getElementDecl().isNumericItemDecl()) {
                                if (((NumericItem)o).getUnit() != null) {    //exclude other than Item(Item which has unit shall be numeric)
                                    sb.append(", Unit ID : ").append('\'').append(((NumericItem)o).getUnit().getId()).append('\'');
                                }
                            }
                            sb.append(", Values : ");
                        }
                        else {
                            sb.append(", ");
                        }
                        facts.add(o);
                        sb.append('\'');
                        if (((Item)o).isNil())
                            sb.append("nil");
                        else
                            sb.append(((Item)o).getSpecifiedValue());
                        sb.append('\'');
                    }
                    if (mayOut) {
                        if (facts.isEmpty() || !hasNoLang || !hasEnUs) {
                            mayOut = false;
                        }
                    }
                    if (mayOut) {
                        if (!isEquals(facts)) {
                            retval = false;
                            reportError("6.5.12", "An instance must not have more than one fact having the same element name, equal contextRef attributes, and if they are present, equal unitRef attributes and xml:lang attributes, respectively, unless their fact values are the same.", MessageCreator.createMessage("edgarManual.err6_5_12_defaultlang", new String[] { sb.toString() }), (Item[])facts.toArray(new Item[facts.size()]), 1);
                        }
                        else {
                            for (Iterator ite = facts.iterator(); ite.hasNext(); ) {
                                Item item = (Item)ite.next();
                                sFacts2.remove(item);    //removed from Set to create the same error message before.
                            }
                        }
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Returns whether two or more items have the same value.
     * <p>Care for nil
     * @param itemlist  list of Item
     * @return  true if the list holds two or more items and all item values are the same. 
     * Otherwise false
     */
    private boolean isEquals(List itemlist)
    {
        int lstSize = itemlist.size();
        if (lstSize < 2) {
            return false;
        }
        
        Item item = (Item)itemlist.get(0);
        for (int index = 1; index < lstSize; index++) {
            if (!(item.v_equals((Item)itemlist.get(index)))) {
                return false;
            }
        }
        return true;
    }

    private boolean checkEM_6_5_13(Instance instance)
    {
        reportError("6.5.13", "The default value of the xml:lang attribute on non-numeric facts and on link:footnote is 'en-US'.", MessageCreator.createMessage("edgarManual.msg6_5_13"), null, 3);
        return true;
    }

}
