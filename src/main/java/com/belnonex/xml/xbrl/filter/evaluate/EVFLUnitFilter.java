/*
 * Evaluates unit filters over arrays of facts, dispatching on the filter's unit filter type to a
 * single-measure or a general-measures variant. Each variant has a setUp step that parses the
 * filter's expression once and stores it in the ParsedResourceInfo infos array. Its accept step
 * reads that array back from the static context, so setUp must run for a filter before its accept.
 * accept walks the facts and keeps numeric items whose unit passes the test, or fails it when
 * isComplement is set. Every non-numeric fact goes only into the complement result.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLSingleMeasureFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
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

public class EVFLUnitFilter
{
	public static QName[] getEmbeddedRefVarNames(FLUnitFilter var, FormulaStaticContext sc)
	{
		// UnitFilter does not have embedded QName reference.
		return null;
	}

	public static void setUp(FLUnitFilter flf, ParsedResourceInfo pi, FormulaStaticContext context) throws FormulaLinkEvaluateException
	{
		// Filter types other than the two known ones are ignored here, leaving pi.infos unset.
		switch(flf.getUnitFilterType()) {
		case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER:		setUp((FLSingleMeasureFilter)flf, pi, context); break;
		case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER:		setUp((FLGeneralMeasuresFilter)flf, pi, context); break;
		}
	}

	public static boolean accept(FLUnitFilter flf, UserElement elem, FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		// Single elements are never accepted; unit filtering works on element arrays.
		return false;
	}

	public static UserElement[] accept(FLUnitFilter flf, UserElement[] elems, boolean isComplement, FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		switch(flf.getUnitFilterType()) {
		case FLUnitFilter.UNIT_FILTER_TYPE_SINGLE_MEASURE_FILTER:		return accept((FLSingleMeasureFilter)flf, elems, isComplement, context);
		case FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER:		return accept((FLGeneralMeasuresFilter)flf, elems, isComplement, context);
		}
		// Any other unit filter type returns null instead of an empty array, so callers must
		// handle null.
		return null;
	}

	/////////////////////////////////////////////////////////////

	private static void setUp(FLGeneralMeasuresFilter generalFilter, ParsedResourceInfo pi, FormulaStaticContext context) 
	throws FormulaLinkEvaluateException
	{
		// test 
		String test = generalFilter.getTest();
		// A missing test attribute is a schema error raised at setup, before any fact is seen.
		if (test == null) { 
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(generalFilter, "CMN_NoTest");
		}

		ItemIteratorExpr expr = null;
		try {
			expr = FLResourceBase.parseExpr(generalFilter, test, context);
		}
		catch(XPathParseException ex) {
			throw FormulaUtils.createXPathErrorInFLResource(ex, generalFilter, test, null, null);
		}

		// When this yields a Boolean, accept uses it as the answer for every fact that has a unit
		// and never evaluates the expression.
		Boolean isStaticTest = XPath2Utils.getStaticXPathResult(generalFilter, test,
			context);

		// Layout read back by accept: index 0 holds the parsed expression, index 1 the static
		// result or null.
		pi.infos = new Object[]{ expr, isStaticTest };
	}

	public static UserElement[] accept(FLGeneralMeasuresFilter generalFilter, UserElement[] elems, boolean isComplement, FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		ParsedResourceInfo pi = context.getStaticContext().getParsedResourceInfo(generalFilter);
		ItemIteratorExpr expr = (ItemIteratorExpr)pi.infos[0];
		Boolean isStaticTest = (Boolean)pi.infos[1];

		List<UserElement> res = new ArrayList<UserElement>();
		for(UserElement e : elems) {
			if (!(e instanceof NumericItem)) {
				if (isComplement) res.add(e);
				continue;
			}
			NumericItem ni = (NumericItem)e;
			Unit u = ni.getUnit();
			// Numeric items with no unit are added to neither result, so they drop out whether or
			// not isComplement is set.
			if (u != null) {
				boolean acc;
				if (isStaticTest != null) {
					acc = isStaticTest.booleanValue();
				}
				else {
					try 
					{
						XPath2DataModelManager dmm = null;
						// The expression is evaluated against the XPath data model of the instance
						// that owns the fact; in single-instance mode the one standard input model
						// serves every fact.
						if(context.singleInstanceMode()) {
							dmm = context.getStdInputXPath2DataModelManager();
						} else {
							dmm = context.getInputInstance(e.getOwnerInstance()).getXPath2DataModelManager();
						}

						// The unit node, not the fact, is the context item, and the resulting
						// sequence is reduced to one boolean by convertToBoolean.
						ItemIterator ii = FLResourceBase.evalExpr(generalFilter, expr,
							dmm.getXPath2DataModel(u), context);
						ItemIteratorVariant iiv = new ItemIteratorVariant(ii);

						acc = iiv.convertToBoolean(context).booleanValue();
					}
					catch(XPathException ex) {
						throw FormulaUtils.createXPathErrorInFLResource(ex, generalFilter, generalFilter.getTest(), null, context);
					}
				}
				// Example: a test that holds for a fact's unit keeps that fact in the normal
				// result and leaves it out of the complement result.
				if (acc) {
					if (!isComplement) res.add(e);
				}
				else {
					if (isComplement) res.add(e);
				}
			}
		}
		UserElement[] apeList = 
			res.toArray(FormulaUtils.EMPTY_USERELEMENTS);
		return apeList;
	}

	/////////////////////////////////////////////////////////////

	private static void setUp(FLSingleMeasureFilter singleFilter, ParsedResourceInfo pi, FormulaStaticContext context) 
		throws FormulaLinkEvaluateException
	{
		// makeQNameExpr gives either a fixed QName or a parsed ItemIteratorExpr; only in the
		// expression case is the expression text kept, for error messages.
		FLQNameInfo mqn = FormulaUtils.getQNameInfo(singleFilter, singleFilter.getMeasure());

		Object nameOrExpr = FLResourceBase.makeQNameExpr(singleFilter, mqn, context);
		String strExpr = null;
		if (nameOrExpr instanceof ItemIteratorExpr) {
			strExpr = ((FLQNameExpression)mqn).getExpression(); 
		}

		// Layout read back by accept: index 0 holds the QName or expression, index 1 the
		// expression text or null.
		pi.infos = new Object[]{ nameOrExpr, strExpr };
	}

	// accept filter.
	public static UserElement[] accept(FLSingleMeasureFilter singleFilter, UserElement[] elems, boolean isComplement, FormulaEvalContext context) throws FormulaLinkEvaluateException
	{
		ParsedResourceInfo pi = context.getStaticContext().getParsedResourceInfo(singleFilter);
		Object nameOrExpr = pi.infos[0];
		String strExpr = (String)pi.infos[1]; // QName String for error message.

		QName staticName = null;	
		// A static QName is reused for every fact; otherwise staticName stays null and the
		// expression is evaluated per fact below.
		if (nameOrExpr instanceof QName) staticName = (QName)nameOrExpr;

		List<UserElement> res = new ArrayList<UserElement>();
		for(UserElement e : elems) {
			if(!(e instanceof NumericItem)) {
				if (isComplement) res.add(e);
				continue;
			}

			Unit u = ((NumericItem)e).getUnit();
			// As in the general filter, facts with no unit are left out of both the normal and the
			// complement result.
			if (u == null) {
				continue;
			}
			MeasureList numerator = null, denominator = null;

			// unit type 2 is a divide unit
			if (u.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
				denominator = ((Divide)u).getDenominatorMeasures();
				numerator = ((Divide)u).getNumeratorMeasures();
			} 
			else {
				Multiply m = (Multiply)u;
				numerator = m.getMeasures();
			}
			// cnt and dCnt count numerator and denominator measures; a multiply unit has no
			// denominator list here, so its dCnt is 0.
			int cnt = (numerator != null) ? numerator.size() : 0;
			int dCnt = (denominator != null) ? denominator.size() : 0;

			// Only a unit of exactly one measure and no denominator can match. Example: a divide
			// unit with one numerator and one denominator measure gives cnt 1 and dCnt 1, so it
			// falls to the else branch and is kept only in the complement result.
			if (cnt == 1 && dCnt == 0) {
				QName refName = staticName;
				if (refName == null) { // need to evaluate Name by nameExpr.
					Node dm = null;

					// The measure expression is evaluated with the fact itself as context, unlike
					// the general filter, which uses the unit.
					if(context.singleInstanceMode()) {
						dm = context.getStdInputXPath2DataModelManager().getXPath2DataModel(e);
					} else {
						dm = context.getInputInstance(e.getOwnerInstance()).getXPath2DataModelManager().getXPath2DataModel(e);
					}

					try 
					{
						QName[] names = FLResourceBase.resolveQNamesExpr(singleFilter, (ItemIteratorExpr)nameOrExpr,
							dm, context);
						// The expression must yield exactly one QName; zero or several names are
						// errors that stop the whole evaluation.
						if(names == null || names.length == 0) {
							throw FormulaUtils.createXPathFailToGetQNameError(singleFilter, strExpr);
						} 
						else if(names.length > 1) {
							throw FormulaUtils.createXPathFailToGetSingleQNameError(singleFilter, strExpr);
						}
						refName = names[0];
					}
					catch(XPathException ex) {
						throw FormulaUtils.createXPathErrorInFLResource(ex, singleFilter, strExpr, null, context);
					}
				}

				// now, check whether or not match the refName.
				Measure m0 = numerator.get(0);
				// The measure is rebuilt as a QName from its namespace URI and local name for
				// comparison with refName.
				if (refName.equals(new QName(m0.getNamespaceURI(), m0.getLocalName()))) {
					if (!isComplement) res.add(e);
				}
				else {
					if (isComplement) res.add(e);
				}
			}
			else {
				if (isComplement) res.add(e);
			}
		}
		return res.toArray(FormulaUtils.EMPTY_USERELEMENTS);
	}
}
