/*
 * Compares two operand results and stores a boolean that is true when differs finds a mismatch
 * between them. differs dispatches on the pair of result types (1 location set, 2 string, 3
 * number, 4 boolean) and converts both sides to a common type. Location set against number or
 * string is passed to two helpers that scan each location. Any type pair not handled ends in an
 * XPointerException.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

class EqualityExpression extends BinaryExpression {
	private Expression left=null;
	private Expression right=null;

	private EqualityExpression(){
		left=null;
		right=null;
	}

	EqualityExpression(Expression left,Expression right){
		this.left=left;
		this.right=right;
	}

	public final short getResultType(){
		return 4;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext leftCtx=left.evaluate(context);
		// The right operand is evaluated after the left, against the original context, and the
		// answer is written into the left context.
		leftCtx.setBooleanResult(differs(leftCtx,right.evaluate(context)));
		return leftCtx;
	}

	private final boolean differs(EvalContext leftCtx,EvalContext rightCtx)throws XPointerException{
		String strval=null;
		short left=leftCtx.getResultType();
		short right=rightCtx.getResultType();
		switch(left){
			case 1:
				switch(right){
					// With two location sets the result is true as soon as any left string value
					// differs from any right one, so {"a","a"} against {"a"} gives false while
					// {"a","b"} against {"a"} gives true.
					case 1:
						//TODO This process might be heavy. To improve performance, this process should be enhanced.
						for(int i=0,iLength=leftCtx.getSize();i<iLength;i++){
							strval=leftCtx.getLocation(i).getStringValue();
							for(int j=0,jLength=rightCtx.getSize();j<jLength;j++){
								if(!(strval.equals(rightCtx.getLocation(j).getStringValue()))){
									return true;
								}
							}
						}
						return false;
					// When either side is boolean, both sides are converted to boolean before
					// comparing, whatever the other type is.
					case 4:
						return leftCtx.getResultAsBoolean()!=rightCtx.getResultAsBoolean();
					case 3:
						return differsFromNumber(leftCtx,rightCtx);
					case 2:
						return differsFromString(leftCtx,rightCtx);
				}
				break;
			case 2:
				switch(right){
					case 1:
						return differsFromString(rightCtx,leftCtx);
					case 4:
						return leftCtx.getResultAsBoolean()!=rightCtx.getResultAsBoolean();
					// String and number pairs are compared as numbers, in either order.
					case 3:
						return leftCtx.getResultAsNumber()!=rightCtx.getResultAsNumber();
					case 2:
						return !(leftCtx.getResultAsString().equals(rightCtx.getResultAsString()));
				}
				break;
			case 3:
				switch(right){
					case 1:
						return differsFromNumber(rightCtx,leftCtx);
					case 4:
						return leftCtx.getResultAsBoolean()!=rightCtx.getResultAsBoolean();
					case 3:
					case 2:
						return leftCtx.getResultAsNumber()!=rightCtx.getResultAsNumber();
				}
				break;
			case 4:
				switch(right){
					case 1:
					case 2:
					case 3:
					case 4:
						return leftCtx.getResultAsBoolean()!=rightCtx.getResultAsBoolean();
				}
				break;
		}
		// Reached only when a result type lies outside 1 to 4.
		throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR,8204);
	}

	/**
	 * True if any location's numeric value differs from the number, and false for an empty set; a
	 * location that converts to NaN always counts as differing, because NaN != NaN.
	 */
	private final boolean differsFromNumber(EvalContext lSetCtx,EvalContext numberCtx){
		double num=0;
		double arg=(numberCtx.getResultAsNumber());
		int length=lSetCtx.getSize();
		for(int i=0,l=length;i<l;i++){
			num=NumberFunction.toNumber(lSetCtx.getLocation(i));
			if(num!=arg) return true;
		}
		return false;
	}

	/**
	 * True if any location's string value differs from the string, and false for an empty set.
	 */
	private final boolean differsFromString(EvalContext lSetCtx,EvalContext stringCtx){
		int length=lSetCtx.getSize();
		String arg=stringCtx.getResultAsString();
		for(int i=0,l=length;i<l;i++){
			if(!(lSetCtx.getLocation(i).getStringValue().equals(arg))) return true;
		}
		return false;
	}
}
