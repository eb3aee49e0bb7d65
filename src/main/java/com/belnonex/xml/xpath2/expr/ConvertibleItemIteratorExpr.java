/*
 * Base for expressions that evaluate to an item sequence. It supplies string, boolean, number and
 * variant views as inner adapters. Each adapter re-evaluates the enclosing expression and converts
 * the resulting sequence. Two such expressions are joined by compose, which picks a combined form
 * from the optimize flags on both sides.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public abstract class ConvertibleItemIteratorExpr
	extends ConvertibleExpr implements ItemIteratorExpr {

	public abstract ItemIterator eval(Item contextItem,
		ExprContext context) throws XPathException;

	public NumberExpr makeNumberExpr() {
		return new ConvertibleNumberExprImpl();
	}

	public ConvertibleStringExpr makeStringExpr() {
		return new ConvertibleStringExprImpl();
	}

	public ConvertibleBooleanExpr makeBooleanExpr() {
		return new ConvertibleBooleanExprImpl();
	}

	public ConvertibleItemIteratorExpr makeItemIteratorExpr() {
		// No wrapper is needed, since this expression already yields an item iterator.
		return this;
	}

	public ConvertibleVariantExpr makeVariantExpr() {
		return new ConvertibleVariantExprImpl();
	}

	/**
	 * Every adapter reports expression type 48 and cardinality 1, and exposes the enclosing
	 * expression as its only child at index 0.
	 */
	private class ConvertibleVariantExprImpl
		extends ConvertibleVariantExpr {

		private final ConvertibleItemIteratorExpr outer;

		private ConvertibleVariantExprImpl() {
			outer = ConvertibleItemIteratorExpr.this;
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

			return new ItemIteratorVariant(
				outer.eval(contextItem, context)
			);
		}
	}

	private class ConvertibleBooleanExprImpl
		extends ConvertibleBooleanExpr {

		private final ConvertibleItemIteratorExpr outer;

		private ConvertibleBooleanExprImpl() {
			outer = ConvertibleItemIteratorExpr.this;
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

		public AtomicBooleanValue eval(Item contextItem,
			ExprContext context) throws XPathException {

			AtomicBooleanValue value;
			// Only the first item of the effective boolean value is read. A null or false item
			// gives the shared FALSE constant, and a true item is returned itself.
			if (((value = (AtomicBooleanValue)XPathDataModelHelper.effectiveBooleanValueOf(
				outer.eval(contextItem, context), context
			).next()) == null) || (! value.booleanValue())) {

				return AtomicBooleanValue.FALSE;
			} else {
				return value;
			}
		}
	}

	private class ConvertibleStringExprImpl extends ConvertibleStringExpr {

		private final ConvertibleItemIteratorExpr outer;

		private ConvertibleStringExprImpl() {
			outer = ConvertibleItemIteratorExpr.this;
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

			return XPathDataModelHelper.stringValueOf(
				outer.eval(contextItem, context), context
			);
		}
	}

	private class ConvertibleNumberExprImpl
		implements NumberExpr {

		private final ConvertibleItemIteratorExpr outer;

		private ConvertibleNumberExprImpl() {
			outer = ConvertibleItemIteratorExpr.this;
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

			return XPathDataModelHelper.numericValueOf(
				outer.eval(contextItem, context), context
			);
		}
	}

	int getOptimizeFlags() {
		// Override this method to supply flags
		return 0;
	}

	/**
	 * The operand is first converted to its item-iterator form. For example, flags1 = 2 and flags2
	 * = 1 give a SequenceComposeExpr, while flags1 = 3 and flags2 = 0 give a
	 * UnionItemIteratorExpr.
	 */
	ConvertibleItemIteratorExpr compose(ConvertibleExpr expr) {
		ConvertibleItemIteratorExpr operand2 = expr.makeItemIteratorExpr();

		final int flags1 = getOptimizeFlags();
		final int flags2 = operand2.getOptimizeFlags();

		// Flag bit 2 on this expression and bit 1 on the operand select the composed form
		if ((flags1 & 2) != 0 && (flags2 & 1) != 0) {
			return new SequenceComposeExpr(this, operand2);
		} else {
			return new UnionItemIteratorExpr(this, operand2);
		}
	}

	/**
	 * This returns null by default, and subclasses may override it.
	 */
	NodeTestExpr getNodeTestExpr() {
		return null;
	}

	BooleanExpr2 getCompactForm() {
		return null;
	}
}
