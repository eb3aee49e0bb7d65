/*
 * Converts between the fact element and a FactInline display object. Parsing builds a filter chain
 * from the element, contextRef, unitRef and tuplePath attributes in the same way as the condition
 * parser, then reads the display attributes into a new FactInline. It returns that object wrapped
 * in a FilterDelegate when the filter is not empty. Marshalling writes back only the display
 * attributes and style. FactFieldMarshaller adds the element name, context, unit and tuple path
 * after this call, finding the appended element as parentNode's last child.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FilterDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FactInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TuplePathFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.UnitIdFilter;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * FactInlineParser.
 */
public class FactInlineParser implements StaticElementParser, StaticElementMarshaller {
	private static final String ELEMENT_FACT = "fact",
	ATTR_ELEMENT = "element",
	ATTR_EMPTY_STRING = "emptyString",
	ATTR_NIL_STRING = "nilString",
	ATTR_PREFIX = "prefix",
	ATTR_SUFFIX = "suffix",
	ATTR_OUTPUT_DUPLICATES = "outputDuplicates",
	ATTR_FORMAT_REF = "formatRef",
	ATTR_CONTEXT_REF = "contextRef",
	ATTR_UNIT_REF = "unitRef",
	ATTR_TUPLE_PATH = "tuplePath";

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(Element)
	 */
	public boolean isSupportedElement(Element element) {
		return ELEMENT_FACT.equals(element.getLocalName());
	}

	/**
	 * parse <fact>.
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		// Any filter parsed from a child element starts the chain; the empty filter stands in when
		// there is none, so setFilter always has a receiver.
		CategorizedFilter filter = (CategorizedFilter)ElementParserUtils.getParsedChildObject(manager, element, CategorizedFilter.class);
		if(filter == null) {
			filter = EmptyCategorizedFilter.INSTANCE;
		}

		// element宣言のフィルタの設定
		String elementDeclName = element.getAttribute(ATTR_ELEMENT);
		// A prefixed name is resolved to a namespace URI and local name through the element's
		// declarations before it becomes an element filter.
		if(elementDeclName.length() > 0) {
			QName qName = ElementParserUtils.getQName(element, elementDeclName);
			filter = filter.setFilter(new ElementDeclFilter(qName.getNamespaceURI(), qName.getLocalName()));
		}

		// contextRefの設定
		String contextRef = element.getAttribute(ATTR_CONTEXT_REF);
		if(contextRef != null && contextRef.length() > 0) {
			filter = filter.setFilter(new ContextIdFilter(contextRef));
		} else {
			// A missing contextRef still sets a ContextIdFilter, built from an empty id array,
			// instead of skipping the step as unitRef and tuplePath do.
			filter = filter.setFilter(new ContextIdFilter(new String[0])); // no contextId match
		}

		// unitRefの設定
		String unitRef = element.getAttribute(ATTR_UNIT_REF);
		if(unitRef != null && unitRef.length() > 0) {
			filter = filter.setFilter(new UnitIdFilter(unitRef));
		}

		// tuplePathの設定
		String tuplePath = element.getAttribute(ATTR_TUPLE_PATH);
		if(tuplePath != null && tuplePath.length() > 0) {
			filter = filter.setFilter(new TuplePathFilter(tuplePath));
		}

		// ExprNamespacePrefixMapの生成
		ExprNamespacePrefixMap namespacePrefixMap = ElementParserUtils.createNamespacePrefixMap(
			manager.getXPath2Evaluator().createEmptyNamespacePrefixMap(), element);

		// FactInlineの生成
		FactInline result = new FactInline(namespacePrefixMap);

		// emptyStringの設定
		String emptyString = element.getAttribute(ATTR_EMPTY_STRING);
		// An empty emptyString attribute is treated like an absent one, so setEmptyString is not
		// called in either case.
		if(emptyString.length() > 0) {
			result.setEmptyString(emptyString);
		}

		// nilStringの設定
		if(element.getAttributeNode(ATTR_NIL_STRING) != null) {
			result.setNilString(element.getAttribute(ATTR_NIL_STRING));
		}

		// prefix, suffixの設定
		result.setPrefix(element.getAttribute(ATTR_PREFIX));
		// Prefix and suffix are always set, to an empty string when the attribute is missing;
		// marshal writes them back only when they are non-empty.
		result.setSuffix(element.getAttribute(ATTR_SUFFIX));

		// outputDuplicatesの設定
		result.setOutputDuplicates(ElementParserUtils.getBooleanAttr(element, ATTR_OUTPUT_DUPLICATES, false));

		// formatの設定
		String format = element.getAttribute(ATTR_FORMAT_REF);
		if(format.length() > 0) {
			result.setFormatName(format);
		} else {
			// Without formatRef, the format name becomes the marker #noFormat, so a fact that is
			// parsed and then marshalled again gains formatRef="#noFormat".
			result.setFormatName("#noFormat"); // no format
		}

		// styleの設定
		ElementParserUtils.parseStyleAttribute(manager, element, result);

		// The FactInline is returned unwrapped only when the filter reports itself empty;
		// otherwise a FilterDelegate pairs it with the filter, so callers may receive either type.
		if(!filter.isEmpty()) {
			return new FilterDelegate(result, filter);
		} else {
			return result;
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return obj instanceof FactInline;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(Node, StaticElementMarshallerManager, Object, boolean)
	 */
	public void marshal(Node parentNode, StaticElementMarshallerManager manager, Object obj, boolean isUserMarshal) throws RenderingModelMarshalException {
		FactInline factInline = (FactInline)obj;

		Element factElement = parentNode.getOwnerDocument().createElementNS(
			"http://www.belnonex.com/2007/xbrl/intermediate", ELEMENT_FACT
		);

		// Appending before setting attributes leaves this element as parentNode's last child,
		// which FactFieldMarshaller reads right after this method returns.
		parentNode.appendChild(factElement);

		// 属性（prefix）の出力
		String prefix = factInline.getPrefix();
		if(prefix != null && prefix.length() > 0) {
			factElement.setAttributeNS(null, ATTR_PREFIX, prefix);
		}

		// 属性（suffix）の出力
		String suffix = factInline.getSuffix();
		if(suffix != null && suffix.length() > 0) {
			factElement.setAttributeNS(null, ATTR_SUFFIX, suffix);
		}

		// 属性（nilString）の出力
		String nilStr = factInline.getNilString();
		// The value is written whenever it is non-null, including when it is empty, so the
		// empty-versus-absent distinction made in parseElement survives a round trip.
		if(nilStr != null) {
			factElement.setAttributeNS(null, ATTR_NIL_STRING, nilStr);
		}

		// 属性（formatRef）の出力
		String format = factInline.getFormatName();
		if(format != null && format.length() > 0) {
			factElement.setAttributeNS(null, ATTR_FORMAT_REF, format);
		}

		// スタイル属性の出力
		ElementParserUtils.outputStyleAttribute(factElement, factInline, isUserMarshal);

		// 属性（emptyString）の出力
		String emptyString = factInline.getEmptyString();
		// Empty values are skipped, which matches parseElement ignoring an empty emptyString
		// attribute.
		if(emptyString != null && emptyString.length() > 0) {
			factElement.setAttributeNS(null, ATTR_EMPTY_STRING, emptyString);
		}

		if(factInline.isOutputDuplicates()) {
			// Only true is written; false is left out because parseElement reads a missing
			// outputDuplicates attribute as false.
			factElement.setAttributeNS(null, ATTR_OUTPUT_DUPLICATES, "true");
		}
	}
}
