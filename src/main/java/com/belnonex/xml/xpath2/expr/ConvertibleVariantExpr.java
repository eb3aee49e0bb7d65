/*
 * Gives a variant expression its boolean, number, string and item-sequence forms through inner
 * wrappers. Each wrapper holds the enclosing expression as outer and reports it as its only child
 * through getExpr(0). Subclasses supply eval, and each make method except makeVariantExpr returns
 * a new wrapper. Every wrapper calls eval and then one convertTo method on the Variant it returns,
 * so eval must not return null. The conversion rules, including what a missing value gives, belong
 * to the Variant implementation.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Variant expression. Each derived form evaluates it and leaves the conversion to the resulting
 * Variant.
 */
public abstract class ConvertibleVariantExpr extends ConvertibleExpr implements VariantExpr {

	public abstract Variant eval(Item contextItem, ExprContext context) throws XPathException;


	public ConvertibleVariantExpr makeVariantExpr() {
		// This is already a variant, so no wrapper is needed and the same object comes back.
		return this;
	}

	public ConvertibleBooleanExpr makeBooleanExpr() {
		return new BooleanExprImpl();
	}

	public NumberExpr makeNumberExpr() {
		return new NumberExprImpl();
	}

	public ConvertibleStringExpr makeStringExpr() {
		return new StringExprImpl();
	}

	public ConvertibleItemIteratorExpr makeItemIteratorExpr() {
		return new ItemSequenceExprImpl();
	}

	private class StringExprImpl extends ConvertibleStringExpr {
		private final ConvertibleVariantExpr outer;

		private StringExprImpl() {
			outer = ConvertibleVariantExpr.this;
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

			// Unlike the boolean conversion below, convertToString gets no context.
			return outer.eval(contextItem, context).convertToString();
		}
	}

	/**
	 * Implements NumberExpr directly, while the other three wrappers extend Convertible classes
	 * and can be converted further.
	 */
	private class NumberExprImpl implements NumberExpr {
		private final ConvertibleVariantExpr outer;

		private NumberExprImpl() {
			outer = ConvertibleVariantExpr.this;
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

			// With an AtomicValueVariant, a missing value gives null here.
			return outer.eval(contextItem, context).convertToNumber();
		}
	}

	private class BooleanExprImpl extends ConvertibleBooleanExpr {
		private final ConvertibleVariantExpr outer;

		private BooleanExprImpl() {
			outer = ConvertibleVariantExpr.this;
		}

		public short getExprType() {
			return 48;
		}

		public int getCardinality() {
			return 1;
		}

		/**
		 * Index 0 is the wrapped variant expression; any other index gives null.
		 */
		public Expr getExpr(int i) {
			return i == 0 ? outer : null;
		}

		public AtomicBooleanValue eval(Item contextItem, ExprContext context)
			throws XPathException {

			// The context is passed so a failed cast can be reported. With an AtomicValueVariant,
			// the result is null for a missing value or after a reported failure.
			return outer.eval(contextItem, context).convertToBoolean(context);
		}
	}

	private class ItemSequenceExprImpl extends ConvertibleItemIteratorExpr {
		private final ConvertibleVariantExpr outer;

		private ItemSequenceExprImpl() {
			outer = ConvertibleVariantExpr.this;
		}

		/**
		 * This wrapper's type code and cardinality match those of every other wrapper in these
		 * classes.
		 */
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

			// An AtomicValueVariant without a value gives an empty iterator, not null.
			return outer.eval(contextItem, context).convertToItemIterator();
		}
	}
}
