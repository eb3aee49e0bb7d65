/*
 * Evaluates entity filters against XBRL items in two phases. The public setUp dispatches on the
 * filter's type code to a type-specific method, which parses the filter's XPath (given directly or
 * built from a regex pattern) and stores the parsed expressions in parsedResourceInfo.infos. The
 * public accept dispatches the same way, reads those expressions back through the static context
 * by fixed index, and evaluates them against either the identifier node of the item's context or
 * the item's own data model node. setUp must therefore have run for a filter before accept is
 * called on it. Each type-specific accept rejects non-item elements, and items whose context
 * entity has no identifier, before doing any XPath work.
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

public class EVFLEntityFilter {

    /**
     * Entity filters report no embedded variable references; the result is null rather than an
     * empty array.
     */
    public static QName[] getEmbeddedRefVarNames(FLEntityFilter entityFilter, FormulaStaticContext staticContext) {
    	return null;
    }

    public static void setUp(FLEntityFilter entityFilter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
    		throws FormulaLinkEvaluateException {

        // An unrecognised type code hits the empty default and leaves parsedResourceInfo.infos
        // untouched.
        switch (entityFilter.getEntityFilterType()) {
    	case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
    		setUp((FLRegexpIdentifierFilter)entityFilter, parsedResourceInfo, staticContext);
    		break;
    	case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
    		setUp((FLRegexpSchemeFilter)entityFilter, parsedResourceInfo, staticContext);
    		break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
    		setUp((FLSpecificIdentifierFilter)entityFilter, parsedResourceInfo, staticContext);
    		break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
    		setUp((FLSpecificSchemeFilter)entityFilter, parsedResourceInfo, staticContext);
    		break;
		case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
    		setUp((FLIdentifierFilter)entityFilter, parsedResourceInfo, staticContext);
    		break;
    	default:
    	}
    }

    public static boolean accept(FLEntityFilter entityFilter, UserElement userElement, FormulaEvalContext evalContext)
    throws FormulaLinkEvaluateException {
    	// Uses the same dispatch as setUp; an unrecognised type code rejects every element.
    	switch (entityFilter.getEntityFilterType()) {
    	case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER:
    		return accept((FLRegexpIdentifierFilter)entityFilter, userElement, evalContext);
    	case FLEntityFilter.ENTITY_FILTER_TYPE_REGEXP_SCHEME_FILTER:
    		return accept((FLRegexpSchemeFilter)entityFilter, userElement, evalContext);
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_IDENTIFIER_FILTER:
			return accept((FLSpecificIdentifierFilter)entityFilter, userElement, evalContext);
		case FLEntityFilter.ENTITY_FILTER_TYPE_SPECIFIC_SCHEME_FILTER:
			return accept((FLSpecificSchemeFilter)entityFilter, userElement, evalContext);
		case FLEntityFilter.ENTITY_FILTER_TYPE_IDENTIFIER_FILTER:
			return accept((FLIdentifierFilter)entityFilter, userElement, evalContext);
		default:
    		return false;
    	}
    }

    /**
     * Stores the parsed test as infos[0] and the statically known result (possibly null) as
     * infos[1]; the matching accept reads them in that order. A missing test attribute raises a
     * schema error keyed CMN_NoTest.
     */
    private static void setUp(FLIdentifierFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
    	throws FormulaLinkEvaluateException {

		String testXPath = filter.getTest();
		if (testXPath == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "CMN_NoTest");
		}
		// No substitution is done here, so the substituted-text argument passed to the error
		// builder is always null.
		String testXPathSubst = null;
		ItemIteratorExpr testExpr = null;
		try {
			testExpr = FLResourceBase.parseExpr(filter, testXPath, staticContext);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, testXPath, testXPathSubst, null);
		}
		// When this is non-null, accept returns it directly and never evaluates testExpr against
		// the instance.
		Boolean staticResult = XPath2Utils.getStaticXPathResult(filter, testXPath, staticContext);
		parsedResourceInfo.infos = new Object[]{testExpr, staticResult};
    }

    private static boolean accept(FLIdentifierFilter filter, UserElement userElement, FormulaEvalContext evalContext)
            throws FormulaLinkEvaluateException {

		if (!(userElement instanceof Item)) {
			return false;
		}
		Item item = (Item)userElement;
		Identifier identifier = item.getContext().getEntity().getIdentifier();
		if (identifier == null) {
			return false;
		}
        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(filter);
    	ItemIteratorExpr testExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
		Boolean staticResult = (Boolean)parsedResourceInfo.infos[1];
		// A statically known result short-circuits everything after it, so for such tests the
		// identifier node is never looked up.
		if (staticResult != null) {
			return staticResult.booleanValue();
		}
		Node identifierNode = null;
		// Failure to obtain the identifier node counts as a non-match rather than an error, unlike
		// failures while evaluating the test below.
		try {
			identifierNode = evalContext.getContextInfo(item.getContext()).getIdentifierNode();
		} catch (XPathException e) {
			return false;
		}
		if (identifierNode == null) {
			return false;
		}
		if (testExpr == null) {
			return false;
		}
        // The test runs with the identifier node as its context item, and the resulting sequence
        // is converted to a boolean; evaluation errors are rethrown with the test text.
        try {
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, testExpr, identifierNode, evalContext);
	    	ItemIteratorVariant eResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue);
	    	return eResult.convertToBoolean(evalContext).booleanValue();
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getTest(), null, evalContext);
		}
    }

    /**
     * The scheme attribute is treated as an XPath expression, not a literal; it is parsed here and
     * stored as infos[0]. A missing scheme raises EIF_NoScheme.
     */
    private static void setUp(FLSpecificSchemeFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
	    throws FormulaLinkEvaluateException {

		String schmeXPath = filter.getScheme();
		if (schmeXPath == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "EIF_NoScheme");
		}
		String schmeXPathSubst = null;
		ItemIteratorExpr schemeExpr = null;
		try {
			schemeExpr = FLResourceBase.parseExpr(filter, schmeXPath, staticContext);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, schmeXPath, schmeXPathSubst, null);
		}

		parsedResourceInfo.infos = new Object[]{schemeExpr};
	}

	/**
	 * An item is accepted only if its identifier has a scheme equal to the string result of the
	 * scheme expression.
	 */
	private static boolean accept(FLSpecificSchemeFilter filter, UserElement userElement, FormulaEvalContext evalContext)
	        throws FormulaLinkEvaluateException {

		if (!(userElement instanceof Item)) {
			return false;
		}
		Item item = (Item)userElement;
		Identifier identifier = item.getContext().getEntity().getIdentifier();
		if (identifier == null) {
			return false;
		}
		String scheme = identifier.getScheme();
		if (scheme == null) {
			return false;
		}
        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(filter);
    	ItemIteratorExpr schemeExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
		try {
			// In single-instance mode the standard input's data model manager is used; otherwise
			// the manager of the instance that owns the element, so the node comes from the
			// correct document.
			XPath2DataModelManager manager = null;
			if (evalContext.singleInstanceMode()) {
				manager = evalContext.getStdInputXPath2DataModelManager();
			} else {
				manager = evalContext.getInputInstance(userElement.getOwnerInstance()).getXPath2DataModelManager();
			}
            // The scheme expression is evaluated against the item's own data model node, not the
            // identifier node.
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, schemeExpr, manager.getXPath2DataModel(userElement), evalContext);
    		// If string conversion yields null, sSsubst stays null and the equals test below is
    		// false, because scheme is non-null. The comparison is exact and case-sensitive: a
    		// scheme "abc" matches only when the expression yields "abc".
    		AtomicStringValue sResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue).convertToString();
    		String sSsubst = null;
    		if (sResult != null) {
    			sSsubst = sResult.getStringValue();
    		}
    		return scheme.equals(sSsubst);
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getScheme(), null, evalContext);
		}
	}

    private static void setUp(FLRegexpSchemeFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
    	    throws FormulaLinkEvaluateException {

    	String pattern = filter.getPattern();
    	if (pattern == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "EIF_NoPattern");
    	}
        String expr = "matches(@scheme,'" + pattern + "')";
		ItemIteratorExpr testExpr = null;
		try {
			testExpr = FLResourceBase.parseExpr(filter, expr, staticContext);
		} catch (XPathParseException e) {
			// Because the expression is generated, the error reports the pattern with a "pattern:"
			// prefix instead of the raw XPath text.
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, null, "pattern:" + pattern, null);
		}
    	parsedResourceInfo.infos = new Object[]{testExpr};
    }

	private static boolean accept(FLRegexpSchemeFilter filter, UserElement userElement, FormulaEvalContext evalContext)
	        throws FormulaLinkEvaluateException {

		if (!(userElement instanceof Item)) {
			return false;
		}
		Item item = (Item)userElement;
		Identifier identifier = item.getContext().getEntity().getIdentifier();
		if (identifier == null) {
			return false;
		}
		// A missing scheme rejects the item before the generated matches call is evaluated.
		if (identifier.getScheme() == null) {
			return false;
		}
        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(filter);
    	ItemIteratorExpr testExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
		// The identifier node is the context item, so @scheme in the generated expression resolves
		// to its scheme attribute. A failed lookup counts as a non-match.
		Node identifierNode = null;
		try {
			identifierNode = evalContext.getContextInfo(item.getContext()).getIdentifierNode();
		} catch (XPathException e) {
			return false;
		}
		if (identifierNode == null) {
			return false;
		}
        try {
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, testExpr, identifierNode, evalContext);
	    	ItemIteratorVariant eResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue);
	    	return eResult.convertToBoolean(evalContext).booleanValue();
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, null, "pattern:" + filter.getPattern(), evalContext);
		}
	}

	/**
	 * The value expression is checked before the scheme expression, so a filter lacking both
	 * reports EIF_NoValue. Both are parsed and stored as infos[0] (value) and infos[1] (scheme),
	 * the order accept depends on.
	 */
	private static void setUp(FLSpecificIdentifierFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
    	    throws FormulaLinkEvaluateException {

    	String identifierXpath = filter.getValue();
		if (identifierXpath == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "EIF_NoValue");
		}
		String schmeXPath = filter.getScheme();
		if (schmeXPath == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "EIF_NoScheme");
		}
		String identifierXpathSubst = null;
		ItemIteratorExpr identifierExpr = null;
		try {
			identifierExpr = FLResourceBase.parseExpr(filter, identifierXpath, staticContext);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, identifierXpath, identifierXpathSubst, null);
		}

		String schmeXPathSubst = null;
		ItemIteratorExpr schemeExpr = null;
		try {
			schemeExpr = FLResourceBase.parseExpr(filter, schmeXPath, staticContext);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, schmeXPath, schmeXPathSubst, null);
		}

    	parsedResourceInfo.infos = new Object[]{identifierExpr, schemeExpr};
    }

	/**
	 * An item is accepted only if both its identifier value and its scheme are non-null and each
	 * equals the string result of the corresponding filter expression.
	 */
	private static boolean accept(FLSpecificIdentifierFilter filter, UserElement userElement, FormulaEvalContext evalContext)
	        throws FormulaLinkEvaluateException {

		if (!(userElement instanceof Item)) {
			return false;
		}
		Item item = (Item)userElement;
		Identifier identifier = item.getContext().getEntity().getIdentifier();
		if (identifier == null) {
			return false;
		}
		String identifierValue = identifier.getValue();
		if (identifierValue == null) {
			return false;
		}
		String scheme = identifier.getScheme();
		if (scheme == null) {
			return false;
		}
        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(filter);
    	ItemIteratorExpr identyfierExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
    	ItemIteratorExpr schemeExpr = (ItemIteratorExpr)parsedResourceInfo.infos[1];
		// The data model manager is picked the same way as for the specific scheme filter.
		XPath2DataModelManager manager = null;
		if (evalContext.singleInstanceMode()) {
			manager = evalContext.getStdInputXPath2DataModelManager();
		} else {
			manager = evalContext.getInputInstance(userElement.getOwnerInstance()).getXPath2DataModelManager();
		}
		// Despite its name, this is the item's own data model node; both expressions are evaluated
		// against it, not against the identifier element.
		Node identifierNode = manager.getXPath2DataModel(userElement);
		String iSsubst = null;
		String sSsubst = null;
		// sResult is reused by both evaluations. Each substitute string is set only when its own
		// conversion is non-null, so a null result leaves the matching substitute null.
		AtomicStringValue sResult = null;
		try {
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, identyfierExpr, identifierNode, evalContext);
    		sResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue).convertToString();
    		if (sResult != null) {
    			iSsubst = sResult.getStringValue();
    		}
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getValue(), null, evalContext);
		}
		try {
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, schemeExpr, identifierNode, evalContext);
    		sResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue).convertToString();
    		if (sResult != null) {
    			sSsubst = sResult.getStringValue();
    		}
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, filter.getScheme(), null, evalContext);
		}
		// Both comparisons are exact. Identifier value 123 with scheme s passes only if the value
		// expression yields "123" and the scheme expression yields "s"; a null substitute makes
		// its comparison false.
		return identifierValue.equals(iSsubst) && scheme.equals(sSsubst);
	}

	/**
	 * The pattern is spliced into a matches call on the context node's text; for example, pattern
	 * [0-9]+ becomes matches(text(),'[0-9]+'). A missing pattern raises EIF_NoPattern.
	 */
	private static void setUp(FLRegexpIdentifierFilter filter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
	        throws FormulaLinkEvaluateException {

		String pattern = filter.getPattern();
		if (pattern == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(filter, "EIF_NoPattern");
		}
        String expr = "matches(text(),'" + pattern + "')";
		ItemIteratorExpr testExpr = null;
		try {
			testExpr = FLResourceBase.parseExpr(filter, expr, staticContext);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, filter, null, "pattern:" + pattern, null);
		}
		parsedResourceInfo.infos = new Object[]{testExpr};
	}

	private static boolean accept(FLRegexpIdentifierFilter filter, UserElement userElement, FormulaEvalContext evalContext)
	        throws FormulaLinkEvaluateException {

		if (!(userElement instanceof Item)) {
			return false;
		}
		Item item = (Item)userElement;
		Identifier identifier = item.getContext().getEntity().getIdentifier();
		if (identifier == null) {
			return false;
		}
		// A missing identifier value rejects the item before the regex is evaluated.
		if (identifier.getValue() == null) {
			return false;
		}
        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(filter);
    	ItemIteratorExpr testExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
		// The identifier node is the context item, so text() in the generated expression reads the
		// identifier's text. A failed lookup is a non-match, not an error.
		Node identifierNode = null;
		try {
			identifierNode = evalContext.getContextInfo(item.getContext()).getIdentifierNode();
		} catch (XPathException e) {
			return false;
		}
		if (identifierNode == null) {
			return false;
		}
        try {
            Object itemIteratorValue = FLResourceBase.evalExpr(filter, testExpr, identifierNode, evalContext);
	    	ItemIteratorVariant eResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue);
	    	return eResult.convertToBoolean(evalContext).booleanValue();
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, filter, null,  "pattern:" + filter.getPattern(), evalContext);
		}
	}
}
