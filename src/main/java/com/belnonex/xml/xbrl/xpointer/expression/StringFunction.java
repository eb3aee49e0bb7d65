/*
 * Converts a value to a string result, using the current location when there is no operand.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;

class StringFunction extends UnaryExpression {
	private Expression operand=null;

	private StringFunction(){
		operand=null;
	}

	StringFunction(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 2;
	}

	public EvalContext evaluate(EvalContext context){
		EvalContext ctx=null;
		String arg=null;
		// With no operand, the current location's string value is used, or an empty string if
		// there is no current location.
		if(null==operand){
			ctx=new EvalContext(context);
			Location loc=(context.getCurrentLocation());
			arg=null==loc?null:loc.getStringValue();
		}else{
			ctx=operand.evaluate(context);
			// A location set uses only its first location; an empty set leaves arg null, which
			// becomes an empty string below.
			if(1==ctx.getResultType()){
				int size=ctx.getSize();
				if(0!=size){
					// Return value of the string(first location in operand nodeset)
					arg=ctx.getLocation(0).getStringValue();
				}
			}else{
				arg=ctx.getResultAsString();
			}
		}
		ctx.setStringResult(null==arg?"":arg);
		return ctx;
	}
}
