/*
 * Evaluates both operands of '=' against the same context and compares them according to the pair
 * of result types. A location set matches if any one of its members matches, using each member's
 * string value, or its numeric value when the other side is a number. A boolean on either side
 * makes it a boolean comparison. A string paired with a number compares as numbers. The boolean
 * result is written into the left operand's context, which is then returned. A pair of types
 * outside these four kinds throws an XPointerException.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * implements '=' operator
 */
class OpEqual extends ExprOperator {
	// LeftExpr
	private Expression leftExpr;
	// RightExpr
	private Expression rightExpr;
	// << constructor >>
	@SuppressWarnings("unused")
	private OpEqual() {
		leftExpr = null;
		rightExpr = null;
	}
	//<<Constructor>>
	OpEqual(Expression leftExpr,Expression rightExpr) {
		this.leftExpr = leftExpr;
		this.rightExpr = rightExpr;
	}
	// Implement extended super class's abstract methods
	/**
	 * get result kind
	 * @return result kind
	 */
	public short getResultType() {
		return ExpressionContext.RESULT_BOOLEAN;
	}
	/**
	 * evaluate expression with given context
	 * @param econtext evaluation context
	 * @return expression context
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) throws XPointerException {
		// Both operands see the same incoming context. The left result context is then reused to
		// carry the boolean, so no new context is built.
		ExpressionContext lcontext = leftExpr.evaluate(econtext);
		ExpressionContext rcontext = rightExpr.evaluate(econtext);
		lcontext.setResult(compare(lcontext,rcontext));
		return lcontext;
	}
	/**
	 * compare two argument according to the kind of argument 
	 * @param lcontext left context
	 * @param rcontext right context 
	 * @return compare result
	 * @exception XPointerException
	 */
	private final boolean compare(ExpressionContext lcontext,ExpressionContext rcontext) throws XPointerException {
		short ltype = lcontext.getResultType();
		short rtype = rcontext.getResultType();
		switch(ltype) {
		case ExpressionContext.RESULT_LOCATIONSET:
			switch(rtype) {
			case ExpressionContext.RESULT_LOCATIONSET:
				// The result is true at the first pair of members whose string values are equal,
				// e.g. left {"a","b"} and right {"b"} match at i=1, k=0. If either set is empty,
				// the result is false.
				int litems = lcontext.getContextSize();
				int ritems = rcontext.getContextSize();
				for(int i=0;i<litems;i++) {
					String str1= lcontext.getResultLocation(i).getStringValue();
					for(int k=0;k<ritems;k++) {
						if(str1.equals(rcontext.getResultLocation(k).getStringValue())) {
							return true;
						}
					}
				}
				return false;
			case ExpressionContext.RESULT_STRING:
				return compareLocationSetAndString(lcontext,rcontext);
			case ExpressionContext.RESULT_NUMBER:
				return compareLocationSetAndNumber(lcontext,rcontext);
			case ExpressionContext.RESULT_BOOLEAN:
				// A location set compared with a boolean turns the set into a boolean first,
				// through getResultAsBoolean.
				return lcontext.getResultAsBoolean() == rcontext.getResultAsBoolean();
			}
			break;
		case ExpressionContext.RESULT_STRING:
			switch(rtype) {
			case ExpressionContext.RESULT_LOCATIONSET:
				// The arguments are swapped so that the helper always gets the location-set
				// context as its first argument.
				return compareLocationSetAndString(rcontext,lcontext);
			case ExpressionContext.RESULT_STRING:
				return lcontext.getResultAsString().equals(
						rcontext.getResultAsString());
			case ExpressionContext.RESULT_NUMBER:
				// A string compared with a number is converted and compared as a number, not as
				// text.
				return lcontext.getResultAsNumber() 
						== rcontext.getResultAsNumber();
			case ExpressionContext.RESULT_BOOLEAN:
				return lcontext.getResultAsBoolean() 
						== rcontext.getResultAsBoolean();
			}
			break;
		case ExpressionContext.RESULT_NUMBER:
			switch(rtype) {
			case ExpressionContext.RESULT_LOCATIONSET:
				return compareLocationSetAndNumber(rcontext,lcontext);
			case ExpressionContext.RESULT_NUMBER:
			// A number on the left makes a string on the right compare numerically too, matching
			// the string-then-number case.
			case ExpressionContext.RESULT_STRING:
				return lcontext.getResultAsNumber()
						== rcontext.getResultAsNumber();
			case ExpressionContext.RESULT_BOOLEAN:
				return lcontext.getResultAsBoolean()
						== rcontext.getResultAsBoolean();
			}
			break;
		// With a boolean on the left, every right-hand kind is converted to boolean before
		// comparing.
		case ExpressionContext.RESULT_BOOLEAN:
			switch(rtype) {
			case ExpressionContext.RESULT_LOCATIONSET:
			case ExpressionContext.RESULT_STRING:
			case ExpressionContext.RESULT_NUMBER:
			case ExpressionContext.RESULT_BOOLEAN:
				return lcontext.getResultAsBoolean()
						== rcontext.getResultAsBoolean();
			}
		}
		// type mismatch
		throw(new XPointerException((short) 2, 8204));
	}
	/**
	 * compare between LocationSet and Number
	 * @param lcontext left context
	 * @param rcontext right context
	 * @return result
	 */
	private final boolean compareLocationSetAndNumber(
			ExpressionContext lcontext,ExpressionContext rcontext) {
		// The right side is converted to a number once. Each member of the set is parsed through
		// FuncNumber.parseLocationToNumber, and the first exact == match returns true. An empty
		// set gives false.
		int litems = lcontext.getContextSize();
		double d=rcontext.getResultAsNumber();
		for(int i=0;i<litems;i++) {
			Location location = lcontext.getResultLocation(i);
			if(FuncNumber.parseLocationToNumber(location) == d)return true; 
		}
		return false;
	}
	/**
	 * compare between LocationSet and String.
	 * @param lcontext left context 
	 * @param rcontext right context
	 * @return result
	 */
	private final boolean compareLocationSetAndString(
			ExpressionContext lcontext,ExpressionContext rcontext) {
		// Each member's string value is checked with case-sensitive String.equals against the
		// right side's string, stopping at the first match. An empty set gives false.
		int litems = lcontext.getContextSize();
		String str = rcontext.getResultAsString();
		for(int i=0;i<litems;i++) {
			Location location = lcontext.getResultLocation(i);
			if(location.getStringValue().equals(str)) return true;
		}
		return false;
	}
}
