package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xpointer.location.Location;

class FuncString extends ExprFunctionCall {
	private Expression operand=null;

	private FuncString(){
		operand=null;
	}

	FuncString(Expression operand){
		this.operand=operand;
	}

	public final short getResultType(){
		return 2;
	}

	public ExpressionContext evaluate(ExpressionContext context){
		ExpressionContext ctx=null;
		String arg=null;
		// With no operand, the current location is used. A missing location gives "".
		if(null==operand){
			ctx=new ExpressionContext(context);
			Location loc=(context.getContextLocation());
			arg=null==loc?null:loc.getStringValue();
		}else{
			ctx=operand.evaluate(context);
			// For a location set, only the first location counts. An empty set gives "".
			if(ExpressionContext.RESULT_LOCATIONSET==ctx.getResultType()){
				int size=ctx.getContextSize();
				if(0!=size){
					// Return value of the string(first location in operand nodeset)
					arg=ctx.getResultLocation(0).getStringValue();
				}
			}else{
				arg=ctx.getResultAsString();
			}
		}
		ctx.setResult(null==arg?"":arg);
		return ctx;
	}
}
