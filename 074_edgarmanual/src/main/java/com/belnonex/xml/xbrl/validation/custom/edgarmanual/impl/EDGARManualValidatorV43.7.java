package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.GenerateSEC;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EDGARManualValidatorV43 implements EDGARManualValidator {

    private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private Context requiredContext = null;
    private DimensionalInstance dimInstance = null;
    /**
     * Shared by all date parsing in this object and locked around each use in getDate.
     */
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


    //--------------------------------------------------------
    /*
     * 6.5.2: every identifier must be the registrant's CIK
     *  (or "0000000000" in an SDR L document without a given CIK).
     */
    private boolean checkEM_6_5_2(Instance instance0) {

        final String inputCIK = option.getCIKCode();
        // String.matches needs the whole string to match, so the identifier must be exactly ten
        // digits. For example, "123" and "12345678901" both fail.
        final String dei_cik_complete_pattern = "\\d{10}";

        boolean retVal = true;

        final String documentType = getDocumentType(instance0, requiredContext);
        final boolean isSdrlDocumentType = (documentType != null && documentType.equals("SDR L"));

        ContextList contexts = instance0.getContexts();
        int ncs = contexts.size();
        for (int i = 0; i < ncs; i++){
            Context context = contexts.get(i);
            String identifier = context.getEntity().getIdentifier().getValue();

            // With a CIK supplied, every identifier must equal it exactly, whatever the document
            // type.
            if (inputCIK != null) {
                if (!inputCIK.equals(identifier)) {
                    retVal = false;
                    reportError(
                        "6.5.2",
                        "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_2_wrongCIK",
                            new String[]{inputCIK, context.getId(), identifier}),
                        new Context[]{ context },
                        1);
                }
            }
            else if (!isSdrlDocumentType) {
                if ((identifier == null) || !identifier.matches(dei_cik_complete_pattern)) {
                    reportError(
                        "6.5.2",
                        "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_2_invalidCIK",
                            new String[]{context.getId(), identifier}),
                        new Context[]{ context },
                        1);
                }
            }
            else if ((identifier != null) && !identifier.equals("0000000000")) {
                reportError(
                    "6.5.2",
                    "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_2_invalidCIK",
                        new String[]{context.getId(), identifier}),
                    new Context[]{ context },
                    1);
            }
        }

        return retVal;
    }

    /*
     * 6.5.3: all identifiers in an instance must be identical.
     */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();
        ArrayList idList = new ArrayList();

        if (contexts.size() > 0) {
            // The first context's identifier is the reference; a null one is compared as "".
            String identifier1 = contexts.get(0).getEntity().getIdentifier().getValue();
            if (identifier1 == null) {
                identifier1 = "";
            }

            idList.add(identifier1);

            for (int i = 1, ncs = contexts.size(); i < ncs; i++) {
              String identifier2 = contexts.get(i).getEntity().getIdentifier().getValue();
              if (!identifier1.equals(identifier2)) {
                  retVal = false;
                  // Every differing identifier is appended, repeats included. For example, three
                  // contexts with 0000000001, 0000000002 and 0000000002 give
                  // "Identifier[3]{'0000000001', '0000000002', '0000000002'}."
                  idList.add(identifier2);
              }
            }
        }

        if (!retVal) {
            int size = idList.size();
            String detail = "Detail: Identifier[" + size + "]{" ;
            detail = detail + "'" + idList.get(0) + "'";
            for (int i = 1; i < size; i++) {
                detail = detail + ", '" + idList.get(i) + "'";
            }
            detail += "}.";
            String errorDetail = detail;
            reportError(
                "6.5.3",
                "All xbrli:identifier elements in an instance must have identical content.",
                MessageCreator.createMessage(
                    "edgarManual.err6_5_3",
                    new String[]{errorDetail}),
                null,
                1);
        }
        return retVal;
    }

    /*
     * 6.5.4: no context may contain a scenario element.
     */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++) {
            Context context = contexts.get(i);
            if (context.getScenario() != null) {
                retVal = false;
                reportError(
                    "6.5.4",
                    "The xbrli:scenario element must not appear in any xbrli:context.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_4",
                        new String[]{context.getId()}),
                    new Context[]{context},
                    1);
            }
        }
        return retVal;

    }

    /*
     * 6.5.5: segments must not contain typed members or other non-explicit content.
     */
    private boolean checkEM_6_5_5(Instance instance) {
        // An instance with no dimensional data has no segment members to check, so it passes.
        if (dimInstance == null) {
            return true;
        }

        boolean retVal = true;

        DimensionalContextList dcxs = dimInstance.getDimensionalContexts();

        for (int j = 0, ndcs = dcxs.size(); j < ndcs; j++) {
            DimensionalContext dcx = dcxs.get(j);
            ContextSubElementList sgElements = dcx.getSegmentElements();

            for (int i = 0, nsgs = sgElements.size(); i < nsgs; i++) {
                ContextSubElement subElem = sgElements.get(i);
                if ((subElem.getType() == ContextSubElementType.TYPED_MEMBER) ||
                    (subElem.getType() == ContextSubElementType.OTHER)) {
                    Context context = dcx.getContext();
                    // A DimensionalContext may lack its Context; the message then shows "null".
                    String contextId = (context != null) ? context.getId() : "null";

                    reportError(
                        "6.5.5",
                        "Reserved",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_5",
                            new String[]{contextId}),
                        new Context[]{ context },
                        1);

                    retVal = false;
                    // One offending segment element is enough, so each context is reported at most
                    // once.
                    break;
                }
            }
        }

        return retVal;
    }

    /*
     * 6.5.6: reported as informational; handled by dimension validation.
     */
    private boolean checkEM_6_5_6(Instance instance) {

        final String err_dimension = "edgarManual.msgDoneByDimensionValidation";
        final String message_dimension = MessageCreator.createMessage(err_dimension);

        boolean retVal = true;

        // This rule always produces the same informational report and always passes.
        reportError(
            "6.5.6",
            "Reserved.",
            message_dimension,
            null,
            3);

        return retVal;
    }

    /*
     * 6.5.7: an instance must not contain duplicate contexts.
     */
    private boolean checkEM_6_5_7(Instance instance0) {
        HashSet dupCtx = new HashSet();
        boolean retVal = true;

        ContextList contexts = instance0.getContexts();
        List prevContexts = new ArrayList();
        int ncs = contexts.size();
        for (int i = 0; i < ncs; i++){
            Context cx = contexts.get(i);
            // dupCtx holds each context already checked or already grouped as a duplicate, so
            // every duplicate group is reported only once.
            if (dupCtx.contains(cx)) {
                continue;
            }
            dupCtx.add(cx);
            // prevContexts is reused across iterations, so it must start empty for each context.
            prevContexts.clear();

            if (dimInstance == null) {
                if (instanceUtil.isOtherSEqualContexts(cx)) {
                    prevContexts.addAll(instanceUtil.getSEqualContexts(cx));
                }

            } else {
                DimensionalContext dcx1 = dimInstance.getDimensionalContext(cx);
                // Only contexts after position i are compared. Earlier ones were either checked
                // already or added to dupCtx.
                for (int j = i + 1; j < ncs; j++){
                    Context cx2 = contexts.get(j);

                    if (dupCtx.contains(cx2)) {
                        continue;
                    }

                    if (DimensionalInstanceUtils.equalsExceptOneDimension(dcx1, dimInstance.getDimensionalContext(cx2), null)) {
                        prevContexts.add(cx2);
                    }
                }
            }

            if (prevContexts.size() > 0) {
                String detail = "Duplicated context IDs : " + "'" + cx.getId() + "'";

                int dupSize = prevContexts.size();
                for (int j = 0; j < dupSize; j++) {
                    Context cx2 = (Context) prevContexts.get(j);
                    // Identity check, because the equal-context lookup may return cx itself. cx is
                    // added once at the end of the list.
                    if (cx != cx2 ) {
                        // Marked here so that cx2 does not start a second report for the same
                        // group later in the outer loop.
                        dupCtx.add(cx2); // Save coincidental context
                        detail += ", '" + cx2.getId() + '\'';
                    }
                }

                prevContexts.add(cx);
                Context[] contexts1 = new Context[prevContexts.size()];
                prevContexts.toArray(contexts1);

                retVal = false;
                reportError(
                    "6.5.7",
                    "An instance must not contain duplicate xbrli:context elements.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_7",
                        new String[]{detail}),
                    contexts1,
                    1);
            }
        }

        return retVal;
    }

    /*
     * 6.5.8: every context must be referenced by at least one contextRef.
     */
    private boolean checkEM_6_5_8(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();
        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);

            // instanceUtil must be set before this check runs, as it must for checkEM_6_5_7 when
            // there is no dimensional instance.
            if (instanceUtil.isUnsedContext(context)) {
                retVal = false;
                reportError(
                    "6.5.8",
                    "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
                    MessageCreator.createMessage(
                        "edgarManual.err6_5_8",
                        new String[]{context.getId()}),
                    new Context[]{context},
                    1);
            }
        }
        return retVal;
    }

    /*
     * 6.5.9 / 6.5.10: date-based conflicts between end/instant dates and start dates
     *  of other contexts, only for the listed periodic document types.
     */
    private boolean checkEM_6_5_9_and_6_5_10(Instance instance,
                                              boolean isCheck59,
                                              boolean isCheck510) {
        final String documentType = getDocumentType(instance, requiredContext);
        if (documentType != null) {
            // The full string must match one of these document types. A null document type leaves
            // both checks enabled.
            if (!documentType.matches("20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A")) {
                isCheck59 = false;
                isCheck510 = false;
            }
        }
        if ( !(isCheck59 || isCheck510) ) {
            return true;
        }

        ArrayList startDates = new ArrayList();
        ArrayList endDates = new ArrayList();
        ArrayList instantDates = new ArrayList();
        Hashtable startContexts = new Hashtable();
        Hashtable endContexts = new Hashtable();
        Hashtable instantContexts = new Hashtable();
        boolean retVal = true;

        ContextList contexts = instance.getContexts();

        Set sameDayContexts = new HashSet();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);
            Period period = context.getPeriod();
            switch (period.getPeriodType()) {
            case 1: // instant
                // An instant and a duration bound are compared only by their first 10 characters
                // (the day). For example, "2010-12-31T00:00:00" and "2010-12-31" count as the same
                // date.
                String iDate = ((Instant)period).getDate(); // format : "ccyy-mm-dd" or "ccyy-mm-ddThh:mm:ss"
                if (!noTimeForPeriodDate(iDate)) {
                    iDate = iDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(iDate, context, instantDates, instantContexts);
                break;
            case 3: // duration
                Duration duration = (Duration)period;
                String sDate = duration.getStartDate();
                if (!noTimeForPeriodDate(sDate)) {
                    sDate = sDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(sDate, context, startDates, startContexts);

                String eDate = duration.getEndDate(); // format : "ccyy-mm-dd" or "ccyy-mm-ddThh:mm:ss"
                if (!noTimeForPeriodDate(eDate)) {
                    eDate = eDate.substring(0, 10); // Cut timePart into "ccyy-mm-dd"
                }
                updateList(eDate, context, endDates, endContexts);

                // A duration whose start and end fall on the same day is recorded here. Such
                // contexts are dropped from 6.5.9 conflicts below, but not from 6.5.10 conflicts.
                if (sDate.equals(eDate)) {
                    sameDayContexts.add(context);
                }
                break;
            default:
                break;
            }
        }

        if (isCheck59) {
            for (int i = 0, size = endDates.size(); i < size; i++){
                String endDate = (String)endDates.get(i);
                // A conflict is an end date string that equals some context's start date. The
                // start lookup below cannot return null, because updateList stores every listed
                // date in its table.
                if (startDates.contains(endDate)) {
                    retVal = false;
                    String detail = "Conflict date :'" + endDate + "', Context IDs : ";
                    List conflictEnd = (List)endContexts.get(endDate);

                    List conflictCtxs = new ArrayList(conflictEnd);
                    List conflictStart = (List)startContexts.get(endDate);
                    conflictCtxs.addAll(conflictStart);

                    // Remove same day contexts
                    Iterator iterator = conflictCtxs.iterator();
                    while (iterator.hasNext()) {
                        Context cx = (Context)iterator.next();
                        if (sameDayContexts.contains(cx)) {
                            iterator.remove();
                        } else {
                            detail += " '" + cx.getId() + "'";
                        }
                    }
                    if (!conflictCtxs.isEmpty()) {
                        Context[] contexts1 = (Context[])conflictCtxs.toArray(new Context[conflictCtxs.size()]);
                        reportError(
                            "6.5.9",
                            "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_9_startEnd",
                                new String[]{detail}),
                            contexts1,
                            1);
                    }
                }
            }
        }

        if (isCheck510) {
            for (int i = 0, size = instantDates.size(); i < size; i++){
                String instDate = (String)instantDates.get(i);
                if (startDates.contains(instDate)) {
                    retVal = false;
                    String detail = "Conflict date : '" + instDate + "', Context IDs :";
                    List conflictInst = (List)instantContexts.get(instDate);

                    List conflictCtxs = new ArrayList(conflictInst);
                    List conflictStart = (List)startContexts.get(instDate);
                    conflictCtxs.addAll(conflictStart);

                    int dupSize = conflictCtxs.size();
                    for (int j = 0; j < dupSize; j++) {
                        Context cx = (Context) conflictCtxs.get(j);
                        detail += " '" + cx.getId() + "'";
                    }

                    Context[] contexts2 = (Context[])conflictCtxs.toArray(new Context[conflictCtxs.size()]);
                    reportError(
                        "6.5.10",
                        "Reserved.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_10",
                            new String[]{detail}),
                        contexts2,
                        1);
                }
            }
        }

        return retVal;
    }

    /*
     * 6.5.9: a duration longer than 24 hours must not overlap another
     *  duration by 24 hours or less.
     */
    private boolean checkEM_6_5_9(Instance instance) {
        boolean retVal = true;
        ContextList contexts = instance.getContexts();

        List list = new ArrayList();

        for (int i = 0, ncs = contexts.size(); i < ncs; i++){
            Context context = contexts.get(i);
            Period period = context.getPeriod();
            // Only durations take part; per the comments in checkEM_6_5_9_and_6_5_10, period type
            // 3 is a duration.
            if ((period == null) || (period.getPeriodType() != 3)) {
                continue;
            }

            Duration duration = (Duration)period;
            if (duration.getStartDate() == null || duration.getEndDate() == null) {
                continue;
            }

            DurationInfo info = new DurationInfo(context);

            if (info.isIntevalOver24h()) {
                list.add(info);
            }
        }

        // Every ordered pair of long durations is tested, so one overlapping pair can be reported
        // twice, once in each role.
        for (int i = 0, len = list.size(); i < len; i++) {
            DurationInfo info1 = (DurationInfo)list.get(i);

            for (int j = 0; j < len; j++){
                if (j != i) {
                    DurationInfo info2 = (DurationInfo)list.get(j);

                    if (info2.isOverlapBy24hOrLess(info1)) {
                        retVal = false;
                        Context[] contexts2 = new Context[]{ info2.context, info1.context };

                        final String id2 = info2.context.getId();
                        final String id1 = info1.context.getId();

                        // The document type goes into the message for each reported pair.
                        final String documentType = getDocumentType(instance, requiredContext);

                        reportError(
                            "6.5.9",
                            "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_5_9",
                                new String[]{id2, id1, documentType}),
                            contexts2,
                            1);
                    }
                }
            }
        }
        return retVal;
    }

    //--------------------------------------------

    /*
     * transform instance elements convert value to SEC format
     */
    private Instance convertInstanceValue(Instance instance0) {
        InstanceElementList children = instance0.getChildren();

        // One builder is reused for every item in this instance.
        final DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        for (int i = 0, n = children.size(); i < n; i++) {
            InstanceElement child = children.get(i);
            // The cast below relies on element type 3 marking a NonNumericItem; other children are
            // left untouched.
            if (child.getElementType() == 3) {
                NonNumericItem item = (NonNumericItem)child;
                String strValue = convertValue(builder, item.getSpecifiedValue());
                // The item is changed in place, so the instance returned is the same object that
                // was passed in, now modified.
                item.setSpecifiedValue(strValue);
            }
        }

        return instance0;
    }


    /*
     * convert value to SEC format method
     */
    private String convertValue(final DocumentBuilder builder, final String src) {
        /* src is element text value or element innerText */
        final String domStr = "<root>" + src + "</root>";
        /* input charactor stream */
        final StringReader fin = new StringReader(domStr);
        /* stream for read InputSource */
        final InputSource is = new InputSource(fin);
        /* input document builder */
        Document input = null;
        /* instance document builder */
        Document output = null;
        /* output HTMLElement String; the wrapped input if transforming fails */
        String outputTextString = domStr;
        try {
            input = builder.parse(is);
            output = builder.newDocument();
            GenerateSEC.exec(input, output);
        }
        catch (final SAXException e) {
            e.printStackTrace();
            // Text that is not well-formed once wrapped (such as an unclosed tag) is returned as
            // given and is not converted.
            return src;
        }
        catch (final IOException e) {
            e.printStackTrace();
            return src;
        }
        /* factory */
        final TransformerFactory tf = TransformerFactory.newInstance();
        /* transformar */
        Transformer trfm;

        try {
            trfm = tf.newTransformer();
            // The serialized output is decoded with the platform default charset.
            final java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
            trfm.transform(new DOMSource(output), new StreamResult(os));
            outputTextString =os.toString();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        final int tagStrLen = ("<root>").length();
        // Strips the wrapper added before parsing. indexOf skips any XML declaration the
        // transformer writes first, and the end offset drops the 7-character closing tag
        // ("</root>" is tagStrLen + 1). For example, "<?xml ...?><root>a&amp;b</root>" yields
        // "a&amp;b". If the transform failed, outputTextString is still the wrapped input, so this
        // returns src unchanged.
        return outputTextString.substring(outputTextString.indexOf("<root>") + tagStrLen, outputTextString.length() - (tagStrLen + 1));
    } /* End public String convertValue */


    /* get target document */
    private Document getDocument(Source targetDoc) throws SAXException, IOException {
        final String targetSystemId = targetDoc.getSystemId();
        Document doc = null;
        final DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        if (targetDoc instanceof StreamSource) {
            final StreamSource src = (StreamSource) targetDoc;
            final InputSource input = new InputSource();
            input.setByteStream(src.getInputStream());
            input.setCharacterStream(src.getReader());
            input.setPublicId(src.getPublicId());
            input.setSystemId(targetSystemId);
            // The URL is opened directly only when the StreamSource has no stream, no reader and
            // no encoding and the system ID is an HTTP location. Otherwise the parser resolves the
            // system ID itself.
            if ((input.getByteStream() == null) &&
                (input.getCharacterStream() == null) &&
                (input.getEncoding() == null) &&
                Utils.isHttpFile(targetSystemId)) {
                  final URL url = new URL(targetSystemId);
                  input.setByteStream(new java.io.BufferedInputStream(url.openStream()));
            }

            doc = builder.parse(input);
        }
        else if (targetDoc instanceof DOMSource) {
            final org.w3c.dom.Node node = ((DOMSource) targetDoc).getNode();
            // A document node is used as it is. Any other node is ignored, and the document is
            // parsed again from the system ID when there is one.
            if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
                doc = (Document) node;
            }
            else if (targetDoc.getSystemId() != null && targetDoc.getSystemId().length() != 0) {
                doc = builder.parse(targetDoc.getSystemId());
            }
            else {
                // A non-document node with no system ID yields null, as does any Source type not
                // handled below.
                doc = null;
            }
        }
        else if (targetDoc instanceof SAXSource) {
            try {
                final TransformerFactory factory = TransformerFactory.newInstance();
                final Transformer transformer = factory.newTransformer();
                doc = builder.newDocument();
                transformer.transform(targetDoc, new DOMResult(doc, targetSystemId));
            }
            catch (final TransformerException e) {
                // The cause is rethrown so that callers see the same IOException or SAXException
                // as on the parse paths. Other causes are wrapped in a SAXException.
                if ( e.getException() instanceof IOException) {
                    throw (IOException) e.getException();
                }
                else if ( e.getException() instanceof SAXException) {
                    throw (SAXException) e.getException();
                }
                else {
                    throw new SAXException(e);
                }
            }
        }

        return doc;
    }

    /**
     * Trim target document name.
     * @return String  Trimmed message
     */
    private String formatDetailMessage(final String message) {
        String returnMsg = message;
        final String trimmedStr = "(test_default_target_attr.xml)";
        // Only this exact literal is removed, and replace removes every occurrence of it.
        if (message.contains(trimmedStr)) {
            returnMsg = message.replace(trimmedStr, "");
        }

        return returnMsg;
    }

    /**
     * Compares two dates: 0 if equal, -1 if the first is earlier, 1 otherwise.
     */
    private int compareDate(final Date d1, final Date d2) {
        final Calendar cal1 = new GregorianCalendar();
        final Calendar cal2 = new GregorianCalendar();
        cal1.setTime(d1);
        cal2.setTime(d2);

        // Both calendars are built the same way, so only their times decide equality.
        if (cal1.equals(cal2)) {
            return 0;
        }
        else if (cal1.before(cal2)) {
            return -1;
        }
        else {
            return 1;
        }
    }

    /*
     *  Period Begin Date
     */
    private Date getDurationStartDateTime(final Duration duration) {
        // The start is passed as isStart=true, so a date-only start stays at midnight of its own
        // day.
        final Date start = getDate(duration.getStartDate(),true);
        if (start != null) {
            return start;
        }

        return duration.getStartDateAsDateObject();
    }

    /*
     *  period end date
     */
    private Date getDurationEndDateTime(final Duration duration) {
        // The end is passed as isStart=false, so a date-only end is read as the end of that day.
        final Date end = getDate(duration.getEndDate(),false);
        if (end != null) {
            return end;
        }

        return duration.getEndDateAsDateObject();
    }

    /*
     * Parse a period date as a Date; a date-only end date is moved to the next day.
     * @param date0 String form "yyyy-mm-dd" or "yyyy-mm-ddThh:mm:ss"
     */
    private Date getDate(final String date0, final boolean isStart) {
        final Calendar c = new GregorianCalendar();
        Date date = null;
        String date1 = date0;

        if (date1 != null) {
            date1 = date1.trim();
        }

        if (noTimeForPeriodDate(date1)) { // i.e. "yyyy-mm-dd"
            try {
                // The two SimpleDateFormat fields are shared by every call on this object and are
                // not thread-safe, so each parse holds that format's lock.
                synchronized (dateFormat659_date) {
                    // Strict parsing rejects impossible dates such as "2010-02-30" instead of
                    // rolling them forward. The resulting null makes the callers fall back to the
                    // Duration's own Date conversion.
                    dateFormat659_date.setLenient(false);
                    date = dateFormat659_date.parse(date1);
                }
            } catch (ParseException e) {
                return null;
            }

            // A date-only end date is moved to midnight of the following day, so it covers the
            // whole day. For example, end "2010-12-31" becomes 2011-01-01T00:00:00, while a start
            // of "2010-12-31" stays at 2010-12-31T00:00:00. Datetime values are never shifted.
            if (!isStart) {
                c.setTime(date);
                c.add(Calendar.DATE, 1);
                date = c.getTime();
            }
        } else {
            try {
                synchronized (dateFormat659_datetime) {
                    dateFormat659_datetime.setLenient(false);
                    date = dateFormat659_datetime.parse(date1.trim());
                }
            } catch (ParseException e) {
                return null;
            }
        }

        return date;
    }

    /**
     * Adds one calendar day; the time of day is kept.
     */
    private Date getDatePlusP1D(final Date date) {
        final Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(Calendar.DATE, 1);

        return c.getTime();
    }

    private void dump(final Date date) {
        final Calendar c = new GregorianCalendar();
        c.setTime(date);
        dump(c);
    }

    private void dump(final Calendar c) {
        final int y = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to print the calendar month.
        final int M = c.get(Calendar.MONTH)+1;
        final int d = c.get(Calendar.DATE);
        final int h = c.get(Calendar.HOUR_OF_DAY);
        final int m = c.get(Calendar.MINUTE);
        final int s = c.get(Calendar.SECOND);

        System.out.println("" + y + "-" + M + "-" + d + "T" + h + ":" + m + ":" + s );
    }

    private void updateList(final String date, final Context cx, final ArrayList dateList, final Hashtable dateHash){
        // dateList keeps each distinct date once, in first-seen order, while dateHash maps each
        // date to every context that has it.
        if (!dateList.contains(date)) {
            dateList.add(date);
        }
        List contexts = (List)dateHash.get(date);
        if (contexts == null) {
            contexts = new ArrayList();
            dateHash.put(date, contexts);
        }
        contexts.add(cx);
    }

    private boolean noTimeForPeriodDate(final String date){
        // A 10-character value ("yyyy-mm-dd") counts as date-only, and any other length is treated
        // as a datetime. The argument must not be null.
        return date.length() == 10;
    }
}
