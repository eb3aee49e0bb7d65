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
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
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

public class EDGARManualValidatorV39 implements EDGARManualValidator {

	/**
	 * access helper for the xbrl instance
	 */
	private InstanceAccessUtility instanceUtil = null;
	
	private Context requiredContext = null;

	/**
	 * dimension instance
	 */
	private DimensionalInstance dimInstance = null;

	/**
	 * validate period
	 */
	private DateFormat dateFormat659_date = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat dateFormat659_datetime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * 6.5.3 content of xbrli:identifier All xbrli:identifier elements in an
	 * instance must have identical content.
	 */
	private boolean checkEM_6_5_3(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		ArrayList<String> errIdentifiers = new ArrayList<String>();

		if (contextList.size() > 0) {
			String identifier0 = contextList.get(0).getEntity().getIdentifier().getValue();
			// A missing first identifier is compared as "", so the equals call cannot fail. Later
			// null identifiers then count as different.
			if (identifier0 == null) {
				identifier0 = "";
			}
			// The first context's identifier always heads the list as the reference; only
			// mismatching ones follow. Identifiers A, A, B, C give "Identifier[3]{'A', 'B', 'C'}".
			errIdentifiers.add(identifier0);
			for (int i = 1, size = contextList.size(); i < size; i++) {
				String identifier = contextList.get(i).getEntity().getIdentifier().getValue();
				if (!identifier0.equals(identifier)) {
					isNoError = false;
					errIdentifiers.add(identifier);
				}
			}
		}

		if (!isNoError) {
			int len = errIdentifiers.size();
			String errDetail = "Detail: Identifier[" + len + "]{";
			errDetail += "'" + errIdentifiers.get(0) + "'";
			for (int i = 1; i < len; i++) {
				errDetail += ", '" + errIdentifiers.get(i) + "'";
			}
			errDetail += "}.";

			reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.",
					MessageCreator.createMessage("edgarManual.err6_5_3", new String[] { errDetail }), null, 1);
		}
		return isNoError;
	}

	/**
	 * 6.5.4 xbrli:scenario The xbrli:scenario element must not appear in any
	 * xbrli:context.
	 */
	private boolean checkEM_6_5_4(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context target = contextList.get(i);
			if (target.getScenario() != null) {
				isNoError = false;
				reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
						MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { target.getId() }),
						new Context[] { target }, 1);
			}
		}
		return isNoError;
	}

	/**
	 * 6.5.5 segments must not hold typed members or other non-dimensional content
	 */
	private boolean checkEM_6_5_5(Instance instance) {
		// check the validation call needed
		if (dimInstance == null) {
			return true;
		}

		boolean isNoError = true;

		DimensionalContextList dimContexts = dimInstance.getDimensionalContexts();
		for (int i = 0, contextLen = dimContexts.size(); i < contextLen; i++) {
			DimensionalContext dimContext = dimContexts.get(i);
			ContextSubElementList segElements = dimContext.getSegmentElements();
			for (int j = 0, segLen = segElements.size(); j < segLen; j++) {
				ContextSubElement segElement = segElements.get(j);
				if (segElement.getType() == ContextSubElementType.TYPED_MEMBER
						|| segElement.getType() == ContextSubElementType.OTHER) {
					Context context = dimContext.getContext();
					reportError("6.5.5", "Reserved",
							MessageCreator.createMessage("edgarManual.err6_5_5",
									new String[] { (context != null) ? context.getId() : "null" }),
							new Context[] { context }, 1);
					isNoError = false;
					// Each context is reported at most once, however many bad segment elements it
					// has.
					break;
				}
			}
		}
		return isNoError;
	}

	/**
	 * 6.5.6 is done by the dimension validation; only an info message is reported.
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_6(Instance instance) {
		// The last argument 3 marks this as an info message; the checks that report rule
		// violations pass 1.
		reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"), null,
				3);
		return true;
	}

	/**
	 * find same contexts
	 */
	private boolean checkEM_6_5_7(Instance instance) {
		// This holds every context already checked or already placed in a duplicate group, so each
		// group is reported only once, under its first member.
		HashSet<Context> checkTargetChecked = new HashSet<Context>();
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		List<Context> sameContexts = new ArrayList<Context>();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context contextA = contextList.get(i);
			if (!checkTargetChecked.contains(contextA)) {
				checkTargetChecked.add(contextA);
				sameContexts.clear();
				if (dimInstance == null) {
					if (instanceUtil.isOtherSEqualContexts(contextA)) {
						sameContexts.addAll(instanceUtil.getSEqualContexts(contextA));
					}
				} else {
					DimensionalContext dimContextA = dimInstance.getDimensionalContext(contextA);
					// Only later contexts are compared; earlier ones were already checked against
					// this one.
					for (int j = i + 1; j < size; j++) {
						Context contextB = contextList.get(j);
						if (!checkTargetChecked.contains(contextB)) {
							if (DimensionalInstanceUtils.equalsExceptOneDimension(dimContextA,
									dimInstance.getDimensionalContext(contextB), null)) {
								sameContexts.add(contextB);
							}
						}
					}
				}
				if (sameContexts.size() > 0) {
					String duplicate = "Duplicated context IDs : '" + contextA.getId() + "'";
					for (int j = 0, len = sameContexts.size(); j < len; j++) {
						Context context = sameContexts.get(j);
						// The list from instanceUtil may hold contextA itself, so it is skipped
						// when marking and naming the others.
						if (contextA != context) {
							checkTargetChecked.add(context);
							duplicate = duplicate + ", '" + context.getId() + '\'';
						}
					}

					sameContexts.add(contextA);
					Context[] contexts = new Context[sameContexts.size()];
					sameContexts.toArray(contexts);

					isNoError = false;
					reportError("6.5.7", "An instance must not contain duplicate xbrli:context elements.",
							MessageCreator.createMessage("edgarManual.err6_5_7", new String[] { duplicate }), contexts,
							1);
				}
			}
		}
		return isNoError;
	}

	/**
	 * 6.5.8 use all context
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_8(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context contextA = contextList.get(i);
			if (instanceUtil.isUnsedContext(contextA)) {
				// Every xbrli:context element must appear in at least one
				// contextRef attribute in the same instance.
				isNoError = false;
				reportError("6.5.8",
						"Every xbrli:context element must appear in at least one contextRef attribute in the same instance.",
						MessageCreator.createMessage("edgarManual.err6_5_8", new String[] { contextA.getId() }),
						new Context[] { contextA }, 1);
			}
		}
		return isNoError;
	}

	/**
	 * 6.5.9 end date of a duration equal to the start date of another duration
	 *
	 * 6.5.10 instant date equal to the start date of a duration
	 */
	@SuppressWarnings("unused")
	private boolean checkEM_6_5_9_and_6_5_10(Instance instance, boolean start_end_checkFlg,
			boolean instant_checkFlg) {
		String documentType = getDocumentType(instance, requiredContext);
		if(documentType != null){
			// matches() must match the whole string, so only these exact document types keep 6.5.9
			// and 6.5.10. When no document type is found, the flags stay as passed.
			if (!documentType.matches("20-F|40-F|10-Q|10-K|10|NCSR|N-Q|NCSRS")) {
				start_end_checkFlg = false;
				instant_checkFlg = false;
			}
		}
		if (!start_end_checkFlg && !instant_checkFlg) {
			return true;
		}
		ArrayList<String> startDateList = new ArrayList<String>();
		ArrayList<String> endDateList = new ArrayList<String>();
		ArrayList<String> instantList = new ArrayList<String>();
		Hashtable<String, List<Context>> contexStartTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> contexEndTable = new Hashtable<String, List<Context>>();
		Hashtable<String, List<Context>> instantTable = new Hashtable<String, List<Context>>();

		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		/** durations whose start date equals their end date */
		Set<Context> samePeriodInstantSet = new HashSet<Context>();

		// constructing date list and date list for contexts
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context context = contextList.get(i);
			Period period = context.getPeriod();
			// Type 1 is cast to Instant and type 3 to Duration. Any other period type takes no
			// part in these checks.
			switch (period.getPeriodType()) {
			case 1: {
				String date = ((Instant) period).getDate();

				// The time part is cut off so dates are compared by calendar day.
				// "2010-12-31T12:00:00" becomes "2010-12-31" in both the lists and the tables.
				if (!noTimeForPeriodDate(date)) {
					date = date.substring(0, 10);
				}

				updateList(date, context, instantList, instantTable);

				break;
			}
			case 3: {
				Duration duration = (Duration) period;

				String start = duration.getStartDate();
				if (!noTimeForPeriodDate(start)) {
					start = start.substring(0, 10);
				}

				updateList(start, context, startDateList, contexStartTable);
				String end = duration.getEndDate();
				if (!noTimeForPeriodDate(end)) {
					end = end.substring(0, 10);
				}

				updateList(end, context, endDateList, contexEndTable);

				// Durations that start and end on the same day are dropped from the 6.5.9 report
				// below.
				if (start.equals(end)) {
					samePeriodInstantSet.add(context);
				}

				break;
			}
			default:
				break;
			}
		}

		// checking
		if (start_end_checkFlg) {
			for (int i = 0, len = endDateList.size(); i < len; i++) {
				String endDate = endDateList.get(i);
				if (!startDateList.contains(endDate)) {
					continue;
				}
				// error
				isNoError = false;
				String detail = "Conflict date :'" + endDate + "', Context IDs : ";
				List<Context> sameEndContexts = contexEndTable.get(endDate);
				List<Context> sameStartContexts = new ArrayList<Context>(sameEndContexts);
				// The lookup is never null, because the check above found this date in
				// startDateList, and updateList fills the list and the table together.
				sameStartContexts.addAll(contexStartTable.get(endDate));
				Iterator<Context> itr = sameStartContexts.iterator();
				while (itr.hasNext()) {
					Context context = itr.next();
					// skip durations that start and end on the same date
					if (samePeriodInstantSet.contains(context)) {
						itr.remove();
						continue;
					}
					detail = detail + " '" + context.getId() + "'";
				}

				// An error is reported only if a context remains after the same-day durations are
				// removed.
				if (!sameStartContexts.isEmpty()) {
					Context[] contexts = sameStartContexts.toArray(new Context[sameStartContexts.size()]);
					reportError("6.5.9",
							"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9_startEnd", new String[] { detail }),
							contexts, 1);
				}
			}
		}

		if (instant_checkFlg) {
			for (int i = 0, len = instantList.size(); i < len; i++) {
				String instant = instantList.get(i);
				if (startDateList.contains(instant)) {
					isNoError = false;
					String message = "Conflict date : '" + instant + "', Context IDs :";
					List<Context> sameInstantContexts = instantTable.get(instant);
					List<Context> sameStartContexts = new ArrayList<Context>(sameInstantContexts);
					// Never null, because startDateList contains this instant.
					sameStartContexts.addAll(contexStartTable.get(instant));
					for (int j = 0, jlen = sameStartContexts.size(); j < jlen; j++) {
						Context context = sameStartContexts.get(j);
						message += " '" + context.getId() + "'";
					}
					Context[] contexts = sameStartContexts.toArray(new Context[sameStartContexts.size()]);
					reportError("6.5.10", "Reserved.", MessageCreator
							.createMessage("edgarManual.err6_5_10", new String[] { message }), contexts, 1);
				}
			}
		}

		return isNoError;
	}

	private boolean checkEM_6_5_9(Instance instance) {
		boolean isNoError = true;
		ContextList contextList = instance.getContexts();
		List<DurationInfo> durations = new ArrayList<DurationInfo>();

		// collect the duration contexts longer than 24 hours
		for (int i = 0, size = contextList.size(); i < size; i++) {
			Context context = contextList.get(i);
			Period period = context.getPeriod();
			// Contexts without a period, non-duration periods, and durations missing either date
			// are left out.
			if (period == null) {
				continue;
			}
			if (period.getPeriodType() != 3) {
				continue;
			}
			Duration duration = (Duration) period;
			if (duration.getStartDate() != null && duration.getEndDate() != null) {
				DurationInfo info = new DurationInfo(context);
				if (info.isIntevalOver24h()) {
					durations.add(info);
				}
			}
		}
		// compare every pair of collected durations
		for (int i = 0, len = durations.size(); i < len; i++) {
			DurationInfo dinfoA = durations.get(i);
			// j starts at 0, so every ordered pair is tested and each duration takes both roles in
			// isOverlapBy24hOrLess. A pair that matches both ways is reported twice.
			for (int j = 0; j < len; j++) {
				if (j == i) {
					continue;
				}
				DurationInfo dinfoB = durations.get(j);
				if (dinfoB.isOverlapBy24hOrLess(dinfoA)) {
					isNoError = false;
					Context[] contexts = new Context[] { dinfoB.context, dinfoA.context };
					String id1 = dinfoB.context.getId();
					String id2 = dinfoA.context.getId();
					// The document type is looked up again for each reported pair and goes into
					// the message.
					String documentType = getDocumentType(instance, requiredContext);
					reportError("6.5.9",
							"If the duration of a context is more than 24 hours, then its endDate datetime value must not be greater than the startDate datetime of any other context by 24 hours or less.",
							MessageCreator.createMessage("edgarManual.err6_5_9",
									new String[] { id1, id2, documentType }),
							contexts, 1);
				}
			}
		}
		return isNoError;
	}

	/**
	 * item の不正文字を SEC EDGAR Filer Manual のルールに従い、置換します。
	 */
	private Instance convertInstanceValue(Instance instance) {
		InstanceElementList children = instance.getChildren();
		DocumentBuilder builder = null;
		// One builder is reused for every item.
		builder = XMLUtils.createDocumentBuilder();
		for (int i = 0, size = children.size(); i < size; i++) {
			InstanceElement chile = children.get(i);
			// Only elements of type 3 are treated as NonNumericItem and rewritten. The items are
			// changed in place and the same instance is returned.
			if (chile.getElementType() == 3) {
				NonNumericItem item = (NonNumericItem) chile;
				item.setSpecifiedValue(convertValue(builder, item.getSpecifiedValue()));
			}
		}
		return instance;
	}

	private String convertValue(DocumentBuilder builder, String value) {
		// The value is wrapped in one root element so that text, or several sibling elements, can
		// be parsed as a single document.
		String value_tag = "<root>" + value + "</root>";
		StringReader reader = new StringReader(value_tag);
		InputSource source = new InputSource(reader);
		Document doc = null;
		Document out_doc = null;

		try {
			doc = builder.parse(source);
			out_doc = builder.newDocument();
			GenerateSEC.exec(doc, out_doc);
		} catch (SAXException e) {
			e.printStackTrace();
			// do nothing
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			// do nothing
			return value;
		}
		Transformer transformer = null;
		TransformerFactory factory = TransformerFactory.newInstance();

		try {
			transformer = factory.newTransformer();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(out_doc), new StreamResult(os));
			value_tag = os.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// do nothing
		}

		// The start index skips any XML declaration the transformer writes before the root
		// element, and 7 is the length of "</root>". For "<root>a&amp;b</root>" the result is
		// "a&amp;b". If the transform failed, value_tag still holds the wrapped input, so the
		// original value comes back.
		return value_tag.substring(value_tag.indexOf("<root>") + 6, value_tag.length() - 7);
	}

	@SuppressWarnings("unused")
	private Document getDocument(Source s) throws SAXException, IOException {
		String systemId = s.getSystemId();
		Document doc = null;
		DocumentBuilder builder = XMLUtils.createDocumentBuilder();

		if (s instanceof StreamSource) {
			StreamSource ss = (StreamSource) s;
			InputSource is = new InputSource();
			is.setByteStream(ss.getInputStream());
			is.setCharacterStream(ss.getReader());
			is.setPublicId(ss.getPublicId());
			is.setSystemId(systemId);
			// When the stream source has no stream, no reader and no encoding, and its system id
			// is an http URL, the document is read from that URL.
			if (is.getByteStream() == null && is.getCharacterStream() == null && is.getEncoding() == null
					&& Utils.isHttpFile(systemId)) {
				URL url = new URL(systemId);
				is.setByteStream(new BufferedInputStream(url.openStream()));
			}

			return builder.parse(is);
		} else if (s instanceof DOMSource) {
			Node node = ((DOMSource) s).getNode();
			// A DOMSource holding a Document is returned as it is. Otherwise it is parsed from its
			// system id, if there is one.
			if (node != null && node.getNodeType() == Node.DOCUMENT_NODE) {
				doc = (Document) node;
			} else {
				if (s.getSystemId() != null && s.getSystemId().length() != 0) {
					doc = builder.parse(s.getSystemId());
				}
			}
		} else if (s instanceof SAXSource) {
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				doc = builder.newDocument();
				DOMResult result = new DOMResult(doc, systemId);
				transformer.transform(s, result);
			} catch (TransformerException ex) {
				// The wrapped IOException or SAXException is rethrown directly, so callers see the
				// same exceptions as in the other branches.
				if (ex.getException() instanceof IOException) {
					throw (IOException) ex.getException();
				}
				if (ex.getException() instanceof SAXException) {
					throw (SAXException) ex.getException();
				}
				throw new SAXException(ex);
			}
		}
		// null when the source type is not handled, or when a DOMSource has neither a document
		// node nor a system id.
		return doc;
	}

	/**
	 * Removes the file name "(test_default_target_attr.xml)" from the detail message.
	 *
	 * @param detail
	 * @return the detail message without the file name
	 */
	private String formatDetailMessage(String detail) {
		String targetString = "(test_default_target_attr.xml)";
		if (detail.contains(targetString)) {
			detail = detail.replace(targetString, "");
			return detail;
		} else {
			return detail;
		}
	}

	/* private methods */

	/**
	 * Returns 0 dates are the same 1 d1 is later d2 -1 d1 is earlier than d2
	 */
	private int compareDate(Date d1, Date d2) {
		Calendar c1 = new GregorianCalendar();
		Calendar c2 = new GregorianCalendar();
		c1.setTime(d1);
		c2.setTime(d2);
		// Both calendars are built the same way, so this reduces to comparing the two instants.
		// The result is -1, 0 or 1.
		if (c1.equals(c2)) {
			return 0;
		} else if (c1.before(c2)) {
			return -1;
		} else {
			return 1;
		}
	}

	private Date getDurationStartDateTime(Duration duration) {
		Date res = getDate(duration.getStartDate(), true);
		if (res != null) {
			return res;
		}
		// This is used only when the start string is not a parsable yyyy-MM-dd or
		// yyyy-MM-dd'T'HH:mm:ss value.
		return duration.getStartDateAsDateObject();
	}

	private Date getDurationEndDateTime(Duration duration) {
		Date res = getDate(duration.getEndDate(), false);
		if (res != null) {
			return res;
		}
		return duration.getEndDateAsDateObject();
	}

	private Date getDate(String date, boolean start) {
		Date result = null;
		Calendar calendar = new GregorianCalendar();
		Date d = null;

		if (date != null) {
			date = date.trim();
		}

		if (noTimeForPeriodDate(date)) {

			try {
				// The two formats are instance fields shared by every call, and SimpleDateFormat
				// keeps parsing state, so each parse holds the format's lock.
				synchronized (dateFormat659_date) {
					// Non-lenient parsing rejects out-of-range fields such as 2010-02-30. It
					// returns null, so the callers fall back to the Duration's own date object.
					dateFormat659_date.setLenient(false);
					d = dateFormat659_date.parse(date);
				}
			} catch (ParseException ex) {
				return null;
			}
			if (!start) {
				// add 1 day for end
				calendar.setTime(d);
				// A date-only end date stands for the end of that whole day, so it is moved to
				// midnight of the next day. An end of 2010-12-31 becomes 2011-01-01T00:00:00.
				// Start dates stay at midnight of their own day.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				d = calendar.getTime();
			}
		} else {
			try {
				synchronized (dateFormat659_datetime) {
					String tmp = date.trim();

					dateFormat659_datetime.setLenient(false);
					d = dateFormat659_datetime.parse(tmp);
				}
			} catch (ParseException ex) {
				return null;
			}
		}
		result = d;
		return result;
	}

	/**
	 * returns date added 1D
	 */
	private Date getDatePlusP1D(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.add rolls over month and year ends: 2010-12-31 becomes 2011-01-01.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	private void dump(Date date) {
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		dump(c);
	}

	private void dump(Calendar c) {
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		System.out.println(year + "-" + month + "-" + day + "T" + hour + ":" + min + ":" + sec);
	}

	/**
	 * @param date the instant date, or the start or end date of a duration
	 * @param context the context holding the date
	 * @param periodList the distinct dates seen so far
	 * @param contextGroupTable the contexts grouped by date
	 */
	private void updateList(String date, Context context, ArrayList<String> periodList,
			Hashtable<String, List<Context>> contextGroupTable) {
		// periodListにadd
		if (!periodList.contains(date)) {
			// periodList keeps first-seen order with no repeats, while the table keeps every
			// context under its date.
			periodList.add(date);
		}

		// group the context under its date
		List<Context> contextList = contextGroupTable.get(date);
		if (contextList == null) {
			contextList = new ArrayList<Context>();
			contextGroupTable.put(date, contextList);
		}
		contextList.add(context);
	}

	/**
	 * Returns true when the date has no time part (yyyy-MM-dd).
	 *
	 * @param date
	 * @return
	 */
	private boolean noTimeForPeriodDate(String date) {
		// Only the length is checked, so any 10-character string counts as date-only, whatever its
		// form. The date must not be null.
		if (date.length() == 10) {
			return true;
		}
		return false;
	}

	/**
	 * 6.5.11 duplicate units: xbrli:xbrl must not have duplicate child xbrli:unit elements.
	 */
	private boolean checkEM_6_5_11(Instance instance) {
		HashSet<Unit> checkTargetChecked = new HashSet<Unit>();
		boolean isNoError = true;
		UnitList unitList = instance.getUnits();
		for (int i = 0, size = unitList.size(); i < size; i++) {
			Unit unit1 = unitList.get(i);
			if (!checkTargetChecked.contains(unit1)) {
				checkTargetChecked.add(unit1);
				// 相同unit
				if (instanceUtil.isOtherSEqualUnits(unit1)) {
					String duplicate = "Duplicated unit IDs : '" + unit1.getId() + "'";

					List<Unit> sameUnits = instanceUtil.getSequalUnits(unit1);
					for (int j = 0, len = sameUnits.size(); j < len; j++) {
						Unit sameUnit = sameUnits.get(j);
						// Units grouped here are marked as checked so their group is not reported
						// again from another member.
						if (unit1 != sameUnit) {
							checkTargetChecked.add(sameUnit);
							duplicate = duplicate + ", '" + sameUnit.getId() + '\'';
						}
					}
					Unit[] units = new Unit[sameUnits.size()];
					sameUnits.toArray(units);

					isNoError = false;
					reportError("6.5.11", "Element xbrli:xbrl must not have duplicate child xbrli:unit elements.",
							MessageCreator.createMessage("edgarManual.err6_5_11", new String[] { duplicate }),
							units, 1);
				}
			}
		}
		return isNoError;
	}

}
