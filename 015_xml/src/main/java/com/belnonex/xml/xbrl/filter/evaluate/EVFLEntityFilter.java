/*
 * Compiles and evaluates five kinds of entity filter, selected by the integer type code 0 to 4,
 * that accept or reject a fact according to its context identifier. setUp parses each filter's
 * XPath text once and stores the parsed expressions in the ParsedResourceInfo.infos array. accept
 * later fetches that same info from the static context by filter and reads infos by position, so
 * setUp must have run for a filter before accept is called on it. Each match routine first rejects
 * elements that are not Items or that have no identifier. It then evaluates the stored expression
 * and reduces the result to a boolean or a string comparison.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpSchemeFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificIdentifierFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLSpecificSchemeFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Holds no state of its own; the only data passed between setUp and accept is the per-filter infos
 * array, whose layout differs by filter kind.
 */
public class EVFLEntityFilter
{

	/**
	 * Always returns null for every entity filter kind, so callers get no embedded variable
	 * references from these filters.
	 */
	static public QName[] getEmbeddedRefVarNames(FLEntityFilter filter,
	 FormulaStaticContext context)
	{
		return null;
	}
	
	/**
	 * Dispatches on the type code to the matching compile routine, which may throw
	 * FormulaLinkEvaluateException for missing or unparsable text. A code outside 0 to 4 does
	 * nothing and leaves info.infos unset.
	 */
	static public void setUp(FLEntityFilter filter, ParsedResourceInfo info, 
	 FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		switch(filter.getEntityFilterType())
		{
			case 0: // identifier filter
				FLIdentifierFilter identifierFilter = (FLIdentifierFilter)filter;			
				compileIdentifierFilter(identifierFilter, info, context);
				break;
			case 1: // specific scheme filter
				FLSpecificSchemeFilter specificSchemeFilter = (FLSpecificSchemeFilter)filter;
				compileSpecificSchemeFilter(specificSchemeFilter, info, context);
				break;
			case 2: // regexp scheme filter
				FLRegexpSchemeFilter regexpSchemeFilter = (FLRegexpSchemeFilter)filter;
				compileRegexpSchemeFilter(regexpSchemeFilter, info, context);
				break;
			case 3: // specific identifier filter
				FLSpecificIdentifierFilter specificIdentifierFilter = (FLSpecificIdentifierFilter)filter;
				compileSpecificIdentifierFilter(specificIdentifierFilter, info, context);
				break;
			case 4: // regexp identifier filter
				FLRegexpIdentifierFilter regexpIdentifierFilter = (FLRegexpIdentifierFilter)filter;
				compileRegexpIdentifierFilter(regexpIdentifierFilter, info, context);
				break;
		}
	}
	
	/**
	 * Uses the same type-code dispatch as setUp, so each code must map to the same filter subclass
	 * in both switches or the casts fail. An unknown code rejects the element without touching
	 * infos.
	 */
	static public boolean accept(FLEntityFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		switch(filter.getEntityFilterType())
		{
			case 0: // identifier filter
				FLIdentifierFilter identifierFilter = (FLIdentifierFilter)filter;			
				return matchIdentifierFilter(identifierFilter, element, context);
			case 1: // specific scheme filter
				FLSpecificSchemeFilter specificSchemeFilter = (FLSpecificSchemeFilter)filter;
				return matchSpecificSchemeFilter(specificSchemeFilter, element, context);
			case 2: // regexp scheme filter
				FLRegexpSchemeFilter regexpSchemeFilter = (FLRegexpSchemeFilter)filter;
				return matchRegexpSchemeFilter(regexpSchemeFilter, element, context);
			case 3: // specific identifier filter
				FLSpecificIdentifierFilter specificIdentifierFilter = (FLSpecificIdentifierFilter)filter;
				return matchSpecificIdentifierFilter(specificIdentifierFilter, element, context);
			case 4: // regexp identifier filter
				FLRegexpIdentifierFilter regexpIdentifierFilter = (FLRegexpIdentifierFilter)filter;
				return matchRegexpIdentifierFilter(regexpIdentifierFilter, element, context);
		}
		return false;
	}
	
