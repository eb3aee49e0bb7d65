/*
 * Converts a periodDate element to a period-date inline object and back. On parsing, parseElement
 * reads the type, format and contexts attributes and any style attributes into a new
 * PeriodDateInline, then returns it wrapped with a ContextIdFilter built from the listed context
 * ids. On output, marshal accepts either a bare PeriodDateInline or a ContextPeriodFieldImpl. Both
 * paths share marshalPeriodDateInline to build the element and its type and format attributes. The
 * context-field path also writes the contexts list, the field's text and its style.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FilterDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.ContextPeriodFieldImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.PeriodDateInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <dh2>周期（開示期間）内挿入情報エレメントパーサー.</dh2>
 */
public class PeriodDateInlineParser implements StaticElementParser,
		StaticElementMarshaller {

	/** 周期（開示期間）内挿入情報エレメント名 */
	private static final String ELEM_PERIOD_DATE = "periodDate";

	/** typeアトリビュート名 */
	private static final String ATTR_TYPE = "type";

	/** formatアトリビュート名 */
	private static final String ATTR_FORMAT = "format";

	/** contextsアトリビュート名 */
	private static final String ATTR_CONTEXTS = "contexts";

	/** "startDate"プロパティ値 */
	private static final String VALUE_START_DATE = "startDate";

	/** "endDate"プロパティ値 */
	private static final String VALUE_END_DATE = "endDate";

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(
	 * com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager,
	 * org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager parserManager, Element elem)
			throws RenderingModelMarshalException {

		// Any type value other than exactly "startDate" makes this an end date, including an
		// absent attribute, for which DOM getAttribute returns an empty string.
		PeriodDateInline periodDate = new PeriodDateInline();
		periodDate.setEndDate(
			!VALUE_START_DATE.equals(elem.getAttribute(ATTR_TYPE)));

		// An empty or absent format leaves the object's default date format untouched.
		String format = elem.getAttribute(ATTR_FORMAT);
		if (format.length() > 0) {
			periodDate.setDateFormat(format);
		}

		List list = new ArrayList(5);
		String contexts = elem.getAttribute(ATTR_CONTEXTS);
		if (contexts != null && contexts.length() > 0) {
			// Ids are separated by spaces, and StringTokenizer skips empty tokens, so "c1  c2 "
			// yields exactly ["c1", "c2"]; an empty attribute yields an empty array.
			StringTokenizer st = new StringTokenizer(contexts, " ");
			while (st.hasMoreElements()) {
				list.add(st.nextToken());
			}
		}
		String[] contextArray = (String[]) list.toArray(new String[list.size()]);

		// Style attributes go onto the inner PeriodDateInline before it is wrapped, so the
		// delegate carries the parsed style.
		ElementParserUtils.parseStyleAttribute(parserManager, elem, periodDate);
		ContextIdFilter filter = new ContextIdFilter(contextArray);
		return new FilterDelegate(periodDate, filter);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(
	 * org.w3c.dom.Element)
	 */
	public boolean isSupportedElement(Element elem) {
		// Matches on the local name only, so a periodDate element in any namespace is accepted.
		return ELEM_PERIOD_DATE.equals(elem.getLocalName());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(
	 * java.lang.Object)
	 */
	public boolean isSupportedObject(Object object) {
		return (object instanceof PeriodDateInline)
				|| (object instanceof ContextPeriodFieldImpl);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(
	 * org.w3c.dom.Node,
	 * com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager,
	 * java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager manager,
			Object object, boolean separate)
			throws RenderingModelMarshalException {

		Document document = parent.getOwnerDocument();

		if (object instanceof PeriodDateInline) {
			PeriodDateInline periodInline = (PeriodDateInline) object;
			// A bare inline has no context list or text, so only type, format and style are
			// written.
			Element e = marshalPeriodDateInline(
				parent, document, periodInline);
			ElementParserUtils.outputStyleAttribute(e, periodInline, separate);

		} else if (object instanceof ContextPeriodFieldImpl) {
			ContextPeriodFieldImpl cpField = (ContextPeriodFieldImpl) object;
			Element e = marshalPeriodDateInline(
				parent, document, cpField.getPeriodDateInline());

			StringBuffer contexts = new StringBuffer();
			// Joins the context ids with single spaces and adds a separator only when another id
			// follows, so ids c1, c2, c3 give "c1 c2 c3" with no trailing space.
			for (ContextIterator i = cpField.getContexts().getIterator();
					i.hasNext();) {
				contexts.append(i.next().getId());
				if (i.hasNext()) {
					contexts.append(' ');
				}
			}
			e.setAttributeNS(null, ATTR_CONTEXTS, contexts.toString());
			// The field's text becomes the element's content, and styles come from the field
			// itself rather than from its inner PeriodDateInline.
			e.appendChild(document.createTextNode(cpField.getText()));
			ElementParserUtils.outputStyleAttribute(e, cpField, separate);
		}
	}

	/**
	 * Creates the element in a fixed namespace and appends it to the parent before setting
	 * attributes. It writes type as endDate or startDate from the flag, then writes the date
	 * format.
	 */
	private Element marshalPeriodDateInline(
			Node parent, Document document, PeriodDateInline pInline) {

		Element e = document.createElementNS(
			"http://www.xbrl-vendor.example/2007/xbrl/intermediate", ELEM_PERIOD_DATE);
		parent.appendChild(e);
		if (pInline.isEndDate()) {
			e.setAttributeNS(null, ATTR_TYPE, VALUE_END_DATE);
		} else {
			e.setAttributeNS(null, ATTR_TYPE, VALUE_START_DATE);
		}

		e.setAttributeNS(null, ATTR_FORMAT, pInline.getDateFormat());
		return e;
	}
}
