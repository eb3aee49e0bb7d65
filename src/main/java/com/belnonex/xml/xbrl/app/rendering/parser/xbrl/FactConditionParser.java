/*
 * Converts between the factCondition element and a fact condition object. Parsing starts from a
 * filter parsed from a child element, or from the empty filter, and narrows it with element,
 * context, unit and tuple-path filters taken from attributes. It then pairs that filter with the
 * test expression and the element's namespace prefixes. Marshalling reads a static fact condition
 * and writes its fact's element name, tuple path, context id and unit id, the test and the
 * namespace declarations onto a new child of parentNode. Parsing produces a dynamic condition,
 * while marshalling accepts only the static kind.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FactInfoImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2DynamicFactCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2StaticFactCondition;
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
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * FactConditionParser.
 */
public class FactConditionParser implements StaticElementParser, StaticElementMarshaller {
	private static final String ELEMENT_FACT_CONDITION = "factCondition",
	ATTR_ELEMENT = "element",
	ATTR_CONTEXT_REF = "contextRef",
	ATTR_UNIT_REF = "unitRef",
	ATTR_TUPLE_PATH = "tuplePath",
	ATTR_TEST = "test";

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#isSupportedElement(Element)
	 */
	public boolean isSupportedElement(Element element) {
		return ELEMENT_FACT_CONDITION.equals(element.getLocalName());
	}

	/**
	 * parse <factCondition>.
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		// A filter parsed from a child element seeds the chain; when there is none, the shared
		// empty filter is used so that every setFilter call below has a receiver.
		CategorizedFilter filter = (CategorizedFilter)ElementParserUtils.getParsedChildObject(manager, element, CategorizedFilter.class);
		if(filter == null) {
			filter = EmptyCategorizedFilter.INSTANCE;
		}

		// element宣言のフィルタの設定
		String elementDeclName = element.getAttribute(ATTR_ELEMENT);
		// The element attribute holds a prefixed name such as p:Sales; it is resolved against the
		// element's namespace declarations, so the filter matches on namespace URI plus local name
		// rather than on the prefix.
		if(elementDeclName.length() > 0) {
			QName qName = ElementParserUtils.getQName(element, elementDeclName);
			// The value setFilter returns replaces filter, and each later step builds on that
			// result.
			filter = filter.setFilter(new ElementDeclFilter(qName.getNamespaceURI(), qName.getLocalName()));
		}

		// contextRefの設定
		String contextRef = element.getAttribute(ATTR_CONTEXT_REF);
		// getAttribute returns an empty string when the attribute is missing, so the length test
		// is what actually picks the branch.
		if(contextRef != null && contextRef.length() > 0) {
			filter = filter.setFilter(new ContextIdFilter(contextRef));
		} else {
			// Without contextRef, a ContextIdFilter over zero ids is still set, instead of leaving
			// the context step out as unitRef and tuplePath do.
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

		// testの生成
		String test = element.getAttribute(ATTR_TEST);
		// ExprNamespacePrefixMapの生成
		ExprNamespacePrefixMap namespacePrefixMap = ElementParserUtils.createNamespacePrefixMap( manager.getXPath2Evaluator().createEmptyNamespacePrefixMap(), element);

		// The test expression stays as raw text together with its prefix map; an absent test
		// attribute becomes an empty string.
		return new XPath2DynamicFactCondition(test, null, namespacePrefixMap, filter);
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#isSupportedObject(Object)
	 */
	public boolean isSupportedObject(Object obj) {
		// Only the static condition type is accepted for writing; the dynamic object that
		// parseElement builds passes this check only if it is also of that type.
		return obj instanceof XPath2StaticFactCondition;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(Node, StaticElementMarshallerManager, Object, boolean)
	 */
	public void marshal(Node parentNode, StaticElementMarshallerManager manager, Object obj, boolean isUserMarshal) throws RenderingModelMarshalException {
		XPath2StaticFactCondition factMatch = (XPath2StaticFactCondition)obj;

		Element factConditionElement = parentNode.getOwnerDocument().createElementNS(
			"http://www.belnonex.com/2007/xbrl/intermediate", ELEMENT_FACT_CONDITION
		);

		// The element is attached before its attributes are filled in, so it is already present
		// under parentNode even if a later step throws.
		parentNode.appendChild(factConditionElement);

		FactInfo factInfo = factMatch.getFactInfo();
		
		if (factInfo != null) {
			// 必須属性（element）の出力
			ElementDecl elementDecl = factInfo.getElementDecl();
			// The value is written as prefix:name: for example, prefix p and name Sales give
			// p:Sales. The declaration written next binds that prefix, so the name can be resolved
			// when parsed back.
			factConditionElement.setAttributeNS(null, ATTR_ELEMENT,
					elementDecl.getPrefix() + ":" + elementDecl.getName());
			// elementの名前空間宣言を出力
			ElementParserUtils.outputNamespaceDecl(factConditionElement,
					elementDecl.getPrefix(), elementDecl.getNamespace());

			// 属性（tuplePath）の出力
			if (factInfo instanceof FactInfoImpl) {
				// Only FactInfoImpl carries a parent path; other FactInfo types produce no
				// tuplePath attribute.
				String tuplePath = ((FactInfoImpl) factInfo).getParentPath();
				if (tuplePath != null && tuplePath.length() > 0) {
					factConditionElement.setAttributeNS(null, ATTR_TUPLE_PATH, tuplePath);
				}
			}

			// 属性（contextRef）の出力
			if (factInfo.getContext() != null) {
				// Only the context id is written, which matches the ContextIdFilter that
				// parseElement builds from this attribute.
				factConditionElement.setAttributeNS(null, ATTR_CONTEXT_REF, factInfo.getContext().getId());
			}

			// 属性（unitRef）の出力
			if (factInfo.getUnit() != null) {
				Unit unit = factInfo.getUnit();
				if (unit != null) {
					factConditionElement.setAttributeNS(null, ATTR_UNIT_REF, unit.getId());
				}
			}
		}
		else {
			// With no fact info, the condition is still written but carries only the test and the
			// namespace declarations; the gap is reported on standard error and nowhere else.
			System.err.println("FactInfo null");
		}

		// 必須属性（test）の出力
		factConditionElement.setAttributeNS(null, ATTR_TEST, factMatch.getMatch());

		// 名前空間宣言属性の出力
		ElementParserUtils.outputNamespaceDecls(factConditionElement, factMatch.getNamespacePrefixMap());
	}
}
