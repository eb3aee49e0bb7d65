/*
 * Gives a string expression its boolean, number, variant and item-sequence forms through inner
 * wrappers. Subclasses supply eval and may override constantValue. Each make method except
 * makeStringExpr builds a new wrapper that keeps the enclosing expression as outer and exposes it
 * as its only child through getExpr(0). The number, boolean and item-sequence wrappers call a
 * method on eval's result, while the variant wrapper only passes that result to
 * AtomicValueVariant.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * String expression convertible to the other forms. Each wrapper evaluates this expression again
 * on every call.
 */
public abstract class ConvertibleStringExpr extends ConvertibleExpr implements StringExpr {

	public abstract com.belnonex.xml.xpath2.dm.AtomicStringValue eval(Item contextItem, ExprContext context)
		throws XPathException;


	public ConvertibleStringExpr makeStringExpr() {
		// This is already a string expression, so it is returned as it is instead of being
		// wrapped.
		return this;
	}

	public ConvertibleBooleanExpr makeBooleanExpr() {
		return new BooleanExprImpl();
	}

	public ConvertibleVariantExpr makeVariantExpr() {
		return new VariantExprImpl();
	}

	public NumberExpr makeNumberExpr() {
		return new NumberExprImpl();
	}

	public ConvertibleItemIteratorExpr makeItemIteratorExpr() {
		return new ItemSequenceExprImpl();
	}

	/**
	 * By default no constant value is offered.
	 */
	public AtomicStringValue constantValue() {
		// A subclass with a fixed string can return it here; null means no constant is known.
		return null;
	}

	private class VariantExprImpl extends ConvertibleVariantExpr {
		private final ConvertibleStringExpr outer;

		private VariantExprImpl() {
			outer = ConvertibleStringExpr.this;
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

		public Variant eval(Item contextItem, ExprContext context)
			throws XPathException {

			// The result is not dereferenced here, so a null string reaches AtomicValueVariant as
			// it is.
			return new AtomicValueVariant(outer.eval(contextItem, context));
		}
	}

	/**
	 * Unlike the other wrappers, this one implements NumberExpr directly rather than extending a
	 * Convertible class.
	 */
	private class NumberExprImpl implements NumberExpr {
		private final ConvertibleStringExpr outer;

		private NumberExprImpl() {
			outer = ConvertibleStringExpr.this;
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

			// eval must not return null for the number, boolean and item-sequence wrappers,
			// because its result is dereferenced.
			return outer.eval(contextItem, context).toNumeric();
		}
	}

	private class BooleanExprImpl extends ConvertibleBooleanExpr {
		private final ConvertibleStringExpr outer;

		private BooleanExprImpl() {
			outer = ConvertibleStringExpr.this;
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

		public AtomicBooleanValue eval(Item contextItem, ExprContext context)
			throws XPathException {

			// Effective boolean of a string is true only for a non-empty value. For example, "0"
			// gives true and "" gives false.
			return AtomicBooleanValue.valueOf(outer.eval(contextItem, context).getStringValue().length() > 0);
		}
	}

	private class ItemSequenceExprImpl extends ConvertibleItemIteratorExpr {
		private final ConvertibleStringExpr outer;

		private ItemSequenceExprImpl() {
			outer = ConvertibleStringExpr.this;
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

			// Each evaluation calls toItemIterator on a newly computed string.
			return (outer.eval(contextItem, context)).toItemIterator();
		}
	}
}
