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

public class EDGARManualValidatorV41 implements EDGARManualValidator {
	private EDGARManualValidationOption option = null;
	private InstanceAccessUtility instanceUtil = null;
	private Context requiredContext = null;
	private DimensionalInstance dimInstance = null;

	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");					// 6.5.9
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");	// 6.5.9

	// EM 6.5.2
	private boolean checkEM_6_5_2(Instance instance) {
		boolean pass = true;

		String cik = option.getCIKCode();
		String cikPattern = "\\d{10}";

		// "SDR L"の場合 0000000000 あるいは CIKなし(dei:EntityCentralIndexKeyがない) を許容する for 6.5.2
		boolean isSDRL = false;
		String documentType = getDocumentType(instance, requiredContext);
		if (documentType != null && documentType.equals("SDR L")) {
			isSDRL = true;
		}

		ContextList contexts = instance.getContexts();
		int n = contexts.size();
		for (int i = 0; i < n; i++) {
			Context context = contexts.get(i);
			String identifier = context.getEntity().getIdentifier().getValue();
			if (cik != null) {
				// With a configured CIK, every context identifier must match it exactly.
				if (!cik.equals(identifier)) {
					pass = false;
					reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", 
							MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[]{cik, context.getId(), identifier}),
							new Context[]{context}, 1);
				}
			}
			else {
				// CIK不明の場合、CIKの書式のみをチェック
				if (!isSDRL) {
					// Without a configured CIK only the format is checked: exactly ten digits.
					if (identifier == null || !identifier.matches(cikPattern)) {
						reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
								MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), identifier}),
								new Context[]{context}, 1);
					}
				}
				else {
					// For "SDR L" a missing identifier or "0000000000" is accepted, and any other
					// value is reported.
					if (identifier != null && !identifier.equals("0000000000")) {
						reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.", 
								MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[]{context.getId(), identifier}), 
								new Context[]{context}, 1);
					}
				}
			}
		}

		return pass;
	}

	// EM 6.5.3
	private boolean checkEM_6_5_3(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		ArrayList<String> idsList = new ArrayList<>();
		if (contexts.size() > 0) {
			// The first context's identifier is the reference. A null reference becomes "" so
			// equals() cannot fail, and any later null value then counts as a mismatch.
			String identifier = contexts.get(0).getEntity().getIdentifier().getValue();
			if (identifier == null) {
				identifier = "";
			}
			idsList.add(identifier);

			for (int i = 1, n = contexts.size(); i < n; i++) {
				Context context = contexts.get(i);
				String value = context.getEntity().getIdentifier().getValue();
				if (!identifier.equals(value)) {
					pass = false;
					// Only mismatches are collected after the reference. The same differing value
					// may appear more than once in the detail.
					idsList.add(value);
				}
			}
		}

		if (!pass) {
			String detailStr;
			int n = idsList.size();
			detailStr = "Detail: Identifier[" + n + "]{";
			detailStr += "'" + idsList.get(0) + "'";
			for (int i = 1; i < n; i++) {
				detailStr += ", '" + idsList.get(i) + "'";
			}
			detailStr += "}.";

			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.", 
					MessageCreator.createMessage("edgarManual.err6_5_3", new String[]{detailStr}), 
					null, 1);
		}

		return pass;
	}

	// EM 6.5.4
	private boolean checkEM_6_5_4(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			if (context.getScenario() != null) {
				pass = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
						MessageCreator.createMessage("edgarManual.err6_5_4", new String[]{context.getId()}),
						new Context[]{context}, 1);
			}
		}

		return pass;
	}

	// EM 6.5.5
	private boolean checkEM_6_5_5(Instance instance) {
		boolean pass = true;

		// dimInstanceがnullの場合、エラーをここで生成しない
		if (dimInstance == null) {
			// With no dimensional instance this check passes silently and reports nothing.
			return pass;
		}

		DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
		DimensionalContext dimContext;
		for (int i = 0, n = dimContexts.size(); i < n; i++) {
			dimContext = dimContexts.get(i);
			ContextSubElementList segmentElems = dimContext.getSegmentElements();
			int m = segmentElems.size();
			for (int j = 0; j < m; j++) {
				ContextSubElement segmentElem = segmentElems.get(j);
				if (segmentElem.getType() == ContextSubElementType.TYPED_MEMBER ||
						segmentElem.getType() == ContextSubElementType.OTHER) {
					Context context = dimContext.getContext();
					reportError("6.5.5", "Reserved", 
							MessageCreator.createMessage("edgarManual.err6_5_5", new String[]{context != null ? context.getId() : "null"}), 
							new Context[]{context}, 1);
					pass = false;
					// Only the first typed or other segment element is reported for each context.
					break;
				}
			}
		}

		return pass;
	}

	// EM 6.5.6
	private boolean checkEM_6_5_6(Instance instance) {
		// Always passes. It only reports that this rule is handled by dimensional validation.
		reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null, 3);
		return true;
	}

	// EM 6.5.7
	private boolean checkEM_6_5_7(Instance instance) {
		boolean pass = true;
		HashSet<Context> doneSet = new HashSet<>();

		ContextList contexts = instance.getContexts();
		List<Context> duplicatedList = new ArrayList<>();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			// doneSet puts each context into at most one duplicate group, so a group is reported
			// once rather than once per member.
			if (doneSet.contains(context)) {
				continue;
			}
			doneSet.add(context);

			duplicatedList.clear();
			if (dimInstance == null) {
				if (instanceUtil.isOtherSEqualContexts(context)) {
					duplicatedList.addAll(instanceUtil.getSEqualContexts(context));
				}
			}
			else {									// Dimensional Validationを行う場合
				DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
				// Only later, not yet grouped contexts are compared, which avoids reporting the
				// pair (A,B) again as (B,A).
				for (int j = i + 1; j < n; j++) {
					Context target = contexts.get(j);
					if (!doneSet.contains(target)) {
						if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContext, dimInstance.getDimensionalContext(target), null)) {
							duplicatedList.add(target);
						}
					}
				}
			}

			if (duplicatedList.size() > 0) {
				String detailStr = "Duplicated context IDs : '" + context.getId() + "'";
				for (int j = 0, m = duplicatedList.size(); j < m; j++) {
					Context match = (Context)duplicatedList.get(j);
					// Skips the context itself in case the equal-context lookup returns it among
					// its matches.
					if (context != match) {
						doneSet.add(match);
						detailStr += ", '" + match.getId() + "\'";
					}
				}

				// The context itself is appended last, after its duplicates, before the array is
				// built.
				duplicatedList.add(context);
				Context[] contextArray = new Context[duplicatedList.size()];
				duplicatedList.toArray(contextArray);

				pass = false;
				reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
						MessageCreator.createMessage("edgarManual.err6_5_7", new String[]{detailStr}), 
						contextArray, 1);

			}
		}

		return pass;
	}


	// EM 6.5.8
	private boolean checkEM_6_5_8(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			if (instanceUtil.isUnsedContext(context)) {
				pass = false;
				reportError("6.5.8", "Every xbrli:context element must appear in at least one contextRef attribute in the same instance.", 
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[]{context.getId()}), 
						new Context[]{context},	1);
			}
		}

		return pass;
	}

	// EM 6.5.9, 6.5.10
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean yes_6_5_9, boolean yes_6_5_10) {
		String documentType = getDocumentType(instance, requiredContext);
		// Only the listed form types, and their /A amendments, run 6.5.9 and 6.5.10. Any other
		// type disables both checks. A missing document type leaves the flags as passed in.
		if (documentType != null && !documentType.matches("20-F|40-F|10-Q|10-QT|10-K|10-KT|10|N-CSR|N-CSRS|N-Q|20-F/A|40-F/A|10-Q/A|10-QT/A|10-K/A|10-KT/A|10/A|N-CSR/A|N-CSRS/A|N-Q/A")) {
			yes_6_5_9 = false;
			yes_6_5_10 = false;
		}

		if (!yes_6_5_9 && !yes_6_5_10) {	// 6.5.9,6.5.10 どちらも行わない
			return true;
		}

		ArrayList<String> startDatesList = new ArrayList<>();
		ArrayList<String> endDatesList = new ArrayList<>();
		ArrayList<String> instDatesList = new ArrayList<>();

		Hashtable<String, List<Context>> startContextsTable = new Hashtable<>();
		Hashtable<String, List<Context>> endContextsTable = new Hashtable<>();
		Hashtable<String, List<Context>> instContextsTable = new Hashtable<>();

		boolean pass = true;

		ContextList contexts = instance.getContexts();

		Set<Context> startEndCollidedContexts = new HashSet<>();
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			// Period type 1 is instant and type 3 is duration. Any other type adds no dates, so it
			// can never conflict.
			switch (period.getPeriodType()) {
			case 1 :	// instant
				String instDate = ((Instant)period).getDate();
				if (!noTimeForPeriodDate(instDate)) {
					// Dates are cut to their first 10 characters, so the checks below compare
					// calendar days as strings. For example, "2020-12-31T18:00:00" becomes
					// "2020-12-31".
					instDate = instDate.substring(0, 10);
				}
				updateList(instDate, context, instDatesList, instContextsTable);
				break;
			case 3 :	// duration
				Duration duration = (Duration)period;
				String stDate = duration.getStartDate();
				if (!noTimeForPeriodDate(stDate)) {
					stDate = stDate.substring(0, 10);
				}
				updateList(stDate, context, startDatesList, startContextsTable);

				String edDate = duration.getEndDate();
				if (!noTimeForPeriodDate(edDate)) {
					edDate = edDate.substring(0, 10);
				}
				updateList(edDate, context, endDatesList, endContextsTable);

				// A duration whose start and end fall on the same day would match itself in the
				// 6.5.9 loop, so it is recorded here and removed from the report below.
				if (stDate.equals(edDate)) startEndCollidedContexts.add(context);	// startDateとendDateが同一の場合
				break;
			}
		}

		List<Context> contextsEnd;
		List<Context> contextsStart;

		String keyDate;
		if (yes_6_5_9) {
			for (int i = 0, n = endDatesList.size(); i < n; i++) {	// 6.5.9
				keyDate = (String)endDatesList.get(i);
				// A conflict is any day that is both the end of one context and the start of
				// another. For example, A ending 2020-12-31 and B starting 2020-12-31 conflict.
				if (startDatesList.contains(keyDate)) {
					pass = false;
					String detailStr = "Conflict date :'" + keyDate + "', Context IDs : ";
					contextsEnd = endContextsTable.get(keyDate);
					contextsStart = startContextsTable.get(keyDate);
					List<Context> errContexts = new ArrayList<>(contextsEnd);	// 両方の出現位置をチェックするのでコピーが必要
					errContexts.addAll(contextsStart);
					for (Iterator<Context> iter = errContexts.iterator(); iter.hasNext();) {
						Context context = iter.next();
						if (startEndCollidedContexts.contains(context)) {
							iter.remove();
							continue;	// Context内でstartDate = endDateのContextは除外する
						}
						else {
							detailStr += " '" + context.getId() + "'";
						}
					}
					// No error is reported if every context in the conflict was a same-day
					// duration.
					if (!errContexts.isEmpty()) {
						Context[] errContextsArray = (Context[])errContexts.toArray(new Context[errContexts.size()]);
						reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
								MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[]{detailStr}), 
								errContextsArray, 1);
					}
				}
			}
		}

		int i, n;
		if(yes_6_5_10) {
			for (i = 0, n = instDatesList.size(); i < n; i++) {	// 6.5.10
				keyDate = (String)instDatesList.get(i);
				// An instant date equal to any duration start date is reported under 6.5.10.
				if (startDatesList.contains(keyDate)) {
					pass = false;
					String detailStr = "Conflict date : '" + keyDate + "', Context IDs :";
					contextsStart = instContextsTable.get(keyDate);
					contextsEnd = startContextsTable.get(keyDate);
					List<Context> errContexts = new ArrayList<>(contextsStart);
					errContexts.addAll(contextsEnd);
					int j, m;
					for (j = 0, m = errContexts.size(); j < m; j++) {
						Context context = (Context)errContexts.get(j);
						detailStr += " '" + context.getId() + "'";
					}
					Context[] errContextsArray = (Context[])errContexts.toArray(new Context[errContexts.size()]);
					reportError("6.5.10", "Reserved.", 
							MessageCreator.createMessage("edgarManual.err6_5_10", new String[]{detailStr}), 
							errContextsArray, 1);
				}
			}
		}

		return pass;
	}

	// EM 6.5.9
	private boolean checkEM_6_5_9(Instance instance) {
		boolean pass = true;

		ContextList contexts = instance.getContexts();
		List<DurationInfo> durationInfoList = new ArrayList<>();			

		EDGARManualValidatorV41.DurationInfo _di;
		int j;
		for (int i = 0, n = contexts.size(); i < n; i++) {
			Context context = contexts.get(i);
			Period period = context.getPeriod();
			// Contexts without a period or without both dates are skipped. Only durations longer
			// than 24 hours take part in the comparison.
			if (period == null) continue;
			if (period.getPeriodType() == 3) {	// duration
				Duration durationVal = (Duration)period;
				if (durationVal.getStartDate() == null || durationVal.getEndDate() == null) continue;
				_di = new DurationInfo(context);
				if (_di.isIntevalOver24h()) {
					durationInfoList.add(_di);
				}
			}
		}

		for (int i = 0, n = durationInfoList.size(); i < n; i++) {
			_di = (EDGARManualValidatorV41.DurationInfo)durationInfoList.get(i);

			// Every ordered pair is tested, so each duration is checked both as the earlier and as
			// the later context.
			for (j = 0; j < n; j++) {
				if (j == i) continue;

				EDGARManualValidatorV41.DurationInfo _di2 = (EDGARManualValidatorV41.DurationInfo)durationInfoList.get(j);
				if (_di2.isOverlapBy24hOrLess(_di)) {
					pass = false;

					Context[] contextArray = new Context[2];
					contextArray[0] = _di2.context;
					contextArray[1] = _di.context;
					String item2 = _di2.context.getId();
					String item1 = _di.context.getId();

					// エラーメッセージにDocument Typeを付加
					String documentType = getDocumentType(instance, requiredContext);

					reportError("6.5.9", "If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9", new String[]{item2, item1, documentType}), 
							contextArray, 1);
				}
			}
		}

		return pass;
	}

	private Instance convertInstanceValue(Instance instance) {
		InstanceElementList elems = instance.getChildren();
		InstanceElement elem = null;
		DocumentBuilder db = XMLUtils.createDocumentBuilder();
		for (int i = 0, n = elems.size(); i < n; i++) {
			elem = elems.get(i);
			// Element type 3 is a non-numeric item, and only those values are rewritten. The
			// instance is changed in place and the same object is returned.
			if (elem.getElementType() == 3) {	// non-numeric item
				NonNumericItem fact = (NonNumericItem)elem;
				fact.setSpecifiedValue(convertValue(db, fact.getSpecifiedValue()));
			}
		}
		
		return instance;
	}

	private String convertValue(DocumentBuilder db, String value) {
		// Wrapping the value in one root element lets text and several sibling elements parse as a
		// single document. On a parse failure the original value is returned unchanged.
		String inputXML = "<root>" + value + "</root>";
		StringReader sReader = new StringReader(inputXML);
		org.xml.sax.InputSource inputSource = new org.xml.sax.InputSource(sReader);
		Document dom = null;
		Document domRes = null;
		try {
			dom = db.parse(inputSource);
			domRes = db.newDocument();
			GenerateSEC.exec(dom, domRes);
		} catch (SAXException e) {
			e.printStackTrace();
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			return value;
		}

		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer;
		String s = inputXML;
		try {
			transformer = tf.newTransformer();
			ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();

			transformer.transform(new DOMSource(domRes), new StreamResult(os));				
			s = os.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Strips "<root>" (6 characters) and the trailing "</root>" (7 characters). indexOf skips
		// anything written before the root, such as an XML declaration. For example,
		// "<root>a<b/></root>" gives "a<b/>".
		s = s.substring(s.indexOf("<root>") + 6, s.length() - 7);

		return s;
	}

	private Document getDocument(Source source) throws SAXException, IOException {
		String systemID = source.getSystemId();
		Document result = null;
		DocumentBuilder db = XMLUtils.createDocumentBuilder();

		if (source instanceof StreamSource) {
			StreamSource stream = (StreamSource)source;
			InputSource input = new InputSource();

			input.setByteStream(stream.getInputStream());
			input.setCharacterStream(stream.getReader());
			input.setPublicId(stream.getPublicId());
			input.setSystemId(systemID);

			// A stream source with no byte stream, character stream or encoding is opened from its
			// system ID, but only when that ID is an HTTP file.
			if (input.getByteStream() == null && input.getCharacterStream() == null && input.getEncoding() == null && Utils.isHttpFile(systemID)) {
				URL url = new URL(systemID);
				input.setByteStream(new BufferedInputStream(url.openStream()));
			}
			result = db.parse(input);
			return result;
		}
		else if (source instanceof DOMSource) {
			org.w3c.dom.Node node = ((DOMSource)source).getNode();

			// A DOM source that already holds a Document is returned as is. Otherwise it is parsed
			// from its system ID, if one is set.
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				return (Document)node;
			}

			if (source.getSystemId() != null && source.getSystemId().length() != 0) {
				result = db.parse(source.getSystemId());
				return result;
			}
		}
		else if (source instanceof SAXSource) {
			try {
				result = db.newDocument();
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.transform(source, new DOMResult(result, systemID));
				return result;
			}
			catch (TransformerException e) {
				// The transformer's cause is rethrown as its original IOException or SAXException,
				// so callers see the same exception types as with the other source kinds.
				if (e.getException() instanceof IOException) {
					throw (IOException)(e.getException());
				}
				else if (e.getException() instanceof SAXException) {
					throw (SAXException)(e.getException());
				}
				else {
					throw new SAXException(e);
				}
			}
		}

		// Reached for unsupported source kinds, or for a DOM source with no Document and no system
		// ID.
		return null;
	}

	private String formatDetailMessage(String detail) {
		// This file-name marker is removed from detail text wherever it occurs.
		String fileName = "(test_default_target_attr.xml)";
		if (detail.contains(fileName)) {
			detail = detail.replace(fileName, "");
		}

		return detail;
	}


	/**
	 * Returns -1, 0 or 1 as src is before, equal to or after tgt.
	 */
	private int compareDate(Date src, Date tgt) {
		Calendar srcCal = new GregorianCalendar();
		Calendar tgtCal = new GregorianCalendar();

		srcCal.setTime(src);
		tgtCal.setTime(tgt);

		if (srcCal.equals(tgtCal)) return 0;
		if (srcCal.before(tgtCal)) return -1;
		return 1;
	}

	private Date getDurationStartDateTime(Duration duration) {
		Date startDateTime = getDate(duration.getStartDate(), true);
		// If the local parse rejects the string, the Duration's own date conversion is used
		// instead.
		if (startDateTime != null) return startDateTime;

		startDateTime = duration.getStartDateAsDateObject();

		return startDateTime;
	}

	private Date getDurationEndDateTime(Duration duration) {
		Date endDateTime = getDate(duration.getEndDate(), false);
		if (endDateTime != null) return endDateTime;

		endDateTime = duration.getEndDateAsDateObject();

		return endDateTime;
	}

	// 日付のみの終了日は翌日の0時として扱う
	private Date getDate(String stringValue, boolean isStartDate) {
		Calendar calendar = new GregorianCalendar();
		Date date = null;

		if (stringValue != null) {
			stringValue = stringValue.trim();
		}

		if (noTimeForPeriodDate(stringValue)) {
			try {
				// SimpleDateFormat keeps mutable state and is not thread-safe, so each shared
				// instance is locked while it parses. Non-lenient parsing rejects dates such as
				// "2020-02-30" rather than rolling them over.
				synchronized (this.dateFormat659_date) {
					this.dateFormat659_date.setLenient(false);
					date = this.dateFormat659_date.parse(stringValue);
				}
			}
			catch (ParseException ex) {
				return null;
			}

			if (!isStartDate) {
				calendar.setTime(date);
				// Field 5 is Calendar.DATE, so this adds one calendar day.
				calendar.add(5, 1);
				date = calendar.getTime();
			}
		}
		else {
			try {
				synchronized (this.dateFormat659_datetime) {
					this.dateFormat659_datetime.setLenient(false);
					date = this.dateFormat659_datetime.parse(stringValue.trim());
				}
			}
			catch (ParseException ex) {
				return null;
			}

		}

		return date;
	}

	private Date getDatePlusP1D(Date src) {
		Calendar _c = new GregorianCalendar();
		_c.setTime(src);
		_c.add(Calendar.DATE, 1);
		return _c.getTime();
	}

	private void dump(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		dump(c);
	}

	private void dump(Calendar c) {
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added for display.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second);
	}

	// for 6.5.9, 6.5.10
	private void updateList(String keyDate, Context context, ArrayList datesList, Hashtable<String, List<Context>> contextsTable) {
		if (!datesList.contains(keyDate)) {
			datesList.add(keyDate);
		}
		List<Context> contextsList = (List<Context>)contextsTable.get(keyDate);
		if (contextsList == null) {
			contextsList = new ArrayList<Context>();
			contextsTable.put(keyDate, contextsList);
		}
		contextsList.add(context);
	}

	// 時刻を含まない日付(yyyy-MM-dd)かどうか
	private boolean noTimeForPeriodDate(String stringValue) {
		return stringValue.length() == 10;
	}
}
