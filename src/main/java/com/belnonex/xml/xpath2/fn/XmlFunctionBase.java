/*
 * Base for the built-in functions in this package. It places them in the standard XPath functions
 * namespace, binds the fn and xs prefixes on the caller's prefix map and, by default, uses the
 * shared vanilla schema corpus. Subclasses pass only their local name, argument types and arity.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/*package*/ abstract class XmlFunctionBase
	extends FunctionBase
{
	protected XmlFunctionBase(String localName,
		ExprNamespacePrefixMap namespacePrefixMap,
		String[] argumentTypes,
		int minimumNumberOfArguments,
		int maximumNumberOfArguments)
		throws XPathParseException
	{
		// Defaults to the shared vanilla schema corpus when no corpus is given.
		this(localName,
			namespacePrefixMap,
			argumentTypes,
			minimumNumberOfArguments,
			maximumNumberOfArguments,
			VanillaSchema.getSchemaCorpus());
	}

	protected XmlFunctionBase(String localName,
		ExprNamespacePrefixMap namespacePrefixMap,
		String[] argumentTypes,
		int minimumNumberOfArguments,
		int maximumNumberOfArguments,
		SchemaCorpus schemaCorpus)
		throws XPathParseException
	{
		// The prefixes are bound before the superclass sees the map, so the argument-type strings
		// can use xs: names.
		super(localName,
			"http://www.w3.org/2005/xpath-functions",
			argumentTypes,
			bindStandardPrefixes(namespacePrefixMap),
			minimumNumberOfArguments,
			maximumNumberOfArguments,
			schemaCorpus);
	}

	/**
	 * Returns the map produced by the two bind calls, which the superclass then uses.
	 */
	private static ExprNamespacePrefixMap bindStandardPrefixes(
		ExprNamespacePrefixMap namespacePrefixMap)
	{
		return namespacePrefixMap
			.bind("fn", "http://www.w3.org/2005/xpath-functions")
			.bind("xs", "http://www.w3.org/2001/XMLSchema");
	}

	/**
	 * Masks out the low ten bits: 0xD83D & 0xFC00 gives 0xD800, so the result is true, while
	 * 0xDC00 stays 0xDC00, a low surrogate, so the result is false.
	 */
	protected static final boolean isHighSurrogate(char ch) {
		return (ch & 0xFC00) == 0xD800;
	}
}
