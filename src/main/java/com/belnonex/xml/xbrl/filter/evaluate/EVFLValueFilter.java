/*
 * Evaluates value filters on single facts, dispatching on the value filter type to a nil filter or
 * a precision filter. The nil filter needs no setup and accepts exactly the facts marked nil. The
 * precision filter's setUp parses the minimum expression once into the ParsedResourceInfo infos
 * array. Its accept reads that expression back from the static context, evaluates it against the
 * fact, and compares the fact's inferred precision with the resulting integer. An unusable
 * precision or an unobtainable minimum is reported to the context's error reporter and rejects the
 * fact, while a minimum that is present but not a non-negative integer is thrown.
 */
package com.belnonex.xml.xbrl.filter.evaluate;

import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.InvalidFormulaException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

public class EVFLValueFilter
{
	public static QName[] getEmbeddedRefVarNames(FLValueFilter var, FormulaStaticContext sc)
	{
		// ValueFilter does not have embedded QName.
		return null;
	}

	public static void setUp(FLValueFilter flf, ParsedResourceInfo pi, FormulaStaticContext context)
		throws FormulaLinkEvaluateException
	{
		// Filter types other than nil and precision are ignored, leaving pi.infos unset.
		switch(flf.getValueFilterType()) {
		case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER: setUp((FLValueNilFilter)flf, pi, context); break;
		case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER: setUp((FLValuePrecisionFilter)flf, pi, context); break;
		}
	}

	public static boolean accept(FLValueFilter flf, UserElement elem, FormulaEvalContext context)
		throws FormulaLinkEvaluateException
	{
		switch(flf.getValueFilterType()) {
		case FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER:		return accept((FLValueNilFilter)flf, elem, context);
		case FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER:		return accept((FLValuePrecisionFilter)flf, elem, context);
		}
		// Any other value filter type rejects every fact.
		return false;
	}

	/////////////////////////////////////////////////////////////

	// nothing happen.
	private static void setUp(FLValueNilFilter nilFilter, ParsedResourceInfo pi, FormulaStaticContext context)  {}

	private static boolean accept(FLValueNilFilter nilFilter, UserElement ue, FormulaEvalContext context)
	{
		return ue.isNil();
	}

	/////////////////////////////////////////////////////////////

	private static void setUp(FLValuePrecisionFilter precisionFilter, ParsedResourceInfo pi, FormulaStaticContext context)
		throws FormulaLinkEvaluateException
	{
		String minimum = precisionFilter.getMinimum();
		// A missing minimum attribute is a schema error raised at setup time rather than per fact.
		if (minimum == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(precisionFilter, "VAF_NoMinimum");
		}

		ItemIteratorExpr expr = null;
		try {
			expr = FLResourceBase.parseExpr(precisionFilter, minimum, context);
		}
		catch(XPathParseException ex) {
			throw FormulaUtils.createXPathErrorInFLResource(ex,  precisionFilter, minimum, null, null);
		}
		// Index 0 holds the parsed minimum expression, read back by the precision accept.
		pi.infos = new Object[]{ expr };
	}

