/*
 * Interval-arithmetic XPath functions that treat each numeric argument as a nominal value with an
 * error margin. Each function's call expression uses the shared intervalNominalValue and
 * intervalErrorMargin splitters to get the two parts of an item. The item can be an existing
 * value/error pair, an XBRL numeric item whose margin comes from its inferred decimals, or a plain
 * numeric atomic value with margin zero. Arithmetic, sum, min/max and unary functions return a
 * single value/error pair, and the comparison functions return a boolean. The constructor
 * registers every function with the extension context and builds a parallel, name-sorted
 * description array.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.fn.ConvertibleBooleanFunctionExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleVariantFunctionExpr;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.function.iaf.AtomicErrorPairValue;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathDataModelHelper;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.VanillaSchema;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * A Java implementation for XBRL interval arithmetic functions.
 * </p>
 */
public class IafFunctions extends ExtensionContextBase implements
	XPath2FunctionDescriptionProvider {

	/**
	 * Margin returned for XBRL numeric items that have no inferred decimals, have infinite
	 * decimals, or have decimals that do not parse.
	 */
	private static final AtomicDecimalValue ZERO_ATOMIC_DECIMAL_VALUE =
		AtomicDecimalValue.ZERO;

	/**
	 * Divisor that halves a unit of the last significant digit, giving the error margin of an XBRL
	 * numeric item.
	 */
	private static final BigDecimal BIG_DECIMAL_TWO = new BigDecimal("2");
	/**
	 * The vanilla schema corpus and the type looked up from it are used only by toDecimal to cast
	 * a numeric value before it is read as a BigDecimal.
	 */
	private static final SchemaCorpus VANILLA_CORPUS =
		VanillaSchema.getSchemaCorpus();
	private static final int VANILLA_SCHEMA =
		VANILLA_CORPUS.getSchema(0);
	private static final int VANILLA_DECIMAL_TYPE =
		VANILLA_CORPUS.getTypeOfSchema(VANILLA_SCHEMA, 4);

	private static final boolean USE_DOUBLE_DIVIDE = false;
	private static final boolean USE_NUMERIC_ATOMIC_VALUE_COMPARE = true;

	/**
	 * Holds one description per registered function, in the same name-sorted order as the
	 * functions list.
	 */
	private XPath2FunctionDescription[] m_functionDescriptions;
	/**
	 * Raw list of the Function instances, filled and sorted once by the constructor.
	 */
	private List functions;
	/**
	 * These two splitters have no fields, so one static instance of each is shared by every
	 * function and every evaluation.
	 */
	private static final IntervalValue intervalNominalValue =
		new IntervalNominalValue();
	private static final IntervalValue intervalErrorMargin =
		new IntervalErrorMargin();

	/**
	 * Creates a set of interval arithmetic functions and adds them to XPath Context.
	 * @param corpus current schema corpus
	 * @throws XPathParseException when add fails.
	 */
	public IafFunctions(final SchemaCorpus corpus) throws XPathParseException {
		// The xs prefix must be bound so that call specs such as xs:anyAtomicType in
		// make-value-error-pair can be resolved.
		final ExprNamespacePrefixMap prefixMap = m_nameTable.getEmptyExprNamespacePrefixMap().bind("xs", "http://www.w3.org/2001/XMLSchema");

		functions = new ArrayList();

		// Each function takes the same prefix map and corpus; the order of these adds does not
		// matter because the list is sorted next.
		functions.add(new NominalValueFunction(prefixMap, corpus));
		functions.add(new MakeValueErrorPairFunction(prefixMap, corpus));
		functions.add(new ErrorMarginFunction(prefixMap, corpus));
		functions.add(new SumFunction(prefixMap, corpus));

		functions.add(new NumericEqualFunction(prefixMap, corpus));
		functions.add(new NumericLessThanFunction(prefixMap, corpus));
		functions.add(new NumericLessEqualThanFunction(prefixMap, corpus));
		functions.add(new NumericGreaterThanFunction(prefixMap, corpus));
		functions.add(new NumericGreaterEqualThanFunction(prefixMap, corpus));

		functions.add(new NumericAddFunction(prefixMap, corpus));
		functions.add(new NumericSubstractFunction(prefixMap, corpus));
		functions.add(new NumericDivideFunction(prefixMap, corpus));
		functions.add(new NumericMultiplyFunction(prefixMap, corpus));
		functions.add(new NumericUnaryMinusFunction(prefixMap, corpus));

		functions.add(new AbsFunction(prefixMap, corpus));
		functions.add(new MaxFunction(prefixMap, corpus));
		functions.add(new MinFunction(prefixMap, corpus));

		// Sorting by local name makes the description array alphabetical, for example abs before
		// error-margin before make-value-error-pair.
		Collections.sort(functions,
			new Comparator() {
				// Two functions with the same local part compare as 0, so their relative order is
				// whatever the sort leaves.
				public int compare(Object o1, Object o2) {
					Function f1 = (Function)o1;
					Function f2 = (Function)o2;
					return f1.getName().getLocalPart().compareTo(f2.getName().getLocalPart());
				}});

		// set function description to this instance
		m_functionDescriptions = new XPath2FunctionDescription[functions.size()];
		// Registration and description building happen in the same loop, so index i of
		// m_functionDescriptions always describes functions.get(i).
		for (int i = 0, n = functions.size(); i < n; ++i) {
			final Function func = (Function)functions.get(i);
			// addFunction comes from ExtensionContextBase and makes the function callable in XPath
			// through this context.
			addFunction(func);
			// The anonymous description captures func, which is final per iteration, so each
			// description reports its own function's local name as completion text, description
			// and local name.
			m_functionDescriptions[i] =
				new XPath2FunctionDescription() {
				    public String getCompletionString() {
						return func.getName().getLocalPart();
				    }
				    public String getDescription() {
						return func.getName().getLocalPart();
				    }
				    public String getNamespaceURI() {
						// All descriptions report the same fixed interval-arithmetic namespace
						// URI, whatever namespace the function itself was registered under.
						return "http://www.xbrl.org/2013/function/interval-arithmetics";
				    }
				    public String getLocalName() {
						return func.getName().getLocalPart();
				    }
				};
		}
	}
	/**
	 * XPath2FunctionDescriptionProvider implementation
	 * @return Array of XPath2FunctionDescription
	 * @see XPath2FunctionDescription
	 */
	public XPath2FunctionDescription[] getAvailableFunctionDescriptions() {
		// The array is always assigned in the constructor, so this branch returns null only if
		// that field is cleared.
		if (m_functionDescriptions == null) {
			return null;
		}
		int l = m_functionDescriptions.length;
		// A fresh copy is returned so that callers cannot replace or reorder the entries held by
		// this instance.
		XPath2FunctionDescription[] functionDescriptions = new XPath2FunctionDescription[l];
		System.arraycopy(m_functionDescriptions, 0, functionDescriptions, 0, l);
		return functionDescriptions;
	}

	// *************************************************
	// PRIME NUMERIC COMPARE METHODS
	// *************************************************
	private static final short COMPARE_EQUAL = 0;
	/**
	 * Operator codes for numericCompare: ASCEND means left < right, DESCEND means left > right,
	 * and the EQUAL_ variants add equality.
	 */
	private static final short COMPARE_ASCEND = 1;
	private static final short COMPARE_DESCEND = 2;
	private static final short COMPARE_EQUAL_ASCEND = 3;
	private static final short COMPARE_EQUAL_DESCEND = 4;

	/**
	 * Compares two numeric atomic values with XPath-style type promotion; integers become
	 * decimals, and mixed types are converted toward float or double and compared again by a
	 * single recursive call.
	 */
	private static final boolean numericCompare(final short oper,
		AtomicNumericValue left, AtomicNumericValue right) {

		// Type ids are read first so that integer operands can be rewritten as decimals before the
		// same-type test below.
		int leftTypeId = left.getXPathPrimTypeId();
		int rightTypeId = right.getXPathPrimTypeId();

		// type ids: 4 = decimal, 5 = float, 6 = double, 30 = integer
		if (leftTypeId == 30) {
			left = AtomicDecimalValue.valueOf(((AtomicIntegerValue)left).toDecimal());
			leftTypeId = 4;
			assert(left.getXPathPrimTypeId() == 4);
		}
		if (rightTypeId == 30) {
			right = AtomicDecimalValue.valueOf(((AtomicIntegerValue)right).toDecimal());
			rightTypeId = 4;
			assert(right.getXPathPrimTypeId() == 4);
		}

		// With equal type ids, compareTo and equalsTo can be used directly on the two values.
		if (leftTypeId == rightTypeId) {
			// NaN never compares true.
			if (left.isNaN() || right.isNaN()) {
				return false;
			}
			// For example numericCompare(COMPARE_ASCEND, 3, 5) returns true, and COMPARE_DESCEND
			// with the same operands returns false.
			switch (oper) {
			case COMPARE_EQUAL:
				// Two zeros count as equal here, whatever their sign or representation, before
				// equalsTo is consulted.
				if (left.isZero() && right.isZero()) {
					// the result will be same either by absolute compare or not.
					return true;
				}
				return left.equalsTo(right);

			case COMPARE_ASCEND:
				return left.compareTo(right) < 0;

			case COMPARE_DESCEND:
				return left.compareTo(right) > 0;

			case COMPARE_EQUAL_ASCEND:
			case COMPARE_EQUAL_DESCEND:
				// The zero shortcut makes both <= and >= true for two zeros, matching the equality
				// rule above.
				if (left.isZero() && right.isZero()) {
					return true;
				}
				switch (oper) {
				case COMPARE_EQUAL_ASCEND:
					return left.compareTo(right) <= 0;

				case COMPARE_EQUAL_DESCEND:
					return left.compareTo(right) >= 0;

				default:
				}
				break;

			default:
			}
			// An operator code outside the five constants reaches this assertion and then returns
			// false when assertions are off.
			assert(false);
		} else {
			// now, there are some type differences.
			if (leftTypeId == 5 &&
				rightTypeId == 6) {

				// convert left to double.
				return numericCompare(oper, AtomicDoubleValue.valueOf(left.toDouble()), right);
			} else if (leftTypeId == 6 &&
				rightTypeId == 5) {

				// convert right to double.
				return numericCompare(oper, left, AtomicDoubleValue.valueOf(right.toDouble()));
			} else if (leftTypeId == 4 &&
				rightTypeId == 5) {

				// convert left to float.
				return numericCompare(oper, AtomicFloatValue.valueOf(left.toFloat()), right);
			} else if (leftTypeId == 5 &&
				rightTypeId == 4) {

				// convert right to float.
				return numericCompare(oper, left, AtomicFloatValue.valueOf(right.toFloat()));
			} else if (leftTypeId == 4 &&
				rightTypeId == 6) {

				// convert left to double.
				return numericCompare(oper, AtomicDoubleValue.valueOf(left.toDouble()), right);
			} else if (leftTypeId == 6 &&
				rightTypeId == 4) {

				// convert right to double.
				return numericCompare(oper, left, AtomicDoubleValue.valueOf(right.toDouble()));
			} else {
				// Any other pair of differing type ids is not converted; with assertions off the
				// method returns false.
				assert(false);
			}
		}
		// Reached only through the unhandled-operator or unhandled-type paths above.
		return false;
	}

	// *************************************************
	// GENERAL FUNCTIONS
	// *************************************************
	private static class MaxFunction extends MinMaxFunction {
		private static final String NAME = "max";

		public MaxFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean comp(final BigDecimal best, final BigDecimal current)
			throws XPathException {
			return current.compareTo(best) > 0;
		}

		/**
		 * The running best is the left operand: true when best < current, so a strictly larger
		 * nominal value replaces it.
		 */
		protected boolean comp(final AtomicNumericValue n1, final AtomicNumericValue n2)
			throws XPathException {
			return numericCompare(COMPARE_ASCEND, n1, n2);
		}
	}

	private static class MinFunction extends MinMaxFunction {
		private static final String NAME = "min";

		public MinFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean comp(final BigDecimal best, final BigDecimal current)
			throws XPathException {
			return current.compareTo(best) < 0;
		}

		/**
		 * True when best > current, so a strictly smaller nominal value replaces the running
		 * minimum.
		 */
		protected boolean comp(final AtomicNumericValue n1, final AtomicNumericValue n2)
			throws XPathException {
			return numericCompare(COMPARE_DESCEND, n1, n2);
		}
	}

	/**
	 * Shared loop for min and max over a sequence; the subclass's comp(AtomicNumericValue,
	 * AtomicNumericValue) decides when the candidate replaces the current extreme.
	 */
	private static abstract class MinMaxFunction extends XBRLIafFunction {
		private static final String[] CALLSPEC = new String[]{ "item()*" };

		public MinMaxFunction(final String name,
			final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			// Exactly one argument, of any length, declared as item()*.
			super(name, prefixMap, CALLSPEC, 1, 1, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			// The argument is turned into an iterator expression once, when the call expression is
			// built, and evaluated anew on each eval.
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					// The margin travels with the nominal value it was read with, so the result
					// pairs the winning nominal with its own margin.
					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);

					AtomicNumericValue maxNominalValue = null;
					AtomicNumericValue maxErrorMargin = null;

					Item item;
					// Example for max over 5±1, 7±0.1 and 7±2: 7±0.1 replaces 5±1, and the second
					// 7 does not replace it because the comparison is strict, giving 7±0.1.
					while ((item = arg0_ii_obj.next()) != null) {
						AtomicNumericValue curNominalValue = intervalNominalValue.getSplitValue(item);
						AtomicNumericValue curErrorMargin = intervalErrorMargin.getSplitValue(item);
						// Items whose nominal value cannot be read, such as XBRL numeric items
						// without a numeric typed value, are skipped rather than failing the call.
						if (curNominalValue == null) {
							// ignore mismatches.
							continue;
						}

						// The first readable item seeds both the extreme value and its margin, so
						// no sentinel value is needed.
						if (maxNominalValue == null) {
							// the first match. initialize values.
							maxNominalValue = curNominalValue;
							maxErrorMargin = curErrorMargin;
						} else {
							if (comp(maxNominalValue, curNominalValue)){
								// extreme value replaced.
								maxNominalValue = curNominalValue;
								maxErrorMargin = curErrorMargin;
							}
						}
					}

					// If the sequence is empty or every item was skipped, the result is the NULL
					// pair constant rather than an empty sequence.
					AtomicStringValue output = AtomicErrorPairValue.NULL;
					if (maxNominalValue != null) {
						output = AtomicErrorPairValue.errorPairValueOf(maxNominalValue, maxErrorMargin);
					}
					// The result is always one item, wrapped in a single-item iterator variant.
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(output));
				}
			};
		}

		protected abstract boolean comp(final BigDecimal best, final BigDecimal current)
			throws XPathException;

		protected abstract boolean comp(final AtomicNumericValue n0, final AtomicNumericValue n1)
			throws XPathException;
	}

	private static class NumericUnaryMinusFunction extends ValueConvertFunction {
		private static final String NAME = "numeric-unary-minus";

		public NumericUnaryMinusFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue process(final AtomicNumericValue n, final AtomicNumericValue m)
			throws XPathException {
			// The margin passes through unchanged because negation does not widen the interval; a
			// null nominal value from an empty argument stays null.
			return AtomicErrorPairValue.errorPairValueOf((n == null) ? null : n.negate(), m);
		}
	}

	private static class AbsFunction extends ValueConvertFunction {
		private static final String NAME = "abs";

		public AbsFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue process(final AtomicNumericValue n, final AtomicNumericValue m)
			throws XPathException {
			// For example abs of -4±0.5 gives 4±0.5; the margin is kept as read.
			return AtomicErrorPairValue.errorPairValueOf((n == null) ? null : n.abs(), m);
		}
	}

	/**
	 * Base for one-argument functions that transform the nominal value and keep the margin;
	 * subclasses implement process.
	 */
	private static abstract class ValueConvertFunction extends XBRLIafFunction {
		private static final String[] CALLSPEC = new String[]{ "item()" };

		public ValueConvertFunction(final String name,
			final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			// Exactly one argument, declared as a single item().
			super(name, prefixMap, CALLSPEC, 1, 1, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);
					// Only the first item of the argument is read; an empty argument gives null
					// here, and getSplitValue then returns null for both parts.
					Item argObject = arg0_ii_obj.next();

					// Both parts are read from the same item, which must be numeric or a pair, or
					// getSplitValue throws.
					AtomicNumericValue n = intervalNominalValue.getSplitValue(argObject);
					AtomicNumericValue m = intervalErrorMargin.getSplitValue(argObject);

					// process receives the parts as read, including nulls, and builds the output
					// pair itself.
					AtomicStringValue converted = process(n, m);
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(converted));

				}
			};
		}

		protected abstract AtomicStringValue process(final AtomicNumericValue n, final AtomicNumericValue m)
			throws XPathException;
	}

	/**
	 * Interval multiplication: the nominal values are multiplied, and the margin adds the cross
	 * terms and the product of the margins.
	 */
	private static class NumericMultiplyFunction extends BasicArithmeticFunction {
		private static final String NAME = "numeric-multiply";

		public NumericMultiplyFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue calc(final AtomicNumericValue x,
			final AtomicNumericValue dx, final AtomicNumericValue y,
			final AtomicNumericValue dy)
			throws XPathException {
			// Example: 10±1 times 3±0.5 gives nominal 30 and margin |10*0.5| + |3*1| + 1*0.5 = 5 +
			// 3 + 0.5 = 8.5.
			AtomicNumericValue rn = (AtomicNumericValue)x.multiply(y);
			// |x*dy| + |y*dx| + dx*dy
			AtomicNumericValue rm = (AtomicNumericValue)
				((AtomicNumericValue)x.multiply(dy)).abs().add(
				((AtomicNumericValue)y.multiply(dx)).abs()).add(
				(AtomicNumericValue)dx.multiply(dy));

			return AtomicErrorPairValue.errorPairValueOf(rn, rm);
		}
	}

	/**
	 * Interval division: the nominal value is x/y, and the margin is the larger distance from that
	 * quotient to the two quotients at the ends of the intervals.
	 */
	private static class NumericDivideFunction extends BasicArithmeticFunction {
		private static final String NAME = "numeric-divide";

		public NumericDivideFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue calc(final AtomicNumericValue x,
			final AtomicNumericValue dx, final AtomicNumericValue y,
			final AtomicNumericValue dy)
			throws XPathException {
			// The nominal quotient uses the nominal values only.
			AtomicNumericValue rn = (AtomicNumericValue)x.divide(y);
			// The lower end divides the smallest numerator by the largest denominator: (x - dx) /
			// (y + dy).
			AtomicNumericValue lower = (AtomicNumericValue)
				((AtomicNumericValue)x.subtract(dx)).divide((AtomicNumericValue)y.add(dy));
			// The distance to the upper end divides the largest numerator by the smallest
			// denominator, (x + dx) / (y - dy), then takes the absolute difference from rn.
			AtomicNumericValue eqp = ((AtomicNumericValue)
				((AtomicNumericValue)((AtomicNumericValue)x.add(dx)).divide((AtomicNumericValue)y.subtract(dy))).subtract(rn)).abs();
			// Example: 10±2 divided by 4±1 gives rn 2.5, lower 8/5 = 1.6 so gxd 0.9, upper 12/3 =
			// 4 so eqp 1.5, and the result is 2.5±1.5.
			AtomicNumericValue gxd = ((AtomicNumericValue)rn.subtract(lower)).abs();
			// the error margin is the larger distance from the quotient to a bound.
			AtomicNumericValue rd = numericCompare(COMPARE_DESCEND, eqp, gxd) ? eqp : gxd;

			return AtomicErrorPairValue.errorPairValueOf(rn, rd);
		}
	}

	/**
	 * Interval subtraction: nominal values are subtracted and margins are added, because the
	 * uncertainty of both operands widens the result.
	 */
	private static class NumericSubstractFunction extends BasicArithmeticFunction {
		private static final String NAME = "numeric-subtract";

		public NumericSubstractFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue calc(final AtomicNumericValue x,
			final AtomicNumericValue dx, final AtomicNumericValue y,
			final AtomicNumericValue dy)
			throws XPathException {
			// Example: 10±1 minus 3±0.5 gives 7 with margin 1.5.
			AtomicNumericValue rn = (AtomicNumericValue)x.subtract(y);
			AtomicNumericValue rd = (AtomicNumericValue)dx.add(dy);
			return AtomicErrorPairValue.errorPairValueOf(rn, rd);
		}
	}

	/**
	 * Interval addition: nominal values and margins are each added.
	 */
	private static class NumericAddFunction extends BasicArithmeticFunction {
		private static final String NAME = "numeric-add";

		public NumericAddFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected AtomicStringValue calc(final AtomicNumericValue x,
			final AtomicNumericValue dx, final AtomicNumericValue y,
			final AtomicNumericValue dy)
			throws XPathException {
			// Example: 10±1 plus 3±0.5 gives 13 with margin 1.5.
			AtomicNumericValue rn = (AtomicNumericValue)x.add(y);
			AtomicNumericValue rd = (AtomicNumericValue)dx.add(dy);
			return AtomicErrorPairValue.errorPairValueOf(rn, rd);
		}
	}

	/**
	 * Base for the two-argument arithmetic functions; it splits both operands and hands the four
	 * parts to the subclass's calc.
	 */
	private static abstract class BasicArithmeticFunction extends XBRLIafFunction {
		private static final String[] CALLSPEC = new String[]{ "item()", "item()" };

		public BasicArithmeticFunction(final String name,
			final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			// Exactly two arguments, each a single item().
			super(name, prefixMap, CALLSPEC, 2, 2, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr arg1_iterator = args[1].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					// Both arguments are evaluated before either is read, and only the first item
					// of each is used.
					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);
					ItemIterator arg1_ii_obj = ((ItemIteratorExpr)arg1_iterator).eval(contextItem, exprContext);
					Item left = arg0_ii_obj.next();
					Item right = arg1_ii_obj.next();

					// Reading a part throws for items that are neither numeric nor pairs; an XBRL
					// numeric item without a numeric typed value yields a null nominal value
					// instead.
					AtomicNumericValue leftNominalValue = intervalNominalValue.getSplitValue(left);
					AtomicNumericValue leftErrorMargin = intervalErrorMargin.getSplitValue(left);
					AtomicNumericValue rightNominalValue = intervalNominalValue.getSplitValue(right);
					AtomicNumericValue rightErrorMargin = intervalErrorMargin.getSplitValue(right);

					AtomicStringValue output = null;
					// calc runs only when both nominal values are present, so subclasses never
					// receive a null x or y.
					if (leftNominalValue != null && rightNominalValue != null) {
						output = calc(leftNominalValue, leftErrorMargin,
							rightNominalValue, rightErrorMargin);
					} else {
						// a missing nominal value yields an empty pair.
						output = AtomicErrorPairValue.errorPairValueOf(null, null);
					}
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(output));
				}
			};
		}

		protected abstract AtomicStringValue calc(final AtomicNumericValue x,
			final AtomicNumericValue dx, final AtomicNumericValue y,
			final AtomicNumericValue dy)
			throws XPathException;
	}

	private static class NumericGreaterEqualThanFunction extends IntervalCompareFunction {
		private static final String NAME = "numeric-greater-equal-than";

		public NumericGreaterEqualThanFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean check(final AtomicNumericValue x, final AtomicNumericValue y)
			throws XPathException {
			// x+y >= 0
			AtomicNumericValue sub = (AtomicNumericValue)x.add(y);
			// Example: x = -0.5 and y = 1 gives 0.5 >= 0, so true; x = -2 and y = 1 gives -1, so
			// false.
			return numericCompare(COMPARE_EQUAL_DESCEND, sub, AtomicDecimalValue.ZERO);
		}
	}

	private static class NumericGreaterThanFunction extends IntervalCompareFunction {
		private static final String NAME = "numeric-greater-than";

		public NumericGreaterThanFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean check(final AtomicNumericValue x, final AtomicNumericValue y)
			throws XPathException {
			// x+y > 0
			AtomicNumericValue sub = (AtomicNumericValue)x.add(y);
			// Strict: x = -1 and y = 1 gives 0, which is not > 0, so intervals that only touch at
			// the left's upper end do not count as greater.
			return numericCompare(COMPARE_DESCEND, sub, AtomicDecimalValue.ZERO);
		}
	}

	private static class NumericLessEqualThanFunction extends IntervalCompareFunction {
		private static final String NAME = "numeric-less-equal-than";

		public NumericLessEqualThanFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean check(final AtomicNumericValue x, final AtomicNumericValue y)
			throws XPathException {
			// x-y <= 0
			AtomicNumericValue sub = (AtomicNumericValue)x.subtract(y);
			// Example: x = 1.5 and y = 1.5 gives 0 <= 0, so true, because the left's lower end
			// meets the right's upper end.
			return numericCompare(COMPARE_EQUAL_ASCEND, sub, AtomicDecimalValue.ZERO);
		}
	}

	private static class NumericLessThanFunction extends IntervalCompareFunction {
		private static final String NAME = "numeric-less-than";

		public NumericLessThanFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean check(final AtomicNumericValue x, final AtomicNumericValue y)
			throws XPathException {
			// x-y < 0
			AtomicNumericValue sub = (AtomicNumericValue)x.subtract(y);
			// Strict: x = 1 and y = 1 gives 0, not < 0, so false.
			return numericCompare(COMPARE_ASCEND, sub, AtomicDecimalValue.ZERO);
		}
	}

	private static class NumericEqualFunction extends IntervalCompareFunction {
		private static final String NAME = "numeric-equal";

		public NumericEqualFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
		}

		protected boolean check(final AtomicNumericValue x, final AtomicNumericValue y)
			throws XPathException {
			// |x| - y <= 0
			AtomicNumericValue sub = (AtomicNumericValue)x.abs().subtract(y);
			// Example: x = 2 and y = 1.5 gives |2| - 1.5 = 0.5, which is not <= 0, so the
			// intervals are not equal.
			return numericCompare(COMPARE_EQUAL_ASCEND, sub, AtomicDecimalValue.ZERO);
		}
	}

	/**
	 * Base for interval comparisons; it reduces both operands to a nominal difference and a summed
	 * margin and lets check decide.
	 */
	private static abstract class IntervalCompareFunction extends XBRLIafFunction {
		private static final String[] CALLSPEC = new String[]{ "item()", "item()" };

		public IntervalCompareFunction(final String name,
			final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			// Exactly two arguments, each a single item().
			super(name, prefixMap, CALLSPEC, 2, 2, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr arg1_iterator = args[1].makeItemIteratorExpr();
			return new ConvertibleBooleanFunctionExpr() {
				public AtomicBooleanValue eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);
					ItemIterator arg1_ii_obj = ((ItemIteratorExpr)arg1_iterator).eval(contextItem, exprContext);
					// Only the first item of each argument is compared; an empty argument gives
					// null and leads to false below.
					Item left = arg0_ii_obj.next();
					Item right = arg1_ii_obj.next();

					AtomicNumericValue leftNominalValue = intervalNominalValue.getSplitValue(left);
					AtomicNumericValue leftErrorMargin = intervalErrorMargin.getSplitValue(left);
					AtomicNumericValue rightNominalValue = intervalNominalValue.getSplitValue(right);
					AtomicNumericValue rightErrorMargin = intervalErrorMargin.getSplitValue(right);

					// check receives x = left nominal minus right nominal and y = the summed
					// margins. Each comparison is true when some pair of values inside the two
					// intervals satisfies it: equal when |x| <= y, less-than when x - y < 0,
					// greater-than when x + y > 0. Example: 10 ± 1 against 10.5 ± 0 gives x = -0.5
					// and y = 1, so equal, less-than and greater-than are all true at once.
					// A missing nominal value on either side yields false.
					if (leftNominalValue == null || rightNominalValue == null) {
						return AtomicBooleanValue.FALSE;
					}
					// The subtraction order makes x positive when the left nominal value is
					// larger; the greater-than checks rely on this.
					boolean output = check((AtomicNumericValue)leftNominalValue.subtract(rightNominalValue),
							(AtomicNumericValue)leftErrorMargin.add(rightErrorMargin));
					return (output) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
				}
			};
		}

		protected abstract boolean check(final AtomicNumericValue x,
			final AtomicNumericValue y)
			throws XPathException;

		/**
		 * Casts the value to the vanilla decimal type and returns its BigDecimal; the cast can
		 * throw XPathException for values that are not decimal-castable.
		 */
		protected BigDecimal toDecimal(final AtomicNumericValue value)
			throws XPathException {
			return ((AtomicDecimalValue)value.cast(VANILLA_DECIMAL_TYPE, VANILLA_CORPUS)).toDecimal();
		}
	}

	/**
	 * Sums a sequence of intervals: nominal values and margins are added separately.
	 */
	private static class SumFunction extends XBRLIafFunction {
		private static final String NAME = "sum";
		private static final String[] CALLSPEC = new String[]{ "item()*" };

		public SumFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, CALLSPEC, 1, 1, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);

					// Both totals start as null so that the first readable item can seed them with
					// its own numeric type.
					AtomicNumericValue nominalValueSummary = null;
					AtomicNumericValue errorMarginSummary = null;

					Item item;
					// Example: 1±0.5, a skipped item and 2±0.25 give 3±0.75.
					while ((item = arg0_ii_obj.next()) != null) {
						AtomicNumericValue curValue = intervalNominalValue.getSplitValue(item);
						if (curValue == null) {
							// ignore mismatch of values.
							continue;
						}

						AtomicNumericValue curErrorMargin = intervalErrorMargin.getSplitValue(item);
						// The margin is read only after the nominal value is known to be present,
						// so skipped items are never asked for a margin.
						if (nominalValueSummary == null) {
							// the first object found. initialize values.
							nominalValueSummary = curValue;
							errorMarginSummary = curErrorMargin;
						} else {
							// Margins are added without any cancellation, so the total margin
							// never shrinks as items are added.
							nominalValueSummary = (AtomicNumericValue)nominalValueSummary.add(curValue);
							errorMarginSummary = (AtomicNumericValue)errorMarginSummary.add(curErrorMargin);
						}
					}

					// An empty sequence, or one where every item was skipped, yields the ZERO pair
					// constant rather than an empty result.
					AtomicStringValue output = AtomicErrorPairValue.ZERO;
					if (nominalValueSummary != null) {
						output = AtomicErrorPairValue.errorPairValueOf(nominalValueSummary, errorMarginSummary);
					}
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(output));
				}
			};
		}
	}

	/**
	 * Builds a value/error pair from two atomic arguments after converting each to a number.
	 */
	private static class MakeValueErrorPairFunction extends XBRLIafFunction {
		private static final String NAME = "make-value-error-pair";
		/**
		 * Both arguments use the xs prefix bound in the outer constructor.
		 */
		private static final String[] CALLSPEC = new String[]{ "xs:anyAtomicType", "xs:anyAtomicType" };

		public MakeValueErrorPairFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, CALLSPEC, 2, 2, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr arg1_iterator = args[1].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);
					ItemIterator arg1_ii_obj = ((ItemIteratorExpr)arg1_iterator).eval(contextItem, exprContext);
					Item left = arg0_ii_obj.next();
					Item right = arg1_ii_obj.next();

					AtomicNumericValue leftAsNumeric = null;
					AtomicNumericValue rightAsNumeric = null;
					AtomicStringValue output = null;

					// The left argument is converted and checked first, so when both are
					// non-numeric the reported error names the left item.
					leftAsNumeric = (new ItemIteratorVariant(new SingleItemIterator(left))).convertToNumber();
					if (leftAsNumeric == null) {
						throw XBRLFunctionUtils.createXQTNotNumericValueException(left);
					}

					// The right value becomes the error margin as converted; its sign is not
					// checked here.
					rightAsNumeric = (new ItemIteratorVariant(new SingleItemIterator(right))).convertToNumber();
					if (rightAsNumeric == null) {
						throw XBRLFunctionUtils.createXQTNotNumericValueException(right);
					}

					// For example arguments 100 and 0.5 give the pair 100±0.5.
					output = AtomicErrorPairValue.errorPairValueOf(leftAsNumeric, rightAsNumeric);
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(output));
				}
			};
		}
	}

	/**
	 * Returns the error-margin part of its single argument.
	 */
	private static class ErrorMarginFunction extends IntervalValueFunction {
		private static final String NAME = "error-margin";

		public ErrorMarginFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
			// The splitter is assigned after the superclass constructor returns; eval reads it
			// only when the call runs, so it is set by then.
			this.intervalValue = intervalErrorMargin;
		}
	}

	/**
	 * Returns the nominal-value part of its single argument.
	 */
	private static class NominalValueFunction extends IntervalValueFunction {
		private static final String NAME = "nominal-value";

		public NominalValueFunction(final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			super(NAME, prefixMap, corpus);
			// Assigned the same way as in ErrorMarginFunction, but with the nominal-value
			// splitter.
			this.intervalValue = intervalNominalValue;
		}
	}

	/**
	 * Extracts error margins: from a pair it reads the stored margin, from an XBRL numeric item it
	 * derives one from inferred decimals, and from a plain number it returns zero.
	 */
	private static class IntervalErrorMargin extends IntervalValue {

		private IntervalErrorMargin() {
			super();
		}

		protected AtomicNumericValue getValueFromUniqueObject(
			final AtomicErrorPairValue val) {
			return val.getErrorMargin();
		}

		/**
		 * The margin depends only on the item's inferred decimals; the node is not read.
		 */
		protected AtomicNumericValue getValueFromXBRLNumericItem(
			final NumericItem item,
			final Node nodeOriginal) {
			// return this with infered decimals.

			final String decString = item.getInferredDecimals();
			// Both a missing decimals value and INF mean the value is taken as exact, so the
			// margin is zero.
			if (decString == null) {
				// no inferred decimals: the error margin is 0.
				return ZERO_ATOMIC_DECIMAL_VALUE;
			} else if ("INF".equals(decString)) {
				// infinite precision: the error margin is 0.
				return ZERO_ATOMIC_DECIMAL_VALUE;
			} else {
				try {
					// The decimals string is parsed as an XML Schema decimal; a parse failure is
					// caught below and gives a zero margin.
					final BigDecimal dec = XSDecimal.parse(decString).getValue();
					final int decimalsX = dec.intValue(); // integer part only.

					// half a unit of the last significant digit.
					BigDecimal p = null;
					// Negative decimals mean the value is rounded to tens, hundreds and so on, so
					// the unit is a positive power of ten.
					if (dec.signum() < 0) {
						p = decimalPow10(decimalsX * -1);
					} else {
						// Non-negative decimals give a fractional unit: decimals 2 gives 1/100 =
						// 0.01.
						p = BigDecimal.ONE.divide(decimalPow10(decimalsX));
					}
					// Halving gives the margin: decimals 2 gives 0.005 and decimals -3 gives
					// 1000/2 = 500.
					return AtomicDecimalValue.valueOf(p.divide(BIG_DECIMAL_TWO));
				} catch (SchemaValidatorException e) {
					// A decimals string that does not parse as a decimal gives a zero margin
					// instead of an error.
					return ZERO_ATOMIC_DECIMAL_VALUE;
				}
			}
		}

		/**
		 * Builds 10^n by repeated multiplication or division by ten, so the result is exact; n of
		 * 0 returns one.
		 */
		private BigDecimal decimalPow10(final int n) {
			BigDecimal y = BigDecimal.ONE;
			// Each loop step is exact on BigDecimal because only powers of ten are involved.
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					y = y.multiply(BigDecimal.TEN);
				}
			} else if (n < 0) {
				for (int i = 0, j = n * -1; i < j; i++) {
					y = y.divide(BigDecimal.TEN);
				}
			}
			return y;
		}

		protected AtomicNumericValue getValueFromNumericAtomic(
			final Item argObject)
			throws XPathException {
			// plain numeric atomic values carry no error margin.
			try {
				// Conversion is used only to check that the item is numeric; the converted value
				// itself is not returned.
				AtomicNumericValue convertedValue = (new ItemIteratorVariant(new SingleItemIterator(argObject))).convertToNumber();
				if (convertedValue != null) {
					return AtomicDecimalValue.ZERO;
				}
			} catch (XPathException xe) {
				// ignore and proceed.
			}
			// Reached when conversion returns null or throws, so non-numeric items fail with the
			// error-margin error rather than the conversion error.
			throw XBRLFunctionUtils.createXQTNotErrorMarginException(argObject);
		}
	}

	/**
	 * Extracts nominal values: from a pair it reads the stored value, from an XBRL numeric item it
	 * reads the node's typed value, and from other items it converts to a number.
	 */
	private static class IntervalNominalValue extends IntervalValue {

		private IntervalNominalValue() {
			super();
		}

		protected AtomicNumericValue getValueFromUniqueObject(
			final AtomicErrorPairValue val) {
			return val.getNominalValue();
		}

		/**
		 * Returns null instead of throwing, so callers can tell a missing value apart from a
		 * non-numeric argument and skip it or return false.
		 */
		protected AtomicNumericValue getValueFromXBRLNumericItem(
			final NumericItem item,
			final Node nodeOriginal) {
			try  {
				// Only the first typed value is used; an empty typed value gives null and is
				// treated as a mismatch.
				ItemIterator ii = XPathDataModelHelper.typedValueOf(nodeOriginal, null);
				Item itemAtomic = CloneableItemIterator.ensureCloneable(ii).next();
				// A typed value that is not numeric is treated as missing rather than as an error.
				if ((itemAtomic == null) || !(itemAtomic instanceof AtomicNumericValue)) {
					// in this state, this is mismatch.
					return null;
				}
				return (AtomicNumericValue)itemAtomic;
			} catch (XPathException e) {
				// an unreadable typed value is treated as missing.
				return null;
			}
		}

		/**
		 * Numeric atomic values are returned unchanged, so their original numeric type is kept in
		 * later arithmetic and comparisons.
		 */
		protected AtomicNumericValue getValueFromNumericAtomic(
			final Item argObject)
			throws XPathException {
			try {
				// The instanceof test avoids the conversion step for values that are already
				// numeric.
				if (argObject instanceof AtomicNumericValue) {
					return (AtomicNumericValue)argObject;
				} else {
					// Other atomic items, such as untyped values, are given one chance to convert
					// to a number.
					AtomicNumericValue convertedValue = (new ItemIteratorVariant(new SingleItemIterator(argObject))).convertToNumber();
					if (convertedValue != null) {
						return convertedValue;
					}
				}
			} catch (XPathException xe) {
				// ignore. thrown below.
			}
			// Conversion failures are swallowed above so that every non-numeric item raises the
			// same nominal-value error.
			throw XBRLFunctionUtils.createXQTNotNominalValueException(argObject);
		}
	}

	/**
	 * Splits an item into one part of its interval; subclasses pick which part and how it is
	 * computed for each kind of item.
	 */
	private static abstract class IntervalValue {

		/**
		 * Returns split value.
		 * @param argObject item to be split.
		 * @return split nominal-value or error-margin of argument.
		 * @throws XPathException when split value could not be returned.
		 */
		public AtomicNumericValue getSplitValue(final Item argObject)
			throws XPathException {

			if (argObject == null) {
				// a null item yields null rather than an exception.
				return null;
			}
			AtomicNumericValue theAnswer = null;
			// Pairs are checked first, so a pair is never passed to the XBRL-item conversion.
			if (argObject instanceof AtomicErrorPairValue) {
				// already a value/error pair: take the part directly.
				theAnswer = getValueFromUniqueObject((AtomicErrorPairValue)argObject);
			} else {
				// otherwise the item is either an XBRL numeric item or an atomic value.
				final com.belnonex.xml.xbrl.xwand.instance.Item item = XBRLFunctionUtils.convertToXWandItem(argObject, false);
				// The original item is cast to Node when the converted item is a NumericItem,
				// because the nominal-value path reads the typed value from that node.
				if (item instanceof NumericItem) {
					theAnswer = getValueFromXBRLNumericItem((NumericItem)item, (Node)argObject);
				} else {
					// numeric match.
					theAnswer = getValueFromNumericAtomic(argObject);
				}
			}
			return theAnswer;
		}

		protected abstract AtomicNumericValue getValueFromUniqueObject(
			final AtomicErrorPairValue val);

		protected abstract AtomicNumericValue getValueFromXBRLNumericItem(
			final NumericItem item,
			final Node nodeOriginal);

		protected abstract AtomicNumericValue getValueFromNumericAtomic(
			final Item argObject)
			throws XPathException;
	}

	/**
	 * Base for the one-argument accessors; it returns whichever part the subclass's splitter
	 * extracts.
	 */
	private static abstract class IntervalValueFunction extends XBRLIafFunction {
		private static final String[] CALLSPEC = new String[]{ "item()" };

		/**
		 * Set by each subclass constructor; eval uses it without a null check.
		 */
		protected IntervalValue intervalValue;

		public IntervalValueFunction(final String name,
			final ExprNamespacePrefixMap prefixMap, final SchemaCorpus corpus)
			throws XPathParseException {
			// Exactly one argument, declared as a single item().
			super(name, prefixMap, CALLSPEC, 1, 1, corpus);
		}

		protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args,
			final Item contextItem) {
			final ConvertibleItemIteratorExpr arg0_iterator = args[0].makeItemIteratorExpr();
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(Item contextItem, ExprContext exprContext)
					throws XPathException {

					ItemIterator arg0_ii_obj = ((ItemIteratorExpr)arg0_iterator).eval(contextItem, exprContext);
					// Only the first item is read; an empty argument gives null, and getSplitValue
					// then returns null.
					Item argObject = arg0_ii_obj.next();
					// A null part, from an empty argument or an XBRL item whose typed value is not
					// numeric, is passed on to createSingleItemIterator as it is.
					AtomicNumericValue value = intervalValue.getSplitValue(argObject);
					return new ItemIteratorVariant(XBRLFunctionUtils.createSingleItemIterator(value));
				}
			};
		}
	}
}
