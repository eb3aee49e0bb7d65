/*
 * Registers fn:compare with two or three arguments and builds its call expression. makeCallExpr
 * turns the two string operands into item iterators and the collation into a string expression,
 * defaulting to the codepoint collation literal. At evaluation the first item of each operand is
 * read; if both exist, the collation is checked and the comparison result is returned as a
 * one-item integer sequence, otherwise the result is the empty sequence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath Function compare
 * 
 */
class CompareFunction extends CodepointCollationFunction {
	/**
	 * Three entries, one per possible argument; the third is used only when a collation argument
	 * is written.
	 */
	private static String[] signatures = {
			"xs:string?", "xs:string?", "xs:string" };

	/**
	 * Constructor.
	 */
	CompareFunction(ExprNamespacePrefixMap exprNamespacePrefixMap)
			throws XPathParseException {
		// The third argument, the collation, is optional.
		super("compare", exprNamespacePrefixMap, signatures, 2, 3);
	}

	/**
	 * @see com.belnonex.xml.xpath2.fn.XmlFunctionBase#makeCallExpr(ConvertibleExpr[],
	 *      Item)
	 */
	protected ConvertibleExpr makeCallExpr(
			ConvertibleExpr[] args, Item focus) {
		// With only two arguments the default collation expression is used, so eval can always
		// evaluate arg2 without a null test.
		return new CompareFunctionExpr(args[0].makeItemIteratorExpr(),
				args[1].makeItemIteratorExpr(), (args.length > 2) ? args[2]
						.makeStringExpr() : codepointCollationLiteral);
	}

	private static class CompareFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
		/**
		 * The two string operands are held as iterators so that an empty sequence shows up as a
		 * null first item.
		 */
		private final ItemIteratorExpr arg0;
		private final ItemIteratorExpr arg1;
		/**
		 * Never null: makeCallExpr supplies the default literal when the argument is absent.
		 */
		private final StringExpr arg2;

		CompareFunctionExpr(ItemIteratorExpr arg0, ItemIteratorExpr arg1,
				StringExpr arg2) {
			this.arg0 = arg0;
			this.arg1 = arg1;
			this.arg2 = arg2;
		}

		/**
		 * @see ConvertibleItemIteratorExpr#eval(Item, ExprContext)
		 */
		public ItemIterator eval(Item focus, ExprContext exprContext)
				throws XPathException {
			// Both arguments are evaluated before either is tested. If the first is empty, the
			// second iterator is never advanced.
			ItemIterator ii0 = arg0.eval(focus, exprContext);
			ItemIterator ii1 = arg1.eval(focus, exprContext);
			AtomicStringValue value0, value1;
			// Only the first item of each iterator is read; any later items are ignored.
			if ((value0 = (AtomicStringValue) ii0.next()) != null
					&& (value1 = (AtomicStringValue) ii1.next()) != null) {
				// Check the collation
				CodepointCollationFunction.checkCollation(arg2.eval(focus,
						exprContext), exprContext);

				// The integer is whatever AtomicStringValue.compareTo returns for the two values.
				return AtomicIntegerValue.valueOf(
						value0.compareTo(value1)).toItemIterator();
			} else {
				// In this branch the collation is never evaluated, so a bad collation raises
				// nothing when either operand is empty.
				return NullItemIterator.getInstance();
			}
		}
	}
}
