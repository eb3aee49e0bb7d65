/*
 * Gives a boolean expression its string, number, variant and item-sequence forms by wrapping it.
 * Subclasses supply only eval. Each make method except makeBooleanExpr builds a new inner wrapper
 * that keeps the enclosing expression as outer and reports it as its single child through
 * getExpr(0). Every evaluation of a wrapper calls outer's eval again, so nothing is cached. The
 * string, variant and item-sequence wrappers are Convertible expressions themselves, while the
 * number wrapper only implements NumberExpr.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Boolean expression that can be viewed as a string, number, variant or item sequence. Each view
 * wraps this expression and calls eval on every evaluation.
 */
public abstract class ConvertibleBooleanExpr extends ConvertibleExpr implements BooleanExpr {

	public abstract AtomicBooleanValue eval(Item contextItem,
		ExprContext context) throws XPathException;

	/**
	 * A fresh wrapper is made on each call, so two calls give two distinct objects over the same
	 * expression.
	 */
	public ConvertibleStringExpr makeStringExpr() {
		return new StringExprImpl();
	}

	public NumberExpr makeNumberExpr() {
		return new NumberExprImpl();
	}

	/**
	 * Already boolean, so no wrapper is needed.
	 */
	public ConvertibleBooleanExpr makeBooleanExpr() {
		return this;
	}

	public ConvertibleVariantExpr makeVariantExpr() {
		return new VariantExprImpl();
	}

	public ConvertibleItemIteratorExpr makeItemIteratorExpr() {
		return new ItemSequenceExprImpl();
	}

	private class VariantExprImpl extends ConvertibleVariantExpr {

		private final ConvertibleBooleanExpr outer;

		private VariantExprImpl() {
			// The enclosing instance is captured once at construction, and each wrapper below does
			// the same, so outer always refers to the expression that created it.
			outer = ConvertibleBooleanExpr.this;
		}

		public short getExprType() {
			return 48;
		}

		public int getCardinality() {
			return 1;
		}

		public Expr getExpr(int i) {
			// Any index other than 0 gives null, matching the cardinality of 1 above.
			return i == 0 ? outer : null;
		}

		public Variant eval(Item contextItem, ExprContext context)
			throws XPathException {

			// A null result is wrapped as it is, and the variant then treats it as having no
			// value.
			return new AtomicValueVariant(outer.eval(contextItem, context));
		}
	}

	private class ItemSequenceExprImpl extends ConvertibleItemIteratorExpr {

		private final ConvertibleBooleanExpr outer;

		private ItemSequenceExprImpl() {
			outer = ConvertibleBooleanExpr.this;
		}

		public short getExprType() {
			return 48;
		}

		public int getCardinality() {
			return 1;
		}

		public Expr getExpr(int i) {
			return i == 0 ? outer : null;
		}

		public ItemIterator eval(Item contextItem, ExprContext context)
			throws XPathException {

			// As in the number wrapper, eval must return a value here, because toItemIterator is
			// called on it.
			return outer.eval(contextItem, context).toItemIterator();
		}
	}

	private class StringExprImpl extends ConvertibleStringExpr {

		private final ConvertibleBooleanExpr outer;

		private StringExprImpl() {
			outer = ConvertibleBooleanExpr.this;
		}

		public short getExprType() {
			return 48;
		}

		public int getCardinality() {
			return 1;
		}

		public Expr getExpr(int i) {
			return i == 0 ? outer : null;
		}

		public AtomicStringValue eval(Item contextItem, ExprContext context)
			throws XPathException {

			return AtomicStringValue.valueOf(outer.eval(contextItem, context));
		}
	}

	/**
	 * Implements NumberExpr directly, unlike the other three wrappers, which extend Convertible
	 * classes and so can be converted again.
	 */
	private class NumberExprImpl implements NumberExpr {

		private final ConvertibleBooleanExpr outer;

		private NumberExprImpl() {
			outer = ConvertibleBooleanExpr.this;
		}

		public short getExprType() {
			return 48;
		}

		public int getCardinality() {
			return 1;
		}

		public Expr getExpr(int i) {
			return i == 0 ? outer : null;
		}

		public AtomicNumericValue eval(Item contextItem, ExprContext context)
			throws XPathException {

			// eval must not return null here, because booleanValue() is called on its result.
			return AtomicIntegerValue.valueOf(outer.eval(contextItem, context).booleanValue());
		}
	}
}
