/*
 * Evaluates a relational operator by turning both operands into doubles and passing each pair to
 * compareNumber. Here compareNumber tests '>', and the '>=', '<' and '<=' subclasses override only
 * that method. When either side is a location set, each member's string value is parsed with
 * Double.valueOf, and the result is true as soon as any pair satisfies the test. The result goes
 * into the left operand's context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * operator &gt;
 */
class OpGreaterThan extends ExprOperator {
	// left expression
	private Expression leftExpr;
	// right expression
	private Expression rightExpr;
	//<<Constructor>>
	protected OpGreaterThan() {
		leftExpr = null;
		rightExpr = null;
	}
	// <<Constructor>>
	OpGreaterThan(Expression leftExpr,Expression rightExpr) {
		this.leftExpr = leftExpr;
		this.rightExpr = rightExpr;
	}
	// Implement abstract method
	/**
	 * get kind of result 
	 * @return result kind
	 */
	public final short getResultType() {
		return ExpressionContext.RESULT_BOOLEAN;
	}
	/**
	 * evaluate expression with specific context 
	 * @param econtext evaluate context
	 * @return expression context with result 
	 */
	public ExpressionContext evaluate(ExpressionContext econtext) throws XPointerException {
		ExpressionContext lcontext = leftExpr.evaluate(econtext);
		ExpressionContext rcontext = rightExpr.evaluate(econtext);
		// Result type...
		boolean result=false;
		short ltype = lcontext.getResultType();
		short rtype = rcontext.getResultType();
		// Both sides are sets, so every left/right pair is tried. For example, left {"3","x"} and
		// right {"5","2"}: 3>5 is false, then 3>2 is true, so the result is true. An empty side
		// gives false.
		if(ExpressionContext.RESULT_LOCATIONSET == ltype && 
				ExpressionContext.RESULT_LOCATIONSET == rtype) {
			int litems = lcontext.getContextSize();
			int ritems = rcontext.getContextSize();
			for(int i=0;i<litems;i++) {
				double ld;
				try {
					ld=Double.valueOf(lcontext.getResultLocation(i).getStringValue());
				}catch(NumberFormatException ex) {
					// An unparseable string becomes NaN. Every comparison with NaN is false, so
					// that member can never satisfy any of the four operators.
					ld=Double.NaN;
				}
				for(int k=0;k<ritems;k++) {
					double rd;
					try {
						rd=Double.valueOf(rcontext.getResultLocation(k).getStringValue());
					}catch(NumberFormatException ex) {
						rd=Double.NaN;
					}
					if((result=compareNumber(ld,rd)) == true) {
						lcontext.setResult(result);
						return lcontext;
					}
				}
			}
			lcontext.setResult(result);
			return lcontext;
		} else if(ExpressionContext.RESULT_LOCATIONSET == ltype) {
			// Only the left side is a set, so the right value is converted once and each left
			// member is compared against it.
			double rd = rcontext.getResultAsNumber();
			int litems = lcontext.getContextSize();
			for(int i=0;i<litems;i++) {
				String lla = lcontext.getResultLocation(i).getStringValue();
				double ld;
				try {
					ld=Double.valueOf(lla);
				}catch(NumberFormatException ex) {
					ld=Double.NaN;
				}
				if((result=compareNumber(ld, rd)) == true) {
					lcontext.setResult(result);
					return lcontext;
				}
			}
			lcontext.setResult(result);
			return lcontext;
		} else if(ExpressionContext.RESULT_LOCATIONSET == rtype) {
			// The operands keep their order (ld, rd) so that the direction of the operator is kept
			// when the set is on the right.
			double ld = lcontext.getResultAsNumber();
			int ritems = rcontext.getContextSize();
			for(int i=0;i<ritems;i++) {
				String rla = rcontext.getResultLocation(i).getStringValue();
				double rd;
				try {
					rd=Double.valueOf(rla);
				}catch(NumberFormatException ex) {
					rd=Double.NaN;
				}
				if((result=compareNumber(ld, rd)) == true) {
					lcontext.setResult(result);
					return lcontext;
				}
			}
			lcontext.setResult(result);
			return lcontext;
		} else {
			// Neither side is a set, so each is converted through getResultAsNumber and compared
			// once.
			result=compareNumber(lcontext.getResultAsNumber(),
					rcontext.getResultAsNumber());
		}
		lcontext.setResult(result);
		return lcontext;
	}
	/**
	 * compare two numbers
	 * @param d1 left value
	 * @param d2 right value
	 * @return result
	 */
	protected boolean compareNumber(double d1,double d2) {
		// Subclasses override only this test, so all the type handling in evaluate is shared by
		// every relational operator.
		return(d1 > d2);
	}
}
