/*
 * Evaluates segment and scenario filters: setUp parses the filter's optional test XPath once and
 * stores it as the first element of the ParsedResourceInfo infos array, and accept reads it back
 * from the static context. accept evaluates that expression with the fact context's segment node
 * as context item for an FLSegmentFilter, or the scenario node for any other FLSSFilter, and
 * converts the result to a boolean. The filter refers to no variables.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.ss.FLSSFilter;
import com.belnonex.xml.xbrl.filter.model.ss.FLSegmentFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Specialist class for evaluation dedicated to filter.FLSSFilter.
 */
public class EVFLSSFilter {

	////////////////////////////////////////////////////////////////////////////////
	//Implements Specialist class rule
	////////////////////////////////////////////////////////////////////////////////
	
	public static QName[] getEmbeddedRefVarNames(FLSSFilter resource, FormulaStaticContext sc){
		return null;
	}
	public static void setUp(FLSSFilter resource, ParsedResourceInfo info, FormulaStaticContext sc)
		throws FormulaLinkEvaluateException {
		
		// Stays null when test is absent, and that null is still stored so accept can tell an
		// omitted test from a parsed one.
		ItemIteratorExpr testXPath = null;
		String test = resource.getTest();
		if( test != null ){
			try {
				testXPath = FLResourceBase.parseExpr(resource, test, sc);
			}catch(XPathParseException e){
				// Parse failures become a formula error naming the resource and the raw test text;
				// the last argument is null here, whereas accept passes its evaluation context.
				throw FormulaUtils.createXPathErrorInFLResource(e, resource, test, null, null);
			}
		}
		
		info.infos = new Object[]{ testXPath };
	}
	
	public static boolean accept(FLSSFilter resource, UserElement ue, FormulaEvalContext evc)
	throws FormulaLinkEvaluateException, XPathException {
		// Only items carry a context from which a segment or scenario can be read; any other
		// element is rejected.
		if( ! (ue instanceof Item) ){
			return false;
		}
		ParsedResourceInfo info = evc.getStaticContext().getParsedResourceInfo(resource);
		// Depends on setUp having run for this resource, since infos[0] is read and cast without a
		// check.
		ItemIteratorExpr expr = (ItemIteratorExpr)info.infos[0];
		if( expr == null ) {
			//test属性を省略であれば、常に成功
			return true;
		}
		
		Context context = ((Item)ue).getContext();
		if( context == null ){
			//カレントが無ければ常に不成功
			return false;
		}
		
		Node varRefItem = null;
		ContextInfo cw = evc.getContextInfo(context);
		// The subclass type picks the node: FLSegmentFilter reads the segment, every other
		// FLSSFilter the scenario.
		if( resource instanceof FLSegmentFilter ){
			varRefItem = cw.getSegmentNode();
		}else {
			varRefItem = cw.getScenarioNode();
		}
		if( varRefItem == null ) {
			return false; //instance内のFactにsegment/scenarioは無い
		}
		try {
			ItemIterator result = FLResourceBase.evalExpr(resource, expr, varRefItem, evc);
			ItemIteratorVariant resv = new ItemIteratorVariant(result);
			// The iterator result is wrapped in ItemIteratorVariant and converted to a boolean
			// using the evaluation context.
			return resv.convertToBoolean(evc).booleanValue();
		}catch(XPathException xe){
			// Evaluation errors are rewrapped with the filter's test text and the current
			// evaluation context.
			throw FormulaUtils.createXPathErrorInFLResource(xe, resource, resource.getTest(), null, evc);
		}
	}
	
}
