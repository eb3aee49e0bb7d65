/*
 * Base for built-in functions. It places every function in the XPath functions namespace and binds
 * the fn and xs prefixes on the caller's prefix map before handing everything to FunctionBase.
 * Subclasses choose between the default schema corpus and one they supply.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

abstract class XPathFunction extends FunctionBase
{
   private static final String PREFIX_XSD = "xs";
   private static final String PREFIX_XPATH_BUILTIN_FUNCTIONS = "fn";
	
   protected XPathFunction(final String functionName
						 , final ExprNamespacePrefixMap nsBinding
					     , final String[] callSpec
					     , final int minarity
					     , final int maxarity)
   throws XPathParseException
   {
      // Falls back to VanillaSchema's corpus when the subclass supplies none.
      this(functionName
		 , nsBinding
	     , callSpec
	     , minarity
	     , maxarity
	     , VanillaSchema.getSchemaCorpus()
	   );
   }
   
   protected XPathFunction(final String functionName
		 , final ExprNamespacePrefixMap nsBinding
	     , final String[] callSpec
	     , final int minarity
	     , final int maxarity
	     , final SchemaCorpus schemaCorpus)
	     throws XPathParseException
	{	
      super(functionName
      	  , "http://www.w3.org/2005/xpath-functions"
		  , callSpec
		  , amendBinding(nsBinding)
		  , minarity
		  , maxarity
		  , schemaCorpus
		);
	}
   
   
   /**
    * Whatever the caller bound, the map given to FunctionBase is the result of binding fn to the
    * functions namespace and xs to XML Schema.
    */
   private static ExprNamespacePrefixMap amendBinding(
   		final ExprNamespacePrefixMap nsBinding)
   {
	   return nsBinding
	   	.bind(PREFIX_XPATH_BUILTIN_FUNCTIONS, "http://www.w3.org/2005/xpath-functions")
		.bind(PREFIX_XSD, "http://www.w3.org/2001/XMLSchema");
   }
   
   static protected final boolean isHighSurrogate(final char c)
   {
      // The mask keeps the top six bits, and every high surrogate (0xD800 to 0xDBFF) has them
      // equal to 0xD800. For example, 0xD83D gives 0xD800 (true), while the low surrogate 0xDC00
      // gives 0xDC00 (false).
      return (c & 0xfc00) == 0xd800;
   }
}
