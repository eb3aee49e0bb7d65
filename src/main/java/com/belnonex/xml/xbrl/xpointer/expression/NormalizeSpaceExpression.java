/*
 * Normalizes whitespace in a string: leading and trailing whitespace is dropped, and each inner
 * run of whitespace becomes a single space. With no operand it reads the current location's string
 * value in a copy of the context. Otherwise it uses the operand's string result and reuses that
 * context.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

class NormalizeSpaceExpression extends UnaryExpression
{
    private Expression operand=null;

    private NormalizeSpaceExpression(){}

    NormalizeSpaceExpression(Expression e){operand=e;}

    public final short getResultType(){return 2;}

	// This method has 2 patterns, one is for current context and another for a node-set.
	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ev;
		String strin;
		if(null==operand){
			ev=new EvalContext(context);
			strin=ev.getCurrentLocation().getStringValue();
		}else{
			ev=operand.evaluate(context);
			strin=ev.getResultAsString();
		}
		
		try{
			char[] origchars=strin.toCharArray();
			char[] chars=new char[origchars.length];
			int counter=0;
			for(int i=0;i<origchars.length;++i){
				if(XMLCharClass.isWhiteSpace(origchars[i])){
					// A space is written only after a character that is not a space. So "  a  b "
					// builds "a b ", and the trailing space is removed next.
					if(0!=counter&&' '!=chars[counter-1]) chars[counter++]=' ';
				}else chars[counter++]=origchars[i];
			}
			// Drops the single trailing space left when the input ends in whitespace.
			if(0!=counter&&' '==chars[counter-1]) --counter;

			ev.setStringResult(0==counter?"":String.valueOf(chars,0,counter));
		}catch(NullPointerException npe){
			// A null string from either source ends in a null string result instead of an
			// exception.
			ev.setStringResult((String)null);
		}

		return ev;
	}
}