	/**
	 * Stores infos as {testExpr, staticAns}. A missing test attribute fails with error 1001 before
	 * any parsing, and a parse failure is reported against the raw test text.
	 */
	static private void compileIdentifierFilter(FLIdentifierFilter filter, ParsedResourceInfo info, 
	 FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		String testText = filter.getTest();
		if (testText == null)
		{
			String errMsg = MessageCreator.getMessage("CMN_NoTest", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		ItemIteratorExpr testExpr = null;
		try
		{
			testExpr = FLResourceBase.parseExpr(filter, testText, context);
		}
		catch (XPathParseException e3)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, testText, null, null);
		}
		Boolean staticAns = null;
		// When this yields a non-null Boolean, matchIdentifierFilter returns it directly for every
		// item that has an identifier and never evaluates testExpr.
		staticAns = XPath2Utils.getStaticXPathResult(filter, testText, context);
		info.infos = new Object[] {testExpr, staticAns};
	}
	
	/**
	 * Evaluates the test with the identifier node, not the item node, as the XPath context item.
	 * The result is the effective boolean value of the resulting sequence.
	 */
	static private boolean matchIdentifierFilter(FLIdentifierFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		if (!(element instanceof Item))
			return false;
		Item item = (Item)element;
		Identifier identifier = FormulaUtils.getIdentifier(item, context);
		if (identifier == null)
			return false;
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(filter);
		ItemIteratorExpr testExpr = (ItemIteratorExpr)info.infos[0];
		Boolean staticAns = (Boolean)info.infos[1];
		// The static answer is checked before the context node lookup, so a statically decided
		// filter does not depend on the identifier node being resolvable.
		if (staticAns != null)
			return staticAns.booleanValue();
		Node contextNode = null;
		try
		{
			// An XPathException here is swallowed and leaves contextNode null, so the item is
			// rejected rather than raising an error.
			contextNode = context.getContextInfo(item.getContext()).getIdentifierNode();
		}
		catch (XPathException e)
		{
		}
		if (contextNode == null)
			return false;
		ItemIterator iter = null;
		// A null testExpr rejects quietly instead of throwing; this is checked only after the
		// context node lookup.
		if (testExpr == null)
			return false;
		// evaluate test expression
		try
		{
			iter = FLResourceBase.evalExpr(filter, testExpr, contextNode, context);
			ItemIteratorVariant resultIIV = new ItemIteratorVariant(iter);
			return resultIIV.convertToBoolean(context).booleanValue();
		}
		catch (XPathException e)
		{
			// Runtime errors are reported against the filter's test text and carry the evaluation
			// context, unlike the parse-time errors in the compile step, which pass null.
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, 
			 filter.getTest(), null, context);
		}
	}
	
	/**
	 * Stores infos as {schemeExpr}. The scheme attribute is treated as an XPath expression to be
	 * evaluated, not as a literal scheme string.
	 */
	static private void compileSpecificSchemeFilter(FLSpecificSchemeFilter filter, 
	 ParsedResourceInfo info, FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		String schemeText = filter.getScheme();
		if (schemeText == null)
		{
			String errMsg = MessageCreator.getMessage("EIF_NoScheme", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		ItemIteratorExpr schemeExpr = null;
		try
		{
			schemeExpr = FLResourceBase.parseExpr(filter, schemeText, context);
		}
		catch (XPathParseException e3)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, schemeText, null, null);
		}
		info.infos = new Object[] {schemeExpr};
	}
	
	static private boolean matchSpecificSchemeFilter(FLSpecificSchemeFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		if (!(element instanceof Item))
			return false;
		Item item = (Item)element;
		Identifier identifier = FormulaUtils.getIdentifier(item, context);
		if (identifier == null)
			return false;
		// This is the scheme the item actually carries; it is compared with the expression's
		// result below.
		String scheme = FormulaUtils.getIdentifierScheme(item, identifier, context.getErrorReporter());
		if (scheme == null)
			return false;
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(filter);
		ItemIteratorExpr schemeExpr = (ItemIteratorExpr)info.infos[0];
		ItemIterator iter = null;
		try
		{
			// In single-instance mode the standard input manager supplies the node; otherwise the
			// manager belongs to the element's own input instance, so multi-instance evaluation
			// uses the right document.
			XPath2DataModelManager manager = null;
			if (context.singleInstanceMode())
			{
				manager = context.getStdInputXPath2DataModelManager();
			}
			else
			{
				manager = context.getInputInstance(element.getOwnerInstance()).getXPath2DataModelManager();
			}
			// The context item here is the fact's own node, so relative paths in the scheme
			// expression start from the fact, not from its identifier.
			iter = FLResourceBase.evalExpr(filter, schemeExpr, 
			 manager.getXPath2DataModel(element), context);
			ItemIteratorVariant resultIIV = (new ItemIteratorVariant(iter));
			AtomicStringValue schemeAtom = resultIIV.convertToString();
			String scheme2 = null;
			if (schemeAtom != null)
				scheme2 = schemeAtom.getStringValue();
			// scheme is known to be non-null, so a null scheme2 simply yields false. For example,
			// an item with scheme "abc" and an expression evaluating to 'abc' matches, while one
			// evaluating to 'abd' does not.
			return scheme.equals(scheme2);
		}
		catch (XPathException e)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, 
			 filter.getScheme(), null, context);
		}
	}
	
	static private void compileRegexpSchemeFilter(FLRegexpSchemeFilter filter, ParsedResourceInfo info, 
	 FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		// compile matches function
		String pattern = filter.getPattern();
		if (pattern == null)
		{
			String errMsg = MessageCreator.getMessage("EIF_NoPattern", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		String regExp = "matches(@scheme,'" + pattern + "')";
		ItemIteratorExpr expr = null;
		try
		{
			expr = FLResourceBase.parseExpr(filter, regExp, context);
		}
		catch (XPathParseException e3)
		{
			// use pattern instead of xpath
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, null, "pattern:" + pattern, null);
		}
		info.infos = new Object[] {expr};
	}
	
	static private boolean matchRegexpSchemeFilter(FLRegexpSchemeFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		// get Identifier Scheme
		if (!(element instanceof Item))
			return false;
		Item item = (Item)element;
		Identifier identifier = FormulaUtils.getIdentifier(item, context);
		if (identifier == null)
			return false;
		String scheme = FormulaUtils.getIdentifierScheme(item, identifier, context.getErrorReporter());
		if (scheme == null)
			return false;
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(filter);
		ItemIteratorExpr expr = (ItemIteratorExpr)info.infos[0];
		ItemIterator iter = null;
		Node contextNode = null;
		try
		{
			// As in the other identifier-node lookups, a failure here is swallowed and turns into
			// rejection.
			contextNode = context.getContextInfo(item.getContext()).getIdentifierNode();
		}
		catch (XPathException e)
		{
		}
		if (contextNode == null)
			return false;
		try
		{
			iter = FLResourceBase.evalExpr(filter, expr, contextNode, context);
			ItemIteratorVariant resultIIV = new ItemIteratorVariant(iter);
			return resultIIV.convertToBoolean(context).booleanValue();
		}
		catch (XPathException e)
		{
			// use pattern instead of xpath
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, null, "pattern:" + filter.getPattern(), context);
		}
	}
	
	/**
	 * Requires both value and scheme, checking value first, so a filter missing both reports the
	 * missing value. Stores infos as {valueExpr, schemeExpr}, and that order is what the match
	 * routine reads back.
	 */
	static private void compileSpecificIdentifierFilter(FLSpecificIdentifierFilter filter, ParsedResourceInfo info, 
	 FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		String valueText = filter.getValue();
		if (valueText == null)
		{
			String errMsg = MessageCreator.getMessage("EIF_NoValue", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		String schemeText = filter.getScheme();
		if (schemeText == null)
		{
			String errMsg = MessageCreator.getMessage("EIF_NoScheme", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		ItemIteratorExpr valueExpr = null;
		try
		{
			valueExpr = FLResourceBase.parseExpr(filter, valueText, context);
		}
		catch (XPathParseException e3)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, valueText, null, null);
		}
		ItemIteratorExpr schemeExpr = null;
		try
		{
			schemeExpr = FLResourceBase.parseExpr(filter, schemeText, context);
		}
		catch (XPathParseException e3)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, schemeText, null, null);
		}
		info.infos = new Object[] {valueExpr, schemeExpr};
	}
	
	/**
	 * Accepts only when both the identifier value and the identifier scheme equal the strings
	 * produced by their respective expressions.
	 */
	static private boolean matchSpecificIdentifierFilter(FLSpecificIdentifierFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		if (!(element instanceof Item))
			return false;
		Item item = (Item)element;
		Identifier identifier = FormulaUtils.getIdentifier(item, context);
		if (identifier == null)
			return false;
		String value = FormulaUtils.getIdentifierValue(item, identifier, context.getErrorReporter());
		if (value == null)
			return false;
		String scheme = FormulaUtils.getIdentifierScheme(item, identifier, context.getErrorReporter());
		if (scheme == null)
			return false;
		// infos[0] is the value expression and infos[1] is the scheme expression, matching the
		// order written in compileSpecificIdentifierFilter.
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(filter);
		ItemIteratorExpr valueExpr = (ItemIteratorExpr)info.infos[0];
		ItemIteratorExpr schemeExpr = (ItemIteratorExpr)info.infos[1];
		ItemIterator iter = null;
		XPath2DataModelManager manager = null;
		if (context.singleInstanceMode())
		{
			manager = context.getStdInputXPath2DataModelManager();
		}
		else
		{
			manager = context.getInputInstance(element.getOwnerInstance()).getXPath2DataModelManager();
		}
		// Both expressions are evaluated with the same fact node as context item, resolved through
		// the same single-instance or per-instance rule as in the specific scheme filter.
		Node itemNode = manager.getXPath2DataModel(element);
		String value2 = null;
		String scheme2 = null;
		try
		{
			iter = FLResourceBase.evalExpr(filter, valueExpr, itemNode, context);
			ItemIteratorVariant resultIIV = (new ItemIteratorVariant(iter));
			AtomicStringValue valueAtom = resultIIV.convertToString();
			if (valueAtom != null)
				value2 = valueAtom.getStringValue();
		}
		catch (XPathException e)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, 
			 filter.getValue(), null, context);
		}
		try
		{
			// The scheme expression is evaluated even when the value has already failed to match,
			// so an XPath error in it is still raised in that case.
			iter = FLResourceBase.evalExpr(filter, schemeExpr, itemNode, context);
			ItemIteratorVariant resultIIV = (new ItemIteratorVariant(iter));
			AtomicStringValue schemeAtom = resultIIV.convertToString();
			if (schemeAtom != null)
				scheme2 = schemeAtom.getStringValue();
		}
		catch (XPathException e)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, 
			 filter.getScheme(), null, context);
		}
		// Both sides must match. For example, identifier value "123" with scheme "s" against
		// results '123' and 's' is accepted, whereas results '123' and 't' are rejected.
		return value.equals(value2) && scheme.equals(scheme2);
	}
	
	/**
	 * Builds matches(text(),'pattern') so the regex tests the identifier element's text content,
	 * and stores infos as {expr}. Missing patterns fail with error 1001 before the expression is
	 * built.
	 */
	static private void compileRegexpIdentifierFilter(FLRegexpIdentifierFilter filter, ParsedResourceInfo info, 
	 FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		// compile matches function
		String pattern = filter.getPattern();
		if (pattern == null)
		{
			String errMsg = MessageCreator.getMessage("EIF_NoPattern", new Object[] {FormulaUtils.getResourceLocLabel(filter)});
			throw new FormulaLinkEvaluateException(1001, new Object[] {errMsg}, null);
		}
		String regExp = "matches(text(),'" + pattern + "')";
		ItemIteratorExpr expr = null;
		try
		{
			expr = FLResourceBase.parseExpr(filter, regExp, context);
		}
		catch (XPathParseException e3)
		{
			// use pattern instead of xpath
			throw FormulaUtils.createXPathErrorInFLResource(e3, filter, null, "pattern:" + pattern, null);
		}
		info.infos = new Object[] {expr};
	}
	
	/**
	 * Fetches the identifier value only to reject items without one; the actual match reads text()
	 * from the identifier node.
	 */
	static private boolean matchRegexpIdentifierFilter(FLRegexpIdentifierFilter filter, UserElement element, 
	 FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		// get Identifier Value
		if (!(element instanceof Item))
			return false;
		Item item = (Item)element;
		Identifier identifier = FormulaUtils.getIdentifier(item, context);
		if (identifier == null)
			return false;
		String value = FormulaUtils.getIdentifierValue(item, identifier, context.getErrorReporter());
		if (value == null)
			return false;
		ParsedResourceInfo info = context.getStaticContext().getParsedResourceInfo(filter);
		ItemIteratorExpr expr = (ItemIteratorExpr)info.infos[0];
		ItemIterator iter = null;
		Node contextNode = null;
		try
		{
			contextNode = context.getContextInfo(item.getContext()).getIdentifierNode();
		}
		catch (XPathException e)
		{
		}
		if (contextNode == null)
			return false;
		int value2 = 0;
		try
		{
			// evaluate matches expression
			iter = FLResourceBase.evalExpr(filter, expr, contextNode, context);
			ItemIteratorVariant resultIIV = new ItemIteratorVariant(iter);
			// The effective boolean value of the matches() result decides acceptance; XPath errors
			// are reported against the pattern rather than the generated expression.
			return resultIIV.convertToBoolean(context).booleanValue();
		}
		catch (XPathException e)
		{
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, 
			 null, "pattern:" + filter.getPattern(), context);
		}
	}
		
}
