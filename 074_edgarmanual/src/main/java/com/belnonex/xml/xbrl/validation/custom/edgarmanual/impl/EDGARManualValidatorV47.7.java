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

/**
 * Runs the EDGAR manual context checks on one instance. Each check reports every offending context
 * and does not stop at the first, so one instance can produce many reports from a single check.
 * The two date formats are shared fields, so getDate locks on each while parsing.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
	private EDGARManualValidationOption option;
    private InstanceAccessUtility instanceUtil = null;
    private Context requiredContext = null;
    private DimensionalInstance dimInstance = null;
    private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * With a configured CIK, every identifier must equal it exactly. Without one, and outside SDR
     * L, the identifier must be exactly ten digits: "0000320193" passes and "320193" is reported.
     * Only the mismatch with a configured CIK sets the return value to false. The other branches
     * report but leave it true.
     */
    private boolean checkEM_6_5_2(Instance instance) {
        String detail;
        String cikCode = option.getCIKCode();
        final String regex = "\\d{10}";
        boolean result = true;
        String docType = getDocumentType(instance, requiredContext);
        // A null document type counts as not SDR L.
        final boolean xbrlFilingMetadata = docType != null && docType.equals("SDR L");
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            String CIK = ctx.getEntity().getIdentifier().getValue();
            if (cikCode != null) {
                if (!cikCode.equals(CIK)) {
                    detail = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] { cikCode, ctx.getId(), CIK });
                    result = false;
                    reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
            }
            else if (!xbrlFilingMetadata) {
                // A null identifier is reported here, before the regex test, so matches() is never
                // called on null.
                if (CIK == null) {
                	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
                	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
                else if (!CIK.matches(regex)) {
                	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
                	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
                }
            }
            else if (CIK != null && !CIK.equals("0000000000")) {
            	detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] { ctx.getId(), CIK });
            	reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", detail, new Context[] { ctx }, 1);
            }
        }
        return result;
    }
    
    /**
     * The first context's identifier is the reference. Every later context that differs is listed
     * once per context, so repeats can appear, e.g. Identifier[3]{'A', 'B', 'B'}. With no contexts
     * the check passes.
     */
    private boolean checkEM_6_5_3(Instance instance) {
        String detail;
        boolean result = true;
        ContextList contexts = instance.getContexts();
        ArrayList<String> identifiers = new ArrayList<String>();
        if (contexts.size() > 0) {
            Context ctx = contexts.get(0);
            String CIK = ctx.getEntity().getIdentifier().getValue();
            // A null reference becomes "" so that equals() can be called on it. A later null
            // identifier then counts as different.
            if (CIK == null) {
                CIK = "";
            }
            identifiers.add(CIK);
            int size = contexts.size();
            for (int i = 1; i < size; ++i) {
                ctx = contexts.get(i);
                String compared = ctx.getEntity().getIdentifier().getValue();
                if (!CIK.equals(compared)) {
                    result = false;
                    identifiers.add(compared);
                }
            }
        }
        if (!result) {
            int size = identifiers.size();
            detail = "Detail: Identifier[" + size + "]{";
            detail = detail + "'" + identifiers.get(0) + "'";
            for (int i = 1; i < size; ++i) {
                detail = detail + ", '" + identifiers.get(i) + "'";
            }
            detail = detail + "}.";
            reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { detail }), null, 1);
        }
        return result;
    }
    
    private boolean checkEM_6_5_4(Instance instance) {
        boolean valid = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            if (ctx.getScenario() != null) {
                valid = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { ctx.getId() });
                reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.", detail, new Context[] { ctx }, 1);
            }
        }
        return valid;
    }
    
    /**
     * Passes when no dimensional view exists. Each dimensional context is reported at most once,
     * for its first typed-member or OTHER segment child.
     */
    private boolean checkEM_6_5_5(Instance instance) {
        if (this.dimInstance == null) {
            return true;
        }
        boolean valid = true;
        DimensionalContextList dmctx_list = this.dimInstance.getDimensionalContexts();
        int size = dmctx_list.size();
        for (int i = 0; i < size; ++i) {
            DimensionalContext d_ctx = dmctx_list.get(i);
            ContextSubElementList subElems = d_ctx.getSegmentElements();
            int subElems_size = subElems.size();
            for (int j = 0; j < subElems_size; ++j) {
                ContextSubElement subElem = subElems.get(j);
                if (subElem.getType() == ContextSubElementType.TYPED_MEMBER || subElem.getType() == ContextSubElementType.OTHER) {
                    Context targetCtx = d_ctx.getContext();
                    // A dimensional context without a plain context is reported with the id
                    // "null".
                    String detail = MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (targetCtx != null) ? targetCtx.getId() : "null" });
                    valid = false;
                    reportError("6.5.5", "Reserved", detail, new Context[] { targetCtx }, 1);
                    break;
                }
            }
        }
        return valid;
    }
    
    /**
     * Always passes. It only reports a message saying that dimension validation covers this rule.
     */
    private boolean checkEM_6_5_6(Instance instance) {
    	String detail = MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation");
    	reportError("6.5.6", "Reserved.", detail, null, 3);
        return true;
    }
    
    /**
     * Groups duplicate contexts. The skip set puts each context in at most one group and one
     * report. Without a dimensional view the instance utility decides equality. With one, only
     * later contexts not yet grouped are compared, through equalsExceptOneDimension.
     */
    private boolean checkEM_6_5_7(final Instance instance) {
        final HashSet<Context> skipSet = new HashSet<Context>();
        boolean result = true;
        final ContextList contexts = instance.getContexts();
        final List<Context> sameCtxList = new ArrayList<Context>();
        final int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            final Context ctx = contexts.get(i);
            if (!skipSet.contains(ctx)) {
                skipSet.add(ctx);
                sameCtxList.clear();
                if (this.dimInstance == null) {
                    if (this.instanceUtil.isOtherSEqualContexts(ctx)) {
                        sameCtxList.addAll(this.instanceUtil.getSEqualContexts(ctx));
                    }
                }
                else {
                    final DimensionalContext dim_ctx = this.dimInstance.getDimensionalContext(ctx);
                    for (int j = i + 1; j < size; ++j) {
                        final Context c2 = contexts.get(j);
                        if (!skipSet.contains(c2)) {
                            if (!DimensionalInstanceUtils.equalsExceptOneDimension(dim_ctx, this.dimInstance.getDimensionalContext(c2), null)) {
                                continue;
                            }
                            sameCtxList.add(c2);
                        }
                    }
                }
                if (sameCtxList.size() <= 0) {
                    continue;
                }
                String idList = "Duplicated context IDs : '" + ctx.getId() + "'";
                for (int k = 0, sameSize = sameCtxList.size(); k < sameSize; ++k) {
                    final Context sCtx = sameCtxList.get(k);
                    // ctx already heads the id list, so it is left out here.
                    if (ctx != sCtx) {
                        skipSet.add(sCtx);
                        idList = idList + ", '" + sCtx.getId() + '\'';
                    }
                }
                // Adds ctx last so that the reported contexts include the whole group.
                sameCtxList.add(ctx);
                final Context[] target_ctx = new Context[sameCtxList.size()];
                sameCtxList.toArray(target_ctx);
                result = false;
                final String detail = MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { idList });
                reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.", detail, target_ctx, 1);
            }
        }
        return result;
    }
    
    private boolean checkEM_6_5_8(Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        int size = contexts.size();
        for (int i = 0; i < size; ++i) {
            Context ctx = contexts.get(i);
            if (this.instanceUtil.isUnsedContext(ctx)) {
                result = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { ctx.getId() });
                reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", detail, new Context[] { ctx }, 1);
            }
        }
        return result;
    }
    
	/**
	 * Handles rules 6.5.9 and 6.5.10 on calendar days. A docType outside the listed forms turns
	 * both flags off. A null docType keeps the flags as the caller passed them. With both flags
	 * off, nothing is collected and the check passes.
	 */
	private boolean checkEM_6_5_9_and_6_5_10(final Instance instance, boolean checkConflict, boolean checkConflict2) {
        final String docType = getDocumentType(instance, requiredContext);
        if (docType != null) {
        	// String.matches needs the whole docType to match, so "10-K/A" passes and "10-K405"
        	// does not.
        	final String regex = "20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A";
            if (!docType.matches(regex)) {
                checkConflict = false;
                checkConflict2 = false;
            }
        }
        if (!checkConflict && !checkConflict2) {
            return true;
        }
        final ArrayList<String> startDates = new ArrayList<String>();
        final ArrayList<String> endDates = new ArrayList<String>();
        final ArrayList<String> instantDates = new ArrayList<String>();
        final Hashtable<String, List<Context>> startDatesMap = new Hashtable<String, List<Context>>();
        final Hashtable<String, List<Context>> endDatesMap = new Hashtable<String, List<Context>>();
        final Hashtable<String, List<Context>> instantDatesMap = new Hashtable<String, List<Context>>();
        boolean result = true;
        final ContextList contexts = instance.getContexts();
        Set<Context> ctxSkipSet = new HashSet<Context>();
        for (int i = 0, size = contexts.size(); i < size; ++i) {
            final Context ctx = contexts.get(i);
            final Period period = ctx.getPeriod();
            // Only the two period types cast here are collected, and any other type is ignored.
            // Dates with a time part are cut to their first 10 characters, so
            // "2010-12-31T00:00:00" and "2010-12-31" land under the same key.
            switch (period.getPeriodType()) {
                case 1: {
                    String d = ((Instant)period).getDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, instantDates, instantDatesMap);
                        break;
                    }
                    d = d.substring(0, 10);
                    this.updateList(d, ctx, instantDates, instantDatesMap);
                    break;
                }
                case 3: {
                    final Duration duration = (Duration)period;
                    String d = duration.getStartDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, startDates, startDatesMap);
                    }
                    else {
                        d = d.substring(0, 10);
                        this.updateList(d, ctx, startDates, startDatesMap);
                    }
                    // Holds the truncated start day for the same-day test below. d is reused for
                    // the end date.
                    final String startDatePart = d;
                    d = duration.getEndDate();
                    if (this.noTimeForPeriodDate(d)) {
                        this.updateList(d, ctx, endDates, endDatesMap);
                    }
                    else {
                        d = d.substring(0, 10);
                        this.updateList(d, ctx, endDates, endDatesMap);
                    }
                    // A duration that starts and ends on the same day is kept out of the 6.5.9
                    // report but still counts for 6.5.10.
                    if (startDatePart.equals(d)) {
                        ctxSkipSet.add(ctx);
                        break;
                    }
                    break;
                }
            }
        }
        if (checkConflict) {
            for (int j = 0, size2 = endDates.size(); j < size2; ++j) {
                final String endDateStr = endDates.get(j);
                if (startDates.contains(endDateStr)) {
                    result = false;
                    String idList = "Conflict date :'" + endDateStr + "', Context IDs : ";
                    // Copies the map lists so that removing same-day contexts below does not
                    // change the shared lists.
                    final List<Context> relatedCtxList = new ArrayList<Context>(endDatesMap.get(endDateStr));
                    relatedCtxList.addAll(startDatesMap.get(endDateStr));
                    for (Iterator<Context> it = relatedCtxList.iterator(); it.hasNext();) {
                        Context ctx = it.next();
                        if (ctxSkipSet.contains(ctx)) {
                            it.remove();
                        }
                        else {
                            idList = idList + " '" + ctx.getId() + "'";
                        }
                    }
                    // result is already false even when every related context was a same-day one
                    // and nothing is reported.
                    if (!relatedCtxList.isEmpty()) {
                        final Context[] target_ctx = relatedCtxList.toArray(new Context[relatedCtxList.size()]);
                        final String detail = MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { idList }); 
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", detail, target_ctx, 1);
                    }
                }
            }
        }
        if (checkConflict2) {
        	for (int j = 0, size2 = instantDates.size(); j < size2; ++j) {
        		final String instantDateStr = instantDates.get(j);
        		// An instant date equal to some duration start date. The same-day skip is not
        		// applied here.
        		if (startDates.contains(instantDateStr)) {
    				result = false;
    				String idList = "Conflict date : '" + instantDateStr + "', Context IDs :";
                    final List<Context> relatedCtxList = new ArrayList<Context>(instantDatesMap.get(instantDateStr));
                    relatedCtxList.addAll(startDatesMap.get(instantDateStr));
    				for (int k = 0, size3 = relatedCtxList.size(); k < size3; ++k) {
    					final Context ctx = relatedCtxList.get(k);
    					idList = idList + " '" + ctx.getId() + "'";
    				}
    				final Context[] target_ctx = relatedCtxList.toArray(new Context[relatedCtxList.size()]);
    				final String detail = MessageCreator.createMessage("edgarManual.err6_5_10", new String[] { idList });
    				reportError("6.5.10", "Reserved.", detail, target_ctx, 1);
    			}
    		}
    	}
        return result;
    }
    
    /**
     * Compares every duration longer than 24 hours, as DurationInfo judges it, with every other
     * such duration. Each ordered pair (k, j) is tested, so one pair can be reported once in each
     * order.
     */
    private boolean checkEM_6_5_9(final Instance instance) {
        boolean result = true;
        ContextList contexts = instance.getContexts();
        List<DurationInfo> durationInfoList = new ArrayList<DurationInfo>();
        for (int i = 0, size = contexts.size(); i < size; ++i) {
            Context ctx = contexts.get(i);
            Period period = ctx.getPeriod();
            if (period != null && period.getPeriodType() == 3) {
                Duration duration = (Duration)period;
                if (duration.getStartDate() != null && duration.getEndDate() != null) {
                    DurationInfo info = new DurationInfo(ctx);
                    if (info.isIntevalOver24h()) {
                        durationInfoList.add(info);
                    }
                }
            }
        }
        for (int j = 0, size2 = durationInfoList.size(); j < size2; ++j) {
            DurationInfo info_j = durationInfoList.get(j);
            for (int k = 0; k < size2; ++k) {
                if (k != j) {
                    DurationInfo info_k = durationInfoList.get(k);
                    if (info_k.isOverlapBy24hOrLess(info_j)) {
                        result = false;
                        Context[] targetCtx2 = { info_k.context, info_j.context };
                        final String id2 = info_k.context.getId();
                        final String id3 = info_j.context.getId();
                        // The document type is looked up again for each report and is the same
                        // every time.
                        final String docType = getDocumentType(instance, requiredContext);
                        final String detail = MessageCreator.createMessage("edgarManual.err6_5_9", new String[] { id2, id3, docType }); 
                        reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.", detail, targetCtx2, 1);
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Rewrites element type 3 values, cast as NonNumericItem, in place. The returned instance is
     * the same object that was passed in.
     */
    private Instance convertInstanceValue(final Instance instance) {
        final InstanceElementList instElems = instance.getChildren();
        final DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();
        for (int size = instElems.size(), i = 0; i < size; ++i) {
            final InstanceElement instElem = instElems.get(i);
            if (instElem.getElementType() == 3) {
                final NonNumericItem item = (NonNumericItem)instElem;
                item.setSpecifiedValue(this.convertValue(docBuilder, item.getSpecifiedValue()));
            }
        }
        return instance;
    }
    
    /**
     * Wraps the value in <root> so that bare text or several sibling elements parse as one
     * document, then rewrites it through GenerateSEC. A parse failure returns the input unchanged.
     */
    private String convertValue(final DocumentBuilder docBuilder, String value) {
        String wrapped = "<root>" + value + "</root>";
        final StringReader reader = new StringReader(wrapped);
        InputSource src = new InputSource(reader);
        Document docObj = null;
        Document docRet = null;
        try {
            docObj = docBuilder.parse(src);
            docRet = docBuilder.newDocument();
            GenerateSEC.exec(docObj, docRet);
        }
        catch (SAXException e) {
            e.printStackTrace();
            return value;
        }
        catch (IOException e2) {
            e2.printStackTrace();
            return value;
        }
        // If the transform fails, wrapped still holds the original wrapped input, so the strip
        // below gives back the value unchanged.
        final TransformerFactory factory = TransformerFactory.newInstance();
        try {
            final Transformer transformer = factory.newTransformer();
            final ByteArrayOutputStream factoryBaos = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(docRet), new StreamResult(factoryBaos));
            wrapped = factoryBaos.toString();
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
        // strip the surrounding <root> wrapper again
        value = wrapped.substring(wrapped.indexOf("<root>") + 6, wrapped.length() - 7);
        return value;
    }
    
    /**
     * Builds a DOM from a Stream, DOM or SAX source. Any other Source type, or a DOMSource with
     * neither a Document node nor a system id, yields null.
     */
    private Document getDocument(final Source src) throws SAXException, IOException {
        final String systemId = src.getSystemId();
        Document doc = null;
        final DocumentBuilder docBuilder = XMLUtils.createDocumentBuilder();
        if (src instanceof StreamSource) {
            final StreamSource stSrc = (StreamSource)src;
            final InputSource isrc = new InputSource();
            isrc.setByteStream(stSrc.getInputStream());
            isrc.setCharacterStream(stSrc.getReader());
            isrc.setPublicId(stSrc.getPublicId());
            isrc.setSystemId(systemId);
            // Opens the system id as a URL only when the caller supplied no stream and no reader
            // and the id is an HTTP file.
            if (isrc.getByteStream() == null && isrc.getCharacterStream() == null && isrc.getEncoding() == null && Utils.isHttpFile(systemId)) {
                final URL url = new URL(systemId);
                isrc.setByteStream(new BufferedInputStream(url.openStream()));
            }
            doc = docBuilder.parse(isrc);
        }
        else if (src instanceof DOMSource) {
            final Node node = ((DOMSource)src).getNode();
            // 9 is Node.DOCUMENT_NODE, so a Document is used as is and is not parsed again.
            if (node != null && node.getNodeType() == 9) {
                doc = (Document)node;
            }
            else if (src.getSystemId() != null && src.getSystemId().length() != 0) {
                doc = docBuilder.parse(src.getSystemId());
            }
        }
        else if (src instanceof SAXSource) {
            try {
                final TransformerFactory tfactory = TransformerFactory.newInstance();
                final Transformer xformer = tfactory.newTransformer();
                doc = docBuilder.newDocument();
                xformer.transform(src, new DOMResult(doc, systemId));
            }
            catch (TransformerException te) {
                // Unwraps the cause so callers see the same IOException or SAXException as for a
                // stream source.
                if (te.getException() instanceof IOException) {
                    throw (IOException)te.getException();
                }
                if (te.getException() instanceof SAXException) {
                    throw (SAXException)te.getException();
                }
                throw new SAXException(te);
            }
        }
        return doc;
    }
    /**
     * Removes the literal "(test_default_target_attr.xml)" from a detail message. Messages without
     * it are returned unchanged.
     */
    private String formatDetailMessage(String detail) {
        final String targetStr = "(test_default_target_attr.xml)";
        if (detail.contains(targetStr)) {
            detail = detail.replace(targetStr, "");
        }
        return detail;
    }
    
    private int compareDate(final Date a, final Date b) {
        final Calendar ca = new GregorianCalendar();
        final Calendar cb = new GregorianCalendar();
        ca.setTime(a);
        cb.setTime(b);
        if (ca.equals(cb)) {
            return 0;
        }
        if (ca.before(cb)) {
            return -1;
        }
        return 1;
    }
    
    /**
     * Falls back to the Duration's own conversion when strict parsing fails. The end-date variant
     * below does the same.
     */
    private Date getDurationStartDateTime(final Duration d) {
        Date dt = this.getDate(d.getStartDate(), true);
        if (dt != null) {
            return dt;
        }
        dt = d.getStartDateAsDateObject();
        return dt;
    }
    
    private Date getDurationEndDateTime(final Duration d) {
        Date dt = this.getDate(d.getEndDate(), false);
        if (dt != null) {
            return dt;
        }
        dt = d.getEndDateAsDateObject();
        return dt;
    }
    
    /**
     * Parses a period date strictly (non-lenient), so "2010-02-30" yields null and does not roll
     * into March. A date-only value becomes midnight in the default time zone. A date-only end
     * date moves to the next midnight, so a duration from 2010-01-01 to 2010-12-31 spans exactly
     * 365 days. The trimmed value decides date-only, so " 2010-12-31" still counts as date-only.
     */
    private Date getDate(final String datetime, final boolean isStartDate) {
        final Calendar cal = new GregorianCalendar();
        String dateStr;
        if (datetime != null) {
            dateStr = datetime.trim();
        }
        else {
            dateStr = null;
        }
        Date dt;
        if (this.noTimeForPeriodDate(dateStr)) {
            try {
                synchronized (this.dateFormat659_date) {
                    this.dateFormat659_date.setLenient(false);
                    dt = this.dateFormat659_date.parse(dateStr);
                }
            }
            catch (ParseException pe) {
                return null;
            }
            // a date-only end date stands for the end of that day
            if (!isStartDate) {
                cal.setTime(dt);
                // Field 5 is Calendar.DATE, and add() carries over into the month and year:
                // 2010-12-31 becomes 2011-01-01.
                cal.add(5, 1);
                dt = cal.getTime();
            }
        }
        else {
            try {
                synchronized (this.dateFormat659_datetime) {
                    this.dateFormat659_datetime.setLenient(false);
                    dt = this.dateFormat659_datetime.parse(datetime.trim());
                }
            }
            catch (ParseException pe) {
                return null;
            }
        }
        return dt;
    }
    
    private Date getDatePlusP1D(final Date dt) {
        final Calendar cal = new GregorianCalendar();
        cal.setTime(dt);
        cal.add(5, 1);
        return cal.getTime();
    }
    
    private void dump(final Date date) {
        final Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        this.dump(cal);
    }
    
    /**
     * Prints fields 1, 2, 5, 11, 12 and 13 (year, 0-based month plus 1, day, hour of day, minute,
     * second) without padding, e.g. "2010-1-5T9:3:7".
     */
    private void dump(final Calendar cal) {
        final int year = cal.get(1);
        final int month = cal.get(2) + 1;
        final int day = cal.get(5);
        final int hour = cal.get(11);
        final int minute = cal.get(12);
        final int second = cal.get(13);
        System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second);
    }
    
    /**
     * The list keeps each date once, in first-seen order. The map collects every context for a
     * date, so its per-date list can be longer than one.
     */
    private void updateList(final String endDateStr, final Context ctx, final ArrayList<String> endDates, final Hashtable<String, List<Context>> endDatesMap) {
        if (!endDates.contains(endDateStr)) {
            endDates.add(endDateStr);
        }
        List<Context> ctxList = endDatesMap.get(endDateStr);
        if (ctxList == null) {
            ctxList = new ArrayList<Context>();
            endDatesMap.put(endDateStr, ctxList);
        }
        ctxList.add(ctx);
    }
    // a period date of length 10 (yyyy-MM-dd) carries no time part
    private boolean noTimeForPeriodDate(final String date) {
        return date.length() == 10;
    }
}
