/*
 * Writes a fact field as a fact element. It first delegates to the inline fact marshaller, which
 * appends a fact element carrying the display attributes. It then adds the element name, formatter
 * name, tuple path, context id and unit id to that element, plus text content for static fields.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.xbrl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FactInfoImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.StaticFactField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLFactField;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Marshaller for <fact>.
 */
public class FactFieldMarshaller implements StaticElementMarshaller {
	private static final String ATTR_ELEMENT = "element",
	ATTR_CONTEXT_REF = "contextRef",
	ATTR_UNIT_REF = "unitRef",
	ATTR_TUPLE_PATH = "tuplePath",
	ATTR_FORMAT_REF = "formatRef";

	/**
	 * One instance of the inline marshaller serves every call of this marshaller.
	 */
	private FactInlineParser marshaller = new FactInlineParser();

	public void marshal(Node parentNode, StaticElementMarshallerManager manager, Object obj, boolean isUserMarshal) throws RenderingModelMarshalException {
		XBRLFactField fact = (XBRLFactField)obj;
		// factInfo is used without a null check, so a field with no fact info causes a
		// NullPointerException at getElementDecl below.
		FactInfo factInfo = fact.getFactInfo();
		marshaller.marshal(parentNode, manager, fact.getFactInline(), isUserMarshal);

		// 属性（element）の出力
		ElementDecl elementDecl = factInfo.getElementDecl();
		// This relies on the inline marshal call having just appended its fact element as the last
		// child of parentNode; otherwise the attributes below would be set on whatever node came
		// last.
		Element factElement = (Element)parentNode.getLastChild();

		factElement.setAttributeNS(null, ATTR_ELEMENT, elementDecl.getPrefix() + ":" + elementDecl.getName());
		// elementの名前空間宣言を出力
		ElementParserUtils.outputNamespaceDecl(factElement, elementDecl.getPrefix(), elementDecl.getNamespace());

		// 属性（formatRef）の出力
		if(fact.getFormatter() != null) {
			// This runs after the inline marshal wrote formatRef from the format name.
			// setAttributeNS with the same name replaces that value, so the formatter's name wins,
			// for example over a #noFormat default.
			factElement.setAttributeNS(null, ATTR_FORMAT_REF, fact.getFormatter().getName());
		}

		if(factInfo instanceof FactInfoImpl) {
			String tuplePath = ((FactInfoImpl)factInfo).getParentPath();
			if(tuplePath != null && tuplePath.length() > 0) {
				factElement.setAttributeNS(null, ATTR_TUPLE_PATH, tuplePath);
			}
		}

		if(factInfo.getContext() != null) {
			factElement.setAttributeNS(null, ATTR_CONTEXT_REF, factInfo.getContext().getId());
		}

		// 属性（unitRef）の出力
		if(factInfo.getUnit() != null) {
			Unit unit = factInfo.getUnit();
			if(unit != null) {
				factElement.setAttributeNS(null, ATTR_UNIT_REF, unit.getId());
			}
		}

		// staticな場合はテキスト部分を出力
		if(fact instanceof StaticFactField) {
			// Only static fields get their text as the element's content; other fields leave the
			// element without text.
			factElement.appendChild(factElement.getOwnerDocument().createTextNode(((StaticFactField)fact).getText()));
		}
	}

	/**
	 * @see StaticElementMarshaller#isSupportedObject(Object)
	 */
	public boolean isSupportedObject(Object obj) {
		return obj instanceof XBRLFactField;
	}
}
