/*
 * Base for conditions written as an XPath2 match expression. Such a condition never reports itself
 * as static, and it cannot be converted directly. resolve returns this same object until the
 * subclass's isResolvable accepts the document context. Once it does, resolve returns whatever the
 * subclass's createStaticCondition builds.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2式による条件を評価するための動的レンダリング情報要素。
 */
public abstract class XPath2DynamicConditionBase implements DynamicCondition {

	protected String match;
	protected ExprNamespacePrefixMap namespacePrefixMap;

	public XPath2DynamicConditionBase(final String match, final ExprNamespacePrefixMap namespacePrefixMap) {
		this.match = match;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 * Always throws, so callers must go through resolve to get a static form.
	 */
	public StaticCondition convertToStaticCondition() throws ConvertException {
		throw new ConvertException("not static");
	}

	public boolean isStaticCondition() {
		return false;
	}

	public DynamicCondition resolve(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter, final FormatterManager formatterMgr) {
		if (!isResolvable(documentContext)) {
			return this;
		}
		return createStaticCondition(documentContext, additionalFilter);
	}

	public abstract boolean isResolvable(final DocumentContext documentContext);
	public abstract DynamicCondition createStaticCondition(final DocumentContext documentContext,
			final CategorizedFilter additionalFilter);
}