	private static boolean accept(FLValuePrecisionFilter precisionFilter, UserElement ue, FormulaEvalContext context)
		throws FormulaLinkEvaluateException
	{
		if(ue.isNil()) return false; // NILs do not satisfy this filter

 		// Only numeric items carry a precision, so any other fact is rejected.
 		if (!(ue instanceof NumericItem)) {
			return false;
		}
		NumericItem ni = (NumericItem)ue;

		ParsedResourceInfo pi = context.getStaticContext().getParsedResourceInfo(precisionFilter);
		ItemIteratorExpr expr = (ItemIteratorExpr)pi.infos[0];
		Item it0 = null;
		try {
			Node dm = null;
			// The minimum is evaluated with the fact as context item, in the data model of the
			// instance that owns it, or the standard input model in single-instance mode.
			if(context.singleInstanceMode()) {
				dm = context.getStdInputXPath2DataModelManager().getXPath2DataModel(ue);
			}
			else {
				dm = context.getInputInstance(ue.getOwnerInstance()).getXPath2DataModelManager()
					.getXPath2DataModel(ue);
			}

			ItemIterator ii = FLResourceBase.evalExpr(precisionFilter, expr,
				dm, context);
			// Only a single-item result counts as the minimum; an empty or multi-item sequence
			// leaves it0 null, which later is reported as an unobtainable minimum.
			it0 = ii.next();
			if (null != ii.next()) it0 = null;
		}
		catch(XPathException ex) {
			throw FormulaUtils.createXPathErrorInFLResource(ex, precisionFilter, precisionFilter.getMinimum(), null, context);
		}

		if (it0 != null) {
			String v = it0.getStringValue();
			// A minimum of INF rejects every fact, and this is checked before the fact's own
			// precision or fraction form is looked at.
			if ("INF".equals(v)) return false;
		}

		// now we got numeric item, check the rule.
		if (ni.isFractionSpecified()) return true;

		// Facts given as a fraction have already returned true, so from here the inferred
		// precision decides; no inferred precision rejects the fact and INF accepts it at any
		// minimum.
		String precision = ni.getInferredPrecision();
		if (precision == null) return false; // not acceptable.
		if ("INF".equals(precision)) return true;

		// -1 marks an unusable precision: a parse failure leaves it, and a negative parsed value
		// falls into the same branch, so either case is reported as error 1004 with the fact's
		// location and the fact is rejected.
		int inf = -1;
		try {
			inf = Integer.parseInt(precision);
		}
		catch(Exception ex) {}
		if(inf < 0) {
			String v = FormulaUtils.getFactLocation(ni);
			String msg = MessageCreator.getMessage("insInvalidPrecision", new Object[]{ v, precision });

			FormulaLinkEvaluateException fe = new FormulaLinkEvaluateException(1004,
				new Object[]{msg}, new Object[]{ni});
			context.getErrorReporter().error(fe);
			return false;
		}

		// check the minimum value is an acceptable integer

		Item integerItemValue = null;
		String minimumItemIntegerValue = null;
		int minInt = -1;

		if (it0 != null) {
			minimumItemIntegerValue = it0.getStringValue();

			// The raw string form is stored first so the message can show it when the cast to
			// integer fails; on success it is replaced by the integer's text.
			integerItemValue = XPath2Utils.castItemToOneAtomic(context.getSchemaCorpus(), FormulaConstants.IntegerQName, it0);
			if (integerItemValue != null) {
				minInt = ((AtomicIntegerValue)integerItemValue).toInt();
				minimumItemIntegerValue = Integer.toString(minInt);
			}
		}

		// minInt stays -1 when there is no minimum item or the cast fails, and is negative when
		// the integer itself is negative; all these cases reach this error path.
		if(minInt < 0) {

			String msg = null;
			if (it0 == null) {
				msg = MessageCreator.getMessage("VAF_CantGetMinimumValue", new Object[] { precisionFilter.getMinimum(),
					FormulaUtils.getResourceLocLabel(precisionFilter) });
			} 
			else {
				msg = MessageCreator.getMessage("VAF_InvalidMinimumValue",new Object[] { precisionFilter.getMinimum(),
					minimumItemIntegerValue, FormulaUtils.getResourceLocLabel(precisionFilter) });
			}
			InvalidFormulaException fe = new InvalidFormulaException(InvalidFormulaException.FJE_VALUE_PRECISION_FILTER_INVALID_MINIMUM_ERROR,
				new Object[]{msg}, new Object[]{minimumItemIntegerValue, precisionFilter.getDefinitionLocatorId(),
					precisionFilter.getOwnerLinkbase().getSystemId() });

			FormulaLinkEvaluateException fl = new FormulaLinkEvaluateException(
				1005,new Object[]{fe.getDescription()}, new Object[]{fe});

			// A missing minimum is only reported and rejects this fact so evaluation goes on,
			// while a present but invalid minimum is thrown.
			if (it0 == null) {
				context.getErrorReporter().error(fl);
				return false;
			}
			// got item but no integer.
			if(integerItemValue == null) {
				throw fl;
			}
			throw fl;
		}
		// Example: inferred precision 4 with minimum 3 accepts the fact, while minimum 5 rejects
		// it.
		return inf >= minInt;
	}
}
