/*
 * Resolves XPath variable references during table layout evaluation by matching names against a
 * list of parameter descriptions and returning the items produced by each parameter's select
 * expression. Lookup by xpath2 Name first tries parameters bound by a link name to the same table.
 * For those it prefers a cached result from the table information, then the layout information,
 * and finally evaluates the expression afresh. It then falls back to matching the parameter name
 * itself. The QName lookup reads only the layout information's cached results.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset;

import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;

import java.util.List;

public class LayoutModelVariableSet implements VariableMap {
	private List<XPathParameterInfo> params;
	private LayoutModelInformation layoutInfo;
	/**
	 * Compared by reference in getValue, so only link-named parameters whose table is this exact
	 * instance are considered.
	 */
	private TLTable table;
	/**
	 * May be null; getValue then takes the cached parameter info from layoutInfo instead.
	 */
	private LayoutModelTableInformation tableInfo;

	public LayoutModelVariableSet(List<XPathParameterInfo> params,
			TLTable table, LayoutModelTableInformation tableInfo,
			LayoutModelInformation inf) {
		this.params = params;
		this.layoutInfo = inf;
		this.table = table;
		this.tableInfo = tableInfo;
	}

	@Override
	public boolean contains(Name qname) {
		String localName = qname.getLocalPart();
		String namespaceUri = qname.getNamespace();

		int size = params.size();
		for (int i = 0; i < size; i++) {
			XPathParameterInfo info = params.get(i);
			XPathResultInfo result = info.getResult();
			// A parameter recorded as failed makes the whole check answer false, even if a later
			// parameter would match. This happens before that parameter's own names are compared.
			// A null result does not count as failure.
			if (result != null && result.isSuccess() == false) {
				return false;
			}

			QNameValue linkName = info.getLinkName();
			if (linkName != null) {
				if (matchesQName(localName, namespaceUri, linkName)) {
					return true;
				}
			}

			// Every parameter is expected to carry a parameter name, since it is passed on without
			// a null check.
			QNameValue paramName = info.getParamName();
			if (matchesQName(localName, namespaceUri, paramName)) {
				return true;
			}
		}
		return false;
	}

	private boolean matchesQName(String localName, String namespaceUri,
			QNameValue linkName) {
		String linkLocalName = linkName.getLocalName();
		String linkNamespaceUri = linkName.getNamespaceURI();

		// Two nulls count as equal, while a null never matches a non-null value, for both
		// namespace and local name.
		boolean namespaceMatches = (namespaceUri == null && linkNamespaceUri == null)
				|| (namespaceUri != null && linkNamespaceUri != null && namespaceUri
						.equals(linkNamespaceUri));
		boolean localNameMatches = (localName == null && linkLocalName == null)
				|| (localName != null && linkLocalName != null && localName
						.equals(linkLocalName));

		return namespaceMatches && localNameMatches;
	}

	@Override
	public Variant getValue(Name name, Item contextItem, ExprContext context)
			throws XPathException {
		XPathResultInfo result;
		int size = params.size();
		for (int i = 0; i < size; i++) {
			XPathParameterInfo info = params.get(i);
			QNameValue leaname = info.getLinkName();
			TLTable t = info.getTable();
			// Link names are optional; parameters without one, or belonging to another table, are
			// left for the second pass.
			if (leaname != null && table == t) {
				String leanmspaceUri = leaname.getNamespaceURI();
				String leafName = leaname.getLocalName();
				String variableNamespaceUri = name.getNamespace();
				String variableName = name.getLocalPart();
				if ((leanmspaceUri != null && variableNamespaceUri != null && leanmspaceUri
						.equals(variableNamespaceUri))
						|| (leanmspaceUri == null && variableNamespaceUri == null)) {
					// Requires a non-null local name on the link name, since it is dereferenced
					// directly.
					if (leafName.equals(variableName)) {
						String select = info.getSelect();
						GNLResource source = info.getSource();
						XPathParameterInfo xPathParameterInfo = null;
						if (tableInfo != null) {
							xPathParameterInfo = tableInfo.getResultInfo(
									select, source);
						} else {
							xPathParameterInfo = layoutInfo.getResultInfo(
									select, source);
						}
						XPathResultInfo paramResult = null;
						if (xPathParameterInfo != null) {
							paramResult = xPathParameterInfo.getResult();
							// A cached failure yields an empty sequence rather than null, so the
							// variable still resolves, just to no items.
							if (paramResult.isSuccess() == false) {
								return new ItemIteratorVariant(
										NullItemIterator.getInstance());
							}
							// Flags the cached result through hasParameter before its iterator is
							// handed out.
							paramResult.hasParameter(true);
						} else {
							paramResult = layoutInfo.getXPathParamInfoResult(
									select, source);
						}
						// Neither cache held a result, so the select expression is evaluated now
						// against the taxonomy set, with this table's information.
						if (paramResult == null) {
							paramResult = RNTableUtils.resolveXpath(
									layoutInfo.getDimTax().getTaxonomySet(),
									select, source, true, null, this.tableInfo,
									layoutInfo);
						}
						// The first matching link name decides the answer; later parameters are
						// not examined.
						if (paramResult != null) {
							return new ItemIteratorVariant(
									paramResult.getIte());
						} else {
							return new ItemIteratorVariant(
									NullItemIterator.getInstance());
						}
					}
				}

			}
		}

		// The second pass matches on parameter name for any table. A failed result or one without
		// an iterator does not end the search; later parameters are still tried.
		size = params.size();
		for (int i = 0; i < size; i++) {
			XPathParameterInfo info = params.get(i);
			QNameValue paramName = info.getParamName();
			String namespaceUri = paramName.getNamespaceURI();
			String localname = paramName.getLocalName();
			String variableNamespaceUri = name.getNamespace();
			String variableLocalName = name.getLocalPart();
			boolean sameNamespaces = (namespaceUri == null && variableNamespaceUri == null)
					|| (namespaceUri != null && variableNamespaceUri != null && namespaceUri
							.equals(variableNamespaceUri));

			if (sameNamespaces) {
				if (localname.equals(variableLocalName)) {
					String select = info.getSelect();
					GNLResource source = info.getSource();
					result = layoutInfo.getXPathParamInfoResult(select, source);
					if (result == null) {
						result = RNTableUtils.resolveXpath(
								layoutInfo.getDimTax().getTaxonomySet(),
								select, source, true, null, this.tableInfo,
								layoutInfo);
					}

					if (result != null && result.isSuccess()) {
						if (result.getIte() != null) {
							return new ItemIteratorVariant(result.getIte());
						}
					}
				}
			}
		}

		// Null signals the name is not defined by these parameters.
		return null;
	}

	@Override
	public boolean contains(QName qName) {
		// Always false, even though getValue(QName) can return a value for a matching parameter
		// name.
		return false;
	}

	@Override
	public Variant getValue(QName qName) {
		// Consults only layoutInfo's cached results, with no table cache and no fresh evaluation.
		// A matching parameter must already have a stored result, because it is read without a
		// null check.
		int size = params.size();
		for (int i = 0; i < size; i++) {
			XPathParameterInfo info = params.get(i);
			QNameValue paramName = info.getParamName();
			String namespaceUri = paramName.getNamespaceURI();
			String localname = paramName.getLocalName();
			String namespaceURI = qName.getNamespaceURI();
			String localName = qName.getLocalName();
			boolean sameNamespaces = (namespaceUri == null && namespaceURI == null)
					|| (namespaceUri != null && namespaceURI != null && namespaceUri
							.equals(namespaceURI));

			if (sameNamespaces) {
				if (localname.equals(localName)) {
					String select = info.getSelect();
					GNLResource source = info.getSource();
					XPathResultInfo result = layoutInfo.getXPathParamInfoResult(
							select, source);
					return new ItemIteratorVariant(result.getIte());
				}
			}
		}

		return null;
	}

	@Override
	public EVVariableResource getVariable(QName qName) {
		// No variable resources are exposed; only values are served.
		return null;
	}

}
