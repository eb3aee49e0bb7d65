/*
 * Holds a set of user attributes whose values may embed XPath2 expressions in braces, together
 * with the namespace prefixes used to parse them. The constructor marks the set static when no
 * value contains such an expression, and resolve then returns the original attributes unchanged.
 * Otherwise resolve evaluates each expression against the data model of the first instance element
 * for the filter. It builds a new UserAttrsImpl in the original attribute order, keeping the same
 * names.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicUserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XBRLの動的ユーザー属性情報の実装。
 */
public class XBRLDynamicUserAttrsImpl implements DynamicUserAttrs {
	private UserAttrs userAttrs;
	private ExprNamespacePrefixMap namespacePrefixMap;
	private boolean isStatic;

	// {...}形式の式を含む属性値があれば動的情報として扱う
	public XBRLDynamicUserAttrsImpl(final UserAttrs userAttrs, final ExprNamespacePrefixMap namespacePrefixMap) {
		this.userAttrs = userAttrs;
		this.namespacePrefixMap = namespacePrefixMap;
		isStatic = true;
		for (int i = 0, n = userAttrs.getLength(); i < n; i++) {
			// A value counts as dynamic if it holds a brace pair with at least one character
			// between the braces. For example, "a{b}c" is dynamic but "{}" is not. One dynamic
			// value is enough to make the whole set dynamic.
			if (userAttrs.getValue(i).matches(".*\\{[^}]+\\}.*")) {
				isStatic = false;
			}
		}
	}

	public UserAttrs getUserAttrs() { return userAttrs; }

	public ExprNamespacePrefixMap getNamespacePrefixMap() { return namespacePrefixMap; }

	// 属性値中の式を評価し、評価結果を表すUserAttrsImplオブジェクトを返す。
	public UserAttrs resolve(final DocumentContext context, final CategorizedFilter additionalFilter, final FormatterManager formatterMgr) {
		if (isStatic) {
			return userAttrs;
		}
		final XBRLDocumentContext documentContext = (XBRLDocumentContext)context;
		// Returns null, rather than the unresolved attributes, when there is no instance or bit 8
		// of the resolve level is clear.
		if (documentContext.getInstance() != null && (documentContext.getResolveLevel() & 8) != 0) {
			final Node dataModel;
			final InstanceElement instanceElem = documentContext.getFirstInstanceElement(additionalFilter, null);
			// Only a UserElement provides a data model. For any other element, or when there is
			// none, dataModel stays null and expressions are copied through as written.
			if (instanceElem != null && instanceElem instanceof UserElement) {
				dataModel = documentContext.getXPath2DataModelManager().getXPath2DataModel((UserElement)instanceElem);
			} else {
				dataModel = null;
			}
			UserAttrsImpl newUserAttrs = null;
			// A dynamic set always has at least one attribute, so newUserAttrs is assigned before
			// it is returned.
			for (int i = 0, n = userAttrs.getLength(); i < n; i++) {
				final String value = getResolvedValue(documentContext, dataModel, userAttrs.getValue(i));
				if (newUserAttrs == null) {
					newUserAttrs = new UserAttrsImpl(userAttrs.getNamespaceURI(i), userAttrs.getQName(i), value);
				} else {
					newUserAttrs = newUserAttrs.addValue(userAttrs.getNamespaceURI(i), userAttrs.getQName(i), value);
				}
			}
			return newUserAttrs;
		} else {
			return null;
		}
	}

	// バインドする
	private String getResolvedValue(final XBRLDocumentContext documentContext, final Item dataModel, final String value) {
		// Copies text outside braces and replaces each {expr} with its evaluated text. A doubled
		// "{{" gives a literal "{", but "}}" is not treated as an escape. For example, "a{{b{x}c"
		// becomes "a{b", then the value of x, then "c". A lone "{{" at the end gives "{".
		int index = value.indexOf('{');
		if (index == -1) {
			return value;
		}
		final StringBuffer newString = new StringBuffer(value.substring(0, index));
		while (true) {
			if (index < value.length() - 1 && value.charAt(index + 1) == '{') {
				// escape
				newString.append("{");
				if (index + 2 < value.length()) {
					int index2 = value.indexOf('{', index + 2);
					if (index2 >= 0) {
						newString.append(value.substring(index + 2, index2));
						index = index2;
						continue;
					} else {
						newString.append(value.substring(index + 2));
						break;
					}
				} else {
					break;
				}
			}
			// An opening brace with no closing brace is kept verbatim from that point, so "a{x"
			// stays "a{x".
			final int index2 = value.indexOf('}', index + 1);
			if (index2 == -1) {
				// brace unmatched
				newString.append(value.substring(index));
				break;
			}
			final String xpath2AttrValue = value.substring(index + 1, index2);
			if (dataModel != null) {
				try {
					// The string values of all result items are joined with no separator. If
					// parsing or evaluation throws, the stack trace is printed and the expression
					// adds nothing to the output.
					final ItemIterator ite = documentContext.evalXPath2(dataModel, namespacePrefixMap, xpath2AttrValue).convertToItemIterator();
					Item resultItem;
					while ((resultItem = ite.next()) != null) {
						newString.append(resultItem.getStringValue());
					}
				} catch (final XPathParseException e) {
					e.printStackTrace();
				} catch (final XPathException e) {
					e.printStackTrace();
				}
			} else {
				// unresolvable
				newString.append("{").append(xpath2AttrValue).append("}");
			}
			index = value.indexOf('{', index2 + 1);
			if (index >= 0) {
				newString.append(value.substring(index2 + 1, index));
			} else {
				newString.append(value.substring(index2 + 1));
				break;
			}
		}
		return newString.toString();
	}
}
