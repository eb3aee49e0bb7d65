/*
 * Evaluates general filters: setUp parses the optional test XPath into infos[0], and the two
 * accept forms evaluate it against each element's data model node and convert the result to a
 * boolean. The single-element accept returns that boolean. The array form keeps the elements whose
 * result differs from the complement flag. When no test was given, every element passes, and the
 * array form returns its input unchanged.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;
import java.util.List;

public class EVFLGeneralFilter {

    /**
     * General filters report no embedded variable references; the result is null rather than an
     * empty array.
     */
    public static QName[] getEmbeddedRefVarNames(FLGeneralFilter generalFilter, FormulaStaticContext staticContext) {
    	return null;
    }

    public static void setUp(FLGeneralFilter generalFilter, ParsedResourceInfo parsedResourceInfo, FormulaStaticContext staticContext)
    	throws FormulaLinkEvaluateException {
		String testXPath = generalFilter.getTest();
		ItemIteratorExpr testExpr = null;
		// The test is optional; without one, infos[0] stays null, which both accept forms treat as
		// "accept everything".
		if (testXPath != null) {
			try {
				testExpr = FLResourceBase.parseExpr(generalFilter, testXPath, staticContext);
			} catch (XPathParseException e) {
		        throw FormulaUtils.createXPathErrorInFLResource(e, generalFilter, testXPath, null, null);
			}
		}
		parsedResourceInfo.infos = new Object[] {testExpr};
    }

    public static boolean accept(FLGeneralFilter generalFilter, UserElement userElement, FormulaEvalContext evalContext)
    	throws FormulaLinkEvaluateException {

        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(generalFilter);
    	ItemIteratorExpr testExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
    	// A null test expression means the filter has no condition, so the element passes.
    	if (testExpr == null) {
    		return true;
    	}
    	try {
			// In single-instance mode the standard input's manager is used; otherwise the manager
			// of the element's owning instance.
			XPath2DataModelManager manager = null;
			if (evalContext.singleInstanceMode()) {
				manager = evalContext.getStdInputXPath2DataModelManager();
			} else {
				manager = evalContext.getInputInstance(userElement.getOwnerInstance()).getXPath2DataModelManager();
			}

	    	Node dataModel = manager.getXPath2DataModel(userElement);
            Object itemIteratorValue = FLResourceBase.evalExpr(generalFilter, testExpr, dataModel, evalContext);
	    	ItemIteratorVariant eResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue);
	    	return eResult.convertToBoolean(evalContext).booleanValue();
		} catch (XPathException e) {
            throw FormulaUtils.createXPathErrorInFLResource(e, generalFilter, generalFilter.getTest(), null, evalContext);
		}
    }

    /**
     * An element is kept when its boolean result differs from complement. With results true,
     * false, true: complement false keeps the first and third elements, and complement true keeps
     * only the second. The first XPath error aborts the whole call.
     */
    public static UserElement[] accept(FLGeneralFilter generalFilter, UserElement[] userElements, boolean complement, FormulaEvalContext evalContext)
    	throws FormulaLinkEvaluateException {

        ParsedResourceInfo parsedResourceInfo = evalContext.getStaticContext().getParsedResourceInfo(generalFilter);
    	ItemIteratorExpr testExpr = (ItemIteratorExpr)parsedResourceInfo.infos[0];
    	if (testExpr == null) {
    		return userElements;
    	}

    	// The context may supply a reusable work list; a fresh ArrayList is used only when it
    	// returns null.
    	List elements = evalContext.getNewWorkArrayList();
    	if (elements == null) {
    		elements = new ArrayList();
    	}
    	int cnt = userElements.length;
    	for (int n=0; n < cnt; n++) {
    		UserElement userElement = userElements[n];
	    	try {
				XPath2DataModelManager manager = null;
				if (evalContext.singleInstanceMode()) {
					manager = evalContext.getStdInputXPath2DataModelManager();
				} else {
					manager = evalContext.getInputInstance(userElement.getOwnerInstance()).getXPath2DataModelManager();
				}

		    	Node dataModel = manager.getXPath2DataModel(userElement);
	            Object itemIteratorValue = FLResourceBase.evalExpr(generalFilter, testExpr, dataModel, evalContext);
		    	ItemIteratorVariant eResult = new ItemIteratorVariant((ItemIterator)itemIteratorValue);
		    	if (complement != eResult.convertToBoolean(evalContext).booleanValue()) {
		    		elements.add(userElements[n]);
		    	}
	    	} catch (XPathException e) {
	            throw FormulaUtils.createXPathErrorInFLResource(e, generalFilter, generalFilter.getTest(), null, evalContext);
			}
    	}
    	// When the kept count equals the input length, the input array itself is returned instead
    	// of a copy.
    	if (userElements.length == elements.size()) {
    		return userElements;
    	} else {
    		return (UserElement[])elements.toArray(new UserElement[elements.size()]);
    	}
    }
}
